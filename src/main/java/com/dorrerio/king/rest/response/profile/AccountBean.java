/*
 * Serializable holder for an account's public profile: an id, a nickname, a description text and a
 * head attachment. Only plain accessors are provided, with no validation.
 */
package com.dorrerio.king.rest.response.profile;

import com.dorrerio.king.rest.response.attachment.AttachmentBean;

import java.io.Serializable;

public class AccountBean implements Serializable{
	/**
	 * Changing this constant breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = -4339607320297059667L;
	private String describe;
	private Long objectId;
	private String nickname;
	/**
	 * Serialized along with the account when non-null.
	 */
	private AttachmentBean head;
	
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public Long getObjectId() {
		return objectId;
	}
	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public AttachmentBean getHead() {
		return head;
	}
	public void setHead(AttachmentBean head) {
		this.head = head;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
