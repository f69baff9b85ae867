/*
 * Combines two child templates into one text group, stacking the first child above a dashed black
 * separator and the second below it, each centered horizontally inside a padded valid rect.
 * initBasedProperty creates the children and then calls countValidRect, which sizes the group rect
 * from the children and writes new bounds into the rects they return. Each overridden setter that
 * can change text size (text, scale, align, font, shadow) lets the superclass act first and then
 * reruns countValidRect, while move shifts the separator with the group. draw applies rotation and
 * flips about the group center, then draws both children and the separator.
 */
package com.miritix.camera.android.text.templet.sunday;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.Layout;

import com.miritix.camera.android.edit.text.core.GroupTextTemplet;
import com.miritix.camera.android.edit.text.core.ITextTemplet;
import com.miritix.camera.android.edit.text.core.ShadowLayer;
import com.miritix.camera.android.edit.text.core.TextStyle;
import com.miritix.camera.android.edit.text.utils.Utils;

import java.util.ArrayList;

public class PluginTextTemplet extends GroupTextTemplet {

    /**
     * Dashed black stroke used only for the separator path.
     */
    private Paint mLinePaint;
    /**
     * Horizontal separator in absolute canvas coordinates, rebuilt from mLineRect whenever that
     * rect is recomputed or moved.
     */
    private Path mPath;
    /**
     * Thin band between the two children; its width follows the first child and its height is the
     * scaled line height.
     */
    private RectF mLineRect;
    /**
     * Added on every side of the children's combined size when the group rect is sized.
     */
    private float mPadding;
    /**
     * Reset and refilled on every draw call, so one instance serves all frames.
     */
    private Matrix mCacheMatrix;

    public PluginTextTemplet(Resources res, String basePath, RectF bound) {
        super(res, basePath, bound);
    }

    public PluginTextTemplet(Resources res, String basePath, RectF bound, ITextTemplet tempBase) {
        super(res, basePath, bound, tempBase);
    }

    @Override
    public void initBasedProperty(ITextTemplet tempBase) {
        // Path, paint, line rect and padding are all created before the children and before any
        // overridden setter runs, because countValidRect reads every one of them.
        mPath = new Path();
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        float realDash = dip2px(getPluginResources(), 2f);
        // Dash and gap are equal, both 2dp, so the separator alternates 2dp of ink with 2dp of
        // space.
        PathEffect linePathEffect = new DashPathEffect(new float[]{realDash, realDash}, 0);
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setPathEffect(linePathEffect);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(getPluginResources(), 2f));

        mChildTextTemplet = new ArrayList<>();
        mLineRect = new RectF();
        mPadding = dip2px(getPluginResources(), 10f);
        mCacheMatrix = new Matrix();
        mDefaultString = "天空之城";

        // When replacing another template the children are laid out in its valid rect, otherwise
        // in this template's bound.
        RectF vaildRectF;
        if (tempBase != null) {
            vaildRectF = tempBase.getValidRect();
        } else {
            vaildRectF = mBoundRectF;
        }

        Simple1TextTemplet childTextTemplet1 = new Simple1TextTemplet(getPluginResources(), getBaseTypefacePath(), vaildRectF);
        Simple2TextTemplet childTextTemplet2 = new Simple2TextTemplet(getPluginResources(), getBaseTypefacePath(), vaildRectF);

        // Adding order fixes the indices: the overridden setters fetch the top child with get(0)
        // and the bottom child with get(1), so both must be added before any of those setters
        // runs.
        addTextTemplet(childTextTemplet1);
        addTextTemplet(childTextTemplet2);

        RectF childValidRect1 = childTextTemplet1.getValidRect();
        RectF childValidRect2 = childTextTemplet2.getValidRect();
        countValidRect(vaildRectF.centerX(), vaildRectF.centerY(), childValidRect1, childValidRect2);

        setMaxFontSize(dip2px(getPluginResources(), 100f));
        setMinFontSize(dip2px(getPluginResources(), 7f));
        // From here on, calls may reach the overrides below, and each of those reruns
        // countValidRect around the current group center.
        setFontSize(dip2px(getPluginResources(), 24f));

