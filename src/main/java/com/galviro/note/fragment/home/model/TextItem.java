/*
 * Text body row with a title, a summary, the content-type text and an action.
 */
package com.galviro.note.fragment.home.model;

public class TextItem extends ContentItem2 {
    public String title;
    public String summary;
    public String contentTypeText;
    /**
     * The arguments are title, summary, type text and action. With none, the type text defaults to
     * "1", the code for plain text.
     */
    @Override
    void bind(Object... params) {
        type = ItemType2.CONTENT;
        if (params == null || params.length == 0) {
            //初始化
            summary = "";
            title = "";
            contentTypeText ="1";
        } else {
            title = (String) params[0];
            summary = (String) params[1];
            contentTypeText =(String) params[2];
            action = (String) params[3];
        }
    }
}
