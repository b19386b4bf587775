/*
 * Callbacks for tag events; Tag2's setters call onTagChanged.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

public interface TagListener {
  void onTagRemoved(Tag2 tag);

  boolean onTagChangeRequested(Tag2 tag, int index);

  void onTagChanged(Tag2 tag);
}
