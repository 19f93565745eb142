/*
 * Checks GameController's platform calls: Umeng parameters and OAID, the privacy and market-exit
 * dialogs, WeChat login, payment, the Taobao page and the hotfix switch. Some answers arrive from
 * other threads, so sentTimes polls the collected output. Dialogs are answered by tapping a button
 * of the latest AlertDialog. Activities that a call starts are read from the application's shadow
 * and, where the flow continues in them, built with Robolectric from that intent.
 */
package com.ralnovia.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fm.gq.permissioncheck.PCActivity;
import com.fmsd.ad.toutiao.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class PlatformTest extends UnityTest {
    /** How many times the line was sent, once `count` of them came or 5 s passed. */
    private int sentTimes(String line, int count) throws InterruptedException {
        int n = 0;
        // Splitting with limit -1 keeps a trailing empty piece, so a match at the very end still
        // counts: "a x b x" split on "x" gives 3 pieces, which means 2 sends. There are at most
        // 100 rounds of 50 ms, and each round runs the looper through sent().
        for (int i = 0; i < 100 && (n = sent().split(line, -1).length - 1) < count; i++) {
            Thread.sleep(50);
        }
        return n;
    }

    private void tapOnDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Running the looper sends whatever the button's handler queued.
        sent();
    }

    private Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void initUmengReportsTheOnlineSwitch() {
        game.InitUmeng();
        assertTrue(sent().contains("GameManager.onInitUmeng(1)"));
    }

    @Test
    public void umengParasAnswerShippedValuesAndNullForUnknownKeys() {
        game.InitUmeng();
        // A shipped key returns its value, and an unknown key returns null.
        assertEquals("887100001", game.GetUmengParas("ad_splash"));
        assertNull(game.GetUmengParas("no_such_key"));
    }

    @Test
    public void oaidAnswersThroughUmengAndTheMsaSdk() throws Exception {
        game.InitUmeng();
        game.GetOAID();
        game.GetOAID_OLD();
        // Each call answers once, so the test waits for two answers. The value must be word
        // characters, a dash, then word or dash characters.
        assertEquals(2, sentTimes("onGetOAID", 2));
        assertTrue(sent().matches("(?s).*onGetOAID\\(\\w+-[\\w-]+\\).*"));
    }

    @Test
    public void privacyAgreedIsRemembered() {
        game.ShowPrivacy();
        // The first ShowPrivacy starts PCActivity, built here from that intent. After agreeing, a
        // second ShowPrivacy answers 1 again and starts nothing, so 1 is sent twice and no intent
        // is left.
        Robolectric.buildActivity(PCActivity.class, nextStarted()).setup();
        tapOnDialog(AlertDialog.BUTTON_POSITIVE);
        game.ShowPrivacy();
        assertEquals(2, sent().split("onShowPrivacy\\(1\\)", -1).length - 1);
        assertNull(nextStarted());
    }

    @Test
    public void privacyRefusedFinishesTheGame() {
        game.ShowPrivacy();
        Robolectric.buildActivity(PCActivity.class, nextStarted()).setup();
        // Refusing sends 0 and finishes the game's activity.
        tapOnDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(sent().contains("onShowPrivacy(0)"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatLoginAnswersThroughTheEntryActivity() {
        game.Login("k");
        game.OpenFeedBack("https://work.weixin.qq.com/kfid/kfc0");
        // Before any WeChat answer comes, onLogin() goes out with an empty code.
        assertTrue(sent().contains("GameManager.onLogin()"));

        // WeChat's answer as WeChat sends it, with the checksum that the SDK checks (its own a.a)
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        // The extras are the answer bundle, a token, content, SDK version, sending package and
        // checksum. With them, WXEntryActivity passes the code on as onLogin(c0de).
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(answer)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        assertTrue(sent().contains("GameManager.onLogin(c0de)"));
    }

    @Test
    public void payAnswersUnpaidThroughWeChatAndAlipay() throws Exception {
        game.Pay("6", "o1", "coins", "wx", "app");
        // The first pay answers unpaid. Idling 5 s moves main-looper time past the 3 s window, so
        // the second pay, which differs in its fourth argument, isn't turned away. Its answer may
        // come from another thread, so sentTimes waits for it.
        assertTrue(sent().contains("onPay(0)"));
        // Alipay turns a pay within 3 s of the last one (or of boot) away as repeated
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.Pay("6", "o2", "coins", "u1", "app");
        assertEquals(2, sentTimes("onPay\\(0\\)", 2));
    }

    @Test
    public void marketExitReportsTheAnswer() {
        game.ShowMarketExit();
        sent();
        // The positive button answers 1.
        tapOnDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(sent().contains("onShowMarketExit(1)"));
    }

    @Test
    public void openTBOpensTheItemPage() {
        game.InitUmeng();
        sent();
        game.OpenTB();
        Intent page;
        // Other activities may be started first, so started intents are skipped until an
        // ACTION_VIEW one appears. If none comes, nextStarted returns null and page.getAction()
        // throws, which fails the test.
        do {
            page = nextStarted();
        } while (!Intent.ACTION_VIEW.equals(page.getAction()));
        assertEquals("https://item.taobao.com/item.htm?id=619467511982", page.getDataString());
    }

    @Test
    public void hotfixIsOffWithoutTheBootstrap() {
        assertFalse(game.IsHotfix());
    }
}
