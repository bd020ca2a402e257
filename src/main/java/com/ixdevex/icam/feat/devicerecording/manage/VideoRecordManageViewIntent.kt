/*
 * User actions from the screen: a resolution option tapped by list position, or a disk format
 * request.
 */
package com.ixdevex.icam.feat.devicerecording.manage

sealed class VideoRecordManageViewIntent {
    data class ResolutionOptionsClick(val position: Int) : VideoRecordManageViewIntent()
    object DiskFormattingClick : VideoRecordManageViewIntent()
}
