/*
 * Exposes one NFC record to the scripting layer through four properties: type, MIME type, language
 * and content. Setting the type creates a TagRecord of the matching kind. A MIME type or language
 * set before a matching record exists is held in pending fields and applied when that type is
 * chosen. Assignment and cloning copy the record, so the two objects do not share it. Reading the
 * object as a plain value raises an error, and getOrCreateRecord gives package code a record to
 * fill, creating an empty one if needed.
 */
package fr.pcsoft.wdjava.nfc;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringTable;

@WDTypeAlias(name = "nfcDonnée")
public class WDNFCDonnee extends WDObjetPOO {
    /**
     * setRecordType maps these codes to RecordType, and getRecordTypeCode maps back. On read, a
     * missing, empty or unknown record all give TYPE_EMPTY, so TYPE_UNKNOWN is never returned.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_URI = 3;
    public static final int TYPE_MEDIA = 4;

    private static final String[] messages;
    /**
     * Serves as the "no language pending" marker for pendingInt.
     */
    private static final int defaultInt = TYPE_UNKNOWN;
    public static final EWDPropriete[] PROPERTIES = new EWDPropriete[]{EWDPropriete.PROP_TYPE, EWDPropriete.PROP_TYPEMIME, EWDPropriete.PROP_LANGUE, EWDPropriete.PROP_CONTENU};
    public static final ObjectCreator<WDNFCDonnee> CREATOR = new WDNFCDonneeCreator();
    private TagRecord record; 
    /**
     * Holds a MIME type set while the record is not a media record.
     */
    private String pendingText = null; 
    /**
     * Holds a language id set while the record is not a text record.
     */
    private int pendingInt = defaultInt; 

    private void setRecordType(int recordType) {
        // Codes outside the table, and TYPE_UNKNOWN, give an INCONNU record.
        RecordType type = RecordType.INCONNU;
        switch (recordType) {
            case TYPE_TEXT:
                type = RecordType.TEXTE;
                break;
            case TYPE_URI:
                type = RecordType.URI;
                break;
            case TYPE_MEDIA:
                type = RecordType.MEDIA;
                break;
            case TYPE_EMPTY:
                type = RecordType.VIDE;
                break;
            case TYPE_UNKNOWN:
            default:
                break;
        }

        // A new record is created only when the kind changes. Setting TYPE_TEXT twice keeps the
        // existing text, while switching from text to URI discards the old record and its content.
        if (record == null || record.getType() != type) {
            record = TagRecord.forType(type);
            // apply the MIME type or language set before the record type was known
            if (type == RecordType.MEDIA && pendingText != null) {
                ((WDNFCManager.TagRecordMedia) record).setMimeType(pendingText);
                pendingText = null;
            } else if (type == RecordType.TEXTE && pendingInt != defaultInt) {
                ((WDNFCManager.TagRecordText) record).setLocale(StringTable.localeFromId(pendingInt, -1));
            }
        }
    }

    public WDNFCDonnee(final TagRecord record) {
        // Stores the given reference without copying, so changes made through either holder show
        // in both.
        this.record = record;
    }

    public WDNFCDonnee() {
        // empty constructor
    }

    @Override
    public EWDPropriete[] getPropertyList() {
        return PROPERTIES;
    }

    private final String getMediaValue() {
        if (record != null && record.getType() == RecordType.MEDIA)
            return ((WDNFCManager.TagRecordMedia) record).getMimeType();
        // When there is no media record, this returns the pending MIME type, or an empty string if
        // none was set.
        return pendingText == null ? "" : pendingText;
    }

    private final void setMediaValue(String mimeType) {
        if (record != null && record.getType() == RecordType.MEDIA)
            ((WDNFCManager.TagRecordMedia) record).setMimeType(mimeType);
        else
            pendingText = mimeType;
    }

    /**
     * Applies the language at once to a text record. For any other record, or no record, it is
     * kept until setRecordType creates a text record.
     */
    private final void setTextCode(int langId) {
        if (record != null && record.getType() == RecordType.TEXTE)
            ((WDNFCManager.TagRecordText) record).setLocale(StringTable.localeFromId(langId, -1));
        else
            pendingInt = langId;
    }

    private final int getTextCode() {
        // The record's locale is converted back to a language id with getLocaleKind, the inverse
        // of the localeFromId call used when setting it.
        if (record != null && record.getType() == RecordType.TEXTE)
            return StringTable.getLocaleKind(((WDNFCManager.TagRecordText) record).getLocale());
        return pendingInt;
    }

    private int getRecordTypeCode() {
        int type = TYPE_EMPTY;
        if (record != null) {
            switch (record.getType()) {
                case TEXTE:
                    type = TYPE_TEXT;
                    break;
                case URI:
                    type = TYPE_URI;
                    break;
                case MEDIA:
                    type = TYPE_MEDIA;
                    break;
                default:
                case VIDE:
                case INCONNU:
                    break;
            }
        }
        return type;
    }

    @Override
    public void setValeur(final WDObjet value) {
        // Another nfcDonnée is copied in depth, so later edits on either side stay separate; this
        // object's pending values are left as they were. Any other kind of value goes to the base
        // class.
        final WDNFCDonnee wdObjet = value.checkType(WDNFCDonnee.class);
        if (wdObjet != null) {
            record = wdObjet.record != null ? wdObjet.record.copy() : null;
            return;
        }
        super.setValeur(value);
    }

