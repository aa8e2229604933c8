/*
 * Holds one print-resource row as plain bean properties. No setter checks its value, and each
 * getter returns the stored field itself.
 */
package com.pelronor.yhcip.print.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;

/**
 * A print resource (ae12): name, file name and body.
 */
public class ReportResource extends BaseDomain {

    private String resourceName;
    private String fileName;
    /**
     * The resource file's content. It is stored and returned as the same array, not as a copy.
     */
    private byte[] resourceBody;
    private String resourceDesc;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getResourceBody() {
        return resourceBody;
    }

    public void setResourceBody(byte[] resourceBody) {
        this.resourceBody = resourceBody;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }
}
