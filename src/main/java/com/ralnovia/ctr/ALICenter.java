package com.ralnovia.ctr;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Alipay. The order is paid off the UI thread, and Unity gets onPay "1" when it was paid, else "0".
 */
public class ALICenter {
    private static final ALICenter instance = new ALICenter();

    public static ALICenter getInstance() {
        return instance;
    }

    public void pay(String price, String orderid, String name) {
        final Activity a = Unity.getInstance().currentActivity();
        final String order = orderInfo(price, orderid, name);
        new Thread(() -> {
            Map<String, String> result = new PayTask(a).payV2(order, true);
            // 9000 is Alipay's status for a paid order.
            final String paid = "9000".equals(result.get("resultStatus")) ? "1" : "0";
            a.runOnUiThread(() -> Unity.getInstance().UnitySendMessage(GameController.unityObjectName,
                    "onPay", paid));
        }).start();
    }

    /**
     * An app-pay order for the values. A pay server would sign it with the merchant's key; this
     * plug-in has none, so Alipay can't take it as paid.
     */
    private static String orderInfo(String price, String orderid, String name) {
        try {
            JSONObject biz = new JSONObject()
                    .put("out_trade_no", orderid)
                    .put("total_amount", price)
                    .put("subject", name)
                    .put("product_code", "QUICK_MSECURITY_PAY");
            return "method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(biz.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
