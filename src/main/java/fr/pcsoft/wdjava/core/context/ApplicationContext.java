/*
 * Context whose only link is a project rather than a UI element; clear also drops that project
 * reference.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ProjectBase;

class	ApplicationContext	extends ContextBase {
	private ProjectBase	project;

	public ApplicationContext(int number,ProjectBase project) {
		super(number,null);
		this.project = project;
	}

	@Override
	public void clear() {
		super.clear();
		this.project = null;
	}
}
