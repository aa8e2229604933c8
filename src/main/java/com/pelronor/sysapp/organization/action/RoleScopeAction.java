/*
 * Serves a Struts 2 action under /system that manages role scopes, each looked up by a role id and
 * a department id: it renders department trees, lists, creates, edits and deletes a department's
 * roles, assigns users to a role scope, and edits that scope's operation and re-granting
 * permissions. Tree data is built as JavaScript object-literal text in StringBuffers and stored as
 * request attributes for the JSP results, while list and save calls fill grids or messages through
 * BaseAction and return "tojson". The two permission pages store roleId and departId in the
 * session resource, and the matching save methods read them back from there, so each save depends
 * on its page method having run earlier in the same session.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.util.StringUtil;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.session.UserSession;
import com.pelronor.yhcip.app.organization.bpo.RoleBpo;
import com.pelronor.yhcip.app.organization.domain.Department;
import com.pelronor.yhcip.app.organization.domain.RoleScope;
import com.pelronor.yhcip.app.organization.domain.User;
import com.pelronor.yhcip.app.organization.service.OrganizationEntityService;
import com.pelronor.yhcip.app.organization.service.OrganizationRelationshipService;
import com.pelronor.yhcip.app.tree.service.TreeGrantService;
import com.pelronor.yhcip.app.tree.service.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.web.util.JavaScriptUtils;

@Namespace("/system")
@Action(
   value = "roleScopeAction",
   results = {@Result(
   name = "success",
   location = "/sysapp/organization/roleScope.jsp"
), @Result(
   name = "roleScopeEdit",
   location = "/sysapp/organization/roleScopeEdit.jsp"
), @Result(
   name = "roleScopeUserSlt",
   location = "/sysapp/organization/roleScopeUserSlt.jsp"
), @Result(
   name = "toFuncOpPurview",
   location = "/sysapp/organization/funcOpPurview.jsp"
), @Result(
   name = "toFuncGrantingPurview",
   location = "/sysapp/organization/funcGrantingPurview.jsp"
)}
)
public class RoleScopeAction extends BaseAction {

    // Resolved once per action instance during field initialisation, before any action method
    // runs; every department lookup in this class goes through it.
    private OrganizationEntityService entityService = (OrganizationEntityService) super.getService("entityService");

    // All role and role-scope persistence (create, update, remove, user assignment, permission
    // saves) is delegated to this object with the request DTO as its argument.
    private RoleBpo roleBpo = (RoleBpo) super.getService("roleBpo");

    @Override
    public String execute() throws Exception {
        // The last login department is preferred and the user's own department is only the
        // fallback when it is empty.
        IUser user = this.getDto().getUserInfo();
        String loginDepartId = user.getLastLoginDepartId();
        if(ValidateUtil.isEmpty(loginDepartId)) {
            loginDepartId = user.getDepartId();
        }

        StringBuffer sbDept = new StringBuffer();
        sbDept.append("[");
        // After this check departId always equals loginDepartId: if loginDepartId is "01" it stays
        // "01", otherwise it is replaced. So the tree root is the login department, and a null
        // loginDepartId yields a null departId.
        String departId = "01";
        if(!departId.equals(loginDepartId)) {
            departId = loginDepartId;
        }

        Department department = this.entityService.getDepart(departId);
        // Builds a one-element array with only the root node and isParent:true, so the client tree
        // fetches its children later through getAsyncData. getDepartType() must be non-null
        // because equals is called on it; type "1" gets the icon skin tree-depart-labor, "2" gets
        // tree-depart-area, and any other value gets an empty skin. The name is JavaScript-escaped
        // because it sits inside single quotes.
        sbDept.append("{id:\'").append(department.getDepartId()).append("\',pId:\'").append(department.getParentDepartId()).append("\',name:\'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName()))).append("\',departType:\'").append(department.getDepartType()).append("\',iconSkin:\'").append(department.getDepartType().equals("1")?"tree-depart-labor":(department.getDepartType().equals("2")?"tree-depart-area":"")).append("\',isParent:true}");
        sbDept.append("]");
        this.request.setAttribute("deptForRoleScope", sbDept);
        return "success";
    }

    public String getAsyncData() throws Exception {
        // Called by the client tree with the expanded node's id; the same id is passed under both
        // parentDepartId and superDepartId keys to getChildDeparts.
        String parentDepartId = this.request.getParameter("id");
        HashMap map = new HashMap();
        map.put("parentDepartId", parentDepartId);
        map.put("superDepartId", parentDepartId);
        List list = this.entityService.getChildDeparts(map);
        // When there are no children nothing is written to the response and the method returns
        // null, so the client gets an empty body instead of "[]".
        if(ValidateUtil.isNotEmpty(list)) {
            int size = list.size();
            StringBuffer stringbuffer = new StringBuffer("[");

            for(int i = 0; i < size; ++i) {
                Department depart = (Department)list.get(i);
                stringbuffer.append("{id:\'").append(depart.getDepartId()).append("\',pId:\'").append(depart.getParentDepartId()).append("\',name:\'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(depart.getName()))).append("\',departType:\'").append(depart.getDepartType()).append("\',iconSkin:\'").append(depart.getDepartType().equals("1")?"tree-depart-labor":(depart.getDepartType().equals("2")?"tree-depart-area":"")).append("\',isParent:true}");
                // A comma goes between elements only; for three children the output is
                // "[{...},{...},{...}]" with no trailing comma.
                if(i != size - 1) {
                    stringbuffer.append(",");
                }
            }

            stringbuffer.append("]");
            this.writeJsonToClient(stringbuffer);
        }

        // Returning null tells Struts that the response was already written and no result should
        // be rendered.
        return null;
    }

    public String query() throws Exception {
        // Without a departId the grid is simply not filled; the call still reports through the
        // JSON result.
        if(StringUtil.isEmpty(this.getDto().getAsString("departId"))) {
            return "tojson";
        } else {
            Map rolesMap = this.roleBpo.getDepartRoles(this.getDto());
            // getDepartRoles returns a map, and only its "rolesList" entry is copied into the
            // roleScopeList grid.
            List roles = (List)rolesMap.get("rolesList");
            this.setList("roleScopeList", roles);
            return "tojson";
        }
    }

    public String toAdd() throws Exception {
        // The add and edit pages share one JSP; the add page hides updateBtn and the edit page
        // hides saveBtn, so each form can only submit through its own action.
        this.setHideObj("updateBtn");
        return "roleScopeEdit";
    }

    public String save() throws Exception {
        this.roleBpo.createRoleAndRoleScope(this.getDto());
        return "tojson";
    }

    public String toEdit() throws Exception {
        this.setHideObj("saveBtn");
        // A fresh ParamDTO is used so that only roleId from the raw request reaches getRole, not
        // the rest of the action's DTO.
        ParamDTO dto = new ParamDTO();
        dto.put("roleId", this.request.getParameter("roleId"));
        this.setData(this.roleBpo.getRole(dto), false);
        return "roleScopeEdit";
    }

    public String update() throws Exception {
        this.roleBpo.updateRole(this.getDto());
        this.setMsg("更新成功");
        return "tojson";
    }

    public String delete() throws Exception {
        // Rows the user marked in the roleScopeList grid; with none selected the request is
        // reported as failed and RoleBpo is not called.
        List selectedRoles = this.getSelected("roleScopeList");
        if(ValidateUtil.isNotEmpty(selectedRoles)) {
            this.getDto().put("selectedRoles", selectedRoles);
            this.roleBpo.removeRoleScope(this.getDto());
            this.setMsg("删除成功");
        } else {
            this.setSuccess(false);
            this.setMsg("操作失败");
        }

        return "tojson";
    }

    public String toRoleScopeUserSlt() throws Exception {
        // Unlike execute, this uses the user's own department and not the last login department.
        String userDepartId = this.getDto().getUserInfo().getDepartId();
        StringBuffer sbDept = new StringBuffer();
        sbDept.append("[");
        // As in execute, departId ends up equal to userDepartId in every case.
        String departId = "01";
        if(!departId.equals(userDepartId)) {
            departId = userDepartId;
        }

        Department department = this.entityService.getDepart(departId);
        HashMap map = new HashMap();
        map.put("parentDepartId", departId);
        map.put("superDepartId", departId);
        List list = this.entityService.getChildDeparts(map);
        // A null result is replaced by an empty list so the selected department can still be
        // appended.
        if(list == null) {
            list = new ArrayList();
        }

        // The selected department is appended after its children, so the tree text lists children
        // first and the parent last; the client builds the hierarchy from id and pId, not from
        // order.
        list.add(department);

        for(int i = 0; i < list.size(); ++i) {
            Department currentDepartment = (Department)list.get(i);
            sbDept.append("{id:\'").append(currentDepartment.getDepartId()).append("\',pId:\'").append(currentDepartment.getParentDepartId()).append("\',name:\'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(currentDepartment.getName()))).append("\',departType:\'").append(currentDepartment.getDepartType()).append("\',iconSkin:\'").append(currentDepartment.getDepartType().equals("1")?"tree-depart-labor":(currentDepartment.getDepartType().equals("2")?"tree-depart-area":"")).append("\',isParent:true");
            // Only the selected department is expanded when the page opens.
            if(currentDepartment.getDepartId().equals(departId)) {
                sbDept.append(",").append("open:true");
            }

            sbDept.append("},");
        }

        // The list always holds at least one department, so a trailing "}," always exists and this
        // removes its comma; for one child the result is "[{child},{dept,...,open:true}]".
        sbDept.deleteCharAt(sbDept.lastIndexOf(","));
        sbDept.append("]");
        this.request.setAttribute("departTree2", sbDept);
        this.setData("roleId", this.request.getParameter("roleId"));
        OrganizationRelationshipService relationshipService = (OrganizationRelationshipService)super.getService("relationshipService");
        // The right-hand grid2 shows users already in the role scope for the roleId and departId
        // request parameters.
        List roleScopeUsers = relationshipService.getUsers(this.request.getParameter("roleId"), this.request.getParameter("departId"));
        this.setList("grid2", roleScopeUsers);
        return "roleScopeUserSlt";
    }

    public String queryUsersForSlt() throws Exception {
        String roleId = this.getDto().getAsString("roleId");
        // The candidate grid uses departId2, the department picked in the selection tree, while
        // querySltUsers reads departId for the assigned users.
        String departId = this.getDto().getAsString("departId2");
        String isDisplayAllChilds = this.getDto().getAsString("isDisplayAllChilds");
        // Every branch ends in querySltUsers, so the assigned-users grid is refreshed even when no
        // candidates are loaded.
        if(StringUtil.isEmpty(roleId)) {
            return this.querySltUsers();
        } else if(StringUtil.isEmpty(departId)) {
            return this.querySltUsers();
        } else {
            ParamDTO dto = new ParamDTO();
            dto.put("roleId", roleId);
            dto.put("departId", departId);
            dto.put("isDisplayAllChilds", isDisplayAllChilds);
            // isDisplayAllChilds is passed to RoleBpo unchanged; the candidate list is read from
            // the "list" entry of the returned map.
            List users = (List)this.roleBpo.queryUsersForSelect(dto).get("list");
            this.setList("grid1", users);
            return this.querySltUsers();
        }
    }

    public String querySltUsers() throws Exception {
        String roleId = this.getDto().getAsString("roleId");
        String departId = this.getDto().getAsString("departId");
        if(StringUtil.isEmpty(roleId)) {
            return "tojson";
        } else if(StringUtil.isEmpty(departId)) {
            return "tojson";
        } else {
            OrganizationRelationshipService relationshipService = (OrganizationRelationshipService)super.getService("relationshipService");
            List roleScopeUsers = relationshipService.getUsers(roleId, departId);
            this.setList("grid2", roleScopeUsers);
            return "tojson";
        }
    }

    public String addSelUser() throws Exception {
        ParamDTO dto = this.getDto();
        // Users selected in the candidate grid grid1 are added to the role scope named by the
        // roleId and departId already in the DTO.
        dto.put("selectedUsers", this.getSelected("grid1"));
        this.roleBpo.saveAddRoleScopeUsers(dto);
        this.setMsg("添加成功");
        return "tojson";
    }

    public String delSelUser() throws Exception {
        ParamDTO dto = this.getDto();
        // Users selected in grid2, the assigned grid, are the ones removed.
        dto.put("unselectedUsers", this.getSelected("grid2"));
        this.roleBpo.saveDelRoleScopeUsers(dto);
        this.setMsg("删除成功");
        return "tojson";
    }

    public String toFuncOpPurview() throws Exception {
        String roleId = this.request.getParameter("roleId");
        String departId = this.request.getParameter("departId");
        // Both values are put into the session before they are checked, so an empty request
        // parameter clears what an earlier page stored and the later save then reports an error.
        super.putSessionResource("roleId", roleId);
        super.putSessionResource("departId", departId);
        this.setHideObj("saveOpBtn");
        if(ValidateUtil.isEmpty(roleId)) {
            return "tojson";
        } else if(ValidateUtil.isEmpty(departId)) {
            return "tojson";
        } else {
            TreeGrantService treeService = (TreeGrantService)super.getService("resourceGrantingTreeService");
            TreeService operateTreeService = (TreeService)super.getService("resourceOperateTreeService");
            UserSession userSession = UserSession.getUserSession(this.request);
            // This list holds every node shown on the page; list2 below holds the nodes the role
            // scope already has, read through a User built only from departId and roleId.
            List list = treeService.getTreeNodesList(userSession.getSessionId(), userSession.getUser(), null, false, roleId, departId);
            User loginUser = new User();
            loginUser.setLastLoginDepartId(departId);
            loginUser.setLastLoginRoleId(roleId);
            List list2 = operateTreeService.getTreeNodesList(userSession.getSessionId(), loginUser, null, roleId, departId);
            // Captured before the loop; the loop only adds a "checked" entry to existing node
            // maps, so the size does not change.
            int mapSize = list.size();
            int i = 0;

            int j;
            // mark nodes the role scope already has as checked
            for(j = list2.size(); i < list.size(); ++i) {
                Map node = (Map)list.get(i);

                for(j = 0; j < list2.size(); ++j) {
                    Map sbScreen = (Map)list2.get(j);
                    if(node.get("id").equals(sbScreen.get("id"))) {
                        node.put("checked", Boolean.valueOf(true));
                    }
                }
            }

            StringBuffer treeBuffer = new StringBuffer(1024);
            treeBuffer.append("[");

            for(j = 0; j < mapSize; ++j) {
                Map node = (Map)list.get(j);
                // policy is written unquoted, so its value becomes a raw JavaScript value in the
                // literal.
                treeBuffer.append("{id:\'").append(node.get("id")).append("\',pId:\'").append(node.get("parentId")).append("\',name:\'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(node.get("name")))).append("\',policy:").append(node.get("policy"));
                if(node.get("checked") != null) {
                    treeBuffer.append(",checked:true");
                }

                // With 50 nodes or fewer every node starts expanded; with more, only the node
                // whose id is "01" is. For example, 30 nodes gives 30 open nodes and 200 nodes
                // gives one. Past 50 nodes each id must be a String because of the cast.
                if(mapSize <= 50) {
                    treeBuffer.append(",open:true");
                } else if(((String)node.get("id")).equals("01")) {
                    treeBuffer.append(",open:true");
                }

                treeBuffer.append("},");
            }

            // An empty node list leaves only "[", which has no comma, so the output becomes "[]";
            // otherwise the last character appended was the trailing comma of the final "},".
            if(treeBuffer.indexOf(",") > 0) {
                treeBuffer.deleteCharAt(treeBuffer.lastIndexOf(","));
            }

            treeBuffer.append("]");
            this.request.setAttribute("opTree", treeBuffer);
            return "toFuncOpPurview";
        }
    }

    public String saveRoleScopeAclOperate() throws Exception {
        // roleId and departId come from the session, where toFuncOpPurview put them; the request
        // does not supply them here.
        String departId = (String)super.getSessionResource("departId");
        String roleId = (String)super.getSessionResource("roleId");
        if(!ValidateUtil.isEmpty(roleId) && !ValidateUtil.isEmpty(departId)) {
            this.getDto().put("departId", departId);
            this.getDto().put("roleId", roleId);
            // Each entry is a Key holding at least a "checked" value; it must be present because
            // equals is called on it.
            List ids = this.getJsonParamAsList("ids");
            ArrayList addList = new ArrayList();
            ArrayList delList = new ArrayList();
            int size = ids.size();
            Key tmpKey = null;

            for(int i = 0; i < size; ++i) {
                tmpKey = (Key)ids.get(i);
                // Only the exact text "true" counts as an addition; any other value, including
                // "TRUE", puts the node in delList.
                if(tmpKey.getAsString("checked").equals("true")) {
                    addList.add(tmpKey);
                } else {
                    delList.add(tmpKey);
                }
            }

            this.getDto().put("addList", addList);
            this.getDto().put("delList", delList);
            this.roleBpo.saveRoleScopeAclOperate(this.getDto());
            this.setMsg("授权成功");
            return "tojson";
        } else {
            this.setSuccess(false);
            // The message includes both values so the client can show which one was missing.
            this.setMsg("系统错误:departId：" + departId + ",roleId：" + roleId);
            return "tojson";
        }
    }

    public String toFuncGrantingPurview() throws Exception {
        // The button is hidden even when the method returns early because roleId or departId is
        // empty.
        this.setHideObj("saveUserGrantingBtn");
        String roleId = this.request.getParameter("roleId");
        String departId = this.request.getParameter("departId");
        super.putSessionResource("roleId", roleId);
        super.putSessionResource("departId", departId);
        if(ValidateUtil.isEmpty(roleId)) {
            return "tojson";
        } else if(ValidateUtil.isEmpty(departId)) {
            return "tojson";
        } else {
            TreeGrantService treeService = (TreeGrantService)super.getService("resourceGrantingTreeService");
            UserSession userSession = UserSession.getUserSession(this.request);
            // Unlike the operation page, the node tree here is read for the current session user
            // with the flag set to true and no role or department filter.
            List list = treeService.getTreeNodesList(userSession.getSessionId(), userSession.getUser(), null, true, null, null);
            String userReGrantingString = this.getUserReGrantingString(roleId, departId);
            int mapSize = list.size();
            User loginUser = new User();
            loginUser.setLastLoginDepartId(departId);
            loginUser.setLastLoginRoleId(roleId);
            // Nodes from this list get checked1, so the first tree shows what the role scope has;
            // the flag is false here, while the re-granting string uses true.
            List list2 = treeService.getTreeNodesList(userSession.getSessionId(), loginUser, null, false, null, null);
            int i = 0;

            int j;
            for(j = list2.size(); i < list.size(); ++i) {
                Map node = (Map)list.get(i);

                for(j = 0; j < list2.size(); ++j) {
                    Map sbScreen = (Map)list2.get(j);
                    if(node.get("id").equals(sbScreen.get("id"))) {
                        node.put("checked", Boolean.valueOf(true));
                    }
                }
            }

            StringBuffer treeBuffer = new StringBuffer(1024);
            treeBuffer.append("[");

            for(j = 0; j < mapSize; ++j) {
                Map node = (Map)list.get(j);
                treeBuffer.append("{id:\'").append(node.get("id")).append("\',pId:\'").append(node.get("parentId")).append("\',name:\'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(node.get("name")))).append("\',policy:").append(node.get("policy"));
                if(node.get("checked") != null) {
                    treeBuffer.append(",checked1:true");
                }

                // The string holds entries like "id`A^id`AB^". Searching for "id`A^" finds only A,
                // because the closing "^" stops "A" from matching inside "AB". With no role scope
                // the string is empty and no node gets checked2.
                if(userReGrantingString.indexOf("id`" + node.get("id") + "^") > -1) {
                    treeBuffer.append(",checked2:true");
                }

                if(mapSize <= 50) {
                    treeBuffer.append(",open:true");
                } else if(((String)node.get("id")).equals("01")) {
                    treeBuffer.append(",open:true");
                }

                treeBuffer.append("},");
            }

            if(treeBuffer.indexOf(",") > 0) {
                treeBuffer.deleteCharAt(treeBuffer.lastIndexOf(","));
            }

            treeBuffer.append("]");
            // The same buffer goes to both attributes; the page tells the two trees apart by the
            // checked1 and checked2 flags.
            this.request.setAttribute("grantingTree1", treeBuffer);
            this.request.setAttribute("grantingTree2", treeBuffer);
            return "toFuncGrantingPurview";
        }
    }

    // builds "id`<nodeId>^" entries for every node the role scope may re-grant
    private String getUserReGrantingString(String roleId, String departId) throws Exception {
        TreeGrantService treeService = (TreeGrantService)super.getService("resourceGrantingTreeService");
        // A null result means no role scope exists for this pair, and the method then returns an
        // empty string.
        RoleScope roleScope = this.entityService.getRoleScope(roleId, departId);
        StringBuffer sb = new StringBuffer();
        if(roleScope != null) {
            User loginUser = new User();
            loginUser.setLastLoginDepartId(roleScope.getDepartId());
            loginUser.setLastLoginRoleId(roleScope.getRoleId());
            // The node list comes from the same tree service with the flag set to true, read for a
            // User built from the role scope's own department and role ids.
            List list = treeService.getTreeNodesList(UserSession.getUserSession(this.request).getSessionId(), loginUser, null, true, null, null);

            for(int i = 0; i < list.size(); ++i) {
                Map sbScreen = (Map)list.get(i);
                sb.append("id`").append(sbScreen.get("id")).append("^");
            }
        }

        return sb.toString();
    }

    public String saveRoleScopeAclGranting() throws Exception {
        String departId = (String)super.getSessionResource("departId");
        String roleId = (String)super.getSessionResource("roleId");
        if(!ValidateUtil.isEmpty(roleId) && !ValidateUtil.isEmpty(departId)) {
            this.getDto().put("departId", departId);
            this.getDto().put("roleId", roleId);
            // Each Key carries "checked" and may carry "re"; the presence of "re" routes the entry
            // to addList2 or delList2 and not to the plain lists.
            List ids = this.getJsonParamAsList("ids");
            ArrayList addList = new ArrayList();
            ArrayList delList = new ArrayList();
            ArrayList addList2 = new ArrayList();
            ArrayList delList2 = new ArrayList();
            int size = ids.size();
            Key tmpKey = null;

            for(int i = 0; i < size; ++i) {
                tmpKey = (Key)ids.get(i);
                // Four lists result: checked with no "re" goes to addList, checked with "re" to
                // addList2, and the same split applies to unchecked entries. For example,
                // {checked:"false", re:1} lands in delList2.
                if(tmpKey.getAsString("checked").equals("true")) {
                    if(tmpKey.get("re") == null) {
                        addList.add(tmpKey);
                    } else {
                        addList2.add(tmpKey);
                    }
                } else if(tmpKey.getAsString("checked").equals("false")) {
                    if(tmpKey.get("re") == null) {
                        delList.add(tmpKey);
                    } else {
                        delList2.add(tmpKey);
                    }
                }
            }

            this.getDto().put("addList", addList);
            this.getDto().put("delList", delList);
            this.getDto().put("addList2", addList2);
            this.getDto().put("delList2", delList2);
            // All four lists are passed in one call through the DTO, together with departId and
            // roleId from the session.
            this.roleBpo.saveRoleScopeAclGranting(this.getDto());
            this.setMsg("授权成功");
            return "tojson";
        } else {
            this.setSuccess(false);
            this.setMsg("系统错误:departId：" + departId + ",roleId：" + roleId);
            return "tojson";
        }
    }
}
