/*
 * Supplies one shared proxy that stands for a variable which has not been allocated. Its
 * getRefProxy never yields a target: it reports an error through WDErreurManager and returns null
 * if that call comes back.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Objet unique qui déclenche une erreur à chaque accès à une variable non allouée.
 */
public class WDVarNonAllouee extends WDBaseProxy
{
  /**
   * Instance unique
   */
  public static WDVarNonAllouee ref=new WDVarNonAllouee();

  /**
   * A private constructor means ref is the only instance the code creates.
   */
  private WDVarNonAllouee()
  {
    
  }
  
  private final static String MESSAGE_ERREUR //
    = decrypt(toChars(""));
  
  /**
   * Every call raises the error, since there is no state to check.
   */
  @Override
  public WDObjet getRefProxy()
  {
    WDErreurManager.declencherErreur(MessageFormatter.format(MESSAGE_ERREUR));
    // Reached only if declencherErreur returns. Callers then get null rather than an object.
    return null;
  }

  /**
   * Left empty because the shared instance holds nothing and must stay usable by every caller.
   */
  @Override
  public void release()
  {
    
  }
  
  // Décode une chaîne masquée
  private static String decrypt(char[] data) {
        for (int i = 0, max = data.length; max > i; i += 1) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x64;
                break;
            case 1:
                key = 0x5b;
                break;
            case 2:
                key = 0x76;
                break;
            case 3:
                key = 0x64;
                break;
            default:
                key = 0x26;
            }
            data[i] = (char)(data[i] ^ key);
        }
        return new String(data).intern();
    }

    private static char[] toChars(String value) {
        char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x26;
        }
        return result;
  }
}
