/*
 * Holds one stock-related entry as public string fields: a general date, code, id, title and type,
 * plus separate date, title, type and media fields for news, reports and notices.
 */
package com.galviro.note.entity;

public class StockFooterInfo {

	public String date;
	public String innerCode;
	public String iD;
	public String jSID;
	public String title;
	public String type;	
	/**新闻的发表时间*/
	public String newsDate;
	/** 新闻的标题*/
	public String newsTitle;
	/** 新闻发布的来源*/
	public String newsType;
	/** 报告的发表时间*/
	public String resourceDate;
	public String media;
	/** 公告的发表时间 */
	public String noticeDate;
	/** 公告的类型 */
	public String noticeType;
	/** 公司简称*/
	public String abbrChiName;
	
	
}
