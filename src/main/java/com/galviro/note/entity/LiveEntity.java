/*
 * Serializable bag of public string fields plus one nested TicketEntity; serializing it also needs
 * that object to be Serializable when ticketInfo is set.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class LiveEntity implements Serializable {
    public String cert_code;
    public String html;
    public String needPay;
    public String noPermCoverImage;
    public String page;
    public String startpage;
    public String status;
    public TicketEntity ticketInfo;
    public String ticketdescribe;
    public String url;
    public String userid;
}
