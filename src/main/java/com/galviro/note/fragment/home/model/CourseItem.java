/*
 * Course row holding a title, a video image and an action.
 */
package com.galviro.note.fragment.home.model;

public class CourseItem extends ContentItem2 {
    public String  title;
    public String videoImage;

    /**
     * The arguments are title, video image and action. With none, both strings are empty and
     * action is left unset.
     */
    @Override
    void bind(Object... params) {
        type = ItemType2.COURSE;
        if (params == null || params.length == 0) {
            //初始化
            title = "";
            videoImage = "";
        } else {
            title = (String) params[0];
            videoImage = (String) params[1];
            action = (String) params[2];
        }
    }
}
