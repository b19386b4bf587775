/*
 * Turns an adapter state broadcast into callback arguments sized to what the callback declares:
 * one parameter receives the new state, two receive new and previous states, each converted by
 * BluetoothAdapterManager.convertState. The callback is read from the owner at each broadcast.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Gère la réception des changements de statut du bluetooth. S'appuie ensuite sur le callback initialisé dans le gestionnaire.
 *
 */
class BluetoothStateReceiver
			  		extends
			  		BroadcastReceiver
{	
	/**
	 * Intent extra keys: index 1 holds the new state, index 0 the previous one.
	 */
	private final static String[]	strings							= new String[] {

		decryptString(toXorChars("")),
		
		decryptString(toXorChars(""))		
	};
	
	@Override
	public void onReceive(Context p_context, Intent p_intent)
	{
	  // Nothing happens while no callback is set; a missing extra reads as -1 before conversion.
	  if(owner.callback!=null)
	  {
	  	int etat= p_intent.getIntExtra(strings[1], -1);	  	
	  	
			int count = owner.callback.getParamCount();
			// Any parameters beyond two stay null in the array.
			WDObjet[] params=new WDObjet[count];
						
			if(count>=1)
			{
				params[0] = WDCallback.ofInt(BluetoothAdapterManager.convertState(owner, etat));				
			}
			if(count>=2)
			{
		  	int ancienEtat = p_intent.getIntExtra(strings[0], -1);
				params[1] = WDCallback.ofInt(BluetoothAdapterManager.convertState(owner, ancienEtat));				
			}
			owner.callback.execute(params);
	  } 
	}
	
  /**
   * Manager whose callback field is read on each broadcast, so replacing that callback takes
   * effect without re-registering the receiver.
   */
  final BluetoothAdapterManager	owner;
  
  BluetoothStateReceiver(BluetoothAdapterManager p_owner)
  {
	  super();
	  owner=p_owner;
  }
  
	// Déchiffre une chaîne masquée par XOR avec une clé cyclique de 5 valeurs
	private static String decryptString(char[] p_chars)
	{
		for (int i = 0; i < p_chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 11;
					break;
			}
			p_chars[i] = (char) (p_chars[i] ^ key);
		}
		return new String(p_chars).intern();
	}
	
	/**
	 * Only one-character input changes here, XORed with 0xb before decryptString applies this
	 * class's cyclic key.
	 */
	private static char[] toXorChars(String p_string)
	{
		char[] chars = p_string.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0xb;
		}
		return chars;
	}
}
