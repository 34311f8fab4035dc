/*
 * Identity, author, time, source and icon are read-only through getters, while content has both
 * getter and setter. The two SnsFileItem groups hold the post's files and images.
 */
package com.fenlario.common.entity;

/** A post or reply of the knowledge library. */
public class SnsItem {
	private String id;
	private String discussionId;
	private String content;
	private String createMbrId;
	private String createMbrName;
	private String parentMemName;
	private String snsDscsFwdMbr;
	private String createTime;
	private String pushFrom;
	private String iconUrl;
	/**
	 * Each entry wraps a ServerFile with its type, paths and original name.
	 */
	private Group<SnsFileItem> snsItemFiles;
	private Group<SnsFileItem> snsItemImage;
	/**
	 * These four fields are written through setters and have no getter in this class.
	 */
	private String attachPath;
	private String attachTip;
	private String thumbnailPic;
	private String originalPic;

	public String getId() {
		return id;
	}

	public String getDiscussionId() {
		return discussionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateMbrId() {
		return createMbrId;
	}

	public String getCreateMbrName() {
		return createMbrName;
	}

	public String getParentMemName() {
		return parentMemName;
	}

	public String getSnsDscsFwdMbr() {
		return snsDscsFwdMbr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPushFrom() {
		return pushFrom;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Group<SnsFileItem> getSnsItemFiles() {
		return snsItemFiles;
	}

	public Group<SnsFileItem> getSnsItemImage() {
		return snsItemImage;
	}

	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}

	public void setAttachTip(String attachTip) {
		this.attachTip = attachTip;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public void setOriginalPic(String originalPic) {
		this.originalPic = originalPic;
	}
}
