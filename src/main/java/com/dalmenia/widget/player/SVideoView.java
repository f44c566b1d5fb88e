/*
 * Video layer whose reported duration can be overridden: a positive value from setDuration wins
 * over the media's own length, and starting or stopping media clears the override so one item's
 * duration does not carry over to the next.
 */
package com.dalmenia.widget.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放器的视频层, 供 MController 通过 MediaInterface 控制.
 * setDuration 设定的时长 (毫秒, 大于 0 时) 优先于媒体自身的时长.
 */
public class SVideoView extends VideoView implements MController.MediaInterface {

    private int mDuration = 0;

    public SVideoView(Context context) {
        super(context);
    }

    public SVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 播放影片地址, info 是它的 PlayInfo (广告地址以 null 调用, 即 VideoView.setVideoURI(Uri, Map)).
     */
    public void setVideoURI(Uri uri, Object info) {
        mDuration = 0;
        setVideoURI(uri);
    }

    /**
     * 停止并释放当前媒体, 以便接着播放下一个地址.
     */
    public void resetMedia() {
        mDuration = 0;
        stopPlayback();
    }

    @Override
    public void setDuration(int time) {
        mDuration = time;
    }

    @Override
    public int getDuration() {
        // Example: after setDuration(90000) this returns 90000 whatever the stream reports; after
        // setVideoURI or resetMedia it returns the media's own value again.
        return mDuration > 0 ? mDuration : super.getDuration();
    }
}
