/*
 * Wraps an advertising poster image and a close button in one frame. upDataView passes the type
 * and hint to the poster and registers a download listener that reveals the close button once the
 * poster has loaded. Tapping close hides the whole widget and sets the closed flag, which callers
 * read through isClosed.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.zongyi.R;

public class AdposterWidget extends FrameLayout {

	private Context mContext;
	private View view;
	private AdPosterImageView poster;
	private ImageView close;
	/**
	 * Set to true by the close click and otherwise changed only through setClosed; hiding the view
	 * some other way does not touch it.
	 */
	private boolean isClosed = false;

	public AdposterWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public AdposterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public boolean isClosed() {
		return isClosed;
	}

	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	/** 初始化控件 */
	private void initViews() {
		view = LayoutInflater.from(mContext).inflate(R.layout.adposer_view,
				this, true);
		poster = (AdPosterImageView) view.findViewById(R.id.poster);
		// Only the poster's height is set here, from App.OperationHeight(66), before the first
		// layout pass; its width comes from the layout file.
		poster.getLayoutParams().height = App.OperationHeight(66);
		close = (ImageView) view.findViewById(R.id.poster_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the frame before the flag is set, so the widget is already gone when
				// isClosed first reports true.
				setViewGone();
				isClosed = true;
			}
		});

	}

	/** 关闭AdposterWidget */
	private void setViewGone() {
		setVisibility(View.GONE);
		if (poster != null) {
			poster.setVisibility(View.GONE);
		}
	}

	/** 用于设置AdposterWidget要显示的类型 */
	public void upDataView(int type, String hint) {
		poster.setData(type, hint);
		poster.setOnPosterDownLoadListener(new AdPosterImageView.OnPosterDownLoadListener() {
				@Override
				public void finish() {
					// The close button is made visible here, when the poster reports that its
					// download has finished.
					close.setVisibility(View.VISIBLE);
				}
			});
	}
}