        setShadow(false);
        setStyle(TextStyle.NORMAL);
        mDefaultFontPackageName = "default";
        mDefaultFontPath = "default";
        setFont(getDefaultFontPackageName(), getDefaultFontPath());
        setTextAlpha(1.0f);
        setBackgroundAlpha(1.0f);
        setSelected(false);
        setOperationFocused(false);
        setShaderLayer(new ShadowLayer(4f, 4f, 4f, Color.WHITE));
        // When rebuilt from another template its text, scale and rotation carry over; otherwise
        // the default text, unit scale and no rotation apply.
        if (tempBase != null) {
            applyText(tempBase);
            setScale(tempBase.getScale());
            rotate(tempBase.getRotate());
        } else {
            setText(null);
            setScale(1.0f);
            rotate(0.0f);
        }
    }

    private void countValidRect(float centerX, float centerY, RectF childValidRect1, RectF childValidRect2) {
        float child1Width = childValidRect1.width();
        float child1Height = childValidRect1.height();
        float child2Width = childValidRect2.width();
        float child2Height = childValidRect2.height();
        float splitHeight = dip2px(getPluginResources(), 4f) * getScale();
        float lineHeight = dip2px(getPluginResources(), 2f) * getScale();
        float maxWidth = Math.max(child1Width, child2Width);
        float height = child1Height + child2Height + splitHeight + lineHeight;

        Utils.countRectF(mVaildRectF, centerX, centerY, maxWidth + mPadding * 2, height + mPadding * 2);

        // The rect objects passed in are written in place, so anyone holding them sees the new
        // bounds.
        childValidRect1.left = mVaildRectF.left + (mVaildRectF.width() - child1Width) / 2.0f;
        childValidRect1.top = mVaildRectF.top + (mVaildRectF.height() - height) / 2.0f;
        childValidRect1.right = childValidRect1.left + child1Width;
        childValidRect1.bottom = childValidRect1.top + child1Height;

        mLineRect.left = childValidRect1.left;
        mLineRect.right = childValidRect1.right;
        mLineRect.top = childValidRect1.bottom;
        mLineRect.bottom = mLineRect.top + lineHeight;

        childValidRect2.left = mVaildRectF.left + (mVaildRectF.width() - child2Width) / 2.0f;
        childValidRect2.top = mLineRect.bottom + splitHeight;
        childValidRect2.right = childValidRect2.left + child2Width;
        childValidRect2.bottom = childValidRect2.top + child2Height;

        // The separator runs along the vertical middle of the line band.
        mPath.reset();
        mPath.moveTo(mLineRect.left, mLineRect.centerY());
        mPath.lineTo(mLineRect.right, mLineRect.centerY());
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        RectF childValidRect1 = mChildTextTemplet.get(0).getValidRect();
        RectF childValidRect2 = mChildTextTemplet.get(1).getValidRect();
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), childValidRect1, childValidRect2);
    }

    @Override
    public float setScale(float scale) {
        // The value returned by the superclass, not the argument, drives the font size and is what
        // the caller gets back.
        scale = super.setScale(scale);
        setFontSize(getFontSize() * scale);
        RectF childValidRect1 = mChildTextTemplet.get(0).getValidRect();
        RectF childValidRect2 = mChildTextTemplet.get(1).getValidRect();
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), childValidRect1, childValidRect2);
        return scale;
    }

    @Override
    public void setAlign(Layout.Alignment align) {
        super.setAlign(align);
        RectF childValidRect1 = mChildTextTemplet.get(0).getValidRect();
        RectF childValidRect2 = mChildTextTemplet.get(1).getValidRect();
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), childValidRect1, childValidRect2);
    }

    @Override
    public void setFont(String packageName, String fontPath) {
        super.setFont(packageName, fontPath);
        RectF childValidRect1 = mChildTextTemplet.get(0).getValidRect();
        RectF childValidRect2 = mChildTextTemplet.get(1).getValidRect();
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), childValidRect1, childValidRect2);
    }

    @Override
    public void setShadow(boolean shadow) {
        super.setShadow(shadow);
        RectF childValidRect1 = mChildTextTemplet.get(0).getValidRect();
        RectF childValidRect2 = mChildTextTemplet.get(1).getValidRect();
        countValidRect(mVaildRectF.centerX(), mVaildRectF.centerY(), childValidRect1, childValidRect2);
    }

    @Override
    public void move(float xOffset, float yOffset) {
        // Moving leaves sizes unchanged, so only the band and path are shifted here instead of
        // rerunning countValidRect.
        super.move(xOffset, yOffset);
        mLineRect.offset(xOffset, yOffset);
        mPath.reset();
        mPath.moveTo(mLineRect.left, mLineRect.centerY());
        mPath.lineTo(mLineRect.right, mLineRect.centerY());
    }

    @Override
    public void draw(Canvas canvas, RectF boundRect) {
        int layerId = canvas.save();
        // Clipping to boundRect applies only while operation focus is off.
        if (!getOperationFocused()) {
            canvas.clipRect(boundRect);
        }
        canvas.rotate(getRotate(), mVaildRectF.centerX(), mVaildRectF.centerY());
        mCacheMatrix.reset();
        // A scale of -1 about the group center mirrors children and separator together, and 1
        // leaves that axis unchanged.
        mCacheMatrix.setScale(isFlipHorizontal() ? -1 : 1, (isFlipVertical() ? -1 : 1), mVaildRectF.centerX(), mVaildRectF.centerY());
        canvas.concat(mCacheMatrix);
        for (ITextTemplet templet : mChildTextTemplet) {
            // Children receive this group's valid rect as their bound, not the caller's boundRect.
            templet.draw(canvas, getValidRect());
        }
        // Drawn after the children and before restore, so the separator shares their rotation and
        // flip.
        canvas.drawPath(mPath, mLinePaint);
        canvas.restoreToCount(layerId);
    }
}
