package com.ixdevex.icam.data.devicemanage.info.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Device replies, little-endian 4-byte fields.

private fun ByteArray.intAt(offset: Int) =
    if (size >= offset + 4) ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).getInt(offset) else 0

/** Battery reply: mode (charging state), power (percent), low-power flag. */
fun ByteArray.toInstructBatterStatusInfo() =
    InstructBatteryStatusInfo(mode = intAt(0), power = intAt(4), low = intAt(8))

/** Signal reply: active network, signal level (0 to 100). */
fun ByteArray.toInstructDeviceSignalLevel() =
    InstructDeviceSignalLevel(activeNetWork = intAt(0), signalLevel = intAt(4))

/** Storage reply: total size, free size (MB); a negative total is a state (see InstructDeviceSDInfo). */
fun ByteArray.toInstructDeviceSDInfo() =
    InstructDeviceSDInfo(totalSize = intAt(0).toUInt(), freeSize = intAt(4).toUInt())

fun InstructBatteryStatusInfo.toExternal() =
    BatteryStatusInfo(mode = mode, electricQuantity = power, low = low)

fun InstructDeviceSignalLevel.toExternal() =
    DeviceSignalLevel(activeNetWork = activeNetWork, signalLevel = signalLevel)

fun InstructDeviceSDInfo.toExternal() =
    DeviceSDInfo(totalSize = totalSize.toInt(), freeSize = freeSize.toInt())
