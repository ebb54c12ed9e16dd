/*
 * Holds one day's reward values, withdraw configuration and active reward, with a style check.
 */
package com.lantevel.media.model.im

import com.lantevel.media.model.response.ActiveRewardData
import com.lantevel.media.model.response.WithdrawConfig

/**
 * Callers must pass the five mutable fields, which have no defaults; all other fields default to
 * zero.
 */
data class SingleDay(
    val profit: Int = 0,
    val amount: Double = 0.0,
    val profitExtra: Int = 0,
    val profitAd: Int = 0,
    val style: Int = 0,
    val checkin: Int = 0,
    val serial: Int = 0,
    var day: Int,
    var withdrawConfig: WithdrawConfig?,
    var isTody_pri: Boolean,
    var dayStr_pri: String,
    var activeReward: ActiveRewardData,
){
    // Every style other than 2 counts as the default type
    fun isDefaultType() : Boolean{
        // A default-constructed instance has style 0, so this returns true.
        return style != 2
    }
}
