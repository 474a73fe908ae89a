/*
 * Opens ImageShowActivity when a grid cell is tapped, passing the whole URL list from the shared
 * ImageGridBuilder under "URL" and the tapped index under "position".
 */
package com.galviro.note.account2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galviro.note.activity.ImageShowActivity;

import java.util.ArrayList;

class UrlItemClickListener implements AdapterView.OnItemClickListener {

    final ImageGridBuilder gallery;

    UrlItemClickListener(ImageGridBuilder gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(gallery.context, ImageShowActivity.class);
        // This cast needs gallery.urls to be an ArrayList at runtime; any other List type throws
        // ClassCastException.
        intent.putExtra("URL", (ArrayList<String>) gallery.urls);
        intent.putExtra("position", position);
        // NEW_TASK lets startActivity work when gallery.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        gallery.context.startActivity(intent);
    }

}
