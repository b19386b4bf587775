package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.ThreadUtils;
import fr.pcsoft.wdjava.notification.WDObjetBase;
import fr.pcsoft.wdjava.thread.CheckedSemaphore;
import fr.pcsoft.wdjava.thread.CountingSemaphore;
import fr.pcsoft.wdjava.thread.SignalLock;
import fr.pcsoft.wdjava.thread.ThreadUtil;
import fr.pcsoft.wdjava.thread.WDThreadWL;

public class WDAPIThread {
	/**
	 * Permet d'attendre la fin d'un thread
	 * @param p_sNomThread
	 * @param p_dTempsMax
	 * @return Vrai si le thread s'est terminé
	 */
	public static WDBooleen threadAttend(String p_sNomThread, WDObjet p_dTempsMax)
	{
		WDContexte exec=ContextManager.open(STRINGS[11],false,false);
		try	{
			int temps=ValueConverter.getIntFromDuree(p_dTempsMax,DateUnit.CENTISECOND);
			if(temps<0&&temps!=-1)
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[12]));

			if(ThreadUtil.isCurrentThread(p_sNomThread))
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[10]));

			// Récupération du thread associé
			WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);
			if(thread==null)
				return new WDBooleen(true);

			try
			{
				return new WDBooleen(ThreadUtil.waitForThread(thread,temps*10));
			}
			catch (InterruptedException e)
			{
				return new WDBooleen(false);
			}
		}
		finally
		{
			exec.close();
		}
	}

	public static final void threadFin()
	{
		WDContexte exec=ContextManager.open(STRINGS[13],false,false);
		try	{
			ThreadUtils.stopCurrentThread();
		}
		finally
		{
			exec.close();
		}
	}

	/**
	 * Permet d'attendre un signal
	 * @param p_dTempsMax
	 */
	public static WDBooleen threadAttendSignal(WDObjet p_dTempsMax)
	{
		WDContexte exec=ContextManager.open(STRINGS[20],false,false);
		try	{
			int temps=ValueConverter.getIntFromDuree(p_dTempsMax,DateUnit.CENTISECOND);
			if(temps<0&&temps!=-1)
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[12]));

			try
			{
				return new WDBooleen(ThreadUtil.waitForSignal(temps*10));
			}
			catch (InterruptedException e)
			{
			}
		}
		finally
		{
			exec.close();
		}
		return new WDBooleen(false);
	}

	/**
	 * Début d'une section critique
	 * @param p_sNomSemaphore
	 */
	public static void sectionCritiqueDebut(String p_sNomSemaphore)
	{
		CheckedSemaphore sem=ThreadUtil.getCriticalSection(p_sNomSemaphore,true);
		try	{
			sem.acquire(-1);
		}
		catch (InterruptedException e){}
	}

	/**
	 * @param p_sNomSignal
	 */
	public static void signalDetruit(String p_sNomSignal)
	{
		ThreadUtil.destroySignal(p_sNomSignal);
	}

	/**
	 * Associe un objet au thread indiqué (au thread en cours si le nom est vide)
	 * @param p_sNom Nom du thread
	 * @param p_objet L'objet à associer au thread
	 */
	public static WDBooleen threadPersistant(String p_sNom, WDObjet p_objet)
	{
		WDContexte exec=ContextManager.open(STRINGS[5]);
		try
		{
			// Vérification que l'objet est de type notification
			WDObjetBase objet=(p_objet!=null)?p_objet.checkType(WDObjetBase.class):null;
			if(objet==null)
				WDErreurManager.raiseError(new String[]{MessageFormatter.formatMessage(STRINGS[4],String.valueOf(2)),MessageFormatter.formatMessage(STRINGS[3],p_objet!=null?p_objet.getNomType():"",MessageFormatter.formatText(STRINGS[2]))});

			// Récupération du thread associé
			WDThreadWL thread=(ThreadUtil.getThread(!StringUtils.isEmpty(p_sNom)?p_sNom:ThreadUtil.getCurrentThreadName()));
			if(thread!=null)
				thread.setObjetPersistant(objet);
		}
		catch (WDCoreException e)
		{
			WDErreurManager.raiseContextError(exec,e.getMessage(),e.getErrorCode());
			return new WDBooleen(false);
		}
		finally
		{
			exec.close();
		}
		return new WDBooleen(true);
	}

	/**
	 * @param p_sNom
	 */
	public static void semaphoreDetruit(String p_sNom)
	{
		ThreadUtil.destroySemaphore(p_sNom);
	}

	/**
	 * Renvoie le nom du thread en cours d'éxécution
	 * @return le nom du thread en cours d'éxécution
	 */
	public static WDChaine threadCourant()
	{
		return new WDChaine(ThreadUtil.getCurrentThreadName());
	}

	/**
	 * @param p_sNom
	 * @param p_nMode
	 */
	public static void signalModifie(String p_sNom, int p_nMode)
	{
		SignalLock sig=ThreadUtil.getSignal(p_sNom,true,p_nMode==0);
		sig.transition(p_nMode);
	}

	public static WDEntier4 semaphoreFin(String p_sNom, int p_nNbLibé)
	{
		WDContexte exec=ContextManager.open(STRINGS[1],false,false);
		try {
			int nPrécédent=0;
			CountingSemaphore sem=ThreadUtil.getSemaphore(p_sNom,true);
			try {
				nPrécédent=sem.release(p_nNbLibé);
			} catch(IllegalArgumentException e){
				WDErreurManager.raiseError(e.getMessage());
			}
			return new WDEntier4(nPrécédent);
		}
		finally
		{
			exec.close();
		}
	}

	/**
	 * @param p_sNomThread
	 * @return l'état du thread, -1 s'il n'existe pas
	 */
	public static WDEntier4 threadEtat(String p_sNomThread)
	{
		// Récupération du thread associé
		WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);
		return new WDEntier4((thread!=null)?thread.getEtat():-1);
	}

	/**
	 * Fait pause un certain temps au thread en cours d éxécution
	 * @param p_dTemps
	 */
	public static void threadPause(WDObjet p_dTemps)
	{
		WDContexte exec=ContextManager.open(STRINGS[6],false,false);
		try	{
			int temps=ValueConverter.getIntFromDuree(p_dTemps,DateUnit.CENTISECOND);
			if(temps<0)
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[7]));
			try
			{
				ThreadUtil.pauseIfSuspended();
				Thread.sleep(temps*10);
			}
			catch (InterruptedException e)
			{
			}
		}
		finally
		{
			exec.close();
		}
	}

	/**
	 * @param p_sNom
	 * @param p_dTempsMax
	 */
	public static WDEntier4 signalAttend(String p_sNom, WDObjet p_dTempsMax)
	{
		int nRetour=0;
		SignalLock sig=ThreadUtil.getSignal(p_sNom,true,false);
		try	{
			nRetour=sig.await(ValueConverter.getIntFromDuree(p_dTempsMax,DateUnit.CENTISECOND)*10)?1:0;
		}
		catch (InterruptedException e){}
		return new WDEntier4(nRetour);
	}

	/**
	 * Fixe le mode d'exécution des fonctions thread
	 * @param nModeExe
	 */
	public static void threadMode(final int nModeExe)
	{
	}

	/**
	 * @param p_sNomThread
	 * @param p_nPriorites
	 * @param p_procedure
	 */
	public static void threadExecute(String p_sNomThread, int p_nPriorites, WDMarker p_procedure)
	{
		threadExecute(p_sNomThread,p_nPriorites,p_procedure,new WDObjet[]{});
	}

	/**
	 * Fin de la section critique par défaut
	 */
	public static void sectionCritiqueFin()
	{
		sectionCritiqueFin(STRINGS[8]);
	}

	/**
	 * Début de la section critique par défaut
	 */
	public static void sectionCritiqueDebut()
	{
		sectionCritiqueDebut(STRINGS[8]);
	}

	/**
	 * @param p_sNomThread
	 * @param p_nPriorité
	 * @return l'ancienne priorité, -1 si le thread n'existe pas
	 */
	public static WDEntier4 threadPriorite(String p_sNomThread, int p_nPriorité)
	{
		// Récupération du thread associé
		WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);

		int ancienne=-1;
		if(thread!=null)
		{
			ancienne=thread.getPriorite();
			thread.setPriorite(p_nPriorité);
		}
		return new WDEntier4(ancienne);
	}

	/**
	 * @param p_sNomThread
	 */
	public static void threadEnvoieSignal(String p_sNomThread)
	{
	    WDContexte exec=ContextManager.open(STRINGS[16],false,false);
		try	{
			if(ThreadUtil.isCurrentThread(p_sNomThread))
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[17]));

			// Récupération du thread associé
			Object moniteur=null;
			if(p_sNomThread.equals(""))
				moniteur=ThreadUtil.mainSignalMonitor;
			else
			{
				WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);
				if(thread!=null)
					moniteur=thread.getSignalMonitor();
			}
			if(moniteur!=null)
			{
				synchronized(moniteur)
				{
					moniteur.notifyAll();
				}
			}
		}
		finally
		{
			exec.close();
		}
	}

	/**
	 * @param p_sNomThread
	 * @return la priorité du thread, -1 s'il n'existe pas
	 */
	public static WDEntier4 threadPriorite(String p_sNomThread)
	{
		// Récupération du thread associé
		WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);
		return new WDEntier4((thread!=null)?thread.getPriorite():-1);
	}

	public static WDBooleen threadAttendSignal()
	{
		return threadAttendSignal(new WDEntier4(-1));
	}

	/**
	 * @param p_sNomSignal
	 * @param p_nInitialisation
	 * @param p_nAutomatique
	 */
	public static void signalCree(String p_sNomSignal, int p_nInitialisation, int p_nAutomatique)
	{
		WDContexte exec=ContextManager.open(STRINGS[9],false,false);
		try {
			ThreadUtil.createSignal(p_sNomSignal,p_nInitialisation!=1,p_nAutomatique==0);
		} catch(IllegalArgumentException e){
			WDErreurManager.raiseError(e.getMessage());
		}
		finally
		{
			exec.close();
		}
	}

	/**
	 * @param p_sNomSignal
	 * @param p_nInitialisation
	 */
	public static void signalCree(String p_sNomSignal, int p_nInitialisation)
	{
		signalCree(p_sNomSignal,p_nInitialisation,1);
	}

	/**
	 * @param p_sNomThread
	 * @param p_nPriority
	 * @param p_procedure
	 * @param p_params
	 */
	public static void threadExecute(String p_sNomThread, int p_nPriority, WDMarker p_procedure, WDObjet[] p_params)
	{
		WDContexte exec=ContextManager.open(STRINGS[0],false,false);
		try
		{
			ThreadUtil.executeThread(p_sNomThread,p_procedure,p_params,p_nPriority,1,0L);
		}
		catch(Exception e)
		{
			WDErreurManager.raiseError(e.getMessage());
		}
		finally
		{
			exec.close();
		}
	}

	/**
	 * @param p_sNom
	 * @return Le nombre de ressources du semaphore avant libération
	 */
	public static WDEntier4 semaphoreFin(String p_sNom)
	{
		return semaphoreFin(p_sNom,1);
	}

	/**
	 * Relance l'exécution du thread spécifié
	 * @param p_sNomThread
	 */
	public static void threadReprend(String p_sNomThread)
	{
	      WDContexte exec=ContextManager.open(STRINGS[19],false,false);
	      try {
	        if(ThreadUtil.isCurrentThread(p_sNomThread))
	          WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[10]));

	        // Récupération du thread associé
	        WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);
	        if(thread!=null)
	        {
	          try {
	            thread.reprendre();
	          } catch(java.lang.IllegalArgumentException e){
	            throw e;
	          }
	        }
	      } finally {
	        exec.close();
	      }
	}

	/**
	 * Permet l'attente d'un évènement sur un semaphore
	 * @param p_sNomSemaphore
	 * @param p_dTempsMax
	 */
	public static WDBooleen semaphoreDebut(String p_sNomSemaphore, WDObjet p_dTempsMax)
	{

		CountingSemaphore sem=ThreadUtil.getSemaphore(p_sNomSemaphore,true);
		boolean bRetour=false;
		try	{
			bRetour=sem.acquire(ValueConverter.getIntFromDuree(p_dTempsMax,DateUnit.CENTISECOND)*10);
		}
		catch (InterruptedException e)
		{
		}
		return new WDBooleen(bRetour);
	}

	/**
	 * Interrompre temporairement l'exécution du thread spécifié. <br>
	 * La suspension est différente de la pause, qui interrompt l'exécution d'un programme ou d'un thread pour un temps déterminé <br>
	 * @param p_sNomThread
	 */
	public static void threadSuspend(String p_sNomThread)
	{
		  WDContexte exec=ContextManager.open(STRINGS[18],false,false);
		  try {
	        if(ThreadUtil.isCurrentThread(p_sNomThread))
	          WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[10]));

	        // Récupération du thread associé
	        WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);
	        if(thread!=null)
	        {
	          try {
	            thread.suspendre();
	          } catch(java.lang.IllegalArgumentException e){
	            throw e;
	          }
	        }
	      } finally {
	        exec.close();
	      }
	}

	/**
	 * Initialize a semaphore
	 * @param p_sNomSemaphore
	 * @param p_nNbInit
	 * @param p_nMax
	 */
	public static void semaphoreCree(String p_sNomSemaphore, int p_nNbInit, int p_nMax)
	{
		WDContexte exec=ContextManager.open(STRINGS[21],false,false);
		try {
			ThreadUtil.createSemaphore(p_sNomSemaphore,p_nNbInit,p_nMax);
		} catch(IllegalArgumentException e){
			WDErreurManager.raiseError(e.getMessage());
		} finally {
			exec.close();
		}
	}

	/**
	 * @param p_sNom
	 * @return Vrai si réussi, faux sinon (time out)
	 */
	public static WDBooleen semaphoreDebut(String p_sNom)
	{
		return semaphoreDebut(p_sNom,new WDEntier4(-1));
	}

	/**
	 * @param p_sNom
	 */
	public static void signalModifie(String p_sNom)
	{
		signalModifie(p_sNom,0);
	}

	/**
	 * Arrête le thread spécifié
	 * @param p_sNomThread
	 * @param p_dTemps
	 */
	public static WDBooleen threadArrete(String p_sNomThread, WDObjet p_dTemps)
	{
		if(p_sNomThread.equals(""))
			WDApplicationManager.getInstance().setRunning(false);

		// Récupération du thread associé
		WDThreadWL thread=ThreadUtil.getThread(p_sNomThread);
		if(thread!=null)
			thread.arreter(ValueConverter.getIntFromDuree(p_dTemps,DateUnit.CENTISECOND)*10);
		return new WDBooleen(true);
	}

	/**
	 * @param p_sNomThread
	 */
	public static WDBooleen threadArrete(String p_sNomThread)
	{
		return threadArrete(p_sNomThread,new WDEntier4(-1));
	}

	/**
	 * @param p_sNomSemaphore
	 * @param p_nNbInit
	 */
	public static void semaphoreCree(String p_sNomSemaphore, int p_nNbInit)
	{
		semaphoreCree(p_sNomSemaphore,p_nNbInit,0);
	}

	/**
	 * @param p_sNom
	 */
	public static void sectionCritiqueFin(String p_sNom)
	{
		WDContexte exec=ContextManager.open(STRINGS[15],false,false);
		try {
			// Libération du jeton associé à la section
			CheckedSemaphore sem=ThreadUtil.getCriticalSection(p_sNom,p_sNom.equals(STRINGS[8]));
			if(sem==null) {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[14],p_sNom));
			}
			try {
				sem.release(1);
			} catch(java.lang.IllegalStateException e){
				WDErreurManager.raiseError(e.getMessage());
			}
		}
		finally {
			exec.close();
		}
	}

	/**
	 * @param p_sNomSemaphore
	 */
	public static void semaphoreCree(String p_sNomSemaphore)
	{
		semaphoreCree(p_sNomSemaphore,1,0);
	}

	/**
	 * @param p_sNomThread
	 */
	public static WDBooleen threadAttend(String p_sNomThread)
	{
		return threadAttend(p_sNomThread,new WDEntier4(-1));
	}

	/**
	 * @param p_sNomSignal
	 */
	public static void signalCree(String p_sNomSignal)
	{
		signalCree(p_sNomSignal,0,1);
	}

	/**
	 * @param p_sNom
	 */
	public static WDEntier4 signalAttend(String p_sNom)
	{
		return signalAttend(p_sNom,new WDEntier4(-1));
	}

	// Chaînes chiffrées
	private final static String[] STRINGS = {
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
	};
	
	private static String decodeChars(char[] decodingPattern)
	{
		char key1a = '\u007d';
		char key1b = '|';
		char key1c = 'Y';
		char key1d = 'C';

		char key2 = 'n';

		int patternLength = decodingPattern.length;
		for (int i = 0; patternLength > i; i++)
		{
			char c = decodingPattern[i];
			switch (i % 5)
			{
			case 0:
				decodingPattern[i] = (char) (c ^ key1a);
				break;
			case 1:
				decodingPattern[i] = (char) (c ^ key1b);
				break;
			case 2:
				decodingPattern[i] = (char) (c ^ key1c);
				break;
			case 3:
				decodingPattern[i] = (char) (c ^ key1d);
				break;
			// 4
			default:
				decodingPattern[i] = (char) (c ^ key2);
			}
		}
		return (new String(decodingPattern)).intern();
	}

	private static char[] stringToChars(String p_pattern)
	{
		char[] pattern = p_pattern.toCharArray();
		if (pattern.length == 1)
		{
			pattern[0] ^= 0x6E;
		}
		return pattern;
	}
}
