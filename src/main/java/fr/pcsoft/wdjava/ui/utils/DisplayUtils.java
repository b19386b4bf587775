/*
 * Converts lengths between pixels, dp, points, sp and millimetres using the screen's display
 * metrics, and exposes precomputed dp sizes in pixels plus default drawing colours. Each toX
 * method switches on the source unit and goes through inches where a physical unit is involved,
 * with 72 points or 25.4 mm per inch. convertUnit dispatches on the target unit, and toDisplayUnit
 * picks that target from the current window or the project. The remaining methods read or change
 * the screen orientation and rotation of an activity and estimate screen diagonal, action bar and
 * status bar heights.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.DeviceType;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public class DisplayUtils {
    /**
     * Unit codes accepted as unitFrom and unitTo; any other code raises an assertion failure, and
     * the method then returns the value unconverted (toPx truncates it to an int).
     */
    public static final int UNIT_PX = 1;
    public static final int UNIT_DP = 2;
    public static final int UNIT_PT = 3;
    public static final int UNIT_SP = 4;
    public static final int UNIT_MM = 5;
    /**
     * Baseline density in dots per inch, at which one dp equals one pixel.
     */
    public static final int DENSITY_MDPI = 160;
    /** Default colours of drawn elements (ARGB): background, text, none (transparent), grid lines, borders, highlight, shadow. */
    public static final int COLOR_BACKGROUND = 0xFFFFFFFF;
    public static final int COLOR_TEXT = 0xFF000000;
    public static final int COLOR_DEFAULT = 0x00000000;
    public static final int COLOR_GRID = 0xFFC0C0C0;
    public static final int COLOR_BORDER = 0xFF808080;
    public static final int COLOR_HIGHLIGHT = 0xFF3399FF;
    public static final int COLOR_SHADOW = 0x40000000;
    /**
     * Read once from the system resources; it must stay declared above the dp constants below,
     * because their initializers call toPx, which reads this field and would meet a null reference
     * otherwise.
     */
    private static final DisplayMetrics DISPLAY_METRICS = Resources.getSystem().getDisplayMetrics();
    /**
     * Computed once at class load by flooring value times density; at density 2.75, ONE_DP is
     * floor(2.75) = 2 and TEN_DP is floor(27.5) = 27. They use only UNIT_DP, so they never reach
     * the failure branch that reads encodedStrings, which is initialized further down.
     */
    public static final int ONE_DP = toPx(1f , UNIT_DP);
    public static final int TWO_DP = toPx(2f , UNIT_DP);
    public static final int THREE_DP = toPx(3f , UNIT_DP);
    public static final int FOUR_DP = toPx(4f , UNIT_DP);
    public static final int FIVE_DP = toPx(5f , UNIT_DP);
    /** Radius of the rounded corners, and the margin beside them. */
    public static final int CORNER_RADIUS = FIVE_DP;
    /** Space around an icon drawn in a box (loading overlay). */
    public static final int PADDING = FIVE_DP;
    public static final int SIX_DP = toPx(6f , UNIT_DP);
    public static final int SEVEN_DP = toPx(7f , UNIT_DP);
    public static final int EIGHT_DP = toPx(8f , UNIT_DP);
    public static final int NINE_DP = toPx(9f , UNIT_DP);
    public static final int TEN_DP = toPx(10f , UNIT_DP);
    public static final int TWENTY_DP = toPx(20f , UNIT_DP);
    public static final int THIRTY_DP = toPx(30f , UNIT_DP);
    public static final int FORTY_DP = toPx(40f , UNIT_DP);
    public static final int FIFTY_DP = toPx(50f , UNIT_DP);
    /**
     * The system touch slop value is treated as dp, multiplied by density and floored.
     */
    public static final int TOUCH_SLOP = toPx( ViewConfiguration.getTouchSlop() , UNIT_DP);
    /** Spacing between stacked items (pages of a document), margin around a content, and the corner radius and paddings of a drawn bubble (px). */
    public static final int SPACING = TEN_DP;
    public static final int MARGIN = TEN_DP;
    public static final int DEFAULT_CORNER_RADIUS = FIVE_DP;
    public static final int DEFAULT_HORIZONTAL_PADDING = TEN_DP;
    public static final int DEFAULT_VERTICAL_PADDING = FIVE_DP;
    private static final String encodedStrings[] =
    {
            DisplayUtils.decodeChars(DisplayUtils.toCharBuffer("")),
            DisplayUtils.decodeChars(DisplayUtils.toCharBuffer("")),
            DisplayUtils.decodeChars(DisplayUtils.toCharBuffer("")),
            DisplayUtils.decodeChars(DisplayUtils.toCharBuffer("")),
            DisplayUtils.decodeChars(DisplayUtils.toCharBuffer(""))
    };

    public static final float toDp(float value , int unitFrom , DisplayMetrics displayMetrics) {
        switch(unitFrom) {
            case UNIT_DP:
                return value;
            case UNIT_PT:
                // Points become inches by dividing by 72 (.013888889), then pixels by multiplying
                // by xdpi, then dp by dividing by density; 72 pt at xdpi 320 and density 2 gives
                // 160 dp.
                return value * displayMetrics.xdpi * .013888889f / displayMetrics.density;
            case UNIT_PX:
                return value / displayMetrics.density;
            case UNIT_SP:
                // sp to dp scales by the ratio of scaledDensity to density, so the two are equal
                // when that ratio is 1.
                return value * (displayMetrics.scaledDensity / displayMetrics.density);
            case UNIT_MM:
                // .03937008 is 1/25.4, turning millimetres into inches; 10 mm at xdpi 254 and
                // density 2 gives 100 px, so 50 dp.
                return value * displayMetrics.xdpi  * .03937008f / displayMetrics.density;
            default:
                AssertionReporter.fail(encodedStrings[1]);
        }
        return value;
    }

    public static final float toPt(float value , int unitFrom , DisplayMetrics displayMetrics) {
        switch(unitFrom) {
            case UNIT_PT:
                return value;
            case UNIT_DP:
                // The inverse of the dp case in toDp: dp to pixels, then pixels to points by
                // dividing by xdpi / 72.
                return value * displayMetrics.density / (displayMetrics.xdpi * .013888889f);
            case UNIT_PX:
                return value / (displayMetrics.xdpi * .013888889f);
            case UNIT_SP:
                return value * displayMetrics.scaledDensity / (displayMetrics.xdpi * .013888889f);
            case UNIT_MM:
                // 72 / 25.4 points per millimetre, so 10 mm is about 28.35 pt.
                return value * 2.8346457f;
            default:
                AssertionReporter.fail(encodedStrings[1]);
        }
        return value;
    }

    public static final float toMm(float value , int unitFrom , DisplayMetrics displayMetrics) {
        switch(unitFrom) {
            case UNIT_MM:
                return value;
            case UNIT_PT:
                // 25.4 / 72 millimetres per point, the inverse of the factor used in toPt.
                return value * .35277778f;
            case UNIT_DP:
                return value * displayMetrics.density / (displayMetrics.xdpi * .03937008f);
            case UNIT_PX:
                return value / (displayMetrics.xdpi * .03937008f);
            case UNIT_SP:
                return value * displayMetrics.scaledDensity / (displayMetrics.xdpi * .03937008f);
            default:
                AssertionReporter.fail(encodedStrings[1]);
        }
        return value;
    }

    public static final float toSp(float value , int unitFrom , DisplayMetrics displayMetrics) {
        switch(unitFrom) {
            case UNIT_SP:
                return value;
            case UNIT_DP:
                return value * (displayMetrics.density / displayMetrics.scaledDensity);
            case UNIT_PX:
                return value / displayMetrics.scaledDensity;
            case UNIT_PT:
                return value * displayMetrics.xdpi * .013888889f / displayMetrics.scaledDensity;
            case UNIT_MM:
                return value * displayMetrics.xdpi  * .03937008f / displayMetrics.scaledDensity;
            default:
                AssertionReporter.fail(encodedStrings[1]);
        }
        return value;
    }

    /**
     * Every branch floors rather than rounds, so 1.9 px becomes 1 and, at density 1.5, 3 dp
     * becomes floor(4.5) = 4; negative values floor downward, so -0.5 dp at density 1 gives -1.
     */
    public static final int toPx(float value , int unitFrom , DisplayMetrics displayMetrics) {
        switch(unitFrom) {
            case UNIT_PX:
                return (int) Math.floor(value);
            case UNIT_DP:
                return (int) Math.floor(value * displayMetrics.density);
            case UNIT_PT:
                return (int) Math.floor(value * displayMetrics.xdpi * .013888889F);
            case UNIT_SP:
                return (int) Math.floor(value * displayMetrics.scaledDensity);
            case UNIT_MM:
                return (int) Math.floor(value * displayMetrics.xdpi  * .03937008f);
            default:
                AssertionReporter.fail(encodedStrings[1]);
        }
        return (int) value;
    }

    // Les conversions se font toujours avec les métriques de l'écran courant
    public static final float convertUnit(float value , int unitFrom , int unitTo,DisplayMetrics displayMetrics) {
        // Results in dp, px and sp are rounded to whole numbers, while pt and mm keep their
        // fractions; the px branch rounds an int that toPx has already floored.
        switch(unitTo) {
            case UNIT_DP:
                return Math.round(toDp(value , unitFrom , DISPLAY_METRICS));
            case UNIT_PT:
                return toPt(value , unitFrom , DISPLAY_METRICS);
            case UNIT_PX:
                return Math.round(toPx(value , unitFrom , DISPLAY_METRICS));
            case UNIT_SP:
                return Math.round(toSp(value , unitFrom , DISPLAY_METRICS));
            case UNIT_MM:
                return toMm(value , unitFrom , DISPLAY_METRICS);
            default:
                AssertionReporter.fail(encodedStrings[1]);
        }
        return value;
    }

    public static final DisplayMetrics getDisplayMetrics() { return DISPLAY_METRICS; }

    public static final int getDensityDpi() { return getDisplayMetrics().densityDpi; }

    public static final float toMm(float value , int unitFrom) {
        return toMm(value , unitFrom , getDisplayMetrics());
    }

    public static final float toPt(float value , int unitFrom) {
        return toPt(value , unitFrom , getDisplayMetrics());
    }

    public static final float toDp(float value , int unitFrom) {
        return toDp(value , unitFrom , getDisplayMetrics());
    }

    public static final float toSp(float value , int unitFrom) {
        return toSp(value , unitFrom , getDisplayMetrics());
    }

    public static final float convertUnit(float value , int unitFrom , int unitTo) {
        return convertUnit(value , unitFrom , unitTo , getDisplayMetrics());
    }

    public static final int toPx(float value , int unitFrom) {
        return toPx(value , unitFrom , getDisplayMetrics());
    }

    public static final float toDisplayUnit(float value , int unitFrom) {
        // The current window's own display unit is used first; without a window, the project picks
        // dp when isUniteAffichageLogique() is true and px otherwise, and no conversion happens
        // when the source unit already matches.
        WindowControl windowControl = WDAppelContexte.getContexte().getWindowControl();
        int iToTake = windowControl != null ?
                windowControl.getDisplayUnit() :
                    WDApplicationManager.getApplication().getProject().isUniteAffichageLogique() ?
                        UNIT_DP : UNIT_PX;
        return unitFrom != iToTake ? convertUnit(value , unitFrom , iToTake) : value;
    }

    public static final int getScreenOrientation(Activity activity) {
        int rotation = activity.getResources().getConfiguration().orientation;
        // When the configuration reports no orientation, the display is asked; if that is still
        // undefined, the sides are compared, and a strictly taller screen counts as portrait while
        // a square or wider one counts as landscape.
        if( rotation == Configuration.ORIENTATION_UNDEFINED  ) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            rotation = display.getOrientation();
            if( rotation == Configuration.ORIENTATION_UNDEFINED  ) {
                if (display.getWidth() < display.getHeight()) {
                    rotation = Configuration.ORIENTATION_PORTRAIT;
                } else {
                    rotation = Configuration.ORIENTATION_LANDSCAPE;
                }
            }
        }
        return rotation;
    }

    public static final double getScreenDiagonalInches() {
        Point screensize = HardwareLayerManager.getInstance().getScreenSize(true);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics();

        // Each side in pixels divided by the dpi of its own axis gives inches, then Pythagoras:
        // 1080 x 1920 at 480 dpi is 2.25 x 4 in, a diagonal of about 4.59 in.
        float widthInInches = screensize.x / displayMetrics.xdpi;
        float heightInInches = screensize.y / displayMetrics.ydpi;

        return Math.sqrt((Math.pow(widthInInches, 2) + Math.pow(heightInInches, 2)));
    }

    public static int getDisplayRotation(Activity activity) {
        // A null activity is accepted: the window manager then comes from the application context.
        WindowManager window = activity != null ? activity.getWindowManager() : (WindowManager) WDApplicationManager.getApplication().getContext().getSystemService(encodedStrings[0]);
        Display display = window.getDefaultDisplay();
        // Surface rotation constants map to degrees; ROTATION_0 and any unlisted value give 0.
        switch(display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    // Positionnement d'une activité en paysage ou en portrait selon le capteur.
    public static final int applyOrientation(Activity activity, int nOrientation) {
        // Only ORIENTATION_LANDSCAPE selects sensor landscape; portrait, undefined or any other
        // value selects sensor portrait, and each mode lets the sensor choose between the two
        // sides.
        if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        return getScreenOrientation(activity);
    }

    public static final void rotateScreen(Activity activity) {
        if (activity == null) return;

        int currentOrientation = activity.getRequestedOrientation();
        // Each fixed, user or sensor orientation is swapped with its counterpart of the same kind;
        // any other requested mode maps to -1, and the request is then left unchanged.
        int newOrientation = switch (currentOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default -> -1;
        };
        if ( newOrientation != -1 ) {
            activity.setRequestedOrientation(newOrientation);
        }
    }

    public static final int lockRotation(Activity activity, int rotationMem) {
        if( activity == null) return 0;

        // 90 and 270 degrees are the sideways rotations and lock to landscape, while 0, 180 or any
        // other value lock to portrait; the result is the display rotation in degrees, or 0 for a
        // null activity.
        applyOrientation( activity , ( rotationMem == 90 || rotationMem == 270 ) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT );
        return getDisplayRotation(activity);
    }

    public static final int getActionBarHeight() {
        int stdHeight;
        // From the SDK level checked here the height is 48 dp converted to pixels; older devices
        // of the listed device type get a fixed 60 px, and any other older device gets 0.
        if( DeviceUtils.getSdkVersion() >= AndroidVersion.HONEYCOMB.getNumero() ) {
            stdHeight = toPx(48f , DisplayUtils.UNIT_DP);
        }
        else if( DeviceUtils.isDeviceType(DeviceType.KINDLE_FIRE) ) {
            stdHeight = 60; // forcé ...
        }
        else {
            stdHeight = 0;
        }
        return stdHeight;
    }

    public static final int getStatusBarHeight() {
        // 25 px is kept when the lookup fails. The resource id comes by reflection from a static
        // int field, hence getInt(null), and its pixel size is read from the system resources; any
        // exception is logged and the default is returned.
        int mStatusBarheight = 25;

        try {
            Class c = Class.forName( encodedStrings[4] );
            Field f = c.getField( encodedStrings[3] );
            if (f != null) {
                f.setAccessible(true);

                int nKey = f.getInt(null);
                mStatusBarheight = Resources.getSystem().getDimensionPixelSize(nKey);
            }
        } catch (Exception ex) {
            AssertionReporter.logWithCause(encodedStrings[2], ex);
        }

        return mStatusBarheight;
    }

    private static String decodeChars(final char[] chars)
    {
        final int nLen = chars.length;
        for(int nI=0; nI < nLen; nI++)
        {
            switch(nI % 5)
            {
                case 0:
                    chars[nI] = (char)(chars[nI] ^ ((char)(15)));
                    break;
                case 1:
                    chars[nI] = (char)(chars[nI] ^ ((char)(97)));
                    break;
                case 2:
                    chars[nI] = (char)(chars[nI] ^ ((char)(44)));
                    break;
                case 3:
                    chars[nI] = (char)(chars[nI] ^ ((char)(2)));
                    break;
                default:
                    chars[nI] = (char)(chars[nI] ^ ((char)(55)));
                    break;
            }
        }
        return new String(chars).intern();
    }

    private static char[] toCharBuffer(final String sString)
    {
        final char[] cChars = sString.toCharArray();
        final int nLen = cChars.length;
        if( nLen == 1 )
            cChars[0] ^= 0x37;
        return cChars;
    }
}
