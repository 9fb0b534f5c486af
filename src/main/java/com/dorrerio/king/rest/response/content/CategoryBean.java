/*
 * Serializable category as received, with getters only: its id, its name and the URL of its
 * background image.
 */
package com.dorrerio.king.rest.response.content;

import java.io.Serializable;

/**
 * A category of contents, with its background image.
 */
public class CategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long objectId;
	private String name;
	private String url;

	public Long getObjectId() {
		return objectId;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
