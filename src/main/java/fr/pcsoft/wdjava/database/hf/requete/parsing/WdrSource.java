/*
 * Exposes a WDR query's id, original SQL, logical name and file names or aliases by index, plus a
 * stream of its execution data. release() frees the source.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.io.IOException;
import java.io.InputStream;

public interface WdrSource {
  public int getIdWDR() ;
  public String getCodeSQLOriginal() ;
  public String getNomFichier(int idx) ;
  public String getNomFichierWDR() ;
  public String getNomLogique() ;
  public String getAliasFichier(int idx) ;
  public void release();

  public InputStream getExecWDR()throws IOException ;
}
