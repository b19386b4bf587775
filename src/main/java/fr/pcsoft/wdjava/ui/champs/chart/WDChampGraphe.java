/*
 * Backs an interactive chart field: it keeps a ChartModel holding the series, the category data
 * table and one shared ChartSeriesOptions, and it draws through the ChartRenderer stored as the
 * field view. Almost every setter writes into options obtained from getOptions. While the renderer
 * is animating, getOptions(true) hands out a pending copy, and redraw later moves that copy into
 * the model. Zooming and panning work on a ChartViewport (axisRange) that initAxisRange builds on
 * first use. Each zoom or pan clamps the viewport, copies the new bounds into the options through
 * setAxisMin and setAxisMax, and redraws; resetAxisRange restores the saved bounds and drops the
 * viewport. The model is attached to the renderer and its listener set only in
 * terminerInitialisation, so anything that needs the renderer must run after that.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPIGraphe;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.chart.model.Axis;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisId;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModelListener;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeriesOptions;
import fr.pcsoft.wdjava.ui.champs.chart.model.DataBinder;
import fr.pcsoft.wdjava.ui.champs.chart.model.DataSeries;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.champs.chart.render.ChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.data.ChartTimeScale;
import fr.pcsoft.wdjava.ui.champs.chart.item.PlotScale;
import fr.pcsoft.wdjava.ui.champs.image.ChampImageView;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Registers itself in terminerInitialisation as the model's ChartModelListener, so the model calls
 * back onDataSetChanged and onChartTypeChanged on this field.
 */
