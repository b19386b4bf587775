/*
 * Shows the runtime's message, input, date, time, choice and error-report dialogs on Android.
 * Message and button boxes first try to open a project window, found by name, when a boolean
 * application setting allows it (outside the simulator, or in debug mode). Otherwise they build a
 * native AlertDialog through createAlertDialog. Every native dialog goes through showDialog: for
 * modal calls it blocks in a modal loop until the dialog is dismissed, and pauses the current
 * window's telemetry while it waits. Answers are captured by listener objects that write into
 * holder values (WDEntier4, WDBooleen, one-cell arrays) created by the caller method, which reads
 * them once showDialog returns. All text keys and labels come from a string table built once when
 * the class loads.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.AlertDialog;

import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.ConfigScope;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDVariant;
import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.json.JSONParser;
import fr.pcsoft.wdjava.tlm.TelemetryMonitor;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.html.HtmlDetector;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Each listener created here receives this manager, so the dialogs it builds can call back into
 * the manager after a click, date pick or dismissal.
 */
class WDMsgBoxManagerImpl
      extends
        MessageBoxManager
{
  /**
   * Preference keys used by showErrorReport to remember the checkbox choice and the e-mail address
   * it was made for.
   */
  private static final String PREF_SEND_REPORT;
  private static final String PREF_REPORT_EMAIL;
  /**
   * Text keys, labels and tokens, looked up by fixed position everywhere in the class; filled by
   * the static block at the end.
   */
  private static final String[] messageStrings;
  
  /**
   * Opens the project's message window and returns its result. It returns 65536 when the window
   * path is not used: setting off, simulator without debug, the message window already current, or
   * the window missing from the project. It returns -1 after a non-modal open, and otherwise the
   * window's returned integer. showButtonsDialog treats 65536 as "fall back to a native dialog".
   */
  public int openMessageBoxWindow(int idRessourceModeleLDP,
                                  String windowLabel,
                                  String[] buttonLabels,
                                  int[] buttonValues,
                                  int defaultIndex,
                                  int initialIndex,
                                  int icon,
                                  String imageName,
                                  WDObjet editField,
                                  WDCallback callback,
                                  boolean modal)
  {
    // Sentinel kept unless the window is actually opened.
    int valeurRenvoyee = 65536;
    
    // The window path needs the application setting to be true, and either not running in the
    // simulator or running it in debug mode.
    if (AppSettings.getBooleanProperty(ConfigScope.APP, messageStrings[25],false) &&
        (!WDApplicationManager.getInstance().isSimulatorMode() || WDApplicationManager.getInstance().isDebugMode()))
    {
      // Récupération de la fenêtre courante
      final WindowControl controleFenetre = WDAppelContexte.getContexte().getFenetreEnCours();
      // Anti-boucle :
      if ((controleFenetre != null) && 
          controleFenetre.getNomFenetre().equals(APP_TITLE_FALLBACK))
      {
        return valeurRenvoyee;
      }
      // Ouverture du message utilisateur
      final WDProjet projetEnCours = WDAppelContexte.getContexte().getProjetEnCours();
      // The window is looked up by name in the current project; a null result leaves the sentinel
      // in place.
      final WDFenetre messageBox = (WDFenetre)projetEnCours.getFenetre(APP_TITLE_FALLBACK);
      if (messageBox != null)
      {
        WDVariant params = null;
        // A positive resource id names a raw JSON resource that describes the whole message; it is
        // parsed into the variant instead of using the call arguments.
        if (idRessourceModeleLDP > 0)
        {
          // Utilisation d'une ressource décrivant de façon hiérarchique les éléments à afficher dans le message utilisateur :
          try
          {
            params = new WDVariant();
            final InputStream in = WDApplicationManager.getInstance().getResources().openRawResource(idRessourceModeleLDP);
            // The resource bytes are decoded with the charset named by table entry 24 before
            // parsing.
            final JSONParser parser = new JSONParser(ValueConverter.decodeString(StreamUtils.readBytes(in),messageStrings[24]));
            parser.parse(params);
          }
          catch (Exception e)
          {
            // Any read or parse failure is logged and params is reset to null, so the code below
            // rebuilds it from the call arguments.
            AssertionReporter.logWithCause(messageStrings[10],e);
            params = null;
          }
        }
        if (params == null)
        {
          // Utilisation des paramètres d'appel :
          params = new WDVariant();
          params.get(messageStrings[23]).setValeur(windowLabel);
          params.get(messageStrings[15]).setValeur(ValueConverter.incrementPositive(defaultIndex));
          params.get(messageStrings[13]).setValeur(ValueConverter.incrementPositive(initialIndex));
          params.get(messageStrings[19]).setValeur(icon);
          WDObjet boutons;
          // Buttons are stored at 1-based positions: buttonLabels[0] goes to element 1,
          // buttonLabels[1] to element 2. buttonValues must have at least as many entries as
          // buttonLabels, or this loop throws.
          for (int i = 0; i < buttonLabels.length; i++)
          {
            boutons = params.get(messageStrings[11]).get(i+1);
            boutons.get(messageStrings[17]).setValeur(buttonLabels[i]);
            boutons.get(messageStrings[18]).setValeur(buttonValues[i]);
          }
          if (editField != null)
          {
            // The edit sub-entry gets three numeric fields, then the caller's variable itself,
            // which the window edits and which is read back after a modal open.
            params.get(messageStrings[14]).get(messageStrings[21]).setValeur(0);
            params.get(messageStrings[14]).get(messageStrings[19]).setValeur(0);
            params.get(messageStrings[14]).get(messageStrings[26]).setValeur(1);
            params.get(messageStrings[14]).get(messageStrings[16]).setValeur(editField);
          }
        }
        else if (editField != null)
        {
          params.get(messageStrings[14]).get(messageStrings[16]).setValeur(editField);
        }
        else
        {
          params.get(messageStrings[14]).razVariable();
        }
        // The title always comes from the current window, even when the resource supplied other
        // values; controleFenetre may be null here.
        params.get(messageStrings[9]).setValeur(getWindowTitle(controleFenetre));
        
        if (editField != null)
        {
          AssertionReporter.assertFalse(modal,messageStrings[20]);
          
          // Adaptation selon le type de la variable de saisie
          if (editField.checkType(WDBooleen.class) != null)
          {
            params.get(messageStrings[14]).get(messageStrings[19]).setValeur(5);
          }
          else if (editField.checkType(WDNumerique.class) != null)
          {
            params.get(messageStrings[14]).get(messageStrings[19]).setValeur(1);
          }
          else
          {
            final DateConstants date;
            if ((date = editField.checkType(DateConstants.class)) != null)
            {
              // Type codes other than 24 and 25 leave the edit entry untouched.
              switch (((WDObjet)date).getTypeVar())
              {
                case 24 :
                  params.get(messageStrings[14]).get(messageStrings[19]).setValeur(2); 
                  params.get(messageStrings[14]).get(messageStrings[28]).setValeur(projetEnCours.getOptionLinguistique(0,0).toString());
                  params.get(messageStrings[14]).get(messageStrings[27]).setValeur(messageStrings[22]); 
                  break;
                case 25 :
                  params.get(messageStrings[14]).get(messageStrings[19]).setValeur(3); 
                  params.get(messageStrings[14]).get(messageStrings[28]).setValeur(projetEnCours.getOptionLinguistique(1,0).toString()); 
                  params.get(messageStrings[14]).get(messageStrings[27]).setValeur(messageStrings[12]);
                  break;
              }
            }
          }
        }
        // The listener is attached before opening, so a result is delivered for both modal and
        // child opening; with no callback, nothing is attached.
        if (callback != null)
        {
          // Définition de l'écouteur de résultat
          messageBox.ajouterEcouteurFenetre(new WindowResultListener(this,callback));
        }
        // Ouverture du message utilisateur :
        if (modal)
        {
          // The edited value and the returned value are read right after ouvre, so this branch
          // depends on the modal open having completed.
          messageBox.ouvre(OpenMode.MODALE, new WDObjet[]{ params });
          
          if (editField != null)
          {
            // Stockage de la valeur renvoyée par le message utilisateur au niveau du paramètre d'appel :
            editField.setValeur(params.get(messageStrings[14]).get(messageStrings[16]));
          }
          
          valeurRenvoyee = messageBox.getValeurRenvoyee().getInt();
        }
        else
        {
          // A child open does not wait; the only way to get the answer is the callback listener
          // attached above.
          messageBox.ouvre(OpenMode.FILLE, new WDObjet[]{ params });
          
          valeurRenvoyee = -1;
        }
      }
    }
    return valeurRenvoyee;
  }
  
  /**
   * Builds a non-cancelable AlertDialog: the message carries the support address, a checkbox row
   * holds the send choice, and a clickable support link sits beside it. The positive button's
   * listener gets the checkbox, the report, the user's and the support addresses, and the dialog.
   * The dialog is shown modally.
   */
  @Override
  public void showErrorReport(ErrorReport errorReport)
  {
    final Activity currentActivity = getCurrentActivity(); 
  
    AssertionReporter.assertNotNull(currentActivity,messageStrings[0]);
    // getCurrentActivity can still yield null when no blank activity exists; the assertion reports
    // it and nothing is shown.
    if (currentActivity == null)
    {
      return;
    }
    
  // Création d'un message d'erreur :
    final AlertDialog dlg = new AlertDialog.Builder(currentActivity).create();
    final Context context = dlg.getContext();
  // Construction du libellé :
    final String sEmail = WDApplicationManager.getInstance().getEmailSupport();
    dlg.setMessage(MessageFormatter.getMessage(messageStrings[1],new String[] { sEmail }));
    dlg.setCancelable(false);

  // Construction du composant du milieu :
    final LinearLayout layout = new LinearLayout(context);
    layout.setPadding(DisplayUtils.TEN_DP + DisplayUtils.FIVE_DP, DisplayUtils.TEN_DP, 0, 0);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    
    final CheckBox c = new CheckBox(context);
    layout.addView(c,new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

  // Etat initial de la case à cocher : valeur mémorisée si l'adresse mail n'a pas changé
    final WDApplicationManager application = WDApplicationManager.getInstance();
    final SharedPreferences preferences = application.getPreferences();
    final String sUtilisateurEmail = application.getConfiguration().getAdresseEmail();
    // The stored choice is reused only when it was saved for the same address as the one now
    // configured. Otherwise the box starts checked exactly when an address is configured. Example:
    // stored for "a@x", current "b@x" → checked, because "b@x" is not empty.
    if (preferences.contains(PREF_SEND_REPORT) && sUtilisateurEmail.equals(preferences.getString(PREF_REPORT_EMAIL, "")))
    {
      c.setChecked(preferences.getBoolean(PREF_SEND_REPORT, false));
    }
    else// Adresses mail différentes
    {
      c.setChecked(!StringUtils.isEmpty(sUtilisateurEmail));
    }
  // Construction du lien :
    final String sLinkSupport = MessageFormatter.getMessage(messageStrings[4],new String[0]);
    final String sSupportName = MessageFormatter.getMessage(messageStrings[5],new String[0]);
    final String sFormatter = messageStrings[3];
    // The link text is the support message with the placeholder from table entry 3 replaced by the
    // support name; the span covers exactly the inserted name. Example: placeholder at index 4 and
    // a 7-character name → span from 4 to 11. The message must contain the placeholder, or indexOf
    // returns -1 and substring throws.
    final int iIndice = sLinkSupport.indexOf(sFormatter);
    final SpannableString spannableLinkSupport = new SpannableString("" + 
        sLinkSupport.substring(0,iIndice) +
        sSupportName +
        sLinkSupport.substring(iIndice + sFormatter.length(),sLinkSupport.length()));

    spannableLinkSupport.setSpan(new ErrorReportLinkSpan(this,errorReport,context),iIndice,iIndice + sSupportName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
    final TextView supportLinkTextView = new TextView(context);
    // Without LinkMovementMethod, taps on the span would not reach ErrorReportLinkSpan.
    supportLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    supportLinkTextView.setText(spannableLinkSupport);
    layout.addView(supportLinkTextView,new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    
    dlg.setView(layout);
    dlg.setButton(AlertDialog.BUTTON_POSITIVE,MessageFormatter.getMessage(messageStrings[2],new String[0]),new ErrorReportClickListener(this,c,errorReport,sUtilisateurEmail,sEmail,dlg));
    
    showDialog(dlg,true);
  }
  
  @Override
  public String showTextBox(DialogFactory options,
                            String textMessage1,
                            String textMessage2,
                            String nbMinutes,
                            String nbScreens)
  {
    return null;
  }
  
  @Override
  public WDObjet showInputBox(String windowLabel, WDObjet editField)
  {
    return null;
  }

  @Override
  public String showTextBoxEx(DialogFactory options,
                              String textMessage1,
                              String textMessage2,
                              String nbMinutes,
                              String nbScreens,
                              String textDefault,
                              int typeAutorisation)
  {
    return null;
  }
  
  @Override
  public String showTextBoxCode(DialogFactory options,
                                String textMessage1,
                                String textMessage2,
                                String nbMinutes,
                                String nbScreens,
                                String textDefault,
                                int typeAutorisation)
  {
    return null;
  }

  /**
   * Two-button yes/no dialog whose listener records the choice in result. With modal false,
   * showDialog returns right after show, so the value returned here is normally the initial false;
   * the choice then reaches the caller only through the callback.
   */
  @Override
  public boolean showCallbackBox(String message, int type, WDCallback callback, boolean modal)
  {
    final WDBooleen result = new WDBooleen(false);

    AlertDialog alertDialog = createAlertDialog(message);
    // No usable activity: the initial false is returned without showing anything.
    if (alertDialog == null)
    {
      return result.getBoolean();
    }
    BooleanChoiceClickListener listener = new BooleanChoiceClickListener(this,result,callback);
    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,MessageFormatter.getMessage(messageStrings[29],new String[0]), listener);
    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,MessageFormatter.getMessage(messageStrings[30],new String[0]), listener);

    showDialog(alertDialog,modal);

    return result.getBoolean();
  }

  /**
   * Shows a titled date picker modally and returns the picked date. The result stays null unless
   * DateSetListener stores one in the single array cell. A null input date is replaced by a new
   * WDDate before its fields are read.
   */
  @Override
  public WDDate showDateBox(WDDate date, String title)
  {
    if (date == null)
    {
      date = new WDDate();
    }
    
    final WDDate valeurRenvoyee[] = new WDDate[1];
    
    // The month is converted to the 0-based form Android date pickers use, e.g. month 3 is passed
    // as 2.
    final Dialog dialog = new TitledDatePickerDialog(this,ActivityManager2.getCurrentActivity(),new DateSetListener(this,valeurRenvoyee),date.getYear(),date.getMonth() - 1,date.getDay(),title);
    
    showDialog(dialog,true);
    
    return valeurRenvoyee[0];
  }

  /**
   * Same modal pattern as showDateBox for times, with twelfHours selecting the 12-hour picker
   * layout; a null input becomes a new WDHeure.
   */
  @Override
  public WDHeure showTimeBox(WDHeure time, boolean twelfHours, String title)
  {
    if (time == null)
    {
      time = new WDHeure();
    }
    
    final WDHeure valeurRenvoyee[] = new WDHeure[1];
    
    final Dialog dialog = new TitledTimePickerDialog(this,ActivityManager2.getCurrentActivity(),new TimePickListener(this,valeurRenvoyee),time.getHour(),time.getMinute(),twelfHours,title);
    
    showDialog(dialog,true);
    
    return valeurRenvoyee[0];
  }

  /**
   * Opens the project window named DEFAULT_TITLE with four positional arguments: the control's
   * window title, the title, the message id and the icon style. It follows the same gating and
   * sentinel rules as openMessageBoxWindow: 65536 when not used, -1 after a child open, otherwise
   * the window's returned value. Unlike openMessageBoxWindow, the result listener is attached even
   * when callback is null.
   */
  @Override
  protected final int showNativeBox(int textMessageID,
                                  String title,
                                  int iconStyle,
                                  WindowControl control,
                                  WDCallback callback,
                                  boolean modal)
  {
    if (AppSettings.getBooleanProperty(ConfigScope.APP, messageStrings[25],false) && 
        (!WDApplicationManager.getInstance().isSimulatorMode() || 
            WDApplicationManager.getInstance().isDebugMode()))
    {
      // Ouverture du message utilisateur
      if (control == null)
      {
        // A missing control falls back to the current window; it is only used to compute the title
        // passed as the first argument.
        control = WDAppelContexte.getContexte().getFenetreEnCours();
      }
      
      final WindowControl currentWindow = WDAppelContexte.getContexte().getFenetreEnCours();
      // Anti-boucle :
      if ((currentWindow != null) && currentWindow.getNomFenetre().equals(DEFAULT_TITLE))
      {
        return 65536;
      }
      
      final WDProjet projetEnCours = WDAppelContexte.getContexte().getProjetEnCours();
      final WDFenetre messageBox = (WDFenetre)projetEnCours.getFenetre(DEFAULT_TITLE);
      if (messageBox != null)
      {
        final MessageBoxManager mb = MessageBoxManager.getInstance(); 
        String message = mb.getWindowTitle(control);
        
        // Définition de l'écouteur de résultat
        messageBox.ajouterEcouteurFenetre(new MessageBoxResultListener(this,callback,textMessageID));
        // Ouverture du message utilisateur :
        if (modal)
        {
          messageBox.ouvre(OpenMode.MODALE,
                              new WDObjet[]{
                                                  new WDChaine(message),
                                                  new WDChaine(title),
                                                  new WDEntier4(textMessageID),
                                                  new WDEntier4(iconStyle)                                                 
                                                  });
          return messageBox.getValeurRenvoyee().getInt();
        }
        else
        {
          messageBox.ouvre(OpenMode.FILLE,
              new WDObjet[]{
                                  new WDChaine(message),
                                  new WDChaine(title),
                                  new WDEntier4(textMessageID),
                                  new WDEntier4(iconStyle)                                                  
                                  });
          return -1;
        }
      }
    }
    return 65536;
  }
  
  @Override
  protected void printMessage(String message, WDCallback callback, boolean modal)
  {
    logMessage(message, callback, modal);
  }
  
  /**
   * Single-button message: the positive button runs the callback listener; nothing is returned, so
   * modal only controls whether the caller waits.
   */
  @Override
  protected void logMessage(String message, WDCallback callback, boolean modal)
  {
    AlertDialog alertDialog = createAlertDialog(message);
    if (alertDialog == null)
    {
      return;
    }
    
    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,MessageFormatter.getMessage(messageStrings[29],new String[0]), new CallbackOnClickListener(this,callback));
    showDialog(alertDialog,modal);
  }
  
  /**
   * Three-button variant: positive and negative use the labels from entries 7 and 8, neutral uses
   * entry 30. The returned value is 0 when no activity is available, or when the call is
   * non-modal, because the listener has not run yet.
   */
  @Override
  protected int showCallbackBoxAlt(String message, int type, WDCallback callback, boolean modal)
  {
    final WDEntier4 result = new WDEntier4(0);

    AlertDialog alertDialog = createAlertDialog(message);
    if (alertDialog == null)
    {
      return result.getInt();
    }
    ThreeChoiceClickListener listener = new ThreeChoiceClickListener(this,result,callback);
    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,MessageFormatter.getMessage(messageStrings[7],new String[0]), listener);
    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,MessageFormatter.getMessage(messageStrings[8],new String[0]), listener);
    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,MessageFormatter.getMessage(messageStrings[30],new String[0]), listener);

    showDialog(alertDialog,modal);

    return result.getInt();
  }
  
  /**
   * Two-button variant of showCallbackBoxAlt, with the same labels but no neutral button and the
   * same 0 default.
   */
  @Override
  public int showCallbackBoxCode(String message, int type, WDCallback callback, boolean modal)
  {
    final WDEntier4 result = new WDEntier4(0);

    AlertDialog alertDialog = createAlertDialog(message);
    if (alertDialog == null)
    {
      return result.getInt();
    }
    TwoChoiceClickListener listener = new TwoChoiceClickListener(this,result,callback);
    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,MessageFormatter.getMessage(messageStrings[7],new String[0]), listener);
    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,MessageFormatter.getMessage(messageStrings[8],new String[0]), listener);

    showDialog(alertDialog,modal);

    return result.getInt();
  }
  
  /**
   * Identical in behaviour to logMessage: one positive button wired to the callback.
   */
  @Override
  public void printToConsole(String message, WDCallback callback, boolean modal)
  {
    AlertDialog alertDialog = createAlertDialog(message);
    if (alertDialog == null)
    {
      return;
    }

    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,MessageFormatter.getMessage(messageStrings[29],new String[0]), new CallbackOnClickListener(this,callback));
    showDialog(alertDialog,modal);
  }
  
  @Override
  public int showFileBox(DialogFactory options, File currentDirectory, File filesEndingWith)
  {
    return 1;
  }
  
  /**
   * Affiche la boîte de dialogue d'erreur des services Google Play correspondant au code passé.
   * @return valeur mémorisée par l'écouteur d'annulation (VRAI si la boîte n'a pas été annulée),
   *         FAUX si aucune boîte n'a pu être affichée
   */
  @Override
  public boolean confirmBox(int textMessageID, String title)
  {
    final Activity currentActivity = getCurrentActivity();
    AssertionReporter.assertNotNull(currentActivity, messageStrings[0]);
    if (currentActivity == null)
    {
      return false;
    }

    // The holder starts at TRUE; only the cancel listener can change it while the modal dialog is
    // open.
    final ValueHolder<Object> isCanceledHolder = new ValueHolder<Object>();
    isCanceledHolder.setValue(Boolean.TRUE);
    // Request code 0 is passed to getErrorDialog. The library returns null when the status code
    // has no resolution dialog, and that case yields false below.
    final Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(currentActivity, textMessageID, 0, new ErrorDialogCancelListener(this,isCanceledHolder));
        
    if (dlg == null) return false;

    showDialog(dlg,true);
    
    return (Boolean) isCanceledHolder.getValue();
  }

  /**
   * The task argument is ignored; the status text is shown as a modal single-button message.
   */
  @Override
  public void showStatusText(String statusText, int task)
  {
    logMessage(statusText,null,true);
  }
  
  /**
   * Modal dialog with the alert icon and an empty title. The formatted message combines message
   * and title, a second line shows a fixed prefix followed by time, and two buttons have their own
   * listeners. A null time prints as "null" because of the string concatenation.
   */
  @Override
  public void showTripleText(String message, String title, String time)
  {
    final AlertDialog dialog = createAlertDialog(MessageFormatter.getMessage(messageStrings[31],new String[] { message, title }));
    if (dialog == null)
    {
      return;
    }
    dialog.setIconAttribute(android.R.attr.alertDialogIcon);
    dialog.setTitle("");

    dialog.setButton(Dialog.BUTTON_NEGATIVE,MessageFormatter.getMessage(messageStrings[32],new String[0]),new NegativeButtonClickListener(this));
    dialog.setButton(Dialog.BUTTON_POSITIVE,MessageFormatter.getMessage(messageStrings[33],new String[0]),new PositiveButtonClickListener(this));
    final LinearLayout linearLayout = new LinearLayout(dialog.getContext());
    linearLayout.setPadding(DisplayUtils.TWENTY_DP + DisplayUtils.FIVE_DP, DisplayUtils.TEN_DP, 0, 0);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      
    final TextView myTextView = new TextView(dialog.getContext());
    myTextView.setText(messageStrings[34]+(""+time));
    linearLayout.addView(myTextView,new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    
    dialog.setView(linearLayout);

    showDialog(dialog,true);
  }

  /**
   * Every native dialog is shown through here. A loop token is created first and handed to the
   * dismiss listener before show, so a dismissal always reaches that listener. For modal calls,
   * the method then waits in CoreUtils.runModalLoop under that token, so callers can read their
   * result holders as soon as this returns.
   */
  private void showDialog(Dialog dialog, boolean modal)
  {
    final int token[] = new int[] { CoreUtils.createLoopToken() };
    dialog.setOnDismissListener(new DialogDismissListener(this,dialog,modal,token));
    
  // Gestion de la télémétrie :    
    TelemetryMonitor tlm = null;
    // Telemetry is paused only for modal dialogs, only when telemetry is enabled, and only for the
    // current window's monitor; the cast assumes the current window is a WDFenetre.
    if (modal && WDTelemetrie.getInstance().isEnabled())// Uniquement sur modaux
    {
      final WindowControl windowControl = WDAppelContexte.getContexte().getFenetreEnCours();
      if (windowControl != null)
      {
        tlm = ((WDFenetre)windowControl).getMonitor();
      }
      if (tlm != null)
      {
        tlm.pause();
      }
    }
    
    dialog.show();
    if (modal)
    {
      // Attente de la fermeture de la boîte de dialogue
      CoreUtils.runModalLoop(0L,token[0],3,null);
      // Resumed after the wait so the time spent in the dialog is left out of the window's
      // monitoring.
      if (tlm != null)
      {
        tlm.resume();
      }
    }
  }
  
  @Override
  public int showListBox(String message,
                            WDObjet edit,
                            String[] btnsText,
                            int[] codes,
                            int option,
                            int defaultBtnIndex, 
                            int btnsType,
                            String imageName, 
                            int flags,
                            int id)
  {
    // The modal form passes no callback; the returned value is the chosen button's code.
    return showButtonsDialog(message,edit,btnsText,codes,option,defaultBtnIndex,btnsType,imageName,flags,id,true,null);
  }
  
  @Override
  public void showListBoxAsync(String message,
                            WDObjet edit,                     
                            String[] btnsText,
                            int[] codes,
                            int option,
                            int defaultBtnIndex, 
                            int btnsType,
                            String imageName, 
                            int flags,
                            int id,
                            WDCallback callback)
  {
    // The asynchronous form never waits; the choice is reported through callback.
    showButtonsDialog(message,edit,btnsText,codes,option,defaultBtnIndex,btnsType,imageName,flags,id,false,callback);
  }
  
  /**
   * Modal list of choices; result starts at -1 and keeps that value unless ResultCaptureListener
   * stores a selected index.
   */
  @Override
  public int showChoiceBox(String[] choices)
  {
    final int result[] = new int[] { -1 };
    
    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager2.getCurrentActivity());
    builder.setItems(choices, new ResultCaptureListener(this,result));

    showDialog(builder.create(),true);
    
    return result[0];
  }
  

  /**
   * Shows a message with up to three buttons and an optional edit field. btnsType 1, 2 and 3 map
   * to icon ids 32, 48 and 64, and any other value is passed through. The project window is tried
   * first, modal only when no callback is given. If it returns anything but 65536, that value is
   * the result; otherwise a native AlertDialog is built.
   */
  @SuppressWarnings("deprecation")
  private int showButtonsDialog(String query, 
                                WDObjet edit, 
                                String[] btnsText, 
                                int[] btnsCode, 
                                int option, 
                                int defaultBtnIndex, 
                                int btnsType, 
                                String imageName, 
                                int flags, 
                                int id, 
                                boolean modal,
                                WDCallback callback)
  {
    int iconId;
    switch (btnsType)
    {
      case 1 :
        iconId = 32;
        break;
      case 2:
        iconId = 48;
        break;
      case 3:
        iconId = 64;
        break;
      default:
        iconId = btnsType;
        break;
    }
    
    int valeurRenvoyee = openMessageBoxWindow(id, query, btnsText, btnsCode, option, defaultBtnIndex, iconId, imageName, edit, callback, callback == null);
    if (valeurRenvoyee != 65536)
    {
      // Le message utilisateur a fonctionné
      return valeurRenvoyee;
    }

    final WDEntier4 result = new WDEntier4(0);

    final Drawable image;
    AlertDialog alertDialog = createAlertDialog(query);
    if (alertDialog == null)
    {
      return result.getInt();
    }
    
    // A custom image is used only when the icon id is none of the three mapped values, the name is
    // non-empty, and DrawableResolver finds a drawable.
    if (iconId != 32 &&
        iconId != 48 && 
        iconId != 64 &&
        imageName != null &&
        !imageName.equals("") &&
        (image = DrawableResolver.getDrawable(imageName)) != null)
    {
      alertDialog.setIcon(image);
    }
    // Gestion des boutons
    StringBuffer tueur = null;
    // Labels are normalised in place, so the caller's btnsText array is modified.
    for (int i = 0; i < btnsText.length; i++)
    {
      tueur = new StringBuffer();
      StringUtils.normalizeLabel((btnsText[i]).toString(),tueur);
      btnsText[i] = tueur.toString();
    }
    // Bit 1 of flags selects the centred layout. AlertDialog has only three button slots, so any
    // labels beyond the third are ignored.
    final boolean bIsCentre = (flags & 1) > 0; 
    final int len = Math.min(3, btnsText.length);
    for (int i = 0; i < len; i++)
    {
      int bouton = AlertDialog.BUTTON_NEGATIVE;
      // Centred layout: the button at index option is positive, the default button negative, the
      // others neutral. Example: option 0, default 2, three labels → 0 positive, 1 neutral, 2
      // negative. Setting a slot twice replaces the earlier button, e.g. option 0 with default 0
      // leaves only label 2 in the neutral slot.
      if (bIsCentre)
      {
        if (i == option)
        {
          bouton = AlertDialog.BUTTON_POSITIVE;
        }
        else if (i != defaultBtnIndex)
        {
          bouton = AlertDialog.BUTTON_NEUTRAL;
        }
      }
      else
      {
        // L'ordre des boutons diffère lorsque la fenêtre courante a un thème d'activité
        boolean bIsICS = DeviceUtils.isVersionAtLeast(AndroidVersion.ICE_CREAM_SANDWICH);
        final WDFenetre fenetre = (WDFenetre)WDAppelContexte.getContexte().getFenetreEnCours();
        // The alternative order applies only on Ice Cream Sandwich or later, with a current window
        // that has an activity theme id above 0, and not on a pre-Jelly Bean device whose brand
        // matches table entry 35.
        if (fenetre == null || fenetre.getIdThemeActivity() <= 0)
        {
          bIsICS = false;
        }
        if (!DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN) && Build.BRAND.equalsIgnoreCase(messageStrings[35]))
        {
          bIsICS = false;
        }
        
        if (bIsICS)
        { 
          // Alternative order: 0 negative, 1 positive when there are two buttons or neutral when
          // there are three, 2 positive. Standard order below: 0 positive, 1 neutral with three
          // buttons or negative with two, 2 negative.
          switch (i)
          {
            case 1:
              bouton = len <= 2 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL;
              break;
            case 2:
              bouton = AlertDialog.BUTTON_POSITIVE;
              break;
          }
        }
        else
        {
          switch (i)
          {
            case 0:
              bouton = AlertDialog.BUTTON_POSITIVE;
              break;
            case 1:
              bouton = len > 2 ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_NEGATIVE;
              break;
          }
        }
      }
      // A button without a code gets 0. The default button's code is preloaded into result, so a
      // dialog cancelled without a click returns that code.
      final int valeur = i < btnsCode.length ? btnsCode[i] : 0;
      if (i == defaultBtnIndex)
      {
        result.setValeur(valeur);
      }
      alertDialog.setButton(bouton,btnsText[i],new ResultOnClickListener(this,result,valeur,callback));
    }
  
    final EditText editText;
    final boolean testLong;
    if (edit != null)
    {
      LinearLayout linearLayout = new LinearLayout(alertDialog.getContext());
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);
      
      editText = new EditText(alertDialog.getContext());
      editText.setSelectAllOnFocus(true);
      final  String canFail = edit.getString();
      // If the current text contains the line-break token from entry 6, which createAlertDialog
      // also turns into newlines, the field stays multi-line; the same flag restores line breaks
      // on write-back.
      testLong = canFail.contains(messageStrings[6]);
      if (!testLong)
      {
        editText.setSingleLine();
      }
      editText.setText(canFail);
      // Numeric variables get a signed number keyboard, with decimals allowed unless the variable
      // is a WDEntier4.
      if (edit.checkType(WDNumerique.class) != null)
      {
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
        if (edit.checkType(WDEntier4.class) == null)
        {
          inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        editText.setRawInputType(inputType);
      }
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(DisplayUtils.TWENTY_DP, DisplayUtils.TWO_DP, DisplayUtils.EIGHT_DP, DisplayUtils.TWENTY_DP);
      linearLayout.addView(editText,layoutParams);
      
      alertDialog.setView(linearLayout);
    }
    else
    {
      editText = null;
      testLong = false;
    }
    
    // Affichage de la MessageBox :
    if (modal)
    {
      showDialog(alertDialog,modal);

      int r = result.getInt();
      
      // The typed text is written back only when the clicked code is the code of the button at
      // index option. Example: option 0, codes {1,2}, the user clicks the second button → r is 2,
      // btnsCode[0] is 1, so nothing is written.
      if (edit != null)
      {
        // Stockage de la saisie au niveau du paramètre d'appel si le bouton validé est le bouton attendu :
        for (int i = 0; i < len; i++)
        {
          if (btnsCode[i] == r && i == option)
          {
            String texte = "";
            if (editText != null)
            {
              texte = editText.getText().toString();
            }
            edit.setValeur(testLong ? StringUtils.restoreLineBreaks(texte) : texte);
            break;
          }
        }
        
        // Le clavier reste visible : on le masque
        final Activity act = ActivityManager2.getCurrentActivity();
        if (act != null)
        {
          final View v = act.getCurrentFocus();
          // The keyboard is hidden unless the focused view is itself an EditText.
          if (v == null || !(v instanceof EditText))
          {
            ViewUtils.hideSoftKeyboard();
          }
        }
      }
      return r;
    }
    
    // Non-modal: the dialog is shown and -1 returned at once; the answer arrives through the
    // callback passed to each button listener.
    showDialog(alertDialog,false);
    return -1;
  }

  /**
   * Builds a cancelable dialog for the current activity, or returns null when there is none. The
   * entry 6 token in the message becomes a newline, messages shorter than 15 characters are
   * right-padded with spaces (e.g. "OK" gets 13 spaces), and the title comes from the current
   * window, converted when it is HTML.
   */
  private AlertDialog createAlertDialog(String query)
  {
    query = StringUtils.replaceAll(query,messageStrings[6],"\n");
    final Activity act = getCurrentActivity();
    AssertionReporter.assertNotNull(act,messageStrings[0]); 
    if (act == null)
    {
      return null;
    }
    final AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
    final WDFenetre fenetre = (WDFenetre)WDAppelContexte.getContexte().getFenetreEnCours();
    if (fenetre != null)
    {
      final String sTitle = getWindowTitle(fenetre);
      // An empty window title is replaced by a single space, so a title is still set whenever a
      // window exists.
      final String titre = sTitle.equals("") ? " " : sTitle;
      builder.setTitle(HtmlDetector.isHtml(titre) ? HtmlConverter.fromHtml(titre) : titre);
    }
    
    // Les messages courts sont complétés à 15 caractères
    if (query.length() < 15)
    {
      query = StringUtils.padRight(query,15," ");
    }
    builder.setMessage(query);
    builder.setCancelable(true);
    return builder.create();
  }
  
  /**
   * Ferme l'activité blanche si le contexte passé en est une.
   * @param context
   */
  final void closeBlankActivity(Context context)
  {
    if (context == null) {
       return;
    }   
    if (context instanceof WDActivite.BlankActivity
          || ( context instanceof ContextWrapper
              && ((ContextWrapper)context).getBaseContext() instanceof WDActivite.BlankActivity))
    {
       WDActivite.BlankActivity.close();
    }
  }
  
  /**
   * Must run on the UI thread, which CoreUtils.checkUiThread checks. Falls back to the blank
   * activity when there is no current activity or it is finishing, so dialogs still have a host
   * window.
   */
  private static final Activity getCurrentActivity()
  {
    CoreUtils.checkUiThread();
    // Activité courante
    final Activity currentActivity = ActivityManager2.getCurrentActivity(true);
     
    // Activité blanche si aucune activité utilisable
    return (currentActivity == null  || currentActivity.isFinishing()) ? WDActivite.BlankActivity.getInstance() : currentActivity;
  }
  
  // Décodage des chaînes
  private static String decodeChars(char[] a)
  {
    int i = -1, cost = a.length; 
    while (cost > ++i) a[i] = (char) ( a[i] ^ (i % 5 == 0 ? 0x33 : i % 5 == 1 ? 0x1D : i % 5 == 2 ? 0x0B : i % 5 == 3 ? 0x41: 0x37));
    return new String(a).intern();
  }
  /**
   * A one-character string gets an extra XOR with 0x37 on its only character before decodeChars
   * applies the positional key.
   */
  private static char[] toCharArrays(String a)
  {
    char[] cs = a.toCharArray();
    if (cs.length == 1) { cs[0] ^= 0x37; }
    return cs;
  }

  /**
   * Runs once at class load. Every method looks up messageStrings by position, so inserting or
   * reordering entries changes which key or label each call gets.
   */
  static
  {
    PREF_SEND_REPORT = decodeChars(toCharArrays(""));
    PREF_REPORT_EMAIL = decodeChars(toCharArrays(""));
    messageStrings = new String[]
    {
      /*  0 */ decodeChars(toCharArrays("")),
      /*  1 */ decodeChars(toCharArrays("")),
      /*  2 */ decodeChars(toCharArrays("")),
      /*  3 */ decodeChars(toCharArrays("")),
      /*  4 */ decodeChars(toCharArrays("")),
      /*  5 */ decodeChars(toCharArrays("")),
      /*  6 */ decodeChars(toCharArrays("")),
      /*  7 */ decodeChars(toCharArrays("")),
      /*  8 */ decodeChars(toCharArrays("")),
      /*  9 */ decodeChars(toCharArrays("")),
      /* 10 */ decodeChars(toCharArrays("")),
      /* 11 */ decodeChars(toCharArrays("")),
      /* 12 */ decodeChars(toCharArrays("")),
      /* 13 */ decodeChars(toCharArrays("")),
      /* 14 */ decodeChars(toCharArrays("")),
      /* 15 */ decodeChars(toCharArrays("")),
      /* 16 */ decodeChars(toCharArrays("")),
      /* 17 */ decodeChars(toCharArrays("")),
      /* 18 */ decodeChars(toCharArrays("")),
      /* 19 */ decodeChars(toCharArrays("")),
      /* 20 */ decodeChars(toCharArrays("")),
      /* 21 */ decodeChars(toCharArrays("")),
      /* 22 */ decodeChars(toCharArrays("")),
      /* 23 */ decodeChars(toCharArrays("")),
      /* 24 */ decodeChars(toCharArrays("")),
      /* 25 */ decodeChars(toCharArrays("")),
      /* 26 */ decodeChars(toCharArrays("")),
      /* 27 */ decodeChars(toCharArrays("")),
      /* 28 */ decodeChars(toCharArrays("")),
      /* 29 */ decodeChars(toCharArrays("")),
      /* 30 */ decodeChars(toCharArrays("")),
      /* 31 */ decodeChars(toCharArrays("")),
      /* 32 */ decodeChars(toCharArrays("")),
      /* 33 */ decodeChars(toCharArrays("")),
      /* 34 */ decodeChars(toCharArrays("")),
      /* 35 */ decodeChars(toCharArrays(""))
    };
  }
}
