/*
 * Public-field holder: image, name, action, expiry flag, start and end times.
 */
package com.galviro.note.entity;

public class ActiveCenterModel {
	public String	image;
	public String	name;
	public long		startTime;
	public long		endTime;
	public int		isExpiry;
	public String	action;
}
