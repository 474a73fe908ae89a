/*
 * Holds a ticket's price, payment and expiry texts, with a second payment option nested in
 * OtherPay.
 */
package com.galviro.note.entity;

public class TicketEntity {
	public String price;
	public String priceDesc;
	public String payType;
	public String payText;
	public String expireDesc;
	public OtherPay other;

	public static class OtherPay {
		public String payType;
		public String payText;
	}
}
