/*
 * Script-side token type, aliased "Jeton", wrapping a Tag2. Reads and writes of value, label, text
 * colour, background colour and tooltip are routed to the tag, with colours converted between WL
 * and Android form through ColorHelper. The WDObjet overload of setProp forwards to the String or
 * int overload depending on the property. Cloning, and assigning another WDJeton, copy the tag,
 * while assigning any other value sets only its text.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

@WDTypeAlias(name = "Jeton")
public class WDJeton extends WDObjetPOO {
  /**
   * The five properties that getProp and setProp handle themselves; all others go to WDObjetPOO.
   */
  private static final EWDPropriete[] supportedProperties = {EWDPropriete.PROP_LIBELLE,
          EWDPropriete.PROP_VALEUR,
          EWDPropriete.PROP_COULEUR,
          EWDPropriete.PROP_COULEURFOND,
          EWDPropriete.PROP_BULLE};
  /**
   * Format string for the type name, which getNomType passes through MessageFormatter with no
   * arguments.
   */
  private static final String typeName = xorDecode(prepareChars(""));
  /**
   * Factory for default instances; each create call returns a new WDJeton holding an empty Tag2.
   */
  public static final ObjectCreator<WDJeton> CREATOR = new WDJetonFactory();
  private Tag2 tag;

  public WDJeton() {
    this.tag = null;
    this.tag = new Tag2();
  }

  public WDJeton(Tag2 tag) {
    this.tag = null;
    // The given tag is shared rather than copied, so changes made through either side affect both.
    this.tag = tag;
  }

  @Override
  public void release() {
    // After release, property access and getValeur throw NullPointerException until razVariable
    // installs a new tag.
    this.tag = null;
  }

  private static String xorDecode(char[] cArr) {
    int length = cArr.length;
    for (int i = 0; length > i; i++) {
      cArr[i] = (char) (cArr[i] ^ (i % 5 != 3 ? i % 5 != 2 ? i % 5 != 1 ? 106 : 91 : 84 : 120));
    }
    return new String(cArr).intern();
  }

  @Override
  public WDObjet getClone() {
    WDJeton clone = (WDJeton) super.getClone();
    // The tag is replaced by a copy so the clone does not share it; the copy carries no listener.
    clone.tag = new Tag2(this.tag);
    return clone;
  }

  @Override
  public String getNomType() {
    return MessageFormatter.format(typeName, new String[0]);
  }

  @Override
  public WDObjet getProp(EWDPropriete propriete) {
    switch (propriete) {
      case PROP_VALEUR:
        // PROP_VALEUR returns the raw text, while PROP_LIBELLE returns the display text, which
        // falls back to the value when no label is set.
        return new WDChaine(this.tag.getText());
      case PROP_LIBELLE:
        return new WDChaine(this.tag.getDisplayText());
      case PROP_COULEUR:
        // Each read returns a new colour wrapper built from the tag's current colour.
        return this.tag.getTextColorWL();
      case PROP_COULEURFOND:
        return this.tag.getBackgroundColorWL();
      case PROP_BULLE:
        return new WDChaine(this.tag.getTooltip());
      default:
        return super.getProp(propriete);
    }
  }

  @Override
  public EWDPropriete[] getSupportedProperties() {
    return supportedProperties;
  }

  @Override
  public WDObjet getValeur() {
    return new WDChaine(this.tag.getText());
  }

  @Override
  protected int getTypeCode() {
    return 2062;
  }

  @Override
  public boolean isEvaluable() {
    return true;
  }

  @Override
  public void razVariable() {
    // Resets by replacing the tag, so any listener attached to the old tag stays on the old tag.
    this.tag = new Tag2();
  }

  @Override
  public void setProp(EWDPropriete propriete, String valeur) {
    switch (propriete) {
      case PROP_VALEUR:
        // setText trims, so " a " is stored as "a", while label and tooltip are stored as given.
        this.tag.setText(valeur);
        return;
      case PROP_LIBELLE:
        this.tag.setLabel(valeur);
        return;
      case PROP_BULLE:
        this.tag.setTooltip(valeur);
        return;
      default:
        super.setProp(propriete, valeur);
        return;
    }
  }

  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur) {
    switch (propriete) {
      case PROP_VALEUR:
        // Text properties go through getString and colours through getInt, so each lands in the
        // matching typed overload.
        setProp(propriete, valeur.getString());
        return;
      case PROP_LIBELLE:
        setProp(propriete, valeur.getString());
        return;
      case PROP_COULEUR:
        setProp(propriete, valeur.getInt());
        return;
      case PROP_COULEURFOND:
        setProp(propriete, valeur.getInt());
        return;
      case PROP_BULLE:
        setProp(propriete, valeur.getString());
        return;
      default:
        super.setProp(propriete, valeur);
        return;
    }
  }

  private static char[] prepareChars(String str) {
    char[] toCharArray = str.toCharArray();
    if (toCharArray.length == 1) {
      toCharArray[0] = (char) (toCharArray[0] ^ 106);
    }
    return toCharArray;
  }

  @Override
  public void setProp(EWDPropriete propriete, int valeur) {
    switch (propriete) {
      case PROP_COULEUR:
        // The WL colour is converted to Android form before storing, matching the toWLColor
        // conversion used when reading.
        this.tag.setTextColor(ColorHelper.toAndroidColor(valeur));
        return;
      case PROP_COULEURFOND:
        this.tag.setBackgroundColor(ColorHelper.toAndroidColor(valeur));
        return;
      default:
        super.setProp(propriete, valeur);
        return;
    }
  }

  @Override
  public void setValeur(WDObjet valeur) {
    // Assigning another token copies its whole tag, without its listener; any other value replaces
    // only the text and keeps label, colours and tooltip.
    WDJeton jeton = valeur.checkType(WDJeton.class);
    if (jeton != null) {
      this.tag = new Tag2(jeton.tag);
    } else {
      this.tag.setText(valeur.getString());
    }
  }

  /**
   * Returns the live tag, not a copy.
   */
  public final Tag2 getTag() {
    return this.tag;
  }
}
