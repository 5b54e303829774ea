/*
 * Builds the ad-revenue report sent after an ad event. reportTopon combines one ad's ECPMData,
 * install-referrer and campaign values stored in MMKV, channel and app identifiers, and device
 * details into a ReportData object. The per-ad SDK block and the GaldeliaDataDTO block both carry
 * it, and both share one millisecond timestamp with the outer report. upData2Server serialises the
 * object with Gson and hands the text to ReportEventData, which posts it in the background.
 * getNetWorkName turns the ad's network firm id into a readable network name used in both blocks.
 */
package com.norvira.tkg.reportdata;

import com.game.x6.sdk.bx.ECPMData;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.util.AppUtils;
import com.norvira.tkg.util.DeviceUtil;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

public class ReportDataJson {

    /**
     * A null atAdInfo still yields a report. It carries empty SDKCallbackDataDTO and GaldeliaDataDTO
     * objects, and only the attribution, app and device fields are filled. Attribution falls back
     * to "Organic" and "organic" when nothing is stored in MMKV.
     */
    public static ReportData reportTopon(ECPMData atAdInfo) {

        //毫秒时间戳
        long eventTimestamp = System.currentTimeMillis() ;

        // Replaced below when ad info is present; otherwise these empty instances are what get
        // serialised.
        SDKCallbackDataDTO sdkData = new SDKCallbackDataDTO();
        GaldeliaDataDTO galdeliaData = new GaldeliaDataDTO();
        if (atAdInfo != null) {
             // Each value is joined with "" to make a string, so a null field arrives as the text
             // "null" and an ecpm of 1.5 as "1.5". Argument order must match the
             // SDKCallbackDataDTO constructor; network_placement_id is passed twice, and an
             // unlisted network_firm_id yields "NOT Found" as the name.
             sdkData = new SDKCallbackDataDTO(
                    atAdInfo.network_firm_id + "",
                    atAdInfo.adsource_id + "",
                    atAdInfo.adsource_isheaderbidding + "",
                    atAdInfo.adsource_index + "",
                    atAdInfo.getEcpm() + "",
                    atAdInfo.adunit_format + "",
                    atAdInfo.network_placement_id + "",
                    atAdInfo.country + "",
                    atAdInfo.getCurrency() + "",
                    atAdInfo.ecpm_level + "",
                    atAdInfo.id + "",
                    getNetWorkName(atAdInfo.network_firm_id) + "",
                    atAdInfo.network_placement_id + "",
                    atAdInfo.network_type + "",
                    atAdInfo.getEcpmPrecision() + "",
                    atAdInfo.publisher_revenue + "",
                    atAdInfo.segment_id + "",
                    atAdInfo.creativeIdentifier + "");


             // Arguments are positional strings, and their order must follow the GaldeliaDataDTO
             // constructor. The OAID fills two slots, and TA_APP_ID is empty when the SDK params
             // lack it.
             galdeliaData = new GaldeliaDataDTO(
                    eventTimestamp + "",
                    "Topon",
                    U8SDK.getInstance().getSDKParams().getString("TA_APP_ID", "")+"",
                    AppUtils.getPackage(U8SDK.getInstance().getApplication())+"",
                    "Android",
                    atAdInfo.adunit_id + "",
                    "",
                    atAdInfo.adunit_format + "",
                    "1",
                    getNetWorkName(atAdInfo.network_firm_id) + "",
                    atAdInfo.country + "",
                    DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()) + "",
                    "",
                    "",
                    DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()) + "",
                    "",
                    "",
                    "1",
                    "",
                    atAdInfo.getEcpm() + "",
                    atAdInfo.publisher_revenue + "",
                    atAdInfo.getCurrency() + "");
        }


        //总json组合
        ReportData jsonData = new ReportData(
                MMKV.defaultMMKV().getString("referrerUrl", "") + "",
                MMKV.defaultMMKV().getString("referrerClickTime", "") + "",
                MMKV.defaultMMKV().getString("referrerAppInstallTime", "") + "",
                MMKV.defaultMMKV().getString("referrerInstantExperienceLaunched", "") + "",
                MMKV.defaultMMKV().getString("TKG_UserSource", "Organic") + "",
                MMKV.defaultMMKV().getString("TKG_Campaign_Name", "organic") + "",
                MMKV.defaultMMKV().getString("TKG_Campaign_ID", "") + "",
                TKGProxyJava.getInstance().getChannel() + "",
                U8SDK.getInstance().getAppID() + "",
                AppUtils.getAppName(U8SDK.getInstance().getApplication()) + "",
                AppUtils.getAppVersionName(U8SDK.getInstance().getApplication()) + "",
                AppUtils.getAppVersionCode(U8SDK.getInstance().getApplication()) + "",
                DeviceUtil.getPhoneModel() + "",
                DeviceUtil.getPhoneBrand() + "",
                DeviceUtil.getScreenWHSTr(U8SDK.getInstance().getApplication()) + "",
                DeviceUtil.getNetworkState(U8SDK.getInstance().getApplication()) + "",
                DeviceUtil.getLanguage() + "",
                DeviceUtil.getTimeZone() + "",
                DeviceUtil.getUserAgent() + "",
                DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()),
                "",
                "",
                DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()),
                "",
                AppUtils.getPackage(U8SDK.getInstance().getApplication()) + "",
                eventTimestamp + "",
                sdkData,
                galdeliaData,
                DeviceUtil.getAndroidID(U8SDK.getInstance().getApplication()),
                "trackingio",
                ReportData.Companion.getMUserSource());
        // Only arguments ending in + "" are turned into text; the two OAID values and the Android
        // ID are passed unchanged, so a null there stays null instead of becoming "null". The
        // source field is fixed to "trackingio" and the last value comes from ReportData's
        // companion. This Gson output is only logged; upData2Server serialises the object again
        // when sending.
        Log.d("上报广告数据: \n" + new Gson().toJson(jsonData));
        // Returned without being sent; the caller decides whether to pass it to upData2Server.
        return jsonData;
    }

    /**
     * Serialises with a fresh Gson and returns at once; ReportEventData sends on its own thread,
     * so neither the server response nor any network error reaches the caller.
     */
    public static void upData2Server(ReportData reportData) {
        ReportEventData.reportAdAdta(new Gson().toJson(reportData));
    }


    /**
     * Example: "2" gives "Admob" and "18" gives "NOT Found" because no case exists for it. A null
     * id gives "", since switching on a null String throws a NullPointerException that is caught
     * here.
     */
    public static String getNetWorkName(String netWorkId) {
        String netWorkName = "";
        try {
            netWorkName = getNetWorkNameById(netWorkId);
        } catch (Exception e) {

        }
        // Never null: a network name, "NOT Found", or "" after an exception.
        return netWorkName;
    }


    /**
     * Matching is on the exact string, so "02" or " 2" fall through to "NOT Found". The ids are
     * not contiguous (18, 20, 27 and others have no case), and a new network needs its own case
     * here.
     */
    private static String getNetWorkNameById(String netWorkId) {
        switch (netWorkId) {
            case "1": {
                return "Facebook";
            }
            case "2": {
                return "Admob";
            }
            case "3": {
                return "Inmobi";
            }
            case "4": {
                return "Flurry";
            }
            case "5": {
                return "Applovin";
            }
            case "6": {
                return "MTG";
            }
            case "7": {
                return "Mopub";
            }
            case "8": {
                return "GDT";
            }
            case "9": {
                return "Chartboost";
            }
            case "10": {
                return "Tapjoy";
            }
            case "11": {
                return "Ironsource";
            }
            case "12": {
                return "UnityAds";
            }
            case "13": {
                return "Vungle";
            }
            case "14": {
                return "Adcolony";
            }
            case "15": {
                return "穿山甲";
            }
            case "16": {
                return "聚量传媒";
            }
            case "17": {
                return "Oneway";
            }
            case "19": {
                return "金山云";
            }
            case "21": {
                return "Appnext";
            }
            case "22": {
                return "Baidu";
            }
            case "23": {
                return "Nend";
            }
            case "24": {
                return "Maio";
            }
            case "25": {
                return "StartApp";
            }
            case "26": {
                return "SuperAwesome";
            }
            case "28": {
                return "快手";
            }
            case "29": {
                return "Sigmob";
            }
            case "32": {
                return "MyTarget";
            }
            case "33": {
                return "Google Ad Manager";
            }
            case "34": {
                return "Yandex";
            }
            case "35": {
                return "MyOffer";
            }
            case "36": {
                return "Ogury";
            }
            case "37": {
                return "Fyber";
            }
            case "39": {
                return "Huawei";
            }
            case "40": {
                return "Helium";
            }
            case "45": {
                return "Kidoz";
            }
            case "47": {
                return "Max Plugin";
            }
            case "49": {
                return "米盟";
            }
            case "50": {
                return "Pangle";
            }
            case "51": {
                return "Klevin";
            }
            case "53": {
                return "Ironsource Plugin";
            }
            case "58": {
                return "PubNative";
            }
            case "59": {
                return "Bigo";
            }
            case "66": {
                return "TopOn ADX";
            }
            default: {
                return "NOT Found";
            }
        }
    }


}
