/*
 * Sends order and subscriber changes to a billing backend and reads quotations and distributions
 * back. Each operation puts its domain objects into an input ListSet, seeds an output ListSet with
 * the objects it expects back, and passes both, with an operation-name constant, to callInterface
 * for a direct call or to readInterfaceResponse for the reply to an earlier call. After a
 * successful call, several operations scan the returned list and copy objects of a chosen type,
 * such as DispPricePlanInfo, ChargeInfo or Deposit, into lists the caller supplies. Failures come
 * back as ErrorCode.errorCN; caught exceptions become an IlMessage on the session's message stack
 * instead of being rethrown. Quotation reads use the nested ReadQuotationInfoInput to carry both
 * the request data and the caller's result lists, and the bulk variant sends many inputs in one
 * call and matches the replies back by request ID.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.BillingException;
import mellano.oms.connector.AbnormalFlowException;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.LogicalDateInfo;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ReadQuotationInfoRequest;
import mellano.oms.omsinterface.ReadQuotationInfoResponse;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.osact.foundation.DispChargeInfo;
import mellano.oms.osact.foundation.DispPricePlanInfo;
import mellano.oms.osact.services.DispCustomerDistributionInfo;
import mellano.oms.osact.services.DispSubscriberInfo;
import mellano.oms.osact.services.DispSubscriberPayersInfo;
import mellano.oms.osproduct.ApTech;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract, so the shared instance is built through Factory.CreateAnon in createBillingInstance.
 * Subclasses can change the bulk-quotation path through the protected hooks createSubscriber,
 * validateReadBulkQuotationInfoOutput and handleQuoteAdditionalInfo.
 */
public abstract class BillingInterface extends Interface implements BusinessObject {

   	//Constants
	public static final String atch$BillingInterface$PrimaryKey = "ObjName";

	/**
	 * Operation names passed to callInterface and readInterfaceResponse. A request method and its
	 * matching ...Response method use the same constant, so the request and its reply both refer
	 * to one operation.
	 */
	public static final String notifyBillingSubscriberCN = "NotifyBillingSubscriber";
	public static final String notifyOrderActionCancellationCN = "NotifyOrderActionCancellation";

	public static final String createSubscriberCN = "CreateSubscriber";
	public static final String updateSubscriberCN = "UpdateSubscriber";
	public static final String ceaseSubscriberCN = "CeaseSubscriber";
	public static final String reestablishSubscriberCN = "ReestablishSubscriber";
	public static final String suspendSubscriberCN = "SuspendSubscriber";
	public static final String resumeSubscriberCN = "ResumeSubscriber";
	public static final String receiveSubscriberOwnershipCN = "ReceiveSubscriberOwnership";
	public static final String readQuotationInfoCN = "ReadQuotationInfo";
	public static final String getSubscriberDistributionCN = "GetSubscriberDistribution";
	public static final String getGroupDistributionCN = "GetGroupDistribution";
	public static final String notifySubscriberGroupCN = "NotifySubscriberGroup";
	public static final String readBulkQuotationInfoCN = "ReadBulkQuotationInfo";
 	public static final String getLogicalDateCN = "GetLogicalDate";
 	public static final String changeSubscriptionGroupCN = "ChangeSubscriptionGroup";
 	/**
 	 * Separator that formatDescription uses to split an error text into parts.
 	 */
 	private static final String ERR_DELIMITER = "|~|";
 	/**
 	 * Fully qualified name of java.rmi.RemoteException, which formatDescription searches for so it
 	 * can cut everything up to the exception's own message.
 	 */
 	private static final String REMOTE_EXCEPTION = RemoteException.class.getName();
   
 	/**
 	 * Registers an acknowledgment through addAcknowledgment for nine of the operations, each with
 	 * the element name "Acknowledgment", the attribute "status" and the value
 	 * NotificationStatusTP.AC. notifyBillingSubscriber, notifySubscriberGroup and the read
 	 * operations get no entry here.
 	 */
 	public void onCreate() {
		addAcknowledgment(notifyOrderActionCancellationCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);

		addAcknowledgment(createSubscriberCN, "Acknowledgment",
                          "status", NotificationStatusTP.AC);
		addAcknowledgment(updateSubscriberCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);
		addAcknowledgment(ceaseSubscriberCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);
		addAcknowledgment(reestablishSubscriberCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);
		addAcknowledgment(suspendSubscriberCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);
		addAcknowledgment(resumeSubscriberCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);
		addAcknowledgment(receiveSubscriberOwnershipCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);
		addAcknowledgment(changeSubscriptionGroupCN, "Acknowledgment", 
                          "status", NotificationStatusTP.AC);
	}

	/**
	 * Looks up a stored BillingInterface by its primary key through the DataManager and returns it
	 * typed as the Interface base class.
	 */
	public static Interface find(String pk) {
		return(Interface)DataManagerFactory.get().findByPrimaryKey(BillingInterface.class, pk);
	}

	/**
	 * Creates a new stored BillingInterface under the given key; a DataManagerException from the
	 * DataManager reaches the caller unchanged.
	 */
	public static Interface create(String pk) throws DataManagerException {
		return(Interface)DataManagerFactory.get().create(BillingInterface.class, pk);
	}
   	
	/**
	 * Shared lazily created instance. It is volatile so that a thread reading it outside the lock
	 * in getBillingInstance sees a fully assigned reference.
	 */
	private static volatile BillingInterface interfaceObj = null;

	/**
	 * Positions inside each String[] that getGroupDistribution receives: element 0 is the customer
	 * ID and element 1 is the root customer ID.
	 */
	public static final int GetGroupDistribution_CUSTOMER_ID_INDEX = 0;
	public static final int GetGroupDistribution_ROOT_CUSTOMER_ID_INDEX = 1;
	/**
	 * Number of entries each String[] passed to getGroupDistribution must have for both index
	 * reads to succeed.
	 */
	public static final int GetGroupDistribution_INDEX_SIZE = 2;
	
	/**
	 * Fast path with no lock: once the instance exists, callers read the volatile field and
	 * return. Only callers that see null enter the synchronized creator.
	 */
	public static BillingInterface getBillingInstance() { //This should get interface
        if( interfaceObj == null )
        	createBillingInstance();
        
        return interfaceObj;
    }
	/**
	 * Synchronized on the class and checks null a second time, so that two threads that both saw
	 * null in getBillingInstance still produce a single instance.
	 */
	private static synchronized void createBillingInstance() {
        if( interfaceObj == null )
        	interfaceObj = (BillingInterface)(Factory.CreateAnon(
						(Class)BillingInterface.class));
    }

	/**
	 * The caller's billingActions set is sent as the input unchanged, and statusObj is the only
	 * element seeded into the output.
	 */
	public ErrorCode notifyBillingSubscriber(ListSet billingActions, IlEntity statusObj) {
   		try {
	   		//Execute
	    	ListSet outList = new TypedListSet(IlEntity.class);
	    	outList.add(statusObj);
	    	ListSetHolder outListH = new ListSetHolder(outList);

            ErrorCode err = callInterface(notifyBillingSubscriberCN,billingActions,outListH);
            
            // This is the one method that pushes its own IlMessage (code 3183) when the call
            // returns without success. Any status other than successCN is reported and turned into
            // errorCN.
            if(err == ErrorCode.successCN) {
            	return err;
            } else {
				IlMessage msg = new IlMessage(3183);
    			IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
            }
   		} catch (Exception e) {
			// An exception thrown anywhere in the try, including while the lists are built, is
			// wrapped in an IlMessage with code 3009 and pushed on the session's message stack.
			// The caller sees only errorCN. The same pattern closes most methods below.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
   		}
    }


