// Stand-in for the camera app's text core, which hands this type to the plug-in.
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;

/** What single and group templets share: place, scale, rotation, flips, text and its look. */
public abstract class BaseTextTemplet implements ITextTemplet {

    private final Resources mRes;
    private final String mBasePath;
    protected final RectF mBoundRectF;
    protected final RectF mVaildRectF;
    protected String mDefaultString;
    protected String mDefaultFontPackageName;
    protected String mDefaultFontPath;
    protected ShadowLayer mShadowLayer;
    boolean mSelfLineBound = true;

    private String mText;
    private float mFontSize;
    private float mMaxFontSize;
    private float mMinFontSize;
    private float mScale = 1f;
    private float mRotate;
    private boolean mFlipHorizontal;
    private boolean mFlipVertical;
    private Layout.Alignment mAlign = Layout.Alignment.ALIGN_NORMAL;
    private String mFontPackageName;
    private String mFontPath;
    private boolean mShadow;
    private TextStyle mStyle;
    private float mTextAlpha;
    private float mBackgroundAlpha;
    private boolean mSelected;
    private boolean mOperationFocused;

    public BaseTextTemplet(Resources res, String basePath, RectF bound) {
        this(res, basePath, bound, null);
    }

    public BaseTextTemplet(Resources res, String basePath, RectF bound, ITextTemplet tempBase) {
        mRes = res;
        mBasePath = basePath;
        mBoundRectF = new RectF(bound);
        mVaildRectF = new RectF();
        prepare();
        initBasedProperty(tempBase);
    }

    /** Runs before initBasedProperty, for what a subclass's setters need. */
    void prepare() {
    }

    /** Builds the templet's own state, from tempBase when it replaces one. */
    public abstract void initBasedProperty(ITextTemplet tempBase);

    public static float dip2px(Resources res, float dp) {
        return dp * res.getDisplayMetrics().density;
    }

    public Resources getPluginResources() {
        return mRes;
    }

    public String getBaseTypefacePath() {
        return mBasePath;
    }

    public String getDefaultFontPackageName() {
        return mDefaultFontPackageName;
    }

    public String getDefaultFontPath() {
        return mDefaultFontPath;
    }

    @Override
    public RectF getValidRect() {
        return mVaildRectF;
    }

    @Override
    public String getText() {
        return mText == null ? mDefaultString : mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float fontSize) {
        mFontSize = fontSize;
    }

    public void setMaxFontSize(float maxFontSize) {
        mMaxFontSize = maxFontSize;
    }

    public void setMinFontSize(float minFontSize) {
        mMinFontSize = minFontSize;
    }

    /** Returns the factor that keeps the font size within its max and min. */
    public float ensureScale(float scaleFactor) {
        float fontSize = mFontSize * scaleFactor;
        if (fontSize > mMaxFontSize) {
            return mMaxFontSize / mFontSize;
        }
        if (fontSize < mMinFontSize) {
            return mMinFontSize / mFontSize;
        }
        return scaleFactor;
    }

    /** Multiplies the scale by the factor that ensureScale allows, and returns that factor. */
    public float setScale(float scaleFactor) {
        scaleFactor = ensureScale(scaleFactor);
        mScale *= scaleFactor;
        return scaleFactor;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    public void rotate(float degrees) {
        mRotate += degrees;
    }

    @Override
    public float getRotate() {
        return mRotate;
    }

    public void setFlipHorizontal(boolean flip) {
        mFlipHorizontal = flip;
    }

    public boolean isFlipHorizontal() {
        return mFlipHorizontal;
    }

    public void setFlipVertical(boolean flip) {
        mFlipVertical = flip;
    }

    public boolean isFlipVertical() {
        return mFlipVertical;
    }

    public void setAlign(Layout.Alignment align) {
        mAlign = align;
    }

    public Layout.Alignment getAlign() {
        return mAlign;
    }

    public void setFont(String packageName, String fontPath) {
        mFontPackageName = packageName;
        mFontPath = fontPath;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public boolean isShadow() {
        return mShadow;
    }

    public void setShaderLayer(ShadowLayer shadowLayer) {
        mShadowLayer = shadowLayer;
    }

    public void setStyle(TextStyle style) {
        mStyle = style;
    }

    public void setTextAlpha(float alpha) {
        mTextAlpha = alpha;
    }

    public void setBackgroundAlpha(float alpha) {
        mBackgroundAlpha = alpha;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setOperationFocused(boolean operationFocused) {
        mOperationFocused = operationFocused;
    }

    public boolean getOperationFocused() {
        return mOperationFocused;
    }

    /** True for a templet on its own, false once a group holds it. */
    public boolean getSelfLineBound() {
        return mSelfLineBound;
    }

    public void move(float xOffset, float yOffset) {
        mVaildRectF.offset(xOffset, yOffset);
    }

    public boolean isSupportTextStyle() {
        return false;
    }

    public boolean isSupportTextFont() {
        return false;
    }

    public boolean isSupportShadow() {
        return false;
    }
}
