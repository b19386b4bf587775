/*
 * Gauge base built on RangeChamp that maps the Jauge progress API onto the range value and its
 * bounds, and is never focusable. The three-argument setProgressValue rescales a value from
 * another interval into the gauge range, then sets it through setValue with false.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.RangeChamp;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

public abstract class WDAbstractJauge extends RangeChamp implements Jauge {
  @Override
  public boolean isChampFocusable() {
    return false;
  }
  
  @Override
  public String getNomType() {
    return MessageFormatter.format(typeName,new String[0]);
  }

  @Override
  public final int getMaxProgress() {
    return getMaxValue();
  }
  
  @Override
  public final int getMinProgress() {
    return getMinValue();
  }

  @Override
  public final void setMaxProgress(int maxProgress) {
    setMaxValue(maxProgress);
  }

  @Override
  public final void setMinProgress(int minProgress) {
    setMinValue(minProgress);
  }

  @Override
  public final void setProgressValue(int value,int min,int max) {
    // Rescales value from [min,max] onto the gauge span. Value 50 in [0,200] onto a gauge 10..110
    // gives steps round(50*100/200)=25 and a progress of 35.
    int mx=Math.abs(max-min);
    // On déterminer la position de l'élément dans l'intervalle de correspondance de la
    // valeur [min-max] vers l'étendu de la jauge ( le min et max de la jauge).
    int steps=(int)Math.round(((value-min)*(((double)Math.abs(maxValue-minValue))/mx)));
    setProgressValue(minValue+steps);
  }

  @Override
  public final int getProgressValue() {
    return getValue();
  }

  @Override
  public final void setProgressValue(int progress) {
    setValue(progress,false);
  }

  private static final String typeName=decodeChars(toXorChars(""));

  public WDAbstractJauge(TableColumn cadre) {
    super(cadre);
  }

  public WDAbstractJauge() {
  }

  // Décode une chaîne masquée par XOR
  private static String decodeChars(char[] chars) {
    int length=chars.length;
    for (int i=0;length>i;i++) {
      char c=chars[i];
      // The key depends on the index mod 5, so the XOR pattern repeats every five characters. The
      // array passed in is altered in place.
      int k=i%5;
      chars[i]=(char)(c^(k!=0?k!=1?k!=2?k!=3?72:33:68:46:32));
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s) {
    char[] chars=s.toCharArray();
    // A one-character string gets an extra XOR here before decodeChars runs.
    if (chars.length==1) {
      chars[0]^=0x48;
    }
    return chars;
  }

}
