/*
 * Connects the sign screen's views to a SignViewModel through Android data binding. Setting a
 * model, or a change in one of its observable fields, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings() later takes and clears those bits, re-reads only the matching model
 * fields, re-registers listeners on them and writes the results to the views. Gift container
 * clicks come back through _internalCallbackOnClick and read mModel at click time, while the sign
 * button's OnSignClickListener keeps the model it was handed at the last rebind. The included
 * title binding is invalidated, checked for pending work and executed together with this one.
 */
package com.galviro.note.binding;

import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.sign.SignViewModel;

/**
 * Binds act_sign_layout to a SignViewModel: a sign button, three gift slots indexed 0, 1 and 2
 * (each with text, status icon and image), plus month and day-count texts. Each pending change is
 * one bit in mDirtyFlags, and executeBindings() rewrites only the views whose bits are set.
 */
public class ActSignLayoutBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Sized to the 23 binding slots. Slot 0 hosts one include of app_layout_common_title, and that
     * include's binding lands in slot 18, which the constructor stores as titleLayout.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, new String[]{"app_layout_common_title"}, new int[]{18}, new int[]{R.layout.app_layout_common_title});
        // These views are found by id rather than through a binding expression, and they are
        // placed in slots 19 to 22 of the array that mapBindings returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogVoew, 19);
        sViewsWithIds.put(R.id.top_lyt_bg, 20);
        sViewsWithIds.put(R.id.sign_notice, 21);
        sViewsWithIds.put(R.id.canlendar, 22);
    }

    /**
     * One bit per pending change: 0x1 cumulative, 0x2 hasSigned, 0x4 cumulativeUrl, 0x8
     * has_sign_days, 0x10 cumulativeStatus, 0x20 titleLayout, 0x40 monthStr, 0x80
     * remain_sign_days, 0x100 new model, and 0x200 full invalidate. Every read and write of this
     * field happens under synchronized(this). The starting -1 is replaced by 0x200 when the
     * constructor calls invalidateAll().
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout calendar;
    @NonNull
    public final ImageView cumulativeImage0;
    @NonNull
    public final ImageView cumulativeImage2;
    @NonNull
    public final ImageView cumulativeImage1;
    @NonNull
    public final LinearLayout dialogView;
    @NonNull
    public final TextView signDaysText;
    @NonNull
    private final LinearLayout giftLayoutTwo;
    @NonNull
    private final LinearLayout giftLayoutOne;
    @NonNull
    private final TextView giftTextOne;
    @NonNull
    private final ImageView giftStatusOne;
    @NonNull
    private final TextView giftTextTwo;
    @NonNull
    private final ImageView giftStatusTwo;
    @NonNull
    private final TextView monthText;
    @NonNull
    private final TextView giftTextZero;
    @NonNull
    private final ImageView giftStatusZero;
    @NonNull
    public final TextView remainSignDaysText;
    @NonNull
    public final RelativeLayout giftContainerZero;
    @NonNull
    public final TextView signNoticeText;
    @NonNull
    public final RelativeLayout giftContainerTwo;
    @Nullable
    public final CommonTitleBinding titleLayout;
    @NonNull
    public final RelativeLayout topBackground;
    @NonNull
    public final RelativeLayout giftContainerOne;
    @NonNull
    public final ImageView signButton;
    /**
     * These three listeners are created once in the constructor and attached only on a full
     * invalidate. They carry no model of their own, so replacing the model never requires
     * re-attaching them.
     */
    @Nullable
    private final View.OnClickListener mGiftTwoClickListener;
    @Nullable
    private final View.OnClickListener mGiftOneClickListener;
    @Nullable
    private final View.OnClickListener mGiftZeroClickListener;
    /**
     * Read by executeBindings() for view values and by _internalCallbackOnClick when a gift
     * container is clicked.
     */
    @Nullable
    private SignViewModel mModel;
    /**
     * Created lazily on the first rebind that has a non-null model, then reused and re-pointed at
     * each later model through its setModel.
     */
    private com.galviro.note.binding.ActSignLayoutBinding.OnSignClickListener mOnSignClickListener;

    public ActSignLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 matches the local field ids 0–7 dispatched in onFieldChange.
        super(bindingComponent, root, 8);
        // mapBindings walks the inflated tree and fills 23 slots. Each cast below assumes the
        // layout puts that view type at that index; if it does not, the cast throws
        // ClassCastException right here.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.calendar = (LinearLayout) bindings[22];
        this.cumulativeImage0 = (ImageView) bindings[6];
        // Clears the lookup tag a bound view carried once the view has been captured. Views in
        // slots 19 to 22 were found by id, so they are left untouched.
        this.cumulativeImage0.setTag(null);
        this.cumulativeImage2 = (ImageView) bindings[14];
        this.cumulativeImage2.setTag(null);
        this.cumulativeImage1 = (ImageView) bindings[10];
        this.cumulativeImage1.setTag(null);
        this.dialogView = (LinearLayout) bindings[19];
        this.signDaysText = (TextView) bindings[3];
        this.signDaysText.setTag(null);
        this.giftLayoutTwo = (LinearLayout) bindings[0];
        this.giftLayoutTwo.setTag(null);
        this.giftLayoutOne = (LinearLayout) bindings[1];
        this.giftLayoutOne.setTag(null);
        this.giftTextOne = (TextView) bindings[11];
        this.giftTextOne.setTag(null);
        this.giftStatusOne = (ImageView) bindings[12];
        this.giftStatusOne.setTag(null);
        this.giftTextTwo = (TextView) bindings[15];
        this.giftTextTwo.setTag(null);
        this.giftStatusTwo = (ImageView) bindings[16];
        this.giftStatusTwo.setTag(null);
        this.monthText = (TextView) bindings[17];
        this.monthText.setTag(null);
        this.giftTextZero = (TextView) bindings[7];
        this.giftTextZero.setTag(null);
        this.giftStatusZero = (ImageView) bindings[8];
        this.giftStatusZero.setTag(null);
        this.remainSignDaysText = (TextView) bindings[4];
        this.remainSignDaysText.setTag(null);
        this.giftContainerZero = (RelativeLayout) bindings[5];
        this.giftContainerZero.setTag(null);
        this.signNoticeText = (TextView) bindings[21];
        this.giftContainerTwo = (RelativeLayout) bindings[13];
        this.giftContainerTwo.setTag(null);
        this.titleLayout = (CommonTitleBinding) bindings[18];
        setContainedBinding(this.titleLayout);
        this.topBackground = (RelativeLayout) bindings[20];
        this.giftContainerOne = (RelativeLayout) bindings[9];
        this.giftContainerOne.setTag(null);
        this.signButton = (ImageView) bindings[2];
        this.signButton.setTag(null);
        // Stores this binding on the root view so the data binding library can find it again from
        // that view.
        setRootTag(root);
        // listeners
        this.mGiftTwoClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // These source ids must match the switch in _internalCallbackOnClick: 3 opens gift 2, 2 opens gift 1,
        // and 1 opens gift 0.
        this.mGiftOneClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mGiftZeroClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // This has to come after titleLayout is assigned, because invalidateAll() dereferences it.
        invalidateAll();
    }

    /**
     * Sets only the 0x200 bit. Every read block in executeBindings() masks in 0x200, so a single
     * pass reloads every model field and re-attaches all listeners. Because this is an assignment
     * rather than an OR, any pending partial bits are dropped, and the full pass covers them
     * anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 512;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Work pending here or in the included title both count. A caller waiting for the screen to
     * settle therefore sees true until both bindings are clean.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 35 is accepted. Any other id returns false and leaves the binding
     * unchanged, which tells the caller that this layout does not declare that variable. A value
     * of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (35 == variableId) {
            setModel((SignViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted. executeBindings() then sets null texts and image urls, leaves hasSigned false, picks the
     * dianjiqiandao drawable and clears the sign button's click listener.
     */
    public void setModel(@Nullable SignViewModel Model) {
        // The previous model's observables stay registered until executeBindings() calls
        // updateRegistration with the new model's fields.
        this.mModel = Model;
        synchronized(this) {
            // Because every model-derived mask includes 0x100, this bit reruns every model-derived
            // block. It does not re-attach the gift container listeners, since those need 0x200.
            mDirtyFlags |= 0x100;
        }
        // 35 is the same id that setVariable uses for the model.
        notifyPropertyChanged(35);
        // This only schedules a rebind. The views change when executeBindings() runs, not during
        // this call.
        super.requestRebind();
    }

    @Nullable
    public SignViewModel getModel() {
        return mModel;
    }

    /**
     * Maps a registration slot, as given to updateRegistration in executeBindings(), to the
     * handler for that observable; an unknown slot returns false. Each cast assumes the slot still
     * holds the type registered there. A true result means the change was recorded as a dirty bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelCumulative((android.databinding.ObservableMap<Integer, String>) object, fieldId);
            case 1 :
                return onChangeModelHasSigned((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelCumulativeUrl((android.databinding.ObservableMap<Integer, String>) object, fieldId);
            case 3 :
                return onChangeModelHasSignDays((android.databinding.ObservableField<Spanned>) object, fieldId);
            case 4 :
                return onChangeModelCumulativeStatus((android.databinding.ObservableMap<Integer, Boolean>) object, fieldId);
            case 5 :
                return onChangeTitleLayout((CommonTitleBinding) object, fieldId);
            case 6 :
                return onChangeModelMonthStr((android.databinding.ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeModelRemainSignDays((android.databinding.ObservableField<Spanned>) object, fieldId);
        }
        return false;
    }
    /**
     * This handler and the ones below react only to fieldId 0, which stands for a change to the
     * observable as a whole. On that id each sets its own bit and returns true; any other id
     * returns false and leaves the bits as they are.
     */
    private boolean onChangeModelCumulative(android.databinding.ObservableMap<Integer, String> ModelCumulative, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHasSigned(ObservableBoolean ModelHasSigned, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCumulativeUrl(android.databinding.ObservableMap<Integer, String> ModelCumulativeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHasSignDays(android.databinding.ObservableField<Spanned> ModelHasSignDays, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCumulativeStatus(android.databinding.ObservableMap<Integer, Boolean> ModelCumulativeStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10;
                }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x20, which the read mask 0x3df leaves out. A title-only change therefore skips every
     * model read here and only leads to executeBindingsOn(titleLayout).
     */
    private boolean onChangeTitleLayout(CommonTitleBinding TitleLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMonthStr(android.databinding.ObservableField<String> ModelMonthStr, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRemainSignDays(android.databinding.ObservableField<Spanned> ModelRemainSignDays, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80;
                }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock before doing anything else. A change that lands
     * while the views are being written sets a fresh bit and schedules another pass, so it is not
     * lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable ModelHasSignedGetDrawableYiqiandaoModelHasSignedGetDrawableDianjiqiandao = null;
        java.lang.String modelCumulativeUrlValue2 = null;
        com.galviro.note.binding.ActSignLayoutBinding.OnSignClickListener androidDatabindingViewAndroidViewViewOnClickSignViewModelOnSignAndroidViewViewModel = null;
        android.text.Spanned ModelHasSignDaysGet = null;
        int ModelCumulativeStatusGet = 0;
        int ModelCumulativeStatusGetValuePlaceHolderRemain_sign_days_visibleGone = 0;
        java.lang.String ModelMonthStrGet = null;
        int ModelCumulativeStatusGetValuePlaceHolderPlaceHolderGone = 0;
        android.text.Spanned ModelRemainSignDaysGet = null;
        android.databinding.ObservableMap<Integer, String> modelCumulative = null;
        SignViewModel model = mModel;
        ObservableBoolean modelHasSigned = null;
        boolean modelHasSignedGet = false;
        java.lang.String modelCumulativeValue2 = null;
        java.lang.String modelCumulativeValue1 = null;
        android.databinding.ObservableMap<Integer, Boolean> modelCumulativeStatus = null;
        java.lang.Boolean modelCumulativeStatusValue2 = null;
        java.lang.Boolean modelCumulativeStatusValue1 = null;
        java.lang.Boolean modelCumulativeStatusValue0 = null;
        boolean modelCumulativeStatusShown2 = false;
        boolean modelCumulativeStatusShown1 = false;
        boolean modelCumulativeStatusShown0 = false;
        android.databinding.ObservableField<Spanned> modelHasSignDays = null;
        java.lang.String modelCumulativeValue0 = null;
        android.databinding.ObservableMap<Integer, String> modelCumulativeUrl = null;
        android.databinding.ObservableField<String> modelMonthStr = null;
        java.lang.String modelCumulativeUrlValue1 = null;
        android.databinding.ObservableField<Spanned> modelRemainSignDays = null;
        java.lang.String modelCumulativeUrlValue0 = null;

        // 0x3df is the union of every read mask below. It omits 0x20, so a title-only change skips
        // all model reads.
        if ((dirtyFlags & 0x3dfL) != 0) {
            // 0x301 means the cumulative map changed, the model was replaced, or a full invalidate
            // happened. Example: flags of 0x1 after a map put reread all three gift texts, while
            // 0x2 alone skips this block.
            if ((dirtyFlags & 0x301L) != 0) {
                        if (model != null) {
                            // read Model.cumulative
                            modelCumulative = model.cumulative;
                        }
                        // Registering even a null map matters, because it drops the listener left
                        // on the previous model's map. Without it, changes in a replaced model
                        // would still mark this binding dirty.
                        updateRegistration(0, modelCumulative);


                        // A missing key yields null, and the setText calls below then show an
                        // empty text for that gift slot.
                        if (modelCumulative != null) {
                            // read Model.cumulative.get(2)
                            modelCumulativeValue2 = modelCumulative.get(2);
                            // read Model.cumulative.get(1)
                            modelCumulativeValue1 = modelCumulative.get(1);
                            // read Model.cumulative.get(0)
                            modelCumulativeValue0 = modelCumulative.get(0);
                        }
                }
            if ((dirtyFlags & 0x302L) != 0) {
                        if (model != null) {
                            // read Model.hasSigned
                            modelHasSigned = model.hasSigned;
                        }
                        updateRegistration(1, modelHasSigned);


                        // A null hasSigned leaves modelHasSignedGet false, so the unsigned
                        // drawable is chosen.
                        if (modelHasSigned != null) {
                            // read Model.hasSigned.get()
                            modelHasSignedGet = modelHasSigned.get();
                        }
                        if((dirtyFlags & 0x302L) != 0) {
                            if(modelHasSignedGet) {
                                        dirtyFlags |= 0x8000;
                                }
                            else {
                                        dirtyFlags |= 0x4000;
                                }
                        }
                        // read Model.hasSigned.get() ? @drawable/yiqiandao : @drawable/dianjiqiandao
                        ModelHasSignedGetDrawableYiqiandaoModelHasSignedGetDrawableDianjiqiandao = ((modelHasSignedGet) ? (getDrawableFromResource(signButton, R.drawable.yiqiandao)) : (getDrawableFromResource(signButton, R.drawable.dianjiqiandao)));
                }
            if ((dirtyFlags & 0x304L) != 0) {
                        if (model != null) {
                            // read Model.cumulativeUrl
                            modelCumulativeUrl = model.cumulativeUrl;
                        }
                        updateRegistration(2, modelCumulativeUrl);


                        // Keys 0, 1 and 2 end up in cumulativeImage0, cumulativeImage1 and
                        // cumulativeImage2 through the SignViewModel.setUrl calls further down.
                        if (modelCumulativeUrl != null) {
                            // read Model.cumulativeUrl.get(1)
                            modelCumulativeUrlValue1 = modelCumulativeUrl.get(1);
                            // read Model.cumulativeUrl.get(0)
                            modelCumulativeUrlValue0 = modelCumulativeUrl.get(0);
                            // read Model.cumulativeUrl.get(2)
                            modelCumulativeUrlValue2 = modelCumulativeUrl.get(2);
                        }
                }
            if ((dirtyFlags & 0x308L) != 0) {
                        if (model != null) {
                            // read Model.has_sign_days
                            modelHasSignDays = model.has_sign_days;
                        }
                        updateRegistration(3, modelHasSignDays);


                        if (modelHasSignDays != null) {
                            // read Model.has_sign_days.get()
                            ModelHasSignDaysGet = modelHasSignDays.get();
                        }
                }
            if ((dirtyFlags & 0x310L) != 0) {
                        if (model != null) {
                            // read Model.cumulativeStatus
                            modelCumulativeStatus = model.cumulativeStatus;
                        }
                        updateRegistration(4, modelCumulativeStatus);


                        // Absent keys read as null, and the safeUnbox calls that follow turn null
                        // into false, which hides that slot's status icon. Example: a map holding
                        // only {0: true} shows giftStatusZero and hides giftStatusOne and
                        // giftStatusTwo.
                        if (modelCumulativeStatus != null) {
                            // read Model.cumulativeStatus.get(2)
                            modelCumulativeStatusValue2 = modelCumulativeStatus.get(2);
                            // read Model.cumulativeStatus.get(1)
                            modelCumulativeStatusValue1 = modelCumulativeStatus.get(1);
                            // read Model.cumulativeStatus.get(0)
                            modelCumulativeStatusValue0 = modelCumulativeStatus.get(0);
                        }


                        // read safeUnbox(Model.cumulativeStatus.get(2))
                        modelCumulativeStatusShown2 = safeUnbox(modelCumulativeStatusValue2);
                        // read safeUnbox(Model.cumulativeStatus.get(1))
                        modelCumulativeStatusShown1 = safeUnbox(modelCumulativeStatusValue1);
                        // read safeUnbox(Model.cumulativeStatus.get(0))
                        modelCumulativeStatusShown0 = safeUnbox(modelCumulativeStatusValue0);
                        if((dirtyFlags & 0x310L) != 0) {
                            if(modelCumulativeStatusShown2) {
                                        dirtyFlags |= 0x20000;
                                }
                            else {
                                        dirtyFlags |= 0x10000;
                                }
                        }
                        if((dirtyFlags & 0x310L) != 0) {
                            if(modelCumulativeStatusShown1) {
                                        dirtyFlags |= 0x800;
                                }
                            else {
                                        dirtyFlags |= 0x400;
                                }
                        }
                        if((dirtyFlags & 0x310L) != 0) {
                            if(modelCumulativeStatusShown0) {
                                        dirtyFlags |= 0x2000;
                                }
                            else {
                                        dirtyFlags |= 0x1000;
                                }
                        }
                        // read safeUnbox(Model.cumulativeStatus.get(2)) ? View.VISIBLE : View.GONE
                        ModelCumulativeStatusGetValuePlaceHolderRemain_sign_days_visibleGone = ((modelCumulativeStatusShown2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read safeUnbox(Model.cumulativeStatus.get(1)) ? View.VISIBLE : View.GONE
                        ModelCumulativeStatusGet = ((modelCumulativeStatusShown1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read safeUnbox(Model.cumulativeStatus.get(0)) ? View.VISIBLE : View.GONE
                        ModelCumulativeStatusGetValuePlaceHolderPlaceHolderGone = ((modelCumulativeStatusShown0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            // 0x300 covers a model swap or a full invalidate only. The sign listener depends
            // solely on which model is bound, so field changes never revisit it.
            if ((dirtyFlags & 0x300L) != 0) {
                if (model != null) {
                    if (mOnSignClickListener == null) {
                        mOnSignClickListener = new com.galviro.note.binding.ActSignLayoutBinding.OnSignClickListener();
                    }
                    androidDatabindingViewAndroidViewViewOnClickSignViewModelOnSignAndroidViewViewModel = mOnSignClickListener.setModel(model);
                }

            }
            if ((dirtyFlags & 0x340L) != 0) {
                        if (model != null) {
                            // read Model.monthStr
                            modelMonthStr = model.monthStr;
                        }
                        updateRegistration(6, modelMonthStr);


                        if (modelMonthStr != null) {
                            // read Model.monthStr.get()
                            ModelMonthStrGet = modelMonthStr.get();
                        }
                }
            if ((dirtyFlags & 0x380L) != 0) {
                        if (model != null) {
                            // read Model.remain_sign_days
                            modelRemainSignDays = model.remain_sign_days;
                        }
                        updateRegistration(7, modelRemainSignDays);


                        if (modelRemainSignDays != null) {
                            // read Model.remain_sign_days.get()
                            ModelRemainSignDaysGet = modelRemainSignDays.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x304L) != 0) {
            // Writes begin only after all reads are done. Each write is guarded by the same mask
            // as its read block, so a view is touched only when its source was just re-read.
            SignViewModel.setUrl(this.cumulativeImage0, modelCumulativeUrlValue0);
            SignViewModel.setUrl(this.cumulativeImage2, modelCumulativeUrlValue2);
            SignViewModel.setUrl(this.cumulativeImage1, modelCumulativeUrlValue1);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.signDaysText, ModelHasSignDaysGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // Slot 1 text goes to giftTextOne, slot 2 to giftTextTwo, and slot 0 to giftTextZero.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.giftTextOne, modelCumulativeValue1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.giftTextTwo, modelCumulativeValue2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.giftTextZero, modelCumulativeValue0);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // ModelCumulativeStatusGet holds slot 1's visibility,
            // ModelCumulativeStatusGetValuePlaceHolderRemain_sign_days_visibleGone holds slot 2's,
            // and ModelCumulativeStatusGetValuePlaceHolderPlaceHolderGone holds slot 0's.
            this.giftStatusOne.setVisibility(ModelCumulativeStatusGet);
            this.giftStatusTwo.setVisibility(ModelCumulativeStatusGetValuePlaceHolderRemain_sign_days_visibleGone);
            this.giftStatusZero.setVisibility(ModelCumulativeStatusGetValuePlaceHolderPlaceHolderGone);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.monthText, ModelMonthStrGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remainSignDaysText, ModelRemainSignDaysGet);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Only a full invalidate attaches these. They are the same instances every time and
            // find the model when the click happens.
            this.giftContainerZero.setOnClickListener(mGiftZeroClickListener);
            this.giftContainerTwo.setOnClickListener(mGiftTwoClickListener);
            this.giftContainerOne.setOnClickListener(mGiftOneClickListener);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Guarded by 0x300 only. A hasSigned change alone swaps the drawable below without
            // touching the listener.
            this.signButton.setOnClickListener(androidDatabindingViewAndroidViewViewOnClickSignViewModelOnSignAndroidViewViewModel);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.signButton, ModelHasSignedGetDrawableYiqiandaoModelHasSignedGetDrawableDianjiqiandao);
        }
        // The included title binding executes after this binding's own views have been written.
        executeBindingsOn(titleLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Model
        SignViewModel model = mModel;
        // mModel is read when the click happens, not when the listener was attached. A click after
        // setModel but before the next rebind therefore already reaches the new model, and with no
        // model set the click is ignored.
        boolean androidDatabindingViewAndroidViewViewModelNull;
        // Model != null
        androidDatabindingViewAndroidViewViewModelNull = model != null;

        // A source id with no matching case falls through the switch and does nothing.
        switch(sourceId) {
            case 2: {
                // Model != null
                if (androidDatabindingViewAndroidViewViewModelNull) {
                    model.showGift(1);
                }
                break;
            }
            case 3: {
                // Model != null
                if (androidDatabindingViewAndroidViewViewModelNull) {
                    model.showGift(2);
                }
                break;
            }
            case 1: {
                // Model != null
                if (androidDatabindingViewAndroidViewViewModelNull) {
                    model.showGift(0);
                }
                break;
            }
        }
    }
    @NonNull
    public static ActSignLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The overloads below differ only in the component
        // and in whether a parent is given.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }@NonNull
    public static ActSignLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding registered for R.layout.act_sign_layout, and
        // the cast assumes that binding is this class.
        return (ActSignLayoutBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.act_sign_layout, root, attachToRoot, bindingComponent);
    }@NonNull
    public static ActSignLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }@NonNull
    public static ActSignLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds the new root directly.
        return bind(inflater.inflate(R.layout.act_sign_layout, null, false), bindingComponent);
    }@NonNull
    public static ActSignLayoutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }@NonNull
    public static ActSignLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/act_sign_layout_0. A view from any other layout, or
        // one with no tag, throws RuntimeException instead of being bound slot by slot.
        if (!"layout/act_sign_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActSignLayoutBinding(bindingComponent, view);
    }
    /**
     * The sign handler. setModel returns null for a null model, so executeBindings() never installs a listener
     * that has no model to call.
     */
    public static class OnSignClickListener implements android.view.View.OnClickListener{
        private SignViewModel model;
        public OnSignClickListener setModel(SignViewModel model) {
            this.model = model;
            // Returning this only when a model is present lets executeBindings() hand the result
            // straight to the button as its listener.
            return model == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // model is non-null here whenever this listener came from executeBindings(), since executeBindings() only calls
            // setModel with a non-null model.
            this.model.onSign(view); 
        }
    }
}
