package com.dorrerio.king.rest.response.profile;

import com.dorrerio.king.rest.response.attachment.AttachmentBean;

import java.io.Serializable;

/**
 * The logged-in user's profile.
 */
public class AccountProfileDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long objectId;
	private String nickname;
	private String describe;
	private AttachmentBean head;
	/**
	 * The platform the user logged in through: XINLAN_WEIBO for Sina, WEIXIN for WeChat.
	 */
	private String registryType;
	/**
	 * 0 none, 1 WeChat, 2 Sina, 3 both bound.
	 */
	private String bindingStatus;

	public String getNickname() {
		return nickname;
	}

	public AttachmentBean getHead() {
		return head;
	}

	public String getRegistryType() {
		return registryType;
	}

	public String getBindingStatus() {
		return bindingStatus;
	}

	public void setBindingStatus(String bindingStatus) {
		this.bindingStatus = bindingStatus;
	}
}
