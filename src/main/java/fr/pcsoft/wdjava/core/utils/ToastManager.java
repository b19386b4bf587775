package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.utils.OverlayPopup;

public class ToastManager
{
	private static final String strings[];
	static
	{
		strings = new String[]
		{
			decrypt(toChars("")),
			decrypt(toChars(""))
		};
	}

	/**
	 * Instance de la classe affichant l'objet Toast
	 */
	private static OverlayPopup toastView = null;
	
	public final synchronized static void hide()
	{
		if(!MainThread.isMainThread())
		{
			MainThread.runOnUiThread(new HideToastTask());
		}
		else
		{
			getToastView().hide();
		}
	}
	
	public final synchronized static void show(String text)
	{
		if(!MainThread.isMainThread())
		{
			MainThread.runOnUiThread(new ShowToastTask(text));
		}
		else
		{
			getToastView().show(text, 1);
		}
	}

	/**
	 * Affiche un message court du système (toast) : durée 0 courte, sinon longue. L'importance et le type
	 * ne changent pas l'aspect du toast du système.
	 */
	public static void show(final String text, final int duree, final int importance, final int type)
	{
		final Runnable affichage = new Runnable()
		{
			@Override
			public void run()
			{
				android.widget.Toast.makeText(fr.pcsoft.wdjava.core.application.WDApplicationManager.getInstance().getContext(),
					text != null ? text : "", duree == 0 ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG).show();
			}
		};
		if(MainThread.isMainThread())
			affichage.run();
		else
			MainThread.runOnUiThread(affichage);
	}

	public synchronized static OverlayPopup getToastView()
	{
		if(toastView==null || toastView.isDestroyed())
		{
			try
			{
				toastView = (OverlayPopup)Class.forName(strings[0]).newInstance();
			}
			catch (Exception e)
			{
				AssertionReporter.logWithCause(strings[1], e);
			}
		}
		return toastView;
	}

	/**
	 * Indique si le Toast est affiché.
	 * 
	 * @return true si le Toast est affiché, false sinon ou s'il n'a pas été créé
	 */
	public final synchronized static boolean isShown()
	{
		return toastView!=null?toastView.isShown():false;
	}
	private static String decrypt(char[] chars)
	{
		for(int i = 0, s = chars.length; s>i; i++)
		{
			chars[i] = (char) ((int)chars[i] ^ (i%5==0?123:i%5==1?29:i%5==2?28:i%5==3?115:120));
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String chars)
	{
		char[] t = chars.toCharArray();
		if(t.length==1)
		{
			t[0] ^= 120;
		}
		return t;
	}
}
