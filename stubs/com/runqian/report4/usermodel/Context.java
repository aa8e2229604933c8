// Stand-in for the report engine: parameter values for a calculation (data sources unused).
package com.runqian.report4.usermodel;

import java.util.HashMap;
import java.util.Map;

public class Context {
    private Map<?, ?> paramMap = new HashMap<>();

    public void setParamMap(Map<?, ?> paramMap) {
        this.paramMap = paramMap == null ? new HashMap<>() : paramMap;
    }

    public void setDataSourceConfig(String name, DataSourceConfig config) {
    }

    Map<?, ?> getParamMap() {
        return paramMap;
    }
}
