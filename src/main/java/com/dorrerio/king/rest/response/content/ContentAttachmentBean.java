package com.dorrerio.king.rest.response.content;

import java.io.Serializable;

/**
 * A content's cover image on the server.
 */
public class ContentAttachmentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Getter only; nothing in this class sets path.
	 */
	private String path;

	public String getPath() {
		return path;
	}
}
