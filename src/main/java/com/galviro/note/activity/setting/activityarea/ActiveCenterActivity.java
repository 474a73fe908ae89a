/*
 * Fetches the activity list once in onCreate and stores it in mActivities, which a BaseAdapter
 * reads directly. Each row reuses its data binding when the list recycles a view and binds a fresh
 * ActiveCenterItemViewModel for that row's model. A successful response replaces the list and
 * refreshes the adapter; a failure only shows the message, leaving the list empty on a first load.
 */
package com.galviro.note.activity.setting.activityarea;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.binding.ActiveCenterItemBinding;
import com.galviro.note.entity.ActiveCenterModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动专区: the activities of /api/activity/list.do, newest first as the server sends them.
 */
public class ActiveCenterActivity extends BaseActivity {

    /**
     * The list is final and is refilled in place, so the adapter's reference to it stays valid
     * across responses.
     */
    private final List<ActiveCenterModel> mActivities = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_active_center);
        setAppCommonTitle("活动专区");
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mActivities.size();
            }

            @Override
            public Object getItem(int position) {
                return mActivities.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views were created by inflate here, so getBinding finds the binding
                // that inflate attached to them.
                ActiveCenterItemBinding binding = convertView == null
                        ? ActiveCenterItemBinding.inflate(getLayoutInflater(), parent, false)
                        : DataBindingUtil.<ActiveCenterItemBinding>getBinding(convertView);
                // Each getView builds a new view model, so no state carries over from the row this
                // view showed before.
                ActiveCenterItemViewModel viewModel = new ActiveCenterItemViewModel();
                viewModel.init(mActivities.get(position));
                binding.setViewModel(viewModel);
                // Binding immediately makes a recycled row show its new activity before it is
                // drawn, rather than one frame later with the old content.
                binding.executePendingBindings();
                return binding.getRoot();
            }
        };
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        RequestManager.getInstance().get(this, null, "/api/activity/list.do",
                new HttpCallback<ActiveCenterModel>(ActiveCenterModel.class) {
                    @Override
                    public void onSuccess(List<ActiveCenterModel> results) {
                        super.onSuccess(results);
                        // Clearing before addAll makes a repeated response replace the rows
                        // instead of adding to them.
                        mActivities.clear();
                        mActivities.addAll(results);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        showCusToast(message);
                    }
                });
    }
}
