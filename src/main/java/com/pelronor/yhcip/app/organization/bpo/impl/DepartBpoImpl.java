/*
 * Department operations on the inherited dao. createDept checks that the parent exists, gets the
 * child id from LevelRuleUidService, fills in a missing type, order and creator, then inserts.
 * removeDept deletes the rows that depend on the department before the department row. sort runs
 * three updates on one param holding the target's old parent and order and the new ones.
 */
package com.pelronor.yhcip.app.organization.bpo.impl;

import com.pelronor.sysframework.dto.BaseDTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.uidgen.service.LevelRuleUidService;
import com.pelronor.yhcip.app.organization.bpo.DepartBpo;
import com.pelronor.yhcip.app.organization.domain.Department;

import java.util.HashMap;
import java.util.Map;

/**
 * Department maintenance: a new department's id is its parent's id followed by the next two digits.
 */
public class DepartBpoImpl extends BaseService implements DepartBpo {

    /**
     * Set through setUidService; createDept needs it before it can make an id.
     */
    private LevelRuleUidService uidService;

    public void setUidService(LevelRuleUidService uidService) {
        this.uidService = uidService;
    }

    public Integer getMaxYAE114(String parentDepartId) {
        return (Integer) dao.queryForObject("department.getNextOrder", parentDepartId);
    }

    public BaseDTO createDept(ParamDTO dto) {
        String parentDepartId = dto.getAsString("parentDepartId");
        // The parent is read first, so a wrong parent id fails with an AppException before any id
        // is taken.
        Department parent = (Department) getDao().queryForObject("department.getDepart", parentDepartId);
        if (parent == null) {
            throw new AppException("上级部门不存在");
        }
        String departId = uidService.getUid(parentDepartId);
        // A copy, so the dto the caller passed keeps its own values.
        Map<String, Object> param = new HashMap<String, Object>(dto);
        param.put("departId", departId);
        if (param.get("departType") == null) {
            // a department sent without a type (as from the batch import) takes its parent's
            param.put("departType", parent.getDepartType());
        }
        // An orderId sent in the request is kept; without one the department takes the parent's
        // next order number.
        param.put("orderId", dto.getAsInteger("orderId") == null ? getMaxYAE114(parentDepartId) : dto.getAsInteger("orderId"));
        // createUser is null when the request carried no user.
        param.put("createUser", dto.getUserInfo() == null ? null : dto.getUserInfo().getUserId());
        dao.insert("department.insert", param);
        BaseDTO result = new BaseDTO();
        result.put("departId", departId);
        return result;
    }

    public void updateDept(ParamDTO dto) {
        // Zero updated rows is taken as a missing department.
        if (dao.update("department.update", dto) == 0) {
            throw new AppException("该部门不存在");
        }
    }

    public void removeDept(ParamDTO dto) {
        // The id is read from the key __departId, with two leading underscores.
        String departId = dto.getAsString("__departId");
        Map<String, String> param = new HashMap<String, String>();
        param.put("under", departId);
        // The three dependent deletes all take the under key and run before the department row is
        // deleted.
        dao.delete("role.deleteAcl", param);
        dao.delete("role.deleteUserScopes", param);
        dao.delete("role.deleteScopes", param);
        dao.delete("department.delete", departId);
    }

    public void sort(Department department, Department target) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The row moved is target's: it leaves its old parent and order for department's parent
        // and order, and a null order means the next order under that parent.
        param.put("departId", target.getDepartId());
        param.put("oldParentId", target.getParentDepartId());
        param.put("oldOrderId", target.getOrderId());
        param.put("parentDepartId", department.getParentDepartId());
        param.put("orderId", department.getOrderId() == null ? getMaxYAE114(department.getParentDepartId()) : department.getOrderId());
        // The three updates run in this order on the same param, the old place first and then the
        // new one.
        dao.update("department.closeGap", param);
        dao.update("department.openGap", param);
        dao.update("department.move", param);
    }
}
