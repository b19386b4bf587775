/*
 * Android calendar control built as a vertical LinearLayout: a month header with weight 1 out of 8
 * and a three-page sliding pager of month grids with weight 7. An optional today button raises the
 * total to 9. The data model is the pager's current page model, and this control is its listener.
 * Every month change therefore reaches onChangementMois, which rebuilds the previous and next
 * pages from copies of the current model moved one month each way. Header and button text is
 * painted through drawCenteredText with one shared anti-aliased Paint.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.api.WDAPICalendrier;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.style.StyleChamp;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.SlidingPager;

@LinkedAPI(api = WDAPICalendrier.class)
public class WDCalendrier extends CalendarControl {

    /**
     * Message key used for the today button text when the script passes none.
     */
    private static final String todayLabel = decodeChars(toXorChars(""));


    /**
     * Page indices inside the three-page pager: the current month sits between its two neighbours.
     */
    private static final int PAGE_PREVIOUS = 0;
    private static final int PAGE_CURRENT = 1;
    private static final int PAGE_NEXT = 2;

    private MonthLabelView monthLabel = null;
    private TodayButton todayButton = null;

    private LinearLayout container = null;

    protected Style nextButtonStyle = null;
    protected Style todayButtonStyle = null;

    /**
     * Drawing objects shared by the control's views. They are created in the constructor after
     * creerComposants and dropped in release.
     */
    Paint paint = null;

    Rect rect = null;
    Path path = null;

    Drawable nextIcon = null;
    Drawable previousIcon = null;
    private SlidingPager<MonthGridView> pager = null;

    /**
     * monthLabel exists only after creerComposants has run.
     */
    @Override
    protected void setLibelleMoisCourant(String sLibelle) {
        monthLabel.setLabel(sLibelle);
    }

    @Override
    protected void appliquerTransparent() {
    }

    @Override
    protected void appliquerLibelle(String sLibelle) {
    }

    @Override
    protected void appliquerCouleur(int nCouleur) {
    }

    @Override
    public boolean isChampFocusable() {
        return false;
    }

    @Override
    public boolean isChampEditableDansZR() {
        return true;
    }

    /**
     * The weight sum 8 splits the height into 1 part for the header and 7 for the grid.
     * Registering this control as the current model's listener ties month changes to
     * onChangementMois.
     */
    @Override
    protected void creerComposants() {
        Activity activity = ActivityManager2.getCurrentActivity();

        container = new CalendarLayout(this, activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setWeightSum(8.0F);

        monthLabel = new MonthLabelView(this, activity);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lparam.weight = 1.0f;
        container.addView(monthLabel, lparam);

        pager = new CalendarPager(this, activity);
        pager.getCurrentView().getModel().setListener(this);

        lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lparam.weight = 7.0f;
        container.addView(pager, lparam);

        HardwareLayerManager.getInstance().registerView(container);
    }

    @Override
    public void release() {
        super.release();

        monthLabel = null;
        todayButton = null;
        container = null;

        paint = null;

        rect = null;
        path = null;

        pager = null;
        if (pager != null) {
            pager.goNext();
            pager = null;
        }

        // Both button styles are created by this control's style setters, so they are released
        // here before the references are dropped.
        if (nextButtonStyle != null) {
            nextButtonStyle.release();
            nextButtonStyle = null;
        }
        if (todayButtonStyle != null) {
            todayButtonStyle.release();
            todayButtonStyle = null;
        }
        nextIcon = null;
        previousIcon = null;
    }

    /**
     * When the parent cannot scroll, a mostly horizontal move goes to the pager. For example, dx =
     * -30 and dy = 10 asks the pager about a horizontal scroll of -30; vertical moves stay false.
     */
    @Override
    protected boolean canScroll(int dx, int dy) {
        boolean res = super.canScroll(dx, dy);
        if (!res) {
            if (Math.abs(dx) > Math.abs(dy)) {
                //il s'agit de la pager
                res = pager.canScrollHorizontally(dx);
            }
        }
        return res;
    }

    @Override
    protected boolean isInterceptTouchEventForScroll() {
        // Touch events are also intercepted while the control is in the ETAT_ACTIF state.
        return super.isInterceptTouchEventForScroll() || _getEtat() == ETAT_ACTIF;
    }


    @Override
    public View getScrollableView() {
        return pager;
    }

    /**
     * Raising the weight sum to 9 gives the button one unit next to the header's 1 and the grid's
     * 7. An empty label falls back to the message found under todayLabel.
     */
    @Override
    protected void setParamBtnAjourdhui(boolean bVisible, String sLibelle) {
        if (bVisible) {
            container.setWeightSum(9.0F);

            Activity activity = ActivityManager2.getCurrentActivity();
            todayButton = new TodayButton(this, activity);
            if (StringUtils.isEmpty(sLibelle)) {
                sLibelle = MessageFormatter.getMessage(todayLabel);
            }
            todayButton.setText(sLibelle);
            todayButton.setPadding(4, 0, 4, 0);
            todayButton.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            lparam.weight = 1.0f;
            lparam.gravity = Gravity.CENTER;
            container.addView(todayButton, lparam);
            // The context menu listener is attached only when the day selection mode is 2.
            if (selectionJours.getSelectionMode() == 2) {
                todayButton.setOnCreateContextMenuListener(new TodayContextMenuListener(this));
            }
        }
    }

    /**
     * Only the background colour and the outer frame are applied; the separator colour, font and
     * day font colour are not used here.
     */
    @Override
    protected void setStyleCadreCalendrier(Cadre cadre, int nCouleurFond, int nCouleurSepJours, StaticFont police, int nCouleurPoliceJours) {
        cadre.setSolidColor(ColorHelper.toArgb(nCouleurFond));
        appliquerCadreExterieur(cadre);
    }

    @Override
    protected void setStyleBtnSuivPrec(Cadre cadre, int nCouleurFond, int nCoulPolice, String sIconeSuiv, String sIconePrec) {
        nextButtonStyle = new StyleChamp(cadre, null, ColorHelper.toColorValue(nCoulPolice), ColorHelper.toColorValue(nCouleurFond));
        if (cadre != null) {
            cadre.setSolidColor(ColorHelper.toArgb(nCouleurFond));
        }
        if (!StringUtils.isEmpty(sIconeSuiv)) {
            nextIcon = DrawableResolver.getDrawable(sIconeSuiv);
        }
        if (!StringUtils.isEmpty(sIconePrec)) {
            previousIcon = DrawableResolver.getDrawable(sIconePrec);
        }
    }

    /**
     * During a layout change, only the font of the existing style is replaced and the control
     * repainted. Otherwise a new style is built, where a font colour of -1 means no colour. It is
     * applied to the button at once if the button already exists.
     */
    @Override
    protected void setStyleBtnAjourdhui(Cadre cadre, int nCoulFond, int nCoulPolice, FontDescriptor police) {

        if (isChangementAgencementEnCours()) {
            todayButtonStyle.setProperty(4, police);
            repeindreChamp();
        }
        else {
            ColorValue coulPolice = (nCoulPolice!=-1 ? ColorHelper.toColorValue(nCoulPolice) : null);
            if (cadre != null) {
                cadre.setSolidColor(ColorHelper.toArgb(nCoulFond));
            }
            todayButtonStyle = new CalendarStyle(this, cadre, police, coulPolice, ColorHelper.toColorValue(nCoulFond));
            if (todayButton != null) {
                ((StaticFont)todayButtonStyle.getProperty(4, true)).applyToTextView(todayButton);
                coulPolice = (ColorValue) todayButtonStyle.getProperty(2, true);
                // A missing colour sets the text colour to 0.
                todayButton.setTextColor(coulPolice != null ? coulPolice.getArgb() : 0);
            }
        }
    }

    /**
     * With the effect, the pager scrolls to the previous page. Without it, the model moves
     * directly, and its listener call then updates the header and the neighbour pages.
     */
    @Override
    protected void afficherMoisPrecedent(boolean bAvecEffet) {
        if (bAvecEffet) {
            pager.setCurrentItem(PAGE_PREVIOUS, true);
        }
        else {
            getModeleDonnees().goToPreviousMonth(premierJourSemaine);
        }
    }

    @Override
    protected void afficherMoisSuivant(boolean bAvecEffet) {
        if (bAvecEffet) {
            pager.setCurrentItem(PAGE_NEXT, true);
        }
        else {
            getModeleDonnees().goToNextMonth(premierJourSemaine);
        }
    }

    @Override
    public void redessinerJours() {
        pager.invalidate();
    }

    /**
     * Reads through the pager on each call rather than keeping a reference, so it follows
     * whichever view is current.
     */
    @Override
    public CalendarModel getModeleDonnees() {
        return pager.getCurrentView().getModel();
    }

    /**
     * creerComposants runs before the drawing objects are created, so nothing called during it may
     * use paint, rect or path.
     */
    public WDCalendrier() {
        this.creerComposants();
        paint = new Paint();
        paint.setAntiAlias(true);

        rect = new Rect();
        path = new Path();
    }

    @Override
    public View getCompConteneur() {
        return container;
    }

    @Override
    public View getCompPrincipal() {
        return container;
    }

    @Override
    public void afficherDansPopup(Champ champ) {
    }

    @Override
    public void fermerPopup() {
    }

    /**
     * The neighbour pages start from a copy of the current model, so their own navigation refills
     * their grids. For example, at month 3 the previous page shows month 2 and the next page month
     * 4. At month 1, the previous page shows month 12 of the year before.
     */
    @Override
    public void onChangementMois() {
        super.onChangementMois();

        pager.getPreviousView().getModel().copyFrom(getModeleDonnees()).goToPreviousMonth(premierJourSemaine);
        pager.getNextView().getModel().copyFrom(getModeleDonnees()).goToNextMonth(premierJourSemaine);
    }

    /**
     * Nothing is drawn when the style has no text colour. drawText takes a baseline, hence the
     * added |top|. With width 200 and a text 80 wide, the text starts 60 in. With height 40, top
     * -12 and bottom 4, the baseline is (40 - 16) / 2 + 12 = 24.
     */
    final void drawCenteredText(Canvas canvas, String text, Style style, int x, int y, int width, int height) {
        ((StaticFont) style.getProperty(4, true)).applyToPaint(paint);
        ColorValue color = (ColorValue) style.getProperty(2, true);
        if (color!=null) {
            paint.setColor(color.getArgb());
            Paint.FontMetrics fm = paint.getFontMetrics();
            int textHeight = (int) (Math.abs(fm.top) + fm.bottom);
            int textWidth = (int) paint.measureText(text);
            canvas.drawText(text, x + (width - textWidth) / 2, y + (height - textHeight) / 2 + (int) Math.abs(fm.top), paint);
        }
    }

    /**
     * Same decoding scheme as in DayCellProperties but with a different five-char key.
     */
    private static String decodeChars(char[] chars) {
        final char xor[] = new char[]{'1', '\'', '(', '<', ';'};
        char input;
        for (int i = 0, l = chars.length; i < l; i++) {
            input = chars[i];

            chars[i] = (char) (input ^ (xor[i % xor.length]));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String src) {
        char chars[] = src.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ ';');
        }
        return chars;
    }
}
