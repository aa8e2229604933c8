/*
 * Holds one report template record: its identifier, the parent it sits in and its row and cell
 * there, name, type, binary resource, uploader, upload time, data source, JSON parameters and
 * organisation code. getPK uses raqfilename as the only key. toMap copies every field into a map
 * under the same lowercase names. getMetadata describes each field as a table column with its
 * types and length. All three use the same twelve field names, so a field added to one of them has
 * to be added to the others as well.
 */
package com.pelronor.sysapp.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;
import com.pelronor.sysframework.app.domain.Key;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class Yhcip_runqian_resourceDomain extends BaseDomain{
	/**
	 * 文件名(raqfileName)/报表标识(RaqfileName)
	 */
	private String raqfilename;
	/**
	 * 父报表标识(ParentRaqfileName)
	 */
	private String parentraqfilename;
	/**
	 * 报表名称(RaqName)
	 */
	private String raqname;
	/**
	 * 报表类型(RaqType)
	 */
	private String raqtype;
	/**
	 * 资源文件(RaqFile)
	 */
	private byte[] raqfile;
	/**
	 * 上传人(Uploador)
	 */
	private String uploador;
	/**
	 * 上传时间(UploadTime)
	 */
	private java.sql.Timestamp uploadtime;
	/**
	 * 父报表位置行(SubRow)
	 */
	private BigDecimal subrow;
	/**
	 * 父报表位置列(SubCell)
	 */
	private BigDecimal subcell;
	/**
	 * 数据源(RaqDataSource)
	 */
	private String raqdatasource;
	/**
	 * 报表参数（JSON格式）(RaqParam)
	 */
	private String raqparam;
	/**
	 * 报表所在组织机构yab109
	 */
	private String yab109;

	public Yhcip_runqian_resourceDomain(){
		super();
	}
	/**
	 * Sets only the key field and leaves the others null, so getPK works right away while the rest
	 * still need their setters.
	 */
	public Yhcip_runqian_resourceDomain(String raqfilename){
		super();
		this.raqfilename = raqfilename;
	}
	/**
	 * The key has the single entry raqfilename. A null value throws IllegalArgumentException, so
	 * an object made with the no-argument constructor must get setRaqfilename before getPK is
	 * called.
	 */
	public Key getPK() {
		Key key = new Key();
		if(getRaqfilename()==null){
			throw new IllegalArgumentException("主键raqfilename不能为空。");
		}
		key.put("raqfilename", getRaqfilename());
		return key;
	}
	/**
	 * 文件名(raqfileName)/报表标识(RaqfileName)
	 */
	public void setRaqfilename(String raqfilename){
		this.raqfilename = raqfilename;
	}

	public String getRaqfilename(){
		return this.raqfilename;
	}
	/**
	 * 父报表标识(ParentRaqfileName)
	 */
	public void setParentraqfilename(String parentraqfilename){
		this.parentraqfilename = parentraqfilename;
	}

	public String getParentraqfilename(){
		return this.parentraqfilename;
	}
	/**
	 * 报表名称(RaqName)
	 */
	public void setRaqname(String raqname){
		this.raqname = raqname;
	}

	public String getRaqname(){
		return this.raqname;
	}
	/**
	 * 报表类型(RaqType)
	 */
	public void setRaqtype(String raqtype){
		this.raqtype = raqtype;
	}

	public String getRaqtype(){
		return this.raqtype;
	}
	/**
	 * 资源文件(RaqFile)
	 */
	public void setRaqfile(byte[] raqfile){
		// Keeps the caller's array reference, and getRaqfile returns that same array, so later
		// changes to the array show through this object.
		this.raqfile = raqfile;
	}

	public byte[] getRaqfile(){
		return this.raqfile;
	}
	/**
	 * 上传人(Uploador)
	 */
	public void setUploador(String uploador){
		this.uploador = uploador;
	}

	public String getUploador(){
		return this.uploador;
	}
	/**
	 * 上传时间(UploadTime)
	 */
	public void setUploadtime(java.sql.Timestamp uploadtime){
		this.uploadtime = uploadtime;
	}

	public java.sql.Timestamp getUploadtime(){
		return this.uploadtime;
	}
	/**
	 * 父报表位置行(SubRow)
	 */
	public void setSubrow(BigDecimal subrow){
		this.subrow = subrow;
	}

	public BigDecimal getSubrow(){
		return this.subrow;
	}
	/**
	 * 父报表位置列(SubCell)
	 */
	public void setSubcell(BigDecimal subcell){
		this.subcell = subcell;
	}

	public BigDecimal getSubcell(){
		return this.subcell;
	}
	/**
	 * 数据源(RaqDataSource)
	 */
	public void setRaqdatasource(String raqdatasource){
		this.raqdatasource = raqdatasource;
	}

	public String getRaqdatasource(){
		return this.raqdatasource;
	}
	/**
	 * 报表参数（JSON格式）(RaqParam)
	 */
	public void setRaqparam(String raqparam){
		this.raqparam = raqparam;
	}

	public String getRaqparam(){
		return this.raqparam;
	}
	/**
	 * 报表所在组织机构
	 */
	public String getYab109() {
		return yab109;
	}
	/**
	 * 报表所在组织机构
	 */
	public void setYab109(String yab109) {
		this.yab109 = yab109;
	}
	/**
	 * Domain 转HashMap
	 */
	 public Map toMap(){
	 	// Builds a new HashMap on each call. Null fields are stored as null values, not left out,
	 	// so all twelve keys are always present.
	 	Map dataMap = new HashMap();
	 	dataMap.put("raqfilename",getRaqfilename());
	 	dataMap.put("parentraqfilename",getParentraqfilename());
	 	dataMap.put("raqname",getRaqname());
	 	dataMap.put("raqtype",getRaqtype());
	 	// The map holds the same byte array as the field, not a copy.
	 	dataMap.put("raqfile",getRaqfile());
	 	dataMap.put("uploador",getUploador());
	 	dataMap.put("uploadtime",getUploadtime());
	 	dataMap.put("subrow",getSubrow());
	 	dataMap.put("subcell",getSubcell());
	 	dataMap.put("raqdatasource",getRaqdatasource());
	 	dataMap.put("raqparam",getRaqparam());
	 	dataMap.put("yab109",getYab109());
	 	return dataMap;
	 }
	/**
	 * 返回实体元数据
	 */
	public DomainMeta getMetadata(){
		// The appendField calls below follow the same field order as toMap. Each gives the
		// property name, column name, label, Java type, column type and length, then three boolean
		// flags. Only raqfilename sets the first two flags to true, and only raqtype sets the
		// third.
		DomainMeta meta = new DomainMeta("Yhcip_runqian_resourceDomain","yhcip_runqian_resource","润乾报表模板","yhcip_runqian_resource","javacode/sysapp/com/pelronor/sysapp/domain/Yhcip_runqian_resource.xml");
		meta.appendField("raqfilename","raqfilename","文件名/报表标识（RaqfileName）","String","VARCHAR2(200)", 200, true, true, false);
		meta.appendField("parentraqfilename","parentraqfilename","父报表标识（ParentRaqfileName）","String","VARCHAR2(200)", 200, false, false, false);
		meta.appendField("raqname","raqname","报表名称（RaqName）","String","VARCHAR2(200)", 200, false, false, false);
		meta.appendField("raqtype","raqtype","报表类型（RaqType）","String","VARCHAR2(6)", 6, false, false, true);
		// The byte[] field maps to a BLOB column, with a length of 4000 given even though the
		// column type declares no size.
		meta.appendField("raqfile","raqfile","资源文件（RaqFile）","byte[]","BLOB", 4000, false, false, false);
		meta.appendField("uploador","uploador","上传人（Uploador）","String","VARCHAR2(19)", 19, false, false, false);
		// The Timestamp field maps to a DATE column with a length of 10.
		meta.appendField("uploadtime","uploadtime","上传时间（UploadTime）","java.sql.Timestamp","DATE", 10, false, false, false);
		meta.appendField("subrow","subrow","父报表位置行（SubRow）","java.math.BigDecimal","NUMBER(22)", 22, false, false, false);
		meta.appendField("subcell","subcell","父报表位置列（SubCell）","java.math.BigDecimal","NUMBER(22)", 22, false, false, false);
		meta.appendField("raqdatasource","raqdatasource","数据源（RaqDataSource）","String","VARCHAR2(19)", 19, false, false, false);
		meta.appendField("raqparam","raqparam","报表参数JSON格式Str（RaqParam）","String","VARCHAR2(500)", 500, false, false, false);
		meta.appendField("yab109","yab109","报表所在组织机构（yab109）","String","VARCHAR2(15)", 15, false, false, false);
		return meta;
	}
}
