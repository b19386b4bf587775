/*
 * A horizontal row showing one Tag2: a single-line label cut with an ellipsis, plus a remove
 * button when the layout is editable. bindTag copies the tag's text, text colour, tooltip and
 * background colour into the view, falling back to the layout's defaults where the tag has
 * NO_COLOR. onDraw paints the layout's overlay shape behind the children in that colour, or in a
 * selection colour for the selected tag. Clicking the button lets the layout's tagListener veto
 * before the tag is removed; clicking the row selects the tag and gives focus and the caret back
 * to the edit text.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public final class TagView extends LinearLayout implements View.OnClickListener {
  /**
   * Name of the built-in remove icon loaded through ResourceLoader when the layout provides no
   * icon of its own.
   */
  private static final String drawableName = xorDecode(prepareChars(""));
  /**
   * The constructor's bindTag overwrites this initial value before any draw.
   */
  private int backgroundColor = Color.BLUE;
  private Tag2 tag;
  private TextView label;
  private ImageButton removeButton;
  /**
   * True when the remove icon comes from the layout's removeIconName; such icons are never tinted
   * with the text colour.
   */
  private boolean hasCustomIcon = false;
  final TagInputLayout layout;

  @Override
  protected void onDraw(Canvas canvas) {
    int color;
    // Without an overlay, nothing is painted behind the children.
    if (this.layout.overlay != null) {
      color = this.backgroundColor;
      boolean isSelected = this.layout.isSelected(this.tag);
      // The overlay belongs to the layout, so its colour is saved here and restored in finally,
      // leaving it unchanged even if drawing throws.
      int previousColor = this.layout.overlay.getColor();
      try {
        // An unselected tag uses its own colour. A selected tag uses layout.selectedTagColor,
        // unless that equals -16777215, in which case getSelectedColor derives the colour from the
        // tag's own background.
        color = isSelected ? this.layout.selectedTagColor == -16777215 ? ColorHelper.fromARGB(color).getSelectedColor() : this.layout.selectedTagColor : color;
        // setSolidColor is skipped when the overlay already has the wanted colour.
        if (previousColor != color) {
          this.layout.overlay.setSolidColor(color);
        }
        this.layout.overlay.drawShapeAndPath(canvas, 0, 0, getWidth(), getHeight(), null);
      } finally {
        if (previousColor != color) {
          this.layout.overlay.setSolidColor(previousColor);
        }
      }
    }
    // The shape is painted first and children are drawn after onDraw, so the label and button
    // appear on top of it.
    super.onDraw(canvas);
  }

  public final void bindTag(Tag2 tag) {
    this.tag = tag;
    // The display text is used, so the label shows the tag's label when one is set and its value
    // otherwise.
    HtmlConverter.setText(this.label, tag.getDisplayText());
    int textColor = tag.getTextColor();
    if (textColor == ColorItem.NO_COLOR) {
      textColor = this.layout.tagTextColor;
    }
    // Nothing is recoloured when the label already has this colour, so rebinding with an unchanged
    // colour does not tint the button again.
    if (this.label.getTextColors().getDefaultColor() != textColor) {
      this.label.setTextColor(textColor);
      if (this.removeButton != null) {
        Drawable drawable = this.removeButton.getDrawable();
        // Only the built-in icon is tinted to match the text; a custom icon keeps its own colours.
        if (!(drawable == null || this.hasCustomIcon)) {
          BitmapHelper.tint(drawable, textColor);
        }
      }
    }
    // setTooltipText exists only from Android 8.0 (API 26), so older devices show no tooltip.
    if (DeviceUtils.isVersionAtLeast(AndroidVersion.OREO)) {
      setTooltipText(tag.getTooltip());
    }
    this.backgroundColor = tag.getBackgroundColor();
    if (this.backgroundColor == ColorItem.NO_COLOR) {
      // With no tag colour and no overlay, the background becomes 0, which is transparent.
      this.backgroundColor = this.layout.overlay != null ? this.layout.overlay.getColor() : 0;
    }
  }

  /**
   * @return the token the view shows
   */
  @Override
  public Tag2 getTag() {
    // Overrides View.getTag to return the bound Tag2 instead of the view's tag object, matching
    // getBoundTag.
    return this.tag;
  }

  /**
   * Drops the tag and child references; the view must not be rebound afterwards, since bindTag
   * reads the cleared label.
   */
  public final void recycle() {
    this.tag = null;
    this.label = null;
    this.removeButton = null;
  }

  private final void createRemoveButton() {
    // Only one button is ever created; once it exists, further calls do nothing.
    if (this.removeButton == null) {
      this.removeButton = new ImageButton(getContext());
      this.removeButton.setPadding(0, 0, 0, 0);
      this.removeButton.setOnClickListener(this);
      ViewCompat.setBackground(this.removeButton, null);
      // The layout's named icon is tried first; with no name or a name that does not resolve, the
      // built-in drawable is used.
      Drawable drawable = StringUtils.isNullOrEmpty(this.layout.removeIconName) ? null : DrawableResolver.getDrawable(this.layout.removeIconName);
      if (drawable == null) {
        drawable = ResourceLoader.getDrawable(drawableName);
        this.hasCustomIcon = false;
      } else {
        this.hasCustomIcon = true;
      }
      if (drawable != null) {
        // mutate gives the button its own drawable state, so tinting it in bindTag does not
        // recolour other users of the same drawable.
        this.removeButton.setImageDrawable(drawable.mutate());
      }
      // The button cannot take focus, so tapping it leaves focus where it was.
      this.removeButton.setFocusable(false);
      this.removeButton.setFocusableInTouchMode(false);
      this.removeButton.setPadding(DisplayUtils.EIGHT_DP, DisplayUtils.TWO_DP, DisplayUtils.TWO_DP, DisplayUtils.TWO_DP);
      // It is added after the label, so it sits to the label's right in the horizontal row.
      addView(this.removeButton);
      ((LayoutParams) this.removeButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
    }
  }

  /**
   * XORs each char in place with a key chosen by its position modulo 5, then returns the interned
   * string.
   */
  private static String xorDecode(char[] cArr) {
    int length = cArr.length;
    for (int i = 0; length > i; i++) {
      cArr[i] = (char) (cArr[i] ^ (i % 5 != 3 ? i % 5 != 2 ? i % 5 != 1 ? i % 5 != 0 ? 50 : 96 : 17 : 101 : 89));
    }
    return new String(cArr).intern();
  }

  @Override
  public void onClick(View view) {
    // The button is checked first because both the button and the row send their clicks to this
    // listener.
    if (this.removeButton != null && view == this.removeButton) {
      if (this.layout.tagListener == null || this.layout.tagListener.onTagAttemptToRemove(this.tag)) {
        this.layout.tagList.removeTag(this.tag);
      }
    } else if (view == this) {
      // Row click order: select the tag, tell the listener, move the caret to the end of the edit
      // text, and request focus only if it is missing.
      this.layout.selectTag(this.tag);
      if (this.layout.tagListener != null) {
        this.layout.tagListener.onTagClicked(this);
      }
      this.layout.editText.setSelection(this.layout.editText.getText().length());
      if (!this.layout.editText.hasFocus()) {
        this.layout.editText.requestFocus();
      }
    }
  }

  /**
   * The label must exist before createRemoveButton and bindTag run, because bindTag reads and
   * colours both children.
   */
  public TagView(TagInputLayout tagInputLayout, Context context, Tag2 tag) {
    super(context);
    this.layout = tagInputLayout;
    setOrientation(LinearLayout.HORIZONTAL);
    setPadding(DisplayUtils.EIGHT_DP, DisplayUtils.FOUR_DP, DisplayUtils.EIGHT_DP, DisplayUtils.FOUR_DP);
    setOnClickListener(this);
    this.label = new TextView(context);
    this.label.setSingleLine();
    this.label.setEllipsize(TextUtils.TruncateAt.END);
    addView(this.label);
    ((LayoutParams) this.label.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
    // The remove button exists from the start only for an editable layout; setRemoveButtonVisible
    // can add it later.
    if (tagInputLayout.editable) {
      createRemoveButton();
    }
    bindTag(tag);
    // LinearLayout skips onDraw by default, so without this call the overlay shape would never be
    // painted.
    setWillNotDraw(false);
    setFocusable(false);
    setFocusableInTouchMode(false);
  }

  /**
   * XORs the first char with a fixed key only when the input is exactly one char long; other
   * arrays are returned unchanged.
   */
  private static char[] prepareChars(String str) {
    char[] toCharArray = str.toCharArray();
    if (toCharArray.length == 1) {
      toCharArray[0] = (char) (toCharArray[0] ^ 50);
    }
    return toCharArray;
  }

  /**
   * Showing the button creates it if it does not exist yet; hiding uses GONE so it takes no space,
   * and does nothing if the button was never created.
   */
  public final void setRemoveButtonVisible(boolean visible) {
    if (visible) {
      if (this.removeButton == null) {
        createRemoveButton();
      } else {
        this.removeButton.setVisibility(View.VISIBLE);
      }
    } else if (this.removeButton != null) {
      this.removeButton.setVisibility(View.GONE);
    }
  }

  public final Tag2 getBoundTag() {
    return this.tag;
  }
}
