package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

public interface TagListener2
{
	public boolean onTagPreDisplay(Tag2 pPage);
	public void onTagPostDisplay(Tag2 pPage);
	public void onTagSelected(TagView tagView);
	public void onTagRemoved(Tag2 pPage);
	public boolean onTagAttemptToRemove(Tag2 pPage);
	public void onTagClicked(TagView pView);
}
