/*
 * Text row of a note: title, summary, content type, sign and click action.
 */
package com.galviro.note.activity.note.optimization.item;

public  class ContentItem extends BaseItem {
    public String title;
    public String summry;
    public String type;
    public String sign;

    @Override
    void create(Object... args) {
        this.mItemType=ItemType.CONTENT;
        // Without arguments, sign and action stay null and type defaults to "1". Arguments are
        // read as title, summary, type, then sign from index 3 and action from index 4.
        if(args==null||args.length==0){
            this.title="";
            this.summry="";
            this.type="1";
        }else{
            this.title=(String)args[0];
            this.summry=(String)args[1];
            this.type=(String)args[2];
            this.action= (String) args[4];
            this.sign= (String) args[3];
        }
    }

}
