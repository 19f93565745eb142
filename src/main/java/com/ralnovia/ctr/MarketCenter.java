package com.ralnovia.ctr;

import android.app.Activity;
import android.app.AlertDialog;

import com.ralnovia.Leopard.LeopardFeedback;

/**
 * The app market's part. This channel ships no market SDK: nothing to start, no alert of the
 * market's own (so GameController.ShowAlert goes to Leopard), and the exit question is asked here.
 */
public class MarketCenter {
    public interface MCCallBack {
        void result(String info);
    }

    public static void init(Activity activity) {
    }

    public static boolean IsSDKAlert() {
        return false;
    }

    /**
     * The market has no alert of its own here: Leopard's identity dialog answers "1" or "0".
     */
    public static void ShowAlert(Activity activity, MCCallBack callBack) {
        LeopardFeedback.popIdentityDialog(activity, b -> callBack.result(b ? "1" : "0"));
    }

    /**
     * Asks whether to leave the game: "1" to leave, "0" to stay. Only the buttons close it.
     */
    public static void ShowExit(final Activity activity, final MCCallBack callBack) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (d, w) -> callBack.result("1"))
                .setNegativeButton("取消", (d, w) -> callBack.result("0"))
                .show());
    }
}
