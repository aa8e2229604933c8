/*
 * Holds one consignation: its id, the user who gives (fromUserId), the user who receives
 * (toUserId) and the period from startTime to endTime as java.sql.Date values.
 * RoleBpoImpl.saveConsignedPermission writes rows under the same keys, and
 * OrganizationRelationshipServiceImpl.deconsign deletes a consignation by its id.
 */
package com.pelronor.yhcip.app.organization.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import java.sql.Date;

/**
 * Menus a user gives another user between two dates.
 */
public class ConsignationRole extends BaseDomain {

    /**
     * Key shared by the consignation and its menu rows; role.deleteConsignMenus and
     * role.deleteConsign both remove rows by it.
     */
    private String consignationRoleId;
    private String fromUserId;
    private String toUserId;
    private Date startTime;
    private Date endTime;

    public String getConsignationRoleId() {
        return consignationRoleId;
    }

    public void setConsignationRoleId(String consignationRoleId) {
        this.consignationRoleId = consignationRoleId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
