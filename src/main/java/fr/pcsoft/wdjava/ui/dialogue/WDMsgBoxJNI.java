/*
 * Static entry point that shows a message box for the framework and returns the code of the button
 * chosen. The low four bits of flags pick the button set. Each set is sent to a MessageBoxManager
 * method: console output, a callback box or a list box with parallel label and code arrays. The
 * result is then mapped onto the RESULT_* codes. Button labels and the failure message come from
 * the labels table, decoded the same way as in the error report span.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

// Classe permettant de gérer les messes box automatiquement créées par le framework
public class WDMsgBoxJNI {
	// codes des boutons
	private static final int BUTTON_OK                =0;
	private static final int BUTTON_OK_CANCEL         =1;
	private static final int BUTTON_ABORT_RETRY_IGNORE=2;
	private static final int BUTTON_YES_NO_CANCEL     =3;
	private static final int BUTTON_YES_NO            =4;
	private static final int BUTTON_RETRY_CANCEL      =5;
	private static final int BUTTON_CANCEL_TRY_CONTINUE=6;

	// Codes des boutons cliqués
	private static final int RESULT_ABORT_CODE=3;
	private static final int RESULT_RETRY_CODE=4;
	private static final int RESULT_IGNORE_CODE=5;
	private static final int RESULT_YES_CODE=6;
	private static final int RESULT_NO_CODE=7;
	private static final int RESULT_CONTINUE_CODE=11;
	

	// Libellés utilisés par les boîtes de message
	private static final String []labels={
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray(""))
	};
	
	// Fonction appelée par le framework lors de l'affichage d'une msgbox
	public static final int afficherMsgBox(String msg,String title,long flags){
		// Only bits 0 to 3 are used. Example: flags 0x23 gives 3, the yes/no/cancel set. Values 7
		// to 15 reach the default branch.
		switch((int)(flags & 0x0F)){// Affichage du nombre de boutons
		case BUTTON_OK:
			// A single OK button needs no choice, so the message goes to the console and OK is
			// reported at once.
			MessageBoxManager.getInstance().printToConsole(msg,null,true);
			return RESULT_OK_CODE;
		case BUTTON_OK_CANCEL:
			return MessageBoxManager.getInstance().showCallbackBox(msg,0,null,true)?RESULT_OK_CODE:RESULT_CANCEL_CODE;
		case BUTTON_ABORT_RETRY_IGNORE:
		{
			// Labels and codes are parallel arrays: the label at position n returns the code at
			// position n.
			return MessageBoxManager.getInstance().showListBox(msg,null,new String[]{labels[3],labels[7],labels[4]},new int[]{RESULT_ABORT_CODE,RESULT_RETRY_CODE,RESULT_IGNORE_CODE},0,2,1,"",0,0);
		}
		case BUTTON_YES_NO_CANCEL:
		{
			return MessageBoxManager.getInstance().showListBox(msg,null,new String[]{labels[5],labels[6],labels[8]},new int[]{RESULT_YES_CODE,RESULT_NO_CODE,RESULT_CANCEL_CODE},0,2,1,"",0,0);
		}
		case BUTTON_YES_NO:
		{
			// Any code other than 1 from the callback box is reported as No.
			return MessageBoxManager.getInstance().showCallbackBoxCode(msg,0,null,true)!=1?RESULT_NO_CODE:RESULT_YES_CODE;
		}
		case BUTTON_RETRY_CANCEL:
		{
			return MessageBoxManager.getInstance().showListBox(msg,null,new String[]{labels[7],labels[8]},new int[]{RESULT_RETRY_CODE,RESULT_CANCEL_CODE},0,1,1,"",0,0);
		}
		case BUTTON_CANCEL_TRY_CONTINUE:
		{
			return MessageBoxManager.getInstance().showListBox(msg,null,new String[]{labels[8],labels[0],labels[2]},new int[]{RESULT_CANCEL_CODE,RESULT_TRYAGAIN_CODE,RESULT_CONTINUE_CODE},2,0,1,"",0,0);
		}
		default:
			// Unknown button sets report a failure and return -1, which is not one of the result
			// codes.
			AssertionReporter.fail(labels[1]);
			return -1;
		}
	}
	
	// Liste des retours utilisés dans le msgbox
	private static final int RESULT_OK_CODE=1;
	private static final int RESULT_CANCEL_CODE=2;
	/**
	 * The result constants can be declared below their use because they are compile-time
	 * constants.
	 */
	private static final int RESULT_TRYAGAIN_CODE=10;

	/**
	 * Same scheme as decodeString in the error report span, with a different five-value key.
	 */
	private static String decodeString(char []szShared){
		for(int i=0,l=szShared.length;l>i;++i){
			final int c;
			switch(i%5){
				case 0:c=6;break;
				case 1:c=75;break;
				case 2:c=60;break;
				case 3:c=8;break;
				default:c=54;break;
			}
			szShared[i]^=c;
		}
		return new String(szShared).intern();
	}

	private static char []toCharArray(final String szChaine){
		final char []szSource=szChaine.toCharArray();
		// A one-character input gets an extra XOR before decoding.
		if(szSource.length == 1)szSource[0]^=54;
		return szSource;
	}
	
	
}
