/*
 * Receives the time chosen in an Android time picker and stores it, with zero seconds, in slot 0
 * of the caller's result array.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import fr.pcsoft.wdjava.core.types.WDHeure;

class TimePickListener implements TimePickerDialog.OnTimeSetListener
{
  final WDMsgBoxManagerImpl owner;
  final WDHeure[] result;

  TimePickListener(WDMsgBoxManagerImpl a, WDHeure[] res)
  {
    owner = a;
    result = res;
  }

  @Override
  public void onTimeSet(TimePicker view, int hour, int minute)
  {
    result[0] = new WDHeure(hour, minute, 0);
  }
}
