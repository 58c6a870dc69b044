package mellano.oms.ics;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedCollection;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.IcsBaseResponse;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Reject;
import mellano.oms.omsinterface.Remark;
import mellano.oms.osact.foundation.AssociatedProductsService;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DispContact;
import mellano.oms.osact.foundation.DispRemark;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import mellano.oms.osact.foundation.OrderUnitServices;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ResolveDependencies;
import mellano.oms.osact.foundation.ResolveDependenciesService;
import mellano.oms.osact.foundation.UpdateOrderActionAttributes;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.osmediation.InterfaceGenerator;

import java.util.Iterator;

/**
 *  <code>IcsFilter</code> contains generic entity methods of
 *  filtering from XML to DO.
 **/

public abstract class IcsFilter extends IlEntity implements ValueMapFilter {
	
	public static final String atch$IcsFilter$PrimaryKey = "ObjName";
	
	/**
	 * The generator instance to call decodeToCode
	 */
    private static final InterfaceGenerator generator =InterfaceGenerator.getInstance();
    /**
     * Temporary instance of RemarkTypeTP.
     */
    private static final RemarkTypeTP tempRemark = new RemarkTypeTP();
	
	/**
	 * mapping for valueMap : parOrder->orderId
	 */
	public static void orderToOrderId(Order parOrder, CancelledOrderUnit objCancelledOrderUnit){
		// A null order leaves the target unchanged; the id passes through Filter.filterUnknown
		// before it is stored.
		if (parOrder != null) {
			String filteredOrderId = Filter.filterUnknown(parOrder.getorderID());
			objCancelledOrderUnit.setorderId(filteredOrderId) ; 
		} 
	}
	
	/**
	 * mapping for valueMap : parOrderAction->orderActionId
	 */
	public static void orderActionToOrderActionId(OrderAction parOrderAction, CancelledOrderUnit objCancelledOrderUnit){
		// A null order action leaves the target unchanged; the id passes through
		// Filter.filterUnknown before it is stored.
		if (parOrderAction != null) {
			String filteredOrderActionId = Filter.filterUnknown(parOrderAction.getID());
			objCancelledOrderUnit.setorderActionId(filteredOrderActionId) ; 
		} 
	}	

	/**
	 * mapping for valueMap : parOrderAction->orderActionId
	 */
	public static void orderActionToOrderActionId2(OrderAction parOrderAction, AmendOrderAction objAmendOrderAction) {
		// This is the same mapping as orderActionToOrderActionId, with an AmendOrderAction as the
		// target.
		if (parOrderAction != null) {
			String filteredOrderActionId = Filter.filterUnknown(parOrderAction.getID());
			objAmendOrderAction.setorderActionId(filteredOrderActionId) ; 
		}
	}


	/**
	 * mapping for valueMap : parID->m_contactId
	 */
	public static void orderContactIdtoDispContactId(String parID, DispContact objDispContact) {
		// An id judged unknown by Filter.isUnknown leaves the contact id as it was.
		if ( Filter.isUnknown(parID) ){
			return ;
		}
		objDispContact.setm_contactId(parID) ;
	}
	
	/**
	 * mapping for valueMap : an order action of an ICS response -> its OrderAction element (its values of the
	 * same name, its id, its order's, its type, its customer and its product)
	 */
	public static void orderActionToResponse(OmOrderAction parOrderAction, IcsBaseResponse objResponse) throws DataMapException {
		OrderAction xml = (OrderAction) XmlDataStoreManagerFactory.get().fillXmlElement(parOrderAction, OrderAction.class);
		xml.setID(parOrderAction.getOrderUnitIdVal());
		xml.setorderID(parOrderAction.getorder() == null ? null : parOrderAction.getorder().getOrderUnitIdVal());
		xml.setorderActionType(parOrderAction.getorderTypeName() == null ? null : parOrderAction.getorderTypeName().getCode());
		xml.setcustomerID(parOrderAction.getcustomerId());
		xml.setapID(InterfaceFilter.apItemToApId(parOrderAction.getAPITEM_REL()));
		objResponse.addOrderAction(xml);
	}

	/**
	 * mapping for valueMap : a message of an ICS response -> its Reject element (its number and text)
	 */
	public static void messageToResponse(XmlMessageInfo parMessage, IcsBaseResponse objResponse) {
		Reject reject = new Reject();
		reject.setrejectCode(String.valueOf(parMessage.getmsgId()));
		reject.setrejectDescription(parMessage.gettext());
		objResponse.addReject(reject);
	}

	/**
	 * mapping for valueMap : decode->code 
	 */
	public static RemarkTypeTP.RemarkType decodeToCodeRemarkType(String decode) throws DataMapException {
		// Converts the interface decode value into a remark type code; a value that cannot be
		// converted raises DataMapException.
		return (RemarkTypeTP.RemarkType) generator.decodeToCode(decode, RemarkTypeTP.RemarkType.class);
	}  
	
