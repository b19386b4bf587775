/*
 * Writes each member flagged serialisable as a JSON field, named by its serialization name or by
 * its WL name if that is null or empty; other members are skipped.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.serial.json.JsonWriter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class MembreSerializer implements Visitor<WDClasse.Membre>{
	final WDClasse classe ;
	final JsonWriter serialiseur ;
	
	MembreSerializer(WDClasse classe,JsonWriter serialiseur){
		this.classe = classe;
		this.serialiseur = serialiseur;
	}

	@Override
	public void visit(WDClasse.Membre membre) {
		if(membre.m_bSerialisable){
			try {
				serialiseur.writeField(!StringUtils.isNullOrEmpty(membre.m_strNomSerialisation) ? membre.m_strNomSerialisation : membre.m_strNomMembreWL, membre.m_refMembre);
			} catch (WDSerializationException je) {
				// Failures surface as IllegalStateException because visit declares no checked
				// exception.
				throw new IllegalStateException(je);
			}		
		}
	}
}
