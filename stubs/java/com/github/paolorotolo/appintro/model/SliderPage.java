/*
 * Stand-in for AppIntro's SliderPage (not served here): the content of one tutorial slide made by
 * AppIntroFragment.newInstance.
 */
package com.github.paolorotolo.appintro.model;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * Title, description, image and background colour of a slide. Unset texts are null, an unset image
 * is 0 and the default background is transparent (0).
 */
public class SliderPage {

    @Nullable
    private CharSequence mTitle;
    @Nullable
    private CharSequence mDescription;
    @DrawableRes
    private int mImageDrawable;
    @ColorInt
    private int mBgColor;

    public SliderPage() {
    }

    @Nullable
    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(@Nullable CharSequence title) {
        mTitle = title;
    }

    @Nullable
    public CharSequence getDescription() {
        return mDescription;
    }

    public void setDescription(@Nullable CharSequence description) {
        mDescription = description;
    }

    @DrawableRes
    public int getImageDrawable() {
        return mImageDrawable;
    }

    public void setImageDrawable(@DrawableRes int imageDrawable) {
        mImageDrawable = imageDrawable;
    }

    @ColorInt
    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(@ColorInt int bgColor) {
        mBgColor = bgColor;
    }
}
