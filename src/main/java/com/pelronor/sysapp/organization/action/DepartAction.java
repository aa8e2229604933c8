/*
 * Backs the department-management screen. execute and getAsyncData build department tree nodes as
 * JavaScript object-literal text for a client-side tree. toEdit returns one department's fields,
 * and toAdd supplies the defaults for a new child under a given parent. save, update, delete and
 * sort hand the work to DepartBpo. save and update then refresh the "YAB109" code-cache entry for
 * the department, so later code lookups see the change.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.sysframework.codetable.service.CodeTableLocator;
import com.pelronor.sysframework.dto.BaseDTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.yhcip.app.organization.bpo.DepartBpo;
import com.pelronor.yhcip.app.organization.domain.Department;
import com.pelronor.yhcip.app.organization.service.OrganizationEntityService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.web.util.JavaScriptUtils;

@Namespace("/system")
@Action(value = "departAction", results = {
        @Result(name = "success", location = "/sysapp/organization/depart.jsp")
})
public class DepartAction extends BaseAction {
    // Both services are looked up by name when the action instance is built.
    private OrganizationEntityService entityService = (OrganizationEntityService) super.getService("entityService");
    private DepartBpo departBpo = (DepartBpo) super.getService("departBpo");

    @Override
    public String execute() throws Exception {
        IUser iuser = this.getDto().getUserInfo();
        String departId = iuser.getLastLoginDepartId();
        // When no last-login department is recorded, the user's own department becomes the tree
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
        // iconSkin is chosen from departType: "1" gives tree-depart-labor, "2" gives
        // tree-depart-area, and any other value gives an empty skin. isParent:true makes the
        // client request children for every node.
        nodeBuffer.append("{id:'").append(department.getDepartId()).append("',pId:'").append(department.getParentDepartId()).append("',name:'")
                .append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName()))).append("',departType:'").append(department.getDepartType()).append("',iconSkin:'")
                .append(department.getDepartType().equals("1") ? "tree-depart-labor" : department.getDepartType().equals("2") ? "tree-depart-area" : "").append("',isParent:true").append("}");
        nodeBuffer.append("]");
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
        // With no id parameter, the root node is returned instead of children. This lets the tree
        // load its root through this same asynchronous call.
        if(ValidateUtil.isEmpty(parentDepartId)){
            IUser iuser = this.getDto().getUserInfo();
            String departId = iuser.getLastLoginDepartId();
            if(ValidateUtil.isEmpty(departId)){
                departId = iuser.getDepartId();
            }
            StringBuffer nodeBuffer = new StringBuffer();
            Department department = null;
            parentDepartId = departId;
            nodeBuffer.append("[");
            if ("01".equals(parentDepartId)) {
                parentDepartId = "01";
            }
            //   查出树根部门
            department = entityService.getDepart(parentDepartId);
            nodeBuffer.append("{id:'").append(department.getDepartId()).append("',pId:'").append(department.getParentDepartId()).append("',name:'")
                    .append(JavaScriptUtils.javaScriptEscape(String.valueOf(department.getName()))).append("',departType:'").append(department.getDepartType()).append("',iconSkin:'")
                    .append(department.getDepartType().equals("1") ? "tree-depart-labor" : department.getDepartType().equals("2") ? "tree-depart-area" : "").append("',isParent:true").append("}");
            nodeBuffer.append("]");
            // This branch writes the root JSON itself and returns early, so the child lookup below
            // is skipped.
            writeJsonToClient(nodeBuffer);
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("parentDepartId", parentDepartId);
        // The same id goes under both parentDepartId and superDepartId, so the child query can use
        // either key.
        map.put("superDepartId", parentDepartId);
        List<Department> departList = entityService.getChildDeparts(map);
        // When there are no children, nothing is written, and the method still returns null.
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
                // A comma goes between elements only. For 3 children, commas follow indexes 0 and
                // 1.
                if (i != size - 1) {
                    nodeBuffer.append(",");
                }
            }
            nodeBuffer.append("]");
            writeJsonToClient(nodeBuffer);
        }
        return null;
    }

    /**
     * 获取部门实体
     *
     * @return
     * @throws Exception
     */
    public String toEdit() throws Exception {
        String departId = request.getParameter("departId");
        if (ValidateUtil.isEmpty(departId)) {
            setSuccess(false);
            setMsg("后台没有获取到部门编号");
            return "tojson";
        } else {
            Department department = entityService.getDepart(departId);
            // A department id that finds no record is reported as a failure, not an empty result.
            if (department == null) {
                setSuccess(false);
                setMsg("该部门不存在");
                return "tojson";
            } else {
                setData(department.toMap(),false);
                return "tojson";
            }
        }
    }

    /**
     * 添加跳转
     *
     * @return
     * @throws Exception
     */
    public String toAdd() throws Exception {
        // Both parentDepartId and departType must be present before any defaults are computed.
        String parentDepartId = request.getParameter("parentDepartId");
        String departType = request.getParameter("departType");
        if (ValidateUtil.isEmpty(parentDepartId)) {
            setSuccess(false);
            setMsg("没有获取到上级部门编号");
            return "tojson";
        } else if (ValidateUtil.isEmpty(departType)) {
            setSuccess(false);
            setMsg("没有获取到上级部门类型");
            return "tojson";
        } else {
            setData("parentDepartId", parentDepartId);
            //获取当前上级部门的最大节点序号
        	Object i1= this.getDao().queryForObject("department.getMaxUdi",parentDepartId);
            setData("maxUdi", i1);
            // The next order value comes from departBpo.getMaxYAE114 for the parent and is
            // converted to an Integer via intValue.
            setData("orderId", Integer.valueOf(departBpo.getMaxYAE114(parentDepartId).intValue()));

        }
        return "tojson";
    }

    /**
     * 执行添加
     *
     * @return
     * @throws Exception
     */
    public String save() throws Exception {
        // createDept returns a DTO holding the new departId. That id is sent back to the client
        // and then used for the cache refresh.
        BaseDTO dto = departBpo.createDept(this.getDto());
        setData("departId", dto.getAsString("departId"));
        //刷新代码缓存
        CodeTableLocator.getInstance().reflashCodeCacheForCURD("YAB109", dto.getAsString("departId"), null);
        return "tojson";
    }

    public String update() throws Exception {
        departBpo.updateDept(this.getDto());
        setMsg("部门信息修改成功");
        //刷新代码缓存
        CodeTableLocator.getInstance().reflashCodeCacheForCURD("YAB109", getDto().getAsString("departId"), null);
        return "tojson";
    }

    public String delete() throws Exception {
        String departId = request.getParameter("departId");
        // Only an absent parameter is rejected at this point.
        if (departId == null) {
            setSuccess(false);
            setMsg("没有传入要删除的部门编号！");
            return "tojson";
        }
        // The id is added to the request DTO under the key __departId before it is passed to
        // removeDept.
        ParamDTO pDTO = this.getDto().append("__departId", departId);
        departBpo.removeDept(pDTO);
        setMsg("部门删除成功！");
        return "tojson";
    }

    public String sort() throws Exception {
        // The request parameters are bound into a Department, and its id is used to load the
        // stored record to compare against.
        Department query = (Department) this.getDto().toDomainObject(Department.class);
        Department dbDepart = entityService.getDepart(query.getDepartId());
        // This fails with no message when the stored department is missing or the submitted parent
        // id is null.
        if (dbDepart == null || query.getParentDepartId() == null) {
            setSuccess(false);
            return "tojson";
        } else {
            // sort receives both the submitted values and the stored record.
            departBpo.sort(query, dbDepart);
            return "tojson";
        }
    }
}
