/*
 * Copies a bitmap into a new mutable bitmap of the requested config, then recycles the source, so
 * callers must use only the returned copy.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.MemorySafeTask;

final class BitmapCopyTask extends MemorySafeTask<Bitmap> {
    final Bitmap bitmap;
    final Bitmap.Config config;

    BitmapCopyTask(Bitmap bitmap, Bitmap.Config config) {
        super();
        this.bitmap = bitmap;
        this.config = config;
    }

    @Override
    public Bitmap call() throws Exception {
        Bitmap bitmapTemp = bitmap.copy(config , true);
        bitmap.recycle();
        return bitmapTemp;
    }
}
