package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.api.WDAPIXml;
import fr.pcsoft.wdjava.api.WDAPIXmlDINO;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.xml.DocumentBuilders;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlWriter;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Représentation d'un document XML au format DINO.
 * <br> 
 * Un document (xmlDocument) correspond à un document XML qui respecte les spécifications du langage. 
 * <br>
 * Un document puis accueillir un ou plusieurs noeuds (éventuellement structurés par les noeuds enfants).
 */
@WDTypeAlias(value = "xmlDocument")
@LinkedAPI(value = {WDAPIXml.class,WDAPIXmlDINO.class})
public class WDXMLDocument extends WDObjetPOO
	implements WDXMLContent, IWDCollection, WDXMLPropertyHolder
{
	/**
	 * Constante de type de source de chargement de document : XML provenant d'un objet.
	 */
	public static final int SOURCE_OBJECT = 1;

	/**
	 * Constante de type de source de chargement de document : XML provenant d'un fichier.
	 */
	public static final int SOURCE_FILE = 2;

	/**
	 * Constante de type de source de chargement de document : XML provenant d'une chaîne de caractères.
	 */
	public static final int SOURCE_STRING = 3;

	private static final String ROOT_NAME = decodeString(toXorChars(""));

	static final String DEFAULT_VALUE = decodeString(toXorChars(""));

	private static final String[] MESSAGES = {
			decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
	};

	/**
	 * Définition des différentes propriétées de l'objet WLangage.
	 */
	public final static EWDPropriete[] PROPERTIES = {
		// Version XML 
		EWDPropriete.PROP_VERSION 
		// Encodage des caractères 
		,EWDPropriete.PROP_ENCODAGE 
		// Noeud racine du document 
		,EWDPropriete.PROP_NOEUDRACINE 
		};

	/**
	 * Gestion de l'interface de création d'objet de la classe.
	 */
	public final static ObjectCreator<WDXMLDocument> CREATOR = new DocumentAllocator();

	/**
	 * Document DOM XML  représenté par le noeuds.
	 */
	private Document document = null;

	/**
	 * Objet représentant le noeud racine du document.
	 */
	private WDXMLNoeud rootNode = null;

	/**
	 * Encodage du document.
	 */
	private String encoding = null;

	/**
	 * Chemin du fichier associé au document en cours.
	 */
	private String filePath = null;

	/**
	 * Charge un document depuis une source de donnée définit par le type de la source.
	 * <br>
	 * Les différents types sont définies par {@link WDXMLDocument#SOURCE_FILE} et {@link WDXMLDocument#SOURCE_STRING}
	 * 
	 * @param pSource Source à charger.
	 * @param pTypeAction Type de source.
	 * @throws XmlException Si le document XML n'a pu être chargé dans l'objet.
	 */
	public final void loadDocument(WDObjet pSource, int pTypeAction)
	throws XmlException
	{
		Document vDocument;
		DocumentBuilder vParseur;
		String vSource;
		try
		{
			vParseur = DocumentBuilders.createDocumentBuilder();
			switch (pTypeAction)
			{
				case SOURCE_FILE:
					vSource = pSource.getString();
					try
					{
						vDocument = DocumentBuilders.parseFile(vParseur,vSource);
					}
					catch (FileException e)
					{
						throw new XmlException(e.getMessage());
					}
					// Mémorisation du chemin du fichier
					filePath = vSource;
					break;
				case SOURCE_STRING:
					vDocument = DocumentBuilders.parseString(vParseur,pSource.getString());
					break;
				default:
				case SOURCE_OBJECT:
					vDocument = DocumentBuilders.parseObject(vParseur,pSource,null);
					break;
			}
			if (vDocument != null)
			{
				// Les noeuds du document chargé sont adoptés et non copiés
				fillFromDocument(vDocument,false);

				// Mémorisation de l'encodage du document dans le cas d'une sauvegarde future
				encoding = vDocument.getXmlEncoding();
			}
		}
		catch (XmlException e)
		{
			throw new XmlException(MessageFormatter.formatMessage(MESSAGES[7]),e.getDetail());
		}
	}

	private final Document getOrCreateDocument()
	{
		if (document == null)
		{
			document = DocumentBuilders.createDocument();
		}
		return document;
	}

	/**
	 * Demande l'enregistre du contenu du noeuds de DINO dans le fichier indiqué.
	 * <br>
	 * Si le nom du fichier indiqué est vide, alors l'enregistrement est fait dans le fichier indiqué lors du chargement du document.<br>
	 * Le paramètre <code>pAddSalutation</code> indique si il faut ajouter l'entête du document automatiquement ou non. 
	 * 
	 * @param pPath  Nom complet du fichier dans lequel est enregistre le document DINO.
	 * @param pAddSalutation Indique si la salutation du document doit aussi être placée dans le résultats.
	 * @throws XmlException Le contenu du document n'a pu être enregistré dans le fichier indiqué.
	 */
	public void saveToFile(String pPath, boolean pAddSalutation)
	throws XmlException
	{
		String vPathFile = pPath;
		if (vPathFile == null || vPathFile.equals("") == true)
		{
			vPathFile = filePath;
			if (vPathFile == null)
				WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[0]));
		}

		// Calcul du contenu
		try
		{
			PathResolver.writeFile(getContent(pAddSalutation),vPathFile,encoding,true);
			filePath = vPathFile;
		}
		catch (FileException e)
		{
			throw new XmlException(e.getMessage());
		}
	}

	@Override
	public IWDParcours createParcours(WDObjet pPremier, WDObjet pDernier, WDObjet pPas, WDObjet pCondition, boolean pEnsembleRecursif, boolean pNoeuds)
	{
		return getRootNode().createParcours(pPremier,pDernier,pPas,pCondition,pEnsembleRecursif,pNoeuds);
	}

	/**
	 * Récupère l'élément de la branche de la position indiquée
	 * ou dont le nom est donné par le paramètre pIndice.
	 * @param pIndice  Position ou nom de l'élément recherché dans la collection.
	 * @return l'élément correspondant.
	 */
	@Override
	public WDObjet get(WDObjet pIndice)
	{
		if (pIndice.isNumerique() == true)
			return get(pIndice.getInt());
		return get(pIndice.getString());
	}

	/**
	 * Opération non disponible sur ce type : déclenche une erreur.
	 */
	@Override
	public void initialize()
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void razVariable()
	{
		// rien à faire
	}

	/**
	 * Affecte à ce document une copie du document reçu.
	 * @param pValeur
	 */
	@Override
	public void setValeur(WDObjet pValeur)
	{
		WDXMLDocument vDocument = pValeur.checkType(WDXMLDocument.class);
		if (vDocument != null)
		{
			release();
			vDocument = (WDXMLDocument)vDocument.getClone();
			rootNode = vDocument.rootNode;
			document = vDocument.document;
			encoding = vDocument.encoding;
		}
		else
			super.setValeur(pValeur);
	}

	/**
	 * Méthode privée permettant de copier un document DOM XML.
	 * @param pDocument Document à copier.
	 * @param pCopieContenu Indique si l'on doit ou non copier les noeuds du document de base.	
	 * @return la copie du document, null si le document source est null.
	 */
	private final Document copyDocument(Document pDocument, boolean pCopieContenu)
	{
		AssertionReporter.assertNotNull(pDocument,MESSAGES[9]);
		Document vCloneDocument = null;
		try
		{
			if (pDocument != null)
			{
				vCloneDocument = DocumentBuilders.createDocument();
				vCloneDocument.setDocumentURI(pDocument.getDocumentURI());
				vCloneDocument.setStrictErrorChecking(pDocument.getStrictErrorChecking());
				vCloneDocument.setXmlStandalone(pDocument.getXmlStandalone());
				vCloneDocument.setXmlVersion(pDocument.getXmlVersion());
				if (pCopieContenu)
				{
					Element vNoeudRacine = pDocument.getDocumentElement();
					if (vNoeudRacine != null)
					{
						Node vNoeudCopie = pDocument.importNode(vNoeudRacine,true);
						vCloneDocument.appendChild(vNoeudCopie);
					}
				}
			}
		}
		catch (Exception e)
		{
			WDErreurManager.raiseErrorWithDetails(e.getMessage(),new String[]{MessageFormatter.formatMessage(MESSAGES[8])});
		}
		return vCloneDocument;
	}

	/**
	 * Retourne la classe de l'élément contenu par cette conduite.
	 */
	@Override
	public Class getElementClass()
	{
		// Les objets contenus sont du type noeud
		return getRootNode().getClass();
	}

	@Override
	public WDObjet getProp(EWDPropriete pPropriete)
	{
		switch (pPropriete)
		{
			case PROP_VERSION:
				return getVersionString();
			case PROP_ENCODAGE:
				return getEncodingProp();
			case PROP_NOEUDRACINE:
				return getChildrenProp();
		}
		return super.getProp(pPropriete);
	}

	/**
	 * Méthode privée permettant d'« importer » le contenu du document XML dans le document
	 * interne du noeuds  (On clone ou on adopte les noeuds). 
	 * <p><br><b>Paramètres :</b>
	 * <ul>
	 * <li>pDocument Document .</li>
	 * <li>pCopieContenu Indique si l'on doit ou non copier les noeuds du document de base.</li>
	 * </ul>
	 */
	private void fillFromDocument(Document pDocument, boolean pCopieContenu)
	{
		// On commence par créer une copie du document sans son contenu
		document = copyDocument(pDocument,false);

		// On place un noeud racine vide
		resetRoot();
		// On "adopte" le noeud racine du document
		Element vNoeudRacine = pDocument.getDocumentElement();
		if (vNoeudRacine != null)
		{
			// Récupération du noeuds top
			Node vNoeudRacineDINO = getRootNode().getDomNode();
			if (ROOT_NAME.equals(vNoeudRacine.getNodeName()))
			{
				// Cas où l'on essaie de charger un document qui est déjà au format DINO
				NodeList vEnfants = vNoeudRacine.getChildNodes();
				for (int i = 0, vNbNoeuds = vEnfants != null ? vEnfants.getLength() : 0; i < vNbNoeuds; i++)
				{
					// un noeud adopté quitte la liste (vivante) des enfants : le suivant prend sa place
					Node vNoeudCopie = vEnfants.item(pCopieContenu ? i : 0);
					if (pCopieContenu)
						vNoeudCopie = document.importNode(vNoeudCopie,true);
					else
						vNoeudCopie = document.adoptNode(vNoeudCopie);
					vNoeudRacineDINO.appendChild(vNoeudCopie);
				}
			}
			else
			{
				Node vNoeudCopie;
				if (pCopieContenu)
					vNoeudCopie = document.importNode(vNoeudRacine,true);
				else
					vNoeudCopie = document.adoptNode(vNoeudRacine);
				vNoeudRacineDINO.appendChild(vNoeudCopie);
			}
		}

	}

	private void setVersion(String pVersion)
	{
		Document vDocumentXML = getOrCreateDocument();
		try
		{
			vDocumentXML.setXmlVersion(pVersion);
		}
		catch (DOMException e)
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[4]));
		}
	}

	/**
	 * Permet d'insérer des éléments clonés à une position précise
	 * @param pObjet  L'objet à copier-insérer
	 * @param pPosition  La position à laquelle l'objet doit être inséré.
	 */
	@Override
	public void addCopy(WDObjet pObjet, WDObjet... pPosition)
	{
		if (pPosition.length > 0)
		{
			putAt(pObjet,pPosition[0],0);
		}
	}

	@Override
	public WDObjet getElement(String pNomNoeud)
	{
		return getElement(pNomNoeud,true);
	}

	@Override
	public String getContent(boolean pAdd_xml_declaration)
	throws XmlException
	{
		StringBuffer vContenu = new StringBuffer();
		try
		{
			Node vNoeudDINO = getRootNode().getDomNode();

			Node vNoeudEnfant = vNoeudDINO.getFirstChild();

			// Seul le premier noeud reçoit la déclaration XML
			boolean vSalutationNecessaire = pAdd_xml_declaration;
			for (int i = 0; vNoeudEnfant != null; vNoeudEnfant = vNoeudEnfant.getNextSibling(), i++)
			{
				if (i > 0)
				{
					vContenu.append(MESSAGES[6]);
					vSalutationNecessaire = false;
				}
				vContenu.append(XmlWriter.nodeToString(getOrCreateDocument(),vNoeudEnfant,vSalutationNecessaire,encoding));
			}
		}
		catch (Exception e)
		{
			throw new XmlException(MessageFormatter.formatMessage(MESSAGES[5]),e.getMessage());
		}
		return vContenu.toString();
	}

	@Override
	protected void setPropString(EWDPropriete pPropriete, String pValeur)
	{
		switch (pPropriete)
		{
			case PROP_VERSION:
				setVersion(pValeur);
				break;
			case PROP_ENCODAGE:
				setEncodingName(pValeur);
				break;
			default:
				super.setPropString(pPropriete,pValeur);
		}
	}

	@Override
	public WDObjet get(int pIndice)
	{
		return getRootNode().get(pIndice);
	}

	/**
	 * Libération de mémoire.
	 */
	@Override
	public void release()
	{
		if (rootNode != null)
		{
			rootNode.release();
			rootNode = null;
		}
		document = null;
		encoding = null;
		filePath = null;
	}

	@Override
	public int add2(WDObjet... pElements)
	{
		if (pElements.length > 0)
			return searchFrom(pElements[0],0);
		return -1;
	}

	final String getEncodingName()
	{
		if (encoding != null)
			return encoding;
		return getOrCreateDocument().getXmlEncoding();
	}

	/**
	 * Permet d'obtenir le nom du type de l'élément.
	 * @return Le type de la variable.
	 */
	@Override
	public String getNomType()
	{
		return MessageFormatter.formatText(MESSAGES[10]);
	}

	/**
	 * Déclenche systématiquement une erreur.
	 * @return null
	 */
	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[2],getNomType()));
		return null;
	}

	@Override
	public int indexOf(WDObjet pElement)
	{
		getRootNode().indexOf(pElement);
		return 1;
	}

	/**
	 * @return String XML Version
	 */
	private WDChaine getVersionString()
	{
		Document vDocumentXML = getOrCreateDocument();
		return new WDChaine(vDocumentXML.getXmlVersion());
	}

	@Override
	public int searchFrom(WDObjet pElement, int pIndicePos)
	{
		return getRootNode().searchFrom(pElement,pIndicePos);
	}

	@Override
	public void setProp(EWDPropriete pPropriete, WDObjet pValeur)
	{
		switch (pPropriete)
		{
			case PROP_VERSION:
				setVersion(pValeur.getString());
				break;
			case PROP_ENCODAGE:
				setEncodingName(pValeur.getString());
				break;
			case PROP_NOEUDRACINE:
				WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[3],pPropriete.getNom()));
				break;
			default:
				super.setProp(pPropriete,pValeur);
		}
	}

	@Override
	public long getNbElementTotal()
	{
		return rootNode != null ? rootNode.getNbElementTotal() : 0;
	}

	/**
	 * @return la valeur de la propriété noeud racine
	 */
	private WDObjet getChildrenProp()
	{
		return getRootNode().getChildren();
	}

	/**
	 * Retourne le nombre d'éléments contenus dans la conduite.  
	 * @return Nombre d'éléments contenus dans la conduite.
	 */
	@Override
	public WDObjet getCount()
	{
		return getRootNode().getCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getClone()
	{
		WDXMLDocument vClone = (WDXMLDocument)super.getClone();
		if (document != null)
		{
			// On importe ce document dans le document "vClone"
			vClone.fillFromDocument(document,true);
			// les noeuds du document sont sous son noeud racine (fragment), pas dans le document DOM
			vClone.getRootNode().append2(getRootNode());
		}
		// On ne conserve pas le fichier d'origine
		vClone.filePath = null;
		return vClone;
	}

	@Override
	public void removeRange(int pPremierElementASupprimer, int pDernierElementASupprimer)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
	}

	private void setEncodingName(String pEncodage)
	{
		encoding = pEncodage;
	}

	private void resetRoot()
	{
		if (rootNode != null)
			rootNode.release();
		rootNode = new WDXMLNoeud(ROOT_NAME,this,false);
	}

	@Override
	public boolean isEmpty()
	{
		return getNbElementTotal() == 0;
	}

	@Override
	public WDObjet getElement(String pNomNoeud, boolean pSaufNoeud)
	{
		return findElement(pNomNoeud,pSaufNoeud);
	}

	@Override
	public void moveElement(int pPositionEnCoursElement, int pIncrement)
	{

		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
	}

	@Override
	public void append2(WDObjet pObjet)
	{
		indexOf(pObjet);
	}

	@Override
	public WDXMLContent getOwner()
	{
		return null;
	}

	@Override
	public void putAt(WDObjet pElement, WDObjet pValeur, int pFromIfUnknow)
	{
		getRootNode().putAt(pElement,pValeur,pFromIfUnknow);
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int insertRange(WDMarker pIndiceDepart, int pCode, int pNbIndices, WDObjet[] pIndices)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
		return 0;
	}

	@Override
	public void clear()
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
	}

	/**
	 * @return Racine du document (descendant de {@link WDXMLNoeud})
	 */
	private final WDXMLNoeud getRootNode()
	{
		if (rootNode == null)
			resetRoot();
		return rootNode;
	}

	@Override
	public void compact()
	{
		getRootNode().compact();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int insertElements(int pPositionElement, WDObjet[] pElements)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
		return 0;
	}

	@Override
	public WDObjet getElementByIndice(long pIndicePosition)
	{
		return getRootNode().getElementByIndice(pIndicePosition);
	}

	@Override
	public WDObjet findElement(String pNomNoeud, boolean pSaufNoeud)
	{
		return getRootNode().findElement(pNomNoeud,pSaufNoeud);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertElementAt(int pIndiceDepart, WDMarker pElement)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
	}

	@Override
	public final Node getDomNode()
	{
		return getOrCreateDocument();
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPERTIES;
	}
	
	private WDChaine getEncodingProp()
	{
		return new WDChaine(getEncodingName());
	}

	@Override
	public int getTypeElement()
	{
		return getRootNode().getTypeElement();
	}

	/**
	 * Retourne l'identifiant du type.
	 */
	@Override
	protected int getTypeId()
	{
		return 2004;
	}
/**
* Décodage des chaînes constantes de la classe.
*/
private static String decodeString(char[] s) {
int sl=s.length;
for (int i0=0; sl>i0; i0++) {
            char  c=s[i0];
            int i1=(i0%5);
            switch (i1) {
                 case 0:{
                    c^=(int)123;
                    break;
                 }
                 case 1:{
                    c^=(int)114;
                    break;
                 }
                 case 2:{
                    c^=(int)54;
                    break;
                 }
                 case 3:{
                    c^=(int)4;
                    break;
                 }
                 default:{
                    c^=(int)100;
                    break;
                 }
            }
            s[i0]=c;
}
return new String(s).intern();
}
/**
* Préparation des chaînes constantes avant décodage.
*/
private static char[] toXorChars(String s) {
char[] chars=s.toCharArray();
if (chars.length==1) chars[0]^=((int)100);
return chars;
}
}
