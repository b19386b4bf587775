package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Indexed WL array (one level of it). The last level holds the elements, the levels above
 * hold the sub-arrays of the next dimension. Positions are WL positions, from 1.
 */
public abstract class TableauRow extends TableauBase implements IWDCollection, ITableau, Iterable<WDObjet>
{
	/** WL type of the elements. */
	protected int typeWL;
	/** Allocator of the elements (structures, classes...), or null. */
	protected IWDAllocateur allocateur;
	/** Number of dimensions of the array. */
	protected int nbDimensions;
	/** Index (from 1) of the dimension of the sub-arrays. */
	protected int nextDimension;
	/** Size of each dimension. */
	protected int[] dimensions;
	/** Size of the second dimension (columns of a two-dimension array). */
	protected int secondDimension;
	/** Size of this level. */
	protected int dimensionSize;
	/** Sub-arrays of this level, null at the last level. */
	protected TableauRow[] subTableaux;
	/** Elements of the last level, null above it. */
	protected ArrayList<WDObjet> elements;
	/** Bit 1: the array is allocated. */
	protected int flags;

	protected TableauRow()
	{
	}

	/**
	 * Allocates the array: the sub-arrays and the elements of the given dimensions.
	 *
	 * @param profondeur number of dimensions from this level.
	 * @param d size of each dimension.
	 * @param i index of the dimension of this level.
	 * @param _typeWL WL type of the elements.
	 * @param alloc allocator of the elements, or null.
	 */
	protected void allouer(int profondeur, int[] d, int i, int _typeWL, IWDAllocateur alloc)
	{
		typeWL = _typeWL;
		allocateur = alloc;
		dimensions = d.clone();
		nbDimensions = d.length;
		nextDimension = i + 1;
		secondDimension = nbDimensions > 1 ? d[1] : 0;
		dimensionSize = d[i];
		if (profondeur > 1)
		{
			subTableaux = new TableauRow[d[i]];
			for (int l = 0; l < subTableaux.length; l++)
			{
				subTableaux[l] = creerSousTableau(profondeur - 1, i + 1);
			}
			elements = null;
		}
		else
		{
			subTableaux = null;
			elements = new ArrayList<WDObjet>(d[i]);
			for (int k = 0; k < d[i]; k++)
			{
				elements.add(creerElement());
			}
		}
		flags |= 1;
	}

	/**
	 * Creates a sub-array of the next dimension.
	 */
	protected TableauRow creerSousTableau(int profondeur, int i)
	{
		return new WDTableauSimple(profondeur, dimensions, i, typeWL, allocateur);
	}

	/**
	 * Creates a new empty element of the type of the array.
	 */
	protected WDObjet creerElement()
	{
		return ObjectAllocator.createObject(typeWL, allocateur);
	}

	/**
	 * Removes the elements and the sub-arrays.
	 */
	protected void libererElements()
	{
		if (elements != null)
		{
			elements.clear();
		}
		if (subTableaux != null)
		{
			for (TableauRow sousTableau : subTableaux)
			{
				sousTableau.libererElements();
			}
			subTableaux = new TableauRow[0];
		}
		dimensionSize = 0;
		if (dimensions != null && nextDimension > 0)
		{
			dimensions[nextDimension - 1] = 0;
		}
	}

	/**
	 * Frees the content of the array.
	 */
	public void liberer()
	{
		libererElements();
	}

	/**
	 * @return true when the array is allocated.
	 */
	public boolean isAlloue()
	{
		return (flags & 1) != 0;
	}

	/**
	 * @return true for an array whose size is fixed.
	 */
	public boolean isTableauFixe()
	{
		return false;
	}

	/**
	 * @return true when elements can be added and removed.
	 */
	public boolean isResizable()
	{
		return true;
	}

	/**
	 * @return true when the array can be traversed by a FOR EACH.
	 */
	public boolean isTraversable()
	{
		return isAlloue();
	}

	/**
	 * @return true when an array can be copied into this one.
	 */
	protected boolean isCompatible(TableauRow unTableau)
	{
		return true;
	}

	@Override
	public int getTypeElement()
	{
		return typeWL;
	}

