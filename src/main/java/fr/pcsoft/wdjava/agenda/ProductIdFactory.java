package fr.pcsoft.wdjava.agenda;

/**
 * Factory for {@link WDICalendar.ProductId} properties.
 */
final class ProductIdFactory implements ComponentFactory2<WDICalendar.ProductId>
{
   /**
    * Returns a new, empty property.
    *
    * @return The new property; never {@code null}.
    */
   @Override
   public WDICalendar.ProductId create()
   {
      return new WDICalendar.ProductId();
   }

   /**
    * Creates a property from its string value, using optional parameters.
    *
    * @param value      The string value of the property
    * @param properties Unused.
    * @param parameters The parameters eventually attached to the property
    * @return The new property; never {@code null}.
    */
   @Override
   public WDICalendar.ProductId create(String value, ClassKeyedMap properties, Parameters parameters)
   {
      return new WDICalendar.ProductId(value,parameters);
   }
}
