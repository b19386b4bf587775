/*
 * Maps each ChartType ordinal to a switch case number from 1 to 7; types not listed keep the
 * default 0.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/** Correspondance entre les types de graphique et les branches des switch. */
class ChartTypeSwitchMap {
	/**
	 * The array is sized by the enum's value count, so every ordinal is a valid index.
	 */
	static final int[] chartTypeIndex = new int[ChartType.values().length];

	static {
		// Each store sits in its own try, so a constant missing from ChartType at run time skips
		// only that entry.
		try {
			chartTypeIndex[ChartType.PIE.ordinal()] = 1;
		} catch (NoSuchFieldError n) {
		}

		try {
			chartTypeIndex[ChartType.BAR.ordinal()] = 2;
		} catch (NoSuchFieldError n) {
		}

		try {
			chartTypeIndex[ChartType.STACKED_BAR.ordinal()] = 3;
		} catch (NoSuchFieldError n) {
		}

		try {
			chartTypeIndex[ChartType.LINE.ordinal()] = 4;
		} catch (NoSuchFieldError n) {
		}

		try {
			chartTypeIndex[ChartType.DONUT.ordinal()] = 5;
		} catch (NoSuchFieldError n) {
		}

		try {
			chartTypeIndex[ChartType.AREA.ordinal()] = 6;
		} catch (NoSuchFieldError n) {
		}

		try {
			chartTypeIndex[ChartType.RADAR.ordinal()] = 7;
		} catch (NoSuchFieldError n) {
		}

	}
}
