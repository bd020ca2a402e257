/*
 * Exposes the screen binding's inflate as a singleton function that builds its views from a
 * LayoutInflater.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import android.view.LayoutInflater
import com.ixdevex.icam.feat.device.databinding.ActivityAiSceneHomepageBinding

internal object AiSceneHomePageActivityBindingInflater :
    (LayoutInflater) -> ActivityAiSceneHomepageBinding by ActivityAiSceneHomepageBinding::inflate
