package fr.pcsoft.wdjava.core.env;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

/**
 * Informations sur l'application qui produit les fichiers (identifiant de produit d'un calendrier exporté...).
 */
public final class ProductInfo {

	private ProductInfo() {
	}

	/**
	 * @return la version de l'application (celle de son paquet), "" si elle est inconnue
	 */
	public static String getVersion() {
		final WDApplicationManager manager = WDApplicationManager.getInstance();
		if(manager == null || manager.getContext() == null) {
			return "";
		}
		try {
			final String version = manager.getContext().getPackageManager()
					.getPackageInfo(manager.getContext().getPackageName(),0).versionName;
			return version != null ? version : "";
		}
		catch(Exception e) {
			return "";
		}
	}
}
