/*
 * Base for rules that test a CalendarDate against a code string; subclasses implement matches,
 * while equality and hashing depend only on that string, whatever the subclass.
 */
package fr.pcsoft.wdjava.core.utils;

abstract class CodeMatcher {

	protected String	code	= "";

	public CodeMatcher(String code) {
		super();
		this.code = code;
	}

	abstract public boolean matches(CalendarDate calendarDay);

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	@Override
	public boolean equals(Object obj) {

		if (obj instanceof CodeMatcher) {
			return ((CodeMatcher) obj).code.equals(code);
		}
		return super.equals(obj);
	}
}
