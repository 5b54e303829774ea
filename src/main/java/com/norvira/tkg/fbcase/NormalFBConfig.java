/*
 * Holds one shared set of popup and float-button settings parsed from a JSON config string. get()
 * lazily creates the single instance and calls init() while no online config has been seen and
 * fewer than five loads have run. init() fetches the "FB_CONFIG" string from TKGProxy, with the
 * built-in JSON as the fallback, and uses the defaultValue marker to tell whether it got the
 * fallback. It then passes the text to reConfig(), which parses it with Gson into a temporary
 * instance and copies every public field onto the singleton. start() shows the popup once the main
 * activity is resumed and polls every 10 seconds until then.
 */
package com.norvira.tkg.fbcase;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.norvira.tkg.TKGProxy;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

public class NormalFBConfig {

    /**
     * The single shared instance; get() creates it and reConfig() writes every parsed value into
     * it.
     */
    private static NormalFBConfig mFBConfig;

    /**
     * Stays -1 until a config that carries a version is applied; the built-in JSON sets it to 10.
     */
    public int version = -1;

    public int FB_AUTO_POP_FIRST_DAY_NUM;
    public int FB_AUTO_POP_FIRST_DAY_MAXNUM;
    public int FB_AUTO_POP_MAXNUM;
    public String FB_INSTALLED_TOAST;
    public int FB_NO_AD_TIME;
    public boolean FB_FLOAT_BUTTON;
    public boolean FB_AUTO_POP;
    public String POP_TITLE;
    public String POP_CONTENT;
    public String POP_DOWNLOAD_BTN;
    public String FB_FLOAT_BTN_IMG;
    public String FB_FLOAT_BTN_LOCATION;
    public int FB_FLOAT_BTN_IMG_WIDTH;
    public int FB_FLOAT_BTN_IMG_HEIGHT;
    public long SHOW_FB_UI_DELAY;
    public long AUTO_SHOW_FB_DIALOG_DELAY;
    public boolean FB_DEPUTY_DIALOG_CLOSEABLE;

    /**
     * Fallback text returned when no online value is available; its "defaultValue" key is the
     * marker init() looks for to decide the fetch did not come from the server.
     */
    private String defaultConfig =
            "{\"version\":10,\"FB_AUTO_POP_FIRST_DAY_NUM\":3,\"FB_AUTO_POP_FIRST_DAY_MAXNUM\":1,\"FB_AUTO_POP_MAXNUM\":1,\"FB_INSTALLED_TOAST\":\"恭喜您已获得限时无广告的游戏体验\",\"FB_NO_AD_TIME\":120000,\"FB_FLOAT_BUTTON\":false,\"FB_AUTO_POP\":false,\"POP_TITLE\":\"限时VIP福利\",\"POP_CONTENT\":\"只要安装更新游戏全新版本，即可获得5分钟无广告的纯净游戏体验！\",\"POP_DOWNLOAD_BTN\":\"立即体验\",\"FB_DEPUTY_DIALOG_CLOSEABLE\":true,\"FB_FLOAT_BTN_IMG\":\"norvira_ui_btn_two.png\",\"FB_FLOAT_BTN_IMG_WIDTH\":50,\"FB_FLOAT_BTN_IMG_HEIGHT\":50,\"FB_FLOAT_BTN_LOCATION\":\"right\",\"FB_INSTALLED_ONEVENT_GALDELIA\":true,\"FB_INSTALLED_ONEVENT_JULIANG\":true,\"FB_AUTO_POP_TYPE\":1,\"FB_BTN_CLICK_TYPE\":1,\"SHOW_FB_UI_DELAY\":3000,\"AUTO_SHOW_FB_DIALOG_DELAY\":3000,\"defaultValue\":true}";

    /**
     * Incremented by every reConfig() call, including ones whose JSON fails to parse, so it counts
     * load attempts rather than requests; only get() checks the limit of 5.
     */
    private int loadNumber = 0; //任务联网获取参数超过五次就不再请求
    /**
     * Set only by init(); once true, get() stops triggering init() at all.
     */
    private boolean loadConfigOnlineSucc = false; //已经联网拿到参数


    /**
     * Initializers on this and the fields below matter because Gson builds the temporary instance
     * through the no-arg constructor: when the parsed JSON omits them they stay true or 1, whereas
     * fields without an initializer come out as 0, false or null.
     */
    public boolean FB_INSTALLED_ONEVENT_GALDELIA = true;
    public boolean FB_INSTALLED_ONEVENT_JULIANG = true;

