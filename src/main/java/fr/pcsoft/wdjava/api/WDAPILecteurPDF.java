package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.pdf.PdfException;
import fr.pcsoft.wdjava.ui.champs.pdf.WDChampLecteurPDF;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

public class WDAPILecteurPDF
{
   private static final String s[] = {
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars(""))
   };
   
   private static final int contextId = 12;
   
   /**
    * Ferme le document actuel dans un champ Lecteur PDF.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    */
   public static void lecteurPDFFerme(WDObjet pLecteurPDF)
   {
      WDContexte contexte = ContextManager.open(s[4], contextId);
      try
      {
         getPdfReader(pLecteurPDF).closeDocument();
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Ouvre un fichier PDF.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param pPdf
    *           Expression de type Chaîne donnant le Fichier PDF à ouvrir.<br>
    *           Type :Chaîne
    *           <br>
    * @param psMotDePasse
    *           Expression indiquant le mot de passe nécessaire pour accéder au document.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Succès ou insuccès.
    */
   public static WDObjet lecteurPDFOuvre(WDObjet pLecteurPDF, WDObjet pPdf, String psMotDePasse)
   {
      WDContexte contexte = ContextManager.open(s[2], contextId);
      try
      {
         getPdfReader(pLecteurPDF).openDocument(pPdf, psMotDePasse, false);
         return new WDBooleen(true);
      }
      catch (PdfException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
         return new WDBooleen(e.isRecoverable());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Ouvre un fichier PDF.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param pPdf
    *           Expression de type Chaîne donnant le Fichier PDF à ouvrir.<br>
    *           Type :Chaîne
    *           <br>
    * @return
    *         Succès ou insuccès.
    */
   public static WDObjet lecteurPDFOuvre(WDObjet pLecteurPDF, WDObjet pPdf)
   {
      return lecteurPDFOuvre(pLecteurPDF, pPdf, "");
   }
   
   /**
    * Passe à une page du document PDF.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param piPage
    *           Page où naviguer.<br>
    *           Type :Entier
    *           <br>
    * @param piParam
    *           Option de changement de page (0 par défaut).<br>
    *           Type :Entier
    *           </br>
    */
   public static void lecteurPDFTournePage(WDObjet pLecteurPDF, int piPage, int piParam)
   {
      WDContexte contexte = ContextManager.open(s[7], contextId);
      try
      {
         getPdfReader(pLecteurPDF).getView().scrollToPage(ValueConverter.decrementPositive(piPage), piParam == 0);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Rechercher le mot ou la phrase spécifié dans le document PDF actuel.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param psMotAChercher
    *           Mot ou phrase tapée.<br>
    *           Type :Chaîne
    *           </br>
    * @param pCouleur
    *           Couleur de surlignage.
    * @param piOptions
    *           Options de surlignage.<br>
    *           Type :Entier
    *           </br>
    * @return
    *         Nombre de correspondances trouvées et surlignées.
    */
   public static WDObjet lecteurPDFSurligne(WDObjet pLecteurPDF, String psMotAChercher, WDObjet pCouleur, int piOptions)
   {
      WDContexte contexte = ContextManager.open(s[1], contextId);
      try
      {
         WDChampLecteurPDF lecteurPDF = getPdfReader(pLecteurPDF);
         
         WDCouleurWL couleurWL = pCouleur.checkType(WDCouleurWL.class);
         int couleur = (couleurWL != null) ? couleurWL.getColor() : pCouleur.getInt();
         return new WDEntier4(lecteurPDF.highlightText(psMotAChercher, piOptions, ColorHelper.toColor(couleur)));
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Rechercher le mot ou la phrase spécifié dans le document PDF actuel.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param psMotAChercher
    *           Mot ou phrase tapée.<br>
    *           Type :Chaîne
    *           </br>
    * @param pCouleur
    *           Couleur de surlignage.
    * @return
    *         Nombre de correspondances trouvées et surlignées.
    */
   public static WDObjet lecteurPDFSurligne(WDObjet pLecteurPDF, String psMotAChercher, WDObjet pCouleur)
   {
      return lecteurPDFSurligne(pLecteurPDF, psMotAChercher, pCouleur, 0);
   }
   
   /**
    * Rechercher le mot ou la phrase spécifié dans le document PDF actuel.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param psMotAChercher
    *           Mot ou phrase tapée.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Nombre de correspondances trouvées et surlignées.
    */
   public static WDObjet lecteurPDFSurligne(WDObjet pLecteurPDF, String psMotAChercher)
   {
      return lecteurPDFSurligne(pLecteurPDF, psMotAChercher, new WDEntier4(0xFFFF), 0);
   }
   
   /**
    * Rechercher vers le haut le mot ou la phrase spécifié dans le document PDF actuel.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Succès ou insuccès.
    */
   public static WDObjet lecteurPDFRecherchePrecedent(WDObjet pLecteurPDF)
   {
      WDContexte contexte = ContextManager.open(s[6], contextId);
      try
      {
         WDChampLecteurPDF lecteurPDF = getPdfReader(pLecteurPDF);
         return new WDBooleen(lecteurPDF.searchPrevious());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Recherche la première occurrence du mot ou de la phrase spécifié dans le document PDF actuel.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param psMotAChercher
    *           Mot ou phrase tapée.<br>
    *           Type :Chaîne
    *           </br>
    * @param piOptions
    *           Options de recherche.<br>
    *           Type :Entier
    *           </br>
    * @return
    *         Succès ou insuccès.
    */
   public static WDObjet lecteurPDFRecherchePremier(WDObjet pLecteurPDF, String psMotAChercher, int piOptions)
   {
      WDContexte contexte = ContextManager.open(s[3], contextId);
      try
      {
         WDChampLecteurPDF lecteurPDF = getPdfReader(pLecteurPDF);
         return new WDBooleen(lecteurPDF.searchFirst(psMotAChercher, piOptions));
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Recherche la première occurrence du mot ou de la phrase spécifié dans le document PDF actuel.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @param psMotAChercher
    *           Mot ou phrase tapée.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Succès ou insuccès.
    */
   public static WDObjet lecteurPDFRecherchePremier(WDObjet pLecteurPDF, String psMotAChercher)
   {
      return lecteurPDFRecherchePremier(pLecteurPDF, psMotAChercher, 0);
   }
   
   /**
    * Rechercher vers le bas le mot ou la phrase spécifié dans le document PDF actuel.
    * 
    * @param pLecteurPDF
    *           Expression indiquant le nom ou l'identifiant du champ Lecteur PDF.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Succès ou insuccès.
    */
   public static WDObjet lecteurPDFRechercheSuivant(WDObjet pLecteurPDF)
   {
      WDContexte contexte = ContextManager.open(s[0], contextId);
      try
      {
         WDChampLecteurPDF lecteurPDF = getPdfReader(pLecteurPDF);
         return new WDBooleen(lecteurPDF.searchNext());
      }
      finally
      {
         contexte.release();
      }
   }
   
   private static WDChampLecteurPDF getPdfReader(WDObjet pLecteurPDF)
   {
      try
      {
         return ComponentLookup.lookup(pLecteurPDF, WDChampLecteurPDF.class);
      }
      catch (TypeMismatchException e)
      {
         WDErreurManager.report(new String[] {MessageFormatter.format(s[5], String.valueOf(1)), e.getMessage()});
      }
      
      catch (ErrorMessageException e)
      {
         WDErreurManager.report(new String[] {
               MessageFormatter.format(s[5], String.valueOf(1)), e.getMessage(1035)
         });
      }
      return null;
   }
   
   private static char[] toKeyChars(String psKey)
   {
      char[] tcKey = psKey.toCharArray();
      if (tcKey.length == 1)
      {
         tcKey[0] ^=( 0x51 );
      }
      return tcKey;
   }
   private static String decode(char[] tcContent)
   {
      int n = tcContent.length;
      for (int i = 0; n > i; ++i)
      {
         char cCurrent = tcContent[i];
         char cKey = 'Q';
         switch(i % 5){
            case 0: cKey = '\u0001'; break;
            case 1: cKey = 29; break;
            case 2: cKey = 'W'; break;
            case 3: cKey = '=';
               break;
         };
         tcContent[i] = (char)(cCurrent ^ cKey);
      }
      return new String(tcContent).intern();
   }
}
