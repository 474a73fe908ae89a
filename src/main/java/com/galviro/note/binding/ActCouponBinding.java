/*
 * Binds the coupon screen layout to a CouponViewModel and an EventHandler. The constructor picks
 * the views out of the inflated tree, attaches the included title binding and two button
 * callbacks, then marks everything dirty. Setters and observable-change callbacks set bits in
 * dirtyFlags under the object lock. executeBindings takes and clears those bits, re-reads only the
 * affected view model fields, re-registers observers on them and pushes the values into the views.
 * The bind methods check the root view's tag before constructing.
 */
package com.galviro.note.binding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.coupon.CouponBinding;
import com.galviro.note.activity.coupon.CouponInfo;
import com.galviro.note.activity.coupon.CouponRecommendInfo;
import com.galviro.note.activity.coupon.CouponViewModel;
import com.galviro.note.activity.coupon.EventHandler;
import com.galviro.note.view.AutoScrollViewPager;

/**
 * Implements the callback listener so the two button click listeners route back into
 * _internalCallbackOnClick, carrying their source id.
 */
public class ActCouponBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        // Sixteen binding slots; slot 0, the root, includes the common title layout, whose binding
        // is placed in slot 12.
        includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(16);
        includedLayouts.setIncludes(
            0,
            new String[] {"app_layout_common_title"},
            new int[] {12},
            new int[] {R.layout.app_layout_common_title});
    }
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // These views are found by resource id rather than by tag and go into slots 13 to 15,
        // which is why the constructor never clears a tag on them.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.content_layout, 13);
        viewIdMap.put(R.id.button_lyt, 14);
        viewIdMap.put(R.id.scroll_container, 15);
    }    private HistoryClickListener historyListener;
    /**
     * The three text-view listener objects are created lazily in executeBindings and then reused;
     * only the handler they hold is swapped.
     */
    private UsedCouponClickListener usedCouponListener;
    @Nullable
    private  CouponViewModel viewModel;
    @Nullable
    private  EventHandler eventHandler;
    private OutCardClickListener outCardListener;
    @NonNull
    public final AutoScrollViewPager scrollPager;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout dotsContainer;
    @NonNull
    public final Button positiveButton;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView historyText;
    @NonNull
    private final TextView outCardText;
    @NonNull
    private final LinearLayout cardsLayout;
    @NonNull
    private final LinearLayout ticketsLayout;
    @NonNull
    private final TextView usedCouponText;
    @NonNull
    private final LinearLayout extraLayout;
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final LinearLayout scrollContainer;
    @Nullable
    public final CommonTitleBinding commonTitle;

    /**
     * Bits: 0x1 cardsAds, 0x2 cards, 0x4 title, 0x8 showCard, 0x10 tickets, 0x20 dotViews, 0x40
     * view model, 0x80 event handler, 0x100 full refresh. It starts as all ones, though the
     * constructor's invalidateAll replaces that with 0x100.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener cancelClickListener;
    @Nullable
    private final View.OnClickListener confirmClickListener;
    @NonNull
    public final RelativeLayout bottomBar;
    public ActCouponBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves six local field ids, 0 to 5, for the observed objects that onFieldChange
        // dispatches on.
        super(bindingComponent, root, 6);
        // The array index is the binding slot, so each cast below must match the view type placed
        // in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap);

        //轮播
        this.scrollPager =  (AutoScrollViewPager) bindings[4];
        // Clears the tag that was used to locate this view during mapping.
        this.scrollPager.setTag(null);
        this.buttonLayout =  (LinearLayout) bindings[14];
        this.contentLayout =  (LinearLayout) bindings[13];

        //轮播点
        this.dotsContainer = (LinearLayout) bindings[5];
        this.dotsContainer.setTag(null);

        this.positiveButton = (Button) bindings[1];
        this.positiveButton.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.historyText = (TextView) bindings[10];
        this.historyText.setTag(null);

        this.outCardText = (TextView) bindings[11];
        this.outCardText.setTag(null);

        this.cardsLayout = (LinearLayout) bindings[6];
        this.cardsLayout.setTag(null);

        this.ticketsLayout = (LinearLayout) bindings[7];
        this.ticketsLayout.setTag(null);

        this.usedCouponText = (TextView) bindings[8];
        this.usedCouponText.setTag(null);

        this.extraLayout = (LinearLayout) bindings[9];
        this.extraLayout.setTag(null);

        this.negativeButton = (Button) bindings[2];
        this.negativeButton.setTag(null);

        this.scrollContainer = (LinearLayout) bindings[15];

        this.commonTitle = (CommonTitleBinding) bindings[12];
        // Registers the included title binding as a child of this one.
        setContainedBinding(this.commonTitle);

        this.bottomBar = (RelativeLayout) bindings[3];
        this.bottomBar.setTag(null);

        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        // listeners
        this.cancelClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Source id 1 is the positive button and 2 the negative; _internalCallbackOnClick switches
        // on these ids.
        this.confirmClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);

        // Must come after every field is assigned, because invalidateAll calls into commonTitle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x100 is enough, because every mask tested in executeBindings
                // includes that bit, so the next pass rebinds every view.
                dirtyFlags = 0x100L;
        }
        // The included title keeps its own flags, so it is invalidated separately.
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included title also counts as pending here.
        if (commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 32 carries the view model and 10 the event handler; any other id returns
        // false so the caller knows it was not accepted.
        if (32 == variableId) {
            setViewModel((CouponViewModel) variable);
        }
        else if (10 == variableId) {
            setEventHandler((EventHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CouponViewModel viewModel) {
        // Only the view model's observable fields are observed, not the object itself; they are
        // re-registered when bit 0x40 reaches executeBindings.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Nullable
    public CouponViewModel getViewModel() {
        return viewModel;
    }

    public void setEventHandler(@Nullable EventHandler eventHandler) {
        // Bit 0x80 makes the next pass rebuild the three text-view listeners and also refill the
        // card and ticket lists, which receive the handler too.
        this.eventHandler = eventHandler;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public EventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings: 0 cardsAds, 1 cards, 3
        // showCard, 4 tickets, 5 dotViews, with 2 mapped to the title. Returning true asks for a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCardsAds((android.databinding.ObservableList<CouponRecommendInfo>) object, fieldId);
            case 1 :
                return onChangeCards((android.databinding.ObservableList<CouponInfo>) object, fieldId);
            case 2 :
                return onChangeCommonTitle((CommonTitleBinding) object, fieldId);
            case 3 :
                return onChangeShowCard((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeTickets((android.databinding.ObservableList<CouponInfo>) object, fieldId);
            case 5 :
                return onChangeDotViews((android.databinding.ObservableList<View>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardsAds(android.databinding.ObservableList<CouponRecommendInfo> CardsAds, int fieldId) {
        // Field id 0 means the observable as a whole changed; any other id is ignored and returns
        // false, so no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCards(android.databinding.ObservableList<CouponInfo> Cards, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommonTitle(CommonTitleBinding CommonTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowCard(android.databinding.ObservableField<Boolean> ShowCard, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTickets(android.databinding.ObservableList<CouponInfo> Tickets, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDotViews(android.databinding.ObservableList<View> dotViews, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives mid-pass sets fresh bits
        // and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.databinding.ObservableList<CouponRecommendInfo> cardsAds = null;
        CouponViewModel viewModel = this.viewModel;
        EventHandler eventHandler = this.eventHandler;
        android.databinding.ObservableList<CouponInfo> tickets = null;
        android.databinding.ObservableList<View> dotViews = null;
        Drawable positiveButtonJavaLangObjectNull = null;
        Drawable negativeButtonJavaLangObjectNull = null;
        android.databinding.ObservableList<CouponInfo> cards = null;
        int cardsLayoutAndroidVisibilityVisibleCardsLayoutAndroidVisibilityGoneExtraLayoutAndroidVisibilityVisibleExtraLayoutAndroidVisibilityGoneInt0 = 0;
        int ticketsLayoutAndroidVisibilityGoneTicketsLayoutAndroidVisibilityVisibleInt1 = 0;
        OutCardClickListener outCardClick = null;
        HistoryClickListener historyClick = null;
        UsedCouponClickListener usedCouponClick = null;

        // 0x1fb is every low bit except the title's 0x4, so a change only in the title skips all
        // view model reads.
        if ((dirtyFlags & 0x1fbL) != 0) {



                // 0x141 means cardsAds changed, the view model was replaced, or a full refresh was
                // requested.
                if (((dirtyFlags & 0x141L) != 0)) {


                        if (viewModel != null) {
                            // read viewModel.cardsAds
                            cardsAds = viewModel.cardsAds;
                        }
                        // Moves local id 0 onto the current list; with no view model, null is
                        // passed, which drops the old observer.
                        updateRegistration(0, cardsAds);
                }
                // 0x1c2 also includes the event handler bit, because setCardItems takes the
                // handler as well as the list.
                if (((dirtyFlags & 0x1c2L) != 0)) {


                        if (viewModel != null) {
                            // read viewModel.cards
                            cards = viewModel.cards;
                        }
                        updateRegistration(1, cards);
                }
                if (((dirtyFlags & 0x148L) != 0)) {

                        android.databinding.ObservableField<Boolean> viewModelShowCard = null;
                        if (viewModel != null) {
                            // read viewModel.showCard
                            viewModelShowCard = viewModel.showCard;
                        }
                        updateRegistration(3, viewModelShowCard);


                        boolean showCardBoolean = false;
                        // A missing field or a null value unboxes to false, so the card views are
                        // hidden and the ticket views shown.
                        showCardBoolean = safeUnbox(viewModelShowCard != null ? viewModelShowCard.get() : null);
                    if((dirtyFlags & 0x148L) != 0) {
                        if(showCardBoolean) {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x10000L;
                        } else {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x8000L;
                        }
                    }


                    // Example: showCard true gives VISIBLE for cards, extra and bottom bar, GONE
                    // for tickets and the used-coupon text, a selected positive button and an
                    // unselected negative one; false inverts all of these.
                    cardsLayoutAndroidVisibilityVisibleCardsLayoutAndroidVisibilityGoneExtraLayoutAndroidVisibilityVisibleExtraLayoutAndroidVisibilityGoneInt0 = ((showCardBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    ticketsLayoutAndroidVisibilityGoneTicketsLayoutAndroidVisibilityVisibleInt1 = ((showCardBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    positiveButtonJavaLangObjectNull = ((showCardBoolean) ? getDrawableFromResource(positiveButton, R.drawable.button_select) : getDrawableFromResource(positiveButton, R.drawable.button_unselect));
                    negativeButtonJavaLangObjectNull = ((showCardBoolean) ? getDrawableFromResource(negativeButton, R.drawable.button_unselect) : getDrawableFromResource(negativeButton, R.drawable.button_select));
                }
                // 0x1d0 also includes the handler bit, because setTicketsItems takes the handler
                // as well.
                if (((dirtyFlags & 0x1d0L) != 0)) {


                        if (viewModel != null) {
                            // read viewModel.tickets
                            tickets = viewModel.tickets;
                        }
                        updateRegistration(4, tickets);
                }
                // 0x160 means dotViews changed, the view model was replaced, or a full refresh was
                // requested.
                if (((dirtyFlags & 0x160L) != 0)) {


                        if (viewModel != null) {
                            // read viewModel.dotViews
                            dotViews = viewModel.dotViews;
                        }
                        updateRegistration(5, dotViews);
                }
        }

        if ((dirtyFlags & 0x1d2L) != 0) {
                // Listeners are rebuilt only when the handler changes or on a full refresh; with a
                // null handler all three stay null, which clears the click listeners further down.
                if ((dirtyFlags & 0x180L) != 0) {


                        if (eventHandler != null) {


                            // read eventHandler::lookBugCardHistory
                            // read eventHandler::lookOutCard
                            // read eventHandler::lookUsedAndOutCoupon
                                if (outCardListener == null) {
                                    // withEventHandler returns null for a null handler, but that
                                    // case never reaches here because of the check above.
                                    outCardListener = new OutCardClickListener();
                                }
                            outCardClick = outCardListener.withEventHandler(eventHandler);
                                if (historyListener == null) {
                                    historyListener = new HistoryClickListener();
                                }
                            historyClick = historyListener.withEventHandler(eventHandler);
                                if (usedCouponListener == null) {
                                    usedCouponListener = new UsedCouponClickListener();
                                }
                            usedCouponClick = usedCouponListener.withEventHandler(eventHandler);
                        }
                }
        }
        // Each block below tests the same mask as the read above it, so a view is touched only
        // when its input was just re-read.
        if ((dirtyFlags & 0x141L) != 0) {

            CouponBinding.setAds(this.scrollPager, cardsAds);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            // setPageChange receives the whole view model, so it reruns only when the view model
            // is replaced or on a full refresh.
            CouponBinding.setPageChange(this.scrollPager, viewModel);
        }
        if ((dirtyFlags & 0x160L) != 0) {

            CouponBinding.setDotViews(this.dotsContainer, dotViews);
        }
        // One showCard value drives both button backgrounds and five visibilities.
        if ((dirtyFlags & 0x148L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.positiveButton, positiveButtonJavaLangObjectNull);
            this.cardsLayout.setVisibility(cardsLayoutAndroidVisibilityVisibleCardsLayoutAndroidVisibilityGoneExtraLayoutAndroidVisibilityVisibleExtraLayoutAndroidVisibilityGoneInt0);
            this.ticketsLayout.setVisibility(ticketsLayoutAndroidVisibilityGoneTicketsLayoutAndroidVisibilityVisibleInt1);
            // The used-coupon text follows the tickets visibility, not the cards one.
            this.usedCouponText.setVisibility(ticketsLayoutAndroidVisibilityGoneTicketsLayoutAndroidVisibilityVisibleInt1);
            this.extraLayout.setVisibility(cardsLayoutAndroidVisibilityVisibleCardsLayoutAndroidVisibilityGoneExtraLayoutAndroidVisibilityVisibleExtraLayoutAndroidVisibilityGoneInt0);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.negativeButton, negativeButtonJavaLangObjectNull);
            this.bottomBar.setVisibility(cardsLayoutAndroidVisibilityVisibleCardsLayoutAndroidVisibilityGoneExtraLayoutAndroidVisibilityVisibleExtraLayoutAndroidVisibilityGoneInt0);
        }
        // The two button listeners are fixed at construction, so they are set only on a full
        // refresh.
        if ((dirtyFlags & 0x100L) != 0) {

            this.positiveButton.setOnClickListener(confirmClickListener);
            this.negativeButton.setOnClickListener(cancelClickListener);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.historyText.setOnClickListener(historyClick);
            this.outCardText.setOnClickListener(outCardClick);
            this.usedCouponText.setOnClickListener(usedCouponClick);
        }
        if ((dirtyFlags & 0x1c2L) != 0) {

            // With no view model the list is null here, and the handler may be null too.
            CouponBinding.setCardItems(this.cardsLayout, cards, eventHandler);
        }
        if ((dirtyFlags & 0x1d0L) != 0) {

            CouponBinding.setTicketsItems(this.ticketsLayout, tickets, eventHandler);
        }
        // Runs the included title's pending bindings after this layout's own bindings.
        executeBindingsOn(commonTitle);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Id 1 passes true and id 2 passes false to handleButtonClick; each does nothing when no
        // view model is set.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CouponViewModel viewModel = this.viewModel;



                // The view model is read once into a local, so a concurrent setViewModel cannot
                // null it between the check and the call.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.handleButtonClick(true);
                }
                break;
            }
            case 2: {
                // viewModel
                CouponViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.handleButtonClick(false);
                }
                break;
            }
        }
    }
    @NonNull
    public static ActCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Hands inflation and binding to DataBindingUtil with the act_coupon layout and casts the
        // result.
        return (ActCouponBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.act_coupon, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the resulting root view directly.
        return bind(inflater.inflate(R.layout.act_coupon, null, false), bindingComponent);
    }
    @NonNull
    public static ActCouponBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActCouponBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the act_coupon layout tag; any other view, including one with no
        // tag, throws before construction.
        if (!"layout/act_coupon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActCouponBinding(bindingComponent, view);
    }
    /**
     * Reusable listener that forwards a click to lookOutCard on the handler it holds.
     */
    public static class OutCardClickListener implements android.view.View.OnClickListener{
        private EventHandler eventHandler;
        public OutCardClickListener withEventHandler(EventHandler eventHandler1) {
            this.eventHandler = eventHandler1;
            // Returning null for a null handler lets executeBindings pass the result straight to
            // setOnClickListener, which clears the listener.
            return (eventHandler1 == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // A listener is installed only when withEventHandler got a non-null handler, so the
            // handler is set whenever this runs.
            this.eventHandler.lookOutCard(view); 
        }
    }
    /**
     * Same pattern as the out-card listener, forwarding to lookBugCardHistory.
     */
    public static class HistoryClickListener implements android.view.View.OnClickListener{
        private EventHandler eventHandler;
        public HistoryClickListener withEventHandler(EventHandler eventHandler1) {
            this.eventHandler = eventHandler1;
            return (eventHandler1 == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.eventHandler.lookBugCardHistory(view); 
        }
    }
    /**
     * Same pattern again, forwarding to lookUsedAndOutCoupon.
     */
    public static class UsedCouponClickListener implements android.view.View.OnClickListener{
        private EventHandler eventHandler;
        public UsedCouponClickListener withEventHandler(EventHandler eventHandler1) {
            this.eventHandler = eventHandler1;
            return (eventHandler1 == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.eventHandler.lookUsedAndOutCoupon(view); 
        }
    }
}
