/*
 * Carries one integer menu state through Android's view state saving, stored on top of the parent
 * view's saved state and read back from a parcel in the same order it was written.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.uncover;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of the menu, holding the menu state value.
 */
public class MenuSavedState extends View.BaseSavedState {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass data, because the Parcel constructor calls super(in) first
        // and then reads this int.
        dest.writeInt(menuState);
    }

    /**
     * Android's parcel framework looks up this static CREATOR field to rebuild the state from a
     * parcel.
     */
    public static final Creator<MenuSavedState> CREATOR = new MenuSavedStateCreator();
    private final int menuState ;
    private MenuSavedState(Parcel in) {
        super(in);
        menuState= in.readInt();
    }

    public MenuSavedState(Parcelable superState, int menuState)
    {
        super(superState);
        this.menuState= menuState;
    }

    MenuSavedState(Parcel in, MenuSavedStateAccess access)
    {
        this(in);
    }

// Returns the menu state
    public int getMenuState()
    {
        return menuState;
    }

}
