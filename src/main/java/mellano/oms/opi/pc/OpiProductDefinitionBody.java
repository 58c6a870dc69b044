package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiBody;

/** 
 * Input Type: {@link mellano.oms.opi.base.OpiBody}.
 * Output Type: {@link mellano.oms.opi.base.OpiBody}.
 */
public class OpiProductDefinitionBody extends OpiBody
{

   /**
    * XML element name for the 'productDefinition' member.
    * 
    */
   public static final String atch$productDefinition$XMLElementName = "productDefinition";

   /**
    * The XML element name for this data element is body,
    * 
    * and the type is mellano/oms/opi/pc/OpiProductDefinitionBody
    * 
    */
   public static final String atch$OpiProductDefinitionBody$XMLElementName = "body";

   /**
    * DTD for this data element is @@abstract@@
    * 
    */
   public static final String atch$OpiProductDefinitionBody$DOCTYPE = "@@abstract@@";

   /**
    * @see #getproductDefinition
    */
   public OpiProductDefinition productDefinition;

   /**
    * Get the productDefinition
    * 
    * <br>Type: OpiProductDefinition
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductDefinitionBody.
    * 
    * @return productDefinition OpiProductDefinition containing the information.
    */
   @Override
   public OpiProductDefinition getproductDefinition()
   {
      return productDefinition;
   }


   /**
    * Set productDefinition.
    * 
    * <br>Type: OpiProductDefinition
    * <br>Associated with productDefinition of type mellano.oms.opi.pc.OpiProductDefinitionBody.
    * 
    * @param val OpiProductDefinition which contains the information to be set.
    */
   @Override
   public void setproductDefinition(OpiProductDefinition val)
   {
      productDefinition = val;
   }

   /**
    * Returns the product item of the catalog item parameters, or null if the
    * parameters are not valid or the lookup fails.
    */
   public Object getObjectForProductDefinition(Object obj)
   {
      try
      {
         // A parameters object of any other type throws ClassCastException, and a null one fails
         // on isValid; both end in the catch below and give null.
         OpiCatalogItemParameters params = (OpiCatalogItemParameters) getparameters();
         // Invalid parameters give null without pushing a message, so the caller sees the same
         // null as for a failed lookup.
         if (!params.isValid())
            return null;


         return params.getItem(CatalogItemTypeTP.PR);

      }//try
      catch(Exception e)
      {
         // Any failure is reported as message 3009 on the current session's message stack instead
         // of being thrown.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;

      }//catch

   }//getObjectForProductDefinition

}//OpiProductDefinitionBody
