package com.galviro.note.fragment;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to select nav item of activity which implements {@link com.galviro.note
 * .fragment.FragmentSelectionHelper.Selectable}<br/>
 * To use this class, FragmentActivity should implement {@link com.galviro.note
 * .fragment.FragmentSelectionHelper.Selectable} and applySelection to itself.
 */
public class FragmentSelectionHelper {
    /**
     * Holds the rest of the path after the first id. It is replaced on each successful selection.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * All selection item ids recorded on select current fragment.
     *
     * @return ids
     */
    public Integer[] getSelectedIds() {
        // Returns a new array, so callers cannot change the stored ids.
        Integer[] ids = new Integer[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            ids[i] = selectedIds.get(i);
        }
        return ids;
    }

    /**
     * Try to apply selection on current Fragment
     *
     * @param callerFragment Fragment which selected by tab
     * @param ids            path of the nav item
     */
    public void applySelection(BaseFragment callerFragment, Integer... ids) {
        FragmentActivity parent = callerFragment.getActivity();
        // Nothing happens when the activity does not implement Selectable.
        if (parent instanceof Selectable) {
            applySelection((Selectable) parent, ids);
        }
    }

    /**
     * Apply the default selection of the fragment if it is selectable.
     *
     * @param fragment current fragment
     */
    public void restoreSelection(BaseFragment fragment) {
        // Only the fragment itself is checked here, not its activity.
        if (fragment instanceof Selectable) {
            Selectable selectable = (Selectable) fragment;
            applySelection(selectable, selectable.getDefaultSelection());
        }
    }

    /**
     * Try to apply the selection item ids.<br/>
     * All the ids but the first will be recorded if first item was select succeed.
     *
     * @param selectable selectable target
     * @param ids        selection item ids
     * @return true if the first item was selected.
     */
    public boolean applySelection(Selectable selectable, Integer... ids) {
        boolean hasSelect = false;
        // An empty ids array selects nothing and returns false, and the stored ids stay as they
        // were.
        if (ids.length > 0) {
            // For example, ids {4, 7, 9} select 4 and, if that succeeds, store {7, 9}.
            Integer[] targetIds = new Integer[ids.length - 1];
            System.arraycopy(ids, 1, targetIds, 0, ids.length - 1);
            hasSelect = selectable.selectItem(ids[0]);
            // After a failed selection the previously recorded ids stay in place.
            if (hasSelect) {
                setSelectedIds(targetIds);
            }
        }
        return hasSelect;
    }

    private void setSelectedIds(Integer... ids) {
        this.selectedIds.clear();
        Collections.addAll(selectedIds, ids);
    }

    /**
     * Make Activity process selection logic.
     */
    public static interface Selectable {

        /**
         * @return the {@link FragmentSelectionHelper} used to select nav item menu.
         */
        FragmentSelectionHelper getSelectionHelper();

        /**
         * Select one item for current selectable.
         *
         * @param id item id
         * @return true if the item was selected.
         */
        boolean selectItem(Integer id);

        /**
         * Get the default selection.
         *
         * @return id array
         */
        Integer[] getDefaultSelection();

    }

}
