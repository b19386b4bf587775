package fr.pcsoft.wdjava.contact;

/**
 * Mode d'ouverture d'un contact dans l'application Contacts.
 */
enum ContactEditorMode
{
	EDIT
}
