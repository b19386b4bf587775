package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagInputException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

public class WDAPIJeton
{
   private static final String s[] = {
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars(""))};
   
   private static int contextCode = 12;
   
   /**
    * Vide la liste des Jetons du champ de Saisie.
    * 
    * @param pChp
    *           Expression indiquant l'identifiant du champ de Saisie .<br>
    *           Type :Chaîne
    *           </br>
    */
   public static void saisieSupprimeToutJeton(WDObjet pChp)
   {
      WDContexte contexte = ContextManager.open(s[0], contextCode);
      try
      {
         getTagInputComponent(pChp, 1).getTagInputModel().removeAll();
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Ajoute un jeton à la liste de jetons du champ de Saisie.
    * 
    * @param pChp
    *           Expression indiquant le nom du champ de Saisie.<br>
    *           Type :Chaîne
    *           </br>
    * @param psLib
    *           Expression donnant la libellé du jeton.<br>
    *           Type :Expression
    *           </br>
    * @param psInfo
    *           Expression donnant l'information associée au jeton.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Index du jeton inséré dans le composant.
    */
   public static WDObjet saisieAjouteJeton(WDObjet pChp, String psLib, String psInfo)
   {
      WDContexte contexte = ContextManager.open(s[3], contextCode);
      try
      {
         ChampSaisie champSaisie = getTagInputComponent(pChp, 1);
         return new WDEntier4(ValueConverter.incrementPositive(champSaisie.getTagInputModel().addTag(psLib, psInfo)));
         
      }
      catch (TagInputException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
      }
      finally
      {
         contexte.release();
      }
      
      return new WDEntier4(0);
   }
   
   /**
    * Insère un jeton dans la liste des jetons du champ de Saisie.
    * 
    * @param pChp
    *           Expression indiquant le nom du champ de Saisie .<br>
    *           Type :Chaîne
    *           </br>
    * @param piPos
    *           Expression numérique donnant la position du jeton dans la liste.<br>
    *           Type :Entier
    *           </br>
    * @param psLib
    *           Expression donnant la libellé du jeton.<br>
    *           Type :Expression
    *           </br>
    * @param psInfo
    *           Expression donnant l'information associée au jeton.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Index de la jeton inséré dans le composant.
    */
   public static WDObjet saisieInsereJeton(WDObjet pChp, int piPos, String psLib, String psInfo)
   {
      WDContexte contexte = ContextManager.open(s[4], contextCode);
      try
      {
         ChampSaisie champSaisie = getTagInputComponent(pChp, 1);
         return new WDEntier4(ValueConverter.incrementPositive(champSaisie.getTagInputModel().insertTag(ValueConverter.decrementPositive(piPos), psLib,
               psInfo)));
      }
      catch (TagInputException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
      }
      finally
      {
         contexte.release();
      }
      
      return new WDEntier4(0);
   }
   
   /**
    * Supprime un jeton de la liste de jetons du champ de saisie.
    * 
    * @param pChp
    *           Expression indiquant le nom du champ de Saisie.<br>
    *           Type :Chaîne
    *           </br>
    * @param pJetonLib
    *           Expression donnant la position du jeton à supprimer dans le champ ou le libellé du jeton.<br>
    *           Type :Expression
    *           </br>
    * @return
    *         Succès ou échec.
    */
   public static WDObjet saisieSupprimeJeton(WDObjet pChp, WDObjet pJetonLib)
   {
      WDContexte contexte = ContextManager.open(s[8], contextCode);
      try
      {
         ChampSaisie champSaisie = getTagInputComponent(pChp, 1);
         
         WDNumerique numberObject = pJetonLib.checkType(WDNumerique.class);
         if (numberObject != null)
            champSaisie.getTagInputModel().removeTagAt(ValueConverter.decrementPositive(numberObject.getInt()));
         else
            champSaisie.getTagInputModel().removeTagByText(pJetonLib.getString());
         
      }
      catch (TagInputException e)
      {
         WDErreurManager.report(e);
         return new WDBooleen(e.isRecoverable());
      }
      finally
      {
         contexte.release();
      }
      return new WDBooleen(true);
   }
   
   /**
    * Renvoie le nombre de jetons dans la liste des jetons du champ de Saisie.
    * 
    * @param pChp
    *           Expression indiquant le nom du champ de Saisie.<br>
    *           Type :Chaîne
    *           </br>
    * @return
    *         Nombre de jetons du champ de Saisie.
    */
   public static WDObjet saisieOccurrenceJeton(WDObjet pChp)
   {
      WDContexte contexte = ContextManager.open(s[5], contextCode);
      try
      {
         ChampSaisie champSaisie = getTagInputComponent(pChp, 1);
         return new WDEntier4(champSaisie.getTagInputModel().getCount());
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Insère un jeton dans la liste des jetons du champ de Saisie.
    * 
    * @param pChp
    *           Expression de type chaîne indiquant le nom du champ de Saisie.<br>
    *           Type :Chaîne
    *           </br>
    * @param piPos
    *           Expression numérique donnant la position du jeton dans la liste.<br>
    *           Type :Entier
    *           </br>
    * @param pJeton
    *           Expression donnant le jeton.<br>
    *           Type :Expression
    *           </br>
    * @return
    *         Index de la jeton inséré dans le composant.
    */
   public static WDObjet saisieInsereJeton(WDObjet pChp, int piPos, WDObjet pJeton)
   {
      WDContexte contexte = ContextManager.open(s[4], contextCode);
      try
      {
         ChampSaisie champSaisie = getTagInputComponent(pChp, 1);
         
         if (piPos < 0)
            WDErreurManager.report(new String[] {
                  MessageFormatter.format(s[7], String.valueOf(piPos)),
                  MessageFormatter.format(s[6], champSaisie.getName(), "", String.valueOf(champSaisie.getTagInputModel().getCount()))});
         
         // Est-ce un WDJeton ?
         WDJeton wdJeton = pJeton.checkType(WDJeton.class);
         if (wdJeton != null)
         {
            Tag2 tag = new Tag2(wdJeton.getTag());
            return new WDEntier4(ValueConverter.incrementPositive(champSaisie.getTagInputModel().insertTag(ValueConverter.decrementPositive(piPos), tag)));
         }
         // C'est donc une chaîne
         return new WDEntier4(ValueConverter.incrementPositive(champSaisie.getTagInputModel().insertTag(ValueConverter.decrementPositive(piPos), pJeton.getString(), null)));
      }
      catch (TagInputException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
      }
      finally
      {
         contexte.release();
      }
      
      return new WDEntier4(0);
   }
   
   /**
    * Ajoute un jeton à la liste de jetons déjà présents dans le champ de Saisie.
    * 
    * @param pChp
    *           Expression indiquant le nom du champ de Saisie.<br>
    *           Type :Chaîne
    *           </br>
    * @param pJeton
    *           Expression donnant le jeton.<br>
    *           Type :Expression
    *           </br>
    * @return
    *         Index du jeton inséré dans la liste.
    */
   public static WDObjet saisieAjouteJeton(WDObjet pChp, WDObjet pJeton)
   {
      WDContexte contexte = ContextManager.open(s[3], contextCode);
      try
      {
         ChampSaisie champSaisie = getTagInputComponent(pChp, 1);
         
         // Est-ce un WDJeton ?
         WDJeton wdJeton = pJeton.checkType(WDJeton.class);
         if (wdJeton != null)
         {
            Tag2 tag = new Tag2(wdJeton.getTag());
            return new WDEntier4(ValueConverter.incrementPositive(champSaisie.getTagInputModel().appendTag(tag)));
         }
         
         // C'est donc une string
         return new WDEntier4(ValueConverter.incrementPositive(champSaisie.getTagInputModel().addTag(pJeton.getString(), null)));
      }
      catch (TagInputException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
      }
      finally
      {
         contexte.release();
      }
      
      return new WDEntier4(0);
   }
   
   //////////////////////// METHODES PRIVEES UTILITAIRES ///////////////////////////////
   
   private static ChampSaisie getTagInputComponent(WDObjet pChp, int piRang)
   {
      ChampSaisie champSaisie = null;
      try
      {
         champSaisie = ComponentLookup.lookup(pChp, ChampSaisie.class);
         if (!champSaisie.isTagInputEnabled())
            WDErreurManager.report(MessageFormatter.format(s[1], champSaisie.getName()));
         
         return champSaisie;
      }
      catch (TypeMismatchException e)
      {
         WDErreurManager.report(new String[] {
               MessageFormatter.format(s[2], String.valueOf(piRang)), e.getMessage()
         });
      }
      catch (ErrorMessageException e)
      {
         WDErreurManager.report(new String[] {
               MessageFormatter.format(s[2], String.valueOf(piRang)), e.getMessage(1034)
         });
      }
      return champSaisie;
   }
   
   private static char[] toKeyChars(String psKey)
   {
      char[] tcKey = psKey.toCharArray();
      if (tcKey.length == 1)
      {
         tcKey[0] ^=( 0x65 );
      }
      return tcKey;
   }
   private static String decode(char[] tcContent)
   {
      int n = tcContent.length;
      for (int i = 0; n > i; ++i)
      {
         char cCurrent = tcContent[i];
         char cKey = 'e';
         switch(i % 5){
            case 0: cKey = '\u0014'; break;
            case 1: cKey = 'B'; break;
            case 2: cKey = 'g'; break;
            case 3: cKey = 'D';
               break;
         };
         tcContent[i] = (char)(cCurrent ^ cKey);
      }
      return new String(tcContent).intern();
   }
}
