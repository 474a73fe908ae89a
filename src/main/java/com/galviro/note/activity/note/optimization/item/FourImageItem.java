/*
 * Image row for four or more images. url holds the list passed as the first argument, or an empty
 * list when no argument is given.
 */
package com.galviro.note.activity.note.optimization.item;

import java.util.Collections;
import java.util.List;

public class FourImageItem extends BaseItem {
    public  List<String>url;
    @Override
    void create(Object... args) {
        this.mItemType= ItemType.FOUR_IMAGE;
        if(args==null||args.length==0){
            this.url=Collections.emptyList();
        }else{
            this.url= (List<String>) args[0];
        }
    }
}
