package fr.pcsoft.wdjava.ui.champs.slidingmenu.uncover;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the saved state of a menu from its parcel.
 */
final class MenuSavedStateCreator implements Parcelable.Creator<MenuSavedState>
{
	@Override
	public MenuSavedState createFromParcel(Parcel in)
	{
		return new MenuSavedState(in, null);
	}

	@Override
	public MenuSavedState[] newArray(int size)
	{
		return new MenuSavedState[size];
	}
}
