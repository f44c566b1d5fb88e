/*
 * Builds the play-address request for one media of a film and is never cached. Package and
 * category parameters are created without values and exposed through getters so the caller can
 * fill them after construction.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * 获取影片某个媒体(清晰度)的播放地址
 */
public class GetPlayInfoParams extends Api {

	private StringParams video_id;
	private IntegerParams video_type;
	private StringParams media_id;
	private StringParams package_id;
	private StringParams category_id;
	private StringParams nns_token;
	private StringParams nns_webtoken;

	public GetPlayInfoParams(String video_id, int video_type, String media_id) {
		taksCategory = 8;
		prefix = AppInfo.URL_n3_a_i[3];
		nns_func.setValue("get_play_url");
		this.video_id = new StringParams("nns_video_id");
		this.video_id.setValue(video_id);
		this.video_type = new IntegerParams("nns_video_type");
		this.video_type.setValue(video_type);
		this.media_id = new StringParams("nns_media_id");
		this.media_id.setValue(media_id);
		// No value is set here; left unset, these still appear in the URL as
		// "&nns_media_assets_id=" and "&nns_category_id=".
		this.package_id = new StringParams("nns_media_assets_id");
		this.category_id = new StringParams("nns_category_id");
		nns_token = new StringParams("nns_token");
		nns_token.setValue(AppInfo.nn_token);
		nns_webtoken = new StringParams("nns_webtoken");
		nns_webtoken.setValue(AppInfo.web_token);
	}

	/**
	 * Returns the parameter object held by this request, so calling setValue on it changes what
	 * toString produces afterwards.
	 */
	public StringParams getPackage_id() {
		return package_id;
	}

	public StringParams getCategory_id() {
		return category_id;
	}

	@Override
	public String toString() {
		return prefix + nns_func + video_id + video_type + media_id + package_id + category_id + nns_token + nns_webtoken + suffix;
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

}
