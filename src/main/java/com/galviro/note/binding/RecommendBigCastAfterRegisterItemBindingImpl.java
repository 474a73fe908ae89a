/*
 * Binds one recommended-item row to a RecommendBigCastItemViewModel. It tracks the model's intro,
 * attentionStr, url, title and choice ObservableFields in five listener slots, each with its own
 * dirty bit. A bit for the model and a bit for a full refresh complete the set. Changes only set
 * bits in mDirtyFlags under the object lock and request a rebind. executeBindings then takes and
 * clears the bits and reloads the affected fields. It writes the three text views, the avatar
 * (through BigCastBindingAdapters.setUrl), the status icon drawable and the container's click
 * listener.
 */
package com.galviro.note.binding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.recommendbigcast.RecommendBigCastItemViewModel;
import com.galviro.note.fragment.bigcastlist.BigCastBindingAdapters;
import com.galviro.note.view.CircleImgView;

public class RecommendBigCastAfterRegisterItemBindingImpl extends RecommendBigCastAfterRegisterItemBinding  {

    /**
     * Both are null because the layout has no includes and no views reached only by id.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final ImageView statusIcon;
    // variables
    private ViewModelClickListener viewModelClickListener;

    /**
     * mapBindings finds six tagged views under root and hands them to the private constructor as
     * an array.
     */
    public RecommendBigCastAfterRegisterItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Array order: [0] container, [1] avatar, [2] status icon, [3] title, [4] attention text, [5]
     * intro.
     */
    private RecommendBigCastAfterRegisterItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots, 0 to 4, dispatched by onFieldChange.
        super(bindingComponent, root, 5
            , (TextView) bindings[4]
            , (CircleImgView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.attentionText.setTag(null);
        this.avatar.setTag(null);
        this.introText.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.statusIcon = (ImageView) bindings[2];
        this.statusIcon.setTag(null);
        this.titleText.setTag(null);
        // Records this binding on the root view so binding lookups on that view return it.
        setRootTag(root);
        // A full invalidate at the end of construction makes the first pass fill every view.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to bit 6 only, not ORed. Each mask tested in executeBindings
                // contains 0x40, so everything is re-read and rewritten on the next pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is still waiting for executeBindings.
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
        // Variable id 32 is the only one handled. Other ids return false so the caller knows the
        // variable was not set.
        if (32 == variableId) {
            setViewModel((RecommendBigCastItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RecommendBigCastItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of variable 32, then schedules a rebind. Bit 0x20 lies in every mask,
        // so the pass re-reads all fields of the new model and repoints the click listener.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * Slot numbers match the first argument of updateRegistration in executeBindings (0 is intro,
     * 1 is attentionStr, 2 is url, 3 is title, 4 is choice). A true result asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIntroChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onAttentionStrChanged((android.databinding.ObservableField<Spanned>) object, fieldId);
            case 2 :
                return onUrlChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onTitleChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChoiceChanged((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Any fieldId other than 0 is ignored and returns false. Bit 0x1 later refreshes only the
     * intro text.
     */
    private boolean onIntroChanged(android.databinding.ObservableField<String> Intro, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    /**
     * Bit 0x2 later refreshes only the attention text.
     */
    private boolean onAttentionStrChanged(android.databinding.ObservableField<Spanned> AttentionStr, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Bit 0x4 later reloads only the avatar.
     */
    private boolean onUrlChanged(android.databinding.ObservableField<String> Url, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Bit 0x8 later refreshes only the title.
     */
    private boolean onTitleChanged(android.databinding.ObservableField<String> Title, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    /**
     * Bit 0x10 later swaps only the status icon.
     */
    private boolean onChoiceChanged(android.databinding.ObservableField<Boolean> Choice, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step. A field change during the view
            // updates therefore sets new bits for another pass rather than being cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String introGet = null;
        Drawable statusIconStatusIconCastGetAndroidDrawableRecommendBigcastOk = null;
        android.databinding.ObservableField<java.lang.String> intro = null;
        android.databinding.ObservableField<android.text.Spanned> attentionStr = null;
        android.databinding.ObservableField<java.lang.Boolean> choice = null;
        android.text.Spanned attentionStrGet = null;
        java.lang.String urlGet = null;
        Drawable statusIconStatusIconCastGetAndroidDrawableRecommendBigcastNotok = null;
        // A local copy keeps the pass on one model instance even if setViewModel is called during
        // it.
        RecommendBigCastItemViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> url = null;
        java.lang.String titleGet = null;
        java.lang.Boolean choiceGet = null;
        boolean choiceCastGet = false;
        ViewModelClickListener viewModelClickListener = null;
        android.databinding.ObservableField<java.lang.String> title = null;

        // 0x7f spans bits 0 to 6, and each later mask falls inside it. With none of these bits
        // set, the pass reads nothing and changes no view.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Worked case: a title change gives flags 0x8, and 0x8 & 0x61 = 0, so this intro block
            // is skipped. A new model (0x20) or a full refresh (0x40) passes every block.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Intro
                        intro = viewModel.intro;
                    }
                    // Re-points slot 0 at the current intro field, or stops listening when it is
                    // null. A field object the model has replaced no longer triggers this binding.
                    updateRegistration(0, intro);


                    // A null model or field leaves introGet null, and the intro text is then set
                    // to null.
                    if (intro != null) {
                        // read viewModel.Intro.get()
                        introGet = intro.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.AttentionStr
                        attentionStr = viewModel.attentionStr;
                    }
                    updateRegistration(1, attentionStr);


                    if (attentionStr != null) {
                        // read viewModel.AttentionStr.get()
                        attentionStrGet = attentionStr.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Url
                        url = viewModel.url;
                    }
                    updateRegistration(2, url);


                    if (url != null) {
                        // read viewModel.Url.get()
                        urlGet = url.get();
                    }
            }
            if ((dirtyFlags & 0x60L) != 0) {



                    // A single listener instance is made on first use and repointed at each new
                    // model. A null model leaves the local null.
                    if (viewModel != null) {
                        // read (viewModel::onClick)
                        viewModelClickListener = (((this.viewModelClickListener == null) ? (this.viewModelClickListener = new ViewModelClickListener()) : this.viewModelClickListener).setViewModel(viewModel));
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Title
                        title = viewModel.title;
                    }
                    updateRegistration(3, title);


                    if (title != null) {
                        // read viewModel.Title.get()
                        titleGet = title.get();
                    }
            }
            // Runs for the choice bit, the model bit or the full refresh bit.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Choice
                        choice = viewModel.choice;
                    }
                    updateRegistration(4, choice);


                    if (choice != null) {
                        // read viewModel.Choice.get()
                        choiceGet = choice.get();
                    }
                    // read safe unbox of viewModel.Choice.get()
                    choiceCastGet = safeUnbox(choiceGet);
                // The chosen branch bit is set only on the local copy of the flags.
                if((dirtyFlags & 0x70L) != 0) {
                    if(choiceCastGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read viewModel.Choice ? @drawable/recommend_bigcast_ok : @drawable/recommend_bigcast_notok
                    statusIconStatusIconCastGetAndroidDrawableRecommendBigcastOk = choiceCastGet ? getDrawableFromResource(statusIcon, R.drawable.recommend_bigcast_ok) : null;
                    // read viewModel.Choice ? @drawable/recommend_bigcast_ok : @drawable/recommend_bigcast_notok
                    statusIconStatusIconCastGetAndroidDrawableRecommendBigcastNotok = choiceCastGet ? null : getDrawableFromResource(statusIcon, R.drawable.recommend_bigcast_notok);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {

            // A missing model or field yields null and clears the attention text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.attentionText, attentionStrGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The url string, or null when the model or url field is missing, goes to
            // BigCastBindingAdapters.setUrl for the avatar.
            BigCastBindingAdapters.setUrl(this.avatar, urlGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.introText, introGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // A null local here removes any listener set by an earlier pass.
            this.container.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Just one drawable local holds a loaded drawable, and the same choiceCastGet picks
            // it. safeUnbox maps a null Boolean to false, so a missing choice shows
            // recommend_bigcast_notok.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, choiceCastGet ? statusIconStatusIconCastGetAndroidDrawableRecommendBigcastOk : statusIconStatusIconCastGetAndroidDrawableRecommendBigcastNotok);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements View.OnClickListener{
        /**
         * Holds the model from the most recent binding pass.
         */
        private RecommendBigCastItemViewModel viewModel;

        public ViewModelClickListener setViewModel(RecommendBigCastItemViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields null, so the container gets no listener instead of one with no
            // model.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Calls onClick on the model stored last. The listener is installed only after a
            // non-null model has been stored.
            this.viewModel.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.Intro
        flag 1 (0x2L): viewModel.AttentionStr
        flag 2 (0x4L): viewModel.Url
        flag 3 (0x8L): viewModel.Title
        flag 4 (0x10L): viewModel.Choice
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.Choice ? @drawable/recommend_bigcast_ok : @drawable/recommend_bigcast_notok
        flag 8 (0x100L): viewModel.Choice ? @drawable/recommend_bigcast_ok : @drawable/recommend_bigcast_notok
    flag mapping end*/
}
