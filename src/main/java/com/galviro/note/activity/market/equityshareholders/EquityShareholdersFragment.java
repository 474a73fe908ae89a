/*
 * Hosts the shareholder screen for one stock code inside a pull-to-refresh scroll view.
 * newInstance stores the code in the arguments. onCreateView inflates the outer layout, and
 * setUpView builds and cross-wires the content binding, the view model and the source.
 * onActivityCreated runs after that; it gives the code to the source and triggers the first
 * request. The view model calls back through ActionListener for toasts and refresh completion.
 */
package com.galviro.note.activity.market.equityshareholders;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.binding.EquityShareholdersBinding;
import com.galviro.note.binding.EquityShareholdersContentBinding;
import com.galviro.note.fragment.BaseFragment;

public class EquityShareholdersFragment extends BaseFragment implements
		ActionListener {

	private static final String CODE = "code";

	private EquityShareholdersBinding mEquityShareholdersBinding;
	private EquityShareholdersViewModel mEquityShareholdersViewModel;
	private EquityShareholdersSource mEquityShareholdersSource;

	public static EquityShareholdersFragment newInstance(String code) {

		// 去除code前面的字母前缀
		code = code.replaceFirst("[a-z]+", "");

		EquityShareholdersFragment equityShareholdersFragment = new EquityShareholdersFragment();

		Bundle bundle = new Bundle();
		// Stores the stripped value, so "sz000001" is saved as "000001".
		bundle.putString(CODE, code);
		equityShareholdersFragment.setArguments(bundle);

		return equityShareholdersFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mEquityShareholdersBinding = DataBindingUtil.inflate(inflater,
				R.layout.fragment_equity_shareholders, container, false);

		View view = mEquityShareholdersBinding.getRoot();
		setUpView();
		return view;
	}

	private void setUpView() {
		EquityShareholdersContentBinding equityShareholdersContentBinding = EquityShareholdersContentBinding
				.inflate(getActivity().getLayoutInflater());

		// The fragment passes itself as the ActionListener. Responses from the source reach the
		// view model, and the view model fetches data through the source.
		mEquityShareholdersViewModel = new EquityShareholdersViewModel(this);
		mEquityShareholdersSource = new EquityShareholdersSource(getContext());
		mEquityShareholdersSource
				.setOnDataListener(mEquityShareholdersViewModel);
		mEquityShareholdersViewModel
				.setEquityShareholdersSource(mEquityShareholdersSource);

		equityShareholdersContentBinding.setViewModel(mEquityShareholdersViewModel);

		// set pull refresh scroll view
		mEquityShareholdersBinding.pullRefreshScrollView
				.setOnRefreshListener(mEquityShareholdersViewModel);
		ScrollView scrollView = mEquityShareholdersBinding.pullRefreshScrollView
				.getRefreshableView();
		// A ScrollView accepts only one direct child, so any existing child is removed before the
		// content view is added.
		scrollView.removeAllViews();
		scrollView.addView(equityShareholdersContentBinding.getRoot());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Relies on the arguments set by newInstance. The source and view model used here already
		// exist, because onCreateView ran first.
		if (bundle.containsKey(CODE)) {
			mEquityShareholdersSource.setCode(bundle.getString(CODE));
			mEquityShareholdersViewModel.request();
		} else {
			Toast.makeText(getContext(), "你没有传Code参数", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void showToast(final String message) {
		final Activity activity = getActivity();
		// A detached or finishing fragment shows no toast.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		// Posting to the UI thread lets callers invoke this method from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void setRefreshComplete() {
		mEquityShareholdersBinding.pullRefreshScrollView.onRefreshComplete();
	}
}
