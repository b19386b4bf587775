/*
 * Lookup tables that turn enum ordinals into switch case numbers. For example, RecordType.URI maps
 * to 3 and EWDPropriete.PROP_LANGUE maps to 3. Each entry is set in its own try, so an enum
 * constant missing at run time leaves only that slot at 0, the default case, and the other entries
 * are still filled.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NfcSwitchMaps {
    // Dépendances pour switch(RecordType)
    static final int[] recordTypeOrdinals = new int[RecordType.values().length];
    static {
        try {recordTypeOrdinals[RecordType.VIDE.ordinal()] = 1;} catch (NoSuchFieldError err) {}
        try {recordTypeOrdinals[RecordType.TEXTE.ordinal()] = 2;} catch (NoSuchFieldError err) {}
        try {recordTypeOrdinals[RecordType.URI.ordinal()] = 3;} catch (NoSuchFieldError err) {}
        try {recordTypeOrdinals[RecordType.MEDIA.ordinal()] = 4;} catch (NoSuchFieldError err) {}
        try {recordTypeOrdinals[RecordType.INCONNU.ordinal()] = 5;} catch (NoSuchFieldError err) {}
    }

    // Dépendances pour switch(EWDPropriete)
    static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
    static {
        try {propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 1;} catch (NoSuchFieldError err) {}
        try {propertyOrdinals[EWDPropriete.PROP_TYPEMIME.ordinal()] = 2;} catch (NoSuchFieldError err) {}
        try {propertyOrdinals[EWDPropriete.PROP_LANGUE.ordinal()] = 3;} catch (NoSuchFieldError err) {}
        try {propertyOrdinals[EWDPropriete.PROP_CONTENU.ordinal()] = 4;} catch (NoSuchFieldError err) {}
    }
}
