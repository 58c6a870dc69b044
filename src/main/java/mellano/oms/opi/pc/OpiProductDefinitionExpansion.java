package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/** 
 * Input Type: {@link mellano.oms.opi.base.OpiExpansion}.
 * Output Type: {@link mellano.oms.opi.base.OpiExpansion}.
 */
public class OpiProductDefinitionExpansion extends OpiExpansion
{

   /**
    * XML element name for the 'productDefinition' member.
    * 
    */
   public static final String atch$productDefinition$XMLElementName = "productDefinition";

   /**
    * The XML element name for this data element is expansion,
    * 
    * and the type is mellano/oms/opi/pc/OpiProductDefinitionExpansion
    * 
    */
   public static final String atch$OpiProductDefinitionExpansion$XMLElementName = "expansion";

   /**
    * DTD for this data element is @@abstract@@
    * 
    */
   public static final String atch$OpiProductDefinitionExpansion$DOCTYPE = "@@abstract@@";

   /**
    * @see #getproductDefinition
    */
   public OpiProductDefinition productDefinition;

   /**
    * Get the productDefinition
    * 
    * <br>Type: OpiProductDefinition
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductDefinitionExpansion.
    * 
    * @return productDefinition OpiProductDefinition containing the information.
    */
   public OpiProductDefinition getproductDefinition()
   {
      // The field is public, so this may return a value assigned without the setter; it is null
      // until assigned.
      return productDefinition;
   }


   /**
    * Set productDefinition.
    * 
    * <br>Type: OpiProductDefinition
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductDefinitionExpansion.
    * 
    * @param val OpiProductDefinition which contains the information to be set.
    */
   public void setproductDefinition(OpiProductDefinition val)
   {
      // Stores the reference as given; null is accepted, and later changes to the passed object
      // show through here.
      productDefinition = val;
   }

}//OpiProductDefinitionExpansion
