/*
 * Holds the display settings of one chart: its type, captions, fonts, colours, display masks, axis
 * bounds, time-unit captions, a per-index integer table and a long bit set that the boolean and
 * integer getters read through fixed masks. Most setters store their argument as given, but
 * setWidth, setWidthChecked and setMinimum turn non-positive input into the -2.0E9 marker, and
 * setSeriesCount stores at least 1. Colour and font getters return a default (black, gray,
 * transparent or StaticFont.getDefault()) while their field is null. Axis-dependent getters map
 * the axis id through ChartSwitchMaps.axisType and read either an X-side field (cases 1 and 2) or
 * a Y-side field (cases 3 and 4). copy() makes a shallow clone and then replaces the clone's value
 * table with valueTable.copy().
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.IntDeque;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTooltipMode;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.data.ChartTimeScale;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.masque.DisplayMask;
import fr.pcsoft.wdjava.ui.utils.Bounds;

public final class ChartSeriesOptions implements ChartConstants, Cloneable {
   /**
    * Built once at class load by passing each key through prepareKey and then decodeChars. Indexes
    * 1 to 7 seed the unit captions in the constructor, index 0 is the message reported for an
    * unknown axis, and index 8 is the message logged when cloning fails.
    */
   private static final String[] TEXTS = {decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))};
   private ChartType chartType = ChartType.LINE;
   private String caption = null;
   private Bounds background = null;
   private FontDescriptor labelFont = null;
   private ColorItem seriesFill = null;
   private Bounds frame = null;
   private FontDescriptor titleFont = null;
   private ColorItem legendFill = null;
   private ColorItem hoverFill = null;
   private ColorItem selectionFill = null;
   private String label = null;
   /**
    * Returned by getMinX and, for axis cases 1 and 2, by getNumericValue; setMinimum stores -2.0E9
    * instead of any zero, negative or NaN input.
    */
   private double minimum = -2.0E9D;
   private double minValue = -2.0E9D;
   private double maxValue = -2.0E9D;
   private boolean visible = true;
   private String valueLabel = null;
   /**
    * Returned by getNumericValue for axis cases 3 and 4; setWidth and setWidthChecked both write
    * it with the same clamp to -2.0E9.
    */
   private double width = -2.0E9D;
   /**
    * Read back by getMaxY2 as well as by getAngle.
    */
   private double angle = -2.0E9D;
   /**
    * Read back by getMinY2 as well as by getThickness.
    */
   private double thickness = -2.0E9D;
   private double x = -2.0E9D;
   private double scale = -2.0E9D;
   private DisplayMask valueMask = null;
   private boolean enabled = true;
   private String secondValueLabel = null;
   private int digits = 10;
   private int colorMode = 2;
   private FontDescriptor legendFont = null;
   private ColorItem pointFill = null;
   private FontDescriptor axisFont = null;
   private ColorItem color = null;
   private FontDescriptor footerFont = null;
   private ColorItem titleFill = null;
   private ColorItem valueFill = null;
   private ColorItem markerFill = null;
   private ColorItem outlineFill = null;
   private DisplayMask maskFormat = null;
   private int maxCount = 0;
   /**
    * Also the fallback result of getValueAt for missing or zero entries.
    */
   private int donutHoleSize = 0;
   /**
    * Null until the first setValueAt, which creates it with room for the index written; copy()
    * gives the clone its own table.
    */
   private IntDeque valueTable = null;
   private DisplayMask labelMask = null;
   private int startAngle = 0;
   private ChartTooltipMode style = ChartTooltipMode.SIMPLE;
   private String format = null;
   private String pattern = null;
   private String name = null;
   private int opacity = 100;
   /**
    * Unit captions returned and replaced through getUnitLabel and setUnitLabel; the constructor
    * seeds each one from TEXTS.
    */
   private String millisecondLabel;
   private String secondLabel;
   private String minuteLabel;
   private String hourLabel;
   private String dayLabel;
   private String monthLabel;
   private String yearLabel;
   private long startTime;
   private boolean reverse;
   /**
    * -1 after construction, and setSeriesCount never stores less than 1, so -1 shows that no count
    * was ever set.
    */
   private int seriesCount;
   private ChartTimeScale timeUnit;
   /**
    * setLevels and getLevels store and return this array reference itself.
    */
   private int[] levels;
   // bit set of display options
   private long flags;

   // bounds of the axes set by the program (-2.0E9: computed from the values), X graduation step,
   // spacing of the X labels in pixels, colour of the tooltip
   private double height = -2.0E9D;
   /**
    * Returned by getMaxY.
    */
   private double offset = -2.0E9D;
   /**
    * Returned by getMaxX; written only by the double overload of setGap.
    */
   private double gap = -2.0E9D;
   /**
    * Written only by the int overload of setGap and read by no getter shown here.
    */
   private int labelGap = 0;
   private double step = -2.0E9D;
   private ColorItem tooltipFill = null;

   /**
    * getMinY reads the field this sets.
    */
   public final void setHeight(double value) {
      this.height = value;
   }

   public final void setOffset(double value) {
      this.offset = value;
   }

   public final void setGap(double value) {
      this.gap = value;
   }

   /**
    * Java picks the overload at compile time, so setGap(5) lands here and changes labelGap, while
    * setGap(5.0) changes gap and therefore getMaxX.
    */
   public final void setGap(int pixels) {
      this.labelGap = pixels;
   }

   public final void setStep(double value) {
      this.step = value;
   }

   public final double getStep() {
      return this.step;
   }

   public final void setTooltipFill(ColorItem fill) {
      this.tooltipFill = fill;
   }

   public final ColorItem getTooltipFill() {
      return this.tooltipFill;
   }

   /**
    * Returns the field set by setMinimum, which may be the -2.0E9 marker.
    */
   public final double getMinX() {
      return this.minimum;
   }

   public final double getMaxX() {
      return this.gap;
   }

   public final double getMinY() {
      return this.height;
   }

   public final double getMaxY() {
      return this.offset;
   }

   public final double getMinY2() {
      return this.thickness;
   }

   public final double getMaxY2() {
      return this.angle;
   }

   /**
    * Tests bit 26 (67108864 = 1L << 26), the same bit that isDisplayed tests.
    */
   public final boolean isLineSmoothingEnabled() {
      return (this.flags & 67108864L) > 0L;
   }

   /**
    * Tests bit 29 (536870912 = 1L << 29).
    */
   public final boolean isOverlapping() {
      return (this.flags & 536870912L) > 0L;
   }

   public final void setAngle(double angle) {
      this.angle = angle;
   }

   /**
    * Keeps bits 20 and 21 (3145728 = 0x300000) in place without shifting, so the result is 0,
    * 1048576, 2097152 or 3145728 rather than 0 to 3; the & -1L leaves the value unchanged.
    */
   public final int getLayoutMode() {
      return (int)(this.flags & 3145728L & -1L);
   }

   /**
    * Object.clone copies every field, so fonts, colours, masks, bounds and the levels array remain
    * shared with the original; only the value table is replaced in the clone. If cloning fails,
    * the cause is logged with TEXTS[8] and this same instance is returned, so the caller then
    * holds an alias, not a copy.
    */
   public final ChartSeriesOptions copy() {
      try {
         ChartSeriesOptions copy = (ChartSeriesOptions)this.clone();
         if (this.valueTable != null) {
            copy.valueTable = this.valueTable.copy();
         }

         return copy;
      } catch (CloneNotSupportedException e) {
         AssertionReporter.logWithCause(TEXTS[8], e);
         return this;
      }
   }

   public final void setAxisFont(FontDescriptor font) {
      this.axisFont = font;
   }

   /**
    * True when the Y zoom bit (25) or the X zoom bit (24) is set, the same as isYZoomEnabled() ||
    * isXZoomEnabled().
    */
   public final boolean isZoomEnabled() {
      return (this.flags & 33554432L) > 0L || (this.flags & 16777216L) > 0L;
   }

   public final void setHoverFill(ColorItem fill) {
      this.hoverFill = fill;
   }

   /**
    * Keeps the bits outside mask and ORs in value: with flags 0b1100, value 0b0001 and mask 0b0011
    * the result is 0b0001 | 0b1100 = 0b1101. Bits of value that lie outside mask are ORed in as
    * well, since value is not ANDed with mask.
    */
   public final void updateFlags(long value, long mask) {
      this.flags = value | ~mask & this.flags;
   }

   /**
    * Seeds the unit captions from TEXTS, marks seriesCount as unset with -1, picks YEAR as the
    * time unit, then clears flags and applies the default bits.
    */
   public ChartSeriesOptions() {
      this.millisecondLabel = TEXTS[7];
      this.secondLabel = TEXTS[4];
      this.minuteLabel = TEXTS[2];
      this.hourLabel = TEXTS[5];
      this.dayLabel = TEXTS[1];
      this.monthLabel = TEXTS[6];
      this.yearLabel = TEXTS[3];
      this.startTime = 0L;
      this.reverse = false;
      this.seriesCount = -1;
      this.timeUnit = ChartTimeScale.YEAR;
      this.levels = null;
      this.flags = 0L;
      // Must come after the flags reset on the line above, otherwise the reset would wipe the
      // default bits.
      this.initFlags();
   }

   /**
    * Resets only the caption, background, label font, series fill, frame, title font and the
    * legend, hover and selection fills; flags, axis bounds, masks, the value table and the other
    * settings are kept. Getters of the cleared colours and fonts then return their defaults again.
    */
   public void clear() {
      this.caption = null;
      this.background = null;
      this.labelFont = null;
      this.seriesFill = null;
      this.frame = null;
      this.titleFont = null;
      this.legendFill = null;
      this.hoverFill = null;
      this.selectionFill = null;
   }

   /**
    * Maps the unit through ChartSwitchMaps.timeScale, where cases 1 to 7 run from year down to
    * millisecond; any other mapped value gives an empty string, and a null unit throws on
    * ordinal().
    */
   public final String getUnitLabel(ChartTimeScale unit) {
      switch(ChartSwitchMaps.timeScale[unit.ordinal()]) {
      case 1:
         return this.yearLabel;
      case 2:
         return this.monthLabel;
      case 3:
         return this.dayLabel;
      case 4:
         return this.hourLabel;
      case 5:
         return this.minuteLabel;
      case 6:
         return this.secondLabel;
      case 7:
         return this.millisecondLabel;
      default:
         return "";
      }
   }

   public final void setThickness(double value) {
      this.thickness = value;
   }

   /**
    * Tests bit 5 (32).
    */
   public final boolean isHighlighted() {
      return (this.flags & 32L) > 0L;
   }

   public final int getStartAngle() {
      return this.startAngle;
   }

   public final void setReverse(boolean reverse) {
      this.reverse = reverse;
   }

   public final void setValueFill(ColorItem fill) {
      this.valueFill = fill;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setSelectionFill(ColorItem fill) {
      this.selectionFill = fill;
   }

   // builds a mask, flagged as currency when '$' or '€' appears after the first character
   private final DisplayMask createMask(String text) {
      // indexOf(...) > 0 ignores a symbol in the first position: "$9.99" is not flagged as
      // currency while "9.99 €" is.
      DisplayMask mask = new DisplayMask(null, text.indexOf(36) > 0 || text.indexOf(8364) > 0);
      int length = text.length();
      int index = 0;

      while(index < length) {
         char current = text.charAt(index);
         if (current == '+') {
            break;
         }

         if (current == '9') {
            text = text.substring(0, index) + "" + text.substring(index);
            break;
         }

         ++index;
      }

      mask.setMask(text);
      return mask;
   }

   public final void setLevels(int[] levels) {
      this.levels = levels;
   }

   public final void setTitleFont(FontDescriptor font) {
      this.titleFont = font;
   }

   public final void setColorMode(int colorMode) {
      this.colorMode = colorMode;
   }

   /**
    * No table, a negative index or an index past the end all read as 0, and a stored 0 is handled
    * the same way, so each returns getDonutHoleSize(): with donutHoleSize 40, index 3 of a
    * two-entry table gives 40.
    */
   public final int getValueAt(int index) {
      IntDeque table = this.valueTable;
      int value;
      if (table != null && index >= 0 && index < table.size()) {
         value = this.valueTable.get(index);
      } else {
         value = 0;
      }

      return value == 0 ? this.getDonutHoleSize() : value;
   }

   /**
    * Axis cases 1 and 2 keep bits 12 and 13 (12288 = 0x3000), cases 3 and 4 keep bits 14 and 15
    * (49152 = 0xC000), all unshifted; an unknown axis is reported with TEXTS[0] and then falls
    * back to the X bits.
    */
   public final int getDisplayMode(Axis axis) {
      long masked;
      switch(ChartSwitchMaps.axisType[axis.getId().ordinal()]) {
      case 1:
      case 2:
         masked = this.flags & 12288L;
         break;
      case 3:
      case 4:
         masked = this.flags & 49152L;
         break;
      default:
         AssertionReporter.fail(TEXTS[0]);
         masked = this.flags & 12288L;
      }

      return (int)(masked & -1L);
   }

   public final int[] getLevels() {
      return this.levels;
   }

   public final int getSeriesCount() {
      return this.seriesCount;
   }

   /**
    * Tests bit 30 (1073741824 = 1L << 30).
    */
   public final boolean isInteractive() {
      return (this.flags & 1073741824L) > 0L;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final ColorItem getColor() {
      return this.color == null ? ColorValue.black() : this.color;
   }

   /**
    * Uses the same case mapping as getUnitLabel; a unit outside cases 1 to 7 changes nothing and
    * reports nothing.
    */
   public final void setUnitLabel(ChartTimeScale unit, String text) {
      switch(ChartSwitchMaps.timeScale[unit.ordinal()]) {
      case 1:
         this.yearLabel = text;
         break;
      case 2:
         this.monthLabel = text;
         break;
      case 3:
         this.dayLabel = text;
         break;
      case 4:
         this.hourLabel = text;
         break;
      case 5:
         this.minuteLabel = text;
         break;
      case 6:
         this.secondLabel = text;
         break;
      case 7:
         this.millisecondLabel = text;
      }

   }

   /**
    * Tests bit 28 (268435456 = 1L << 28).
    */
   public final boolean isGrouped() {
      return (this.flags & 268435456L) > 0L;
   }

   /**
    * Case 1 gives the setLabel text, case 2 always an empty string, and cases 3 and 4 the first
    * and second value labels, any of which may be null if never set; an unknown axis is reported
    * with TEXTS[0] and returns label.
    */
   public final String getLabelText(Axis axis) {
      switch(ChartSwitchMaps.axisType[axis.getId().ordinal()]) {
      case 1:
         return this.label;
      case 2:
         return "";
      case 3:
         return this.valueLabel;
      case 4:
         return this.secondValueLabel;
      default:
         AssertionReporter.fail(TEXTS[0]);
         return this.label;
      }
   }

   public final void setFrame(Bounds frame) {
      this.frame = frame;
   }

   /**
    * Keeps bits 22 and 23 (12582912 = 0xC00000) in place, giving 0, 4194304, 8388608 or 12582912.
    */
   public final int getLayoutFlags() {
      return (int)(this.flags & 12582912L & -1L);
   }

   /**
    * The sign of index is dropped, so setValueAt(-2, v) writes position 2, whereas getValueAt(-2)
    * returns the fallback. Note the argument order of setAt: value first, then position.
    */
   public final void setValueAt(int index, int value) {
      int position = Math.abs(index);
      if (this.valueTable == null) {
         this.valueTable = new IntDeque(position + 1);
      }

      this.valueTable.setAt(value, position);
   }

   /**
    * Cases 1 and 2 return minimum, cases 3 and 4 width; unlike getLabelText, an unknown axis
    * returns 0.0 without reporting anything.
    */
   public final double getNumericValue(Axis axis) {
      switch(ChartSwitchMaps.axisType[axis.getId().ordinal()]) {
      case 1:
      case 2:
         return this.minimum;
      case 3:
      case 4:
         return this.width;
      default:
         return 0.0D;
      }
   }

   public final ColorItem getSeriesFill() {
      return this.seriesFill == null ? ColorValue.black() : this.seriesFill;
   }

   public final ChartTooltipMode getStyle() {
      return this.style;
   }

   public final ColorItem getLegendFill() {
      return this.legendFill == null ? ColorValue.gray() : this.legendFill;
   }

   public final void setWidth(double value) {
      // !(value > 0.0) is true for zero, negatives and NaN, so setWidth(0) stores -2.0E9 and
      // setWidth(12.5) stores 12.5.
      this.width = !(value > 0.0D) ? -2.0E9D : value;
   }

   public final void setMinimum(double value) {
      this.minimum = !(value > 0.0D) ? -2.0E9D : value;
   }

   public final void setMinValue(double value) {
      this.minValue = value;
   }

   public final boolean isUnflagged() {
      return (this.flags & 0L) == 0L;
   }

   public final DisplayMask getMaskFormat() {
      return this.maskFormat;
   }

   /**
    * Tests bit 19 (524288 = 1L << 19).
    */
   public final boolean isSorted() {
      return (this.flags & 524288L) > 0L;
   }

   public final String getCaption() {
      return this.caption;
   }

   public final ChartTimeScale getTimeUnit() {
      return this.timeUnit;
   }

   public final DisplayMask getLabelMask() {
      return this.labelMask;
   }

   /**
    * Tests bit 7 (128).
    */
   public final boolean hasShadow() {
      return (this.flags & 128L) > 0L;
   }

   public final void setOpacity(int opacity) {
      this.opacity = opacity;
   }

   public final FontDescriptor getAxisFont() {
      FontDescriptor font = this.axisFont;
      return font == null ? StaticFont.getDefault() : font;
   }

   public final double getThickness() {
      return this.thickness;
   }

   public final int getOpacity() {
      return this.opacity;
   }

   public final void setLabelFont(FontDescriptor font) {
      this.labelFont = font;
   }

   public final void setCaption(String caption) {
      this.caption = caption;
   }

   public final ColorItem getMarkerFill() {
      ColorItem fill = this.markerFill;
      return fill == null ? ColorValue.black() : fill;
   }

   public final String getFormat() {
      return this.format;
   }

   public final FontDescriptor getTitleFont() {
      FontDescriptor font = this.titleFont;
      return font == null ? StaticFont.getDefault() : font;
   }

   public final double getAngle() {
      return this.angle;
   }

   public final Bounds getBackground() {
      return this.background;
   }

   /**
    * Null or empty text leaves any earlier mask in place instead of clearing it.
    */
   public final void setMaskFormat(String text) {
      if (!StringUtils.isNullOrEmpty(text)) {
         this.maskFormat = this.createMask(text);
      }

   }

   public final void setDigits(int digits) {
      this.digits = digits;
   }

   public final void setFooterFont(FontDescriptor font) {
      this.footerFont = font;
   }

   public final double getMaxValue() {
      return this.maxValue;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final void setColor(ColorItem color) {
      this.color = color;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final void setBackground(Bounds background) {
      this.background = background;
   }

   public final void setLegendFont(FontDescriptor font) {
      this.legendFont = font;
   }

   /**
    * Sets or clears every bit in flag at once; other bits are untouched.
    */
   public final void setFlag(long flag, boolean set) {
      if (set) {
         this.flags |= flag;
      } else {
         this.flags &= ~flag;
      }

   }

   public final void addFlags(long flag) {
      this.flags |= flag;
   }

   public final boolean isDisplayed() {
      return (this.flags & 67108864L) > 0L;
   }

   public final ColorItem getSelectionFill() {
      return this.selectionFill == null ? ColorValue.black() : this.selectionFill;
   }

   /**
    * Clamps to at least 1: both 0 and -5 store 1.
    */
   public final void setSeriesCount(int count) {
      this.seriesCount = Math.max(1, count);
   }

   public final double getMinValue() {
      return this.minValue;
   }

   public final boolean isUnflaggedAlt() {
      return (this.flags & 0L) == 0L;
   }

   /**
    * Tests bit 32 (4294967296 = 1L << 32), a bit that exists only because flags is a long.
    */
   public final boolean isCentered() {
      return (this.flags & 4294967296L) > 0L;
   }

   /**
    * Tests bit 18 (262144 = 1L << 18), which initFlags sets by default.
    */
   public final boolean isClipped() {
      return (this.flags & 262144L) > 0L;
   }

   public final void setDonutHoleSize(int donutHoleSize) {
      this.donutHoleSize = donutHoleSize;
   }

   public final double getX() {
      return this.x;
   }

   /**
    * Tests bit 16 (65536 = 1L << 16).
    */
   public final boolean isHovered() {
      return (this.flags & 65536L) > 0L;
   }

   public final void setPattern(String pattern) {
      this.pattern = pattern;
   }

   public final FontDescriptor getLegendFont() {
      FontDescriptor font = this.legendFont;
      return font == null ? StaticFont.getDefault() : font;
   }

   public final void setMaxCount(int count) {
      this.maxCount = count;
   }

   /**
    * Same rule as setMaskFormat: null or empty text keeps the current value mask.
    */
   public final void setValueMask(String text) {
      if (!StringUtils.isNullOrEmpty(text)) {
         this.valueMask = this.createMask(text);
      }

   }

   public final String getPattern() {
      return this.pattern;
   }

   public final void setTitleFill(ColorItem fill) {
      this.titleFill = fill;
   }

   public final void setChartType(ChartType type) {
      this.chartType = type;
   }

   /**
    * Tests bit 6 (64).
    */
   public final boolean isSeparated() {
      return (this.flags & 64L) > 0L;
   }

   public final void setStyle(ChartTooltipMode style) {
      this.style = style;
   }

   public final int getColorMode() {
      return this.colorMode;
   }

   /**
    * X-side cases read visible and Y-side cases read enabled, both true until changed; an unknown
    * axis gives false.
    */
   public final boolean isEnabledFor(Axis axis) {
      switch(ChartSwitchMaps.axisType[axis.getId().ordinal()]) {
      case 1:
      case 2:
         return this.visible;
      case 3:
      case 4:
         return this.enabled;
      default:
         return false;
      }
   }

   /**
    * Sets bit 18 (isClipped) and bit 38 (274877906944 = 1L << 38, isExpanded) as the defaults of a
    * new instance.
    */
   private final void initFlags() {
      this.addFlags(262144L);
      this.addFlags(274877906944L);
   }

   public final ColorItem getTitleFill() {
      return this.titleFill == null ? ColorValue.black() : this.titleFill;
   }

   public final boolean isExpanded() {
      return (this.flags & 274877906944L) > 0L;
   }

   public final ColorItem getValueFill() {
      return this.valueFill == null ? ColorValue.black() : this.valueFill;
   }

   public final void setPointFill(ColorItem fill) {
      this.pointFill = fill;
   }

   /**
    * ~2147483647L selects bits 31 to 63, so this is true only when every set bit lies below bit
    * 31; since initFlags sets bit 38, a new instance returns false until that bit is cleared.
    */
   public final boolean isLowFlagsOnly() {
      return (this.flags & ~2147483647L) == 0L;
   }

   public final int getMaxCount() {
      return this.maxCount;
   }

   public final void setMarkerFill(ColorItem fill) {
      this.markerFill = fill;
   }

   /**
    * Keeps bits 8 to 10 (1792 = 0x700) unshifted, so results are multiples of 256 from 0 to 1792.
    */
   public final int getPriority() {
      return (int)(this.flags & 1792L & -1L);
   }

   public final void setX(double x) {
      this.x = x;
   }

   public final void setOutlineFill(ColorItem fill) {
      this.outlineFill = fill;
   }

   public final void setMaxValue(double value) {
      this.maxValue = value;
   }

   /**
    * Tests bit 24 (16777216 = 1L << 24).
    */
   public final boolean isXZoomEnabled() {
      return (this.flags & 16777216L) > 0L;
   }

   public final void setFormat(String format) {
      this.format = format;
   }

   public final void setTimeUnit(ChartTimeScale unit) {
      this.timeUnit = unit;
   }

   public final void setStartAngle(int startAngle) {
      this.startAngle = startAngle;
   }

   public final void setSecondValueLabel(String label) {
      this.secondValueLabel = label;
   }

   /**
    * Tests bit 27 (134217728 = 1L << 27).
    */
   public final boolean isSpaced() {
      return (this.flags & 134217728L) > 0L;
   }

   public final void setValueLabel(String label) {
      this.valueLabel = label;
   }

   /**
    * Tests bit 33 (8589934592 = 1L << 33).
    */
   public final boolean isAnimated() {
      return (this.flags & 8589934592L) > 0L;
   }

   public final double getScale() {
      return this.scale;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   /**
    * Same rule as setMaskFormat: null or empty text keeps the current label mask.
    */
   public final void setLabelMask(String text) {
      if (!StringUtils.isNullOrEmpty(text)) {
         this.labelMask = this.createMask(text);
      }

   }

   public final void setLegendFill(ColorItem fill) {
      this.legendFill = fill;
   }

   public final ColorItem getOutlineFill() {
      return this.outlineFill == null ? ColorValue.gray() : this.outlineFill;
   }

   public final void setScale(double scale) {
      this.scale = scale;
   }

   public final Bounds getFrame() {
      return this.frame;
   }

   /**
    * Falls back to transparent rather than black, unlike most other fill getters here.
    */
   public final ColorItem getHoverFill() {
      ColorItem fill = this.hoverFill;
      return fill == null ? ColorValue.transparent() : fill;
   }

   public final ColorItem getPointFill() {
      ColorItem fill = this.pointFill;
      return fill == null ? ColorValue.black() : fill;
   }

   public final String getName() {
      return this.name;
   }

   public final void setStartTime(long time) {
      this.startTime = time;
   }

   /**
    * Applies the same clamp to the same field as setWidth.
    */
   public final void setWidthChecked(double value) {
      this.width = !(value > 0.0D) ? -2.0E9D : value;
   }

   public final FontDescriptor getFooterFont() {
      FontDescriptor font = this.footerFont;
      return font == null ? StaticFont.getDefault() : font;
   }

   public final int getDigits() {
      return this.digits;
   }

   public final DisplayMask getValueMask() {
      return this.valueMask;
   }

   public final ChartType getChartType() {
      return this.chartType;
   }

   /**
    * Tests bit 25 (33554432 = 1L << 25).
    */
   public final boolean isYZoomEnabled() {
      return (this.flags & 33554432L) > 0L;
   }

   public final int getDonutHoleSize() {
      return this.donutHoleSize;
   }

   /**
    * Keeps the low five bits (31 = 0x1F), a value from 0 to 31.
    */
   public final int getFlagBits() {
      return (int)(this.flags & 31L & -1L);
   }

   /**
    * Tests bit 17 (131072 = 1L << 17).
    */
   public final boolean isSmoothed() {
      return (this.flags & 131072L) > 0L;
   }

   public final boolean isReversed() {
      return this.reverse;
   }

   public final void setSeriesFill(ColorItem fill) {
      this.seriesFill = fill;
   }

   public final FontDescriptor getLabelFont() {
      FontDescriptor font = this.labelFont;
      return font == null ? StaticFont.getDefault() : font;
   }

   /**
    * Overwrites the given array in place, XORing each char with one of five keys chosen by its
    * position modulo 5, then returns the interned string of the result.
    */
   private static String decodeChars(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         switch(i % 5) {
         case 0:
            c = (char)(c ^ 69);
            break;
         case 1:
            c = (char)(c ^ 105);
            break;
         case 2:
            c = (char)(c ^ 105);
            break;
         case 3:
            c = (char)(c ^ 112);
            break;
         default:
            c = (char)(c ^ 44);
         }

         chars[i] = c;
      }

      return (new String(chars)).intern();
   }

   /**
    * Only a one-character key is changed, by XOR with 44, before decodeChars runs; any other key
    * is returned as its plain char array.
    */
   private static char[] prepareKey(String key) {
      char[] chars = key.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 44);
      }

      return chars;
   }
}
