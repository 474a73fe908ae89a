/*
 * Connects the month-card center screen's views to a MonthCardCenterViewModel through a bit mask
 * of dirty flags. A new view model, invalidateAll, or a change in any observable the view model
 * exposes sets a bit. Setting a bit requests a rebind. executeBindings then copies the mask,
 * clears it, and refreshes only the views whose bits are set. It re-reads each observable and
 * re-registers it in a numbered listener slot as it goes, so later changes arrive through
 * onFieldChange. The included title binding is invalidated and executed along with this one, and
 * the static inflate and bind methods build an instance from the act_month_card_center layout.
 */
package com.galviro.note.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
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
import com.galviro.note.activity.coupon.MonthCardCenterViewModel;
import com.galviro.note.entity.MonthCardRightsModel;
import com.galviro.note.entity.VipZoneModel;
import com.galviro.note.view.CircleImgView;

import java.util.List;

/**
 * Holds one final reference per bound view, taken from the array produced by mapBindings. Views
 * that are only written to are private, and the content layout, avatar, card info, VIP icon, name
 * text and included title are public.
 */
public class ActMonthCardCenterBinding extends android.databinding.ViewDataBinding  {

    /**
     * Describes the included layout: within the root view at binding index 0,
     * app_layout_common_title is inflated into binding slot 13; the 15 matches the size of the
     * bindings array used in the constructor.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Views that carry an id but no binding expression, so mapBindings can still find them;
     * content_layout is placed at binding index 14.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // The 15 slots cover binding indices 0 through 14, which are the indices the constructor
        // casts out of the bindings array.
        includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        includedLayouts.setIncludes(0, new String[]{"app_layout_common_title"}, new int[]{13}, new int[]{R.layout.app_layout_common_title});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.content_layout, 14);
    }
    // views
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CircleImgView avatar;
    @NonNull
    public final TextView cardInfo;
    @NonNull
    public final ImageView vipIcon;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout funRightsLayout;
    @NonNull
    private final LinearLayout vipIntroLayout;
    @NonNull
    private final LinearLayout payHistoryLayout;
    @NonNull
    private final TextView superNameText;
    @NonNull
    private final LinearLayout cardsLayout;
    @NonNull
    private final LinearLayout showContentLayout;
    @NonNull
    private final LinearLayout contentRightsLayout;
    @NonNull
    private final LinearLayout funLayout;
    @NonNull
    public final TextView nameText;
    @Nullable
    public final CommonTitleBinding commonTitle;
    // variables
    private PayHistoryClickListener payHistoryListener;
    /**
     * Like payHistoryListener, created on first need in executeBindings and then reused, with only
     * its view model reference swapped.
     */
    private VipIntroClickListener vipIntroListener;
    @Nullable
    private MonthCardCenterViewModel viewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4000.
     * Reads and writes happen under synchronized(this) because change callbacks and
     * executeBindings may touch it from different points.
     */
    private long mDirtyFlags = -1L;

