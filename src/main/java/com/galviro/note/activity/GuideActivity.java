/*
 * Shows a swipeable introduction built from four asset images, with a row of fixed dots and a
 * sliding dot that follows the scroll. Tapping the enter button on any page, or anywhere on the
 * last page, opens MainActivity, finishes this screen and writes a preference flag. onCreate turns
 * the dot size and margin into pixels before initViews builds the pages, dots and adapter. The
 * sliding dot and the page listener are added only after the first layout pass, so onPageScrolled
 * never runs before mSlipPoint exists. Page backgrounds are RecyclingBitmapDrawable objects kept
 * in a list so onDestroy can mark them as no longer displayed.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.adapter.ViewListPagerAdapter;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.RecyclingBitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

	/**
	 * These defaults are static, so all instances share them, and onCreate replaces both with 8 dp
	 * converted to pixels.
	 */
	static int mPointWidth = 25;
	static int mPointMargin = 20;
	ViewPager mViewPager;
	RelativeLayout mPointParent;
	ImageView mSlipPoint;
	private ArrayList<ImageView> mPoints;// 引导圆点的集合
	private int currentIndex;// 记录当前选中位置
	private EdgeEffectCompat leftEdge;
	private EdgeEffectCompat rightEdge;

	/**
	 * Holds each page background so release can mark every one as not displayed.
	 */
	private List<RecyclingBitmapDrawable> mRecyclingBitmapDrawables = new ArrayList<RecyclingBitmapDrawable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPointWidth = ScreenUtil.dpToPx(this, 8.0f);
		mPointMargin = ScreenUtil.dpToPx(this, 8.0f);
		setContentView(R.layout.tween);
	}

	/**
	 * 置为非第一次
	 */

	final void initialize() {
		// Writes false under a key made of "HAS_GUIDE_" plus getVersion(), so each version keeps
		// its own flag.
		PreferenceUtil.getPreferences(this)
				.edit()
				.putBoolean("HAS_GUIDE_" + getVersion(), false)
				.apply();
	}

	@Override
	public void initViews() {
		// Cleared first so a repeated call does not keep drawables from an earlier build.
		mRecyclingBitmapDrawables.clear();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		LinearLayout pointContainerLayout = (LinearLayout) findViewById(R.id.point);
		mPointParent = (RelativeLayout) findViewById(R.id.printParent);
		ArrayList<View> views = new ArrayList<View>();
		mPoints = new ArrayList<ImageView>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// The page count follows this list; an exception before the four adds in getPagerResource
		// returns it empty, giving zero pages and zero dots.
		List<Bitmap> bgBitmaps = GuideConfig.getPagerResource(this);
		int[] layouts = GuideConfig.getPagerLayout();
		int size = bgBitmaps.size();
		for (int i = 0; i < size; i++) {
			Bitmap bgBitmap = bgBitmaps.get(i);
			// Every page inflates the single layout from getPagerLayout; only the background
			// bitmap differs.
			View pageView = inflater.inflate(layouts[0], null);
			View enterImg = pageView.findViewById(R.id.guide_enter_img);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) enterImg.getLayoutParams();
			// The first page's button sits higher; on a 1920 px screen the margin is 249 px there
			// and 172 px on the other pages.
			if (i == 0) {
				rlp.bottomMargin = (int) (getScreenHeight() * 0.13f);
			} else {
				rlp.bottomMargin = (int) (getScreenHeight() * 0.09f);
			}
			enterImg.setLayoutParams(rlp);
			if (enterImg != null) {
				enterImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The fullscreen flag is cleared before MainActivity starts; initialize()
						// runs after finish() to store the flag.
						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
						startActivity(new Intent(GuideActivity.this, MainActivity.class));
						finish();
						initialize();
					}
				});
			}
			// The whole last page also leaves the guide, not just its button.
			if (i == size - 1) {
				pageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
						startActivity(new Intent(GuideActivity.this, MainActivity.class));
						finish();
						initialize();
					}
				});
			}
			RecyclingBitmapDrawable bitmapDrawable = new RecyclingBitmapDrawable(getResources(), bgBitmap);
			bitmapDrawable.setIsDisplayed(true);
			mRecyclingBitmapDrawables.add(bitmapDrawable);
			pageView.setBackgroundDrawable(bitmapDrawable);
			views.add(pageView);
			ImageView pointView = new ImageView(this);
			pointView.setEnabled(false);
			pointView.setImageResource(GuideConfig.getPointResource());
			// Each dot takes its width plus a margin on both sides; onPageScrolled moves the
			// sliding dot by this same step.
			LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(mPointWidth, mPointWidth);
			pointParams.rightMargin = mPointMargin;
			pointParams.leftMargin = mPointMargin;
			pointContainerLayout.addView(pointView, pointParams);
			mPoints.add(pointView);
		}
		ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(views);
		mViewPager.setAdapter(pagerAdapter);
		// Waits for layout so the sliding dot is added to a measured parent; the listener removes
		// itself at once, so this runs only one time.
		mPointParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mPointParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mSlipPoint = new ImageView(GuideActivity.this);
				mSlipPoint.setId(R.id.guide_selected);
				mSlipPoint.setEnabled(true);
				RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(mPointWidth, mPointWidth);
				pointParams.leftMargin = mPointMargin;
				mPointParent.addView(mSlipPoint, pointParams);
				mViewPager.addOnPageChangeListener(GuideActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations turns off the closing transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; only debuggable builds open MainActivity and write the flag,
		// and this screen is not finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (NoteApplication.getInstance().isDebuggable()) {
				startActivity(new Intent(this, MainActivity.class));
				initialize();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Places the sliding dot at the margin plus one dot step per page; with 16 px width and
		// margin, position 1 at offset 0.5 gives 16 + 48 × 1.5 = 88.
		int distance = (int) (mPointMargin + (mPointWidth + mPointMargin * 2) * (position + positionOffset));
		RelativeLayout.LayoutParams pointParams = (android.widget.RelativeLayout.LayoutParams) mSlipPoint.getLayoutParams();
		pointParams.leftMargin = distance;
		mSlipPoint.setLayoutParams(pointParams);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	/**
	 * Marks every background as not displayed, empties the list, then asks the runtime for a
	 * garbage collection.
	 */
	private void release() {
		if (mRecyclingBitmapDrawables != null) {
			for (RecyclingBitmapDrawable bitmapDrawable : mRecyclingBitmapDrawables) {
				bitmapDrawable.setIsDisplayed(false);
			}
			mRecyclingBitmapDrawables.clear();
		}
		System.gc();
	}

	/**
	 * 设置当前页
	 */
	@SuppressWarnings("unused")
	private void setSelectPage(int position) {
		setCurrentView(position);
		setCurrentDot(position);
	}

	/**
	 * 设置当前view
	 */

	private void setCurrentView(int position) {
		mViewPager.setCurrentItem(position);
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurrentDot(int positon) {
		// The old dot is disabled before the new one is enabled; both indexes must lie inside
		// mPoints.
		mPoints.get(currentIndex).setEnabled(false);
		mPoints.get(positon).setEnabled(true);
		currentIndex = positon;
	}

	/**
	 * Supplies the page bitmaps, the dot drawable and the page layout id used by initViews.
	 */
	static class GuideConfig {
		public static List<Bitmap> getPagerResource(Context mContext) {
			InputStream is0 = null;
			InputStream is1 = null;
			InputStream is2 = null;
			InputStream is3 = null;
			Bitmap b0, b1, b2, b3;
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			try {
				// All four assets are opened before any decoding, so one missing file skips every
				// decode and every add.
				is0 = mContext.getAssets().open("guide0.png");
				is1 = mContext.getAssets().open("guide1.png");
				is2 = mContext.getAssets().open("guide2.png");
				is3 = mContext.getAssets().open("guide3.png");
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves the
				// memory of each background.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				b0 = BitmapFactory.decodeStream(is0, null, opt);
				b1 = BitmapFactory.decodeStream(is1, null, opt);
				b2 = BitmapFactory.decodeStream(is2, null, opt);
				b3 = BitmapFactory.decodeStream(is3, null, opt);
				bitmaps.add(b0);
				bitmaps.add(b1);
				bitmaps.add(b2);
				bitmaps.add(b3);
			} catch (Exception e) {
				// 出错时返回已解码的图片
			} finally {
				// Closes whichever streams were opened, whether decoding finished or threw.
				try {
					if (is0 != null) {
						is0.close();
					}
					if (is1 != null) {
						is1.close();
					}
					if (is2 != null) {
						is2.close();
					}
					if (is3 != null) {
						is3.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmaps;
		}

		public static int getPointResource() {
			return R.drawable.point;
		}

		public static int[] getPagerLayout() {
			return new int[] { R.layout.guide_page };
		}
	}

}
