// Stand-in for the camera app's text core, which hands this type to the plug-in.
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

/** A templet of one text, drawn with mTextPaint, which its size, colour, font and shadow set. */
public abstract class SingleTextTemplet extends BaseTextTemplet {

    protected TextPaint mTextPaint;

    public SingleTextTemplet(Resources res, String basePath, RectF bound) {
        super(res, basePath, bound);
    }

    public SingleTextTemplet(Resources res, String basePath, RectF bound, ITextTemplet tempBase) {
        super(res, basePath, bound, tempBase);
    }

    @Override
    void prepare() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void setFontSize(float fontSize) {
        super.setFontSize(fontSize);
        mTextPaint.setTextSize(fontSize);
    }

    public void setColor(int color) {
        mTextPaint.setColor(color);
    }

    @Override
    public void setTextAlpha(float alpha) {
        super.setTextAlpha(alpha);
        mTextPaint.setAlpha(Math.round(alpha * 255));
    }

    /**
     * The path "default" is the system's default typeface; any other path must be a font file. The
     * style stays.
     */
    @Override
    public void setFont(String packageName, String fontPath) {
        super.setFont(packageName, fontPath);
        Typeface typeface = "default".equals(fontPath) ? Typeface.DEFAULT : Typeface.createFromFile(fontPath);
        mTextPaint.setTypeface(Typeface.create(typeface, mTextPaint.getTypeface().getStyle()));
    }

    @Override
    public void setStyle(TextStyle style) {
        super.setStyle(style);
        mTextPaint.setTypeface(Typeface.create(mTextPaint.getTypeface(), style == TextStyle.BOLD ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void setShadow(boolean shadow) {
        super.setShadow(shadow);
        applyShadow();
    }

    @Override
    public void setShaderLayer(ShadowLayer shadowLayer) {
        super.setShaderLayer(shadowLayer);
        applyShadow();
    }

    private void applyShadow() {
        if (isShadow() && mShadowLayer != null) {
            mTextPaint.setShadowLayer(mShadowLayer.radius, mShadowLayer.dx, mShadowLayer.dy, mShadowLayer.color);
        } else {
            mTextPaint.clearShadowLayer();
        }
    }
}
