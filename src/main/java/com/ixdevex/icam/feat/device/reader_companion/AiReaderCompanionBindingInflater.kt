/*
 * Keeps the generated binding's inflate function as a value, so callers can build the activity's
 * view binding from a LayoutInflater.
 */
package com.ixdevex.icam.feat.device.reader_companion

import android.view.LayoutInflater
import com.ixdevex.icam.feat.device.databinding.ActivityAiReaderCompanionBinding

internal val aiReaderCompanionBindingInflater: (LayoutInflater) -> ActivityAiReaderCompanionBinding =
    ActivityAiReaderCompanionBinding::inflate
