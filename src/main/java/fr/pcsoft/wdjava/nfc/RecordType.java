package fr.pcsoft.wdjava.nfc;

/**
 * Type d'un enregistrement NDEF d'un tag NFC.
 */
public enum RecordType
{
	VIDE,
	TEXTE,
	URI,
	MEDIA,
	INCONNU
}
