package fr.pcsoft.wdjava.xml.classic;

import java.util.Stack;

import org.w3c.dom.Node;

/**
 * État de construction d'une arborescence CLASSIC.
 * <br>
 * L'état contient les résultats intermédiaires nécessaires à la reprise d'un processus de parsing.
 */
public class ClassicParseState
{
	/**
	 * Nom du niveau de détail en cours.
	 */
	private String name = null;

	/**
	 * Indique si l'on est en cours de parsing d'un noeuds (entre la balise ouvrante et la balise fermante).
	 */
	private boolean active = false;

	/**
	 * Niveau à partir duquel a commencé le parsing.
	 */
	private int level = 1;

	/**
	 * Profondeur maximale pour l'analyse.
	 */
	private int maxDepth = 1;

	/**
	 * Indique si l'on est arrivé à la fin de l'analyse du document.
	 */
	private boolean done = false;

	/**
	 * Position de l'analyse en cours.
	 */
	private int offset = 0;

	/**
	 * Pile utilisée lors du parsing du document.
	 */
	private Stack stack = new Stack();

	/**
	 * Node en cours d'analyse. 
	 */
	private Node node = null;

	/**
	 * Construit un objet sous état contenant les résultats intermédiaires nécessaires à la reprise d'un processus de parsing.
	 * @param pLevelName Nom du niveau de détail en cours.
	 * @param pActive Indique si l'on est en cours de parsing d'un noeuds (entre la balise ouvrante et la balise fermante).
	 * @param pLevel Niveau à partir duquel a commencé le parsing.
	 * @param pOffset Position de l'analyse en cours.
	 * @param pDone Indique si l'on est arrivé à la fin de l'analyse du document.
	 * @param pMaxDepth Profondeur maximale pour l'analyse.
	 */
	public ClassicParseState(String pLevelName, boolean pActive, int pLevel, int pOffset, boolean pDone, int pMaxDepth)
	{
		name = pLevelName;
		active = pActive;
		level = pLevel;
		offset = pOffset;
		done = pDone;
		maxDepth = pMaxDepth;
	}

	/**
	 * Réinitialise l'état.
	 */
	public void reset()
	{
		name = null;
		if (stack != null)
		{
			stack.clear();
			stack = null;
		}
		node = null;
	}

	/**
	 * Indique si l'on est en cours de parsing d'un noeuds (entre la balise ouvrante et la balise fermante).
	 * @return booleen
	 */
	public boolean isActive()
	{
		return active;
	}

	/**
	 * Modifie l'indication force sur le fait que l'on est en cours de parsing d'un noeuds (entre la balise ouvrante et la balise fermante).
	 * @param pActive indication
	 */
	public void setActive(boolean pActive)
	{
		active = pActive;
	}

	/**
	 * Modifie le node en cours d'analyse. 
	 * @param node node en cours d'analyse
	 */
	public void setNode(Node node)
	{
		this.node = node;
	}

	/**
	 * Retourne la profondeur maximale pour l'analyse.
	 * @return profondeur maximale pour l'analyse
	 */
	public int getMaxDepth()
	{
		return maxDepth;
	}

	/**
	 * Retourne la pile utilisée lors du parsing.
	 * @return Pile.
	 */
	public Stack getStack()
	{
		return stack;
	}

	/**
	 * Retourne le nom de l'état (Nom du premier  niveau XML à la base de l'analyse).
	 * @return Nom du niveau de détail en cours.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Retourne la position de l'analyse en cours.
	 * @return position
	 */
	public int getOffset()
	{
		return offset;
	}

	/**
	 * Méthode permettant de modifier le nom de l'état.
	 * @param pLevelName Nom d'état.
	 */
	public void setName(String pLevelName)
	{
		name = pLevelName;
	}

	/**
	 * Retourne le niveau à partir duquel a commencé le parsing.
	 * @return niveau de commencement
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * Indique si l'on est arrivé à la fin de l'analyse du document.
	 * @return booleen
	 */
	public boolean isDone()
	{
		return done;
	}

	/**
	 * Retourne le node en cours d'analyse. 
	 * @return node en cours. 
	 */
	public Node getNode()
	{
		return node;
	}
}
