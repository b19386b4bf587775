/*
 * Handles keyboard editor actions for a ChampSaisie, with the action code fixed at construction. A
 * key-up event defers the work by posting an EditorActionTask to the main thread and returns
 * false. A call with no key event runs the field's keyboard-action PCode. If the PCode accepts and
 * the code is 0, 4 or 9, non-empty input is turned into a tag when tag input is enabled.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.KeyEvent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;

class EditorActionListener implements TextView.OnEditorActionListener {
  final ChampSaisie champSaisie;
  final int action;

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // Key-down events skip all handling and fall through to the final return.
    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
      if (keyEvent != null) {
        MainThread.post2(new EditorActionTask(this));
        return false;
      }
      // the field's PCode can refuse the action by returning false
      WDObjet appelPCode = this.champSaisie.appelPCode(ChampSaisie.PCODE_BTN_ACTION_CLAVIER);
      // A null or void PCode result counts as acceptance, so only an explicit false refuses the
      // action.
      boolean actionAccepted = appelPCode == null || appelPCode.isVoid() || appelPCode.getBoolean();
      if (actionAccepted) {
        switch (this.action) {
          case 0:
          case 4:
          case 9:
            // Returning true after adding a tag consumes the action; with tag input off or empty
            // text, false leaves it unconsumed.
            if (this.champSaisie.isTagInputEnabled() && !StringUtils.isNullOrEmpty(this.champSaisie.editText.getText().toString())) {
              this.champSaisie.addTagFromInput();
              return true;
            }
            return false;
        }
      }
    }
    // Fallback result: false for action 0 and true for any other code, so a refused action with
    // code 6 returns true.
    return this.action == 0 ? false : true;
  }

  EditorActionListener(ChampSaisie champSaisie, int action) {
    this.champSaisie = champSaisie;
    this.action = action;
  }
}
