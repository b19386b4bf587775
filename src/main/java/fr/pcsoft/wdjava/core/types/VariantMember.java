package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDCleValeur;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

@WDTypeAlias(name="MembreVariant")
class VariantMember
	extends WDCleValeur<String>
{
	private static final String[] STRINGS=new String[] {
		decrypt(toKeyChars("")),
		decrypt(toKeyChars(""))
	};

	private final EWDPropriete[] properties=new EWDPropriete[] {
			EWDPropriete.PROP_NOM,
			EWDPropriete.PROP_VALEUR,
			EWDPropriete.PROP_EXISTE,
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_OCCURRENCE,
			EWDPropriete.PROP_MEMBRE
	};

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.WDObjet#getElement(java.lang.String,
	 * boolean)
	 */
	@Override
	public WDObjet getElement(String elementInfo, boolean forReading)
	{
		if(valeur!=null&&(valeur instanceof WDVariant)==false&&(valeur instanceof WDKeyValueCollection)==false)
		{
			// on active l'element présent dans le variant en tant que conteneur
			// d'élements.
			WDObjet retValue=super.getElement(elementInfo,false);
			if(retValue!=null)
			{
				return retValue;
			}
		}
		if(valeur==null)
		{
			valeur=new VariantCollection();
			return valeur.getElement(elementInfo,forReading);
		}
		else
		{
			return getValeur().getElement(elementInfo,forReading);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.types.WDBaseType#get(int)
	 */
	@Override
	public WDObjet get(int anIndex)
	{
		if(valeur==null)
		{
			// on active automatiquement la liste pour accéder à un élement
			// d'indice si
			// l'objet ne contient aucune valeur.
			valeur=new VariantList(0);
		}
		return getValeur().get(anIndex);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.types.WDBaseType#getSupportedProperties()
	 */
	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return properties;
	};

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.types.WDBaseType#getProp(fr.pcsoft.wdjava.
	 * core.EWDPropriete)
	 */
	@Override
	public WDObjet getProp(EWDPropriete wdPropriete)
	{
		WDObjet retValue=null;
		switch(VariantPropertyOrdinals.propertyOrdinals[wdPropriete.ordinal()])
		{
			case 1:
				// Ajout de l'accès à la collection des occurrences du nom du
				// membre.
				if(valeur!=null)
				{
					IWDCollection<?> subCollection=valeur.checkType(IWDCollection.class);
					if(subCollection!=null&&subCollection.getElementClass()==VariantMember.class)
					{
						// on a bien un élement de type VariantMember.
						retValue=((WDObjet)subCollection);
					}
				}
				if(retValue==null)
				{
					retValue=new VariantCollection();
				}
				break;
			case 6:
				String name=nameOrEmpty();
				retValue=new WDChaine(name);
				break;
			default:
				retValue=super.getProp(wdPropriete);
		}
		return retValue;
	}

	/**
	 * Accès au nom de la propriété.
	 * 
	 * @return nom de la propriété sinon chaîne vide.
	 */
	private String nameOrEmpty()
	{
		String name=getCle();
		if(name==null)
		{
			name="";
		}
		return name;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.types.WDBaseType#setProp(fr.pcsoft.wdjava.
	 * core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp(EWDPropriete wdPropriete, WDObjet sourceObjet)
	{
		switch(VariantPropertyOrdinals.propertyOrdinals[wdPropriete.ordinal()])
		{
			case 1:
				// Propriété en lecture seule.
				WDErreurManager.raiseError(MessageFormatter.formatError(STRINGS[1],wdPropriete.toString()));
				break;
			case 6:
				setProp(wdPropriete,sourceObjet.getString());
				break;
			default:
				super.setProp(wdPropriete,sourceObjet);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.types.WDBaseType#setValeur(fr.pcsoft.wdjava
	 * .core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDVariant variant=valeur.checkType(WDVariant.class);
		super.setValeur(variant!=null?variant.getValeur():valeur);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#setProp(fr.pcsoft.wdjava
	 * .core.EWDPropriete, java.lang.String)
	 */
	@Override
	public void setProp(EWDPropriete wdPropriete, String sourceValue)
	{
		switch(VariantPropertyOrdinals.propertyOrdinals[wdPropriete.ordinal()])
		{
			case 6:
				setKey(sourceValue);
				break;
			default:
				super.setProp(wdPropriete,sourceValue);
		}
	}

	/**
	 * Accès à la valeur de l'élément de la collection.
	 *
	 * @return Valeur de l'élément.
	 */
	@Override
	public WDObjet getValeur()
	{
		if(valeur!=null&&(valeur instanceof WDVariant)==false)
		{
			valeur=new WDVariant(valeur);
		}
		return super.getValeur();
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	/**
	 * Constructeur.<br>
	 *
	 * @param elementKey
	 *          Clé de l'élément de la collection variant.
	 * @param elementValue
	 *          Valeur de l'élément de la collection variant à initialiser.<br>
	 *          si a null alors seule la clé est spécifiée.
	 */
	public VariantMember(String elementKey, WDObjet elementValue)
	{
		super(elementKey,elementValue);
	}

	protected void setKey(String key)
	{
		cle=key;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.formatText(STRINGS[0],new String[0]);
	}

	/**
	 * Permet de décoder un tableau de caractères encodé par un xor sur une
	 * clé de 5 caractères.
	 * 
	 * @param xorData
	 *          donnée xorée
	 * @return la chaine décodée
	 */
	private static String decrypt(char[] xorData)
	{
		int len=xorData.length;

		char xor=0;
		for(int i=0;i<len;i++)
		{
			switch(i%5)
			{
				case 0:
					xor=0x2a;
					break;
				case 1:
					xor=0x19;
					break;
				case 2:
					xor=0x74;
					break;
				case 3:
					xor=0x27;
					break;
				default:
					xor=0x0b;
			}

			xorData[i]=(char)(xorData[i]^xor);
		}

		return new String(xorData).intern();
	}

	/**
	 * Prépare la chaine pour le décodage xor.<br>
	 * Pour une chaine de moins de 2 caractères, le premier caractère est
	 * xoré avec 0x0b.
	 * 
	 * @param word
	 *          chaine à préparer pour le décodage xor
	 * @return les caractères de la chaine préparés.
	 */
	private static char[] toKeyChars(String word)
	{
		char[] data=word.toCharArray();
		if(data.length == 1)
		{
			data[0]=(char)(data[0]^0x0b);
		}
		return data;
	}

	@Override
	protected int getStreamType()
	{
		return 2038;
	}
}
