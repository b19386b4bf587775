package fr.pcsoft.wdjava.ui.champs.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.effect.NotePainter;
import fr.pcsoft.wdjava.ui.image.drawable.DrawableLoader;
import fr.pcsoft.wdjava.ui.image.drawable.ScalableDrawable;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Composant graphique<br>
 * notes.
 */
@SuppressWarnings("synthetic-access")
final class RatingNoteView extends View {

	final WDChampRating champRating;


	private static final String[] lookupNames = {
			prepareKey(decode(""))
			, prepareKey(decode(""))
			, prepareKey(decode(""))
	};


	/**
	 * Tableau contenant les images des notes.
	 */
	private Drawable[] noteDrawables = null;
	private ScalableDrawable sourceDrawable = null;
	/**
	 * Indique si le doigt est posé ou glisse sur le champ.
	 **/
	private boolean touching = false;


	/**
	 * Change l'état d'une note pour qu'il soit conforme avec le mode de dessin défini.
	 * @param noteDrawable La note à modifier.
	 * @param state État de la note souhaité.
	 * @return True si l'état a pu être modifié, False sinon.
	 */
	private final boolean applyNoteState(Drawable noteDrawable, NoteState state) {
		// La note n'est pleine que si le control est actif
		// On utilise une note grisée sinon
		if (state == NoteState.NOTE_PLEINE && !isEnabled()) {
			state = NoteState.NOTE_GRISEE;
		}

		// Modifie l'état conformément au mode choisit
		int[] stateSet;
		switch (state) {
			case NOTE_VIDE :
				stateSet = (champRating.imageEtat >= 2) ? state.getDrawableState() : NoteState.NOTE_INVISIBLE.getDrawableState();
				break;
			case NOTE_MODIFIEE :
				stateSet = (champRating.imageEtat >= 3) ? state.getDrawableState() : NoteState.NOTE_PLEINE.getDrawableState();
				break;
			case NOTE_GRISEE :
				stateSet = (champRating.imageEtat >= 4) ? state.getDrawableState() : NoteState.NOTE_PLEINE.getDrawableState();
				break;
			default :
				stateSet = state.getDrawableState();
		}

		if (stateSet != null) {
			noteDrawable.setState(stateSet);
			return true;
		}

		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (noteDrawables != null && noteDrawables.length != 0) {

			// Variable utile tout au long de la boucle
			final int noteHeight = getNoteHeight();
			final int noteWidth = getNoteWidth();

			int nbNotes = champRating.noteSet.getNoteCount();
			int startX = 0;

			for (int i = 0; i < nbNotes; i++) {

				RatingState note = champRating.noteSet.getNote(i);

				int imageIndex = i >= noteDrawables.length ? noteDrawables.length - 1 : i;
				Drawable noteDrawable = noteDrawables[imageIndex];

				// Redimension de l'image selon la taille du composant
				layoutDrawable(noteDrawable, startX, 0, noteWidth, noteHeight);

				// La note a été modifiée
				boolean noteModifiee = note.isChanged();

				float noteValue = noteModifiee ? note.getDisplayValue() : note.getValue();

				// Note vide
				if (noteValue == 0) {
					if (applyNoteState(noteDrawable, champRating.isSimpleMode() ? (champRating.noteSet.isNoteAt(note, champRating.noteSet.getTotal(false)) ? NoteState.NOTE_PLEINE
							: NoteState.NOTE_VIDE) : (noteModifiee ? NoteState.NOTE_MODIFIEE : NoteState.NOTE_VIDE))) {
						noteDrawable.draw(canvas);
					}
				}
				// Note partiellement remplie
				else if (noteValue < 1) {

					if (noteModifiee) {

						// La partie pleine reste pleine
						if (note.getValue() > 0 && note.getDisplayValue() > 0 && applyNoteState(noteDrawable, NoteState.NOTE_PLEINE)) {
							int canvasSaveCount = canvas.save();
							canvas.clipRect(startX, 0, startX + noteWidth * Math.min(note.getValue(), note.getDisplayValue()), 0 + noteHeight, Region.Op.INTERSECT);
							noteDrawable.draw(canvas);
							canvas.restoreToCount(canvasSaveCount);
						}

						// La partie "Modifiée" apparait
						if (applyNoteState(noteDrawable, NoteState.NOTE_MODIFIEE)) {
							int canvasSaveCount = canvas.save();
							canvas.clipRect(startX + noteWidth * Math.min(note.getValue(), note.getDisplayValue()), 0, startX + noteWidth * Math.max(note.getValue(), note.getDisplayValue()), 0 + noteHeight, Region.Op.INTERSECT);
							noteDrawable.draw(canvas);
							canvas.restoreToCount(canvasSaveCount);
						}

						// La partie vide
						if (note.getValue() < 1 && note.getDisplayValue() < 1 && applyNoteState(noteDrawable, NoteState.NOTE_VIDE)) {
							int canvasSaveCount = canvas.save();
							canvas.clipRect(startX + noteWidth * Math.max(note.getValue(), note.getDisplayValue()), 0, startX + noteWidth, 0 + noteHeight, Region.Op.INTERSECT);
							noteDrawable.draw(canvas);
							canvas.restoreToCount(canvasSaveCount);
						}
					} else {
						// Remplie
						if (applyNoteState(noteDrawable, NoteState.NOTE_PLEINE)) {
							int canvasSaveCount = canvas.save();
							canvas.clipRect(startX, 0, startX + noteWidth * note.getValue(), 0 + noteHeight, Region.Op.INTERSECT);
							noteDrawable.draw(canvas);
							canvas.restoreToCount(canvasSaveCount);
						}
						// Vide
						if (applyNoteState(noteDrawable, NoteState.NOTE_VIDE)) {
							int canvasSaveCount = canvas.save();
							canvas.clipRect(startX + noteWidth * note.getValue(), 0, startX + noteWidth, 0 + noteHeight, Region.Op.INTERSECT);
							noteDrawable.draw(canvas);
							canvas.restoreToCount(canvasSaveCount);
						}
					}
				}
				else // La note est remplie en entier
				{
					if(champRating.isSimpleMode()) {
						if (applyNoteState(noteDrawable, champRating.noteSet.isNoteAt(note, champRating.noteSet.getTotal(touching)) ? (touching ? NoteState.NOTE_MODIFIEE : NoteState.NOTE_PLEINE)
								: (champRating.noteSet.isNoteAt(note, champRating.noteSet.getTotal(false)) ? NoteState.NOTE_PLEINE : NoteState.NOTE_VIDE))) {
							noteDrawable.draw(canvas);
						}
					}
					else if(noteModifiee && note.getValue() > 0) {
						// Remplie
						if (applyNoteState(noteDrawable, NoteState.NOTE_PLEINE)) {
							int canvasSaveCount = canvas.save();
							canvas.clipRect(startX, 0, startX + noteWidth * note.getValue(), 0 + noteHeight, Region.Op.INTERSECT);
							noteDrawable.draw(canvas);
							canvas.restoreToCount(canvasSaveCount);
						}

						// La partie "Modifiée" apparait
						if (applyNoteState(noteDrawable, NoteState.NOTE_MODIFIEE)) {
							int canvasSaveCount = canvas.save();
							canvas.clipRect(startX + noteWidth * note.getValue(), 0, startX + noteWidth, 0 + noteHeight, Region.Op.INTERSECT);
							noteDrawable.draw(canvas);
							canvas.restoreToCount(canvasSaveCount);
						}
					}
					else
					{
						if (applyNoteState(noteDrawable, noteModifiee ? NoteState.NOTE_MODIFIEE : NoteState.NOTE_PLEINE)) {
							noteDrawable.draw(canvas);
						}
					}
				}

				// Passage à la position de la note suivante
				startX += noteWidth;
			}
		}
	}