	public IWDAllocateur getAllocateur()
	{
		return allocateur;
	}

	/**
	 * @return the number of dimensions from this level.
	 */
	public int getProfondeur()
	{
		return nbDimensions - nextDimension + 1;
	}

	/**
	 * @return the size of each dimension.
	 */
	public int[] getDimensions()
	{
		int[] d = dimensions != null ? dimensions.clone() : new int[] { 0 };
		if (nextDimension > 0 && nextDimension <= d.length)
		{
			d[nextDimension - 1] = getNbLignes();
		}
		return d;
	}

	/**
	 * @return the number of elements (or sub-arrays) of this level.
	 */
	public int getNbLignes()
	{
		if (elements != null)
		{
			return elements.size();
		}
		return subTableaux != null ? subTableaux.length : 0;
	}

	@Override
	public Class getElementClass()
	{
		if (allocateur != null)
		{
			return allocateur.getClasseWD();
		}
		return ObjectAllocator.allocate(typeWL).getClass();
	}

	// ---- access ----

	@Override
	public WDObjet get(int position)
	{
		int nb = getNbLignes();
		if (position < 1 || position > nb)
		{
			WDErreurManager.declencherErreur("Indice " + position + " hors des bornes 1.." + nb);
			return null;
		}
		return elements != null ? elements.get(position - 1) : subTableaux[position - 1];
	}

	@Override
	public WDObjet get(WDObjet position)
	{
		return get(position.getInt());
	}

	/**
	 * Element of a two-dimension array.
	 */
	@Override
	public WDObjet get(int ligne, int colonne)
	{
		WDObjet sousTableau = get(ligne);
		return sousTableau != null ? sousTableau.get(colonne) : null;
	}

	/**
	 * Places an object as the element at a position of a one-dimension array.
	 *
	 * @param position position of the element (from 1).
	 * @param element the new element.
	 */
	public void setElement(long position, WDObjet element)
	{
		int nb = getNbLignes();
		if (elements == null || position < 1 || position > nb)
		{
			WDErreurManager.declencherErreur("Indice " + position + " hors des bornes 1.." + nb);
			return;
		}
		elements.set((int) position - 1, element);
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		if (indice < 0 || indice >= getNbLignes())
		{
			return null;
		}
		return elements != null ? elements.get((int) indice) : subTableaux[(int) indice];
	}

	@Override
	public WDObjet findElement(String name, boolean forAdd)
	{
		return get(ValueConverter.parseInt(name));
	}

	/**
	 * @return the number of elements (or sub-arrays) of this level.
	 */
	@Override
	public long getNbElementTotal()
	{
		return getNbLignes();
	}

	@Override
	public boolean isEmpty()
	{
		return getNbLignes() == 0;
	}

	@Override
	public boolean hasElements()
	{
		return !isEmpty();
	}

	@Override
	public int getDimensionCount()
	{
		return nbDimensions;
	}

