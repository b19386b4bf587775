package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

final class PageScale {
    private WDGraphicObjects.SizeF fitSize;
    private PageMode mode;
    final PageRenderer pageRenderer;
    private float widthScale;
    private float heightScale;
    private WDGraphicObjects.SizeF scaledSize;

    private PageScale(PageRenderer renderer, PageMode pageMode, int width, int height) {
        pageRenderer = renderer;
        mode = pageMode;

        switch (ModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                // Taille d'origine
                fitSize = computeFit(pageRenderer.pageSize, width, height);
                widthScale = 1f;
                scaledSize = computeFit(pageRenderer.viewSize, width, height);
                break;

            case 3:
                // Taille de la page=hauteur du contrôle
                scaledSize = computeFit(pageRenderer.viewSize, 0, height);
                heightScale = scaledSize.getHeight() / (float) pageRenderer.viewSize.getHeight();
                fitSize = computeFit(pageRenderer.pageSize, 0, pageRenderer.pageSize.getHeight() * heightScale);
                break;

            case 4:
                // Remplir le contrôle
                float ratio = computeFit(pageRenderer.pageSize, (float) width, (float) height).getWidth() / (float) pageRenderer.pageSize.getWidth();
                scaledSize = computeFit(pageRenderer.viewSize, (float) pageRenderer.viewSize.getWidth() * ratio, (float) height);
                heightScale = scaledSize.getHeight() / (float) pageRenderer.viewSize.getHeight();
                fitSize = computeFit(pageRenderer.pageSize, (float) width, (float) pageRenderer.pageSize.getHeight() * heightScale);
                widthScale = fitSize.getWidth() / (float) pageRenderer.pageSize.getWidth();
                break;

            default:
                // Remplir toute la largeur
                fitSize = computeFit(pageRenderer.pageSize, width, 0);
                widthScale = fitSize.getWidth() / (float) pageRenderer.pageSize.getWidth();
                scaledSize = computeFit(pageRenderer.viewSize, (float) pageRenderer.viewSize.getWidth() * widthScale, 0);
        }
    }

    /**
     * Calcul la taille de la page en unités écrans par rapport au pageMode courant
     */
    private WDGraphicObjects.SizeF computeFit(WDGraphicObjects.Size size, float width, float height) {
        float sourceWidth = size.getWidth();
        float sourceHeight = size.getHeight();
        float sourceRatio = sourceWidth / sourceHeight;

        switch (ModeMap.modeIndex[mode.ordinal()]) {
            case 1:
                return new WDGraphicObjects.SizeF((float) sourceWidth, (float) sourceHeight);

            case 3:
                return new WDGraphicObjects.SizeF((float) Math.floor(height / (sourceHeight / sourceWidth)), height);

            case 4:
                float resWidth = (float) Math.floor(width / sourceRatio);
                float resHeight = width;

                if (resWidth > height) {
                    resHeight = (float) Math.floor(sourceRatio * height);
                    resWidth = height;
                }

                return new WDGraphicObjects.SizeF(resHeight, resWidth);

            default:
                return new WDGraphicObjects.SizeF((float) width, (float) Math.floor(width / sourceRatio));
        }
    }

    public WDGraphicObjects.SizeF scaleTo(WDGraphicObjects.Size size) {
        if (size.getWidth() > 0 && size.getHeight() > 0) {
            return computeFit(size, size.getWidth() * widthScale, size.getHeight() * heightScale);
        } else {
            return new WDGraphicObjects.SizeF(0.0F, 0.0F);
        }
    }
}
