/*
 * Exposes a native web-service response, held by a handle, as the scripting type aliased
 * wsRéponse. Reads go through getProp. The value and the XML source are fetched from the native
 * side on each call through WDJNIHelper. The response parts and HTTP headers are served by two
 * collection wrappers that are created on first read and kept until release. Every write is
 * refused with an error, and getIndicePropriete supplies the native index used both by the helper
 * reads and by the collection wrappers.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDTypeAlias(nom = "wsRéponse")
public class WDWSReponseJNI extends JniIdentified {
    /**
     * Message texts, built once when the class loads through toChars and decode. getProp, setProp
     * and getIndicePropriete pass them by index to MessageFormatter, and getNomType formats the
     * type name from index 3.
     */
    private static final String[] strings = { decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")) };

    /**
     * Liste des propriétés associées à l'objet
     *
     */
    public static final EWDPropriete[] proprietes = { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_SOURCEXML,
            EWDPropriete.PROP_PARTIEREPONSE, EWDPropriete.PROP_ENTETEHTTP };

    public static final ObjectCreator<WDWSReponseJNI> CREATOR = new WDWSReponseJNICreator();

    /**
     * Wrapper for the response parts. It is built lazily by getPartieReponse so repeated reads
     * return the same object, and it is null until the first read and again after release.
     */
    private JniCollection partieReponse = null;
    /**
     * Same lazy lifecycle as partieReponse, for the HTTP headers, built by getEnteteHttp.
     */
    private JniCollection enteteHttp = null;

    public WDWSReponseJNI(long _handle) {
        super(_handle);
    }

    public WDWSReponseJNI() {
    }

    @Override
    protected int getIndiceClasse() {
        return 16;
    }

    @Override
    protected int getTypeId() {
        return 2078;
    }

    /**
     * Retourne la valeur de la propriété.
     * 
     * @param _prop
     *            propriété à lire
     * @return valeur de la propriété
     */
    @Override
    public WDObjet getProp(final EWDPropriete _prop) {
        try {
            switch (_prop) {
                case PROP_VALEUR:
                    // The value is a native sub-object whose handle is read at index 0 and wrapped
                    // in a new WDXSDEntiteJNI on every call, so two reads give two distinct Java
                    // wrappers.
                    return new WDXSDEntiteJNI(WDJNIHelper.getHandleProp(handle, getIndicePropriete(_prop)));
                case PROP_SOURCEXML:
                    // The XML source is read at index 1 as a buffer and wrapped in a WDBuffer.
                    return new WDBuffer(WDJNIHelper.getBufferProp(handle, getIndicePropriete(_prop)));
                case PROP_PARTIEREPONSE:
                    return getPartieReponse();
                case PROP_ENTETEHTTP:
                    return getEnteteHttp();
                default:
                    break;
            }

            // Reached only for a property not handled by the switch. The error is signalled, and
            // null is returned below.
            WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[2]));
        } catch (WDJNIException _exception) {
            // A native failure is reported through the error manager instead of propagating, so
            // the caller receives null.
            WDErreurManager.signalerException(_exception);
        }
        return null;
    }

    @Override
    protected EWDPropriete getProprieteParDefaut() {
        return EWDPropriete.PROP_VALEUR;
    }

    /**
     * Signale une erreur : aucune propriété n'est modifiable.
     * 
     * @param _prop
     *            propriété à modifier
     * @param _obj
     *            nouvelle valeur de la propriété
     */
    @Override
    public void setProp(final EWDPropriete _prop, final WDObjet _obj) {
        // The two scalar properties report an error that names the property. The two collections
        // report a separate error. Any other property gets the same error getProp uses for an
        // unhandled one.
        switch (_prop) {
            case PROP_VALEUR:
            case PROP_SOURCEXML:
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[0], _prop.getNom()));
                break;
            case PROP_PARTIEREPONSE:
            case PROP_ENTETEHTTP:
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[1]));
                break;
            default:
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[2]));
                break;
        }
    }

    private WDObjet getPartieReponse() {
        if (partieReponse == null) {
            // The collection keeps this response as owner and takes its native index from
            // getIndicePropriete(PROP_PARTIEREPONSE), which is 0.
            partieReponse = new PartieReponseEntite(this);
        }
        return partieReponse;
    }

    private WDObjet getEnteteHttp() {
        if (enteteHttp == null) {
            // Built the same way as the response parts; its getHandle resolves PROP_ENTETEHTTP to
            // index 1.
            enteteHttp = new EnteteHttpChaine(this);
        }
        return enteteHttp;
    }

    // Index de la propriété côté natif
    @Override
    protected int getIndicePropriete(final EWDPropriete _prop) {
        // The scalar properties and the collections each use indices 0 and 1. The scalar indices
        // feed WDJNIHelper reads in getProp, while the collection indices are what
        // PartieReponseEntite and EnteteHttpChaine return from getHandle.
        switch (_prop) {
            case PROP_VALEUR:
                return 0;
            case PROP_SOURCEXML:
                return 1;
            case PROP_PARTIEREPONSE:
                return 0;
            case PROP_ENTETEHTTP:
                return 1;
            default:
                WDErreurManager.signalerErreur(MessageFormatter.formatErreur(strings[2]));
                break;
        }
        // After an unknown property, the error is signalled and 0 is still returned.
        return 0;
    }

    @Override
    protected int getIdModule() {
        return 4;
    }

    @Override
    public EWDPropriete[] getListeProprietes() {
        // Returns the shared static array itself, so a change made through it is seen by every
        // instance.
        return proprietes;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.formatTexte(strings[3]);
    }

    @Override
    public void release() {
        // The base class is released first. Then each cached collection is released and cleared,
        // so a later read builds a new wrapper.
        super.release();
        if (enteteHttp != null) {
            enteteHttp.release();
            enteteHttp = null;
        }
        if (partieReponse != null) {
            partieReponse.release();
            partieReponse = null;
        }
    }

    // Déchiffrement par XOR des chaînes du tableau strings
    private static String decode(char[] chars) {
        // Each char is XORed with a key picked by its position modulo 5, so the five keys repeat
        // every five chars. The result is interned, so equal texts share one String instance.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mod = i % 5;
            chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 112 : 103 : 125 : 109 : 57));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A one-char input gets one extra XOR with 0x70 before decode; inputs of other lengths
        // pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x70;
        }
        return chars;
    }
}
