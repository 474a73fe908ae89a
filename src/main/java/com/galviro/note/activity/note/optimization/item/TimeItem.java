/*
 * Time row holding a time string, a click action and a top-margin flag.
 */
package com.galviro.note.activity.note.optimization.item;

public  class TimeItem extends BaseItem {

    public  String time;
    public boolean hasTopMargin=false;
    @Override
    void create(Object... args) {
        this.mItemType=ItemType.TIME;
        // With no arguments, or a first argument that is not a String, time becomes the current
        // epoch milliseconds as text, and action and hasTopMargin keep their defaults. A String
        // first argument requires three arguments: time, action and a boolean flag.
        if(args==null||args.length==0) {
            this.time=System.currentTimeMillis()+"";
        }else{
            Object timeInfo = args[0];
            if(timeInfo instanceof String) {
                this.time=(String)args[0];
                this.action= (String) args[1];
                this.hasTopMargin=(boolean)args[2];
            }else{
                this.time=System.currentTimeMillis()+"";
            }
        }
    }
}
