// Stand-in for the report engine: a named sub-report definition (URL type unused).
package com.runqian.report4.usermodel;

import com.runqian.report4.model.ReportDefine;

public class SubReportConfig {
    private String name;
    private ReportDefine subReportDefine;

    public void setName(String name) {
        this.name = name;
    }

    public void setURLType(byte urlType) {
    }

    public void setSubReportDefine(ReportDefine define) {
        this.subReportDefine = define;
    }

    String getName() {
        return name;
    }

    ReportDefine getSubReportDefine() {
        return subReportDefine;
    }
}
