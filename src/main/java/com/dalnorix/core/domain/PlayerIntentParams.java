/*
 * Serializable bundle of playback arguments: quality, index, live day and start time, duration,
 * title, video identity, resume position and live video info.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PlayerIntentParams implements Serializable {
    /**
     * 视频类型
     */
    public int nns_media_type;
    /**
     * 视频标注
     */
    public int nns_index;
    /**
     * 时间戳
     */
    public String nns_day;
    /**
     * 开始时间
     */
    public String nns_beginTime;
    /**
     * 播放时长
     */
    public int nns_timeLen;
    /**
     * 直播的标题
     */
    public String title;

    public String video_id;
    public int video_type;
    public int played_time;// 历史纪录中 需要传送 mediaId也需要单独传入
    // 添加直播信息
    public VideoInfoStruct nns_videoInfo;

    /**
     * Same values as TargetMediaId's TYPE_HD_MID, TYPE_STD_MID and TYPE_LOW_MID, so a value from
     * one set matches the other in comparisons.
     */
    public static final int MEDIA_TYPE_HD = 1;
    public static final int MEDIA_TYPE_STD = 2;
    public static final int MEDIA_TYPE_LOW = 3;

    @Override
    public String toString() {
        return "PlayerIntentParams [nns_media_type=" + nns_media_type
                + ", nns_index=" + nns_index + ", nns_day=" + nns_day
                + ", nns_beginTime=" + nns_beginTime + ", nns_timeLen="
                + nns_timeLen + ", title=" + title + ", video_id=" + video_id
                + ", video_type=" + video_type + ", played_time=" + played_time
                + ", nns_videoInfo=" + nns_videoInfo + "]";
    }
}
