/*
 * Visits each member of a WDClasse and stores a clone of its value into the same-named Java field
 * of a target object, found by reflection on the class's runtime type.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.annotation.NoClone;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.lang.reflect.Field;

class MembreCloner implements Visitor<WDClasse.Membre>{
	/**
	 * Log message pieces for an access failure: index 1 goes before the member name and index 0
	 * after it.
	 */
	private static final String[] STRINGS = {decode(toChars("")),
			decode(toChars(""))};

	final WDClasse classe ;
	final WDObjet clone ;
	
	MembreCloner(WDClasse classe,WDObjet clone){
		this.classe = classe;
		this.clone  = clone;
	}

	@Override
	public void visit(WDClasse.Membre membre) {
		Field f = ClassNameResolver.findField(classe.getClass(),membre.m_strNomMembre);
		if(null != f){
    		// Fields marked NoClone and members holding the shared unallocated marker are left
    		// untouched on the clone.
    		if(null == f.getAnnotation(NoClone.class) && membre.m_refMembre != WDVarNonAllouee.ref) {
    			try {
					// An allocated member is simply cloned; otherwise the clone is stored and then
					// released through the field.
					if(null != membre.m_refMembre && membre.m_refMembre.isAllloue()){
						f.set(clone, membre.m_refMembre.getClone());
					}else{
						f.set(clone, membre.m_refMembre.getClone());
						((WDObjet)f.get(clone)).release();
					}
				} catch (IllegalAccessException je) {
					AssertionReporter.logWithCause(STRINGS[1]+membre.m_strNomMembre+STRINGS[0], je);
				}
    		}
		}		
	}

	// démasque une chaîne stockée chiffrée
	private static String decode(char[] cs) {
		// Each char is XORed with a key picked by its position modulo 5, so positions 0 and 3
		// share a key; the result is interned.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 1:
					key = 11;
					break;
				case 2:
					key = 83;
					break;
				case 4:
					key = 53;
					break;
				default:
					key = 5;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x35;
		}
		return cs;
	}
}
