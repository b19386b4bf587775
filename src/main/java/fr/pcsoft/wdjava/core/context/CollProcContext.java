/*
 * Context tied to a collection of procedures instead of a UI element; the project and the name
 * both come from that collection.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.application.WDCollProc;

public	class	CollProcContext	extends ContextBase {
	private WDCollProc	collProc;

	@Override
	public void clear() {
		super.clear();
		collProc = null;
	}

	public CollProcContext(int number,WDCollProc collProc) {
		// With no element, the base getProject would give null, so the override below supplies the
		// project.
		super(number,null);
		this.collProc = collProc;
	}

	@Override
	public ProjectContext getProject() {
		return collProc;
	}

	public final String getName() {
		// Gives an empty string once clear has dropped the collection.
		return collProc != null ? collProc.getName() : "";
	}
}
