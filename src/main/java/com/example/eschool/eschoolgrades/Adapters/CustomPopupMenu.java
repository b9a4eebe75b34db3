/*
 * A PopupWindow subclass with no fields or methods of its own.
 */
package com.example.eschool.eschoolgrades.Adapters;

import android.widget.PopupWindow;

public class CustomPopupMenu extends PopupWindow{
}
