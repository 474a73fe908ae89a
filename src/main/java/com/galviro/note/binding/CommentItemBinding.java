/*
 * Connects one CommentItemModel to the comment row of the comment_item_binding layout: text for
 * content, author and the three counts, a liked drawable, a like color, an avatar, a reply list
 * and the reply area's visibility. The change handlers reached through onFieldChange, as well as
 * setItem and invalidateAll, only record bits under the object's lock and ask for a rebind.
 * executeBindings() later takes those bits, re-reads the chosen fields from the current item,
 * moves each listener onto the field it just read, and then writes the views. The static inflate
 * and bind methods produce instances, and bind first checks the root's layout tag.
 */
package com.galviro.note.binding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.comment.CommentBindingAdapters;
import com.galviro.note.fragment.comment.CommentEntry;
import com.galviro.note.fragment.comment.CommentItemModel;
import com.galviro.note.view.CircleImgView;
import com.galviro.note.view.MyListView;

/**
 * Binds a CommentItemModel to the comment row views. Each observable of the item has one bit in
 * dirtyFlags, and executeBindings() refreshes only the views whose bits are pending.
 */
public class CommentItemBinding extends android.databinding.ViewDataBinding {

    /**
     * No layouts are included here, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // indexes of the views that have an id but no binding expression
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 12 come after the ten bound views at 0 to 9, which is why the constructor
        // asks mapBindings for 13 slots.
        sViewsWithIds.put(R.id.comment, 10);
        sViewsWithIds.put(R.id.reply_img, 11);
        sViewsWithIds.put(R.id.goodView, 12);
    }

    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces this with 0x800 before any
     * pass reads it.
     */
    private long dirtyFlags = -1L;
    public final TextView contentText;
    public final LinearLayout commentLayout;
    public final LinearLayout goodLayout;
    public final ImageView praiseIcon;
    public final TextView likeText;
    public final CircleImgView avatarView;
    public final MyListView replyList;
    private final LinearLayout rootLayout;
    public final LinearLayout replyLayout;
    public final TextView authorText;
    /**
     * The shown model. executeBindings() copies it into a local once per pass, so a setItem during
     * the pass does not mix two items in one refresh.
     */
    private CommentItemModel item;
    public final ImageView replyImage;
    public final TextView countText;

    public final TextView replyCountText;

