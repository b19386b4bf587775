package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

/**
 * An option of a menu: its caption, its state, whether it is checked, shown in the action bar, and its
 * selection code ({@link #selectionOptionMenu()}), run when the option is chosen once
 * {@link #activerEcouteurSelectionMenu()} has been called.
 */
public class WDOptionMenu extends UIContext
{
	/** Event code run when the option is chosen. */
	public static final int PCODE_SELECTION_MENU = 67;

	private final boolean lancementInit;
	private final boolean optionAction;
	private WindowControl fenetre = null;
	private UIContext conteneurMenu = null;
	private long quid = 0;
	private int type = 0;
	private String libelle = "";
	private int etat = 0;
	private String image = "";
	private boolean visible = true;
	private boolean cochee = false;
	private int numero = 0;
	private boolean affichageDansActionBar = false;
	private int iconePredefinie = -1;
	private boolean ecouteSelection = false;

	/**
	 * @param lancementInit true if the option is created with its window
	 * @param optionAction true for an option of a window's menu
	 */
	public WDOptionMenu(boolean lancementInit, boolean optionAction)
	{
		this.lancementInit = lancementInit;
		this.optionAction = optionAction;
	}

	/**
	 * Initialises the option; the generated code overrides it to call the initialisers.
	 */
	public void initialiserObjet()
	{
	}

	public void setFenetre(WindowControl fenetre)
	{
		this.fenetre = fenetre;
	}

	/**
	 * @param conteneur the menu (or the option) the option belongs to
	 */
	public void setConteneurMenu(UIContext conteneur)
	{
		conteneurMenu = conteneur;
		setPere(conteneur);
	}

	public UIContext getConteneurMenu()
	{
		return conteneurMenu;
	}

	public void setNom(String nom)
	{
		setName(nom);
	}

	public void setQuid(long quid)
	{
		this.quid = quid;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	@Override
	public void setLibelle(String libelle)
	{
		this.libelle = libelle != null ? libelle : "";
		rafraichirMenu();
	}

	@Override
	public WDObjet getLibelle()
	{
		return new WDChaine(libelle);
	}

	/**
	 * @param etat 0 active, else greyed
	 */
	public void setEtat(int etat)
	{
		this.etat = etat;
		rafraichirMenu();
	}

	public boolean isActive()
	{
		return etat == 0;
	}

	public void setImage(String image)
	{
		this.image = image != null ? image : "";
	}

	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		rafraichirMenu();
	}

	@Override
	public WDObjet getVisible()
	{
		return new WDBooleen(visible);
	}

	public void setCochee(boolean cochee)
	{
		this.cochee = cochee;
		rafraichirMenu();
	}

	public boolean isCochee()
	{
		return cochee;
	}

	/**
	 * @param numero the option's position in its menu
	 */
	public void setNumero(int numero)
	{
		this.numero = numero;
	}

	public int getNumero()
	{
		return numero;
	}

	public void setAffichageDansActionBar(boolean actionBar)
	{
		affichageDansActionBar = actionBar;
	}

	public boolean isAffichageDansActionBar()
	{
		return affichageDansActionBar;
	}

	/**
	 * @param icone a predefined icon of the option (-1 none)
	 */
	public void setIconePredefinie(int icone)
	{
		iconePredefinie = icone;
	}

	/**
	 * Makes the choice of the option run its selection code.
	 */
	public void activerEcouteurSelectionMenu()
	{
		ecouteSelection = true;
	}

	/**
	 * The user chooses the option: its selection code runs if the option is active and listens to it.
	 */
	public void selectionner()
	{
		if(!ecouteSelection || !isActive() || isReleased())
			return;
		try
		{
			appelPCode(PCODE_SELECTION_MENU);
		}
		catch(RepriseSaisieException reprise)
		{
			reprise.reprendreSaisie();
		}
	}

	@Override
	protected WDObjet executerTraitement(int idTraitement)
	{
		if(idTraitement == PCODE_SELECTION_MENU)
		{
			selectionOptionMenu();
			return null;
		}
		return super.executerTraitement(idTraitement);
	}

	/**
	 * Selection code of the option; the generated code overrides it.
	 */
	public void selectionOptionMenu()
	{
	}

	@Override
	public WDObjet getProp(fr.pcsoft.wdjava.core.EWDPropriete propriete)
	{
		if(propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_ETAT)
			return new WDEntier4(etat);
		return super.getProp(propriete);
	}

	@Override
	public void setProp(fr.pcsoft.wdjava.core.EWDPropriete propriete, WDObjet valeur)
	{
		if(propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_ETAT)
			setEtat(valeur.getInt());
		else
			super.setProp(propriete, valeur);
	}

	/**
	 * The menu the window's activity shows is built again, with the option as it is now.
	 */
	private void rafraichirMenu()
	{
		final WDActivite activite = fenetre instanceof WDFenetre ? ((WDFenetre) fenetre).getActivite() : null;
		if(activite != null)
			activite.invalidateOptionsMenu();
	}

	@Override
	public void release()
	{
		super.release();
		fenetre = null;
		conteneurMenu = null;
	}
}
