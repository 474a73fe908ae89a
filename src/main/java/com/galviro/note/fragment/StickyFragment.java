package com.galviro.note.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galviro.note.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/*
 * Base fragment that keeps a view stuck on top of a ListView once a given list position scrolls out.
 *
 * <p>
 *     Arguments:
 *     1. {@link #KEY_HEIGHT}
 *     2. {@link #KEY_STICKYABLE}
 *     3. {@link #KEY_STICKY_POSITION}
 *     4. {@link #KEY_HEADER_HEIGHT}
 *
 *     use {@link #newInstance(StickyFragment, Bundle)} to pass the arguments to the instance.
 * </p>
 */
@SuppressWarnings("unused,unchecked")
public abstract class StickyFragment extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * Host (activity or parent fragment) that owns the list.
     */
    public interface ListHost {
        void setOnScrollListener(AbsListView.OnScrollListener listener);
        void onRefreshComplete();
        View getEmptyView();
        void setLoadMoreAble(boolean b);
        void setSourceDataSetChanged(List<Object> entities);
    }

    /**
     * Optional host for a tips view; updateStickyOffset subtracts its height from the sticky
     * padding.
     */
    public interface TipsHost {
        View getTipsView();
        void setTipsText(CharSequence tips,View root);
    }

    public static final String KEY_STICKY_POSITION = "StickyPosition";
    public static final String KEY_STICKYABLE = "Stickyable";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_HEADER_HEIGHT = "headerheight";

    private static final boolean DEBUG = false;
    private static final String TAG = "StickyFragment";

    private static final String FOOTER_TAG = "footer_context_tag";

    public boolean isStickyable() {
        return stickyable;
    }

    public boolean isStuck() {
        return stuck;
    }

    @SuppressWarnings("unused,unchecked")
    public int getStickyHeight() {
        return stickyHeight;
    }

    @SuppressWarnings("unused,unchecked")
    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getStickyPosition() {
        return stickyPosition;
    }

    private ListView listView;
    private View stickyView ;
    private int stickyHeight = 0;
    private int headerHeight = 0;
    private boolean stickyable = true;
    private volatile boolean stuck = false;
    private int stickyTop;
    private int stickyPosition = -1;
    /**
     * Starts at -3, a value updateStickyOffset never passes because it clamps to at least 1, so
     * the first height applied is not skipped as unchanged.
     */
    private int stickyPadding = -3;
    /**
     * The row at stickyPosition as found on the latest scroll, or null when it is off screen.
     */
    private View firstChildView;

    /**
     * Sets the arguments on the given instance and returns it.
     */
    public static StickyFragment newInstance(StickyFragment instance,Bundle arguments){
        instance.setArguments(arguments);
        return instance;
    }

    final public void setListView(ListView listView) {
        // Only the first non-null list is kept; later calls are ignored.
        if (this.listView == null)
            this.listView = listView;
    }

    final public void setStickyView(View stickyView){
        this.stickyView = stickyView;
    }

    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticky, container, false);
        // Arguments must be set before the view is created. getInt gives 0 for a missing key, so
        // an absent sticky position becomes 0, not -1. Only stickyable defaults to true.
        stickyPosition = getArguments().getInt(KEY_STICKY_POSITION);
        stickyHeight = getArguments().getInt(KEY_HEIGHT);
        stickyable = getArguments().getBoolean(KEY_STICKYABLE, true);
        headerHeight = getArguments().getInt(KEY_HEADER_HEIGHT);
        return view;
    }

    /**
     * return ListView, NullAble.
     */
    public ListView getListView() {
        return listView;
    }

    public View getEmptyView() {
        ListHost listHost = getListHost();
        return listHost == null ? null : listHost.getEmptyView();
    }

    public View getTipsView(){
        TipsHost tipsHost = getTipsHost();
        return tipsHost == null ? null : tipsHost.getTipsView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must be set by now, or the settings below are not applied.
        setupListView();
    }


    /**
     * Disables focus, fast scroll and the vertical scroll bar of the list, if one is set.
     */
    private void setupListView() {
        if (listView == null) return;
        listView.setFocusable(false);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
    }



    /**
     * Adds the given view as the tagged list header, replacing a different one already added.
     *
     * @param headerView Header view.
     */
    final public void addStickyHeader(View headerView) {
        headerView.setTag(FOOTER_TAG);
        View viewWithTag = listView.findViewWithTag(FOOTER_TAG);
        if (viewWithTag != null) {
            // A view with an equal hash code counts as already added and is left in place.
            if (headerView.hashCode() != viewWithTag.hashCode()) {
                listView.removeHeaderView(viewWithTag);
                listView.addHeaderView(headerView);
            }
        } else
            listView.addHeaderView(headerView);
    }

    final public void removeStickyHeader(View headerView) {
        if (headerView == null) {
            // With null, the header carrying the tag is removed.
            View viewWithTag = listView.findViewWithTag(FOOTER_TAG);
            listView.removeHeaderView(viewWithTag);
        } else
            listView.removeHeaderView(headerView);
    }

    public final void updateStickyOffset(int stickyOffset) {
        // Example: sticky height 300, offset 120 and a tips view 40 high give 140. An offset of
        // 320 gives -20, which is raised to 1.
        int fixPadding = stickyHeight - stickyOffset - (getTipsView() != null ? getTipsView().getHeight() : 0);
        setStickyPadding(fixPadding < 1 ? 1 : fixPadding);
    }

    public void setStickyPadding(int fixPadding) {
        // Unchanged heights are skipped. The value is recorded only when an empty view exists, so
        // without one every call tries again.
        if(stickyPadding == fixPadding) return;
        if(getEmptyView() != null){
            // The empty view takes the padding as its height, at full width.
            AbsListView.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fixPadding);
            getEmptyView().setLayoutParams(layout);
            stickyPadding = fixPadding;
        }
    }

    /**
     * Changes the padding by one so the next visible call applies the height again.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        setStickyPadding(stickyPadding + 1);
    }

    /**
     * Registers this fragment as scroll listener of the list host and applies the sticky height.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        final Fragment parentFragment = getParentFragment();
        // The parent fragment is the host when present, otherwise the activity. A host that is not
        // a ListHost gets no listener.
        if (parentFragment == null){
            if(getActivity() instanceof ListHost)
                ((ListHost) getActivity()).setOnScrollListener(this);
        }else {
            if(parentFragment instanceof  ListHost)
                ((ListHost) parentFragment).setOnScrollListener(this);
        }
        if(stickyable) setStickyPadding(stickyHeight);
    }

    public View findChildView(View root, int viewId) {
        return root.findViewById(viewId);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    /**
     * Moves the ListView selection.
     *
     * @param position position of which you want to move ListView to
     *                 <li>if you give -1 : the sticky position is selected when the list has
     *                 scrolled past it, otherwise nothing is selected and 0 is returned</li>
     * @return Position within ListView that you point to.
     */
    final public int selectPosition(@SuppressWarnings("unused") int position) {
        if(position == -1){
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int childCount = listView.getChildCount();
            // This also requires more children on screen than the sticky position.
            if(childCount > stickyPosition && firstVisiblePosition > stickyPosition){
                listView.setSelection(stickyPosition);
                return  stickyPosition;
            }
            return 0;
        }else {
            listView.setSelection(position);
            return position;
        }
    }

    @Override  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // stickyView must be set before any scroll while stickyable.
        if (stickyable) {

            // getChildAt counts from the first visible row and returns null when the sticky row is
            // off screen, so the lookup repeats on every scroll.
            firstChildView = listView.getChildAt(stickyPosition - firstVisibleItem);

            // A negative top means the sticky row has moved above the list's top edge. Before the
            // row is found, stickyTop stays 0 and the view stays hidden.
            if(firstChildView != null) stickyTop = firstChildView.getTop();

            // update the current stickyTop
            if (stickyTop >= 0) {
                stuck = false;
                stickyView.setVisibility(View.GONE);
            }else {
                stickyView.setVisibility(View.VISIBLE);
                stuck = true;
                stickyView.setVisibility(View.VISIBLE);
            }
            // Once the first visible row is past the sticky position, the view is stuck whatever
            // the cached row's top reads.
            if(firstVisibleItem > stickyPosition){
                stuck = true;
                stickyView.setVisibility(View.VISIBLE);
            }
            // Called on every scroll while stickyable, not only when the state flips.
            onStickyChanged(stuck);

        }

    }

    public final ListHost getListHost() {
        final Fragment parentFragment = getParentFragment();
        // A host that is not a ListHost, or no parent fragment and no activity, gives null.
        Object host = parentFragment == null ? getActivity() : parentFragment;
        ListHost parent = host instanceof ListHost ? (ListHost) host : null;
        return parent;
    }

    /**
     * @return the tips host, or null when neither the parent fragment nor the activity is one.
     */
    public final TipsHost getTipsHost(){
        final Fragment parentFragment = getParentFragment();
        TipsHost parent ;
        if(parentFragment == null){
            if (getActivity() instanceof TipsHost)  parent = (TipsHost) getActivity();
            else  parent = null;
        }else{
            if (parentFragment instanceof TipsHost) parent = (TipsHost) parentFragment;
            else  parent = null;
        }
        return parent;
    }

    public void onStickyViewHidden(View stickyView){}

    public void onStickyViewShown(View stickyView){}

    public void onStickyChanged(boolean stuck){}

    /**
     * determine a header or footer by reflecting
     */
    public boolean isHeaderOrFooter(ListView listView, View child) {
        boolean result = false;
        try {
            Class<?> listViewClz = listView.getClass();
            // A null from findMethod, like any other reflective failure, ends in the catch below
            // and yields false.
            Method isDirectChildHeaderOrFooter = findMethod(listViewClz,"isDirectChildHeaderOrFooter",View.class);
            isDirectChildHeaderOrFooter.setAccessible(true);
            result = (boolean) isDirectChildHeaderOrFooter.invoke(listView, child);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * finding target method by recursion
     *
     * @param targetClz  Target class
     * @param targetName Method name
     * @return the method found, or null
     */
    public Method findMethod(Class targetClz, String targetName, Class... argsTypes) throws Exception {
        Method targetMethod = null;
        outer:
        do {
            // Tries declared methods first, private ones included, then public ones from any
            // ancestor, then the superclass chain. Parameter types must match exactly.
            try {
                //search from current class max priority
                targetMethod = targetClz.getDeclaredMethod(targetName, argsTypes);
            } catch (NoSuchMethodException ignored) {
            }

            if (targetMethod != null) break outer;
            try {
                targetMethod = targetClz.getMethod(targetName, argsTypes);
            } catch (NoSuchMethodException ignored) {
            }

            if (targetMethod != null) break outer;
            // search from super Class
            if (targetClz.getSuperclass() != null) {
                targetMethod = findMethod(targetClz.getSuperclass(), targetName, argsTypes);
            }
        } while (false);
        return targetMethod;
    }

    private Field findField(Class targetField, String targetName) {
        // Walks declared fields up the class chain and returns null when no class declares the
        // name.
        Field[] declaredFields = targetField.getDeclaredFields();
        for (int i = 0; i < declaredFields.length; i++) {
            Field field = declaredFields[i];
            if (field.getName().equals(targetName)) {
                return field;
            }
        }
        // search from super Class
        return targetField.getSuperclass() != null ? findField(targetField.getSuperclass(), targetName) : null;
    }

    private boolean containsHeaderView(View view, ArrayList<ListView.FixedViewInfo> infoList) {
        // Compares by identity, not equals.
        for (int i = 0, size = infoList.size(); i < size; i++)
            if (view == infoList.get(i).view) return true;
        return false;
    }
}
