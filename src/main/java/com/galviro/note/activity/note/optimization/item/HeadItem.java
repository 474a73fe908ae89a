/*
 * User header row: icon, name, title, profile, vip flag and click action, all kept as strings.
 */
package com.galviro.note.activity.note.optimization.item;

public class HeadItem extends BaseItem{
    public String ico;
    public String name;
    public String title;
    public String profile;
    public String vip;
    @Override
    void create(Object... args) {
        this.mItemType=ItemType.HEAD;
        // No arguments gives empty strings, vip "0" and a null action. Otherwise six arguments are
        // read in field order, ending with the action.
        if(args==null||args.length==0){
            this.ico="";
            this.name="";
            this.title="";
            this.profile="";
            this.vip="0";
        }else{
            this.ico=(String)args[0];
            this.name=(String)args[1];
            this.title=(String)args[2];
            this.profile=(String)args[3];
            this.vip=(String)args[4];
            this.action= (String) args[5];
        }
    }
}
