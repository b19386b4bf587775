package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

public interface TagListener {
  void onTagRemoved(Tag2 tag2);

  boolean onTagChangeRequested(Tag2 tag2, int i);

  void onTagChanged(Tag2 tag2);
}
