/*
 * Visitor that joins the values of class members into a shared StringBuffer, placing the separator
 * only between appended entries; members whose m_refMembre is null are skipped.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;

class MembreConcatenateur implements Visitor<WDClasse.Membre> {
    final WDClasse classe;
    /**
     * One-element array used as a mutable counter shared with the creator; a start value above
     * zero makes the first appended member get a leading separator.
     */
    final int[] nIndex;
    final StringBuffer buffer;
    final String strSeparateur;

    MembreConcatenateur(WDClasse __classe, int[] __nIndex, StringBuffer __buffer, String __strSeparateur) {
        classe = __classe;
        nIndex = __nIndex;
        buffer = __buffer;
        strSeparateur = __strSeparateur;
    }

    @Override
    public void visit( WDClasse.Membre membre) {
        if (membre.m_refMembre != null) {
            if (nIndex[0] > 0) {
                buffer.append( strSeparateur);
            }
            buffer.append( membre.m_refMembre);
            nIndex[0]++;
        }
    }
}
