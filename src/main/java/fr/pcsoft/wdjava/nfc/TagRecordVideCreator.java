/*
 * Rebuilds an empty record by ignoring the parcel and returning the shared TagRecordVide.INSTANCE.
 * newArray returns a null-filled array of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordVide;

final class TagRecordVideCreator implements Parcelable.Creator<TagRecordVide>
{
	@Override
	public TagRecordVide[] newArray( int size )
	{
		return new TagRecordVide[size];
	}

	@Override
	public TagRecordVide createFromParcel( Parcel source )
	{
		return TagRecordVide.INSTANCE;
	}
}
