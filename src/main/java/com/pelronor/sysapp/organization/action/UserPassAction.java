/*
 * Password actions for the /system namespace, each answering with the "tojson" result. Each method
 * reads fields from the request DTO and calls either the user business object or the organization
 * service. The two "WidthCurrent" methods always act on the logged-in user and first compare the
 * submitted old password with the stored one. changePassword instead targets whatever login id the
 * request names.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.DTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.organization.IOrganizationService;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.util.Md5PasswordEncrypter;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.yhcip.app.organization.bpo.UserBpo;
import com.pelronor.yhcip.app.organization.domain.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;

/**
 * 用户密码
 */
@Namespace("/system")
@Action("userPassAction")
public class UserPassAction extends BaseAction {

	/**
	 * Looked up once from the service registry when the action is constructed, and shared by the
	 * methods that act on the current user.
	 */
	private UserBpo userBpo = (UserBpo) super.getService("userBpo");

	public String resetPasswordWidthCurrent() throws Exception {
		// An empty old password ends the call without a message or any change.
		if (ValidateUtil.isEmpty(getDto().getAsString("oldPass")))
			return "tojson";
		ParamDTO queryParam = new ParamDTO();
		queryParam.put("yae041", this.getDto().getUserInfo().getLoginId());
		DTO dto = this.userBpo.getUserByLoginId(queryParam);
		Md5PasswordEncrypter md = new Md5PasswordEncrypter();
		// The submitted old password is hashed with Md5PasswordEncrypter and compared with the
		// stored User password. The cast expects the lookup result to hold a User under "user".
		if (!md.encryptPassword(this.getDto().getAsString("oldPass")).equals(((User) dto.get("user")).getPassword())) {
			this.setMsg("原始密码错误");
			return "tojson";
		}
		// resetPassword reads the "selectedUsers" list. Here that list holds a single Key with the
		// current user's id, so only that account is passed.
		List params = new ArrayList();
		Key k = new Key();
		k.put("userId", this.getDto().getUserInfo().getUserId());
		params.add(k);
		this.userBpo.resetPassword(this.getDto().append("selectedUsers", params));
		this.setMsg("修改成功");
		return "tojson";
	}

	public String changePassword() throws Exception {
		String userLoginId = getDto().getAsString("loginId");
		IOrganizationService os = (IOrganizationService) getService("organization4FrameworkService");
		IUser user = os.getUserByLoginId(userLoginId);
		if (null == user) {
			this.setSuccess(false);
			this.setMsg("登录名错误！");
		} else {
			// This method does no check of oldPass itself. Both passwords go straight to the
			// organization service.
			os.changePassword(user.getUserId(), getDto().getAsString("oldPass"), getDto().getAsString("newPass"));
			this.setMsg("密码修改成功!");
		}
		return "tojson";
	}

	public String changePasswordWidthCurrent() throws Exception {
		if (ValidateUtil.isEmpty(getDto().getAsString("oldPass")))
			return "tojson";
		ParamDTO queryParam = new ParamDTO();
		queryParam.put("yae041", this.getDto().getUserInfo().getLoginId());
		DTO dto = this.userBpo.getUserByLoginId(queryParam);
		Md5PasswordEncrypter md = new Md5PasswordEncrypter();
		if (!md.encryptPassword(this.getDto().getAsString("oldPass")).equals(((User) dto.get("user")).getPassword())) {
			this.setMsg("原始密码错误");
			return "tojson";
		}
		String userId = this.getDto().getUserInfo().getUserId();

		IOrganizationService os = (IOrganizationService) getService("organization4FrameworkService");
		// This lookup only chooses between the error branch and the change. The change itself uses
		// the session's user id taken earlier.
		IUser user = os.getUserByLoginId(this.getDto().getUserInfo().getLoginId());
		if (null == user) {
			this.setSuccess(false);
			this.setMsg("登录名错误！");
		} else {
			os.changePassword(userId, getDto().getAsString("oldPass"), getDto().getAsString("newPass"));
			this.setMsg("密码修改成功!");
		}
		return "tojson";
	}

}
