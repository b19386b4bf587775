package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

public final class Tag2 {
  private String label;
  private String text;
  private String tooltip;
  private boolean editable;
  private int textColor;
  private int backgroundColor;
  private TagListener listener;

  public Tag2(Tag2 other) {
    this.label = null;
    this.editable = false;
    this.textColor = -9999;
    this.backgroundColor = -9999;
    this.tooltip = null;
    this.listener = null;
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

  public final void setLabel(String str) {
    this.label = str;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  public final void clear() {
    this.label = null;
    this.text = null;
    this.tooltip = null;
  }

  public final void setBackgroundColor(int i) {
    this.backgroundColor = i;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  public final void setListener(TagListener tagListener) {
    this.listener = tagListener;
  }

  public final void setText(String str) {
    String str2 = "";
    if (str != null) {
      str2 = str.trim();
    }
    this.text = str2;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  public Tag2() {
    this.label = null;
    this.editable = false;
    this.textColor = -9999;
    this.backgroundColor = -9999;
    this.tooltip = null;
    this.listener = null;
    this.text = "";
  }

  public Tag2(String str, String str2, boolean z) {
    this.label = null;
    this.editable = false;
    this.textColor = -9999;
    this.backgroundColor = -9999;
    this.tooltip = null;
    this.listener = null;
    this.text = str.trim();
    this.label = str2;
    this.editable = z;
  }

  public Tag2(String str, boolean z) {
    this(str, null, z);
  }

  public int getBackgroundColor() {
    return this.backgroundColor;
  }

  public final String getDisplayText() {
    return StringUtils.isNullOrEmpty(this.label) ? this.text : this.label;
  }

  public final void setTextColor(int i) {
    this.textColor = i;
    if (this.listener != null) {
      this.listener.onTagChanged(this);
    }
  }

  public final String getText() {
    return this.text == null ? "" : this.text;
  }

  public final void setTooltip(String str) {
    this.tooltip = str;
  }

  public final TagListener getListener() {
    return this.listener;
  }

  public final String getTooltip() {
    return this.tooltip == null ? "" : this.tooltip;
  }

  public WDCouleurWL getTextColorWL() {
    return new TagTextColor(this, ColorHelper.toWLColor(getTextColor()));
  }

  public WDCouleurWL getBackgroundColorWL() {
    return new TagBackgroundColor(this, ColorHelper.toWLColor(getBackgroundColor()));
  }
}
