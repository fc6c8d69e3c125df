/*
 * Builds pager pages on demand from a list of media items. Each page is a full-size ImageView
 * showing the item's file, decoded at full resolution. The view itself is the page key that the
 * pager hands back to isViewFromObject and destroyItem.
 */
package app.core.ui.widget.picker.media.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.core.ui.widget.picker.media.model.MediaItem;

/**
 * One page per media item: an ImageView with the image file at the item's path.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<MediaItem> items;

    public ImagePagerAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaItem item = items.get(position);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null when the file cannot be decoded, and a null bitmap leaves the
        // page blank instead of failing.
        view.setImageBitmap(BitmapFactory.decodeFile(item.path));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity check, because instantiateItem returns the page view as its own key.
        return view == object;
    }
}
