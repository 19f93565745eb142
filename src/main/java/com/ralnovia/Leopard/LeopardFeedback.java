/*
 * feedback turns a FeedbackProperty into one Umeng analytics event with fixed key names.
 * popIdentityDialog shows a modal name and ID-card form that answers through IdentityCallback. The
 * form checks only that both fields are non-blank, and the callback gets just a boolean, not the
 * typed values.
 */
package com.ralnovia.Leopard;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fmsd.ad.toutiao.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LeopardFeedback {
    public interface IdentityCallback {
        void result(boolean b);
    }

    /**
     * Reports a shown ad's data as one Umeng analytics event. Umeng drops an event holding a
     * Boolean, so the orientation goes as a String.
     */
    public static void feedback(Activity activity, FeedbackProperty property) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_unit_id", property.adUnitId);
        map.put("is_vertical", String.valueOf(property.isVertical));
        // The platform id stays an int; only the orientation needed turning into a String.
        map.put("ad_network_platform_id", property.adNetworkPlatformId);
        map.put("ad_network_rit_id", property.adNetworkRitId);
        map.put("pre_ecpm", property.preEcpm);
        MobclickAgent.onEventObject(activity, "leopard_feedback", map);
    }

    /**
     * The real-name dialog: OK with a name and an ID-card number answers true, cancel answers
     * false. Only the two buttons close it.
     */
    public static void popIdentityDialog(final Activity activity, final IdentityCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        // With both flags set, neither the back key nor a tap outside closes the dialog, so one of
        // the two buttons answers the callback.
        dialog.setCancelable(false);
        final View v = View.inflate(activity, R.layout.leopard_identity_dialog, null);
        dialog.setView(v);
        dialog.show();
        final EditText name = v.findViewById(R.id.leopard_edit_name);
        final EditText id = v.findViewById(R.id.leopard_edit_id);

        Button ok = v.findViewById(R.id.leopard_identity_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty: the toast asks for both
                // values and the dialog stays open with no answer.
                if (name.getText().toString().trim().equals("") || id.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    callback.result(true);
                }
            }
        });

        Button cancel = v.findViewById(R.id.leopard_identity_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel checks no fields; it closes and answers false even when both are filled.
                dialog.dismiss();
                callback.result(false);
            }
        });
    }
}
