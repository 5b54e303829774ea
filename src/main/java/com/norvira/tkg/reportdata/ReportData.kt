/*
 * Holds one ad-revenue report as flat text fields, with the mediation's impression data and the
 * attribution revenue event nested as two DTOs. ReportDataJsonTest expects the posted body to
 * equal Gson's serialization of this object, so the snake_case property names as written are the
 * keys the server receives.
 */
package com.norvira.tkg.reportdata

/**
 * The ad-revenue report of one impression; OAID and Android ID may be null.
 */
data class ReportData(var referrer_url: String,
                      var referrer_click_time: String,
                      var referrer_app_install_time: String,
                      var referrer_instant_experience_launched: String,
                      var user_source: String,
                      var campaign_name: String,
                      var campaign_id: String,
                      var channel: String,
                      var app_id: String,
                      var app_name: String,
                      var app_version_name: String,
                      var app_version_code: String,
                      var phone_model: String,
                      var phone_brand: String,
                      var screen: String,
                      var network_state: String,
                      var language: String,
                      var time_zone: String,
                      var user_agent: String,
                      var oaid: String?,
                      var imei: String,
                      var mac: String,
                      var device_id: String?,
                      var ip: String,
                      var package_name: String,
                      var event_timestamp: String,
                      var sdk_data: SDKCallbackDataDTO,
                      var galdelia_data: GaldeliaDataDTO,
                      var android_id: String?,
                      var attribution_sdk: String,
                      var m_user_source: String?) {
    companion object {
        /**
         * Kept on the companion, so one value is shared by every report, unlike the per-report
         * m_user_source; nothing in this class writes it, so it stays null until other code sets
         * it.
         */
        var mUserSource: String? = null
    }
}
