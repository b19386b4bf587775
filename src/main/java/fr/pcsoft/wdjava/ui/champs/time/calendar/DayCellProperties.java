/*
 * Exposes the display properties of one calendar date (font, text colour, background colour,
 * tooltip) as a scripting object tied to its owning CalendarControl. Each style setter looks up
 * the date's Style in the owner's per-date map. If none exists it creates a DayStyle and registers
 * it, sets one property id, and repaints the owner only when the date is in the visible grid.
 * Getters read the same map and fall back to defaults (the default font, colour -1, the control's
 * own tooltip) when nothing is stored for the date. Reading or assigning the object's value is
 * reported as an error.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.DynamicFont;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.Style;

class DayCellProperties extends UIContext {

    /**
     * Message keys decoded once when the class loads. Indices 0 to 4 build the error reports and
     * index 5 is the type name.
     */
    private static final String[] errorMessages = {
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars(""))
    };
    final CalendarControl owner;

    private CalendarDate day = null;

    public DayCellProperties(CalendarControl calendar, CalendarDate date) {
        owner = calendar;
        this.day = date;
    }

    @Override
    public WDObjet getValeur() {
        // Reports a two-line error and gives no value.
        WDErreurManager.reportError(MessageFormatter.getFormattedMessage(errorMessages[1], this.getNomType()) + "\n" + MessageFormatter.getFormattedMessage(errorMessages[0], this.getNomType()));
        return null;
    }


    @Override
    public ProjectContext getElementProjet() {
        return owner.getElementProjet();
    }

    /**
     * Property ids used in this class: 2 is text colour, 3 is background colour, 4 is font. The
     * style is created and registered on first use, so later reads find it. The repaint is skipped
     * for dates outside the current model's grid.
     */
    private void putStyleValue(int idProp, Object value) {
        Style newStyle = null;
        if (owner.stylesParDate != null) {
            newStyle = (Style) owner.stylesParDate.get(day);
        }
        if (newStyle == null) {
            newStyle = new DayStyle(this);
            owner.putStyleParDate(day, newStyle);
        }
        newStyle.setProperty(idProp, value);

        if (owner.getModeleDonnees().isRangeValid(day)) {
            owner.repeindreChamp();
        }
    }

    /**
     * Reads with the fallback flag false and never creates a style. The result is null when the
     * date has no style or the style has no value for idProp.
     */
    private Object getStyleValue(int idProp) {
        Style style = null;
        if (owner.stylesParDate != null) {
            style = (Style) owner.stylesParDate.get(day);
        }
        return style != null ? style.getProperty(idProp, false) : null;
    }

    @Override
    public void setValeur(WDObjet wdObjet) {
        WDErreurManager.reportError(MessageFormatter.getFormattedMessage(errorMessages[4], this.getNomType()) + "\n" + MessageFormatter.getFormattedMessage(errorMessages[2], this.getName(), this.getNomType()) + " " +
                MessageFormatter.getFormattedMessage(errorMessages[3]));
    }

    @Override
    public String getName() {
        return "";
    }

    /**
     * Each font setter follows the same pattern: it changes the stored DynamicFont in place, or
     * else builds one with only that attribute set. The last constructor argument differs per
     * setter: 1 for name, 4 italic, 2 bold, 32 size, 8 underline, 16 strike-through. The font is
     * always stored back through putStyleValue, so the repaint also happens after an in-place
     * change.
     */
    @Override
    public void setPoliceNom(String nom) {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        if (font != null) {
            font.setName(nom);
        }
        else {
            font = new DynamicFont(nom, 0.0, false, false, false, false, 1);
        }
        putStyleValue(4, font);
    }

    @Override
    public void setPoliceItalique(boolean bItalique) {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        if (font != null) {
            font.setItalic(bItalique);
        }
        else {
            font = new DynamicFont("", 0.0, false, bItalique, false, false, 4);
        }
        putStyleValue(4, font);
    }

    @Override
    public void setPoliceGras(boolean bGras) {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        if (font != null) {
            font.setBold(bGras);
        }
        else {
            font = new DynamicFont("", 0.0, bGras, false, false, false, 2);
        }
        putStyleValue(4, font);
    }

    @Override
    public void setPoliceTaille(int taille) {
        DynamicFont font = (DynamicFont) getStyleValue(4);

        // The incoming size is converted with toPixelSize relative to the owner; getPoliceTaille
        // converts back with toPointSize.
        float sSize = fr.pcsoft.wdjava.ui.font.FontFactory.toPixelSize(taille, owner);
        if (font != null) {
            font.setSize(sSize);
        }
        else {
            font = new DynamicFont("", sSize, false, false, false, false, 32);
        }
        putStyleValue(4, font);
    }

    @Override
    public void setPoliceSoulignee(boolean bSoulignee) {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        if (font != null) {
            font.setUnderline(bSoulignee);
        }
        else {
            font = new DynamicFont("", 0.0, false, false, bSoulignee, false, 8);
        }
        putStyleValue(4, font);
    }

    @Override
    public void setPoliceBarree(boolean bBarree) {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        if (font != null) {
            font.setStrikeThrough(bBarree);
        }
        else {
            font = new DynamicFont("", 0.0, false, false, false, bBarree, 16);
        }
        putStyleValue(4, font);
    }

    @Override
    public WDChaine getPoliceNom() {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        // Without a stored font the default font's name is reported, although no style exists for
        // this date.
        return font != null ? new WDChaine(font.getName()) : new WDChaine(StaticFont.getDefault().getName());
    }

    @Override
    public WDEntier4 getPoliceTaille() {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        return font != null ? new WDEntier4(fr.pcsoft.wdjava.ui.font.FontFactory.toPointSize((float) font.getSize(), (Champ) owner)) :
                new WDEntier4(fr.pcsoft.wdjava.ui.font.FontFactory.toPointSize((float) StaticFont.getDefault().getSize(), (Champ) owner));
    }

    @Override
    public WDBooleen getPoliceBarree() {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        return font != null ? new WDBooleen(font.isStrikeThrough()) : new WDBooleen(false);
    }

    @Override
    public WDBooleen getPoliceGras() {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        return font != null ? new WDBooleen(font.isBold()) : new WDBooleen(false);
    }

    @Override
    public WDBooleen getPoliceSoulignee() {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        return font != null ? new WDBooleen(font.isUnderline()) : new WDBooleen(false);
    }

    @Override
    public WDBooleen getPoliceItalique() {
        DynamicFont font = (DynamicFont) getStyleValue(4);
        return font != null ? new WDBooleen(font.isItalic()) : new WDBooleen(false);
    }

    @Override
    public void setCouleur(int nCouleur) {
        putStyleValue(2, ColorHelper.toColorValue(nCouleur));
    }

    @Override
    public WDEntier4 getCouleur() {
        ColorValue nCouleur = (ColorValue) getStyleValue(2);
        // -1 is returned when no text colour is stored for this date.
        return nCouleur != null ? new WDEntier4(ColorHelper.toWDColor(nCouleur.getArgb())) : new WDEntier4(-1);
    }

    @Override
    public void setCouleurFond(int nCouleur) {
        putStyleValue(3, ColorHelper.toColorValue(nCouleur));
    }

    @Override
    public WDEntier4 getCouleurFond() {
        ColorValue nCouleur = (ColorValue) getStyleValue(3);
        return nCouleur != null ? new WDEntier4(ColorHelper.toWDColor(nCouleur.getArgb())) : new WDEntier4(-1);
    }

    /**
     * The tooltip is kept in the owner's per-date label map, not in the Style, so it causes no
     * repaint.
     */
    @Override
    public void setBulle(String bulle) {
        owner.putLibelleParDate(day, bulle);
    }

    @Override
    public WDObjet getBulle() {
        String texte = null;
        if (owner.libellesParDate != null) {
            texte = (String) owner.libellesParDate.get(day);
        }
        // Falls back to the tooltip of the whole control.
        return texte != null ? new WDChaine(texte) : owner.getBulle();
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getString(errorMessages[5]);
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    /**
     * XORs each char with a repeating five-char key and interns the result, so equal messages
     * share one String instance.
     */
    private static String decodeChars(char[] chars) {
        final char xor[] = new char[]{5, 15, '-', ')', '^'};
        char input;
        for (int i = 0, l = chars.length; i < l; i++) {
            input = chars[i];

            chars[i] = (char) (input ^ (xor[i % xor.length]));
        }
        return new String(chars).intern();
    }

    /**
     * A one-char string gets an extra XOR with the key's last char; longer strings pass through
     * unchanged.
     */
    private static char[] toXorChars(String src) {
        char chars[] = src.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '^');
        }
        return chars;
    }
}
