/*
 * Declares an empty PopupWindow subclass that adds nothing of its own.
 */
package com.ixdazo.feihua.activity;

import android.widget.PopupWindow;

public class SelectPicPopupWindow extends PopupWindow {
}
