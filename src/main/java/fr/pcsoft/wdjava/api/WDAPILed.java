package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.notification.NotificationLed;

public class WDAPILed
{
   private static final String s[] = {
   decode(toKeyChars("")),
   decode(toKeyChars(""))};

   /**
    * Allume la LED lumineuse d'alerte du matériel.
    * 
    * @param piCouleur
    *           Couleur utilisée pour la LED lumineuse.<br>
    *           Type :Entier
    *           </br>
    * @param pDuree
    *           Temps d'allumage de la LED lumineuse en millisecondes.<br>
    *           Type :Duree
    *           <br>
    * @param pLoop
    *           Lance la LED de façon périodique (en boucle).
    */
   public static void ledAllume(int piCouleur, WDObjet pDuree, boolean pLoop)
   {
      WDContexte contexte = ContextManager.open(s[1], false);
      try
      {
         NotificationLed.turnOn(piCouleur, ValueConverter.getIntFromDuree(pDuree, DateUnit.MILLISECOND), pLoop);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Allume la LED lumineuse d'alerte du matériel.
    * 
    * @param piCouleur
    *           Couleur utilisée pour la LED lumineuse.<br>
    *           Type :Entier
    *           </br>
    * @param pDuree
    *           Temps d'allumage de la LED lumineuse en millisecondes.<br>
    *           Type :Duree
    *           </br>
    */
   public static void ledAllume(int piCouleur, WDObjet pDuree)
   {
      ledAllume(piCouleur, pDuree, false);
   }
   
   /**
    * Allume la LED lumineuse d'alerte du matériel.
    * 
    * @param piCouleur
    *           Couleur utilisée pour la LED lumineuse.<br>
    *           Type :Entier
    *           </br>
    */
   public static void ledAllume(int piCouleur)
   {
      ledAllume(piCouleur, new WDEntier4(3000), false);
   }
   
   /**
    * Éteint la LED lumineuse.
    * 
    */
   public static void ledEteint()
   {
      WDContexte contexte = ContextManager.open(s[0], false);
      try
      {
         NotificationLed.turnOff();
      }
      finally
      {
         contexte.release();
      }
   }
   
   /////////////////////////////////////////////////////////////////////////////////////////
   
   private static char[] toKeyChars(String psKey)
   {
      char[] tcKey = psKey.toCharArray();
      if (tcKey.length== 1)
      {
         tcKey[0] ^=( 0x7c );
      }
      return tcKey;
   }
   private static String decode(char[] tcContent)
   {
      int n = tcContent.length;
      for (int i = 0; n > i; ++i)
      {
         char cCurrent = tcContent[i];
         char cKey = '|';
         switch(i % 5){
            case 0: cKey = 'n'; break;
            case 1: cKey = 5; break;
            case 2: cKey = '9'; break;
            case 3: cKey = '8';
               break;
         };
         tcContent[i] = (char)(cCurrent ^ cKey);
      }
      return new String(tcContent).intern();
   }
}
