/*
 * Shows one navigation icon that switches between a normal image and a checked image, and carries
 * an index and a package id for its owner. setImage stores both resource ids and shows the normal
 * one. setChecked then swaps the icon and the background, so setImage has to be called before
 * setChecked.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.http.BitmapCache;

public class NaviButtonWidget extends LinearLayout {
    private Context mContext;
    private ImageView icon_bt;

    /** Icon resources for the normal and checked state */
    private int defaultBitmap;
    private int checkBitmap;

    public int getIndex() {
        return index;
    }

    public void setIndex(int pageIndex) {
        this.index = pageIndex;
    }

    /**
     * Set by NaviWidget and read back in its click handler to tell which page and package this
     * button stands for.
     */
    private int index;
    private String package_id;

    public String getPackageId() {
        return package_id;
    }

    public void setPackageId(String package_id) {
        this.package_id = package_id;
    }

    public NaviButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.initViews();
    }

    public NaviButtonWidget(Context context) {
        super(context);
        this.mContext = context;
        this.initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        // The icon box has a fixed size and is centred, and FIT_CENTER keeps the icon's aspect
        // ratio inside it.
        LayoutParams img_lp = new LayoutParams(App.OperationHeight(43), App.OperationHeight(57));
        img_lp.gravity = Gravity.CENTER;

        icon_bt = new ImageView(mContext);
        icon_bt.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(icon_bt, img_lp);

        // The checked-state background is built once from the cached bitmap and reused by every
        // later setChecked(true).
        mBitmapDrawable = new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache("navi_selected_footer.png"));
    }

    /**
     * Sets the icons and shows the normal one.
     *
     * @param defaultBitmap icon resource for the normal state
     * @param state_checked icon resource for the checked state
     */
    public void setImage(int defaultBitmap, int state_checked) {
        this.defaultBitmap = defaultBitmap;
        this.checkBitmap = state_checked;

        icon_bt.setImageResource(defaultBitmap);
    }


    private BitmapDrawable mBitmapDrawable;
    public void setChecked(boolean isCheak) {
        if (!isCheak) {
            icon_bt.setImageResource(defaultBitmap);
            // Clearing the background removes the highlight that the checked state draws.
            setBackgroundDrawable(null);
        } else {
            icon_bt.setImageResource(checkBitmap);
            setBackgroundDrawable(mBitmapDrawable);
        }
    }
}
