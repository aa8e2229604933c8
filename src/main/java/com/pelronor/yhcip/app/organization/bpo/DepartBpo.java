/*
 * Department maintenance: creating, editing, deleting and reordering departments, each taking its
 * values from a ParamDTO except sort, which takes two Department objects.
 */
package com.pelronor.yhcip.app.organization.bpo;

import com.pelronor.sysframework.dto.BaseDTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.yhcip.app.organization.domain.Department;

/**
 * Department maintenance.
 */
public interface DepartBpo {

    /** The next order number under the parent. */
    Integer getMaxYAE114(String parentDepartId);

    /** Answers the new departId. */
    BaseDTO createDept(ParamDTO dto);

    void updateDept(ParamDTO dto);

    void removeDept(ParamDTO dto);

    /** Moves department next to target. */
    void sort(Department department, Department target);
}
