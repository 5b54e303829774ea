package com.norvira.tkg.fbcase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * The FB popup: title, message and a button that opens the game's own store page.
 */
public class NormalPopLibUtil {

    public static void show(Activity activity) {
        NormalFBConfig config = NormalFBConfig.get();
        new AlertDialog.Builder(activity)
                .setTitle(config.POP_TITLE)
                .setMessage(config.POP_CONTENT)
                .setCancelable(config.FB_DEPUTY_DIALOG_CLOSEABLE)
                .setPositiveButton(config.POP_DOWNLOAD_BTN, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))))
                .show();
    }
}
