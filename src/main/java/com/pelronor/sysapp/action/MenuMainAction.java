/*
 * Maintains the menu tree. execute renders the first tree level into the page, getAsyncData lazily
 * loads a node's children, and the other actions read, create, update, delete and reorder menus.
 * save and update can also generate child entries with policy "2", one per listed method name,
 * whose URLs derive from the menu's own function URL. save, update and delete clear urlsCache
 * after writing. Tree text is hand-built JavaScript object syntax escaped by toJsLiteral, filtered
 * by the same splitRolePermission switch as the home-page menus.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.Bpo.FunctionMenuService;
import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.organization.ISecurityService;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.service.AppManager;
import com.pelronor.sysframework.service.ServiceLocator;
import com.pelronor.sysframework.util.ReflectUtil;
import com.pelronor.sysframework.util.StringUtil;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.session.UserSession;
import com.pelronor.yhcip.app.security.domain.Menu;
import com.pelronor.yhcip.app.security.service.ResourceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.CacheManager;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

@Namespace(value = "/system")
@Action(value = "menuMainAction", results = {
		@Result(name = "success", location = "/sysapp/sysapp/menuMain.jsp")
})
public class MenuMainAction extends BaseAction{

	private ResourceService  resourceService = (ResourceService) getService("resourceService");
	
	private FunctionMenuService functionMenuService = (FunctionMenuService)super.getService("functionMenuService");
	
	private ISecurityService securityService = (ISecurityService) super.getService("security4FrameworkService");
	
	@Override
	public String execute() throws Exception {
		IUser user = UserSession.getUserSession(request).getUser();
		String menuId = "01";
		
		IMenu menu = new Menu();
		menu.setMenuId(menuId);
		List<IMenu> allMenus = null;
		// Only the exact string "false" selects getAllMenusAllRoles; anything else, including no
		// setting, uses the per-role lookup.
		if ("false".equals(AppManager.getSysConfig("splitRolePermission"))) {
			allMenus = securityService.getAllMenusAllRoles(menu, user);   //按人员高权限获取所有的菜单
		} else {
			allMenus = securityService.getAllMenus(menu, user);   //按人员角色获取所有的菜单
		}
		
		// The root node from getMenuById is prepended and expanded. Every returned menu follows
		// with isParent true whatever its depth, so the client fetches children when a node is
		// expanded.
		int menuCount = allMenus.size();
		if(menuCount>0){
			StringBuffer sb = new StringBuffer();
			IMenu root = securityService.getMenuById(menuId);
			sb.append("[{id:'").append(toJsLiteral(root.getMenuId())).append("',");
			sb.append("name:'").append(toJsLiteral(root.getName())).append("',");
			sb.append("open:true},");
			for(int i=0;i<menuCount;i++){
				menu = allMenus.get(i);
				sb.append("{id:'").append(toJsLiteral(menu.getMenuId())).append("',");
				sb.append("name:'").append(toJsLiteral(menu.getName())).append("',");
				sb.append("pId:'").append(toJsLiteral(menu.getParentId())).append("',");
				sb.append("orderId:'").append(toJsLiteral(menu.getOrderId())).append("',");
				sb.append("iconSkin:'").append(toJsLiteral(menu.getUnselectImage())).append("',");
				sb.append("isParent:true");
				sb.append("},");
			}
			// Drops the trailing comma after the last node; the root entry guarantees at least one
			// comma exists here. When the list is empty, no menuTree attribute is set.
			sb.deleteCharAt(sb.lastIndexOf(","));
			sb.append("]");
			request.setAttribute("menuTree", sb);
		}
		return SUCCESS;
	}

	/**
	 * 异步获取树的数据
	 * @throws Exception
	 */
	public String getAsyncData() throws Exception {
		String parentMenuId = request.getParameter("id");
		IUser user = UserSession.getUserSession(request).getUser();
		IMenu menu = new Menu();
		menu.setMenuId(parentMenuId);
		List<IMenu> menus = null;
		if ("false".equals(AppManager.getSysConfig("splitRolePermission"))) {
			menus = securityService.getAllMenusAllRoles(menu, user);   //按人员高权限获取所有的菜单
		} else {
			menus = securityService.getAllMenus(menu, user);   //按人员角色获取所有的菜单
		}
		if(ValidateUtil.isNotEmpty(menus)){
			int menuCount = menus.size();
			StringBuffer sb = new StringBuffer("[");
			IMenu menu2 = null;
			for(int i=0;i<menuCount;i++){
				menu2 = menus.get(i);
				// Only direct children of the requested id are emitted, each marked as a parent so
				// the tree offers to expand it.
				if(menu2.getParentId().equals(parentMenuId)){
					sb.append("{id:'").append(toJsLiteral(menu2.getMenuId())).append("',");
					sb.append("name:'").append(toJsLiteral(menu2.getName())).append("',");
					sb.append("pId:'").append(toJsLiteral(menu2.getParentId())).append("',");
					sb.append("orderId:'").append(toJsLiteral(menu2.getOrderId())).append("',");
					sb.append("iconSkin:'").append(toJsLiteral(menu2.getUnselectImage())).append("',");
					sb.append("isParent:true");
					sb.append("},");
				}
				
			}
			// When no child matched, the buffer is just "[" and lastIndexOf would return -1; the
			// guard lets the reply be "[]".
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.lastIndexOf(","));
			}
			sb.append("]");
			writeJsonToClient(sb);
		}
		return null;
	}
	
	// Same escaping as the home-page action: quotes, backslash, <, >, &, CR, LF, U+2028 and U+2029
	// are escaped for a single-quoted JavaScript literal.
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
	
	public String getMenuInfoById() throws Exception {
		Map param = new HashMap();
		param.put("menuId", request.getParameter("menuId"));
		// menuId comes straight from the request; a miss returns success false with a message
		// instead of data.
		IMenu menu = (IMenu) getDao().queryForObject("menu.getMenuByKey", param);
		if(menu!=null){
			setData(menu.toMap(), false);
		}else{
			setSuccess(false);
			setMsg("没有查询到该菜单信息");
		}
		
		return "tojson";
	}
	
	public String save() throws Exception{
		String parentMenuId = getDto().getAsString("parentMenuId");
		//查询快速访问码是否重复
		String shortId = getDto().getAsString("shortId").trim();
		// The short access code must not belong to any menu; a match returns an error before
		// anything is written.
		IMenu m = this.resourceService.getMenuByShortId(shortId);
		if(!ValidateUtil.isEmpty(m)){
			setSuccess(false);
			setMsg("输入的快速访问码已被其他菜单使用，请重新输入！");
			return "tojson";
		}
		
		Menu menu = new Menu();
		ReflectUtil.copyMapToObject(getDto(), menu, false);
		menu.setShortId(shortId);
		menu.setParentMenuId(parentMenuId);
		//设置最大的顺序号
		menu.setOrderId(functionMenuService.getMaxYAE114(parentMenuId).intValue());
		
		// createMenu returns the stored menu, whose id is sent back and becomes the parent of the
		// generated method entries.
		IMenu createMenu = resourceService.createMenu(menu);
		setData("menuId", createMenu.getMenuId());
		//新增子菜单
		String methods = getDto().getAsString("methods");
		String url = createMenu.getFunctionUrl();
		if(ValidateUtil.isNotEmpty(methods) && ValidateUtil.isNotEmpty(url)){
			String action ;
			// The action prefix is the URL text before "!" or, failing that, before the first ".":
			// both "userAction!query.do" and "userAction.do" give "userAction".
			if(url.indexOf("!")>0){
				action = url.substring(0,url.indexOf("!"));
			}else{
				action = url.substring(0,url.indexOf("."));
			}
			Menu m1 = new Menu();
			m1.setParentId(createMenu.getMenuId());
			// For methods "add,remove" this creates entries named after the menu followed by add
			// and remove, with URLs "userAction!add.do" and "userAction!remove.do". Each gets
			// policy "2" and the next order number under the new menu.
			String[] methodArr = StringUtil.split(methods,',');
			for(int i=0;i<methodArr.length;i++){
				m1.setName(createMenu.getName()+methodArr[i]);
				m1.setFunctionUrl(action+"!"+methodArr[i]+".do");
				m1.setOrderId(functionMenuService.getMaxYAE114(createMenu.getMenuId()));
				m1.setType(createMenu.getType());
				m1.setPolicy("2");
				resourceService.createMenu(m1);
			}
		}
		
		//清除权限缓存
		CacheManager ehCacheManager = (CacheManager)ServiceLocator.getService("ehCacheManager");
		ehCacheManager.getEhcache("urlsCache").removeAll(); 
		
		return "tojson";
	}
	
	public String getMaxYAE114() throws Exception {

		String parentMenuId = getDto().getAsString("parentMenuId");
		//设置最大的顺序号
		setData("orderId", Integer.valueOf(functionMenuService.getMaxYAE114(parentMenuId).intValue()));
		return "tojson";
	}
	
	/**
	 * 修改菜单信息
	 * @return
	 * @throws Exception
	 */
	public String edit() throws Exception {
		
		String menuId = getDto().getAsString("menuId");
		Menu result = null;
		if(menuId!=null && menuId.length()>0) {
			IMenu m = resourceService.getMenu(menuId);
			result = (Menu) m;
		}
		writeJsonToClient(result);
		return null;
	}
	
	public String update() throws Exception{
		
		String menuId = getDto().getAsString("menuId");
		String shortId = getDto().getAsString("shortId").trim();       

		Menu menu = (Menu)resourceService.getMenu(menuId);
		IMenu menu2 = resourceService.getMenuByShortId( shortId);
		// The duplicate check has two cases. A menu with no code rejects any code already in use.
		// A menu that has a code rejects only when the code changes, ignoring letter case, and
		// another menu holds the new one.
		if(ValidateUtil.isEmpty(menu.getShortId())){
			//查询快速访问码是否重复
			if(!ValidateUtil.isEmpty(menu2)) {
				setSuccess(false);
				setMsg("输入的快速访问码已被其他菜单使用，请重新输入！");			
				return "tojson";
			} 
		}else {
			if(!menu.getShortId().equalsIgnoreCase(shortId)&&!ValidateUtil.isEmpty(menu2)) {
				setSuccess(false);
				setMsg("输入的快速访问码已被其他菜单使用，请重新输入！");			
				return "tojson";
			}
		}		
		
		// The old URL must be read before copyMapToObject overwrites the menu from the DTO,
		// because existing method entries are found by the old action prefix.
		String oldFunctionUrl = menu.getFunctionUrl();
		ReflectUtil.copyMapToObject(getDto(), menu, false);
		menu.setShortId(shortId);
		menu.setFunctionUrl(this.getDto().getAsString("functionUrl"));
		resourceService.updateMenu(menu);
		
		//添加方法到子菜单
		String methods = getDto().getAsString("methods");
		String url1 = getDto().getAsString("functionUrl");
		if(ValidateUtil.isNotEmpty(methods) && ValidateUtil.isNotEmpty(url1)){
			String action ;
			if(url1.indexOf("!")>0){
				action = url1.substring(0,url1.indexOf("!"));
			}else{
				action = url1.substring(0,url1.indexOf("."));
			}
			
			// action builds the new URLs from the submitted functionUrl, while action2 finds
			// existing entries by the old URL, or by the new one when none was set. Example: with
			// old "a!list.do", new "b!list.do" and method "add", entries at "a!add.do" are
			// rewritten to "b!add.do".
			String url = ValidateUtil.isEmpty(oldFunctionUrl) ? url1 : oldFunctionUrl;
			String action2;
			if(url.indexOf("!")>0){
				action2 = url.substring(0,url.indexOf("!"));
			}else{
				action2 = url.substring(0,url.indexOf("."));
			}
			Map map = new HashMap();
			map.put("parentMenuId", menu.getMenuId());
			
			Menu m = new Menu();
			m.setParentId(menu.getMenuId());
			String[] methodArr = StringUtil.split(methods,',');
			List<Menu> mt = null;
			for(int i=0;i<methodArr.length;i++){
				m.setFunctionUrl(action+"!"+methodArr[i]+".do");
				m.setName(getDto().getAsString("name")+methodArr[i]);
				m.setOrderId(functionMenuService.getMaxYAE114(menu.getMenuId()));
				m.setType(getDto().getAsString("type"));
				m.setPolicy("2");
				map.put("functionUrl", action2+"!"+methodArr[i]+".do");
				//获取子菜单
				mt = (List<Menu>)getDao().queryForList("menu.getMenus", map);
				// When matches exist, each is updated in place by giving the shared template its
				// id; a new entry is created only when none match.
				if(ValidateUtil.isNotEmpty(mt)){
					for(int j=0;j<mt.size();j++){
						m.setMenuId(mt.get(j).getMenuId());
						resourceService.updateMenu(m);
					}
				}else{
					resourceService.createMenu(m);
				}
			}
		}
		
		//清除权限缓存
		CacheManager ehCacheManager = (CacheManager)ServiceLocator.getService("ehCacheManager");
		ehCacheManager.getEhcache("urlsCache").removeAll(); 
		
		setMsg("修改菜单信息成功");
		return "tojson";
	}
	
	
	public String delete() throws Exception {
		String menuId = request.getParameter("menuId");
		// Only a missing parameter is rejected here; any other value goes straight to
		// functionMenuService.delete.
		if (menuId == null) {
			setSuccess(false);
			setMsg("没有传入要删除的菜单编号！");
			return "tojson";
		}
		functionMenuService.delete(menuId);
		CacheManager ehCacheManager = (CacheManager)ServiceLocator.getService("ehCacheManager");
		ehCacheManager.getEhcache("urlsCache").removeAll(); 
		setMsg("菜单删除成功！");
		return "tojson";
	}
	
	public String sort() throws Exception {

		String parentId = request.getParameter("parentMenuId");
		String menuId = request.getParameter("menuId");
		String orderId = request.getParameter("orderId");
		
		// The stored parent of menuId must equal the submitted parentMenuId, so an entry can only
		// be reordered among its siblings.
		if(!functionMenuService.find(menuId).getParentId().equals(parentId)) {
			this.setSuccess(false);
			this.setMsg("非同级菜单不能排序");
			return "tojson";
		}
		if(parentId!=null && menuId!=null){
			Menu menu = new Menu();
			menu.setMenuId(menuId);
			menu.setParentId( parentId);
			// orderId is parsed with Integer.valueOf, so a missing or non-numeric value throws.
			menu.setOrderId( Integer.valueOf(orderId));
			functionMenuService.sort(menu);
		}else{
			setSuccess(false);
		}
		
		return "tojson";
	}
	
	
	
}
