/*
 * VIP zone page data: expiry date and status, user icon and name, two MonthCardRightsModel service
 * lists, and a list of goods.
 */
package com.galviro.note.entity;

import java.util.List;

public class VipZoneModel {
    public long vip_expire_date;
    public String user_ico;
    public String user_name;
    public int vip_status;

    public List<MonthCardRightsModel> func_service;
    public List<Good> goods;
    public List<MonthCardRightsModel> content_service;

    public class Good {
        public String link;
        public String image;
        public double price;
        public String name;

        @Override
        public String toString() {
            return image + price + name + link;
        }
    }
}
