/*
 * Builds the icon list for the icon-tool page by reading the theme's icon.css line by line,
 * pairing each CSS class with the image named in its url(...), and returns the list as "picGrid"
 * JSON. readFile builds the same map shape by walking a folder's files.
 */
package com.pelronor.sysapp.action;

import com.pelronor.webframework.BaseAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

/**
 *图标工具
 */
@Namespace(value="/system")
@Action(value="iconsQueryAction",results={
		@Result(name="success",location="/sysapp/iconstool/pic.jsp")
		})
public class IconsQueryAction extends BaseAction{
	@Override
	public String execute() throws Exception{
		return SUCCESS;
	}
	public String picAll() throws Exception{
		List allPic = new ArrayList();
		Map _pic = null;
		String url="ta/resource/themes/base";
		// Uses the web root's real path when there is one; when getRealPath returns null, it falls
		// back to the file part of the resource URL.
		String filePath = request.getRealPath("/")+"/ta/resource/themes/base/icon.css";
		//获取绝对路径
		String a=request.getSession().getServletContext().getResource("/ta/resource/themes/base/icon.css").getFile();
		if(request.getRealPath("/")==null){
			filePath = a;
		}

		BufferedReader br = new BufferedReader(new FileReader(filePath));
		String line = null;
		while((line= br.readLine()) != null) {
			// A line starting with "." opens a new entry whose class is the text between the dot
			// and "{", e.g. ".icon-add{" gives "icon-add".
			if(line.indexOf(".")==0){
				_pic = new HashMap();
				_pic.put("picclass", line.substring(1, line.indexOf('{'))); 	
			}
			// The +5 skips "url(" plus one quote, and the -1 drops the quote before ")"; e.g.
			// url('icons/add.png') gives address "ta/resource/themes/base/icons/add.png" and name
			// "add.png".
			if(line.indexOf("url(") > 0){
				String _url = url+"/"+line.substring(line.indexOf("url(")+5, line.indexOf(")")-1);	
				_pic.put("picaddress", _url);
				String _name = line.substring(line.lastIndexOf("/")+1, line.indexOf(")")-1);
				_pic.put("picname", _name);
				// An entry is added when its url line is read, so its class line must come earlier
				// in the file.
				allPic.add(_pic);	
			}
		}
		br.close();
		setList("picGrid", allPic);
		return "tojson";
	}

	@SuppressWarnings("unchecked")
	private List readFile(String folderPath,String url){
		List allPic = new ArrayList();
		File file=new File(folderPath);
		String[] files=file.list();    
		// Path parts are joined with a backslash; names ending in ".svn" are skipped, the class is
		// the name up to its first dot, and subfolders are visited recursively with the folder
		// name added to the url.
		for(int i=0;i<files.length;i++){
			File readfile=new File(folderPath+"\\"+files[i]);
			if(readfile.isFile()&&!readfile.getName().endsWith(".svn")){
				Map _p = new HashMap();
				_p.put("picname", readfile.getName());
				_p.put("picclass", readfile.getName().substring(0,readfile.getName().indexOf(".")));
				_p.put("picaddress", url+"/"+readfile.getName());
				allPic.add(_p);
			}else if(readfile.isDirectory()){
				readFile(folderPath+"\\"+files[i],url+"/"+files[i]);
			}
		}
		return allPic;
	}
}
