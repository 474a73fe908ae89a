/*
 * Footer row holding the time, value, read and good counts as strings, plus a click action.
 */
package com.galviro.note.activity.note.optimization.item;

public class BottomItem extends BaseItem {

    public String good;
    public String read;
    public String value;
    public String time;
    @Override
    void create(Object... args) {
        this.mItemType= ItemType.BOTTOM;
        // With no arguments every count is "0" and action stays null. Otherwise five arguments are
        // expected, in the order time, value, read, good, action.
        if(args==null||args.length==0){
            good="0";
            read="0";
            value="0";
            time="0";
        }else{
            this.time= (String) args[0];
            this.value= (String) args[1];
            this.read= (String) args[2];
            this.good= (String) args[3];
            this.action =(String) args[4];
        }
    }
}
