/*
 * Stand-in for the privacy check library (com.fm.gq.permissioncheck), which can't be had here. It
 * shows the user agreement and privacy terms (PCActivity) until the user agrees once; the yes is
 * remembered, so later checks pass at once.
 */
package com.fm.gq.permissioncheck;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class PCM {
    public interface Result {
        void onPass();
        void onClose();
    }

    static Result result;

    public static void lunchPC(Application app, int type, int style, Result r) {
        if (agreed(app)) {
            r.onPass();
            return;
        }
        result = r;
        app.startActivity(new Intent(app, PCActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static boolean agreed(Context c) {
        return c.getSharedPreferences("pcm", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }
}
