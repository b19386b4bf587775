package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Base of the controls that hold a value (HTML, map, rating, barcode, dashboard…): the value, its initial
 * value, and the saving of the value between two runs for a persistent control.
 * <p>
 * The control's views stand in a container ({@link #getCompConteneur()}, created at the first call in the
 * current context): the subclass adds its main view to it; {@link #terminerInitialisation()} places the main
 * view at the control's main rectangle (the whole control if it has none) and, if the control has a label, the
 * label at its rectangle.
 */
public abstract class WDChampValue extends Champ implements View.OnTouchListener
{
	/** Event code run when the user changes the value. */
	public static final int PCODE_MODIFICATION = 17;

	private WDObjet valeur = null;
	private boolean modifie = false;
	private ChampView conteneur = null;
	private TextView compLibelle = null;

	/** The table column whose template the control is, null for a plain control. */
	protected final TableColumn colonne;

	public WDChampValue()
	{
		this(null);
	}

	/**
	 * @param colonne the table column whose cells the control shows, null for a plain control
	 */
	public WDChampValue(TableColumn colonne)
	{
		this.colonne = colonne;
	}

	@Override
	public TableColumn getTableColumn()
	{
		return colonne;
	}

	/**
	 * @return the view that holds the control's label and main view, created at the first call; null if no
	 * context is available yet
	 */
	@Override
	public View getCompConteneur()
	{
		if(conteneur == null)
		{
			final Context contexte = ActivityManager2.getCurrentContext();
			if(contexte == null)
				return null;
			conteneur = new ChampView(contexte)
			{
				@Override
				protected ViewGroup.LayoutParams generateDefaultLayoutParams()
				{
					return new ChampLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
				}
			};
		}
		return conteneur;
	}

	/**
	 * @return the view that shows the control's label, null if the control shows none
	 */
	public TextView getCompLibelle()
	{
		return compLibelle;
	}

	/**
	 * Places the main view and the label in the container, then gives the control its initial state.
	 */
	@Override
	public void terminerInitialisation()
	{
		placerVues();
		super.terminerInitialisation();
	}

	private void placerVues()
	{
		final View vue = getCompConteneur();
		final View principal = getCompPrincipal();
		if(!(vue instanceof ViewGroup) || principal == null || principal == vue)
			return;
		final ViewGroup c = (ViewGroup) vue;
		final int unite = getDisplayUnit();
		final int[] rect = getRectCompPrincipal();
		final ChampLayoutParams params = rect != null
			? new ChampLayoutParams(DisplayUtils.toPx(rect[2], unite), DisplayUtils.toPx(rect[3], unite), DisplayUtils.toPx(rect[0], unite), DisplayUtils.toPx(rect[1], unite))
			: new ChampLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
		if(principal.getParent() == c)
			principal.setLayoutParams(params);
		else
		{
			if(principal.getParent() instanceof ViewGroup)
				((ViewGroup) principal.getParent()).removeView(principal);
			c.addView(principal, params);
		}
		final int[] rectLibelle = getRectLibelle();
		if(isPresenceLibelle() && rectLibelle != null)
		{
			if(compLibelle == null)
			{
				compLibelle = new TextView(c.getContext());
				c.addView(compLibelle, new ChampLayoutParams(DisplayUtils.toPx(rectLibelle[2], unite), DisplayUtils.toPx(rectLibelle[3], unite), DisplayUtils.toPx(rectLibelle[0], unite), DisplayUtils.toPx(rectLibelle[1], unite)));
			}
			compLibelle.setText(getLibelle().getString());
			compLibelle.setTextColor(ColorHelper.toAndroidColor(getCouleurLibelle()));
			final FontDescriptor police = getPoliceLibelle();
			if(police instanceof StaticFont)
				((StaticFont) police).applyToTextView(compLibelle);
		}
	}

	/**
	 * A touch on the control's view; the controls that follow the gestures override it.
	 * @return true if the control used the touch
	 */
	@Override
	public boolean onTouch(View vue, MotionEvent evenement)
	{
		return false;
	}

	@Override
	public void setLibelle(String libelle)
	{
		super.setLibelle(libelle);
		if(compLibelle != null)
			compLibelle.setText(getLibelle().getString());
	}

	@Override
	public WDObjet getValeur()
	{
		return valeur != null ? valeur : new WDChaine("");
	}

	/**
	 * Keeps a copy of the value (the value of a control, if a control is given).
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet source = valeur != null ? valeur.getValeur() : null;
		this.valeur = source != null ? source.getClone() : null;
	}

	@Override
	public void setValeur(String valeur)
	{
		setValeur(new WDChaine(valeur));
	}

	/**
	 * The initial value is the value the control starts with.
	 */
	@Override
	public void setValeurInitiale(WDObjet valeurInitiale)
	{
		super.setValeurInitiale(valeurInitiale);
		setValeur(valeurInitiale);
	}

	/**
	 * Records that the user changed the value, and tells the layout listeners; the caller then runs the
	 * change code ({@link #PCODE_MODIFICATION}).
	 */
	public void onModifChamp()
	{
		modifie = true;
		notifierEcouteursModification();
	}

	/**
	 * @return true once the user changed the value
	 */
	public boolean isModifie()
	{
		return modifie;
	}

	public void setModifie(boolean modifie)
	{
		this.modifie = modifie;
	}

	public void setValeur(int valeur)
	{
		setValeur(new WDEntier4(valeur));
	}

	public void setValeur(double valeur)
	{
		setValeur(new WDReel(valeur));
	}

	public void setValeurInitiale(int valeur)
	{
		setValeurInitiale(new WDEntier4(valeur));
	}

	/**
	 * @return the lower bound of the values the control takes, null for a control without bounds
	 */
	public WDObjet getBorneMin()
	{
		return null;
	}

	/**
	 * @return the upper bound of the values the control takes, null for a control without bounds
	 */
	public WDObjet getBorneMax()
	{
		return null;
	}

	/**
	 * Changes the lower bound; a control without bounds ignores it.
	 */
	public void setBorneMin(WDObjet borne)
	{
	}

	/**
	 * Changes the upper bound; a control without bounds ignores it.
	 */
	public void setBorneMax(WDObjet borne)
	{
	}

	/**
	 * @return the control's image (the controls with an image override it), null for none
	 */
	public WDObjet getImage()
	{
		return null;
	}

	public void setImage(String image)
	{
	}

	/**
	 * @return the number of states drawn in the control's image, null for a control without image
	 */
	public WDObjet getImageEtat()
	{
		return null;
	}

	public void setImageEtat(int nbEtats)
	{
	}

	/**
	 * Sets the animation of a property of the control (property, 0 for no animation, duration in ms); a
	 * control without animation ignores it.
	 */
	protected void setParamAnimationChamp(int propriete, int typeAnimation, int duree)
	{
	}

	/**
	 * @return true if the user may change the control inside a row of a repeated zone
	 */
	public boolean isChampEditableDansZR()
	{
		return false;
	}

	/**
	 * @return true if the value changed in a row is saved in the row when the editing ends
	 */
	public boolean isSauverValeurEnFinEditionZR()
	{
		return false;
	}

	/**
	 * @return the property that an automatic attribute of a repeated zone binds to
	 */
	public EWDPropriete getProprietePourAttributAuto()
	{
		return EWDPropriete.PROP_VALEUR;
	}

	/**
	 * @return the view that keeps the move gestures for itself (its parent must not scroll), null for none
	 */
	protected View findViewInterceptMoveMotionEvent()
	{
		return null;
	}

	/**
	 * @return for an ad control, true if its ads are test ads; null for another control
	 */
	public WDBooleen getModeTest()
	{
		return null;
	}

	/**
	 * @return for an ad control, true once an ad is loaded; null for another control
	 */
	public WDBooleen getPubliciteChargee()
	{
		return null;
	}
}
