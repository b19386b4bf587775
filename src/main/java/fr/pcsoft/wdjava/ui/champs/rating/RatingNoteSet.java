package fr.pcsoft.wdjava.ui.champs.rating;

final class RatingNoteSet {

	final WDChampRating champRating;

	/**
	 * Les valeurs des notes de la ligne.
	 */
	private RatingState[] notes;

	/**
	 *
	 * @param champRating Composant visuel associé
	 *
	 */
	private RatingNoteSet(WDChampRating champRating) {
		this.champRating = champRating;

		this.notes = null;
	}

	/**
	 * @param champRating Composant visuel associé
	 * @param notes notes de départ (null pour aucune)
	 */
	RatingNoteSet(WDChampRating champRating, RatingState[] notes) {
		this(champRating);
		this.notes = notes;
	}

	/**
	 * Obtient l'index de la note demandée.
	 *
	 * @param note la note à chercher.
	 * @return index de la note, -1 si non trouvé.
	 */
	public final int indexOf(RatingState note) {
		for (int i = 0, len = notes.length; i < len; ++i) {
			RatingState currNote = notes[i];

			if (currNote == note) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Additionne les valeurs des notes jusqu'à la première note incomplète incluse.
	 * @param displayed vrai pour utiliser la valeur affichée, faux pour la valeur de la note.
	 * @return somme des valeurs.
	 */
	public float getTotal(boolean displayed) {
		RatingState[] notes = this.notes;
		float total = 0.0F;
		if (notes != null) {
			for (RatingState note : notes) {
				float value;
				if (displayed) {
					value = note.getDisplayValue();
				} else {
					value = note.getValue();
				}
				total += value;
				if (value < 1.0F) {
					return total;
				}
			}
			return total;
		}
		return total;
	}

	/**
	 * (Re-)ajuste la taille du tableau des notes en précisant le nombre de celles-ci.
	 * @param nbNotes nombre de notes demandé.
	 */
	public final void setNoteCount(int nbNotes) {
		if (nbNotes < 2) {
			nbNotes = 2;
		}

		// Nombre de notes actuel
		final int count = getNoteCount();

		if (count == nbNotes)
			return;

		// Les notes
		RatingState[] noteTemp = new RatingState[nbNotes];

		if (count > 0) {
			// Recopie des valeurs déjà existantes
			System.arraycopy(notes, 0, noteTemp, 0, Math.min(notes.length, noteTemp.length));
		}

		// Initialisation des nouvelles notes
		for (int i = count; i < nbNotes; ++i) {
			noteTemp[i] = new RatingState();
		}

		notes = noteTemp;

		// Rafraichit l'affichage après la modification de la taille des notes
		champRating.refresh();
	}

	/**
	 * @return nombre de note dans cette ligne.
	 */
	public final int getNoteCount() {
		return notes != null ? notes.length : 0;
	}

	/**
	 * (Dé)coche les notes selon une position.
	 * @param pixelPosition position exprimée en nombre de notes.
	 * @param modeOmbre positionné à vrai pour modifier la valeur affichée plutôt que la valeur de la note.
	 * @return vrai si un changement a bien été effectué.
	 *
	 */
	public boolean applyFraction(float pixelPosition, boolean modeOmbre) {
		boolean noteModifiee = false;

		int couche = 0;

		for (RatingState noteActuelle : notes) {

			float valeurNote = pixelPosition - couche;

			// La position dépasse cette note : elle est pleine
			if (valeurNote >= 1) {
				valeurNote = 1;
			}
			// La position est dans cette note
			else if (valeurNote > 0) {
				switch (champRating.flags & 3) {
					case 0 :
						valeurNote = 1;
						break;
					case 1 :
						// Arrondi à la demi-note supérieure
						valeurNote = (float) (Math.ceil(valeurNote * 2.0F) / 2.0);
						break;
					default :
						break;
				}
			}
			// La position est avant cette note : elle est vide
			else {
				valeurNote = 0;
			}

			if (modeOmbre) {
				if (noteActuelle.setDisplayValue(valeurNote)) {
					champRating.applyState(noteActuelle);
					noteModifiee = true;
				}
			} else {
				if (noteActuelle.setValue(valeurNote)) {
					champRating.applyState(noteActuelle);
					noteModifiee = true;
				}
			}

			++couche;
		}

		return noteModifiee;
	}

	public void clearNotes() {
		this.notes = null;
	}

	/**
	 * Retourne la note à l'index spécifié.
	 *
	 * @param couche Index de la note
	 * @return L'état de la note
	 */
	public final RatingState getNote(int couche) {
		return notes[couche];
	}

	/**
	 * Indique si le rang de la note correspond à la partie entière de la valeur.
	 *
	 * @param note note pour laquelle le resultat est demandé
	 * @param y valeur à comparer au rang de la note
	 *
	 * @return vrai si le rang de la note (à partir de 1) vaut la partie entière de y
	 */
	public final boolean isNoteAt(RatingState note, float y) {
		boolean vrai = false;
		final int position = champRating.noteSet.indexOf(note) + 1;

		// Si la position de la note indique -1 alors elle n'a pas été trouvé
		if (position > 0) {
			vrai = position == (int)y;
		}

		return vrai;
	}
}
