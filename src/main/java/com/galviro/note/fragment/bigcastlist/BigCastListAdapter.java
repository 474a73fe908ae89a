/*
 * BaseAdapter for the big-cast list whose rows are data-bound: each row gets a fresh item view
 * model built from its Bigcast plus the shared list view model for click handling. setItems swaps
 * in the list and redraws.
 */
package com.galviro.note.fragment.bigcastlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galviro.note.binding.BigCastListItemBinding;
import com.galviro.note.entity.Bigcast;

import java.util.ArrayList;
import java.util.List;

public class BigCastListAdapter extends BaseAdapter {
    private BigCastListViewModel viewModel;
    private List<Bigcast> items = null;

    public BigCastListAdapter(BigCastListViewModel viewModel) {
        items = new ArrayList<Bigcast>();
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bigcast item = (Bigcast) getItem(position);
        BigCastListItemBinding dataBinding = null;
        // A recycled row already carries its binding, so it is fetched from the view instead of
        // inflating a new layout.
        if (convertView == null) {
            dataBinding = BigCastListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        } else {
            dataBinding = (BigCastListItemBinding) android.databinding.DataBindingUtil.getBinding(convertView);
        }
        BigCastItemViewModel viewModel = new BigCastItemViewModel();
        viewModel.bind(item);

        dataBinding.setItem(viewModel);
        dataBinding.setViewModel(this.viewModel);
        // Applies the new bindings at once, so a recycled row shows this item, not the previous
        // one, before it is returned.
        dataBinding.executePendingBindings();
        convertView = dataBinding.getRoot();
        return convertView;
    }

    public void setItems(List<Bigcast> items) {
        // The given list is stored itself, not copied, so later changes to it show on the next
        // redraw.
        this.items = items;
        notifyDataSetChanged();
    }
}
