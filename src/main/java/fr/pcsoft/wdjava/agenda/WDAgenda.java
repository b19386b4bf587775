/*
 * Script-side calendar object, aliased as Calendrier, holding a snapshot of one row of the Android
 * calendars provider: id, display name, color, account name and account type. Instances are filled
 * by fromCursor, directly or through findById, which queries CalendarContract.Calendars for one
 * id. setValeur copies all five fields from another WDAgenda. getProp exposes the fields as WD
 * objects, while setProp raises an error for any of them. exists queries the provider again, so it
 * reflects rows removed after the snapshot was taken.
 */
package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

@WDTypeAlias(name = "Calendrier")
public class WDAgenda
    extends WDObjetPOO {
    /**
     * Index use: 0 is the id column and 1 a selection with one id argument; 2 to 6 are the other
     * columns read in fromCursor; 7 is the assertion message, 8 the error message format and 9 the
     * type-name message key.
     */
    private static final String[] STRINGS = {
        decode(encode("")), decode(encode("")), decode(encode("")),
        decode(encode("")), decode(encode("")),
        decode(encode("")), decode(encode("")),
        decode(encode("")),
        decode(encode("")),
        decode(encode(""))
    };

    /**
     * Returned by getListeProprietes; PROP_ID is handled by getProp and setProp but is not in this
     * list.
     */
    public static final EWDPropriete[] PROPERTIES = new EWDPropriete[] {
        EWDPropriete.PROP_NOM, EWDPropriete.PROP_COULEUR,
        EWDPropriete.PROP_NOMCOMPTE, EWDPropriete.PROP_TYPECOMPTE};

    /**
     * L'identifiant de l'agenda. {@code -1} si non défini.
     */
    private long calendarId = -1L;

    /**
     * Le nom d'affichage de l'agenda.
     */
    private String name = null;

    /**
     * La couleur de l'agenda. {@code -1} si non définie.
     */
    private int color = -1;

    /**
     * Copied from the provider row; null until loaded and again after release or razVariable.
     */
    private String accountName = null;

    private String accountType = null;

    public static final ObjectCreator<WDAgenda> CREATOR = new AgendaCreator();

    @Override
    protected int getIdentifiantType() {
        return 2026;
    }

    public final long getId() {
        return this.calendarId;
    }

    /**
     * Getter for the name.
     * @return the name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Recherche une agenda avec l'identifiant fourni.
     * @param calendarId L'identifiant de l'agenda à rechercher.
     * @return L'agenda trouvé ou {@code null} si aucun agenda avec l'identifiant fourni
     *         n'a été trouvé.
     */
    public static final WDAgenda findById(final long calendarId) {
        Cursor cursor = null;
        try {
            // The projection lists the six columns fromCursor reads; if several rows match, only
            // the first is used.
            cursor = (WDApplicationManager.getInstance().getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI,
                new String[]{
                    STRINGS[0], STRINGS[4], STRINGS[5],
                    STRINGS[3], STRINGS[6], STRINGS[2]},
                STRINGS[1], new String[]{String.valueOf(calendarId)},
                null));
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
            return null;
        } finally {
            // Runs on every path, whether a row was found, none was found or the query threw.
            CursorHelper.close(cursor);
        }
    }


    @Override
    public void setValeur(final WDObjet objet) {
        // When checkType yields null, the superclass handles the assignment instead.
        final WDAgenda source = objet.<WDAgenda>checkType(WDAgenda.class);
        if (source != null) {
            this.calendarId = source.calendarId;
            this.color = source.color;
            this.name = source.name;
            this.accountName = source.accountName;
            this.accountType = source.accountType;
        } else {
            super.setValeur(objet);
        }
    }

    /**
     * Reads the current row without moving the cursor, so the caller must position it first. A
     * closed or after-last cursor triggers an assertion report and returns an agenda with its
     * default fields: id -1, color -1 and null strings.
     */
    static final WDAgenda fromCursor(final Cursor cursor) {
        final WDAgenda agenda = new WDAgenda();

        final boolean ok =
            !cursor.isClosed() && !cursor.isAfterLast();

        AssertionReporter.assertTrue(ok, STRINGS[7]);

        if (ok) {
            agenda.calendarId =
                CursorHelper.getLong(cursor, STRINGS[0]);
            // Takes the name from STRINGS[5] first, falling back to STRINGS[4] when that is null
            // or empty.
            agenda.name = CursorHelper.getString(cursor, STRINGS[5]);
            // Affichage de secours.
            if (StringUtils.isNullOrEmpty(agenda.name)) {
                agenda.name =
                    CursorHelper.getString(cursor, STRINGS[4]);
            }
            agenda.accountName =
                CursorHelper.getString(cursor, STRINGS[6]);
            agenda.accountType =
                CursorHelper.getString(cursor, STRINGS[2]);
            agenda.color = CursorHelper.getInt(cursor, STRINGS[3]);
        }

        return agenda;
    }

    @Override
    public void setProp(
        final EWDPropriete propertyType,
        final WDObjet valueToSet) {
        // Every agenda property, PROP_ID included, is read-only: assigning one raises an error
        // built from STRINGS[8] and the property name, and no field changes.
        switch (propertyType) {
            case PROP_COULEUR:
            case PROP_ID:
            case PROP_NOM:
            case PROP_NOMCOMPTE:
            case PROP_TYPECOMPTE:
                WDErreurManager
                    .raiseError(MessageFormatter.formatMessage(
                        STRINGS[8],
                        propertyType.getNom()));
                break;
            default:
                super.setProp(propertyType, valueToSet);
        }
    }

    @Override
    public EWDPropriete[] getListeProprietes() {
        return PROPERTIES;
    }

    @Override
    public WDObjet getProp(final EWDPropriete propriete) {
        switch (propriete) {
            case PROP_COULEUR:
                // The color is kept in the provider's form and converted on each read, the -1
                // default included.
                return
                    ObjectAllocator.allocateInt(
                        ColorHelper.convertColor(this.color));
            case PROP_ID:
                return ObjectAllocator.allocateLong(this.getId());
            case PROP_NOM:
                return ObjectAllocator.allocateString(this.getName());
            case PROP_NOMCOMPTE:
                return
                    ObjectAllocator.allocateString(this.accountName);
            case PROP_TYPECOMPTE:
                return
                    ObjectAllocator.allocateString(this.accountType);
            default:
                return super.getProp(propriete);
        }
    }

    @Override
    public boolean isEvaluable() {
        return true;
    }

    @Override
    public void release() {
        // Only the string references are dropped; id and color keep their values, unlike
        // razVariable, which resets all five fields.
        this.name = null;
        this.accountName = null;
        this.accountType = null;
    }

    @Override
    public void razVariable() {
        this.calendarId = -1L;
        this.color = -1;
        this.name = null;
        this.accountName = null;
        this.accountType = null;
    }

    public final boolean exists() {
        // Any id of 0 or less, the -1 default included, gives false without a query.
        if (this.calendarId <= 0L) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = (WDApplicationManager.getInstance().getContentResolver()
                .query(
                    CalendarContract.Calendars.CONTENT_URI,
                    new String[] { STRINGS[0]},
                    STRINGS[1],
                    new String[]{String.valueOf(this.calendarId)},
                    null));
            // Only the row count matters, so a one-column projection is enough.
            return cursor.getCount() > 0;
        } finally {
            CursorHelper.close(cursor);
        }
    }

    @Override
    public WDObjet getValeur() {
        // Evaluating an agenda yields its display name, as chosen in fromCursor.
        return this.getProp(EWDPropriete.PROP_NOM);
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(STRINGS[9], new String[0]);
    }

    /**
     * XORs each character with a mask chosen by its index modulo 5, then interns the result.
     */
    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 7;
                    break;
                case 1:
                    c ^= ':';
                    break;
                case 2:
                    c ^= 'c';
                    break;
                case 3:
                    c ^= '^';
                    break;
                default:
                    c ^= 28;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] encode(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 28;
        }
        return chars;
    }
}
