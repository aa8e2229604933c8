/*
 * Builds the menu data for the home page: the user's frequently used menus, the child menus under
 * a chosen node, and lazily loaded tree levels. Both execute and findQueryMenu go through
 * getUserQuickMenu. getUserQuickMenu also prunes stored frequent-menu ids that no longer resolve,
 * calling delComMenu once per stale id. execute and findAll share the one-shot session attribute
 * user_seq_list: whichever reads it first removes it, so a later call falls back to the security
 * service. Nodes are linked by id and pId, and are either serialized by the framework helpers or
 * hand-built as JavaScript object text escaped with toJsLiteral.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.Bpo.FunctionMenuService;
import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.organization.ISecurityService;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.service.AppManager;
import com.pelronor.sysframework.util.StringUtil;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.sysframework.util.json.JSonFactory;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.session.UserSession;
import com.pelronor.yhcip.app.security.domain.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

public class IndexNetAction extends BaseAction{

	/**
	 * Service lookups run in field initializers, so each action instance resolves them when it is
	 * constructed.
	 */
	private ISecurityService securityService = (ISecurityService) super.getService("security4FrameworkService");
	
	private FunctionMenuService functionMenuService = (FunctionMenuService)super.getService("functionMenuService");
	
	@Override
	public String execute() throws Exception {
		// The quick menus are built first, and this call may update or delete the user's stored
		// frequent-menu record as a side effect.
		List<HashMap> menuTree = this.getUserQuickMenu();

		
		List<IMenu> secendLevelMenu = null;
		// The menu list left in the session is used once: removing it means later requests,
		// including findAll, no longer see it.
		if (request.getSession().getAttribute("user_seq_list") != null) {
			secendLevelMenu = (List<IMenu>) request.getSession().getAttribute("user_seq_list");
			request.getSession().removeAttribute("user_seq_list");
		}
		request.setAttribute("menuTree", JSonFactory.bean2json(menuTree));
		
		request.setAttribute("secendLevelMenu", secendLevelMenu);
		
		return super.execute();
	}
	
	public String findChildMenu() throws Exception {
		writeJsonToClient(findAll());
		return null;
	}
	
	public List findAll() throws Exception {
		IUser user = UserSession.getUserSession(request).getUser();
		// "01" is the root used when the id parameter is missing or empty.
		String menuId = "01";
		if (request.getParameter("id") != null
				&& !"".equals(request.getParameter("id"))) {
			menuId = request.getParameter("id");
		}
		IMenu menu = new Menu();
		menu.setMenuId(menuId);
		List<IMenu> allMenus = null;
		if (request.getSession().getAttribute("user_seq_list") != null) {
			allMenus = (List<IMenu>) request.getSession().getAttribute("user_seq_list");
			request.getSession().removeAttribute("user_seq_list");
		} else {
			// Only the exact string "false" selects the all-roles lookup; a missing key or any
			// other value uses the per-role getAllMenus.
			if ("false".equals(AppManager.getSysConfig("splitRolePermission"))) {
				allMenus = securityService.getAllMenusAllRoles(menu, user);   //按人员高权限获取所有的菜单
			} else {
				allMenus = securityService.getAllMenus(menu, user);   //按人员角色获取所有的菜单
			}
		}
		List<HashMap> menus = new ArrayList<HashMap>();
		Map<String, HashMap> parntMap = new HashMap<String, HashMap>();
		// A four-character id other than the root gets a header node for the chosen menu itself.
		// It is added first and shown expanded, so the client sees the parent above its children.
		if (!"01".equals(menuId) && menuId.length() == 4) {
			HashMap parnt = new HashMap();
			parnt.put("id", menuId);
			parnt.put("name", securityService.getMenuById(menuId).getName());
			parnt.put("open", true);
			menus.add(parnt);
		}
		if (allMenus != null && allMenus.size() > 0) {
			for (int i = 0; i < allMenus.size(); i++) {
				IMenu menu1 = allMenus.get(i);
				// Keeps only direct children of menuId. Entries with policy "2" or "3" and entries
				// with no parent are dropped, and each kept item starts with isParent false.
				if (menu1.getPolicy().equals("2")||menu1.getPolicy().equals("3") || menu1.getParentId() == null || !menu1.getParentId().equals(menuId))
					continue;
				HashMap item = new HashMap();
				item.put("id", menu1.getMenuId());
				item.put("pId", menu1.getParentId());
				item.put("funUrl", menu1.getFunctionUrl());
				item.put("shortId", menu1.getShortId());
				item.put("orderId", menu1.getOrderId());
				item.put("iconSkin", menu1.getUnselectImage());
				item.put("selectImage", menu1.getSelectImage());
				item.put("name", menu1.getName());
				item.put("helpUrl", menu1.getHelpUrl());
				item.put("py",StringUtil.getPYString(menu1.getName()));
				item.put("policy", menu1.getPolicy());
				item.put("isParent", false);
				item.put("type", menu1.getType());
				menus.add(item);
				parntMap.put(menu1.getMenuId(), item);
			}
			// The second pass flags a kept child as a parent when any entry in allMenus points to
			// it. This pass skips the policy filter, so a child whose only descendants have policy
			// "2" still shows isParent true.
			for (int i = 0; i < allMenus.size(); i++) {
				IMenu menu1 = allMenus.get(i);
				if (menu1.getParentId() == null || parntMap.get(menu1.getParentId()) == null)
					continue;
				parntMap.get(menu1.getParentId()).put("isParent", true);
			}
		}
		return menus;
	}
	
	/**
	 * 异步获取树的数据
	 * @throws Exception
	 */
	public String getAsyncData() throws Exception {
		String parentMenuId = request.getParameter("id");
		
		Map menuMap = new HashMap();
		menuMap.put("parentMenuId", parentMenuId);
		menuMap.put("yae270", "0");
		// Children of the requested node come from the named query; the same map is reused below
		// for the child-count query.
		List<IMenu> menus = (List<IMenu>) this.getDao().queryForList("menu.getMenus", menuMap);
		if(ValidateUtil.isNotEmpty(menus)){
			int menuCount = menus.size();
			StringBuffer sb = new StringBuffer("[");
			IMenu menu = null;
			for(int i=0;i<menuCount;i++){
				menu = menus.get(i);
				//只获取菜单
				if(menu.getPolicy().equals("2")||menu.getPolicy().equals("3")){
					continue;
				}
				sb.append("{id:'").append(toJsLiteral(menu.getMenuId())).append("',");
				sb.append("name:'").append(toJsLiteral(menu.getName())).append("',");
				sb.append("pId:'").append(toJsLiteral(menu.getParentId())).append("',");
				sb.append("funUrl:'").append(toJsLiteral(menu.getFunctionUrl())).append("',");
				sb.append("shortId:'").append(toJsLiteral(menu.getShortId())).append("',");
				sb.append("orderId:'").append(toJsLiteral(menu.getOrderId())).append("',");
				sb.append("iconSkin:'").append(toJsLiteral(menu.getUnselectImage())).append("',");
				sb.append("selectImage:'").append(toJsLiteral(menu.getSelectImage())).append("',");
				sb.append("helpUrl:'").append(toJsLiteral(menu.getHelpUrl())).append("',");
				sb.append("type:'").append(toJsLiteral(menu.getType())).append("',");
				// policy is written unquoted, so it appears as a bare token in the output.
				sb.append("policy:").append(menu.getPolicy());
				
				// Overwrites parentMenuId in the shared map so the count query asks for this
				// menu's own children, which costs one extra query per emitted node.
				menuMap.put("parentMenuId", menu.getMenuId());
				if((Integer)this.getDao().queryForObject("menu.getMenusCount", menuMap)>0){
					sb.append(",isParent:true");
				}
				sb.append("}");
				if(i!=menuCount-1){
					sb.append(",");
				}
			}
			sb.append("]");
			writeJsonToClient(sb.toString());
		}
		return null;
	}
	
	private static String toJsLiteral(Object value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': out.append("\\\\"); break;
				case '\'': out.append("\\'"); break;
				case '"': out.append("\\\""); break;
				case '<': out.append("\\u003c"); break;
				case '>': out.append("\\u003e"); break;
				case '&': out.append("\\u0026"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\u2028': out.append("\\u2028"); break;
				case '\u2029': out.append("\\u2029"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	public String findQueryMenu() throws Exception {
		this.writeJsonToClient(this.getUserQuickMenu());
		return null;
	}
	
	/**
	 * 根据当前用户查找常用菜单
	 * @return
	 */
	private List getUserQuickMenu() throws Exception {
		String userCode = this.getDto().getUserInfo().getUserId();
		Map comMenu = functionMenuService.getComMenuByUserId(userCode);

		List menus = new ArrayList();
		HashMap topItem = new HashMap();

		// Fixed top node "01". Every quick-menu item below points to it with pId "01", whatever
		// its real parent is.
		topItem.put("id","01");
		topItem.put("name","我的常用菜单");
		topItem.put("open",true);
		menus.add(topItem);
		if(comMenu.get("menuids") != null){
			// 菜单ID及顺序
			String[] menuArr = ((String)comMenu.get("menuids")).split(",");
			
			// Menus are resolved from the stored comma-separated id string. Items with policy "2"
			// or "3" are hidden from display but still count as found in the pruning loop below.
			List<IMenu> volist = functionMenuService.getMenus4CoMenus((String)comMenu.get("menuids"));
			
			if(volist != null){
				for(int i=0;i<volist.size();i++){
					IMenu menu = volist.get(i);
					if(menu.getPolicy().equals("2") || menu.getPolicy().equals("3")){
						continue;
					}
					HashMap item = new HashMap();
					item.put("id",menu.getMenuId());
					item.put("pId","01");
					item.put("funUrl",menu.getFunctionUrl());
					item.put("shortId",menu.getShortId());
					item.put("orderId",menu.getOrderId());
					item.put("iconSkin",menu.getUnselectImage());
					item.put("selectImage",menu.getSelectImage());
					item.put("name",menu.getName());
					item.put("helpUrl",menu.getHelpUrl());
					item.put("py",StringUtil.getPYString(menu.getName()));
					item.put("policy",menu.getPolicy());
					item.put("isParent",false);
					item.put("type",menu.getType());
					menus.add(item);
				}
				
				// Any stored id with no matching menu in volist is removed from the record. Each
				// delComMenu call rereads the record, so several removals in one pass build on
				// each other.
				for(int i=0;i<menuArr.length;i++){
					String menuid = menuArr[i];
					Boolean isDel = true;
					for(int j=0;j<volist.size();j++){
						if(volist.get(j).getMenuId().equals(menuid)){
							isDel = false;
							break;
						}
					}
					if(isDel){
						this.delComMenu(menuid);
					}
				}
			}
		}
		return menus;
	}
	
	/**
	 * Removes one id from the user's comma-separated record, then rewrites the record or deletes
	 * it when nothing remains. Example: "0101,0102,0103" minus "0102": indexOf(",0102,") is 4 and
	 * mid is 5, giving "0101" plus ",0103", so "0101,0103".
	 */
	private void delComMenu(String menuid){
		
		String userCode = UserSession.getUserSession(ServletActionContext.getRequest()).getUser().getUserId();
		Map comMenu = functionMenuService.getComMenuByUserId(userCode);
		String menuids = (String)comMenu.get("menuids");
		// Wrapping both sides in commas matches whole ids only, so removing "01" does not match
		// inside "0101".
		if(menuids != null && ("," + menuids + ",").contains("," + menuid + ",")){
			String newMenuids = "";
			if(menuids.equals(menuid)){
				newMenuids = "";
			}else if(menuids.startsWith(menuid + ",")){
				// Leading case: "0102,0103" minus "0102" keeps substring(5), which is "0103".
				newMenuids = menuids.substring(menuid.length()+1);
			}else if(menuids.endsWith("," + menuid)){
				newMenuids = menuids.substring(0,menuids.length()-menuid.length()-1);
			}else{
				int mid = menuids.indexOf("," + menuid + ",") + 1;
				newMenuids = menuids.substring(0,mid-1) +  menuids.substring(mid+menuid.length());
			}
			
			if(newMenuids.equals("")){
				functionMenuService.deleteComMenu(userCode);
			}else{
				functionMenuService.updateComMenu(userCode, newMenuids);
			}
		}
	}
	
}
