package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.cadre.CadreDrawable;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

/**
 * The button control: a caption and an image on a background drawn by its frames (at rest, pressed, under the
 * pointer). A click runs its click code ({@link #clicSurBoutonGauche()}) once {@link #activerEcouteurClic()}
 * has been called.
 */
public class WDBouton extends Champ
{
	/** The view of the button. */
	Button buttonView;

	Cadre frame = null;
	Cadre pressedFrame = null;
	Cadre hoverFrame = null;
	boolean toggleMode = false;
	boolean toggled = false;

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
		buttonView = new Button(contexte);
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
		buttonView.setText(super.getLibelle().getString());
	}

	/**
	 * The value of an on/off button is its state (pressed or not); the value of another button is its caption.
	 */
	@Override
	public WDObjet getValeur()
	{
		if(toggleMode)
			return new fr.pcsoft.wdjava.core.types.WDBooleen(toggled);
		return new WDChaine(buttonView.getText().toString());
	}

	/**
	 * A click on an on/off button switches it before the click code runs.
	 */
	@Override
	protected WDObjet executerTraitement(int idTraitement)
	{
		if(idTraitement == PCODE_CLIC && toggleMode)
		{
			toggled = !toggled;
			buttonView.setActivated(toggled);
		}
		return super.executerTraitement(idTraitement);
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
		final Drawable d = resoudre(this.image);
		buttonView.setCompoundDrawablesWithIntrinsicBounds(position == 0 ? d : null, position == 1 ? d : null, position == 2 ? d : null, position == 3 ? d : null);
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
	 * The button is drawn by its background image if it names one that exists, else by its frames: the
	 * pressed frame while pressed (or switched on), the frame at rest otherwise.
	 */
	private void appliquerFond()
	{
		final Drawable imageDeFond = resoudre(imageFond);
		if(imageDeFond != null)
		{
			buttonView.setBackground(imageDeFond);
			return;
		}
		if(frame == null && pressedFrame == null)
			return;
		final StateListDrawable fond = new StateListDrawable();
		if(pressedFrame != null)
		{
			fond.addState(new int[]{android.R.attr.state_pressed}, new CadreDrawable(pressedFrame, true));
			fond.addState(new int[]{android.R.attr.state_activated}, new CadreDrawable(pressedFrame, true));
		}
		if(frame != null)
			fond.addState(new int[0], new CadreDrawable(frame, true));
		buttonView.setBackground(fond);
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
		frame = null;
		pressedFrame = null;
		hoverFrame = null;
	}
}