    @Override
    public WDObjet getValeur() {
        // Reading the object as a single value always raises an error naming the type. null is
        // returned only if raiseError returns.
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[3], getNomType()));
        return null;
    }

    @Override
    public WDObjet getClone() {
        final WDNFCDonnee wdn = (WDNFCDonnee) super.getClone();
        // The base clone would share the record, so the clone gets its own copy.
        wdn.record = record != null ? record.copy() : null;
        return wdn;
    }

    @Override
    public void setContenu(final WDObjet wdValeurAffectation) {
        // Content can be set only once a concrete type has been chosen, so a missing or unknown
        // record raises an error.
        if (record == null || record.getType() == RecordType.INCONNU)
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[1]));

        switch (record.getType()) {
            case TEXTE:
                ((WDNFCManager.TagRecordText) record).setText(wdValeurAffectation.getString(), wdValeurAffectation.isUnicode());
                break;
            case URI:
                ((WDNFCManager.TagRecordUri) record).setUri(Uri.parse(wdValeurAffectation.getString()));
                break;
            case MEDIA:
                ((WDNFCManager.TagRecordMedia) record).setData(wdValeurAffectation.getDonneeBinaire());
                break;
            case VIDE:
                // An empty record has nowhere to store content, so this raises an error.
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(messages[0]));
        }
    }

    @Override
    public WDObjet getContenu() {
        // A missing record is read like an empty one and yields an empty string.
        switch (record != null ? record.getType() : RecordType.VIDE) {
            case TEXTE:
                // UTF-16 text comes back as a Unicode string, and other text as an ANSI string.
                if (((WDNFCManager.TagRecordText) record).isUtf16())
                    return new WDChaineU(((WDNFCManager.TagRecordText) record).getText());
                return new WDChaineA(((WDNFCManager.TagRecordText) record).getText());
            case URI:
                final Uri uri = ((WDNFCManager.TagRecordUri) record).getUri();
                // A record without a URI gives an empty string rather than null.
                return new WDChaineA(uri != null ? uri.toString() : "");
            case MEDIA:
                return new WDBuffer(((WDNFCManager.TagRecordMedia) record).getData());
            default:
                return new WDChaine();
        }
    }

    @Override
    public void razVariable() {
        // The record and its kind are kept, and only their contents are cleared; both pending
        // values return to their defaults.
        if (record != null)
            record.clearContents();
        pendingText = null;
        pendingInt = defaultInt;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getLabel(messages[2]);
    }

    @Override
    protected void setPropInt(final EWDPropriete propId, final int value) {
        // Only type and language are handled here; other integer properties fall through to the
        // base class.
        switch (propId) {
            case PROP_TYPE:
                setRecordType(value);
                break;
            case PROP_LANGUE:
                setTextCode(value);
                break;
            default:
                super.setPropInt(propId, value);
        }
    }

    @Override
    protected void setPropString(final EWDPropriete propId, final String value) {
        switch (propId) {
            case PROP_TYPEMIME:
                setMediaValue(value);
                break;
            default:
                super.setPropString(propId, value);
                break;
        }
    }

    @Override
    public WDObjet getProp(EWDPropriete propId) {
        // Each read builds a fresh wrapper, so changing the returned object does not change this
        // record.
        switch (propId) {
            case PROP_TYPE:
                return new WDEntier4(getRecordTypeCode());
            case PROP_LANGUE:
                return new WDEntier4(getTextCode());
            case PROP_CONTENU:
                return getContenu();
            case PROP_TYPEMIME:
                return new WDChaine(getMediaValue());
            default:
                break;
        }
        return super.getProp(propId);
    }

    @Override
    public void setProp(EWDPropriete propId, WDObjet value) {
        // Routes generic property writes to the same setters as the typed variants, and content
        // goes through setContenu with its type checks.
        switch (propId) {
            case PROP_TYPE:
                setRecordType(value.getInt());
                break;
            case PROP_TYPEMIME:
                setMediaValue(value.getString());
                break;
            case PROP_LANGUE:
                setTextCode(value.getInt());
                break;
            case PROP_CONTENU:
                setContenu(value);
                break;
            default:
                super.setProp(propId, value);
        }
    }

    @Override
    public void release() {
        // Releases the native-side record and drops it, so the next type assignment starts from a
        // new record.
        if (record != null) {
            record.release();
            record = null;
        }
        pendingText = null;
    }

    final TagRecord getOrCreateRecord() {
        // Creates an empty record lazily so that package code always receives a non-null record to
        // fill.
        if (record == null)
            record = TagRecord.forType(RecordType.VIDE);
        return record;
    }

    @Override
    public boolean isEvaluable() {
        // Returning false keeps this object out of value evaluation, in line with getValeur
        // raising an error.
        return false;
    }

    static {
        // Message ids used in this class: index 0 for content on an empty record, 1 for content
        // with no type, 2 for the type-name label and 3 for reading the object as a value.
        String string = "";
        messages = new String[4];
        messages[2] = decrypt(toXorChars(string));
        string = "";
        messages[1] = decrypt(toXorChars(string));
        string = "";
        messages[0] = decrypt(toXorChars(string));
        string = "";
        messages[3] = decrypt(toXorChars(string));
    }

    @Override
    protected int getTypeId() {
        return 2023;
    }

    // XOR-decodes an obfuscated string with a five-character key
    private static String decrypt(char[] input) {
        final int length = input.length;
        for (int i = 0; i < length; i++) {
            // Uses the same five-slot scheme as above with its own key characters: position i uses
            // slot i % 5.
            input[i] = (char) (input[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? (((i % 5 != 3) ? 'G' : '&')) : '2') : '$') : 'a'));
        }
        return new String(input).intern();
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        // A one-character input is XORed with 'G' before decrypt applies slot 0 to it.
        if (chars.length == 1)
            chars[0] ^= 'G';
        return chars;
    }
}
