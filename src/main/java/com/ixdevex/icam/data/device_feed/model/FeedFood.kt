package com.ixdevex.icam.data.device_feed.model

/**
 * feed_food_t:
feeding amount:
amount to feed directly
 */
data class FeedFood(val amount: Int, val reserved: Int = 0)
