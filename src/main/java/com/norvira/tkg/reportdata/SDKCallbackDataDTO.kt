package com.norvira.tkg.reportdata

/**
 * The mediation's data on one impression, as text; empty when there is none.
 */
data class SDKCallbackDataDTO(var network_firm_id: String = "",
                              var adsource_id: String = "",
                              var adsource_isheaderbidding: String = "",
                              var adsource_index: String = "",
                              var ecpm: String = "",
                              var adunit_format: String = "",
                              var network_placement_id: String = "",
                              var country: String = "",
                              var currency: String = "",
                              var ecpm_level: String = "",
                              var id: String = "",
                              var network_name: String = "",
                              var placement_id: String = "",
                              var network_type: String = "",
                              var ecpm_precision: String = "",
                              var publisher_revenue: String = "",
                              var segment_id: String = "",
                              var creative_identifier: String = "")
