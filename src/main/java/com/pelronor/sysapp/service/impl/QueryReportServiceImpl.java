/*
 * Loads stored report definitions by file name through the dao, wires child rows in as subreports,
 * fills parameters, and calculates reports with the report Engine. queryRaqDatas handles many
 * names and sorts the results into lists keyed by report type. queryPrintDatas handles only the
 * first name and returns its row with the calculated report in place of the stored file. getRaqIns
 * and getRaqPrmMap strip the extension from a name and read the first row of another query, as a
 * byte stream or as a domain object.
 */
package com.pelronor.sysapp.service.impl;

import com.runqian.report4.model.ReportDefine;
import com.runqian.report4.usermodel.ByteMap;
import com.runqian.report4.usermodel.Context;
import com.runqian.report4.usermodel.DataSourceConfig;
import com.runqian.report4.usermodel.Engine;
import com.runqian.report4.usermodel.INormalCell;
import com.runqian.report4.usermodel.IReport;
import com.runqian.report4.usermodel.Param;
import com.runqian.report4.usermodel.ParamMetaData;
import com.runqian.report4.usermodel.SubReportConfig;
import com.runqian.report4.usermodel.SubReportMetaData;
import com.runqian.report4.usermodel.SubRptProperty;
import com.runqian.report4.util.ReportUtils;
import com.runqian.report4.view.ParamsPool;
import com.pelronor.sysapp.domain.Yhcip_runqian_resourceDomain;
import com.pelronor.sysapp.service.QueryReportService;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.SysLevelException;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.util.StringUtil;
import com.pelronor.sysframework.util.json.JSonFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 
 * 水晶报表 服务
 */
public class QueryReportServiceImpl extends BaseService implements QueryReportService {

