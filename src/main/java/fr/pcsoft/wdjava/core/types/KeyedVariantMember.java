package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class KeyedVariantMember
	extends VariantMember
{
	private static final String KEY_ERROR=decrypt(toKeyChars(""));

	final VariantCollection owner;

	@Override
	protected void setKey(String key)
	{
		if(StringUtils.compare(cle,key,20)!=0)
		{
			try
			{
				owner.rekey(cle,key);
			}
			catch(IllegalArgumentException e)
			{
				WDErreurManager.raiseError(MessageFormatter.formatError(KEY_ERROR,key));
			}
		}
		super.setKey(key);
	}

	KeyedVariantMember(VariantCollection owner, String elementKey, WDObjet elementValue)
	{
		super(elementKey,elementValue);
		this.owner=owner;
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
				xor=0x7b;
				break;
			case 1:
				xor=0x17;
				break;
			case 2:
				xor=0x2b;
				break;
			case 3:
				xor=0x2f;
				break;
			default:
				xor=0x14;
			}

			xorData[i]=(char)(xorData[i]^xor);
		}

		return new String(xorData).intern();
	}

	/**
	 * Prépare la chaine pour le décodage xor.<br>
	 * Pour une chaine de moins de 2 caractères, le premier caractère est
	 * xoré avec 0x14.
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
			data[0]=(char)(data[0]^0x14);
		}
		return data;
	}

}
