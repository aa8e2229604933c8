/*
 * Implements menu maintenance on top of BaseService's dao and an injected ResourceService. Menu
 * lookup and removal go through ResourceService. Order-key shifts and the per-user common-menu
 * rows run as named dao statements with small parameter maps. sort and delete first load the
 * stored menu with find, so its current parent and position are known before any key is shifted.
 */
package com.pelronor.sysapp.Bpo.impl;

import com.pelronor.sysapp.Bpo.FunctionMenuService;
import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.yhcip.app.security.service.ResourceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionMenuServiceImpl extends BaseService implements FunctionMenuService {
	
	private ResourceService resourceService;

	public ResourceService getResourceService() {
		return resourceService;
	}

	public void setResourceService(ResourceService resourceService) {
		this.resourceService = resourceService;
	}

	public IMenu  find(String yae114){
		return resourceService.getMenu(yae114);		
	}
	
	public Map<String, String> getComMenuByUserId(String userId) {
		Map<String, String>  paramMap = new HashMap<String, String>();
		paramMap.put("userid", userId);
		List<Map<String, String>> result = dao.queryForList("comMenu.getComMenuByUserID", paramMap);
		// With no stored row, the returned map still holds only the "userid" entry, so callers
		// never get null.
		if(result.size() > 0) {
			paramMap = (HashMap<String, String>) result.get(0);
		}
		return paramMap;
	}
	

	public void updateComMenu(String userId, String menuId) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", userId);
		paramMap.put("menuids", menuId);
		dao.update("comMenu.update", paramMap);
	}
	
	
	public Integer getMaxYAE114(String parentYAE100) {
		Map<String, String>  paramMap = new HashMap<String, String>();
		paramMap.put("yae100", parentYAE100);
		// The "num" column of the first row holds the current highest key under the parent; an
		// empty result makes get(0) throw IndexOutOfBoundsException.
		Map<String, String> map = (HashMap<String, String>) dao.queryForList("ad52.getMaxYAE114",paramMap).get(0);
		int maxYAE114 = Integer.parseInt("" + map.get("num"));
		// The next free key is one above the maximum, so a parent whose highest key is 7 gets 8.
		return maxYAE114+1;
	}

	
	
	public void insertComMenu(String userId, String menuId) {
		Map<String, String>  param = new HashMap<String, String>();
		param.put("userid", userId);
		param.put("menuids", menuId);
		dao.insert("comMenu.insert",param);
	}

	public void deleteComMenu(String userId) {
		Map<String, String>  paramMap = new HashMap<String, String>();
		paramMap.put("userid", userId);
		dao.delete("comMenu.delete",paramMap);
	}

	/**
	 * 拖拽事件，菜单项，无论是排序还是跨部分拖拽，都应该考虑顺序KEY YAE114的修改。
	 */
	public void sort(IMenu menu) {
	    IMenu dragMenu = find(menu.getMenuId());
	    
	    Map<String, Object> param = new HashMap<String, Object>();
	    
	    // menu carries the drop target's parent and position, while dragMenu carries the stored
	    // ones from before the move.
	    if (dragMenu.getParentId().equals(menu.getParentId())){  //在同一菜单下拖拽排序
	    	int oldYAE114 = dragMenu.getOrderId();
			int newYAE114 = menu.getOrderId();
			
			param.put("oldyae114", oldYAE114);
			param.put("newyae114", newYAE114); 
			param.put("yae100", dragMenu.getParentId()); 
			
	        // Moving from position 5 to 2 runs the Ahead statement and moving from 2 to 5 runs the
	        // Back statement; equal positions shift nothing, and only update4sort below runs.
	        if (oldYAE114 > newYAE114 ){
	     	   dao.update("ad52.updateByYAE114Ahead",param);
	        }else if (oldYAE114 < newYAE114){
	     	   dao.update("ad52.updateByYAE114Back",param);
	        } 
        
	    }else{//拖拽后菜单跨菜单移动
       
	     	//删除原来的菜单的后面(选中菜单的下属)的菜单的顺序键值 
	
			param.put("yae114", dragMenu.getOrderId());
			param.put("yae100", dragMenu.getParentId());
			dao.update("ad52.updateByYAE114Del",param);
          
	        //在新菜单的后面插入菜单的顺序键值 
			
			param.put("yae114", menu.getOrderId());
			param.put("yae100", menu.getParentId());
			dao.update("ad52.updateByYAE114Insert", param);
       } 
		// Runs in both branches after the neighbouring keys have been shifted, and writes the
		// dragged menu's new parent and position.
		dao.update("ad52.update4sort",menu); 
	}

	public void delete(String menuId) {
		IMenu menu = find(menuId);
		
    	Map<String, Object> map = new HashMap<String, Object>();
		map.put("yae114", menu.getOrderId());
		map.put("yae100", menu.getParentId());
		// The neighbouring keys are shifted before the menu is removed, using the parent and
		// position that find read above.
		dao.update("ad52.updateByYAE114Del",map);

		resourceService.removeMenu(menu.getMenuId());
	}

	@SuppressWarnings("unchecked")
	public List<IMenu> getMenus4CoMenus(String menuIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("menuids", menuIds);
		return dao.queryForList("comMenu.getMenuByKey", params);
	}

}
