/*
 * Posts an already serialised report to the host named in the SDK parameters.
 */
package com.norvira.tkg.reportdata;

import android.text.TextUtils;

import com.norvira.tkg.util.HttpUtils;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

/**
 * @des 单纯上报数据到服务器
 */
public class ReportEventData {

    /**
     * Each call starts a new thread; double quotes are stripped from the applovinHost value, and
     * an empty host means nothing is sent.
     */
    public static void reportAdAdta(String reportData) {
        new Thread(()->{
            String host =U8SDK.getInstance().getSDKParams().getString("applovinHost", "").replace("\"","");
            if (!TextUtils.isEmpty(host)){
                String response = HttpUtils.request(host).json(reportData);
                Log.d("host: "+host+"   "+response);
            }
        }).start();

    }
}
