/*
 * Checks whether products or offers can be provided at an address by running a TSI check through
 * OssInterface. checkAvailability validates the request and resolves an address flagged as empty
 * from storage. It then sends offers to checkOffersAvailability and anything else to
 * checkProductsAvailability. Products are resolved to catalog definitions first; offers are
 * expanded into their PR business items, and each offer gets one TSI call whose per-product
 * statuses are folded into an offer-level Yes/No. An errorCN result from any TSI call is turned
 * into a ProcessingException by handleIntefaceError, using the last message on the session's
 * message stack.
 */
package mellano.oms.api.services;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AvailabilityStatus;
import mellano.oms.omsinterface.CheckAvailabilityRequest;
import mellano.oms.omsinterface.CheckAvailabilityResponse;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OfferLevelStatus;
import mellano.oms.omsinterface.TSICheckType;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class CheckAvailabilityService
   implements NonTransactional, BusinessObject
{
   public static final String atch$CheckAvailabilityService$NoTransaction = "yes";
   public static final String atch$CheckAvailabilityService$PrimaryKey = "ObjName";

   /**
    * Get the <code>java.lang.String</code> instance of the <code>objName</code>
    * field.
    */
   public abstract String getObjName();

   /**
    * Set the <code>java.lang.String</code> instance of the <code>objName</code>
    * field.
    */
   public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

   /**
    * Find the CheckAvailabilityService with given pk
    */
   public static IlEntity find(String pk) {
     // Looks the entity up by primary key through the shared data manager and casts the result to
     // IlEntity.
     return ((IlEntity)DataManagerFactory.get().findByPrimaryKey(CheckAvailabilityService.class,pk));
   }

   /**
    * Create an CheckAvailabilityService with a given pk
    */
   public static IlEntity create(String pk) throws DataManagerException {
     // Creates and registers a new entity with the given key through the data manager; its
     // failures surface as DataManagerException.
     return ((IlEntity)DataManagerFactory.get().create(CheckAvailabilityService.class,pk));
   }

   /**
    * The singleton instance
    */
   private static CheckAvailabilityService theOne = null;

   /**
    * Returns the singleton instance
    */
   public synchronized static CheckAvailabilityService getInstance() {
     // Lazy creation under the class lock, so concurrent first callers still end up sharing one
     // instance.
     if (theOne==null) {
       createInstance();
     }
     return theOne;
   }

   /**
    * Create The singleton instance - synchronized method
    */
   private synchronized static void createInstance() {
      // The class is abstract, so the instance comes from Factory.CreateAnon and must be a
      // concrete subclass of this type.
      theOne = (CheckAvailabilityService)Factory.CreateAnon(CheckAvailabilityService.class);
   }

   /**
    * Check Availability according the parameters provided
    * 
    * @param params
    * @return Availability Response
    * @throws ProcessingException
    */
   public CheckAvailabilityResponse checkAvailability(CheckAvailabilityRequest params, Context context) throws ProcessingException {
      // Validation happens in a fixed order: address, product list, language presence, language
      // support, then item type; the first failing check throws and the later ones are skipped.
      CheckAvailabilityResponse response = null;

      Address address = params.getAddress();
      // The empty-address flag arrives as an interface flag value and is converted to a boolean.
      boolean isAddressEmpty = InterfaceFilter.flagToboolean(params.getisAddressEmpty());
      List items = (List) params.getDynamicProduct();
      String phoneNumber = params.getphoneNumber(); 
      String itemType = params.getitemType();       
      String lang = context.getlanguage(); 
               
      if(address == null)
         throw new ProcessingException("Missing address!");
      
      if (items == null || items.isEmpty())
         throw new ProcessingException("Empty or missing product list!");
      
      if (lang == null)
         throw new ProcessingException("The languageCode input parameter is missing");
      
      // A language code that is present but not registered in LanguageTP is rejected instead of
      // being created on the fly.
      if (LanguageTP.def.findByCodeNoAutoCreate(lang) == null)
         throw new ProcessingException("The language " + lang + " is not supported by OMS");
      
      // This message always reads "The itemType null ...", because it is only built when itemType
      // is null.
      if (itemType == null)
          throw new ProcessingException("The itemType " + itemType + " is not supported by OMS");
      
      if (isAddressEmpty)
      {
          // For an empty address only its ID is used: the stored address is loaded and converted
          // back to the interface type, replacing the incoming one.
          mellano.oms.osmediation.Address addr = mellano.oms.osmediation.Address.getAddressById(address.getID());
         if (addr!=null){
            address = addr.returnOmsinterfaceAddress();
         }
          else 
            throw new ProcessingException("Empty address could not be filled!");
      }
      
      
      // The phone number and language travel to the TSI check in this object; the offer path also
      // reads the language back from it for display names.
      TSICheckType checkType = new TSICheckType();
      checkType.setphoneNumber(phoneNumber);
      checkType.setlanguage(lang);
                      
      // Only an item type equal to the offer code, ignoring case, takes the offer path; every
      // other non-null value is treated as a list of products.
      if (CatalogItemTypeTP.OF.getCode().equalsIgnoreCase(itemType)){
          response = checkOffersAvailability(address, items, checkType);
      }
      else{
         response = checkProductsAvailability(address, items, checkType);
      }

       return response;
   }
   
   /**
    * Check products availability 
    * 
    * @param address input address
    * @param items products
    * @param checkType availability check instruction
    * @return Availability check response
    * @throws ProcessingException in case of error
    */
   protected CheckAvailabilityResponse checkProductsAvailability(Address address, List items, TSICheckType checkType) throws ProcessingException{
       CheckAvailabilityResponse response = new CheckAvailabilityResponse();
       // Starts as success but is always overwritten by the TSI call's result.
       ErrorCode res = ErrorCode.successCN;
       List availabilityStatusList = new LinkedList();
       
       // get TSI products          
       List products = retrievePcProducts(items);
       
       // check TSI
       res = OssInterface.getOssInstance().checkTsi(
               address, products, checkType, availabilityStatusList, false);
       
       if (res == ErrorCode.successCN)
       {
          // A fresh response replaces the one created above, so only statuses from this call are
          // added.
          response = new CheckAvailabilityResponse();
          // iterate over availabilityStatusList
          Iterator itr = availabilityStatusList.iterator();
          while (itr.hasNext())
          {
             AvailabilityStatus status = (AvailabilityStatus) itr.next();
             response.addAvailabilityStatus(status);                  
          }
       }
       else if (res == ErrorCode.errorCN)
       {
          handleIntefaceError();
       }
       
       return response;
   }
   
   /**
    * Check offer availability by calculating the availability of its original products
    * 
    * @param address input address
    * @param items dynamic offers
    * @param checkType availability check instruction
    * @return Availability check response
    * @throws ProcessingException in case of error
    */
   protected CheckAvailabilityResponse checkOffersAvailability(Address address, List items, TSICheckType checkType) throws ProcessingException{
      
      CheckAvailabilityResponse response = new CheckAvailabilityResponse();
      OfferLevelStatus offerStatus = null;
            
      PcCatalogItem pcItem = null;
      ProductOfferDefinition pcOffer = null;      
      List pcProducts = Collections.EMPTY_LIST;
      
      ErrorCode res = ErrorCode.successCN;
      Iterator itr = null;
      Iterator iter = null;
      List availabilityStatusList = null;
      DynamicProduct offer = null;
      AvailabilityStatus status = null;
      
      // The language is looked up once and reused for every offer's display name.
      LanguageTP.Language lang = 
         (LanguageTP.Language) LanguageTP.def.findByCode(checkType.getlanguage());
      
      for (itr = items.iterator(); itr.hasNext(); ) 
      {
         offer = (DynamicProduct) itr.next();

         // check the offer existence in catalog - obtain offer PC definition object
         String cid = offer.getCatalogItem().getcatalogID();                  
         if(cid == null)
            throw new ProcessingException("Missing CID in CatalogItem");
         
         // A missing offer also fails the instanceof test, so an unknown CID is reported as "does
         // not represent - offer".
         pcItem = ProductOfferDefinition.getCatalogItemByKey(cid);
         
         if (!(pcItem instanceof ProductOfferDefinition) )
            throw new ProcessingException("CID " + cid + " does not represent - offer");
         
         pcOffer = (ProductOfferDefinition) pcItem;                  

         // convert original products to PC objects
         pcProducts = pcOffer.getRelevantBusinessItems(null, null,
               Collections.singletonList(CatalogItemTypeTP.PR), null, 
               null, null, Collections.EMPTY_LIST);
                  
         // check TSI
         availabilityStatusList = 
            new TypedList(AvailabilityStatus.class);
         res = OssInterface.getOssInstance().checkTsi(
               address, pcProducts, checkType, availabilityStatusList, false);

         // On success the offer contributes one OfferLevelStatus carrying its CID, GUI name,
         // overall flag and every product status. A result code other than success or error
         // silently leaves the offer out of the response.
         if (res == ErrorCode.successCN)
         {
             // define offer level status            
             offerStatus = new OfferLevelStatus();            
             offerStatus.setcatalogId(cid);          
             offerStatus.setitemtName(pcOffer.getNameForGUIVal(lang));
             // For example, product statuses Y, N and Y give the offer the No code.
             offerStatus.setofferAvailabilityStatus(
                   calculateOfferLevelStatus(availabilityStatusList));
             
             // set products availability statuses  
             iter = availabilityStatusList.iterator();
             while (iter.hasNext())
             {
                 status = (AvailabilityStatus) iter.next();
                  offerStatus.addAvailabilityStatus(status);
             }
             
             // add offer status to response
             response.addOfferLevelStatus(offerStatus);
         }            
         else if (res == ErrorCode.errorCN)
         {
            // The exception ends the loop, so offers after the failing one are not checked and no
            // partial response is returned.
            handleIntefaceError();
         }
      }            
      return response;
   }
   
   /**
    * Get error details and throw <code>ProcessingException</code>
    * @throws ProcessingException in any case
    */
   protected void handleIntefaceError() throws ProcessingException{
      // Builds the exception text from the last message on the current session's stack and always
      // ends by throwing.
      IlSession session = IlSession.getSession();
      StringBuffer buf = new StringBuffer();
      Object o = null;
      boolean otherReasonsAdded = false;
      
      buf.append("Check TSI contract invocation failed.\nOther reason: ");
      
      // Without a session nothing is appended, so the text ends at "Other reason: " with no
      // "none.".
      if (session != null)
      {
         List messageList = session.getMESSAGE_STACKVal().getMessages();
         
         if (!messageList.isEmpty() )
         {

            // get last message in message stack
            IlMessage msg = (IlMessage) 
               messageList.get(messageList.size() - 1);            
            
            // check if this is message 3009
            if (msg.getMsgId() == 3009)
            {
               // get parameters data
               List msgParams = msg.getMsgParam();
               
               for (
                     Iterator itr = msgParams.iterator();
                     itr.hasNext();)
               {
                  o = itr.next();
                  
                  if (o instanceof IlMessage.IlThrowableInfo)
                  {
                     buf.append(((IlMessage.IlThrowableInfo) o).getMessage());
                     buf.append("\n");
                     otherReasonsAdded = true;
                  }
               }
            }
            else
            {
               // Any other message contributes its text as the reason.
               buf.append(msg.getMsgText());
               otherReasonsAdded = true;
            }                                    
         }
         
         // "none." is written when the stack is empty or when a 3009 message has no throwable
         // parameters.
         if (! otherReasonsAdded)
         {
            buf.append("none.");
         }
      }                  

      throw new ProcessingException(buf.toString());

   }
   
   
   /**
    * Retrieve PcProduct objects from given <code>DynamicProduct</code>
    * list
    * @param items dynamic products list
    * @return products list
    * @throws ProcessingException in any case of error
    */
   protected List retrievePcProducts(List items) throws ProcessingException{
      // Resolves each DynamicProduct to its catalog definition in input order, failing on the
      // first item that is missing a CID, cannot be found, or is not a product definition.
      List pcProducts;
      pcProducts = new LinkedList();
      
      // analyze input products list
      for (Iterator itr = items.iterator(); itr.hasNext(); )
      {
         DynamicProduct prod = (DynamicProduct) itr.next();

         // check the product existence in catalog - obtain PC object
         String cid = prod.getCatalogItem().getcatalogID();
         if(cid == null)
            throw new ProcessingException("Missing CID in CatalogItem");

         PcCatalogItem pcItem = PcProductDefinition.getCatalogItemByKey(cid);

         if (pcItem == null)
            throw new ProcessingException("CID " + cid + " could not be retrieved.");                  
         if (!(pcItem instanceof PcProductDefinition)) {
            throw new ProcessingException("CID " + cid + " does not represent - product");
         }

         pcProducts.add(pcItem);
      }               
      
      return pcProducts;
   }
   
   /**
    * Calculate offer level status according to statuses of products within it
    * @param availabilityStatusList availability statuses of all original products of the offer 
    * @return offer level status
    */
   protected String calculateOfferLevelStatus(List availabilityStatusList){
       // Starts at Yes and returns No on the first status equal to the No code, ignoring case; an
       // empty list therefore yields Yes.
       String res = DynFlagTP.Yes.getCode();
       
       AvailabilityStatus status = null;
            
       for (Iterator itr = availabilityStatusList.iterator(); itr.hasNext(); )         
       {
          status = (AvailabilityStatus) itr.next();
          if (DynFlagTP.No.getCode().equalsIgnoreCase(status.getstatus()) )
          {
              return DynFlagTP.No.getCode();
          }
       }
       
       return res;
   }

}
