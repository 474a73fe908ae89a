/*
 * Lays out image URLs as a grid of one, two or three columns, sizing each item from the screen
 * width or from a container's measured width. Each public show method stores context and urls in
 * fields, returns on an empty list, then either builds at once or posts a task that later calls
 * buildGrid or fillGrid. Those tasks read the fields only when they run, so a second show call on
 * the same builder before then changes what they lay out.
 */
package com.galviro.note.account2;

import android.content.Context;
import android.view.ViewGroup;

import com.galviro.note.util.Checks;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.FixGridView;

import java.util.List;

public class ImageGridBuilder {
    Context context;
    List<String> urls;
    private FixGridView gridView;

    public static ImageGridBuilder create() {
        return new ImageGridBuilder();
    }

    /**
     * Builds at once from screen width, so viewGroup need not be measured yet; it serves only as
     * the parent.
     */
    public void show(Context context, List<String> urls, ViewGroup viewGroup) {
        this.context = Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(viewGroup, "viewGroup can not be null");
        this.urls = Checks.checkNotNullWithMessage(urls, "url can not be null");
        if (urls.isEmpty())
            return;
        buildAdaptiveGrid(viewGroup);
    }

    public void showDelayed(Context context, List<String> urls, ViewGroup viewGroup) {
        this.context = Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(viewGroup, "viewGroup can not be null");
        this.urls = Checks.checkNotNullWithMessage(urls, "url can not be null");
        if (urls.isEmpty()) return;
        // The task reads measured width when it runs; the 50 ms post defers that read so layout
        // can measure first.
        viewGroup.postDelayed(new ViewGroupLayoutTask(this, viewGroup), 50);
    }

    /**
     * Fills the given grid itself rather than adding a new one.
     */
    public void showInGridView(Context context, List<String> urls, FixGridView viewGroup) {
        this.context = Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(viewGroup, "viewGroup can not be null");
        this.urls = Checks.checkNotNullWithMessage(urls, "url can not be null");
        if (urls.isEmpty()) return;
        viewGroup.postDelayed(new GridViewLayoutTask(this, viewGroup), 50);
    }

    public void showWithWidth(Context context, List<String> urls, ViewGroup viewGroup, int width) {
        this.context = Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(viewGroup, "viewGroup can not be null");
        this.urls = Checks.checkNotNullWithMessage(urls, "url can not be null");
        if (urls.isEmpty()) return;
        // A positive width overrides the per-item width rule; zero or negative falls back to it.
        viewGroup.postDelayed(new ViewGroupSizedLayoutTask(this, viewGroup, width), 50);
    }

    /**
     * Adds a new grid on every call: one URL gives one column at two thirds of the measured width,
     * two URLs give two halves, and more give three thirds. E.g. two URLs in an 800-wide parent:
     * width 400, grid 2*400+32 = 832, height (int)(400*0.618) = 247.
     */
    void buildGrid(ViewGroup viewGroup, int wid) {
        this.gridView = new FixGridView(context.getApplicationContext());
        gridView.setFocusable(false);
        int count = urls.size(), width = 0;
        if (count == 0) return;
        if (count < 3) {
            if (count == 1) {
                width = viewGroup.getMeasuredWidth() * 2 / 3;
            } else {
                width = viewGroup.getMeasuredWidth() / 2;
                count = 2;
            }
        } else {
            width = viewGroup.getMeasuredWidth() / 3;
            count = 3;
        }
        if (wid > 0) width = wid;

        // Grid width is columns times item width plus 32 per gap, e.g. 3 * 300 + 32 * 2 = 964.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(count * width + 32 * (count - 1),
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(layoutParams);
        gridView.setHorizontalSpacing(32);
        gridView.setVerticalSpacing(32);
        gridView.setNumColumns(count);
        // item height is 0.618 of the item width
        int height = (int) (width * 0.618);
        // Both adapter and listener receive this builder, not the list itself.
        gridView.setAdapter(new GlideGridAdapter(this, width, height));
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        viewGroup.addView(gridView);
    }

    /**
     * Same column rule as buildGrid, but it measures and configures the caller's grid and leaves
     * its layout params alone.
     */
    void fillGrid(FixGridView gridView, int wid) {
        this.gridView = gridView;
        int count = urls.size(), width = 0;
        if (count == 0) return;
        if (count < 3) {
            if (count == 1) {
                width = gridView.getMeasuredWidth() * 2 / 3;
            } else {
                width = gridView.getMeasuredWidth() / 2;
                count = 2;
            }
        } else {
            width = gridView.getMeasuredWidth() / 3;
            count = 3;
        }
        if (wid > 0) width = wid;

        int finalWidth = 0;
        if (count != 0) {
            finalWidth = count * width + 8 * (count - 1);
        }
        gridView.setHorizontalSpacing(32);
        gridView.setVerticalSpacing(32);
        gridView.setNumColumns(count);
        int height = (int) (width * 0.618);
        this.gridView.setAdapter(new UrlGridAdapter(this, width, height));
        this.gridView.setOnItemClickListener(new UrlItemClickListener(this));
    }

    /**
     * E.g. screen 1080 and five URLs: 1080/3 - 96 = 264 wide, (int)(264*0.618) = 163 high, three
     * columns; a single URL gets no horizontal spacing.
     */
    private void buildAdaptiveGrid(ViewGroup viewGroup) {
        this.gridView = new FixGridView(context.getApplicationContext());
        int width = 0, count = urls.size();
        if (count == 1) {
            width = ScreenUtil.getScreenWidth(context) * 2 / 3;
            count = 1;
        } else if (count < 3) {
            width = ScreenUtil.getScreenWidth(context) / 2 - 16 * 4;
            gridView.setHorizontalSpacing(32);
            count = 2;
        } else {
            width = ScreenUtil.getScreenWidth(context) / 3 - 16 * 6;
            gridView.setHorizontalSpacing(32);
            count = 3;
        }
        int height = (int) (width * 0.618);
        gridView.setNumColumns(count);
        gridView.setAdapter(new IndexGridAdapter(this, width, height));
        gridView.setOnItemClickListener(new IndexItemClickListener(this));
        viewGroup.addView(gridView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
