/*
 * Image row for a single picture. mUrls is the list passed as the first argument itself, not a
 * copy, or an empty list when no argument is given.
 */
package com.galviro.note.activity.note.optimization.item;

import java.util.Collections;
import java.util.List;

public  class SingleImageItem extends BaseItem {
    public List<String>mUrls;
    @Override
    void create(Object... args) {
        this.mItemType=ItemType.SINGLE_IMAGE;
        if(args==null||args.length==0){
            this.mUrls=Collections.emptyList();
        }else{
            this.mUrls=(List<String>)args[0];
        }
    }
}
