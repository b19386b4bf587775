package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.ToastManager;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.crypto.CipherUtils;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.net.HtmlUtils;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.WDChampWL;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.dessin.PictureHolder;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;
import fr.pcsoft.wdjava.ui.html.HtmlDetector;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * <p>
 * Couche native des fonctions wllang externes de la famille Divers.
 * </p>
 *
 */
public class WDAPIDivers extends WDAPIDivers_Commun 
{

  public static final void fenAttenteFin() {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[0]);
    try {
      ToastManager.hide();
    } finally {
      LI_contexte.release();
    }
  }

  public static final WDChaine gFond(int modif) 
  {
    char LC_pref = HtmlDetector.getChar(modif);
    // si pas de préfixe on formatte en RGB
    if (LC_pref == '\u0004')
    {
      int LI_couleur = ColorHelper.toColor(modif);
      return new WDChaine(StringUtils.format(encodedStrings[19], 
                                             new String []
                                             {
                                               String.valueOf(ColorHelper.getRed(LI_couleur)),
                                               String.valueOf(ColorHelper.getGreen(LI_couleur)),
                                               String.valueOf(ColorHelper.getBlue(LI_couleur))
                                             }
          ));
    }
    else
    {
      return new WDChaine(encodedStrings[20]+LC_pref);
    }
  }

  public static WDObjet champClone(WDObjet anChamp, String asNewName, int ai_X, int ai_Y) 
  {
    WDContexte LI_cntxt = ContextManager.open(encodedStrings[10], 5);
    try
    {
      UIContext LUIC_objet = findTypedObjet(anChamp, 1, UIContext.class);
      UIContext LUIC_ChampClone = null;
      
      if (LUIC_objet.isChamp())
      {
        LUIC_ChampClone = ((Champ)LUIC_objet).clonerChamp(asNewName, ai_X, ai_Y);
      }
      else
      {
        if (LUIC_objet instanceof TableColumn)
        {
          LUIC_ChampClone = (UIContext) ((TableColumn)LUIC_objet).cloneColumn(asNewName);
        }
        else
        {
          if (null != LUIC_objet.getParentOfType(IWDEtat.class))
          {
            WDErreurManager.signalError(MessageFormatter.format(encodedStrings[11], new String[0]));
          }
        }
      }
      
      return new WDChampWL(LUIC_ChampClone);
    }
    catch(IllegalArgumentException e)
    {
      WDErreurManager.signalError(e.getMessage());
      return null;
    }
    finally
    {
      LI_cntxt.release();
    }
  }

  public static WDBooleen clavierVisible(boolean ab_visible)
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[14]);
    try
    {
      if (ab_visible)
      {
        ViewUtils.showKeyboard();
      }
      else
      {
        ViewUtils.hideSoftKeyboard();
      }
      return new WDBooleen(true);
    }
    finally
    {
      LI_contexte.release();
    }
  }

  public static final WDChaine gImage(WDObjet wdImage) 
  {
    PictureHolder LPH_image = wdImage.checkType(PictureHolder.class);
    if (LPH_image!=null)
    {
      try
      {
        byte[] LBA_image;
        byte[] LBA_crypte;
        
        Picture LIM_picture = LPH_image.getPicture();
        if (LIM_picture == null)
          return new WDChaine();
        LBA_image = LIM_picture.toBytes(100, 0, encodedStrings[5]);
        LBA_crypte = CipherUtils.decrypt(LBA_image, 17, null);

        return new WDChaine(StringUtils.format(encodedStrings[4], 
                                               new String []
                                               {
                                                 ByteUtils.encode(LBA_crypte, 0, 1024),
                                                 ByteUtils.encode(LBA_image, 0, 1024)
                                               }
            ));
      }
      catch(Exception e)
      {
        AssertionReporter.logThrowable(e);
        return new WDChaine();
      }
    }
    else
    {
      return new WDChaine(StringUtils.format(encodedStrings[3], 
                                             new String []
                                             {
                                                wdImage.getString()
                                             }
      ));
    }
  }
  
  public static final WDChaine gStylo(int modif)
  {
    char LC_pref = HtmlDetector.getChar(modif);
    // si pas de préfixe on formatte en RGB
    if (LC_pref == '\u0004')
    {
      int LI_couleur = ColorHelper.toColor(modif);
      return new WDChaine(StringUtils.format(encodedStrings[1], 
                                             new String []
                                             {
                                               String.valueOf(ColorHelper.getRed(LI_couleur)),
                                               String.valueOf(ColorHelper.getGreen(LI_couleur)),
                                               String.valueOf(ColorHelper.getBlue(LI_couleur))
                                             }
          ));      
    }
    else
    {
      return new WDChaine(encodedStrings[2]+LC_pref);
    }
  }

  public static final void appliOuvreFiche(String as_application, int ai_option) 
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[15], ContextManager.FLAG_NEW_CONTEXT);
    try
    {
      WDAppUtils.openAppSheet(as_application);
    } 
    finally 
    {
      LI_contexte.release();
    }
  }

  public static final void appliOuvreFiche(String as_application) 
  {
    appliOuvreFiche(as_application, 0);
  }
  
  public static final void appliOuvreFiche() 
  {
    appliOuvreFiche(null);
  }


  public static void jauge(int ai_pos, int ai_jaugemax)
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[16]);
    try
    {
      FenetreChamp LFC_options = (FenetreChamp) LI_contexte.getCurrentWindow();
      if (LFC_options != null)
      {
        LFC_options.afficherJauge("", ai_jaugemax, ai_pos);
      }
    } 
    finally 
    {
      LI_contexte.release();
    }    
  }
  
  public static void jauge(int ai_pos)
  {
    WDAPIDivers.jauge(ai_pos,100);
  }

  public static void jauge()
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[16]);
    try
    {
      FenetreChamp LFC_options = (FenetreChamp) LI_contexte.getCurrentWindow();
      if (LFC_options != null)
      {
        LFC_options.masquerJauge();
      }
    } 
    finally 
    {
      LI_contexte.release();
    }
  }
  
  public static final WDEntier4 ascenseurPosition(WDObjet anControle)
  {
    return ascenseurPosition(anControle,1);
  }
  
  public static final WDEntier4 ascenseurPosition(WDObjet anControle, int ai_sens)
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[8], ContextManager.FLAG_NO_JNI_CHECK);
    try
    {
      Champ LC_Champ = findTypedObjet(anControle, 1, Champ.class);

      int LI_result = LC_Champ.getScrollPosition(ai_sens==1);
      
      return new WDEntier4(LI_result>=0?ValueConverter.incrementPositive(LI_result):0);
    }
    finally
    {
      LI_contexte.release();
    }
  }

  public static final WDEntier4 ascenseurPosition(WDObjet anControle, int ai_sens, int ai_position)
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[8], ContextManager.FLAG_NO_JNI_CHECK);
    try
    {
      Champ LC_Champ = findTypedObjet(anControle, 1, Champ.class);

      int LI_result = LC_Champ.setScrollPosition(ai_sens==1, ValueConverter.decrementPositive(ai_position));
      
      return new WDEntier4(LI_result>=0?ValueConverter.incrementPositive(LI_result):0);
    }
    finally
    {
      LI_contexte.release();
    }
  }

  public static final WDObjet typeEcran()
  {
    int LI_type;
    double dbl_taille = DisplayUtils.getScreenDiagonalInches(); 
    if (dbl_taille< 2)
    {
      LI_type = 1;
    }
    else
    {
      if (dbl_taille<7d)
      {
        LI_type = 2;
      }
      else
      {
        if (dbl_taille<13)
        {
          LI_type = 3;
        }
        else
        {
          LI_type = 4;
        }
      }
    }
    return new WDEntier4(LI_type);
  }
  
  public static final WDObjet tailleEcran()
  {
    return new WDReel(DisplayUtils.getScreenDiagonalInches()); 
  }
  
  public static final WDEntier4 coordonneeEditeurVersEcran(int ai_colonne)
  {
    return new WDEntier4(DisplayUtils.toPx(ai_colonne,2));
  }

  public static final WDEntier4 coordonneeEcranVersEditeur(int ai_pixel)
  {
    return new WDEntier4(DisplayUtils.toDp(ai_pixel,1));
  }

  public static final void fenAttenteDebut(String as_message) {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[25]);
    try {
      ToastManager.show(as_message);
    } finally {
      LI_contexte.release();
    }
  }

  public static final WDChaine gPolice(String as_nom, int ai_taille)
  {  
    return new WDChaine(StringUtils.format(ai_taille!=0?encodedStrings[27]:encodedStrings[26], 
                                           new String []
                                           {
                                             as_nom,
                                             String.valueOf(ai_taille)
                                           }
                          ));      
  }

  public static final WDChaine gPolice(String as_nom)
  {
    return gPolice(as_nom, 0);
  }
  
  public static final WDChaine gPoliceItalique() {
    return gPoliceItalique(true);
  }

  public static final WDChaine gPoliceItalique(boolean ai_parametre) 
  {
    return new WDChaine(ai_parametre?encodedStrings[13]:encodedStrings[12]);
  }
  
  public static final WDChaine gPoliceGras() {
    return gPoliceGras(true);
  }
  
  public static final WDChaine gPoliceGras(boolean ai_parametre) 
  {
    return new WDChaine(ai_parametre?encodedStrings[6]:encodedStrings[7]);
  }
  
  public static final WDChaine gPoliceSoulignee() {
    return gPoliceSoulignee(true);
  }

  public static final WDChaine gPoliceSoulignee(boolean ai_parametre) 
  {
    return new WDChaine(ai_parametre?encodedStrings[18]:encodedStrings[17]);
  }
  public static WDChaine gPoliceBarree() {
    return gPoliceBarree(true);
  }

  public static WDChaine gPoliceBarree(boolean ai_parametre) 
  {
    return new WDChaine(ai_parametre?encodedStrings[21]:encodedStrings[22]);
  }

  public static final WDChaine gLienCliquable(String as_texte, WDMarker amk_marker) 
  {
    return gLienCliquable(as_texte, amk_marker, "", 0);
  }

  public static final WDChaine gLienCliquable(String as_texte, WDMarker amk_marker,
      String as_titre) 
  {
    return gLienCliquable(as_texte, amk_marker, as_titre, 0);
  }

  public static final WDChaine gLienCliquable(String as_texte, WDMarker amk_marker,
      String as_titre, int ai_style) 
  {
    return new WDChaine(StringUtils.format(encodedStrings[23], 
                                           new String []
                                           {
                                             as_texte,
                                             amk_marker.toString(),
                                             as_titre,
                                             String.valueOf(ai_style)
                                           }
                        ));      
  }

  public static final WDChaine gPoliceTaille(double ad_taille)
  {  
    return new WDChaine(StringUtils.format(encodedStrings[24], 
                                           new String []
                                           {
                                             String.valueOf(ad_taille)
                                           }
          ));      
  }

  public static final WDChaine gVersTexte(String as_html) 
  {
    return new WDChaine(HtmlDetector.toText(as_html));
  }
  
  public static final void navigateurLanceAppli(String as_url) {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[9]);
    try {
      HtmlUtils.openUrl(as_url);
    } finally {
      LI_contexte.release();
    }
  }

  public static WDObjet champClone(WDObjet anChamp, String asNewName, int ai_X) {
    return champClone(anChamp, asNewName, ai_X, -1);
  }

  public static WDObjet champClone(WDObjet anChamp, String asNewName) {
    return champClone(anChamp, asNewName, -1, -1);
  }

  private static final String[] encodedStrings;

  static {
    String[] STRINGS = {
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))  };
    encodedStrings = STRINGS;
  }

  private static String decodeString(char[] EA) {
  
    int LI_decalage = 0;
    int LI_lg = EA.length;
    while(LI_lg>LI_decalage) {
      char cpt = EA[LI_decalage];
      switch(LI_decalage%5) {
        case 0:
          cpt = (char) ((cpt)^(char)0x72);
          break;
        case 1:
          cpt = (char) ((cpt)^(char)0x21);
          break;
        case 2:
          cpt = (char) ((cpt)^(char)0x40);
          break;
        case 3:
          cpt = (char) ((cpt)^(char)0x14);
          break;
        case 4:
          cpt = (char) ((cpt)^(char)0x61);
          break;
      }
      EA[LI_decalage] = cpt;
      LI_decalage++;
    }
    return new String(EA).intern();
  }

  private static char[] prepareChars(String s) {
    char[] EA = s.toCharArray();
    if (EA.length == 1) {
      EA[0] = (char) ((EA[0])^(char)0x61);
    }
    return EA;
  }
}
