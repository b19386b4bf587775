/*
 * Declares what a class's member metadata must offer: type info, class and object behaviour and
 * project context, plus member-name mapping, size and conversion of members to and from strings.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ObjectBehavior;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.behavior.ClassBehavior;

public interface ClassMembers extends TypeInfo, ClassBehavior, ObjectBehavior, ProjectContext {
    String getMemberNameFromMapping( String strNomMembre );

    int getSizeOf();

    String membresVersChaine( String lang );

    void chaineVersMembre( String[] mappings );
}
