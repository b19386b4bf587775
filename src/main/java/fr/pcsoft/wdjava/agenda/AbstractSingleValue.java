package fr.pcsoft.wdjava.agenda;

/**
 * Base class for single valued iCalendar properties.
 *
 * @param <T> Type of value of this property
 */
abstract class AbstractSingleValue<T> extends AbstractValue<T>
{
   /**
    * The value of this property.
    */
   protected T value;


   public void setValue(T newValue)
   {
      this.value=newValue;
   }

   /**
    * Initialise cette propriété utilisant sa valeur par défaut.
    */
   public AbstractSingleValue()
   {
      super();
      setValue(createDefault());
   }

   /**
    * Construit cette propriété à partir de sa représentation textuelle dans un fichier iCalendar.
    *
    * @param value         Sa valeur, sous forme texte.
    * @param newParameters Les paramètres de cette propriété.
    */
   protected AbstractSingleValue(String value, Parameters newParameters)
   {
      super();
      this.parameters=newParameters;
      setValue(getConverter().parse(value));
   }

   public T getValue()
   {
      return this.value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toText()
   {
      return getConverter().format(getValue());
   }

   /**
    * Returns the default value used to initialise a newly created property.
    *
    * @return The default value of this property.
    */
   protected abstract T createDefault();
}
