// Stand-in for the ad mediation's data on one impression, as the mediation fills it.
package com.game.x6.sdk.bx;

public class ECPMData {
    public String network_firm_id;
    public String adsource_id;
    public String adsource_isheaderbidding;
    public String adsource_index;
    public String adunit_format;
    public String adunit_id;
    public String network_placement_id;
    public String country;
    public String ecpm_level;
    public String id;
    public String network_type;
    public String publisher_revenue;
    public String segment_id;
    public String creativeIdentifier;
    public double ecpm;
    public String currency;
    public String ecpmPrecision;

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEcpmPrecision() {
        return ecpmPrecision;
    }
}
