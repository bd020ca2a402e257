package com.ixdevex.icam.data.deviceconfig.pilotlamp.model

import com.ixdevex.icam.core.common.util.parse
import com.ixdevex.icam.core.common.util.toInt

// The LED status is 1 for on and 0 for off.

fun InstructPilotLampConfig.toExternal() = PilotLampConfig(isOpened = Boolean.parse(status))

fun PilotLampConfig.toInstruct() = InstructPilotLampConfig(status = isOpened.toInt())
