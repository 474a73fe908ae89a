/*
 * Public fields for one recommended video card: image, title, action, content id, author details
 * and a long creation time.
 */
package com.galviro.note.entity;

/**
 * 推荐视频的对象
 */

public class VideoListModel {
	public String videoImage;
	public String title;
	public String action;
	public String contentId;
	public String authorName;
	public String authorIco;
	public long contentCreateTime;
	public String authorId;
	public String managerId;
}
