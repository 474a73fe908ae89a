/*
 * Caches views found by id in a SparseArray stored as the parent view's tag, so repeat lookups
 * skip findViewById.
 */
package com.galviro.note.util;

import android.util.SparseArray;
import android.view.View;

/**
 * findViewById with cache
 */
public class ViewFinder {

	public static <T extends View> T findViewCached(View v, int id){
        // The parent's tag must be unset or this cache, since any other object fails the cast.
        SparseArray<View> tag = (SparseArray<View>) v.getTag();
        
        if(tag == null){
        	tag = new SparseArray<View>();
        	v.setTag(tag);
        }
        
        T returnView = (T) tag.get(id);
        
        if (returnView == null) {
            returnView = (T) v.findViewById(id);
            tag.put(id, returnView);
        }
        
        return returnView;
    }
}
