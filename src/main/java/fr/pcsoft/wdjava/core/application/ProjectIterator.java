/*
 * Walks an application's projects, yielding the main project first when it is set, then each entry
 * of the projects list in order.
 */
package fr.pcsoft.wdjava.core.application;

import java.util.Iterator;

final class ProjectIterator implements Iterator<WDProjet> {
	private final AbstractApplication application;
	private int position;
	private int total;

	public ProjectIterator(AbstractApplication application) {
		this.application = application;
		position = 0;
		total = 0;
		// The count is taken once here, so later changes to the list are not seen by hasNext.
		if (application.mainProject != null)
			total++;
		if (application.projects != null)
			total += application.projects.size();
	}

	/**
	 * 
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * 
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		return (position < total);
	}

	/**
	 * 
	 * @see java.util.Iterator#next()
	 */
	@Override
	public WDProjet next() {
		try {
			// With a main project, position 1 maps to list index 0.
			return position == 0 && application.mainProject != null ? application.mainProject : application.projects
					.get((application.mainProject != null ? position - 1 : position));
		} finally {
			position++;
		}
	}
}
