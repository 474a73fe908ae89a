/*
 * Connects a CommentListModel to the title TextView and the pull-to-refresh comment list of the
 * comment_layout layout. The model's comments list and title field are registered under indexes 0
 * and 1, and a change on either sets its own bit, 0x1 or 0x2, through onFieldChange; setListModel
 * sets 0x8 and invalidateAll sets 0x10. executeBindings() clears the pending bits under the lock,
 * re-reads and re-registers only what the bits select, then updates the matching view.
 */
package com.galviro.note.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.fragment.comment.Comment;
import com.galviro.note.fragment.comment.CommentBindingAdapters;
import com.galviro.note.fragment.comment.CommentEntry;
import com.galviro.note.fragment.comment.CommentListModel;

public class CommentLayoutBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // null, as no view here is taken by id alone; the 3 slots in the constructor are the root
        // at 0, titleText at 1 and commentListView at 2.
        sViewsWithIds = null;
    }

    /**
     * Starts as all ones; the constructor's invalidateAll() replaces it with 0x10 before any pass
     * reads it.
     */
    private long dirtyFlags = -1L;
    public final TextView titleText;
    private final LinearLayout rootLayout;
    public final PullToRefreshListView2 commentListView;
    private Comment commentItem;
    /**
     * Source of both views; executeBindings() copies it into a local at the start of each pass.
     */
    private CommentListModel listModel;

    public CommentLayoutBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        // Clears the binding tag that mapBindings used to find this view, as is done for the other
        // two views.
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentListView = (PullToRefreshListView2) bindings[2];
        this.commentListView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, part of every mask in executeBindings(), so both views are recomputed on the next
            // pass. Pending bits are overwritten, which loses nothing since 0x10 covers them.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 31 selects the Comment variable and 32 the list model; any other id returns false.
        if (31 == variableId) {
            setComment((Comment) variable);
        }
        else if (32 == variableId) {
            setListModel((CommentListModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores only. No dirty bit is set and executeBindings() never reads this field, so setting it changes no
     * view.
     */
    public void setComment(@android.support.annotation.Nullable Comment comment) {
        this.commentItem = comment;
    }
    @android.support.annotation.Nullable
    public Comment getComment() {
        return commentItem;
    }

    /**
     * 0x8 is in both inner masks of executeBindings(), so a new model, or null, refreshes the title and the
     * list.
     */
    public void setListModel(@android.support.annotation.Nullable CommentListModel listModel) {
        this.listModel = listModel;
        synchronized (this) {
            // OR keeps bits already pending from field changes.
            dirtyFlags |= 0x8;
        }
        // 32 is the id that setVariable maps to the list model.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public CommentListModel getListModel() {
        return listModel;
    }

    /**
     * Index 0 is registered in executeBindings() with listModel.comments and index 1 with listModel.title. The
     * two indexes match the 2 passed to super.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommentList((android.databinding.ObservableList<CommentEntry>) object, fieldId);
            case 1 :
                return onChangeTitle((android.databinding.ObservableField) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the bit. 0x1 is in 0x19 but not 0x1a, so a list change re-sends the
     * comments without touching the title.
     */
    private boolean onChangeCommentList(android.databinding.ObservableList<CommentEntry> commentList, int fieldId) {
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
     * 0x2 is in 0x1a but not 0x19, so a title change rewrites titleText alone.
     */
    private boolean onChangeTitle(android.databinding.ObservableField<String> title, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.databinding.ObservableList<CommentEntry> listModelCommentList = null;
        String titleData = null;
        android.databinding.ObservableField<String> listModelTitle = null;
        synchronized (this) {
            // Cleared under the lock, so a change arriving during this pass sets bits for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommentListModel listModel = this.listModel;
        // 0x1b is 0x19 | 0x1a. Example: after invalidateAll the flags are 0x10, and both 0x10 &
        // 0x19 and 0x10 & 0x1a equal 0x10, so both reads run.
        if ((dirtyFlags & 0x1b) != 0) {

                if ((dirtyFlags & 0x19) != 0) {

                        if (listModel != null) {
                            listModelCommentList = listModel.comments;
                        }
                        // Moves slot 0's listener onto the current list, dropping the one on a
                        // replaced model's list; a null list just unregisters.
                        updateRegistration(0, listModelCommentList);
                }
                if ((dirtyFlags & 0x1a) != 0) {

                        if (listModel != null) {
                            listModelTitle = listModel.title;
                        }
                        updateRegistration(1, listModelTitle);

                        // titleData stays null when the model or its title field is null, and that
                        // null is still written below.
                        if (listModelTitle != null) {
                            titleData = listModelTitle.get();
                        }
                }
        }
        // Each write uses the same mask as its read above, so a view is only updated with a value
        // read in this pass.
        if ((dirtyFlags & 0x1a) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleData);
        }
        if ((dirtyFlags & 0x19) != 0) {
            // Passes the list, or null when there is no model, to the adapter for the
            // pull-to-refresh view.
            CommentBindingAdapters.setComments(this.commentListView, listModelCommentList);
        }
    }
    @android.support.annotation.NonNull
    public static CommentLayoutBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static CommentLayoutBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding class mapped to it, hence the
        // cast.
        return (CommentLayoutBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.comment_layout, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static CommentLayoutBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static CommentLayoutBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind() and its tag check.
        return bind(inflater.inflate(R.layout.comment_layout, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static CommentLayoutBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static CommentLayoutBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout throws here before
        // its children are cast.
        if (!"layout/comment_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentLayoutBinding(bindingComponent, view);
    }
}