@LinkedAPI(api = WDAPIGraphe.class)
public class WDChampGraphe
     extends WDChampImage
  implements ChartConstants, ChartModelListener {

  /**
   * Error and type-name texts, built once at class load by passing each literal through
   * prepareChars and then decodeChars. Callers pick a text by array position, and many
   * bad-argument branches share index 0.
   */
  private static final String[] messages = new String[]{
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        "")),
    decodeChars(
      prepareChars(
        ""))
                                                       };

  /**
   * Copy of the model options that getOptions makes while the renderer animates. It stays null
   * otherwise, redraw moves it into the model, and release clears it.
   */
  private ChartSeriesOptions   pendingOptions  = null;
  /**
   * Last explicit indexes passed to getInfoXY, reused when a later call passes Integer.MIN_VALUE;
   * MIN_VALUE here means nothing is cached, and redraw sets both back to it.
   */
  private int                  cachedFirstIndex  = Integer.MIN_VALUE;
  private int                  cachedSecondIndex = Integer.MIN_VALUE;
  /**
   * Current zoom or pan window; null means the chart shows the bounds from its options.
   * initAxisRange creates it, and resetAxisRange and release set it back to null.
   */
  ChartViewport                axisRange                  = null;

  /**
   * Created in the constructor; ownership ends in release, which disposes it.
   */
  private          ChartModel seriesModel;


  /**
   * Only the model exists after construction; the renderer is bound to it later, in
   * terminerInitialisation.
   */
  public WDChampGraphe() {
    super();
    seriesModel = new ChartModel();
    setZoneClicage(true);
  }

  /**
   * Maps the WL type code with ChartType.fromTypeWL. Stacked bars also get flag 268435456, the
   * same bit setChartType turns on for STACKED_BAR and off for BAR. getOptions(false) writes into
   * the live model options even during an animation.
   */
  protected final void setTypeGraphe(int type) {
    ChartType chartType = ChartType.fromTypeWL(type);
    ChartSeriesOptions options = getOptions(false);
    options.setChartType(chartType);
    if (chartType == ChartType.STACKED_BAR) {
      options.addFlags(268435456L);
    }

  }

  /**
   * Accepts colour codes 0, 2, 4, 5 and 6 only, each mapped to one fill; getChartColor reads back
   * with the same mapping. Any other code raises messages[2] with the code as its argument.
   */
  public final void setChartColor(int colorType, ColorItem color) {
    ChartSeriesOptions options = getOptions(true);
    switch (colorType) {
      case 0:
        options.setOutlineFill(color);
        break;
      case 2:
        options.setTooltipFill(color);
        break;
      case 4:
        options.setLegendFill(color);
        break;
      case 5:
        options.setHoverFill(color);
        break;
      case 6:
        options.setMarkerFill(color);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[2],
                                                  String.valueOf(colorType)));
    }
  }

  /**
   * Appends the value with category index Integer.MIN_VALUE, which addValue lets past its range
   * check, then places the label. If the label is a DateConstants whose millisecond key is already
   * in the model, that index is reused. Otherwise indexOfKey is not consulted, index stays -1, and
   * the label goes at getDataSize(). For example, with four categories and a new date the label
   * lands at index 4.
   */
  public final void addTimeValue(int seriesIndex,
                                 WDObjet categoryLabel,
                                 double value) {
    if (seriesIndex < 0) {
      WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }

    addValue(seriesIndex,Integer.MIN_VALUE,value);

    int index            = -1;
    if(categoryLabel instanceof DateConstants) {
      index = seriesModel.indexOfKey(((DateConstants)categoryLabel).getTimeMillis());
    }
    setCategoryLabel(index<0?seriesModel.getDataSize():index, categoryLabel);
  }

  /**
   * Does nothing when the model has no category table, and reports true in every case. Source type
   * 0 splits the first argument's string into labels and invalidates the renderer at once. Every
   * other type builds a DataBinder from the arguments, resets it and attaches it to the table.
   */
  public final boolean setCategoryLabelSource(final int sourceType, WDObjet... args) {
    DataSeries     categories = seriesModel.getDataTable();
    if(categories==null) {
      return true;
    }
    if(sourceType==0) {
      String[] labels = StringUtils.split(args.length>=1?args[0].getString():"");
      categories.setValues(labels);
      getRenderer().invalidate(true);
    }
    else {
      if(sourceType==1) {
        // Ajouter la cible en premier argument
        WDObjet[] binderArgs = new WDObjet[args.length + 1];
        // Shifts the caller's arguments one slot right so the field itself becomes argument 0 for
        // source type 1.
        System.arraycopy(args, 0, binderArgs, 1, args.length);
        binderArgs[0] = this;
        args = binderArgs;
      }
      DataBinder binder = DataBinder.createBinder(sourceType,args);
      binder.reset();
      categories.setBinder(binder);
    }
    return true;
  }

  /**
   * Integer.MIN_VALUE for an index means reuse the cached one, and an explicit index replaces the
   * cache before the axis is checked. For example, after getInfoXY(0, 3, 5), the call getInfoXY(1,
   * MIN_VALUE, MIN_VALUE) reads X at (3, 5). With nothing cached it throws messages[7], and an
   * axis other than 0 (Y), 1 (X) or 2 (Z) throws messages[6].
   */
  public final double getInfoXY(int axis, int firstIndex, int secondIndex)
    throws WDCoreException {
    // Sans index explicite, on reprend le dernier index utilise
    if(firstIndex==Integer.MIN_VALUE) {
      if(cachedFirstIndex==Integer.MIN_VALUE) {
        throw new WDCoreException(MessageFormatter.format(messages[7]));
      }
      firstIndex = cachedFirstIndex;
    }
    else {
      cachedFirstIndex = firstIndex;
    }
    if(secondIndex==Integer.MIN_VALUE) {
      if(cachedSecondIndex==Integer.MIN_VALUE) {
        throw new WDCoreException(MessageFormatter.format(messages[7]));
      }
      secondIndex = cachedSecondIndex;
    }
    else {
      cachedSecondIndex = secondIndex;
    }
    switch (axis) {
      case 0:
        return getRenderer().getPlot().getInfoY(firstIndex,secondIndex);
      case 1:
        return getRenderer().getPlot().getInfoX(firstIndex,secondIndex);
      case 2:
        return getRenderer().getPlot().getInfoZ(firstIndex,secondIndex);
      default:
        throw new WDCoreException(MessageFormatter.format(messages[6]));
    }
  }

  /**
   * A non-empty mask turns on flag 134217728, the same bit setLabelDisplay(0, ...) toggles, and
   * stores the mask. An empty or null mask leaves both untouched.
   */
  protected final void setParamValeurs(String valueMask) {
    ChartSeriesOptions options = getOptions(false);
    if (!StringUtils.isEmpty(valueMask)) {

      options.addFlags(134217728L);
      options.setValueMask(valueMask);
    }
  }

  /**
   * Shifts the zoom window by a pixel drag (dx, dy) and does nothing when no window exists. A
   * component whose absolute value is below DisplayUtils.TOUCH_SLOP is ignored, so that axis keeps
   * a zero offset.
   */
  final void panAxes(PlotScale plot, int dx, int dy) {
    final ChartViewport range = axisRange;
    if(range==null) {
      return;
    }

    double xOffset = 0.0;
    if(Math.abs(dx)>= DisplayUtils.TOUCH_SLOP) {
      // In centered mode, X is measured in category indexes. The key of the first visible category
      // is turned into a pixel, moved by dx, turned back into a value, and snapped to the last
      // index whose key is not after it.
      if (getOptions(false).isCentered()) {
        int xPixel =
            plot.toPixelX(seriesModel.getDataTable().getLongValueAt((int)range.getMinX())) + dx;
        double index = seriesModel.findLastIndexNotAfter((long)Math.floor(plot.toValueX(xPixel,
                                                                                           false)));

        xOffset = index - range.getMinX();
      }
      else {
        // Otherwise X is continuous: the offset is the value at the shifted pixel minus the
        // current minimum.
        xOffset = plot.toValueX(plot.toPixelX(range.getMinX()) + dx,
                                      false) -
                        range.getMinX();
      }
    }
    double yOffset = 0.0;
    double zOffset = 0.0;
    // The primary and secondary Y ranges both move by the same vertical drag, each converted
    // through its own pixel scale.
    if(Math.abs(dy)>= DisplayUtils.TOUCH_SLOP) {
      yOffset = plot.toValueY(plot.toPixelY(range.getMinY()) +
                                    dy) - range.getMinY();
      zOffset = plot.toValueZ(plot.toPixelZ(range.getMinY2()) +
                                    dy) - range.getMinY2();
    }

    // Each bound is clamped on its own, so a bound stopped at its limit can make the window
    // narrower than before.
    double x1 = range.clampMinX(range.getMinX() + xOffset);
    double x2 = range.clampMaxX(range.getMaxX() + xOffset);
    double y1 = range.clampMinY(range.getMinY() + yOffset);
    double y2 = range.clampMaxY(range.getMaxY() + yOffset);
    double z1 = range.clampMinY2(range.getMinY2() + zOffset);
    double z2 = range.clampMaxY2(range.getMaxY2() + zOffset);
    // Conserver la largeur de la plage lorsque une borne est bloquee
    if(x2-x1!=range.getMaxX()-range.getMinX()) {
      x2 = range.clampMaxX(range.getMaxX()-range.getMinX()+x1);
      if(x2-x1!=range.getMaxX()-range.getMinX()) {
        x1 = x2-(range.getMaxX()-range.getMinX());
      }
    }
    // Same width preservation for the primary Y range.
    if(y2-y1!=range.getMaxY()-range.getMinY()) {
      y2 = range.clampMaxY(range.getMaxY()-range.getMinY()+y1);
      if(y2-y1!=range.getMaxY()-range.getMinY()) {
        y1 = y2-(range.getMaxY()-range.getMinY());
      }
    }

    // Same width preservation for the secondary Y range.
    if(z2-z1!=range.getMaxY2()-range.getMinY2()) {
      z2 = range.clampMaxY2(z1+(range.getMaxY2()-range.getMinY2()));
      if (z2 - z1 != range.getMaxY2() - range.getMinY2()) {
        z1 = z2 - (range.getMaxY2() - range.getMinY2());
      }
    }


    range.setMinX(x1);
    range.setMinY(y1);
    range.setMinY2(z1);
    range.setMaxX(x2);
    range.setMaxY(y2);
    range.setMaxY2(z2);

    // Only axes that actually moved are written to the options. updateRange is true because the
    // viewport already holds the new bounds and must not be reloaded from the options.
    if(xOffset!=0.0) {
      setAxisMin(1, range.getMinX(), true);
      setAxisMax(1, range.getMaxX(), true);
    }
    if(yOffset!=0.0) {
      setAxisMin(0,range.getMinY(),true);
      setAxisMax(0,range.getMaxY(),true);
    }
    if(zOffset!=0.0) {
      setAxisMin(2,range.getMinY2(),true);
      setAxisMax(2,range.getMaxY2(),true);
    }
    if(xOffset!=0.0 || yOffset!=0.0) {
      // render
      redraw(false);
    }
  }

  /**
   * While a layout change is in progress (isChangementAgencementEnCours) only the three fonts are
   * applied and the colours keep their current values. Otherwise each int colour is turned into a
   * ColorItem before it is stored.
   */
  protected final void setStyleGraphe(FontDescriptor legendFont,
                                      int legendColor, FontDescriptor axisFont,
                                      int axisColor, FontDescriptor footerFont,
                                      int footerColor, int tooltipColor,
                                      int selectionColor, int hoverColor) {
    ChartSeriesOptions options = getOptions(false);

    if (isChangementAgencementEnCours()) {
      options.setLegendFont(legendFont);
      options.setAxisFont(axisFont);
      options.setFooterFont(footerFont);
    }
    else {
      options.setLegendFont(legendFont);
      options.setValueFill(ColorHelper.toColorItem(legendColor));
      options.setAxisFont(axisFont);
      options.setSeriesFill(ColorHelper.toColorItem(axisColor));
      options.setFooterFont(footerFont);
      options.setPointFill(ColorHelper.toColorItem(footerColor));
      options.setOutlineFill(ColorHelper.toColorItem(tooltipColor));
      options.setMarkerFill(ColorHelper.toColorItem(selectionColor));
      options.setTooltipFill(ColorHelper.toColorItem(hoverColor));
    }
  }

  /**
   * Commits any options edited during an animation before the renderer refreshes, so the refresh
   * uses them. It also clears the getInfoXY cache, so implicit indexes fail until an explicit
   * index is given again.
   */
  public final void redraw(boolean refreshContentSize) {
    if (pendingOptions != null) {
      seriesModel.setChartOptions(pendingOptions);
      pendingOptions = null;
    }
    final ChartRenderer renderer = getRenderer();
    renderer.invalidateCache();
    renderer.clearSelection();
    renderer.refresh(refreshContentSize);
    cachedFirstIndex = cachedSecondIndex = Integer.MIN_VALUE;
  }

  /**
   * Axis 0 stores the value through setHeight, axis 1 through setMinimum and axis 2 through
   * setThickness. With updateRange false, an existing zoom window is reloaded from the options so
   * it follows the new bound. Zoom and pan pass true because they have already updated the window.
   * The renderer is invalidated in every case.
   */
  public final void setAxisMin(int axisType, double value, boolean updateRange) {
    ChartSeriesOptions options = getOptions(true);
    switch (axisType) {
      case 0:
        options.setHeight(value);
        break;
      case 1:
        options.setMinimum(value);
        break;
      case 2:
        options.setThickness(value);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
    if (!updateRange) {
      if(axisRange!=null) {
        axisRange.applyModel(options);
      }
    }
    getRenderer().invalidate(true);
  }

  /**
   * Only ever adds the animation flag; passing false leaves an earlier true in place.
   */
  protected final void setParamAnimation(boolean animated) {
    ChartSeriesOptions options = getOptions(false);
    if (animated) {

      options.addFlags(8589934592L);
    }
  }

  /**
   * param2 is converted from dp to pixels. Flag 536870912 is also added by setParamRadar and
   * toggled by setLabelDisplay(2, ...). A non-empty labelMask sets flag 1073741824, the bit
   * setLabelDisplay(1, ...) toggles.
   */
  protected final void setParamSecteur(int startAngle, int param2, boolean param3,
                                       String labelMask, int donutHoleSize) {
    ChartSeriesOptions options = getOptions(false);
    options.setStartAngle(startAngle);
    options.setWidthChecked(DisplayUtils.toPx(param2,DisplayUtils.UNIT_DP));
    if (param3) {

      options.addFlags(536870912L);
    }
    if (!StringUtils.isEmpty(labelMask)) {

      options.addFlags(1073741824L);
      options.setLabelMask(labelMask);
    }
    options.setDonutHoleSize(donutHoleSize);
  }

  protected final void setParamAxeX(String label, double step, double minimum,
                                    double param4, int param5, int param6,
                                    boolean centered) {
    ChartSeriesOptions options = getOptions(false);
    options.setLabel(label);
    options.setStep(step);
    options.setMinimum(minimum);
    options.setGap(param4);
    // param5 1 selects 8192 and 2 selects 4096, anything else 0. The mask 12288 is 4096+8192, so
    // updateFlags clears both bits before the chosen one is set.
    int mode = 0;
    switch (param5) {
      case 1:
          mode = 8192;
        break;
      case 2:
          mode = 4096;
        break;
    }
    options.updateFlags(mode, 12288L);
    options.setGap(DisplayUtils.toPx(param6,DisplayUtils.UNIT_DP));
    // Flag 4294967296 switches X to category-index mode, which panAxes and zoomAxes check through
    // isCentered(). Turning it on relayouts the renderer immediately.
    options.setFlag(4294967296L, centered);
    if(centered) {
      getRenderer().refreshLayout();
    }
  }

  /**
   * Flags are only added, never removed. Once either zoom direction is on, a ChartGestureListener
   * bound to this field is installed on the renderer and zoom is set up and applied.
   */
  protected final void setParamZoom(boolean zoomX, boolean zoomY) {
    ChartSeriesOptions options = getOptions(false);
    if (zoomY) {

      options.addFlags(33554432L);
    }
    if (zoomX) {

      options.addFlags(16777216L);
    }
    if(options.isZoomEnabled()) {
      ChartRenderer renderer = getRenderer();
      renderer.setGestureListener(new ChartGestureListener(this));
      renderer.setupZoom();
      renderer.applyZoom();
    }
  }

  /**
   * Grid 0 toggles flag 65536 and grid 1 toggles flag 131072; setParamRendu adds the same two bits
   * for its first two booleans. Any other grid id raises messages[0].
   */
  public final void setGridDisplay(int gridType, boolean visible) {
    ChartSeriesOptions options = getOptions(true);
    switch (gridType) {
      case 0:
      options.setFlag(65536L, visible);
        break;
      case 1:
      options.setFlag(131072L, visible);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
  }

  /**
   * Each true boolean adds its flag and false adds nothing. param4 picks 2097152 when param5 is
   * true and 1048576 otherwise, the two bits setChartGradientEnabled manages.
   */
  protected final void setParamRendu(boolean param1, boolean param2,
                                     boolean param3, boolean param4,
                                     boolean param5, int[] colors) {
    ChartSeriesOptions options = getOptions(false);
    if (param1) {

      options.addFlags(65536L);
    }
    if (param2) {

      options.addFlags(131072L);
    }
    if (param3) {

      options.addFlags(524288L);
    }
    if (param4) {
      options.addFlags(param5?2097152L:1048576L);

    }
    // Converts the caller's array to ARGB in place and then hands that same array to setLevels.
    if (colors != null) {
      for (int i = 0, n = colors.length; i < n; i++) {
        int color = colors[i];
        colors[i] = ColorHelper.toArgb(color);
      }
      options.setLevels(colors);
    }
  }

  /**
   * Zooms around the touched point by factor. Each bound becomes bound/factor +
   * point*(1-1/factor). Example: X window [0, 10], point 4, factor 2 gives z0 = 0.5 and base 2, so
   * the window becomes [2, 7]. The point stays 40% of the way across, and the width halves. A
   * factor of 1 leaves the window as it is, and a factor below 1 widens it.
   */
  final void zoomAxes(PlotScale plot, int xPixel, int yPixel, float factor) {
    ChartSeriesOptions options = getOptions(false);
    if(options.isZoomEnabled()) {

      initAxisRange(options);
      // In centered mode the touched X is snapped to a category index, as in panAxes.
      double x = options.isCentered()?seriesModel.findLastIndexNotAfter((long)Math.floor(plot.toValueX(xPixel,false))):
                 plot.toValueX(xPixel,false);
      double y    = plot.toValueY(yPixel);
      double z    = plot.toValueZ(yPixel);
      double scale = factor;
      double z0   = 1.0-1.0/scale;
      // Zoom centre sur le point touche
      double xBase = x*z0;
      double yBase = y*z0;
      double zBase = z0*z;
      double minX = axisRange.getMinX()/scale+xBase;
      double minY = yBase+axisRange.getMinY()/scale;
      double minZ = axisRange.getMinY2()/scale+zBase;
      double maxX = xBase+axisRange.getMaxX()/scale;
      double maxY = yBase+axisRange.getMaxY()/scale;
      double maxZ = zBase+axisRange.getMaxY2()/scale;

      axisRange.setMinX(axisRange.clampMinX(minX));
      axisRange.setMaxX(axisRange.clampMaxX(maxX));
      axisRange.setMinY(axisRange.clampMinY(minY));
      axisRange.setMaxY(axisRange.clampMaxY(maxY));
      axisRange.setMinY2(axisRange.clampMinY2(minZ));
      axisRange.setMaxY2(axisRange.clampMaxY2(maxZ));

      // Once X and primary Y are both back at their origin bounds, the zoom is dropped entirely;
      // the secondary Y range is not part of this check.
      if(axisRange.getMinX()==axisRange.getOriginMinX() &&
         axisRange.getMaxX()==axisRange.getOriginMaxX() &&
         axisRange.getMinY()==axisRange.getOriginMinY() &&
         axisRange.getMaxY()==axisRange.getOriginMaxY()) {
        resetAxisRange();
      }
      else {
        // Only the directions that have zoom enabled are written back to the axis options; the
        // window itself was updated for all three ranges.
        if (options.isXZoomEnabled()) {
          setAxisMin(1, axisRange.getMinX(), true);
          setAxisMax(1, axisRange.getMaxX(), true);
        }
        if (options.isYZoomEnabled()) {
          setAxisMin(0, axisRange.getMinY(), true);
          setAxisMin(2, axisRange.getMinY2(), true);
          setAxisMax(0, axisRange.getMaxY(), true);
          setAxisMax(2, axisRange.getMaxY2(), true);
        }
        redraw(false);
      }
    }
  }

  /**
   * Accepts the codes 0, 1, 2, 9, 23, 24 and 25, the same set getChartType returns. BAR clears
   * flag 268435456 and STACKED_BAR sets it; other types leave it alone.
   */
  public final void setChartType(int chartType) {
    ChartSeriesOptions options = getOptions(true);
    ChartType    curType = options.getChartType();
    ChartType    type = null;
    switch (chartType) {
      case 0:
        type = ChartType.PIE;
        break;
      case 1:
        type = ChartType.BAR;
        options.setFlag(268435456L, false);
        break;
      case 2:
        type = ChartType.LINE;
        break;
      case 9:
        type = ChartType.STACKED_BAR;
        options.setFlag(268435456L, true);
        break;
      case 25:
        type = ChartType.RADAR;
        break;
      case 23:
        type = ChartType.DONUT;
        break;
      case 24:
        type = ChartType.AREA;
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
    options.setChartType(type);
    // The renderer is told about a type change only when the options were written directly. While
    // a pending copy is in use, the model still holds the old options, so the change takes effect
    // when redraw commits the copy.
    if(pendingOptions==null && curType!=options.getChartType()) {
      onChartTypeChanged();
    }
  }

  protected final void setParamAxeY(String valueLabel, double param2, double param3,
                                    double param4, int param5, String maskFormat) {
    ChartSeriesOptions options = getOptions(false);
    options.setValueLabel(valueLabel);
    options.setWidth(param2);
    options.setHeight(param3);
    options.setOffset(param4);
    // param5 1 selects 32768 and 2 selects 16384. The mask 49152 is their sum, so both bits are
    // cleared first.
    int mode = 0;
    switch (param5) {
      case 1:
          mode = 32768;
        break;
      case 2:
          mode = 16384;
        break;
    }
    options.updateFlags(mode, 49152L);
    options.setMaskFormat(maskFormat);
  }

  /**
   * Axis 0 stores the value through setOffset, axis 1 through setGap and axis 2 through setAngle.
   * The updateRange rule and the invalidation match setAxisMin.
   */
  public final void setAxisMax(int axisType, double value, boolean updateRange) {
    ChartSeriesOptions options = getOptions(true);
    switch (axisType) {
      case 0:
        options.setOffset(value);
        break;
      case 1:
        options.setGap(value);
        break;
      case 2:
        options.setAngle(value);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
    if (!updateRange) {
      if(axisRange!=null) {
        axisRange.applyModel(options);
      }
    }
    getRenderer().invalidate(true);
  }

  /**
   * Looks the series up without creating it; an unknown series reports false.
   */
  public final boolean isUpdateSeriesBeforeDrawing(int seriesId) {
    WDChartSeries series = seriesModel.getOrCreateSeries(seriesId,false);
    if(series!=null) {
      return series.isUpdateDataBeforeDrawing();
    }
    return false;
  }

  /**
   * Option -2 removes the series, -1 empties its data and keeps the series, and any other option
   * does nothing.
   */
  public final void removeSeries(int seriesIndex, int option) {
    if (option == -2) {
      seriesModel.removeSeries(seriesIndex);
    }
    else {
      if (option == -1) {
        seriesModel.clearSeriesData(seriesIndex);
      }
    }
  }

  /**
   * Passing Integer.MIN_VALUE for both sizes uses the renderer's current size. A size that is
   * zero, negative, or a single MIN_VALUE yields null. For example, (MIN_VALUE, 200) keeps a
   * negative width and returns null. The plot is drawn into a new ARGB_8888 bitmap owned by the
   * caller.
   */
  public final Bitmap saveToBitmap(int width, int height) {
    ChartRenderer renderer = getRenderer();

    if( width == Integer.MIN_VALUE && height == Integer.MIN_VALUE ) {
      width = ViewUtils.getWidth(renderer);
      height = ViewUtils.getHeight(renderer);
    }
    if(width>0 && height>0) {
      Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      renderer.getPlot().draw(canvas, bitmap.getWidth(), bitmap.getHeight());
      return bitmap;
    }
    return null;
  }

  /**
   * Follows the same layout-change rule as setStyleGraphe: during a layout change only the font is
   * applied.
   */
  protected final void setStyleLegende(FontDescriptor legendFont,
                                       int textColor, int selectionColor,
                                       int hoverColor) {
    ChartSeriesOptions options = getOptions(false);

    if (isChangementAgencementEnCours()) {
      options.setLabelFont(legendFont);
    }
    else {
      options.setLabelFont(legendFont);
      options.setSelectionFill(ColorHelper.toColorItem(textColor));
      options.setLegendFill(ColorHelper.toColorItem(selectionColor));
      options.setHoverFill(ColorHelper.toColorItem(hoverColor));
    }
  }

  public final void setLegendPosition(int position) {
    ChartSeriesOptions options = getOptions(true);
    // Leaves the legend where it is while getFlagBits() returns 16.
    if(options.getFlagBits()==16) {
      return;
    }
    // Position codes map as 0→0, 1→2, 2→1, 3→4 and 4→8. The mask 31 is 1+2+4+8+16, so the whole
    // legend-position field is replaced.
    switch (position) {
      case 0:
        options.updateFlags(0L,31L);
        break;
      case 1:
        options.updateFlags(2L,31L);
        break;
      case 2:
        options.updateFlags(1L,31L);
        break;
      case 3:
        options.updateFlags(4L,31L);
        break;
      case 4:
        options.updateFlags(8L,31L);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
  }

  /**
   * Sets global smoothing flag 67108864, the bit setParamCourbe adds. It then sets every existing
   * series' smoothing to -1, which overwrites any 1 or 0 written by the per-series overload.
   */
  public final void setLineSmoothingEnabled(boolean enabled) {
    ChartSeriesOptions options = getOptions(true);
    options.setFlag(67108864L,enabled);
    int seriesCount = seriesModel.getSeriesCount();
    for(int i=0;i<seriesCount;i++) {
      seriesModel.getOrCreateSeries(i,false).setLineSmoothing(-1);
    }
  }

  protected final void setParamLegende(boolean param1, boolean param2,
                                       boolean param3, int param4,
                                       Bounds frame) {
    ChartSeriesOptions options = getOptions(false);
    if (param1) {

      options.addFlags(32L);
    }
    if (param2) {

      options.addFlags(64L);
    }
    if (param3) {

      options.addFlags(128L);
    }
    // Codes -1 and 3 keep the default 4, and the others map as 0→0, 1→2, 2→1 and 4→8. An
    // unexpected code reports an assertion and falls back to 2.
    int pos = 4;
    switch (param4) {
      case -1:
        break;
      case 0:
        pos = 0;
        break;
      case 1:
        pos = 2;
        break;
      case 2:
        pos = 1;
        break;
      case 3:
        break;
      case 4:
        pos = 8;
        break;
      default:
        AssertionReporter.fail(messages[10]);
        pos = 2;
    }
    options.updateFlags(pos, 31L);
    if(param4==16) {
      options.setFrame(frame);
    }
  }

  /**
   * Uses the same colour-code mapping as setChartColor; an unknown code raises messages[2] and
   * returns null.
   */
  public final ColorItem getChartColor(int colorType) {
    ChartSeriesOptions options = getOptions(false);
    switch (colorType) {
      case 0:
        return options.getOutlineFill();
      case 2:
        return options.getTooltipFill();
      case 4:
        return options.getLegendFill();
      case 5:
        return options.getHoverFill();
      case 6:
        return options.getMarkerFill();
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[2],
                                                  String.valueOf(colorType)));
        return null;
    }
  }

  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur) {
    // The duration value is converted to centiseconds first; setDureeAnimation then stores ten
    // times that on the renderer.
    if (propriete == EWDPropriete.PROP_DUREEANIMATION) {
      setDureeAnimation(ValueConverter.getIntFromDuree(valeur,
          DateUnit.CENTISECOND));
    }
    else {
      super.setProp(propriete, valeur);
    }
  }

  /**
   * Creates the zoom window if needed, clamps the requested Y bounds and writes them to axis 0. It
   * does not redraw; the renderer is only invalidated by setAxisMin and setAxisMax.
   */
  public final void zoomY(double minValue, double maxValue) {
    initAxisRange(getOptions(false));
    axisRange.setMinY(axisRange.clampMinY(minValue));
    axisRange.setMaxY(axisRange.clampMaxY(maxValue));
    setAxisMin(0, axisRange.getMinY(), true);
    setAxisMax(0, axisRange.getMaxY(), true);
  }

  /**
   * Format codes are 1 (getFormat), 2 (getPattern) and 6 (getName), matching setTooltipFormat; any
   * other code raises messages[8] and returns null.
   */
  public final String getTooltipFormat(int formatType) {
    ChartSeriesOptions options = getOptions(true);
    switch (formatType) {
      case 1:
        return options.getFormat();
      case 2:
        return options.getPattern();
      case 6:
        return options.getName();
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[8]));
        return null;
    }
  }

  /**
   * During a layout change only the title font is applied and the colour keeps its value.
   */
  protected final void setStyleTitre(FontDescriptor titleFont, int titleColor) {
    ChartSeriesOptions options = getOptions(false);

    if (isChangementAgencementEnCours()) {
      options.setTitleFont(titleFont);
    }
    else {
      options.setTitleFont(titleFont);
      options.setTitleFill(ColorHelper.toColorItem(titleColor));
    }
  }

  /**
   * The mask 3145728 is 1048576+2097152. Enabling keeps only 2097152, and disabling clears both
   * bits, including the 1048576 that setParamRendu may have set.
   */
  public final void setChartGradientEnabled(boolean enabled) {
    ChartSeriesOptions options = getOptions(true);
    if(enabled) {
      options.updateFlags(2097152L, 3145728L);
    }
    else {
      options.updateFlags(0L,3145728L);
    }
  }

  /**
   * Replaces the whole category table with one fed by the binder; periodicUpdate is handed to the
   * new DataSeries.
   */
  protected final void setSourceRemplissageCategories(DataBinder binder,boolean periodicUpdate) {
    seriesModel.setDataTable(new DataSeries(seriesModel,binder,periodicUpdate));
  }

  /**
   * Called by the model when its data changes. Cached drawing is dropped, and a centered chart is
   * relaid out because its X layout follows the category count.
   */
  @Override
  public void onDataSetChanged() {
    ChartRenderer renderer = getRenderer();
    renderer.invalidateCache();
    if(getOptions(true).isCentered()) {
      renderer.refreshLayout();
    }
  }

  /**
   * Stores the single offset value through setMaxCount.
   */
  public final void setPartOffset(int offset) {
    ChartSeriesOptions options = getOptions(true);
    options.setMaxCount(offset);
  }

  public final void zoomX(double minValue, double maxValue) {
    initAxisRange(getOptions(false));
    axisRange.setMinX(axisRange.clampMinX(minValue));
    axisRange.setMaxX(axisRange.clampMaxX(maxValue));
    setAxisMin(1, axisRange.getMinX(), true);
    setAxisMax(1, axisRange.getMaxX(), true);
  }

  protected final void setParamTitre(String title, int titlePosition,
                                     Bounds titleBounds) {
    ChartSeriesOptions options = getOptions(false);
    if (title != null) {
      options.setCaption(title);
    }
    // Codes -1 and 3 keep the default 256, 0 maps to 0, 4 to 512 and 1024 stays 1024; anything
    // else reports an assertion and keeps 256. The mask 1792 is 256+512+1024.
    int position = 256;
    switch (titlePosition) {
      case -1:
        break;
      case 0:
        position = 0;
        break;
      case 3:
        break;
      case 4:
        position = 512;
        break;
      case 1024:
        position = 1024;
        break;
      default:
        AssertionReporter.fail(messages[1]);
    }
    options.updateFlags(position,1792L);
    // Only the 1024 placement keeps explicit bounds; setChartTitle then refuses to move a title
    // placed this way.
    if(titlePosition == 1024) {
      options.setBackground(titleBounds);
    }
  }

  @Override
  public WDChaine getTitre() {
    ChartSeriesOptions options = getOptions(true);
    return new WDChaine(options.getCaption());
  }

  /**
   * Creates the series if it does not exist yet. Source type 0 parses each comma-split token into
   * a double, keeping token order, and invalidates the renderer. Other types go through a
   * DataBinder exactly as in setCategoryLabelSource. The method returns true even after the error
   * branch.
   */
  public final boolean setSeriesValueSource(final int index,
                                            final int sourceType,
                                            WDObjet... params) {
    WDChartSeries series   = seriesModel.getOrCreateSeries(index,true);
    if (series != null) {
      if(sourceType==0) {
        String[] labels = StringUtils.split(params.length>=1?params[0].getString():"");
        double[] values = new double[labels.length];
        int      n      = 0;
        for (String label:labels) {
          values[n++] = ValueConverter.parseDoubleValue(label);
        }
        series.setValues(values);
        getRenderer().invalidate(true);
      }
      else {
        if(sourceType==1) {
          // Ajouter la cible en premier argument
          WDObjet[] binderArgs = new WDObjet[params.length + 1];
          System.arraycopy(params, 0, binderArgs, 1, params.length);
          binderArgs[0] = this;
          params = binderArgs;
        }
        DataBinder binder = DataBinder.createBinder(sourceType, params);
        binder.reset();
        series.setBinder(binder);
      }
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(messages[5]));
    }
    return true;
  }

  /**
   * Axis 0 sets the value label, axis 1 the label setParamAxeX also writes, and axis 2 the
   * secondary value label; other ids are ignored without an error.
   */
  public void setAxisTitle(int axisId,String axisTitle) {
    ChartSeriesOptions options = getOptions(true);
    switch(axisId) {
      case 0:
        options.setValueLabel(axisTitle);
        break;
      case 1:
        options.setLabel(axisTitle);
        break;
      case 2:
        options.setSecondValueLabel(axisTitle);
        break;
    }
  }

  /**
   * Writes the bounds saved in the window back to the axis options for each zoom-enabled
   * direction, discards the window and redraws. It does nothing when no window exists.
   */
  final void resetAxisRange() {
    if(axisRange==null) {
      return;
    }
    ChartSeriesOptions options = getOptions(false);
    if(options.isXZoomEnabled()) {
      setAxisMin(1, axisRange.getSavedMinX(), true);
      setAxisMax(1, axisRange.getSavedMaxX(), true);
    }
    if(options.isYZoomEnabled()) {
      setAxisMin(0, axisRange.getSavedMinY(), true);
      setAxisMin(2, axisRange.getSavedMinY2(), true);
      setAxisMax(0, axisRange.getSavedMaxY(), true);
      setAxisMax(2, axisRange.getSavedMaxY2(), true);
    }
    axisRange = null;
    redraw(false);
  }


  /**
   * Silently ignored when the chart has no category table.
   */
  public final void setUpdateCategoriesBeforeDrawing(boolean updateBeforeDrawing) {
    DataSeries series = seriesModel.getDataTable();
    if(series!=null) {
      series.setUpdateDataBeforeDrawing(updateBeforeDrawing);
    }
  }

  /**
   * A name that is not a project global variable is prefixed with the parent window's name. The
   * binder is created with type code 3 and the resolved name plus param2.
   */
  protected final DataBinder creerBinderTableauClasse_GEN(String variableName, String param2)
  {
    if(getElementProjet().getProjet().chercherVariableGlobale(variableName)==null) {
      variableName = getFenetreMere().getNomFenetre() + "" + variableName;
    }
    return DataBinder.createBinder(3,new WDChaine(variableName),new WDChaine(param2));
  }

  /**
   * Reads options.isExpanded().
   */
  public final boolean isTooltipEnabled() {
    ChartSeriesOptions options = getOptions(true);
    return options.isExpanded();
  }

  /**
   * Paints the label component's background with the colour converted to ARGB.
   */
  @Override
  protected void appliquerCouleur(int couleur) {
    final View comp = getCompLibelle();
    int argb = ColorHelper.toArgb(couleur);
    comp.setBackgroundColor(argb);
  }

  /**
   * Returns true only when the superclass consumed the event; otherwise the renderer gets the
   * event and false is returned. A second finger clears the selection. ACTION_MASK strips the
   * pointer index, so multi-touch actions compare equal to their base action.
   */
  @Override
  public boolean onTouch(View param1View, MotionEvent param1MotionEvent) {
    int action;

    if(! super.onTouch(param1View,param1MotionEvent)) {
      final ChartRenderer renderer = getRenderer();
      if( param1MotionEvent.getPointerCount() > 1 ) {
        renderer.clearSelection();
      }
      action = param1MotionEvent.getAction() & MotionEvent.ACTION_MASK;
      // A press starts tracking at the touch point; moves keep tracking only while the renderer
      // reports a drag, and a cancel drops the selection.
      if(action == MotionEvent.ACTION_DOWN) {
        renderer.track((int)param1MotionEvent.getX(),(int)param1MotionEvent.getY());
      }
      else {
        if(action == MotionEvent.ACTION_MOVE) {
          if(renderer.isDragging()) {
            renderer.track((int)param1MotionEvent.getX(),(int)param1MotionEvent.getY());
          }
        }
        else {
          if(action == MotionEvent.ACTION_CANCEL) {
            renderer.clearSelection();
          }
        }
      }
      return false;
    }
    return true;
  }

  public void setAxisGraduationStep(int axisType, double value) {

    ChartSeriesOptions options = getOptions(true);
    // The sign is dropped, and a zero step becomes -2E09, so zero is never stored as a step.
    value = Math.abs(value);
    if(value==0) {
      value = -2E09;
    }

    // Axis 0 stores the step through setWidth, axis 1 through setStep and axis 2 through
    // setWidthChecked; other ids are ignored.
    switch(axisType) {
      case 0:
        options.setWidth(value);
        break;
      case 1:
        options.setStep(value);
        break;
      case 2:
        options.setWidthChecked(value);
        break;
    }
  }


  @Override
  public WDReel getAxeXMax() {
    // Adds 1 when the X axis is shifted, so a maximum of 4 reads as 5. Without an X axis the
    // result is 0.
    Axis axis = seriesModel.getAxisByType(AxisId.X);
    return new WDReel(axis!=null?axis.getMax()+(axis.isShifted()?1:0):0);
  }

  /**
   * Creates the series if needed and stores 1 or 0, which the global setLineSmoothingEnabled later
   * overwrites with -1.
   */
  public final void setLineSmoothingEnabled(int seriesId, boolean enabled) {
    WDChartSeries series = seriesModel.getOrCreateSeries(seriesId,true);
    series.setLineSmoothing(enabled?1:0);
  }

  public final void setLabelDisplay(int labelId, boolean visible) {
    ChartSeriesOptions options = getOptions(true);
    // Label ids 0, 1 and 2 toggle the same bits that setParamValeurs, setParamSecteur and
    // setParamRadar add.
    switch (labelId) {
      case 0:
        options.setFlag(134217728L, visible);
        break;
      case 1:
        options.setFlag(1073741824L, visible);
        break;
      case 2:
        options.setFlag(536870912L, visible);
        break;
      case 3:
        // Ce drapeau masque le libelle
        options.setFlag(-2147483648L, !visible);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
  }

  /**
   * Same name resolution as creerBinderTableauClasse_GEN, with type code 3 and the name as the
   * only argument.
   */
  protected final DataBinder creerBinderTableau_GEN(String variableName)
  {
    if(getElementProjet().getProjet().chercherVariableGlobale(variableName)==null) {
      variableName = getFenetreMere().getNomFenetre() + "" + variableName;
    }
    return DataBinder.createBinder(3,new WDChaine(variableName));
  }

  /**
   * Both indexes must be non-negative. Unlike addValue, it passes true to setSeriesValue and has
   * no Integer.MIN_VALUE exception.
   */
  public final void incrementValue(int seriesIndex, int categoryIndex, double value) {
    if (seriesIndex < 0 || categoryIndex < 0) {
      WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
    seriesModel.setSeriesValue(seriesIndex, categoryIndex, value, true);
  }

  /**
   * The fractional part is truncated, so 45.9 is stored as 45.
   */
  public final void setStartAngle(double startAngle) {
    ChartSeriesOptions options = getOptions(true);
    options.setStartAngle((int)startAngle);
  }

  /**
   * The WL time unit is translated with ChartTimeScale.fromWL before it is stored with the series
   * count.
   */
  public final void setTimeScaleParameters(int seriesCount, int timeUnit) {
    ChartSeriesOptions options = getOptions(true);
    options.setTimeUnit(ChartTimeScale.fromWL(timeUnit));
    options.setSeriesCount(seriesCount);
  }

  /**
   * Trigger 0 sets the value mask used by setParamValeurs, 1 the label mask of setParamSecteur,
   * and 2 the mask format of setParamAxeY.
   */
  public final void setLabelMask(int trigger, String expression) {
    ChartSeriesOptions options = getOptions(true);
    switch (trigger) {
      case 0:
        options.setValueMask(expression);
        break;
      case 1:
        options.setLabelMask(expression);
        break;
      case 2:
        options.setMaskFormat(expression);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
  }

  /**
   * Indexes are 1-based here. A value of 0 or less raises messages[3] with the index, the field
   * name and the valid range 1..series count. The index is then made 0-based, and a missing series
   * is created.
   */
  @Override
  public WDObjet get(int index) {
    if (index <= 0) {
      WDErreurManager.raiseError(MessageFormatter.format(messages[3],
                                                String.valueOf(index),
                                                getName(),
                                                String.valueOf(1),
                                                String.valueOf(seriesModel.getSeriesCount())));
    }
    return seriesModel.getOrCreateSeries(ValueConverter.decrementPositive(index),true);
  }

  /**
   * Unlike the array binders, the column name is always prefixed with the parent window's name;
   * binder type code 5.
   */
  protected final DataBinder creerBinderColonneTable_GEN(String columnName)
  {
    columnName = getFenetreMere().getNomFenetre() + "" + columnName;
    return DataBinder.createBinder(5,new WDChaine(columnName));
  }

  /**
   * The level is translated with ChartTimeScale.fromWL and paired with its label format.
   */
  public final void setTimeScaleLevelMask(int level, String format) {
    ChartSeriesOptions options = getOptions(true);
    options.setUnitLabel(ChartTimeScale.fromWL(level),format);
  }

  /**
   * Integer division truncates, so a stored 255 reads back as 25.
   */
  @Override
  public WDEntier4 getDureeAnimation() {
    ChartRenderer renderer = getRenderer();
    return new WDEntier4(renderer.getAnimationDuration()/10);
  }


  /**
   * After the superclass releases, the model is disposed and any pending options and zoom window
   * are dropped, so a later redraw has nothing pending to commit.
   */
  @Override
  public void release() {
    super.release();
    if(seriesModel!=null) {
      seriesModel.dispose();
    }
    if(pendingOptions!=null) {
      pendingOptions.clear();
      pendingOptions = null;
    }
    axisRange = null;
  }

  /**
   * nature is converted from dp to pixels and stored through setMinimum. param2 1 selects 4194304
   * and 2 selects 8388608, and the mask 12582912 is their sum. Smoothing only adds flag 67108864.
   */
  protected final void setParamCourbe(int nature, int param2, boolean smoothing) {
    ChartSeriesOptions options = getOptions(false);
    options.setMinimum(DisplayUtils.toPx(nature,DisplayUtils.UNIT_DP));
    int mode = 0;
    switch (param2) {
      case 1:
          mode = 4194304;
        break;
      case 2:
          mode = 8388608;
        break;
    }
    options.updateFlags(mode,12582912L);
    if (smoothing) {

      options.addFlags(67108864L);
    }
  }

  /**
   * Negative spacing is stored as 0, through setDigits.
   */
  public final void setBarSpacing(int barSpacing) {
    ChartSeriesOptions options = getOptions(true);
    options.setDigits(Math.max(0,barSpacing));
  }

  /**
   * Codes 2 and 3 select the crosshair styles; every other code falls back to SIMPLE.
   */
  protected final void setParamBulle(int tooltipMode) {
    ChartSeriesOptions options = getOptions(false);
    switch (tooltipMode) {
      case 2:
        options.setStyle(ChartTooltipMode.CROSSHAIRS);
        break;
      case 3:
        options.setStyle(ChartTooltipMode.MULTIPLE_CROSSHAIRS);
        break;
      default:
        options.setStyle(ChartTooltipMode.SIMPLE);
        break;
    }
  }

  /**
   * Builds the zoom window only once, from the model's current X, Y and optional Y2 axes. The X
   * and Y axes must exist, since both are dereferenced. The four-bound constructor is used when
   * there is no secondary axis. applyModel then aligns the new window with the options.
   */
  private final void initAxisRange(ChartSeriesOptions options) {
    if(axisRange==null) {
      Axis xAxis = seriesModel.getAxisByType(AxisId.X);
      Axis y1Axis = seriesModel.getAxisByType(AxisId.Y);
      Axis y2Axis = seriesModel.getAxisByType(AxisId.Y2);
      if (y2Axis == null) {
        axisRange = new ChartViewport(this,
                                      xAxis.getMin(),
                                      y1Axis.getMin(),
                                      xAxis.getMax(),
                                      y1Axis.getMax());
      }
      else {
        axisRange = new ChartViewport(this,
                                      xAxis.getMin(),
                                      y1Axis.getMin(),
                                      y2Axis.getMin(),
                                      xAxis.getMax(),
                                      y1Axis.getMax(),
                                      y2Axis.getMax());
      }
      axisRange.applyModel(options);
    }
  }

  /**
   * Reports false when the chart has no category table.
   */
  public final boolean isUpdateCategoriesBeforeDrawing() {
      DataSeries dataTable = seriesModel.getDataTable();
      if(dataTable!=null) {
        return dataTable.isUpdateDataBeforeDrawing();
      }
      return false;
  }

  /**
   * Sets flag 274877906944 from the argument.
   */
  public final void setTooltipEnabled(boolean enabled) {
    ChartSeriesOptions options = getOptions(true);
    options.setFlag(274877906944L, enabled);
  }

  /**
   * Same name resolution as the other array binders, with type code 3 and the integer param2 as a
   * second argument.
   */
  protected final DataBinder creerBinderTableau2D_GEN(String variableName, int param2)
  {
    if(getElementProjet().getProjet().chercherVariableGlobale(variableName)==null) {
      variableName = getFenetreMere().getNomFenetre() + "" + variableName;
    }
    return DataBinder.createBinder(3,new WDChaine(variableName),new WDEntier4(param2));
  }

  /**
   * File binder, type code 2. A null third parameter is passed through as null instead of being
   * wrapped.
   */
  protected final DataBinder creerBinderFichier_GEN(String param1, String param2, String param3)
  {
    return DataBinder.createBinder(2, new WDChaine(param1), new WDChaine(param2), param3==null?null:new WDChaine(param3));
  }

  public final int getInfoPoint(int param1, int param2, int param3) {
    return 0;
  }

  /**
   * Because && binds tighter than ||, the test is seriesIndex < 0 or (categoryIndex < 0 and not
   * MIN_VALUE). So (0, -1) raises messages[0], while (0, MIN_VALUE), the append form used by
   * addTimeValue, passes.
   */
  public final void addValue(int seriesIndex, int categoryIndex, double value) {
    if (seriesIndex < 0 || categoryIndex<0 && categoryIndex!=Integer.MIN_VALUE) {
      WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }
    seriesModel.setSeriesValue(seriesIndex, categoryIndex, value,false);
  }

  public final void setSeriesColor(int seriesIndex, ColorItem color) {
    seriesModel.setSeriesColor(seriesIndex,color);
  }

  /**
   * Stores the interval with the same setter that setParamEchelleTemporelle uses for its
   * startTime.
   */
  public final void setTimeScaleInterval(int interval) {
    ChartSeriesOptions options = getOptions(true);
    options.setStartTime((long) interval);
  }

  /**
   * Uses formatMessage, not format, on messages[9].
   */
  @Override
  public String getNomType() {
    return MessageFormatter.formatMessage(messages[9]);
  }

  @Override
  public WDObjet getOpacite() {
    ChartSeriesOptions options = getOptions(true);
    return new WDEntier4(options.getOpacity());
  }

  /**
   * setAxeYMin, setAxeYMax, setAxeXMin and setAxeXMax all raise messages[4] with the property
   * name. Axis bounds change only through setAxisMin, setAxisMax and the zoom methods.
   */
  @Override
  public void setAxeYMin(double value) {
    WDErreurManager.raiseError(MessageFormatter.format(messages[4],
                                              EWDPropriete.PROP_AXEYMIN.getNom()));
  }


  /**
   * Adds flag 536870912, the same bit setParamSecteur adds; false leaves it unchanged.
   */
  protected final void setParamRadar(boolean param1) {
    ChartSeriesOptions options = getOptions(false);
    if (param1) {
      options.addFlags(536870912L);
    }
  }

  /**
   * Creates the series if needed; the error branch is reached only when getOrCreateSeries still
   * returns null.
   */
  public final void setUpdateSeriesBeforeDrawing(int seriesIndex,boolean updateBeforeDrawing) {
    WDChartSeries series = seriesModel.getOrCreateSeries(seriesIndex,true);
    if(series!=null) {
      series.setUpdateDataBeforeDrawing(updateBeforeDrawing);
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.format(messages[5], new String[0]));
    }
  }

  /**
   * Same codes as getTooltipFormat: 1 for format, 2 for pattern and 6 for name.
   */
  public final void setTooltipFormat(int formatType, String format) {
    ChartSeriesOptions options = getOptions(true);
    switch (formatType) {
      case 1:
        options.setFormat(format);
        break;
      case 6:
        options.setName(format);
        break;
      case 2:
        options.setPattern(format);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[8]));
    }
  }

  final ChartRenderer getRenderer() {
    // The cast throws ClassCastException if the field view is not a ChartRenderer.
    return (ChartRenderer)fieldView;
  }

  /**
   * The values go straight into the live options, even during an animation.
   */
  protected final void setParamEchelleTemporelle(int seriesCount, int startTime, boolean reverse) {
    final ChartSeriesOptions options = getOptions(false);
    options.setSeriesCount(seriesCount);
    options.setStartTime((long) startTime);
    options.setReverse(reverse);
  }

  @Override
  public void setTitre(String titre) {
    // Passing -1 as the position changes only the caption.
    setChartTitle(titre, -1);
  }

  @Override
  public void terminerInitialisation() {
    // Runs the superclass first, then links renderer and model both ways. After that the axes are
    // rebuilt and the model gets the display unit.
    super.terminerInitialisation();
    ChartRenderer renderer = getRenderer();
    renderer.setModel(seriesModel);
    seriesModel.setListener(this);
    seriesModel.rebuildAxes();
    seriesModel.setLayer(getDisplayUnit());
  }

  @Override
  public WDReel getAxeYMin() {
    // Returns 0 when there is no Y axis.
    Axis axis = seriesModel.getAxisByType(AxisId.Y);
    return new WDReel(axis!=null?axis.getMin():0);
  }

  public final WDObjet getCategoryLabel(int categoryIndex) {
    return new WDChaine(seriesModel.getDataLabel(categoryIndex));
  }

  // Pendant une animation, les modifications sont faites sur une copie appliquee au prochain redraw
  private final ChartSeriesOptions getOptions(boolean forceDirectMode) {
    // Only when asked with true and the renderer is animating: the live options are copied once,
    // and that copy is returned until redraw commits it. With false, or when not animating, the
    // live model options are returned, and no renderer is needed.
    if(forceDirectMode && getRenderer().isAnimating()) {
      if(pendingOptions==null) {
        pendingOptions = seriesModel.getChartOptions().copy();
      }
      return pendingOptions;
    }
    return seriesModel.getChartOptions();
  }

  public final void setSeriesLineTickness(int seriesIndex, int value) {
    // A thickness of 0 or less raises messages[2], except when the series index is
    // Integer.MIN_VALUE.
    if(value<=0  && seriesIndex!=Integer.MIN_VALUE) {
      WDErreurManager.raiseError(MessageFormatter.format(messages[2],String.valueOf(value)));
    }
    seriesModel.setLineThickness(seriesIndex, value);
  }

  @Override
  protected ChampImageView createView() {
    // The view created here becomes the field view that getRenderer casts.
    return new ChartPanel(this, ActivityManager2.getInstance());
  }

  public void setChartTitle(String title, int position) {
    ChartSeriesOptions options = getOptions(true);
    // The caption is updated before the early return, so it changes even when the position cannot.
    if (title != null) {
      options.setCaption(title);
    }
    // A title placed at 1024 with explicit bounds by setParamTitre keeps its place. Otherwise
    // codes 0, 3 and 4 map to 0, 256 and 512 within mask 1792.
    if (options.getPriority() == 1024 || position == -1) {
      return;
    }
    switch (position) {
      case 0:
        options.updateFlags(0L,1792L);
        break;
      case 3:
        options.updateFlags(256L,1792L);
        break;
      case 4:
        options.updateFlags(512L,1792L);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.format(messages[0]));
    }

  }

  @Override
  public void setAxeXMax(double value) {
    WDErreurManager.raiseError(MessageFormatter.format(messages[4],
                                              EWDPropriete.PROP_AXEXMAX.getNom()));
  }

  @Override
  public void onChartTypeChanged() {
    // Sets the model on the renderer again after the type has changed.
    ChartRenderer renderer = getRenderer();
    renderer.setModel(seriesModel);
  }

  /**
   * Replaces the category table with fixed labels.
   */
  protected final void setEtiquettesCategories(String... labels) {
    seriesModel.setDataTable(new DataSeries(seriesModel,labels));
  }

  /**
   * Inverse of the codes accepted by setChartType; an unmapped type reports 0, the same as PIE.
   */
  public final int getChartType() {
    ChartSeriesOptions options = getOptions(false);
    switch (options.getChartType()) {
      case PIE:
        return 0;
      case BAR:
        return 1;
      case STACKED_BAR:
        return 9;
      case LINE:
        return 2;
      case RADAR:
        return 25;
      case DONUT:
        return 23;
      case AREA:
        return 24;
      default:
        return 0;
    }
  }

  @Override
  public WDObjet getValeur() {
    // The field's value is its own name.
    return new WDChaine(getName());
  }

  @Override
  public WDReel getAxeYMax() {
    Axis axis = seriesModel.getAxisByType(AxisId.Y);
    return new WDReel(axis!=null?axis.getMax():0);
  }

  @Override
  public void setAxeXMin(double value) {
    WDErreurManager.raiseError(MessageFormatter.format(messages[4],
                                              EWDPropriete.PROP_AXEXMIN.getNom()));
  }

  protected final void ajouterSerie(WDChartSeries series) {
    seriesModel.addSeries(series);
  }

  /**
   * Stores one offset at the given index through setValueAt.
   */
  public final void setPartOffset(int index, int offset) {
    ChartSeriesOptions options = getOptions(true);
    options.setValueAt(index, offset);
  }

  public final void setDonutHoleSize(int donutHole) {
    ChartSeriesOptions options = getOptions(true);
    // A negative hole size is stored as 0.
    options.setDonutHoleSize(Math.max(0,donutHole));
  }

  /**
   * The list name is always prefixed with the parent window's name; binder type code 4.
   */
  protected final DataBinder creerBinderChampListe_GEN(String listName)
  {
    listName = getFenetreMere().getNomFenetre() + "" + listName;
    return DataBinder.createBinder(4,new WDChaine(listName));
  }

  @Override
  public void setDureeAnimation(int duration) {
    ChartRenderer renderer = getRenderer();
    // Stores ten times the given duration, so 25 becomes 250, and getDureeAnimation divides it
    // back.
    renderer.setAnimationDuration(duration*10);
  }

  @Override
  public WDReel getAxeXMin() {
    // Same shift rule as getAxeXMax: a shifted axis reads one higher, and a missing axis reads 0.
    Axis axis = seriesModel.getAxisByType(AxisId.X);
    return new WDReel(axis!=null?axis.getMin()+(axis.isShifted()?1:0):0);
  }

  @Override
  public void setOpacite(int opacity) {
    ChartSeriesOptions options = getOptions(true);
    // Clamped to 0..100, so 150 is stored as 100 and -5 as 0.
    opacity = Math.min(Math.max(0, opacity), 100);
    options.setOpacity(opacity);
  }

  public final void setSeriesLabel(int seriesIndex, String label) {
    seriesModel.setSeriesLabel(seriesIndex,label);
  }

  public final ChartModel getModel() {
    return seriesModel;
  }

  @Override
  public void setAxeYMax(double value) {
    WDErreurManager.raiseError(MessageFormatter.format(messages[4],
                                              EWDPropriete.PROP_AXEYMAX.getNom()));
  }

  public final void setCategoryColor(int categoryIndex, ColorItem color) {
      seriesModel.setDataColor(categoryIndex,color);
  }

  public final int getSeriesLineTickness(int seriesIndex) {
    return seriesModel.getLineThickness(seriesIndex);
  }

  @Override
  protected void appliquerTransparent() {
    // Removes the label component's background drawable.
    getCompLibelle().setBackgroundDrawable(null);
  }

  public final void clearChartDrawing() {
    ChartRenderer renderer = getRenderer();
    // Clears the renderer's drawing and then repaints the field.
    renderer.clearDrawing();
    repeindreChamp();
  }

  public final void setSeriesOnSecondaryAxis(int seriesIndex, boolean secondary) {
    seriesModel.setSeriesOnSecondaryAxis(seriesIndex,secondary);
  }

  public void setAxisVisible(int axisId,boolean visible) {
    ChartSeriesOptions options = getOptions(true);
    // Axis 0 goes through setEnabled, and every other id through setVisible.
    switch(axisId) {
      case 0:
        options.setEnabled(visible);
        break;
      default:
        options.setVisible(visible);
        break;
    }
  }

  public final void removeAllSeries() {
    seriesModel.clearSeries();
  }

  public final void setCategoryLabel(int categoryIndex, WDObjet label) {
    seriesModel.setDataValue(categoryIndex,label);
  }

  protected final void setParamEchelleTemporelle(int seriesCount) {
    // Short form with start time 0 and no reversal.
    setParamEchelleTemporelle(seriesCount, 0, false);
  }

  /**
   * XORs each character in place with one of five constants chosen by its position modulo 5, then
   * interns the resulting string.
   */
  private static String decodeChars(char[] source) {
    final int len = source.length;
    for( int i=0; len>i; i++ ) {
      int mod = i%5;
      source[i] = (char)(source[i] ^ ((mod==0)?26 : ((mod==1)?4 : ((mod==2)?111 : ((mod==3)?125:68)))));
    }
    return new String(source).intern();
  }

  /**
   * A one-character input gets an extra XOR with 68 here, before decodeChars applies its
   * position-based XOR.
   */
  private static char[] prepareChars(String source) {
    final char[] chars = source.toCharArray();
    if( chars.length == 1  ) {
      chars[0] ^= 68;
    }
    return chars;
  }


}
