package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * The button control: a caption and an icon ({@link BoutonView}) drawn over its frames (at rest, pressed or
 * switched on, under the pointer). A click runs its click code ({@link #clicSurBoutonGauche()}) once
 * {@link #activerEcouteurClic()} has been called; an on/off button switches before its code runs.
 */
public class WDBouton extends Champ
{
	/** Room between the icon and the caption, side by side (pixels). */
	static int horizontalIconSpacing = DisplayUtils.FOUR_DP;
	/** Room between the caption and the icon under it (pixels). */
	static int verticalIconSpacing = DisplayUtils.TWO_DP;

	/** The view of the button. */
	BoutonView buttonView;
	/** The window the button belongs to (the previous field takes the focus back after a click). */
	Champ container = null;

	Cadre frame = null;
	Cadre pressedFrame = null;
	Cadre hoverFrame = null;
	/** The shape of a button whose frame has rounded corners (the frame fills it as it draws), else null. */
	Path clipPath = null;
	boolean toggleMode = false;
	boolean toggled = false;

	/** The icon (the button's image), null if none. */
	Drawable icon = null;
	/** Where the icon stands (gravity). */
	int iconAlignment = Gravity.CENTER;
	/** True when the icon and the caption are centred together, the icon first. */
	boolean iconBesideText = false;
	/** True when the caption is shown. */
	boolean displayText = true;
	/** The caption. */
	String label = "";
	/** The internal state the icon's animation shows ({@link #calculerEtatInterne(int)}). */
	int lastInternalState = -1;
	/** True while the button handles a key-up (its click code is then posted). */
	boolean inKeyUp = false;
	/** True so a click gives the focus to the button. */
	boolean focusOnClick = false;
	/** True so the button keeps the focus after a click. */
	boolean keepFocus = false;

	private int typeBouton = 0;
	private int typeActionPredefinie = 0;
	private int imageEtat = 1;
	private int imageFondEtat = 1;
	private String image = "";
	private String imageFond = "";
	private int couleurLibelleRepos = -1;
	private int couleurLibelleEnfonce = -1;
	private int libelleHAlign = 1;
	private int libelleVAlign = 1;

	public WDBouton()
	{
		final Context contexte = ActivityManager2.getCurrentContext();
		buttonView = new BoutonView(this, contexte);
		// the frames are drawn by the view itself
		buttonView.setBackground(null);
		buttonView.setAllCaps(false);
		buttonView.setPadding(0, 0, 0, 0);
		buttonView.setMinWidth(0);
		buttonView.setMinHeight(0);
		buttonView.setMinimumWidth(0);
		buttonView.setMinimumHeight(0);
	}

	@Override
	public View getCompPrincipal()
	{
		return buttonView;
	}

	/// Caption and value ///////////////////////////////////

	@Override
	public void setLibelle(String libelle)
	{
		super.setLibelle(libelle);
		label = super.getLibelle().getString();
		buttonView.setText(displayText ? label : "");
	}

	/**
	 * @param presence true so the caption is shown
	 */
	@Override
	protected void setPresenceLibelle(boolean presence)
	{
		super.setPresenceLibelle(presence);
		displayText = presence;
		buttonView.setText(displayText ? label : "");
	}

	/**
	 * The value of an on/off button is its state (pressed or not); the value of another button is its caption.
	 */
	@Override
	public WDObjet getValeur()
	{
		if(toggleMode)
			return new fr.pcsoft.wdjava.core.types.WDBooleen(toggled);
		return new WDChaine(label);
	}

	/**
	 * Makes a click on the button switch it (on/off button) and run its click code.
	 */
	@Override
	public void activerEcouteurClic()
	{
		buttonView.setOnClickListener(new ButtonClickListener(this));
	}

	/**
	 * Runs the click code; if it stops with "ReprendSaisie", the control it names takes the focus back.
	 */
	@Override
	public WDObjet appelPCode_TLM(int idTraitement, int idTelemetrie)
	{
		try
		{
			return super.appelPCode_TLM(idTraitement, idTelemetrie);
		}
		catch(RepriseSaisieException reprise)
		{
			reprise.reprendreSaisie();
			return null;
		}
	}

	/**
	 * @return true while the button takes no click: released, or not active
	 */
	public boolean isBloqueTouchEvent()
	{
		return isReleased() || _getEtat() != ETAT_ACTIF;
	}

	/**
	 * @return the state the icon's animation shows: 0 at rest, 1 pressed or switched on, 2 under the pointer,
	 * 3 not active
	 */
	int calculerEtatInterne(int etat)
	{
		if(etat != ETAT_ACTIF)
			return 3;
		if(buttonView.isPressed() || toggled)
			return 1;
		if(buttonView.isHovered())
			return 2;
		return 0;
	}

	/**
	 * @return true if the button has a shape of its own (a frame with rounded corners): only its shape takes
	 * the touches
	 */
	boolean hasShape()
	{
		return clipPath != null;
	}

	/**
	 * The button's size changed: its shape is drawn again at the next drawing.
	 */
	void updateShape()
	{
		if(clipPath != null)
		{
			clipPath.rewind();
			buttonView.invalidate();
		}
	}

	/**
	 * @return true if the button's window uses the Material Design template
	 */
	boolean isMaterialDesign()
	{
		final WindowControl f = getFenetreMere();
		return f instanceof WDFenetre && ((WDFenetre) f).isMaterialDesign();
	}

	@Override
	public void setFenetre(WindowControl fenetre)
	{
		super.setFenetre(fenetre);
		if(fenetre instanceof FenetreChamp)
			container = (Champ) fenetre;
	}

	/// Initialisers ////////////////////////////////////////

	/**
	 * @param type kind of button (0 normal, others: validation, cancel, help…)
	 */
	public void setTypeBouton(int type)
	{
		typeBouton = type;
	}

	/**
	 * @param type predefined action the button runs (0 none)
	 */
	public void setTypeActionPredefinie(int type)
	{
		typeActionPredefinie = type;
	}

	/**
	 * @param onOff true so a click switches the button between pressed and released
	 */
	public void setBoutonOnOff(boolean onOff)
	{
		toggleMode = onOff;
	}

	public boolean isOnOff()
	{
		return toggleMode;
	}

	/**
	 * @param nbEtats number of states drawn in the button's image (1: the same image for every state)
	 */
	public void setImageEtat(int nbEtats)
	{
		imageEtat = nbEtats;
	}

	/**
	 * @param nbEtats number of states drawn in the button's background image
	 */
	public void setImageFondEtat(int nbEtats)
	{
		imageFondEtat = nbEtats;
	}

	/**
	 * @param alignement alignment of the caption: 0 left, 1 centred, 2 right
	 */
	public void setLibelleHAlign(int alignement)
	{
		libelleHAlign = alignement;
		appliquerAlignement();
	}

	/**
	 * @param alignement alignment of the caption: 0 top, 1 centred, 2 bottom
	 */
	public void setLibelleVAlign(int alignement)
	{
		libelleVAlign = alignement;
		appliquerAlignement();
	}

	private void appliquerAlignement()
	{
		final int h = libelleHAlign == 0 ? Gravity.START : libelleHAlign == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
		final int v = libelleVAlign == 0 ? Gravity.TOP : libelleVAlign == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
		buttonView.setGravity(h | v);
	}

	/**
	 * The button's image.
	 * @param image name of the image ("" none)
	 * @param position position of the image against the caption
	 * @param mode display mode of the image
	 * @param nbEtats number of states drawn in the image
	 */
	public void setImage(String image, int position, int mode, int nbEtats, String imageSurvol, String imageEnfonce, String imageGrise)
	{
		this.image = image != null ? image : "";
		if(icon != null)
			icon.setCallback(null);
		icon = resoudre(this.image);
		if(icon != null)
		{
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			icon.setCallback(new ButtonDrawableCallback(this));
		}
		// 0: in the middle of the button; 1 top, 2 left, 3 right, 4 bottom; 5 beside the caption
		iconBesideText = position == 5;
		iconAlignment = position == 1 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : position == 2 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : position == 3 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : position == 4 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
		buttonView.invalidate();
	}

	/**
	 * The button's background image (drawn over its frames' fill).
	 */
	public void setImageFond(String image, int mode, int x, int y, int nbEtats)
	{
		imageFond = image != null ? image : "";
		appliquerFond();
	}

	/**
	 * Parts of the background image (a nine-part image) and the room they keep at the edges.
	 */
	public void setImageFond9Images(int[] modes, int gauche, int haut, int droite, int bas)
	{
	}

	public void setCadreRepos(Cadre cadre)
	{
		frame = cadre;
		appliquerFond();
	}

	public void setCadreSurvol(Cadre cadre)
	{
		hoverFrame = cadre;
		appliquerFond();
	}

	public void setCadreEnfonce(Cadre cadre)
	{
		pressedFrame = cadre;
		appliquerFond();
	}

	/**
	 * The button is drawn on its background image if it names one that exists, else by its frames (drawn by
	 * its view): a frame with rounded corners gives the button its shape.
	 */
	private void appliquerFond()
	{
		final Drawable imageDeFond = resoudre(imageFond);
		buttonView.setBackground(imageDeFond);
		final boolean forme = (frame != null && frame.hasRoundedCorners()) || (pressedFrame != null && pressedFrame.hasRoundedCorners());
		clipPath = forme ? new Path() : null;
		buttonView.invalidate();
	}

	private static Drawable resoudre(String image)
	{
		if(image == null || image.isEmpty())
			return null;
		try
		{
			return DrawableResolver.getDrawable(image);
		}
		catch(RuntimeException e)
		{
			// no application to resolve the image from
			return null;
		}
	}

	/**
	 * Style of the caption at rest.
	 * @param couleur text colour (WL code)
	 * @param police font
	 * @param couleurFond background colour of the caption
	 * @param couleurSurvol text colour under the pointer
	 */
	public void setStyleLibelleRepos(int couleur, FontDescriptor police, int couleurFond, int couleurSurvol)
	{
		couleurLibelleRepos = couleur;
		if(police instanceof StaticFont)
			((StaticFont) police).applyToTextView(buttonView);
		appliquerCouleursLibelle();
	}

	public void setStyleLibelleSurvol(int couleur, FontDescriptor police, int couleurFond, int couleurSurvol)
	{
	}

	public void setStyleLibelleEnfonce(int couleur, FontDescriptor police, int couleurFond, int couleurSurvol)
	{
		couleurLibelleEnfonce = couleur;
		appliquerCouleursLibelle();
	}

	private void appliquerCouleursLibelle()
	{
		if(couleurLibelleRepos == -1)
			return;
		final int repos = ColorHelper.toAndroidColor(couleurLibelleRepos);
		final int enfonce = couleurLibelleEnfonce != -1 ? ColorHelper.toAndroidColor(couleurLibelleEnfonce) : repos;
		buttonView.setTextColor(new android.content.res.ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{enfonce, repos}));
	}

	@Override
	protected void appliquerCouleur(int couleur)
	{
		couleurLibelleRepos = couleur;
		couleurLibelleEnfonce = -1;
		appliquerCouleursLibelle();
	}

	@Override
	protected void appliquerCadreExterieur(Cadre cadre)
	{
		setCadreRepos(cadre);
	}

	@Override
	public void release()
	{
		super.release();
		if(icon != null)
			icon.setCallback(null);
		icon = null;
		container = null;
		frame = null;
		pressedFrame = null;
		hoverFrame = null;
	}
}
