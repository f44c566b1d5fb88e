/*
 * Loading indicator that inflates loading_view into itself and lets callers replace its caption
 * text.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.gxtv.zongyi.R;

public class CircularTextProgressbar extends LinearLayout {

    private Context mContext;
    private TextView textView;

    public CircularTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CircularTextProgressbar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.loading_view, this);
        textView = (TextView) findViewById(R.id.loading_text);
    }

    public void setContent(String text) {
        // Null or empty text is ignored, so the previous caption stays on screen.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
