/*
 * Holds one token's data: trimmed value text, optional display label, tooltip, editable flag, and
 * text and background colours, where ColorItem.NO_COLOR means no colour of its own. The setters
 * for label, text and both colours notify the attached TagListener through onTagChanged, while
 * setTooltip and clear do not. getBackgroundColorWL wraps the background colour in a
 * TagBackgroundColor whose changes are written back into this tag.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

public final class Tag2 {
  private String label;
  private String text;
  private String tooltip;
  private boolean editable;
  private int textColor;
  private int backgroundColor;
  private TagListener listener;

  /**
   * Copy constructor: copies data, flag and colours but not the listener, so a copy starts
   * detached and notifies nobody of its changes.
   */
  public Tag2(Tag2 other) {
    this.label = null;
    this.editable = false;
    this.textColor = ColorItem.NO_COLOR;
    this.backgroundColor = ColorItem.NO_COLOR;
    this.tooltip = null;
    this.listener = null;
    // The defaults above are overwritten by the source's values, including a null text or label.
    this.label = other.label;
    this.text = other.text;
    this.editable = other.editable;
    this.textColor = other.textColor;
    this.backgroundColor = other.backgroundColor;
    this.tooltip = other.tooltip;
  }

  public int getTextColor() {
    return textColor;
  }

  public final boolean isEditable() {
    return editable;
  }

  public final void setLabel(String label) {
    this.label = label;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  /**
   * Leaves the colours, editable flag and listener in place and does not notify the listener;
   * getText and getTooltip return "" afterwards.
   */
  public final void clear() {
    this.label = null;
    this.text = null;
    this.tooltip = null;
  }

  public final void setBackgroundColor(int color) {
    this.backgroundColor = color;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  public final void setListener(TagListener tagListener) {
    this.listener = tagListener;
  }

  public final void setText(String text) {
    // A null argument stores an empty string; otherwise surrounding whitespace is trimmed, so "
    // red " becomes "red".
    String trimmedText = "";
    if (text != null) {
      trimmedText = text.trim();
    }
    this.text = trimmedText;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  /**
   * Default tag: empty text, no label, no tooltip, no colours and not editable.
   */
  public Tag2() {
    this.label = null;
    this.editable = false;
    this.textColor = ColorItem.NO_COLOR;
    this.backgroundColor = ColorItem.NO_COLOR;
    this.tooltip = null;
    this.listener = null;
    this.text = "";
  }

  public Tag2(String text, String label, boolean editable) {
    this.label = null;
    this.editable = false;
    this.textColor = ColorItem.NO_COLOR;
    this.backgroundColor = ColorItem.NO_COLOR;
    this.tooltip = null;
    this.listener = null;
    // Unlike setText, this constructor has no null check, so a null text throws
    // NullPointerException from trim.
    this.text = text.trim();
    this.label = label;
    this.editable = editable;
  }

  public Tag2(String text, boolean editable) {
    this(text, null, editable);
  }

  public int getBackgroundColor() {
    return this.backgroundColor;
  }

  public final String getDisplayText() {
    // The label wins when it is non-empty; otherwise the value text is shown, so text "fr" with
    // label "France" displays "France".
    return StringUtils.isNullOrEmpty(this.label) ? this.text : this.label;
  }

  public final void setTextColor(int color) {
    this.textColor = color;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  public final String getText() {
    // Maps a null text, possible after clear, to "".
    return this.text == null ? "" : this.text;
  }

  public final void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  public final TagListener getListener() {
    return this.listener;
  }

  public final String getTooltip() {
    return this.tooltip == null ? "" : this.tooltip;
  }

  public WDCouleurWL getTextColorWL() {
    // The colour is converted to WL form with ColorHelper.toWLColor and wrapped together with this
    // tag.
    return new TagTextColor(this, ColorHelper.toWLColor(getTextColor()));
  }

  public WDCouleurWL getBackgroundColorWL() {
    return new TagBackgroundColor(this, ColorHelper.toWLColor(getBackgroundColor()));
  }
}
