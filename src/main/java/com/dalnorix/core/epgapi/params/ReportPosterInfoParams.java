/*
 * Builds a view-count report for one id. toString joins the fixed prefix, the id and a cat
 * parameter that is always "view", with no function name or suffix. getCacheFileName returns null.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

public class ReportPosterInfoParams extends Api {
	
	private IntegerParams id;
	private StringParams cat;
	
	
	
	
	public ReportPosterInfoParams(int id){
		taksCategory =310;
		this.singerTask=false;
		this.prefix="http://api.adcount.example/ADCount.aspx?";
		this.id=new IntegerParams("id");
		this.id.setValue(id);
		this.cat=new StringParams("cat");
		this.cat.setValue("view");
	}
	@Override
    public String toString() {
	
		return this.prefix+this.id+this.cat;
    }
	@Override
    public String getCacheFileName(){
        return null;
    }

}
