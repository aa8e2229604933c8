// Stand-in for the report engine: the ordered parameters of a definition.
package com.runqian.report4.usermodel;

import java.util.ArrayList;
import java.util.List;

public class ParamMetaData {
    private final List<Param> params = new ArrayList<>();

    public int getParamCount() {
        return params.size();
    }

    public Param getParam(int index) {
        return params.get(index);
    }

    /** Replaces the param at index; index == getParamCount() appends it. */
    public void setParam(int index, Param param) {
        if (index == params.size()) {
            params.add(param);
        } else {
            params.set(index, param);
        }
    }
}
