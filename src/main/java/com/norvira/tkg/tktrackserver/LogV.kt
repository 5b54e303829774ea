/*
 * Plain data record carrying one ad event's platform, currency, placement, value and firm.
 */
package com.norvira.tkg.tktrackserver

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the value property to the JSON key "val"; any field may be null.
 */
data class LogV(var ad_platform: String?,
                var currency: String?,
                var ad_placement_id: String?,
                @SerializedName("val")
                var value: Double?,
                var ad_firm: String?)