	/**
	 * Input order is billingInfo, orderAction, product, customer, then every charge and every
	 * price plan. outputObj is the only seeded output. The status from callInterface is returned
	 * as it is, so a non-success value other than errorCN also reaches the caller.
	 */
	public ErrorCode createSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer, List chargeInfos, List pricePlans, IlEntity outputObj) {
		try {
	
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(product);
			inList.add(customer);	
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			
			return callInterface(createSubscriberCN,inList,outListH);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}
		
	public ErrorCode updateSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj) {
		try {
			// Passes null for outputPricePlans, so the eight-argument form skips the price-plan
			// scan and only outputObj is filled.
			return updateSubscriber(billingInfo, orderAction, product, customer, chargeInfos, pricePlans, null,outputObj);
	    } catch(Exception e) {
	    	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
	 }

	/**
	 * Sends the same input list as createSubscriber. Only after a successful call does it collect
	 * the returned price plans. A failed call leaves outputPricePlans untouched and returns
	 * errorCN, not the original status.
	 */
	public ErrorCode updateSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, List outputPricePlans, IlEntity outputObj) {
		try {
		
				//Execute
				ListSet inList = new TypedListSet(IlEntity.class);
				inList.add(billingInfo);
				inList.add(orderAction);
				inList.add(product);
				inList.add(customer);	
				inList.addAll(chargeInfos);
				inList.addAll(pricePlans);
				
				ListSet outList = new TypedListSet(IlEntity.class);
				outList.add(outputObj);
				ListSetHolder outListH = new ListSetHolder(outList);
				ErrorCode outErrCode = callInterface(updateSubscriberCN,inList,outListH);
				
                if (outErrCode != ErrorCode.successCN)
				{
						//Handle error
						return ErrorCode.errorCN;
				} else {
                    // Reads the result from outListH.value rather than from the list built above,
                    // because the holder is how callInterface hands back what the backend
                    // returned.
                    outList = new ProtectableListSet(outListH.value);
                    // A null list means the caller does not want price plans. A non-null list is
                    // emptied first, so anything already in it is lost, and then every
                    // DispPricePlanInfo from the result is added.
                    if(outputPricePlans != null) {
			            outputPricePlans.clear();
    		        	Iterator iter = outList.iterator();
	    		        while (iter.hasNext()) {
				            Object obj = iter.next();
					        if (obj instanceof DispPricePlanInfo) {
	                            outputPricePlans.add(obj);
	                        }
                        }
                    }
                }
		        return outErrCode;
	    	} catch(Exception e) {
	    		IlMessage msg = new IlMessage(3009, e, true);
	    		IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
		    }
	}
		
	public ErrorCode ceaseSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj) {
		// Passes a null snapshot, so the input list ends with the price plans.
		return ceaseSubscriber(billingInfo, orderAction, product, customer, chargeInfos, pricePlans, outputObj, null);
	}
		
	public ErrorCode ceaseSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj, BillingSnapshot billingSnapshot) {
		try {
	
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(product);
			inList.add(customer);	
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
			// When a snapshot is given, it is added last, after the price plans.
			if(billingSnapshot != null)
				inList.add(billingSnapshot);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			
			return callInterface(ceaseSubscriberCN,inList,outListH);
	    } catch(Exception e) {
	    	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
	}
		
	/**
	 * Unlike updateSubscriber and resumeSubscriber, there is no null check on outputPricePlans.
	 * After a successful call it is cleared and refilled, so a null list raises a
	 * NullPointerException that the catch turns into errorCN.
	 */
	public ErrorCode reestablishSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, List outputPricePlans, IlEntity outputObj) {
		try {
	
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(product);
			inList.add(customer);	
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);			
			ListSetHolder outListH = new ListSetHolder(outList);

			ErrorCode status = callInterface(reestablishSubscriberCN,inList,outListH);
			
			if(status != ErrorCode.successCN) {
				//Handle error
				return ErrorCode.errorCN;
			} else {
			  	// Example: if the result holds outputObj and two DispPricePlanInfo objects,
			  	// outputPricePlans ends with exactly those two plans, whatever it held before.
			  	outList = new ProtectableListSet(outListH.value);	
				outputPricePlans.clear();
				
				Iterator iter = outList.iterator();
				while (iter.hasNext()) {
					Object o = iter.next(); 		
					if (o instanceof DispPricePlanInfo)
						outputPricePlans.add((DispPricePlanInfo)o);		
				}
			}
			return status;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sends the usual input list with no post-processing; whatever status callInterface returns is
	 * passed through.
	 */
	public ErrorCode suspendSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj) {
		try {
	
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(product);
			inList.add(customer);	
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			
			return callInterface(suspendSubscriberCN,inList,outListH);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode resumeSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj) {
			try {
	
				// Delegates with a null price-plan list, so only outputObj receives results.
				return resumeSubscriber(billingInfo, orderAction, product, customer, chargeInfos, pricePlans, null,outputObj);				
			} catch(Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
		   		IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}

	/**
	 * Works like the eight-argument updateSubscriber but under resumeSubscriberCN: a null
	 * outputPricePlans skips the scan, and a non-null one is cleared and refilled on success.
	 */
	public ErrorCode resumeSubscriber(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, List outputPricePlans, IlEntity outputObj) {
			try {

				//Execute
				ListSet inList = new TypedListSet(IlEntity.class);
				inList.add(billingInfo);
				inList.add(orderAction);
				inList.add(product);
				inList.add(customer);	
				inList.addAll(chargeInfos);
				inList.addAll(pricePlans);
			
				ListSet outList = new TypedListSet(IlEntity.class);
				outList.add(outputObj);
				ListSetHolder outListH = new ListSetHolder(outList);
				ErrorCode outErrCode = callInterface(resumeSubscriberCN,inList,outListH);
			
				if (outErrCode != ErrorCode.successCN) {
						//Handle error
						return ErrorCode.errorCN;
				} else {
						outList = new ProtectableListSet(outListH.value);
						if (outputPricePlans != null) {
                            outputPricePlans.clear();
   			            	Iterator iter = outList.iterator();
				            while (iter.hasNext()) {
							    Object obj = iter.next();
							    if (obj instanceof DispPricePlanInfo) {
                                    outputPricePlans.add(obj);
								}
							}							
                        }
                }
				return outErrCode;	
			} catch(Exception e) {
		   		IlMessage msg = new IlMessage(3009, e, true);
   				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	}
		
	/**
	 * The old billing snapshot is added after the price plans with no null check. As in
	 * reestablishSubscriber, outputPricePlans must be non-null, because it is cleared on success.
	 */
	public ErrorCode receiveSubscriberOwnership(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, BillingSnapshot oldBillingSnapshot, List outputPricePlans, IlEntity outputObj) {
			try {

				//Execute
				ListSet inList = new TypedListSet(IlEntity.class);
				inList.add(billingInfo);
				inList.add(orderAction);
				inList.add(product);
				inList.add(customer);	
				inList.addAll(chargeInfos);
				inList.addAll(pricePlans);
				inList.add(oldBillingSnapshot);
			
				ListSet outList = new TypedListSet(IlEntity.class);
				outList.add(outputObj);			
				ListSetHolder outListH = new ListSetHolder(outList);

				ErrorCode status = callInterface(receiveSubscriberOwnershipCN,inList,outListH);
				if (status != ErrorCode.successCN) {
						//Handle error
						return ErrorCode.errorCN;
				} else {
						outList = new ProtectableListSet(outListH.value);	
						outputPricePlans.clear();
				
						Iterator iter = outList.iterator();
						while (iter.hasNext()) {
						   Object o = iter.next(); 		
						   if (o instanceof DispPricePlanInfo)
							   outputPricePlans.add((DispPricePlanInfo)o);		
						}
				 }
				 return status;
	        	} catch(Exception e) {
			   		IlMessage msg = new IlMessage(3009, e, true);
			   		IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
		    	}
	   }

	/**
	 * Same input shape as createSubscriber but sent under notifyOrderActionCancellationCN. The
	 * status is returned unchanged.
	 */
	public ErrorCode notifyOrderActionCancellation(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj) {
		try {
	
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(product);
			inList.add(customer);	
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			
			return callInterface(notifyOrderActionCancellationCN,inList,outListH);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The customer comes before the product here, unlike the other entity-based operations. The
	 * output is seeded with the same charges and price plans that are sent, so the backend can
	 * return them.
	 */
	public ErrorCode readQuotationInfo(IlEntity billingInfo, OmOrderAction orderAction, MlCustomer customer, ApTech product, List chargeInfos, List pricePlans, List chargeInfosOut) {
		try {
			
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(customer);
			
			// A product whose level is GROUP is sent as a SubscriptionGroupMapping built from the
			// customer instead of as the product itself. A null level is treated as not GROUP.
			ProductLevelTP.ProductLevel productLevel = product.getProductDefinition().getproductLevelVal();
			if(productLevel!=null && productLevel.equals(ProductLevelTP.GROUP))
				inList.add(SubscriptionGroupMapping.createSubscriptionGroupMappingFromMlCustomer(customer));
			else 
		        	inList.add(product);
				
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
				
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.addAll(chargeInfos);
			outList.addAll(pricePlans);
			ListSetHolder outListH = new ListSetHolder(outList);
			
			ErrorCode status = callInterface(readQuotationInfoCN,inList,outListH);
			if (status == ErrorCode.successCN)
			{
				outList = new ProtectableListSet(outListH.value);
				
				// chargeInfosOut is not cleared first; every DispChargeInfo in the result is
				// appended, including seeded charges that come back. Each element is cast to
				// IlEntity, so the result must hold only IlEntity objects.
				for (Iterator outIterator = outList.iterator(); outIterator.hasNext();) {
					IlEntity o = (IlEntity)outIterator.next(); 
				      if (o instanceof DispChargeInfo) {
				         	chargeInfosOut.add((DispChargeInfo)o);   
				      }
				}
			
				return ErrorCode.successCN;
			} else { //there was a problem so the error should be returned
				// Any non-success status is turned into errorCN.
				return ErrorCode.errorCN;					
			}
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Handles the reply to an earlier createSubscriber call: readInterfaceResponse reads the
	 * response and its context into the list seeded with outputObj.
	 */
	public ErrorCode createSubscriberResponse(Object response, Object context, IlEntity outputObj) {
		try {
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			return readInterfaceResponse(createSubscriberCN,response,context,outListH);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
		
	public ErrorCode updateSubscriberResponse(Object response, Object context, IlEntity outputObj) {		
		try {			
			// Passes Collections.EMPTY_LIST as the price-plan list to the four-argument form.
			return updateSubscriberResponse(response, context, Collections.EMPTY_LIST, outputObj);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Reply-side counterpart of the eight-argument updateSubscriber, with the same rules:
	 * non-success becomes errorCN, a null list skips the scan, and a non-null list is cleared and
	 * refilled.
	 */
	public ErrorCode updateSubscriberResponse(Object response, Object context, List outputPricePlans, IlEntity outputObj) {		
		try {	
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			ErrorCode outErrCode = readInterfaceResponse(updateSubscriberCN,response,context,outListH);
			
			if (outErrCode != ErrorCode.successCN)
			{
					return ErrorCode.errorCN;
			} else {
                   outList = new ProtectableListSet(outListH.value);
                   if(outputPricePlans != null) {
			            outputPricePlans.clear();
    		        	Iterator iter = outList.iterator();
	    		        while (iter.hasNext()) {
				            Object obj = iter.next();
					        if (obj instanceof DispPricePlanInfo) {
	                            outputPricePlans.add(obj);
	                        }
                        }
                    }
            }
		    return outErrCode;
	    } catch(Exception e) {
	    	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
	}
		
	/**
	 * Reads the reply to ceaseSubscriber into outputObj and returns its status unchanged; unlike
	 * the request side, no snapshot is involved.
	 */
	public ErrorCode ceaseSubscriberResponse(Object response, Object context, IlEntity outputObj){
		try {
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			return readInterfaceResponse(ceaseSubscriberCN,response,context,outListH);
	    } catch(Exception e) {
	   		IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }  
	}
		
	/**
	 * Reply-side counterpart of reestablishSubscriber. outputPricePlans is required, because it is
	 * cleared without a null check once the reply succeeds.
	 */
	public ErrorCode reestablishSubscriberResponse(Object response, Object context, List outputPricePlans, IlEntity outputObj) {
		try {
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);

			ListSetHolder outListH = new ListSetHolder(outList);
			ErrorCode status = readInterfaceResponse(reestablishSubscriberCN,response,context,outListH);
			if(status != ErrorCode.successCN) {
		 		//handle error
				return ErrorCode.errorCN;
			} else {
			  	outList = new ProtectableListSet(outListH.value);	
				outputPricePlans.clear();
						
				Iterator iter = outList.iterator();
				while (iter.hasNext()) {
					Object o = iter.next(); 		
					if (o instanceof DispPricePlanInfo)
	 					outputPricePlans.add((DispPricePlanInfo)o);						
				}
			}
			return status;
		} catch(Exception e) {
	   		IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Reads the reply to suspendSubscriber into outputObj with no further processing.
	 */
	public ErrorCode suspendSubscriberResponse(Object response, Object context, IlEntity outputObj) {

		try {
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			return readInterfaceResponse(suspendSubscriberCN,response,context, outListH);
	    } catch(Exception e) {
	    	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
	}
		
	public ErrorCode resumeSubscriberResponse(Object response, Object context, IlEntity outputObj) {
		try {			
			// Passes Collections.EMPTY_LIST as the price-plan list to the four-argument form.
			return resumeSubscriberResponse(response, context, Collections.EMPTY_LIST, outputObj);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**
	 * Same flow as updateSubscriberResponse under resumeSubscriberCN: the price-plan list is
	 * optional, and on success it is cleared and refilled with every returned DispPricePlanInfo.
	 */
	public ErrorCode resumeSubscriberResponse(Object response, Object context, List outputPricePlans, IlEntity outputObj)  {
			try {	
				ListSet outList = new TypedListSet(IlEntity.class);
				outList.add(outputObj);
				ListSetHolder outListH = new ListSetHolder(outList);
				ErrorCode outErrCode = readInterfaceResponse(resumeSubscriberCN,response,context,outListH);
				
                if (outErrCode != ErrorCode.successCN)
				{
						return ErrorCode.errorCN;
				} else {
                        outList = new ProtectableListSet(outListH.value);
                        if(outputPricePlans != null) {
                        	outputPricePlans.clear();
                        	Iterator iter = outList.iterator();
                        	while (iter.hasNext()) {
		                            Object obj = iter.next();
	                            if (obj instanceof DispPricePlanInfo) {
	                                outputPricePlans.add(obj);
	                            }
                            }
                        }
                }
				return outErrCode;
			} catch(Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
			   	IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	}
		
	/**
	 * Reply-side counterpart of receiveSubscriberOwnership; the price-plan list must be non-null.
	 */
	public ErrorCode receiveSubscriberOwnershipResponse(Object response, Object context, List outputPricePlans, IlEntity outputObj){
	    try {
	     	ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);	    	
				
			ListSetHolder outListH = new ListSetHolder(outList);
			ErrorCode status = readInterfaceResponse(receiveSubscriberOwnershipCN,response,context,outListH);
			if (status != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			} else {
				outList = new ProtectableListSet(outListH.value);	
				outputPricePlans.clear();
					
				Iterator iter = outList.iterator();
				while (iter.hasNext()) {
					Object o = iter.next(); 		
					if (o instanceof DispPricePlanInfo)
						outputPricePlans.add((DispPricePlanInfo)o);		
				}	
			}
			return status;
	    } catch(Exception e) {
	    	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	    }
   }

	/**
	 * Reads the reply to notifyOrderActionCancellation into outputObj; the status is passed
	 * through.
	 */
	public ErrorCode notifyOrderActionCancellationResponse(Object response, Object context, IlEntity outputObj){
		try {
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			return readInterfaceResponse(notifyOrderActionCancellationCN,response,context,outListH);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	} 

	/**
	 * Entry point for a subscriber-level quotation: passes isGroupLevel as false and otherwise
	 * forwards everything.
	 */
	public ErrorCode readQuotationInfo(	BillingInfo billingInfo, 
										OrderAction orderAction, 
										Customer customer, 
										mellano.oms.omsinterface.Address address, 
										List chargeInfos, 
										List pricePlans, 
										List chargeInfosOut, 
										List pricePlansOut) {
		try {
			return readQuotationInfo(billingInfo, orderAction, customer, address, chargeInfos, pricePlans, false, chargeInfosOut, pricePlansOut);				
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Supplies a fresh ObjectHolder that is never returned, so callers of this overload get only
	 * the ErrorCode and no error details.
	 */
	public ErrorCode readQuotationInfo(	BillingInfo billingInfo, 
										OrderAction orderAction, 
										Customer customer, 
										mellano.oms.omsinterface.Address address,
										List chargeInfos,
										List pricePlans,
										boolean isGroupLevel, 
										List chargeInfosOut,
										List pricePlansOut
						) {
	   	ObjectHolder billingExceptionHolder = new ObjectHolder();
	   	return readQuotationInfo (billingInfo, orderAction, customer, address, chargeInfos, pricePlans, isGroupLevel, chargeInfosOut, pricePlansOut, billingExceptionHolder);
	}

	/**
	 * this method calls the method readQuotationInfo that gets a ReadQuotationInfoInput
	 * built from the parameters, including the BillingExceptionHolder.
	 * The BillingExceptionHolder will get the error details that occurred during the call to
	 * the backend system (if any).
	 */
	public ErrorCode readQuotationInfo(	BillingInfo billingInfo, 
										OrderAction orderAction, 
										Customer customer, 
										mellano.oms.omsinterface.Address address,
										List chargeInfos,
										List pricePlans,
										boolean isGroupLevel, 
										List chargeInfosOut,
										List pricePlansOut,
										ObjectHolder billingExceptionHolder) {
           // Only the constructor fields, the address and the four lists are filled in here.
           // Deposits and their output lists are set only when a caller builds a
           // ReadQuotationInfoInput directly.
           ReadQuotationInfoInput input = new ReadQuotationInfoInput(billingInfo, orderAction, customer, isGroupLevel, billingExceptionHolder);
	   input.setAddress(address).
	   	setChargeInfos(chargeInfos).
	   	setPricePlans(pricePlans).
	   	setChargeInfosOut(chargeInfosOut).
	   	setPricePlansOut(pricePlansOut);

	   return readQuotationInfo(input);
	}
	/**
	 * this method calls the synchronous interface implementation for readQuotationInfo.
	 * It maps the input into the interface parameters, and calls callInterface.
	 */
	public ErrorCode readQuotationInfo(ReadQuotationInfoInput input) {
		// Uses XmlElement lists, unlike the IlEntity lists of the entity-based operations, and
		// calls callInterface with a null argument and Side.intermediateCN.
		try {
			ListSet inList  = new TypedListSet(XmlElement.class);
			ListSet outList = new TypedListSet(XmlElement.class);			

			Subscriber subscriber;
			
			//checks if it is a group level rating
			if(input.isGroupLevel()) {
				SubscriptionGroup subscriptionGroup = new SubscriptionGroup();
				// For a group-level quotation only the customer's ID is sent as the subscription
				// group, and no Subscriber is built. The customer is still added to the input
				// further down.
				subscriptionGroup.setid((String)input.getCustomer().getID());				
				inList.add(subscriptionGroup);
			} else {
				subscriber = new Subscriber();
				subscriber.setAddress(input.getAddress());
				OmOrderActionHolder oaHolder = new OmOrderActionHolder();
				// Looks up the stored order action by the interface order action's ID. A
				// subscriber ID is copied from its AP item only when the order action exists and
				// is not a provide order action. Otherwise the Subscriber carries just the
				// address.
				OmOrderAction.getOrderActionByUnitId((String)input.getOrderAction().getID(), false, oaHolder);
				OmOrderAction oa = oaHolder.value;
				if(oa!=null && !OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal())) {
					String subscriberID = oa.getAPITEM_RELVal().getsubscriberIDVal();										
					subscriber.setsubscriberID(subscriberID);
				}
				inList.add(subscriber);			
			}

			// The tax and discount info of the caller's own charge objects is cleared in place
			// before sending. The charge list may be null at this point, but the price-plan list
			// may not, because its iterator is read unconditionally.
			if(input.getChargeInfos()!=null) {
				clearTaxesAndDiscountsUnderCharge(input.getChargeInfos());
			}
			
			for (Iterator pricePlanItr = input.getPricePlans().iterator(); pricePlanItr.hasNext();) {
				PricePlan pricePlan = (PricePlan)pricePlanItr.next();
				clearTaxesAndDiscountsUnderPP(pricePlan.getChargeInfo());
			}			
			
			// The same charges, price plans and deposits go into both lists, so the output starts
			// as a copy of what was sent. The filter after the call relies on this.
			inList.add(input.getBillingInfo());
			inList.add(input.getOrderAction());
			inList.add(input.getCustomer());
			inList.addAll(input.getChargeInfos());
			inList.addAll(input.getPricePlans());			
			inList.addAll(input.getDeposits());
			outList.addAll(input.getChargeInfos());
			outList.addAll(input.getPricePlans());			
			outList.addAll(input.getDeposits());
			
			ListSetHolder outListH = new ListSetHolder(outList);
			
			ErrorCode status = callInterface(readQuotationInfoCN,inList,outListH,null,Side.intermediateCN);

			if (status != ErrorCode.successCN) {
				//if there is an abnormal flow exception in the exceptionHandlerCollection, it will pass
				//the exception details to the callers through the billingExceptionHolder
				AbnormalFlowException abnormalFlowException = 
					getTheCopyOfAbnormalFlowException();
				if (abnormalFlowException != null) {
					// The abnormal-flow exception is expected to wrap a ConnectorSessionException,
					// whose own core exception is what the caller receives in the holder.
					ConnectorSessionException connectorSessionException = (ConnectorSessionException)abnormalFlowException.getCoreException();
					Throwable realException = connectorSessionException.getCoreException();
					input.getBillingExceptionHolder().setValue(realException);
				} else { //no abnormal flow exception, so a BillingException is returned to the client
					input.getBillingExceptionHolder().setValue(new BillingException());
				}
				
				return ErrorCode.errorCN;
				
			} 
			
		  	// As above, the result is read from the holder, not from the seeded list.
		  	outList = new ProtectableListSet(outListH.value);	

			for (Iterator outIterator = outList.iterator(); outIterator.hasNext();) {
				Object o = outIterator.next(); 
				// Skips anything that was in the input, so only objects the backend added reach
				// the output lists. Example: send charges c1 and c2, get back c1, c2 and c3, and
				// only c3 is appended to chargeInfosOut. Objects of other types are ignored.
				if (!inList.contains(o)) {
					if (o instanceof ChargeInfo) {
						// The output lists are appended to, not cleared, and the deposit and
						// discount lists must have been set on the input when such objects come
						// back.
						input.getChargeInfosOut().add((ChargeInfo)o);
					} else if (o instanceof PricePlan) {
						input.getPricePlansOut().add((PricePlan)o);
					} else if (o instanceof Deposit) {
						input.getDepositsOut().add((Deposit)o);
					} else if (o instanceof DescriptiveDiscount) {
						input.getDescriptiveDiscountsOut().add((DescriptiveDiscount)o);
					}
				}			
			}
			
			return ErrorCode.successCN;
		} catch (Exception e) {
			
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	

	/**
	 * Sends all inputs in one call. Each input becomes one ReadQuotationInfoRequest and one seeded
	 * ReadQuotationInfoResponse that share its request ID, and the replies are later matched back
	 * to the inputs through that ID.
	 */
	public ErrorCode readBulkQuotationInfo(ReadQuotationInfoInput[] 
        readQuotationInfoInputs) {
        
		// A null or empty array succeeds at once, without calling the backend.
		if (readQuotationInfoInputs == null || readQuotationInfoInputs.length == 0) {
			return ErrorCode.successCN;
		}

        try {
                    
            ListSet inList  = new TypedListSet(XmlElement.class);
            ListSet outList = new TypedListSet(XmlElement.class);
            ReadQuotationInfoResponse          outputRequest= null;
            ReadQuotationInfoRequest           inputRequest = null;
            
            List<ReadQuotationInfoRequest>     inputRequestsList   = new ArrayList<ReadQuotationInfoRequest>();
            List<ReadQuotationInfoResponse>    outputResponsesList = new ArrayList<ReadQuotationInfoResponse>();
            
            ReadQuotationInfoInput[] inputs = readQuotationInfoInputs;
            
            for (ReadQuotationInfoInput input : inputs) {
				
            	inputRequest =  new ReadQuotationInfoRequest();
            	outputRequest = new ReadQuotationInfoResponse();
            	
                //checks if it is a group level rating
                if(input.isGroupLevel()) {
                    SubscriptionGroup subscriptionGroup = new SubscriptionGroup();
                    subscriptionGroup.setid((String)input.getCustomer().getID());				
                    inputRequest.setSubscriptionGroup(subscriptionGroup);
                } else {
                	// Subscriber construction goes through the overridable createSubscriber hook
                	// here, whereas the single readQuotationInfo builds the Subscriber inline.
                	Subscriber subscriber = createSubscriber(input);
                    inputRequest.setSubscriber(subscriber);    
                }
    
                // Same in-place clearing of taxes and discounts as in the single quotation; the
                // price-plan list of every input must be non-null.
                if(input.getChargeInfos()!=null) {
                    clearTaxesAndDiscountsUnderCharge(input.getChargeInfos());
                }
                
                for (Iterator pricePlanItr = input.getPricePlans().iterator(); pricePlanItr.hasNext();) {
                    PricePlan pricePlan = (PricePlan)pricePlanItr.next();
                    clearTaxesAndDiscountsUnderPP(pricePlan.getChargeInfo());
                }			
                
                // Request IDs should differ between inputs, because matching uses maps keyed by
                // ID. If two inputs share ID "1", the later request and response replace the
                // earlier ones in the maps, and both inputs receive the results of that one pair.
                String id = input.getRequestID();
                
                inputRequest.setBillingInfo(input.getBillingInfo());
                inputRequest.setOrderAction(input.getOrderAction());
                inputRequest.setCustomer(input.getCustomer());
                inputRequest.getChargeInfo().addAll(input.getChargeInfos());
                inputRequest.getPricePlan().addAll(input.getPricePlans());			
                inputRequest.getDeposit().addAll(input.getDeposits());
                
                inputRequest.setRequestID(id);
                inputRequestsList.add(inputRequest);
                
                // Each response is seeded with its own input's charges, price plans and deposits,
                // so copySingleAttributesToOutput can filter out what was sent.
                outputRequest.getChargeInfo().addAll(input.getChargeInfos());
                outputRequest.getPricePlan().addAll(input.getPricePlans());			
                outputRequest.getDeposit().addAll(input.getDeposits());
                
                outputRequest.setRequestID(id);
                
                outputResponsesList.add(outputRequest);
			}
            
            
            inList.addAll(inputRequestsList);
            outList.addAll(outputResponsesList);
            
            ListSetHolder outListH = new ListSetHolder(outList);
            
            //call callInterface only once
            ErrorCode status = callInterface(readBulkQuotationInfoCN,inList,
                outListH,null,Side.intermediateCN);
            // Only the first input is used after the call, and only to report an error: the
            // exception details go into inputs[0]'s holder, and the other holders are not set.
            ReadQuotationInfoInput input = inputs[0];
            if (status != ErrorCode.successCN) {
                //if there is an abnormal flow exception in the exceptionHandlerCollection, 
                //it will pass the exception details to the callers through the billingExceptionHolder
                AbnormalFlowException abnormalFlowException = getTheCopyOfAbnormalFlowException();
                if (abnormalFlowException != null) {
                    ConnectorSessionException connectorSessionException = 
                        (ConnectorSessionException)abnormalFlowException.getCoreException();
                    Throwable realException = connectorSessionException.getCoreException();
                    input.getBillingExceptionHolder().setValue(realException);
                } else { //no abnormal flow exception, so a BillingException is returned to the client
                    input.getBillingExceptionHolder().setValue(new BillingException());
                }
                
                return ErrorCode.errorCN;
                
            } 
            
            // The hook's result replaces the call status and is what the method returns. Matching
            // and copying run after it whatever it returns.
            status = validateReadBulkQuotationInfoOutput(outListH, status);
            
            outList = new ProtectableListSet(outListH.value);	
            
            // The returned list is used as a list of ReadQuotationInfoResponse. An element of
            // another type causes a ClassCastException in copyAttributesToOutput, which the catch
            // turns into errorCN.
            outputResponsesList = outList;
            
            copyAttributesToOutput(inputRequestsList, outputResponsesList, inputs);

            return status;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    
    /**
     * Changes the caller's ChargeInfo objects in place: after the call no charge in the list
     * carries tax or discount info. Each field is checked for null before it is cleared.
     */
    public void clearTaxesAndDiscountsUnderCharge(List<ChargeInfo> chargeInfoList){
    	
    		for (Iterator chargeitr = chargeInfoList.iterator(); chargeitr.hasNext();) {
    			ChargeInfo chargeinfo = (ChargeInfo)chargeitr.next();
    			if(chargeinfo.getTaxInfo() != null)
    			{
    				chargeinfo.setTaxInfo(null);
    			}
    			if (chargeinfo.getDiscountInfo() != null)
    			{
    				chargeinfo.setDiscountInfo(null);
    			}
    	
    		}
    	}
    /**
     * Unlike the list version, this tests the tax and discount info with isEmpty, so both getters
     * must return a collection. Each field is set to null only when that collection has elements.
     */
    public void clearTaxesAndDiscountsUnderPP(TypedCollection chargeInfoList){

    	for (Iterator chargeitr = chargeInfoList.iterator(); chargeitr.hasNext();) {
    		ChargeInfo chargeinfo = (ChargeInfo)chargeitr.next();
    		if(!chargeinfo.getTaxInfo().isEmpty())
    		{
    			chargeinfo.setTaxInfo(null);
    		}
    		if (!chargeinfo.getDiscountInfo().isEmpty())
    		{
    			chargeinfo.setDiscountInfo(null);
    		}

    	}
    }
    
	/**
	 * Carries the inputs of one quotation read together with the caller-owned lists that receive
	 * its results. Most setters return this, so calls can be chained as in the ten-argument
	 * readQuotationInfo. setRequestID and setRequestIDAsInt return void.
	 */
	public static class ReadQuotationInfoInput {

		private BillingInfo billingInfo;
		private OrderAction orderAction;
		private Customer customer;
		private mellano.oms.omsinterface.Address address;
		private List chargeInfos;
		private List pricePlans;
		/**
		 * Deposits to send. The single and bulk quotation reads both add this list to the request,
		 * so a caller that builds the input directly normally sets it.
		 */
		private List<Deposit> deposits;
		private boolean isGroupLevel;
		private List chargeInfosOut;
		private List pricePlansOut;
		/**
		 * Receives a Throwable when a quotation read fails: the unwrapped backend exception, or a
		 * new BillingException when there is none.
		 */
		private ObjectHolder billingExceptionHolder;
		/**
		 * Receives deposits the backend adds, appended and never cleared here. It must be set
		 * whenever deposits can come back.
		 */
		private List<Deposit> depositsOut;
		/**
		 * Receives every descriptive discount in the reply, since none are sent in the request.
		 */
		private List<DescriptiveDiscount> descriptiveDiscountsOut;
		private ApItem mainItem;
		private String subscriberID;
		/**
		 * Links this input to its request and response in readBulkQuotationInfo, so it should be
		 * unique within one bulk call.
		 */
		private String requestID;
		
		/**
		 * @param iBillingInfo
		 * @param iOrderAction
		 * @param iCustomer
		 * @param iIsGroupLevel
		 * @param iBillingExceptionHolder
		 */
		public ReadQuotationInfoInput(
			BillingInfo iBillingInfo,
			OrderAction iOrderAction,
			Customer iCustomer,
			boolean iIsGroupLevel,
			ObjectHolder iBillingExceptionHolder) {
			
			// Stores the required fields; the lists and other fields stay null until their setters
			// are called.
			billingInfo = iBillingInfo;
			orderAction = iOrderAction;
			customer = iCustomer;
			isGroupLevel = iIsGroupLevel;
			billingExceptionHolder = iBillingExceptionHolder;
		}


		/**
		 * @return Address
		 */
		public mellano.oms.omsinterface.Address getAddress() {
			return address;
		}
		/**
		 * @param address
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setAddress(mellano.oms.omsinterface.Address address) {
			this.address = address;
			return this;
		}
		/**
		 * @return ObjectHolder
		 */
		public ObjectHolder getBillingExceptionHolder() {
			return billingExceptionHolder;
		}
		/**
		 * @param billingExceptionHolder
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setBillingExceptionHolder(ObjectHolder billingExceptionHolder) {
			this.billingExceptionHolder = billingExceptionHolder;
			return this;
		}
		/**
		 * @return BillingInfo
		 */
		public BillingInfo getBillingInfo() {
			return billingInfo;
		}
		/**
		 * @param billingInfo
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setBillingInfo(BillingInfo billingInfo) {
			this.billingInfo = billingInfo;
			return this;
		}
		/**
		 * @return List
		 */
		public List getChargeInfos() {
			return chargeInfos;
		}
		/**
		 * @param chargeInfos
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setChargeInfos(List chargeInfos) {
			this.chargeInfos = chargeInfos;
			return this;
		}
		/**
		 * @return List
		 */
		public List getChargeInfosOut() {
			return chargeInfosOut;
		}
		/**
		 * @param chargeInfosOut
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setChargeInfosOut(List chargeInfosOut) {
			this.chargeInfosOut = chargeInfosOut;
			return this;
		}
		/**
		 * @return Customer
		 */
		public Customer getCustomer() {
			return customer;
		}
		/**
		 * @param customer
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setCustomer(Customer customer) {
			this.customer = customer;
			return this;
		}
 
		public List<Deposit> getDeposits() {
			return deposits;
		}
		/**
		 * 
		 * @param deposits
		 * @return ReadQuotationInfoInput 
		 */
		public ReadQuotationInfoInput setDeposits(List<Deposit> deposits) {
			this.deposits = deposits;
			return this;
		}
		/**
		 * 
		 * @return List<Deposit> 
		 */
		public List<Deposit> getDepositsOut() {
			return depositsOut;
		}

		/**
		 * 
		 * @param depositsOut
		 * @return ReadQuotationInfoInput 
		 */
		public ReadQuotationInfoInput setDepositsOut(
				List<Deposit> depositsOut) {
			this.depositsOut = depositsOut;
			return this;
		}

		/**
		 * 
		 * @return List<DescriptiveDiscount> 
		 */
		public List<DescriptiveDiscount> getDescriptiveDiscountsOut() {
			return descriptiveDiscountsOut;
		}

		/**
		 * 
		 * @param descriptiveDiscountsOut
		 * @return ReadQuotationInfoInput 
		 */
		public ReadQuotationInfoInput setDescriptiveDiscountsOut(
				List<DescriptiveDiscount> descriptiveDiscountsOut) {
			this.descriptiveDiscountsOut = descriptiveDiscountsOut;
			return this;
		}
		
		/**
		 * this is used to set the main item on ReadQuotationInfoInput, if exists.
		 * @param mainItem this is a mainItem
		 * @return ReadQuotationInfoInput 
		 */
		public ReadQuotationInfoInput setMainItem(ApItem mainItem) {
			this.mainItem = mainItem; 
			return this;
		}
		/**
		 * @return boolean
		 */
		public boolean isGroupLevel() {
			return isGroupLevel;
		}

		/**
		 * @param isGroupLevel
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setGroupLevel(boolean isGroupLevel) {
			this.isGroupLevel = isGroupLevel;
			return this;
		}
		/**
		 * @return OrderAction
		 */
		public OrderAction getOrderAction() {
			return orderAction;
		}
		/**
		 * @param orderAction
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setOrderAction(OrderAction orderAction) {
			this.orderAction = orderAction;
			return this;
		}
		/**
		 * @return List
		 */
		public List getPricePlans() {
			return pricePlans;
		}
		/**
		 * @param pricePlans
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setPricePlans(List pricePlans) {
			this.pricePlans = pricePlans;
			return this;
		}
		/**
		 * @return List
		 */
		public List getPricePlansOut() {
			return pricePlansOut;
		}
		/**
		 * @param pricePlansOut
		 * @return ReadQuotationInfoInput
		 */
		public ReadQuotationInfoInput setPricePlansOut(List pricePlansOut) {
			this.pricePlansOut = pricePlansOut;
			return this;
		}
		
		public ReadQuotationInfoInput setSubscriberID(String subscriberID) {
			this.subscriberID = subscriberID;
			return this;
		}
		
		/**
		 * @return Returns the requestID.
		 */
		public String getRequestID() {
			return requestID;
		}
		
		/**
		 * @param requestID The requestID to set.
		 */
		public void setRequestID(String requestID) {
			this.requestID = requestID;
		}
		
		/**
		 * sets the request ID passed in as an int
		 * @param val
		 */
		public void setRequestIDAsInt(int val) {
			// Stores the number as its decimal string; for example, 7 becomes "7".
			String requestID = String.valueOf(val);
			setRequestID(requestID);
		}

	}
	
	public ErrorCode getSubscriberDistribution(List productList, HashMap outputPricePlans) {
		// Builds one DispSubscriberInfo per distinct subscriber ID and takes the main item AP ID
		// from the first product seen with that ID. Example: products A and B of subscriber S1 and
		// product C of subscriber S2 give two entries, S1 with A's AP ID and S2 with C's.
		try {
			List subscribers = new ArrayList();
			Set<String> subscriberIds = new HashSet<String>();
			
			for (Iterator it = productList.iterator(); it.hasNext();) {
				ApTech product = (ApTech)it.next();	
			
				String subscriberId = product.getsubscriberIDVal();
				if (!subscriberIds.contains(subscriberId)) {
					subscriberIds.add(subscriberId);
				
					DispSubscriberInfo subscriberInfo = (DispSubscriberInfo)Factory.CreateAnon(DispSubscriberInfo.class);
				    subscriberInfo.setsubscriberID(subscriberId);
				    subscriberInfo.setmainItemAPID(product.getAPId());	    
					
				    subscribers.add(subscriberInfo);
				}			
			}
	   		
			ListSet inList = new TypedListSet(IlEntity.class);		
			inList.addAll(subscribers);
		
		
			ListSet outList = new TypedListSet(IlEntity.class);
			// No output objects are seeded; everything in the result comes from the backend.
			ListSetHolder outListH = new ListSetHolder(outList);
    		ErrorCode status = callInterface(getSubscriberDistributionCN,inList,outListH);
			if (status != ErrorCode.successCN) {
				//handle error
				return ErrorCode.errorCN;
			} else {
				outList = new ProtectableListSet(outListH.value);	
				// On success the map is cleared before it is filled, so it ends up holding only
				// this call's results.
				outputPricePlans.clear();

				Iterator oaInfoIt = outList.iterator();
				while(oaInfoIt.hasNext()) {
					// Each returned element is mapped by DataMapper, using the current session,
					// into a newly created DispSubscriberPayersInfo before it is read.
					DispSubscriberPayersInfo oaInfo = (DispSubscriberPayersInfo)DataMapper.map(IlSession.getSession(), oaInfoIt.next(), Factory.CreateAnon(DispSubscriberPayersInfo.class));
					List oaDispsInfo = new ArrayList();
					DispSubscriberInfo dispSubscriber = oaInfo.getsubscriber();
					Iterator subit = dispSubscriber.getpayersInfo().iterator();
					while(subit.hasNext())
						oaDispsInfo.add(subit.next());
						
					// For each subscriber the value is a new list holding the payers first and
					// then the price plans.
					String subscriberID = dispSubscriber.getsubscriberID();							
					oaDispsInfo.addAll(oaInfo.getpricePlans());
										
					// A subscriber ID that appears twice in the result keeps only the entry stored
					// last, as HashMap.put replaces the earlier one.
					outputPricePlans.put(subscriberID, oaDispsInfo);
				}				
			}
			return status;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


/**
 * 
 * @param customerIDs - list of String[] {customer id, root customer id}
 * @param outputPricePlans - filled with the price plans per customer id
 * @return an ErrorCode
 */

	public ErrorCode getGroupDistribution(List customerIDs, HashMap outputPricePlans) {
		// Each element of customerIDs must be a String[] with the customer ID at index 0 and the
		// root ID at index 1. Each pair is resolved to an MlCustomer, and the customers are sent
		// together. Unlike getSubscriberDistribution, the output map is not cleared; entries are
		// added or replaced by customer ID.
		try {
			ErrorCode status = ErrorCode.successCN;
			ListSet inList = new TypedListSet(IlEntity.class);		
			for (Iterator it = customerIDs.iterator(); it.hasNext();) {
				String[] ids = (String[])it.next();
				String custID = ids[GetGroupDistribution_CUSTOMER_ID_INDEX];
				String custRootID = ids[GetGroupDistribution_ROOT_CUSTOMER_ID_INDEX];
				MlCustomer customer = MlCustomer.GetCustomerByIDs(custID, custRootID, null);
				inList.add(customer);
			}
			ListSet outList = new TypedListSet(IlEntity.class);
			ListSetHolder outListH = new ListSetHolder(outList);				
    		status = callInterface(getGroupDistributionCN, inList,outListH);
			if (status != ErrorCode.successCN) {
				//handle error
				return ErrorCode.errorCN;
			}
            else {
			  	outList = new ProtectableListSet(outListH.value);				

				for (Iterator it = outList.iterator(); it.hasNext();) {
				
					// Every element of the result is cast to DispCustomerDistributionInfo, and its
					// customer's ID becomes the map key for its price plans.
					DispCustomerDistributionInfo custDistInfo = (DispCustomerDistributionInfo)it.next();
					String custID = custDistInfo.getm_customer().getCustomerIdVal();
					outputPricePlans.put(custID, custDistInfo.getm_pricePlans());

				}				
			}
			return status;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
		

	public ErrorCode notifySubscriberGroup(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj) {
		// The input holds billingInfo, orderAction, customer, charges and price plans, with the
		// SubscriptionGroupMapping built from the customer added last. The product argument is not
		// added to the input.
		try {
	
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(customer);	
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			
			inList.add(SubscriptionGroupMapping.createSubscriptionGroupMappingFromMlCustomer(customer));
			
			return callInterface(notifySubscriberGroupCN,inList,outListH);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}	
	}

	/**
	 * Reads the reply to notifySubscriberGroup into outputObj; the status is passed through.
	 */
	public ErrorCode notifySubscriberGroupResponse(Object response, Object context, IlEntity outputObj) {		
		try {
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			return readInterfaceResponse(notifySubscriberGroupCN,response,context,outListH);
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Sets the current logical date from the backend as a java.util.Date object inside the given LogicalDateInfo.
	 * @return ErrorCode 
	 */
	public ErrorCode getLogicalDate(LogicalDateInfo logicalDateInfo) {
        // Kept outside the try so that the finally block can pass the saved session back.
        IlSession prevSession = null;
        try {
        	//Execute
        	ListSet inList = new TypedListSet(XmlElement.class);		
        	ListSet outList = new TypedListSet(XmlElement.class);
        	ListSetHolder outListH = new ListSetHolder(outList);	
        	
        	// set the session for the duration of the call; it is restored in the finally block
            prevSession = ActivityManager.getInstance().setSessionAndGetPrevSession();
            // Nothing is sent, and the output list starts empty; the backend's LogicalDateInfo, if
            // any, is the first element of the returned list.
            ErrorCode status = callInterface(getLogicalDateCN, inList, outListH, null, Side.intermediateCN);
        	if (status != ErrorCode.successCN) {
        		return ErrorCode.errorCN;
        	} else {
        		ListSet returnedListSet = (ListSet)outListH.getValue();
        		//If size = 0 then we need to set null 
        		if(returnedListSet.size() > 0) {
        			// Only the date value is copied into the caller's object. An empty result sets
        			// it to null and still returns successCN.
        			LogicalDateInfo returnedLogicalDate = (LogicalDateInfo)returnedListSet.get(0);
        			logicalDateInfo.setLogicalDateAsDate(returnedLogicalDate.getLogicalDateAsDate());
        		} else {
        			logicalDateInfo.setLogicalDateAsDate(null);
        		}
        	}
        	
        	return ErrorCode.successCN;
        } catch (Exception e) {
       		// Unlike the other operations, an exception here is printed to System.out and not
       		// pushed on the session's message stack.
       		e.printStackTrace(System.out);
        	return ErrorCode.errorCN;
        } finally {
            // Runs on success, on failure and on exception, so the session in place before the
            // call is always restored.
            ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(prevSession);    	
        }
	}
	
	/**
	 * Pulls a readable message out of an error text. A null or empty string gives null.
	 */
	private static String formatDescription(String formatDescription){
		//extract error description from the error traceback
		ListHolder errorAttrsListHolder=new ListHolder();
		List errorAttrsList=new TypedList(String.class);
		int numElementsSplit;
		String errorDescription=null;

		if(formatDescription==null || formatDescription.equals("")){
			
			return errorDescription;
		}
		numElementsSplit=Utils.splitStr(formatDescription,ERR_DELIMITER,errorAttrsListHolder);
		if(errorAttrsListHolder!=null && numElementsSplit==3){
			errorDescription=(String)errorAttrsList.get(2);
		}
		else{
			// extract only the error message from the exception
			int i=formatDescription.indexOf(REMOTE_EXCEPTION);
			// A match at position 0 is not cut. Otherwise the text starting two characters after
			// the class name is kept: for "x java.rmi.RemoteException: boom" the name starts at 2
			// and is 24 characters long, so substring(28) gives "boom". Text without the name is
			// returned unchanged.
			if(i>0){
				formatDescription=formatDescription.substring(i+REMOTE_EXCEPTION.length()+2);
			}
			errorDescription=formatDescription;
		}
		
		return errorDescription;
	}
	/**
	 * Perform the necessary updates in the backend oms for change subscription group.
	 * @param billingInfo - general information about billing of the order action
	 * @param orderAction - details of the order action information 
	 * @param product - information about the apitem
	 * @param customer - customer/group details
	 * @param chargeInfos - all the non recurring charge/one time charge associated with the order action.
	 * @param pricePlans - all the pricePlans associated with the order action
	 * @param outputObj - output of the order action.
	 */
	public ErrorCode changeSubscriptionGroup(IlEntity billingInfo, OmOrderAction orderAction, ApTech product, MlCustomer customer,  List chargeInfos, List pricePlans, IlEntity outputObj) {
		// Same input shape as createSubscriber, sent under changeSubscriptionGroupCN. The status
		// is returned unchanged.
		try {
	
			//Execute
			ListSet inList = new TypedListSet(IlEntity.class);
			inList.add(billingInfo);
			inList.add(orderAction);
			inList.add(product);
			inList.add(customer);	
			inList.addAll(chargeInfos);
			inList.addAll(pricePlans);
			
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(outputObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			
			return callInterface(changeSubscriptionGroupCN,inList,outListH);

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}		
	}

	/**
	 * this method constructs the Subscriber and sets the inputs elements to it.
	 * @param input
	 * @return Subscriber
	 * @throws DataStoreException
	 */
	protected Subscriber createSubscriber(ReadQuotationInfoInput input) throws DataStoreException {
		// Same logic as the inline Subscriber construction in the single readQuotationInfo.
		// Overriding it changes only the bulk path, and a DataStoreException from the order-action
		// lookup reaches the bulk method's catch.
		Subscriber subscriber = new Subscriber();
		subscriber.setAddress(input.getAddress());
		OmOrderActionHolder oaHolder = new OmOrderActionHolder();
		OmOrderAction.getOrderActionByUnitId((String)input.getOrderAction().getID(), false, oaHolder);
		OmOrderAction oa = oaHolder.value;
		if(oa!=null && !OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal())) {
			String subscriberID = oa.getAPITEM_RELVal().getsubscriberIDVal();										
			subscriber.setsubscriberID(subscriberID);
		}
		return subscriber;
	}

	/**
	 * validate the read bulk quotation info output
	 * @param outListH - output parameters
	 * @param status - status of the call to read bulk quotation info
	 * @return an ErrorCode
	 */
	protected ErrorCode validateReadBulkQuotationInfoOutput(ListSetHolder outListH, ErrorCode status) {
		// The base version ignores both arguments and reports success. A subclass can inspect the
		// raw output in the holder and return another code, which readBulkQuotationInfo then
		// returns.
		return ErrorCode.successCN;
	}

	/**
	 * the method copies each ReadQuotationInfoResponse object (output) to the input object that 
	 * corresponds to the input of each request
	 * @param inputRequestsList - list of all the requests (inputs)
	 * @param outputResponsesList - list of all the responses (outputs)
	 * @param readQuotationInfoInputs - list of all the inputs
	 */
	private void copyAttributesToOutput(List<ReadQuotationInfoRequest> inputRequestsList,
			List<ReadQuotationInfoResponse> outputResponsesList, ReadQuotationInfoInput[] readQuotationInfoInputs) {
	    
	    // Indexes requests and responses by request ID and then visits the inputs in array order.
	    // Every input's ID must also appear among the responses: a missing one gives a null
	    // response, and copySingleAttributesToOutput fails on it.
	    Map<String, ReadQuotationInfoRequest> inputRequestsMap = new HashMap<String, ReadQuotationInfoRequest>();
	    Map<String, ReadQuotationInfoResponse> outputResponseMap = new HashMap<String, ReadQuotationInfoResponse>();
	    ReadQuotationInfoRequest inputRequest = null;
	    ReadQuotationInfoResponse outputResponse = null;
	    String requestID = null;
	    
	    for (ReadQuotationInfoRequest request: inputRequestsList) {
		    inputRequestsMap.put(request.getRequestID(), request);
		}
	    
	    for (ReadQuotationInfoResponse response: outputResponsesList) {
		    outputResponseMap.put(response.getRequestID(), response);
		}
	    
	    for (ReadQuotationInfoInput quotationInput: readQuotationInfoInputs) {
		    requestID = quotationInput.getRequestID();
		    inputRequest = inputRequestsMap.get(requestID);
		    outputResponse = outputResponseMap.get(requestID);
		    
		    copySingleAttributesToOutput(inputRequest, outputResponse, quotationInput);
		}
	}

	/**
	 * copy single attributes to output (i.e. single ReadQuotationInfoInput)
	 * @param inputRequest
	 * @param outputResponse
	 * @param readQuotationInfoInput
	 */
	private void copySingleAttributesToOutput(ReadQuotationInfoRequest inputRequest, ReadQuotationInfoResponse outputResponse, ReadQuotationInfoInput readQuotationInfoInput) {
	    // Price plans, charges and deposits are copied only when they were not part of the
	    // request, so only additions from the backend reach the input's out-lists. All descriptive
	    // discounts are copied, because the request carries none. The out-lists must be set on the
	    // input.
	    PricePlan pp;
	    ChargeInfo  ci;
	    Deposit deposit;
	    DescriptiveDiscount descDiscount;
	    
	    Iterator<PricePlan> iter = outputResponse.getPricePlan().iterator();
	    while (iter.hasNext()) {
		pp = iter.next(); 
		if (!inputRequest.getPricePlan().contains(pp)) {
			readQuotationInfoInput.getPricePlansOut().add(pp);         
		}
	    }
	    
	    Iterator<ChargeInfo> iter1 = outputResponse.getChargeInfo().iterator();
	    while (iter1.hasNext()) {
		ci = iter1.next(); 
		if (!inputRequest.getChargeInfo().contains(ci)) {
		    readQuotationInfoInput.getChargeInfosOut().add(ci);         
		}
	    }
	    
	    Iterator<Deposit> iter2 = outputResponse.getDeposit().iterator();
	    while (iter2.hasNext()) {
		deposit = iter2.next(); 
		if (!inputRequest.getDeposit().contains(deposit)) {
		    readQuotationInfoInput.getDepositsOut().add(deposit);         
		}
	    }
	    
	    Iterator<DescriptiveDiscount> iter3 = outputResponse.getDescriptiveDiscount().iterator();
	    while (iter3.hasNext()) {
		descDiscount = iter3.next(); 
		readQuotationInfoInput.getDescriptiveDiscountsOut().add(descDiscount);         
	    }
	    // Called once per input after its lists are filled, with that input's own response.
	    handleQuoteAdditionalInfo(outputResponse);
	}

	/**
	 * allows a client application to handle additional data from the backend 
	 * @param outputResponse
	 */
	protected void handleQuoteAdditionalInfo(ReadQuotationInfoResponse outputResponse) {
		//allows clients to overwrite this method
	}
}