    public int FB_AUTO_POP_TYPE = 1;
    public int FB_BTN_CLICK_TYPE = 1;

    private NormalFBConfig() {
    }

    /**
     * Example: on the first call loadNumber is 0, so init() runs; while the fallback keeps coming
     * back, each get() adds one load until loadNumber reaches 5, after which get() returns the
     * instance unchanged.
     */
    public static NormalFBConfig get() {
        if (mFBConfig == null) {
            mFBConfig = new NormalFBConfig();
        }
        if (!mFBConfig.loadConfigOnlineSucc && mFBConfig.loadNumber < 5) {
            Log.d("PopAutoConfig", "广告[没有拿到在线参数]: 重新获取"+mFBConfig.loadNumber);
            mFBConfig.init();
        }
        return mFBConfig;
    }

    /**
     * Retries init() on the main thread after 10 seconds, only when TwReflectionUtils.hasTwSDK()
     * is true; since init() calls this again whenever it still gets the fallback, retries repeat
     * every 10 seconds without checking loadNumber.
     */
    private void delayGetConfig() {
        if (!TwReflectionUtils.hasTwSDK()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NormalFBConfig.this.init();
            }
        }, 10000);
    }


    public void init() {
        try {
            String json = TKGProxy.INSTANCE.getConfigString("FB_CONFIG", defaultConfig);
            Log.d("1NormalFBConfig  json:" + json);
            // A plain substring test on the whole text, so any JSON containing "defaultValue"
            // anywhere, as key or value, is treated as the fallback.
            if (json.contains("defaultValue")) {
                loadConfigOnlineSucc = false;
                delayGetConfig();
            }else{
                loadConfigOnlineSucc = true;
            }
            // Runs in both branches, so the fallback values are in effect while the online ones
            // are awaited.
            reConfig(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses into a throwaway instance rather than the singleton, so a failed parse leaves the
     * current settings untouched; loadNumber is bumped first, so that failure still counts as a
     * load.
     */
    public void reConfig(String json) {
        Log.d("NormalFBConfig  reConfig:" + json);
        loadNumber++;
        NormalFBConfig fbConfig;
        try {
            // Gson returns null for null or empty input, which the check below turns into an early
            // return.
            fbConfig = new Gson().fromJson(json, NormalFBConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // get() may itself run init() and a nested reConfig() before this call continues.
        if (mFBConfig == null) {
            get();
        }
        if (fbConfig == null) {
            return;
        }
        // Every public field is copied, including ones absent from the JSON, which then carry the
        // temporary instance's defaults; defaultConfig, loadNumber and loadConfigOnlineSucc are
        // not copied.
        mFBConfig.version = fbConfig.version;
        mFBConfig.FB_AUTO_POP_FIRST_DAY_NUM = fbConfig.FB_AUTO_POP_FIRST_DAY_NUM;
        mFBConfig.FB_AUTO_POP_FIRST_DAY_MAXNUM = fbConfig.FB_AUTO_POP_FIRST_DAY_MAXNUM;
        mFBConfig.FB_AUTO_POP_MAXNUM = fbConfig.FB_AUTO_POP_MAXNUM;
        mFBConfig.FB_INSTALLED_TOAST = fbConfig.FB_INSTALLED_TOAST;
        mFBConfig.FB_NO_AD_TIME = fbConfig.FB_NO_AD_TIME;
        mFBConfig.FB_FLOAT_BUTTON = fbConfig.FB_FLOAT_BUTTON;
        mFBConfig.FB_AUTO_POP = fbConfig.FB_AUTO_POP;
        mFBConfig.POP_TITLE = fbConfig.POP_TITLE;
        mFBConfig.POP_CONTENT = fbConfig.POP_CONTENT;
        mFBConfig.POP_DOWNLOAD_BTN = fbConfig.POP_DOWNLOAD_BTN;
        mFBConfig.FB_FLOAT_BTN_IMG = fbConfig.FB_FLOAT_BTN_IMG;
        mFBConfig.FB_FLOAT_BTN_IMG_WIDTH = fbConfig.FB_FLOAT_BTN_IMG_WIDTH;
        mFBConfig.FB_FLOAT_BTN_IMG_HEIGHT = fbConfig.FB_FLOAT_BTN_IMG_HEIGHT;
        mFBConfig.FB_FLOAT_BTN_LOCATION = fbConfig.FB_FLOAT_BTN_LOCATION;
        mFBConfig.FB_DEPUTY_DIALOG_CLOSEABLE = fbConfig.FB_DEPUTY_DIALOG_CLOSEABLE;
        this.FB_INSTALLED_ONEVENT_GALDELIA = fbConfig.FB_INSTALLED_ONEVENT_GALDELIA;
        this.FB_INSTALLED_ONEVENT_JULIANG = fbConfig.FB_INSTALLED_ONEVENT_JULIANG;
        mFBConfig.SHOW_FB_UI_DELAY = fbConfig.SHOW_FB_UI_DELAY;
        mFBConfig.AUTO_SHOW_FB_DIALOG_DELAY = fbConfig.AUTO_SHOW_FB_DIALOG_DELAY;
        mFBConfig.FB_AUTO_POP_TYPE = fbConfig.FB_AUTO_POP_TYPE;
        mFBConfig.FB_BTN_CLICK_TYPE = fbConfig.FB_BTN_CLICK_TYPE;
        Log.d("NormalFBConfig  toString(): " + mFBConfig.toString());
    }

    /**
     * Polls on the main thread every 10 seconds until getMMainActivityResume() is true, then shows
     * the popup on U8SDK's current activity; there is no retry limit, and each start() call begins
     * its own poll.
     */
    public void start() {
        //主界面可见时弹窗，否则10秒后重试
        if (TKGProxy.INSTANCE.getMMainActivityResume()) {
            NormalPopLibUtil.show(U8SDK.getInstance().currentActivity());
        }else{
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalFBConfig.this.start();
                }
            }, 10000);
        }
    }

    @Override
    public String toString() {
        return "NormalFBConfig{" +
                "version=" + version +
                ", FB_AUTO_POP_FIRST_DAY_NUM=" + FB_AUTO_POP_FIRST_DAY_NUM +
                ", FB_AUTO_POP_FIRST_DAY_MAXNUM=" + FB_AUTO_POP_FIRST_DAY_MAXNUM +
                ", FB_AUTO_POP_MAXNUM=" + FB_AUTO_POP_MAXNUM +
                ", FB_INSTALLED_TOAST='" + FB_INSTALLED_TOAST + '\'' +
                ", FB_NO_AD_TIME=" + FB_NO_AD_TIME +
                ", FB_FLOAT_BUTTON=" + FB_FLOAT_BUTTON +
                ", FB_AUTO_POP=" + FB_AUTO_POP +
                ", POP_TITLE='" + POP_TITLE + '\'' +
                ", POP_CONTENT='" + POP_CONTENT + '\'' +
                ", POP_DOWNLOAD_BTN='" + POP_DOWNLOAD_BTN + '\'' +
                ", FB_FLOAT_BTN_IMG='" + FB_FLOAT_BTN_IMG + '\'' +
                ", FB_FLOAT_BTN_LOCATION='" + FB_FLOAT_BTN_LOCATION + '\'' +
                ", FB_FLOAT_BTN_IMG_WIDTH=" + FB_FLOAT_BTN_IMG_WIDTH +
                ", FB_FLOAT_BTN_IMG_HEIGHT=" + FB_FLOAT_BTN_IMG_HEIGHT +
                ", SHOW_FB_UI_DELAY=" + SHOW_FB_UI_DELAY +
                ", AUTO_SHOW_FB_DIALOG_DELAY=" + AUTO_SHOW_FB_DIALOG_DELAY +
                ", FB_DEPUTY_DIALOG_CLOSEABLE=" + FB_DEPUTY_DIALOG_CLOSEABLE +
                ", FB_INSTALLED_ONEVENT_GALDELIA=" + FB_INSTALLED_ONEVENT_GALDELIA +
                ", FB_INSTALLED_ONEVENT_JULIANG=" + FB_INSTALLED_ONEVENT_JULIANG +
                ", FB_AUTO_POP_TYPE=" + FB_AUTO_POP_TYPE +
                ", FB_BTN_CLICK_TYPE=" + FB_BTN_CLICK_TYPE +
                ", loadNumber=" + loadNumber +
                ", loadConfigOnlineSucc=" + loadConfigOnlineSucc +
                '}';
    }
}
