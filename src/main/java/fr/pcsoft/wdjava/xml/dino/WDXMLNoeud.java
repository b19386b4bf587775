package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.xml.DocumentBuilders;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Nœud d'un document XML DINO (xmlNoeud) : il enveloppe un élément DOM. Ses nœuds fils se lisent par leur
 * nom (un nom absent crée le fils quand on y écrit) ou par leur indice, sa valeur est son texte. Le nœud
 * racine d'un document n'a pas d'élément propre : il enveloppe un fragment DOM qui porte les nœuds de premier
 * niveau du document.
 */
@WDTypeAlias(value = "xmlNoeud")
public class WDXMLNoeud extends WDObjetPOO
	implements WDXMLContent, IWDCollection, WDXMLPropertyHolder
{
	public final static EWDPropriete[] PROPERTIES = {
		EWDPropriete.PROP_NOM
		,EWDPropriete.PROP_VALEUR
		,EWDPropriete.PROP_OCCURRENCE
	};

	public final static ObjectCreator<WDXMLNoeud> CREATOR = new NoeudAllocator();

	/** Contenu propriétaire (document ou nœud père), null pour un nœud libre. */
	private WDXMLContent owner;

	/** Élément DOM du nœud, ou fragment pour une racine. */
	private Node domNode;

	/**
	 * Nœud libre, sans nom, dans son propre document.
	 */
	public WDXMLNoeud()
	{
		this("", null, false);
	}

	/**
	 * @param name nom de l'élément du nœud
	 * @param owner contenu propriétaire, qui donne le document DOM (null : un nouveau document)
	 * @param element vrai pour créer l'élément du nœud, faux pour une racine (fragment) qui porte les nœuds
	 * de premier niveau
	 */
	public WDXMLNoeud(String name, WDXMLContent owner, boolean element)
	{
		this.owner = owner;
		Document document = owner == null ? DocumentBuilders.createDocument() : documentOf(owner.getDomNode());
		domNode = element ? document.createElement(name) : document.createDocumentFragment();
	}

	/**
	 * Enveloppe un élément DOM existant.
	 */
	WDXMLNoeud(Node node, WDXMLContent owner)
	{
		this.owner = owner;
		this.domNode = node;
	}

	private static Document documentOf(Node node)
	{
		return node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
	}

	private Document getDocument()
	{
		return documentOf(domNode);
	}

	/**
	 * @return les éléments fils, dans l'ordre du document
	 */
	private List<Node> children()
	{
		List<Node> children = new ArrayList<Node>();
		for(Node n = domNode.getFirstChild(); n != null; n = n.getNextSibling())
			if(n.getNodeType() == Node.ELEMENT_NODE)
				children.add(n);
		return children;
	}

	private WDXMLNoeud wrap(Node node)
	{
		return new WDXMLNoeud(node, this);
	}

	/**
	 * Copie (profonde) des nœuds d'une valeur, dans le document de ce nœud : un nœud donne son élément, une
	 * racine ou un document ses nœuds de premier niveau ; une valeur qui n'est pas du XML est refusée.
	 */
	private List<Node> copies(WDObjet value)
	{
		List<Node> copies = new ArrayList<Node>();
		WDXMLContent content = value instanceof WDXMLContent ? (WDXMLContent) value : value.checkType(WDXMLNoeud.class);
		if(content == null)
			throw new IllegalArgumentException(value.getNomType());
		Node source = content.getDomNode();
		if(source.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE || source.getNodeType() == Node.DOCUMENT_NODE)
		{
			for(Node n = source.getFirstChild(); n != null; n = n.getNextSibling())
				copies.add(getDocument().importNode(n, true));
		}
		else
			copies.add(getDocument().importNode(source, true));
		return copies;
	}

	private void insertAt(int position, List<Node> nodes)
	{
		List<Node> children = children();
		Node before = position >= 0 && position < children.size() ? children.get(position) : null;
		for(Node n : nodes)
			domNode.insertBefore(n, before);
	}

	// ---------------------------------------------------------------------------------------------
	// Valeur et propriétés

	/**
	 * @return le texte du nœud (ses nœuds texte directs)
	 */
	@Override
	public String getString()
	{
		StringBuilder text = new StringBuilder();
		for(Node n = domNode.getFirstChild(); n != null; n = n.getNextSibling())
			if(n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(n.getNodeValue());
		return text.toString();
	}

	/**
	 * Remplace le texte du nœud (ses fils éléments restent).
	 */
	private void setText(String text)
	{
		for(Node n = domNode.getFirstChild(); n != null;)
		{
			Node next = n.getNextSibling();
			if(n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				domNode.removeChild(n);
			n = next;
		}
		if(text != null && text.length() > 0)
			domNode.insertBefore(getDocument().createTextNode(text), domNode.getFirstChild());
	}

	@Override
	public void setValeur(String value)
	{
		setText(value);
	}

	@Override
	public void setValeur(WDObjet value)
	{
		setText(value.getString());
	}

	@Override
	public boolean isChaine()
	{
		return true;
	}

	@Override
	public WDObjet getProp(EWDPropriete property)
	{
		switch(property)
		{
			case PROP_NOM:
				return new WDChaine(domNode.getNodeType() == Node.ELEMENT_NODE ? domNode.getNodeName() : "");
			case PROP_VALEUR:
				return new WDChaine(getString());
			case PROP_OCCURRENCE:
				return getCount();
		}
		return super.getProp(property);
	}

	@Override
	public void setProp(EWDPropriete property, WDObjet value)
	{
		switch(property)
		{
			case PROP_NOM:
				if(domNode.getNodeType() == Node.ELEMENT_NODE)
					domNode = getDocument().renameNode(domNode, domNode.getNamespaceURI(), value.getString());
				break;
			case PROP_VALEUR:
				setText(value.getString());
				break;
			default:
				super.setProp(property, value);
		}
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPERTIES;
	}

	/**
	 * @return la valeur du nœud (le nœud lui-même), que reçoit la collection de ses fils
	 */
	public WDObjet getValue()
	{
		return getValeur();
	}

	/**
	 * @return le nombre de nœuds fils
	 */
	@Override
	public WDObjet getCount()
	{
		return new WDEntier4((int) getNbElementTotal());
	}

	/**
	 * @return la collection des nœuds fils
	 */
	public WDObjet getChildren()
	{
		return new NoeudCollection(this);
	}

	/**
	 * Cherche l'espace de noms déclaré pour le préfixe donné (vide : l'espace par défaut), sur ce nœud ou ses
	 * ancêtres.
	 */
	public WDXMLNamespace findNamespaceByName(String prefix) throws XmlException
	{
		String uri = domNode.lookupNamespaceURI(prefix == null || prefix.length() == 0 ? null : prefix);
		if(uri == null)
			throw new XmlException("Namespace not found: " + prefix);
		return new WDXMLNamespace(prefix != null ? prefix : "", uri);
	}

	/**
	 * Cherche l'espace de noms d'URI donnée, sur ce nœud ou ses ancêtres.
	 */
	public WDXMLNamespace findNamespaceByUri(String uri) throws XmlException
	{
		if(uri != null && uri.equals(domNode.lookupNamespaceURI(null)))
			return new WDXMLNamespace("", uri);
		String prefix = domNode.lookupPrefix(uri);
		if(prefix == null)
			throw new XmlException("Namespace not found: " + uri);
		return new WDXMLNamespace(prefix, uri);
	}

	// ---------------------------------------------------------------------------------------------
	// WDXMLContent

	@Override
	public String getContent(boolean addXmlDeclaration) throws XmlException
	{
		try
		{
			if(domNode.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE)
				return XmlWriter.nodeToString(getDocument(), domNode, addXmlDeclaration, null);
			StringBuilder content = new StringBuilder();
			boolean declaration = addXmlDeclaration;
			for(Node n = domNode.getFirstChild(); n != null; n = n.getNextSibling())
			{
				content.append(XmlWriter.nodeToString(getDocument(), n, declaration, null));
				declaration = false;
			}
			return content.toString();
		}
		catch(Exception e)
		{
			throw new XmlException(e.getMessage(), e.getMessage());
		}
	}

	@Override
	public WDXMLContent getOwner()
	{
		return owner;
	}

	@Override
	public Node getDomNode()
	{
		return domNode;
	}

	// ---------------------------------------------------------------------------------------------
	// Collection des nœuds fils

	@Override
	public WDObjet getElement(String name)
	{
		return findElement(name, true);
	}

	@Override
	public WDObjet get(String name)
	{
		return findElement(name, true);
	}

	/**
	 * Le nœud fils de ce nom ; à défaut l'attribut de ce nom ; à défaut un nouveau fils si forAdd, sinon null.
	 */
	@Override
	public WDObjet findElement(String name, boolean forAdd)
	{
		for(Node n : children())
			if(name.equals(n.getNodeName()) || name.equals(n.getLocalName()))
				return wrap(n);
		if(domNode.getNodeType() == Node.ELEMENT_NODE && ((Element) domNode).hasAttribute(name))
			return new WDXMLAttribut((Element) domNode, name);
		if(!forAdd)
			return null;
		Node child = domNode.appendChild(getDocument().createElement(name));
		return wrap(child);
	}

	@Override
	public WDObjet getElementByIndice(long index)
	{
		List<Node> children = children();
		return index >= 0 && index < children.size() ? wrap(children.get((int) index)) : null;
	}

	/**
	 * Le fils de rang donné (à partir de 1).
	 */
	@Override
	public WDObjet get(int index)
	{
		return getElementByIndice(fr.pcsoft.wdjava.core.ValueConverter.decrementPositive(index));
	}

	@Override
	public long getNbElementTotal()
	{
		return children().size();
	}

	@Override
	public int indexOf(WDObjet element)
	{
		return searchFrom(element, 0);
	}

	/**
	 * @return l'indice du premier fils à partir de start qui est ce nœud, ou qui porte ce nom ; -1 sinon
	 */
	@Override
	public int searchFrom(WDObjet element, int start)
	{
		List<Node> children = children();
		Node node = element instanceof WDXMLContent ? ((WDXMLContent) element).getDomNode() : null;
		String name = node == null ? element.getString() : null;
		for(int i = Math.max(0, start); i < children.size(); i++)
			if(node != null ? children.get(i) == node : name.equals(children.get(i).getNodeName()))
				return i;
		return -1;
	}

	/**
	 * Affecte la valeur au fils nommé (créé s'il n'existe pas).
	 */
	@Override
	public void putAt(WDObjet element, WDObjet value, int options)
	{
		findElement(element.getString(), true).setValeur(value);
	}

	@Override
	public void addCopy(WDObjet value, WDObjet... positions)
	{
		insertAt(positions.length > 0 ? positions[0].getInt() : -1, copies(value));
	}

	@Override
	public int add2(WDObjet... elements)
	{
		for(WDObjet element : elements)
			insertAt(-1, copies(element));
		return (int) getNbElementTotal() - 1;
	}

	@Override
	public void append2(WDObjet element)
	{
		insertAt(-1, copies(element));
	}

	@Override
	public int insertElements(int position, WDObjet[] elements)
	{
		List<Node> nodes = new ArrayList<Node>();
		for(WDObjet element : elements)
			nodes.addAll(copies(element));
		insertAt(position, nodes);
		return position;
	}

	@Override
	public void insertElementAt(int position, WDMarker marker)
	{
		insertAt(position, copies((WDObjet) marker));
	}

	@Override
	public int insertRange(WDMarker marker, int start, int count, WDObjet[] elements)
	{
		return insertElements(start, elements);
	}

	@Override
	public void removeRange(int from, int count)
	{
		List<Node> children = children();
		for(int i = from; i < Math.min(children.size(), from + count); i++)
			domNode.removeChild(children.get(i));
	}

	@Override
	public void moveElement(int from, int to)
	{
		List<Node> children = children();
		if(from < 0 || from >= children.size() || to < 0 || to >= children.size() || from == to)
			return;
		Node moved = domNode.removeChild(children.get(from));
		children.remove(from);
		domNode.insertBefore(moved, to < children.size() ? children.get(to) : null);
	}

	@Override
	public void clear()
	{
		while(domNode.getFirstChild() != null)
			domNode.removeChild(domNode.getFirstChild());
	}

	@Override
	public void initialize()
	{
		clear();
	}

	@Override
	public boolean isEmpty()
	{
		return !domNode.hasChildNodes();
	}

	/**
	 * Fusionne les nœuds texte voisins.
	 */
	@Override
	public void compact()
	{
		domNode.normalize();
	}

	@Override
	public Class getElementClass()
	{
		return WDXMLNoeud.class;
	}

	@Override
	public int getTypeElement()
	{
		return getTypeVar();
	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant, boolean copie)
	{
		return new CollectionTraversal(this, variable, indice, cle, descendant, copie);
	}

	@Override
	public void razVariable()
	{
		clear();
	}

	@Override
	public void release()
	{
		owner = null;
	}
}
