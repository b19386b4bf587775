/*
 * Rebuilds an unknown record from a parcel by ignoring the parcel's data and returning the shared
 * TagRecordInconnu.INSTANCE, so every unparcelled unknown record is that one object. newArray
 * returns an array of nulls of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordInconnu;

final class TagRecordInconnuCreator implements Parcelable.Creator<TagRecordInconnu> 
{
	@Override
	public TagRecordInconnu[] newArray( int size )
	{
		return new TagRecordInconnu[size];
	}

	@Override
	public TagRecordInconnu createFromParcel( Parcel source )
	{
		return TagRecordInconnu.INSTANCE;
	}
}
