package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryDefinition;

import java.io.InputStream;

/**
 * Requête REQ_Suprime_Histo : suppression de l'historique d'une station.
 * Son code SQL ne figure pas dans le projet : il est déduit du nom de la requête et de ses
 * utilisateurs (l'historique d'une station dans le fichier thisto, relié à la station par sa
 * rubrique id_station), la valeur étant passée en paramètre ({pIdStation}).
 */
class GWDRREQ_Suprime_Histo extends QueryDefinition
{
	public GWDRREQ_Suprime_Histo()
	{
	}

	@Override
	public int getIdWDR()
	{
		return 0;
	}

	@Override
	public String getCodeSQLOriginal()
	{
		return "DELETE FROM thisto WHERE thisto.id_station = {pIdStation}";
	}

	@Override
	public String getNomFichier(int nIndice)
	{
		return nIndice == 0 ? "thisto" : null;
	}

	@Override
	public String getNomFichierWDR()
	{
		return "REQ_Suprime_Histo.WDR";
	}

	@Override
	public String getNomLogique()
	{
		return "REQ_Suprime_Histo";
	}

	@Override
	public String getAliasFichier(int nIndice)
	{
		return nIndice == 0 ? "thisto" : null;
	}

	@Override
	public void release()
	{
	}

	/**
	 * Pas de requête compilée : le code SQL ci-dessus la décrit.
	 */
	@Override
	public InputStream getExecWDR()
	{
		return null;
	}
}//class GWDRREQ_Suprime_Histo
