/*
 * Inflates a pull-to-refresh scroll view and puts a separately bound content layout inside it,
 * with mViewModel as that layout's model. The first request runs in onActivityCreated, and each
 * pull repeats it with the stock code read from the arguments. Both callbacks end the refresh.
 * Success hands the code and result to the view model, and failure toasts the message if the
 * fragment still has an activity.
 */
package com.galviro.note.activity.market.transacationData;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.binding.TransactionDataBinding;
import com.galviro.note.binding.TransactionDataContentBinding;
import com.galviro.note.entity.TransactionDataDetail;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Map;

/**
 * F10 交易数据 (F10DetailsActivity type 3) of the stock in argument "code"; a pull reloads it.
 */
public class TransactionDataFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private TransactionDataBinding mBinding;
    /**
     * One view model for the fragment's whole life; each response replaces its data through
     * setData.
     */
    private final TransactionViewModel mViewModel = new TransactionViewModel();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_transaction_data, container, false);
        // Inflated without a parent because it is added to the scroll view below.
        TransactionDataContentBinding content = TransactionDataContentBinding.inflate(inflater);
        content.setViewModel(mViewModel);
        mBinding.pullRefreshScrollView.setOnRefreshListener(this);
        ScrollView scrollView = mBinding.pullRefreshScrollView.getRefreshableView();
        // A ScrollView accepts only one direct child, so any existing children are removed before
        // the content goes in.
        scrollView.removeAllViews();
        scrollView.addView(content.getRoot());
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mBinding is set by the time the callbacks use it.
        request();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        request();
    }

    private void request() {
        // Held in a final local so the callback passes the view model the same code that was
        // requested.
        final String code = getArguments().getString("code");
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        RequestManager.getInstance().post(this, params, "/front/inform/getIntervalSurvey.do",
                new HttpCallback<TransactionDataDetail>(TransactionDataDetail.class) {
                    @Override
                    public void onSuccess(TransactionDataDetail result) {
                        super.onSuccess(result);
                        // Ended in both callbacks so the pull indicator stops whether the request
                        // succeeds or fails.
                        mBinding.pullRefreshScrollView.onRefreshComplete();
                        mViewModel.setData(code, result);
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        mBinding.pullRefreshScrollView.onRefreshComplete();
                        // The fragment may be detached when the answer arrives; in that case no
                        // toast is shown.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
