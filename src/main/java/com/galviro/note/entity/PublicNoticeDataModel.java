/*
 * A named group with a description and icon that holds a list of HomePublicNotice entries.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class PublicNoticeDataModel implements Serializable {
    public String description;
    public String icon;
    public String name;
    public List<HomePublicNotice> noticeList;
}
