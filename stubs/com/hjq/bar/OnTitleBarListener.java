// Stand-in for the TitleBar view library (JitPack only).
package com.hjq.bar;

public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) { }

    default void onTitleClick(TitleBar titleBar) { }

    default void onRightClick(TitleBar titleBar) { }
}
