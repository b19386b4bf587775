/*
 * Represents a native SSH session object that is found through module 10 and class index 3. The
 * address, port, user and password are read and written through the JniIdentified helpers, each
 * keyed by its index in PROPRIETES. The Java object keeps no copy of these values.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.api.WDAPISSH;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.InstanceFactory;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Variable de type sshSession : l'adresse, le port, l'utilisateur et le mot de passe d'une session SSH, tenus par
 * l'objet natif de la session (module 10) qu'utilisent les fonctions SSH.
 */
@WDTypeAlias(nom = "sshSession")
@LinkedAPI(api = WDAPISSH.class)
public class WDSSHSession extends JniIdentified
{
	/** Propriétés de la session, dans l'ordre de leurs indices dans la classe native. */
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_PORT, EWDPropriete.PROP_UTILISATEUR, EWDPropriete.PROP_MOTDEPASSE };

	/**
	 * Allocation goes through an SshSessionFactory.
	 */
	public static final InstanceFactory<WDSSHSession> CREATOR = new SshSessionFactory();

	public WDSSHSession()
	{
		super();
	}

	public WDSSHSession(long identifiantJNI)
	{
		// Wraps a native object that already exists, identified by the given JNI identifier.
		super(identifiantJNI);
	}

	@Override
	protected int getIdModule()
	{
		// Together with getIndiceClasse, this value selects which native class backs the session.
		return 10;
	}

	@Override
	protected int getIndiceClasse()
	{
		return 3;
	}

	@Override
	protected int getIndicePropriete(EWDPropriete propriete)
	{
		// Linear search of PROPRIETES. For example, PROP_PORT is at position 1, so it returns 1,
		// and the native side has to use the same numbering.
		for (int i = 0; i < PROPRIETES.length; i++)
		{
			if (PROPRIETES[i] == propriete)
			{
				return i;
			}
		}
		// A property that is not part of the session gets -1.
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
		switch (propriete)
		{
			case PROP_ADRESSE:
			case PROP_UTILISATEUR:
			case PROP_MOTDEPASSE:
			case PROP_PORT:
				// All four properties are read through the native object, whatever their type.
				return getValeurPropriete(propriete);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_ADRESSE:
			case PROP_UTILISATEUR:
			case PROP_MOTDEPASSE:
				// The address, user and password are passed to the native side as strings.
				setPropString(propriete, valeur.getString());
				break;
			case PROP_PORT:
				// The port is the only property sent as an integer, converted with getInt.
				setPropInt(propriete, valeur.getInt());
				break;
			default:
				super.setProp(propriete, valeur);
				// Properties outside the four are handled by JniIdentified.
				break;
		}
	}

	@Override
	public String getNomType()
	{
		return "sshSession";
	}
}
