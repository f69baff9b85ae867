// Stand-in for the camera app's text core, which hands this type to the plug-in.
package com.miritix.camera.android.edit.text.core;

import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A templet of child templets, one line of the text each. Scale, alignment, font, shadow and moves
 * also go to the children; rotation, flips and the rest stay the group's own.
 */
public abstract class GroupTextTemplet extends BaseTextTemplet {

    /** Created by the subclass. */
    protected List<BaseTextTemplet> mChildTextTemplet;

    public GroupTextTemplet(Resources res, String basePath, RectF bound) {
        super(res, basePath, bound);
    }

    public GroupTextTemplet(Resources res, String basePath, RectF bound, ITextTemplet tempBase) {
        super(res, basePath, bound, tempBase);
    }

    public void addTextTemplet(BaseTextTemplet child) {
        child.mSelfLineBound = false;
        mChildTextTemplet.add(child);
    }

    /** Line i of the text goes to child i; null or a missing line gives that child its default. */
    @Override
    public void setText(String text) {
        String[] lines = text == null ? new String[0] : text.split("\n");
        for (int i = 0; i < mChildTextTemplet.size(); i++) {
            mChildTextTemplet.get(i).setText(i < lines.length ? lines[i] : null);
        }
    }

    @Override
    public String getText() {
        return mChildTextTemplet.stream().map(ITextTemplet::getText).collect(Collectors.joining("\n"));
    }

    public void applyText(ITextTemplet tempBase) {
        setText(tempBase.getText());
    }

    @Override
    public float setScale(float scaleFactor) {
        scaleFactor = super.setScale(scaleFactor);
        for (BaseTextTemplet child : mChildTextTemplet) {
            child.setScale(scaleFactor);
        }
        return scaleFactor;
    }

    @Override
    public void setAlign(Layout.Alignment align) {
        super.setAlign(align);
        for (BaseTextTemplet child : mChildTextTemplet) {
            child.setAlign(align);
        }
    }

    @Override
    public void setFont(String packageName, String fontPath) {
        super.setFont(packageName, fontPath);
        for (BaseTextTemplet child : mChildTextTemplet) {
            child.setFont(packageName, fontPath);
        }
    }

    @Override
    public void setShadow(boolean shadow) {
        super.setShadow(shadow);
        for (BaseTextTemplet child : mChildTextTemplet) {
            child.setShadow(shadow);
        }
    }

    @Override
    public void move(float xOffset, float yOffset) {
        super.move(xOffset, yOffset);
        for (BaseTextTemplet child : mChildTextTemplet) {
            child.move(xOffset, yOffset);
        }
    }
}
