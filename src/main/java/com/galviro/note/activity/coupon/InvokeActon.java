/*
 * Lets another layer ask its host to show a short message.
 */
package com.galviro.note.activity.coupon;

public interface InvokeActon {

    void showToast(String msg);
}
