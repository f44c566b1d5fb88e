/*
 * Turns a standard SeekBar upright. Measuring and sizing swap width and height so the base class
 * lays out a horizontal bar along the view's height, and onDraw rotates the canvas to show it
 * vertically. onTouchEvent replaces the base touch handling, mapping finger Y to progress and
 * calling the stored listener itself.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的音量条: 底部为 0, 顶部为 max. 拖动时按用户操作 (fromUser = true) 通知监听.
 */
public class VoiceSeekBar extends SeekBar {

	private OnSeekBarChangeListener mListener;

	public VoiceSeekBar(Context context) {
		super(context);
	}

	public VoiceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		// Kept here because onTouchEvent below never calls the base handler, so it has to notify
		// the listener itself.
		mListener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// 横向的条逆时针转 90 度画出
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			// fall through
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// ACTION_DOWN falls through to here as well. Y runs downward, so it is inverted: with
			// max 100 and height 200, y = 50 gives 100 - 25 = 75, which is then clamped to 0..max
			// for drags outside the view.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			progress = Math.max(0, Math.min(getMax(), progress));
			if (progress != getProgress()) {
				setProgress(progress);
				if (mListener != null) {
					mListener.onProgressChanged(this, progress, true);
				}
			}
			// Running the swapped size pass again makes the base SeekBar recompute the thumb
			// position for the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}
}
