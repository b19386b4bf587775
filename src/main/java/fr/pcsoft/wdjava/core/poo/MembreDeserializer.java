/*
 * Reads each member's value from a JsonReader into the member's own reference, under its
 * serialization name or, when that is null or empty, its WL name.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class MembreDeserializer implements Visitor<WDClasse.Membre>{
	final WDClasse classe ;
	final JsonReader deserialiseur ;
	
	MembreDeserializer(WDClasse classe,JsonReader deserialiseur){
		this.classe = classe;
		this.deserialiseur = deserialiseur;
	}

	@Override
	public void visit(WDClasse.Membre membre) {
		try {
			deserialiseur.readValue(!StringUtils.isNullOrEmpty(membre.m_strNomSerialisation) ? membre.m_strNomSerialisation : membre.m_strNomMembreWL, membre.m_refMembre);
		} catch (WDSerializationException je) {
			// Serialization failures are rethrown unchecked because visit cannot declare them.
			throw new IllegalStateException(je);
		}	
	}
}
