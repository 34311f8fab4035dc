package com.fenlario.common.entity;

/** An attachment of a post: its address, its name and the icon of its file type. */
public class Attach {
	public String attachUrl;
	public String attachTip;
	public int attachPicResId;
}
