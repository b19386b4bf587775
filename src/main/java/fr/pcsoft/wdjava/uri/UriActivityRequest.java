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
  
  UriActivityRequest(Intent paramIntent)
    {
    intent = paramIntent;
  }
  
  @Override
  protected void work()
  {
    UriResultReceiver localObject = new UriResultReceiver(this);
    Activity localActivity = ActivityManager2.getCurrentActivity();
    localActivity.registerReceiver(localObject, new IntentFilter(STRINGS[0]));
    try
    {
      localActivity.startActivityForResult(intent, 4111);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      localActivity.unregisterReceiver(localObject);
      fail(new UriException(MessageFormatter.getErrorMessage(STRINGS[1], new String[0]), localActivityNotFoundException.getMessage()));
    }
  }
  
  @Override
  protected void markFinished()
  {
    super.markFinished();
    WDCallback localWDCallback = isStarted() ? getCallback() : null;
    if (localWDCallback != null)
    {
      WDInstance localWDInstance = null;
      boolean bool;
      if (hasError())
      {
        localWDInstance = new ErrorInstance(new WDUri(), getException());
        bool = false;
      }
      else
      {
        localWDInstance = new WDInstance(new WDUri(getResult()));
        bool = true;
      }
      localWDCallback.execute(new WDObjet[] { new WDBooleen(bool), localWDInstance });
    }
  }
  
  private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")) };
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 104 : pos == 1 ? 29 : pos == 2 ? 28 : pos == 3 ? 78 : 77));
    }
    return new String(chars).intern();
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x4d;
    }
    return chars;
  }
}
