package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDBaseVoidType;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class WDVoid
  extends WDBaseVoidType
{
  private static final String[] STRINGS=new String[] {xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars(""))};
  private String text="";

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.WDBaseVoidType#release()
   */
  @Override
  public void release()
  {
    text=null;
  }

  public WDVoid()
  {
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatText(STRINGS[3],new String[0]);
  }

  @Override
  public boolean isVoid()
  {
    return true;
  }

  @Override
  public void setValeur(WDObjet objetSource)
  {
    WDErreurManager.raiseError(MessageFormatter.formatError(STRINGS[0],new String[0]));
  }

  @Override
  public int getTypeVar()
  {
    return 0;
  }

  /**
   * Constructeur permettant de créer une instance d'objet indefini volontairement.
   * 
   * @param text
   *          texte expliquant la raison de l'objet non défini.
   */
  public WDVoid(String text)
  {
    this.text=text;
  }

  /**
   * <h5>
   * Description:
   * </h5>
   * Méthode appelée lors de la manipulation de l'objet lorsque celui ci na pas été défini.<br>
   * Une exception est déclenchée.
   * 
   * @return Toujours a null.
   */
  @Override
  public WDObjet getRefProxy()
  {
    // On sort en erreur car l'objet n'est pas défini.
    if(text==null||text.equals("")) {
      WDErreurManager.raiseError(MessageFormatter.formatError(STRINGS[1],new String[0]));
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.formatError(STRINGS[2],text));
    }
    return null;
  }

  private static String xorDecode(char[] xorData)
  {
    int len=xorData.length;

    char xor=0;
    for(int i=0;i<len;i++)
    {
      switch(i%5)
      {
        case 0:
          xor=0x21;
          break;
        case 1:
          xor=0x1f;
          break;
        case 2:
          xor=0x59;
          break;
        case 3:
          xor=0x1c;
          break;
        default:
          xor=0x57;
      }

      xorData[i]=(char)(xorData[i]^xor);
    }

    return new String(xorData).intern();
  }

  private static char[] toXorChars(String word)
  {
    char[] data=word.toCharArray();
    if(data.length == 1)
    {
      data[0]=(char)(data[0]^'W');
    }
    return data;
  }
}
