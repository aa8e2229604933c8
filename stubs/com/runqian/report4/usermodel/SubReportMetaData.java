// Stand-in for the report engine: named sub-reports of a definition.
package com.runqian.report4.usermodel;

import com.runqian.report4.model.ReportDefine;
import java.util.ArrayList;
import java.util.List;

public class SubReportMetaData {
    private final List<SubReportConfig> configs = new ArrayList<>();

    public void addSubReportConfig(SubReportConfig config) {
        configs.add(config);
    }

    ReportDefine find(String name) {
        for (SubReportConfig config : configs) {
            if (name != null && name.equals(config.getName())) {
                return config.getSubReportDefine();
            }
        }
        return null;
    }
}
