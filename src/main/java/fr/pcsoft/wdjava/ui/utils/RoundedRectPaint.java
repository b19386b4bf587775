package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Une extension de la classe Paint pour faciliter le dessin de rectangles arrondis <br/>
 * sur un Canvas avec un effet de transparence.
 */

public class RoundedRectPaint extends Paint {
    // Rectangle réutilisable pour stocker les dimensions du rectangle
    private RectF bounds = new RectF();

    /**
     * Constructeur par defaut avec des parametres pre-definis.
     */
    public RoundedRectPaint() {
        super();
        set();
    }

    private void set() {
        setColor(Color.GRAY);
        setAlpha(80);
        setStyle(Style.FILL);
    }

    public final void drawRoundedRect(Canvas canvas, int left, int top, int width, int height) {
        if (left + width <= canvas.getWidth() && top + height <= canvas.getHeight()) {
            bounds.set(left, top, left + width, top + height);
            canvas.drawRoundRect(bounds, DisplayUtils.FIVE_DP, DisplayUtils.FIVE_DP, this);
        }
    }
}
