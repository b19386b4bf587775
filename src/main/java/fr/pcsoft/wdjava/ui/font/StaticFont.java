/*
 * Represents a fully specified font made of a name, style bits and a size, together with an
 * Android Typeface chosen at construction. The constructor asks findTypeface for a family matched
 * by name prefix or a bundled AssetTypeface, and falls back to the platform default typeface for
 * the bold and italic style. Instances apply themselves to a TextView, a Paint or RemoteViews and
 * can measure text width. Variants with another size or style come from FontFactory's cache. A
 * static string table built at class load through decode and toChars supplies the prefixes and
 * family names used in matching, and the method names passed to RemoteViews.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class StaticFont implements FontDescriptor {

	private static StaticFont defaultInstance = null;

	private static final String[] literals = new String[] {
		decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
		decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
	};

    private String fontName;

    private int style;
    private int size;

    public Typeface	typeface;

    public StaticFont(String pName, int pStyle, int pSize) {
        style = pStyle;
        size = pSize;
        fontName = pName;

        // Typeface.NORMAL, BOLD and ITALIC are 0, 1 and 2, so adding them gives BOLD_ITALIC, 3,
        // when both are set; underline and strike-through are applied only at paint time.
        int mStyle = Typeface.NORMAL;

        if (isBold()) {
        	mStyle += Typeface.BOLD;
        }

        if (isItalic()) {
        	mStyle += Typeface.ITALIC;
        }

        // A blank name skips the lookup and leads straight to the default typeface.
        if (!StringUtils.isEmpty(fontName)) {
        	typeface = findTypeface(fontName, mStyle);
        }

        if (typeface == null) {
        	// findTypeface returns null when neither a family nor an asset matches, and the
        	// platform default for the same style is used instead.
        	typeface = Typeface.defaultFromStyle(mStyle);
        }
    }

    @Override
    public final String getName() {
        return fontName;
    }

	@Override
	public final boolean isDynamic() {
		return false;
	}

    @Override
    public final int getSize() {
        return size;
    }

    @Override
    public final int getStyle() {
        return style;
    }

    @Override
    public final boolean isBold() {
        return (style & BOLD) == BOLD;
    }

    @Override
    public final boolean isItalic() {
        return (style & ITALIC) == ITALIC;
    }

    @Override
    public final boolean isUnderline() {
        return (style & UNDERLINE) == UNDERLINE;
    }

    @Override
    public final boolean isStrikeThrough() {
        return (style & STRIKE_THROUGH) == STRIKE_THROUGH;
    }

    public StaticFont deriveWithSize(float sz) {
    	// A float is compared with an int: 12.0 returns this, while 12.4 goes to the factory,
    	// which rounds it to 12 and returns the cached font for that key.
    	return (sz == size) ? this : FontFactory.getFont(fontName,sz,style);
    }

    public StaticFont deriveWithStyle(int style) {
    	return (style == this.style) ? this : FontFactory.getFont(fontName,size,style);
    }

	public final Typeface getTypeface() {
    	return typeface;
    }

    public final int measureWidth(String pText, View pView) {
    	// A view that is not a TextView, or null, gives a null paint, which the overload replaces
    	// with a new Paint.
    	Paint	paint = (pView instanceof TextView)? ((TextView) pView).getPaint() : null;
    	return measureWidth(pText, paint);
    }

    public final int measureWidth(String pText, Paint paint) {
    	if ( paint==null )
    		paint = new Paint();
    	
    	// The given paint is modified in place, including a TextView's own paint.
    	applyToPaint(paint);
    	// The width is rounded up to whole pixels, so 41.2 gives 42.
    	return (int)Math.ceil(paint.measureText(pText));
   	}
    
    public final void applyToTextView(TextView aTextView) {
		// Passing the style lets the TextView simulate bold or italic when the typeface lacks
		// them.
		aTextView.setTypeface(getTypeface(), (isBold() ? Typeface.BOLD : Typeface.NORMAL) + (isItalic() ? Typeface.ITALIC : Typeface.NORMAL));
    	// Here the size is given in dp, whereas applyToPaint converts the same size from dp to px
    	// itself.
    	aTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSize());
    	
		int paintFlags = aTextView.getPaintFlags();
		int	newPaintFlags = isStrikeThrough() ? paintFlags | Paint.STRIKE_THRU_TEXT_FLAG:
			   										paintFlags & (~Paint.STRIKE_THRU_TEXT_FLAG);
		newPaintFlags = isUnderline() ? newPaintFlags | Paint.UNDERLINE_TEXT_FLAG
				  							: newPaintFlags & (~Paint.UNDERLINE_TEXT_FLAG);
		
		// Paint flags are written back only when underline or strike-through actually changed
		// them.
		if ( paintFlags != newPaintFlags )
			aTextView.setPaintFlags(newPaintFlags);
    }
       
    public final void applyToPaint(Paint paint) {
    	configurePaint(paint, typeface, isBold(), isItalic(), isUnderline(), isStrikeThrough(), DisplayUtils.toPx(getSize(), DisplayUtils.UNIT_DP));
    }

    public final void applyToRemoteViews(RemoteViews pRemoteViews,int pViewId) {
    	// The entries of literals at 0 and 1 name the view methods that the RemoteViews will
    	// invoke on the target view, with the size and with the paint flags.
    	pRemoteViews.setFloat(pViewId, literals[0], getSize());
                     
    	int styleFlags = isStrikeThrough() ? Paint.STRIKE_THRU_TEXT_FLAG : 0;
    	styleFlags = styleFlags | ( isUnderline() ? Paint.UNDERLINE_TEXT_FLAG : 0);
        
    	pRemoteViews.setInt(pViewId, literals[1], styleFlags);
    }   	
    
    public static Typeface findTypeface(String pFontName,int pStyle) {
    	
    	// Matching is by prefix of the lowercased name, so case does not matter.
    	String	name = pFontName.toLowerCase();

    	String	typefaceToFind = null;
    	
    	// In this group the first matching prefix wins, and a name that matches only the outer
    	// prefix maps to literals[14].
    	if ( name.startsWith(literals[2]) ) {

    		if ( name.startsWith(literals[3]) )
    			typefaceToFind = literals[7];
    		else if ( name.startsWith(literals[12]) )
    			typefaceToFind = literals[4];
    		else 
    			typefaceToFind = literals[14];

    	}
    	
    	// This group runs after the first and can replace its choice. It needs at least Ice Cream
    	// Sandwich, and some sub-prefixes also need Jelly Bean or Jelly Bean MR1; on older
    	// versions typefaceToFind keeps its earlier value.
    	if ( name.startsWith(literals[13]) ) {
    		int	sdkVersion = DeviceUtils.getSdkVersion();
    		   		
    		if (sdkVersion >= AndroidVersion.ICE_CREAM_SANDWICH
					.getNumero()) {
    			
        		if (name.startsWith(literals[6])) {
        			if (sdkVersion >= AndroidVersion.JELLY_BEAN.getNumero())
        				typefaceToFind = literals[10];
        		} else if (name.startsWith(literals[5])) {
        			if (sdkVersion >= AndroidVersion.JELLY_BEAN.getNumero())
        				typefaceToFind = literals[11];
        		} else if (name.startsWith(literals[9])) {
        			if (sdkVersion >= AndroidVersion.JELLY_BEAN_MR1.getNumero())
        				typefaceToFind = literals[8];
        		} else {
        			typefaceToFind = literals[14];
        		}
        		
        	}
    		
    	}
    	
    	Typeface	result = null;
    	// A null or empty choice skips the system family and goes straight to the asset lookup.
    	if ( !StringUtils.isEmpty(typefaceToFind) ) {
    		result = Typeface.create(typefaceToFind, pStyle);
    	}
    	
    	if ( result==null ) {
	    	// The asset lookup uses the original, not lowercased, name with the same style.
	    	AssetTypeface f=ResourceLoader.findFont(pFontName, pStyle, false);
	    	result = (f!=null)?f.getTypeface():null;
    	}
    	
    	return result;
     }


    public static void configurePaint(Paint pPaint, Typeface pTypeFace, boolean pIsBold, boolean pIsItalic, boolean isUnderline, boolean isStrikeThrough, int pFontSize) {

		pPaint.setTypeface(pTypeFace);

		// Simulate the styles that the typeface itself does not provide
		int	fakeStyle = ((pIsBold ? Typeface.BOLD : 0) + (pIsItalic ? Typeface.ITALIC : 0)) & (~pTypeFace.getStyle());
		pPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
		pPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);

		pPaint.setUnderlineText(isUnderline);
		pPaint.setStrikeThruText(isStrikeThrough);
		// pFontSize is applied directly as the paint text size; applyToPaint passes the dp size
		// already converted to pixels.
		pPaint.setTextSize(pFontSize);

    }

	public static StaticFont getDefault() {
		if (defaultInstance == null) {
			// Created on the first request and then reused, with plain style and size 10; the
			// blank name makes the constructor use the platform default typeface.
			defaultInstance = new StaticFont("", 0, 10);
		}
		return defaultInstance;
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int keyIndex = i % 5;
			// Same scheme as in AssetTypeface, with its own five-value key cycle selected by index
			// modulo 5.
			chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 7 : 82 : 41 : 75 : 70));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character input gets one extra XOR before decode runs.
		if (chars.length == 1) {
			chars[0] ^= 7;
		}
		return chars;
	}
}