	/**
	 * Returns a map whose keys "1", "0" and "3" each hold a list of record maps; names with no
	 * record, or with another raqtype, are skipped without notice. otherParams must not be null,
	 * since it is read on the menuId path and for every type "1" report.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map<String,List> queryRaqDatas(String[] raqFileName, String menuId, Map otherParams) throws Exception {
		 Map map=new HashMap();
		 List reportList = new ArrayList<>();
		 List normalList = new ArrayList<>();
		 List dsList = new ArrayList<>();
		 //多个水晶报表
		 for(int i=0;i<raqFileName.length;i++){
			 String raqfilename = raqFileName[i];
			 ParamDTO p = new ParamDTO();
			 p.put("raqfilename", raqfilename);
			 
			 Map ma=new HashMap();
			 //平台菜单引入水晶查看器
			 if(StringUtil.isNotEmpty(menuId)){
				   p.put("menuId", menuId);
				   p.put("yab109", otherParams.get("yab109"));
				   ma = (Map)dao.queryForObject("runQianReportFileMg.getMapList",p);
				   //系统菜单，只对com机构开放，使用com的资源
				   if(null == ma){
					   p.put("yab109", "com");
					   ma = (Map)dao.queryForObject("runQianReportFileMg.getMapList",p);
				   }
			 }
			 //套表的水晶菜单（系统模块水晶菜单）
			 else{
				   ma = (Map)dao.queryForObject("runQianReportFileMg.getMapListpxs",p);
			 }
			
			 if(ma != null){
				String raqtype = (String)ma.get("raqtype");
				// raqfile must come back from the query as a Blob; further down it is replaced by
				// the ReportDefine, so each map that is kept holds a different type under that
				// key.
				ReportDefine rd = (ReportDefine)ReportUtils.read(((Blob)ma.get("raqfile")).getBinaryStream());
				//水晶报表
				if("1".equals(raqtype)){
					//子报表
					SubReportMetaData smd= new SubReportMetaData();
					ParamDTO childP = new ParamDTO();
					childP.put("parentraqfilename", raqfilename);
					// Each child row is registered in smd and its anchor cell in the parent is
					// rewritten. A missing subrow or subcell falls back to 1, so subrow 3 with no
					// subcell targets cell (3, 1).
					List childList = dao.queryForList("runQianReportFileMg.getChildList", childP);
					if(childList != null){
						Map childMap = null;
						String subraqname ="";
						SubReportConfig src =null;
						//子报表设置位置
				    	INormalCell subCell =null;
				    	ByteMap  expMap = null;
				    	SubRptProperty rp = null;
						for(int j = 0 ; j < childList.size() ; j++){
							childMap = (Map)childList.get(j);
							if(childMap != null){
								subraqname = (String)childMap.get("raqname");
								src = new SubReportConfig();
								src.setName(subraqname);
								src.setURLType((byte)3);
								src.setSubReportDefine((ReportDefine)ReportUtils.read(((Blob)childMap.get("raqfile")).getBinaryStream()));
								smd.addSubReportConfig(src);
								try{
									//子报表的位置格
									int subrow = 1;
									BigDecimal subrowValue = (BigDecimal)childMap.get("subrow");
									if(subrowValue != null){
										subrow = subrowValue.intValue();
									}
									short subcell = 1;
									BigDecimal subcellValue = (BigDecimal)childMap.get("subcell");
									if(subcellValue != null){
										subcell = subcellValue.shortValue();
									}
									subCell = rd.getCell(subrow, subcell);
						    		expMap = new ByteMap();
						    		expMap.put((byte)40, "subreport()");
						    		subCell.setExpMap(expMap);
						    		subCell.setCellType((byte)-60);
						    		rp = new SubRptProperty();
						    		rp.setName(subraqname);
						    		rp.setType((byte)2);
						    		subCell.setSubRptProperty(rp);
					    		}catch (Exception e) {
					    			e.printStackTrace();
					    			throw new SysLevelException("设置子报表在父报表的位置错误！");
					    		}
							}
							// This runs once per child row with the same smd, so the last call
							// carries every child; with an empty child list the definition keeps
							// its own subreport data.
							rd.setSubReportMetaData(smd);
						}
					}
					
					// Values held in ParamsPool under reportParamsId override the definition's
					// parameter values by name; a parameter whose name is absent there keeps its
					// current value. Without a pool entry nothing changes.
					ParamMetaData pmd = rd.getParamMetaData();
					Hashtable htParams = null;
					String rpid = (String)otherParams.get("reportParamsId");
					if(StringUtil.isNotEmpty(rpid)){
						htParams = ParamsPool.get(rpid);
					}
					if(pmd != null && htParams != null){
						Param p1 = null;
						int i1 = pmd.getParamCount();
						String s = "";
						String defaultValue = "";
						for(int k = 0 ; k < i1 ; k++){
							p1 = pmd.getParam(k);
							s = (String)htParams.get(p1.getParamName());
							if(s == null){
								defaultValue = (String)p1.getValue();
							}else{
								p1.setValue(s);
							}
							pmd.setParam(k, p1);
						}
					}
					rd.setParamMetaData(pmd);
					ArrayList temparrayList = new ArrayList();
					Map paramsmap = new HashMap();
					// raqparam is a JSON list of objects with paramKey and paramValue; a repeated
					// key keeps the last value, since HashMap put overwrites.
					List paramslist = (List)JSonFactory.json2bean((String)ma.get("raqparam"), temparrayList.getClass());
	                if(paramslist != null){
	                	Map subparams = null;
	    				for(int j=0;j<paramslist.size();j++){
	    					subparams = (Map)paramslist.get(j);
	    					paramsmap.put((String)subparams.get("paramKey"), (String)subparams.get("paramValue"));	
	    				}
	                }
	                Context cxt = new Context();
	                cxt.setParamMap(paramsmap);
	                // scaleexp defaults to 1 and is written back as a string, so a stored 1.50
	                // becomes "1.50". A scale of zero clears flag.
	                BigDecimal br = new BigDecimal(1);
	                boolean flag = true;
	                if(ma.get("scaleexp") != null){
	                	br = (BigDecimal)ma.get("scaleexp");
	                	if(br.doubleValue() == 0.0){
	                		flag = false;
	                	}
	                }
	                ma.put("scaleexp", br.toString());
	                
	                // A stored limit such as 20 sets 20 rows per page; with no limit the print
	                // setup is left unchanged. A fractional limit such as 20.5 makes parseInt
	                // throw.
	                BigDecimal b = (BigDecimal)ma.get("limit");
	                String bs = "100";
					if(b != null){
						bs=b.toString();
						rd.getPrintSetup().setRowNumPerPage(Integer.parseInt(bs));
					}
                    ma.put("isgroup", "yes");
                    
					//套表的水晶菜单全部开放
					ma.put("needsaveasexcel",convertAttrVal(StringUtil.isNotEmpty(menuId) ? (String)ma.get("needsaveasexcel") : "1"));
					ma.put("needsaveasexcel2007",convertAttrVal(StringUtil.isNotEmpty(menuId) ? (String)ma.get("needsaveasexcel2007") : "1"));
					ma.put("needsaveaspdf",convertAttrVal(StringUtil.isNotEmpty(menuId) ? (String)ma.get("needsaveaspdf") : "1"));
					ma.put("needsaveasword",convertAttrVal(StringUtil.isNotEmpty(menuId) ? (String)ma.get("needsaveasword") : "1"));
					ma.put("needsaveastext",convertAttrVal(StringUtil.isNotEmpty(menuId) ? (String)ma.get("needsaveastext") : "1"));
					ma.put("needprint",convertAttrVal(StringUtil.isNotEmpty(menuId) ? (String)ma.get("needprint") : "1"));
					
					// Calculation errors are printed and swallowed. The result of calc is not
					// kept, and the map gets the definition.
					Engine e = new Engine(rd,cxt);
					try{
						e.calc();
					}catch (Exception e1) {
						e1.printStackTrace();
					}
					ma.put("raqfile",rd);
					// isView must be present, since unboxing a missing value throws. The map is
					// added once: for a nonzero scale, or else when isView is true.
					boolean isView = (Boolean)otherParams.get("isView");
					if(flag){
						reportList.add(ma);
					}
					
					if(isView && !flag){
						
						reportList.add(ma);
					}
	             }
				//普通报表
				else if("0".equals(raqtype)){
					ma.put("raqfile",rd);
					normalList.add(ma);
				}
				//纯数据源报表
				else if("3".equals(raqtype)){
	                ArrayList temparrayList = new ArrayList();
					Map paramsmap = new HashMap();
					List paramslist = (List)JSonFactory.json2bean((String)ma.get("raqparam"), temparrayList.getClass());
					Map subparams = null;
					for(int k=0;paramslist != null && k<paramslist.size();k++){
						subparams = (Map)paramslist.get(k);
						paramsmap.put((String)subparams.get("paramKey"), (String)subparams.get("paramValue"));	
					}
					Context cxt = new Context();
					cxt.setParamMap(paramsmap);
					DataSourceConfig dc = new DataSourceConfig(1);
					cxt.setDataSourceConfig((String)ma.get("raqdatasource"), dc);
					Engine e = new Engine(rd,cxt);
					try{
						// As for type "1", errors are printed and swallowed, and the definition,
						// not the calculated report, is stored.
						e.calc();
					}catch (Exception e1) {
						e1.printStackTrace();
					}
					ma.put("raqfile",rd);
					dsList.add(ma);
				}
			 }
 	   }
		 // All three keys are present even when their lists are empty.
		 map.put("1", reportList);
		 map.put("0", normalList);
		 map.put("3", dsList);
		return map;
	}
	
	/*
	 *转换是否显示属性
	 * @param value
	 */
	private String convertAttrVal(String value){
		String result = "";
		if("1".equals(value)){
			result = "yes";
		}else{
			result = "no";
		}
		return result;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map<String, Object> queryPrintDatas(String[] raqFileName,Map otherParams) throws Exception {
		String raqfilename = raqFileName[0];
		ParamDTO p = new ParamDTO();
		p.put("raqfilename", raqfilename);
		Map ma = (Map)dao.queryForObject("runQianReportFileMg.getPrintData",p);
		if(ma != null){
			String raqtype = (String)ma.get("raqtype");
			ReportDefine rd = (ReportDefine)ReportUtils.read(((Blob)ma.get("raqfile")).getBinaryStream());
        	Context cxt = new Context();
			//水晶报表
			if("1".equals(raqtype)){
				// The subreport wiring is the same as in queryRaqDatas: defaults of row 1 and
				// column 1, and a SysLevelException on failure.
				SubReportMetaData smd= new SubReportMetaData();
				ParamDTO childP = new ParamDTO();
				childP.put("parentraqfilename", raqfilename);
				List childList = dao.queryForList("runQianReportFileMg.getChildList", childP);
				if(childList != null){
					Map childMap = null;
					String subraqname ="";
					SubReportConfig src =null;
					//子报表设置位置
			    	INormalCell subCell =null;
			    	ByteMap  expMap = null;
			    	SubRptProperty rp = null;
					for(int j = 0 ; j < childList.size() ; j++){
						childMap = (Map)childList.get(j);
						if(childMap != null){
							subraqname = (String)childMap.get("raqname");
							src = new SubReportConfig();
							src.setName(subraqname);
							src.setURLType((byte)3);
							src.setSubReportDefine((ReportDefine)ReportUtils.read(((Blob)childMap.get("raqfile")).getBinaryStream()));
							smd.addSubReportConfig(src);
							try{
								//子报表的位置格
								int subrow = 1;
								BigDecimal subrowValue = (BigDecimal)childMap.get("subrow");
								if(subrowValue != null){
									subrow = subrowValue.intValue();
								}
								short subcell = 1;
								BigDecimal subcellValue = (BigDecimal)childMap.get("subcell");
								if(subcellValue != null){
									subcell = subcellValue.shortValue();
								}
								subCell = rd.getCell(subrow, subcell);
					    		expMap = new ByteMap();
					    		expMap.put((byte)40, "subreport()");
					    		subCell.setExpMap(expMap);
					    		subCell.setCellType((byte)-60);
					    		rp = new SubRptProperty();
					    		rp.setName(subraqname);
					    		rp.setType((byte)2);
					    		subCell.setSubRptProperty(rp);
				    		}catch (Exception e) {
				    			e.printStackTrace();
				    			throw new SysLevelException("设置子报表在父报表的位置错误！");
				    		}
						}
						rd.setSubReportMetaData(smd);
					}
				}
				
				String params = (String)otherParams.get("params");
				if(StringUtil.isNotEmpty(params)){
					Map distMap = new HashMap();
	        	   // params has the form "k1=v1;k2=v2". Each part splits at its first "=", so
	        	   // "a=b=c" gives key "a" and value "b=c". A non-empty part without "=" makes
	        	   // substring throw.
	        	   String[] f = params.split(";");
	        	   String key = "";
	        	   String value = "";
	        	   for(int i=0;i<f.length;i++){
	        		   int m = f[i].indexOf("=");
	        		   key = f[i].substring(0,m);
	        		   value = f[i].substring(m+1);
	        		   distMap.put(key, value);
	        	   }
	        	   // With params empty or missing, the context is given no parameter map.
	        	   cxt.setParamMap(distMap);
				}
			// limit handling is the same as in queryRaqDatas: rows per page is set only when a
			// limit is stored.
			BigDecimal b = (BigDecimal)ma.get("limit");
			String bs = "100";
			if(b != null){
				bs=b.toString();
				rd.getPrintSetup().setRowNumPerPage(Integer.parseInt(bs));
			}
	    	Engine e1 = new Engine(rd,cxt);
			IReport r = null;
			try{
				r = e1.calc();
			}catch (Exception e2) {
				e2.printStackTrace();
				throw new SysLevelException("报表计算错误！");
			}
			// raqfile becomes the calculated report.
			ma.put("raqfile",r);
			}
			//纯数据源报表
			else if("3".equals(raqtype)){
				// Parsed like the type "1" branch; a non-empty part without "=" makes substring
				// throw.
				String params = (String)otherParams.get("params");
	        	 Map paramsmap = null;
	      	   if(StringUtil.isNotEmpty(params)){
	      		 paramsmap = new HashMap();
		      	   String[] f = params.split(";");
		      	   String key = "";
		      	   String value = "";
		      	   for(int i=0;i<f.length;i++){
		      		   int m = f[i].indexOf("=");
		      		   key = f[i].substring(0,m);
		      		   value = f[i].substring(m+1);
		      		   paramsmap.put(key, value);
		      	   }
		      	   cxt.setParamMap(paramsmap);
	      	   }
	      	 
				DataSourceConfig dc = new DataSourceConfig(1);
				// The data source name comes from raqdatasource in the record.
				cxt.setDataSourceConfig((String)ma.get("raqdatasource"), dc);
				Engine e = new Engine(rd,cxt);
				try{
					IReport r=e.calc();
					// raqfile is replaced by the calculated report; a failed calculation throws.
					ma.put("raqfile",r);
				}catch (Exception e1) {
					e1.printStackTrace();
					throw new SysLevelException("报表计算错误！");
				}
			}
		}
		return ma;
	}

	@Override
	public InputStream getRaqIns(String raqfilename) throws Exception {
		ByteArrayInputStream ins = null;
		ParamDTO p = new ParamDTO();
		if(raqfilename.indexOf(".") > 0 ){
			raqfilename = raqfilename.substring(0,raqfilename.indexOf("."));
		}
		p.put("raqfilename", raqfilename);
		List list = dao.queryForList("runQianReportFileMg.getList", p);
		if(list != null && !list.isEmpty()){
			Yhcip_runqian_resourceDomain d = (Yhcip_runqian_resourceDomain)list.get(0);
			ins= new ByteArrayInputStream(d.getRaqfile());
		}
		return ins;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Yhcip_runqian_resourceDomain getRaqPrmMap(String raqfilename) throws Exception {
		Yhcip_runqian_resourceDomain d = new Yhcip_runqian_resourceDomain();
		ParamDTO p = new ParamDTO();
		if(raqfilename.indexOf(".") > 0 ){
			raqfilename = raqfilename.substring(0,raqfilename.indexOf("."));
		}
		p.put("raqfilename", raqfilename);
		List list = dao.queryForList("runQianReportFileMg.getList", p);
		if(list != null && !list.isEmpty()){
			d = (Yhcip_runqian_resourceDomain)list.get(0);
		}
		return d;
	}

	
}
