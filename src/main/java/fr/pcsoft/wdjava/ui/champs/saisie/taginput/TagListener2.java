/*
 * Callbacks the tag input layout fires as tags are displayed, selected and removed.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

public interface TagListener2
{
	/**
	 * Returning false stops the tag's view from being added.
	 */
	public boolean onTagPreDisplay(Tag2 pTag);
	public void onTagPostDisplay(Tag2 pTag);
	public void onTagSelected(TagView tagView);
	public void onTagRemoved(Tag2 pTag);
	public boolean onTagAttemptToRemove(Tag2 pTag);
	public void onTagClicked(TagView pView);
}
