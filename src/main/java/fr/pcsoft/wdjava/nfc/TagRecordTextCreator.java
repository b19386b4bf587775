package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordText;

/**
 * Relit un {@link TagRecordText} transmis d'une activité à l'autre (lecture et écriture des tags).
 */
final class TagRecordTextCreator implements Parcelable.Creator<TagRecordText>
{
	@Override
	public TagRecordText[] newArray( int size )
	{
		return new TagRecordText[size];
	}

	@Override
	public TagRecordText createFromParcel( Parcel source )
	{
		return new TagRecordText( source );
	}
}
