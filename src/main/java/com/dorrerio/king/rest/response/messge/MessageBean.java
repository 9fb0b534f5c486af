/*
 * Serializable message record, with getters only: title, text, creation date as a Long, and the
 * PushContentBean list of the contents it links to, each giving an id and a title.
 */
package com.dorrerio.king.rest.response.messge;

import com.dorrerio.king.rest.response.content.PushContentBean;

import java.io.Serializable;
import java.util.List;

/**
 * A message to the user, with the contents it links to.
 */
public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private Long createDate;
	private List<PushContentBean> pushContentBeans;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public List<PushContentBean> getPushContentBeans() {
		return pushContentBeans;
	}
}
