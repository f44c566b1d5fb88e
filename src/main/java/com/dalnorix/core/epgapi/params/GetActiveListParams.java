/*
 * Builds the fixed request for the gxzy_activity_list function with nns_request_type set to 2. It
 * takes no arguments, so every instance yields the same URL.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.utils.GeneralUtils;

public class GetActiveListParams extends Api {

    private IntegerParams nns_request_type;

    public GetActiveListParams(){
        taksCategory = 305;
        prefix = AppInfo.N306_a;
        nns_func.setValue("gxzy_activity_list");
        nns_request_type = new IntegerParams("nns_request_type");
        nns_request_type.setValue(2);
    }

    @Override
    public String toString() {
        // Unlike the sibling classes, this one puts a literal "?" between AppInfo.N306_a and the
        // function parameter.
        return prefix+"?" + nns_func + nns_request_type +suffix;
    }

    @Override
    public String getCacheFileName() {
        // The URL never varies, so every instance gets the same cache name.
        return GeneralUtils.MD5(toString());
    }
}
