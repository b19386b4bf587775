/*
 * Provides shared ColorValue instances that report themselves as dynamic, which is the set that
 * negative codes in ColorValue.fromInt resolve to. Each base colour is created lazily on first
 * request, and the alias factories return those same objects rather than new ones. Also builds a
 * text colour list that switches to white when a view is selected.
 */
package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

public class NamedColor
        extends ColorValue
{
    private static NamedColor blackInstance;
    private static NamedColor whiteInstance;
    private static NamedColor darkGrayInstance;
    private static NamedColor navyInstance;
    private static NamedColor buttonFaceInstance;
    private static NamedColor midGrayInstance;

    /**
     * Being final, this keeps every NamedColor dynamic, in contrast with the false returned by
     * plain ColorValue.
     */
    @Override
    public final boolean isDynamic()
    {
        return true;
    }

    /**
     * Both constructors are private, so instances exist only through the static factories below.
     */
    private NamedColor(int red, int green, int blue, int alpha)
    {
        super(red, green, blue, alpha);
    }

    private NamedColor(int argb)
    {
        super(argb);
    }

    public static final NamedColor blackColor()
    {
        if (null == blackInstance)
        {
            blackInstance = new NamedColor(0x00, 0x00, 0x00, 0xFF);
        }
        return blackInstance;
    }

    public static final NamedColor whiteColor()
    {
        if (null == whiteInstance)
        {
            whiteInstance = new NamedColor(0xFF, 0xFF, 0xFF, 0xFF);
        }
        return whiteInstance;
    }

    public static final NamedColor darkGrayColor()
    {
        if (null == darkGrayInstance)
        {
            darkGrayInstance = new NamedColor(0x40, 0x40, 0x40, 0xFF);
        }
        return darkGrayInstance;
    }

    public static final NamedColor navyColor()
    {
        if (null == navyInstance)
        {
            // The colour is 0xFF0A246A, built from its component bytes.
            navyInstance = new NamedColor(0x0A, 0x24, 0x6A, 0xFF);
        }
        return navyInstance;
    }

    public static final NamedColor buttonFace()
    {
        if (null == buttonFaceInstance)
        {
            buttonFaceInstance = new NamedColor(0xD4, 0xD0, 0xC8, 0xFF);
        }
        return buttonFaceInstance;
    }

    /**
     * The aliases return the very object of the colour they forward to, so identity comparisons
     * between, say, whiteText() and whiteColor() hold.
     */
    public static final NamedColor buttonFaceAlias()
    {
        return buttonFace();
    }

    public static final NamedColor whiteBackground()
    {
        return whiteColor();
    }

    public static final NamedColor whiteText()
    {
        return whiteColor();
    }

    public static final NamedColor blackText()
    {
        return blackColor();
    }

    public static final NamedColor defaultWhite()
    {
        return whiteColor();
    }

    public static final NamedColor midGray()
    {
        if (null == midGrayInstance)
        {
            // This has the same ARGB value as ColorValue.mediumGray(), but it is a separate object
            // that reports itself as dynamic.
            midGrayInstance = new NamedColor(0x80, 0x80, 0x80, 0xFF);
        }
        return midGrayInstance;
    }

    /**
     * The control's default text colour is read once, when the list is built, so a later change to
     * the view's text colour does not reach this list. The control must not be null.
     */
    public static final ColorStateList buildTextColorList(TextView control)
    {
        // white text when selected, otherwise the view's default text color
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, (control).getTextColors().getDefaultColor()}
        );
    }

    public static ColorValue findColorByValue(int color)
    {
        return null;
    }

    public static ColorValue findColorByIndex(int index)
    {
        return null;
    }
}
