/*
 * Builds and caches StaticFont objects and converts font sizes between pixels and points. Fonts
 * are stored under a hash of name, size and style in a static map of weak references, so a font is
 * reused while still referenced and rebuilt after collection. createFont picks null, a cached
 * static font or a DynamicFont from the set flags.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class FontFactory {
	
	public  static final HashMap<Integer, WeakReference<StaticFont>>	fontCache  = new HashMap<>(10);

	private static final StaticFont getCachedFont(String pName, int pSize, int pStyle) {
		// Name hash, size shifted left by 8 and style are mixed by XOR; size 12 with style 1 adds
		// 0xC00 ^ 1 = 0xC01 on top of the name hash.
		int key = pName.hashCode() ^ (pSize << 8) ^ pStyle;					
		WeakReference<StaticFont>	ref  = fontCache.get(key);
		
		if (ref!=null) {
			StaticFont	f=ref.get();
			if (f != null) {
				return f;
			}
		}
			
		StaticFont f = new StaticFont(pName, pStyle, pSize);
		fontCache.put(key, new WeakReference<>(f));
		
		// Purge the entries whose font has been collected
		if ( (fontCache.size() % 5)==0 ) {
						
			Iterator<Integer>	iter = fontCache.keySet().iterator();
			int					k;
			
			while( iter.hasNext() ) {
				k = iter.next();
				
				if ( fontCache.get(k).get()==null )
					iter.remove();
			}
		}
		
		return f;
	}
	
	public static final int toPointSize(float pPx, Champ pChamp) {
    	// Pixels become points at 3/4, rounded, so 20 px gives 15. On Android the result is
    	// halved, and 7.5 truncates to 7, when the control's display unit is 1, or when no control
    	// is given and the application does not use logical display units.
    	float	size = Math.round( pPx * 3.0f/4.0f) ;
    	return (int)((DeviceUtils.getPlatform()==PlatformType.ANDROID) && (( (pChamp != null)&&(pChamp.getDisplayUnitWL()==1)) || ( (pChamp==null)&&!WDAppelContexte.getContexte().getApplication().isUniteAffichageLogique())) ? size/2.0f : size);
	}

	public static final float toPixelSize(final int pSp,final Champ pChamp) {
		// Inverse of toPointSize at 4/3, rounded, so 15 gives 20, and doubled under the same
		// conditions.
		final float	value=Math.round(pSp * 4.0f / 3.0f);
		return ((DeviceUtils.getPlatform()==PlatformType.ANDROID) && (( (pChamp != null)&&(pChamp.getDisplayUnitWL()==1)) || ( (pChamp==null)&&!WDAppelContexte.getContexte().getApplication().isUniteAffichageLogique()))) ? value *2.0f : value;		
	} 
		
	public static final StaticFont getFont(String pName, float pSize, int pStyle) {
		// The size is rounded before the cache lookup, so 10.5 uses size 11.
		return 	getCachedFont(pName, Math.round(pSize), pStyle);
	}
	
	public static final FontDescriptor createFont(String pFontName,float pSize,int pStyle,int pSetFlags) {
		// No flags gives null, all 63 gives a cached static font, and any other mask gives a
		// DynamicFont whose booleans are split out of the style bits.
		return pSetFlags==0 ? null:(pSetFlags==63?getFont( pFontName, pSize,pStyle ):new DynamicFont( pFontName, pSize,(pStyle&FontDescriptor.BOLD)>0,(pStyle&FontDescriptor.ITALIC)>0,(pStyle&FontDescriptor.UNDERLINE)>0,(pStyle&FontDescriptor.STRIKE_THROUGH)>0, pSetFlags ));
	} 
	
}
