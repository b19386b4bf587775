/*
 * Exposes one WidgetConfig through the generic UIContext API. Visibility and label read and write
 * the config directly, the value is a new default WDChaine that ignores writes, and the project
 * element is taken from the owning dashboard field.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.UIContext;

final class WidgetElement extends UIContext {
	
	final WDChampTDB owner;
	private WidgetConfig config;
	
	private static final String typeName = decryptString(toKeyChars(""));
	
	public WidgetElement(WDChampTDB tdb,WidgetConfig widget)
	{
		super();
		owner = tdb;
		config = widget;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// When hiding, setVisible(false) leaves the flags untouched, so FLAG_HIDDEN is added
		// afterwards. It stays set until the widget is shown again.
		config.setVisible(visible);
		if(!visible)
			config.addFlags(WidgetConfig.FLAG_HIDDEN);
	}
	
	@Override
	public WDBooleen getVisible() {
		return new WDBooleen(config.isVisible());
	}
	
	@Override
	public String getNomType() {
		return typeName;
	}
	
	@Override
	public String getName() {
		// Returns an empty string when the element was created with a null config.
		return config != null ? config.getName() : "";
	}
	
	@Override
	public WDChaine getLibelle() {
		return new WDChaine(config.getLabel());
	}
	
	@Override
	public WDObjet getValeur() {
		return new WDChaine();
	}
	
	@Override
	public void setLibelle(String libelle) {
		config.setLabel(libelle);
	}
	
	@Override
	public void setValeur(WDObjet objet) {
		// Un Widget n'a pas de valeur associée
	}
	
	@Override
	public ProjectContext getElementProjet() {
		return owner.getElementProjet();
	}

	/**
	 * Same positional XOR pass as the helper in WDChampTDB, but with its own keys: remainders 3
	 * and 4 both use 'i'.
	 */
	private static String decryptString(char[] keyChars)
	{
		int nChar = keyChars.length;
		for(int s=0;nChar > s;s++)
		{
			int nVal = keyChars[s];
			int nKey;
			switch (s % 5)
			{
				case 0:
					nKey = 'x';
					break;
				case 1:
					nKey = 24;
					break;
				case 2:
					nKey = '3';
					break;
				default:
					nKey = 'i';
					break;
			}
			keyChars[s] = (char) (nVal ^ nKey);
		}
		return new String(keyChars).intern();
	}

	private static char[] toKeyChars(String value)
	{
		char[] keyChars = value.toCharArray();
		if(keyChars.length == 1)
			keyChars[0]^=(char)'i';
		return keyChars;
	}
}
