/*
 * Handles the button click on the error report dialog. When the send checkbox is ticked, it builds
 * an Intent carrying the report text, an optional screenshot URI, the developer's address and a
 * message formatted with the application name. It opens an application chooser only if some
 * activity can receive that Intent. Either way, it saves the checkbox state and the developer
 * address in the application preferences, closes the dialog and quits the application. The strings
 * table is decoded once, when the class loads.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import android.app.AlertDialog;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportKey;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

import java.util.List;

class ErrorReportClickListener implements DialogInterface.OnClickListener {
  private static final String[] strings = {decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays(""))
  };
  final WDMsgBoxManagerImpl owner;
  final CheckBox cbSendReport;
  final ErrorReport errorReport;
  final String strAppDevEmail;
  final String strAppName;
  /**
   * Supplies the context for launching the chooser; inside onClick the DialogInterface parameter
   * shadows this field, and that parameter is the one dismissed.
   */
  final AlertDialog dialog;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (cbSendReport.isChecked()) {
      Intent i = new Intent();
      i.setAction(strings[1]);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Ajout éventuellement du screenshot.
      String strScrPath = errorReport.getInfo(ErrorReportKey.SCREENSHOT_PATH);
      if (!StringUtils.isEmpty(strScrPath)) {
        Uri uri = Uri.parse(strScrPath);
        // The screenshot is attached only when the report holds a non-empty path, which is parsed
        // as a URI without further checks.
        i.putExtra(strings[2], uri);
      }
      String strMsg = errorReport.toString();
      // Placer dans l'extra le rapport.
      i.putExtra(strings[0], strMsg);
      // Titre du sélecteur d'applications.
      String strDest = MessageFormatter.getMessage(strings[8], new String[0]);
      i.setType(strings[3]);
      // Champ de mail du développeur.
      if (!StringUtils.isEmpty(strAppDevEmail)) {
        // On met le mail du développeur.
        i.putExtra(strings[6], new String[]{strAppDevEmail});
      }
      // After this extra, the intent is matched with MATCH_DEFAULT_ONLY, the subset that
      // startActivity can resolve. The chooser is skipped when nothing matches, so the report is
      // silently not sent rather than failing to launch.
      i.putExtra(strings[4], MessageFormatter
              .getMessage(strings[9], strAppName));
      // On lance cela avec la liste des applications possible.
      // On demande la pile d'application traitant le message.
      List<ResolveInfo> listApp = WDApplicationManager.getInstance().getPackageManager()
              .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
      // S'il y a des activités capables d'exécuter cela
      if (null != listApp && !listApp.isEmpty()) {
        // Lancer le sélecteur d'applications.
        ActivityManager2.startActivity(Intent.createChooser(i, strDest), this.dialog.getContext());
      }
    }
    // Stocker dans les préférences si on doit être notifié.
    SharedPreferences.Editor edit = WDApplicationManager.getInstance().getPreferences().edit();
    // The state is saved even when the box is unticked, so the preferences always hold the latest
    // choice. commit writes before returning, so both values are stored before the quit below.
    edit.putBoolean(strings[5], cbSendReport.isChecked());
    edit.putString(strings[7], strAppDevEmail);
    // Appliquer les modifications synchrone.
    edit.commit();
    // Fermer la dialogue.
    dialog.dismiss();
    // Arrêter l'application
    WDApplicationManager.getInstance().quit(false);
  }

  /**
   * Only stores its arguments; the owner is kept but not read in onClick.
   */
  ErrorReportClickListener(WDMsgBoxManagerImpl a, CheckBox cb, ErrorReport err,
                           String strDevEmail, String strAppName, AlertDialog dialog) {
    owner = a;
    cbSendReport = cb;
    this.errorReport = err;
    strAppDevEmail = strDevEmail;
    this.strAppName = strAppName;
    this.dialog = dialog;
  }

  /**
   * Same in-place scheme as the other decoders in this package, with its own five position keys;
   * the result is interned.
   */
  private static String decodeChars(char[] chars) {
    int charsLength = chars.length;
    for (int i = 0; charsLength > i; i++) {
      char decryptedChar = chars[i];
      switch (i % 5) {
        case 0:
          decryptedChar = (char) (decryptedChar ^ 76);
          break;
        case 1:
          decryptedChar = (char) (decryptedChar ^ 48);
          break;
        case 2:
          decryptedChar = (char) (decryptedChar ^ 55);
          break;
        case 3:
          decryptedChar = (char) (decryptedChar ^ 40);
          break;
        default:
          decryptedChar = (char) (decryptedChar ^ 44);
          break;
      }
      chars[i] = decryptedChar;
    }
    return new String(chars).intern();
  }

  /**
   * Only a one-character input is XORed here; longer or empty input is returned as a plain copy.
   */
  private static char[] toCharArrays(String input) {
    char[] inputChars = input.toCharArray();
    if (inputChars.length == 1) {
      inputChars[0] = (char) (inputChars[0] ^ 44);
    }
    return inputChars;
  }
}
