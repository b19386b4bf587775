package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

/**
 * WLanguage dialog functions: Info, Erreur, OuiNon, Dialogue and Saisie, shown by the
 * {@link MessageBoxManager}.
 * <p>
 * The dialogs of the project (Dialogue(n), Saisie(n, variable)) are described by the generated project
 * ({@link WDProjet#afficherDialogue(int, WDCallback, String...)}, {@link WDProjet#afficherSaisie(int, WDObjet, String...)}),
 * which calls back the full forms here.
 */
public class WDAPIDialogue
{
	/** Message box of an information (one button). */
	private static final int TYPE_INFO = 1;
	/** Message box of a question answered by yes or no. */
	private static final int TYPE_OUI_NON = 2;
	/** Message box of an error (one button). */
	private static final int TYPE_ERREUR = 4;

	/**
	 * Info: shows an information message; each further line is shown under the message.
	 */
	public static void info(String message, String... lignes)
	{
		WDContexte contexte = ContextManager.open("Info");
		try
		{
			MessageBoxManager.getInstance().showMessageBox(TYPE_INFO, message, lignes, 0);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Erreur: shows an error message; each further line is shown under the message.
	 */
	public static void erreur(String message, String... lignes)
	{
		WDContexte contexte = ContextManager.open("Erreur");
		try
		{
			MessageBoxManager.getInstance().showMessageBox(TYPE_ERREUR, message, lignes, 0);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * OuiNon: asks a question, "yes" being the default answer.
	 * @return 1 if the user answered yes, 0 if no
	 */
	public static WDObjet ouiNon(String message, String... lignes)
	{
		return ouiNon(1, message, lignes);
	}

	/**
	 * OuiNon with the default answer: 1 for yes, 0 for no.
	 * @return 1 if the user answered yes, 0 if no
	 */
	public static WDObjet ouiNon(int reponseParDefaut, String message, String... lignes)
	{
		WDContexte contexte = ContextManager.open("OuiNon");
		try
		{
			return new WDEntier4(MessageBoxManager.getInstance().showMessageBox(TYPE_OUI_NON, message, lignes, reponseParDefaut));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Dialogue(n): shows the project's dialog <code>idDialogue</code>.
	 * @return the value of the button the user chose
	 */
	public static WDObjet dialogue(int idDialogue)
	{
		return getProjet().afficherDialogue(idDialogue, null);
	}

	/**
	 * Saisie(n, variable): shows the project's input dialog <code>idDialogue</code>; the text typed goes into
	 * <code>parametreSaisie</code> when the user validates.
	 * @return the value of the button the user chose
	 */
	public static WDObjet saisie(int idDialogue, WDObjet parametreSaisie)
	{
		return getProjet().afficherSaisie(idDialogue, parametreSaisie);
	}

	/**
	 * Shows a dialog with buttons, as the project describes it.
	 * @param message the question
	 * @param boutons the buttons' labels
	 * @param valeurs the value each button returns
	 * @param indiceValidation index of the button that validates
	 * @param indiceDefaut index of the button chosen by default
	 * @param typeIcone icon (1 question, 2 information, 3 error, else its own code)
	 * @param image image shown in place of the icon ("" for none)
	 * @param options 1 to centre the buttons
	 * @param idRessource resource of the image
	 * @param callback procedure run with the chosen value (the dialog then does not wait); null to wait
	 * @param nomProcedureCallback name of that procedure
	 * @return the value of the button the user chose (-1 when a procedure receives it)
	 */
	public static WDObjet dialogue(String message, String[] boutons, int[] valeurs, int indiceValidation, int indiceDefaut, int typeIcone, String image, int options, int idRessource, WDCallback callback, String... nomProcedureCallback)
	{
		WDContexte contexte = ContextManager.open("Dialogue");
		try
		{
			final MessageBoxManager manager = MessageBoxManager.getInstance();
			if( callback != null )
			{
				manager.showListBoxAsync(message, null, boutons.clone(), valeurs, indiceValidation, indiceDefaut, typeIcone, image, options, idRessource, callback);
				return new WDEntier4(-1);
			}
			return new WDEntier4(manager.showListBox(message, null, boutons.clone(), valeurs, indiceValidation, indiceDefaut, typeIcone, image, options, idRessource));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Shows an input dialog, as the project describes it: the same as
	 * {@link #dialogue(String, String[], int[], int, int, int, String, int, int, WDCallback, String...)} with an
	 * input field that shows <code>parametreSaisie</code> and gives it the text typed when the user validates.
	 * @return the value of the button the user chose
	 */
	public static WDObjet saisie(String message, String[] boutons, int[] valeurs, int indiceValidation, int indiceDefaut, int typeIcone, String image, int options, int idRessource, WDObjet parametreSaisie, String... nomProcedureCallback)
	{
		WDContexte contexte = ContextManager.open("Saisie");
		try
		{
			return new WDEntier4(MessageBoxManager.getInstance().showListBox(message, parametreSaisie, boutons.clone(), valeurs, indiceValidation, indiceDefaut, typeIcone, image, options, idRessource));
		}
		finally
		{
			contexte.close();
		}
	}

	private static WDProjet getProjet()
	{
		final WDApplicationManager app = WDApplicationManager.getInstance();
		final WDProjet projet = app != null ? app.getProject() : null;
		if( projet == null )
		{
			WDErreurManager.raiseError("Aucun projet n'est chargé.");
		}
		return projet;
	}
}
