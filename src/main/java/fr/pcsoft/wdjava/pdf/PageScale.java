/*
 * Works out on-screen sizes for PDF pages from a fit mode and the control's width and height. The
 * constructor sizes the widest and tallest pages of the PageRenderer and keeps the resulting width
 * and height scale factors. scaleTo then applies those factors to any page size. Every size goes
 * through computeFit, which uses the mode's rule: original size, fit to width, fit to height, or
 * fit inside a box.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

final class PageScale {
    /**
     * Fitted size of the renderer's widest page, returned by getWidth().
     */
    private WDGraphicObjects.SizeF fitSize;
    private FitMode mode;
    final PageRenderer pageRenderer;
    /**
     * Factor from raw to fitted width, set in NONE, BOTH and width-fit modes; HEIGHT mode leaves
     * it at 0, and computeFit ignores the width in that mode.
     */
    private float widthScale;
    /**
     * Factor from raw to fitted height, set only in HEIGHT and BOTH modes; the other modes leave
     * it at 0 because their computeFit branches never read the height.
     */
    private float heightScale;
    /**
     * Fitted size of the renderer's tallest page, returned by getHeight().
     */
    private WDGraphicObjects.SizeF scaledSize;

    PageScale(PageRenderer renderer, FitMode pageMode, int width, int height) {
        pageRenderer = renderer;
        mode = pageMode;

        // FitMode.WIDTH maps to 2, and any unmapped ordinal maps to 0, so both fall to the default
        // (width-fit) branch.
        switch (ModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                // Taille d'origine
                fitSize = computeFit(pageRenderer.widestPage, width, height);
                widthScale = 1f;
                scaledSize = computeFit(pageRenderer.tallestPage, width, height);
                break;

            case 3:
                // Taille de la page=hauteur du contrôle
                scaledSize = computeFit(pageRenderer.tallestPage, 0, height);
                // Example: a tallest page of 600x800 in a control 400 high gives a fitted size of
                // 300x400, so heightScale is 0.5, and the widest page is then fitted to its own
                // height times 0.5.
                heightScale = scaledSize.getHeight() / (float) pageRenderer.tallestPage.getHeight();
                fitSize = computeFit(pageRenderer.widestPage, 0, pageRenderer.widestPage.getHeight() * heightScale);
                break;

            case 4:
                // Remplir le contrôle
                float ratio = computeFit(pageRenderer.widestPage, (float) width, (float) height).getWidth() / (float) pageRenderer.widestPage.getWidth();
                scaledSize = computeFit(pageRenderer.tallestPage, (float) pageRenderer.tallestPage.getWidth() * ratio, (float) height);
                heightScale = scaledSize.getHeight() / (float) pageRenderer.tallestPage.getHeight();
                fitSize = computeFit(pageRenderer.widestPage, (float) width, (float) pageRenderer.widestPage.getHeight() * heightScale);
                widthScale = fitSize.getWidth() / (float) pageRenderer.widestPage.getWidth();
                break;

            default:
                // Remplir toute la largeur
                fitSize = computeFit(pageRenderer.widestPage, width, 0);
                // Example: a widest page of 600x800 and a width of 1200 give 1200x1600, so
                // widthScale is 2; a tallest page of 500x1000 is then fitted to 1000 wide, giving
                // 1000x2000.
                widthScale = fitSize.getWidth() / (float) pageRenderer.widestPage.getWidth();
                scaledSize = computeFit(pageRenderer.tallestPage, (float) pageRenderer.tallestPage.getWidth() * widthScale, 0);
        }
    }

    /**
     * Calcul la taille de la page en unités écrans par rapport au pageMode courant
     */
    private WDGraphicObjects.SizeF computeFit(WDGraphicObjects.Size size, float width, float height) {
        // The source ratio is width over height. Branches that need the ratio divide by it, so a
        // zero height gives an infinite ratio here. scaleTo screens out such sizes before calling.
        float sourceWidth = size.getWidth();
        float sourceHeight = size.getHeight();
        float sourceRatio = sourceWidth / sourceHeight;

        switch (ModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                return new WDGraphicObjects.SizeF(sourceWidth, sourceHeight);

            case 3:
                return new WDGraphicObjects.SizeF((float) Math.floor(height / (sourceHeight / sourceWidth)), height);

            case 4:
                // Fits to the given width first (height = floor(width / ratio)); if that height is
                // over the limit, it refits to the limit instead (width = floor(ratio * height)).
                // Example: 600x800 into 300x300 gives 300x400, which is too tall, so the result is
                // 225x300.
                float resWidth = (float) Math.floor(width / sourceRatio);
                float resHeight = width;

                if (resWidth > height) {
                    resHeight = (float) Math.floor(sourceRatio * height);
                    resWidth = height;
                }

                // The first constructor argument carries the fitted width and the second the
                // fitted height.
                return new WDGraphicObjects.SizeF(resHeight, resWidth);

            default:
                return new WDGraphicObjects.SizeF(width, (float) Math.floor(width / sourceRatio));
        }
    }

    /**
     * Taille ajustée de la page la plus large.
     */
    public WDGraphicObjects.SizeF getWidth() {
        return fitSize;
    }

    /**
     * Taille ajustée de la page la plus haute.
     */
    public WDGraphicObjects.SizeF getHeight() {
        return scaledSize;
    }

    /**
     * Rang de chaque mode d'ajustement dans les aiguillages de la classe.
     */
    private static final class ModeMap {
        /**
         * Indexed by FitMode ordinal; the values are the case labels of the switches in this
         * class.
         */
        static final int[] modeIndex = new int[FitMode.values().length];

        static {
            modeIndex[FitMode.NONE.ordinal()] = 1;
            modeIndex[FitMode.WIDTH.ordinal()] = 2;
            modeIndex[FitMode.HEIGHT.ordinal()] = 3;
            modeIndex[FitMode.BOTH.ordinal()] = 4;
        }
    }

    /**
     * Sizes with a zero or negative dimension give 0x0 and never reach computeFit's division;
     * other sizes are scaled by the stored factors and then fitted by the current mode.
     */
    public WDGraphicObjects.SizeF scaleTo(WDGraphicObjects.Size size) {
        if (size.getWidth() > 0 && size.getHeight() > 0) {
            return computeFit(size, size.getWidth() * widthScale, size.getHeight() * heightScale);
        } else {
            return new WDGraphicObjects.SizeF(0.0F, 0.0F);
        }
    }
}
