package com.ixdevex.icam.core.base.app

import com.ixdevex.icam.core.mvi2.MviAppTitleActivity

/** Names the screens of this package use for [MviAppTitleActivity]. */
typealias BaseMviActivity<VB, VM> = MviAppTitleActivity<VB, VM>

typealias BaseVMActivity<VB, VM> = MviAppTitleActivity<VB, VM>
