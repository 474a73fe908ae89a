/*
 * A value paired with its display description; toString prints both in quotes.
 */
package com.galviro.note.entity;

public class UserMessageRegisterModel {
	public String value;
	public String desc;

	@Override
	public String toString() {
		return "UserMessageRegisterModel{" +
				"value='" + value + '\'' +
				", desc='" + desc + '\'' +
				'}';
	}
}
