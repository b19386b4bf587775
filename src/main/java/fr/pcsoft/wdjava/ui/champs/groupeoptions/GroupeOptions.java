package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Base of the controls made of options (check boxes, switches): the options ({@link OptionChamp}) in a container
 * view, their places, and the focus that goes from option to option inside the group.
 * <p>
 * The generated code adds the options with {@link #ajouterOption(OptionChamp)} and places them with
 * {@link #positionnerOptions(int[])}.
 */
public abstract class GroupeOptions extends WDChampValue
{
	/** The options, the first {@link #nbOptions} cells are used. */
	protected OptionChamp[] options = new OptionChamp[0];
	protected int nbOptions = 0;
	/** True while the code sets the options: their change is not the user's. */
	protected boolean enCoursAffectation = false;
	/** The table column whose cells the control shows, null for a plain control. */
	protected final TableColumn colonneTable;
	/** The data items the control is linked to, null if none. */
	protected Object liaison = null;
	/** The frame drawn behind the options. */
	Cadre backgroundPainter = null;

	private ViewGroup conteneur = null;
	private boolean cocheADroite = false;
	private boolean focusGere = false;
	private boolean aLeFocus = false;

	public GroupeOptions()
	{
		this(null);
	}

	public GroupeOptions(TableColumn colonne)
	{
		super(colonne);
		colonneTable = colonne;
	}

	/**
	 * @return the view that holds the options
	 */
	protected ViewGroup creerConteneur()
	{
		return new ChampView(ActivityManager2.getContexte());
	}

	@Override
	public View getCompPrincipal()
	{
		if(conteneur == null)
		{
			conteneur = creerConteneur();
			conteneur.setOnFocusChangeListener(new FocusListenerDelegate(this));
			conteneur.setOnKeyListener(new KeyListenerDelegate(this));
		}
		return conteneur;
	}

	/**
	 * Adds an option after the others.
	 */
	public void ajouterOption(OptionChamp option)
	{
		insertOption(option, nbOptions);
	}

	/**
	 * Inserts an option at the given index (from 0).
	 * @return the index of the option
	 */
	protected int insertOption(OptionChamp option, final int indice)
	{
		final int i = Math.max(0, Math.min(indice, nbOptions));
		if(nbOptions == options.length)
		{
			final OptionChamp[] agrandi = new OptionChamp[nbOptions + 4];
			System.arraycopy(options, 0, agrandi, 0, nbOptions);
			options = agrandi;
		}
		System.arraycopy(options, i, options, i + 1, nbOptions - i);
		options[i] = option;
		nbOptions++;
		option.groupe = this;
		option.getComposant().setOnFocusChangeListener(new OptionFocusListener(this));
		option.getComposant().setEnabled(_getEtat() == ETAT_ACTIF);
		focusGere = true;
		((ViewGroup) getCompPrincipal()).addView(option.getComposant(), i);
		return i;
	}

	/**
	 * Places the options in the control.
	 * @param rectangles x, y, width and height of each option in turn, in the window's unit
	 */
	public void positionnerOptions(int[] rectangles)
	{
		final int unite = getDisplayUnit();
		for(int i = 0; i < nbOptions && i * 4 + 3 < rectangles.length; i++)
			options[i].getComposant().setLayoutParams(new ChampLayoutParams(DisplayUtils.toPx(rectangles[i * 4 + 2], unite), DisplayUtils.toPx(rectangles[i * 4 + 3], unite), DisplayUtils.toPx(rectangles[i * 4], unite), DisplayUtils.toPx(rectangles[i * 4 + 1], unite)));
	}

	/**
	 * @return the option of the given index (from 1), null if none
	 */
	public OptionChamp getOption(int indice)
	{
		return indice >= 1 && indice <= nbOptions ? options[indice - 1] : null;
	}

	/**
	 * Checks or unchecks the options as the code does.
	 */
	public abstract void setValeur(boolean valeur);

	public void setValeurInitiale(boolean valeur)
	{
		setValeurInitiale(valeur ? 1 : 0);
	}

	/**
	 * @param aDroite true if the options show their box on their right
	 */
	public void setCocheADroite(boolean aDroite)
	{
		cocheADroite = aDroite;
	}

	public boolean isCocheADroite()
	{
		return cocheADroite;
	}

	@Override
	protected void appliquerCadreInterne(Cadre cadre)
	{
		backgroundPainter = cadre;
	}

	@Override
	protected void applyState(int etat)
	{
		super.applyState(etat);
		for(int i = 0; i < nbOptions; i++)
			options[i].getComposant().setEnabled(etat == ETAT_ACTIF);
	}

	/// Focus ///////////////////////////////////////////////

	/**
	 * @return true if the options tell the group of their focus (the container need not)
	 */
	boolean isFocusHandled()
	{
		return focusGere;
	}

	/**
	 * @return true while one of the options has the focus
	 */
	boolean hasFocus()
	{
		return aLeFocus;
	}

	void notifPriseFocusOption()
	{
		aLeFocus = true;
	}

	void notifPerteFocus()
	{
		aLeFocus = false;
	}

	/**
	 * The arrow keys move the focus to the previous or the next option.
	 */
	boolean onKey(View vue, int codeTouche, KeyEvent evenement)
	{
		if(evenement.getAction() != KeyEvent.ACTION_DOWN || (codeTouche != KeyEvent.KEYCODE_DPAD_UP && codeTouche != KeyEvent.KEYCODE_DPAD_DOWN))
			return false;
		for(int i = 0; i < nbOptions; i++)
		{
			if(options[i].getComposant().isFocused())
			{
				final int suivante = codeTouche == KeyEvent.KEYCODE_DPAD_UP ? i - 1 : i + 1;
				return suivante >= 0 && suivante < nbOptions && options[suivante].getComposant().requestFocus();
			}
		}
		return false;
	}

	@Override
	public void release()
	{
		super.release();
		for(int i = 0; i < nbOptions; i++)
			options[i].release();
		options = new OptionChamp[0];
		nbOptions = 0;
		conteneur = null;
		backgroundPainter = null;
	}
}
