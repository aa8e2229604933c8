/*
 * Manages report resources, which are records that carry an uploaded file body. Struts binds an
 * upload into theFile and theFileFileName, and the form fields into a ReportResource. save and
 * update read the upload's bytes into that object and pass it to the service. The "pResource_grid"
 * list is refilled from "reportResource.getAllReportResources" after most changes. download
 * streams the stored blob back to the browser. The action's interceptor parameter caps upload size
 * at 9999999.
 */
package com.pelronor.sysapp.print.action;

import com.pelronor.sysapp.service.PrintResourceManagerService;
import com.pelronor.sysframework.app.domain.jsonmodel.ResultBean;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.webframework.BaseAction;
import com.pelronor.yhcip.print.dao.Ae12Dao;
import com.pelronor.yhcip.print.domain.ReportResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.InterceptorRef;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

/**
 * @Description: 报表资源管理
 */
@Namespace("/print")
@Action(value = "printResourceManagerAction", interceptorRefs = @InterceptorRef(value = "defaultStack", params = {"fileUpload.maximumSize", "9999999"}), results = {@Result(name = "success", location = "/sysapp/print/printResourceManager.jsp"), @Result(name = "resourceWindow", location = "/sysapp/print/printResource.jsp")})
public class PrintResourceManagerAction extends BaseAction {
	// Only query uses this DAO. The other reads go through getDao().
	private Ae12Dao ae12Dao = (Ae12Dao) super.getService("ae12Dao");
	// Struts file upload fills this field and the next two through their setters. It relies on the
	// name prefix "theFile" plus the "FileName" and "ContentType" suffixes.
	private File theFile;
	private String theFileFileName;
	private String theFileContentType;
	private PrintResourceManagerService printResourceManagerService = (PrintResourceManagerService) getService("printResourceManagerService");

	@Override
	public String execute() throws Exception {
		setList("pResource_grid", findAll());
		return "success";
	}

	public List findAll() throws Exception {
		return getDao().queryForList("reportResource.getAllReportResources", null);
	}

	public String toFind() throws Exception {
		setList("pResource_grid", findAll());
		setMsg("查询成功");
		return "tojson";
	}

	public String toAdd() throws Exception {
		// The resource window uses submitType to tell adding from editing.
		request.setAttribute("submitType", "add");
		setFocus("resourceName");

		return "resourceWindow";
	}

	public String toEdit() throws Exception {
		// The row key comes from the request DTO. resourceName and fileName are then made
		// read-only so an edit cannot change the key or the stored file name.
		ReportResource reportResource = (ReportResource) getDao().queryForObject("reportResource.getReportResourceByKey", getDto());
		setData(reportResource.toMap(), false);
		setReadOnly("resourceName");
		setReadOnly("fileName");

		setFocus("resourceName");
		request.setAttribute("submitType", "edit");
		return "resourceWindow";

	}

	public String save() throws Exception {
		ReportResource reportResource = (ReportResource) this.getDto().toDomainObject(ReportResource.class);
		InputStream input;
		// An insert happens only when a file was uploaded and resourceName is non-empty. With a
		// file but an empty name, nothing is inserted and no message is set. The grid is still
		// refreshed and the temporary file still deleted.
		if (theFile != null && theFileFileName.length() != 0) {
			if (reportResource.getResourceName() != null && !reportResource.getResourceName().equals("")) {
				input = new FileInputStream(theFile.getPath());
				byte[] body;
				body = new byte[input.available()];
				input.read(body);
				input.close();
				reportResource.setResourceBody(body);
				reportResource.setFileName(this.getTheFileFileName());
				printResourceManagerService.insert(reportResource);
				request.setAttribute("submitType", "add");
				request.setAttribute("isClose", "true");
				setMsg("新增成功");
			}
			setList("pResource_grid", findAll());
			// Removes the temporary upload once its bytes are stored, in both inner cases.
			theFile.delete();
		} else {
			setMsg("保存不成功，必须上传资源文件！注意上传的文件类型和大小！");
			request.setAttribute("submitType", "add");
			return "resourceWindow";
		}
		return "resourceWindow";

	}

