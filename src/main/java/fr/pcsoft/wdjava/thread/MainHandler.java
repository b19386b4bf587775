package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler du thread principal (UI) : les traitements qui lui sont postés s'exécutent dans la boucle du thread
 * principal (voir {@link MainThread#getHandler()}).
 */
public final class MainHandler extends Handler
{
	MainHandler()
	{
		super(Looper.getMainLooper());
	}
}
