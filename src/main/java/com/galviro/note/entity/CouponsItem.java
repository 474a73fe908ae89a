/*
 * Read-only holder for coupon_logo, coupon_mome and coupon_name text. No setter or constructor
 * assigns them, so reflection or deserialization supplies them.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class CouponsItem implements Serializable {
    private String coupon_logo;
    private String coupon_mome;
    private String coupon_name;

    public String getCoupon_logo() {
        return coupon_logo;
    }

    public String getCoupon_mome() {
        return coupon_mome;
    }

    public String getCoupon_name() {
        return coupon_name;
    }
}
