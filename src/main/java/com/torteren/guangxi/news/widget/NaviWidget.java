/*
 * Lays out five equal-width navigation buttons and keeps at most one of them checked. A click,
 * whether real or simulated, unchecks the previous button, checks the new one and reports its
 * index and package id through ChangeUI. setEPGPacket fills in the package ids and then simulates
 * a click on the first button, so the bar starts with that page selected.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.domain.EPGPacket;
import com.dalnorix.gxtv.zongyi.R;

public class NaviWidget extends LinearLayout {
    private Context mContext;

    private NaviButtonWidget naviButton_home;
    private NaviButtonWidget naviButton_void;
    private NaviButtonWidget naviButton_live;
    private NaviButtonWidget naviButton_active;
    private NaviButtonWidget naviButton_more;

    /* 选中按钮 */
    private NaviButtonWidget mSelectButton;

    /* shuju */
    private EPGPacket epgPacket;

    /**
     * Read when a click happens. When it is null, the selection still changes but no listener is
     * told.
     */
    private ChangeUI changeUi;

    public NaviWidget(Context context) {
        super(context);
        this.mContext = context;
        this.initViews();

    }

    public NaviWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces the height given by the parent with a fixed one each time the bar is attached.
        getLayoutParams().height = App.OperationHeight(78);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the button that is already selected unchecks and rechecks it and still
            // calls change, so listeners see repeat selections.
            if (v instanceof NaviButtonWidget) {
                if (mSelectButton != null) {
                    mSelectButton.setChecked(false);
                }
                mSelectButton = (NaviButtonWidget) v;
                mSelectButton.setChecked(true);
                if (changeUi != null) {
                    changeUi.change(mSelectButton.getIndex(), mSelectButton.getPackageId());
                }
            }
        }
    };

    private void initViews() {
        setBackgroundResource(R.drawable.navi_bg);
        // A width of 0 with weight 1 splits the bar's width equally among the five buttons. The
        // same params object is shared by every addView call below.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        /* 资讯*/
        naviButton_home = new NaviButtonWidget(mContext);
        naviButton_home.setId(R.id.NaviRadioButtonHome);
        naviButton_home.setImage(R.drawable.navi_new, R.drawable.navi_new_selected);
        // The indexes 1 to 5 match the values of MiddlewareView's VIEW_TYPE_ constants, in the
        // order home, vod, live, active, more.
        naviButton_home.setIndex(1);
        naviButton_home.setOnClickListener(mClickListener);
        addView(naviButton_home, lp);

        /* 视频 */
        naviButton_void = new NaviButtonWidget(mContext);
        naviButton_void.setId(R.id.NaviRadioButtonVod);
        naviButton_void.setImage(R.drawable.navi_movies, R.drawable.navi_movies_selected);
        naviButton_void.setIndex(2);
        naviButton_void.setOnClickListener(mClickListener);
        addView(naviButton_void, lp);

        /* 直播*/
        naviButton_live = new NaviButtonWidget(mContext);
        naviButton_live.setId(R.id.NaviRadioButtonLive);
        naviButton_live.setImage(R.drawable.navi_live, R.drawable.navi_live_selected);
        naviButton_live.setIndex(3);
        naviButton_live.setOnClickListener(mClickListener);
        addView(naviButton_live, lp);

        /* 活动 */
        naviButton_active = new NaviButtonWidget(mContext);
        naviButton_active.setId(R.id.NaviRadioButtonSearch);
        naviButton_active.setImage(R.drawable.navi_active, R.drawable.navi_active_selected);
        naviButton_active.setIndex(4);
        naviButton_active.setOnClickListener(mClickListener);
        addView(naviButton_active, lp);

        /* 更多 */
        naviButton_more = new NaviButtonWidget(mContext);
        naviButton_more.setId(R.id.NaviRadioButtonMore);
        naviButton_more.setImage(R.drawable.navi_more, R.drawable.navi_more_selected);
        naviButton_more.setIndex(5);
        naviButton_more.setOnClickListener(mClickListener);
        addView(naviButton_more, lp);
    }

    /**
     * Selects the video button when the video page is requested.
     *
     * @param pager_index
     */
    public void setCheckedNavi(int pager_index) {
        // Only the video page is handled, and any other index leaves the selection unchanged.
        // Going through the click listener keeps the checked state and the ChangeUI report in
        // step.
        if (pager_index == MiddlewareView.VIEW_TYPE_VOD) {
            mClickListener.onClick(naviButton_void);
        }
    }

    /**
     * 设置数据
     *
     * @param epgPacket
     */
    public void setEPGPacket(EPGPacket epgPacket) {
        this.epgPacket = epgPacket;
        updataViews();
    }

    /**
     * 更新数据
     */
    private void updataViews() {
        // The ids are set before the simulated click so that the report carries the new home id.
        naviButton_home.setPackageId("gxtv_home");
        naviButton_void.setPackageId("gxtv_gxxw");
        naviButton_live.setPackageId("gxtv_dshk");
        naviButton_active.setPackageId("gxtv_gxxw");
        naviButton_more.setPackageId("more");
        // Every call resets the selection to the first button and, if a listener is set, fires
        // change(1, "gxtv_home").
        mClickListener.onClick(naviButton_home);
    }

    public void setOnChangeUIListener(ChangeUI change) {
        changeUi = change;
    }

    public interface ChangeUI {
        public void change(int index, String package_id);
    }

}
