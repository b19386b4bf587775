/*
 * Holds one data series of a chart: its values, its per-point styling, and display settings that
 * fall back to the owning chart's options when left unset. Values enter through add, setValueAt,
 * setValues or setValeursSerie, and every path passes each value through recordValue, which
 * updates the running minimum, maximum and decimal flag and drops any cached DataSampler. Null
 * entries are stored as negative infinity; getValueAt reads them back as 0, while
 * getValueAtWithNull returns them raw. Color, opacity, chart type, line smoothing and thickness
 * conversion read the container given to setSeriesContainer, so that call must come first.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DoubleDeque;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class WDChartSeries extends UIContext implements ChartSeriesContract {

    /**
     * Serves as the series name, its PROP_CHAMP value and its getValeur/setValeur value.
     */
    private String label;

    /**
     * Thickness in pixels; setStyleSerie and the int setProp convert from their units before
     * storing, and getPointSize never returns less than this.
     */
    private int lineThickness = 1;

    /**
     * Null means no explicit color, so getColor derives one from the chart palette or the series
     * index.
     */
    private ColorItem color = null;

    private PointStyle pointStyle = PointStyle.NONE;

    private LineStyle lineStyle = LineStyle.CONTINUOUS;

    // Mémoriser la valeur minimale.
    private double minValue = 9.223372036854776E18;
    // Mémoriser la valeur maximale.
    private double maxValue = -9.223372036854776E18;

    // Flag indiquant si on affiche cette série sur l'axe secondaire de l'histogramme
    private boolean onSecondaryAxis = false;

    // Flag indiquant si cette série contient des valeurs décimales ou entières.
    private boolean containsDecimals = false;

    // Le conteneur (le graphe).
    private ChartModel container = null;

    // L'image servant à dessiner la barre de l'histogramme
    private Drawable imageBars = null;

    // Le JDD.
    private DoubleDeque values;

    /**
     * Snapshot taken by copyValues, read only through getPreviousValueAt.
     */
    private DoubleDeque previousValues;

    private Axis axis = null;

    private DataBinder binder;

    private ChartType chartType;

    /**
     * When true and no palette is set, getColor picks from a fixed 12-color cycle instead of
     * ChartUtils.colorFromIndex.
     */
    private boolean autoColors = false;

    /**
     * Exposed as PROP_RACHAT_ANTERIEUR.
     */
    private boolean updateBeforeDrawing = false;

    /**
     * Per-point overrides keyed by value index, allocated lazily by pointEntry only when a setter
     * needs an entry.
     */
    private SparseArray<PointData> pointData = null;

    /**
     * -1 means inherit the chart's opacity in getAlpha; other values are kept in 0..255 by
     * setOpacity.
     */
    private int opacity = -1;

    /**
     * -1 means inherit the chart setting, 0 forces off, 1 forces on; see isLineSmoothingEnabled.
     */
    private int lineSmoothing = -1;

    /**
     * Message keys: index 0 for the read-only PROP_SOURCE error, 1 for the type name, 2 for the
     * color-index assertion.
     */
    static private final String[] lookupStrings = {
            decrypt(toDecryptChars("")),
            decrypt(toDecryptChars("")),
            decrypt(toDecryptChars(""))};


    @Override
    public DataBinder getBinder() {
        return this.binder;
    }

    @Override
    public void setProp(EWDPropriete propriete, WDObjet valeur) {
        // Unwraps the WDObjet and forwards to the typed overload that handles the property, so
        // each property's logic lives in one place; PROP_SOURCE is rejected with an error instead
        // of being set.
        switch (propriete) {
            case PROP_AXE_SECONDAIRE:
                setProp(propriete, valeur.getBoolean());
                break;
            case PROP_COULEUR:
                setProp(propriete, valeur.getInt());
                break;
            case PROP_EPAISSEUR_LIGNE:
                setProp(propriete, valeur.getInt());
                break;
            case PROP_CHAMP:
                setProp(propriete, valeur.getString());
                break;
            case PROP_RACHAT_ANTERIEUR:
                setProp(propriete, valeur.getBoolean());
                break;
            case PROP_SOURCE:
                WDErreurManager.reportError(MessageFormatter.formatMessage(this.lookupStrings[0], propriete.getNom()));
                break;
            default:
                super.setProp(propriete, valeur);
        }
    }

    /**
     * Applies a whole style at once: thickness is given in dp and converted to pixels, a color of
     * -1 clears the explicit color, and an alpha of -1 is stored as is so getAlpha falls back to
     * the chart.
     */
    protected final void setStyleSerie(int epaisseurLigne, int couleur, int typeMarqueurLigne, int alpha, int typeLigne) {
        setLineThickness(DisplayUtils.toPx(epaisseurLigne, DisplayUtils.UNIT_DP));
        this.color = couleur != -1 ? ColorHelper.toColorItem(couleur) : null;
        this.pointStyle = PointStyle.fromWL(typeMarqueurLigne);
        this.lineStyle = LineStyle.fromWL(typeLigne);
        if (alpha == -1) {
            this.opacity = alpha;
        } else {
            setOpacity(alpha);
        }

    }

    /**
     * Writes one value, then rescans every value to rebuild minimum and maximum, because the
     * overwritten value may have been the old extreme; the rescan uses getValueAt, so null entries
     * count as 0.
     */
    public final void setValueAt(double valeur, int index) {
        if (values == null) {
            values = new DoubleDeque(index + 1, Double.NEGATIVE_INFINITY);
        }
        values.set(valeur, index);
        minValue = 9.223372036854776E18;
        maxValue = -9.223372036854776E18;
        for (int i = 0; i < values.size(); i++) {
            recordValue(getValueAt(i));
        }
    }

    @Override
    public String getName() {
        return getLabel();
    }

    /**
     * Returns the point entry for index, creating the sparse array and the entry only when
     * createIfMissing is true; getters pass false so that reading never allocates and yields null
     * when nothing was set.
     */
    private PointData pointEntry(int index, boolean createIfMissing) {
        PointData adapter = null;
        if (pointData == null) {
            if (!createIfMissing) {
                return null;
            }
            pointData = new SparseArray<>();
        } else {
            adapter = pointData.get(index);
        }
        if (adapter == null && createIfMissing) {
            adapter = new PointData(this);
            pointData.put(index, adapter);
        }
        return adapter;
    }

    private DataSampler dataSampler;

    /**
     * The series owns its sampler: the one being replaced is released first.
     */
    public final void setDataSampler(DataSampler dataSampler) {
        if (this.dataSampler != null) {
            this.dataSampler.release();
        }
        this.dataSampler = dataSampler;
    }

    protected final void setSourceRemplissage(DataBinder binder, boolean updateBeforeDrawing) {
        this.binder = binder;
        this.updateBeforeDrawing = updateBeforeDrawing;
    }

    /**
     * Keeps the running extremes and the decimal flag; for example 2.5 gives 2.5 - 2 = 0.5 > 0, so
     * the flag becomes true and stays true until clearData. A sampler built on the earlier values
     * is released and discarded.
     */
    private final void recordValue(double v) {
        if (v < minValue) {
            minValue = v;
        }
        if (v > maxValue) {
            maxValue = v;
        }
        if (!this.containsDecimals) {
            this.containsDecimals = (v - (int) v) > 0d;
        }
        if (this.dataSampler != null) {
            this.dataSampler.release();
            this.dataSampler = null;
        }
    }

    @Override
    public void add(WDObjet valeur, boolean updateModel) {
        double v = valeur.getDouble();
        // getDouble can return 0 for a null value, so the null check tells a real 0 from a missing
        // one; missing values become the negative-infinity marker.
        if (v == 0 && valeur.isValeurNull()) {
            this.add(Double.NEGATIVE_INFINITY);
        } else {
            this.add(v);
        }
    }


    /**
     * Resolution order: explicit color, then the chart palette indexed by this series' position,
     * then the 12-color cycle when autoColors is on and the series has values, otherwise
     * ChartUtils.colorFromIndex. For example index 13 with autoColors gives 13 % 12 = 1, so
     * 0xFF9999FF.
     */
    public final ColorItem getColor() {
        if (this.color == null) {
            int index = this.container.indexOfSeries(this);

            AssertionReporter.assertAtLeast(index, 0L, this.lookupStrings[2]);

            int[] palette = this.container.getChartOptions().getLevels();
            if (palette != null) {
                return ColorHelper.fromARGB(0xff000000 | ColorHelper.pickColor(palette, ValueConverter.decrementPositive(index), false));
            } else {
                if (autoColors && getNbValues() > 0) {
                    switch (index % 12) {
                        case 0:
                            return ColorHelper.fromARGB(0xFF008080);
                        case 1:
                            return ColorHelper.fromARGB(0xFF9999FF);
                        case 2:
                            return ColorHelper.fromARGB(0xFF993366);
                        case 3:
                            return ColorHelper.fromARGB(0xFFFDAB35);
                        case 4:
                            return ColorHelper.fromARGB(0xFF00CC00);
                        case 5:
                            return ColorHelper.fromARGB(0xFFFF8080);
                        case 6:
                            return ColorHelper.fromARGB(0xFF0066CC);
                        case 7:
                            return ColorHelper.fromARGB(0xFFCCCCFF);
                        case 8:
                            return ColorHelper.fromARGB(0xFFFF0000);
                        case 9:
                            return ColorHelper.fromARGB(0xFFFFFF00);
                        case 10:
                            return ColorHelper.fromARGB(0xFF800080);
                        case 11:
                            return ColorHelper.fromARGB(0xFF0000FF);
                    }
                }
                return ChartUtils.colorFromIndex(index);
            }
        } else {
            return this.color;
        }
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        switch (propriete) {
            case PROP_AXE_SECONDAIRE:
                return new WDBooleen(isOnSecondaryAxis());
            case PROP_COULEUR:
                return new WDEntier4(getColor().getDisplayColor());
            case PROP_EPAISSEUR_LIGNE:
                // Converts the stored pixel thickness back to the container layer's unit,
                // mirroring the conversion done in the int setProp.
                return new WDEntier4(DisplayUtils.convertUnit(getLineThickness(), DisplayUtils.UNIT_PX, this.container.getLayer()));
            case PROP_CHAMP:
                return new WDChaine(getLabel());
            case PROP_RACHAT_ANTERIEUR:
                return new WDBooleen(isUpdateDataBeforeDrawing());
            case PROP_SOURCE:
                return new WDChaine(getSourceText());
            default:
                return super.getProp(propriete);
        }
    }

    /**
     * Caches the chart's type on first use; setTypeGraphe(-1) clears the cache so the next call
     * reads the chart again.
     */
    public final ChartType getChartType() {
        if (this.chartType == null) {
            this.chartType = this.container.getChartOptions().getChartType();
        }
        return this.chartType;
    }

    @Override
    public final void setUpdateDataBeforeDrawing(boolean updateBeforeDrawing) {
        this.updateBeforeDrawing = updateBeforeDrawing;
    }

    public final void setPointColors(int index, ColorItem colorFill, ColorItem borderColor) {
        PointData point = pointEntry(index, true);
        point.fillColor = colorFill;
        point.borderColor = borderColor;
    }

    public final String getPointTooltipText(int index) {
        PointData point = pointEntry(index, false);
        return point != null ? point.tooltipText : null;
    }

    /**
     * Replaces the storage with one sized for the array; each element then goes through add, so
     * extremes and the decimal flag are updated.
     */
    protected final void setValeursSerie(double[] tab) {
        values = new DoubleDeque(tab.length, Double.NEGATIVE_INFINITY);
        for (double v : tab) {
            add(v);
        }
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(this.lookupStrings[1], new String[0]);
	}
	
	/**
	 * Resets values, extremes and the decimal flag; previousValues and per-point overrides are
	 * left as they are.
	 */
	@Override
	public void clearData() {
		this.values = null;
		minValue = 9.223372036854776E18;
		maxValue = -9.223372036854776E18;
		containsDecimals = false;
	}

	protected final void setAxeSecondaire(boolean axeSecondaire) {
		onSecondaryAxis = axeSecondaire;
	}
	
	/**
	 * Storage starts with a small capacity on first add and is created again after clearData.
	 */
	public final void add(double valeur) {
		if ( values == null ) {
			values = new DoubleDeque( 8, Double.NEGATIVE_INFINITY);
		}
		values.add(valeur);
		recordValue(valeur);
	}

	@Override
	public void setProp(EWDPropriete propriete, boolean valeur) {
		switch( propriete ) {
			case PROP_AXE_SECONDAIRE:
				setAxeSecondaire(valeur);
				break;
			case PROP_RACHAT_ANTERIEUR:
				setUpdateDataBeforeDrawing(valeur);
				break;
			default:
                super.setProp(propriete, valeur);
		}
	}

	final void setSeriesContainer(ChartModel conteneur) {
		container = conteneur;		
	}

	public final void setLabel(String champActif) {
		label = champActif;		
	}

	public WDChartSeries() {
		this(false);
	}

	public WDChartSeries(boolean autoColors) {
		this.autoColors = autoColors;
	}

	/**
	 * Indiquer si cette série contient des valeurs décimales.
	 * 
	 * @return boolean true si cette série contient des valeurs décimales, sinon false.
	 */
	@Override
	public boolean isContainDecimalValues() {
		return containsDecimals;
	}
	
	public final int getAlpha() {
		if (opacity == -1 ) {
			// Scales the chart opacity by 2.55 and rounds; for example 40 gives 102, and 100 gives
			// 255.
			return (int)Math.round(this.container.getChartOptions().getOpacity()*2.55);
		} else {
			return opacity;
		}
	}
	
	@Override
	public final boolean isUpdateDataBeforeDrawing() {
		return updateBeforeDrawing;
	}

	public final void setPointTooltipText(int index, String tooltip) {
		pointEntry(index, true).tooltipText = tooltip;
	}

	/**
	 * Libérer les ressources de la série.
	 */
	@Override
	public final void release() {					
		// Drops references and releases the owned binder and sampler; after this, calls that read
		// the container fail.
		label = null;
		values = null;
		if ( binder != null ) {
			binder.release();
		}
		container = null;
		axis = null;
		if ( pointData != null ) {
			pointData.clear();
			pointData = null;
		}
		if ( this.dataSampler != null ) {
			this.dataSampler.release();
			this.dataSampler = null;
		}
	}

	public final PointStyle getPointStyle() {
		return pointStyle;
	}


	/**
	 * Permet de définir les paramètres de la série.
	 * <p>
	 * @param label la valeur de la propriété PROP_CHAMP.
	 * @param axeSecondaire la valeur de la propriété PROP_AXE_SECONDAIRE.
	 */
	protected void setParamSerie(String label, boolean axeSecondaire) {
		onSecondaryAxis = axeSecondaire;
		setLabel(label);
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(getLabel());
	}

	/**
	 * Clamps to 0..255, for example -5 becomes 0 and 300 becomes 255.
	 */
	public final void setOpacity(int opacity) {
		if (opacity < 0) {
			opacity = 0;
		}
		this.opacity = opacity>255 ? 255 : opacity;
	}

	public final DataSampler getDataSampler() {
		return dataSampler;
	}

	public final Drawable getImageBars() {
		return this.imageBars;
	}

	/**
     * Modifier la valeur d'une propriété de type chaîne de la série.
     * @param identifiantPropriete L'identifiant de la propriété à modifier.
     * @param valeur la nouvelle valeur de cette propriété.
     */
    @Override
    public void setProp(EWDPropriete identifiantPropriete, String valeur) {
        switch (identifiantPropriete) {
            case PROP_CHAMP:
                setLabel(valeur);
                break;
            default:
                super.setProp(identifiantPropriete, valeur);
        }
    }

	/**
	 * Returns 0 when no snapshot exists, when the index is past the snapshot, or when the stored
	 * entry is the null marker.
	 */
	public final double getPreviousValueAt(int index) {
		double result = 0d; 
		if ( previousValues != null && index < previousValues.size()) {			
			double value = previousValues.get( index );
			if ( value != Double.NEGATIVE_INFINITY ) {
				result = value;
			}			
		}
		return result;
	}

	public final void setLineSmoothing(int lineSmoothing) {
		this.lineSmoothing =lineSmoothing;				
	}

	@Override
	public final double getValueAt( int index ) {
		// values is null until the first value is added and again after clearData, so callers
		// check getNbValues first.
		double result = values.get(index);
		if ( result == Double.NEGATIVE_INFINITY ) {
			result = 0d;
		}
		return result;
	}

	public final boolean isLineSmoothingEnabled() {
		switch( lineSmoothing ) {
		default:
			// Propriété du graphe
			return this.container.getChartOptions().isLineSmoothingEnabled();
		case 0:
			return false;
		case 1:
			return true;
		}
	}

	/**
     * Associer une source de données à la série.
     * <b>ATTENTION !</b> Les données actuelles de la série seront effacées !
     * @param dataBinder La source de données.
     */
    @Override
    public void setBinder(DataBinder dataBinder) {
        // Changing the source discards the current values, then asks the container to refresh.
        if ( this.binder != null ) {
        	this.binder.release();
        }
        clearData();
        this.binder = dataBinder;
        this.container.notifyDataChanged();
    }

    @Override
    public WDObjet getSource() {
        return this.binder != null ? new WDEntier4(this.binder.getSourceId()) : new WDEntier4(0);
    }

    /**
     * Initialise la taille du point du marqueur pour l'indice spécifié de la série.
     * @param index l'indice du point pour lequel définir la taille du marqueur.
     * @param size la taille à utiliser.
     */
    public final void setPointSize(int index, int size) {
        // Negative sizes are stored as 0.
        pointEntry(index, true).size = Math.max(0, size);
    }

    /**
     * Permet de récupérer la taille enregistrée précédemment pour le marqueur de l'indice de la série spécifié.
     * @param index l'indice du point pour lequel récupérer la taille du marqueur.
     * @param defaultSize la taille à retourner si aucune taille n'a été initialisée.
     * @return la taille enregistrée pour l'indice spécifié, ou la valeur par défaut si aucune taille n'a été enregistrée,
     * au minimum l'épaisseur de la ligne.
     */
    public final int getPointSize(int index, int defaultSize) {
        PointData point = pointEntry(index, false);
        // A missing entry or a negative stored size falls back to defaultSize, and the result is
        // raised to the line thickness; for example defaultSize 4 with thickness 6 returns 6.
        int size = point != null ? point.size : defaultSize;
        if (size < 0) {
            size = defaultSize;
        }
        return size < lineThickness ? lineThickness : size;
    }

    @Override
    public int getNbValues() {
        return this.values != null ? this.values.size() : 0;
    }

    protected final void setTypeGraphe(int typeGraphe) {
        // -1 means no series-specific type, so getChartType falls back to the chart's type.
        if (typeGraphe == -1) {
            this.chartType = null;
        } else {
            setChartType(ChartType.fromTypeWL(typeGraphe));
        }
    }

    /**
     * Direct values replace any bound source: the binder is released and detached before the old
     * data is cleared, so later refreshes do not overwrite these values.
     */
    public final void setValues(double[] values) {
        if (binder != null) {
            binder.release();
            binder = null;
        }
        this.clearData();
        for (double value : values) {
            this.add(value);
        }
        this.container.notifyDataChanged();
    }

    public final double getValueAtWithNull( int index) {
        // Unlike getValueAt, keeps the negative-infinity marker so drawing code can tell a missing
        // point from 0.
        return this.values.get(index);
    }

    public final PointStyle getPointStyle( int index) {
        PointData point = pointEntry(index, false);
        // A per-point style overrides the series style only when one was set for that index.
        PointStyle style = point != null ? point.style : null;
        return style != null ? style : this.pointStyle;
    }

    public final LineStyle getLineStyle() {
        return this.lineStyle;
    }

    @Override
    public void setSource(String s) {
        WDErreurManager.reportError(MessageFormatter.formatMessage(this.lookupStrings[0], EWDPropriete.PROP_SOURCE.getNom()));
    }

    @Override
    public void setValeur(WDObjet source) {
        setLabel(source.getString());
    }

    @Override
    public void setProp(EWDPropriete propriete, int valeur) {
        switch (propriete) {
            case PROP_COULEUR:
                setColor(ColorHelper.toColorItem(valeur));
                break;
            case PROP_EPAISSEUR_LIGNE:
                // The int arrives in the container layer's unit and is stored in pixels.
                setLineThickness(DisplayUtils.toPx(valeur, this.container.getLayer()));
                break;
            default:
                super.setProp(propriete, valeur);
        }
    }

    public final int getLineThickness() {
        return this.lineThickness;
    }

    private final String getSourceText() {
        return this.binder != null ? this.binder.getName2() : "";
    }

    public final ColorItem getPointFillColor( int index) {
        PointData point = pointEntry(index, false);
        return point != null ? point.fillColor : null;
    }

    public final void setLineThickness(int lineThickness) {
        this.lineThickness = lineThickness;
    }

    public final void setColor(ColorItem c) {
        this.color = c;
    }

    @Override
    public void setAxis(Axis axis) {
        this.axis = axis;
    }

    @Override
    public Axis getAxis() {
        return this.axis;
    }

    public final void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public final ColorItem getPointBorderColor( int index) {
        PointData point = pointEntry(index, false);
        return point != null ? point.borderColor : null;
    }

    public final void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }

    public final void setPointStyle( int index, PointStyle style) {
        pointEntry(index, true).style = style;
    }

    public final void setChartType(ChartType type) {
        this.chartType = type;
    }

    /**
     * XORs each character with a value chosen by its position modulo 5, writes the result back
     * into the given array and returns the interned string.
     */
    static private final String decrypt(char[] chars) {
        char c;
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            c = chars[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 75);
                    break;
                case 1:
                    c = (char) (c ^ 77);
                    break;
                case 2:
                    c = (char) (c ^ 109);
                    break;
                case 3:
                    c = (char) (c ^ 18);
                    break;
                case 4:
                    c = (char) (c ^ 6);
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * Single-character input gets an extra XOR with 6 before decrypt; longer input passes through
     * unchanged.
     */
    static private final char[] toDecryptChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 6);
        }
        return chars;
    }

    protected void setImageBarreHistogramme(String imageBars) {
        this.imageBars = DrawableResolver.getDrawable(imageBars);
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public boolean isOnSecondaryAxis() {
        return this.onSecondaryAxis;
    }

    @Override
    public double getMaxValue() {
        // When empty, the field still holds its starting sentinel, so 0 is returned instead.
        return getNbValues() > 0 ? this.maxValue : 0d;
    }

    /**
     * Takes a snapshot that later changes to values do not alter, so getPreviousValueAt can read
     * the earlier data; without values the previous snapshot stays.
     */
    public final void copyValues() {
        if (this.values != null) {
			this.previousValues = this.values.copy();
		}
	}

    @Override
    public void setValeur(String source) {
        setLabel(source);
    }

    @Override
    public double getMinValue() {
        // Same empty-series rule as getMaxValue.
        return getNbValues() > 0 ? this.minValue : 0d;
    }

    @Override
	public ProjectContext getElementProjet() {
		return null;
	}
}
