/*
 * Manages print report templates kept as Report records with a binary body in the "templateList"
 * grid. Struts binds the uploaded template into theFile and theFileFileName. save and update
 * accept it only for the listed suffixes, copy its bytes into a Report built from the form, and
 * call the template service. query filters the list by a search name. delete removes the selected
 * rows. download streams the stored blob back in chunks.
 */
package com.pelronor.sysapp.print.action;

import com.pelronor.sysapp.service.PrintTemplateManageService;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.webframework.BaseAction;
import com.pelronor.yhcip.print.dao.Ae11Dao;
import com.pelronor.yhcip.print.domain.Report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

/**
 * @Description: 报表模板管理
 */
@Namespace("/print")
@Action(value = "printTemplateManagerAction", results = {@Result(name = "success", location = "/sysapp/print/printTemplateManager.jsp"), @Result(name = "add", location = "/sysapp/print/printTemplateAdd.jsp"), @Result(name = "reportView", location = "/runqian/reportJsp/showReportSql.jsp"), @Result(name = "edit", location = "/sysapp/print/printTemplateEdit.jsp")})
public class PrintTemplateManagerAction extends BaseAction {

	// Every read in this action goes through this DAO. Writes go through
	// printTemplateManageService.
	Ae11Dao ae11Dao = (Ae11Dao) super.getService("ae11Dao");

	private File theFile;
	private String theFileFileName;
	private String theFileContentType;
	private String reportName;
	private PrintTemplateManageService printTemplateManageService = (PrintTemplateManageService) getService("printTemplateManageService");

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * 查询所有的报表模板
	 */
	public List findAll() throws Exception {
		return ae11Dao.queryForList("report.getAllReports", null);
	}

	@Override
	public String execute() throws Exception {
		setList("templateList", findAll());

		return "success";
	}

	// Only opens the add page.
	public String addTest() throws Exception {
		return "add";
	}

	public String save() throws Exception {
		// A missing upload fails at once with a message and sends the user back to the add page.
		if (theFile == null || theFileFileName.length() == 0) {
			setMsg("操作失败");
			return "add";
		}
		try {
			if (theFile != null && getTheFileFileName() != null) {
				if (getTheFileFileName().length() > 0) {
					// Suffixes are matched without a dot, so any name ending in xls, rpg, jasper
					// or raq passes.
					if (getTheFileFileName().endsWith("xls") || getTheFileFileName().endsWith("rpg") || getTheFileFileName().endsWith("jasper") || getTheFileFileName().endsWith("raq")) {

						Report report = (Report) this.getDto().toDomainObject(Report.class);

						// try-with-resources closes the stream. An IOException is printed and
						// rethrown, then caught by the outer catch below.
						try (InputStream input = new FileInputStream(theFile.getPath())) {
							byte[] body;
							body = new byte[input.available()];
							input.read(body);
							report.setReportBody(body);
							report.setFileName(this.getTheFileFileName());

							printTemplateManageService.insert(report);
							request.setAttribute("isClose", "true");
						} catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
						setMsg("操作成功");
					} else {
						setMsg("模板文件必须是xsl，jasper，raq，rpg文件");
					}
				}
			}
		} catch (Exception e) {
			setMsg("操作失败");
		}
		return "add";

	}

	public String query() throws Exception {
		// The search box field "reportName1" is copied into "reportName" on the same DTO.
		// "report.getReports" then reads it as its filter.
		String reportName1 = getDto().getAsString("reportName1");
		ParamDTO param = this.getDto();
		param.put("reportName", reportName1);
		setList("templateList", ae11Dao.queryForList("report.getReports", param));
		return "tojson";
	}

	public String toEdit() throws Exception {

		Report report = (Report) ae11Dao.queryForObject("report.getReportByKey", getDto());
		setData(report.toMap(), false);
		setFocus("reportTitle");

		return "edit";
	}

	public String update() throws Exception {

		Report report = (Report) this.getDto().toDomainObject(Report.class);
		// With no upload, only the form fields are updated. If a file is present but its name is
		// empty, nothing is updated and no message is set.
		if (theFile != null && theFileFileName != null) {
			if (theFileFileName.length() > 0) {
				// Unlike save, the xls suffix here includes the dot.
				if (theFileFileName.endsWith(".xls") || theFileFileName.endsWith("jasper") || theFileFileName.endsWith("rpg") || theFileFileName.endsWith("raq")) {
					byte[] body;
					try (InputStream input = new FileInputStream(theFile.getPath())) {
						body = new byte[input.available()];
						input.read(body);
					}
					theFile.delete();
					report.setReportBody(body);
					report.setFileName(this.getTheFileFileName());

					if (1 != printTemplateManageService.update(report)) {
						throw new AppException("修改数据失败！");
					}
					setMsg("操作成功");

					request.setAttribute("isClose", "true");

				} else {
					setMsg("模板文件必须是xsl，jasper，raq，rpg文件");
					// After a rejected file, the stored report is reloaded so the edit form shows
					// its saved values again.
					setData(((Report) ae11Dao.queryForObject("report.getReportByKey", getDto())).toMap(), false);
					setFocus("reportTitle");
				}
			}
		} else {
			// Exactly one updated row counts as success.
			if (1 != printTemplateManageService.update(report)) {
				throw new AppException("修改数据失败！");
			}
			setMsg("操作成功");
			request.setAttribute("isClose", "true");
		}
		return "edit";
	}

	public String delete() throws Exception {
		List select = super.getSelected("templateList");
		if (select != null) {
			Map map = null;
			// The loop stops at the first selected row whose delete count is not 1.
			for (int i = 0, len = select.size(), count = 0; i < len; i++) {
				map = (Map) select.get(i);
				count = printTemplateManageService.delete(map);
				if (1 != count) {
					throw new AppException("删除报表模板失败，请刷新后重试。");
				}
			}
		}
		// The success reply is written directly, and null tells Struts not to render a page.
		this.writeSuccess("删除成功");
		return null;
	}

	// 下载报表模板文件
	public String download() throws Exception {
		Report report = null;
		report = (Report) ae11Dao.queryForObject("report.getReportByKey", getDto());
		if (report != null) {
			// The blob is read by reportName alone, from column "yae269".
			HashMap blobField = (HashMap) ae11Dao.queryForObject("report.getReportBlobField", getDto().getAsString("reportName"));
			String temp = report.getFileName();
			// The name's UTF-8 bytes are reread as ISO-8859-1, so the header carries the raw UTF-8
			// bytes.
			String filename = new String(temp.getBytes("UTF-8"), "ISO8859_1");
			String aMimeType = "*/*";

			HttpServletResponse theResponse = ServletActionContext.getResponse();

			theResponse.setContentType(aMimeType);
			theResponse.setHeader("Content-disposition", "attachment;  " + "filename=" + filename);
			OutputStream out = theResponse.getOutputStream();
			InputStream in = ((Blob) blobField.get("yae269")).getBinaryStream();

			int b = -1;
			// The file is copied in 1024-byte chunks, so the whole template is never held in
			// memory.
			byte buf[] = new byte[1024];
			while ((b = in.read(buf)) != -1) {
				out.write(buf, 0, b);
			}
			in.close();
			out.close();
		}
		return null;
	}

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
}
