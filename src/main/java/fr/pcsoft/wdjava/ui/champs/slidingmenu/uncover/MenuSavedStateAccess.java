package fr.pcsoft.wdjava.ui.champs.slidingmenu.uncover;

/**
 * Marks the calls that may rebuild a {@link MenuSavedState} from a parcel (its creator).
 */
final class MenuSavedStateAccess
{
	private MenuSavedStateAccess()
	{
	}
}
