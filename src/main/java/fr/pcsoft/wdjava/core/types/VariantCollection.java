package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.KeyPaddedMap;

import java.util.Map;

public final class VariantCollection
	extends WDKeyValueCollection<String,WDObjet,VariantMember>
{
	private static final String TYPE_NAME_KEY=decode(prepareKey(""));

	@Override
	public String getNomType()
	{
		return MessageFormatter.formatText(TYPE_NAME_KEY,new String[0]);
	}

	@Override
	public WDObjet getValeur()
	{
		return WDObjet.NULL;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		;
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	@Override
	public Class getElementClass()
	{
		return VariantMember.class;
	}

	@Override
	protected VariantMember createElement()
	{
		return createElement("");
	}

	@Override
	public VariantMember createElement(String key)
	{
		return new KeyedVariantMember(this,key,null);
	}

	@Override
	protected Map<String,VariantMember> createIndex()
	{
		return new KeyPaddedMap<>(20);
	};

	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	@Override
	public WDObjet findElement(String key, boolean binding)
	{
		VariantMember element=findByKey(key);
		if(element==null)
		{
			element=createElement(key);
			searchFrom(element,1);
		}
		return element;
	}

	/**
	 * Permet de décoder un tableau de caractères encodé par un xor sur une
	 * clé de 5 caractères.
	 * 
	 * @param xorData
	 *          donnée xorée
	 * @return la chaine décodée
	 */
	private static String decode(char[] xorData)
	{
		int len=xorData.length;

		char xor=0;
		for(int i=0;i<len;i++)
		{
			switch(i%5)
			{
			case 0:
				xor=0x14;
				break;
			case 1:
				xor=0x75;
				break;
			case 2:
				xor=0x0e;
				break;
			case 3:
				xor=0x36;
				break;
			default:
				xor=0x4d;
			}

			xorData[i]=(char)(xorData[i]^xor);
		}

		return new String(xorData).intern();
	}

	/**
	 * Prépare la chaine pour le décodage xor.<br>
	 * Pour une chaine de moins de 2 caractères, le premier caractère est
	 * xoré avec 0x4d.
	 * 
	 * @param word
	 *          chaine à préparer pour le décodage xor
	 * @return les caractères de la chaine préparés.
	 */
	private static char[] prepareKey(String word)
	{
		char[] data=word.toCharArray();
		if(data.length == 1)
		{
			data[0]=(char)(data[0]^0x4d);
		}
		return data;
	}

}
