package fr.pcsoft.wdjava.ui.champs.rating;

/**
 * The states a note of a rating control is drawn in; each one is a state set of the note's drawable (see
 * NotePainter, which gives each state its part of the note image). An invisible note has no state set: it is
 * not drawn.
 */
enum NoteState
{
	NOTE_PLEINE(new int[] {android.R.attr.state_checked}),
	NOTE_VIDE(new int[0]),
	NOTE_MODIFIEE(new int[] {android.R.attr.state_pressed}),
	NOTE_GRISEE(new int[] {android.R.attr.state_activated}),
	NOTE_INVISIBLE(null);

	private final int[] drawableState;

	NoteState(int[] drawableState)
	{
		this.drawableState = drawableState;
	}

	/**
	 * @return the state set of the note's drawable, null for a note that is not drawn
	 */
	final int[] getDrawableState()
	{
		return drawableState;
	}
}
