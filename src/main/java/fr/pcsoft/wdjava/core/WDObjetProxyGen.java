/*
 * Wraps a WDObjet as the target of a WDBaseProxy. The target comes from the constructor or from
 * setRefProxy and is read back through getRefProxy. When no target has been set, getRefProxy
 * reports an error through WDErreurManager.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

public class WDObjetProxyGen extends WDBaseProxy
{
  private WDObjet vRefProxy;

  public WDObjetProxyGen(WDObjet refproxy)
  {
    vRefProxy = refproxy;
  }

  private final static String MESSAGE_ERREUR_PROXY_NULL //
    = decrypt(toChars(""));

  @Override
  public WDObjet getRefProxy()
  {
    // A null target occurs after the no-argument constructor when setRefProxy was never called.
    // The error is raised first, and null is still returned if that call comes back.
    if (vRefProxy==null)
    {
      WDErreurManager.declencherErreur(MessageFormatter.format(MESSAGE_ERREUR_PROXY_NULL));
    }
    return vRefProxy;
  }

  public WDObjetProxyGen()
  {
  }

  /**
   * Declared final, so subclasses cannot override how the target is replaced.
   */
  public final void setRefProxy(WDObjet refProxy)
  {
    vRefProxy=refProxy;
  }

  /**
   * Nothing is freed here, so the target reference stays in place after release.
   */
  @Override
  public void release() {}
  
    // Décode une chaîne masquée
    private static String decrypt(char[] data) {
        for (int i = 0, max = data.length; max > i; i += 1) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x25;
                break;
            case 1:
                key = 0x19;
                break;
            case 2:
                key = 0xe;
                break;
            case 3:
                key = 0x29;
                break;
            default:
                key = 0x58;
            }
            data[i] = (char)(data[i] ^ key);
        }
        return new String(data).intern();
    }

    private static char[] toChars(String value) {
        char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x58;
        }
        return result;
    }
}
