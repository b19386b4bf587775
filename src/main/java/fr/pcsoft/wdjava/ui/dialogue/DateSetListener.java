package fr.pcsoft.wdjava.ui.dialogue;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.pcsoft.wdjava.core.types.WDDate;

/**
 * Date chosen in the date box (months count from 0 in Android, from 1 in WLanguage).
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener
{
  final WDMsgBoxManagerImpl owner;
  final WDDate[] result;

  DateSetListener(WDMsgBoxManagerImpl a, WDDate[] res)
  {
    owner = a;
    result = res;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
  {
    result[0] = new WDDate(year, month + 1, dayOfMonth);
  }
}
