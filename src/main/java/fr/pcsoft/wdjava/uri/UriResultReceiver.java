/*
 * Reports an activity's outcome back to its UriActivityRequest. An OK result code under one
 * decoded extra key posts the Uri held under another key as the request's result. Any other code
 * fails the request with a UriException. The receiver unregisters itself after the first
 * broadcast, whatever the outcome.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class UriResultReceiver
  extends BroadcastReceiver
{
  final UriActivityRequest request;
  
  UriResultReceiver(UriActivityRequest request)
    {
    this.request = request;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      // A missing result-code extra reads as 0, which is not RESULT_OK (-1), so it counts as a
      // failure.
      if (intent.getIntExtra(STRINGS[2], 0) == Activity.RESULT_OK)
      {
        request.postResult((Uri)intent.getParcelableExtra(STRINGS[0]));
      }
      else {
        request.fail(new UriException(MessageFormatter.getErrorMessage(STRINGS[1], new String[0])));
      }
    }
    finally
    {
      // This sits in finally so the receiver is removed even when posting the result or the
      // failure throws.
      context.unregisterReceiver(this);
    }
  }
  
  private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")), decode(toChars("")) };
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 61 : pos == 1 ? 31 : pos == 2 ? 73 : pos == 3 ? 27 : 50));
    }
    return new String(chars).intern();
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x32;
    }
    return chars;
  }
}
