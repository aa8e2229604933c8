/*
 * Serves the user administration pages under /system: it renders department trees, edit and
 * password pages, answers grid queries, and forwards user create, update, delete, password,
 * department, role-scope and permission changes to UserBpo, RoleBpo and the organization services.
 * Tree pages are built by hand as JavaScript array literals of nodes (id, pId, name and flags) and
 * stored in request attributes. Data calls instead set messages, lists or success flags and return
 * "tojson". The two permission pages store the target userId as a session resource, and the two
 * save methods read it back, so a page must be opened before its save is called.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.DTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.util.Md5PasswordEncrypter;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.session.UserSession;
import com.pelronor.yhcip.app.organization.bpo.RoleBpo;
import com.pelronor.yhcip.app.organization.bpo.UserBpo;
import com.pelronor.yhcip.app.organization.domain.Department;
import com.pelronor.yhcip.app.organization.domain.Role;
import com.pelronor.yhcip.app.organization.domain.RoleScope;
import com.pelronor.yhcip.app.organization.domain.RoleScopeInfo;
import com.pelronor.yhcip.app.organization.domain.User;
import com.pelronor.yhcip.app.organization.service.OrganizationEntityService;
import com.pelronor.yhcip.app.organization.service.OrganizationRelationshipService;
import com.pelronor.yhcip.app.tree.service.TreeGrantService;
import com.pelronor.yhcip.app.tree.service.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Namespace;
import org.springframework.web.util.JavaScriptUtils;

/**
 * 人员管理
 */
@Namespace("/system")
@org.apache.struts2.convention.annotation.Action(value = "userAction", results = {
		@org.apache.struts2.convention.annotation.Result(name = "success", location = "/sysapp/organization/user.jsp"),
		@org.apache.struts2.convention.annotation.Result(name = "userEdit", location = "/sysapp/organization/userEdit.jsp"),
		@org.apache.struts2.convention.annotation.Result(name = "toRestPass", location = "/sysapp/organization/userResetPassword.jsp"),
		@org.apache.struts2.convention.annotation.Result(name = "toChangeDept", location = "/sysapp/organization/userChangeDept.jsp"),
		@org.apache.struts2.convention.annotation.Result(name = "toUserRoleScopeEdit", location = "/sysapp/organization/userRoleScopeEdit.jsp"),
		@org.apache.struts2.convention.annotation.Result(name = "toFuncOpPurview", location = "/sysapp/organization/funcOpPurview.jsp"),
		@org.apache.struts2.convention.annotation.Result(name = "toFuncGrantingPurview", location = "/sysapp/organization/funcGrantingPurview.jsp")
})
public class UserAction extends BaseAction {

    // Both services are looked up once per action instance during field initialization and shared
    // by every method; other services are looked up inside the methods that need them.
    private OrganizationEntityService entityService = (OrganizationEntityService) super.getService("entityService");
    private UserBpo userBpo = (UserBpo) super.getService("userBpo");

    @Override
    public String execute() throws Exception {
        // The tree root is the user's last-login department, falling back to the home department
        // when that is empty.
        IUser user = this.getDto().getUserInfo();
        String lastLoginDepartId = user.getLastLoginDepartId();
        if (ValidateUtil.isEmpty(lastLoginDepartId)) {
            lastLoginDepartId = user.getDepartId();
        }
        //加入单位树
        StringBuffer departBuffer = new StringBuffer();
        departBuffer.append("[");
        // Whatever the id, rootDepart ends up equal to lastLoginDepartId: "01" stays "01", and any
        // other value replaces it.
        String rootDepart = "01";
        if (!rootDepart.equals(lastLoginDepartId)) {
            rootDepart = lastLoginDepartId;
        }
        // Only the root node is emitted here; isParent:true lets the page fetch children lazily
        // through getAsyncData.
        Department departById = entityService.getDepart(rootDepart);
        departBuffer.append("{id:'");
        departBuffer.append(departById.getDepartId());
        departBuffer.append("',pId:'");
        departBuffer.append(departById.getParentDepartId());
        departBuffer.append("',name:'");
        // Names are JavaScript-escaped because they sit inside single-quoted literals;
        // String.valueOf turns a null name into the text null.
        departBuffer.append(JavaScriptUtils.javaScriptEscape(String.valueOf(departById.getName())));
        departBuffer.append("',departType:'");
        departBuffer.append(departById.getDepartType());
        departBuffer.append("',iconSkin:'");
        // Department type "1" gets icon class tree-depart-labor, "2" gets tree-depart-area, and
        // any other type gets an empty class.
        departBuffer.append(departById.getDepartType().equals("1") ? "tree-depart-labor" : (departById.getDepartType().equals("2") ? "tree-depart-area" : ""));
        departBuffer.append("',isParent:true}");
        departBuffer.append("]");
        request.setAttribute("departTree", departBuffer);
        return "success";
    }

