/*
 * Holds one row of the yhcip_log_class table: a Long id, a server_id, a class name and a log
 * level, all set and read through plain accessors. getPK builds the lookup key from id alone,
 * toMap copies the four fields under their property names, and getMetadata describes the same four
 * properties with their SQL types and lengths. ClassMgrServiceImpl fills in id from a sequence
 * before inserting, so a new instance made with the no-arg constructor starts with id null.
 */
package com.pelronor.sysapp.log4j.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.log4j.IClassDomain;

import java.util.HashMap;
import java.util.Map;

public class ClassDomain extends BaseDomain implements IClassDomain  {
	
	private Long id;
	private Long server_id;
	private String classname;
	private String loglevel;
	public ClassDomain(){
		
	}
	public ClassDomain(Long id){
		this.id = id;
	}
	/**
	 * Throws IllegalArgumentException instead of returning a key while id is still null, for
	 * example on an instance built with the no-arg constructor that has not yet been inserted.
	 */
	public Key getPK(){
		Key key = new Key();
		if(this.getId()==null){
			throw new IllegalArgumentException("主键id不能为空。");
		}
		key.put("id",this.getId());
		return key;
	}
	public void setId(Long id){
		this.id = id;
	}
	public Long getId(){
		return this.id;
	}
	public void setServer_id(Long server_id){
		this.server_id = server_id;
	}
	public Long getServer_id(){
		return this.server_id;
	}
	public void setClassname(String classname){
		this.classname = classname;
	}
	public String getClassname(){
		return this.classname;
	}
	public void setLoglevel(String loglevel){
		this.loglevel = loglevel;
	}
	public String getLoglevel(){
		return this.loglevel;
	}
	public Map toMap(){
		Map map = new HashMap();
		map.put("id",this.getId());
		map.put("server_id",this.getServer_id());
		map.put("classname",this.getClassname());
		map.put("loglevel",this.getLoglevel());
		return map;
	}
	public DomainMeta getMetadata(){
		DomainMeta meta = new DomainMeta("ClassDomain","yhcip_log_class","null","yhcip_log_class","javacode/demo/com/pelronor/ta/log/domino/Yhcip_log_class.xml");
		meta.appendField("id","id","记录ID","Long","NUMBER(15)",15,true,true,false);
		meta.appendField("server_id","server_id","数据ID","Long","NUMBER(15)",15,false,false,false);
		meta.appendField("classname","classname","类名称","String","VARCHAR2(300)",300,false,false,false);
		meta.appendField("loglevel","loglevel","日志级别","String","VARCHAR2(50)",50,false,false,false);
		return meta;
	}

}
