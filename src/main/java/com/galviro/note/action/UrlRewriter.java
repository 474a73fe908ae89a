/*
 * Single-method contract for turning one url string into another.
 */
package com.galviro.note.action;

public interface UrlRewriter {

    String rewrite(String url);
}
