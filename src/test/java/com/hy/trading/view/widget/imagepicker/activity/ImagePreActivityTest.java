/*
 * Drives ImagePreActivity under Robolectric against singleton state. setUp fills MediaRepository
 * with three small cache files and resets ImageSelector. Each test then opens the activity at a
 * pager position through the "imagePosition" extra and reads its views: the page title and play
 * button as the pager moves, the selection toggle with its limit, the confirm and back results,
 * and the viewer intent from the play button. The repository and selector are singletons, so setUp
 * must run before each test to stop one test's state from leaking into the next.
 */
package com.hy.trading.view.widget.imagepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hy.trading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.ui.widget.picker.media.data.MediaRepository;
import app.core.ui.widget.picker.media.model.MediaItem;
import app.core.ui.widget.picker.media.selection.ImageSelector;

@RunWith(RobolectricTestRunner.class)
public class ImagePreActivityTest {

    @Before
    public void setUp() throws Exception {
        List<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            MediaItem item = new MediaItem();
            item.path = file.getPath();
            // Only item 1 gets a nonzero duration, and the tests expect the play button on that
            // page alone: visible at position 1, gone at position 2.
            item.duration = i == 1 ? 5000 : 0;
            items.add(item);
        }
        MediaRepository.getInstance().mediaItems = items;
        // Selection lives in the singleton across tests, so it is emptied here; maxCount 2 makes
        // the third selection in togglesUpToMaxCount the refused one.
        ImageSelector.getInstance().selectedPaths.clear();
        ImageSelector.getInstance().maxCount = 2;
    }

    private ImagePreActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreActivity.class)
                .putExtra("imagePosition", position);
        // setup() takes the activity through create, start and resume, so its views are bound
        // before the test reads them.
        return Robolectric.buildActivity(ImagePreActivity.class, intent).setup().get();
    }

    @Test
    public void opensAtPosition() {
        ImagePreActivity activity = open(1);
        assertEquals(1, activity.pager.getCurrentItem());
        // The title is the 1-based page over the item count: position 1 of 3 shows "2/3".
        assertEquals("2/3", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        // With nothing selected the button shows the plain confirm text rather than a count.
        assertEquals(activity.getString(R.string.confirm), activity.confirmButton.getText().toString());
        activity.pager.setCurrentItem(2);
        assertEquals("3/3", activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.playButton.getVisibility());
    }

    private static void assertState(ImagePreActivity activity, boolean checked, String label) {
        int icon = checked ? R.mipmap.icon_image_checked : R.mipmap.icon_image_check;
        // Drawables are compared by constant state because getDrawable may return a new Drawable
        // object on each call.
        assertSame(activity.getDrawable(icon).getConstantState(), activity.checkIcon.getDrawable().getConstantState());
        assertEquals(label, activity.confirmButton.getText().toString());
    }

    @Test
    public void togglesUpToMaxCount() {
        ImagePreActivity activity = open(0);
        // Trace with maxCount 2: selecting 0 gives 1/2, selecting 1 gives 2/2, selecting 2 is
        // refused with a toast and stays unchecked at 2/2, and clicking 1 again deselects it, back
        // to 1/2.
        activity.selectLayout.performClick();
        assertState(activity, true, activity.getString(R.string.confirm_msg, 1, 2));
        activity.pager.setCurrentItem(1);
        activity.selectLayout.performClick();
        activity.pager.setCurrentItem(2);
        activity.selectLayout.performClick();
        assertEquals(activity.getString(R.string.select_image_max, 2), ShadowToast.getTextOfLatestToast());
        assertState(activity, false, activity.getString(R.string.confirm_msg, 2, 2));
        activity.pager.setCurrentItem(1);
        activity.selectLayout.performClick();
        assertState(activity, false, activity.getString(R.string.confirm_msg, 1, 2));
    }

    @Test
    public void confirmReturnsOkAndBackCancels() {
        ImagePreActivity activity = open(0);
        activity.confirmButton.performClick();
        // Confirm finishes with RESULT_OK, and the action bar back view finishes with
        // RESULT_CANCELED, each on a fresh activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        activity = open(0);
        activity.findViewById(R.id.iv_actionBar_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playStartsViewerOnProviderUri() {
        ImagePreActivity activity = open(1);
        activity.playButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("video/*", started.getType());
        // The file is handed out as a content URI under the app's provider authority, and its path
        // ends with the file name media1.
        assertTrue(started.getData().toString().startsWith("content://com.hy.trading.provider/"));
        assertTrue(started.getData().getPath().endsWith("/media1"));
    }
}
