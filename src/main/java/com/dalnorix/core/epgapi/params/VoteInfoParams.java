/*
 * Builds the gxtv_set_vote request that records one vote: the caller gives the base URL, vote
 * name, voter name, choice id and vote id, and the user IP comes from AppInfo.UserIp; toString
 * writes these after a "?" in a fixed order, with no cache file name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

public class VoteInfoParams extends Api {
	private StringParams nns_vote_name;
	private StringParams nns_vote_chooce_id;
	private StringParams nns_vote_user_name;
	private StringParams nns_vote_id;
	private StringParams nns_user_ip;

	/**
	 * The argument order puts the voter name before the choice id, but the request puts the choice
	 * id first.
	 */
	public VoteInfoParams(String req_url, String nns_vote_name,String nns_vote_user_name,
			String nns_vote_chooce_id, String nns_vote_id) {
		super();
		this.taksCategory = 24;
		this.prefix = req_url;
		this.nns_func.setValue("gxtv_set_vote");
		this.nns_vote_name = new StringParams("nns_vote_name");
		this.nns_vote_name.setValue(nns_vote_name);
		this.nns_vote_chooce_id = new StringParams("nns_vote_chooce_id");
		this.nns_vote_chooce_id.setValue(nns_vote_chooce_id);
		this.nns_vote_user_name = new StringParams("nns_vote_user_name");
		this.nns_vote_user_name.setValue(nns_vote_user_name);
		this.nns_vote_id = new StringParams("nns_vote_id");
		this.nns_vote_id.setValue(nns_vote_id);
		this.nns_user_ip = new StringParams("nns_user_ip");
		// The IP is read once here, so a later change to AppInfo.UserIp does not change a request
		// that is already built.
		this.nns_user_ip.setValue(AppInfo.UserIp);
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(this.prefix)).append("?")
				.append(this.nns_func).append(this.nns_vote_name)
				.append(this.nns_vote_chooce_id)
				.append(this.nns_vote_user_name)
				.append(this.nns_vote_id)
				.append(this.nns_user_ip)
				.append(this.suffix).toString();
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

}
