/*
 * Builds a gxtv_get_vote request like the singer vote but with an added nns_periods parameter; the
 * caller gives the base URL, and no cache file name is given.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

public class SongVoteParams extends Api {
	private StringParams nns_vote_id;
	private StringParams nns_periods;


	public SongVoteParams(String req_url, String vote_id, String period) {
		super();
		this.taksCategory = 19;
		this.prefix = req_url;
		this.nns_func.setValue("gxtv_get_vote");
		this.nns_vote_id = new StringParams("nns_vote_id");
		this.nns_vote_id.setValue(vote_id);
		this.nns_periods = new StringParams("nns_periods");
		this.nns_periods.setValue(period);
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

	@Override
	public String toString() {
		// After the "?", parameters go in this order: function, vote id, then period.
		return new StringBuilder(String.valueOf(this.prefix)).append("?")
				.append(this.nns_func)
				.append(this.nns_vote_id)
				.append(this.nns_periods).append(this.suffix).toString();
	}

}
