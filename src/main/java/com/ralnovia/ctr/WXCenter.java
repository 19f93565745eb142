package com.ralnovia.ctr;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in, customer service and pay, for the app id that GetWXID reads. WeChat answers
 * through WXEntryActivity and GameController.GetWxRespone.
 */
public class WXCenter {
    private static final WXCenter instance = new WXCenter();

    public static WXCenter getInstance() {
        return instance;
    }

    /**
     * False when WeChat doesn't take the request (not installed, or the request is incomplete).
     */
    private boolean send(BaseReq req) {
        String appId = new GameController().GetWXID();
        IWXAPI api = WXAPIFactory.createWXAPI(Unity.getInstance().currentActivity(), appId, true);
        return api.registerApp(appId) && api.sendReq(req);
    }

    public void login(String key) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = key;
        if (!send(req)) {
            Unity.getInstance().UnitySendMessage(GameController.unityObjectName, "onLogin", "");
        }
    }

    /**
     * Opens WeChat's customer-service chat at the key's link.
     */
    public void openFeedBack(String key) {
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "YOUR_CORP_ID";
        req.url = key;
        send(req);
    }

    /**
     * The merchant's id and the request's sign come from a pay server, which this plug-in has
     * none of; without them WeChat refuses the request, and Unity gets "0".
     */
    public void pay(String price, String orderid, String name, String pay_type) {
        PayReq req = new PayReq();
        req.appId = new GameController().GetWXID();
        req.prepayId = orderid;
        req.packageValue = "Sign=WXPay";
        req.extData = name;
        if (!send(req)) {
            Unity.getInstance().UnitySendMessage(GameController.unityObjectName, "onPay", "0");
        }
    }

    /**
     * Sign-in sends its code ("" when refused or failed); pay sends "1" or "0".
     */
    public void respone(BaseResp resp) {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp instanceof SendAuth.Resp) {
            Unity.getInstance().UnitySendMessage(GameController.unityObjectName, "onLogin",
                    ok ? ((SendAuth.Resp) resp).code : "");
        } else if (resp instanceof PayResp) {
            Unity.getInstance().UnitySendMessage(GameController.unityObjectName, "onPay", ok ? "1" : "0");
        }
    }
}
