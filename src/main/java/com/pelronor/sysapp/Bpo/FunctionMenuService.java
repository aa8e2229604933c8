/*
 * Declares the menu operations used by the application layer: finding and deleting menus,
 * reordering them by their YAE114 order key, computing the next key under a parent, and storing
 * each user's common-menu id list.
 */
package com.pelronor.sysapp.Bpo;

import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.service.Service;

import java.util.List;
import java.util.Map;

public interface FunctionMenuService extends Service {
	
	public Integer getMaxYAE114(String parentYAE100);
	
	public Map<String, String> getComMenuByUserId(String userId);

	public void updateComMenu(String userId, String menuIds);

	public void insertComMenu(String userId, String menuIds);
	
	public void sort(IMenu menu);

	public List<IMenu> getMenus4CoMenus(String menuIds);

	public void deleteComMenu(String userId);

	public IMenu  find(String yae114);

	public void delete(String yae114);

}
