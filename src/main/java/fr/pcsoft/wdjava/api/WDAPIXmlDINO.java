package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.android.AndroidSince;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.xml.dino.WDXMLContent;
import fr.pcsoft.wdjava.xml.dino.WDXMLDocument;
import fr.pcsoft.wdjava.xml.dino.WDXMLNamespace;
import fr.pcsoft.wdjava.xml.dino.WDXMLNoeud;
import fr.pcsoft.wdjava.xml.XmlException;

/**
 * Classe de gestion de l'API natif XML.
 */
public class WDAPIXmlDINO
{
	private final static String[] s_t = { decode(prepareChars("")),
			decode(prepareChars("")),

			decode(prepareChars("")), decode(prepareChars("")),
			decode(prepareChars("")) };

	/**
	 * Sauve un document XML en mémoire préalablement construit depuis <i>xmlOuvre</i>.<br>
	 * Si la chaîne passée en paramètre est différente de chaîne vide elle définit le chemin d'exportation du fichier XML.<br>
	 * Il est possible de générer du code XML en simple ligne (sans retour de chariot et espaces lorsque cela n'est pas nécessaire) en précisant le flag
	 * 2.
	 * 
	 * @param _document
	 *            Objet représentant le document au format XML dans lequel les données vont être traitées.
	 * @param _chemin_sauvegarde [Using default value=""] Chaîne ; Chemin d'exportation du document
	 * @param _nOptions [Using default value=0] Entier ; flag (0 - default, 2)
	 * 
	 */
	@AndroidSince(version = AndroidVersion.FROYO)
	public static void xmlSauve(WDObjet _document, String _chemin_sauvegarde, int _nOptions)
	{
		WDContexte ctx = ContextManager.openWithMinVersion(s_t[0], true,
				false, DeviceUtils.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);
		try
		{
			WDXMLDocument docXML = requireType(_document, 1, WDXMLDocument.class);
			docXML.saveToFile(_chemin_sauvegarde, (_nOptions & (2)) != (2));
		}
		catch (XmlException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetail());
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Ouvre un document XML contenu dans une chaîne ou un fichier.
	 * 
	 * @param _chemin_sauvegarde
	 *            Source du document (contenu XML ou chemin du fichier)
	 * @param _nOptions [Using default value=2] Entier ; flag
	 * @return Document au format XML
	 * 
	 */
	@AndroidSince(version = AndroidVersion.FROYO)
	public static WDXMLDocument xmlOuvre(WDObjet _chemin_sauvegarde, int _nOptions)
	{
		WDContexte ctx = ContextManager.openWithMinVersion(s_t[4], true,
				false, DeviceUtils.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);

		WDXMLDocument document = new WDXMLDocument();

		try
		{
			document.loadDocument(_chemin_sauvegarde, _nOptions);
		}
		catch (XmlException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetail());

		}
		finally
		{
			ctx.release();
		}

		return document;
	}

	/**
	 * Cherche et retourne un espace de noms depuis son nom et l'objet positionné.
	 * 
	 * @param _positionActuelle
	 *            Noeud de type objet référence conteneur
	 * @param _nomEspaceNoms
	 *            espace de noms à accéder
	 * @return Espace de noms trouvé, null en cas d'erreur
	 * 
	 */
	@AndroidSince(version = AndroidVersion.FROYO)
	public static WDXMLNamespace xmlChercheNamespaceParNom(WDObjet _positionActuelle, String _nomEspaceNoms)
	{
		WDContexte ctx = ContextManager.openWithMinVersion(s_t[1], true,
				false, DeviceUtils.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);

		WDXMLNamespace leNamespace = null;
		try
		{

			leNamespace = requireType(_positionActuelle, 1, WDXMLNoeud.class).findNamespaceByName(
					_nomEspaceNoms);
		}
		catch (XmlException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetail());
		}
		finally
		{
			ctx.release();
		}

		return leNamespace;
	}

	/**
	 * Cherche et retourne un espace de noms depuis son URI et l'objet positionné.
	 * 
	 * @param _positionActuelle
	 *            Noeud de type objet référence conteneur
	 * @param _lien
	 *            lien de l'espace de noms à accéder
	 * @return Espace de noms trouvé, null en cas d'erreur
	 * 
	 */
	@AndroidSince(version = AndroidVersion.FROYO)
	public static WDXMLNamespace xmlChercheNamespaceParURI(WDObjet _positionActuelle, String _lien)
	{
		WDContexte ctx = ContextManager.openWithMinVersion(s_t[2], true,
				false, DeviceUtils.getPlatform() == PlatformType.ANDROID ? AndroidVersion.FROYO.getNumero() : -1);

		WDXMLNamespace leNamespace = null;
		try
		{

			leNamespace = requireType(_positionActuelle, 1, WDXMLNoeud.class).findNamespaceByUri(_lien);
		}
		catch (XmlException _e)
		{
			WDErreurManager.reportError(ctx, _e.getMessage(), _e.getDetail());
		}
		finally
		{
			ctx.release();
		}

		return leNamespace;
	}

	/**
	 * Vérifie que l'objet est du type attendu ; signale une erreur sinon.
	 */
	private static final <T extends WDXMLContent> T requireType(WDObjet _wdObjet, int _iPosition, Class<T> _class)
	{
		T objetType = _wdObjet != null ? _wdObjet.checkType(_class) : null;
		if (objetType != null)
			return objetType;
		else
			WDErreurManager.raiseError(MessageFormatter.format(s_t[3], _wdObjet != null ? _wdObjet.getNomType() : ""));
		return null;
	}

	public static void xmlSauve(WDObjet _document, String _chemin_sauvegarde)
	{
		xmlSauve(_document, _chemin_sauvegarde, 0);
	}

	public static void xmlSauve(WDObjet _document)
	{
		xmlSauve(_document, "", 0);
	}

	public static WDXMLDocument xmlOuvre(WDObjet _chemin_sauvegarde)
	{
		return xmlOuvre(_chemin_sauvegarde, 2);
	}

	private static char[] prepareChars(String _str)
	{
		char[] chars = _str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= (char) 66;
		return chars;
	}

	// Déchiffre une chaîne par XOR selon la position du caractère
	private static String decode(char[] src)
	{
		int leng = src.length;
		for (int i = 0; leng > i; i++)
		{
			char xork = 66;
			switch (i % 5)
			{
			case 0:
				xork = (char) 108;
				break;
			case 1:
				xork = (char) 37;
				break;
			case 2:
				xork = (char) 15;
				break;
			case 3:
				xork = (char) 93;
				break;
			}
			src[i] = (char) (src[i] ^ xork);
		}
		return new String(src).intern();
	}
}
