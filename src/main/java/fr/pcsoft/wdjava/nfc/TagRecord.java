package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefRecord;
import android.os.Parcelable;

// Classe de base des enregistrements NFC

public abstract class TagRecord implements Parcelable {
    public static final TagRecord forType(RecordType recordType) {
        TagRecord nfcRecord;
        switch (TagRecordSwitchMap.recordTypeOrdinals[recordType.ordinal()]) {
            // Texte (NFC well-known type)
            case 1:
                nfcRecord = new WDNFCManager.TagRecordText();
                break;
            // URI (NFC well-known type)
            case 2:
                nfcRecord = new WDNFCManager.TagRecordUri();
                break;
            // Media (NFC well-known type)
            case 3:
                nfcRecord = new WDNFCManager.TagRecordMedia();
                break;
            // Vierge
            case 4:
                nfcRecord = WDNFCManager.TagRecordVide.INSTANCE;
                break;
            // Inconnu ou non reconnu
            default:
                nfcRecord = WDNFCManager.TagRecordInconnu.INSTANCE;
                break;
        }
        return nfcRecord;
    }

    // Obtenir le type de l'enregistrement
    public abstract RecordType getType();

    // Obtenir une copie de l'enregistrement contenu dans ce container
    protected abstract TagRecord copy();

    // Conversion en NdefRecord
    public abstract NdefRecord toNdefRecord();

    // Effacer le contenu
    protected abstract void clearContents();

    // Libérer toutes les ressources
    public abstract void release();

    // Sans objet pour les enregistrements
    @Override
    public int describeContents() {return 0;}
}
