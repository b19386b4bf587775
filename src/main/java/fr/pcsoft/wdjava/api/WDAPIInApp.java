package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.android.AndroidSince;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.inappbilling.BillingException;
import fr.pcsoft.wdjava.inappbilling.InAppBillingHelper;
import fr.pcsoft.wdjava.inappbilling.WDIABProduct;

public class WDAPIInApp
{
   private static final String s[] = {
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars("")),
   decode(toKeyChars(""))};
   
   private final static int contextCode = 5;
   
   /**
    * Consomme un produit. Vous pouvez fournir soit l'identifiant du produit soit un descripteur de produit.
    * 
    * @param pProduit
    *           Nom du produit.<br>
    *           Type :Expression
    *           </br>
    * @param psId
    *           Identifiant associé à l'opération.<br>
    *           Type :Chaîne
    *           </br>
    * @param pMarqueur
    *           Nom du marqueur.<br>
    *           Type :Marqueur
    *           </br>
    * @return
    *         Succès ou échec.
    */
   @AndroidSince(value = AndroidVersion.FROYO)
   public final static WDBooleen inAppConsommeProduit(WDObjet pProduit, String psId, WDMarker pMarqueur)
   {
      WDContexte contexte = ContextManager.open(s[4], contextCode, AndroidVersion.FROYO.getNumero());
      try
      {
         WDIABProduct produit = pProduit.checkType(WDIABProduct.class);
         InAppBillingHelper.consumeProductAsync(produit != null ? produit.getIdentifiant() : pProduit.getString(), psId, pMarqueur);
         return new WDBooleen(true);
      }
      catch (BillingException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
         return new WDBooleen(false);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Liste les produits achetés. Le résultat est transmis au marqueur.
    * 
    * @param pMarqueur
    *           Nom d'un marqueur.<br>
    *           Type :Marqueur
    *           <br>
    * @param piType
    *           Type de produit.<br>
    *           Type :Entier
    *           </br>
    * @return
    *         Succès ou échec.
    */
   @AndroidSince(value = AndroidVersion.FROYO)
   public final static WDBooleen inAppListeAchat(WDMarker pMarqueur, int piType)
   {
      WDContexte contexte = ContextManager.open(s[5], contextCode, AndroidVersion.FROYO.getNumero());
      try
      {
         InAppBillingHelper.queryPurchaseHistory(piType, pMarqueur);
         return new WDBooleen(true);
      }
      catch (BillingException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
         return new WDBooleen(false);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Achète un produit décrit par un descripteur de produit.
    * 
    * @param pProduit
    *           Nom du produit.<br>
    *           Type :Expression
    *           </br>
    * @param pMarqueur
    *           Nom du marqueur.<br>
    *           Type :Marqueur
    *           </br>
    * @return
    *         Succès ou échec.
    */
   @AndroidSince(value = AndroidVersion.FROYO)
   public final static WDBooleen inAppAcheteProduit(WDObjet pProduit, WDMarker pMarqueur)
   {
      WDContexte contexte = ContextManager.open(s[6], 0x2d, AndroidVersion.FROYO.getNumero());
      try
      {
         InAppBillingHelper.launchPurchase(resolveProduct(pProduit, 1), pMarqueur);
         return new WDBooleen(true);
      }
      catch (BillingException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
         return new WDBooleen(false);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Demande les informations des produits indiqués. Le résultat est transmis au marqueur.
    * 
    * @param pProduit
    *           Nom du produit.<br>
    *           Type :Expression
    *           </br>
    * @param pMarqueur
    *           Nom du marqueur.<br>
    *           Type :Marqueur
    *           </br>
    * @return
    *         Succès ou échec.
    */
   @AndroidSince(value = AndroidVersion.FROYO)
   public final static WDBooleen inAppListeInfoProduit(WDObjet pProduit, WDMarker pMarqueur)
   {
      WDContexte contexte = ContextManager.open(s[0], contextCode, AndroidVersion.FROYO.getNumero());
      try
      {
         InAppBillingHelper.queueProductIds(pProduit, pMarqueur);
         return new WDBooleen(true);
      }
      catch (BillingException e)
      {
         WDErreurManager.report(contexte, e.getMessage(), e.getCode());
         return new WDBooleen(false);
      }
      finally
      {
         contexte.release();
      }
   }
   
   /**
    * Liste les produits achetés. Le résultat est transmis au marqueur.
    * 
    * @param pMarqueur
    *           Nom d'un marqueur.<br>
    *           Type :Marqueur
    *           </br>
    * @return
    *         Succès ou échec.
    */
   public final static WDBooleen inAppListeAchat(WDMarker pMarqueur)
   {
      return inAppListeAchat(pMarqueur,0);
   }
   
   ///////////////////// FONCTIONS PRIVEES UTILITAIRES ////////////////////////
   
   private static final WDIABProduct resolveProduct(WDObjet pProduit, int piParam)
   {
      
      WDIABProduct produit = pProduit != null ? pProduit.checkType(WDIABProduct.class) : null;
      if (produit == null)
      {
         WDErreurManager.report(new String[] {
               MessageFormatter.format(s[2], String.valueOf(piParam)),
               MessageFormatter.format(s[3], pProduit != null ? pProduit.getNomType() : "", MessageFormatter.loadMessage(s[1], new String[0])) });
      }
      return produit;
   }
   
   /////////////////////////////////////////////////////////////////////////////////////////
   
   private static char[] toKeyChars(String psKey)
   {
      char[] tcKey = psKey.toCharArray();
      if (tcKey.length==1)
      {
         tcKey[0] ^=( 0x41 );
      }
      return tcKey;
   }
   private static String decode(char[] tcContent)
   {
      int n = tcContent.length;
      for (int i = 0; n > i; ++i)
      {
         char cCurrent = tcContent[i];
         char cKey = 'A';
         switch(i % 5){
            case 0: cKey = '}'; break;
            case 1: cKey = 'A'; break;
            case 2: cKey = '('; break;
            case 3: cKey = 'X';
               break;
         };
         tcContent[i] = (char)(cCurrent ^ cKey);
      }
      return new String(tcContent).intern();
   }
}
