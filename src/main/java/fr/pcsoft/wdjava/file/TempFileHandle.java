package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Classe chargée de représenter l'accès à un fichier.
 */
public class TempFileHandle
{

  /**
   * chemin sur disque du fichier.
   */
  private String           path  = "";

  /**
   * instance du flux associé à l'accès lecture et écriture.
   */
  private RandomAccessFile file  = null;
	
  /**
   * Identifiant associé au descripteur.
   */
	private Integer ownerId = null;

  /**
   * Indicateur de suppression du fichier.
   */
  private boolean deleteOnClose = false;
  
  /**
   * Informations sur le fichier.
   */
  private String fileInfo = null;

  /**
   * Constructeur.
   * @param fichier File
   * @param idInstanceDescription Integer
   * @param nMode int
   * @throws IOException Signale toute erreur I/O
   */
  public TempFileHandle(File fichier, Integer idInstanceDescription, int nMode) throws IOException
  {
    this.path = fichier.getAbsolutePath();
    this.ownerId = idInstanceDescription;
    if (nMode == 0)
    {
      this.file = new RandomAccessFile(fichier, "");
    }
    else
    {
      this.file = new RandomAccessFile(fichier, openMode);
    }
    
    // Récupération des informations.
    FileInfo fi = PathResolver.getFileInfo(fichier);
    if( fi != null )
    {
      fileInfo = fi.getInfo();
    }
  }

  /**
   * Réinitialise les champs.
   */
  public void reset()
  {
    this.path    = null;
    this.ownerId = null;
    this.file = null;
    this.fileInfo = null;
  }

  /**
   * ferme le fichier, le supprime si demandé puis réinitialise les champs.
   * @throws IOException en cas d'erreur I/O
   */
  public final void close() throws IOException
  {
    RandomAccessFile rafTmp = getFile();
    if (rafTmp != null)
    {
      try
      {
    	  rafTmp.close();
      }
      finally
      {
        if( deleteOnClose )
        {
          new File(path).delete();
        }
        this.reset();
      }
    }
    else
    {
      if( deleteOnClose )
      {
        new File(path).delete();
      }
      this.reset();
    }
  }

  /**
   * retourne le chemin absolu complet du fichier manipulé.
   * @return String
   */
  public final String getPath()
  {
    return path;
  }

  /**
   * Retourne le flux associé à l'accès.
   * @return RandomAccessFile
   */
  public final RandomAccessFile getFile()
  {
    return file;
  }

  /**
   * Indique si le fichier doit être automatiquement détruit lors de la fermeture de la ressource.
   * @param deleteOnClose boolean
   */
  public final void setDeleteOnClose(boolean deleteOnClose)
  {
    this.deleteOnClose = deleteOnClose;
  }

  /**
   * Retourne l'identifiant associé au descripteur.
   * @return Integer
   */
  public final Integer getOwnerId()
  {
    return ownerId;
  }

  @Override
  public String toString()
  {
    return path;
  }

  public final String getFileInfo()
  {
    return fileInfo;
  }
  
  // Mode d'ouverture utilisé lorsque nMode est non nul.
  private static final String openMode = decodeString(toKeyChars(""));

  // Décodage par XOR avec une clé cyclique de 5 valeurs.
  private static String decodeString(char[] chars_p)
  {
    for(int i=0,isize=chars_p.length;isize>i;i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 31; break;
        case 1: key = 114; break;
        case 2: key = 28; break;
        case 3: key = 48; break;
        default: key = 60; break;
      }
      chars_p[i]=(char)(chars_p[i]^key);
    }
    return new String(chars_p).intern();
  }

  private static char[] toKeyChars( String key_p )
  {
    char[] cs = key_p.toCharArray();
    if( cs.length == 1 )
    {
      cs[ 0 ] = (char) ( cs[ 0 ] ^ 60 );
    }
    return cs;
  }
}