	/**
	 * Définit la valeur en cours de modification visible dans le champ.
	 * @param value Position exprimée en nombre de notes.
	 */
	public final void dragTo(float value) {
		if (!touching) {
			if(champRating.animation != null && champRating.animation.isRunning()) {
				champRating.animation.setRoundedTarget(value);
			} else {
				if(champRating.noteSet.applyFraction(value, false)) {
					champRating.notifierModification();
				}

				if (champRating.isSimpleMode()) {
					invalidate();
				}
			}
		} else {
			if(champRating.animation != null && champRating.animation.isActive()) {
				if(champRating.animation.isRunning()) {
					champRating.animation.setRoundedTarget(value);
				} else {
					champRating.animation.setRoundedTarget(0);
				}
			} else {
				champRating.noteSet.applyFraction(value, true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(champRating._getEtat() != Champ.ETAT_ACTIF) {
			return super.onTouchEvent(event);
		}

		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		touching = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
		if (action == MotionEvent.ACTION_DOWN && champRating.animation != null) {
			champRating.animation.reset();
		}

		// Position du doigt sur la ligne contenant les notes
		final float notePosition = event.getX();

		// Position exprimée en nombre de notes
		float coucheAffiche = 0;

		// La largeur d'une note
		final float noteWidth = getNoteWidth();

		// Évite une division par zéro
		if (noteWidth > 0) {
			coucheAffiche = notePosition / noteWidth;
		}

		dragTo(coucheAffiche);

		return true;
	}

	/**
	 * Libère les images des notes et l'animation.
	 */
	public void reset () {
		noteDrawables = null;
		sourceDrawable = null;

		if(champRating.animation != null) {
			champRating.animation.release();
			champRating.animation = null;
		}
	}

	/**
	 * Place l'image de la note au milieu du canvas que cela soit en X ou en Y.
	 * @param noteDrawable : Image de la note à placer
	 * @param startX : XMin à appliquer
	 * @param startY : YMin à appliquer
	 * @param canvasWidth : Largeur du canvas
	 * @param canvasHeight : Hauteur du canvas
	 */
	private final void layoutDrawable(final Drawable noteDrawable, final int startX, final int startY, final int canvasWidth, final int canvasHeight) {
		final int drawableWidth = noteDrawable.getIntrinsicWidth();
		final int drawableHeight = noteDrawable.getIntrinsicHeight();

		// Hauteur et largeur finale de l'image à afficher après l'application du facteur d'échelle
		final int finalDrawableWidth, finalDrawableHeight;

		final double scaleFactor = Math.min(canvasWidth / (double) drawableWidth, canvasHeight / (double) drawableHeight);

		// Taille finale de l'image
		finalDrawableWidth = (int) Math.floor((drawableWidth * scaleFactor));
		finalDrawableHeight = (int) Math.floor((drawableHeight * scaleFactor));

		// Position X de l'image en fonction de la marge requise
		final int bmpStartX = startX + (canvasWidth - finalDrawableWidth) / 2;

		// Puis de même en Y
		final int bmpStartY = startY + (canvasHeight - finalDrawableHeight) / 2;

		// Enfin on applique les marges
		noteDrawable.setBounds(bmpStartX, bmpStartY, bmpStartX + finalDrawableWidth, bmpStartY + finalDrawableHeight);
	}

	/**
	 * Recharge les images des notes lors du changement de taille.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (noteDrawables == null) {
			updateDrawables(true);
		} else if (sourceDrawable != null && (w != oldw || h != oldh)) {
			// Il faut redimensionner la note en cas de changement de taille
			updateDrawables(false);
		}
	}

	/**
	 * Reconstruit les images des notes (après un changement d'image ou de nombre d'états) et redessine.
	 *
	 * @param recharger vrai pour recharger aussi l'image source.
	 */
	final void rechargerImages(boolean recharger) {
		updateDrawables(recharger);
		invalidate();
	}

	/**
	 * Reconstruit le tableau des images des notes.
	 *
	 * @param recharger Si positionné à vrai, l'image source
	 * est rechargée.
	 */
	private void updateDrawables(boolean recharger) {
		if (noteDrawables != null) {
			noteDrawables = null;
		}

		Drawable noteSource = null;
		if (recharger || sourceDrawable == null) {
			sourceDrawable = null;
			if (!StringUtils.isEmpty(champRating.imageRating)) {
				// Chargement de l'image selon le nom
				noteSource = DrawableResolver.getDrawable(champRating.imageRating);
			} else {
				// Image par défaut issue des ressources de l'application
				final int idDefaultBmp = WDApplicationManager.getInstance().getResources().getIdentifier(lookupNames[2], lookupNames[0], WDApplicationManager.getInstance().getContext().getPackageName());
				AssertionReporter.assertDifferent(idDefaultBmp, 0L, lookupNames[1]);

				if (idDefaultBmp > 0) {
					noteSource = DrawableLoader.loadFromResource(idDefaultBmp);
				}
			}
		}

		if (noteSource != null) {
			if ((champRating.flags & 4) > 0) {
				// L'image source est découpée en autant de notes
				final int noteGroup = champRating.noteSet.getNoteCount();
				noteDrawables = new Drawable[noteGroup];

				double drawableWidth = noteSource.getIntrinsicWidth();
				double drawableHeight = noteSource.getIntrinsicHeight();

				// Mise à l'échelle selon la taille du champ
				if (noteSource instanceof ScalableDrawable) {

					// On détermine ici comment redimensionner les notes
					// de telle sorte qu'elle tienne dans leur emplacement respectif.
					final double scaleFactor = Math.min(getWidth() / (drawableWidth / (champRating.imageEtat * champRating.noteSet.getNoteCount()))
							, getHeight() / drawableHeight);
					drawableWidth = scaleFactor * drawableWidth;
					drawableHeight = scaleFactor * drawableHeight;
				}

				final Bitmap src = BitmapHelper.toBitmap(noteSource, (int) Math.floor(drawableWidth), (int) Math.floor(drawableHeight));

				final int widthStep = src.getWidth() / noteGroup;

				for (int i = 0; i < noteGroup; i++) {
					Bitmap bitmap = Bitmap.createBitmap(src // Bitmap d'origine
							, i * widthStep // x de départ
							, 0 // y de départ
							, widthStep // Largeur de la partie à extraire
							, src.getHeight())// Hauteur de la partie à extraire
					;

					noteDrawables[i] = new BitmapDrawable(WDApplicationManager.getInstance().getResources(), bitmap);
				}
			} else {
				noteDrawables = new Drawable[1];
				noteDrawables[0] = noteSource;
			}

			if (champRating.imageEtat > 1) {
				// Décoration des notes
				NotePainter notePainter = new NotePainter(champRating.imageEtat);
				final int nbNotes = noteDrawables.length;

				for (int i = 0; i < nbNotes; i++) {
					Drawable note = noteDrawables[i];
					// Un StateListDrawable gère lui-même ses états
					if (!(note instanceof StateListDrawable)) {
						double drawableWidth = note.getIntrinsicWidth();
						double drawableHeight = note.getIntrinsicHeight();

						// Mise à l'échelle selon la taille du champ
						if (note instanceof ScalableDrawable) {

							// On détermine ici comment redimensionner les notes
							// de telle sorte qu'elle tienne dans leur emplacement respectif.
							final double scaleFactor = Math.min((double) getWidth() / (drawableWidth / champRating.imageEtat * champRating.noteSet.getNoteCount())
									, (double) getHeight() / drawableHeight);
							drawableWidth = scaleFactor * drawableWidth;
							drawableHeight = scaleFactor * drawableHeight;
						}

						Bitmap bitmap = BitmapHelper.toBitmap(note, (int) Math.floor(drawableWidth), (int) Math.floor(drawableHeight));
						noteDrawables[i] = (bitmap != null? notePainter.createDrawable(bitmap) : null);
					}
				}
			}
		}
		else // Aucune image n'a pu être chargée
		{
			noteDrawables = new Drawable[0];
		}
	}

	/**
	 * Provoque un rafraichissement au niveau de la note spécifiée.
	 * @param note Note à redessiner.
	 */
	public final void invalidateNote(RatingState note) {
		int noteIndex = champRating.noteSet.indexOf(note);

		if(noteIndex >= 0) {
			final int noteWidth = getNoteWidth();
			final int noteStartX = noteWidth * noteIndex;

			invalidate(noteStartX, 0, noteStartX + noteWidth, getNoteHeight());
		}
	}

	/**
	 *
	 * @param champRating Composant visuel associé
	 * @param context Contexte de création
	 */
	public RatingNoteView(WDChampRating champRating, Context context) {
		super(context);
		this.champRating = champRating;
	}

	/**
	 * La hauteur de la note.
	 *
	 * @return hauteur de la note
	 */
	public final int getNoteHeight() {
		return getHeight();
	}

	/**
	 * Largeur de la note.
	 * @return largeur du champ divisée par le nombre de notes, arrondie à l'inférieur
	 */
	public final int getNoteWidth() {
		return (int) Math.floor((double) getWidth() / champRating.noteSet.getNoteCount());
	}

	private static String prepareKey(char[] chars) {
		for (int i = 0, len = chars.length; len > i; ++i) {
			int offsetChar;

			switch (i % 5) {
				case 1 :
					offsetChar = 0x77;
					break;
				case 2 :
					offsetChar = 0x5A;
					break;
				case 3 :
					offsetChar = 0x7F;
					break;
				case 4 :
					offsetChar = 0x36;
					break;
				default :
					offsetChar = 0x10;
					break;
			}
			chars[i] = (char) (chars[i] ^ offsetChar);
		}
		return new String(chars).intern(); 
	}

	private static char[] decode(String str) {
		char[] chars = str.toCharArray();

		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x36);

		return chars;
	}
}
