/*
 * Serves the permission-delegation screens. execute renders the root department of the user's
 * login department, and getAsyncData returns the children of an expanded node. query lists the
 * users in a department that may receive a delegation, and toConsign builds the menu tree for
 * delegating to one chosen user. saveConsignInfo checks the dates and stores the delegation, and
 * cancelConsign revokes one. Tree nodes are written as JavaScript object-literal text, with names
 * escaped by JavaScriptUtils.javaScriptEscape. Both save and cancel finish by calling query, so
 * the response also carries the refreshed user list.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.organization.ISecurityService;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.yhcip.app.organization.bpo.RoleBpo;
import com.pelronor.yhcip.app.organization.domain.ConsignationRole;
import com.pelronor.yhcip.app.organization.domain.Department;
import com.pelronor.yhcip.app.organization.domain.Role;
import com.pelronor.yhcip.app.organization.service.OrganizationEntityService;
import com.pelronor.yhcip.app.organization.service.OrganizationRelationshipService;
import com.pelronor.yhcip.app.security.domain.Menu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.web.util.JavaScriptUtils;

@Namespace("/system")
@Action(value = "consignationAction", results = {
            @Result(name = "success", location = "/sysapp/organization/consignation.jsp"),
            @Result(name = "toConsign", location = "/sysapp/organization/opConsignView.jsp")
})
public class ConsignationAction extends BaseAction {
    // The services are looked up by name once, when the action instance is built, and are then
    // shared by every method.
    private OrganizationEntityService entityService = (OrganizationEntityService) this.getService("entityService");private ISecurityService securityService = (ISecurityService)this.getService("security4FrameworkService");
    private RoleBpo roleBpo = (RoleBpo) super.getService("roleBpo");

    @Override
    public String execute() throws Exception {
        IUser iuser = this.getDto().getUserInfo();
        String departId = iuser.getLastLoginDepartId();
        // When no last-login department is recorded, the user's own department is used as the tree
        // root.
        if(ValidateUtil.isEmpty(departId)){
            departId = iuser.getDepartId();
        }
        StringBuffer nodeBuffer = new StringBuffer();
        Department department = null;
        String parentDepartId = departId;
        nodeBuffer.append("[");
        if ("01".equals(parentDepartId)) {
            parentDepartId = "01";
        }
        //   查出树根部门
        department = entityService.getDepart(parentDepartId);
        // Each node carries id, pId, name, departType and iconSkin. A departType of "1" gives
        // tree-depart-labor, "2" gives tree-depart-area, and any other value gives an empty skin.
        // isParent:true is always set, so the client will ask for children of every node, even
        // when it has none.
        nodeBuffer.append("{id:'").append(department.getDepartId()).append("',pId:'").append(department.getParentDepartId()).append("',name:'")
                .append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName()))).append("',departType:'").append(department.getDepartType()).append("',iconSkin:'")
                .append(department.getDepartType().equals("1") ? "tree-depart-labor" : department.getDepartType().equals("2") ? "tree-depart-area" : "").append("',isParent:true").append("}");
        nodeBuffer.append("]");
        // The node array is handed to the JSP under the attribute departTree, not written to the
        // response.
        request.setAttribute("departTree", nodeBuffer);
        return "success";
    }

    /**
     * 获取部门异步数据
     *
     * @return
     * @throws Exception
     */
    public String getAsyncData() throws Exception {
        String parentDepartId = request.getParameter("id");
        Map<String, String> map = new HashMap<String, String>();
        // The same id is passed under both parentDepartId and superDepartId, so the child query
        // can use either key.
        map.put("parentDepartId", parentDepartId);
        map.put("superDepartId", parentDepartId);
        List<Department> departList = entityService.getChildDeparts(map);
        // When there are no children, nothing is written to the response at all.
        if (ValidateUtil.isNotEmpty(departList)) {
            int size = departList.size();
            Department department = null;
            StringBuffer nodeBuffer = new StringBuffer("[");
            for (int i = 0; i < size; i++) {
                department = departList.get(i);
                nodeBuffer.append("{id:'").append(department.getDepartId()).append("',pId:'").append(department.getParentDepartId())
                        .append("',name:'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName()))).append("',departType:'").append(department.getDepartType()).append("',iconSkin:'")
                        .append(department.getDepartType().equals("1") ? "tree-depart-labor" : department.getDepartType().equals("2") ? "tree-depart-area" : "")
                        .append("',isParent:true").append("}");
                // A comma goes between elements but not after the last one. For example, with 3
                // children, commas follow indexes 0 and 1 only.
                if (i != size - 1) {
                    nodeBuffer.append(",");
                }
            }
            nodeBuffer.append("]");
            writeJsonToClient(nodeBuffer);
        }
        // A null result means no view is rendered, because the JSON has already been written
        // directly.
        return null;
    }

    public String query() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("departId", this.getDto().getAsString("departId"));
        // The caller's current role and user id are passed along with the chosen department, and
        // available is fixed to "1".
        map.put("roleId", this.getDto().getUserInfo().getLastLoginRoleId());
        map.put("userId", this.getDto().getUserInfo().getUserId());
        map.put("available","1");
        List<Map<String, String>> userList = this.getDao().queryForList("user.queryUsersForConsign", map);
        setList("userList", userList);
        return "tojson";
    }

    public String toConsign() throws Exception {
        IUser sessionUser = this.getDto().getUserInfo();
        Role role = entityService.getRole(sessionUser.getLastLoginRoleId());
        // Roles of type "01" or "00" are refused; the message names them as developers and super
        // administrators. Every other role type proceeds.
        if(!role.getType().equals("01")&&!role.getType().equals("00")){
            String userId = request.getParameter("userId");
            // Delegating to oneself is rejected and the save button is disabled. The same view is
            // still returned.
            if(sessionUser.getUserId().equals(userId)){
                setSuccess(false);setMsg("不允许对自己委派权限！");setDisabled("saveOpBtn");return "toConsign";
            }
            setData("userId",userId);
            setData("consignationRoleId",request.getParameter("consignationRoleId"));
            // Every menu node starts checked, so by default the delegation covers all menus the
            // current user can reach.
            List<Menu> menuList = securityService.getAllMenus(sessionUser);
            if (ValidateUtil.isNotEmpty(menuList)) {
                int size = menuList.size();
                StringBuffer nodeBuffer = new StringBuffer(1024);
                nodeBuffer.append("[");
                for (int i = 0; i < size; i++) {
                    Menu menu = menuList.get(i);
                    nodeBuffer.append("{id:'").append(menu.getMenuId()).append("',pId:'").append(menu.getParentMenuId()).append("',name:'")
                            .append(JavaScriptUtils.javaScriptEscape(String.valueOf(menu.getName()))).append("'").append(",checked:true");
                    // With 50 menus or fewer, every node is expanded. With more, only the node
                    // whose id is "01" opens; for example, with 120 menus, only that node is open.
                    if (size <= 50) {
                        nodeBuffer.append(",open:true");
                    } else {
                        if (menu.getMenuId().equals("01")) {
                            nodeBuffer.append(",open:true");
                        }
                    }
                    nodeBuffer.append("},");
                }
                // Each node was followed by a comma, and this removes the last one. The list is
                // non-empty here, so a comma is always present.
                nodeBuffer.deleteCharAt(nodeBuffer.lastIndexOf(","));
                nodeBuffer.append("]");
                request.setAttribute("opTree", nodeBuffer);
                // The start date defaults to the system date string returned by entityService.
                setData("startTime",entityService.getSysStrDate());
            }

            return "toConsign";
        }else{
            setSuccess(false);setMsg("开发人员和超级管理员不允许委派权限！");setDisabled("saveOpBtn");return "toConsign";
        }

    }

    //保存委派权限到服务器
    public String saveConsignInfo() throws Exception {
        ParamDTO pDTO = this.getDto();
        // The dates are compared as strings. This matches date order only when both use the same
        // fixed-width, zero-padded year-month-day format.
        if(pDTO.getAsString("startTime").compareTo(entityService.getSysStrDate())<0){
            setSuccess(false); setMsg("开始日期不能小于当前日期。"); return "tojson";
        }else if(pDTO.getAsString("startTime").compareTo(pDTO.getAsString("endTime"))>0){
            setSuccess(false); setMsg("终止日期不能小于开始日期。"); return "tojson";
        }
        // The ids request parameter is parsed as a JSON list and passed to the business object as
        // consignedList.
        pDTO.put("consignedList",this.getJsonParamAsList("ids"));
        roleBpo.saveConsignedPermission(pDTO);
            setMsg("委派权限成功。");
        // The message set above stays in the response, which query then fills with the refreshed
        // user list.
        return  this.query();
    }
    //终止委派权限
    public String cancelConsign() throws Exception {
        String consignationRoleId = request.getParameter("consignationRoleId");
        if(ValidateUtil.isEmpty(consignationRoleId)){
            setSuccess(false); setMsg("没有传入委托编号！"); return "tojson";
        }else{
            ConsignationRole consignationRole = entityService.getConsignationRole(consignationRoleId);
            // Unlike the other services, the relationship service is looked up on each call rather
            // than held in a field.
            OrganizationRelationshipService relationshipService = (OrganizationRelationshipService) this.getService("relationshipService");
            relationshipService.deconsign(consignationRole);
            setMsg("已成功收回委派。");
            return query();
        }
    }
}