		/**
	 *Remarks List.
	 **/
	public static void remarksToOrderUnitServices(TypedCollection parRemark, OrderUnitServices activity) throws DataMapException {
		Iterator it = parRemark.iterator();
    Remark xmlRemark = null;
    // Remarks are added in the collection's order. A remark type that fails to decode aborts the
    // loop, and the remarks added before it stay added.
    while (it.hasNext()) {
			DispRemark dispRemark = null;
			// Next remark from the interface
			xmlRemark = (Remark)it.next();
			// Get the remark type
			RemarkTypeTP.RemarkType code = decodeToCodeRemarkType(xmlRemark.getremarkType());
			// An UpdateOrderActionAttributes activity adds remarks to its active remarks tab; any
			// other activity adds them to its remarks services object.
			if (activity instanceof UpdateOrderActionAttributes) {
					// Add remark to the activity remark tab
					dispRemark = ((UpdateOrderActionAttributes)activity).getActiveRemarksTab().addNewRemark(xmlRemark.getremarkText(), code);
			} else {
					dispRemark = (activity).getRemarksServicesObj().addNewRemark(xmlRemark.getremarkText(), code);
			}
    }			
	} 
 /**
   * Maps the isAllowContinueResolveDependencies from the interface to the
   * dispAllowContinueResolveDependencies attribute. 
   * @param parisAllowContinueResolveDependencies - Current boolean value of
   * isAllowContinueResolveDependencies.
   * @param objResolveDependencies - Current ResolveDependencies object.
   */
  public static void allowContinueToResolveDependencies(String parisAllowContinueResolveDependencies, ResolveDependencies objResolveDependencies) {
    // A null flag, or one that maps to false, changes nothing, so this flag can only force
    // allow-continue on, never off.
    if (parisAllowContinueResolveDependencies == null) {
        return;
    }
    boolean allowContinue =  InterfaceFilter.flagToboolean(parisAllowContinueResolveDependencies);
    if (allowContinue == false) {
        return;
    }
    ApResolveService resServ = objResolveDependencies.getResolveServiceVal();
    TypedCollection removedTC;
    removedTC = resServ.getDISPLAY_REMOVED_COMPONENTsVal();
    // Only depending components whose allow-continue is enabled are forced; the others keep their
    // current state.
    for (Iterator removedIt = removedTC.iterator(); removedIt.hasNext(); ) {
      DisplayRemovedComponent displayRemovedComponent = (DisplayRemovedComponent) removedIt.next();
      TypedCollection dependingTC;
      dependingTC = displayRemovedComponent.getDISPLAY_DEPENDING_COMPONENTsVal();
      for (Iterator dependingIt = dependingTC.iterator(); dependingIt.hasNext(); ) {
        DisplayDependingComponent displayDependingComponent = (DisplayDependingComponent) dependingIt.next();
        if(displayDependingComponent.getisEnabledAllowContinue()){
           displayDependingComponent.setAllowContinueForced(allowContinue);
        }
      }
    }
  }
  
  /**
   * Maps the isAllowContinueResolveDependencies from the interface to the
   * dispAllowContinueResolveDependencies attribute. 
   * @param isAllowContinueResolveDependencies - Current boolean value of
   * isAllowContinueResolveDependencies.
   * @param activity - Current ProductDependenciesActivity activity object.
   */
  public static void allowContinueToResolveDependencies(String isAllowContinueResolveDependencies, ProductDependenciesActivity activity) {
    // This overload acts only when the activity's dependencies service is a
    // ResolveDependenciesService; for any other service the flag is ignored.
    DependenciesManager dm = activity.getDependenciesManager();
    Object svc = dm.getService();
    if (svc instanceof ResolveDependenciesService) {
      ResolveDependenciesService resolveDepService = (ResolveDependenciesService) svc;   
      // From here the rules match the ResolveDependencies overload: a null or false flag changes
      // nothing.
      if (isAllowContinueResolveDependencies == null) {
        return;
      }

      boolean allowContinue =  InterfaceFilter.flagToboolean(isAllowContinueResolveDependencies);
      if (allowContinue == false) {
          return;
      }
      ApResolveService resServ = resolveDepService.getResolveServiceVal();
      TypedCollection removedTC;
      removedTC = resServ.getDISPLAY_REMOVED_COMPONENTsVal();
      for (Iterator removedIt = removedTC.iterator(); removedIt.hasNext(); ) {
        DisplayRemovedComponent displayRemovedComponent = (DisplayRemovedComponent) removedIt.next();
        TypedCollection dependingTC;
        dependingTC = displayRemovedComponent.getDISPLAY_DEPENDING_COMPONENTsVal();
        for (Iterator dependingIt = dependingTC.iterator(); dependingIt.hasNext(); ) {
          DisplayDependingComponent displayDependingComponent = (DisplayDependingComponent) dependingIt.next();
          if(displayDependingComponent.getisEnabledAllowContinue()){
             displayDependingComponent.setAllowContinueForced(allowContinue);
          }
        }
      }
    }
  }
	 /**
   * Chooses the confirmation flag matching the dependencies service of the
   * current session activity.
   *
   * @param isConfirmScheduleHandleAssociated flag used for the associated products service
   * @param isConfirmResolveDependencies flag used for any other service
   * @return the selected flag as a boolean
   */
  public static boolean calculateIsConfirmedFlag(String isConfirmScheduleHandleAssociated ,
                                                 String isConfirmResolveDependencies) {
      // The cast assumes the session's current activity is a ProductDependenciesActivity;
      // otherwise a ClassCastException reaches the caller.
      ProductDependenciesActivity activity = (ProductDependenciesActivity)
                                             IlSession.getSession().getActivityVal();
      DependenciesManager dm = activity.getDependenciesManager();
      Object svc = dm.getService();
//if is AssociatedProductsService -> isConfirmScheduleHandleAssociated
      if(svc instanceof AssociatedProductsService) {
         // An associated products service uses the schedule-handle flag; every other service type
         // uses the resolve-dependencies flag.
         return InterfaceFilter.flagToboolean(isConfirmScheduleHandleAssociated);
      }else {
         return InterfaceFilter.flagToboolean( isConfirmResolveDependencies);
               }
  }
}
