/*
 * A ViewPager with no behavior of its own: both constructors pass straight to ViewPager, the
 * second as used when inflating from layout XML.
 */
package com.hy.trading.view.widget.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The preview screen's pager.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
