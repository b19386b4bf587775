package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordMedia;

/**
 * Relit un {@link TagRecordMedia} transmis d'une activité à l'autre (lecture et écriture des tags).
 */
final class TagRecordMediaCreator implements Parcelable.Creator<TagRecordMedia>
{
	@Override
	public TagRecordMedia[] newArray( int size )
	{
		return new TagRecordMedia[size];
	}

	@Override
	public TagRecordMedia createFromParcel( Parcel source )
	{
		return new TagRecordMedia( source );
	}
}
