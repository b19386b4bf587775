/*
 * Static helpers for chart drawing: number formatting through an optional display mask, a cyclic
 * series colour palette, font line height and linear interpolation.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Paint;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.masque.DisplayMask;

/**
 * Classe utilitaire ChartUtils.
 */
public class ChartUtils {

	public static final String formatValue(double value, DisplayMask formatter, boolean round) {
		// With round false the int cast cuts toward zero; for example 3.9 gives "3" and -3.9 gives
		// "-3".
		String str = round ? ValueConverter.formatNumber(value, 15) : String.valueOf((int) value);
		if (formatter != null) {
			str = formatter.apply(str);
		}
		return str;
	}

	/** Couleur opaque prédéfinie de la série d'indice donné (11 couleurs en boucle). */
	public static final ColorItem colorFromIndex(int index) {
		int rgb;
		// Index 12 gives case 1; a negative index that is not a multiple of 11 gives a negative
		// remainder and falls to the default, rgb 0.
		switch (index % 11) {
		case 1:
			rgb = 14130680;
			break;
		case 2:
			rgb = 6669286;
			break;
		case 3:
			rgb = 11592755;
			break;
		case 4:
			rgb = 16760681;
			break;
		case 5:
			rgb = 11707391;
			break;
		case 6:
			rgb = 6215627;
			break;
		case 7:
			rgb = 14215979;
			break;
		case 8:
			rgb = 16752071;
			break;
		case 9:
			rgb = 6795240;
			break;
		case 10:
			rgb = 8971121;
			break;
		case 0:
			rgb = 16766016;
			break;
		default:
			rgb = 0;
		}
		// The OR sets the alpha byte to 0xff, so every returned colour is opaque.
		return ColorHelper.fromArgb(rgb | 0xff000000);
	}

	public static final int textHeight(Paint paint) {
		// Paint ascent is negative, hence the abs; each part is rounded up separately, so descent
		// 3.2 and ascent -11.5 give 4 + 12 = 16.
		return (int) Math.ceil(paint.descent()) + (int) Math.ceil(Math.abs(paint.ascent()));
	}

	public static final double interpolate(double a, double b, double t) {
		// t of 1 returns b exactly, with no rounding; t of 0.5 between 10 and 20 gives 15, and t
		// outside 0 to 1 extrapolates.
		return t == 1.0D ? b : b * t + (1.0D - t) * a;
	}
}
