/*
 * Divider row with left and right margin flags.
 */
package com.galviro.note.activity.note.optimization.item;

public class LineItem extends BaseItem {
    boolean hasLeftMargin;
    boolean hasRightMargin;
    @Override
    void create(Object... args) {
        this.mItemType= ItemType.LINE;
        // No arguments clears both flags. One argument sets the left flag only; two set left, then
        // right. Any other count leaves both flags at their default of false.
        if(args==null||args.length==0){
            this.hasRightMargin=false;
            this.hasLeftMargin=false;
        }else{
            if(args.length==1){
                this.hasLeftMargin=(boolean)args[0];
            }
            if(args.length==2){
                this.hasLeftMargin=(boolean)args[0];
                this.hasRightMargin=(boolean)args[1];
            }
        }
    }
}
