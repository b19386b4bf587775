/*
 * Holds a partial font specification in which name, size, bold, italic, underline and
 * strike-through can each be either set or left open. A bit mask of set flags records which values
 * count, and a separate style word holds the bold, italic, underline and strike-through bits.
 * Setters store a value and mark its flag, has methods read the mask, and is methods read the
 * style bits. resolveFont fills each open property from the parent chain of a Style and uses the
 * default StaticFont at the root, then returns a cached StaticFont from FontFactory.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.ui.style.Style;

public class DynamicFont implements FontDescriptor {
	/**
	 * Bit positions inside style, kept apart from the flag values used in setFlags.
	 */
	private static final int BOLD_BIT			= 0;
	private static final int ITALIC_BIT			= 1;
	private static final int UNDERLINE_BIT		= 2;
	private static final int STRIKE_THROUGH_BIT	= 3;

	/**
	 * Flag values for setFlags; all six together add up to 63, which means every property is set
	 * explicitly.
	 */
	private static final int NAME_FLAG  	= 0x01;
	private static final int BOLD_FLAG  	= 0x02;
	private static final int ITALIC_FLAG  	= 0x04;
	private static final int UNDERLINE_FLAG = 0x08;
	private static final int STRIKE_THROUGH_FLAG  	= 0x10;
	private static final int SIZE_FLAG  		= 0x20;

    private String name = "";
	private int size = 0;
    private int style = 0;

	private int	setFlags = 0;

	public DynamicFont(String pFontName,double pFontSize,boolean isBold,boolean isItalic,boolean hasUnderline,boolean hasStrikeThrough,int pSetFlags) {
		name = pFontName;
		// Fractional sizes are truncated, so 10.9 becomes 10.
		size = (int)pFontSize;
		style = BitUtils.setBit(style,BOLD_BIT,isBold);
		style = BitUtils.setBit(style,ITALIC_BIT,isItalic);
		style = BitUtils.setBit(style,UNDERLINE_BIT,hasUnderline);
		style = BitUtils.setBit(style,STRIKE_THROUGH_BIT,hasStrikeThrough);
		// Values are stored for every property; pSetFlags alone decides which of them count as set
		// during resolution.
		setFlags = pSetFlags;
	}
	
	@Override
	public boolean isDynamic() {
		return true;
	}
    
    public final void setSize(float pSize) {
        size=(int)pSize;
		
        // The flag is added only when it is missing, which keeps setFlags a clean bit mask:
        // calling setSize twice adds 0x20 once, whereas adding it again would carry into the next
        // bit.
        if (!hasSize()) {
        	setFlags += SIZE_FLAG;
        }
    }

    public final boolean hasSize() {
		return BitUtils.isFlagSet(setFlags,SIZE_FLAG);
    }

    @Override
    public final int getSize() {
        return size;
    }

    public final void setBold(boolean pBold) {
        style = BitUtils.setBit(style,BOLD_BIT,pBold);
                
        if (!hasBold()) {
			setFlags += BOLD_FLAG;
		}
    }

    public final boolean hasBold() {
		return BitUtils.isFlagSet(setFlags,BOLD_FLAG);
    }

    
    public final void setItalic(boolean pItalic) {
        style = BitUtils.setBit(style,ITALIC_BIT,pItalic);
       
        if (!hasItalic()) {
			setFlags += ITALIC_FLAG;
		}
    }

    public final boolean hasItalic() {
		return BitUtils.isFlagSet(setFlags,ITALIC_FLAG);
    }

    public final void setUnderline(boolean pUnderline) {
        style = BitUtils.setBit(style,UNDERLINE_BIT,pUnderline);
       
        if (!hasUnderline()) {
			setFlags += UNDERLINE_FLAG;
		}
    }

    public final boolean hasUnderline() {
		return BitUtils.isFlagSet(setFlags,UNDERLINE_FLAG);
    }

    public final void setStrikeThrough(boolean pStrikeThrough) {
    	style = BitUtils.setBit(style,STRIKE_THROUGH_BIT,pStrikeThrough);
      
        if (!hasStrikeThrough()) {
			setFlags += STRIKE_THROUGH_FLAG;
		}
    }

    public final boolean hasStrikeThrough() {
		return BitUtils.isFlagSet(setFlags,STRIKE_THROUGH_FLAG);
    }

    public final void setName(String pName) {
        name = pName;
        
        if ( !hasName() ) {
        	setFlags += NAME_FLAG;
		}
    }

    @Override
    public final String getName() {
        return name;
    }

	public final boolean hasName() {
		return BitUtils.isFlagSet(setFlags,NAME_FLAG) ;
	}

    @Override
    public final int getStyle() {
        // Bit positions 0 to 3 match the BOLD, ITALIC, UNDERLINE and STRIKE_THROUGH values, so the
        // sum equals the style bits, for example 1 + 4 = 5 for bold and underline; flags are not
        // consulted, so open properties contribute their stored value.
        return (isBold()?BOLD:PLAIN) + (isItalic()?ITALIC:PLAIN) + (isUnderline()?UNDERLINE:PLAIN) + (isStrikeThrough()?STRIKE_THROUGH:PLAIN);
    }

    @Override
    public final boolean isBold() {
        return BitUtils.isBitSet(style, BOLD_BIT);
    }

    @Override
    public final boolean isItalic() {
    	return BitUtils.isBitSet(style, ITALIC_BIT);
    }

    @Override
    public final boolean isUnderline() {
    	return BitUtils.isBitSet(style, UNDERLINE_BIT);
    }

    @Override
    public final boolean isStrikeThrough() {
    	return BitUtils.isBitSet(style, STRIKE_THROUGH_BIT);
    }

	// Walks up the style hierarchy, taking each property not set here from the nearest ancestor that sets it
	public StaticFont resolveFont(Style pAttributeStack) {
		// With all six flags set nothing is inherited, and the font is built from this object's
		// own values.
		if ( setFlags==63 )
			return FontFactory.getFont(getName(), getSize(), getStyle());

		// Working copies; font collects the flags of every property resolved so far, starting with
		// this object's own.
		int	font = setFlags;
		String name = this.name;
		float size = this.size;
		int	style = this.style;	
		
		Style parent = pAttributeStack.getParentStyle();
		
		FontDescriptor f;
			
		while(true) {
			// Property 4 of each level is read as a FontDescriptor; once the chain runs out, the
			// shared default StaticFont stands in.
			if (parent!=null)
				f = (FontDescriptor)parent.getProperty(4,false);
			else
				f = StaticFont.getDefault();
					
			// A level with no descriptor is skipped; parent is non-null here because getDefault
			// never returns null.
			if (f==null) {
				parent = parent.getParentStyle();
				continue;
			}

			if ( f.isDynamic() ) {
				DynamicFont	dynF = (DynamicFont)f;
				// A property is copied only while still open and only if the ancestor sets it, so
				// the nearest setter wins. For example, if this font sets size 12 and the parent
				// sets size 14 and bold, size stays 12 and bold is taken.
				if (!BitUtils.isFlagSet(font,NAME_FLAG) && dynF.hasName() ) {
					name = dynF.getName();
					font += NAME_FLAG;
				}
	
				if (!BitUtils.isFlagSet(font,SIZE_FLAG) && dynF.hasSize()) {
					size = dynF.getSize();
					font += SIZE_FLAG;
				}
	
				if (!BitUtils.isFlagSet(font,BOLD_FLAG) && dynF.hasBold()) {
					style = BitUtils.setBit(style,BOLD_BIT,dynF.isBold());
					font += BOLD_FLAG;
				}
	
				if (!BitUtils.isFlagSet(font,ITALIC_FLAG) && dynF.hasItalic()) {
					style = BitUtils.setBit(style,ITALIC_BIT,dynF.isItalic());
					font += ITALIC_FLAG;
				}
				
				if (!BitUtils.isFlagSet(font,UNDERLINE_FLAG) && dynF.hasUnderline()) {
					style = BitUtils.setBit(style,UNDERLINE_BIT,dynF.isUnderline());
					font += UNDERLINE_FLAG;
				}
	
				if (!BitUtils.isFlagSet(font,STRIKE_THROUGH_FLAG) && dynF.hasStrikeThrough()) {
					style = BitUtils.setBit(style,STRIKE_THROUGH_BIT,dynF.isStrikeThrough());
					font += STRIKE_THROUGH_FLAG;
				}
				
				if ( font==63 )
					return FontFactory.getFont(name, size, style);
	
		    	// Some properties are still open, so the walk climbs one more level; parent is
		    	// non-null in this branch because the root fallback is a StaticFont.
		    	parent = parent.getParentStyle();
	    	} else {
	    		// A static font defines every property, so it ends the walk and supplies each
	    		// property that is still open.
	    		StaticFont	r =(StaticFont)f;
	    	
	    		// font is 0 only when neither this object nor any dynamic ancestor set anything,
	    		// so the static font is returned as is.
	    		if ( font==0 )
	    			return r;
	    		
	    		if (!BitUtils.isFlagSet(font,NAME_FLAG) )
	    			name = f.getName();
				
	    		if (!BitUtils.isFlagSet(font,SIZE_FLAG) )
	    			size = f.getSize();

	    		if (!BitUtils.isFlagSet(font,BOLD_FLAG))
					style = BitUtils.setBit(style,BOLD_BIT,f.isBold());
			
				if (!BitUtils.isFlagSet(font,ITALIC_FLAG))
					style = BitUtils.setBit(style,ITALIC_BIT,f.isItalic());
					
				if (!BitUtils.isFlagSet(font,STRIKE_THROUGH_FLAG)) 
					style = BitUtils.setBit(style,STRIKE_THROUGH_BIT,f.isStrikeThrough());
						
				if (!BitUtils.isFlagSet(font,UNDERLINE_FLAG))
					style = BitUtils.setBit(style,UNDERLINE_BIT,f.isUnderline());
											
				// size stays a float here and FontFactory.getFont rounds it to the nearest
				// integer.
				return FontFactory.getFont(name, size, style);
	    	
	    	}
		  			
		}
	}
}
