/*
 * Launcher activity base that holds the game back until the user accepts the agreements. onCreate
 * asks AgreementUtil whether the check applies; if not, the subclass's jumpMain runs at once.
 * Otherwise CheckEnterGame loads the link URLs and either enters directly on a stored consent flag
 * or shows the agreement dialog. Refusing leads to a warning dialog that can return to the
 * agreement or close the activity, so the loop ends only on consent or on finish.
 */
package com.calvevia.xieyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;

import com.calvevia.xieyi.utils.AgreementUtil;
import com.calvevia.xieyi.utils.SpanUtils;

public abstract class FirstActivityBase extends Activity {
    public static String GAME_SIGN = "ProtectionAgreement";

    private String privacy_url = "";
    private String user_url = "";
    private String children_url = "";
    private String channel_url = "";
    private int url_type;
    private AlertDialog dialog;
    /**
     * 跳转主页
     */
    public abstract void jumpMain();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task closes at once, without dialogs or
        // jumpMain.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if(AgreementUtil.getInstance().openAgreement(this)){
            CheckEnterGame();
        }else {
            // When AgreementUtil reports no agreement is needed, the stored flag is never read.
            jumpMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    private void showDontAgreeDialog() {
        SpannableString ss = SpanUtils.getNotAgree(this, url_type, user_url, privacy_url, children_url, channel_url);
        // Shown after a refusal with the warning labels; OK goes back to the agreement, cancel
        // closes the activity.
        FXAlertDialog ad = new FXAlertDialog(this, ss, false);
        ad.setListener(new FXCallback() {
            @Override
            public void onResult(boolean isAgree) {
                if (isAgree) {
                    // Reopens the agreement with a new dialog; the user can cycle between the two
                    // dialogs any number of times.
                    showDialogTipUserProtectionAgreement();
                }else {
                    finish();
                }
            }
        });
        ad.show();
    }

    private void showDialogTipUserProtectionAgreement() {
        SpannableString ss = SpanUtils.getTipSpan(this, url_type, user_url, privacy_url, children_url, channel_url);
        FXAlertDialog ad = new FXAlertDialog(this, ss, true);
        ad.setListener(new FXCallback() {
            @Override
            public void onResult(boolean isAgree) {
                if (isAgree) {
                    // Consent is stored as "1" under GAME_SIGN in the shared "calvevia_file"
                    // preferences.
                    SharedPreferences sp = getSharedPreferences("calvevia_file", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor= sp.edit();
                    editor.putString(GAME_SIGN,"1");
                    editor.apply();
                    jumpMain();
                }else {
                    showDontAgreeDialog();
                }
            }
        });
        ad.show();
    }

    /**
     * 检查游戏是否同意用户隐私
     * 是否通过验证，没同意的弹框提示同意，同意才让进游戏
     */
    public void CheckEnterGame(){
        // These fields feed the span text of both dialogs, so they must be loaded before either
        // dialog is shown.
        privacy_url = AgreementUtil.getInstance().getPrivacy_url();
        user_url = AgreementUtil.getInstance().getUser_url();
        children_url = AgreementUtil.getInstance().getChildren_url();
        channel_url = AgreementUtil.getInstance().getChannel_url();
        url_type = AgreementUtil.getInstance().getType();
        if(checkHasAgreeEnter()){
            jumpMain();
        }else{
            showDialogTipUserProtectionAgreement();
        }

    }

    /**
     * 程序是否有同意条例标志
     * @return true=同意条例
     */
    public Boolean checkHasAgreeEnter(){
        SharedPreferences sp = getSharedPreferences("calvevia_file", Context.MODE_PRIVATE);
        // A missing flag reads as "0"; any other stored value, not only "1", counts as agreed.
        String sign = sp.getString(GAME_SIGN, "0");
        if(sign.equals("0")){
            return false;
        }else{
            return true;
        }
    }


}
