/*
 * Plain holder for a ticket's type, name, id and price, all kept as strings.
 */
package com.galviro.note.entity;

public class Ticket {
	public String type;
	public String name;
	public String id;
	public String price;
}
