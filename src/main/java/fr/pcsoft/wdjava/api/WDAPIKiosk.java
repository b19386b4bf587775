/*
 * Switches the app's lock-task (kiosk) mode on and off through the application manager singleton.
 * Each public call opens a context named by an entry of s, with code 36 and the Lollipop version
 * number, then releases it in a finally block even if the switch throws.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;

public class WDAPIKiosk
{
   /**
    * Built once at class load; index 1 names the activate call, index 0 the deactivate call.
    */
   private static final String s[] = {
         decode(toKeyChars("")),
         decode(toKeyChars(""))
   };
   
   private final static int contextCode = 36;
   
   /**
    * Démarre le mode Kiosque.
    * 
    */
   public static void kiosqueActive()
   {
      WDContexte contexte = ContextManager.open(s[1], contextCode, AndroidVersion.LOLLIPOP.getNumero());
      try
      {
         WDApplicationManager.getInstance().enableLockTask();
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Arrête le mode Kiosque.
    */
   public static void kiosqueDesactive()
   {
      WDContexte contexte = ContextManager.open(s[0], contextCode, AndroidVersion.LOLLIPOP.getNumero());
      try
      {
         WDApplicationManager.getInstance().disableLockTask();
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
      // Only a one-character key gets its char XORed with 0x5d; empty or longer keys pass through
      // unchanged.
      if (tcKey.length== 1)
      {
         tcKey[0] ^=( 0x5d );
      }
      return tcKey;
   }
   private static String decode(char[] tcContent)
   {
      int n = tcContent.length;
      for (int i = 0; n > i; ++i)
      {
         char cCurrent = tcContent[i];
         char cKey = ']';
         // The key cycles every five positions: 0–3 use the listed chars, 4 keeps ']'; e.g. i=7
         // gives 7%5=2, so '\n'.
         switch(i % 5){
            case 0: cKey = '9'; break;
            case 1: cKey = ' '; break;
            case 2: cKey = '\n'; break;
            case 3: cKey = 'd';
               break;
         };
         tcContent[i] = (char)(cCurrent ^ cKey);
      }
      // Interning makes equal results share one pooled String instance.
      return new String(tcContent).intern();
   }
}
