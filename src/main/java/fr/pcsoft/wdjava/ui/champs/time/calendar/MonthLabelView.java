/*
 * Header bar of the calendar. It places the previous and next navigation buttons against the left
 * and right edges and paints the current month label centred across its full width, using the
 * owner's month-label style for both background and text. setLabel stores the text and invalidates
 * the view so that onDraw repaints it.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.style.Style;

class MonthLabelView extends RelativeLayout {

    private final WDCalendrier owner;

    private String label = "";

    public MonthLabelView(WDCalendrier calendrier, Context context) {
        super(context);
        owner = calendrier;
        // A RelativeLayout is a ViewGroup, which skips onDraw by default; without this line the
        // label would never be painted.
        setWillNotDraw(false);
        NavigationButton prevButton = new NavigationButton(calendrier, context, false);
        LayoutParams lparam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(prevButton, lparam);

        NavigationButton nextButton = new NavigationButton(calendrier, context, true);
        lparam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(nextButton, lparam);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Style style = owner.styleLibMois;
        // With no month-label style nothing is painted, neither the background nor the label.
        if (style != null) {
            ColorValue color = (ColorValue) style.getProperty(3, true);
            int couleur = color != null ? color.getArgb() : 0;
            // A zero colour, which also covers a missing colour, leaves the background untouched.
            if (couleur != 0) {
                canvas.drawColor(couleur);
            }
            owner.drawCenteredText(canvas, label, style, 0, 0, getWidth(), getHeight());
        }
    }
}
