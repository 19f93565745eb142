/*
 * Checks the identity and nickname dialogs, the kept UID and the report of a shown ad to Umeng
 * analytics. Each test calls GameController as Unity would, then reads the latest AlertDialog, its
 * toast and the lines sent to GameManager. shown() runs the looper first, so the dialog that a
 * call opens exists before it is read. ShadowMobclickAgent records each event map given to
 * onEventObject.
 */
package com.ralnovia.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.fmsd.ad.toutiao.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeopardTest extends UnityTest {
    private AlertDialog shown() {
        sent();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void type(AlertDialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void identityDialogAnswersOnlyWhenBothFieldsAreFilled() {
        // OK needs both fields filled. A name alone gives a toast and keeps the dialog open, and
        // an ID of only spaces is refused as well. Only with both filled does the dialog close and
        // onShowAlert(1) go out.
        game.ShowAlert("");
        AlertDialog d = shown();
        type(d, R.id.leopard_edit_name, "张三");
        d.findViewById(R.id.leopard_identity_ok).performClick();
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        type(d, R.id.leopard_edit_id, "  ");
        d.findViewById(R.id.leopard_identity_ok).performClick();
        assertTrue(d.isShowing());
        assertFalse(sent().contains("onShowAlert"));

        type(d, R.id.leopard_edit_id, "110101199003070011");
        d.findViewById(R.id.leopard_identity_ok).performClick();
        assertFalse(d.isShowing());
        assertTrue(sent().contains("UnitySendMessage GameManager.onShowAlert(1)"));
    }

    @Test
    public void identityDialogCancelSendsNothing() {
        game.ShowAlert("");
        AlertDialog d = shown();
        // Cancel closes the dialog and sends no onShowAlert at all.
        d.findViewById(R.id.leopard_identity_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(sent().contains("onShowAlert"));
    }

    @Test
    public void leopardUidIsKept() {
        // The UID is not empty, and a second call returns the same one.
        String uid = game.GetLeopardUID();
        assertFalse(uid.isEmpty());
        assertEquals(uid, game.GetLeopardUID());
    }

    @Test
    public void nickNameIsCutToFiveAndSentTrimmed() {
        // The given nickname is cut to five characters in the field, so "abcdefg" becomes "abcde".
        // Empty or all-space text is refused with a toast, and the dialog stays open.
        game.GetNickName("abcdefg");
        AlertDialog d = shown();
        EditText name = d.findViewById(R.id.leopard_edit_name);
        assertEquals("abcde", name.getText().toString());
        name.setText("");
        d.findViewById(R.id.leopard_identity_ok).performClick();
        assertEquals("请输入正确的昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        name.setText("   ");
        d.findViewById(R.id.leopard_identity_ok).performClick();
        assertTrue(d.isShowing());

        // "ab c " is sent as "ab c": the ends are trimmed and the inner space is kept.
        name.setText("ab c ");
        d.findViewById(R.id.leopard_identity_ok).performClick();
        assertFalse(d.isShowing());
        assertTrue(sent().contains("UnitySendMessage GameManager.onGetNickName(ab c)"));
    }

    @Test
    public void nickNameCancelSendsEmpty() {
        game.GetNickName("abc");
        // Cancel still answers, but with an empty nickname.
        shown().findViewById(R.id.leopard_identity_cancel).performClick();
        assertTrue(sent().contains("UnitySendMessage GameManager.onGetNickName()"));
    }

    /** Umeng's analytics as the app calls it, with the events it is given. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * The list is static, so it keeps events across tests; the test clears it before the call
         * it checks.
         */
        static final List<Map<String, Object>> events = new ArrayList<>();

        @Implementation
        protected static void onEventObject(Context context, String id, Map<String, Object> event) {
            events.add(event);
        }
    }

    /**
     * instrumentedPackages makes Robolectric send calls on MobclickAgent through this shadow.
     */
    @Test
    @Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
    public void shownAdIsReportedToUmeng() {
        game.InitUmeng();
        game.GetAdData();
        // Clearing after InitUmeng and GetAdData counts only ShowSplash's events: exactly one,
        // with ad_unit_id and ad_network_rit_id both equal to the splash slot id.
        ShadowMobclickAgent.events.clear();
        game.ShowSplash();
        assertTrue(sent().contains("GameManager.onShowSplash(MBSplash:OnShow)"));
        assertEquals(1, ShadowMobclickAgent.events.size());
        assertEquals("887100001", ShadowMobclickAgent.events.get(0).get("ad_unit_id"));
        assertEquals("887100001", ShadowMobclickAgent.events.get(0).get("ad_network_rit_id"));
    }
}
