/*
 * Backs a ListView with a list of BaseItem rows, each drawn by a BaseHolder chosen by the row's
 * ItemType. getView either reuses a row view or asks ItemHelper for a new one, reads the holder
 * from the view's tag, gives it the context and this adapter as click listener, and renders the
 * item. Image holders tag each image view with the item's URL list under the view id and with the
 * image's slot index under the view id plus one. onClick reads those two tags back and opens
 * ImageShowActivity at the tapped image. notify and clear replace the backing list and refresh the
 * list.
 */
package com.galviro.note.activity.note.optimization;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galviro.note.activity.ImageShowActivity;
import com.galviro.note.activity.note.optimization.holder.BaseHolder;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ItemType;
import com.galviro.note.activity.note.optimization.util.ItemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the data adapter and the single click listener shared by every holder it binds.
 */
public class NoteOptimizationAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<BaseItem> mBaseItems;


    public NoteOptimizationAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBaseItems = new ArrayList<BaseItem>();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes a position in range, because getItem returns null outside 0..size-1.
        BaseItem item = (BaseItem) getItem(position);
        View view;
        // ListView only offers a convertView of the same view type as this position, so a reused
        // view already holds a holder that matches item.mItemType; a view without a tag is
        // rebuilt.
        if (convertView == null || convertView.getTag() == null) {
            view = ItemHelper.createView(mContext, mLayoutInflater, item.mItemType);
        } else {
            view = convertView;
        }
        // The holder is read back from the tag, so any view made for a new row must carry a
        // BaseHolder as its tag.
        BaseHolder viewHolder = (BaseHolder) view.getTag();
        viewHolder.setContext(mContext);
        viewHolder.setOnClickListener(this);
        viewHolder.render(item);
        return view;
    }


    @Override
    public int getItemViewType(int position) {
        // Ordinals run from 0 to the number of ItemType constants minus one, which matches the
        // range getViewTypeCount declares.
        return mBaseItems.get(position).mItemType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }


    /**
     * The items are copied into the adapter's own list. Passing the list returned by getData
     * clears it before the copy, which leaves the adapter empty.
     */
    public void notify(List<BaseItem> items) {
        mBaseItems.clear();
        mBaseItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mBaseItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // Returns false even with zero rows, so an AdapterView does not switch to its empty view
        // for this adapter.
        return false;
    }

    @Override
    public int getCount() {
        return mBaseItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position < 0 || position >= mBaseItems.size() ? null : mBaseItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live backing list, so changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List getData() {
        return mBaseItems;
    }

    @Override
    public void onClick(View v) {
        // Key view id holds the item's whole URL list and key id plus one holds the slot index.
        // For example, tapping the third image of a three image row yields index 2.
        List<String> urls = (List<String>) v.getTag(v.getId());
        int position = (Integer) v.getTag(v.getId() + 1);
        Intent i = new Intent(mContext, ImageShowActivity.class);
        i.putExtra("URL", (ArrayList<String>) urls);
        i.putExtra("position", position);
        // NEW_TASK lets startActivity succeed even when mContext is not an Activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }
}
