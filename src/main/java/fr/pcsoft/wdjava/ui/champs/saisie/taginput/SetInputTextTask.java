/*
 * Runnable that appends a new tag to the layout's list and then puts strInputText into the edit
 * text, selecting all of it when it is non-empty. If the tag conflicts with an existing one, that
 * existing tag is animated instead.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

class SetInputTextTask implements Runnable {
  final TagInputLayout layout;
  final Tag2 newTag;
  final String strInputText;

  @Override
  public void run() {
    try {
      this.layout.tagList.appendTag(this.newTag);
      this.layout.editText.setText(this.strInputText);
      // With the whole text selected, the next keystroke replaces it.
      if (this.strInputText.length() > 0) {
        this.layout.editText.selectAll();
      }
    } catch (TagConflictException e) {
      // appendTag throws before setText runs, so on a conflict or a refusal the edit text keeps
      // its old content.
      this.layout.animateTag(e.getExistingTag());
    } catch (TagInputException e) {
      // tag refused: nothing to do
    }
  }

  SetInputTextTask(TagInputLayout tagInputLayout, Tag2 newTag, String strInputText) {
    this.layout = tagInputLayout;
    this.newTag = newTag;
    this.strInputText = strInputText;
  }
}
