/*
 * Serializable data holder for one content item in a REST response. It carries text fields, view,
 * comment, praise and favourite counters, the viewer's praise and favourite flags, the authoring
 * account, a tag set and a cover attachment. Every field is read and written only through plain
 * accessors, with no computation or validation, so any object field stays null until its setter is
 * called. Java serialization also writes the nested account, tag and attachment objects when they
 * are non-null.
 */
package com.dorrerio.king.rest.response.content;

import com.dorrerio.king.rest.response.profile.AccountBean;

import java.io.Serializable;
import java.util.Set;

public class ContentBean implements Serializable{
	/**
	 * Fixed stream version; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 6996499290736516274L;
	/**
	 * Held as a Set, so tags equal under TagsBean.equals collapse to one, and iteration order
	 * depends on the Set implementation the caller passes in.
	 */
	private Set<TagsBean> tagsBeans;
	private AccountBean accountBean;
	private String title;
	private String content;
	private String categoryname;
	private String location;
	private boolean recommend;
	/**
	 * Boxed Long, so null means no value; unboxing a null into a long throws NullPointerException.
	 */
	private Long objectId;
	private Long createDate;
	private Long lastModified;
	private String summary;
	/**
	 * Primitive flags read false until a setter runs, so an unset flag cannot be told apart from
	 * an explicit false.
	 */
	private boolean praiseStatus;
	private boolean favorateStatus;
	/**
	 * Counters are boxed and may be null, so callers must check before doing arithmetic or
	 * comparing with a long.
	 */
	private Long commentTotal;
	private Long praisedTotal;
	private Long browseTotal;
	private Long favorateTotal;

	private ContentAttachmentBean coverAttachment;

	public boolean isFavorateStatus() {
		return favorateStatus;
	}

	public void setFavorateStatus(boolean favorateStatus) {
		this.favorateStatus = favorateStatus;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public Long getFavorateTotal() {
		return favorateTotal;
	}

	public void setFavorateTotal(Long favorateTotal) {
		this.favorateTotal = favorateTotal;
	}

	public Long getBrowseTotal() {
		return browseTotal;
	}

	public void setBrowseTotal(Long browseTotal) {
		this.browseTotal = browseTotal;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public Long getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(Long commentTotal) {
		this.commentTotal = commentTotal;
	}


	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public boolean isPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(boolean praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public Set<TagsBean> getTagsBeans() {
		return tagsBeans;
	}

	public void setTagsBeans(Set<TagsBean> tagsBeans) {
		this.tagsBeans = tagsBeans;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public AccountBean getAccountBean() {
		return accountBean;
	}

	public void setAccountBean(AccountBean accountBean) {
		this.accountBean = accountBean;
	}

	public Long getLastModified() {
		return lastModified;
	}

	public void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}


	public Long getPraisedTotal() {
		return praisedTotal;
	}

	public void setPraisedTotal(Long praisedTotal) {
		this.praisedTotal = praisedTotal;
	}

	/**
	 * Static, so it returns the same constant for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

    public ContentAttachmentBean getCoverAttachment() {
        return coverAttachment;
    }

    public void setCoverAttachment(ContentAttachmentBean coverAttachment) {
        this.coverAttachment = coverAttachment;
    }
}
