/*
 * Binds a coupon card view to a CouponCardViewModel. Six observable strings fill the title,
 * description, two expiry-time texts and the action button label and feed the card image, and an
 * observable expired flag switches the title and button text colours and the background drawable.
 * Each observed field owns one dirty bit, and every setter or field callback ORs its bit into
 * mDirtyFlags and requests a rebind. executeBindings takes and clears those bits, reads only the
 * model fields whose masks they hit, then writes the matching views. The static inflate and bind
 * methods all end in the constructor, which marks everything dirty.
 */
package com.galviro.note.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.activity.coupon.CouponCardViewModel;
import com.galviro.note.fragment.bigcastlist.BigCastBindingAdapters;
import com.galviro.note.view.CircleImgView;

public class CouponCardBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final CircleImgView cardImage;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final RelativeLayout expiredBackground;
    @NonNull
    private final TextView actionButton;
    @Nullable
    private CouponCardViewModel viewModel;
    /**
     * Created on the first bind with a non-null view model and kept, so rebinding only swaps its
     * model.
     */
    private CouponCardBinding.CardUseClickListener clickListener;
    // one bit per observed field (0x1..0x40), 0x80 view model, 0x100 everything
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView outTimeText;
    @NonNull
    private final TextView outTimeExactlyText;

    public CouponCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 observable slots, numbered 0 to 6 in the order onFieldChange dispatches them: exact
        // out-time, title, description, url, expired flag, out-time and action string.
        super(bindingComponent, root, 7);
        // mapBindings locates 8 views by their binding tags; the index each cast uses is that
        // view's position, with 0 as the root.
        @NonNull
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.descriptionText = (TextView) bindings[3];
        this.descriptionText.setTag(null);
        this.cardImage = (CircleImgView) bindings[1];
        this.cardImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.outTimeText = (TextView) bindings[4];
        this.outTimeText.setTag(null);
        this.expiredBackground = (RelativeLayout) bindings[5];
        this.expiredBackground.setTag(null);
        this.outTimeExactlyText = (TextView) bindings[6];
        this.outTimeExactlyText.setTag(null);
        this.actionButton = (TextView) bindings[7];
        this.actionButton.setTag(null);
        this.setRootTag(root);
        // Leaves only the everything bit set, so the first executeBindings writes every view.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 is the everything bit; it lies in every mask executeBindings tests (385 to 448),
            // so assigning it alone rebinds all views.
            this.mDirtyFlags = 256L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 32 is accepted; other ids are left unset and return false, and a value of
        // another type makes the cast throw.
        if (32 == variableId) {
            this.setViewModel((CouponCardViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable CouponCardViewModel viewModel) {
        // A null model is allowed: the next pass unregisters all seven fields, writes null text,
        // treats the card as not expired and clears the button's click listener.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }

        // Observers of this binding are told about the same id 32 that setVariable matches.
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public CouponCardViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the slots passed to updateRegistration in executeBindings and must
        // stay in step with them; returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0:
                return this.onChangeOutTimeExactly((ObservableField) object, fieldId);
            case 1:
                return this.onChangeCardTitle((ObservableField) object, fieldId);
            case 2:
                return this.onChangeCardDescription((ObservableField) object, fieldId);
            case 3:
                return this.onChangeUrl((ObservableField) object, fieldId);
            case 4:
                return this.onChangeCardExpired((ObservableBoolean) object, fieldId);
            case 5:
                return this.onChangeOutTime((ObservableField) object, fieldId);
            case 6:
                return this.onChangeActionString((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeOutTimeExactly(ObservableField<String> OutTimeExactly, int fieldId) {
        // Only a whole-object change (BR._all), as sent by ObservableField.set and
        // ObservableBoolean.set, marks the field dirty; each handler below follows the same rule
        // with its own bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeCardTitle(ObservableField<String> CardTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeCardDescription(ObservableField<String> CardDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeUrl(ObservableField<String> Url, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeCardExpired(ObservableBoolean CardExpired, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeOutTime(ObservableField<String> OutTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeActionString(ObservableField<String> ActionString, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock, so a field that changes while the views are being
            // written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int cardExpiredActionButtonR2RAndroidColorCoupon_greyActionButtonAndroidColorCommon_title = 0;
        Drawable cardExpiredExpiredBackgroundAndroidDrawableGrey_rectangle_grey_content_bottomExpiredBackgroundAndroidDrawableGrey_rectangle_red_content_bottom = null;
        int cardExpiredTitleTextAndroidColorBlackTitleTextAndroidColorCommon_title = 0;
        java.lang.String OutTimeExactly = null;
        ObservableField<String> OutTimeExactly1 = null;
        java.lang.String CardTitle = null;
        ObservableField<String> CardTitle1 = null;
        CouponCardBinding.CardUseClickListener cardUseAndroidViewViewOnClickListener = null;
        java.lang.String CardDescription = null;
        ObservableField<String> CardDescription1 = null;
        java.lang.String Url = null;
        ObservableField<String> Url1 = null;
        ObservableBoolean cardExpired = null;
        boolean CardExpired = false;
        java.lang.String OutTime = null;
        ObservableField<String> OutTime1 = null;
        java.lang.String ActionString = null;
        ObservableField<String> ActionString1 = null;
        CouponCardViewModel viewModel = this.viewModel;
        // 511 covers all nine input bits. With none set, every local keeps its null, false or 0
        // default and, since each mask below lies inside 511, no view is written.
        if ((dirtyFlags & 511L) != 0L) {
            // Each field mask is its own bit plus 384 (view model 128 and everything 256).
            // Example: 385 = 256 + 128 + 1, so the exact out-time is reread after a new model,
            // after a full invalidate, or after a change to that field alone.
            if ((dirtyFlags & 385L) != 0L) {
                if (viewModel != null) {
                    OutTimeExactly1 = viewModel.outTimeExactlyStr;
                }

                // Registering on every pass moves slot 0 to the current model's field; a null
                // field leaves the slot unregistered, so changes on an old model no longer reach
                // this binding.
                this.updateRegistration(0, OutTimeExactly1);
                if (OutTimeExactly1 != null) {
                    OutTimeExactly = OutTimeExactly1.get();
                }
            }

            if ((dirtyFlags & 386L) != 0L) {
                if (viewModel != null) {
                    CardTitle1 = viewModel.cardTitle;
                }

                this.updateRegistration(1, CardTitle1);
                if (CardTitle1 != null) {
                    CardTitle = CardTitle1.get();
                }
            }

            // The listener depends only on the model, so just the model and everything bits (384)
            // refresh it.
            if ((dirtyFlags & 384L) != 0L && (dirtyFlags & 384L) != 0L) {
                if (viewModel != null) {
                    if (this.clickListener == null) {
                        this.clickListener = new CouponCardBinding.CardUseClickListener();
                    }

                    // The model is non-null here, so setViewModel returns the listener itself;
                    // with a null model the local stays null and actionButton loses its listener
                    // below.
                    cardUseAndroidViewViewOnClickListener = this.clickListener.setViewModel(viewModel);
                }
            }

            if ((dirtyFlags & 388L) != 0L) {
                if (viewModel != null) {
                    CardDescription1 = viewModel.cardDescription;
                }

                this.updateRegistration(2, CardDescription1);
                if (CardDescription1 != null) {
                    CardDescription = CardDescription1.get();
                }
            }

            if ((dirtyFlags & 392L) != 0L) {
                if (viewModel != null) {
                    Url1 = viewModel.url;
                }

                this.updateRegistration(3, Url1);
                if (Url1 != null) {
                    Url = Url1.get();
                }
            }

            // 400 = 256 + 128 + 16. Example: if only the expired flag changed, dirtyFlags is 16,
            // so this block and the colour and background writes below run while all text is left
            // alone.
            if ((dirtyFlags & 400L) != 0L) {
                if (viewModel != null) {
                    // Reads the model field named cardExpried.
                    cardExpired = viewModel.cardExpried;
                }

                this.updateRegistration(4, cardExpired);
                if (cardExpired != null) {
                    CardExpired = cardExpired.get();
                }

                if ((dirtyFlags & 400L) != 0L) {
                    if (CardExpired) {
                        dirtyFlags |= 1024L;
                        dirtyFlags |= 4096L;
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 512L;
                        dirtyFlags |= 2048L;
                        dirtyFlags |= 8192L;
                    }
                }

                // When expired, the button text uses coupon_grey, the title black and the
                // background grey_rectangle_grey_content_bottom; otherwise both texts use
                // common_title and the background is grey_rectangle_red_content_bottom.
                cardExpiredActionButtonR2RAndroidColorCoupon_greyActionButtonAndroidColorCommon_title = CardExpired ? getColorFromResource(this.actionButton, R.color.coupon_grey) : getColorFromResource(this.actionButton, R.color.common_title);
                cardExpiredTitleTextAndroidColorBlackTitleTextAndroidColorCommon_title = CardExpired ? getColorFromResource(this.titleText, R.color.black) : getColorFromResource(this.titleText, R.color.common_title);
                cardExpiredExpiredBackgroundAndroidDrawableGrey_rectangle_grey_content_bottomExpiredBackgroundAndroidDrawableGrey_rectangle_red_content_bottom = CardExpired ? getDrawableFromResource(this.expiredBackground, R.drawable.grey_rectangle_grey_content_bottom) : getDrawableFromResource(this.expiredBackground, R.drawable.grey_rectangle_red_content_bottom);
            }

            if ((dirtyFlags & 416L) != 0L) {
                if (viewModel != null) {
                    OutTime1 = viewModel.outTime;
                }

                this.updateRegistration(5, OutTime1);
                if (OutTime1 != null) {
                    OutTime = OutTime1.get();
                }
            }

            if ((dirtyFlags & 448L) != 0L) {
                if (viewModel != null) {
                    ActionString1 = viewModel.actionString;
                }

                this.updateRegistration(6, ActionString1);
                if (ActionString1 != null) {
                    ActionString = ActionString1.get();
                }
            }
        }

        // All views are written after every value is read, each gated by the same mask as the
        // block that produced its value.
        if ((dirtyFlags & 388L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, CardDescription);
        }

        if ((dirtyFlags & 392L) != 0L) {
            // The url string, which is null when there is no model, goes to
            // BigCastBindingAdapters.setUrl with cardImage as the target.
            BigCastBindingAdapters.setUrl(this.cardImage, Url);
        }

        // The three expired-dependent values are written together because one flag decides all of
        // them.
        if ((dirtyFlags & 400L) != 0L) {
            this.titleText.setTextColor(cardExpiredTitleTextAndroidColorBlackTitleTextAndroidColorCommon_title);
            ViewBindingAdapter.setBackground(this.expiredBackground, cardExpiredExpiredBackgroundAndroidDrawableGrey_rectangle_grey_content_bottomExpiredBackgroundAndroidDrawableGrey_rectangle_red_content_bottom);
            this.actionButton.setTextColor(cardExpiredActionButtonR2RAndroidColorCoupon_greyActionButtonAndroidColorCommon_title);
        }

        if ((dirtyFlags & 386L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, CardTitle);
        }

        if ((dirtyFlags & 416L) != 0L) {
            TextViewBindingAdapter.setText(this.outTimeText, OutTime);
        }

        if ((dirtyFlags & 385L) != 0L) {
            TextViewBindingAdapter.setText(this.outTimeExactlyText, OutTimeExactly);
        }

        if ((dirtyFlags & 448L) != 0L) {
            TextViewBindingAdapter.setText(this.actionButton, ActionString);
        }

        if ((dirtyFlags & 384L) != 0L) {
            // Set under the same 384 mask that computed the listener, so a null listener here
            // removes click handling.
            this.actionButton.setOnClickListener(cardUseAndroidViewViewOnClickListener);
        }

    }

    @NonNull
    public static CouponCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CouponCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates coupon_card_layout and builds the binding for it; with
        // attachToRoot true the card is added to root.
        return (CouponCardBinding) DataBindingUtil.inflate(inflater, R.layout.coupon_card_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CouponCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CouponCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.coupon_card_layout, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static CouponCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CouponCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/coupon_card_layout_0" is bound; any other tag, or none,
        // throws a RuntimeException.
        if (!"layout/coupon_card_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new CouponCardBinding(bindingComponent, view);
        }
    }

    static {
        // Both stay null, so mapBindings finds every view by its binding tag rather than by id,
        // and no included layouts are mapped.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public static class CardUseClickListener implements android.view.View.OnClickListener {

        private CouponCardViewModel viewModel;

        public CardUseClickListener() {
        }

        public CouponCardBinding.CardUseClickListener setViewModel(CouponCardViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener to clear it.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.cardUse(view);
        }
    }
}
