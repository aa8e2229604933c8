/*
 * Struts2 action under the /system namespace that lists, creates, edits and deletes roles and
 * drives two grant screens for a role: department scope and operation resources. Each handler
 * reads request data or the request DTO, delegates persistence to roleBpo, and returns a JSP
 * result name or "tojson". The two view handlers fetch tree node maps, set their "checked" and
 * "open" flags, and put the list as JSON in a request attribute. The matching save handlers split
 * the submitted nodes by their "checked" flag into added and removed lists before calling roleBpo.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.sysframework.util.json.JSonFactory;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.session.UserSession;
import com.pelronor.yhcip.app.organization.bpo.RoleBpo;
import com.pelronor.yhcip.app.organization.domain.Department;
import com.pelronor.yhcip.app.organization.domain.Role;
import com.pelronor.yhcip.app.organization.domain.User;
import com.pelronor.yhcip.app.organization.service.OrganizationEntityService;
import com.pelronor.yhcip.app.tree.service.TreeGrantService;
import com.pelronor.yhcip.app.tree.service.TreeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

@Namespace("/system")
@Action(value = "roleAction", results = {
		@Result(name = "success", location = "/sysapp/organization/role.jsp"),
		@Result(name = "roleEdit", location = "/sysapp/organization/roleEdit.jsp"),
		@Result(name = "toRsAssignView", location = "/sysapp/organization/rsAssignView.jsp"),
		@Result(name = "toOpGrantingView", location = "/sysapp/organization/opGrantingView.jsp") })
public class RoleAction extends BaseAction {
	// Looked up once when the action is constructed and shared by every handler below.
	private RoleBpo roleBpo = (RoleBpo) super.getService("roleBpo");

	@Override
	public String execute() throws Exception {

		// Loads the same role list as query(); the two differ only in the result, a full page here
		// and JSON there.
		setList("roleList", (List) roleBpo.getRoles(getDto()).get("roleList"));
		return "success";
	}

	public String query() throws Exception {

		setList("roleList", (List) roleBpo.getRoles(getDto()).get("roleList"));
		return "tojson";
	}

	public String toSave() throws Exception {
		// toSave and toEdit share roleEdit.jsp; each hides the button that does not apply, so a
		// new role shows only the save button.
		this.setHideObj("updateRoleBtn");
		return "roleEdit";
	}

	public String toEdit() throws Exception {
		this.setHideObj("saveRoleBtn");
		ParamDTO paramDTO = new ParamDTO();
		// The role is looked up by the roleId request parameter alone, in a fresh DTO rather than
		// the request DTO.
		paramDTO.put("roleId", request.getParameter("roleId"));
		this.setData(roleBpo.getRole(paramDTO), false);
		return "roleEdit";
	}

	public String save() throws Exception {
		roleBpo.createRole(getDto());
		return "tojson";
	}

	public String update() throws Exception {
		roleBpo.updateRole(getDto());
		this.setMsg("更新成功");
		return "tojson";
	}

	public String delete() throws Exception {
		// Rows selected in the "roleList" grid; with no selection removeRole is not called and the
		// response reports failure.
		List selected = getSelected("roleList");
		if (ValidateUtil.isNotEmpty(selected)) {
			getDto().put("selected", selected);
			roleBpo.removeRole(getDto());
			this.setMsg("删除成功");
		} else {
			this.setSuccess(false);
			this.setMsg("操作失败");
		}
		return "tojson";
	}

	public String toRsAssignView() throws Exception {
		String roleId = request.getParameter("roleId");
		this.setData("roleId", roleId);
		TreeService treeService = (TreeService) super.getService("organizationSelectTreeService");
		UserSession userSession = UserSession.getUserSession(request);
		// Department tree for the current session user, requested with all optional filters null.
		List treeNodesList = treeService.getTreeNodesList(userSession.getSessionId(), userSession.getUser(), null,
				null, null);
		Role role = new Role();
		role.setRoleId(roleId);
		OrganizationEntityService oes = (OrganizationEntityService) super.getService("entityService");
		// Departments already in the role's scope; any node whose id matches one of their
		// departIds is pre-checked.
		List<Department> departmentList = oes.getDeparts(role);
		Map map = null;
		for (int i = 0, size = treeNodesList.size(); i < size; i++) {
			map = (Map) treeNodesList.get(i);
			map.remove("url");
			map.remove("selected");
			// Each node starts unchecked and is flipped only by a match in the loop below.
			map.put("checked", "false");
			// small trees are fully expanded, larger ones only at the root node
			if (size <= 50) {
				map.put("open", true);
			} else {
				if (map.get("id").equals("01")) {
					map.put("open", true);
				}
			}
			for (int j = 0; j < departmentList.size(); j++) {
				if (departmentList.get(j).getDepartId().equals(map.get("id"))) {
					map.put("checked", "true");
					// matched departments are dropped so later nodes search fewer entries
					departmentList.remove(j);
					// Stops at the first match; after remove(j) the shifted list must not be
					// iterated further with this index.
					break;
				}
			}
		}
		// Serialized here so the JSP can embed the tree directly.
		request.setAttribute("departTree", JSonFactory.bean2json(treeNodesList));
		return "toRsAssignView";
	}

	public String saveRsAssign() throws Exception {
		String roleId = getDto().getAsString("roleId");
		String userId = getDto().getUserInfo().getUserId();
		// Every submitted node goes to exactly one list: "checked" equal to "true" means added,
		// any other value such as "false" means removed.
		List<Key> ids = this.getJsonParamAsList("ids");
		List<Key> departAdded = new ArrayList<Key>();
		List<Key> departDeled = new ArrayList<Key>();
		Key key = null;
		for (int i = 0, size = ids.size(); i < size; i++) {
			key = ids.get(i);
			if (key.getAsString("checked").equals("true")) {
				departAdded.add(key);
			} else {
				departDeled.add(key);
			}
		}
		// An empty ids list leaves both lists empty, so nothing is saved and a no-change failure
		// message is returned.
		if (ValidateUtil.isNotEmpty(departAdded) || ValidateUtil.isNotEmpty(departDeled)) {
			// This is the request DTO itself, so the keys below are added on top of whatever the
			// request already carried.
			ParamDTO paramDTO = getDto();
			paramDTO.put("roleId", roleId);
			paramDTO.put("userId", userId);
			paramDTO.put("departAdded", departAdded);
			paramDTO.put("departDeled", departDeled);
			roleBpo.saveRoleScope(paramDTO);
			this.setMsg("授权成功");
		} else {
			this.setSuccess(false);
			this.setMsg("你没有做任何操作，数据没有发生改变");
		}
		return "tojson";
	}

	public String toOpGrantingView() throws Exception {
		String roleId = request.getParameter("roleId");
		this.setData("roleId", roleId);
		UserSession userSession = UserSession.getUserSession(request);
		TreeGrantService treeGrantService = (TreeGrantService) super.getService("resourceGrantingTreeService");
		TreeService treeOpGrantedService = (TreeService) super.getService("resourceOperateTreeService");
		List nodesList = treeGrantService.getTreeNodesList(userSession.getSessionId(), userSession.getUser(), null,
				false, roleId, null);
		// Without a roleId the nodes are returned with neither "checked" nor "open" set.
		if (roleId != null) {
			User user = new User();
			// A bare User carrying only the role id as its last login role is passed to the
			// operate tree service in place of the session user.
			user.setLastLoginRoleId(roleId);
			List<Map> operateResourceNodesList = treeOpGrantedService.getTreeNodesList(userSession.getSessionId(), user, null, null, null);
			Map map = null;
			Map operateResourceMap = null;
			for (int i = 0, j = 0, size = nodesList.size(); i < size; i++) {
				map = (Map) nodesList.get(i);
				// small trees are fully expanded, larger ones only at the root node
				if (size <= 50) {
					// E.g. a 50-node tree is fully open, while in a 51-node tree only node "01" is
					// opened.
					map.put("open", true);
				} else {
					if (((String) map.get("id")).equals("01")) {
						map.put("open", true);
					}
				}
				map.put("checked", "false");
				// Unlike the department view, the granted list is not shrunk, so each node scans
				// it from the start; j is reset here on every outer pass.
				for (j = 0; j < operateResourceNodesList.size(); j++) {
					operateResourceMap = operateResourceNodesList.get(j);
					if (map.get("id").equals(operateResourceMap.get("id"))) {
						map.put("checked", "true");
						break;
					}
				}
			}
		}
		request.setAttribute("opTree", JSonFactory.bean2json(nodesList));
		return "toOpGrantingView";
	}

	public String saveOpGranting() throws Exception {
		String roleId = getDto().getAsString("roleId");
		String userId = getDto().getUserInfo().getUserId();
		List<Key> ids = this.getJsonParamAsList("ids");
		List<Key> roleAclOperateAdded = new ArrayList<Key>();
		List<Key> roleAclOperateDeled = new ArrayList<Key>();

		Key key = null;
		for (int i = 0, size = ids.size(); i < size; i++) {
			key = ids.get(i);
			if (key.getAsString("checked").equals("true")) {
				roleAclOperateAdded.add(key);
			} else {
				roleAclOperateDeled.add(key);
			}
		}
		// Same split and no-change rule as saveRsAssign, but the lists go to saveRoleAclOperate
		// under operation-grant keys.
		if (ValidateUtil.isNotEmpty(roleAclOperateAdded) || ValidateUtil.isNotEmpty(roleAclOperateDeled)) {
			ParamDTO paramDTO = getDto();
			paramDTO.put("roleId", roleId);
			paramDTO.put("userId", userId);
			paramDTO.put("roleAclOperateAdded", roleAclOperateAdded);
			paramDTO.put("roleAclOperateDeled", roleAclOperateDeled);
			roleBpo.saveRoleAclOperate(paramDTO);
			this.setMsg("授权成功");
		} else {
			this.setSuccess(false);
			this.setMsg("你没有做任何操作，数据没有发生改变");
		}
		return "tojson";
	}
}
