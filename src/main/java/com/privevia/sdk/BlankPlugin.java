/*
 * Adapts the channel PluginProtocol onto TYRSDK. initActivity stores the activity in a static
 * field, forwards onCreate and registers one global TYRSDKListener. That listener turns TYRSDK's
 * numeric codes into results on ChannelSdkManager and ChannelListenerContainer. login, pay and
 * uploadRole only build and send SDK requests, and the init, login and pay outcomes arrive later
 * through the listener, not as return values. The static uid and token are filled by the
 * login-success callback and read back by getLoginData. initActivity must run first: login checks
 * for it, and onExit and the callbacks use the static activity it sets.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calvevia.sdk.callback.ChannelListener;
import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.plugin.PluginProtocol;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BlankPlugin implements PluginProtocol {
    private static String TAG = "manBaSdkEnginePlugin";
    private static JSONObject json;

    /**
     * Null until onLoginChange reports code 2, so getLoginData returns no credentials before a
     * successful login.
     */
    public static String uid;
    public static String token;
    /**
     * Set by initActivity and shared by the exit flow and by every listener callback that shows a
     * toast.
     */
    public static Activity activity;

    /**
     * Cached by uploadRole; gameRoleGrade and level are both read from the same "level" key.
     */
    private String gameRoleId;
    private String gameRoleName;
    private String gameRoleGrade;
    private String roleServiceID;
    private String roleServiceName;
    private String level;

    /**
     * Set as soon as initActivity runs, before TYRSDK reports whether init succeeded, and never
     * cleared; login uses it to decide whether to call the SDK.
     */
    private boolean isInit;

    @Override
    public void initApplication(Context context) {
        return;
    }

    @Override
    public void initActivity(Context context) {
        // The cast throws ClassCastException if the plugin is initialised with a non-Activity
        // context.
        activity = (Activity) context;
        isInit = true;
        // onCreate is forwarded before initSDK so the SDK has its activity before TYRInit
        // registers the listener.
        TYRSDK.getInstance().onCreate(activity);// 初始化的时候调用

        initSDK();
    }

    @Override
    public void onExit(final ExitListener exitListener) {
        //退出动作要在initSDK()调用结束后才能调用。否则初始化没有完成，监听器没有初始化
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // A synthetic back-key event is handed to TYRSDK, which chooses the exit path:
        // onChannelExcit when the channel owns the exit, onGameExcit when the game must confirm
        // it.
        TYRSDK.getInstance().onKeyDown(activity, keyEvent.getKeyCode(), keyEvent, new ITYRBackCallBack() {
            @Override
            public void onChannelExcit() {
                // Channel-owned exit: finishes the activity and terminates the process at once,
                // without any confirmation.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onGameExcit() {
                // Game-owned exit: the confirm button only finishes the activity and the process
                // is not killed; cancel just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("确定要退出吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public boolean isLogined() {
        // Always reports logged in, whatever the SDK's actual login state is.
        return true;
    }

    @Override
    public void splashAction(Context context) {
        return;
    }

    @Override
    public void login(Context context) {
        // Before initActivity, no SDK call is made and code 2 is reported immediately, the same
        // code the listener sends for a failed login.
        if(isInit) {
            TYRSDK.getInstance().login(); // 调用登录方法
        } else {
            ChannelSdkManager.getInstance().onChannelLogined(2, "virtual channel login success", null);
        }
    }

    @Override
    public void logout() {
        TYRSDK.getInstance().setGameLogOut(null);   // 注销账号
        // LOGOUT is reported straight away, without waiting for any SDK callback.
        ChannelListenerContainer.getInstance().onResult(ChannelListener.LOGOUT,"logout",null);
    }

    @Override
    public void pay(JSONObject json) throws JSONException {
        this.json = json;
        try {
            // A missing key makes JSONObject.get throw; the catch below reports the pay as failed.
            String roleId = json.get("role_id").toString(); //游戏角色的id
            String roleName = json.get("role_name").toString(); //游戏角色名称
            String serverId = json.get("server_id").toString(); //服务器标示
            String serverName = json.get("server_name").toString(); //服务器名称
            String product_id = json.get("product_id").toString(); //商品id
            String product_name = json.get("product_name").toString(); //商品名称
            String amount = json.get("amount").toString();// 商品金额
            String extend = json.get("extend").toString();// 自定义数据
            String order = json.get("order").toString();
            // Only the listed fields come from the game's JSON; buy count, coin count, role level
            // and VIP are fixed at 1, and the product description reuses the product name.
            TYRPayGameParams params = new TYRPayGameParams();
            params.setRoleid(roleId);
            params.setCporder_sn(order);
            // amount is parsed as a double from its string form, e.g. "6" gives 6.0. A non-numeric
            // value aborts the payment, reported as failed.
            params.setAmount(Double.parseDouble(amount));
            params.setProduct_name(product_name);
            params.setBuyNum(1);
            params.setCoinNum("1");
            params.setProduct_id(product_id);
            params.setProduct_des(product_name);
            params.setRoleLevel("1");
            params.setRolename(roleName);
            params.setServerId(serverId);
            params.setServerName(serverName);
            params.setVip("1");
            params.setAttach(extend);
            // The outcome arrives through onPayResult. Because the catch takes every Exception, a
            // JSONException from a missing key never reaches the caller.
            TYRSDK.getInstance().pay(params);
        }catch (Exception e){
            e.printStackTrace();
            // Code 2 is the failure code, matching what onPayResult sends for SDK code 5.
            ChannelSdkManager.getInstance().onChannelPay(2, "pay failed", null);
        }

    }

    @Override
    public void uploadRole(Map map) {
        // A missing key becomes "" and a missing "vip" becomes "1". A present value that is not a
        // String throws ClassCastException, which nothing here catches.
        gameRoleId = (map.get("role_id") == null) ? "" : (String) map.get("role_id");
        gameRoleName = (map.get("role_name") == null) ? "" : (String) map.get("role_name");
        gameRoleGrade = (map.get("level") == null) ? "" : (String) map.get("level");
        roleServiceID = (map.get("server_id") == null) ? "" : (String) map.get("server_id");
        roleServiceName = (map.get("server_name") == null) ? "" : (String) map.get("server_name");
        String uploadType = (map.get("type") == null) ? "" : (String) map.get("type");
        level = (map.get("level") == null) ? "" : (String) map.get("level");
        String vipLevel = (map.get("vip")==null)?"1":(String)map.get("vip");
        Log.d("map", "type=" + uploadType);
        // "create", "upgrade" and "start" map to CREATE_ROLE, UPGRADE and JOIN_SERVER with
        // otherwise identical payloads. Any other type, including "" when the key is absent, sends
        // nothing.
        if (uploadType.equals("create")) {
            TYRUploadInfo build = new TYRUploadInfo();
            build.setRoleid(gameRoleId);
            build.setRolename(gameRoleName);
            build.setRolelevel(level);
            build.setZoneid(roleServiceID);
            build.setZonename(roleServiceName);
            build.setBalance("1");
            build.setVip(vipLevel);
            build.setPartyname("无帮派");
            build.setAttach("原始数据");
            build.setType(UserUploadType.CREATE_ROLE);
            TYRSDK.getInstance().reportedRoleInfo(build);
        }
        if (uploadType.equals("upgrade")) {
            Log.d("uploadRole", "upgrade");
            // Logs every map entry for debugging; the keys are assumed to be Strings.
            for(String key : (Set<String>)map.keySet()){
                Log.d("uploadRole map",key+":"+map.get(key));
            }
            TYRUploadInfo build = new TYRUploadInfo();
            build.setRoleid(gameRoleId);
            build.setRolename(gameRoleName);
            build.setRolelevel(level);
            build.setZoneid(roleServiceID);
            build.setZonename(roleServiceName);
            build.setBalance("1");
            build.setVip(vipLevel);
            build.setPartyname("无帮派");
            build.setAttach("原始数据");
            build.setType(UserUploadType.UPGRADE);
            TYRSDK.getInstance().reportedRoleInfo(build);


        }

        if (uploadType.equals("start")) {
            TYRUploadInfo build = new TYRUploadInfo();
            build.setRoleid(gameRoleId);
            build.setRolename(gameRoleName);
            build.setRolelevel(level);
            build.setZoneid(roleServiceID);
            build.setZonename(roleServiceName);
            build.setBalance("1");
            build.setVip(vipLevel);
            build.setPartyname("无帮派");
            build.setAttach("原始数据");
            build.setType(UserUploadType.JOIN_SERVER);
            TYRSDK.getInstance().reportedRoleInfo(build);

        }


    }

    @Override
    public void ownLogined(JSONObject json) {
        return;
    }

    @Override
    public JSONObject getLoginData() {
        // Android's JSONObject.put with a null value removes the key, so before login this returns
        // an empty object; it returns null only if put throws.
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
    @Override
    public JSONObject getPayData() {
        // No payment data is kept here, so callers always get null.
        return null;
    }

    @Override
    public void loginDataCallback(JSONObject json) {
        return;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // If the channel config lookup throws JSONException, the map is returned empty instead
            // of failing.
            map.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // Same channel_sdk_version lookup as getLoginExt, with the same empty-map result on
            // JSONException.
            map.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void passPayInfo(Map map) {
        return;
    }

    @Override
    public void accountSwitch(Context context) {
        // Reports SWITCH_ACCOUNT immediately without calling TYRSDK.
        ChannelListenerContainer.getInstance().onResult(ChannelListener.SWITCH_ACCOUNT, "logout switch", null);
    }

    @Override
    public void onDestory(Context context) {
        return;
    }

    /**
     * Short toast used by the listener to show init and login failures to the player.
     */
    private static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the single TYRSDKListener for the whole session. Each callback maps TYRSDK's codes
     * to the channel manager's codes, where 1 means success, 2 failure, 3 cancel and 5 unknown.
     * Codes not listed in a switch are logged but not reported.
     */
    private void initSDK() {
        /*
        这里的参数TYRSDKListener是全局的回调，用来监听SDK调用过程中的状态变更
        初始化后登录
        玩家付费成功回调
        游戏角色退出登录回调
         */
        TYRSDK.getInstance().TYRInit(activity, new TYRSDKListener() {
            @Override
            public void onInitChange(int code, String msg) {//初始化回调
                Log.i(TAG, "onInitChange code : " + code + "       msg : " + msg);
                // Code 0 shows the SDK's message and reports init failed; code 1 reports success.
                switch (code) {
                    case 0://初始化失败
                        show(activity, msg);
                        ChannelSdkManager.getInstance().onChannelInit(false);
                        break;
                    case 1://初始化成功
                        ChannelSdkManager.getInstance().onChannelInit(true);
                        break;

                }
            }

            @Override
            public void onLoginChange(int code, TYRLoginBean bean) {//登录回调
                Log.i(TAG, "onLoginChange  code : " + code);
                switch (code) {
                    case 2://登录成功
                        // uid and token are stored before success is reported, so a caller reading
                        // getLoginData during that notification already sees them.
                        uid = bean.getsID();
                        token = bean.getToken();
                        ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
                        break;
                    case 3://登录失败
                        ChannelSdkManager.getInstance().onChannelLogined(2, "login Failure", null);
                        show(activity, "登录失败");
                        break;
                }
            }
            /*
            支付结果回调
             */
            @Override
            public void onPayResult(int code, TYRPayBean tyrPayBean) {
                Log.i(TAG, "onPayResult  TYRCode : " + code + "     tyrPayBean :   " + (tyrPayBean == null ? null : tyrPayBean.getMsg()));
                if (tyrPayBean != null) {
                    String info = tyrPayBean.getPayID() + "          " + tyrPayBean.getMoney();
                }
                // Pay codes are translated as 4 to 1 (success), 5 to 2 (failed), 6 to 3
                // (cancelled) and 7 to 5 (unknown).
                switch (code) {
                    case 4: //支付成功
                        ChannelSdkManager.getInstance().onChannelPay(1, "pay success", null);
                        break;
                    case 5: //支付失败
                        String msg = tyrPayBean == null ? null : tyrPayBean.getMsg();
                        ChannelSdkManager.getInstance().onChannelPay(2 , "pay failed", null);
                        break;
                    case 6: //支付取消
                        ChannelSdkManager.getInstance().onChannelPay(3 ,"pay cancel",null);
                        break;
                    case 7: //未知结果
                        ChannelSdkManager.getInstance().onChannelPay(5 ,"pay nuknown ",null);
                        break;
                }

            }

            @Override
            public void onLogout() {//游戏调取注销账号时的回调
                // An SDK-side logout is reported to the channel listener as LOGOUT.
                ChannelListenerContainer.getInstance().onResult(ChannelListener.LOGOUT, "LOGOUT SUCCESS", null);

            }

            @Override
            public void onSwitchAccount(TYRLoginBean tyrLoginBean) {
                // Whether or not the switch returned a login bean, LOGOUT is reported, so the
                // caller handles every account switch as a logout.
                if (tyrLoginBean != null) {//切换账号成功
                    ChannelListenerContainer.getInstance().onResult(ChannelListener.LOGOUT, "LOGOUT SUCCESS", null);
                } else {//切换账号失败
                   ChannelListenerContainer.getInstance().onResult(ChannelListener.LOGOUT, "LOGOUT SUCCESS", null);
                }
            }

        });
    }
}
