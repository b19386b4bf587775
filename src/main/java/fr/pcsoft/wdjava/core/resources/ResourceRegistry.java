package fr.pcsoft.wdjava.core.resources;

import fr.pcsoft.wdjava.ui.font.AssetTypeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registre des ressources que le projet déclare au démarrage (WDProjet.declarerRessources) : les fichiers
 * associés (chemin de conception et identifiant de la ressource Android qui le remplace) et les polices
 * personnalisées (fichiers de police des assets).
 */
public final class ResourceRegistry
{
	private static final Map<String, Integer> associatedFiles = new LinkedHashMap<String, Integer>();

	private static final List<AssetTypeface> customFonts = new ArrayList<AssetTypeface>();

	private ResourceRegistry()
	{
	}

	/**
	 * Déclare un fichier associé ; une déclaration du même chemin remplace la précédente.
	 * @param path chemin du fichier à la conception
	 * @param resourceId identifiant de la ressource Android du fichier
	 * @param library bibliothèque qui contient le fichier (non utilisée : les fichiers sont des ressources de l'application)
	 */
	public static synchronized void registerAssociatedFile(String path, int resourceId, String library)
	{
		associatedFiles.put(path, resourceId);
	}

	/**
	 * Déclare une police personnalisée ; une police déjà déclarée sous le même nom et le même style n'est pas ajoutée.
	 * @param name nom de la police
	 * @param assetPath chemin du fichier de police dans les assets
	 * @param style style de la police (AssetTypeface.BOLD_FLAG)
	 */
	public static synchronized void registerCustomFont(String name, String assetPath, int style)
	{
		for (AssetTypeface font : customFonts)
		{
			if (font.getName().equalsIgnoreCase(name) && font.isBold() == ((style & AssetTypeface.BOLD_FLAG) != 0))
			{
				return;
			}
		}
		customFonts.add(new AssetTypeface(name, assetPath, style));
	}

	/**
	 * @return les fichiers associés et leur ressource, dans l'ordre de leur déclaration.
	 */
	public static synchronized Map<String, Integer> getAssociatedFiles()
	{
		return Collections.unmodifiableMap(new LinkedHashMap<String, Integer>(associatedFiles));
	}

	/**
	 * @return les polices personnalisées, dans l'ordre de leur déclaration.
	 */
	public static synchronized List<AssetTypeface> getCustomFonts()
	{
		return new ArrayList<AssetTypeface>(customFonts);
	}
}
