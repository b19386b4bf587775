/*
 * Traversal that adds a type check to CollectionTraversal: after the inherited check, it raises an
 * error unless the element variable's extended type code is 2005. The error text is formatted from
 * typeErrorMessage, a pattern built once at class load by passing a literal through toCharsFixed
 * then decodeXor. The creating ParcoursOwner2005 is kept in owner.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Classe d'emulation de l'objet de Parcours pour l'objet 2005.
 */
class VarExt2005Parcours extends CollectionTraversal
{
   /**
    * Constructeur.
    */
   VarExt2005Parcours( ParcoursOwner2005 pProprio, IWDCollection pCollection, WDObjet pPosition, WDObjet pPositionFin, WDObjet pPas, boolean pZEmpty, boolean pZFin )
   {
      // Bounds, step and both flags go unchanged to CollectionTraversal before the owner is
      // stored.
      super( pCollection, pPosition, pPositionFin, pPas, pZEmpty, pZFin );
      owner = pProprio;
   }

   /**
     * {@inheritDoc}
     */
   @Override
   protected void checkVariable()
   {
      // Inherited validation runs before the type-code test.
      super.checkVariable();
      // Le parcours n'est valide que pour le type 2005
      if( elementVariable.getTypeVarExt() != 2005 )
      {
         // The actual type name fills the first argument and the label for code 2005 the second.
         WDErreurManager.declencherErreur( MessageFormatter.format( typeErrorMessage, elementVariable.getNomType(), ValueConverter.getTypeLabel( 2005 ) ) );
      }
   }

   /**
    * Rewrites the array in place, XOR-ing each char with one of five keys chosen by index mod 5,
    * e.g. index 7 gives 7 % 5 = 2 and key 96, index 4 uses the default key 20.
    */
   private static String decodeXor( char[] pStringCharToDecode )
   {
      final int nb = pStringCharToDecode.length;
      for( int i = 0; i < nb; i++ )
      {
         char nextChar = pStringCharToDecode[ i ];
         switch (i%5)
         {
            case 0 : {nextChar ^= 70;break;}
            case 1 : {nextChar ^= 7;break;}
            case 2 : {nextChar ^= 96;break;}
            case 3 : {nextChar ^= 31;break;}
            default : {nextChar ^= 20;}
         }
         pStringCharToDecode[ i ] = nextChar;
      }
      // Interning makes equal results share one String instance.
      return new String( pStringCharToDecode ).intern();
   }
   
   /**
    * Only a one-char input is altered, XOR-ed with 0x14 before decodeXor applies its index-0 key
    * on top.
    */
   private static char[] toCharsFixed( String pStringToConv )
   {
      char[] chars = pStringToConv.toCharArray();
      if( chars.length == 1 )
         chars[0] ^= 0x14;
      return chars;
   }
   
   /**
    * Computed once at class load; used only as the format pattern in checkVariable.
    */
   private static final String typeErrorMessage = decodeXor( toCharsFixed( "" ) );

   /**
    * Reference vers l'objet créateur du parcours.
    */
   final ParcoursOwner2005 owner;
}
