package fr.pcsoft.wdjava.core.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class LocaleSeparators {
	public static char decimalSeparator;
	public static char groupingSeparator;

	static {
		// Le separateur de decimale depend du Locale du device
		DecimalFormat decimalFormat= new DecimalFormat();
		DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
		groupingSeparator = symbols.getGroupingSeparator();
		// Ajustement: un non-breakable space (U+00A0) est remplace par ' '
		if (groupingSeparator == '\u00A0')
			groupingSeparator = ' ';
		decimalSeparator = symbols.getDecimalSeparator();
	}
	
}
