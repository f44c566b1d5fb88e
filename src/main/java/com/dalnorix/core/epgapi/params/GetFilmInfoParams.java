/*
 * Builds the film detail request on URL_n3_a_i[3], sending video id, type and both tokens copied
 * from AppInfo at construction; results are cacheable under the MD5 of the whole URL.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

/**
 * 获取影片详细信息(含各清晰度的媒体)
 */
public class GetFilmInfoParams extends Api {

	private StringParams video_id;
	private IntegerParams video_type;
	private StringParams nns_token;
	private StringParams nns_webtoken;

	public GetFilmInfoParams(String video_id, int video_type) {
		taksCategory = 7;
		prefix = AppInfo.URL_n3_a_i[3];
		nns_func.setValue("get_video_info");
		this.video_id = new StringParams("nns_video_id");
		this.video_id.setValue(video_id);
		this.video_type = new IntegerParams("nns_video_type");
		this.video_type.setValue(video_type);
		nns_token = new StringParams("nns_token");
		nns_token.setValue(AppInfo.nn_token);
		nns_webtoken = new StringParams("nns_webtoken");
		nns_webtoken.setValue(AppInfo.web_token);
	}

	@Override
	public String toString() {
		return prefix + nns_func + video_id + video_type + nns_token + nns_webtoken + suffix;
	}

	@Override
	public String getCacheFileName() {
		// The tokens are part of the hashed URL, so the same film requested under a new token maps
		// to a different cache file.
		return GeneralUtils.MD5(toString());
	}

}
