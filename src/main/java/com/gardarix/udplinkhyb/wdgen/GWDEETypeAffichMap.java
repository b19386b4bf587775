/*
 * Declares a two-value enumeration, AffichePos (1) and AffichePolyline (2). Both constructors fall
 * back to AffichePos when no value or a null value is given.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.types.WDEnumeration;

public class GWDEETypeAffichMap extends WDEnumeration {
	public static final EnumValue AffichePos = new EnumValue(GWDEETypeAffichMap.class, null, 1, "AffichePos");
	public static final EnumValue AffichePolyline = new EnumValue(GWDEETypeAffichMap.class, null, 2, "AffichePolyline");

	public GWDEETypeAffichMap(WDEnumeration.EnumValue pDefaut) {
		super((pDefaut == null) ? GWDEETypeAffichMap.AffichePos : pDefaut);
	}

	public GWDEETypeAffichMap() {
		super(GWDEETypeAffichMap.AffichePos);
	}
}
