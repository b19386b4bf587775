package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.serial.SerialisationException;
import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class MembreDeserializer implements ElementVisitor<WDClasse.Membre>{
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
		} catch (SerialisationException je) {
			throw new IllegalStateException(je);
		}	
	}
}
