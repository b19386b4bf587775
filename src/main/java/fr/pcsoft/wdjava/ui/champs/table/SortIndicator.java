/*
 * Draws a table sort indicator, cut from a bitmap, into a cell canvas. The constructor loads the
 * given image; if it is not a BitmapDrawable it falls back to a default resource and sets
 * imageWidth to 0. drawCell picks a source rectangle from the sort order: with a given width,
 * states are square tiles of that width stacked vertically; with width 0, fixed dp regions of the
 * default image are used. Placement in the canvas comes from the alignment codes set by setPadding
 * and the margins set by setMargins.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public final class SortIndicator {
    /**
     * Sort order values read by drawCell; with the default image, MODE_NONE and unknown values set
     * width 0, so the rectangles are empty.
     */
    static final int MODE_NONE = 0;
    static final int MODE_CENTER = 1;
    static final int MODE_END = 2;
    static final int MODE_BOTTOM_RIGHT = 3;
    static final int MODE_FOUR = 4;
    static final int MODE_FIVE = 5;

    /**
     * Alignment codes read by drawCell on both axes; values other than ALIGN_END and ALIGN_CENTER,
     * such as 0, place the image at the start, after the cell margin plus the margin.
     */
    static final int ALIGN_CENTER = 1;
    static final int ALIGN_END = 2;
    static final int ALIGN_LAST = 3;

    // Image utilisée lorsque l'image fournie n'a pas pu être chargée
    static final String FALLBACK_IMAGE = xorChars(toCharBuffer(""));

    // Zones de l'image par défaut, pour chaque état
    static final int STATE1_WIDTH = DisplayUtils.NINE_DP;
    static final int STATE1_HEIGHT = DisplayUtils.NINE_DP;
    /**
     * Each STATEn_TOP is the y offset of that state's region in the default image; regions start
     * at x 0 except MODE_BOTTOM_RIGHT, which starts at its own width.
     */
    static final int STATE2_TOP = DisplayUtils.NINE_DP;
    static final int STATE2_WIDTH = DisplayUtils.toPx(11.0F, DisplayUtils.UNIT_DP);
    static final int STATE2_HEIGHT = DisplayUtils.EIGHT_DP;
    static final int STATE3_TOP = DisplayUtils.NINE_DP;
    static final int STATE3_WIDTH = DisplayUtils.toPx(11.0F, DisplayUtils.UNIT_DP);
    static final int STATE3_HEIGHT = DisplayUtils.EIGHT_DP;
    static final int STATE4_TOP = DisplayUtils.toPx(17.0F, DisplayUtils.UNIT_DP);
    static final int STATE4_WIDTH = DisplayUtils.toPx(11.0F, DisplayUtils.UNIT_DP);
    static final int STATE4_HEIGHT = DisplayUtils.toPx(12.0F, DisplayUtils.UNIT_DP);
    static final int STATE5_TOP = DisplayUtils.toPx(42.0F, DisplayUtils.UNIT_DP);
    static final int STATE5_WIDTH = DisplayUtils.toPx(11.0F, DisplayUtils.UNIT_DP);
    static final int STATE5_HEIGHT = DisplayUtils.toPx(11.0F, DisplayUtils.UNIT_DP);

    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;

    /**
     * Tile side in pixels for a given image; 0 means the default image's fixed regions are used.
     */
    private int imageWidth = 0;
    private int alignX = 0;
    private int alignY = 0;
    private int padX = 0;
    private int padY = 0;

    private BitmapDrawable image;

    /**
     * Reused by every drawCell call; recycle nulls them along with image, so drawCell's null image
     * check stops before using them.
     */
    private Rect sourceRect = new Rect();
    private Rect destRect = new Rect();

    SortIndicator(String p_image, int p_imageWidth) {

        imageWidth = p_imageWidth;
        // The given width is in dp and is converted to pixels once here.
        imageWidth = DisplayUtils.toPx(imageWidth, DisplayUtils.UNIT_DP);

        DecodeOptions options = DrawableResolver.createOptions();
        options.inScaled = true;

        Drawable bitmapObtenu = DrawableResolver.getDrawable(p_image, options);
        // Anything other than a BitmapDrawable, null included, takes the fallback; imageWidth 0
        // then selects the default regions in drawCell.
        if (!(bitmapObtenu instanceof BitmapDrawable)) {
            // Image de remplacement
            bitmapObtenu = ResourceLoader.getDrawable(FALLBACK_IMAGE);
            imageWidth = 0;
        }
        // If the fallback lookup gives null, image stays null and drawCell draws nothing.
        image = (BitmapDrawable) bitmapObtenu;
    }

    /**
     * p_cellMarigin is added inside the margins on every side when placing the image.
     */
    public void drawCell(final Canvas p_canvas, int p_sortOrder, final int p_cellMarigin) {

        if (image == null) {
            return;
        }

        int imageX = 0;
        int imageY = 0;

        int width = imageWidth;
        int height = 0;

        int imageAlignX = 0;
        int imageAlignY = 0;

        if (width > 0) {
            // Image fournie : les états sont empilés verticalement, chacun de la taille de l'image
            height = width;

            // Tiles stack as MODE_CENTER at y 0, MODE_BOTTOM_RIGHT at one width, MODE_END at two
            // and MODE_FOUR at three, e.g. width 32 puts the MODE_END tile at y 64 to 96.
            switch (p_sortOrder) {
                case MODE_CENTER: {
                    imageAlignX = alignX;
                    imageAlignY = alignY;
                }
                break;

                case MODE_END: {
                    imageAlignX = padX;
                    imageAlignY = padY;
                    imageY = width * 2;
                }
                break;

                case MODE_BOTTOM_RIGHT: {
                    imageAlignX = padX;
                    imageAlignY = padY;
                    imageY = width;
                }
                break;

                // MODE_FOUR and MODE_FIVE keep alignment 0 on both axes, so they are drawn at the
                // start corner.
                case MODE_FOUR: {
                    imageY = width * 3;
                    break;
                }

                case MODE_FIVE: {
                    imageY = STATE5_TOP * 5;
                    break;
                }
            }


        } else {
            // Taille par défaut
            switch (p_sortOrder) {
                case MODE_CENTER:
                    imageAlignX = alignX;
                    imageAlignY = alignY;
                    width = STATE1_WIDTH;
                    height = STATE1_HEIGHT;
                    break;

                case MODE_END: {
                    imageAlignX = padX;
                    imageAlignY = padY;
                    imageY = STATE2_TOP;
                    width = STATE2_WIDTH;
                    height = STATE2_HEIGHT;
                }
                break;

                case MODE_BOTTOM_RIGHT: {
                    imageAlignX = padX;
                    imageAlignY = padY;
                    imageY = STATE3_TOP;
                    width = STATE3_WIDTH;
                    height = STATE3_HEIGHT;
                    // This region sits right after the MODE_END region on the same row, since both
                    // share the same top and width.
                    imageX = width;
                }
                break;

                case MODE_FOUR: {
                    imageY = STATE4_TOP;
                    width = STATE4_WIDTH;
                    height = STATE4_HEIGHT;
                    break;
                }

                case MODE_FIVE: {
                    imageY = STATE5_TOP;
                    width = STATE5_WIDTH;
                    height = STATE5_HEIGHT;
                    break;
                }

                default:
                    width = 0;
                    break;
            }

        }

        // Source
        sourceRect.set(imageX, imageY, imageX+width, imageY+height);

        int leftDraw = 0;
        int topDraw = 0;

        switch (imageAlignX) {
            case ALIGN_END:
                // End alignment: canvas width minus image width, cell margin and right margin,
                // e.g. canvas 100, width 22, cell margin 4, right margin 2 gives 72.
                leftDraw = p_canvas.getWidth() - width - p_cellMarigin - marginRight;
                break;

            case ALIGN_CENTER:
                // Centres within the space left between the margins, e.g. canvas 100, width 22,
                // cell margin 4, margins 2 and 2: (100-34)/2 = 33, plus 6 gives 39; integer
                // division drops any half pixel.
                leftDraw = (p_canvas.getWidth() - (width + (p_cellMarigin * 2) + marginLeft + marginRight)) / 2;
                leftDraw += (marginLeft + p_cellMarigin);
                break;

            default:
                leftDraw = p_cellMarigin + marginLeft;
                break;
        }

        switch (imageAlignY) {
            case ALIGN_END:
                // Same rules as the horizontal placement, using the canvas height and the top and
                // bottom margins.
                topDraw = p_canvas.getHeight() - height - p_cellMarigin - marginBottom;
                break;

            case ALIGN_CENTER:
                topDraw = (p_canvas.getHeight() - (height + (p_cellMarigin * 2) + marginTop + marginBottom)) / 2;
                topDraw += p_cellMarigin + marginTop;
                break;

            default:
                topDraw = p_cellMarigin + marginTop;
                break;
        }

        destRect.set(leftDraw, topDraw, leftDraw + width, topDraw + height);

        // Source and destination have the same size, so the region is copied without scaling.
        p_canvas.drawBitmap(this.image.getBitmap(), sourceRect, destRect, null);
    }

    protected final void setMargins(int p_left, int p_top, int p_right, int p_bottom) {
        marginLeft = p_left;
        marginRight = p_right;
        marginTop = p_top;
        marginBottom = p_bottom;
    }

    /**
     * p_alignX/p_alignY apply to MODE_CENTER, p_padX/p_padY to MODE_END and MODE_BOTTOM_RIGHT;
     * each takes an ALIGN_ code.
     */
    protected final void setPadding(int p_alignX, int p_alignY, int p_padX, int p_padY) {
        alignX = p_alignX;
        alignY = p_alignY;
        padX = p_padX;
        padY = p_padY;
    }

    /**
     * After this drawCell returns at once, because image is null.
     */
    public void recycle() {
        this.image = null;
        this.sourceRect = null;
        this.destRect = null;
    }

    private static String xorChars(char[] chars)
    {
        int length = chars.length;
        for (int j = 0; length > j; j++)
        {
            char c_3 = chars[j];
            int k = j % 5;
            chars[j] = (char) (c_3 ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 22 : 93 : 94 : 121 : 32));
        }
        return (new String(chars)).intern();
    }

    private static char[] toCharBuffer(String p_s)
    {
        char ach[] = p_s.toCharArray();
        if(ach.length == 1)
            ach[0] ^= '\026';
        return ach;
    }
}
