/*
 * Context bound to a UI element plus an object that, when present, also serves as its project.
 * getProject casts that object, so it gives null when there is none or after clear.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.ui.UIContext;

class	ObjectContext	extends ContextBase {
	private WDObjet	object = null;
	private String	text = "";

	public ObjectContext(int number,UIContext element) {
		super(number,element);
	}

	ObjectContext(int number,UIContext element,WDObjet object,String text) {
		super(number,element);
		this.object = object;
		// A null text is stored as an empty string.
		this.text = text != null ? text : "";
	}

	final WDObjet getObject() {
		return object;
	}

	@Override
	public void clear() {
		super.clear();
		object = null;
	}

	@Override
	public ProjectContext getProject() {
		return (ProjectContext)object;
	}
}
