package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

/**
 * Noeud d'un élément de type complexe : les noeuds de ses éléments fils, dans leur ordre (un par occurrence).
 */
public class WsCompositeSession implements WsSession
{
  private final SchemaComplexType m_type;
  private ArrayList<WsSession> m_children=new ArrayList<WsSession>();
  private String m_name=null;
  private String m_namespace="";
  private boolean m_set=false;
  WsSession m_item=null;

  public WsCompositeSession( SchemaComplexType _type )
  { m_type=_type;
    for( int i=0, nb=_type.getElementCount(); i < nb; i++ )
    { m_children.add( _type.getElement( i ).createNode() );
    }
  }

  public final int getPropertyCount()
  { return( m_children.size() );
  }

  public final WsSession getProperty( int _index )
  { return( m_children.get( _index ) );
  }

  /**
   * Retourne le premier fils de ce nom, ou null.
   */
  public final WsSession getProperty( String _name, boolean _ignoreCase )
  { int index=findIndex( _name, 0, _ignoreCase );
    return( (index >= 0) ? m_children.get( index ) : null );
  }

  /**
   * Retourne la position du premier fils de ce nom à partir de la position transmise, ou -1.
   */
  public final int findIndex( String _name, int _from, boolean _ignoreCase )
  { for( int i=_from, nb=m_children.size(); i < nb; i++ )
    { String name=m_children.get( i ).getName();
      if (_ignoreCase ? _name.equalsIgnoreCase( name ) : _name.equals( name ))
      { return( i );
      }
    }
    return( -1 );
  }

  /**
   * Retourne le nombre de fils de ce nom.
   */
  public final int count( String _name, boolean _ignoreCase )
  { int nb=0;
    for( int i=findIndex( _name, 0, _ignoreCase ); i >= 0; i=findIndex( _name, i+1, _ignoreCase ) )
    { nb++;
    }
    return( nb );
  }

  public final WsSession getAt( int _index )
  { return( m_children.get( _index ) );
  }

  public final void setChildNode( WsSession _node, int _index )
  { m_children.set( _index, _node );
  }

  public final void insertAt( WsSession _node, int _index )
  { m_children.add( _index, _node );
  }

  public final void add( WsSession _node )
  { m_children.add( _node );
  }

  /**
   * Ajoute, après la dernière occurrence de son élément, la nouvelle occurrence créée par newItem sur ce fils.
   */
  public final void addChildNode( WsSession _node )
  { WsSession item=(_node instanceof WsSimpleSession) ? ((WsSimpleSession)_node).m_item : ((WsCompositeSession)_node).m_item;
    int last=m_children.lastIndexOf( _node );
    for( int i=last; i >= 0; i=findIndex( _node.getName(), i+1, false ) )
    { last=i;
    }
    m_children.add( last+1, item );
  }

  public final void removeAll( String _name )
  { for( int i=findIndex( _name, 0, false ); i >= 0; i=findIndex( _name, i, false ) )
    { m_children.remove( i );
    }
  }

  @Override
  public Object getValue()
  { return( this );
  }

  @Override
  public boolean accepts( Object _value )
  { return( _value instanceof WsCompositeSession );
  }

  /**
   * Un élément à un seul fils prend la valeur dans ce fils ; sinon chaque fils prend le membre de même nom.
   */
  @Override
  public void setValue( WDObjet _value )
  { if (m_children.size() == 1)
    { m_children.get( 0 ).setValue( _value );
    }
    else
    { for( WsSession child : m_children )
      { WDObjet member=_value.getElement( child.getName() );
        if (member != null)
        { child.setValue( member );
        }
      }
    }
    m_set=true;
  }

  @Override
  public void setValue( WsSession _node )
  { m_children=((WsCompositeSession)_node.copy()).m_children;
    m_set=!_node.isReady();
  }

  @Override
  public Class getValueClass()
  { return( SoapObject.class );
  }

  @Override
  public boolean isReady()
  { return( !m_set );
  }

  @Override
  public boolean isNull()
  { return( false );
  }

  @Override
  public String getText()
  { return( null );
  }

  @Override
  public boolean isPartial()
  { return( false );
  }

  @Override
  public void setName( String _name )
  { m_name=_name;
  }

  @Override
  public String getName()
  { return( m_name );
  }

  @Override
  public void reset()
  { for( WsSession child : m_children )
    { child.reset();
    }
    m_set=false;
  }

  @Override
  public WsSession copy()
  { WsCompositeSession copy=new WsCompositeSession( m_type );
    copy.m_children=new ArrayList<WsSession>();
    for( WsSession child : m_children )
    { copy.m_children.add( child.copy() );
    }
    copy.m_name=m_name;
    copy.m_namespace=m_namespace;
    copy.m_set=m_set;
    return( copy );
  }

  /**
   * Un élément à un seul fils a la valeur de ce fils.
   */
  @Override
  public WDObjet getObjet()
  { return( (m_children.size() == 1) ? m_children.get( 0 ).getObjet() : null );
  }

  @Override
  public void close()
  { m_children.clear();
  }

  @Override
  public String getNamespace()
  { return( m_namespace );
  }

  @Override
  public void setNamespace( String _namespace )
  { m_namespace=_namespace;
  }

  @Override
  public Object getSoapType()
  { return( SoapObject.class );
  }

  /**
   * Retourne les fils sous forme d'objet SOAP sans élément propre (l'élément est celui de la propriété envoyée).
   */
  @Override
  public Object getSoapValue()
  { SoapObject value=new SoapObject( m_namespace, null );
    for( WsSession child : m_children )
    { PropertyInfo property=new PropertyInfo();
      property.setName( child.getName() );
      property.setNamespace( child.getNamespace() );
      property.setType( child.getSoapType() );
      property.setValue( child.getSoapValue() );
      value.addProperty( property );
    }
    return( value );
  }

  /**
   * Lit les éléments reçus dans les fils de même nom, en ajoutant une occurrence pour chaque élément répété.
   */
  @Override
  public void parseSoap( Object _value )
  { m_set=true;
    if (!(_value instanceof SoapObject))
    { if (m_children.size() == 1)
      { m_children.get( 0 ).parseSoap( _value );
      }
      return;
    }
    SoapObject objet=(SoapObject)_value;
    HashMap<String,Integer> lus=new HashMap<String,Integer>();
    for( int i=0, nb=objet.getPropertyCount(); i < nb; i++ )
    { String name=objet.getPropertyInfo( i ).name;
      int index=findIndex( name, 0, false );
      if (index < 0)
      { continue;
      }
      Integer occurrence=lus.get( name );
      int last=index;
      for( int n=0; (occurrence != null) && (n < occurrence) && (index >= 0); n++ )
      { last=index;
        index=findIndex( name, index+1, false );
      }
      if (index < 0)
      { index=last+1;
        m_children.add( index, m_children.get( last ).newItem() );
      }
      lus.put( name, (occurrence == null) ? 1 : occurrence+1 );
      m_children.get( index ).parseSoap( objet.getProperty( i ) );
    }
  }

  @Override
  public WsSession newItem()
  { m_item=copy();
    m_item.reset();
    return( m_item );
  }
}
