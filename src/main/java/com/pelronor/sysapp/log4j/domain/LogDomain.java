/*
 * Holds one log record of the yhcip_log_system table: a BigDecimal logid plus class, method,
 * creation time, level, server address, port and message text. The Long-based setId/getId pair
 * converts to and from logid, so both views share the one field. getPK keys on logid, toMap copies
 * all eight fields under their property names, and getMetadata lists the same eight properties
 * with their SQL types. LogServiceImpl.create assigns logid from a sequence just before insertion.
 */
package com.pelronor.sysapp.log4j.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.log4j.ILogDomain;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class LogDomain extends BaseDomain implements ILogDomain  {
	
	private BigDecimal logid;
	private String className;
	private String methodName;
	private Timestamp createtime;
	private String loglevel;
	private String serverip;
	private String serverport;
	private String msg;
	public LogDomain(){
		
	}
	public LogDomain(BigDecimal logid){
		this.logid = logid;
	}
	/**
	 * Fails with IllegalArgumentException when logid is null, so only records that already have an
	 * id can produce a key.
	 */
	public Key getPK(){
		Key key = new Key();
		if(this.getLogid()==null){
			throw new IllegalArgumentException("主键logid不能为空。");
		}
		key.put("logid",this.getLogid());
		return key;
	}
	public void setLogid(BigDecimal logid){
		this.logid = logid;
	}
	public BigDecimal getLogid(){
		return this.logid;
	}
	/**
	 * Widens the Long into logid, so setId(42L) stores BigDecimal 42; a null argument fails on
	 * longValue() with NullPointerException.
	 */
	public void setId(Long id){
		this.logid = BigDecimal.valueOf(id.longValue());
	}
	/**
	 * Narrows logid with longValue(), which drops any fraction and keeps only the low 64 bits, and
	 * throws NullPointerException while logid is unset.
	 */
	public Long getId(){
		return this.logid.longValue();
	}
	public void setClassName(String className){
		this.className = className;
	}
	public String getClassName(){
		return this.className;
	}
	public void setMethodName(String methodName){
		this.methodName = methodName;
	}
	public String getMethodName(){
		return this.methodName;
	}
	public void setCreatetime(Timestamp createtime){
		this.createtime = createtime;
	}
	public Timestamp getCreatetime(){
		return this.createtime;
	}
	public void setLoglevel(String loglevel){
		this.loglevel = loglevel;
	}
	public String getLoglevel(){
		return this.loglevel;
	}
	public void setServerip(String serverip){
		this.serverip = serverip;
	}
	public String getServerip(){
		return this.serverip;
	}
	public void setServerport(String serverport){
		this.serverport = serverport;
	}
	public String getServerport(){
		return this.serverport;
	}
	public void setMsg(String msg){
		this.msg = msg;
	}
	public String getMsg(){
		return this.msg;
	}
	public Map toMap(){
		Map map = new HashMap();
		map.put("logid",this.getLogid());
		map.put("className",this.getClassName());
		map.put("methodName",this.getMethodName());
		map.put("createtime",this.getCreatetime());
		map.put("loglevel",this.getLoglevel());
		map.put("serverip",this.getServerip());
		map.put("serverport",this.getServerport());
		map.put("msg",this.getMsg());
		return map;
	}
	public DomainMeta getMetadata(){
		DomainMeta meta = new DomainMeta("LogDomain","yhcip_log_system","null","yhcip_log_system","javacode/demo/com/pelronor/ta/log/domino/Yhcip_log_system.xml");
		meta.appendField("logid","logid","日志ID","java.math.BigDecimal","NUMBER(38)",38,true,true,false);
		// Here the second argument is class rather than className, and on the next line method
		// rather than methodName; every other field repeats its property name there.
		meta.appendField("className","class","类路径","String","VARCHAR2(200)",200,false,false,false);
		meta.appendField("methodName","method","方法名称","String","VARCHAR2(100)",100,false,false,false);
		meta.appendField("createtime","createtime","创建时间","java.sql.Timestamp","DATE",10,false,false,false);
		meta.appendField("loglevel","loglevel","日志级别","String","VARCHAR2(50)",50,false,false,false);
		meta.appendField("serverip","serverip","服务器IP","String","VARCHAR2(60)",60,false,false,false);
		meta.appendField("serverport","serverport","服务器端口","String","VARCHAR2(60)",60,false,false,false);
		meta.appendField("msg","msg","","String","CLOB",4000,false,false,false);
		return meta;
	}

}
