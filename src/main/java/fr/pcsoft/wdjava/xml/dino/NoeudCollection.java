/*
 * Presents a WDXMLNoeud as a WDAbstractCollection by forwarding almost every collection operation
 * to the node held in owner, so traversal, lookup, insertion, removal, moves, searches, counts and
 * indexed access all act on that node's own state. Only two methods answer without the node:
 * getElementClass returns the constant WDXMLNoeud class, and isEmpty uses the inherited
 * WDAbstractCollection logic. Release and reset are forwarded too, so calling them on this view
 * acts on the node itself.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;

/**
 * Classe d'emmulation des collection de noeud XML.
 */
class NoeudCollection extends WDAbstractCollection
{
   /**
    * Constructeur.
    * <br>
    * @param pNoeud noeud XML auquel les appels sont délégués
    */
   NoeudCollection( WDXMLNoeud pNoeud )
   {
      // The node is set once and never replaced; every forwarding method dereferences it, so a
      // null node makes each call fail with a NullPointerException.
      owner = pNoeud;   
   }
   
   /**
     * {@inheritDoc}
     */
   @Override
   public IWDParcours createParcours( WDObjet pWDObjet, WDObjet pWDObjet2, WDObjet pWDObjet3, WDObjet pWDObjet4, boolean pZ, boolean pZ2 )
   {
      // The node builds the traversal, receiving the four bound and step objects and both flags
      // unchanged, so iteration order and bounds are whatever the node applies.
      return owner.createParcours( pWDObjet, pWDObjet2, pWDObjet3, pWDObjet4, pZ, pZ2 );
   }   
   
   /**
    * {@inheritDoc}
    */
   @Override
   public WDObjet findElement( String pNomRubTrouve, boolean pZTrouveParMillesime )
   {
      return owner.findElement( pNomRubTrouve, pZTrouveParMillesime );
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void insertElementAt( int pIndice, WDMarker pElement )
   {
      owner.insertElementAt( pIndice, pElement );
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void initialize()
   {
      owner.initialize();
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public int insertRange( WDMarker pMarker, int pIndice, int pNombreElement, WDObjet[] pListeElement )
   {
      // The count returned is the node's own result, passed back without adjustment.
      return owner.insertRange( pMarker, pIndice, pNombreElement, pListeElement );
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public int insertElements( int pIndice, WDObjet[] pNouvelleListeElement )
   {
      return owner.insertElements( pIndice, pNouvelleListeElement );
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void removeRange( int pIndiceDebut, int pIndiceFin )
   {
      owner.removeRange( pIndiceDebut, pIndiceFin );
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void moveElement( int pIndiceOrigine, int pIndiceDestination )
   {
      owner.moveElement( pIndiceOrigine, pIndiceDestination );
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void putAt( WDObjet pElementPere, WDObjet pElementAInserer, int pIndice )
   {
      owner.putAt( pElementPere, pElementAInserer, pIndice );
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int searchFrom( WDObjet pElement, int pIndiceDepart )
   {
      return owner.searchFrom( pElement, pIndiceDepart );
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public long getNbElementTotal()
   {      
      // Insertions made through this view land in the node, so they show up in this count.
      return owner.getNbElementTotal();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public WDObjet getElementByIndice( long pIndice )
   {
      return owner.getElementByIndice( pIndice );
   }

   /**
     * {@inheritDoc}
     */
   @Override
   public void release()
   {
      // Releasing the collection releases the node itself; NoeudCollectionStub is the variant
      // whose release does nothing.
      owner.release();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int indexOf( WDObjet pWDObjetAChercher )
   {
      return owner.indexOf( pWDObjetAChercher );
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void razVariable()
   {
      // Resetting the collection resets the node as well, unlike NoeudCollectionStub where this
      // call is empty.
      owner.razVariable();
   }

   /**
     * {@inheritDoc}
     */
   @Override
   public Class<? extends WDObjet> getElementClass()
   {
      // Constant answer that never consults the node, so callers always see WDXMLNoeud as the
      // element class.
      return WDXMLNoeud.class;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public WDObjet getValeur()
   {
      // The collection's getValeur maps to the node's getValue, so both report the same value.
      return owner.getValue();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getTypeElement()
   {
      return owner.getTypeElement();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void compact()
   {
      owner.compact();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void clear()
   {
      owner.clear();
   }

   /**
     * {@inheritDoc}
     */
   @Override
   public boolean isEmpty()
   {
      // Not forwarded: emptiness is decided by the inherited WDAbstractCollection implementation
      // rather than by a node method.
      return super.isEmpty();
   }

   /**
    * Pointeur vers la classe parente.
    */
   final WDXMLNoeud owner;
}
