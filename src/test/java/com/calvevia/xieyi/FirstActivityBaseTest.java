/*
 * Walks through the agreement dialog that FirstActivityBase shows on launch: consent, the refusal
 * prompt, going back to consent, agreeing, and cancelling. Launcher counts jumpMain calls so a
 * test can see when the user is let through. Agreeing stores "1" under GAME_SIGN in the
 * calvevia_file preferences, and with that flag set a later launch skips the dialog.
 */
package com.calvevia.xieyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calvevia.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityBaseTest {

    public static class Launcher extends FirstActivityBase {
        int jumps;

        @Override
        public void jumpMain() {
            jumps++;
        }
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button on the newest dialog and then returns the newest dialog, which is the new
     * one whenever the click opened a replacement.
     */
    private static Dialog click(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void refuseThinkAgainAgreeThenLaterStartSkipsTheGate() {
        Launcher a = Robolectric.setupActivity(Launcher.class);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", text(tip, R.id.fx_id_real_tip));
        assertEquals("同意", text(tip, R.id.fx_btn_realname_ok));
        TextView content = tip.findViewById(R.id.fx_tv_new_rule);
        assertTrue(content.getText().toString().contains("《儿童隐私保护指引》和《渠道用户协议》"));
        // The agreement text carries four links. Clicking the second one starts an activity whose
        // data is the privacy page URL.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        links[1].onClick(content);
        assertEquals("https://agreement.example/privacy.html",
                shadowOf(a).getNextStartedActivity().getData().toString());

        Dialog refusal = click(R.id.fx_btn_realname_next);
        assertEquals("温馨提示", text(refusal, R.id.fx_id_real_tip));
        assertEquals("我再想想", text(refusal, R.id.fx_btn_realname_ok));
        assertEquals("取消授权", text(refusal, R.id.fx_btn_realname_next));
        assertTrue(text(refusal, R.id.fx_tv_new_rule).startsWith("您需要同意《用户协议》"));

        Dialog again = click(R.id.fx_btn_realname_ok);
        assertEquals("用户协议与隐私政策", text(again, R.id.fx_id_real_tip));
        // Going back to the consent dialog is not agreement. Only the OK click that follows calls
        // jumpMain and stores the flag.
        assertEquals(0, a.jumps);
        click(R.id.fx_btn_realname_ok);
        assertEquals(1, a.jumps);
        assertEquals("1", a.getSharedPreferences("calvevia_file", 0).getString(FirstActivityBase.GAME_SIGN, null));

        Launcher later = Robolectric.setupActivity(Launcher.class);
        assertEquals(1, later.jumps);
        // Because the flag is stored, the second launch calls jumpMain during setup and opens no
        // dialog, so the newest dialog is still the first launcher's.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelAuthorisationFinishes() {
        Launcher a = Robolectric.setupActivity(Launcher.class);
        // The first click opens the refusal prompt, and the second presses its cancel button,
        // which finishes the activity without storing agreement.
        click(R.id.fx_btn_realname_next);
        click(R.id.fx_btn_realname_next);
        assertTrue(a.isFinishing());
        assertEquals(0, a.jumps);
        assertFalse(a.checkHasAgreeEnter());
    }
}
