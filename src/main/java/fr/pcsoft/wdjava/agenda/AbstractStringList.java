package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * A comma delimited list of string values.
 */
abstract class AbstractStringList extends AbstractDelimitedList<String>
{
   private static final String ITEM_SEPARATOR=decryptString(toChars(""));

   /**
    * Loads the values of this list from a WLanguage variable.  Nothing is added when the
    * content of the variable is empty.
    *
    * @param variable The WLanguage variable to read.
    */
   @Override
   public void load(WDObjet variable)
   {
      String content=variable.getString();
      if (StringUtils.isEmpty(content))
      {
         return;
      }

      String[] values=StringUtils.split(content);
      if (values!=null && values.length>0)
      {
         for (String str : values)
         {
            addItem(str);
         }
      }
   }

   /**
    * Stores this list into a WLanguage variable.  Nothing is stored when this list has no
    * associated property.
    *
    * @param toVariable The WLanguage variable receiving the list.
    */
   @Override
   protected void saveTo(WDObjet toVariable)
   {
      EWDPropriete property=getProperty();
      if (property!=null)
      {
         StringBuilder content=new StringBuilder();
         for (String item : items)
         {
            if (content.length()>0)
            {
               content.append(ITEM_SEPARATOR);
            }

            content.append(item);
         }
         toVariable.setProp(property,content.toString());
      }
   }

   /**
    * Returns the converter used to read/write each individual string value.
    *
    * @return The string converter
    */
   @Override
   protected PropertyType<String> getConverter()
   {
      return WDICalendar.stringConverter;
   }

   public AbstractStringList(String value, Parameters parameters)
   {
      super(value,parameters);
   }

   public AbstractStringList()
   {
      super();
   }
   static private String decryptString(char[]chars)
   {
    int n=chars.length;
    for (int i=0;n>i;i++)
    {
      final char c=chars[i];
      final int i0=i%5;
      chars[i]=(char)(c^(i0==0?8:i0==1?30:i0==2?81:i0==3?23:114));
    }
    return new String(chars).intern();
   }
   static private char[] toChars(String str)
   {
    final char[]chars=str.toCharArray();
    if (chars.length == 1)
    {
      chars[0]^=114;
    }
    return chars;
   }
}
