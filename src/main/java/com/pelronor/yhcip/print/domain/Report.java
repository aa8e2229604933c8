/*
 * Holds one print-template row as plain bean properties for the persistence layer to fill and
 * read. No setter checks its value, and every getter returns the field itself.
 */
package com.pelronor.yhcip.print.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;

/**
 * A print template (ae11): name, title, file name and body.
 */
public class Report extends BaseDomain {

    private String reportName;
    private String reportTitle;
    private String fileName;
    /**
     * The template file's content. The getter returns the stored array itself and the setter keeps
     * the array it is given, so a change to that array shows through the object.
     */
    private byte[] reportBody;
    private String reportDesc;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getReportBody() {
        return reportBody;
    }

    public void setReportBody(byte[] reportBody) {
        this.reportBody = reportBody;
    }

    public String getReportDesc() {
        return reportDesc;
    }

    public void setReportDesc(String reportDesc) {
        this.reportDesc = reportDesc;
    }
}
