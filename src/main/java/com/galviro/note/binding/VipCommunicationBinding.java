/*
 * Binds the communication screen layout to a VipCommunicationViewModel and drives two included
 * layouts, a common title and an empty view, whose bindings are nested in this one. The view model
 * sits in slot 0 and its hasContent flag in slot 1, and their change notices set dirty bits.
 * executeBindings toggles between the list's scroll view and the empty view, and passes the view
 * model's vips list and mContext to VipCommunicationViewModel.setVips to fill the list container.
 * Invalidation, the pending check and each binding pass reach both nested bindings, which run
 * after this binding's own views are updated.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galviro.note.R;
import com.galviro.note.activity.vip.communication.VipCommunicationCircleActivity;
import com.galviro.note.activity.vip.communication.VipCommunicationViewModel;
import com.galviro.note.entity.VipCommunicationModel;

import java.util.List;

public class VipCommunicationBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	// Bits: 1 viewModel, 2 hasContent, 4 vips, 8 invalidate all
	private long mDirtyFlags = -1L;
	/**
	 * Nested binding for the included title layout, obtained from mapBindings rather than as a
	 * plain view.
	 */
	@Nullable
	private final CommonTitleBinding titleBinding;
	@NonNull
	private final LinearLayout rootLayout;
	@Nullable
	private final EmptyTBinding emptyBinding;
	@NonNull
	private final ScrollView scrollView;
	@NonNull
	private final LinearLayout listContainer;
	@Nullable
	private VipCommunicationViewModel viewModel;

	static {
		// The title and empty layouts are included at view indexes 3 and 4 of the root
		ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
		String[] layouts = new String[] { "app_layout_common_title", "empty_t" };
		int[] indexes = new int[] { 3, 4 };
		int[] layoutIds = new int[] { R.layout.app_layout_common_title, R.layout.empty_t };
		// Include slot 0 is the root view at index 0, the parent both layouts are included in; the
		// table holds 5 entries, matching the view count given to mapBindings.
		includes.setIncludes(0, layouts, indexes, layoutIds);
		sIncludes = includes;
		sViewsWithIds = null;
	}

	public VipCommunicationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
		// Two observed slots: 0 the view model, 1 hasContent.
		super(bindingComponent, view, 2);
		Object[] views = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
		// Included layouts come back from mapBindings as their own binding objects at indexes 3
		// and 4; setContainedBinding links each to this binding so their rebind requests go
		// through it.
		this.titleBinding = (CommonTitleBinding) views[3];
		this.setContainedBinding(this.titleBinding);
		this.rootLayout = (LinearLayout) views[0];
		this.rootLayout.setTag((Object) null);
		this.emptyBinding = (EmptyTBinding) views[4];
		this.setContainedBinding(this.emptyBinding);
		this.scrollView = (ScrollView) views[1];
		this.scrollView.setTag((Object) null);
		this.listContainer = (LinearLayout) views[2];
		this.listContainer.setTag((Object) null);
		this.setRootTag(view);
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 8 alone is enough because every mask includes it; both nested bindings are
			// invalidated as well so a full rebind reaches the included layouts.
			this.mDirtyFlags = 8L;
		}

		this.titleBinding.invalidateAll();
		this.emptyBinding.invalidateAll();
		this.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0L)
				return true;
		}
		// Pending work in either nested binding also counts as pending for this one.
		if (!this.titleBinding.hasPendingBindings() && !this.emptyBinding.hasPendingBindings())
			return false;
		return true;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Only id 32 is accepted; any other id returns false.
		if (32 == variableId) {
			this.setViewModel((VipCommunicationViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(@Nullable VipCommunicationViewModel viewModel) {
		// Moves slot 0 to the new view model so its property changes reach onChangeViewModel; a
		// null view model drops the registration.
		this.updateRegistration(0, viewModel);
		this.viewModel = viewModel;
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}

		this.notifyPropertyChanged(32);
		super.requestRebind();
	}

	@Nullable
	public VipCommunicationViewModel getViewModel() {
		return this.viewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		boolean dirty = false;
		switch (localFieldId) {
		case 0:
			dirty = this.onChangeViewModel((VipCommunicationViewModel) object, fieldId);
			break;
		case 1:
			dirty = this.onChangeHasContent((ObservableBoolean) object, fieldId);
		}

		return dirty;
	}

	private boolean onChangeViewModel(VipCommunicationViewModel aViewModel, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}

			return true;
		} else if (fieldId == 34) {
			synchronized (this) {
				this.mDirtyFlags |= 4L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeHasContent(ObservableBoolean hasContent, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0L;
		synchronized (this) {
			// Snapshots and clears the flags under the lock so changes during the pass set new
			// bits instead of being lost.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		VipCommunicationViewModel viewModel = this.viewModel;
		VipCommunicationCircleActivity viewModelContext = null;
		int emptyTBindingRootVisibility = 0;
		int scrollViewVisibility = 0;
		List<VipCommunicationModel> viewModelVips = null;
		ObservableBoolean viewModelHasContent = null;
		// 15 is all four bits. 13 (bits 8, 4, 1) gates the list, and 11 (bits 8, 2, 1) gates
		// hasContent and the two visibilities.
		if ((dirtyFlags & 15L) != 0L) {
			if ((dirtyFlags & 13L) != 0L) {
				if (viewModel != null) {
					// The context and the list are read together because setVips takes both; with
					// no view model both stay null.
					viewModelContext = viewModel.mContext;
					viewModelVips = viewModel.getVips();
				}
			}

			if ((dirtyFlags & 11L) != 0L) {
				if (viewModel != null) {
					viewModelHasContent = viewModel.hasContent;
				}

				// Moves slot 1 to the current hasContent field so its set calls raise bit 2; a
				// null field clears the slot.
				this.updateRegistration(1, viewModelHasContent);
				boolean viewModelHasContentGet = viewModelHasContent != null ? viewModelHasContent.get() : false;

				if ((dirtyFlags & 11L) != 0L) {
					if (viewModelHasContentGet) {
						dirtyFlags |= 32L;
						dirtyFlags |= 128L;
					} else {
						dirtyFlags |= 16L;
						dirtyFlags |= 64L;
					}
				}
				// 0 and 8 are View.VISIBLE and View.GONE. hasContent true shows the scroll view
				// and hides the empty layout's root, and false does the reverse. A missing view
				// model or field counts as false, so the empty view shows.
				scrollViewVisibility = viewModelHasContentGet ? 0 : 8;
				emptyTBindingRootVisibility = viewModelHasContentGet ? 8 : 0;
			}
		}

		if ((dirtyFlags & 11L) != 0L) {
			this.emptyBinding.getRoot().setVisibility(emptyTBindingRootVisibility);
			this.scrollView.setVisibility(scrollViewVisibility);
		}

		if ((dirtyFlags & 13L) != 0L) {
			// Example: a notice with fieldId 34 raises bit 4. 4 & 13 is non-zero, so setVips runs
			// again, while 4 & 11 is zero, so neither visibility changes.
			VipCommunicationViewModel.setVips(this.listContainer, viewModelVips, viewModelContext);
		}

		// Runs the nested bindings after this one's own views are set, so their pending changes
		// land in the same pass.
		executeBindingsOn(this.titleBinding);
		executeBindingsOn(this.emptyBinding);
	}

	@NonNull
	public static VipCommunicationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCommunicationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (VipCommunicationBinding) DataBindingUtil.inflate(inflater, R.layout.act_vip_communication_layout, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static VipCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCommunicationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent, then goes through bind so the root tag check applies.
		return bind(inflater.inflate(R.layout.act_vip_communication_layout, (ViewGroup) null, false), bindingComponent);
	}

	@NonNull
	public static VipCommunicationBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCommunicationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Data binding tags this layout's root with this string; a view from another layout is
		// rejected with a RuntimeException naming its tag.
		if (!"layout/act_vip_communication_layout_0".equals(view.getTag()))
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		return new VipCommunicationBinding(bindingComponent, view);
	}
}
