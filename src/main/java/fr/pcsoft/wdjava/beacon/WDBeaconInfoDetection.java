/*
 * Read-only WL type for one ranged beacon. It holds UUID, major, minor and estimated distance
 * copied from an AltBeacon Beacon, plus a proximity class derived from the distance.
 * BeaconRegion.dispatchDetections drops instances with a negative distance and passes the rest to
 * the region callback as an array. Assigning a whole detection copies its fields, but setting any
 * of its five properties raises an error.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;

@WDTypeAlias(nom = "beaconInfoDétection")
public class WDBeaconInfoDetection extends WDObjetPOO {
    /**
     * Message keys: index 0 for the getValeur error, 1 for the type name, 2 for the read-only
     * property error.
     */
    private static final String[] lookupStrings = new String[]{decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars(""))};
    public static final EWDPropriete[] supportedProperties = new EWDPropriete[]{EWDPropriete.PROP_UUID, EWDPropriete.PROP_MAJOR, EWDPropriete.PROP_MINOR, EWDPropriete.PROP_DISTANCE, EWDPropriete.PROP_PROXIMITE};
    public static final ObjectCreator<WDBeaconInfoDetection> CREATOR = new InfoDetectionCreator();
    private String uuid = "";
    private int major = 0;
    private int minor = 0;
    private double distance = 0.0;
    /**
     * Values that getProximity returns, written there as literals.
     */
    private static final int PROXIMITY_IMMEDIATE = 0;
    private static final int PROXIMITY_NEAR = 1;
    private static final int PROXIMITY_FAR = 2;

    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char c = chars[i];
            int pos = i % 5;
            chars[i] = (char) (c ^ (pos == 0 ? 2 : pos != 1 ? pos != 2 ? pos != 3 ? 47 : 29 : 64 : 32));
            i++;
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '/');
        }
        return chars;
    }

    @Override
    public EWDPropriete[] getListeProprietes() {
        return supportedProperties;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(lookupStrings[1], new String[0]);
    }

    @Override
    public void razVariable() {
        // Clears the detection for reuse; major and minor become -1 here.
        this.uuid = "";
        this.major = -1;
        this.minor = -1;
        this.distance = 0.0d;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public WDObjet getValeur() {
        // Always raises the not-evaluable error with this type's name, then returns null.
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(lookupStrings[0], getNomType()));
        return null;
    }

    @Override
    public void release() {
        // Only the uuid reference is dropped; the numeric fields keep their values.
        this.uuid = null;
    }

    @Override
    protected int getTypeId() {
        return 2061;
    }

    @Override
    public WDObjet getClone() {
        return (WDBeaconInfoDetection) super.getClone();
    }

    @Override
    public void setValeur(WDObjet objet) {
        // Proximity is not copied because it is derived from the copied distance on each read.
        WDBeaconInfoDetection detection = objet.checkType(WDBeaconInfoDetection.class);
        if (detection != null) {
            this.uuid = detection.uuid;
            this.major = detection.major;
            this.minor = detection.minor;
            this.distance = detection.distance;
            return;
        }
        super.setValeur(objet);
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        WDObjet resultat;
        switch (propriete) {
            case PROP_UUID: resultat = new WDChaine(getUuid()); break;
            case PROP_MAJOR: resultat = new WDEntier4(getMajor()); break;
            case PROP_MINOR: resultat = new WDEntier4(getMinor()); break;
            case PROP_DISTANCE: resultat = new WDReel(getDistance()); break;
            case PROP_PROXIMITE: resultat = new WDEntier4(getProximity()); break;
            default: resultat = super.getProp(propriete);
        }
        return resultat;
    }

    /**
     * Thresholds are in AltBeacon's distance unit, meters: up to 0.5 gives 0, up to 3.0 gives 1,
     * and above that 2. For example, 0.5 gives 0, 2.1 gives 1 and 3.01 gives 2. A negative
     * distance also gives 0.
     */
    private final int getProximity() {
        double distance = this.distance;
        if (distance <= 0.5d) {
            return 0;
        }
        return distance <= 3.0d ? 1 : 2;
    }

    /**
     * Used by BeaconRegion.dispatchDetections to drop negative readings.
     */
    public final double getDistance() {
        return this.distance;
    }

    public WDBeaconInfoDetection() {
    }

    /**
     * Null identifiers become an empty uuid or 0. The distance is copied as reported, negative
     * values included, and BeaconRegion filters those later.
     */
    WDBeaconInfoDetection(Beacon beacon) {
        Identifier uuidId = beacon.getId1();
        this.uuid = uuidId != null ? uuidId.toString() : "";
        Identifier majorId = beacon.getId2();
        this.major = majorId != null ? majorId.toInt() : 0;
        Identifier minorId = beacon.getId3();
        this.minor = minorId != null ? minorId.toInt() : 0;
        this.distance = beacon.getDistance();
    }

    private final int getMajor() {
        return this.major;
    }

    private final int getMinor() {
        return this.minor;
    }

    private final String getUuid() {
        return this.uuid;
    }

    // All properties are read-only
    @Override
    public void setProp(EWDPropriete propriete, WDObjet objet) {
        // Each of the five exposed properties raises the read-only error with the property name;
        // any other property goes to the superclass.
        if (propriete == EWDPropriete.PROP_UUID || propriete == EWDPropriete.PROP_MAJOR || propriete == EWDPropriete.PROP_MINOR || propriete == EWDPropriete.PROP_DISTANCE || propriete == EWDPropriete.PROP_PROXIMITE) {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(lookupStrings[2], propriete.getNom()));
        } else {
            super.setProp(propriete, objet);
        }
    }
}
