package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Description of a query of the project (a generated query class): its logical name, its SQL code
 * and the files it reads. The project registers one per query.
 */
public abstract class QueryDefinition implements WdrSource {
}
