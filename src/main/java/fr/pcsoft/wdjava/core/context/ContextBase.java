/*
 * Holds the state of one numbered execution context: its UI element, error handler, callback,
 * name, internal procedures and queued tasks. The procedure and task lists are created only on
 * first add. clear releases every reference, and each subclass shown calls super.clear before
 * dropping its own fields.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.erreur.ErrorHandler;
import fr.pcsoft.wdjava.core.utils.ToastManager;
import fr.pcsoft.wdjava.ui.UIContext;

import java.util.LinkedList;
import java.util.List;

public	class	ContextBase {
	private static final String separator = decrypt(toXorChars(""));

	int						number			= 0;
	UIContext				element			= null;
	ErrorHandler			errorHandler	= null;
	private List<WDProcedureInterne>						procedures		= null;
	private LinkedList<Runnable>							pendingTasks	= null;
	private WDCallback										callback		= null;
	String					name			= null;
	private boolean			valid;

	/**
	 * Queued tasks are discarded here without being run.
	 */
	public void clear() {
		this.element = null;
		this.errorHandler = null;

		if(this.pendingTasks != null) {
			this.pendingTasks.clear();
			this.pendingTasks = null;
		}

		if(this.procedures != null) {
			this.procedures.clear();
			this.procedures = null;
		}
		this.callback = null;
	}

	public final void setCallback(WDCallback callback) {
		this.callback = callback;
	}

	/**
	 * Déclare une procédure interne du traitement (elle remplace celle du même nom déjà déclarée).
	 */
	final void addProcedure(WDProcedureInterne procedure) {
		// Names match case-insensitively through findProcedure, and the new procedure is always
		// appended at the end, so a replaced name moves to the back of the list.
		if(procedures == null)
			procedures = new LinkedList<WDProcedureInterne>();

		final WDProcedureInterne precedente = findProcedure(procedure.getNom());
		if(precedente != null)
			procedures.remove(precedente);
		procedures.add(procedure);
	}

	/**
	 * @return la procédure interne <code>nom</code> déclarée par le traitement, null sinon.
	 */
	final WDProcedureInterne findProcedure(String nom) {
		// Returns the first match ignoring case, and null when nothing was ever added.
		if(procedures != null) {
			for(WDProcedureInterne procedure : procedures) {
				if(procedure.getNom().equalsIgnoreCase(nom))
					return procedure;
			}
		}
		return null;
	}

	public final void addTask(Runnable task) {
		// The list starts null and is only created here on the first call.
		if(pendingTasks == null)
			pendingTasks = new LinkedList<Runnable>();

		pendingTasks.add(task);
	}

	@Override
	public String toString() {
		// A null name prints as "null", while a missing element gives an empty middle part.
		return number+separator+(element != null ? element.getName() : "")+separator+name;
	}

	public ContextBase(int number,UIContext element) {
		this.number = number;
		this.element = element;
		this.valid = ToastManager.isShown();
	}

	public UIContext getElement() {
		return element;
	}

	public final WDCallback getCallback() {
		return callback;
	}

	/**
	 * Subclasses without an element override this; otherwise it is null whenever element is null,
	 * as after clear.
	 */
	public ProjectContext getProject() {
		return element != null ? element.getElementProjet() : null;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	public final int getNumber() {
		return number;
	}

	private static String decrypt(char[] key) {
		for(int i=0,l=key.length;l>i;i++)
			key[i]^= i%5 != 0 ? i%5 != 1 ? i%5 != 2 ? i%5 != 3 ? 0x57 : 11 : 6 : 20 : 91;
		return new String(key).intern();
	}

	private static char[] toXorChars(String key) {
		char[] res = key.toCharArray();
		if(res.length == 1)
			res[0]^= 0x57;
		return res;
	}
}
