/*
 * Wraps an Android Bitmap as a Picture: it decodes images from files, byte arrays or streams,
 * derives scaled, cropped, flipped or copied pictures, and encodes the bitmap as JPEG or PNG to a
 * stream, a byte array or a file. Sizes and offsets passed to scale and crop are multiplied by the
 * bitmap density over 160 before use. Drawing goes through createEngine, which rewraps the bitmap
 * field and hands it to a new CanvasPaintEngine on each call. The optional background color is
 * read only when a bitmap with alpha is flattened into JPEG.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapImage implements Picture {

	// Encoded string table, decoded when the class is loaded
	private static final String[] STRINGS = {decode(toChars("")),
			decode(toChars("")), decode(toChars(""))};

	private Bitmap 			bitmap;

	private ColorItem		background = null;

	public BitmapImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void recycle() {
		// Only drops the reference; hasAlpha then reports false and copy yields a picture holding
		// no bitmap.
		bitmap = null;
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public boolean hasAlpha() {
		return bitmap != null ? bitmap.hasAlpha() : false;
	}

	@Override
	public void setBackground(ColorItem background) {
		this.background = background;
	}

	@Override
	public final Object getBitmap() {
		return bitmap;
	}

	@Override
	public Picture scale(int width, int height) {
		// Both sizes are density-scaled first, and zero or less in either gives null, e.g. 1 at
		// density 120 becomes (int)0.75 = 0.
		width = scaleDimension(width);
		height = scaleDimension(height);

		return width > 0 && height > 0 ? new BitmapImage(Bitmap.createScaledBitmap(bitmap, width, height, false)) : null;
	}

	@Override
	public Picture crop(int x, int y, int width, int height) {
		// Offsets are density-scaled and then clamped to 0, and each size is clipped to what
		// remains past the offset: with a 100-pixel-wide bitmap at density 160, x=80 and width=50
		// give width 20.
		x = scaleDimension(x);
		y = scaleDimension(y);
		if(x < 0)
			x = 0;
		if(y < 0)
			y = 0;
		width = scaleDimension(width);
		height = scaleDimension(height);

		width = Math.min(width, bitmap.getWidth() - x);
		height = Math.min(height, bitmap.getHeight() - y);

		return width > 0 && height > 0 ? new BitmapImage(Bitmap.createBitmap(bitmap, x, y, width, height)) : null;
	}

	@Override
	public Picture copy() {
		// The copy is mutable and shares the same background reference; a null bitmap gives a copy
		// that holds null.
		Bitmap bmp = bitmap!=null?bitmap.copy(bitmap.getConfig(),true):null;
		BitmapImage bmpCopy = new BitmapImage(bmp);
		bmpCopy.setBackground(background);
		return bmpCopy;
	}

	@Override
	public boolean paintOn(Picture pict,int alpha) {
		return createEngine().paintPicture(pict,alpha);
	}

	@Override
	public boolean applyOperation(int left,int top,int operation) {
		return createEngine().applyOperation(left,top,operation);
	}

	@Override
	public boolean applyValue(int left,double value) {
		return createEngine().applyAlpha(left, value);
	}

	public PaintEngine createEngine() {
		// The wrapped bitmap replaces the field, so the engine and later calls on this picture use
		// the same bitmap.
		bitmap = BitmapWrapper.wrap(bitmap);
		return new CanvasPaintEngine(bitmap,true);
	}

	@Override
	public void applyFlip(boolean horizontal, boolean vertical) {
		// Maps the flags to a flip code: 0 for none, 1 for vertical only, 2 for horizontal only, 3
		// for both.
		int context = 0;
		if(horizontal){
			context = vertical?3:2;
		} else if(vertical){
			context = 1;
		}
		bitmap = BitmapHelper.flip(bitmap, context);
	}

	@Override
	public int getPixel(int x, int y) throws IllegalArgumentException {
		return bitmap.getPixel(x, y);
	}

	@Override
	public byte[] toBytes(int quality, int backColor, String extension) throws WDException
	{
		// Throws before any stream is opened when there is no bitmap; returns null when writeTo
		// reports failure.
		if(bitmap == null)
		{
			throw new WDException(MessageFormatter.format(STRINGS[0], ""));
		}
		ByteArrayOutputStream baos = null;
		try{
			baos = new ByteArrayOutputStream();
			if(writeTo(baos, extension,quality))
				return baos.toByteArray();
		} finally {
			StreamUtils.closeQuietly(baos);
		}
		return null;
	}

	@Override
	public boolean saveToFile(String strFileName, int quality, int backColor, String extension) throws WDException {
		boolean ret = false;
		if(bitmap == null)
		{
			throw new WDException(MessageFormatter.format(STRINGS[0], strFileName));
		}
		FileOutputStream fos = null;
		File pathToFile = null;
		try
		{
			// A null name becomes empty, and a name with no dot gets the extension added to it.
			if(strFileName == null)
				strFileName = "";
			if(strFileName.indexOf('.') == -1)
				strFileName = strFileName + "" + extension;
			pathToFile = PathResolver.resolveFile(strFileName);
			fos = new FileOutputStream(pathToFile);
			if(extension.equals(STRINGS[1])){
				ret = compressJpeg(fos,quality);
			}
			else
			{
				ret = compressPng(fos);
			}
			// The resolved path is registered with DrawableResolver only after a successful
			// encode.
			if(ret)
			{
				DrawableResolver.getInstance().register(pathToFile.getPath(),1,0);
			}
		}
		catch (FileNotFoundException e)
		{
			throw new WDException(MessageFormatter.format(STRINGS[2], strFileName), e.getMessage());
		} finally {
			StreamUtils.closeQuietly(fos);
			// On failure a delete of strFileName is attempted, and any exception from it is
			// ignored.
			if(!ret)
			{
				try {
					new File(strFileName).delete();	
				} catch(Exception e){
				}
			}
		}

		return ret;
	}

	public static final BitmapImage decodeFile(String strFileName,int w,int h){
		DecodeOptions options = new DecodeOptions();
		options.setScaled(true);
		// The target size is set only when both are positive; otherwise the image decodes at its
		// own size, and null is returned when decoding fails.
		if(w>0&&h>0){
			options.setTargetSize(w, h,true);
		}
		Bitmap bitmap = DrawableResolver.decode(strFileName, options,WDApplicationManager.getInstance().getContext());
		if(bitmap!=null){
			return new BitmapImage(bitmap);
		}
		return null;
	}

	public static final BitmapImage decodeByteArray(byte[] bytes,int w,int h){
		DecodeOptions options = new DecodeOptions();
		options.setScaled(true);
		// Same options as decodeFile, applied to an in-memory byte array.
		if(w>0&&h>0){
			options.setTargetSize(w, h,true);
		}
		Bitmap bitmap = DrawableResolver.decode(bytes, options);
		if(bitmap!=null){
			return new BitmapImage(bitmap);
		}
		return null;
	}

	public static final BitmapImage decodeStream(InputStream is,int w,int h){
		DecodeOptions options = new DecodeOptions();
		options.setScaled(true);
		// Same options as decodeFile, reading from the given stream.
		if(w>0&&h>0){
			options.setTargetSize(w, h,true);
		}
		Bitmap bitmap = DrawableResolver.decode(is, options);
		if(bitmap!=null){
			return new BitmapImage(bitmap);
		}
		return null;
	}

	private boolean compressPng(OutputStream fos){
		// PNG is lossless, so passing quality 0 does not lower fidelity.
		return bitmap.compress(Bitmap.CompressFormat.PNG, 0 , fos);
	}

	private boolean compressJpeg(OutputStream fos,int quality){
		Bitmap bmp = bitmap;
		if(bitmap.hasAlpha()){
			// JPEG has no alpha channel: flatten onto the background color
			bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			bmp.setDensity(bitmap.getDensity());
			Canvas cvs = new Canvas(bmp);
			if(background!=null){
				cvs.drawColor(background.getArgb());
			}
			cvs.drawBitmap(bitmap, 0, 0, null);
		}
		// Quality is clamped to 0..100, so 150 is sent as 100 and -5 as 0.
		return bmp.compress(Bitmap.CompressFormat.JPEG, Math.min(100, Math.max(0, quality)), fos);
	}

	@Override
	public final boolean writeTo(OutputStream out,String extension,int quality){
		// Only an exact match with the table entry selects JPEG; every other extension produces
		// PNG.
		if(extension.equals(STRINGS[1]))
		{
			return compressJpeg(out, quality);
		}
		else
		{
			return compressPng(out);
		}
	}

	// Converts a density-independent value to pixels of this bitmap
	private int scaleDimension(int val) {
		// 160 is the Android baseline density, so at density 320 a value of 10 becomes 20, and at
		// 120 it becomes (int)7.5 = 7.
		return (int) (val * (bitmap.getDensity()/160f));
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		// Each char is XORed with a key chosen by its index modulo 5, and the resulting string is
		// interned.
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 84 : 49 : 55 : 68 : 95));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A single-char input is XORed with 0x54 before decode runs.
		if (chars.length == 1) {
			chars[0] ^= 0x54;
		}
		return chars;
	}
}
