/*
 * Stores report files and their metadata as resource rows. insertBB refuses a file name that
 * already has a row and cleans the display name. It then fills a resource domain from the upload
 * map and the request DTO and inserts it. updateBB cleans the name the same way only when an
 * upload map is given, then runs a not-empty update that must touch exactly one row. deleteBB
 * removes each key's menu rows before its resource row. All three return null on success and a
 * message string on a refused input.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.domain.Yhcip_runqian_resourceDomain;
import com.pelronor.sysapp.service.RunQianReportFileMgService;
import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RunQianReportFileMgServiceImpl extends BaseService implements
		RunQianReportFileMgService {

	/**
	 * Reads one byte per call until read returns -1, so the whole file is held in memory before it
	 * is stored. The stream passed in is not closed here.
	 */
	public static byte[] InputStreamToByte(InputStream is) throws Exception {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();

		return imgdata;
	}

	@Override
	public String insertBB(Map map, ParamDTO paramDTO) throws Exception {
		// The upload map supplies the file name, content stream, uploader, upload time and yab109.
		// The query below looks up rows by this file name, so uploading the same name again
		// returns the message and inserts nothing.
		String raqFileName = (String) map.get("filename");
		ParamDTO queryDTO = new ParamDTO();
		queryDTO.put("raqfilename", raqFileName);
		List<BaseDomain> bbList = (List<BaseDomain>) dao.queryForList(
				"runQianReportFileMg.getList", queryDTO);
		if (bbList != null && bbList.size() > 0) {
			return "此报表已经存在！";
		}
		Yhcip_runqian_resourceDomain domain = new Yhcip_runqian_resourceDomain();

		String parentRaqFileName = paramDTO.getAsString("parentraqfilename");

		String raqName = paramDTO.getAsString("raqname");
		// Hyphens become spaces so that the later space removal drops them too. For example "a-b
		// (x)" becomes "a b (x)", the regex strips the parentheses to give "a b x", and the space
		// removal gives "abx".
		raqName = raqName.replace('-', ' ');
		// 正则表达过滤写法：特殊符号
		String regexText = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regexText);
		Matcher m = p.matcher(raqName);
		raqName = m.replaceAll("").trim();
		// 去除字符串中所有空格
		raqName = StringUtil.deleteAny(raqName, " ");
		// A name left empty after filtering is refused as one that starts with a digit is.
		if (raqName.length() == 0) {
			return "报表名称只能以中文和英文字母开头！";
		}
		String firstNameStr = raqName.substring(0, 1);
		// Only the first character is tested, so "1abc" is refused while "a1bc" is accepted.
		if (firstNameStr.matches("^[0-9]*$")) {
			return "报表名称只能以中文和英文字母开头！";
		}

		String raqType = paramDTO.getAsString("raqtype");
		// 1 普通报表 2 多叉行列交叉报表 3 普通存储过程报表
		if ("2".equals(raqType)) {
			domain.setSubrow(paramDTO.getAsBigDecimal("subrow"));
			domain.setSubcell(paramDTO.getAsBigDecimal("subcell"));
		}
		if ("3".equals(raqType)) {
			domain.setRaqdatasource(paramDTO.getAsString("raqdatasource"));
			domain.setRaqparam(paramDTO.getAsString("raqparam"));
		}

		domain.setParentraqfilename(parentRaqFileName);
		domain.setRaqname(raqName);
		domain.setRaqtype(raqType);
		domain.setRaqfilename(raqFileName);

		// filecontent must be an InputStream. A null value passes the cast and then fails inside
		// InputStreamToByte.
		domain.setRaqfile(InputStreamToByte((InputStream) map.get("filecontent")));
		domain.setUploador((String)map.get("uploador"));
		domain.setUploadtime((Timestamp)map.get("uploadTime"));
		domain.setYab109((String)map.get("yab109"));
		dao.insert("yhcip_runqian_resource.insert", domain);
		return null;
	}

	@Override
	public String updateBB(Map map, ParamDTO paramDTO) throws Exception {
		paramDTO.put("raqdatasource", paramDTO.getAsString("raqdatasource"));
		paramDTO.put("raqparam", paramDTO.getAsString("raqparam"));
		// With a null map only the DTO fields are updated, so metadata can change without
		// replacing the stored file. With a map, the name cleanup, the file-name check and the
		// file replacement all run.
		if (map != null) {
			String raqFileName = (String) map.get("filename");
			String raqName = paramDTO.getAsString("raqname");
			raqName = raqName.replace('-', ' ');
			// 正则表达过滤写法：特殊符号
			String regexText = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regexText);
			Matcher m = p.matcher(raqName);
			raqName = m.replaceAll("").trim();
			// 去除字符串中所有空格
			raqName = StringUtil.deleteAny(raqName, " ");
			String firstNameStr = raqName.substring(0, 1);
			if (firstNameStr.matches("^[0-9]*$")) {
				return "报表名称只能以中文和英文字母开头！";
			}
			// The uploaded file name must equal the raqfilename already carried in the DTO, so an
			// update cannot rename the stored file.
			if (!paramDTO.getAsString("raqfilename").equals(raqFileName)) {
				return "报表文件名必须和报表标识一样！";
			}
			paramDTO.put("raqname", raqName);
			paramDTO.put("raqfile", InputStreamToByte((InputStream) map.get("filecontent")));
			paramDTO.put("uploador", map.get("uploador"));
			paramDTO.put("uploadtime", map.get("uploadTime"));
			paramDTO.put("yab109", map.get("yab109"));
		}
		// Any row count other than one, including zero for a missing key, throws AppException
		// instead of returning a message.
		if (1 == dao.update("yhcip_runqian_resource.updateNotEmpty", paramDTO)) {
			return null;
		} else {
			throw new AppException("修改数据失败！");
		}
	}

	@Override
	public String deleteBB(ParamDTO paramDTO) throws Exception {
		// Deleting zero or one row per statement is accepted. Only a count above one aborts with
		// AppException. Menu rows go first, then the resource row.
		List<Key> bbList = (List<Key>) paramDTO.get("rqbbList");
		for (int i = 0; i < bbList.size(); i++) {
			Key pk = bbList.get(i);
			int row = dao.delete("runQianReportFileMg.deleteBbMenu", pk);
			if (1 < row) {
				throw new AppException("删除润乾报表失败");
			}
			row = dao.delete("yhcip_runqian_resource.delete", pk);
			if (1 < row) {
				throw new AppException("删除润乾报表失败");
			}
		}
		return null;
	}

}
