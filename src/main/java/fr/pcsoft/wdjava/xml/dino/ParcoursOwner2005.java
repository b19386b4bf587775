package fr.pcsoft.wdjava.xml.dino;

/**
 * The object that creates a FOR EACH traversal of its elements of type 2005 (VarExt2005Parcours keeps it).
 */
interface ParcoursOwner2005
{
}
