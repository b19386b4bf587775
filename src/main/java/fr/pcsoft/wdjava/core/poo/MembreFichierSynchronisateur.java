package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.FileBinding;
import fr.pcsoft.wdjava.database.hf.BindableItem;

class MembreFichierSynchronisateur implements Visitor<WDClasse.Membre> {
	final WDClasse classe;
	final boolean bFichierVersMemoire;
	final FileBinding fichier;
	
    /**
     * Prefixe utilise pour les mappings
     */
    private static final String prefixeMapping = decrypt(toKeyChars(""));

	MembreFichierSynchronisateur(WDClasse __classe, FileBinding __fichier, boolean __bFichierVersMemoire) {
		classe = __classe;
		fichier = __fichier;
		bFichierVersMemoire = __bFichierVersMemoire;
	}

    @Override
	public void visit( WDClasse.Membre membre) {
		if (membre.m_refMembre != null) {
			String nomMembreMapping = !StringUtils.estVide(membre.m_strMapping) ? membre.m_strMapping : membre.m_strNomMembre;
			if (nomMembreMapping.startsWith( prefixeMapping)) {
				nomMembreMapping = nomMembreMapping.substring( prefixeMapping.length());
			}
			BindableItem membreFichier = fichier.getItem( nomMembreMapping);
			if (membreFichier != null) {
				if (bFichierVersMemoire) {
					membre.m_refMembre.setValeur( ((WDObjet) membreFichier).getValeur());
				} else {
					((WDObjet) membreFichier).setValeur( membre.m_refMembre.getValeur());
				}
			}
		}
	}
    
    /**
     * Décrypte les donnée mise en paramètre.
     *
     * @param charsACrypter
     * 			(<i>char[]</i>) : Donnée à décrypter.
     *
     * @return
     * 			(<i>String</i>) : Donnée décryptée
     */
    private static String decrypt(char[] charsACrypter) {
            for(int i = 0, count = charsACrypter.length; count>i; i++) {
                charsACrypter[i]= (char) (charsACrypter[i]^switch(i%5)
                {
                    case 0 -> 110;
                    case 1 -> 29;
                    case 2 -> 118;
                    case 3 -> 97;
                    default -> 108;
                });
            }
            return new String(charsACrypter).intern();
    }

    /**
     * Retourne le tableau de caractères de la chaîne passée en paramètre.<br/>
     * <br/>
     * Si la chaîne fait moins de 2 caractères, son premier caractère est combiné par XOR avec la clé.
     * 
     * @param strToKey
     *            (<i>String</i>) : Chaîne à transformer.
     * @return (<i>char[]</i>) : tableau de caractères résultant.
     */
    private static char[] toKeyChars(String strToKey) {
        char[] result = strToKey.toCharArray();
        if(result.length == 1)
        {
            result[0]^=108;
        }
        return result;
    }
}
