/*
 * Shows a message from the launching intent's extras as plain text in a single TextView filling a
 * FrameLayout. WDWidgetProvider starts it with the extras copied from an error broadcast, so the
 * text must be stored in that broadcast under EXTRA_KEY.
 */
package fr.pcsoft.wdjava.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WDWidgetErrorActivity
  extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    FrameLayout layout = new FrameLayout(this);
    TextView textView = new TextView(this);
    textView.setText(getIntent().getExtras().getString(EXTRA_KEY));
    layout.addView(textView);
    setContentView(layout);
  }
  
  private static final String EXTRA_KEY = decode(toChars(""));
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      // Same decode scheme with this class's key, e.g. index 2 is XORed with 6.
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 87 : pos == 1 ? 30 : pos == 2 ? 6 : pos == 3 ? 90 : 117));
    }
    return new String(chars).intern();
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x75;
    }
    return chars;
  }
}
