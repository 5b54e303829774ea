package com.norvira.tkg.reportdata

/**
 * The impression as an attribution ad-revenue event, as text; empty when there is none.
 */
data class GaldeliaDataDTO(var event_timestamp: String = "",
                           var ad_platform: String = "",
                           var ta_app_id: String = "",
                           var package_name: String = "",
                           var os: String = "",
                           var adunit_id: String = "",
                           var ad_scene: String = "",
                           var adunit_format: String = "",
                           var ad_count: String = "",
                           var network_name: String = "",
                           var country: String = "",
                           var oaid: String = "",
                           var imei: String = "",
                           var mac: String = "",
                           var device_id: String = "",
                           var ip: String = "",
                           var user_agent: String = "",
                           var is_revenue: String = "",
                           var ad_extra: String = "",
                           var ecpm: String = "",
                           var publisher_revenue: String = "",
                           var currency: String = "")