    public CommentItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 10);
        // The 13 slots hold the root at 0, nine bound children at 1 to 9, and the id-only views
        // from sViewsWithIds at 10 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[2];
        // Clears the binding tag that mapBindings used to locate this view; the id-only views at
        // slots 10, 11 and 12 are left as they are.
        this.contentText.setTag(null);
        this.commentLayout = (LinearLayout) bindings[10];
        this.goodLayout = (LinearLayout) bindings[12];
        this.praiseIcon = (ImageView) bindings[5];
        this.praiseIcon.setTag(null);
        this.likeText = (TextView) bindings[6];
        this.likeText.setTag(null);
        this.avatarView = (CircleImgView) bindings[1];
        this.avatarView.setTag(null);
        this.replyList = (MyListView) bindings[9];
        this.replyList.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.replyLayout = (LinearLayout) bindings[8];
        this.replyLayout.setTag(null);
        this.replyImage = (ImageView) bindings[11];
        this.countText = (TextView) bindings[4];
        this.countText.setTag(null);
        this.replyCountText = (TextView) bindings[3];
        this.replyCountText.setTag(null);
        this.authorText = (TextView) bindings[7];
        this.authorText.setTag(null);
        // Runs only after every view field is assigned. invalidateAll() comes last, so the initial flags are
        // set once the views exist.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x800 (2048), a bit included in every mask in executeBindings(), so the next pass recomputes every
     * view. It assigns rather than ORs, dropping pending bits, but 0x800 already covers them all.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2048;
        }
        // Asks the base class for a pass, and that pass reads the flags set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the change handlers and executeBindings() use, so a bit
        // set on another thread is seen here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // 32 is the id of the item variable; any other id returns false, telling the caller this
        // layout has no such variable.
        if (32 == variableId) {
            setItem((CommentItemModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written outside the lock and the 0x400 bit inside it. Every mask in executeBindings()
     * includes 0x400, so setting a new item, or null, refreshes every view.
     */
    public void setItem(@android.support.annotation.Nullable CommentItemModel item) {
        this.item = item;
        synchronized (this) {
            // OR keeps bits already pending from field changes.
            dirtyFlags |= 0x400;
        }
        // Tells this binding's own listeners that variable 32 changed, before the rebind is
        // requested.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public CommentItemModel getItem() {
        return item;
    }

    /**
     * Dispatch goes by index alone. The index is the first argument of the updateRegistration(index, observable)
     * calls in executeBindings(), and the bit each handler sets decides which view refreshes. For example, index
     * 2 is registered with item.replyCount and its 0x4 bit drives replyCountText, whatever the
     * handler is named. The ten indexes 0 to 9 match the 10 passed to super.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReplies((android.databinding.ObservableList<CommentEntry>) object, fieldId);
            case 1 :
                return onChangeColor((android.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeReplyCount((android.databinding.ObservableField) object, fieldId);
            case 3 :
                return onChangeLiked((android.databinding.ObservableField) object, fieldId);
            case 4 :
                return onChangeAuthor((android.databinding.ObservableField) object, fieldId);
            case 5 :
                return onChangeAvatar((android.databinding.ObservableField) object, fieldId);
            case 6 :
                return onChangeLikeCount((android.databinding.ObservableField) object, fieldId);
            case 7 :
                return onChangeContent((android.databinding.ObservableField) object, fieldId);
            case 8 :
                return onChangeReplyHidden((android.databinding.ObservableField) object, fieldId);
            case 9 :
                return onChangeCount((android.databinding.ObservableField) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the bit; any other id returns false and leaves the flags unchanged. 0x1
     * matches only the 0xc01 masks, so the reply list alone is re-sent.
     */
    private boolean onChangeReplies(android.databinding.ObservableList<CommentEntry> replies, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x2 matches only the 0xc02 masks, so a color change recomputes colorInt and recolors
     * likeText and nothing else.
     */
    private boolean onChangeColor(android.databinding.ObservableField<String> color, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeReplyCount(android.databinding.ObservableField<String> replyCount, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x8 matches only the 0xc08 masks, so toggling liked swaps the praiseIcon drawable alone.
     */
    private boolean onChangeLiked(android.databinding.ObservableField<Boolean> liked, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x10 matches only 0xc10, so only authorText is rewritten.
     */
    private boolean onChangeAuthor(android.databinding.ObservableField<String> author, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x20 matches only 0xc20, so only the avatar view is updated.
     */
    private boolean onChangeAvatar(android.databinding.ObservableField<String> avatar, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x20;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x40 matches only 0xc40, so only the likeText string is rewritten, not its color.
     */
    private boolean onChangeLikeCount(android.databinding.ObservableField<String> likeCount, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x40;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x80 matches only 0xc80, so only contentText is rewritten.
     */
    private boolean onChangeContent(android.databinding.ObservableField<String> content, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x80;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x100 matches only 0xd00, so this bit drives just the reply layout's visibility.
     */
    private boolean onChangeReplyHidden(android.databinding.ObservableField<Boolean> replyHidden, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x100;
                }
                return true;
        }
        return false;
    }
    /**
     * 0x200 matches only 0xe00, so a new count rewrites countText alone.
     */
    private boolean onChangeCount(android.databinding.ObservableField<Integer> count, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x200;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.databinding.ObservableList<CommentEntry> itemReplies = null;
        int colorInt = 0;
        String likeCountData = null;
        Drawable likedDrawable = null;
        String author = null;
        String avatar = null;
        String content = null;
        String replyCountData = null;
        String countData = null;
        synchronized (this) {
            // The field is cleared under the lock, so a change arriving during this pass sets
            // fresh bits that the next pass handles.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommentItemModel item = this.item;
        // 0 equals View.VISIBLE, and the value reaches the view only when 0xd00 matches, so this
        // default is never applied on its own.
        int replyLayoutVisibility = 0;
        // bits 0x1..0x200 mark a changed observable of the item, 0x400 a new item
        if ((dirtyFlags & 0xfff) != 0) {

                // Example: right after setItem the flags hold 0x400, and 0x400 & 0xc01 is nonzero,
                // so the reply list is re-read though no list change was reported.
                if ((dirtyFlags & 0xc01) != 0) {

                        if (item != null) {
                            itemReplies = item.replies;
                        }
                        // Moves slot 0's listener to the current list, dropping the one on a
                        // replaced item's list; a null list just unregisters.
                        updateRegistration(0, itemReplies);
                }
                if ((dirtyFlags & 0xc02) != 0) {
                        android.databinding.ObservableField<String> color = null;
                        if (item != null) {
                            color = item.likeColor;
                        }
                        updateRegistration(1, color);

                        // parseColor turns a string such as "#ff0000" into the int 0xffff0000 that
                        // setTextColor takes.
                        colorInt = Color.parseColor(color != null ? color.get() : null);
                }
                if ((dirtyFlags & 0xc04) != 0) {
                        android.databinding.ObservableField<String> itemReplyCount = null;
                        if (item != null) {
                            itemReplyCount = item.replyCount;
                        }
                        updateRegistration(2, itemReplyCount);

                    replyCountData = String.valueOf(itemReplyCount != null ? itemReplyCount.get() : null);
                }
                if ((dirtyFlags & 0xc08) != 0) {
                        android.databinding.ObservableField<Boolean> itemLiked = null;
                        if (item != null) {
                            itemLiked = item.liked;
                        }
                        updateRegistration(3, itemLiked);

                        // safeUnbox maps a null Boolean, from a missing item or an unset field, to
                        // false, so the not-praised drawable is chosen.
                        boolean likedData = safeUnbox(itemLiked != null ? itemLiked.get() : null);
                    if((dirtyFlags & 0xc08) != 0) {
                        if(likedData) {
                                dirtyFlags |= 0x2000;
                        }
                        else {
                                dirtyFlags |= 0x1000;
                        }
                    }
                        if(likedData) {
                                // The drawable is loaded through praiseIcon, the same view it is
                                // set on below.
                                likedDrawable = getDrawableFromResource(this.praiseIcon, R.drawable.has_praise);
                        }
                        else {
                                likedDrawable = getDrawableFromResource(this.praiseIcon, R.drawable.has_not_praise);
                        }
                }
                if ((dirtyFlags & 0xc10) != 0) {
                        android.databinding.ObservableField<String> authorData = null;
                        if (item != null) {
                            authorData = item.author;
                        }
                        updateRegistration(4, authorData);

                        // author stays null when the item or its field is null, and that null is
                        // still passed to authorText below.
                        if (authorData != null) {
                            author = authorData.get();
                        }
                }
                if ((dirtyFlags & 0xc20) != 0) {
                        android.databinding.ObservableField<String> avatarData = null;
                        if (item != null) {
                            avatarData = item.avatar;
                        }
                        updateRegistration(5, avatarData);

                        if (avatarData != null) {
                            avatar = avatarData.get();
                        }
                }
                if ((dirtyFlags & 0xc40) != 0) {
                        android.databinding.ObservableField<String> likeCount = null;
                        if (item != null) {
                            likeCount = item.likeCount;
                        }
                        updateRegistration(6, likeCount);

                    likeCountData = String.valueOf(likeCount != null ? likeCount.get() : null);
                }
                if ((dirtyFlags & 0xc80) != 0) {
                        android.databinding.ObservableField<String> contentData = null;
                        if (item != null) {
                            contentData = item.content;
                        }
                        updateRegistration(7, contentData);

                        if (contentData != null) {
                            content = contentData.get();
                        }
                }
                // 0xd00 is 0x800 | 0x400 | 0x100, so the visibility is recomputed on a full
                // invalidate, a new item, or a replyHidden change.
                if ((dirtyFlags & 0xd00) != 0) {
                        android.databinding.ObservableField<Boolean> itemReplyHidden = null;
                        if (item != null) {
                            itemReplyHidden = item.replyHidden;
                        }
                        updateRegistration(8, itemReplyHidden);

                        // As with liked, a null item or field unboxes to false, so the reply
                        // layout stays visible.
                        boolean replyHidden = safeUnbox(itemReplyHidden != null ? itemReplyHidden.get() : null);
                    if((dirtyFlags & 0xd00) != 0) {
                        if(replyHidden) {
                                dirtyFlags |= 0x8000;
                        }
                        else {
                                dirtyFlags |= 0x4000;
                        }
                    }
                        // A true replyHidden gives View.GONE and false gives View.VISIBLE,
                        // so the reply layout shows unless replyHidden is true.
                        if(replyHidden) {
                                replyLayoutVisibility = View.GONE;
                        }
                        else {
                                replyLayoutVisibility = View.VISIBLE;
                        }
                }
                // 0xe00 is 0x800 | 0x400 | 0x200: full invalidate, new item, or count change.
                if ((dirtyFlags & 0xe00) != 0) {
                        android.databinding.ObservableField<Integer> itemCount = null;
                        if (item != null) {
                            itemCount = item.count;
                        }
                        updateRegistration(9, itemCount);

                    // safeUnbox maps a null Integer to 0, so a missing count shows "0"; a count of
                    // 12 shows "12".
                    countData = String.valueOf(safeUnbox(itemCount != null ? itemCount.get() : null));
                }
        }
        // Views are written only after every value is computed, each under the same mask as its
        // read above, so no view receives a default left over from a skipped read.
        if ((dirtyFlags & 0xc80) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, content);
        }
        if ((dirtyFlags & 0xc08) != 0) {
            // The 0xc08 block always picks one of the two drawables when this mask matches, so
            // praiseIcon gets either the praised or the not-praised image.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.praiseIcon, likedDrawable);
        }
        if ((dirtyFlags & 0xc40) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.likeText, likeCountData);
        }
        if ((dirtyFlags & 0xc02) != 0) {
            this.likeText.setTextColor(colorInt);
        }
        if ((dirtyFlags & 0xc20) != 0) {
            CommentBindingAdapters.setImageUrl(this.avatarView, avatar);
        }
        if ((dirtyFlags & 0xc01) != 0) {
            // Gets the current list, or null when there is no item; the slot 0 registration above
            // brings later list changes back through bit 0x1.
            CommentBindingAdapters.setReplies(this.replyList, itemReplies);
        }
        if ((dirtyFlags & 0xd00) != 0) {
            // Writes View.GONE or View.VISIBLE as chosen above; a null item gives VISIBLE.
            this.replyLayout.setVisibility(replyLayoutVisibility);
        }
        if ((dirtyFlags & 0xe00) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countData);
        }
        if ((dirtyFlags & 0xc04) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.replyCountText, replyCountData);
        }
        if ((dirtyFlags & 0xc10) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, author);
        }
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding class mapped to it, hence the
        // cast.
        return (CommentItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.comment_item_binding, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        // Goes through bind() on a freshly inflated view, so the tag check there also applies.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the new root.
        return bind(inflater.inflate(R.layout.comment_item_binding, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view inflated from any other layout throws here
        // before the constructor casts its children.
        if (!"layout/comment_item_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the children and calls invalidateAll(), so the first pass refreshes
        // every view.
        return new CommentItemBinding(bindingComponent, view);
    }
}
