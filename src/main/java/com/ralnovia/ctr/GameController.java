/*
 * Bridges Unity script calls to Android and to the app's other centers. Its public methods forward
 * to AdController, WXCenter, ALICenter, MarketCenter, TBCenter or MBCenter, read package or
 * manifest data and return it, or start asynchronous work. The answers to that work go back as
 * UnitySendMessage calls to the object named in unityObjectName, so Init has to run first. Toasts,
 * the browser launch, the alert and the nickname dialog are posted to the UI thread of the
 * activity that UnityPlayer.currentActivity holds at call time.
 */
package com.ralnovia.ctr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnovia.Leopard.CommonUtil;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.mbad.MBCenter;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fm.gq.permissioncheck.PCM;
import com.fmsd.ad.toutiao.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

import io.github.noodle1983.Boostrap;

import java.util.List;

public class GameController {
    /**
     * Name of the Unity object that receives every UnitySendMessage sent from this class; it stays
     * empty until Init sets it, and because it is static all GameController instances share it.
     */
    public static String unityObjectName = "";

    public void Init(String unityObjectName) {
        GameController.unityObjectName = unityObjectName;
    }

    public void OpenToast(final String message) {
        final Activity a = UnityPlayer.currentActivity;
        // Runs on the UI thread so that callers on Unity's own thread can use it.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void OpenBrowser(final String url) {
        final Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no installed app handles the parsed URI, startActivity throws here on the UI
                // thread, because nothing catches it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                a.startActivity(intent);
            }
        });
    }

    public String GetUmengChannel() {
        ApplicationInfo applicationInfo = null;
        String value = "";
        Activity a = UnityPlayer.currentActivity;
        try {
            applicationInfo = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key, so the result can be null rather
            // than ""; "" comes back only when the package lookup throws.
            value = applicationInfo.metaData.getString("UMENG_CHANNEL");
            Log.i("unity", String.valueOf(value));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String GetVersion() {
        Activity a = UnityPlayer.currentActivity;
        // Returned only if the package lookup throws.
        String ver = "1.0.0";
        try {
            PackageInfo appInfo = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
            ver = appInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    public int GetVersionCode() {
        Activity a = UnityPlayer.currentActivity;
        // Returned only if the package lookup throws.
        int ver = 100;
        try {
            PackageInfo appInfo = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
            ver = appInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    public String GetWXID() {
        Activity a = UnityPlayer.currentActivity;
        String wx_id = "";
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = a.getPackageManager().getApplicationInfo(a.getPackageName(),
                    PackageManager.GET_META_DATA);
            // replace drops every "ID" substring, so "ID12ab" becomes "12ab"; if the WX_APPID key
            // is missing, getString returns null and the NullPointerException from replace reaches
            // the caller.
            wx_id = applicationInfo.metaData.getString("WX_APPID").replace("ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return wx_id;
    }

    public boolean IsInstallApp(String packageName) {
        PackageManager manager = UnityPlayer.currentActivity.getPackageManager();
        // Scans the installed-package list for an exact, case-sensitive match; a null packageName
        // throws on equals once the list has any entries.
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if(pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo packageInfo = pkgList.get(i);
                if(packageName.equals(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void GetWxRespone(BaseResp resp) {
        WXCenter.getInstance().respone(resp);
    }

    public void GetOAID() {
        // The isZh flag is ignored, and the id the listener receives is forwarded unchanged as
        // onGetOAID.
        UMeng.getInstance().getOAID(new UMeng.OnOaidListener(){
            @Override
            public void onGetOaid(boolean isZh, String id) {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", id);
            }
        });
    }

    public void GetOAID_OLD() {
        // InitSdk both returns a status code and may answer later through OnSupport, so onGetOAID
        // can arrive by either path.
        int r = MdidSdkHelper.InitSdk(UnityPlayer.currentActivity, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // The id is sent only when the device is supported and both the supplier and its
                // OAID are non-null; any other case sends "none".
                if (idSupplier != null && isSupport && idSupplier.getOAID() != null) {
                    Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID",
                            idSupplier.getOAID());
                } else {
                    Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
                }
            }
        });
        // 1008614 leaves the answer to the callback; every other code reports "none"
        if (r == 1008612) {
            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
        } else if (r == 1008613) {
            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
        } else if (r == 1008611) {
            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
        } else if (r != 1008614) {
            if (r == 1008615) {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
            } else if (r == 1008610) {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
            } else {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
            }
        }
    }

    public void InitUmeng() {
        // initParas runs before AppIDCenter.init, whose listener fires synchronously inside init,
        // so getParas is requested before UMeng.init below is reached.
        UMeng.getInstance().initParas();

        AppIDCenter.init(UnityPlayer.currentActivity.getApplication(),
                (boolean result) ->{
                    // The init result flag is not read; the answer is forwarded as onInitUmeng
                    // only when it is "1", "0" or "retry", and any other string sends nothing.
                    UMeng.getInstance().getParas((String str) -> {
                        if (str.equals("1")) {
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onInitUmeng","1");
                        } else if(str.equals("0")) {
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onInitUmeng","0");
                        } else if (str.equals("retry")) {
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onInitUmeng","retry");
                        }
                    });
                });
        UMeng.getInstance().init();

        // TBCenter.init returns quietly when the trade SDK classes are absent.
        TBCenter.init();
    }

    public String GetUmengParas(String key) {
        return UMeng.getInstance().getConfigValue(key);
    }

    public void GetAdData() {
        AdController.getInstance().GetData(unityObjectName);
    }

    public String RetryAdData() {
        return AdController.getInstance().RetryData();
    }

    public void ShowPrivacy() {
        // onPass reports "1"; onClose sends "0" and then finishes the current activity.
        PCM.lunchPC(UnityPlayer.currentActivity.getApplication(), 2, 1, new PCM.Result() {
            @Override
            public void onPass() {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onShowPrivacy", "1");
            }

            @Override
            public void onClose() {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onShowPrivacy", "0");
                UnityPlayer.currentActivity.finish();
            }
        });
    }

    public void OpenFeedBack(String key) {
        WXCenter.getInstance().openFeedBack(key);
    }

    public void Login(String key) {
        WXCenter.getInstance().login(key);
    }

    public void Logoff() {
        // Logging off here only finishes the current Unity activity.
        UnityPlayer.currentActivity.finish();
    }

    public void Pay(String price, String orderid, String name, String openid, String pay_type) {
        // Only the exact string "wx" goes to WXCenter along with pay_type; any other openid, even
        // "WX", goes to ALICenter, which takes no pay_type, and a null openid throws.
        if(openid.equals("wx")) {
            WXCenter.getInstance().pay(price,orderid,name, pay_type);
        } else {
            ALICenter.getInstance().pay(price,orderid,name);
        }
    }

    public void ShowSplash() {
        AdController.getInstance().showSplash();
    }

    public void InitReSplash() {
        AdController.getInstance().initReSplash();
    }

    public void ShowReSplash() {
        AdController.getInstance().showReSplash();
    }

    public void ShowBanner(String hide) {
        AdController.getInstance().showBanner(hide);
    }

    public void HideBanner(boolean hide) {
        AdController.getInstance().destroyBanner();
    }

    public void DestroyBanner() {
        AdController.getInstance().destroyBanner();
    }

    public void InitInter() {
        AdController.getInstance().initInter();
    }

    public void ShowInter() {
        AdController.getInstance().showInter();
    }

    public void InitNative() {
        AdController.getInstance().initNative();
    }

    public void ShowNative() {
        AdController.getInstance().showNative();
    }

    public void CloseNative() {
        AdController.getInstance().closeNative();
    }

    public void MuteNative(boolean mute) {
        // The mute flag is always updated, but muting happens only when mute is true.
        MBCenter.setMuteNative(mute);
        if(mute) {
            AdController.getInstance().muteNative();
        }
    }

    public boolean IsVideoReady() {
        return AdController.getInstance().isVideoReady();
    }

    public void InitVideo() {
        AdController.getInstance().initVideo();
    }

    public void ShowVideo() {
        AdController.getInstance().showVideo();
    }

    public boolean IsFullVideoReady() {
        return AdController.getInstance().isFullVideoReady();
    }

    public void InitFullVideo() {
        AdController.getInstance().initFullVideo();
    }


    public void ClearADS() {
        AdController.getInstance().clearADS();
    }

    public void RecoverADS() {
        AdController.getInstance().recoverADS();
    }

    public void ShowAlert(String info) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When MarketCenter.IsSDKAlert is true, its dialog's result string is passed
                // through; otherwise the LeopardFeedback identity dialog is shown, only a true
                // answer sends "1", and a false answer sends no message at all.
                if (MarketCenter.IsSDKAlert())
                {
                    MarketCenter.ShowAlert(UnityPlayer.currentActivity, new MarketCenter.MCCallBack() {
                        @Override
                        public void result(String info) {
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onShowAlert", info);
                        }
                    });
                } else {
                    LeopardFeedback.popIdentityDialog(UnityPlayer.currentActivity, b -> {
                        if (b) {
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onShowAlert", "1");
                        }
                    });
                }
            }
        });
    }

    public String GetLeopardUID() {
        String result = CommonUtil.getUID(UnityPlayer.currentActivity);
        // A null UID is mapped to "", so Unity always receives a string.
        if(result == null) {
            result = "";
        }
        return result;
    }

    public void GetPermission() {
        MBCenter.getPermission();
    }

    public void ShowMarketExit() {
        MarketCenter.ShowExit(UnityPlayer.currentActivity, new MarketCenter.MCCallBack() {
            @Override
            public void result(String info) {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onShowMarketExit", info);
            }
        });
    }

    public void RestartAPP() {
        // A worker thread fetches the launch intent, starts it with FLAG_ACTIVITY_CLEAR_TOP and
        // then kills this process, while the calling thread finishes the current activity at once.
        // The start comes before killProcess so the relaunch is requested before the process ends.
        new Thread() {
            @Override
            public void run() {
                Context context = UnityPlayer.currentActivity.getApplicationContext();

                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        UnityPlayer.currentActivity.finish();
    }

    public boolean IsHotfix() {
        // Reports the Boostrap.isInit flag as it stands when called.
        return Boostrap.isInit;
    }

    public void OpenTB() {
        TBCenter.Open();
    }

    public void GetNickName(String oldName) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Context context = UnityPlayer.currentActivity;
                final AlertDialog nameDialog = new AlertDialog.Builder(context).create();
                // Neither a touch outside nor the back key dismisses the dialog, so it closes only
                // through its OK or Cancel button.
                nameDialog.setCanceledOnTouchOutside(false);
                nameDialog.setCancelable(false);
                final View v = View.inflate(context, R.layout.name_dialog, null);
                nameDialog.setView(v);
                nameDialog.show();
                final EditText nameEditText = v.findViewById(R.id.leopard_edit_name);

                InputFilter spaceFilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Drops a space only when it arrives on its own, as when typed; a pasted
                        // run such as "a b" is left whole because source then holds more than one
                        // character, and returning null keeps the input unchanged.
                        if (" ".equals(source)) {
                            return "";
                        }
                        return null;
                    }
                };
                // Filters run in array order, so a lone space is dropped before the 5-character
                // cap applies.
                InputFilter lengthFilter = new InputFilter.LengthFilter(5);
                InputFilter[] filters = {spaceFilter, lengthFilter};
                nameEditText.setFilters(filters);
                // setText passes through the filters set above, so an oldName of "abcdefg" shows
                // as "abcde".
                nameEditText.setText(oldName);

                Button ok = v.findViewById(R.id.leopard_identity_ok);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A name of spaces alone counts as empty, as the value sent is trimmed.
                        if (nameEditText.getText().toString().trim().equals("")) {
                            Toast.makeText(context, "请输入正确的昵称", Toast.LENGTH_SHORT).show();
                        } else {
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetNickName",
                                    nameEditText.getText().toString().trim());
                            nameDialog.dismiss();
                        }
                    }
                });

                Button cancel = v.findViewById(R.id.leopard_identity_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel sends an empty string, which OK never sends, so Unity can tell a
                        // cancel from a chosen name.
                        Unity.getInstance().UnitySendMessage(unityObjectName, "onGetNickName",
                                "");
                        nameDialog.dismiss();
                    }
                });

            }
        });
    }
}
