/*
 * Question row with a title, audio length, read permission and listen price.
 */
package com.galviro.note.fragment.home.model;

public class QuestionItem extends ContentItem2 {
    public String title;
    public String audioLength;
    public String readPerm;
    public String listenPrice;

    /**
     * Takes five positional arguments: title, audio length, read permission, listen price, action.
     * With none, audio length is "0", read permission is "1", and listenPrice stays null.
     */
    @Override
    void bind(Object... params) {
        type = ItemType2.QUESTION;
        if (params == null || params.length == 0) {
            //初始化
            title = "";
            audioLength = "0";
            readPerm = "1";
        } else {
            title = (String) params[0];
            audioLength = (String) params[1];
            readPerm = (String) params[2];
            listenPrice = (String) params[3];
            action = (String) params[4];
        }
    }
}
