/*
 * Binds a CouponCardViewModel to the coupon ticket layout. It fills in the title, ticket id,
 * description, out time, action text and the use button's click, and derives backgrounds and
 * overlay visibility from the cardExpried and ticketsHasUsed flags. Each observable the view model
 * exposes gets a local field id from 0 to 6 and a dirty bit equal to 1 << id; replacing the view
 * model sets 0x80, and invalidateAll sets 0x100. Change callbacks only set bits and request a
 * rebind. executeBindings later takes and clears the bits under the object lock, re-reads only the
 * observables whose masks match, then writes only the matching views.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.coupon.CouponCardViewModel;

public class CouponTicketBinding extends ViewDataBinding {
  
  /**
   * The included layouts.
   */
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  
  /**
   * The views with ids.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  
  // views
  @NonNull
  public final TextView useButton;
  @NonNull
  public final TextView ticketIdView;
  @NonNull
  public final TextView descriptionView;
  @NonNull
  private final LinearLayout rootLayout;
  /**
   * Background switches between coupon_bg and coupon_bg_grey, depending on both cardExpried and
   * ticketsHasUsed.
   */
  @NonNull
  private final RelativeLayout couponLayout;
  @NonNull
  private final TextView outTimeView;
  @NonNull
  private final RelativeLayout usedOverlay;
  @NonNull
  private final RelativeLayout expiredOverlay;
  @NonNull
  public final TextView titleView;
  
  // variables
  @Nullable
  private CouponCardViewModel viewModel;
  // listeners
  private TicketUseClickListener ticketUseListener;
  
  // property numbers
  private static final int VIEW_MODEL_CARD_TITLE = 0;
  /**
   * Each constant is both the local field id given to updateRegistration and the shift of its
   * dirty bit, so cardExpried (4) owns 0x10. The seven ids must match the count of 7 passed to the
   * super constructor.
   */
  private static final int VIEW_MODEL_ID = 1;
  private static final int VIEW_MODEL_CARD_DESCRIPTION = 2;
  private static final int VIEW_MODEL_TICKETS_HAS_USED = 3;
  private static final int VIEW_MODEL_CARD_EXPRIED = 4;
  private static final int VIEW_MODEL_OUT_TIME = 5;
  private static final int VIEW_MODEL_ACTION_STRING = 6;
  
  // dirty flag
  private long mDirtyFlags = -1;
  
  /**
   * Marks 0x80 so every property group re-reads from the new object on the next pass, notifies
   * variable id 32 and schedules that pass. With null, every bound string becomes null and both
   * flags read as false on that pass.
   */
  public void setViewModel(@Nullable  CouponCardViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
       mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(32);
    super.requestRebind();
  }
  @Nullable
  public CouponCardViewModel getViewModel() {
    return viewModel;
  }
  
    
  /**
   * mapBindings returns the 9 bound views indexed by binding index 0 to 8. Each setTag(null)
   * clears that view's binding tag, setRootTag records this binding on root, and invalidateAll
   * queues the first full pass.
   */
  public CouponTicketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 7);
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.useButton = (TextView) bindings[7];
    this.useButton.setTag(null);
    this.ticketIdView = (TextView) bindings[6];
    this.ticketIdView.setTag(null);
    this.descriptionView = (TextView) bindings[3];
    this.descriptionView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.couponLayout = (RelativeLayout) bindings[1];
    this.couponLayout.setTag(null);
    this.outTimeView = (TextView) bindings[4];
    this.outTimeView.setTag(null);
    this.usedOverlay = (RelativeLayout) bindings[5];
    this.usedOverlay.setTag(null);
    this.expiredOverlay = (RelativeLayout) bindings[8];
    this.expiredOverlay.setTag(null);
    this.titleView = (TextView) bindings[2];
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x100L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
	boolean variableSet = true;
    // 32 is the id of the view model variable
    if (32 == variableId) {
      setViewModel((CouponCardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;  
  }
  
    
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case VIEW_MODEL_CARD_TITLE :
        return onChangeViewModelCardTitle((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_ID :
        return onChangeViewModelId((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_CARD_DESCRIPTION :
        return onChangeViewModelCardDescription((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_TICKETS_HAS_USED :
        return onChangeViewModelTicketsHasUsed((ObservableBoolean) object, fieldId);
      case VIEW_MODEL_CARD_EXPRIED :
        return onChangeViewModelCardExpried((ObservableBoolean) object, fieldId);
      case VIEW_MODEL_OUT_TIME :
        return onChangeViewModelOutTime((ObservableField<String>) object, fieldId);
      case VIEW_MODEL_ACTION_STRING :
        return onChangeViewModelActionString((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole observable changed
  private boolean onChangeViewModelCardTitle(ObservableField<String> ViewModelCardTitle, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelId(ObservableField<String> ViewModelId, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCardDescription(ObservableField<String> ViewModelCardDescription, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTicketsHasUsed(ObservableBoolean ViewModelTicketsHasUsed, int fieldId) {
    // Bit 0x8 belongs to mask 0x188 (use button background) and mask 0x198 (coupon background).
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCardExpried(ObservableBoolean ViewModelCardExpried, int fieldId) {
    // Bit 0x10 belongs to mask 0x190 (both overlays) and mask 0x198 (coupon background).
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelOutTime(ObservableField<String> ViewModelOutTime, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelActionString(ObservableField<String> ViewModelActionString, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableField<String> viewModelCardTitle = null;
    String viewModelCardTitleGet = null;
    ObservableField<String> viewModelId = null;
    String viewModelIdGet = null;
    ObservableField<String> viewModelCardDescription = null;
    String viewModelCardDescriptionGet = null;
    boolean viewModelTicketsHasUsedGet = false;
    ObservableBoolean viewModelTicketsHasUsed = null;
    android.graphics.drawable.Drawable viewModelTicketsHasUsedUseButtonRedRoundViewModelTicketsHasUsedUseButtonGreyRound = null;
    CouponCardViewModel viewModel = this.viewModel;
    android.graphics.drawable.Drawable viewModelCardExpriedCouponLayoutCouponBgCouponLayoutCouponBgGrey = null;
    String viewModelOutTimeGet = null;
    ObservableBoolean viewModelCardExpried = null;
    boolean viewModelCardExpriedGet = false;
    boolean viewModelCardExpriedOrTicketsHasUsed = false;
    int viewModelCardExpriedViewGONEViewVISIBLE = 0;
    int viewModelCardExpriedViewVISIBLEViewGONE = 0;
    ObservableField<String> viewModelOutTime = null;
    TicketUseClickListener viewModelAndroidViewOnClickListenerViewOnClickListener = null;
    ObservableField<String> viewModelActionString = null;
    String viewModelActionStringGet = null;

    // 0x1ff covers all seven field bits plus 0x80 and 0x100, and each nested mask is 0x180 plus
    // that property's own bits. Example: a cardTitle change sets only 0x1, which matches 0x181 but
    // none of the other masks, so only titleView is rewritten.
    if ((dirtyFlags & 0x1ffL) != 0) {


        if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cardTitle
                    viewModelCardTitle = viewModel.cardTitle;
                }
                // Moves the listener for field 0 to the observable of the current view model, so a
                // replaced view model stops notifying. A null argument just drops the old
                // registration.
                updateRegistration(0, viewModelCardTitle);

                if (viewModelCardTitle != null) {
                    // read viewModel.cardTitle.get()
                    viewModelCardTitleGet = viewModelCardTitle.get();
                }
        }
        if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read viewModel.id
                    viewModelId = viewModel.id;
                }
                updateRegistration(1, viewModelId);

                if (viewModelId != null) {
                    // read viewModel.id.get()
                    viewModelIdGet = viewModelId.get();
                }
        }
        if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cardDescription
                    viewModelCardDescription = viewModel.cardDescription;
                }
                updateRegistration(2, viewModelCardDescription);

                if (viewModelCardDescription != null) {
                    // read viewModel.cardDescription.get()
                    viewModelCardDescriptionGet = viewModelCardDescription.get();
                }
        }
        // The use button background becomes grey_round_radius when ticketsHasUsed is true, and
        // red_round_radius otherwise, which includes a null view model.
        if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read viewModel.ticketsHasUsed
                    viewModelTicketsHasUsed = viewModel.ticketsHasUsed;
                }
                updateRegistration(3, viewModelTicketsHasUsed);

                if (viewModelTicketsHasUsed != null) {
                    // read viewModel.ticketsHasUsed.get()
                    viewModelTicketsHasUsedGet = viewModelTicketsHasUsed.get();
                }
            if((dirtyFlags & 0x188L) != 0) {
                if(viewModelTicketsHasUsedGet) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read viewModel.ticketsHasUsed ? grey_round_radius : red_round_radius
                viewModelTicketsHasUsedUseButtonRedRoundViewModelTicketsHasUsedUseButtonGreyRound = viewModelTicketsHasUsedGet ? getDrawableFromResource(useButton, R.drawable.grey_round_radius) : getDrawableFromResource(useButton, R.drawable.red_round_radius);
        }
        // Runs on a ticketsHasUsed change (0x8) as well as a cardExpried change (0x10), because
        // the coupon background computed below needs the current cardExpried value even when only
        // the used flag moved.
        if ((dirtyFlags & 0x198L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cardExpried
                    viewModelCardExpried = viewModel.cardExpried;
                }
                updateRegistration(4, viewModelCardExpried);

                if (viewModelCardExpried != null) {
                    // read viewModel.cardExpried.get()
                    viewModelCardExpriedGet = viewModelCardExpried.get();
                }
            if((dirtyFlags & 0x190L) != 0) {
                if(viewModelCardExpriedGet) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                }
            }
            // Bit 0x8000 marks a card that is not expired. The block after this group tests it to
            // read ticketsHasUsed, which only matters when cardExpried is false.
            if((dirtyFlags & 0x198L) != 0) {
                if(viewModelCardExpriedGet) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read viewModel.cardExpried ? View.GONE : View.VISIBLE
                viewModelCardExpriedViewGONEViewVISIBLE = viewModelCardExpriedGet ? View.GONE : View.VISIBLE;
                // read viewModel.cardExpried ? View.VISIBLE : View.GONE
                viewModelCardExpriedViewVISIBLEViewGONE = viewModelCardExpriedGet ? View.VISIBLE : View.GONE;
        }
        // The out time text depends only on its own bit 0x20 plus 0x180.
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.outTime
                    viewModelOutTime = viewModel.outTime;
                }
                updateRegistration(5, viewModelOutTime);

                if (viewModelOutTime != null) {
                    // read viewModel.outTime.get()
                    viewModelOutTimeGet = viewModelOutTime.get();
                }
        }
        // The click listener depends only on the view model reference (0x180). One
        // TicketUseClickListener is created lazily, kept in ticketUseListener and rebound to the
        // current view model; with a null view model the local stays null and the button's
        // listener is cleared.
        if ((dirtyFlags & 0x180L) != 0) {

                if (viewModel != null) {
                    // read viewModel::ticketUse
                    if ((viewModelAndroidViewOnClickListenerViewOnClickListener == null)) {
                        viewModelAndroidViewOnClickListenerViewOnClickListener = (ticketUseListener == null) ? (ticketUseListener = new TicketUseClickListener()) : ticketUseListener;
                    }
                    viewModelAndroidViewOnClickListenerViewOnClickListener = viewModelAndroidViewOnClickListenerViewOnClickListener.withViewModel(viewModel);
                }
        }
        // The use button's text comes from actionString, under bit 0x40.
        if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.actionString
                    viewModelActionString = viewModel.actionString;
                }
                updateRegistration(6, viewModelActionString);

                if (viewModelActionString != null) {
                    // read viewModel.actionString.get()
                    viewModelActionStringGet = viewModelActionString.get();
                }
        }
    }
    // the card is not expired: ticketsHasUsed decides the coupon background
    if ((dirtyFlags & 0x8000L) != 0) {

            // Needed when only cardExpried changed. The 0x188 group did not run then, so without
            // this read the used flag would stay false and a used card that is not expired would
            // get coupon_bg.
            if (viewModel != null) {
                // read viewModel.ticketsHasUsed
                viewModelTicketsHasUsed = viewModel.ticketsHasUsed;
            }
            updateRegistration(3, viewModelTicketsHasUsed);

            if (viewModelTicketsHasUsed != null) {
                // read viewModel.ticketsHasUsed.get()
                viewModelTicketsHasUsedGet = viewModelTicketsHasUsed.get();
            }
        if((dirtyFlags & 0x188L) != 0) {
            if(viewModelTicketsHasUsedGet) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }
    }

    // Example: cardExpried true gives coupon_bg_grey whatever ticketsHasUsed holds, cardExpried
    // false with ticketsHasUsed true also gives coupon_bg_grey, and both false give coupon_bg.
    if ((dirtyFlags & 0x198L) != 0) {

            // read viewModel.cardExpried ? true : viewModel.ticketsHasUsed.get()
            viewModelCardExpriedOrTicketsHasUsed = viewModelCardExpriedGet ? true : viewModelTicketsHasUsedGet;
        if((dirtyFlags & 0x198L) != 0) {
            if(viewModelCardExpriedOrTicketsHasUsed) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }


            // read (viewModel.cardExpried || viewModel.ticketsHasUsed) ? coupon_bg_grey : coupon_bg
            viewModelCardExpriedCouponLayoutCouponBgCouponLayoutCouponBgGrey = viewModelCardExpriedOrTicketsHasUsed ? getDrawableFromResource(couponLayout, R.drawable.coupon_bg_grey) : getDrawableFromResource(couponLayout, R.drawable.coupon_bg);
    }
    // batch finished
    if ((dirtyFlags & 0x188L) != 0) {

        // All view writes come after all reads, and each runs only when its own mask matched, so
        // views whose inputs did not change are left alone.
        ViewBindingAdapter.setBackground(this.useButton, viewModelTicketsHasUsedUseButtonRedRoundViewModelTicketsHasUsedUseButtonGreyRound);
    }
    if ((dirtyFlags & 0x180L) != 0) {

            this.useButton.setOnClickListener(viewModelAndroidViewOnClickListenerViewOnClickListener);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {

        // The use button's text, background and listener are written under three separate masks,
        // so a change to one leaves the other two as they were.
        TextViewBindingAdapter.setText(this.useButton, viewModelActionStringGet);
    }
    if ((dirtyFlags & 0x182L) != 0) {

        TextViewBindingAdapter.setText(this.ticketIdView, viewModelIdGet);
    }
    if ((dirtyFlags & 0x184L) != 0) {

        TextViewBindingAdapter.setText(this.descriptionView, viewModelCardDescriptionGet);
    }
    if ((dirtyFlags & 0x198L) != 0) {

        // The coupon background is rewritten under 0x198, so a change to either flag refreshes it.
        ViewBindingAdapter.setBackground(this.couponLayout, viewModelCardExpriedCouponLayoutCouponBgCouponLayoutCouponBgGrey);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {

        TextViewBindingAdapter.setText(this.outTimeView, viewModelOutTimeGet);
    }
    if ((dirtyFlags & 0x190L) != 0) {

        // Exactly one overlay is visible: usedOverlay while cardExpried is false (including a null
        // view model) and expiredOverlay while it is true. ticketsHasUsed affects neither.
        this.usedOverlay.setVisibility(viewModelCardExpriedViewGONEViewVISIBLE);
        this.expiredOverlay.setVisibility(viewModelCardExpriedViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x181L) != 0) {

        TextViewBindingAdapter.setText(this.titleView, viewModelCardTitleGet);
    }
  }
  // Listener Stub Implementations
  public static class TicketUseClickListener implements android.view.View.OnClickListener{
        /**
         * Replaced on every pass that matches 0x180, so a click always reaches the view model from
         * the latest pass.
         */
        private CouponCardViewModel viewModel;
        /**
         * Returns null for a null view model, leaving no listener to install, and otherwise
         * returns this same instance.
         */
        public TicketUseClickListener withViewModel(CouponCardViewModel viewModel ) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view on to the view model's ticketUse.
            this.viewModel.ticketUse(view);
        }
    }
  @NonNull
  public static CouponTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. This overload and the four-argument one go through
    // DataBindingUtil, while the one-argument overloads go through bind.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static CouponTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate inflates coupon_ticket_layout and builds its binding. The cast
    // depends on that layout producing this class.
    return (CouponTicketBinding)DataBindingUtil.inflate(inflater, R.layout.coupon_ticket_layout, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static CouponTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static CouponTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and then goes through bind, so the root tag check applies.
    return bind(inflater.inflate(R.layout.coupon_ticket_layout, null, false), bindingComponent);
  }
  @NonNull
  public static CouponTicketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static CouponTicketBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root's tag must exactly name this layout. A view from any other layout, or one with no
    // tag, throws before any view is cast.
    if (!"layout/coupon_ticket_layout_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CouponTicketBinding(bindingComponent, view);
  }
}
