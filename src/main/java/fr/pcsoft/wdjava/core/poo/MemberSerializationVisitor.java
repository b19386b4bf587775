/*
 * Visits the members of a WDClasse and writes each serialisable one to a WDXmlOutput as a tagged
 * member. When bInheritance is set, only members declared directly as fields of classWL are
 * written. The tag is the member's explicit serialisation name if it has one, otherwise a name
 * derived from the member name. An IOException is not thrown out of visit; it is stored in the
 * shared array so the caller can check it once the traversal ends.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlOutput;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;

class MemberSerializationVisitor implements Visitor<WDClasse.Membre> {
    final WDClasse           classe;
    final boolean            bInheritance;
    final Class              classWL;
    final     WDXmlOutput serialiseur;
    /**
     * One-slot array shared with the caller. Each failure overwrites the slot, so only the last
     * IOException survives.
     */
    final IOException[] exception;

    MemberSerializationVisitor( WDClasse classe, boolean bInheritance, Class classWL, WDXmlOutput serialiseur, IOException[] tabException ) {
        this.classe = classe;
        this.bInheritance = bInheritance;
        this.classWL = classWL;
        this.serialiseur = serialiseur;
        exception = tabException;
    }

    @Override
    public void visit( WDClasse.Membre members ) {
        // Members without a reference or marked non-serialisable are skipped silently.
        if( members.m_refMembre != null && members.m_bSerialisable ) {
            String strMember = members.m_strNomMembre;
            if( bInheritance ) {
                // Seuls les membres déclarés dans la classe WL sont sérialisés.
                try {
                    // getDeclaredField looks only at fields declared directly on classWL, not
                    // inherited ones, so members from ancestor classes are left out here.
                    classWL.getDeclaredField( members.m_strNomMembre );
                } catch( NoSuchFieldException e ) {
                    // le champ n'existe pas dans la classe WL -> on le sort
                    return;
                }
            }

            String strNomBalise;
            if( StringUtils.isEmpty( members.m_strNomSerialisation ) ) {
                strNomBalise = ClassNameResolver.toSerializationName( strMember );
            }
            else {
                strNomBalise = members.m_strNomSerialisation;
            }
            try {
                serialiseur.setCurrentTag( strNomBalise );
                serialiseur.writeMember( strNomBalise, members.m_refMembre );
            } catch( IOException e ) {
                exception[0] = e;
            } finally {
                // Clearing the current tag in finally, even after a failed write, keeps the next
                // member from being written under this tag.
                serialiseur.setCurrentTag( null );
            }
        }


    }
}
