/*
 * Wraps a native XSD attribute, held by a handle, as the scripting type aliased xsdAttribut, with
 * two properties. The value is read and written through the inherited getValeurPropriete and
 * setValeurPropriete. The existence flag is read from the native side as a boolean and cannot be
 * written. getIndicePropriete gives the value index 0 and the flag index 1.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDTypeAlias(nom = "xsdAttribut")
public class WDXSDAttributJNI extends JniIdentified {
    /**
     * Message texts built once at class load. Index 0 is used for an unhandled property, 1 for the
     * type name, and 2 and 3 for refused writes.
     */
    private static final String[] strings = { decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")) };

    /**
     * Liste des propriétés xsdAttribut associées à l'objet
     *
     */
    public static final EWDPropriete[] proprietes = { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_EXISTE };

    public static final ObjectCreator<WDXSDAttributJNI> CREATOR = new WDXSDAttributJNICreator();

    public WDXSDAttributJNI(long _handle) {
        super(_handle);
    }

    public WDXSDAttributJNI() {
    }

    @Override
    protected int getIndiceClasse() {
        return 17;
    }

    @Override
    protected int getTypeId() {
        return 2074;
    }

    @Override
    public WDObjet getProp(final EWDPropriete _prop) {
        try {
            switch (_prop) {
                case PROP_VALEUR:
                    // The value is handed to the inherited helper together with the property.
                    return getValeurPropriete(_prop);
                case PROP_EXISTE:
                    // The existence flag is read from the native object at index 1 on every call
                    // and wrapped in a WDBooleen.
                    return new WDBooleen(WDJNIHelper.getBooleanProp(handle, getIndicePropriete(_prop)));
                default:
                    break;
            }
            // Only an unhandled property reaches this line; its error is signalled and null is
            // returned below.
            WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[0]));
        } catch (WDJNIException _exception) {
            // A native failure is reported through the error manager instead of propagating, so
            // the caller gets null.
            WDErreurManager.signalerException(_exception);
        }
        return null;
    }

    @Override
    protected EWDPropriete getProprieteParDefaut() {
        return EWDPropriete.PROP_VALEUR;
    }

    @Override
    public void setProp(final EWDPropriete _prop, final WDObjet _obj) {
        // Only the value is writable. Every other property, known or not, ends in the general
        // error from strings[3].
        switch (_prop) {
            case PROP_VALEUR:
                setValeurPropriete(_prop, _obj);
                break;
            case PROP_EXISTE:
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[2], _prop.getNom()));
                // pas de break : l'erreur générale est signalée ensuite
            default:
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[3]));
                break;
        }
    }

    // Index de la propriété côté natif
    @Override
    protected int getIndicePropriete(final EWDPropriete _prop) {
        // After an unknown property the error is signalled and 0 is still returned at the end.
        switch (_prop) {
            case PROP_VALEUR:
                return 0;
            case PROP_EXISTE:
                return 1;
            default:
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[0]));
                break;
        }
        return 0;
    }

    @Override
    protected int getIdModule() {
        return 4;
    }

    @Override
    public EWDPropriete[] getListeProprietes() {
        // Returns the shared static array itself, not a per-instance copy.
        return proprietes;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.formatTexte(strings[1]);
    }

    // Déchiffrement par XOR des chaînes du tableau strings
    private static String decode(char[] chars) {
        // Same scheme as the other classes of this package, with its own five keys chosen by
        // position modulo 5. The result is interned.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mod = i % 5;
            chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 59 : 61 : 84 : 114 : 14));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A one-char input gets an extra XOR with 0x3b before decode; other lengths are unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }
}
