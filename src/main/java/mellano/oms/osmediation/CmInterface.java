/*
 * Acts as a shared gateway for customer-management requests. Each public method packs its business
 * objects into typed input and output ListSets and passes them, with a request-name constant, to
 * the inherited callInterface, returning its ErrorCode. The single instance is created lazily by
 * getCmInstance through Factory.CreateAnon and is used by callers such as Contact. Objects the
 * caller wants back, such as creditInfo or statusObj, are placed in the output list before the
 * call and passed by holder. Exceptions are caught, pushed as IlMessage 3009 onto the session
 * message stack, and turned into ErrorCode.errorCN or null.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Side;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlElement;
import mellano.oms.aif.consumer.CustomerProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.CalculateCustomerDepositAmountInput;
import mellano.oms.osact.foundation.CalculateCustomerDepositAmountOutput;
import mellano.oms.osorder.OmOaContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class CmInterface extends Interface implements BusinessObject /* BusObj=CmInterface */ {

//  Primary Key 
//  Primary Key Principal 
public static final String atch$CmInterface$PrimaryKey = "ObjName";

//Find Method
//Primary Key Principal 
  public static Interface find(String pk)
  {
    // The lookup is stored under CmInterface.class but returned typed as the parent Interface, so
    // callers must downcast to reach the request methods.
    return (Interface)DataManagerFactory.get().findByPrimaryKey(CmInterface.class, pk);            
  }

  //Create Method
  public static Interface create(String pk)throws DataManagerException
  {
    return (Interface)DataManagerFactory.get().create(CmInterface.class, pk);
  }

  
  /**
   * Lazily set singleton; volatile, so a thread that sees a non-null value in the unsynchronized
   * check in getCmInstance also sees the fully built object.
   */
  private static volatile CmInterface interfaceObj = null;

  /**
   * Request names passed to callInterface, one per operation below.
   */
  public static final String validatePayersCN = "ValidatePayers";

  public static final String getCustomerInfoCN = "GetCustomerInfo";

  public static final String updateOfficialAddressCN = "UpdateOfficialAddress";

  public static final String checkAddressInBlackListCN = "CheckAddressInBlackList";

  public static final String internalCreditCheckCN = "InternalCreditCheck";

  public static final String externalCreditCheckCN = "ExternalCreditCheck";

  public static final String getCustomerContactDetailsByContactIdCN =
    "GetCustomerContactDetailsByContactId";

  public static final String getCustomerContactDetailsByCustIdCN =
    "GetCustomerContactDetailsByCustId";

  public static final String getSiteIdCN =
    "GetSiteId";


  /**
   * Double-checked lazy init: once interfaceObj is set, the fast path skips locking, and
   * createCmInstance re-checks under the class lock so concurrent first callers create one
   * instance. Returns null if creation throws, after pushing the error.
   */
  static public CmInterface getCmInstance() {
    try {
      if (interfaceObj == null) {
          createCmInstance();
      }
      return interfaceObj;
    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  synchronized static private void createCmInstance() {
    // Second check under the lock, because another thread may have created the instance while this
    // one waited.
    if (interfaceObj == null) {
      interfaceObj = (CmInterface)Factory.CreateAnon(CmInterface.class);
    }
  }

  /**
   * <b>Name:</b> Public <BR/>
   * @param customer Customer
   */
  public ErrorCode getCustomerInfo(MlCustomer customer) {
    // The customer goes both into the output list and, as a fresh singleton, into the input list,
    // so the request receives the same object on both sides.
    try {
      ListSet outList = new TypedListSet(IlEntity.class);
      outList.add(customer);
      ListSetHolder outListH = new ListSetHolder(outList);
      return callInterface(getCustomerInfoCN,
                           EpiCollections.
                           singletonTypedListSet(IlEntity.class, customer),
                           outListH);
    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // Reached only after an exception; a normal call returns callInterface's code from inside the
    // try.
    return ErrorCode.errorCN;
  }

  /**
   * <b>Name:</b> Public <BR/>
   * @param customer Customer
   * @param address Address
   * @param statusObj IlEntity
   */
  public ErrorCode updateOfficialAddress(MlCustomer customer,
                                         Address address, IlEntity statusObj) {
    // Customer and address form the input; statusObj is the only output entry.
    try {
      ListSet inList = new TypedListSet(IlEntity.class);
      inList.add(customer);
      inList.add(address);
      ListSet outList = new TypedListSet(IlEntity.class);
      outList.add(statusObj);
      ListSetHolder outListH = new ListSetHolder(outList);
      ErrorCode rc = callInterface(updateOfficialAddressCN, inList, outListH);
      outList = new ProtectableListSet(outListH.value);
      return rc;
    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * Location and address are put into both lists in the same order, so the blacklist request
   * receives them as input and as output.
   */
  public ErrorCode checkAddressInBlackList(Location iLocation,
                                           Address iAddress) {
    try {
      ListSet outList = new TypedListSet(IlEntity.class);
      outList.add(iLocation);
      outList.add(iAddress);
      ListSet inList = new TypedListSet(IlEntity.class);
      inList.add(iLocation);
      inList.add(iAddress);
      ListSetHolder outListH = new ListSetHolder(outList);
      return callInterface(checkAddressInBlackListCN, inList, outListH);

    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * <b>Name:</b> Public <BR/>
   * @param payers
   * @param outListH Customer
   */
  public ErrorCode validatePayers(ListSet payers, ListSetHolder outListH) {
    // Passes the caller's payers list and holder straight through; results are whatever
    // callInterface leaves in outListH.value.
    try {
      return callInterface(validatePayersCN, payers, outListH);
    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * <b>Name:</b> Public <BR/>
   * @param customer MlCustomer
   * @param creditInfo CreditInfo
   * @return ErrorCode
   */

  public ErrorCode internalCreditCheck(MlCustomer customer, CreditInfo creditInfo) {
    try {
      // This is the one method here that rejects a null customer. The AssertionException is caught
      // just below, so the caller sees errorCN plus a message, not an exception.
      if (customer == null) {
        throw new AssertionException("customer argument is null");
      }
      ListSet outList = new TypedListSet(IlEntity.class);
      outList.add(creditInfo);
      ListSetHolder outListH = new ListSetHolder(outList);
      return callInterface(internalCreditCheckCN,
                           EpiCollections.
                           singletonTypedListSet(IlEntity.class, customer),
                           outListH);
    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
  * <b>Name:</b> Public <BR/>
  * @param customer MlCustomer
  * @param creditInfo CreditInfo
  */
  public ErrorCode externalCreditCheck(MlCustomer customer,
                                       CreditInfo creditInfo) {
    // Same shape as internalCreditCheck, but without the null check on customer.
    try {
      ListSet outList = new TypedListSet(IlEntity.class);
      outList.add(creditInfo);
      ListSetHolder outListH = new ListSetHolder(outList);
      return callInterface(externalCreditCheckCN,
                           EpiCollections.
                           singletonTypedListSet(IlEntity.class, customer),
                           outListH);
    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * Wraps a single contact in a list and delegates, so both overloads share one request path.
   */
  public ErrorCode getCustomerContactDetailsByContactId(OmOaContact contact) {
    List contacts = new ArrayList();
    contacts.add(contact);
    return getCustomerContactDetailsByContactId(contacts);
  }

  /**
   * Calls the GetCustomerContactDetailsByContactId Interface for the given contacts.
   * @param contacts
   * @return ErrorCode
   */
  public ErrorCode getCustomerContactDetailsByContactId(List contacts) {
    // The output list starts empty and only the contacts travel as input; Contact.getContactsByIds
    // marks the contacts it passed as initialized once this returns successCN.
    try {
      ListSet inList = new TypedListSet(IlEntity.class);
      ListSet outList = new TypedListSet(IlEntity.class);
      inList.addAll(contacts);
      ListSetHolder outListH = new ListSetHolder(outList);
      return callInterface(getCustomerContactDetailsByContactIdCN, inList,
                           outListH);
    } catch (Exception e1) {
      IlMessage msg = new IlMessage(3009, e1, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * Name: public
   * @param customer MlCustomer
   * @param o_contacts ListSetHolder
   * @return ErrorCode
   */
  public ErrorCode getCustomerContactDetailsByCustId(MlCustomer customer,
    ListSetHolder o_contacts) {
	  throw new AssertionException("Function mellano.oms.osmediation.CmInterface.getCustomerContactDetailsByCustId() is not migrated yet");
  }


  /**
  * Helper Method to get Customer Details
  * @param customer Customer
  * @param statusH ErrorCodeHolder
  * @return Customer
  */
 public Customer getCustomerInfo(Customer customer, ErrorCodeHolder statusH) {
   // XML-level overload that uses XmlElement-typed lists and the five-argument callInterface with
   // Side.intermediateCN. It returns the first Customer in the output, or null when the status is
   // not successCN, when the output is empty or holds no Customer, or when an exception occurs.
   // statusH is left unchanged if the exception comes before the call returns.
   try {
     ListSet inList = new TypedListSet(XmlElement.class);
     ListSet outList = new TypedListSet(XmlElement.class);
     inList.add(customer);
     ListSetHolder outListH = new ListSetHolder(outList);
     ErrorCode status = callInterface(CmInterface.getCustomerInfoCN, inList, outListH, null, Side.intermediateCN);
     // Reads the list back from the holder, since the request may have replaced the holder's value
     // rather than added to the original list.
     outList = outListH.value;
     statusH.value = status;
     if (status == ErrorCode.successCN && outList != null && !outList.isEmpty())
     {
       Iterator iter = outList.iterator();
       while (iter.hasNext())
       {
         Object element = iter.next();
         // Elements that are not Customer are skipped; the first Customer found ends the loop.
         if (element instanceof Customer)
           return (Customer)element;
       }
     }

   } catch (Exception e1) {
     IlMessage msg = new IlMessage(3009, e1, true);
     IlSession.getSession().getMessageStack().push(msg);
   }
   return null;
 }

 /**
 * @param customer MlCustomer
 * @param address Address
 * @param siteIdContainerObj IlEntity
 */
public ErrorCode getSiteId(MlCustomer customer, Address address,IlEntity siteIdContainerObj) {
 // Customer and address go in; siteIdContainerObj is the only output entry.
 try {
   ListSet inList = new TypedListSet(IlEntity.class);
   inList.add(customer);
   inList.add(address);
   ListSet outList = new TypedListSet(IlEntity.class);
   outList.add(siteIdContainerObj);
   ListSetHolder outListH = new ListSetHolder(outList);
   return callInterface(CmInterface.getSiteIdCN,inList, outListH);
 } catch (Exception e1) {
   IlMessage msg = new IlMessage(3009, e1, true);
   IlSession.getSession().getMessageStack().push(msg);
 }
 return ErrorCode.errorCN;
	}
  
  	/**
  	 * Bypasses callInterface: builds a CustomerProfile client, sets the input, invokes it and
  	 * returns its deposit output, or null after logging any exception.
  	 */
  	public CalculateCustomerDepositAmountOutput calculateCustomerDepositAmountService(CalculateCustomerDepositAmountInput calculateCustomerDepositAmountInput) {		
		try {
			CustomerProfile customerProfileClient = CustomerProfile.createAndInit();
			customerProfileClient.setCalculateCustomerDepositAmountInput(calculateCustomerDepositAmountInput);
			customerProfileClient.invoke();
			return customerProfileClient.getDepositAmountOutput(); 
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);	
		}
		return null;
	}
}
