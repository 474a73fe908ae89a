/*
 * Binds the combination screen layout to a VipCombinationListViewModel and a
 * VipCombinationFragment. Setters and change callbacks only mark bits in mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits and updates just the views whose
 * inputs changed. The view model's show flag picks whether the scroll view or the reload text is
 * visible, and its codeStr becomes the reload text. Its list models go with the fragment to
 * VipCombinationListViewModel.setVipCombinationList to fill the list container, and a click on the
 * reload text calls onReLoad. The view model, codeStr and show sit in observable slots 1, 0 and 2,
 * so their change notices come back through onFieldChange.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.vip.combination.VipCombinationFragment;
import com.galviro.note.activity.vip.combination.VipCombinationListViewModel;
import com.galviro.note.entity.VipCombinationListModel;

import java.util.List;

public class VipCombinationBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	// Bits: 1 codeStr, 2 viewModel, 4 show, 8 fragment, 16 list models, 32 invalidate all
	private long mDirtyFlags = -1L;
	@NonNull
	private final LinearLayout mLayoutRoot;
	@NonNull
	private final ScrollView mScrollView;
	@NonNull
	private final LinearLayout mListContainer;
	@NonNull
	private final TextView mReloadText;
	/**
	 * Created on the first pass that needs it and then reused, re-pointed at the current view
	 * model whenever bit 2 or 32 is set.
	 */
	private ReLoadListener mReLoadListener;
	@Nullable
	private VipCombinationListViewModel viewModel;
	@Nullable
	private VipCombinationFragment fragment;

	public VipCombinationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
		// The 3 is the number of observable slots this binding watches: 0 codeStr, 1 the view
		// model, 2 show.
		super(bindingComponent, view, 3);
		// mapBindings returns the 4 tagged views in index order, and the casts below depend on
		// that order: 0 root, 1 scroll view, 2 list container, 3 reload text.
		Object[] views = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
		this.mLayoutRoot = (LinearLayout) views[0];
		this.mLayoutRoot.setTag((Object) null);
		this.mScrollView = (ScrollView) views[1];
		this.mScrollView.setTag((Object) null);
		this.mListContainer = (LinearLayout) views[2];
		this.mListContainer.setTag((Object) null);
		this.mReloadText = (TextView) views[3];
		this.mReloadText.setTag((Object) null);
		setRootTag(view);
		// The field starts with every bit set, and this narrows it to bit 32, which every mask in
		// executeBindings includes, so the first pass fills every view even if no variable is ever
		// set.
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites rather than ORs: bit 32 alone is enough because each mask in
			// executeBindings contains it.
			this.mDirtyFlags = 32L;
		}

		this.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.mDirtyFlags != 0L;
		}
	}

	/**
	 * Returns true only for id 35 (view model) and id 3 (fragment); any other id returns false and
	 * changes nothing, and a value of the wrong type fails the cast.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (35 == variableId) {
			this.setViewModel((VipCombinationListViewModel) variable);
		} else if (3 == variableId) {
			this.setFragment((VipCombinationFragment) variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	public void setViewModel(@Nullable VipCombinationListViewModel viewModel) {
		// Moves slot 1's listener from the old view model to the new one, so its property changes
		// reach onFieldChange case 1; a null view model just drops the registration.
		this.updateRegistration(1, viewModel);
		this.viewModel = viewModel;
		synchronized (this) {
			this.mDirtyFlags |= 2L;
		}

		this.notifyPropertyChanged(35);
		super.requestRebind();
	}

	@Nullable
	public VipCombinationListViewModel getViewModel() {
		return this.viewModel;
	}

	public void setFragment(@Nullable VipCombinationFragment fragment) {
		// Unlike the view model, the fragment is not registered for change notices, so only
		// calling this setter again re-renders the list with a new fragment.
		this.fragment = fragment;
		synchronized (this) {
			this.mDirtyFlags |= 8L;
		}

		this.notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Nullable
	public VipCombinationFragment getFragment() {
		return this.fragment;
	}

	/**
	 * The library calls this when a registered observable reports a change, with localFieldId
	 * being the slot given to updateRegistration; returning true makes it schedule a rebind.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		boolean dirty = false;
		switch (localFieldId) {
		case 0:
			dirty = this.onChangeViewModelCodeStr((ObservableField) object, fieldId);
			break;
		case 1:
			dirty = this.onChangeViewModel((VipCombinationListViewModel) object, fieldId);
			break;
		case 2:
			dirty = this.onChangeViewModelShow((ObservableBoolean) object, fieldId);
		}

		return dirty;
	}

	private boolean onChangeViewModelCodeStr(ObservableField<String> codeStr, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeViewModel(VipCombinationListViewModel aViewModel, int fieldId) {
		// A fieldId of 0, data binding's whole-object change, redoes everything that depends on
		// the view model; id 33 raises only bit 16, so just the list is re-rendered.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}

			return true;
		} else if (fieldId == 33) {
			synchronized (this) {
				this.mDirtyFlags |= 16L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeViewModelShow(ObservableBoolean show, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 4L;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0L;
		// Takes and clears the flags under the lock, so changes arriving while views are updated
		// set fresh bits for another pass instead of being wiped.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		ObservableField<String> viewModelCodeStr = null;
		int reLoadContainerVisibility = 0;
		VipCombinationListViewModel viewModel = this.viewModel;
		String viewModelCodeStrGet = null;
		int scrollViewVisibility = 0;
		List<VipCombinationListModel> viewModelVipCombinationListModels = null;
		VipCombinationFragment fragment = this.fragment;
		ObservableBoolean viewModelShow = null;
		ReLoadListener viewModelReLoad = null;
		// 63 is all six bits. Each sub-mask is the invalidate bit 32 plus one view's inputs: 35
		// codeStr and view model, 34 view model, 38 show and view model, 58 list models, fragment
		// and view model.
		if ((dirtyFlags & 63L) != 0L) {
			if ((dirtyFlags & 35L) != 0L) {
				if (viewModel != null) {
					viewModelCodeStr = viewModel.codeStr;
				}
				// Re-registers slot 0 on the current codeStr so its later set calls raise bit 1;
				// with a null view model the slot is cleared and the text becomes null.
				this.updateRegistration(0, viewModelCodeStr);
				if (viewModelCodeStr != null) {
					viewModelCodeStrGet = viewModelCodeStr.get();
				}
			}
			if ((dirtyFlags & 34L) != 0L) {
				if (viewModel != null) {
					if (this.mReLoadListener == null) {
						this.mReLoadListener = new ReLoadListener();
					}
					// Here setViewModel returns the listener itself because the view model is
					// non-null; when it is null this branch is skipped and the reload text gets a
					// null click listener.
					viewModelReLoad = this.mReLoadListener.setViewModel(viewModel);
				}
			}
			if ((dirtyFlags & 38L) != 0L) {
				if (viewModel != null) {
					viewModelShow = viewModel.show;
				}
				this.updateRegistration(2, viewModelShow);
				// A missing view model or show field counts as false, which shows the reload text.
				boolean viewModelShowGet = viewModelShow != null ? viewModelShow.get() : false;

				if ((dirtyFlags & 38L) != 0L) {
					if (viewModelShowGet) {
						dirtyFlags |= 128L;
						dirtyFlags |= 512L;
					} else {
						dirtyFlags |= 64L;
						dirtyFlags |= 256L;
					}
				}

				// 0 and 8 are View.VISIBLE and View.GONE. With show true the scroll view gets 0
				// and the reload text 8, and with show false it is the reverse, so exactly one of
				// them shows.
				scrollViewVisibility = viewModelShowGet ? 0 : 8;
				reLoadContainerVisibility = viewModelShowGet ? 8 : 0;
			}
			if ((dirtyFlags & 58L) != 0L) {
				if (viewModel != null) {
					viewModelVipCombinationListModels = viewModel.getVipCombinationListModels();
				}
			}
		}

		if ((dirtyFlags & 38L) != 0L) {
			this.mScrollView.setVisibility(scrollViewVisibility);
			this.mReloadText.setVisibility(reLoadContainerVisibility);
		}
		if ((dirtyFlags & 58L) != 0L) {
			// Example: setFragment alone raises bit 8. 8 & 58 is non-zero, so the list is rebuilt.
			// 8 & 35, 8 & 34 and 8 & 38 are zero, so the text, click listener and visibility stay
			// as they were.
			VipCombinationListViewModel.setVipCombinationList(this.mListContainer, viewModelVipCombinationListModels, fragment);
		}
		if ((dirtyFlags & 35L) != 0L) {
			TextViewBindingAdapter.setText(this.mReloadText, viewModelCodeStrGet);
		}
		if ((dirtyFlags & 34L) != 0L) {
			this.mReloadText.setOnClickListener(viewModelReLoad);
		}
	}

	@NonNull
	public static VipCombinationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCombinationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (VipCombinationBinding) DataBindingUtil.inflate(inflater, R.layout.act_vip_combination_layout, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static VipCombinationBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCombinationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent and then goes through bind, so the root tag check applies here
		// too.
		return bind(inflater.inflate(R.layout.act_vip_combination_layout, (ViewGroup) null, false), bindingComponent);
	}

	@NonNull
	public static VipCombinationBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCombinationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Data binding tags this layout's root with this string; a view from any other layout is
		// rejected with a RuntimeException naming its tag.
		if (!"layout/act_vip_combination_layout_0".equals(view.getTag()))
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		return new VipCombinationBinding(bindingComponent, view);
	}

	/**
	 * Click handler forwarding to onReLoad on the view model it was last given; one instance per
	 * binding is re-pointed rather than recreated.
	 */
	public static class ReLoadListener implements View.OnClickListener {
		private VipCombinationListViewModel viewModel;

		public ReLoadListener setViewModel(VipCombinationListViewModel viewModel) {
			this.viewModel = viewModel;
			// Returning null for a null view model lets the caller clear the click listener with
			// the same value it would otherwise set.
			return this.viewModel == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			this.viewModel.onReLoad(view);
		}
	}
}
