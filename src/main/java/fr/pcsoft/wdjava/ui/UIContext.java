package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Base of every named element of the user interface (windows, controls, cells, series…): a name, a parent,
 * the call of its event code (PCode) and its WLanguage properties.
 * <p>
 * {@link #getProp(EWDPropriete)} and {@link #setProp(EWDPropriete, WDObjet)} hand each property to its
 * accessor (getLibelle, setVisible, getLargeur…); an element that has the property overrides the accessor,
 * the others answer with the "property not available" error.
 */
public abstract class UIContext extends WDObjet implements UIElement
{
	/** Flags of the element (control, cell); the bits are the elements' own. */
	protected int flags = 0;
	private String nom = "";
	private UIContext pere = null;
	protected boolean libere = false;
	private long quid = 0L;
	private WDObjet[] parametresPCode = null;

	/// Identity and parent /////////////////////////////////

	public String getName()
	{
		return nom;
	}

	public void setName(String nom)
	{
		this.nom = nom != null ? nom : "";
	}

	/**
	 * @param separateur separator between the names of the parents and the element's
	 * @return the element's name prefixed by its parents' names (e.g. "FEN_Liste.ZR_Station")
	 */
	public String getFullName(String separateur)
	{
		return pere != null ? pere.getFullName(separateur) + separateur + getName() : getName();
	}

	/**
	 * Sets the element's identifier (quid), given by the generated code.
	 */
	protected void setQuid(long quid)
	{
		this.quid = quid;
	}

	/**
	 * @return the element's identifier (quid), 0 if it has none
	 */
	public long getQUID()
	{
		return quid;
	}

	/**
	 * @return the data source the element's code reads (MaSource): by default its parent's, null at the top
	 */
	public fr.pcsoft.wdjava.core.types.database.SourceDonnees getMaSource()
	{
		return pere != null ? pere.getMaSource() : null;
	}

	public UIContext getPere()
	{
		return pere;
	}

	public void setPere(UIContext pere)
	{
		this.pere = pere;
	}

	/**
	 * Applies the state the groupware (GPW) gives the element for the connected user; the elements that
	 * have a state (the controls) override it.
	 */
	public void setGPWState(int etat)
	{
	}

	/**
	 * @return the first parent (not the element itself) of the given type, or null
	 */
	public <T> T getParentOfType(Class<T> classe)
	{
		UIContext p = pere;
		while(p != null)
		{
			if(classe.isInstance(p))
				return classe.cast(p);
			p = p.getPere();
		}
		return null;
	}

	/**
	 * @return the element itself if it is of the given type, else its first parent of that type
	 */
	public <T> T getObjOrParentOfType(Class<T> classe)
	{
		return classe.isInstance(this) ? classe.cast(this) : getParentOfType(classe);
	}

	/**
	 * @return the project element (window, internal window, project) the element belongs to
	 */
	public ProjectContext getElementProjet()
	{
		if(this instanceof ProjectContext)
			return (ProjectContext) this;
		return pere != null ? pere.getElementProjet() : null;
	}

	public boolean isFenetre()
	{
		return false;
	}

	public boolean isChampFenetreInterne()
	{
		return false;
	}

	public boolean isSuperChamp()
	{
		return false;
	}

	public boolean isVoletOnglet()
	{
		return false;
	}

	/**
	 * @return the element's full name (NomComplet): its parents' names and its own, separated by dots
	 */
	public fr.pcsoft.wdjava.core.types.WDChaine getNomComplet()
	{
		return new fr.pcsoft.wdjava.core.types.WDChaine(getFullName("."));
	}

	/**
	 * @return true if the element can belong to a group of controls
	 */
	protected boolean isGroupable()
	{
		return true;
	}

	/**
	 * Image of the element (property Image); the elements that show an image override it.
	 */
	public void setImage(String image)
	{
		erreurNonSupporte("Image");
	}

	public WDObjet getImage()
	{
		erreurNonSupporte("Image");
		return null;
	}

	/**
	 * The property ..ValeurRenvoyée (the value an element gives back: an option, a window); the elements that
	 * have one override it.
	 */
	public WDObjet getValeurRenvoyee()
	{
		return proprieteNonGeree(EWDPropriete.PROP_VALEURRENVOYEE);
	}

	public void setValeurRenvoyee(WDObjet valeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_VALEURRENVOYEE);
	}

	/// Event code //////////////////////////////////////////

	/**
	 * Runs the element's event code <code>idTraitement</code>.
	 * @return the value the code returns, or null if the element has no such code
	 */
	public WDObjet appelPCode(int idTraitement)
	{
		return executerTraitement(idTraitement);
	}

	/**
	 * Runs the event code with parameters; the code reads them with {@link #getParametresPCode()}.
	 */
	public WDObjet appelPCode(int idTraitement, WDObjet... parametres)
	{
		WDObjet[] precedents = parametresPCode;
		parametresPCode = parametres;
		try
		{
			return executerTraitement(idTraitement);
		}
		finally
		{
			parametresPCode = precedents;
		}
	}

	/**
	 * @return the parameters of the event code being run (an empty array outside of one)
	 */
	public WDObjet[] getParametresPCode()
	{
		return parametresPCode != null ? parametresPCode : new WDObjet[0];
	}

	/**
	 * Event code of the element; the elements that have code override it.
	 */
	protected WDObjet executerTraitement(int idTraitement)
	{
		return null;
	}

	/// Life cycle //////////////////////////////////////////

	/**
	 * Initialises the element; the generated code overrides it to set its members.
	 */
	public void initialiserObjet()
	{
	}

	public void terminerInitialisation()
	{
	}

	@Override
	public void release()
	{
		libere = true;
		pere = null;
	}

	public void destroy()
	{
		release();
	}

	/**
	 * Forgets the child <code>objet</code> (it is being released); an element without children has none to
	 * forget, a container overrides it.
	 */
	public void removeObjAPCode(UIContext objet)
	{
	}

	@Override
	public boolean isReleased()
	{
		return libere;
	}

	/// Properties //////////////////////////////////////////

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_NOM:
				return new WDChaine(getName());
			case PROP_VALEUR:
				return getValeur();
			case PROP_VALEURRENVOYEE:
				return getValeurRenvoyee();
			case PROP_LIBELLE:
				return getLibelle();
			case PROP_BULLE:
				return getBulle();
			case PROP_VISIBLE:
				return getVisible();
			case PROP_COULEUR:
				return getCouleur();
			case PROP_COULEURFOND:
				return getCouleurFond();
			case PROP_LARGEUR:
				return getLargeur();
			case PROP_HAUTEUR:
				return getHauteur();
			case PROP_LARGEURINITIALE:
				return getLargeurInitiale();
			case PROP_HAUTEURINITIALE:
				return getHauteurInitiale();
			case PROP_LARGEURMIN:
				return getLargeurMin();
			case PROP_HAUTEURMIN:
				return getHauteurMin();
			case PROP_LARGEURMAX:
				return getLargeurMax();
			case PROP_HAUTEURMAX:
				return getHauteurMax();
			case PROP_POLICENOM:
				return getPoliceNom();
			case PROP_POLICETAILLE:
				return getPoliceTaille();
			case PROP_POLICEGRAS:
				return getPoliceGras();
			case PROP_POLICEITALIQUE:
				return getPoliceItalique();
			case PROP_POLICESOULIGNEE:
				return getPoliceSoulignee();
			case PROP_POLICEBARREE:
				return getPoliceBarree();
			case PROP_TITRE:
				return getTitre();
			case PROP_AXEXMIN:
				return getAxeXMin();
			case PROP_AXEXMAX:
				return getAxeXMax();
			case PROP_AXEYMIN:
				return getAxeYMin();
			case PROP_AXEYMAX:
				return getAxeYMax();
			case PROP_DUREEANIMATION:
				return getDureeAnimation();
			case PROP_SOURCE:
				return getSource();
			case PROP_OCCURRENCE:
				return getOccurrence();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_VALEUR:
				setValeur(valeur);
				break;
			case PROP_VALEURRENVOYEE:
				setValeurRenvoyee(valeur);
				break;
			case PROP_LIBELLE:
				setLibelle(valeur.getString());
				break;
			case PROP_BULLE:
				setBulle(valeur.getString());
				break;
			case PROP_VISIBLE:
				setVisible(valeur.getBoolean());
				break;
			case PROP_COULEUR:
				setCouleur(valeur.getInt());
				break;
			case PROP_COULEURFOND:
				setCouleurFond(valeur.getInt());
				break;
			case PROP_LARGEUR:
				setLargeur(valeur.getInt());
				break;
			case PROP_HAUTEUR:
				setHauteur(valeur.getInt());
				break;
			case PROP_LARGEURINITIALE:
				setLargeurInitiale(valeur.getInt());
				break;
			case PROP_HAUTEURINITIALE:
				setHauteurInitiale(valeur.getInt());
				break;
			case PROP_LARGEURMIN:
				setLargeurMin(valeur.getInt());
				break;
			case PROP_HAUTEURMIN:
				setHauteurMin(valeur.getInt());
				break;
			case PROP_LARGEURMAX:
				setLargeurMax(valeur.getInt());
				break;
			case PROP_HAUTEURMAX:
				setHauteurMax(valeur.getInt());
				break;
			case PROP_POLICENOM:
				setPoliceNom(valeur.getString());
				break;
			case PROP_POLICETAILLE:
				setPoliceTaille(valeur.getInt());
				break;
			case PROP_POLICEGRAS:
				setPoliceGras(valeur.getBoolean());
				break;
			case PROP_POLICEITALIQUE:
				setPoliceItalique(valeur.getBoolean());
				break;
			case PROP_POLICESOULIGNEE:
				setPoliceSoulignee(valeur.getBoolean());
				break;
			case PROP_POLICEBARREE:
				setPoliceBarree(valeur.getBoolean());
				break;
			case PROP_TITRE:
				setTitre(valeur.getString());
				break;
			case PROP_AXEXMIN:
				setAxeXMin(valeur.getDouble());
				break;
			case PROP_AXEXMAX:
				setAxeXMax(valeur.getDouble());
				break;
			case PROP_AXEYMIN:
				setAxeYMin(valeur.getDouble());
				break;
			case PROP_AXEYMAX:
				setAxeYMax(valeur.getDouble());
				break;
			case PROP_DUREEANIMATION:
				setDureeAnimation(valeur.getInt());
				break;
			case PROP_SOURCE:
				setSource(valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/**
	 * Raises the "property not available" error for a property the element does not have.
	 * @return null (the error interrupts the code)
	 */
	protected final WDObjet proprieteNonGeree(EWDPropriete propriete)
	{
		return super.getProp(propriete);
	}

	/**
	 * Raises the "property not available in writing" error.
	 */
	protected final void proprieteNonGereeEnEcriture(EWDPropriete propriete)
	{
		super.setProp(propriete, WDObjet.NULL);
	}

	public WDObjet getLibelle()
	{
		return proprieteNonGeree(EWDPropriete.PROP_LIBELLE);
	}

	public WDObjet getSource()
	{
		return proprieteNonGeree(EWDPropriete.PROP_SOURCE);
	}

	public void setSource(String source)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_SOURCE);
	}

	public WDObjet getTitre()
	{
		return proprieteNonGeree(EWDPropriete.PROP_TITRE);
	}

	public void setTitre(String valeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_TITRE);
	}

	public WDObjet getAxeXMin()
	{
		return proprieteNonGeree(EWDPropriete.PROP_AXEXMIN);
	}

	public void setAxeXMin(double valeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_AXEXMIN);
	}

	public WDObjet getAxeXMax()
	{
		return proprieteNonGeree(EWDPropriete.PROP_AXEXMAX);
	}

	public void setAxeXMax(double valeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_AXEXMAX);
	}

	public WDObjet getAxeYMin()
	{
		return proprieteNonGeree(EWDPropriete.PROP_AXEYMIN);
	}

	public void setAxeYMin(double valeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_AXEYMIN);
	}

	public WDObjet getAxeYMax()
	{
		return proprieteNonGeree(EWDPropriete.PROP_AXEYMAX);
	}

	public void setAxeYMax(double valeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_AXEYMAX);
	}

	public WDObjet getDureeAnimation()
	{
		return proprieteNonGeree(EWDPropriete.PROP_DUREEANIMATION);
	}

	public void setDureeAnimation(int duree)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_DUREEANIMATION);
	}

	public void setLibelle(String libelle)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_LIBELLE);
	}

	public WDObjet getBulle()
	{
		return proprieteNonGeree(EWDPropriete.PROP_BULLE);
	}

	public void setBulle(String bulle)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_BULLE);
	}

	public WDObjet getVisible()
	{
		return proprieteNonGeree(EWDPropriete.PROP_VISIBLE);
	}

	public void setVisible(boolean visible)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_VISIBLE);
	}

	public WDObjet getVisibleInitial()
	{
		return proprieteNonGeree(EWDPropriete.PROP_VISIBLE);
	}

	public void setVisibleInitial(boolean visibleInitial)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_VISIBLE);
	}

	public WDObjet getCouleur()
	{
		return proprieteNonGeree(EWDPropriete.PROP_COULEUR);
	}

	public void setCouleur(int couleur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_COULEUR);
	}

	public WDObjet getCouleurFond()
	{
		return proprieteNonGeree(EWDPropriete.PROP_COULEURFOND);
	}

	public void setCouleurFond(int couleurFond)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_COULEURFOND);
	}

	public WDObjet getLargeur()
	{
		return proprieteNonGeree(EWDPropriete.PROP_LARGEUR);
	}

	public void setLargeur(int largeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_LARGEUR);
	}

	public WDObjet getHauteur()
	{
		return proprieteNonGeree(EWDPropriete.PROP_HAUTEUR);
	}

	public void setHauteur(int hauteur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_HAUTEUR);
	}

	public WDObjet getLargeurInitiale()
	{
		return proprieteNonGeree(EWDPropriete.PROP_LARGEURINITIALE);
	}

	public void setLargeurInitiale(int largeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_LARGEURINITIALE);
	}

	public WDObjet getHauteurInitiale()
	{
		return proprieteNonGeree(EWDPropriete.PROP_HAUTEURINITIALE);
	}

	public void setHauteurInitiale(int hauteur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_HAUTEURINITIALE);
	}

	public WDObjet getLargeurMin()
	{
		return proprieteNonGeree(EWDPropriete.PROP_LARGEURMIN);
	}

	public void setLargeurMin(int largeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_LARGEURMIN);
	}

	public WDObjet getHauteurMin()
	{
		return proprieteNonGeree(EWDPropriete.PROP_HAUTEURMIN);
	}

	public void setHauteurMin(int hauteur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_HAUTEURMIN);
	}

	public WDObjet getLargeurMax()
	{
		return proprieteNonGeree(EWDPropriete.PROP_LARGEURMAX);
	}

	public void setLargeurMax(int largeur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_LARGEURMAX);
	}

	public WDObjet getHauteurMax()
	{
		return proprieteNonGeree(EWDPropriete.PROP_HAUTEURMAX);
	}

	public void setHauteurMax(int hauteur)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_HAUTEURMAX);
	}

	public WDObjet getPoliceNom()
	{
		return proprieteNonGeree(EWDPropriete.PROP_POLICENOM);
	}

	public void setPoliceNom(String nom)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_POLICENOM);
	}

	public WDObjet getPoliceTaille()
	{
		return proprieteNonGeree(EWDPropriete.PROP_POLICETAILLE);
	}

	public void setPoliceTaille(int taille)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_POLICETAILLE);
	}

	public WDObjet getPoliceGras()
	{
		return proprieteNonGeree(EWDPropriete.PROP_POLICEGRAS);
	}

	public void setPoliceGras(boolean gras)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_POLICEGRAS);
	}

	public WDObjet getPoliceItalique()
	{
		return proprieteNonGeree(EWDPropriete.PROP_POLICEITALIQUE);
	}

	public void setPoliceItalique(boolean italique)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_POLICEITALIQUE);
	}

	public WDObjet getPoliceSoulignee()
	{
		return proprieteNonGeree(EWDPropriete.PROP_POLICESOULIGNEE);
	}

	public void setPoliceSoulignee(boolean soulignee)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_POLICESOULIGNEE);
	}

	public WDObjet getPoliceBarree()
	{
		return proprieteNonGeree(EWDPropriete.PROP_POLICEBARREE);
	}

	public void setPoliceBarree(boolean barree)
	{
		proprieteNonGereeEnEcriture(EWDPropriete.PROP_POLICEBARREE);
	}
}
