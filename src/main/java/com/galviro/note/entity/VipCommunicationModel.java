/*
 * Public fields describing one VIP communication entry: title, type, status, action, an online
 * int, and the bigname icon, name and id.
 */
package com.galviro.note.entity;

public class VipCommunicationModel {

    public String title;// 沟通标题
    public String type;// 沟通类型
    public String bigname_ico;
    public String bigname_name;
    public int online;
    public String status;// 沟通状态
    public int biganme_id;
    public String action;
}
