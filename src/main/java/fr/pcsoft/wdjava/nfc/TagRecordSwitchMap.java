package fr.pcsoft.wdjava.nfc;

/**
 * Correspondance des types d'enregistrement avec les cas de {@link TagRecord#forType(RecordType)} : texte 1, URI 2,
 * média 3, vierge 4, les autres 0 (inconnu).
 */
final class TagRecordSwitchMap
{
	static final int[] recordTypeOrdinals = new int[RecordType.values().length];
	static
	{
		recordTypeOrdinals[RecordType.TEXTE.ordinal()] = 1;
		recordTypeOrdinals[RecordType.URI.ordinal()] = 2;
		recordTypeOrdinals[RecordType.MEDIA.ordinal()] = 3;
		recordTypeOrdinals[RecordType.VIDE.ordinal()] = 4;
	}

	private TagRecordSwitchMap()
	{
	}
}
