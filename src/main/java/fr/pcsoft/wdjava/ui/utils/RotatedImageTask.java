/*
 * Rotates the image file at a given path by a given angle and writes the result back to the same
 * path, as a MemorySafeTask that returns no value. The file is decoded with BitmapFactory, rotated
 * through BitmapHelper.rotate and saved through a BitmapImage. Both bitmaps are recycled when it
 * is done.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.MemorySafeTask;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapImage;

final class RotatedImageTask extends MemorySafeTask<Void> {
    final int rotationAngle;
    final String imagePath;

    RotatedImageTask(String imagePath, int angle) {
        this.imagePath = imagePath;
        this.rotationAngle = angle;
    }

    @Override
    public Void call() throws Exception {
        // decodeFile returns null for a missing or undecodable file, and then the task does
        // nothing.
        Bitmap original = BitmapFactory.decodeFile(this.imagePath);
        if (original != null) {
            Bitmap rotated = BitmapHelper.rotate(original, rotationAngle, Integer.MIN_VALUE, Integer.MIN_VALUE, 1);
            try {
                // The file is rewritten only when rotate returned a different bitmap object.
                if (rotated != original) {
                    BitmapImage bitmapImage = new BitmapImage(rotated);
                    try {
                        bitmapImage.saveToFile(this.imagePath, 100, 0, encodedStrings[1]);
                    } catch (WDException e) {
                        // A save failure is logged, not rethrown, so call still returns normally.
                        // Other exceptions propagate to the caller.
                        AssertionReporter.logWithCause(encodedStrings[0], e);
                    }
                }
            } finally {
                // Runs even if saving throws, so both bitmaps release their pixel memory.
                if (original != null) {
                    original.recycle();
                }
                if (rotated != null) {
                    rotated.recycle();
                }
            }
        }
        return null;
    }
    /**
     * Built once at class load through toChars and decrypt. Index 0 goes to the log call, and
     * index 1 is the last saveToFile argument.
     */
    private static final String[] encodedStrings = {decrypt(toChars("")),decrypt(toChars(""))};
    /**
     * Only a single-character input is XOR-ed first, with 97.
     */
    private static char[] toChars(String string) {
        char[] array = string.toCharArray();
        if (array.length == 1)
            array[0] ^= 97;
        return array;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5 from this class's own
     * cycle, then interns the result.
     */
    private static String decrypt(char[] array) {
        int limit = array.length;
        for (int i = 0; limit > i; ++i) {
            char c = array[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 97;
            }
            array[i] = (char) (c ^ key);
        }
        return (new String(array)).intern();
    }
}
