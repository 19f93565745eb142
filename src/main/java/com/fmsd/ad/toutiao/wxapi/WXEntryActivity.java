/*
 * Takes WeChat's callbacks for the game. Each intent goes to a WeChat API built for the id from
 * GameController.GetWXID, whether it starts the activity or reaches one already running. That API
 * hands answers to onResp, and the activity then finishes itself.
 */
package com.fmsd.ad.toutiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnovia.ctr.GameController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat calls with its answer; the answer goes on to GameController.GetWxRespone.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent rather than the one that started the
        // activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, new GameController().GetWXID(), true).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        new GameController().GetWxRespone(resp);
    }
}
