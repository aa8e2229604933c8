/*
 * Maintains each user's list of common menu ids, stored through the function menu service as one
 * comma-separated string keyed by the session user's id. Replacing overwrites the whole string,
 * adding puts the new id at the front and trims the list to a configured cap, and deleting removes
 * one whole id and drops the user's record once nothing is left. Every handler takes the current
 * user from the request's session.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.Bpo.FunctionMenuService;
import com.pelronor.sysframework.service.AppManager;
import com.pelronor.sysframework.util.StringUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.session.UserSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;

@Namespace(value="/system")
@Action(value="comMenuAction", results = { 
})
public class ComMenuAction extends BaseAction{
	
	private FunctionMenuService service = (FunctionMenuService) super.getService("functionMenuService");
	
	// Stores the "menuids" parameter exactly as sent, replacing the user's whole list.
	public String updateComMenu() throws Exception {
		String menuid = ServletActionContext.getRequest().getParameter("menuids");
		String userId=UserSession.getUserSession(ServletActionContext.getRequest()).getUser().getUserId();
		service.updateComMenu(userId, menuid);
		writeSuccess();
		return null;
	}
	
	public String addComMenu() throws Exception {
		String menuid = request.getParameter("menuid");
		String userId=UserSession.getUserSession(ServletActionContext.getRequest()).getUser().getUserId();
		// A null "menuids" value means the user has no row yet, so the branch below inserts
		// instead of updating.
		String menuids = service.getComMenuByUserId(userId).get("menuids");
		if(menuids == null){
			service.insertComMenu(userId, menuid);
		}else {
			boolean flag = false;
			String[] ids = menuids.split(",");
			for (String id : ids) {
				if (id.equals(menuid) ) {
					flag = true;
					break;
				}
			}
			if(flag){
				super.setSuccess(false);
				super.setMsg("常用菜单中已有该功能！");
			}else{
				// The newest id goes first, so trimming below drops the oldest ids at the end.
				menuids = menuid + "," +menuids;
				String[] _ids = menuids.split(",");
				String config = AppManager.getSysConfig("comMenuCount");
				// The cap defaults to 12 unless the "comMenuCount" config is non-empty; e.g. with
				// a cap of 12 and 13 ids after prepending, only the first 12 are kept.
				int count = 12;
				if(StringUtil.isNotEmpty(config)){
					count = Integer.parseInt(config);
				}
				if(_ids.length > count){
					menuids = _ids[0];
					for(int i=1; i < count; i++){
						menuids = menuids + "," +_ids[i]; 
					}
				}
				service.updateComMenu(userId, menuids);
				super.setMsg("操作成功!");
			}
		}
		// Returns "tojson" so the success flag and message set above go back as JSON.
		return "tojson";
	}
	
	public String deleteComMenu() throws Exception {
		String menuid = ServletActionContext.getRequest().getParameter("menuid");
		delComMenu(menuid);
		writeSuccess();
		return null;
	}
	
	private void delComMenu(String menuid) {
		String userId = UserSession.getUserSession(ServletActionContext.getRequest()).getUser().getUserId();
		String menuids = service.getComMenuByUserId(userId).get("menuids");
		// contains() is only a quick pre-check; the branches below remove a whole id at the start,
		// end or between commas, e.g. "3,12,5" minus "12" finds ",12," at 1 and joins "3" with
		// ",5" into "3,5".
		if (menuids != null && menuids.contains(menuid)) {
			String newIds = "";
			if (menuids.equals(menuid)) {
				newIds = "";
			} else if (menuids.startsWith(menuid + ",")) {
				newIds = menuids.substring((menuid + ",").length());
			} else if (menuids.endsWith("," + menuid)) {
				newIds = menuids.substring(0, menuids.length() - ("," + menuid).length());
			} else {
				// only a whole id in the middle of the list counts, not a substring of another id
				int start = menuids.indexOf("," + menuid + ",");
				if (start < 0) {
					return;
				}
				newIds = menuids.substring(0, start) + menuids.substring(start + menuid.length() + 1);
			}
			// An empty result deletes the user's record instead of storing an empty string.
			if (newIds.equals("")) {
				service.deleteComMenu(userId);
			} else {
				service.updateComMenu(userId, newIds);
			}
		}
	}
}
