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

    public final void drawRoundedRect(Canvas canvas, int pos0, int pos1, int extent0, int extent1) {
        if (pos0 + extent0 <= canvas.getWidth() && pos1 + extent1 <= canvas.getHeight()) {
            bounds.set(pos0, pos1, pos0 + extent0, pos1 + extent1);
            canvas.drawRoundRect(bounds, DisplayUtils.FIVE_DP, DisplayUtils.FIVE_DP, this);
        }
    }
}
