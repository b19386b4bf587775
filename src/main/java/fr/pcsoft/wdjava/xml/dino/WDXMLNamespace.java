package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.w3c.dom.Element;

/**
 * Représentation d'un namespace XML au format DINO.
 * <br>
 * Un namespace (xmlNamespace) permet de définir un espace de noms pour les caractéristiques d'un N&oelig;ud.
 * <br>
 */
@WDTypeAlias(value = "xmlNamespace")
public class WDXMLNamespace extends WDObjetPOO
{
	
	static final String NAMESPACE_ATTRIBUTE_PREFIX = decodeString(toXorChars(""));
	private static final String[] MESSAGES = {
			decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
			,decodeString(toXorChars(""))
	};
	
	public static final EWDPropriete[] PROPERTIES = { 
		EWDPropriete.PROP_NOM 
		,EWDPropriete.PROP_URI 
		};
	
	public final static ObjectCreator<WDXMLNamespace> CREATOR = new NamespaceAllocator();
	
	private String prefix = "";
	private String uri = "";
	
/**
 * Constructeur.
 */	
public WDXMLNamespace() {
	super();
}
	
/**
 * Retourne le nom du type du namespace.
 */
@Override
public String getNomType()
{
	return MessageFormatter.formatText(MESSAGES[0]);
}

/**
 * @param pPropriete
 * @return la valeur de la propriété
 */
@Override
public WDObjet getProp(EWDPropriete pPropriete)
{
	switch (pPropriete)
	{
		case PROP_NOM:
			return new WDChaine(getPrefixValue());
		case PROP_URI:
			return getUriValue();
	}
	return super.getProp(pPropriete);
}

@Override
protected void setPropString(EWDPropriete pPropriete, String pValeur)
{
	switch (pPropriete)
	{
		case PROP_NOM:
			setPrefix(pValeur);
			break;
		case PROP_URI:
			setUri(pValeur);
			break;
		default:
			super.setPropString(pPropriete,pValeur);
	}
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
 * Déclenche systématiquement une erreur.
 */
@Override
public WDObjet getValeur()
{
	WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[1],getNomType()));
	return null;
}

/**
 * Copie le préfixe et l'URI du namespace reçu.
 * @param pValeur
 */
@Override
public void setValeur(WDObjet pValeur)
{
	WDXMLNamespace vNamespace = pValeur.checkType(WDXMLNamespace.class);
	if (vNamespace != null)
	{
		prefix = vNamespace.prefix;
		uri = vNamespace.uri;
	}
	else
		super.setValeur(pValeur);
}

/**
 * Ajoute l'attribut de déclaration du namespace à l'élément.
 * @param pElement
 */
void writeAttribute(Element pElement)
{
	pElement.setAttribute(NAMESPACE_ATTRIBUTE_PREFIX+prefix,uri);
}

/**
 * @param pPrefix
 * @param pUri
 */
WDXMLNamespace(String pPrefix, String pUri)
{
	prefix = pPrefix;
	uri = pUri;
}

@Override
public void setProp(EWDPropriete pPropriete, WDObjet pValeur)
{
	switch (pPropriete)
	{
		case PROP_NOM:
			setPrefix(pValeur.getString());
			break;
		case PROP_URI:
			setUri(pValeur.getString());
			break;
		default:
			super.setProp(pPropriete,pValeur);
	}
}

/**
 * Retourne l'URI du namespace.
 * @return L'URI pour ce namespace.
 */
String getUri()
{
	return uri;
}

/**
 * Raz des valeurs.
 */
@Override
public void release()
{
	prefix = null;
	uri = null;
}

private void setPrefix(String pPrefixe)
{
	prefix = pPrefixe;
}

@Override
public WDObjet getElement(String pNomNoeud)
{
	WDErreurManager.raiseError(MessageFormatter.formatMessage(MESSAGES[2]));
	return null;
}

/**
 * Retourne le préfixe du namespace.
 */
String getPrefix()
{
	return prefix;
}

/**
 * Efface un attribut de namespace du niveau donné dans le document.
 * @param pElement
 */
void eraseAttribute(Element pElement)
{
	pElement.removeAttribute(NAMESPACE_ATTRIBUTE_PREFIX+prefix);
}

private void setUri(String pUri)
{
	uri = pUri;
}

private WDChaine getUriValue()
{
	return new WDChaine(getUri());
}

@Override
public EWDPropriete[] getPropertyList()
{
	return PROPERTIES;
}

private String getPrefixValue()
{
	return getPrefix();
}

/**
 * Retourne l'identifiant du type.
 */
@Override
protected int getTypeId()
{
	return 2006;
}

/**
 * {@inheritDoc}
 */
@Override
public boolean isEvaluable()
{
	return false;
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
                    c^=(int)47;
                    break;
                 }
                 case 1:{
                    c^=(int)55;
                    break;
                 }
                 case 2:{
                    c^=(int)91;
                    break;
                 }
                 case 3:{
                    c^=(int)18;
                    break;
                 }
                 default:{
                    c^=(int)92;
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
if (chars.length==1) chars[0]^=((int)92);
return chars;
}
}
