// Stand-in for the camera app's text core, which hands this type to the plug-in.
package com.miritix.camera.android.edit.text.core;

public enum TextStyle {
    NORMAL,
    BOLD
}
