/*
 * Image row for three pictures. mUrls is the list passed as the first argument itself, or an empty
 * list when no argument is given.
 */
package com.galviro.note.activity.note.optimization.item;

import java.util.Collections;
import java.util.List;

public class ThreeImageItem extends BaseItem {
    public List<String>mUrls;

    @Override
    void create(Object... args) {
        this.mItemType=ItemType.THREE_IMAGE;
        if(args==null||args.length==0){
            this.mUrls=Collections.emptyList();
        }else{
            this.mUrls=(List<String>)args[0];
        }
    }
}
