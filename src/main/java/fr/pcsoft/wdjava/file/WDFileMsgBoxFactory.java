/*
 * Dialog factory that builds nothing: each of its four creation methods returns null instead of a
 * DialogHandle, whatever the arguments, so a caller using this factory gets no box to show and
 * must handle the null.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.dialogue.DialogFactory;
import fr.pcsoft.wdjava.ui.dialogue.DialogHandle;

/**
 * Implementation de la fabrique pour les MsgBox fichiers : aucune boîte n'est créée.
 */
public class WDFileMsgBoxFactory extends DialogFactory
{

  @Override
  public DialogHandle createFileDialog(File dir,File file)
  {
    return null;
  }

  /**
   * The message, the other text arguments and the box type are all ignored.
   */
  @Override
  public DialogHandle createTextDialog(String msg,String codePostal,String dateHeure,String dateHeureFichier,String adresse,int nTypeMsgBox)
  {
    return null;
  }

  @Override
  public DialogHandle createTextDialogAlt(String msg,String codePostal,String dateHeure,String dateHeureFichier,String adresse,int nTypeMsgBox)
  {
    return null;
  }

  @Override
  public DialogHandle createDialog(WindowControl win,String msg,String titre,String btn1,String btn2)
  {
    return null;
  }
}