    /**
     * Takes a root view inflated from act_month_card_center, usually through bind or inflate,
     * whose tag has already been checked.
     */
    public ActMonthCardCenterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the number of local observable slots, 0 through 10, which match the cases
        // handled in onFieldChange.
        super(bindingComponent, root, 11);
        // Walks the view tree once and returns the views by binding index, with the included
        // title's binding at 13 and content_layout at 14.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds);
        this.contentLayout = (LinearLayout) bindings[14];
        this.avatar = (CircleImgView) bindings[2];
        // Clears the layout tags on bound views once they are captured; the same is done for each
        // bound view below.
        this.avatar.setTag(null);
        this.cardInfo = (TextView) bindings[4];
        this.cardInfo.setTag(null);
        this.vipIcon = (ImageView) bindings[1];
        this.vipIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.funRightsLayout = (LinearLayout) bindings[10];
        this.funRightsLayout.setTag(null);
        this.vipIntroLayout = (LinearLayout) bindings[11];
        this.vipIntroLayout.setTag(null);
        this.payHistoryLayout = (LinearLayout) bindings[12];
        this.payHistoryLayout.setTag(null);
        this.superNameText = (TextView) bindings[5];
        this.superNameText.setTag(null);
        this.cardsLayout = (LinearLayout) bindings[6];
        this.cardsLayout.setTag(null);
        this.showContentLayout = (LinearLayout) bindings[7];
        this.showContentLayout.setTag(null);
        this.contentRightsLayout = (LinearLayout) bindings[8];
        this.contentRightsLayout.setTag(null);
        this.funLayout = (LinearLayout) bindings[9];
        this.funLayout.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.commonTitle = (CommonTitleBinding) bindings[13];
        // Registers the included title binding so its changes reach onFieldChange under slot 1 and
        // its work is run from executeBindingsOn.
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        // Schedules a first full binding pass so every view is filled before the view model is
        // even set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x4000 is part of every mask tested in
                // executeBindings, so this single bit already forces every view to refresh.
                mDirtyFlags = 0x4000L;
        }
        // The included title keeps its own dirty state, so it must be invalidated separately or
        // its views would stay stale.
        commonTitle.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true when this binding or the included title still has unapplied changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 32 is the only one this binding accepts; any other id returns false so the
     * caller knows the variable was not set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (32 == variableId) {
            setViewModel((MonthCardCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the bound view model and marks everything that depends on it (bit 0x10) for the
     * next pass.
     */
    public void setViewModel(@Nullable MonthCardCenterViewModel viewModel) {
        // Slot 4 listens to the view model itself, so its property notifications come back through
        // onFieldChange case 4; passing null drops the old listener.
        updateRegistration(4, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding under the same id 32 that setVariable uses for the
        // view model.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public MonthCardCenterViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Maps a local slot to its handler; the slot numbers match the updateRegistration calls in
     * setViewModel and executeBindings. A true result means a dirty bit was set and a rebind
     * should follow.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowContent((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCommonTitle((CommonTitleBinding) object, fieldId);
            case 2 :
                return onChangeSuperName((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeShowFunc((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModel((MonthCardCenterViewModel) object, fieldId);
            case 5 :
                return onChangeBorderColor((android.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeIsVip((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeBorderIcon((android.databinding.ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeName((android.databinding.ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeBorderWidth((android.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeCardInfo((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, which observable fields and booleans send when their whole value
     * changes. The other single-bit handlers below follow the same pattern, each with its own bit
     * from the flag map at the end.
     */
    private boolean onChangeShowContent(android.databinding.ObservableBoolean showContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which is excluded from the 0x7ffd mask in executeBindings, so a title change
     * skips all view-model reads and only reaches executeBindingsOn.
     */
    private boolean onChangeCommonTitle(CommonTitleBinding commonTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSuperName(android.databinding.ObservableField<String> superName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowFunc(android.databinding.ObservableBoolean showFunc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Besides a whole-object change (fieldId 0, bit 0x10), three view model properties have their
     * own bits: fieldId 6 for cards (0x800), 8 for contentRight (0x1000) and 11 for funRight
     * (0x2000).
     */
    private boolean onChangeViewModel(MonthCardCenterViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBorderColor(android.databinding.ObservableInt borderColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsVip(android.databinding.ObservableBoolean isVip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBorderIcon(android.databinding.ObservableField<String> borderIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeName(android.databinding.ObservableField<String> name, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBorderWidth(android.databinding.ObservableInt borderWidth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardInfo(android.databinding.ObservableField<String> cardInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the binding's scheduled pass. It reads every value it needs first, then applies them
     * to the views, and finally runs the included title.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step means a change that lands during this
        // pass sets a fresh bit and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean showContent = null;
        boolean showContentShowContent = false;
        int showContentViewVISIBLEViewGONE = 0;
        int borderColor = 0;
        String borderIconIcon = null;
        android.databinding.ObservableField<String> name = null;
        ObservableBoolean showFunc = null;
        boolean showFuncShowFunc = false;
        String nameName = null;
        android.databinding.ObservableField<String> cardinfo = null;
        List<MonthCardRightsModel> funRightFunRight = null;
        int isVipViewVISIBLEViewGONE = 0;
        VipIntroClickListener vipIntroAndroidViewViewOnClickListener = null;
        int borderWidth = 0;
        ObservableBoolean isVip = null;
        boolean isVipIsVip = false;
        List<VipZoneModel.Good> cardsCards = null;
        ObservableInt borderColor1 = null;
        android.databinding.ObservableField<String> borderIcon = null;
        List<MonthCardRightsModel> contentRightContentRight = null;
        PayHistoryClickListener payHistoryAndroidViewViewOnClickListener = null;
        String cardInfoCardInfo = null;
        ObservableInt borderWidth1 = null;
        int showFuncViewVISIBLEViewGONE = 0;
        MonthCardCenterViewModel viewModel = this.viewModel;
        String superNameName = null;
        android.databinding.ObservableField<String> superName = null;

        // 0x7ffd is every bit from 0 to 14 except 0x2, so if only the title changed, all reads
        // below are skipped and the locals keep their defaults, which no setter uses because their
        // masks also fail.
        if ((dirtyFlags & 0x7ffdL) != 0) {


                // Each block's mask joins 0x4000 (invalidateAll), 0x10 (new view model) and the
                // bits of the values it reads; for example 0x4011 adds showContent at 0x1.
                if ((dirtyFlags & 0x4011L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.showContent
                            showContent = viewModel.showContent;
                        }
                        // Moves the slot 0 listener onto the current showContent object, or
                        // removes it when the view model is null, so only the live observable
                        // triggers rebinds.
                        updateRegistration(0, showContent);

                        if (showContent != null) {
                            // read viewModel.showContent.get()
                            showContentShowContent = showContent.get();
                        }
                        if((dirtyFlags & 0x4011L) != 0) {
                            if(showContentShowContent) {
                                    dirtyFlags |= 0x10000L;
                            }
                            else {
                                    dirtyFlags |= 0x8000L;
                            }
                        }
                        // A null view model or null showContent leaves the flag false, so the
                        // section becomes GONE; the showFunc and isVip blocks below work the same
                        // way.
                        showContentViewVISIBLEViewGONE = showContentShowContent ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x4014L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.superName
                            superName = viewModel.superName;
                        }
                        updateRegistration(2, superName);


                        if (superName != null) {
                            // read viewModel.superName.get()
                            superNameName = superName.get();
                        }
                }
                if ((dirtyFlags & 0x4018L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showFunc
                            showFunc = viewModel.showFunc;
                        }
                        updateRegistration(3, showFunc);


                        if (showFunc != null) {
                            // read viewModel.showFunc.get()
                            showFuncShowFunc = showFunc.get();
                        }
                        if((dirtyFlags & 0x4018L) != 0) {
                            if(showFuncShowFunc) {
                                    dirtyFlags |= 0x100000L;
                            }
                            else {
                                    dirtyFlags |= 0x80000L;
                            }
                        }
                        showFuncViewVISIBLEViewGONE = showFuncShowFunc ? View.VISIBLE : View.GONE;
                }

                if ((dirtyFlags & 0x4010L) != 0) {

                        // The same two listener objects are reused across passes. With a null view
                        // model both locals stay null and setOnClickListener(null) later removes
                        // the click handlers.
                        if (viewModel != null) {
                            // read viewModel::onVipIntro
                            vipIntroAndroidViewViewOnClickListener = (((vipIntroListener == null) ? (vipIntroListener = new VipIntroClickListener()) : vipIntroListener).setViewModel(viewModel));
                            // read viewModel::onPayHistory
                            payHistoryAndroidViewViewOnClickListener = (((payHistoryListener == null) ? (payHistoryListener = new PayHistoryClickListener()) : payHistoryListener).setViewModel(viewModel));
                        }
                }
                if ((dirtyFlags & 0x4050L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isVip
                            isVip = viewModel.isVip;
                        }
                        updateRegistration(6, isVip);


                        if (isVip != null) {
                            // read viewModel.isVip.get()
                            isVipIsVip = isVip.get();
                        }
                        if((dirtyFlags & 0x4050L) != 0) {
                            if(isVipIsVip) {
                                    dirtyFlags |= 0x40000L;
                            }
                            else {
                                    dirtyFlags |= 0x20000L;
                            }
                        }
                        isVipViewVISIBLEViewGONE = isVipIsVip ? View.VISIBLE : View.GONE;
                }
                // 0x4810 is invalidateAll, view model and the cards bit 0x800; the contentRight
                // (0x5010) and funRight (0x6010) blocks follow the same shape.
                if ((dirtyFlags & 0x4810L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.cards
                            cardsCards = viewModel.getCards();
                        }
                }
                // 0x42b0 combines invalidateAll, view model, border color 0x20, icon 0x80 and
                // border width 0x200. A change in any one of the three re-reads all three, because
                // the avatar setter takes them together.
                if ((dirtyFlags & 0x42b0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.border_color
                            borderColor1 = viewModel.border_color;
                            // read viewModel.icon
                            borderIcon = viewModel.icon;
                            // read viewModel.border_width
                            borderWidth1 = viewModel.border_width;
                        }
                        // Slots 5, 7 and 9 track border color, icon and border width; a null
                        // observable clears the slot, and its value stays at 0 or null.
                        updateRegistration(5, borderColor1);

                        updateRegistration(7, borderIcon);

                        updateRegistration(9, borderWidth1);


                        if (borderColor1 != null) {
                            // read viewModel.border_color.get()
                            borderColor = borderColor1.get();
                        }


                        if (borderIcon != null) {
                            // read viewModel.icon.get()
                            borderIconIcon = borderIcon.get();
                        }


                        if (borderWidth1 != null) {
                            // read viewModel.border_width.get()
                            borderWidth = borderWidth1.get();
                        }
                }
                if ((dirtyFlags & 0x5010L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.contentRight
                            contentRightContentRight = viewModel.getContentRight();
                        }
                }
                if ((dirtyFlags & 0x4110L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.name
                            name = viewModel.name;
                        }
                        updateRegistration(8, name);


                        if (name != null) {
                            // read viewModel.name.get()
                            nameName = name.get();
                        }
                }
                if ((dirtyFlags & 0x4410L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.cardinfo
                            cardinfo = viewModel.cardinfo;
                        }
                        updateRegistration(10, cardinfo);


                        if (cardinfo != null) {
                            // read viewModel.cardinfo.get()
                            cardInfoCardInfo = cardinfo.get();
                        }
                }
                if ((dirtyFlags & 0x6010L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.funRight
                            funRightFunRight = viewModel.getFunRight();
                        }
                }
        }
        // The apply phase reuses each read block's mask, so a view is only touched when the values
        // it depends on may have changed.
        if ((dirtyFlags & 0x42b0L) != 0) {

                // Hands the icon text, border width and border color to the view model's static
                // avatar setter in one call.
                com.galviro.note.activity.coupon.MonthCardCenterViewModel.setUrl(this.avatar, borderIconIcon, borderWidth, borderColor);
        }
        if ((dirtyFlags & 0x4410L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.cardInfo, cardInfoCardInfo);
        }
        if ((dirtyFlags & 0x4050L) != 0) {

            this.vipIcon.setVisibility(isVipViewVISIBLEViewGONE);
        }
        // List-driven sections are filled by static helpers on the view model class that receive
        // the target layout and the list, which may be null.
        if ((dirtyFlags & 0x6010L) != 0) {

            com.galviro.note.activity.coupon.MonthCardCenterViewModel.setFunRights(this.funRightsLayout, funRightFunRight);
        }
        // Both click layouts share one mask because both listeners depend only on the view model
        // reference.
        if ((dirtyFlags & 0x4010L) != 0) {

            this.vipIntroLayout.setOnClickListener(vipIntroAndroidViewViewOnClickListener);
            this.payHistoryLayout.setOnClickListener(payHistoryAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4014L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.superNameText, superNameName);
        }
        if ((dirtyFlags & 0x4810L) != 0) {

            com.galviro.note.activity.coupon.MonthCardCenterViewModel.setCards(this.cardsLayout, cardsCards);
        }
        if ((dirtyFlags & 0x4011L) != 0) {

            this.showContentLayout.setVisibility(showContentViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5010L) != 0) {

            com.galviro.note.activity.coupon.MonthCardCenterViewModel.setContentRights(this.contentRightsLayout, contentRightContentRight);
        }
        if ((dirtyFlags & 0x4018L) != 0) {

            this.funLayout.setVisibility(showFuncViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4110L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameName);
        }
        // Runs last on every pass, whatever the mask, so pending work in the included title is
        // carried out along with this binding.
        executeBindingsOn(commonTitle);
    }
    // Listener Stub Implementations
    public static class PayHistoryClickListener implements android.view.View.OnClickListener{
        private MonthCardCenterViewModel value;
        /**
         * Stores the view model and returns this listener, or null when the view model is null, so
         * the caller can pass the result straight to setOnClickListener.
         */
        public PayHistoryClickListener setViewModel(MonthCardCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Only reached while attached, and it is attached only when setViewModel returned
            // this, that is with a non-null value.
            this.value.onPayHistory(view);
        }
    }
    /**
     * Same pattern as PayHistoryClickListener, but it forwards clicks to onVipIntro.
     */
    public static class VipIntroClickListener implements android.view.View.OnClickListener{
        private MonthCardCenterViewModel value;
        public VipIntroClickListener setViewModel(MonthCardCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onVipIntro(view);
        }
    }

    @NonNull
    public static ActMonthCardCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActMonthCardCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then checks and binds the new root
        // through bind.
        return bind(inflater.inflate(R.layout.act_month_card_center, null, false), bindingComponent);
    }
    @NonNull
    public static ActMonthCardCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActMonthCardCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent given, inflation and binding go through DataBindingUtil.inflate for this
        // layout.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.act_month_card_center, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActMonthCardCenterBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActMonthCardCenterBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag marks a view inflated from act_month_card_center; any other tag, including
        // null, gets a RuntimeException before casts in the constructor could fail.
        if (!"layout/act_month_card_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag() );
        }
        return new ActMonthCardCenterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.showContent
        flag 1 (0x2L): commonTitle
        flag 2 (0x4L): viewModel.superName
        flag 3 (0x8L): viewModel.showFunc
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.border_color
        flag 6 (0x40L): viewModel.isVip
        flag 7 (0x80L): viewModel.icon
        flag 8 (0x100L): viewModel.name
        flag 9 (0x200L): viewModel.border_width
        flag 10 (0x400L): viewModel.cardinfo
        flag 11 (0x800L): viewModel.cards
        flag 12 (0x1000L): viewModel.contentRight
        flag 13 (0x2000L): viewModel.funRight
        flag 14 (0x4000L): invalidateAll
        flag 15 (0x8000L): viewModel.showContent?VISIBLE:GONE
        flag 16 (0x10000L): viewModel.showContent?VISIBLE:GONE
        flag 17 (0x20000L): viewModel.isVip?VISIBLE:GONE
        flag 18 (0x40000L): viewModel.isVip?VISIBLE:GONE
        flag 19 (0x80000L): viewModel.showFunc?VISIBLE:GONE
        flag 20 (0x100000L): viewModel.showFunc?VISIBLE:GONE
    flag mapping end*/
}
