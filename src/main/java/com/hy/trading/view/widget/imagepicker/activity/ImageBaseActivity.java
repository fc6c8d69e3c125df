package com.hy.trading.view.widget.imagepicker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the picker screens: sets the layout, then finds the views, sets the listeners and loads the data.
 */
public abstract class ImageBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: initViews looks up its views, and setListeners and
        // loadData need those views.
        setContentView(getLayoutId());
        initViews();
        setListeners();
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void setListeners();

    public abstract void onViewClick(View v);

    public abstract void loadData();
}
