package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Paramètres WS-Addressing d'un client de Webservice : objet tenu par le module natif 4 (Webservices), désigné par son identifiant JNI.
 */
public class WDWSAddressingJNI extends JniIdentified
{
   public WDWSAddressingJNI()
   {
      super();
   }

   public WDWSAddressingJNI(long identifiant)
   {
      super(identifiant);
   }

   @Override
   protected int getIdModule()
   {
      return 4;
   }

   @Override
   protected int getIndiceClasse()
   {
      return 18;
   }

   @Override
   protected int getIndicePropriete(EWDPropriete propriete)
   {
      // aucune propriété lue ou écrite depuis Java
      WDErreurManager.signalerErreur(propriete.getNom());
      return -1;
   }
}
