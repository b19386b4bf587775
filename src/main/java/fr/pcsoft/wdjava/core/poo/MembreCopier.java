/*
 * Copies each member value of a WDClasse into the reflected field of that same instance, remapping
 * the field name in homonym mode. For each member it picks a target name, then shares the
 * reference, stores or copies a clone, or releases the field, depending on the member's type and
 * copy option.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauBase;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.Field;

class MembreCopier implements Visitor<WDClasse.Membre>{
	private static final String[] STRINGS = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	final WDClasse classe ;
	final boolean bCopieHomonymique ;
	
	MembreCopier(WDClasse classe,boolean bCopieHomonymique){
		this.classe = classe;
		this.bCopieHomonymique = bCopieHomonymique;
	}

	@Override
	public void visit(WDClasse.Membre membre) {
		WDObjet varMembre = membre.m_refMembre;
		String strNomMembreCopie = membre.m_strNomMembre ;
		// In homonym mode a mapping name wins, turned into an identifier. Otherwise a name found
		// for the WL member name through the class's mapping is used. If neither exists, the
		// member's own name is kept.
		if(bCopieHomonymique){
			if(!StringUtils.isNullOrEmpty(membre.m_strMapping)){
				strNomMembreCopie = ValueConverter.toIdentifier(membre.m_strMapping, STRINGS[0]);
			}else{
				String strAncienNom = classe.getMemberNameFromMapping(membre.m_strNomMembreWL);
				if(!StringUtils.isNullOrEmpty(strAncienNom)){
					strNomMembreCopie = strAncienNom;
				}
			}
		}
		Field f = ClassNameResolver.findField(classe.getClass(), strNomMembreCopie);
		AssertionReporter.assertNotNull(f,STRINGS[2]+strNomMembreCopie+STRINGS[3]);
		if(null != f){
			try {
    			// Option 1 skips the member; option 2 makes dynamic instances be cloned instead of
    			// shared.
    			if(membre.m_nOptCopie == 1){
    				// pas de copie du membre
    				return;
    			}
    			boolean bPartageReference;
    			// An array is shared only if it is not a local instance, the owner is not a
    			// ClasseParValeur and it is not associative; a non-local plain array in a
    			// reference class keeps the same object.
    			if(varMembre instanceof TableauBase){
    				TableauBase tableau = (TableauBase)varMembre;
    				bPartageReference = !(tableau.isInstanceLocale()
							|| classe instanceof ClasseParValeur
							|| tableau.isTableauAssociatif());
    			}else{
    				bPartageReference = (varMembre instanceof WDInstanceAbstraite)
    					&& ((WDInstanceAbstraite)varMembre).isInstanceDynamique()
    					&& (membre.m_nOptCopie != 2);
    			}
    			if(bPartageReference){
    				// la référence est partagée
    				f.set(classe, varMembre);
    			}
    			else if( varMembre != WDVarNonAllouee.ref){
    				if(null!=varMembre && varMembre.isAllloue()){
	    				WDObjet vCopie = varMembre.getClone() ;
		    			// Homonym copy copies the clone into the existing field object through
		    			// opCopie; a plain copy replaces the field with the clone.
		    			if(bCopieHomonymique){
		    				((WDObjet)f.get(classe)).opCopie(vCopie);
		    			}else {
		    				f.set(classe, vCopie);
		    			}
    				}else{
    					((WDObjet)f.get(classe)).release();
    				}
    			}
			} catch (IllegalAccessException je) {
				AssertionReporter.logWithCause(STRINGS[1]+strNomMembreCopie+STRINGS[4], je);
			}
		}
	}

	// démasque une chaîne stockée chiffrée
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 95;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x5f;
		}
		return cs;
	}
}
