package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Paramètres WS-Security d'un client de Webservice : objet tenu par le module natif 4 (Webservices), désigné par son identifiant JNI.
 */
public class WDWSSecurityJNI extends JniIdentified
{
   public WDWSSecurityJNI()
   {
      super();
   }

   public WDWSSecurityJNI(long identifiant)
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
      return 19;
   }

   @Override
   protected int getIndicePropriete(EWDPropriete propriete)
   {
      // aucune propriété lue ou écrite depuis Java
      WDErreurManager.signalerErreur(propriete.getNom());
      return -1;
   }
}
