package com.dorrerio.king.rest.response.content;

import java.io.Serializable;

/**
 * A tag of a content.
 */
public class TagsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * With no accessors, these fields can be reached only through reflection or serialization.
	 */
	private Long objectId;
	private String name;
}
