/*
 * Exposes a type's name and its numeric variable-type code.
 */
package fr.pcsoft.wdjava.core.poo;

public interface TypeInfo {

    String getNomType();

	int getTypeVar();

}
