package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;

/**
 * Paramètre d'un appel de Webservice : objet tenu par le module natif 4 (Webservices), désigné par son identifiant JNI.
 */
public class WDWSParametreJNI extends JniIdentified
{
   public WDWSParametreJNI()
   {
      super();
   }

   public WDWSParametreJNI(long identifiant)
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
      return 12;
   }

   @Override
   protected int getIndicePropriete(EWDPropriete propriete)
   {
      // aucune propriété lue ou écrite depuis Java
      WDErreurManager.signalerErreur(propriete.getNom());
      return -1;
   }
}
