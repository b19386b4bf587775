package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Relit un {@link TagNFC} transmis d'une activité à l'autre (lecture et écriture des tags).
 */
final class TagNFCCreator implements Parcelable.Creator<TagNFC>
{
	@Override
	public TagNFC[] newArray( int size )
	{
		return new TagNFC[size];
	}

	@Override
	public TagNFC createFromParcel( Parcel source )
	{
		return new TagNFC( source );
	}
}
