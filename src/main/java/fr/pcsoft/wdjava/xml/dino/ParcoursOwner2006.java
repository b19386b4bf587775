package fr.pcsoft.wdjava.xml.dino;

/**
 * The object that creates a FOR EACH traversal of its elements of type 2006 (VarExt2006Parcours keeps it).
 */
interface ParcoursOwner2006
{
}
