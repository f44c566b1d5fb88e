/*
 * Builds the get_playbill request for one video in one of two modes. Mode "default" takes begin
 * and end day strings, and mode "relative" takes before and after day counts. Both constructors
 * set every field, filling the unused pair with "" or 0, so toString always emits the same
 * parameter list. The time zone and video type are fixed at 8 and 1, and getTime_zone lets callers
 * change the time zone afterwards.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

public class GetLiveBillParams extends Api {

    //影片ID
    private StringParams video_id;
    private StringParams begin_day;
    private StringParams end_day;
    private StringParams mode;

    private IntegerParams before_day;
    private IntegerParams after_day;
    private IntegerParams time_zone;
    private IntegerParams video_type;
    private StringParams nns_token;
    private StringParams nns_webtoken;
    

    /**
     * In absolute mode, the day strings are passed through unchecked and both day counts are sent
     * as 0.
     */
    public GetLiveBillParams(String video_id, String begin_day, String end_day) {
        taksCategory = 11;

        prefix = AppInfo.URL_n3_a_i[3];
        nns_func.setValue("get_playbill");
        mode = new StringParams("nns_mode");
        mode.setValue("default");
        this.video_id = new StringParams("nns_video_id");
        this.video_id.setValue(video_id);
        this.begin_day = new StringParams("nns_day_begin");
        this.begin_day.setValue(begin_day);
        this.end_day = new StringParams("nns_day_end");
        this.end_day.setValue(end_day);
        
        this.before_day = new IntegerParams("nns_before_day");
        this.before_day.setValue(0);
        this.after_day = new IntegerParams("nns_after_day");
        this.after_day.setValue(0);

        this.time_zone = new IntegerParams("nns_time_zone");
        this.time_zone.setValue(8);

        this.video_type = new IntegerParams("nns_video_type");
        // video_type is fixed at 1 in both constructors and, unlike time_zone, has no getter.
        this.video_type.setValue(1);
        this.nns_token = new StringParams("nns_token");
        this.nns_token.setValue(AppInfo.nn_token);
        this.nns_webtoken = new StringParams("nns_webtoken");
        this.nns_webtoken.setValue(AppInfo.web_token);
        
    }

    /**
     * In relative mode, for example, (id, 1, 2) sends nns_before_day 1 and nns_after_day 2, with
     * nns_day_begin and nns_day_end both set to the empty string.
     */
    public GetLiveBillParams(String video_id, int before_day, int after_day) {
        taksCategory = 11;

        prefix = AppInfo.URL_n3_a_i[3];
        nns_func.setValue("get_playbill");
        
        mode = new StringParams("nns_mode");
        mode.setValue("relative");
        this.video_id = new StringParams("nns_video_id");
        this.video_id.setValue(video_id);
        this.begin_day = new StringParams("nns_day_begin");
        this.begin_day.setValue("");
        this.end_day = new StringParams("nns_day_end");
        this.end_day.setValue("");
        
        this.before_day = new IntegerParams("nns_before_day");
        this.before_day.setValue(before_day);
        this.after_day = new IntegerParams("nns_after_day");
        this.after_day.setValue(after_day);

        this.time_zone = new IntegerParams("nns_time_zone");
        this.time_zone.setValue(8);

        this.video_type = new IntegerParams("nns_video_type");
        this.video_type.setValue(1);
        this.nns_token = new StringParams("nns_token");
        this.nns_token.setValue(AppInfo.nn_token);
        this.nns_webtoken = new StringParams("nns_webtoken");
        this.nns_webtoken.setValue(AppInfo.web_token);
        
    }

    public IntegerParams getTime_zone() {
        return time_zone;
    }

    @Override
    public String toString() {
        return prefix + nns_func + video_id + video_type + time_zone
                + begin_day + end_day  + mode + before_day+ after_day+ nns_token + nns_webtoken +suffix;
    }

    @Override
    public String getCacheFileName() {
        // Mode, days and time zone all go into the hashed string, so the two modes, or different
        // ranges for the same video, get separate cache names.
        return GeneralUtils.MD5(toString());
    }

}
