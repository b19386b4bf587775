package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordUri;

/**
 * Relit un {@link TagRecordUri} transmis d'une activité à l'autre (lecture et écriture des tags).
 */
final class TagRecordUriCreator implements Parcelable.Creator<TagRecordUri>
{
	@Override
	public TagRecordUri[] newArray( int size )
	{
		return new TagRecordUri[size];
	}

	@Override
	public TagRecordUri createFromParcel( Parcel source )
	{
		return new TagRecordUri( source );
	}
}
