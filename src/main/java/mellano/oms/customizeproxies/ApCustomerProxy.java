package mellano.oms.customizeproxies;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.RuleKeywordTP;
import mellano.oms.osmediation.MlCustomer;

import java.util.Locale;

// Abstract customer proxy; the concrete class is resolved from the "Customer" rule keyword.
public abstract class ApCustomerProxy
    extends IlEntity
    implements BusinessObject, NonTransactional {

    public static final String atch$ApCustomerProxy$CacheManagedClass="Yes";
    public static final String atch$ApCustomerProxy$NoTransaction="yes";
    public static final String atch$ApCustomerProxy$PrimaryKey ="ObjName";
    
    public static IlEntity find(String pk) {
        return (IlEntity)
        DataManagerFactory.get().findByPrimaryKey(ApCustomerProxy.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)
        DataManagerFactory.get().create(ApCustomerProxy.class, pk);
    }
    
    
    // Reference from the proxy to its MlCustomer
    protected abstract MlCustomer getCUSTOMER_REF( );
    protected abstract void setCUSTOMER_REF(MlCustomer customer);
    
    // Full name of created ApCustomerProxy class - saved in advance
    static String ms_className = _getCustomerProxyClassName();
    
    /**
      * This function will return the customer according to the ApCustomerProxy.
      * 1. The MlCustomer.
      */
    public MlCustomer getCustomer()
    {
      // Any exception from the reference getter is pushed as message 3009 and turned into null.
      // Callers cannot tell that from a missing reference without checking the message stack.
      MlCustomer result = null;
      try
      {
        result = getCUSTOMER_REF();           
      }
      
      catch(Exception ex)
      {
        mellano.oms.infra.IlMessage msg = new  mellano.oms.infra.IlMessage(3009,ex,true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        result =null;
      }
    return result;
    }
    
 
    
    
    /**
     * Create a ApCustomerProxy class instance according to customer
     * @param iCustomerId customer id from customer view.
     *            RuledDB - ApCustomerProxy
     */
    public static ApCustomerProxy getOrCreateCustomerProxy(String iCustomerId)
    {
      // Every failure path returns null after pushing a message: 381 when the customer or the
      // entity cannot be obtained, and 3009 for exceptions.
      IlSession session = mellano.oms.infra.IlSession.getSession();
      try
      {
         Class cls = Class.forName(ms_className);
         // The in-memory proxy for this customer id is returned first. The customer lookup and
         // entity creation run only when it is not found.
         ApCustomerProxy customerProxy = (ApCustomerProxy)Uti.isMem(ms_className, Utils.strCast(iCustomerId));
         if (customerProxy != null)
         {
            return customerProxy;
         }       
      
          // Find customer object  
         MlCustomer customer = MlCustomer.GetCustomerByCustomerId(iCustomerId);
         // Cann't create without customer
         if (customer == null)
         {
           // Set error to Msg stack
            session.getMESSAGE_STACKVal().push(new IlMessage(381));
            return null;
         }
          
         // Create Entity
         IlEntityHolder customerProxyH = new IlEntityHolder(customerProxy);
         // Finds or creates the entity keyed by the customer id. Any status other than success is
         // reported as 381.
         ErrorCode oStatus = Factory.findOrCreateEntity(cls,iCustomerId,customerProxyH);
         if (oStatus != ErrorCode.successCN)
         {
           // Set error to Msg stack
          session.getMESSAGE_STACKVal().push(new IlMessage(381));
          return null;
         }
           // The customer reference is set before the subclass hook runs, so
           // setAdditionalAttributes can read it.
           customerProxy = (ApCustomerProxy)customerProxyH.value;
           // Set Attributes
           customerProxy.setCUSTOMER_REF(customer);
           // Hook for subclasses that need to set additional attributes
           customerProxy.setAdditionalAttributes();
           // Return ApCustomerProxy instance
           return customerProxy;
         
      }
      catch(Exception ex)
      {
        IlMessage msg = new  IlMessage(3009,ex,true);
        session.getMessageStack().push(msg);
        return null;
      }
    }
    
    /**
      * This function will return name of customer for current customer proxy object.
      */
    public String getCustomerName()
    {
      try
      {
        // If getCustomer failed on an exception, both 3009 and 381 end up on the stack.
        MlCustomer customer = getCustomer();
        if (customer == null)
        {
           // Set error to Msg stack
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
            return null;
        }
        return customer.getCustomerNameVal();
          
      }
      catch(Exception ex)
      {
        IlMessage msg = new  IlMessage(3009,ex,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
      
    }
    
    
    private static String _getCustomerProxyClassName( ) {
        try {
           
           String atrName="Customer";
           RuleKeywordTP.RuleKeyword customer = (RuleKeywordTP.RuleKeyword) RuleKeywordTP.def.findByDecode(Locale.US, atrName);
 
           return customer.getCode();
        } 
        catch(Exception ex) {
        
           // This can run during static initialization, when there may be no session. In that case
           // the failure is not reported anywhere.
           if(IlSession.getSession()!=null)
            {
                IlMessage msg = new  IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(msg);
            }
                return null;} 
    }
    


    // This method is empty on purpose - override it to set additional attributes
    protected void setAdditionalAttributes() {
         
    }
    
    // Function to be used in case anonymous customer is needed.
    // create ApCustomerProxy in anonymous mode which holds no customer information.
    public static ApCustomerProxy createAnonymousCustomer(String customerID){
        try {
                   // The proxy is returned only if ending the transaction succeeds. A null from
                   // getOrCreateCustomerProxy still ends the transaction, and null is returned.
                   IlSession.startTransaction();
                   ApCustomerProxy custObj = getOrCreateCustomerProxy(customerID);
                  
                   if (IlSession.endTransaction(true) != ErrorCode.successCN){return null;}
                   return custObj;
           }
           catch(Exception ex){ IlMessage msg = new  IlMessage(3009,ex,true);
                                IlSession.getSession().getMessageStack().push(msg);}
           return null;
    }
    
    
}
