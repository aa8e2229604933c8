/*
 * Takes an uploaded spreadsheet through the theFile, theFileFileName and theFileContentType
 * properties and parses its rows into Department objects, reading the columns as name and
 * parentDepartId. The parsed objects are exposed as departList. save always returns "success", so
 * the same JSP is rendered every time, and the outcome reaches it only through setSuccess and
 * setMsg.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.webframework.BaseAction;
import com.pelronor.yhcip.print.util.ExcelFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

/**
 * @description: 批量导入部门action
 */
@Namespace("/system")
@Action(value = "batchImpDepartAction", results = {
        @Result(name = "success", location = "/sysapp/organization/batchImpDepart.jsp")
})
public class BatchImpDepartAction extends BaseAction {
    private File theFile;
    private String theFileFileName;
    private String theFileContentType;

    public File getTheFile() {
        return theFile;
    }

    public void setTheFile(File theFile) {
        this.theFile = theFile;
    }

    public String getTheFileFileName() {
        return theFileFileName;
    }

    public void setTheFileFileName(String theFileFileName) {
        this.theFileFileName = theFileFileName;
    }

    public String getTheFileContentType() {
        return theFileContentType;
    }

    public void setTheFileContentType(String theFileContentType) {
        this.theFileContentType = theFileContentType;
    }

    public String save() throws Exception {
        if (theFile != null) {
            // The check only looks for ".xls" anywhere in the name, so a name ending in ".xlsx"
            // also passes because it contains ".xls".
            if (getTheFileFileName().indexOf(".xls") < 0) {
                setSuccess(false);
                setMsg("请上传 Excel 文件！");
            } else {
                // The try-with-resources block closes the stream whether parsing succeeds or
                // throws.
                try (InputStream is = new FileInputStream(theFile.getPath())) {
                    List departs = ExcelFileUtils.getExcelInputStream2ObjectList(is, "name,parentDepartId", "com.pelronor.yhcip.app.organization.domain.Department",true);
                    setList("departList", departs);
                    setMsg("批量导入部门成功！");
                    // The temporary file is deleted only after the list has been stored, so it is
                    // not reached when parsing throws.
                    theFile.delete();
                } catch (Exception ex) {
                    setSuccess(false);
                    // Any parse or I/O failure is shown to the user as the exception's own
                    // message.
                    setMsg(ex.getMessage());
                }
            }
        } else {
            setSuccess(false);
            setMsg("请先上传文件！");
        }
        return "success";
    }
}
