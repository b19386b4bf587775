/*
 * Runnable that removes one tag from the layout's list after first moving the selection to the tag
 * that follows it. A tagListener set on the layout may veto the removal through
 * onTagAttemptToRemove.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

class RemoveTagSelectNextTask implements Runnable {
  final TagInputLayout layout;
  final Tag2 selectedTag;

  @Override
  public void run() {
    if (this.layout.tagListener == null || this.layout.tagListener.onTagAttemptToRemove(this.selectedTag)) {
      int index = this.layout.tagList.indexOf(this.selectedTag);
      // Selection moves only when a next tag exists: with 3 tags, removing index 1 selects index
      // 2, while removing index 2 selects nothing new.
      if (index < this.layout.tagList.getCount() - 1) {
        this.layout.selectTagAt(index + 1);
      }
      // Removal comes after selection so that index + 1 still points at the following tag.
      this.layout.tagList.removeTag(this.selectedTag);
    }
  }

  RemoveTagSelectNextTask(TagInputLayout tagInputLayout, Tag2 selectedTag) {
    this.layout = tagInputLayout;
    this.selectedTag = selectedTag;
  }
}
