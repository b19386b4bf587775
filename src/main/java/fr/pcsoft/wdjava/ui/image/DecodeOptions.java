package fr.pcsoft.wdjava.ui.image;

import android.graphics.BitmapFactory;

/**
 * Options for decoding an image: those of {@link BitmapFactory.Options}, plus a target size the decoded
 * bitmap is scaled to.
 */
public class DecodeOptions extends BitmapFactory.Options
{
	private int targetWidth = 0;
	private int targetHeight = 0;
	private boolean keepRatio = true;

	public void setScaled(boolean scaled)
	{
		inScaled = scaled;
	}

	/**
	 * @param keepRatio true to keep the image's proportions inside the target size
	 */
	public void setTargetSize(int width, int height, boolean keepRatio)
	{
		targetWidth = width;
		targetHeight = height;
		this.keepRatio = keepRatio;
	}

	public boolean hasTargetSize()
	{
		return targetWidth > 0 && targetHeight > 0;
	}

	public int getTargetWidth()
	{
		return targetWidth;
	}

	public int getTargetHeight()
	{
		return targetHeight;
	}

	public boolean isKeepRatio()
	{
		return keepRatio;
	}
}
