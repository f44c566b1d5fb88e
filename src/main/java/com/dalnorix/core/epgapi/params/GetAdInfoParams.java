/*
 * Builds a request to a fixed ad server address from an integer id and a type string. It leaves
 * out the function and suffix parts that the other request classes add.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

public class GetAdInfoParams extends Api{

    private IntegerParams id;
    private StringParams type;

    public GetAdInfoParams(int id,String type){
        taksCategory = 310;
        // This class sets singerTask to false, while the other classes here leave it as inherited.
        singerTask = false;
        this.prefix = "http://api.adserver.example/GetADs.aspx?";
        this.id = new IntegerParams("id");
        this.id.setValue(id);
        this.type = new StringParams("type");
        this.type.setValue(type);
    }

    @Override
    public String toString() {
        return prefix + id + type;

    }

    @Override
    public String getCacheFileName() {
        return null;
    }

}
