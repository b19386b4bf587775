package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesOptions;

/**
 * Bornes courantes des axes du graphique ; les bornes initiales servent de limites au zoom et au défilement.
 */
class ChartViewport {
	final WDChampGraphe chart;
	private double minX;
	private double initialMinX;
	private double maxX;
	private double initialMaxX;
	private double minY;
	private double initialMinY;
	private double maxY;
	private double initialMaxY;
	private double minY2;
	private double initialMinY2;
	private double maxY2;
	private double initialMaxY2;
	private double modelMinX;
	private double modelMinY2;
	private double modelMaxX;
	private double modelMinY;
	private double modelMaxY;
	private double modelMaxY2;

	/**
	 * The secondary Y bounds are left at 0.0, so clampMinY2 and clampMaxY2 then bound against 0.
	 */
	public ChartViewport(WDChampGraphe chart, double minX, double minY, double maxX, double maxY) {
		this.chart = chart;
		this.minX = initialMinX = minX;
		this.maxX = initialMaxX = maxX;
		this.minY = initialMinY = minY;
		this.maxY = initialMaxY = maxY;
	}

	public ChartViewport(WDChampGraphe chart, double minX, double minY, double minY2, double maxX, double maxY, double maxY2) {
		this.chart = chart;
		this.minX = initialMinX = minX;
		this.maxX = initialMaxX = maxX;
		this.minY = initialMinY = minY;
		this.maxY = initialMaxY = maxY;
		this.minY2 = initialMinY2 = minY2;
		this.maxY2 = initialMaxY2 = maxY2;
	}

	/**
	 * Borne la valeur au minimum initial de l'axe X.
	 */
	public final double clampMinX(double value) {
		// Each clamp checks one side only. NaN fails the comparison and is returned unchanged.
		if (value < initialMinX) {
			value = initialMinX;
		}
		return value;
	}

	/**
	 * Borne la valeur au maximum initial de l'axe X.
	 */
	public final double clampMaxX(double value) {
		if (value > initialMaxX) {
			value = initialMaxX;
		}
		return value;
	}

	/**
	 * Borne la valeur au minimum initial de l'axe Y.
	 */
	public final double clampMinY(double value) {
		if (value < initialMinY) {
			value = initialMinY;
		}
		return value;
	}

	/**
	 * Borne la valeur au maximum initial de l'axe Y.
	 */
	public final double clampMaxY(double value) {
		if (value > initialMaxY) {
			value = initialMaxY;
		}
		return value;
	}

	/**
	 * Borne la valeur au minimum initial de l'axe Y secondaire.
	 */
	public final double clampMinY2(double value) {
		if (value < initialMinY2) {
			value = initialMinY2;
		}
		return value;
	}

	/**
	 * Borne la valeur au maximum initial de l'axe Y secondaire.
	 */
	public final double clampMaxY2(double value) {
		if (value > initialMaxY2) {
			value = initialMaxY2;
		}
		return value;
	}

	/**
	 * Copie les bornes du modèle dans la plage d'axes du graphique.
	 */
	public void applyModel(ChartSeriesOptions model) {
		// Requires chart.axisRange to be non-null. The bounds go to that instance, not necessarily
		// to this one, and the current and initial bounds are not touched.
		chart.axisRange.modelMinX = model.getMinX();
		chart.axisRange.modelMinY2 = model.getMinY2();
		chart.axisRange.modelMaxX = model.getMaxX();
		chart.axisRange.modelMinY = model.getMinY();
		chart.axisRange.modelMaxY = model.getMaxY();
		chart.axisRange.modelMaxY2 = model.getMaxY2();
	}

	// current bounds, bounds when the zoom began, bounds set by the program before it
	final double getMinX() { return minX; }
	final void setMinX(double value) { minX = value; }
	final double getMaxX() { return maxX; }
	final void setMaxX(double value) { maxX = value; }
	final double getMinY() { return minY; }
	final void setMinY(double value) { minY = value; }
	final double getMaxY() { return maxY; }
	final void setMaxY(double value) { maxY = value; }
	final double getMinY2() { return minY2; }
	final void setMinY2(double value) { minY2 = value; }
	final double getMaxY2() { return maxY2; }
	final void setMaxY2(double value) { maxY2 = value; }
	final double getOriginMinX() { return initialMinX; }
	final double getOriginMaxX() { return initialMaxX; }
	final double getOriginMinY() { return initialMinY; }
	final double getOriginMaxY() { return initialMaxY; }
	final double getSavedMinX() { return modelMinX; }
	final double getSavedMaxX() { return modelMaxX; }
	final double getSavedMinY() { return modelMinY; }
	final double getSavedMaxY() { return modelMaxY; }
	final double getSavedMinY2() { return modelMinY2; }
	final double getSavedMaxY2() { return modelMaxY2; }
}
