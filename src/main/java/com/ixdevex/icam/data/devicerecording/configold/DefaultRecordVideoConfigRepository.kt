/*
 * Builds the recording settings model for a device from its feature flags and current settings,
 * and sends record time, type and definition changes to the device. getConfig does not use
 * deviceClient: it derives the offered record types, the time mode with its allowed values, and
 * the definition labels, clamps each current setting into those choices, and wraps the result in a
 * successful Response. The two update methods post a command through deviceClient and read a
 * status field from the reply, treating zero as success.
 */
package com.ixdevex.icam.data.devicerecording.configold

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.devicerecording.R
import com.ixdevex.icam.data.devicerecording.configold.model.RecordVideoConfig
import com.ixdevex.icam.data.devicerecording.configold.model.RecordVideoConfigInfo
import com.ixdevex.icam.data.devicerecording.configold.model.RecordVideoTimeMode
import com.ixdevex.icam.data.devicerecording.configold.model.toExternal
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.module.device.feature.DeviceFeature
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.tg.data.helper.DeviceItemHelper
import com.tg.data.helper.DeviceTypeHelper
import javax.inject.Inject

class DefaultRecordVideoConfigRepository @Inject constructor(
    private val deviceClient: DeviceClient,
) : RecordVideoConfigRepository {

    override suspend fun getConfig(
        deviceItem: DeviceItem,
        feature: DeviceFeature,
        settings: DeviceSettingsInfo,
    ): Response<RecordVideoConfigInfo> {
        val isCar = DeviceItemHelper.isCar(deviceItem)
        val solar = DeviceTypeHelper.isSolar(deviceItem.attrs)
        val voiceMan = DeviceItemHelper.isVoiceMan(deviceItem, settings)
        val support = DeviceItemHelper.isLowPowerDevice(deviceItem)
        val recordConf = feature.recordConf
        val alltimeWork = feature.alltiMeWork
        // The device flags decide which sections get filled in; a skipped section keeps its -1,
        // empty-list or NONSUPPORT default, and the returned config carries that default.
        val recordTypeValues = ArrayList<Int>()
        var recordTypeValue = -1
        val recordTypeTimeModeValues = ArrayList<Int>()
        var recordTemporaryValue = -1
        var resolutionValue = -1
        var resolutionNames = ArrayList<String>()
        var recordTypeTimeMode = RecordVideoTimeMode.NONSUPPORT
        // 是否显示录像类型
        if (!(!solar && !alltimeWork && support)) {
            when {
                // Non-solar, non-all-time devices offer 2; a car offers only that, others then 1
                // unless voiceMan, then 0. All others offer 3 and 1.
                !solar && !alltimeWork -> {
                    recordTypeValues.add(2)
                    if (!isCar) {
                        if (!voiceMan) {
                            recordTypeValues.add(1)
                        }
                        recordTypeValues.add(0)
                    }
                }

                else -> {
                    recordTypeValues.add(3)
                    recordTypeValues.add(1)
                }
            }

            when {
                // Falls back to the first offered type when the stored one is not offered; e.g.
                // recordType 2 with the list [3, 1] becomes 3.
                recordTypeValues.isNotEmpty() -> {
                    recordTypeValue = settings.recordType
                    if (!recordTypeValues.contains(recordTypeValue)) {
                        recordTypeValue = recordTypeValues.first()
                    }
                }
            }
        }

        // Time settings are skipped only when the device is neither solar nor all-time nor
        // low-power, which is the opposite low-power case to the record-type check above.
        if (!(!solar && !alltimeWork && !support)) {
            val recordUntil = feature.recordUntil
            val recordForm = feature.recordForm
            // RANGE needs recordForm of at least 1 and recordUntil of at least 2; otherwise a
            // fixed list is offered.
            recordTypeTimeMode = when {
                recordForm < 1 -> RecordVideoTimeMode.LIST
                recordUntil < 2 -> RecordVideoTimeMode.LIST
                else -> RecordVideoTimeMode.RANGE
            }

            if (recordTypeTimeMode == RecordVideoTimeMode.LIST) {
                recordTypeTimeModeValues.add(10)
                recordTypeTimeModeValues.add(20)
                recordTypeTimeModeValues.add(60)
            } else {
                // In RANGE mode the list holds just the two bounds, lower then upper, which the
                // check below reads with first() and last().
                recordTypeTimeModeValues.add(recordForm)
                recordTypeTimeModeValues.add(recordUntil)
            }

            // 录像时间
           recordTemporaryValue = settings.max_awake_time
            // Checks whether the stored max_awake_time is allowed; e.g. RANGE bounds 5 and 30 with
            // a stored 40 fail the check, and the value becomes 5.
            val maxAwakeTime: Boolean = when (recordTypeTimeMode) {
                RecordVideoTimeMode.LIST -> {
                    recordTypeTimeModeValues.contains(recordTemporaryValue)
                }

                RecordVideoTimeMode.RANGE -> {
                    val first = recordTypeTimeModeValues.first()
                    val last = recordTypeTimeModeValues.last()
                    first <= recordTemporaryValue && recordTemporaryValue <= last
                }

                else -> {
                    true
                }
            }
            if (!maxAwakeTime) {
                recordTemporaryValue = recordTypeTimeModeValues.first()
            }
        }

        // Definition labels and index are filled in only for non-car devices whose feature has
        // recordConf set.
        if (isCar.not() && recordConf) {
            // 支持的定义
            resolutionNames.addAll(getResolutionNames(feature))
            val string = settings.recordStream
            // Clamps the stored recordStream into the label list: with 3 labels, 1 stays 1, 7
            // becomes 2 and a negative value becomes 0.
            resolutionValue = when {
                string >= 0 && string < resolutionNames.size -> string.toInt()
                string >= 0 -> resolutionNames.size - 1
                else -> 0
            }
        }

        // Logs the stored settings before clamping, while the log below shows the clamped config.
        TGLog.i(
            "DefaultRecordVideoConfigRepository",
            "getConfig:uuid ${deviceItem.uuid},type ${settings.recordType},max time ${settings.max_awake_time},definitionIndex ${settings.recordStream.toInt()}",
        )

        val value = RecordVideoConfig(
            recordType = recordTypeValue,
            recordTypeList = recordTypeValues,
            timeMode = recordTypeTimeMode,
            timeConfig = recordTypeTimeModeValues,
            maxTime = recordTemporaryValue,
            definitionList = resolutionNames,
            definitionIndex = resolutionValue,
        ).also {
            TGLog.i(
                "DefaultRecordVideoConfigRepository",
                "RecordVideoConfig:$it",
            )
        }.toExternal()

        return Response.success(
            msg = "",
            data = value,
        )
    }

    override suspend fun updateRecordVideoMaxTime(
        deviceItem: DeviceItem,
        value: Int,
    ): Response<Int> {
        val deviceClientResult = deviceClient.post(
            uuid = deviceItem.uuid,
            code = 1066,
            data = AVIOCTRLDEFs.SMsgAVIoctrlGetMaxAwakeTimeReq.parseContent(value),
        )
        // A failed post keeps the client's code and message, while a reply with a nonzero status
        // becomes an error with a fixed message and no code.
        return when {
            deviceClientResult.isSuccessful -> {
                val byteArray = deviceClientResult.data!!
                // The reply is read as a little-endian Int at byte offset 4; only 0 counts as
                // success, and that 0 is returned as data.
                val toInt = Packet.byteArrayToInt_Little(byteArray, 4)
                when (toInt) {
                    0 -> {
                        Response.success(
                            msg = deviceClientResult.msg,
                            data = toInt,
                        )
                    }

                    else -> {
                        Response.error(
                            msg = "Update failed",
                            data = null,
                        )
                    }
                }
            }

            else -> {
                Response.error(
                    code = deviceClientResult.code,
                    msg = deviceClientResult.msg,
                    data = null,
                )
            }
        }
    }

    override suspend fun updateRecordVideoTypeAndDefinition(
        deviceItem: DeviceItem,
        recordType: Int,
        definition: Int,
    ): Response<Int> {
        // The definition index is narrowed to a Byte for the request, which keeps only its low 8
        // bits.
        val deviceClientResult = deviceClient.post(
            uuid = deviceItem.uuid,
            code = 784,
            data = AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, recordType, definition.toByte()),
        )
        return when {
            deviceClientResult.isSuccessful -> {
                val array = deviceClientResult.data!!
                // Byte 3 of the reply is the status; 0 means success, and any other value is
                // returned as an error carrying the client's message.
                val channel = array[3]
                when (channel) {
                    0.toByte() -> {
                        Response.success(
                            msg = deviceClientResult.msg,
                            data = channel.toInt(),
                        )
                    }

                    else -> {
                        Response.error(
                            msg = deviceClientResult.msg,
                            data = null,
                        )
                    }
                }
            }

            else -> {
                Response.error(
                    code = deviceClientResult.code,
                    msg = deviceClientResult.msg,
                    data = null,
                )
            }
        }
    }

    /**
     * Maps each supported tag, compared without case, to a label in the order given. fhd, uhd and
     * fud share one label and unknown tags are dropped, so the index chosen in getConfig points
     * into this list.
     */
    private fun getResolutionNames(feature: DeviceFeature?): List<String> {
        val resolutions: Iterable<String> = feature?.supportResolutions ?: emptyList()
        val resolutionNameList = ArrayList<String>()
        for (resolution in resolutions) {
            when {
                StringUtils.equalsIgnoreCase(resolution, "sd") -> {
                    resolutionNameList.add(R.string.normal_definition.getResStr())
                }

                StringUtils.equalsIgnoreCase(resolution, "hd") -> {
                    resolutionNameList.add(R.string.high_definition.getResStr())
                }

                StringUtils.equalsIgnoreCase(resolution, "fhd") ||
                    StringUtils.equalsIgnoreCase(resolution, "uhd") ||
                    StringUtils.equalsIgnoreCase(resolution, "fud") -> {
                    resolutionNameList.add(R.string.full_high_definition.getResStr())
                }

                StringUtils.equalsIgnoreCase(resolution, "wqhd") -> {
                    resolutionNameList.add(R.string.full_high_definition_uhd.getResStr())
                }
            }
        }

        // When no tag was recognised, including a null feature or an empty list, the full
        // camera_live_resolution array is used instead.
        if (resolutionNameList.size <= 0) {
            resolutionNameList.addAll(R.array.camera_live_resolution.getResStrList())
        }

        return resolutionNameList
    }
}
