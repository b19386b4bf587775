/*
 * Runnable that asks the layout's parent to bring a tag view on screen, passing the edit text's
 * hit rectangle as the area to show.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.graphics.Rect;

class ScrollTagIntoViewTask implements Runnable {
  final TagInputLayout layout;
  final TagView tagView;

  @Override
  public void run() {
    Rect rect = new Rect();
    // getHitRect fills the rectangle with the edit text's bounds in its parent's coordinates, and
    // false allows a non-immediate scroll.
    this.layout.editText.getHitRect(rect);
    this.layout.getParent().requestChildRectangleOnScreen(
            this.tagView, rect, false);
  }

  ScrollTagIntoViewTask(TagInputLayout tagInputLayout, TagView tagView) {
    this.layout = tagInputLayout;
    this.tagView = tagView;
  }
}
