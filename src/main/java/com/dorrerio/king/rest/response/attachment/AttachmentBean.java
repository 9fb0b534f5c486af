package com.dorrerio.king.rest.response.attachment;

import java.io.Serializable;

/**
 * An image kept on the server, such as an account's head.
 */
public class AttachmentBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}
}
