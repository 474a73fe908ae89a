/*
 * Glide module that makes decoding prefer ARGB_8888, which uses four bytes per pixel instead of
 * RGB_565's two, and registers no components.
 */
package com.galviro.note.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class OptionConfiguration implements GlideModule {


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置色彩模式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
