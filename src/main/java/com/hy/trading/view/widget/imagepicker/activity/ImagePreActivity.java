/*
 * Full-screen pager preview of the shared media list from MediaRepository, opened at the index
 * passed in the "imagePosition" extra. On each page the title shows a 1-based position, a play
 * button appears for items with a positive duration, and a check icon shows whether the path is in
 * ImageSelector.selectedPaths. Tapping the select area toggles that path in the shared
 * ImageSelector and refreshes the icon and confirm button, or shows a limit toast. Confirm returns
 * RESULT_OK with an empty intent, so the selection reaches the caller only through the
 * ImageSelector singleton. loadData writes to views found in initViews, and the listeners read
 * items, which loadData sets.
 */
package com.hy.trading.view.widget.imagepicker.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.hy.trading.R;
import com.hy.trading.view.widget.imagepicker.view.HackyViewPager;

import java.io.File;
import java.util.List;

import app.core.ui.widget.picker.media.adapter.ImagePagerAdapter;
import app.core.ui.widget.picker.media.data.MediaRepository;
import app.core.ui.widget.picker.media.model.MediaItem;
import app.core.ui.widget.picker.media.selection.ImageSelector;
import app.core.ui.widget.picker.media.selection.ImageSelectorHost;

public class ImagePreActivity extends ImageBaseActivity {

    //当前展示的图片所在总图片中的位置
    public int startPosition = 0;

    public HackyViewPager pager;
    public ImagePagerAdapter adapter;
    /**
     * Holds the same list object as MediaRepository.getInstance().mediaItems at load time, not a
     * copy.
     */
    public List<MediaItem> items;

    public ImageView checkIcon;
    public LinearLayout selectLayout;
    public TextView confirmButton;
    public ImageView playButton;
    public TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_image;
    }

    @Override
    public void initViews() {
        // Must run before setListeners and loadData, which dereference these views.
        titleText = findViewById(R.id.tv_actionBar_title);
        confirmButton = findViewById(R.id.tv_actionBar_commit);
        playButton = findViewById(R.id.iv_main_play);
        pager = findViewById(R.id.vp_main_preImage);
        selectLayout = findViewById(R.id.ll_pre_select);
        checkIcon = findViewById(R.id.iv_item_check);
    }

    @Override
    public void setListeners() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so page 0 of 5 items shows "1/5".
                titleText.setText(String.format("%d/%d", position + 1, items.size()));
                if (position < items.size()){
                    updatePlayButton(items.get(position));
                    updateCheckIcon(items.get(position).path);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSelection returns false when the selector refuses the change; only then is
                // the toast built, with maxCount filled into the select_image_max string.
                ImageSelectorHost.getInstance();
                ImageSelector selector = ImageSelector.getInstance();
                boolean allowed = selector.toggleSelection(items.get(pager.getCurrentItem()).path);
                if (allowed){
                    //允许选择
                    updateCheckIcon(items.get(pager.getCurrentItem()).path);
                    updateConfirmButton();
                }else {
                    Toast.makeText(ImagePreActivity.this, String.format(ImagePreActivity.this.getString(R.string.select_image_max), ImageSelector.getInstance().maxCount), Toast.LENGTH_SHORT).show();
                }

            }
        });

        //确定
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result intent carries no data; the chosen paths stay in
                // ImageSelector.selectedPaths.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(ImagePreActivity.this, ImagePreActivity.this.getPackageName() + ".provider", new File(items.get(pager.getCurrentItem()).path));
                intent.setDataAndType(uri, "video/*");
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    ImagePreActivity.this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void loadData() {

        items = MediaRepository.getInstance().mediaItems;
        // Defaults to 0 when the extra is absent.
        startPosition = getIntent().getIntExtra("imagePosition", 0);
        // Set before the range check, so an empty list with the default index shows "1/0".
        titleText.setText(String.format("%d/%d", startPosition + 1, items.size()));

        adapter = new ImagePagerAdapter(this, items);
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPosition);

        // Out-of-range or negative positions skip the per-item updates, leaving the play button,
        // check icon and confirm button as the layout defines them.
        if (startPosition >= 0 && startPosition < items.size()){
            updatePlayButton(items.get(startPosition));
            updateCheckIcon(items.get(startPosition).path);
            updateConfirmButton();
        }

    }

    public final void updatePlayButton(MediaItem mediaItem) {
        // A positive duration is taken as a playable item; zero or negative hides the button.
        if (mediaItem.duration > 0){
            playButton.setVisibility(View.VISIBLE);
        }else {
            playButton.setVisibility(View.GONE);
        }
    }

    public final void updateCheckIcon(String path) {
        ImageSelector selector = ImageSelector.getInstance();
        // Selection is keyed by the path string. Callers pass MediaItem.path.
        boolean selected = selector.selectedPaths.contains(path);
        if (selected){
            checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_image_checked));
        }else {
            checkIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_image_check));
        }
    }

    public final void updateConfirmButton() {
        ImageSelector selector = ImageSelector.getInstance();
        int maxCount = selector.maxCount;
        int count = selector.selectedPaths.size();
        // No selection disables confirm and shows the plain label.
        if (count == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText(getString(R.string.confirm));
            return;
        }
        // For example, with maxCount 9 and 3 selected, confirm_msg is formatted with 3 and 9. If
        // count is ever above maxCount, neither branch runs and the button keeps its earlier
        // state.
        if (count < maxCount) {
            confirmButton.setEnabled(true);
            confirmButton.setText(String.format(getString(R.string.confirm_msg), count,maxCount));
        } else if (count == maxCount) {
            confirmButton.setEnabled(true);
            confirmButton.setText(String.format(getString(R.string.confirm_msg), count,maxCount));
        }
    }
}