	@Override
	public long getElementCount()
	{
		return getNbElementTotal();
	}

	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(getNbLignes());
	}

	public WDBooleen getVide()
	{
		return new WDBooleen(isEmpty());
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_OCCURRENCE:
				return getOccurrence();
			case PROP_VIDE:
				return getVide();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public Iterator<WDObjet> iterator()
	{
		return new ElementIterator(this);
	}

	// ---- adding and removing ----

	/**
	 * Appends a value: a new element receives a copy of the value.
	 *
	 * @param valeur added value.
	 * @return the position of the new element.
	 */
	public int ajouter(WDObjet valeur)
	{
		return ajouter(valeur, 0);
	}

	/**
	 * Appends a value.
	 *
	 * @param valeur added value.
	 * @param flag bit 1: the value itself becomes the element, else a new element receives a
	 *            copy of it.
	 * @return the position of the new element.
	 */
	public int ajouter(WDObjet valeur, int flag)
	{
		return inserer(valeur, getNbLignes() + 1, flag);
	}

	/**
	 * Appends values: each value to a one-dimension array, one row of columns to a
	 * two-dimension array.
	 *
	 * @return the position of the first new element.
	 */
	public int ajouter(WDObjet... valeurs)
	{
		if (elements == null && subTableaux != null)
		{
			TableauRow ligne = creerSousTableau(getProfondeur() - 1, nextDimension);
			int nb = Math.min(valeurs.length, ligne.getNbLignes());
			for (int i = 0; i < nb; i++)
			{
				ligne.elements.get(i).setValeur(valeurs[i]);
			}
			TableauRow[] lignes = new TableauRow[subTableaux.length + 1];
			System.arraycopy(subTableaux, 0, lignes, 0, subTableaux.length);
			lignes[subTableaux.length] = ligne;
			subTableaux = lignes;
			return lignes.length;
		}
		int premier = getNbLignes() + 1;
		for (WDObjet valeur : valeurs)
		{
			ajouter(valeur, 0);
		}
		return premier;
	}

	/**
	 * Inserts a value.
	 *
	 * @param valeur inserted value.
	 * @param position position of the new element (from 1; past the end: appended).
	 * @param flag bit 1: the value itself becomes the element.
	 * @return the position of the new element.
	 */
	public int inserer(WDObjet valeur, int position, int flag)
	{
		verifierDimensionUnique();
		if (position < 1 || position > elements.size() + 1)
		{
			position = elements.size() + 1;
		}
		WDObjet element;
		if ((flag & 1) != 0)
		{
			element = valeur;
		}
		else
		{
			element = creerElement();
			element.setValeur(valeur);
		}
		elements.add(position - 1, element);
		dimensionSize = elements.size();
		return position;
	}

	/**
	 * Deletes the element at a position.
	 *
	 * @param position position of the element (from 1).
	 * @return the number of elements left.
	 */
	public int effacer(int position)
	{
		int nb = getNbLignes();
		if (position < 1 || position > nb)
		{
			WDErreurManager.declencherErreur("Indice " + position + " hors des bornes 1.." + nb);
			return nb;
		}
		if (elements != null)
		{
			elements.remove(position - 1);
		}
		else
		{
			TableauRow[] lignes = new TableauRow[subTableaux.length - 1];
			System.arraycopy(subTableaux, 0, lignes, 0, position - 1);
			System.arraycopy(subTableaux, position, lignes, position - 1, subTableaux.length - position);
			subTableaux = lignes;
		}
		dimensionSize = getNbLignes();
		return dimensionSize;
	}

	/**
	 * Removes the first element equal to a value.
	 */
	public void retirer(WDObjet valeur)
	{
		int position = chercher(valeur, 1);
		if (position > 0)
		{
			effacer(position);
		}
	}

	/**
	 * Appends a value (copy).
	 */
	public void ajouterValeur(WDObjet valeur)
	{
		ajouter(valeur, 0);
	}

	/**
	 * Deletes the element whose position is given as a string.
	 */
	public void supprimerCle(String cle)
	{
		effacer(ValueConverter.parseInt(cle));
	}

	@Override
	public int insertElements(int position, WDObjet[] valeurs)
	{
		int pos = position;
		for (WDObjet valeur : valeurs)
		{
			pos = inserer(valeur, pos, 0) + 1;
		}
		return position;
	}

	@Override
	public int add2(WDObjet... valeurs)
	{
		int premier = getNbLignes() + 1;
		insertElements(premier, valeurs);
		return premier;
	}

	@Override
	public void putAt(WDObjet element, WDObjet position, int options)
	{
		inserer(element, position.getInt(), options);
	}

	@Override
	public void addCopy(WDObjet position, WDObjet... valeurs)
	{
		WDObjet valeur = valeurs.length > 0 ? valeurs[0] : creerElement();
		putAt(valeur, position, 0);
	}

	/**
	 * Deletes the element at the position held by the given value.
	 *
	 * @return 1.
	 */
	@Override
	public int indexOf(WDObjet position)
	{
		effacer(position.getInt());
		return 1;
	}

	@Override
	public void append2(WDObjet element)
	{
		indexOf(element);
	}

	@Override
	public int insertRange(WDMarker marker, int start, int count, WDObjet[] valeurs)
	{
		WDErreurManager.declencherErreur("Opération non disponible sur une variable de type " + getNomType() + ".");
		return 0;
	}

	@Override
	public void insertElementAt(int position, WDMarker marker)
	{
		WDErreurManager.declencherErreur("Opération non disponible sur une variable de type " + getNomType() + ".");
	}

	/**
	 * Moves an element to another position.
	 */
	@Override
	public void removeRange(int from, int to)
	{
		List<WDObjet> liste = getListe();
		verifierPosition(from, liste.size());
		verifierPosition(to, liste.size());
		liste.add(to - 1, liste.remove(from - 1));
		majListe(liste);
	}

	/**
	 * Swaps two elements.
	 */
	@Override
	public void moveElement(int position1, int position2)
	{
		List<WDObjet> liste = getListe();
		verifierPosition(position1, liste.size());
		verifierPosition(position2, liste.size());
		Collections.swap(liste, position1 - 1, position2 - 1);
		majListe(liste);
	}

	/**
	 * Reverses the order of the elements.
	 */
	@Override
	public void clear()
	{
		List<WDObjet> liste = getListe();
		Collections.reverse(liste);
		majListe(liste);
	}

	/**
	 * Shuffles the elements.
	 */
	@Override
	public void initialize()
	{
		List<WDObjet> liste = getListe();
		Collections.shuffle(liste);
		majListe(liste);
	}

	/**
	 * Deletes all the elements.
	 */
	@Override
	public void compact()
	{
		libererElements();
	}

	/**
	 * Changes the size of the array: each dimension gets the given size, new elements are
	 * empty, elements past the new size are deleted.
	 *
	 * @param d new size of each dimension.
	 */
	public void redimensionner(int[] d)
	{
		int taille = d[nextDimension - 1];
		if (elements != null)
		{
			while (elements.size() > taille)
			{
				elements.remove(elements.size() - 1);
			}
			while (elements.size() < taille)
			{
				elements.add(creerElement());
			}
		}
		else if (subTableaux != null)
		{
			TableauRow[] lignes = new TableauRow[taille];
			for (int i = 0; i < taille; i++)
			{
				lignes[i] = i < subTableaux.length ? subTableaux[i] : creerSousTableau(getProfondeur() - 1, nextDimension);
				lignes[i].redimensionner(d);
			}
			subTableaux = lignes;
		}
		dimensions = d.clone();
		secondDimension = d.length > 1 ? d[1] : 0;
		dimensionSize = taille;
	}

	/**
	 * Changes the size of the last dimension.
	 */
	public void modifierDernieredim(int[] d, int taille)
	{
		int[] nouvelles = d.clone();
		nouvelles[nouvelles.length - 1] = taille;
		redimensionner(nouvelles);
	}

	/**
	 * Changes the size of the array from WL values (one per dimension).
	 */
	public void dimensionner(WDObjet variable, WDObjet... tailles)
	{
		int[] d = new int[tailles.length];
		for (int i = 0; i < tailles.length; i++)
		{
			d[i] = tailles[i].getInt();
		}
		if (!isAlloue() || d.length != nbDimensions)
		{
			allouer(d.length, d, 0, typeWL, allocateur);
		}
		else
		{
			redimensionner(d);
		}
	}

	// ---- search and sort ----

	/**
	 * Appends an element (the add method of the collections).
	 *
	 * @param valeur added value.
	 * @param flag bit 1: the value itself becomes the element, else a copy.
	 * @return the position of the new element.
	 */
	@Override
	public int searchFrom(WDObjet valeur, int flag)
	{
		return ajouter(valeur, flag);
	}

	/**
	 * Searches a value from a position.
	 *
	 * @param valeur searched value.
	 * @param debut position to start from (from 1).
	 * @return the position of the first equal element, or -1.
	 */
	public int chercher(WDObjet valeur, int debut)
	{
		int nb = getNbLignes();
		for (int i = Math.max(debut, 1); i <= nb; i++)
		{
			if (getElementByIndice(i - 1).opEgal(valeur))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches an element whose member equals a value.
	 *
	 * @param membre name of the member (or "member.submember").
	 * @param valeur searched value.
	 * @param debut position to start from (from 1).
	 * @return the position of the first matching element, or -1.
	 */
	public int chercher(String membre, WDObjet valeur, int debut)
	{
		KeyResolver resolver = createResolver(getElementClass(), membre);
		int nb = getNbLignes();
		for (int i = Math.max(debut, 1); i <= nb; i++)
		{
			WDObjet cle = resolver.getProperty(getElementByIndice(i - 1));
			if (cle != null && cle.opEgal(valeur))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sorts the elements by their value.
	 *
	 * @param sens 1 for an ascending sort, any other value for a descending one.
	 * @param globale unused for a one-dimension array.
	 */
	public void trier(int sens, boolean globale)
	{
		trier(new ValueComparator(sens == 1));
	}

	/**
	 * Sorts the elements with a WL procedure that compares two elements (it returns a
	 * negative, null or positive number).
	 */
	public void trier(WDCallback procedure)
	{
		trier(new CallbackComparator(procedure));
	}

	/**
	 * Sorts the elements on members ("member" or "member.submember").
	 *
	 * @param membres names of the members, in order of priority.
	 * @param croissant for each member, true for an ascending sort.
	 */
	public void trier(String[] membres, boolean[] croissant)
	{
		KeyResolver[] cles = new KeyResolver[membres.length];
		for (int i = 0; i < membres.length; i++)
		{
			cles[i] = createResolver(getElementClass(), membres[i]);
		}
		trier(new MultiKeyComparator2(cles, croissant));
	}

	/**
	 * Sorts the rows of a two-dimension array on columns.
	 *
	 * @param colonnes the columns (from 1), negative for a descending sort.
	 */
	public void trierColonnes(int[] colonnes)
	{
		trier(new MultiKeyComparator(colonnes));
	}

	/**
	 * Sorts the elements (stable sort).
	 */
	@SuppressWarnings("unchecked")
	public void trier(Comparator comparateur)
	{
		List<WDObjet> liste = getListe();
		Collections.sort(liste, comparateur);
		majListe(liste);
	}

	/**
	 * Creates the reader of a member of the elements.
	 *
	 * @param classe class of the elements.
	 * @param membre name of the member, or "member.submember".
	 * @return the reader.
	 */
	KeyResolver createResolver(Class classe, String membre)
	{
		int point = membre.lastIndexOf('.');
		if (point > 0)
		{
			return new ReflectiveFieldResolver(this, classe, membre.substring(0, point), membre.substring(point + 1));
		}
		Field champ = findMember(classe, membre);
		if (champ == null)
		{
			WDErreurManager.declencherErreur("Membre <" + membre + "> inconnu.");
			return null;
		}
		return new FieldReader(this, champ);
	}

	/**
	 * Creates the reader of a member path ("member" or "member.submember").
	 */
	KeyResolver createKeyResolver(Class classe, String membres)
	{
		return createResolver(classe, membres);
	}

	/**
	 * Finds the Java field of a WL member of the elements, from the description of the members
	 * of a structure or class (WL name, Java name).
	 */
	private Field findMember(Class classe, String membre)
	{
		WDObjet modele = allocateur != null ? allocateur.creerInstance() : getElementByIndice(0);
		WDClasse instance = modele != null ? modele.checkType(WDClasse.class) : null;
		if (instance == null)
		{
			return null;
		}
		final String[] nomJava = new String[1];
		instance.visitMembers(new Visitor<WDClasse.Membre>()
		{
			@Override
			public void visit(WDClasse.Membre element)
			{
				if (nomJava[0] == null && membre.equalsIgnoreCase(element.m_strNomMembreWL))
				{
					nomJava[0] = element.m_strNomMembre;
				}
			}
		});
		if (nomJava[0] == null)
		{
			return null;
		}
		for (Class c = classe; c != null; c = c.getSuperclass())
		{
			try
			{
				Field field = c.getDeclaredField(nomJava[0]);
				field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException e)
			{
				// declared in a parent class
			}
		}
		return null;
	}

	// ---- copy ----

	@Override
	public void copier(TableauBase tableau)
	{
		TableauRow source = (TableauRow) tableau;
		if (!isCompatible(source))
		{
			WDErreurManager.declencherErreur("Tableaux de types différents.");
			return;
		}
		dimensions = source.getDimensions();
		nbDimensions = source.nbDimensions;
		nextDimension = source.nextDimension;
		secondDimension = source.secondDimension;
		if (source.elements != null)
		{
			ArrayList<WDObjet> copie = new ArrayList<WDObjet>(source.elements.size());
			for (WDObjet element : source.elements)
			{
				WDObjet nouveau = creerElement();
				nouveau.setValeur(element);
				copie.add(nouveau);
			}
			elements = copie;
			subTableaux = null;
		}
		else if (source.subTableaux != null)
		{
			TableauRow[] lignes = new TableauRow[source.subTableaux.length];
			for (int i = 0; i < lignes.length; i++)
			{
				lignes[i] = creerSousTableau(source.getProfondeur() - 1, nextDimension);
				lignes[i].copier(source.subTableaux[i]);
			}
			subTableaux = lignes;
			elements = null;
		}
		dimensionSize = getNbLignes();
		flags |= 1;
	}

	/**
	 * Assigning an array copies the elements of the assigned array.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		TableauRow source = valeur.checkType(TableauRow.class);
		if (source != null)
		{
			copier(source);
		}
		else
		{
			WDErreurManager.declencherErreur("Impossible d'affecter une valeur de type " + valeur.getNomType() + " à un tableau.");
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDTableauSimple clone = new WDTableauSimple();
		clone.typeWL = typeWL;
		clone.allocateur = allocateur;
		clone.copier(this);
		return clone;
	}

	// ---- traversal ----

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre,
			boolean descendant, boolean copie)
	{
		return new TypedTraversal(this, this, variable, indice, cle, descendant, copie);
	}

	// ---- operations without meaning for a simple array ----

	public void exporter(StringBuffer buffer, String nom, String separateur)
	{
		nonSupporte();
	}

	public void charger(String source)
	{
		nonSupporte();
	}

	public void definir(String motCle, String cle, String position)
	{
		nonSupporte();
	}

	public void lancer(boolean lance)
	{
		nonSupporte();
	}

	public void lancerOngletSuivant(WDCallback callback)
	{
		nonSupporte();
	}

	public int ajouter(WDObjet[] cles, String[] nomsCles, WDObjet[] valeurs, int profondeur, int position)
	{
		nonSupporte();
		return -1;
	}

	public int ajouter(WDObjet[] cles, WDObjet[] valeurs, String[] nomsCles)
	{
		nonSupporte();
		return -1;
	}

	public int ajouter(WDObjet[] cles, WDObjet[] valeurs, int indice, WDCallback callback)
	{
		nonSupporte();
		return -1;
	}

	public int ajouter(WDObjet[] cles, WDObjet[] valeurs, int direction, int position, int indice, WDCallback callback)
	{
		nonSupporte();
		return -1;
	}

	public int ajouter(WDObjet[] cles, WDObjet[] valeurs, int position, int indice, int[] dimension)
	{
		nonSupporte();
		return -1;
	}

	private void nonSupporte()
	{
		WDErreurManager.declencherErreur("Opération non disponible sur une variable de type " + getNomType() + ".");
	}

	// ---- helpers ----

	private void verifierDimensionUnique()
	{
		if (elements == null)
		{
			if (subTableaux != null)
			{
				WDErreurManager.declencherErreur("Opération possible sur un tableau à une dimension seulement.");
			}
			elements = new ArrayList<WDObjet>();
			flags |= 1;
		}
	}

	private static void verifierPosition(int position, int nb)
	{
		if (position < 1 || position > nb)
		{
			WDErreurManager.declencherErreur("Indice " + position + " hors des bornes 1.." + nb);
		}
	}

	/**
	 * @return the elements (or rows) of this level in a list.
	 */
	private List<WDObjet> getListe()
	{
		if (elements != null)
		{
			return elements;
		}
		List<WDObjet> liste = new ArrayList<WDObjet>();
		if (subTableaux != null)
		{
			Collections.addAll(liste, subTableaux);
		}
		return liste;
	}

	private void majListe(List<WDObjet> liste)
	{
		if (elements == null && subTableaux != null)
		{
			subTableaux = liste.toArray(new TableauRow[liste.size()]);
		}
	}
}
