/*
 * Builds a gxtv_get_vote request for one vote id against a base URL the caller gives; toString
 * puts "?" after that URL, then the function and the vote id.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

public class SingerVoteParams extends Api {
	private StringParams nns_vote_id;

	public SingerVoteParams(String req_url, String vote_id) {
		super();
		this.taksCategory = 19;
		this.prefix = req_url;
		this.nns_func.setValue("gxtv_get_vote");
		this.nns_vote_id = new StringParams("nns_vote_id");
		this.nns_vote_id.setValue(vote_id);
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

	@Override
	public String toString() {
		// String.valueOf turns a null prefix into the text "null" rather than failing.
		return new StringBuilder(String.valueOf(this.prefix)).append("?")
				.append(this.nns_func)
				.append(this.nns_vote_id).append(this.suffix).toString();
	}

}
