/*
 * Holds one ARGB colour, which no method changes after construction, and hands out shared
 * instances of common colours, each created on its first request and reused afterwards. fromInt
 * turns integer colour codes into those shared instances: negative codes go to the dynamic
 * NamedColor instances, and positive codes in a 0x00BBGGRR layout go to plain colours. The
 * ColorItem queries read the stored value; transparency depends on alpha alone, and display and
 * selection colours are derived through ColorHelper.
 */
package fr.pcsoft.wdjava.ui.color;

import android.graphics.Color;

public class ColorValue
        implements ColorItem
{
    public final static int GRAY_ARGB = 0xFF888888;
    public final static ColorValue BLACK = new ColorValue(0xFF000000);

    /**
     * Each of these fields stays null until its factory method first runs, and that factory then
     * returns the same object on every later call.
     */
    private static ColorValue blackInstance;
    private static ColorValue whiteInstance;
    private static ColorValue redInstance;
    private static ColorValue greenInstance;
    private static ColorValue blueInstance;
    private static ColorValue yellowInstance;
    private static ColorValue magentaInstance;
    private static ColorValue cyanInstance;
    private static ColorValue grayInstance;
    private static ColorValue lightGrayInstance;
    private static ColorValue mediumGrayInstance;
    private static ColorValue orangeInstance;
    private static ColorValue pinkInstance;
    private static ColorValue transparentInstance;

    private int argb;

    /**
     * Only the listed codes are known; any other value returns null, so callers must handle a
     * missing colour. With the blue-green-red byte order, 255 (0x0000FF) has only the low byte set
     * and returns red(), while 16711680 (0xFF0000) returns blue(). Several codes share one
     * NamedColor instance; for example two different codes both return whiteColor(). The code
     * -16777215 returns the static BLACK constant, which is a different object from black() with
     * the same ARGB value.
     */
    public static final ColorValue fromInt(int color)
    {
        // positive codes are 0x00BBGGRR values, negative codes map to named colors
        switch (color)
        {
            case -150994944:
                return NamedColor.blackText();
            case -150994943:
                return NamedColor.buttonFaceAlias();
            case -1:
                return transparent();
            case 0:
                return black();
            case -251658240:
                return NamedColor.whiteColor();
            case -243269632:
                return NamedColor.whiteColor();
            case -234881024:
                return NamedColor.buttonFace();
            case -218103808:
                return NamedColor.midGray();
            case -209715200:
                return NamedColor.darkGrayColor();
            case -201326592:
                return NamedColor.blackColor();
            case -192937984:
                return NamedColor.whiteBackground();
            case -184549376:
                return NamedColor.navyColor();
            case -176160768:
                return NamedColor.whiteText();
            case -167772160:
                return NamedColor.blackColor();
            case -159383552:
                return NamedColor.buttonFace();
            case -16777215:
                return BLACK;
            case 255:
                return red();
            case 65280:
                return green();
            case 65535:
                return yellow();
            case 8421504:
                return mediumGray();
            case 12632256:
                return lightGray();
            case 16711680:
                return blue();
            case 16711935:
                return magenta();
            case 16776960:
                return cyan();
            case 16777215:
                return white();
            default:
                return null;
        }
    }

    @Override
    public boolean isDynamic()
    {
        return false;
    }

    @Override
    public boolean isInvisible()
    {
        // Only the alpha byte counts, so transparent() (0x00000000) is invisible, and so is any
        // colour whose alpha is 0, whatever its red, green and blue bytes.
        return ColorHelper.getAlpha(argb) == 0;
    }

    @Override
    public int getDisplayColor()
    {
        return ColorHelper.toDisplayColor(argb);
    }

    @Override
    public int getArgb()
    {
        return argb;
    }

    /**
     * @return the colour of a selected element of this colour: a quarter towards white for a dark colour,
     *         towards black for a light one
     */
    public int getSelectedColor()
    {
        return ColorHelper.interpolate(argb, ColorHelper.isDarkColor(argb) ? 0xFFFFFFFF : 0xFF000000, 0.25f);
    }

    public ColorValue(int argb)
    {
        this.argb = argb;
    }

    @Override
    public int hashCode()
    {
        // The hash is the ARGB value itself, so two instances holding the same colour hash alike.
        return argb;
    }

    public ColorValue(int red, int green, int blue, int alpha)
    {
        // The arguments come in red, green, blue, alpha order, but alpha goes into the top byte.
        // Each component is masked to 8 bits, so 256 becomes 0. For example (0xC0, 0xC0, 0xC0,
        // 0xFF) gives 0xFFC0C0C0.
        this.argb = ((alpha & 0xff) << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | ((blue & 0xff) << 0);
    }

    /**
     * Color.red, Color.green and Color.blue extract the matching byte of the stored ARGB value.
     */
    public int getRed() { return Color.red(argb); }
    public int getBlue() { return Color.blue(argb); }
    public int getGreen() { return Color.green(argb); }

    public static final ColorValue cyan()
    {
        // The instance is created on the first call and returned as the same object afterwards;
        // each later factory follows the same pattern.
        if (null == cyanInstance)
        {
            cyanInstance = new ColorValue(0xFF00FFFF);
        }
        return cyanInstance;
    }

    public static final ColorValue magenta()
    {
        if (null == magentaInstance)
        {
            magentaInstance = new ColorValue(0xFFFF00FF);
        }
        return magentaInstance;
    }

    public static final ColorValue gray()
    {
        if (null == grayInstance)
        {
            grayInstance = new ColorValue(GRAY_ARGB);
        }
        return grayInstance;
    }

    public static final ColorValue white()
    {
        if (null == whiteInstance)
        {
            whiteInstance = new ColorValue(0xFFFFFFFF);
        }
        return whiteInstance;
    }

    public static final ColorValue transparent()
    {
        if (null == transparentInstance)
        {
            transparentInstance = new ColorValue(0x00000000);
        }
        return transparentInstance;
    }

    public static final ColorValue black()
    {
        if (null == blackInstance)
        {
            blackInstance = new ColorValue(0xFF000000);
        }
        return blackInstance;
    }

    public static final ColorValue red()
    {
        if (null == redInstance)
        {
            redInstance = new ColorValue(0xFFFF0000);
        }
        return redInstance;
    }

    public static final ColorValue green()
    {
        if (null == greenInstance)
        {
            greenInstance = new ColorValue(0xFF00FF00);
        }
        return greenInstance;
    }

    public static final ColorValue blue()
    {
        if (null == blueInstance)
        {
            blueInstance = new ColorValue(0xFF0000FF);
        }
        return blueInstance;
    }

    public static final ColorValue yellow()
    {
        if (null == yellowInstance)
        {
            yellowInstance = new ColorValue(0xFFFFFF00);
        }
        return yellowInstance;
    }

    public static final ColorValue lightGray()
    {
        if (null == lightGrayInstance)
        {
            // This is 0xFFC0C0C0; fromInt returns it for the code 12632256 (0xC0C0C0).
            lightGrayInstance = new ColorValue(0xC0, 0xC0, 0xC0, 0xFF);
        }
        return lightGrayInstance;
    }

    public static final ColorValue orange()
    {
        if (null == orangeInstance)
        {
            orangeInstance = new ColorValue(0xFFFFC800);
        }
        return orangeInstance;
    }

    public static final ColorValue pink()
    {
        if (null == pinkInstance)
        {
            pinkInstance = new ColorValue(0xFFFFAFAF);
        }
        return pinkInstance;
    }

    public static final ColorValue mediumGray()
    {
        if (null == mediumGrayInstance)
        {
            // This is 0xFF808080, not GRAY_ARGB; fromInt returns it for the code 8421504
            // (0x808080), while gray() keeps the other grey.
            mediumGrayInstance = new ColorValue(0x80, 0x80, 0x80, 0xFF);
        }
        return mediumGrayInstance;
    }
}
