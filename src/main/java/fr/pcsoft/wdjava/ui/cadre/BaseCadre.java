/*
 * Holds the state every frame shares (insets, alpha, minimum height) and turns view- or rect-based
 * draw calls into the drawShape and drawShapeWithPath primitives that subclasses implement. The
 * view variants draw at origin 0,0 with the view's size, shifting the canvas by the scroll offset
 * so the frame stays on the visible area instead of scrolling with the content. The combined
 * variant fills first and strokes second. copy relies on Object.clone, which is shallow, so
 * subclasses re-copy their mutable members after calling it.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

/**
 * Classe de base pour tous les cadres
 */
public abstract class BaseCadre implements Cadre
{
	private int top;
	private int bottom;
	private int left;
	private int right;
	/**
	 * Message passed to the assertion reporter when cloning fails; it is built once when the class
	 * loads.
	 */
	private static final String s = decrypt(toKeyChars(""));
	
	/// ALPHA ///////////////////////////////////////////
	protected int alpha = 255;
	/**
	 * Stored and returned only; nothing in these classes reads it while drawing.
	 */
	private int minimumHeight = 0;
	
	@Override
	public int getAlpha()
	{
		return alpha;
	}
	
	@Override
	public void setAlpha(int n)
	{
		alpha = n;
	}
	//////////////////////////////////////////////////////
	
	@Override
	public void setInsets(int l,int t, int r,int b)
	{
		left = l;
		top = t;
		right = r;
		bottom = b;
	}
	
	@Override
	public int getLeft()
	{
		return left;
	}
	
	@Override
	public int getTop()
	{
		return top;
	}
	
	@Override
	public int getRight()
	{
		return right;
	}
	
	@Override
	public int getBottom()
	{
		return bottom;
	}
	
	@Override
	public boolean getPaddingRect(Rect paddingRect)
	{
		// Rect is used here as four insets, one per side, all equal to the border width, and only
		// when the subclass paints a stroke: a width of 3 gives (3,3,3,3) and true, while a frame
		// without paint gives zeros and false.
		int epaisseur = getBorderWidth();
		if(hasPaint() && epaisseur>0)
		{
			paddingRect.set(epaisseur, epaisseur, epaisseur, epaisseur);
			return true;		
		}
		else
		{
			paddingRect.set(0,0,0,0);
			return false;
		}

	}
	
	@Override
	public void drawInView(Canvas canvas, View view)
	{
		int x = view.getScrollX();
		int y = view.getScrollY();
		
		// The OR is zero only when both offsets are zero, which skips the translate pair;
		// otherwise the canvas is shifted by the scroll offset and shifted back afterwards so the
		// caller's canvas state is unchanged.
		if((x | y) == 0)
			drawShape(canvas, 0, 0, view.getWidth(), view.getHeight());
		else
		{
			canvas.translate(x, y);
			drawShape(canvas, 0, 0, view.getWidth(), view.getHeight());
			canvas.translate(-x, -y);
		}
	}
	
	@Override
	public void drawInRect(Canvas canvas, Rect rect)
	{
		drawShape(canvas,rect.left,rect.top,rect.width(),rect.height());
	}

	@Override
	public void drawInViewWithPath(Canvas canvas, View view, Path path)
	{
		int x = view.getScrollX();
		int y = view.getScrollY();
		
		if((x | y) == 0)
			drawShapeWithPath(canvas, 0, 0, view.getWidth(), view.getHeight(),path);
		else
		{
			canvas.translate(x, y);
			drawShapeWithPath(canvas, 0, 0, view.getWidth(), view.getHeight(),path);
			canvas.translate(-x, -y);
		}
	}
	
	@Override
	public void drawInViewAndPath(Canvas canvas, View view, Path path)
	{
		int x = view.getScrollX();
		int y = view.getScrollY();
		
		if((x | y) == 0)
			drawShapeAndPath(canvas, 0, 0, view.getWidth(), view.getHeight(),path);
		else
		{
			canvas.translate(x, y);
			drawShapeAndPath(canvas, 0, 0, view.getWidth(), view.getHeight(),path);
			canvas.translate(-x, -y);
		}
	}
	
	/**
	 * Fills the background and adds the shape to the path, with no stroke.
	 */
	@Override
	public void drawInRectPath(Canvas canvas, Rect rect, Path path)
	{
		drawShapeWithPath(canvas,rect.left,rect.top,rect.width(),rect.height(),path);
	}
	
	/**
	 * Fills, adds to the path, then strokes.
	 */
	@Override
	public void drawInRectWithPath(Canvas canvas, Rect rect, Path path)
	{
		drawShapeAndPath(canvas,rect.left,rect.top,rect.width(),rect.height(),path);
	}
	
	@Override
	public void drawShapeAndPath(Canvas canvas,int x,int y, int width,int height,Path path)
	{
		// The fill comes first so the stroke drawn afterwards is not covered by it.
		drawShapeWithPath(canvas, x, y, width, height, path);
		// On dessine le cadre normalement
		drawShape(canvas, x, y, width, height);

	}
	
	@Override
	public Cadre copy()
	{
		// Starts as this, so if cloning fails the same instance is returned.
		Cadre clone = this;
		try
		{
			clone = (Cadre)clone();
		} 
		catch (CloneNotSupportedException e)
		{
			AssertionReporter.logWithCause(s, e);
		}
		return clone;
	}
	
	private static String decrypt(char[] a)
	{
	  // XORs each character in place with a key chosen by its index modulo 5, so the passed array
	  // is modified, and returns the interned result.
	  for (int len=a.length, i=0; len > i; i++)
	  {
	    char each = a[i];
	    switch(i%5)
	    {
	      case 0:
	        each = (char) (each^107);
	        break;
	      case 1:
	        each = (char) (each^68);
	        break;
	      case 2:
	        each = (char) (each^99);
	        break;
	      case 3:
	        each = (char) (each^118);
	        break;
	      default:
	      	each = (char) (each^67);
	      break;
	    }
	    a[i] = each;
	  }
	  return new String(a).intern();
	}
	
	private static char[] toKeyChars(String a)
	{
		// Only a one-character input gets an extra XOR; any other length is returned unchanged.
		char[] b = a.toCharArray();
		if (b.length == 1)
			b[0] = (char)(b[0]^67);
		return b;
	}	
	
	/**
	 * Retourne si le cadre a une couleur de fond
	 */
	@Override
	public boolean isFilled()
	{
		// Defaults that subclasses override.
		return false;
	}
	
	@Override
	public boolean isOpaque()
	{
		return false;
	}

	@Override
	public boolean hasRoundedCorners()
	{
		return false;
	}
	

	public void setMinimumHeight(int height)
	{
		minimumHeight = height;
	}

	public int getMinimumHeight()
	{
		return minimumHeight;
	}
}
