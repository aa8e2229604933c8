/*
 * Request values plus the sending user and a separate map of pre-edit values. It can fill a new
 * domain object from its own entries.
 */
package com.pelronor.sysframework.dto;

import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.util.ReflectUtil;

/**
 * The values of one request, with the user who sent it.
 */
public class ParamDTO extends BaseDTO {

    private IUser userInfo;

    /**
     * Starts empty, so getOvDto never returns null.
     */
    private BaseDTO ovDto = new BaseDTO();

    /**
     * Returns this so that puts can be chained.
     */
    public ParamDTO append(String key, Object value) {
        put(key, value);
        return this;
    }

    public IUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUser userInfo) {
        this.userInfo = userInfo;
    }

    /** The values before the edit: the request's "ov_" fields, without the prefix. */
    public BaseDTO getOvDto() {
        return ovDto;
    }

    public Object toDomainObject(Class clazz) {
        try {
            // Needs an accessible no-argument constructor. Empty values are skipped so the
            // object's defaults stay, and reflection failures become IllegalArgumentException.
            Object domain = clazz.getDeclaredConstructor().newInstance();
            ReflectUtil.copyMapToObject(this, domain, false);
            return domain;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + clazz.getName(), e);
        }
    }
}
