/*
 * A two-button dialog that cannot be cancelled. It shows a SpannableString with tappable links,
 * reports which button was pressed to an FXCallback, and dismisses itself after either. The
 * constructor inflates the layout, then binds views, fills text and wires clicks in that order.
 * One class serves both the agreement prompt and the refusal warning, chosen by isAgreementDialog.
 */
package com.calvevia.xieyi;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.sdk.R;

public class FXAlertDialog extends Dialog {
    private Context context;
    private Button btn_cancel, btn_ok;
    private TextView tv_content, tv_title;
    private FXCallback fxCallback;
    private SpannableString ss;
    private boolean isAgreementDialog;

    public FXAlertDialog(Context context,  SpannableString ss, boolean isAgreementDialog) {
        super(context, R.style.Theme_CustomDialog);
        // With cancel off, back presses and outside taps do nothing, so only the two buttons close
        // the dialog.
        setCancelable(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llparams.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(context).inflate(R.layout.sh_dialog_content, null, false);
        setContentView(view, llparams);
        this.context = context;
        this.ss = ss;
        this.isAgreementDialog = isAgreementDialog;
        // initView must run first, since initData and initEvent use the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initData(){
        // The false case (the refusal dialog) relabels the dialog as a warning; the agreement
        // dialog passes true, so the layout texts show.
        if (!isAgreementDialog){
            tv_title.setText("温馨提示");
            btn_cancel.setText("取消授权");
            btn_ok.setText("我再想想");
        }
        tv_content.setText(ss);
        // Makes the clickable spans inside ss respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initEvent() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before a button can be pressed, since fxCallback is
                // used here without a null check. OK reports true and cancel reports false,
                // whatever labels initData gave them.
                fxCallback.onResult(true);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fxCallback.onResult(false);
                dismiss();
            }
        });
    }

    private void initView() {
        btn_ok=findViewById(R.id.fx_btn_realname_ok);
        btn_cancel=findViewById(R.id.fx_btn_realname_next); 
        tv_content=findViewById(R.id.fx_tv_new_rule);
        tv_title=findViewById(R.id.fx_id_real_tip);
    }

    public void setListener(FXCallback fxCallback) {
        this.fxCallback = fxCallback;
    }

    
}
