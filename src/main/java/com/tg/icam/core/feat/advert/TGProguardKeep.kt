package com.tg.icam.core.feat.advert

/**
 * Marks the ad config beans whose names Gson reads by reflection, so a shrinker keeps them.
 */
interface TGProguardKeep
