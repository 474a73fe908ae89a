/*
 * Public-field holder for one comment; lastComments nests the same type and stays null unless
 * assigned.
 */
package com.galviro.note.entity;

import java.util.List;

public class BookCommentModel {
	public String	id;
	public String	bookid;
	public String	userIco;
	public String	userName;
	public int		vipStatus;
	public String	content;
	public String	createTime;
	public String	discussNum;	// 回复数
	public String	agreeNum;
	public String	iBest;
	public List<BookCommentModel> lastComments;
}
