/*
 * Lets the user pick one person from a list. The caller passes a parcelable list under
 * SOURCE_DATA; a missing or empty list finishes the activity at once. Tapping a row returns that
 * CommentRemind under SELECT_DATA with RESULT_OK and closes the screen.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.CommentRemind;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentRemindActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    public static final String SELECT_DATA = "select_data";
    public static final String SOURCE_DATA = "source_data";

    private ListView mListView;

    private ArrayList<CommentRemind> mSourceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through BaseActivity this calls initViews, which binds mListView before it is used
        // below.
        setContentView(R.layout.activity_comment_remind);
        setAppCommonTitle("选择提醒的人");
        mSourceData = getIntent().getParcelableArrayListExtra(SOURCE_DATA);
        if(mSourceData == null || mSourceData.size() == 0){
            // Finishing without setResult gives the caller the default RESULT_CANCELED.
            finish();
        }else{
            mListView.setAdapter(new CommentRemindAdapter(this, mSourceData));
        }
    }

    @Override
    public void initViews() {
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position indexes mSourceData directly because the adapter is backed by that same
        // list.
        CommentRemind data = mSourceData.get(position);
        Intent i = new Intent();
        // The cast selects the Parcelable overload of putExtra.
        i.putExtra(SELECT_DATA, (Parcelable) data);
        setResult(RESULT_OK, i);
        finish();
    }


    /**
     * Resource id 0 is passed because getView inflates its own item_comment_remind row.
     */
    private static class CommentRemindAdapter extends ArrayAdapter<CommentRemind>{

        private List<CommentRemind> mData;
        private Context mContext;

        public CommentRemindAdapter(Context context, List<CommentRemind> data){
            super(context, 0, data);
            this.mData = data;
            this.mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their contents are rebound.
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.item_comment_remind, null);
            }

            CommentRemind comment = mData.get(position);

            TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
            ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView, R.id.avatar);

            name.setText(comment.name);

            // default_person_avatar is the fallback image for the avatar.
            ImageLoader.getInstance(mContext).displayImage(mContext, comment.avatar, avatar, R.drawable.default_person_avatar);

            return convertView;
        }
    }
}