	public String query() throws Exception {
		ReportResource reportResource = (ReportResource) ae12Dao.queryForObject("reportResource.getReportResourceByKey", this.getDto());
		// The result is written as JSON directly to the response. Returning null tells Struts not
		// to render any result page.
		ResultBean result = new ResultBean(true, (HashMap) reportResource.toMap());
		writeJsonToClient(result);
		return null;
	}

	public String update() throws Exception {
		ReportResource reportResource = (ReportResource) this.getDto().toDomainObject(ReportResource.class);
		InputStream input;
		// The upload is optional here. Without one, the ReportResource built from the form carries
		// no new body or file name and is still updated.
		if (theFile != null && theFileFileName.length() != 0) {
			byte[] body;
			input = new FileInputStream(theFile.getPath());
			body = new byte[input.available()];
			input.read(body);
			input.close();
			reportResource.setResourceBody(body);
			reportResource.setFileName(this.getTheFileFileName());
			theFile.delete();

		}

		// Exactly one updated row counts as success. Zero or several rows raise AppException.
		if (1 != printResourceManagerService.update(reportResource)) {
			throw new AppException("修改数据失败！");
		}
		request.setAttribute("submitType", "edit");
		request.setAttribute("isClose", "true");

		setMsg("修改成功");
		setList("pResource_grid", findAll());
		return "resourceWindow";

	}

	public String delete() throws Exception {
		List list;
		Map model;
		list = getSelected("pResource_grid");
		// An empty or null selection still reports success.
		if (list != null) {
			// Rows are deleted one at a time. The loop stops at the first row whose delete count
			// is not 1, and rows handled before it have already been passed to delete.
			for (int i = 0, len = list.size(), count = 0; i < len; i++) {
				model = (Map) list.get(i);
				count = printResourceManagerService.delete(model);
				if (1 != count) {
					throw new AppException("删除报表资源失败，请刷新后重试。");
				}
			}
		}
		setMsg("删除成功");
		setSuccess(true);
		return "tojson";
	}

	public String download() throws Exception {
		ReportResource reportResource = null;
		reportResource = (ReportResource) getDao().queryForObject("reportResource.getReportResourceByKey", this.getDto());
		if (reportResource != null) {
			// The body comes from a second query keyed by resourceName alone. Its blob sits in
			// column "yae278".
			HashMap blobField = (HashMap) getDao().queryForObject("reportResource.getReportResourceBlobField", this.getDto().get("resourceName"));
			String temp = reportResource.getFileName();
			// The file name's UTF-8 bytes are reread as ISO-8859-1 characters, one char per byte.
			// A two-character Chinese name therefore becomes six Latin-1 characters, which carry
			// the raw UTF-8 bytes into the header.
			String filename = new String(temp.getBytes("UTF-8"), "ISO8859_1");
			String aMimeType = "*/*";
			HttpServletResponse theResponse = ServletActionContext.getResponse();
			Blob blob = (Blob) blobField.get("yae278");
			BufferedInputStream reader = new BufferedInputStream(blob.getBinaryStream());
			// The whole blob is read into memory. The array length is the blob length cast to int.
			byte[] bytes = new byte[(int) blob.length()];
			int offset = 0;
			int numRead = 0;
			int bytesNum = bytes.length;
			// read may return fewer bytes than asked. The loop advances offset until the array is
			// full or the stream ends.
			while (offset < bytes.length && (numRead = reader.read(bytes, offset, bytesNum - offset)) >= 0) {
				offset += numRead;
			}

			reader.close();
			theResponse.setContentType(aMimeType);
			theResponse.addHeader("Content-Disposition", "attachment;filename=" + new String(filename.getBytes()));
			theResponse.addHeader("Content-Length", bytes.length + "");
			OutputStream writer = new BufferedOutputStream(theResponse.getOutputStream());
			theResponse.setContentType("application/octet-stream");
			writer.write(bytes);
			writer.flush();
			writer.close();
		}
		// The response has already been written, so Struts renders nothing.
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
