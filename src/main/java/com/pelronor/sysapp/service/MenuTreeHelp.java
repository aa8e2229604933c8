/*
 * Builds a JavaScript object-literal tree of menus from a flat list and returns it as text. toJson
 * starts the walk at a root node. recursionFn2 finds each node's children by matching parentId to
 * menuId, writes the node and recurses, and removes written nodes from the shared list as it goes.
 * Branch nodes get a title and a children array. Leaf nodes get leaf:true and a full path name
 * looked up through the security service.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.organization.ISecurityService;
import com.pelronor.sysframework.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.util.JavaScriptUtils;

public class MenuTreeHelp {

	/**
	 * Looked up by name when the helper is constructed; only leaf nodes use it, for their fullpath
	 * text.
	 */
	ISecurityService securityService = (ISecurityService) ServiceLocator.getService("security4FrameworkService");

	/**
	 * The list is consumed as nodes are written, so callers must not reuse it afterwards. Every
	 * object appended ends with a trailing comma, which toJson strips.
	 */
	public void recursionFn2(List<IMenu> list, IMenu t, StringBuffer sb) {
		// 得到子节点列表
		List<IMenu> childList = getChildList2(list, t);
		// A node counts as a branch only if some entry still left in the list names it as parent.
		if (childList.size() > 0) {
			sb.append("{");
			sb.append("id:'").append(t.getMenuId()).append("',");
			sb.append("parentId:'").append(t.getParentId()).append("',");
			// String.valueOf turns a null into the text null. JavaScript escaping keeps quotes or
			// line breaks in values from breaking the single-quoted literal.
			sb.append("url:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(t.getFunctionUrl())) + "'").append(",");
			sb.append("title:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(t.getName())) + "'").append(",");
			sb.append("iconCls:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(t.getUnselectImage())) + "'").append(",");
			sb.append("text:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(t.getName())) + "'").append(",");
			sb.append("children:").append("[");
			// Removal targets the shared list, not childList, so this loop is not disturbed, and
			// later child scans see fewer entries.
			for (IMenu tChild : childList) {
				recursionFn2(list, tChild, sb);
				list.remove(tChild);
			}
			sb.append("]},");
		} else {
			sb.append("{");
			sb.append("id:'").append(t.getMenuId()).append("',");
			sb.append("parentId:'").append(t.getParentId()).append("',");
			sb.append("url:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(t.getFunctionUrl())) + "'").append(",");
			sb.append("iconCls:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(t.getUnselectImage())) + "'").append(",");
			sb.append("text:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(t.getName())) + "'");
			// The full path is looked up once per leaf, so a large tree makes one security-service
			// call per leaf.
			sb.append(",fullpath:").append("'" + JavaScriptUtils.javaScriptEscape(String.valueOf(securityService.getMenuFullPathName(t.getMenuId())))
					+ "'").append(",leaf:true},");
			list.remove(t);
		}
	}

	/**
	 * 得到子节点列表
	 */
	public List<IMenu> getChildList2(List<IMenu> list, IMenu t) {
		List<IMenu> tlist = new ArrayList<IMenu>();
		for (IMenu n : list) {
			if (t.getMenuId().equals(n.getParentId())) {
				tlist.add(n);
			}
		}
		return tlist;
	}

	/**
	 * Example: root 1 with one leaf 2 yields [{id:'1',...,children:[{id:'2',...,leaf:true},]},]
	 * before cleanup.
	 */
	public String toJson(List<IMenu> list, IMenu rootNode) {
		StringBuffer sb = new StringBuffer();
		recursionFn2(list, rootNode, sb);
		String json = "[" + sb + "]";
		// Removes the trailing commas before closing brackets, turning the example into
		// [{...children:[{...leaf:true}]}].
		return json.replaceAll(",]", "]");
	}
}
