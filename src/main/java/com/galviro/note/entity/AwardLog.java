/*
 * Public fields only, all strings: an entry's id, user name, icon, userid and coin count.
 */
package com.galviro.note.entity;

public class AwardLog {
	public String	id;
	public String	userName;
	public String	userIco;
	public String	coinNum;
	public String	userid;
}
