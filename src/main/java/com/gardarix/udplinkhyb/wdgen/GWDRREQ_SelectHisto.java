package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryDefinition;

import java.io.InputStream;

/**
 * Requête REQ_SelectHisto : les lignes d'historique d'une station, dans l'ordre où elles ont été ajoutées.
 * Son code SQL ne figure pas dans le projet : il est déduit du nom de la requête et de ses
 * utilisateurs (l'historique d'une station dans le fichier thisto, relié à la station par sa
 * rubrique id_station), la valeur étant passée en paramètre ({pIdStation}).
 */
class GWDRREQ_SelectHisto extends QueryDefinition
{
	public GWDRREQ_SelectHisto()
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
		return "SELECT thisto.* FROM thisto WHERE thisto.id_station = {pIdStation} ORDER BY thisto.idthisto ASC";
	}

	@Override
	public String getNomFichier(int nIndice)
	{
		return nIndice == 0 ? "thisto" : null;
	}

	@Override
	public String getNomFichierWDR()
	{
		return "REQ_SelectHisto.WDR";
	}

	@Override
	public String getNomLogique()
	{
		return "REQ_SelectHisto";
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
}//class GWDRREQ_SelectHisto
