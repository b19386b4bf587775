/*
 * Routes error reports raised while widget code runs. Each report's message goes to the Android
 * error log, and when the calling context's current window is a widget window, that window is
 * asked to show the report.
 */
package fr.pcsoft.wdjava.widget;

import android.util.Log;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.dialogue.ConsoleMessageBoxManager;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public class WidgetErrorHandler extends ConsoleMessageBoxManager {
  
  @Override
  public void showErrorReport(ErrorReport errorReport) {
    Log.e("",errorReport.getMessage());
    WindowControl window = WDAppelContexte.getContexte().getCurrentWindow();
    if(window!=null && window instanceof WDFenetreWidget) {
      ((WDFenetreWidget)window).afficherErreur(errorReport);
    } 
  }
}
