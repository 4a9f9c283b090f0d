/*
 * Defines the Single and Multiple modes passed through the swipe manager's getMode and setMode.
 */
package com.ralsadex.framework.widget.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
