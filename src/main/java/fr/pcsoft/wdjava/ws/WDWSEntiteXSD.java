/*
 * Represents one XSD element of a WSDL schema as a WLangage value by pairing its schema
 * declaration (name and type) with a WsSession node that holds the data. getChild resolves
 * children by name against the complex type's elements, wraps each in a new entity and caches it
 * through soft references. A child of a composite node shares the matching sub-node, while other
 * children get a freshly created node. setValeur copies compatible nodes, unwraps single-child
 * pass-through entities or stores the raw value, and binderFichier moves values between nodes and
 * a FileBinding's items by name. release drops every reference and closes the node.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.binding.FileBindable;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.StructuredObject;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.database.hf.BindableItem;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

@WDTypeAlias(name = "xsdEntité")
public class WDWSEntiteXSD extends StructuredObject implements FileBindable, XSDElementContainer
{
   /**
    * Message keys: 0 unknown type name, 1 indexed access, 2 type name, 3 and 5 failed assignment,
    * 4, 7 and 10 assertion texts, 6 read-only property, 8 a name compared in getElement, 9 unknown
    * element.
    */
   private static final String[] strings = new String[]{decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars(""))};

   /**
    * Properties listed to callers; PROP_NOM is also handled in getProp and setProp even though it
    * is not in this list.
    */
   public static final EWDPropriete[] propertyList = new EWDPropriete[]{EWDPropriete.PROP_VALEUR,
                                                                        EWDPropriete.PROP_EXISTE,
                                                                        EWDPropriete.PROP_OCCURRENCE,
                                                                        EWDPropriete.PROP_TYPE};

   /**
    * Schema document this entity belongs to; setValeur compares it by identity to accept only
    * sources from the same document.
    */
   fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition   wsdlDocument = null;

   /**
    * Element declaration that supplies the entity's name and XSD type.
    */
   fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement declaration  = null;

   /**
    * Data holder for the value: either a simple session or a WsCompositeSession whose sub-nodes
    * back the child elements.
    */
   fr.pcsoft.wdjava.ws.transport.WsSession             node         = null;

   /**
    * Marks a pass-through entity; setValeur reads it to decide whether to look inside the source
    * for a compatible level.
    */
   private boolean                  flagged           = false;

   /**
    * Children by element name, held through soft references so they can be reclaimed under memory
    * pressure; because the map is weak on its String keys, an entry can also vanish once its key
    * is no longer referenced elsewhere. It is emptied by setValeur and release.
    */
   private Map<String, SoftReference<WDWSEntiteXSD>> childCache           = null;

   @Override
   public final WDWSEntiteXSD getChild(String nomElement)
   {
      // on regarde dans le cache...
      if (childCache != null)
      {
         // A cleared soft reference is removed, and the lookup then falls through to rebuild the
         // child.
         SoftReference<WDWSEntiteXSD> ref = childCache.get(nomElement);

         if (ref != null)
         {
            WDWSEntiteXSD wdWSEntiteXSD = ref.get();

            if (wdWSEntiteXSD != null)
            {
               return wdWSEntiteXSD;
            }
            else
            {
               childCache.remove(nomElement);
            }
         }
      }

      // si ce n'était pas dans le cache on va le chercher...
      WDWSEntiteXSD xsd = null;

      fr.pcsoft.wdjava.ws.wsdl.xsd.XSDType type = getType();

      // Only complex types have children; for any other type xsd stays null, so null is returned
      // and nothing is cached.
      if (type instanceof fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType)
      {
         fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType groupe = (fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType) type;

         fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement elementXSD = groupe.getElement(nomElement);

         if (elementXSD != null)
         {
            // Repeated elements, with maxOccurs above 1 or equal to -1, become a
            // WDXSDElementCollection when the node is composite. For example maxOccurs 3 under a
            // composite node gives a collection, while maxOccurs 1 gives a plain entity.
            if (elementXSD.getMaxOccurs() > 1 || elementXSD.getMaxOccurs() == -1)
            {
               if (node instanceof fr.pcsoft.wdjava.ws.transport.WsCompositeSession)
               {
                  xsd = createChild(elementXSD);
               }
               else
               {
                  xsd = new WDWSEntiteXSD(wsdlDocument, elementXSD);
               }
            }
            else
            {
               xsd = new WDWSEntiteXSD(wsdlDocument, elementXSD);
            }

            // On a la définition, on recopie dans l'entité l'élément.
            AssertionReporter.assertNotInstance(node, fr.pcsoft.wdjava.ws.transport.WsCompositeSession.class,strings[10]);

            // Under a composite node the child shares the named sub-node, fetched with false as
            // the second argument; otherwise the child builds its own node from its type.
            if (node instanceof fr.pcsoft.wdjava.ws.transport.WsCompositeSession)
            {
               // On récupère la propriété correspondante...
               xsd.node = ((fr.pcsoft.wdjava.ws.transport.WsCompositeSession)node).getProperty(nomElement,false);
            }
            else
            {
               xsd.initNode();
            }
         }
         else
         {
            // Si on ne trouve pas l'élément on prend l'élément par défaut du groupe.
            if (groupe.hasDefaultElement())
            {
               // For an unknown name with a default element, the child is built from that default,
               // and under a composite node it takes the parent's node itself rather than a
               // sub-node.
               xsd = createChild(groupe.getDefaultElement());

               // On a la définition, on recopie dans l'entité l'élément.
               AssertionReporter.assertNotInstance(node, fr.pcsoft.wdjava.ws.transport.WsCompositeSession.class,strings[10]);

               if (node instanceof fr.pcsoft.wdjava.ws.transport.WsCompositeSession)
               {
                  // On récupère la propriété correspondante...
                  xsd.node = ((fr.pcsoft.wdjava.ws.transport.WsCompositeSession)node);
               }
               else
               {
                  xsd.initNode();
               }
            }
         }

         // On a trouvé quelque chose...
         if (xsd != null)
         {
            // On met en cache...
            if (childCache == null)
            {
               // The cache is created on the first successful lookup.
               childCache = new WeakHashMap<String, SoftReference<WDWSEntiteXSD>>();
            }
            childCache.put(nomElement,new SoftReference<WDWSEntiteXSD>(xsd));
         }
      }

      return xsd;
   }

   /**
    * Leaves node null; the caller must then give the entity a node, as getChild does through
    * initNode or by assigning node.
    */
   protected WDWSEntiteXSD(fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition doc, fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement decl)
   {
      wsdlDocument = doc;
      declaration = decl;
   }

   /**
    * Entité de la réponse d'une opération, du type complexe transmis (déclaré par son élément racine).
    */
   public WDWSEntiteXSD(fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition doc, fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType type)
   {
      this(doc, type.getRootElement());
   }

   /**
    * Resolves the type name in the document, raises an error when it is not declared, then builds
    * a fresh node.
    */
   public WDWSEntiteXSD(fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition doc, String nomType)
   {
      wsdlDocument = doc;

      declaration = wsdlDocument.findDeclaration((Object) nomType);

      if (declaration == null)
      {
         WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], nomType));
      }

      initNode();
   }

   @Override
   public WDObjet get(int indice)
   {
      // Access by integer index is not supported on a single entity and always raises an error.
      WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1],getName()));

      return null;
   }

   @Override
   public void setValeur(WDObjet valeur)
   {
      // Cached children may refer to sub-nodes of the old content, so the cache is emptied before
      // the content changes.
      if (childCache != null)
      {
         childCache.clear();
      }
      // Si l'objet est une entité...
      WDWSEntiteXSD source = valeur.checkType(WDWSEntiteXSD.class);

      if (source != null)
      {
         // Only an entity from the very same document object is copied; any other source falls to
         // the errors at the end.
         if (source.wsdlDocument == wsdlDocument)
         {
            // si c'est clairement de même type...
            if (source.getType().isCompatibleWith(getType()))
            {
               // On duplique le contenu...
               node.setValue(source.cloneNode());
               return;
            }
            // mais si c'est seulement un passe-plat...
            else if (source.isFlagged())
            {
               // On essaie de voir si on peut accéder à un contenu plus direct.
               fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement srcCurrentDecl = source.getDeclaration();
               fr.pcsoft.wdjava.ws.transport.WsSession srcCurrentNode = source.getNode();

               // Descends through levels that have exactly one child while the node stays
               // composite, and copies the first level whose type fits. For example a source A
               // whose only child B has a compatible type is copied after one step.
               while (   (srcCurrentDecl.getChildCount() == 1)
                      && (srcCurrentNode instanceof fr.pcsoft.wdjava.ws.transport.WsCompositeSession))
               {
                  srcCurrentNode = ((fr.pcsoft.wdjava.ws.transport.WsCompositeSession)srcCurrentNode).getProperty(0);
                  srcCurrentDecl = srcCurrentDecl.getChild(0);

                  if (srcCurrentDecl.getType().isCompatibleWith(getType()))
                  {
                     node.setValue(srcCurrentNode.copy());
                     return;
                  }
               }
            }
         }
      }
      // sinon on affecte l'objet lui-même.
      // est-ce que c'est logique? ou pertinent?
      else
      {
         // A value that is not an entity fills this entity from a collection when this is a
         // WDWSEntiteXSDCollection, and otherwise is handed to setValue as it is.
         AssertionReporter.assertNotInstance(node,fr.pcsoft.wdjava.ws.transport.WsSimpleSession.class,strings[4]);
         IWDCollection collection = valeur.checkType(IWDCollection.class);

         if ((collection != null) && (this instanceof WDWSEntiteXSDCollection))
         {
            ((WDWSEntiteXSDCollection)this).fillFrom(collection);
         }
         else
         {
            node.setValue(valeur);
         }
         return;
      }
      // Reached for an entity source from another document or with no compatible level; two errors
      // are raised, naming the source and this entity.
      WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[3],source.getName(),getName()));
      WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[5],getName()));
      return;
   }

   final void initNode()
   {
      // Asserts that no node exists yet, then creates the whole structure from the declared type
      // in one call.
      AssertionReporter.assertNull(node,strings[7]);

      // on cré la "structure" d'un seul coup...
      node = declaration.getType().createNode();
   }

   fr.pcsoft.wdjava.ws.transport.WsSession getNode()
   {
      return node;
   }

   @Override
   public void release()
   {
      // Clears the schema links, closes and drops the node, and empties the child cache; getName
      // and getType depend on declaration and cannot be used after this.
      wsdlDocument = null;
      declaration = null;
      if (node != null)
      {
         node.close();
         node = null;
      }
      if (childCache != null)
      {
         childCache.clear();
         childCache = null;
      }
   }

   @Override
   public boolean isEvaluable()
   {
      return true;
   }

   @Override
   public void razVariable()
   {
   }

   @Override
   public void binderFichier(fr.pcsoft.wdjava.database.hf.FileBinding binding, boolean sourceToDest)
   {
      // When sourceToDest is true the items' values are written into the nodes, and when it is
      // false the nodes' objects are written into the items. Under a composite node each direct
      // sub-node is matched to an item by its own name, and sub-nodes without a matching item are
      // left alone.
      if(node!=null)
      {
         if(node instanceof fr.pcsoft.wdjava.ws.transport.WsCompositeSession)
         {
            final int childCount=((fr.pcsoft.wdjava.ws.transport.WsCompositeSession)node).getPropertyCount();
            fr.pcsoft.wdjava.ws.transport.WsSession sNd;
            for( int i=0; i<childCount; i++)
            {
               sNd=((fr.pcsoft.wdjava.ws.transport.WsCompositeSession)node).getProperty(i);
               final BindableItem child=binding.getItem(sNd.getName());
               if(child!=null)
               {
                  if(sourceToDest)
                  {
                     sNd.setValue(((WDObjet) child).getValeur());
                  }
                  else
                  {
                     ((WDObjet) child).setValeur(sNd.getObjet());
                  }
               }
            }
         }
         else
         {
            final BindableItem child=binding.getItem(node.getName());
            if(child!=null)
            {
               if(sourceToDest)
               {
                  node.setValue(((WDObjet) child).getValeur());
               }
               else
               {
                  ((WDObjet) child).setValeur(node.getObjet());
               }
            }
         }
      }
   }

   @Override
   public WDObjet get(WDObjet indice)
   {
      // Numeric indexes go to get(int), which raises an error; anything else is looked up as a
      // name.
      if (indice.isNumerique())
      {
         return get(indice.getInt());
      }
      return get(indice.getString());
   }

   public WDWSEntiteXSD(String urlWSDL, String nomType)
   {
      this(WDWSManager.getDocumentWSDL(urlWSDL),nomType);
   }

   @Override
   public WDObjet getClone()
   {
      // The base clone is taken first, then its node is replaced by the copy from cloneNode.
      WDWSEntiteXSD copy = (WDWSEntiteXSD)super.getClone();

      copy.node = cloneNode();

      return copy;
   }

   private fr.pcsoft.wdjava.ws.transport.WsSession cloneNode()
   {
      return node.copy();
   }

   @Override
   public EWDPropriete[] getPropertyList()
   {
      return propertyList;
   }

   @Override
   public void setProp(EWDPropriete prop, WDObjet value)
   {
      // Existence, occurrence and name are read-only; every other property goes to the base class.
      switch(prop)
      {
         case PROP_EXISTE :
         case PROP_OCCURRENCE :
         case PROP_NOM :
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[6],prop.getNom()));
            break;
         default: super.setProp(prop,value);
      }
   }

   @Override
   public WDObjet getValeur()
   {
      // A missing node or a null object reads as an empty WDChaine instead of null.
      WDObjet valeur = node != null ? node.getObjet() : null;

      return valeur == null ? new WDChaine() : valeur;
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getMessage(strings[2]);
   }



   @Override
   public WDObjet getProp(EWDPropriete prop)
   {
      switch (prop)
      {

         case PROP_NOM:
            return new WDChaine(getName());

         case PROP_EXISTE:
               // True only when a node exists and its isReady returns false.
               return new WDBooleen(!(node == null || node.isReady()));

         default:
            return super.getProp(prop);
      }
   }

   public fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement getDeclaration()
   {
      return declaration;
   }

   /**
    * Création de l'élément.
    * @param decl fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement
    * @return WDWSEntiteXSD
    */
   private WDWSEntiteXSD createChild(fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement decl)
   {
      // The new collection gets this entity as its parent and the same declaration in both
      // declaration arguments.
      return new WDXSDElementCollection(this, wsdlDocument,decl,decl);
   }

   @Override
   public WDObjet getElement(String sNomElement, boolean recrerCreer)
   {
      // Lookup order: child elements first, then the name held in strings[8], which returns the
      // value, then a property accessor; an error is raised only when nothing matches and
      // recrerCreer is true.
      WDObjet valeurElement = getChild(sNomElement);

      if (valeurElement == null)
      {
         if (sNomElement.equals(strings[8]))
         {
            valeurElement = getValeur();
         }
         else
         {
            valeurElement = getPropertyAccessor(sNomElement);

            if ((valeurElement == null) && recrerCreer)
            {
               WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[9], sNomElement));
            }
         }
      }
      return valeurElement;
   }

   @Override
   public WDEntier4 getOccurrence()
   {
      // TODO est-ce suffisant ?
      return new WDEntier4(1);
   }

   final String getName()
   {
      return declaration.getName();
   }

   final void setFlagged(boolean flagged)
   {
      this.flagged = true;
   }

   final boolean isFlagged()
   {
      return flagged;
   }

   /**
    * Replaces the node reference as is; the null check from initNode does not run here.
    */
   void setNode(fr.pcsoft.wdjava.ws.transport.WsSession node)
   {
      this.node = node;
   }

   @Override
   public WDObjet getElement(String nomElement)
   {
      // Same lookup with errors enabled for unknown names.
      return getElement(nomElement,true);
   }

   final fr.pcsoft.wdjava.ws.wsdl.xsd.XSDType getType()
   {
      return declaration.getType();
   }

   @Override
   protected int getTypeCode()
   {
      return 2009;
   }

   /**
    * XORs each character with one of five keys chosen by its index modulo 5 and interns the
    * result.
    */
   private static String decodeString(char[] tmp)
   {
      for (int i = 0, len = tmp.length; i < len; i++)
      {
         switch (i % 5)
         {
            case 0:
               tmp[i] ^= 0x01;
               break;
            case 1:
               tmp[i] ^= 0x17;
               break;
            case 2:
               tmp[i] ^= 0x77;
               break;
            case 3:
               tmp[i] ^= 0x01;
               break;
            default:
               tmp[i] ^= 0x5a;
               break;
         }
      }
      return (new String(tmp)).intern();
   }

   private static char[] toPaddedChars(String str)
   {
      char[] tmp = str.toCharArray();
      // A one-character input is XORed first with the key of the default branch.
      if (tmp.length == 1)
         tmp[0] ^= 0x5a;
      return tmp;
   }

}
