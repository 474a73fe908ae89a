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
 * dirtyFlags, and d() refreshes only the views whose bits are pending.
 */
public class CommentItemBinding extends android.databinding.ao {

    private static final android.databinding.ao.b_2 sIncludes = null;
    // indexes of the views that have an id but no binding expression
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Indexes 10 to 12 follow the ten bound views 0 to 9, which is why 13 is passed as the
        // view count in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment, 10);
        sViewsWithIds.put(R.id.reply_img, 11);
        sViewsWithIds.put(R.id.goodView, 12);
    }

    /**
     * Starts with every bit set. The constructor's call to e() replaces this with 0x800 before any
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
    private CommentItemModel item;
    public final ImageView replyImage;
    public final TextView countText;

    public final TextView replyCountText;

    public CommentItemBinding(@android.support.annotation.NonNull android.databinding.j bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 10);
        // Each index below must match the slot its view is cast from. If the layout puts another
        // view type at an index, the cast throws ClassCastException.
        final Object[] bindings = a(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[2];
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
        // Runs only after every view field is assigned. e() comes last, so the initial flags are
        // set once the views exist.
        a(root);
        e();
    }

    /**
     * Sets 0x800 (2048), a bit included in every mask in d(), so the next pass recomputes every
     * view. It assigns rather than ORs, dropping pending bits, but 0x800 already covers them all.
     */
    @Override
    public void e() {
        synchronized (this) {
            this.dirtyFlags = 2048;
        }
        i();
    }

    /**
     * Reports pending work while any dirty bit remains. It reads under the same lock the setters
     * write under.
     */
    @Override
    public boolean f() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 32 is accepted, cast to CommentItemModel. Any other id returns false, so
     * the caller can tell the variable does not belong to this layout. A wrong type for id 32
     * throws ClassCastException.
     */
    @Override
    public boolean a(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (32 == variableId) {
            setItem((CommentItemModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written outside the lock and the 0x400 bit inside it. Every mask in d()
     * includes 0x400, so setting a new item, or null, refreshes every view.
     */
    public void setItem(@android.support.annotation.Nullable CommentItemModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x400;
        }
        notifyPropertyChanged(32);
        super.i();
    }
    @android.support.annotation.Nullable
    public CommentItemModel getItem() {
        return item;
    }

    /**
     * Dispatch goes by index alone. The index is the first argument of the a(index, observable)
     * calls in d(), and the bit each handler sets decides which view refreshes. For example, index
     * 2 is registered with item.replyCount and its 0x4 bit drives replyCountText, whatever the
     * handler is named. The ten indexes 0 to 9 match the 10 passed to super.
     */
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemList((android.databinding.af<CommentEntry>) object, fieldId);
            case 1 :
                return onChangeColor((android.databinding.ac) object, fieldId);
            case 2 :
                return onChangeLikeCount((android.databinding.ac) object, fieldId);
            case 3 :
                return onChangeLiked((android.databinding.ac) object, fieldId);
            case 4 :
                return onChangeAuthor((android.databinding.ac) object, fieldId);
            case 5 :
                return onChangeAvatar((android.databinding.ac) object, fieldId);
            case 6 :
                return onChangeContent((android.databinding.ac) object, fieldId);
            case 7 :
                return onChangeTime((android.databinding.ac) object, fieldId);
            case 8 :
                return onChangeReplyVisible((android.databinding.ac) object, fieldId);
            case 9 :
                return onChangeReplyCount((android.databinding.ac) object, fieldId);
        }
        return false;
    }

    /**
     * Every handler marks its bit only for field id 0 and then returns true. Any other field id is
     * ignored and returns false, leaving the views as they are.
     */
    private boolean onChangeItemList(android.databinding.af<CommentEntry> itemList, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeColor(android.databinding.ac<String> color, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeLikeCount(android.databinding.ac<String> likeCount, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeLiked(android.databinding.ac<Boolean> liked, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAuthor(android.databinding.ac<String> author, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAvatar(android.databinding.ac<String> avatar, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x20;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeContent(android.databinding.ac<String> content, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x40;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeTime(android.databinding.ac<String> time, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x80;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeReplyVisible(android.databinding.ac<Boolean> replyVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x100;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeReplyCount(android.databinding.ac<Integer> replyCount, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x200;
                }
                return true;
        }
        return false;
    }

    /**
     * Rebinds the views from the current item. Flags are copied and cleared in one locked step, so
     * a change arriving mid-pass sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void d() {
        long dirtyFlags = 0;
        android.databinding.af<CommentEntry> itemList = null;
        int colorInt = 0;
        String likeCountData = null;
        Drawable likedDrawable = null;
        String author = null;
        String avatar = null;
        String content = null;
        String replyCountData = null;
        String timeData = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so a concurrent setItem cannot mix two items within one pass.
        CommentItemModel item = this.item;
        int itemReplyVisibleViewVISIBLEViewGONE = 0;
        // bits 0x1..0x200 mark a changed observable of the item, 0x400 a new item
        if ((dirtyFlags & 0xfff) != 0) {

                // Each mask is one observable bit plus 0x400 (new item) and 0x800 (full refresh),
                // e.g. 0xc01 = 0x800 | 0x400 | 0x1. With a null item, each observable local stays
                // null when it is registered.
                if ((dirtyFlags & 0xc01) != 0) {

                        if (item != null) {
                            itemList = item.replies;
                        }
                        a(0, itemList);
                }
                if ((dirtyFlags & 0xc02) != 0) {
                        android.databinding.ac<String> color = null;
                        if (item != null) {
                            color = item.likeColor;
                        }
                        a(1, color);

                        colorInt = Color.parseColor(color != null ? color.a() : null);
                }
                if ((dirtyFlags & 0xc04) != 0) {
                        android.databinding.ac<String> itemReplyCount = null;
                        if (item != null) {
                            itemReplyCount = item.replyCount;
                        }
                        a(2, itemReplyCount);

                    replyCountData = String.valueOf(itemReplyCount != null ? itemReplyCount.a() : null);
                }
                if ((dirtyFlags & 0xc08) != 0) {
                        android.databinding.ac<Boolean> itemLiked = null;
                        if (item != null) {
                            itemLiked = item.liked;
                        }
                        a(3, itemLiked);

                        boolean likedData = android.databinding.l.a(itemLiked != null ? itemLiked.a() : null);
                    if((dirtyFlags & 0xc08) != 0) {
                        if(likedData) {
                                dirtyFlags |= 0x2000;
                        }
                        else {
                                dirtyFlags |= 0x1000;
                        }
                    }
                        if(likedData) {
                                likedDrawable = c(this.praiseIcon, R.drawable.has_praise);
                        }
                        else {
                                likedDrawable = c(this.praiseIcon, R.drawable.has_not_praise);
                        }
                }
                if ((dirtyFlags & 0xc10) != 0) {
                        android.databinding.ac<String> authorData = null;
                        if (item != null) {
                            authorData = item.author;
                        }
                        a(4, authorData);

                        if (authorData != null) {
                            author = authorData.a();
                        }
                }
                if ((dirtyFlags & 0xc20) != 0) {
                        android.databinding.ac<String> avatarData = null;
                        if (item != null) {
                            avatarData = item.avatar;
                        }
                        a(5, avatarData);

                        if (avatarData != null) {
                            avatar = avatarData.a();
                        }
                }
                if ((dirtyFlags & 0xc40) != 0) {
                        android.databinding.ac<String> likeCount = null;
                        if (item != null) {
                            likeCount = item.likeCount;
                        }
                        a(6, likeCount);

                    likeCountData = String.valueOf(likeCount != null ? likeCount.a() : null);
                }
                if ((dirtyFlags & 0xc80) != 0) {
                        android.databinding.ac<String> contentData = null;
                        if (item != null) {
                            contentData = item.content;
                        }
                        a(7, contentData);

                        if (contentData != null) {
                            content = contentData.a();
                        }
                }
                // 0xd00 = 0x800 | 0x400 | 0x100, the bit set for index 8.
                if ((dirtyFlags & 0xd00) != 0) {
                        android.databinding.ac<Boolean> itemReplyVisible = null;
                        if (item != null) {
                            itemReplyVisible = item.replyHidden;
                        }
                        a(8, itemReplyVisible);

                        boolean replyVisibleInt = android.databinding.l.a(itemReplyVisible != null ? itemReplyVisible.a() : null);
                    if((dirtyFlags & 0xd00) != 0) {
                        if(replyVisibleInt) {
                                dirtyFlags |= 0x8000;
                        }
                        else {
                                dirtyFlags |= 0x4000;
                        }
                    }
                        // A true replyHidden gives 8 (View.GONE) and false gives 0 (View.VISIBLE),
                        // so the reply layout shows unless replyHidden is true.
                        if(replyVisibleInt) {
                                itemReplyVisibleViewVISIBLEViewGONE = 8;
                        }
                        else {
                                itemReplyVisibleViewVISIBLEViewGONE = 0;
                        }
                }
                // countText is filled from item.count under 0xe00 = 0x800 | 0x400 | 0x200.
                if ((dirtyFlags & 0xe00) != 0) {
                        android.databinding.ac<Integer> itemCount = null;
                        if (item != null) {
                            itemCount = item.count;
                        }
                        a(9, itemCount);

                    timeData = String.valueOf(android.databinding.l.a(itemCount != null ? itemCount.a() : null));
                }
        }
        // Each view is written only under the same mask that computed its value. A view therefore
        // never receives the initial null or 0 of a local whose section was skipped.
        if ((dirtyFlags & 0xc80) != 0) {
            android.databinding.a.as.a(this.contentText, content);
        }
        if ((dirtyFlags & 0xc08) != 0) {
            android.databinding.a.u_2.a(this.praiseIcon, likedDrawable);
        }
        if ((dirtyFlags & 0xc40) != 0) {
            android.databinding.a.as.a(this.likeText, likeCountData);
        }
        if ((dirtyFlags & 0xc02) != 0) {
            this.likeText.setTextColor(colorInt);
        }
        if ((dirtyFlags & 0xc20) != 0) {
            CommentBindingAdapters.setImageUrl(this.avatarView, avatar);
        }
        if ((dirtyFlags & 0xc01) != 0) {
            CommentBindingAdapters.setReplies(this.replyList, itemList);
        }
        if ((dirtyFlags & 0xd00) != 0) {
            this.replyLayout.setVisibility(itemReplyVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe00) != 0) {
            android.databinding.a.as.a(this.countText, timeData);
        }
        if ((dirtyFlags & 0xc04) != 0) {
            android.databinding.a.as.a(this.replyCountText, replyCountData);
        }
        if ((dirtyFlags & 0xc10) != 0) {
            android.databinding.a.as.a(this.authorText, author);
        }
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.k.a());
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.j bindingComponent) {
        return (CommentItemBinding)android.databinding.k.a(inflater, R.layout.comment_item_binding, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.k.a());
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.j bindingComponent) {
        // With a null parent and attachToRoot false, the inflater does not apply layout params
        // declared on the XML root.
        return bind(inflater.inflate(R.layout.comment_item_binding, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.k.a());
    }
    @android.support.annotation.NonNull
    public static CommentItemBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.j bindingComponent) {
        // The root view must carry exactly this tag. Any other tag, including null, throws, and
        // the message shows the tag found.
        if (!"layout/comment_item_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemBinding(bindingComponent, view);
    }
}
