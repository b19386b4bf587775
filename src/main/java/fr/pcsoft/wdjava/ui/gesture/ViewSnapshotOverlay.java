/*
 * Shows a half-transparent picture of a view in its own window that floats over the screen. The
 * constructor captures the view as a bitmap, show adds the window at a screen position, and moveTo
 * shifts it. hide recycles the bitmap and removes the window. The layout params created by show
 * are shared state: moveTo, getOverlayX and getOverlayY read them, so they need show to have run
 * first and releaseLayoutParams not to have run yet.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.drawing.DirectDrawView;

final class ViewSnapshotOverlay
    extends ImageView
{
    private WindowManager.LayoutParams layoutParams = null;

    /**
     * The service name comes from encodedStrings[0] and is looked up on the activity that
     * ActivityManager2 reports as current. Callers check the result for null before using it.
     */
    private WindowManager getWindowManager()
    {
        return (WindowManager) ActivityManager2.getCurrentActivity().getSystemService(encodedStrings[ 0 ]);
    }

    public final void show(int p_x, int p_y)
    {
        // A parent means the overlay is already in a window, so a second show returns without
        // adding the same view twice and keeps the current params.
        if (getParent() != null)
        {
            return;
        }

        // Fresh params are created on each show and kept in the field, so later moves and position
        // reads use this same object.
        layoutParams = new WindowManager.LayoutParams();
        final WindowManager.LayoutParams params = layoutParams;
        // Top-left gravity makes x and y offsets from the top-left corner, and
        // FLAG_LAYOUT_IN_SCREEN places the window relative to the whole screen.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = p_x;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = 0;
        params.y = p_y;
        // Because the window is neither focusable nor touchable, input goes to the windows beneath
        // it. The screen also stays on while the overlay is shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        setLayoutParams(params);

        final WindowManager windowManager = getWindowManager();
        // Without a window manager the overlay is not added and getParent stays null, so hide will
        // not try to remove it.
        if (windowManager != null)
        {
            windowManager.addView(this, layoutParams);
        }
    }

    ViewSnapshotOverlay(View fromView)
    {
        super(fromView.getContext());

        // first create a snapshot of the view
        final Bitmap snapShot = createSnapshot(fromView);

        // A null snapshot is reported with the message in encodedStrings[1], and the overlay is
        // still built, only without an image.
        AssertionReporter.assertNotNull(snapShot, encodedStrings[ 1 ]);
        if (snapShot != null)
        {
            // then show the snapshot in this overlay image
            setImageBitmap(snapShot);
        }

        // and make the overlay semi-transparent
        if (DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN))
        {
            // Set opacity for Android 4.1 +
            setImageAlpha(128);
        }
        else
        {
            // Set opacity for Android old versions.
            setAlpha(128);
        }
    }

    private Bitmap createSnapshot(View fromView)
    {
        Bitmap result = null;
        // A DirectDrawView is drawn straight into a new bitmap. A zero or negative width or height
        // skips this and leaves the result null.
        if (fromView instanceof DirectDrawView)
        {
            // draw the view directly into a new bitmap
            final int width = fromView.getWidth();
            final int height = fromView.getHeight();
            if (width > 0 && height > 0)
            {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                fromView.draw(new Canvas(result));
            }
        }
        else
        {
            // save prior state
            final boolean wasEnabled = fromView.isDrawingCacheEnabled();

            // copy the view content from a freshly built drawing cache
            fromView.setDrawingCacheEnabled(true);
            try
            {
                // The old cache is destroyed first so that getDrawingCache rebuilds it from the
                // view's current content.
                fromView.destroyDrawingCache();
                final Bitmap cache = fromView.getDrawingCache();
                result = cache != null ? Bitmap.createBitmap(cache) : null;
            }
            finally
            {
                // restore drawing cache state
                fromView.setDrawingCacheEnabled(wasEnabled);
            }
        }
        return result;
    }

    /**
     * <p>
     * Sets the position of this overlay.
     * </p>
     *
     * @param p_x      new X position
     * @param p_y      new Y position
     */
    public final void moveTo(int p_x, int p_y)
    {
        // This updates the shared params object in place, so getOverlayX and getOverlayY return
        // the new position even if no window manager is found.
        final WindowManager.LayoutParams params = layoutParams;
        params.x = p_x;
        params.y = p_y;
        final WindowManager windowManager = getWindowManager();
        if (windowManager != null)
        {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public final void hide()
    {
        // Recycling frees the snapshot's pixel memory at once; the bitmap cannot be drawn after
        // this.
        final Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable)
        {
            // detach the drawable before recycling its bitmap
            drawable.setCallback(null);
            unscheduleDrawable(drawable);
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null)
            {
                b.recycle();
            }
        }
        // The view is removed only when it is attached, so calling hide on an overlay that was
        // never shown just releases the bitmap.
        if (getParent() != null)
        {
            final WindowManager windowManager = getWindowManager();
            if (windowManager != null)
            {
                windowManager.removeView(this);
            }
        }
    }

    public final int getOverlayX()
    {
        // Returns the last x set by show or moveTo; getOverlayY does the same for y.
        return layoutParams.x;
    }

    public final void releaseLayoutParams()
    {
        // After this, moveTo, getOverlayX and getOverlayY have no params to read until show runs
        // again.
        layoutParams = null;
    }

    public final int getOverlayY()
    {
        return layoutParams.y;
    }

    /**
     * Built once when the class loads, by passing each literal through toXorChars and then
     * decryptChars. Index 0 is the service name used by getWindowManager, and index 1 is the
     * assertion message used in the constructor.
     */
    private static final String[] encodedStrings = new String[]{
            decryptChars(toXorChars("")),
            decryptChars(toXorChars("")),
    };

    private static String decryptChars(char[] message)
    {
        // The array is changed in place, and the loop XORs each character with one entry of the
        // repeating key.
        int msgLength = message.length;
        for (int index = 0; msgLength > index; index++)
        {
            // XOR with a key that cycles every five characters
            switch (index % 5)
            {
                case 0:
                    message[ index ] ^= 'y';
                    break;
                case 1:
                    message[ index ] ^= 'Y';
                    break;
                case 2:
                    message[ index ] ^= 27;
                    break;
                case 3:
                    message[ index ] ^= '=';
                    break;
                default:
                    message[ index ] ^= 'I';
            }
        }
        // intern returns the canonical String instance for the resulting text.
        return new String(message).intern();
    }

    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            // Only a one-character input is XORed with 'I' here, before decryptChars applies its
            // own key to it at index 0; longer inputs pass through unchanged.
            chars[ 0 ] = (char) ( ( (int) chars[ 0 ] ) ^ (int) 'I' );
        }
        return chars;
    }
}
