/*
 * Receives the close event of a message box shown as a framework window and turns the window's
 * return value into a callback call. The blank host activity is closed first, and the listener
 * then removes itself from the window.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

/**
 * Listener permettant de recevoir les informations de retour d'une msgbox basée sur une fenêtre Android. 
 */
class MessageBoxResultListener implements WindowListener {
	final int nType;
	final WDCallback callback;
	final WDMsgBoxManagerImpl owner;

	/**
	 *  Constructeur de la classe.
	 */
	MessageBoxResultListener(WDMsgBoxManagerImpl owner,WDCallback callback,int nType) {
		super();
		this.owner=owner;
		this.callback=callback;
		this.nType=nType;
	}

	@Override
	public void onWindowClosed(WindowControl windowControl){
		owner.closeBlankActivity(((WDFenetre)windowControl).getActivite());
		if(callback!=null){
			// Only types 2, 3 and 5 pass a result; every other type calls the callback with no
			// arguments.
			if(nType!=2 && nType!=3 && nType!=5){
				callback.execute();
			}else{
				final int nResultat=windowControl.getValeurRenvoyee().getInt();
				final int nCodeRetour;
				// Results collapse to 0 for cancel or no, 1 for OK or yes, and 2 for anything
				// else. Example: a window returning 6 gives the callback 1.
				switch(nResultat){//(1=ok, 2=annuler, 6=oui, 7=non)
				case 2:
					nCodeRetour=0;
					break;
				case 7:
					nCodeRetour=0;
					break;
				case 1:
					nCodeRetour=1;
					break;
				case 6:
					nCodeRetour=1;
					break;
				default:
					nCodeRetour=2;
					break;
				}
				callback.execute(new WDObjet[]{new WDEntier4(nCodeRetour)});
			}
		}
		// Removal comes last, so the callback runs once for each close.
		windowControl.supprimerEcouteurFenetre(this);
	}

	@Override
	public void onWindowOpened(WindowControl windowControl){}

	@Override
	public void onWindowShown(WindowControl windowControl){}

}
