/*
 * Simulator client that sends a CreateAssignedProduct or UpdateAssignedProduct request, given as
 * XML with an XML context, to the remote AssignedProductInterface service and turns the response
 * into a ReplyData. doRequest parses both strings, gets a connection and service stub from
 * getAssignedProductInterface, and makes the call through the connection's doAs. Exceptions raised
 * inside either privileged action come back as return values and are rethrown by the caller. A
 * response with a non-empty reject becomes a functional reply with code 4; otherwise the response
 * is wrapped in an _Interface and marked SUCCESS.
 */
package mellano.oms.simulator;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.api.AssignedProductInterface;
import mellano.oms.api.AssignedProductInterfaceHome;
import mellano.oms.hubproxy.ReplyData;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AssignedOfferResponse;
import mellano.oms.omsinterface.CreateAssignedProduct;
import mellano.oms.omsinterface.CreateAssignedProductResponse;
import mellano.oms.omsinterface.UpdateAssignedProduct;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;
import mellano.oms.omsinterface._Interface;

import java.io.Serializable;
import java.security.PrivilegedAction;

/**
* <br>ICS Client class for the AssignedProductInterface service
*/
public class AssignedProductClient extends IcsClient
{
   /**
     * <b>doRequest</b>: 
     * Calls CreateAssignedProduct or UpdateAssignedProduct on
     * {@link mellano.oms.api.AssignedProductInterface}, depending on the contract name.
     * 
     * @param contractName the name of the operation to call
     * @param data Input data is a DOMString representing an ICS interface type.
     * @param context the context as a DOMString
     * @return the reply data wrapping the response interface type, or a functional
     * error reply if the response was rejected
     * @throws Throwable 
     */ 
   
   public Serializable doRequest(final String contractName,String data,final String context)throws Throwable
   {
      // Always 0 here, so getAssignedProductInterface decides whether to connect only from whether
      // the holder is empty.
      int retryCount = 0;  
      SimStruct simStruct;
      // The holder is new on each call and therefore empty, so each request does a fresh lookup
      // and create of the service stub.
      final SimStructHolder simStructH = new SimStructHolder();
      final _Interface dataObj = (_Interface)XmlUtils.xmlToInterfaceObj(data);
      final Context contextObj = (Context)XmlUtils.xmlToContextObj(context);      
    	
      simStruct = getAssignedProductInterface(retryCount,simStructH); 
      
     PrivilegedAction pa = new PrivilegedAction()
      {
         public Object run()
         {
        	 // Stays null when contractName is neither supported name, so doAs returns null and
        	 // the reply later comes out as SUCCESS with an empty _Interface.
        	 Serializable res = null;
            try
            {
               if (contractName.equals("CreateAssignedProduct"))
               {
  	                         	  
            	   res = simStruct.sim.createAssignedProduct(dataObj.getCreateAssignedProduct().getCreateAssignedProductRequest(),contextObj);
               }
               
               else if (contractName.equals("UpdateAssignedProduct"))
               {
            	   res = simStruct.sim.updateAssignedProduct(dataObj.getUpdateAssignedProduct().
            			   																getUpdateAssignedProductRequest(),contextObj);
            	   
  	             
               }
               
               return res;
             } 
            catch (Exception e)
            {  
            	  // Returned rather than thrown because PrivilegedAction.run cannot throw checked
            	  // exceptions; the caller rethrows it after doAs.
            	  return e;
            	
                  }          
            }
         
      }; 
       
      Object retval = simStruct.conn.doAs(pa);
      // Any Throwable the action returned, including an exception from the remote call, is
      // rethrown to the caller of doRequest.
      if (retval instanceof Throwable)
    	  throw (Throwable)retval;
      else
      {  
         ReplyData reply;
         // Filled only on the success paths; the functional error replies carry it empty.
         _Interface ifc = new _Interface();
 
         if (contractName.equals("CreateAssignedProduct"))
         {
         	
        	 TypedCollection assignedOfferResponse=((CreateAssignedProductResponse)retval).getAssignedOfferResponse();
        	 // Only the first AssignedOfferResponse is checked; later entries in the collection do
        	 // not affect the outcome.
        	 if(assignedOfferResponse !=null && assignedOfferResponse.iterator().hasNext()){
        	 
        	 AssignedOfferResponse offerResponse=(AssignedOfferResponse)assignedOfferResponse.iterator().next();
        	        	 
        	 // A null or empty reject counts as accepted; any non-empty reject, or a null first
        	 // element, leads to the code 4 reply.
        	 if(offerResponse !=null && (offerResponse.getReject()==null||offerResponse.getReject().isEmpty()))
        	 {
        		
        		 CreateAssignedProduct iName  = new CreateAssignedProduct();
                 iName.setCreateAssignedProductResponse((CreateAssignedProductResponse)retval);
                 ifc.setCreateAssignedProduct(iName);
        		 
        	 }
        	 else {
        		 
        		
        			reply = new ReplyData(ifc,"functional", "4","Illegal or Insufficient data Supplied");
        	        return reply;
        	        
        		
        	}
        	 }else{
        		 
        		
     			// A missing or empty response collection gets its own message, also under code 4.
     			reply = new ReplyData(ifc,"functional", "4","No Assigned Offer Response");
     	        return reply;
     	        
     		}
        	
         }
         else if (contractName.equals("UpdateAssignedProduct"))
         {
        	
        	  // Unlike the create path, the reject is read straight from the response; a null or
        	  // empty reject counts as success.
        	  if(((UpdateAssignedProductResponse)retval).getReject()==null||((UpdateAssignedProductResponse)retval).getReject().isEmpty()){
		         UpdateAssignedProduct interfaceName  = new UpdateAssignedProduct();
		         interfaceName.setUpdateAssignedProductResponse((UpdateAssignedProductResponse)retval);
		         ifc.setUpdateAssignedProduct(interfaceName);
		     
        	  }else{
        		  
        		
        			  
        			reply = new ReplyData(ifc,"functional", "4","Illegal or Insufficient data Supplied");
        	        return reply;
        	        
        		
			}

		}
         // Reached by accepted responses and by an unmatched contractName, with no error code or
         // message.
         reply= new ReplyData(ifc,"SUCCESS",null,null);

		   return reply;
       }
    } 
     
