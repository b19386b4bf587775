/*
 * Runnable that removes one tag from the layout's list and, when selectPreviousTag is set, first
 * selects the tag before it. A tagListener set on the layout may veto the removal through
 * onTagAttemptToRemove.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

class RemoveTagSelectPreviousTask implements Runnable {
  final TagInputLayout layout;
  final boolean selectPreviousTag;
  final Tag2 tagToRemove;

  @Override
  public void run() {
    if (this.layout.tagListener == null || this.layout.tagListener.onTagAttemptToRemove(this.tagToRemove)) {
      if (this.selectPreviousTag) {
        int index = this.layout.tagList.indexOf(this.tagToRemove);
        // The first tag has no predecessor, so the selection is left as it is.
        if (index > 0) {
          this.layout.selectTagAt(index - 1);
        }
      }
      // The tag is removed whether or not selectPreviousTag is set; selecting first keeps index -
      // 1 pointing at the right neighbour.
      this.layout.tagList.removeTag(this.tagToRemove);
    }
  }

  RemoveTagSelectPreviousTask(TagInputLayout tagInputLayout, Tag2 tagToRemove, boolean selectPreviousTag) {
    this.layout = tagInputLayout;
    this.tagToRemove = tagToRemove;
    this.selectPreviousTag = selectPreviousTag;
  }
}
