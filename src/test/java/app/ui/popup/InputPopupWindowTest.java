/*
 * Robolectric tests of InputPopupWindow: each test shows the popup with a preset text and a tag,
 * drives its views, then checks what the callback recorded and whether the popup is still shown.
 */
package app.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.hy.trading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputPopupWindowTest {
    private final List<String> confirmed = new ArrayList<>();
    private InputPopupWindow popup;

    @Before
    public void showPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        popup = new InputPopupWindow(activity);
        // The callback records each confirm as "tag=text", so one list shows both values and how
        // many calls were made.
        popup.setCallback((tag, text) -> confirmed.add(tag + "=" + text));
        popup.showInput("draft", "nickname");
        // Runs main-looper tasks due within the next 150 ms before the popup is asserted as shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(popup.isShowing());
    }

    private EditText input() {
        return popup.getContentView().findViewById(R.id.inputEt);
    }

    @Test
    public void okReportsTrimmedTextUnderTheTag() {
        // The first argument of showInput is the preset text; the second, "nickname", is the tag
        // reported back.
        assertEquals("draft", input().getText().toString());
        input().setText("  new name ");
        popup.getContentView().findViewById(R.id.okTv).performClick();
        assertEquals(List.of("nickname=new name"), confirmed);
        assertFalse(popup.isShowing());
        // After a confirm the field is expected to be cleared, so the next showing starts empty.
        assertEquals("", input().getText().toString());
    }

    @Test
    public void blankTextClosesWithoutCallback() {
        // Whitespace-only text trims to empty, which must close the popup without a callback.
        input().setText("   ");
        popup.getContentView().findViewById(R.id.okTv).performClick();
        assertTrue(confirmed.isEmpty());
        assertFalse(popup.isShowing());
    }

    @Test
    public void tapAboveTheBarClosesWithoutCallback() {
        // A click on placeView must dismiss the popup without reporting anything.
        popup.getContentView().findViewById(R.id.placeView).performClick();
        assertTrue(confirmed.isEmpty());
        assertFalse(popup.isShowing());
    }
}
