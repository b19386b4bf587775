/*
 * Runs a background task that launches an activity for a result and delivers the resulting Uri to
 * the task's callback. work() registers a UriResultReceiver on the current activity for a decoded
 * broadcast action, then starts the stored intent with request code 4111. The receiver later posts
 * a result or a failure into this task. markFinished then passes the callback a success flag plus
 * either a WDUri of the result or an ErrorInstance.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.ErrorInstance;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

final class UriActivityRequest
  extends BackgroundTask<Uri>
{
  final Intent intent;
  
  UriActivityRequest(Intent intent)
    {
    this.intent = intent;
  }
  
  @Override
  protected void work()
  {
    // The receiver is registered before the launch so that a reply broadcast arriving right away
    // is still caught; it unregisters itself in onReceive.
    UriResultReceiver receiver = new UriResultReceiver(this);
    Activity activity = ActivityManager2.getCurrentActivity();
    activity.registerReceiver(receiver, new IntentFilter(STRINGS[0]));
    try
    {
      activity.startActivityForResult(intent, 4111);
    }
    catch (ActivityNotFoundException e)
    {
      // When the launch fails, no reply broadcast will come, so the receiver is removed here
      // instead of in onReceive.
      activity.unregisterReceiver(receiver);
      fail(new UriException(MessageFormatter.getErrorMessage(STRINGS[1], new String[0]), e.getMessage()));
    }
  }
  
  @Override
  protected void markFinished()
  {
    super.markFinished();
    // The callback runs only if the task was started; on error it gets false and an ErrorInstance
    // around an empty WDUri.
    WDCallback callback = isStarted() ? getCallback() : null;
    if (callback != null)
    {
      WDInstance instance = null;
      boolean success;
      if (hasError())
      {
        instance = new ErrorInstance(new WDUri(), getException());
        success = false;
      }
      else
      {
        instance = new WDInstance(new WDUri(getResult()));
        success = true;
      }
      callback.execute(new WDObjet[] { new WDBooleen(success), instance });
    }
  }
  
  private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")) };
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    // The key is picked by index mod 5, e.g. index 7 gives pos 2, so that char is XORed with 28;
    // the array is changed in place.
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 104 : pos == 1 ? 29 : pos == 2 ? 28 : pos == 3 ? 78 : 77));
    }
    return new String(chars).intern();
  }
  
  /**
   * A one-char string is pre-XORed with 0x4d before decode; longer strings pass through unchanged.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x4d;
    }
    return chars;
  }
}