    // Lazy-load endpoint for one tree level: the clicked node's id arrives as request parameter id
    // and is passed as both parentDepartId and superDepartId.
    public String getAsyncData() throws Exception {
        String departId = request.getParameter("id");
        Map parameters = new HashMap();
        parameters.put("parentDepartId", departId);
        parameters.put("superDepartId", departId);
        List childDeparts = entityService.getChildDeparts(parameters);
        // When there are no children nothing is written, and returning null makes Struts render no
        // result, so the client receives an empty response.
        if (ValidateUtil.isNotEmpty(childDeparts)) {
            int size = childDeparts.size();
            StringBuffer departBuffer = new StringBuffer("[");
            for (int i = 0; i < size; i++) {
                Department department = (Department) childDeparts.get(i);
                departBuffer.append("{id:'");
                departBuffer.append(department.getDepartId());
                departBuffer.append("',pId:'");
                departBuffer.append(department.getParentDepartId());
                departBuffer.append("',name:'");
                departBuffer.append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName())));
                departBuffer.append("',departType:'");
                departBuffer.append(department.getDepartType());
                departBuffer.append("',iconSkin:'");
                departBuffer.append(department.getDepartType().equals("1") ? "tree-depart-labor" : (department.getDepartType().equals("2") ? "tree-depart-area" : ""));
                departBuffer.append("',isParent:true}");
                // Commas go only between items, so three children give {...},{...},{...} with no
                // trailing comma.
                if (i != size - 1) {
                    departBuffer.append(",");
                }
            }
            departBuffer.append("]");
            this.writeJsonToClient(departBuffer);
        }
        return null;
    }

    public String query() throws Exception {
        // Without a departId no query runs and no result is rendered.
        if (ValidateUtil.isEmpty(getDto().getAsString("departId"))) {
            return null;
        }
        DTO users = userBpo.queryUsers(getDto());
        // The rows come from the UsersPageData entry of the BPO result and feed the grid named
        // userList.
        this.setList("userList", (List) users.get("UsersPageData"));
        return "tojson";
    }

    // The same userEdit page serves create and edit; only which button is shown differs.
    public String toSave() throws Exception {
        this.setShowObj("saveUserBtn");
        this.setHideObj("updateUserBtn");
        return "userEdit";
    }

    public String toEdit() throws Exception {
        // In edit mode the password fields are hidden and disabled and loginId is read-only, so
        // the update form offers no password or login id change.
        this.setHideObj("password,rpassword,saveUserBtn");
        this.setDisabled("password,rpassword");
        this.setShowObj("updateUserBtn");
        this.setReadOnly("loginId");
        String userId = request.getParameter("userId");
        // Both failure paths switch to the JSON result with success false instead of the edit
        // page.
        if (ValidateUtil.isEmpty(userId)) {
            setSuccess(false);
            setMsg("开发人员注意：接收到的userId为空");
            return "tojson";
        }
        User user = entityService.getUser(userId);
        if (user != null) {
            this.setData(user.toMap(), false);
        } else {
            setSuccess(false);
            setMsg("加载人员信息为空");
            return "tojson";
        }
        return "userEdit";
    }

    public String save() throws Exception {
        Map data = userBpo.createUser(getDto());
        // Success is judged only by whether createUser returned a userId; an empty one marks the
        // response as failed.
        if (ValidateUtil.isEmpty(data.get("userId"))) {
            this.setSuccess(false);
            this.setMsg("保存失败");
        }
        return "tojson";
    }

    public String update() throws Exception {
        userBpo.updateUser(getDto());
        this.setMsg("更新成功");
        return "tojson";
    }

    public String delete() throws Exception {
        // Rows checked in the userList grid are appended to the DTO as selectedUsers for the BPO;
        // resetPassword and changeDepart below pass their selection the same way.
        List selectedUsers = this.getSelected("userList");
        userBpo.removeUser(getDto().append("selectedUsers", selectedUsers));
        this.setMsg("删除成功");
        return "tojson";
    }

    public String resetPassword() throws Exception {
        List selectedUsers = this.getSelected("userList");
        userBpo.resetPassword(getDto().append("selectedUsers", selectedUsers));
        this.setMsg("重置成功");
        return "tojson";
    }


    // Password change for the logged-in user: the old password is verified first, then
    // resetPassword is reused with a one-element selection.
    public String resetPasswordWidthCurrent() throws Exception {
        // An empty oldPass returns the JSON result with no message and no change.
        if (ValidateUtil.isEmpty(getDto().getAsString("oldPass"))) {
            return "tojson";
        }
        ParamDTO paramDto = new ParamDTO();
        // The stored user is fetched by the session user's login id under the key yae041.
        paramDto.put("yae041", getDto().getUserInfo().getLoginId());
        DTO resultdto = userBpo.getUserByLoginId(paramDto);
        String oldPass = getDto().getAsString("oldPass");
        // The entered password is hashed with Md5PasswordEncrypter and compared with the stored
        // password, so the stored value must use the same encoding.
        oldPass = (new Md5PasswordEncrypter()).encryptPassword(oldPass);
        if (!oldPass.equals(((User) resultdto.get("user")).getPassword())) {
            this.setMsg("原始密码错误");
            return "tojson";
        }
        List selectedUsers = new ArrayList();
        // The selection is built here rather than read from the grid, so the change targets only
        // the caller's own userId.
        Key userKey = new Key();
        userKey.put("userId", getDto().getUserInfo().getUserId());
        selectedUsers.add(userKey);
        userBpo.resetPassword(getDto().append("selectedUsers", selectedUsers));
        this.setMsg("修改成功");
        return "tojson";
    }

    public String changeDepart() throws Exception {
        List selectedUsers = this.getSelected("userList");
        userBpo.changeDepartId(getDto().append("selectedUsers", selectedUsers));
        this.setMsg("更改成功");
        return "tojson";
    }


    public String toRestPass() throws Exception {
        return "toRestPass";
    }


    // Builds the dropdown tree for moving users: the fixed department "01" plus its direct
    // children, all flagged isParent.
    public String toChangeDept() throws Exception {

        //加入单位树
        StringBuffer departBuffer = new StringBuffer();
        departBuffer.append("[");
        String rootDepart = "01";
        Department departById = entityService.getDepart(rootDepart);

        Map parameters = new HashMap();
        parameters.put("parentDepartId", rootDepart);
        parameters.put("superDepartId", rootDepart);
        List childDeparts = entityService.getChildDeparts(parameters);
        // A null child list becomes an empty list so the root can still be appended; the root is
        // added last, after its children.
        if (childDeparts == null) {
            childDeparts = new ArrayList();
        }
        //填加一级树
        childDeparts.add(departById);
        for (int i = 0; i < childDeparts.size(); i++) {
            Department department = (Department) childDeparts.get(i);
            departBuffer.append("{id:'");
            departBuffer.append(department.getDepartId());
            departBuffer.append("',pId:'");
            departBuffer.append(department.getParentDepartId());
            departBuffer.append("',name:'");
            departBuffer.append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName())));
            departBuffer.append("',departType:'");
            departBuffer.append(department.getDepartType());
            departBuffer.append("',iconSkin:'");
            departBuffer.append(department.getDepartType().equals("1") ? "tree-depart-labor" : (department.getDepartType().equals("2") ? "tree-depart-area" : ""));
            departBuffer.append("',isParent:true");
            // Only the root node is marked open:true, so the dropdown starts expanded one level.
            if (department.getDepartId().equals(rootDepart)) {
                departBuffer.append(",open:true");
            }
            departBuffer.append("},");
        }
        // Each node ends in "},", so the last comma is the trailing one: {...},{...}, becomes
        // {...},{...}. The guard skips the delete when no node was written.
        if (departBuffer.indexOf(",") > 0)
            departBuffer.deleteCharAt(departBuffer.lastIndexOf(","));

        departBuffer.append("]");
        request.setAttribute("dropdownTree", departBuffer);
        return "toChangeDept";
    }

    /**
     * 进入用户权限设置页面
     */
    public String toUserRoleScopeEdit() throws Exception {
        // Unlike execute, the root here comes from the caller's home department, not the
        // last-login one, with the same "01" rule.
        String currentDepartId = this.getDto().getUserInfo().getDepartId();
        //加入单位树
        StringBuffer departBuffer = new StringBuffer();
        departBuffer.append("[");
        String rootDepart = "01";
        if (!rootDepart.equals(currentDepartId)) {
            rootDepart = currentDepartId;
        }
        Department departById = entityService.getDepart(rootDepart);
        Map parameters = new HashMap();
        parameters.put("parentDepartId", rootDepart);
        parameters.put("superDepartId", rootDepart);
        List childDeparts = entityService.getChildDeparts(parameters);
        if (childDeparts == null) {
            childDeparts = new ArrayList();
        }
        // The list always holds at least the root, so a trailing comma always exists for the
        // unguarded delete below.
        childDeparts.add(departById);
        for (int i = 0; i < childDeparts.size(); i++) {
            Department department = (Department) childDeparts.get(i);
            departBuffer.append("{id:'");
            departBuffer.append(department.getDepartId());
            departBuffer.append("',pId:'");
            departBuffer.append(department.getParentDepartId());
            departBuffer.append("',name:'");
            departBuffer.append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName())));
            departBuffer.append("',departType:'");
            departBuffer.append(department.getDepartType());
            departBuffer.append("',iconSkin:'");
            departBuffer.append(department.getDepartType().equals("1") ? "tree-depart-labor" : (department.getDepartType().equals("2") ? "tree-depart-area" : ""));
            departBuffer.append("',isParent:true");
            if (department.getDepartId().equals(rootDepart)) {
                departBuffer.append(",open:true");
            }
            departBuffer.append("},");
        }
        departBuffer.deleteCharAt(departBuffer.lastIndexOf(","));
        departBuffer.append("]");
        request.setAttribute("departTree2", departBuffer);

        // The target user's id arrives as userId2 and is passed back to the page so its grids can
        // query with it.
        this.setData("userId2", this.getDto().get("userId2"));
        return "toUserRoleScopeEdit";
    }

    // Lists the role scopes in department departId2 that user userId2 does not already hold, for
    // grid1.
    public String getRoleScopeForSlt() throws Exception {
        String departId = this.getDto().getAsString("departId2");
        String userId = this.getDto().getAsString("userId2");
        if (ValidateUtil.isEmpty(departId) || ValidateUtil.isEmpty(userId)) {
            return "tojson";
        }
        // Available scopes are filtered against the user's current ones by matching both roleId
        // and departId.
        List roleScopeInfos = entityService.getRoleScopeInfos(departId);
        OrganizationRelationshipService relationshipService = (OrganizationRelationshipService) super.getService("relationshipService");
        List roleScopes = relationshipService.getRoleScopes(userId);
        if (roleScopes != null && roleScopeInfos != null) {
            for (int i = 0; i < roleScopeInfos.size(); i++) {
                RoleScopeInfo roleScopeInfo = (RoleScopeInfo) roleScopeInfos.get(i);
                for (int j = 0; j < roleScopes.size(); j++) {
                    RoleScope roleScope = (RoleScope) roleScopes.get(j);
                    if (roleScope.getRoleId().equals(roleScopeInfo.getRoleId()) && roleScope.getDepartId().equals(roleScopeInfo.getDepartId())) {
                        // Removing index i shifts the list left, so i is decremented to re-examine
                        // that position: with [A,B,C] and B held, removal at 1 and i-- to 0 lead
                        // the loop increment to C at index 1.
                        roleScopeInfos.remove(i);
                        i--;
                    }
                }
            }
        }
        this.setList("grid1", roleScopeInfos);
        return "tojson";
    }

    // Builds grid2 rows for the user's current role scopes, each a merged map of role fields and
    // scope fields.
    public String getUserRoleScope() throws Exception {
        String userId = this.getDto().getAsString("userId2");
        if (ValidateUtil.isEmpty(userId)) {
            return "tojson";
        }
        OrganizationRelationshipService relationshipService = (OrganizationRelationshipService) super.getService("relationshipService");
        List roleScopes = relationshipService.getRoleScopes(userId);
        List mapList = new ArrayList();
        for (RoleScope roleScope : (List<RoleScope>) roleScopes) {
            Map datas = new HashMap();
            Role role = entityService.getRole(roleScope.getRoleId());
            if (role != null)
                datas.putAll(role.toMap());
            datas.putAll(roleScope.toMap());
            mapList.add(datas);
        }
        this.setList("grid2", mapList);
        return "tojson";
    }

    public String addUserRoleScope() throws Exception {
        // grid1 rows are candidates from getRoleScopeForSlt; the grid2 rows removed below come
        // from getUserRoleScope.
        getDto().put("addRoleScopes", this.getSelected("grid1"));
        userBpo.addUserRoleScope(getDto());
        this.setMsg("添加成功");
        return "tojson";
    }

    public String removeUserRoleScope() throws Exception {
        this.getDto().put("delRoleScopes", this.getSelected("grid2"));
        userBpo.delUserRoleScope(getDto());
        this.setMsg("删除成功");
        return "tojson";
    }

    /**
     * 进入操作权限授权页面
     */
    public String toFuncOpPurview() throws Exception {
        // The target userId is stored as a session resource here and read back by
        // saveFunOpPurviewData, which therefore has to follow this call.
        String userId = request.getParameter("userId");
        super.putSessionResource("userId", userId);
        this.setHideObj("saveScopeOpBtn");
        // The user's nature supplies the department and role whose operate tree pre-checks nodes;
        // with no nature, no node is checked.
        RoleScope userNature = entityService.getUserNature(userId);
        TreeGrantService grantTreeService = (TreeGrantService) super.getService("resourceGrantingTreeService");
        TreeService operateTreeService = (TreeService) super.getService("resourceOperateTreeService");

        UserSession userSession = UserSession.getUserSession(request);
        // treeAll is the tree the session user may grant (flag false), and it is the tree that is
        // shown.
        List treeAll = grantTreeService.getTreeNodesList(userSession.getSessionId(), userSession.getUser(), null, false, null, null);

        int treeAllSize = treeAll.size();
        //该用户在当前用户授权的菜单
        if (userNature != null) {
            // The operate tree service is queried with a new User that carries only the target's
            // department and role as last-login values.
            User user = new User();
            user.setLastLoginDepartId(userNature.getDepartId());
            user.setLastLoginRoleId(userNature.getRoleId());
            List treeNodesList = operateTreeService.getTreeNodesList(userSession.getSessionId(), user, null, null, null);
            Map treeNode = null;
            //菜单打标志
            for (int i = 0; i < treeAllSize; i++) {
                Map treeAllNode = (Map) treeAll.get(i);
                for (int j = 0; j < treeNodesList.size(); j++) {
                    treeNode = (Map) treeNodesList.get(j);
                    if (treeAllNode.get("id").equals(treeNode.get("id"))) {
                        treeAllNode.put("checked", Boolean.TRUE);
                    }
                }
            }
        }
        //生成菜单树json数据
        StringBuffer sbJson = new StringBuffer(1024);
        sbJson.append("[");
        for (int i = 0; i < treeAllSize; i++) {
            Map resTreeNode = (Map) treeAll.get(i);
            // policy is appended without quotes, so its value is written into the literal as is.
            sbJson.append("{id:'").append(resTreeNode.get("id")).append("',pId:'").append(resTreeNode.get("parentId")).append("',name:'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(resTreeNode.get("name")))).append("',policy:").append(resTreeNode.get("policy"));
            if (resTreeNode.get("checked") != null) {
                sbJson.append(",checked:true");
            }

            // Trees of up to 50 nodes open fully; larger ones open only node "01".
            if (treeAllSize <= 50) {
                sbJson.append(",open:true");
            } else {
                if (((String) resTreeNode.get("id")).equals("01")) {
                    sbJson.append(",open:true");
                }
            }
            sbJson.append("},");
        }
        if (sbJson.indexOf(",") > 0)
            sbJson.deleteCharAt(sbJson.lastIndexOf(","));
        sbJson.append("]");
        request.setAttribute("opTree", sbJson);
        return "toFuncOpPurview";
    }


    /**
     * 进入操作权限转授权页面
     */
    public String toFuncGrantingPurview() throws Exception {
        // Builds one tree that marks two things per node: checked1 when the target already holds
        // the operation, and checked2 when the target may re-grant it.
        this.setHideObj("saveRoleGrantingBtn");
        String userId = request.getParameter("userId");
        super.putSessionResource("userId", userId);
        RoleScope userNature = entityService.getUserNature(userId);
        TreeGrantService grantTreeService = (TreeGrantService) super.getService("resourceGrantingTreeService");
        UserSession userSession = UserSession.getUserSession(request);
        // The shown tree is requested with the flag true, while the target's held nodes below use
        // false.
        List treeAll = grantTreeService.getTreeNodesList(userSession.getSessionId(), userSession.getUser(), null, true, null, null);
        // re lists the target's re-grantable node ids as id`<id>^ segments.
        String re = getUserReGrantingString(userId);
        int treeAllSize = treeAll.size();
        //该用户在当前用户授权的菜单
        if (userNature != null) {
            User user = new User();
            user.setLastLoginDepartId(userNature.getDepartId());
            user.setLastLoginRoleId(userNature.getRoleId());
            List treeNodesList = grantTreeService.getTreeNodesList(userSession.getSessionId(), user, null, false, null, null);
            Map treeNode = null;
            //菜单打标志
            for (int i = 0; i < treeAll.size(); i++) {
                Map treeAllNode = (Map) treeAll.get(i);
                for (int j = 0; j < treeNodesList.size(); j++) {
                    treeNode = (Map) treeNodesList.get(j);
                    if (treeAllNode.get("id").equals(treeNode.get("id"))) {
                        treeAllNode.put("checked", Boolean.TRUE);
                    }
                }
            }
        }
        //生成菜单树json数据
        StringBuffer sbJson = new StringBuffer(1024);
        sbJson.append("[");
        for (int i = 0; i < treeAllSize; i++) {
            Map resTreeNode = (Map) treeAll.get(i);
            sbJson.append("{id:'").append(resTreeNode.get("id")).append("',pId:'").append(resTreeNode.get("parentId")).append("',name:'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(resTreeNode.get("name")))).append("',policy:").append(resTreeNode.get("policy"));
            if (resTreeNode.get("checked") != null) {
                sbJson.append(",checked1:true");
            }
            // The id` prefix and ^ suffix make the lookup exact: node 01 searches for id`01^,
            // which does not match inside id`0101^.
            if (re.indexOf("id`" + resTreeNode.get("id") + "^") > -1) {
                sbJson.append(",checked2:true");
            }

            if (treeAllSize <= 50) {
                sbJson.append(",open:true");
            } else {
                if (((String) resTreeNode.get("id")).equals("01")) {
                    sbJson.append(",open:true");
                }
            }
            sbJson.append("},");
        }
        if (sbJson.indexOf(",") > 0)
            sbJson.deleteCharAt(sbJson.lastIndexOf(","));
        sbJson.append("]");
        // Both attributes point to the same buffer, so the two page trees get identical data.
        request.setAttribute("grantingTree1", sbJson);
        request.setAttribute("grantingTree2", sbJson);
        return "toFuncGrantingPurview";
    }

    // Returns an empty string when the user has no nature, so every checked2 test fails.
    private String getUserReGrantingString(String userId) throws Exception {
        TreeGrantService grantTreeService = (TreeGrantService) super.getService("resourceGrantingTreeService");
        RoleScope userNature = entityService.getUserNature(userId);
        StringBuffer reGranting = new StringBuffer();
        if (userNature != null) {
            User user = new User();
            user.setLastLoginDepartId(userNature.getDepartId());
            user.setLastLoginRoleId(userNature.getRoleId());

            UserSession userSession = UserSession.getUserSession(request);
            // Queried with the flag true and the target's own role and department ids.
            List treeNodesList = grantTreeService.getTreeNodesList(userSession.getSessionId(), user, null, true, userNature.getRoleId(), userNature.getDepartId());
            Map treeNode = null;
            //拼接可转授权菜单的id
            for (int j = 0; j < treeNodesList.size(); j++) {
                treeNode = (Map) treeNodesList.get(j);
                reGranting.append("id`").append(treeNode.get("id")).append("^");
            }
        }
        return reGranting.toString();
    }

    public String saveFunOpPurviewData() throws Exception {
        // The session target must differ from the caller; opening the page for oneself and then
        // saving throws AppException.
        if (this.getDto().getUserInfo().getUserId().equals((String) super.getSessionResource("userId"))) {
            throw new AppException("用户不能自己给自己授权！");
        }
        RoleBpo roleBpo = (RoleBpo) super.getService("roleBpo");
        List selectedOperates = this.getJsonParamAsList("ids");
        List addList = new ArrayList();
        List delList = new ArrayList();
        for (int i = 0, size = selectedOperates.size(); i < size; i++) {
            Key optKey = (Key) selectedOperates.get(i);
            // Rows with checked "true" become grants; every other value, including "false", goes
            // to delList.
            if (optKey.getAsString("checked").equals("true")) {
                addList.add(optKey);
            } else {
                delList.add(optKey);
            }
        }
        ParamDTO paramDTO = this.getDto();
        paramDTO.put("addList", addList);
        paramDTO.put("delList", delList);
        paramDTO.put("userId", super.getSessionResource("userId"));
        roleBpo.saveUserAclOperate(paramDTO);
        this.setMsg("授权成功");
        return "tojson";
    }


    public String saveFunGrantingPurview() throws Exception {
        if (this.getDto().getUserInfo().getUserId().equals((String) super.getSessionResource("userId"))) {
            throw new AppException("用户不能自己给自己授权！");
        }
        // ids is a JSON request parameter parsed into a list of Key rows.
        List selectedOperates = this.getJsonParamAsList("ids");
        List addList = new ArrayList();
        List delList = new ArrayList();
        List addList2 = new ArrayList();
        List delList2 = new ArrayList();

        // Rows are split by checked and by whether an re key is present: checked true with re goes
        // to addList2, checked false without re goes to delList, and checked values other than
        // true or false are dropped.
        for (int i = 0, size = selectedOperates.size(); i < size; i++) {
            Key optKey = (Key) selectedOperates.get(i);
            if (optKey.getAsString("checked").equals("true")) {
                if (optKey.get("re") == null) {
                    addList.add(optKey);
                } else {
                    addList2.add(optKey);
                }
            } else if (optKey.getAsString("checked").equals("false")) {
                if (optKey.get("re") == null) {
                    delList.add(optKey);
                } else {
                    delList2.add(optKey);
                }
            }
        }
        RoleBpo roleBpo = (RoleBpo) super.getService("roleBpo");
        ParamDTO paramDTO = this.getDto();
        paramDTO.put("addList", addList);
        paramDTO.put("delList", delList);
        paramDTO.put("addList2", addList2);
        paramDTO.put("delList2", delList2);

        // The target user again comes from the session resource set by toFuncGrantingPurview.
        paramDTO.put("userId", super.getSessionResource("userId"));
        roleBpo.saveUserAclGranting(this.getDto());
        this.setMsg("授权成功");
        return "tojson";
    }

}
