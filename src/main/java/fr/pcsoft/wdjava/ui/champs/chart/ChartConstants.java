/*
 * Holds the shared constants of the chart field: text placeholders and tooltip templates,
 * single-bit flags and masks, index and selection sentinels, drawing sizes, and colours and
 * margins taken from DisplayUtils. Literal values are compile-time constants copied into the code
 * that uses them. The margins call DisplayUtils.toPx, so they are computed in declaration order
 * when the interface is first initialized. The bottom margin is read from AXIS_MARGIN_RIGHT, so
 * both hold the same pixel value, and it must stay declared after it. ChartGestureListener ignores
 * every gesture unless the chart state equals STATE_IDLE.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Constantes pour le champ graphique.
 */
public interface ChartConstants {
	/**
	 * CATEGORY_TAG_FR_ALT holds exactly the same text, so code that replaces either tag handles
	 * both.
	 */
	String CATEGORY_TAG_FR = "[%CATEGORIE%]";
	/**
	 * Value 7 keeps only the low three bits, giving a value from 0 to 7.
	 */
	int LABEL_ALIGN_MASK = 7;
	int INDEX_FIRST = 0;
	/**
	 * Each FLAG_BIT_n constant has only bit n set, counting from 0; for example 0x00200000 is 1 <<
	 * 21.
	 */
	int FLAG_BIT_21 = 0x00200000;
	int DECIMALS_DEFAULT = 2;
	int OFFSET_ZERO = 0;
	int LEGEND_ROWS = 3;
	int SELECTION_SINGLE = 1;
	int SERIES_INDEX_FIRST = 0;
	/**
	 * Bit 38 lies outside the int range, so this flag, like FLAG_BIT_32 and FLAG_BIT_33, only fits
	 * a long flag word.
	 */
	long LAYOUT_FLAG_WIDE = 0x0000004000000000L;
	/**
	 * As an int this is Integer.MIN_VALUE, the sign bit alone, and ANCHOR_SIGN_BIT has the same
	 * value, so a word ANDed with it is nonzero only when that word is negative.
	 */
	int FLAG_SIGN_MIN = 0x80000000;
	int LEGEND_ENTRY_LIMIT = 9;
	int STATE_IDLE = 0;
	String CATEGORY_TAG_FR_ALT = "[%CATEGORIE%]";
	/** Chaîne de template pour le texte de l'infobulle. */
	String TOOLTIP_TEMPLATE = "[%CATEGORIE%]\r\n[%VALEUR%]\r\n[%%%]";
	/**
	 * Value -2 differs from INVALID_INDEX and NO_SELECTION, which are both -1, so the two
	 * sentinels can be told apart.
	 */
	int NO_INDEX = -2;
	int BORDER_WIDTH_THIN = 2;
	int TEXT_PADDING = 5;
	/**
	 * 0x3000 sets bits 12 and 13, and GRID_FLAG_MINOR is bit 12 alone, so that flag is contained
	 * in this mask.
	 */
	int AXIS_FLAGS_LEFT = 0x00003000;
	int GRID_FLAG_MINOR = 0x00001000;
	int EVENT_CODE_SCALE = -10001;
	int FLAG_BIT_19 = 0x00080000;
	int MAX_SERIES_DISPLAY = 6;
	int BAR_SPACING = 4;
	int SERIES_GROUPED_MODE = 3;
	int BAR_GAP = 2;
	int DEFAULT_MARGIN = 25;
	int FLAG_EMPTY = 0;
	/**
	 * Uses the French tags, the same text as SERIE_PLACEHOLDER and VALUE_TAG_FR.
	 */
	String SERIES_VALUE_TEMPLATE = "[%SERIE%] = [%VALEUR%]";
	int INVALID_INDEX = -1;
	int DEFAULT_STEP = 1;
	int ORIGIN_X = 0;
	int FLAG_BIT_30 = 0x40000000;
	/**
	 * TOOLTIP_TEMPLATE puts this tag on its third line, after the category and value tags, with
	 * CRLF between the lines.
	 */
	String PERCENT_PLACEHOLDER = "[%%%]";
	int FLAG_BIT_24 = 0x01000000;
	int ORIENTATION_HORIZONTAL = 1;
	int SCALE_STEP = 1;
	int FLAG_BIT_27 = 0x08000000;
	int DEFAULT_OFFSET = 0;
	/**
	 * 0x700 covers bits 8 to 10, equal to FLAG_BIT_8 | FLAG_BIT_9 | FLAG_BIT_10.
	 */
	int FLAG_BITS_8_10 = 0x00000700;
	int ORIGIN_Y = 1;
	int FLAG_BIT_20 = 0x00100000;
	/** Valeur double minimum utilisée comme sentinelle (-2000000000). */
	double MIN_DOUBLE_SENTINEL = -2.0E9d;
	int FLAG_BIT_7 = 0x00000080;
	int SAMPLE_STEP = 4;
	/**
	 * This compares lower than every finite double, including MIN_DOUBLE_SENTINEL.
	 */
	double NEGATIVE_INFINITY_VALUE = Double.NEGATIVE_INFINITY;
	int FLAG_BIT_17 = 0x00020000;
	int FLAG_BIT_6 = 0x00000040;
	int CLIP_NONE = 0;
	/**
	 * 0x00C00000 equals FLAG_BIT_22 | FLAG_BIT_23.
	 */
	int FLAG_MASK_HIGH = 0x00C00000;
	int LEGEND_COLUMNS = 4;
	int FLAG_BIT_13 = 0x00002000;
	int ROTATION_QUARTER = 1;
	int FLAG_BIT_14 = 0x00004000;
	int FLAG_BIT_15 = 0x00008000;
	int FLAG_BIT_3 = 0x00000008;
	int FLAG_BIT_29 = 0x20000000;
	String VALUE_TAG_FR = "[%VALEUR%]";
	int SCROLL_NONE = 0;
	int FLAG_BIT_4 = 0x00000010;
	int SELECTION_FIRST = 1;
	int MARKER_RADIUS = 5;
	int EVENT_CODE_PAN = -20001;
	int ZOOM_NONE = 0;
	int LEGEND_INDEX_FIRST = 0;
	int FLAG_BIT_26 = 0x04000000;
	int SERIES_STACKED_MODE = 2;
	int TICK_LENGTH = 5;
	int ROTATION_NONE = 0;
	long FLAG_BIT_32 = 0x0000000100000000L;
	int SELECTION_NONE = 0;
	int FLAG_BIT_8 = 0x00000100;
	int LABEL_ROWS = 2;
	int HASH_MULTIPLIER = 31;
	int LINE_WIDTH_MEDIUM = 2;
	int ORIENTATION_DEFAULT = 0;
	int FLAG_BIT_22 = 0x00400000;
	/**
	 * 0x00300000 equals FLAG_BIT_20 | FLAG_BIT_21.
	 */
	int FLAG_MASK_MID = 0x00300000;
	int GAUGE_SEGMENTS = 2;
	int AXIS_COUNT = 3;
	int POINT_SPACING = 4;
	int EVENT_CODE_ZOOM = -20002;
	int MODE_DEFAULT = 0;
	int ZOOM_DEFAULT = 1;
	int LINE_WIDTH_THIN = 2;
	int FLAG_BIT_28 = 0x10000000;
	int NO_SELECTION = -1;
	int FLAG_BIT_23 = 0x00800000;
	int LABEL_COLUMNS = 3;
	int SECTOR_COUNT = 6;
	int INDEX_SECONDARY = 3;
	int AXIS_LINE_WIDTH = 2;
	int FLAG_BIT_5 = 0x00000020;
	int LINE_WIDTH_DEFAULT = 1;
	int GRID_LINE_WIDTH = 2;
	long FLAG_BIT_33 = 0x0000000200000000L;
	int EVENT_CODE_DOUBLE_TAP = -10002;
	int ANCHOR_SIGN_BIT = 0x80000000;
	int ANGLE_LIMIT = 23;
	int LABEL_OFFSET = 6;
	int ALIGN_DEFAULT = 0;
	int STYLE_DEFAULT = 0;
	/**
	 * 0xC000 equals FLAG_BIT_14 | FLAG_BIT_15.
	 */
	int FLAG_BITS_14_15 = 0x0000C000;
	int FLAG_BIT_18 = 0x00040000;
	int FLAG_BIT_9 = 0x00000200;
	int FLAG_BIT_25 = 0x02000000;
	/**
	 * 0x03000000 equals FLAG_BIT_24 | FLAG_BIT_25.
	 */
	int FLAG_BITS_24_25 = 0x03000000;
	int TICK_SPACING = 4;
	int BORDER_NONE = 0;
	/** Chaîne de remplacement pour le nom de la série. */
	String SERIES_PLACEHOLDER = "[%SERIES%]";
	int FLAG_BIT_10 = 0x00000400;
	int SERIES_COUNT_MIN = 1;
	/**
	 * English tags exist beside the French ones: [%VALUE%] and [%VALEUR%], [%CATEGORY%] and
	 * [%CATEGORIE%], [%SERIES%] and [%SERIE%].
	 */
	String VALUE_PLACEHOLDER = "[%VALUE%]";
	int FLAG_BIT_16 = 0x00010000;
	int DECIMALS_MIN = 1;
	int GESTURE_WIDTH = 24;
	String SERIE_PLACEHOLDER = "[%SERIE%]";
	int MARKER_STEP = 1;
	/** Chaîne de remplacement pour le nom de la catégorie ou de l'étiquette. */
	String CATEGORY_PLACEHOLDER = "[%CATEGORY%]";
	int TEXT_MARGIN = 2;
	/**
	 * Several roles share one DisplayUtils source; grid, axis and tick colours all read
	 * COLOR_GRID, so changing it changes all three.
	 */
	int BACKGROUND_COLOR = DisplayUtils.COLOR_BACKGROUND;
	int TITLE_COLOR = DisplayUtils.COLOR_TEXT;
	int LEGEND_BACKGROUND_COLOR = DisplayUtils.COLOR_DEFAULT;
	int PLOT_BACKGROUND_COLOR = DisplayUtils.COLOR_DEFAULT;
	int LABEL_BACKGROUND_COLOR = DisplayUtils.COLOR_DEFAULT;
	int TOOLTIP_BACKGROUND_COLOR = DisplayUtils.COLOR_DEFAULT;
	int TITLE_BACKGROUND_COLOR = DisplayUtils.COLOR_DEFAULT;
	int GRID_COLOR = DisplayUtils.COLOR_GRID;
	int AXIS_COLOR = DisplayUtils.COLOR_GRID;
	int LEGEND_TEXT_COLOR = DisplayUtils.COLOR_TEXT;
	/** Marge à gauche de la zone traçable en pixels. */
	int AXIS_MARGIN_LEFT = DisplayUtils.toPx(8.0F, DisplayUtils.UNIT_DP);
	int FRAME_BACKGROUND_COLOR = DisplayUtils.COLOR_DEFAULT;
	/** Marge à droite de la zone traçable en pixels. */
	int AXIS_MARGIN_RIGHT = DisplayUtils.toPx(25.0F, DisplayUtils.UNIT_DP);
	int BORDER_COLOR = DisplayUtils.COLOR_BORDER;
	int TICK_COLOR = DisplayUtils.COLOR_GRID;
	int LABEL_COLOR = DisplayUtils.COLOR_TEXT;
	int HIGHLIGHT_COLOR = DisplayUtils.COLOR_HIGHLIGHT;
	/** Marge en bas de la zone traçable en pixels. */
	int AXIS_MARGIN_BOTTOM = fr.pcsoft.wdjava.ui.champs.chart.ChartConstants.AXIS_MARGIN_RIGHT;
	/** Marge en haut de la zone traçable en pixels. */
	int AXIS_MARGIN_TOP = DisplayUtils.toPx(25.0F, DisplayUtils.UNIT_DP);
	int SHADOW_COLOR = DisplayUtils.COLOR_SHADOW;
}
