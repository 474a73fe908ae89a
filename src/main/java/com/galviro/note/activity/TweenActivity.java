/*
 * Runs a first-run guide: a ViewPager of full-screen pages whose backgrounds come from asset
 * bitmaps, with one static dot per page and a sliding dot that follows the scroll. initViews
 * builds one inflated page and one dot per bitmap. The sliding dot is added only after the first
 * layout pass, and only then is the page listener registered, because onPageScrolled moves that
 * dot. Reaching the last page schedules a jump to MainAct after 1500 ms. Tapping the enter button
 * does it at once, and so does back when the application allows it. Each path then calls
 * initialize to write a version-keyed preference. onDestroy cancels the pending jump and recycles
 * the bitmaps.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.adapter.GuidePagerAdapter;
import com.galviro.note.util.ActivityStack;
import com.galviro.note.util.AppInitializer;
import com.galviro.note.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TweenActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Set only inside initialize, so it is null until the guide is left.
     */
    private SharedPreferences mSharedPreferences = null;
    private GuidePagerAdapter mAdapter;
    private EdgeEffectCompat leftEdge, rightEdge;
    RelativeLayout mPointParent;
    ImageView mSlipPoint;

    private Button mEnterApp;
    private Runnable mEnterRunnable;

    /**
     * These defaults are replaced in onCreate by 8dp each; being static, the values are shared by
     * all instances.
     */
    static int mPointWidth = 25;
    static int mPointMargin = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPointWidth = DensityUtil.dp2px(TweenActivity.this, 8.0F);
        mPointMargin = DensityUtil.dp2px(TweenActivity.this, 8.0F);
        setContentView(R.layout.tween);
    }

    final void initialize() {
        mSharedPreferences = AppInitializer.getPreferences(this);
        // The key joins "HAS_GUIDE_" with getVersion(), and the value stored is false; apply
        // writes it asynchronously.
        mSharedPreferences.edit().putBoolean("HAS_GUIDE_" + getVersion(), false).apply();
    }

    ViewPager mViewPager;

    private LinearLayout mPointContainer;
    private ArrayList<View> mViews;
    private ArrayList<ImageView> mPoints;

    List<Bitmap> pagerResource;

    @Override
    public void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPointContainer = (LinearLayout) findViewById(R.id.point);
        mPointParent = (RelativeLayout) findViewById(R.id.printParent);
        mViews = new ArrayList<View>();
        mPoints = new ArrayList<ImageView>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // 从静态类中取得资源
        pagerResource = GuideConfig.getPagerResource(this);
        // pagerLayout is indexed by bitmap position, so it needs at least as many entries as
        // pagerResource or the loop throws ArrayIndexOutOfBoundsException.
        int[] pagerLayout = GuideConfig.getPagerLayout();
        for (int i = 0; i < pagerResource.size(); i++) {
            Bitmap resouce = pagerResource.get(i);
            // 使用ViewPager
            View view = inflater.inflate(pagerLayout[i], null);

            // Every page uses the same layout, so each page's enter button gets this listener; the
            // field ends up holding the last page's lookup, which can be null.
            mEnterApp = (Button) view.findViewById(R.id.enterApp);
            if (mEnterApp != null) {
                // 添加马上体验
                mEnterApp.setOnClickListener(this);
            }
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), resouce));

            mViews.add(view);

            // 添加静态指示小点
            ImageView point = new ImageView(this);
            // Static dots start disabled; setCurrentDot marks the selected one through its enabled
            // state.
            point.setEnabled(false);
            point.setImageResource(GuideConfig.getPointResource());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPointWidth, mPointWidth);
            params.rightMargin = mPointMargin;
            params.leftMargin = mPointMargin;
            mPointContainer.addView(point, params);
            mPoints.add(point);
        }
        // 初始化ViewPager
        mAdapter = new GuidePagerAdapter(mViews);
        mViewPager.setAdapter(mAdapter);

        // 给ViewPager添加动态指示小点
        mPointParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mPointParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mSlipPoint = new ImageView(TweenActivity.this);
                mSlipPoint.setId(R.id.guide_selected);
                mSlipPoint.setEnabled(true);
                mSlipPoint.setImageResource(GuideConfig.getPointResource());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPointWidth, mPointWidth);
                // Its starting left margin equals the first static dot's left margin, so it begins
                // over page 0.
                params.leftMargin = mPointMargin;
                mPointParent.addView(mSlipPoint, params);
                mViewPager.addOnPageChangeListener(TweenActivity.this);
            }
        });
    }

    /**
     * RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving memory for
     * opaque images.
     */
    public static Drawable readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        return new BitmapDrawable(bitmap);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enterApp) {
            // Cancels any pending automatic jump so MainAct is not started twice.
            handler.removeCallbacks(mEnterRunnable);
            Intent it = new Intent(TweenActivity.this, MainAct.class);
            startActivity(it);
            finish();
            // Runs after finish() because finish only schedules the close; the preference write
            // still happens.
            initialize();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the closing animation on every finish, including the automatic
        // one.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the application allows it, back starts MainAct without finishing this screen.
            // Otherwise back does nothing; true is returned in both cases, so the default back
            // handling never runs.
            if (NoteApplication.getInstance().shouldStartMainOnBack()) {
                handler.removeCallbacks(mEnterRunnable);
                startActivity(new Intent(TweenActivity.this, MainAct.class));
                initialize();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int currentPage, float positionOffset, int positionOffsetPixels) {
        // Static dots sit one pitch apart, the pitch being width plus both margins. For example,
        // with width and margin both 16px the pitch is 48, so page 1 half scrolled gives 48 * 1.5
        // + 16 = 88px.
        int currentLoc = (int) ((mPointWidth + mPointMargin * 2) * (currentPage + positionOffset) + mPointMargin);
        // 得到当前画面底部黑点所在位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSlipPoint.getLayoutParams();
        layoutParams.leftMargin = currentLoc;
        mSlipPoint.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
        handler.removeCallbacks(mEnterRunnable);
        // The last page is reached when position + 1 >= count, for example position 4 with 5
        // pages. Cancelling first keeps at most one jump pending, and selecting any other page
        // within 1500 ms cancels the jump.
        int count = pagerResource == null ? 0 : pagerResource.size();
        if (count <= (position + 1)) {
            mViewPager.setEnabled(false);
            handler.postDelayed(mEnterRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent it = new Intent(TweenActivity.this, MainAct.class);
                    TweenActivity.this.startActivity(it);
                    finish();
                    initialize();
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(mEnterRunnable);
        ActivityStack.getInstance().removeActivity(TweenActivity.class.getClass());
        release();
        super.onDestroy();
    }

    private void release() {
        // Recycles each bitmap that is non-null and not yet recycled, then empties the list. The
        // page backgrounds still point at these bitmaps, so this must run only once the views are
        // gone, as in onDestroy.
        if (pagerResource != null) {
            // 循环回收图片
            for (Bitmap bitmap : pagerResource) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            pagerResource.clear();
        }
        System.gc();
    }

    static class GuideConfig {

        /**
         * 引导页面指示小点资源
         */
        public static int getPointResource() {
            return R.drawable.point;
        }

        /**
         * 引导页面资源 , 请保证有序和数量
         */
        public static List<Bitmap> getPagerResource(Context context) {
            // All five streams are opened before any is decoded, so if any open fails the
            // exception is swallowed and an empty list is returned, giving zero pages. A bitmap
            // that cannot be decoded is added as null. The finally block closes whichever streams
            // were opened.
            List<Bitmap> resources = new ArrayList<Bitmap>();
            InputStream is1 = null, is2 = null, is3 = null, is4 = null, is5 = null;
            try {
                is1 = context.getAssets().open("guide0.jpg");
                is2 = context.getAssets().open("guide1.jpg");
                is3 = context.getAssets().open("guide2.jpg");
                is4 = context.getAssets().open("guide3.jpg");
                is5 = context.getAssets().open("guide4.jpg");
                resources.add(BitmapFactory.decodeStream(is1));
                resources.add(BitmapFactory.decodeStream(is2));
                resources.add(BitmapFactory.decodeStream(is3));
                resources.add(BitmapFactory.decodeStream(is4));
                resources.add(BitmapFactory.decodeStream(is5));
            } catch (Exception e) {
            } finally {
                try {
                    if (is1 != null) {
                        is1.close();
                    }

                    if (is2 != null) {
                        is2.close();
                    }

                    if (is3 != null) {
                        is3.close();
                    }

                    if (is4 != null) {
                        is4.close();
                    }

                    if (is5 != null) {
                        is5.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return resources;
        }

        /**
         * 引导页面布局资源 , 请保证有序和数量
         */
        public static int[] getPagerLayout() {
            // Five entries, one for each asset image, in the same order as the bitmaps.
            return new int[]{R.layout.guide_page, R.layout.guide_page, R.layout.guide_page, R.layout.guide_page, R.layout.guide_page};
        }
    }

    /**
     * 选择指定的界面
     *
     * @param position
     */
    private void setSelectPage(int position) {
        setCurrentView(position);
        setCurrentDot(position);
    }

    private int currentIndex;

    /**
     * 设置当前显示的界面
     *
     * @param position
     */
    private void setCurrentView(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * 设置当前的指示小点
     *
     * @param position
     */
    private void setCurrentDot(int position) {
        // currentIndex starts at 0, so the first call disables dot 0 before enabling the chosen
        // one; a position outside mPoints throws IndexOutOfBoundsException.
        mPoints.get(currentIndex).setEnabled(false);
        mPoints.get(position).setEnabled(true);
        currentIndex = position;
    }
}
