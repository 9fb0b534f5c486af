/*
 * Serializable reference to a content, holding only its id and title, with getters and no setters.
 */
package com.dorrerio.king.rest.response.content;

import java.io.Serializable;

/**
 * A content linked from a message.
 */
public class PushContentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long objectId;
	private String title;

	public Long getObjectId() {
		return objectId;
	}

	public String getTitle() {
		return title;
	}
}
