/*
 * An IMAP session object whose five properties (name, password, port, option, server address) are
 * held in native module 10 as class 4, and are read and written by their position in PROPRIETES.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Une session IMAP : utilisateur, mot de passe, port, option et adresse du serveur, élément du module natif 10.
 */
@WDTypeAlias(nom = "emailSessionIMAP")
@LinkedAPI(api = WDAPIEmail.class)
public class WDEmailSessionIMAP extends JniIdentified
{
	/**
	 * Order matters here: getIndicePropriete returns the position in this array, so reordering it
	 * changes the index used for each property; for example, PROP_PORT is 2.
	 */
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_NOM, EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_PORT, EWDPropriete.PROP_OPTION, EWDPropriete.PROP_ADRESSESERVEUR };

	public WDEmailSessionIMAP()
	{
		super();
	}

	public WDEmailSessionIMAP(long identifiantJNI)
	{
		super(identifiantJNI);
	}

	@Override
	protected int getIdModule()
	{
		return 10;
	}

	@Override
	protected int getIndiceClasse()
	{
		return 4;
	}

	@Override
	protected int getIndicePropriete(EWDPropriete propriete)
	{
		for (int i = 0; i < PROPRIETES.length; i++) {
			if (PROPRIETES[i] == propriete) {
				return i;
			}
		}
		// -1 marks a property this class does not hold, and getProp and setProp then hand it to
		// the parent.
		return -1;
	}

	@Override
	public EWDPropriete[] getListeProprietes()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return getIndicePropriete(propriete) >= 0 ? getValeurPropriete(propriete) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Port and option are numbers, so they are stored as integers; the other three listed
		// properties are stored as strings.
		if (propriete == EWDPropriete.PROP_PORT || propriete == EWDPropriete.PROP_OPTION) {
			setPropInt(propriete, valeur.getInt());
		}
		else if (getIndicePropriete(propriete) >= 0) {
			setPropString(propriete, valeur.getString());
		}
		else {
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getNomType()
	{
		return "emailSessionIMAP";
	}
}
