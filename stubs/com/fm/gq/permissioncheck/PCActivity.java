/*
 * Stand-in for the privacy check library's screen: the terms, with agree and refuse.
 */
package com.fm.gq.permissioncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class PCActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> {
                    getSharedPreferences("pcm", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
                    finish();
                    PCM.result.onPass();
                })
                .setNegativeButton("拒绝", (d, w) -> {
                    finish();
                    PCM.result.onClose();
                })
                .show();
    }
}
