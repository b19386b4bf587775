/*
 * Builds colour state lists in which a disabled control shows a fixed grey, the same value as
 * ColorValue.GRAY_ARGB, with optional pressed and hovered colours ahead of the normal one.
 */
package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;

public final class ColorStateSet
        extends ColorStateList
{
    public ColorStateSet(int normalColor, int pressedColor, int hoverColor)
    {
        // ColorStateList takes the first state set that matches, so the disabled entry comes first
        // and the empty set, which matches any state, comes last as the normal colour; a view both
        // pressed and hovered gets the pressed colour.
        super(new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_hovered},
                        new int[]{}},
                new int[]{0xFF888888, pressedColor, hoverColor, normalColor});
    }

    public ColorStateSet(int normalColor, int pressedColor)
    {
        super(new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}},
                new int[]{0xFF888888, pressedColor, normalColor});
    }

    public ColorStateSet(int normalColor)
    {
        super(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{0xFF888888, normalColor});
    }
}
