/*
 * Collects the reports run on the current thread and prints them as a batch through native calls.
 * execute records a WDEtat, stores its parameters and hands it with at most two of them to the
 * native engine; printEtats then notifies every recorded report, runs the shared PrintManager
 * around a native print call, notifies them again, and discards the list and this thread's
 * manager.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.PrintManager;

import java.util.LinkedList;
import java.util.List;

public final class EtatPrintManager
{
	private static final String logTag = decodeChars(stringToChars(""));
	/**
	 * Created on the first getInstance; its per-thread value is removed at the end of printEtats
	 * when reports were queued.
	 */
	private static ThreadLocal<EtatPrintManager> instance = null;
	private List<WDEtat> etats = new LinkedList<WDEtat>();
	
	EtatPrintManager()
	{
	}
	
	public static EtatPrintManager getInstance()
	{
		if (instance == null)
			instance = new EtatPrintManagerLocal();
		return instance.get();
	}
	
	public final void execute(WDEtat prmEtat, WDObjet... prmParams)
	{
		AssertionReporter.assertNotNull(etats,logTag);
		if (etats!=null)
			etats.add(prmEtat);

		prmEtat.setParameters(prmParams);
		
		try
		{
			int iNbParametres = 0;
			WDObjet oPremierParam = prmEtat.getPremierParametre();
			WDObjet oDeuxiemeParam = prmEtat.getDeuxiemeParametre();
			if (oPremierParam!=null)
			{
				iNbParametres++;
			}
			else
				oPremierParam = null;
			
			if (oDeuxiemeParam!=null)
			{
				iNbParametres++;
			}
			else
				oDeuxiemeParam = null;
			
			// If only the second parameter is set it moves into first place, so the count matches
			// the filled leading slots; e.g. (null, x) gives a count of 1 with x first.
			if (oPremierParam==null && oDeuxiemeParam!=null)
			{
				oPremierParam = oDeuxiemeParam;
				oDeuxiemeParam = null;
			}
			
			// transmission de l'état et de ses paramètres (au plus deux) au moteur natif
			WDJNIHelper.executeEtatFunction(21, 46, prmEtat, prmEtat.getName(),iNbParametres,oPremierParam,oDeuxiemeParam);
		} catch (WDJNIException e) {
			WDErreurManager.handleThrowable(e);
		}
	}

	public final void clearEtats()
	{
		if (null!=etats)
		{
			etats.clear();
			// After clearing, the list is null, so later execute calls on this instance no longer
			// record reports.
			etats = null;
		}
	}

	public final void printEtats()
	{
		AssertionReporter.assertNotNull(etats,logTag);
		if (null!=etats && !etats.isEmpty())
		{
			// notification de début d'impression
			for (WDEtat etat : etats)
				etat.onStartPrinting();
			
			try
			{
				// lancement du manager d'impression
				PrintManager printMgr = PrintManager.getInstance();
				printMgr.start();
				// demande d'impression de nos etats
				WDJNIHelper.executeFunction(21, 27);
				// attente de fin d'impression
				printMgr.waitForEnd();
				// on affiche le message de fin d'impression
				printMgr.showEndMessage(WDJNIHelper.executeStringFunction(9, 52),true);
			} catch (WDJNIException e) {
				WDErreurManager.handleThrowable(e);
			}

			// notification de fin d'impression
			for (WDEtat etat : etats)
				etat.onStopPrinting();
			
			clearEtats();
			
			// Dropping the thread-local value makes the next getInstance on this thread build a
			// fresh manager.
			if (instance!=null && instance.get()==this)
				instance.remove();
		}		
	}
	
	private static String decodeChars(char[] value)
	{
		int iLen = value.length;
		for (int i=0;iLen>i;i++)
			value[i] = (char)(value[i]^("\u00184FNH".charAt(i%5)));
		return new String(value).intern();
	}
	
	private static char[] stringToChars(String value)
	{
		char[] result = value.toCharArray();
		if (result.length == 1) result[0]^=0x48;
		return result;
	}

}