   /**
    * Pairs the connection with the stub obtained through it, so calls on the stub go through that
    * same connection's doAs.
    */
   private static class SimStruct
   {
      public ClientConnection     conn; 
      public AssignedProductInterface sim; 
   }
   
   /**
    * Static synchronized, so only one thread at a time runs the lookup; a positive retryCount
    * forces a new connection and stub even when the holder already has one, and the result is
    * stored back in the holder.
    */
   private static synchronized SimStruct getAssignedProductInterface(int retryCount, SimStructHolder simStructH) throws Throwable 
   {
      
      if (simStructH.getValue() == null || retryCount > 0)
      { 
         ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
         final ClientConnection conn  = ccm.get("AssignedProductInterface");
        
         PrivilegedAction pa = new PrivilegedAction()
         {  
            public Object run()
            {
               try
               {
                  AssignedProductInterfaceHome home = 
                     (AssignedProductInterfaceHome) conn.lookup();
                  return home.create();
               } catch (Exception e)
               {
                  return e;
               }
            }
         }; 
         // A lookup or create failure comes back as the value and is rethrown, leaving the holder
         // unchanged.
         Object simOrException = conn.doAs(pa);
         if (simOrException instanceof Throwable)
            throw (Throwable)simOrException; 
            
         SimStruct simStruct = new SimStruct();
         simStruct.conn = conn;
         simStruct.sim = (AssignedProductInterface)simOrException;
         simStructH.setValue(simStruct);
      }
      
      return (SimStruct)simStructH.getValue();
   }
   
   /**
    * ParamHolder limited to SimStruct: setValue accepts null or a SimStruct and rejects any other
    * object with EpiIllegalArgumentException.
    */
   private static class SimStructHolder implements ParamHolder
   {
      public SimStruct value = null;
      public SimStructHolder()
      {
      }
      
      public SimStructHolder(SimStruct val)
      {
         value = val;
      } 
      
      public Object getValue()
      {
         return value;
      }
      
      public void setValue(Object obj) throws EpiIllegalArgumentException
      {
         if (obj == null)
            value = null;
         else
         {
            if (!(obj instanceof SimStruct))
               throw new EpiIllegalArgumentException("SimStructHolder");
            value = (SimStruct)obj;
         } 
      } 
   }
}
