/*
 * Reacts to a DropdownSpinner opening its list by passing the spinner to
 * ViewUtils.prepareDropdown; the close callback does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ComboDropdownListener implements DropdownListener {
  final WDCombo owner;
  
  ComboDropdownListener(WDCombo combo)
  {
    owner = combo;
  }
  
  @Override
  public void onDropdownClose(DropdownSpinner spinner)
  {
  }

  @Override
  public void onDropdownOpen(DropdownSpinner spinner)
  {
    ViewUtils.prepareDropdown(spinner);
  }
}
