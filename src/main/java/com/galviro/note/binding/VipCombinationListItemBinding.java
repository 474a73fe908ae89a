/*
 * Binds one list row layout to a VipCombinationListItemViewModel. Its time, title and url
 * observable fields sit in slots 0, 1 and 2, and each one's change sets its own dirty bit, so
 * executeBindings refreshes only that view. Time and title go into their TextViews. The url string
 * is passed with the image view to VipCombinationListItemViewModel.setUrl, and taps on the detail
 * text or the image call lookDetail. The view model itself is not registered, so replacing it
 * takes another setViewModel call.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.vip.combination.VipCombinationListItemViewModel;

public class VipCombinationListItemBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	// Bits: 1 time, 2 title, 4 url, 8 viewModel, 16 invalidate all
	private long mDirtyFlags = -1L;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	public final TextView timeText;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final ImageView imageView;
	@NonNull
	private final TextView detailText;
	@NonNull
	public final ImageView backgroundImage;
	/**
	 * Made the first time a pass needs it and then reused, re-pointed at the current view model
	 * whenever bit 8 or 16 is set.
	 */
	private LookDetailListener mLookDetailListener;
	@Nullable
	private VipCombinationListItemViewModel viewModel;

	static {
		// Registers the background cover by resource id rather than by binding tag, placing it at
		// index 5 of the mapped views.
		sViewsWithIds.put(R.id.top_lyt_bg_cover, 5);
	}

	public VipCombinationListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
		// Three observed slots: 0 time, 1 title, 2 url.
		super(bindingComponent, view, 3);
		// The six views come back in index order. Index 5 is the background image reached through
		// sViewsWithIds, and it is the one view here whose tag is left as it is.
		Object[] views = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
		this.rootLayout = (LinearLayout) views[0];
		this.rootLayout.setTag((Object) null);
		this.detailText = (TextView) views[4];
		this.detailText.setTag((Object) null);
		this.timeText = (TextView) views[3];
		this.timeText.setTag((Object) null);
		this.titleText = (TextView) views[2];
		this.titleText.setTag((Object) null);
		this.imageView = (ImageView) views[1];
		this.imageView.setTag((Object) null);
		this.backgroundImage = (ImageView) views[5];
		setRootTag(view);
		// Replaces the all-ones starting flags with bit 16, which every mask in executeBindings
		// includes, so the first pass fills every view.
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 16L;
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
	 * Only id 35 is accepted; any other id returns false and leaves the binding unchanged.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (35 == variableId) {
			this.setViewModel((VipCombinationListItemViewModel) variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	public void setViewModel(@Nullable VipCombinationListItemViewModel viewModel) {
		// There is no updateRegistration for the view model itself, unlike its three fields, so
		// its own property changes never rebind the row; only bit 8 is raised.
		this.viewModel = viewModel;
		synchronized (this) {
			this.mDirtyFlags |= 8L;
		}

		this.notifyPropertyChanged(35);
		super.requestRebind();
	}

	@Nullable
	public VipCombinationListItemViewModel getViewModel() {
		return this.viewModel;
	}

	/**
	 * The switch follows the slot numbers used by updateRegistration in executeBindings; slots
	 * outside 0 to 2 report no change.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		boolean dirty = false;
		switch (localFieldId) {
		case 0:
			dirty = this.onChangeTime((ObservableField) object, fieldId);
			break;
		case 1:
			dirty = this.onChangeTitle((ObservableField) object, fieldId);
			break;
		case 2:
			dirty = this.onChangeUrl((ObservableField) object, fieldId);
		}

		return dirty;
	}

	private boolean onChangeTime(ObservableField<String> time, int fieldId) {
		// fieldId 0 is the whole-value change that a set call on an ObservableField reports, and
		// bit 1 limits the next pass to the time text.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onChangeUrl(ObservableField<String> url, int fieldId) {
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
		synchronized (this) {
			// Snapshots and clears the flags under the lock, so a field change arriving mid-pass
			// raises its bit again for a later pass.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		ObservableField<String> viewModelTime = null;
		String viewModelTimeGet = null;
		String viewModelTitleGet = null;
		String viewModelUrlGet = null;
		VipCombinationListItemViewModel viewModel = this.viewModel;
		ObservableField<String> viewModelTitle = null;
		ObservableField<String> viewModelUrl = null;
		LookDetailListener viewModelLookDetail = null;
		// 31 is all five bits. 25, 26 and 28 each add one field bit to the view model and
		// invalidate bits 8 and 16; 24 is those two alone and gates the listener.
		if ((dirtyFlags & 31L) != 0L) {
			if ((dirtyFlags & 25L) != 0L) {
				if (viewModel != null) {
					viewModelTime = viewModel.time;
				}

				// Moves slot 0 to the current time field; when the view model is null the slot is
				// dropped and the text is set to null.
				this.updateRegistration(0, viewModelTime);
				if (viewModelTime != null) {
					viewModelTimeGet = viewModelTime.get();
				}
			}

			if ((dirtyFlags & 26L) != 0L) {
				if (viewModel != null) {
					viewModelTitle = viewModel.title;
				}
				this.updateRegistration(1, viewModelTitle);
				if (viewModelTitle != null) {
					viewModelTitleGet = viewModelTitle.get();
				}
			}

			if ((dirtyFlags & 28L) != 0L) {
				if (viewModel != null) {
					viewModelUrl = viewModel.url;
				}
				this.updateRegistration(2, viewModelUrl);
				if (viewModelUrl != null) {
					viewModelUrlGet = viewModelUrl.get();
				}
			}

			if ((dirtyFlags & 24L) != 0L) {
				if (viewModel != null) {
					if (this.mLookDetailListener == null) {
						this.mLookDetailListener = new LookDetailListener();
					}

					// Returns the same listener instance because viewModel is non-null; when it is
					// null the branch is skipped and both views get a null listener.
					viewModelLookDetail = this.mLookDetailListener.setViewModel(viewModel);
				}
			}
		}
		if ((dirtyFlags & 24L) != 0L) {
			// One listener serves both views, so a tap on either the detail text or the image
			// calls lookDetail.
			this.detailText.setOnClickListener(viewModelLookDetail);
			this.imageView.setOnClickListener(viewModelLookDetail);
		}
		if ((dirtyFlags & 25L) != 0L) {
			TextViewBindingAdapter.setText(this.timeText, viewModelTimeGet);
		}
		if ((dirtyFlags & 26L) != 0L) {
			// Example: title.set(...) raises bit 2. 2 & 26 is non-zero, so only the title text is
			// rewritten. 2 & 25, 2 & 28 and 2 & 24 are zero, so time, image and listeners stay.
			TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
		}
		if ((dirtyFlags & 28L) != 0L) {
			// The url goes over as the raw string, null when the view model or its url field is
			// missing.
			VipCombinationListItemViewModel.setUrl(this.imageView, viewModelUrlGet);
		}
	}

	@NonNull
	public static VipCombinationListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCombinationListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return (VipCombinationListItemBinding) DataBindingUtil.inflate(inflater, R.layout.act_vip_combination_list_item, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static VipCombinationListItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCombinationListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent, then goes through bind so the root tag check applies.
		return bind(inflater.inflate(R.layout.act_vip_combination_list_item, (ViewGroup) null, false), bindingComponent);
	}

	@NonNull
	public static VipCombinationListItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static VipCombinationListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Data binding tags this layout's root with this string; a view from another layout is
		// rejected with a RuntimeException naming its tag.
		if (!"layout/act_vip_combination_list_item_0".equals(view.getTag()))
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		return new VipCombinationListItemBinding(bindingComponent, view);
	}

	public static class LookDetailListener implements View.OnClickListener {
		private VipCombinationListItemViewModel viewModel;

		public LookDetailListener setViewModel(VipCombinationListItemViewModel viewModel) {
			this.viewModel = viewModel;
			// Returning null for a null view model lets callers clear both click listeners with
			// the same value.
			return this.viewModel == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			this.viewModel.lookDetail(view);
		}
	}
}
