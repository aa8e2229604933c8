/*
 * Holds one row of the yhcip_log_server table: a Long id plus server IP, name, port and log level,
 * exposed through plain accessors. getPK keys on id alone, toMap copies the five fields under
 * their property names, and getMetadata lists the same five properties with SQL types and lengths.
 * ServerMgrServiceImpl.create sets id from a sequence before insertion.
 */
package com.pelronor.sysapp.log4j.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.log4j.IServerDomain;

import java.util.HashMap;
import java.util.Map;

public class ServerDomain extends BaseDomain implements IServerDomain  {
	
	private Long id;
	private String serverip;
	private String servername;
	private String serverport;
	private String loglevel;
	public ServerDomain(){
		
	}
	public ServerDomain(Long id){
		this.id = id;
	}
	/**
	 * Throws IllegalArgumentException when id is null, so a key can only be built once an id has
	 * come from the Long constructor, setId or create.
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
	public void setServerip(String serverip){
		this.serverip = serverip;
	}
	public String getServerip(){
		return this.serverip;
	}
	public void setServername(String servername){
		this.servername = servername;
	}
	public String getServername(){
		return this.servername;
	}
	public void setServerport(String serverport){
		this.serverport = serverport;
	}
	public String getServerport(){
		return this.serverport;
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
		map.put("serverip",this.getServerip());
		map.put("servername",this.getServername());
		map.put("serverport",this.getServerport());
		map.put("loglevel",this.getLoglevel());
		return map;
	}
	public DomainMeta getMetadata(){
		DomainMeta meta = new DomainMeta("ServerDomain","yhcip_log_server","null","yhcip_log_server","javacode/demo/com/pelronor/ta/log/domino/Yhcip_log_server.xml");
		meta.appendField("id","id","数据ID","Long","NUMBER(15)",15,true,true,false);
		// Lengths here are narrower than in LogDomain: serverip allows 30 characters and
		// serverport 10, against 60 each there.
		meta.appendField("serverip","serverip","服务器IP地址","String","VARCHAR2(30)",30,false,false,false);
		meta.appendField("servername","servername","服务器名称","String","VARCHAR2(50)",50,false,false,false);
		meta.appendField("serverport","serverport","服务器端口","String","VARCHAR2(10)",10,false,false,false);
		meta.appendField("loglevel","loglevel","日志级别","String","VARCHAR2(50)",50,false,false,false);
		return meta;
	}

}
