package mellano.oms.osact.services;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DocAddressTypeTP;
import mellano.oms.osact.general.DispAddress;
import mellano.oms.oshooks.ServiceLayerHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressHolder;
import mellano.oms.osmediation.Location;

/**
 * This class holds samples of using the various service layer facades.
 */
    
public abstract class TestActivityFacade extends ServiceFacadeImpl implements 
                                                                              BusinessObject,
                                                                              NonTransactional {

  public static final String atch$TestActivityFacade$NoTransaction = "yes";
  public static final String atch$TestActivityFacade$PrimaryKey = "ObjName";
  /**
   * Gets the object name
   * @return the object name
   */
  public abstract String getObjName();


  /**
   * Sets the value of the object name
   * @param objName
   * @throws ReadOnlyAttributeException
   */
  public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

  private static volatile TestActivityFacade facadeObj = null;

    /**
     * Lazy singleton. The check outside the lock skips locking once the instance exists, and
     * createInstance checks again under the lock so that racing first calls create only one
     * instance.
     */
    public static TestActivityFacade getInstance() {
      if (facadeObj == null) {
        createInstance();
      }
      return facadeObj;
    }

    private static synchronized void createInstance() {
      if (facadeObj == null) {
        facadeObj = (TestActivityFacade)Factory.CreateAnon(TestActivityFacade.class);
      }
    }


    /**
     * This method performs address validation by calling the proper service.
     * @param service the disp address to validate
     * @return the location resulting from the validation
     * @throws Exception if copying or validating the address fails
     */
    public Location validateAddress(DispAddress service) throws Exception {
        // Copies the address, validates it as a PO address type and returns the resulting
        // location. A failed copy or validation throws a plain Exception. The post hook runs only
        // after a successful validation.
        Address address;
        ErrorCode returnValue;
        
        //Build the address
        AddressHolder addressH = new AddressHolder();
        returnValue = service.copyToAddress(addressH);
        if(returnValue != ErrorCode.successCN) {
          throw new Exception("Copy the data from the disp object to the output address object has failed.");
        }
        
        address = addressH.value;
        
        // Simple attributes
        AnyObjectHolder resultH = new AnyObjectHolder();
        DocAddressTypeTP.DocAddressType addressType = new DocAddressTypeTP.DocAddressType();
        addressType = DocAddressTypeTP.PO;
        
        //Validate the address
        ServiceLayerHooks.preValidateHook(address);        
        returnValue = address.validateAddress(null, addressType, resultH);
        
        if(returnValue != ErrorCode.successCN) {
          throw new Exception ("Address Validation has failed");
        }

        // The result holder must contain a Location. Any other type throws ClassCastException.
        Location location = (mellano.oms.osmediation.Location)resultH.value;
        ServiceLayerHooks.postValidateHook(location);
        return location;
        
    }
    
    
    /**
     * Returns null on failure after pushing message 602 (factory returned null) or 3009
     * (exception). Callers must check for null.
     */
    private DispAddress createDisp() {
      try {      
        DispAddress lNewDisp = null;
        lNewDisp = (DispAddress) Factory.CreateAnon(DispAddress.class);
        if (lNewDisp == null) {
          IlMessage msg = new IlMessage(602, DispAddress.class);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }  
        return lNewDisp;
      }
      catch (Exception exc) {
        IlMessage msg = new IlMessage(3009, exc, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }

}
