/*
 * Opens a picker when the field is clicked while it is active: a time box when typeSaisie is 3,
 * otherwise a date box, each seeded from the field's MaskedDateTimeField mask. A non-null result
 * is stored with setValeur and then reported through onPickerValueSet, and a null result leaves
 * the field unchanged.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.View;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;
import fr.pcsoft.wdjava.ui.masque.MaskedDateTimeField;

class DateTimePickerListener implements View.OnClickListener {
  final ChampSaisie champSaisie;

  @Override
  public void onClick(View view) {
    // Clicks on a field in any other state are ignored, so no dialog opens.
    if (this.champSaisie._getEtat() == ChampSaisie.ETAT_ACTIF) {
      WDHeure heureResult;
      MessageBoxManager managerInstance = MessageBoxManager.getInstance();
      // 3: time input, otherwise date input
      if (this.champSaisie.typeSaisie == 3) {
        // The cast requires the mask to be a MaskedDateTimeField; any other mask type throws
        // ClassCastException here.
        heureResult = managerInstance.showTimeBox(((MaskedDateTimeField) this.champSaisie.mask).getTime(), true, "");
        if (heureResult != null) {
          this.champSaisie.setValeur(heureResult);
          // onPickerValueSet runs only after setValeur, so it sees the value just picked.
          this.champSaisie.onPickerValueSet();
          return;
        }
        return;
      }
      WDDate dateResult = managerInstance.showDateBox(((MaskedDateTimeField) this.champSaisie.mask).getDate(), "");
      if (dateResult != null) {
        this.champSaisie.setValeur(dateResult);
        this.champSaisie.onPickerValueSet();
      }
    }
  }

  DateTimePickerListener(ChampSaisie champSaisie) {
    this.champSaisie = champSaisie;
  }
}
