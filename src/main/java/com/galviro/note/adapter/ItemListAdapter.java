/*
 * Renders a list of BaseItem objects of mixed kinds. ItemHelper creates each row's view by item
 * type, and the BaseHolder stored as the row's tag draws it. View types are the ItemType ordinals,
 * so rows are recycled only between items of the same type. Every holder gets this adapter as its
 * click listener. A click opens ImageShowActivity with an image URL list and a start position read
 * from the clicked view's tags.
 */
package com.galviro.note.adapter;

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
 * item列表
 */
public class ItemListAdapter extends BaseAdapter implements View.OnClickListener{

    // context
    protected Context context;

    // 填充器
    protected LayoutInflater inflater;

    // item 元素
    protected List<Object> items;

    /**
     * Keeps the caller's list by reference: replaceItems and clearItems change that same list, and
     * outside changes show up after notifyDataSetChanged.
     */
    public ItemListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取数据
        BaseItem baseItem = (BaseItem) getItem(position);
        // 创建holder
        if (convertView == null || convertView.getTag() == null) {
            // A view without a tag has no holder, so a new typed view is built; the cast below
            // expects createView to have set a BaseHolder as that view's tag.
            convertView = ItemHelper.createView(context,inflater, baseItem.mItemType);
        }
        BaseHolder holder = (BaseHolder) convertView.getTag();
        // Context and listener are set on every bind, including recycled holders, before render
        // fills the views.
        holder.setContext(context);
        holder.setOnClickListener(this);
        holder.render(baseItem);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinals run from 0 to values().length - 1, which matches the range getViewTypeCount
        // reports to the ListView.
        return ((BaseItem) items.get(position)).mItemType.ordinal(); // 使用枚举中的索引
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    public void replaceItems(List<BaseItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * 清空item数据
     */
    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged(); // 立即刷新
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        //添加判断,防止因下标越界报的错
        if(position >=0 && position < items.size()){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public List getItems(){return items;}

    /*点击图片,打开图片浏览页*/
    @Override
    public void onClick(View v) {

        // Clicked views must carry two tags: the URL list under the view's id, and the Integer
        // index under id + 1.
        List<String> imgs =(List<String>)v.getTag(v.getId());
        int position = (Integer) v.getTag(v.getId()+1);
        Intent iimg=new Intent(context,ImageShowActivity.class);
        iimg.putExtra("URL", (ArrayList<String>)imgs);
        iimg.putExtra("position",position);
        // NEW_TASK lets the launch work when context is not an Activity.
        iimg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(iimg);
    }
}
