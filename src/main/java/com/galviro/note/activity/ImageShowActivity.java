/*
 * Shows a full-screen, zoomable pager of images whose URLs come from the launching Intent,
 * starting at a requested index. onCreate checks the extras, then builds an inline PagerAdapter
 * that gives each page a PhotoView with a spinning loading overlay and loads the URL through
 * ImageLoader with a progress listener. A page listener keeps mCurrentPosition and the "n/total"
 * label current. Tapping an image closes the screen. Tapping save requests storage permissions,
 * and the grant callback saves the current URL; the ImageSaveListener callbacks then report the
 * result and ask the media scanner to index the saved file.
 */
package com.galviro.note.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.galviro.note.R;
import com.galviro.note.util.PermissionUtils;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.util.glide.progress.ProgressListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

public class ImageShowActivity extends Activity implements View.OnClickListener, ImageLoader.ImageSaveListener {
    /**
     * URL_KEY carries a string ArrayList extra; POSITION_KEY carries the int index of the first
     * page to show.
     */
    public static final String URL_KEY = "URL";
    public static final String POSITION_KEY = "position";

    List<String> mUrls;
    TextView mPositionTextView;
    private TextView mSaveImageTextView;
    /**
     * Read by the save callback, so it must always point at the page on screen.
     */
    int mCurrentPosition = 0;
    /**
     * Filled in instantiateItem with each page's spinner keyed by position; a recreated page
     * overwrites its entry.
     */
    SparseArray<android.widget.ImageView> mImageViewSparseArray = new SparseArray<>();
    NumberFormat numberFormat;

    /**
     * The file is named after the current time in milliseconds, so repeated saves do not share a
     * name. It saves the URL at mCurrentPosition, which onCreate sets to the start position and
     * onPageSelected updates.
     */
    private PermissionUtils.PermissionGrantedCallback permissionGrant = new PermissionUtils.PermissionGrantedCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            ImageLoader.with(ImageShowActivity.this).saveImage(System.currentTimeMillis() + ".png", mUrls.get(mCurrentPosition), ImageShowActivity.this);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        Intent intent = getIntent();
        // A missing extra, or a null or empty list, finishes without building any views; the rest
        // of onCreate sits in the else branches.
        if (!intent.hasExtra(URL_KEY)) finish();
        else {
            mUrls = intent.getStringArrayListExtra(URL_KEY);
            if (mUrls == null || mUrls.isEmpty()) finish();
            else {
                numberFormat = NumberFormat.getInstance();
                // Zero fraction digits keep the percentage whole, so 45.67 shows as "46".
                numberFormat.setMaximumFractionDigits(0);
                int position = intent.getIntExtra(POSITION_KEY, 0);
                mSaveImageTextView = (TextView) findViewById(R.id.save);
                mSaveImageTextView.setOnClickListener(this);
                mPositionTextView = (TextView) findViewById(R.id.position_text);
                ViewPager pager = (ViewPager) findViewById(R.id.pager);
                // Leaves a 15 dp gap between pages, for example 45 px at density 3.
                pager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
                pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return mUrls.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        // Each page is a FrameLayout holding the PhotoView with the loading
                        // overlay centred on top of it.
                        FrameLayout layout = new FrameLayout(getApplicationContext());
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        PhotoView photoView = new PhotoView(ImageShowActivity.this);
                        // A tap on the image reaches onClick, whose else branch finishes the
                        // activity.
                        photoView.setOnClickListener(ImageShowActivity.this);
                        photoView.enable();
                        photoView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                        layout.addView(photoView);
                        View loadingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.image_loading, null);
                        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        loadingParams.gravity = Gravity.CENTER;
                        loadingView.setLayoutParams(loadingParams);
                        layout.addView(loadingView);
                        final android.widget.ImageView loadingImgV = (android.widget.ImageView) loadingView.findViewById(R.id.img);
                        final TextView loadingTextView = (TextView) loadingView.findViewById(R.id.loading_title);
                        container.addView(layout);

                        mImageViewSparseArray.put(position, loadingImgV);


                        // Turns the spinner about its own centre once every 1.5 s, repeating
                        // without end at a steady linear speed.
                        final RotateAnimation animation = new RotateAnimation(0, 360,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);// 旋转自己
                        animation.setDuration(1500);// 旋转的持续时间
                        animation.setRepeatCount(-1);// 设置重复旋转次数 -1表示一直
                        LinearInterpolator interpolator = new LinearInterpolator();
                        animation.setInterpolator(interpolator);
                        loadingImgV.startAnimation(animation);//开始动画


                        final View loadingRoot = loadingView;

                        ImageLoader.with(ImageShowActivity.this).load(mUrls.get(position), photoView, new
                                ProgressListener() {

                                    @Override
                                    public void progress(final long bytesRead, final long contentLength, boolean done) {

                                        // Both branches go through runOnUiThread because they
                                        // change views; when bytesRead equals contentLength the
                                        // overlay is removed, which includes the case where both
                                        // are 0.
                                        if (bytesRead == contentLength) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingImgV.clearAnimation();//清除动画
                                                    animation.cancel();//取消动画
                                                    loadingRoot.setVisibility(View.GONE);
                                                }
                                            });

                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Shows whole-percent progress; 300 of 1200 bytes
                                                    // gives 25 and the label "已下载:25%".
                                                    String num = numberFormat.format((float) bytesRead / (float) contentLength * 100);
                                                    loadingTextView.setText("已下载:" + num + "%");
                                                }
                                            });
                                        }
                                    }
                                });

                        return layout;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // The object is the FrameLayout returned by instantiateItem, which
                        // isViewFromObject matches by identity.
                        container.removeView((View) object);
                    }
                });
                // Clamps the requested index to the list; with 5 URLs, 7 becomes 4 and -2 becomes
                // 0.
                if (position < 0) {
                    position = 0;
                }
                if (position > mUrls.size() - 1) {
                    position = mUrls.size() - 1;
                }
                pager.setCurrentItem(position);
                mCurrentPosition = position;
                // Keeps one page on each side alive, so the neighbouring pages start loading
                // early.
                pager.setOffscreenPageLimit(1);

                // The label is 1-based, so position 0 of 5 URLs reads "1/5".
                mPositionTextView.setText(position + 1 + "/" + mUrls.size());
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        mCurrentPosition = position;
                        mPositionTextView.setText(position + 1 + "/" + mUrls.size());
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The save button asks for both storage permissions with request code 1; permissionGrant
        // does the save once access is granted.
        if (v.getId() == R.id.save) {
            PermissionUtils.requestPermissions(ImageShowActivity.this, 1,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE}, permissionGrant);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Sends the system's answer to the same callback, so a grant made at the prompt also
        // triggers the save.
        PermissionUtils.handleGrantResult(this, requestCode, permissions, grantResults, permissionGrant);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the look_image_exit animation on close and none for the screen underneath.
        overridePendingTransition(0, R.anim.look_image_exit);
    }

    @Override
    public void saveImageSuccess(String path) {
        // Asks the media scanner to index the new file so that gallery apps can list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        Toast.makeText(getApplicationContext(), "图片已保存至Image文件夹", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveImageFail() {
        Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
    }
}
