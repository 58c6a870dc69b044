package mellano.oms.gndemo;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.DatFormatException;
import mellano.epi.xml.Processor;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.gndemo.xmlrouting.PlanInfo;
import mellano.oms.gndemo.xmlrouting.RoutingPlanList;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

/**
 * This is the display-side model of a product's routing plans and routing contact. Every method
 * catches any exception, pushes message 3009 with it, and returns null, false or errorCN.
 */
public abstract class DispRouting extends mellano.oms.ahi.DisplayBase
  implements BusinessObject, OnCreate {
  /**
   * These strings give the primary key attribute, the element types of m_plans and changedPlans,
   * and the signature of setChangedPlansVal.
   */
  public final static String atch$DispRouting$PrimaryKey = "ObjName";
  public final static String atch$m_plans$ElementType = "mellano.oms.gndemo.DispRoutingPlan";
  public final static String atch$changedPlans$ElementType = "java.lang.String";
  public final static String atch$setChangedPlansVal$Signature = "void setChangedPlansVal( java.lang.String[])";

  public DispRouting() {
  }

  /**
   * This looks up the entity by its ObjName primary key.
   */
  public static IlEntity find(java.lang.String pk) {
    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().
        findByPrimaryKey(mellano.oms.gndemo.DispRouting.class, pk);
  }

  public static IlEntity create(java.lang.String pk) throws
      mellano.epi.datamanager.DataManagerException {
    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().
        create(mellano.oms.gndemo.DispRouting.class, pk);
  }

  /**
   * All references start null and the lists start empty until init fills them.
   */
  public void onCreate() {
    super.onCreate();
    setm_routingContactSrv((ContactSrv) null);
    setm_routingContactDisp((ContactDisp) null);
    setm_plans(java.util.Collections.EMPTY_LIST);
    setm_xmlPlansInfo((java.lang.String) null);
    setchangedPlans(java.util.Collections.EMPTY_LIST);
  }

  public abstract ContactSrv getm_routingContactSrv();

  public abstract void setm_routingContactSrv(ContactSrv m_routingContactSrv);

  public abstract ContactDisp getm_routingContactDisp();

  public abstract void setm_routingContactDisp(ContactDisp
                                               m_routingContactDisp);

  public abstract java.util.List getm_plans();

  public abstract void setm_plans(java.util.List m_plans);

  public abstract boolean addm_plans(DispRoutingPlan m_plans);

  public abstract java.lang.String getm_xmlPlansInfo();

  public abstract void setm_xmlPlansInfo(java.lang.String m_xmlPlansInfo);

  public abstract java.util.List getchangedPlans();

  public abstract void setchangedPlans(java.util.List changedPlans);

  /**
   * The whole list is replaced. writePlans reads it through isPlanChanged to decide whether an
   * existing routing needs a version for change.
   */
  public void setChangedPlansVal(java.util.List iPlansNames)
  {
    try { setchangedPlans(iPlansNames); }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * A plan counts as changed when its name is in changedPlans. Any exception yields false, so a
   * failure reads as "unchanged".
   */
  public boolean isPlanChanged(java.lang.String iPlanName)
  {
    try {
      if(
	Uti.strInList(
          Utils.strCast(iPlanName), this.getchangedPlans()
	)
      ) return true;
      else return false;
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * This attribute handle is resolved when the class loads. getXmlPlansInfo passes it to getField
   * before reading the value.
   */
  public static final Attribute _m_xmlPlansInfo = Utils.requireAttribute(
      DispRouting.class,
  "m_xmlPlansInfo");


/**
*Returns the full routing info in XML format for the Product.
**/
  public java.lang.String getXmlPlansInfo()
  {
    //span(Make sure the XML document containing display plan info is loaded)
    //span(Returns the full routing info in XML format for the Product)
    try
    {
      // ### Start Activity Step 1
      //span(##Make sure the XML document containing display plan info is loaded)
      getField(_m_xmlPlansInfo);
      // ### Start Activity Step 2
      //span(##Returns the full routing info in XML format for the Product)
      return this.getm_xmlPlansInfo();
    }
    catch(Exception e)
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
    }
    return(null);
  }



/**
*Gets the details for the routing plan with the passed in name.
**/
  public java.lang.String getRoutingPlanDetails(java.lang.String planName, java.lang.String planExpired)
  {
    //var(planName, Name of the routing plan)
    //var(planExpired, Expiration indicator of the routing plan)
    //span(Find the routing plan in the list of plans)
    //span(Return the routing details string of the chosen plan)
    try
    {
      // ### Start Activity Step 1
      //span(##Find the routing plan in the list of plans)
      mellano.oms.gndemo.DispRoutingPlan aPlanInDisp = null;
      java.lang.String routingDetails = null;
      aPlanInDisp = this.findPlanInDisp(planName, planExpired);

      // ### Start Activity Step 2
      //span(##Return the routing details string of the chosen plan)
      if(aPlanInDisp != null)
        routingDetails = aPlanInDisp.getRoutingDetails();
      else
        return null;
      return(routingDetails);
    }
    catch(Exception e)
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
    }
    return(null);
  }




  /**
   * If m_routingContactDisp is null, the call throws, and the caller gets null with message 3009
   * on the stack. The same holds for the other contact getters and setters.
   */
  public java.lang.String getRoutingContactName()
  {
    try {
      return(this.getm_routingContactDisp().getContactName());
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }
  public java.lang.String getRoutingContactPhone()
  {
    try {
      return(this.getm_routingContactDisp().getPhoneNumber());
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }
  public java.lang.String getRoutingContactEmail()
  {
    try {
      return(this.getm_routingContactDisp().getEmail());
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }
  public java.lang.String getRoutingContactFax()
  {
    try {
      return(this.getm_routingContactDisp().getFaxNumber());
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }

  /**
   * This reads the contact display from the service, not from the m_routingContactDisp field.
   */
  public mellano.oms.gndemo.ContactDisp getRoutingContactDisp()
  {
    try {
      return(this.getm_routingContactSrv().getContactDisp());
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }

  public mellano.oms.infra.ErrorCode setXmlPlansInfo(java.lang.String newval)
  {
    try {
      this.setm_xmlPlansInfo(newval);
      return(mellano.oms.infra.ErrorCode.successCN);
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(mellano.oms.infra.ErrorCode.errorCN);
  }

  public mellano.oms.infra.ErrorCode setRoutingContactName(java.lang.String newval)
  {
    try {
      return(this.getm_routingContactDisp().setContactName(Utils.strCast(newval)));
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(mellano.oms.infra.ErrorCode.errorCN);
  }

  public mellano.oms.infra.ErrorCode setRoutingContactPhone(java.lang.String newval)
  {
    try {
      return(this.getm_routingContactDisp().setPhoneNumber(Utils.strCast(newval)));
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(mellano.oms.infra.ErrorCode.errorCN);
  }
  public mellano.oms.infra.ErrorCode setRoutingContactEmail(java.lang.String newval)
  {
    try {
      return(this.getm_routingContactDisp().setEmail(Utils.strCast(newval)));
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(mellano.oms.infra.ErrorCode.errorCN);
  }
  public mellano.oms.infra.ErrorCode setRoutingContactFax(java.lang.String newval)
  {
    try {
      return(this.getm_routingContactDisp().setFaxNumber(Utils.strCast(newval)));
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
	return(mellano.oms.infra.ErrorCode.errorCN);
  }


/**
*Sets the details for the routing plan with one with the passed in name.
**/
  public mellano.oms.infra.ErrorCode setRoutingPlanDetails(java.lang.String planName, java.lang.String planExpired, java.lang.String planDetails)
  {
    //var(planName, Name of the routing plan)
    //var(planExpired, Expiration indicator of the routing plan)
    //var(planDetails, Details of the routing plan)
    //span(Find the routing plan in the list of plans)
    //span(Set the routing details string of the chosen plan)
    try
    {
      // ### Start Activity Step 1
      //span(##Find the routing plan in the list of plans)
      mellano.oms.gndemo.DispRoutingPlan aPlanInDisp = null;
      aPlanInDisp = this.findPlanInDisp(planName, planExpired);

      // ### Start Activity Step 2
      //span(##Set the routing details string of the chosen plan)
      if(aPlanInDisp != null) {
				// The expiry argument does not narrow the lookup, so the first plan with a
				// matching name or old name gets the details.
				aPlanInDisp.setRoutingDetails(planDetails);
				return mellano.oms.infra.ErrorCode.successCN;
			}
			else {
				// When no plan matches, message 316 with "Routing Plan" is pushed and nothing
				// changes.
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Routing Plan"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
			}
    }
    catch(Exception e)
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
    }
    return(mellano.oms.infra.ErrorCode.errorCN);
  }

  private mellano.oms.infra.ErrorCode setRoutingContactSrv(mellano.oms.gndemo.ContactSrv newval) {

    //var(newval, mellano.oms.gndemo.ContactSrv, input)
    try {
      List msgParams = new TypedList(java.lang.String.class);
      // A null service is rejected with message 288, which names this method and class.
      if(newval == null) {
        msgParams.clear();
        msgParams.add("setRoutingContactSrv");
				msgParams.add("mellano.oms.gndemo.DispRouting");
        IlSession.getSession().getMESSAGE_STACKVal().push(288, msgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      this.setm_routingContactSrv(newval);
      return(mellano.oms.infra.ErrorCode.successCN);
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }

    return(mellano.oms.infra.ErrorCode.errorCN);
  }


  public mellano.oms.infra.ErrorCode init() {

    //var(activity, SetProductConfiguration)
    //var(product, TollfreeService)
    //var(routingContactSrv, ContactSrv)
    //var(lContactId, java.lang.String)
    //var(lCustomerId, java.lang.String)

    try {
      SetProductConfiguration activity = null;
      TollfreeService product = null;
      ContactSrv routingContactSrv = null;
      List msgParams = new TypedList(java.lang.String.class);
      java.lang.String lContactId = null;
      java.lang.String lCustomerId = null;


      //Get the main/custommer account activity to have an access to the TollfreeService item

      activity = (SetProductConfiguration)this.getAhi();

      if(activity == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Main Activity"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
			}

      //Get the product item from the activity
      product = activity.getProduct();
      if(product == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Product"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
			}

      //Initilize the non display attribute that will be used to
      //have an Xml version for the available routing plans
      StringHolder xmlPlansInfoH = new StringHolder(this.getm_xmlPlansInfo());
      // The XML must be built from the product's routings before createDispRoutingPlanObjs runs,
      // because that method parses m_xmlPlansInfo. The holder's starting value is discarded, since
      // convertObjToXML overwrites it.
      this.convertObjToXML(product, xmlPlansInfoH);
      this.setm_xmlPlansInfo(xmlPlansInfoH.value);

      //Genrate display objects for every plan
      this.createDispRoutingPlanObjs();

      //Get a contact Service object
      IlEntityHolder routingContactSrvH = new IlEntityHolder(routingContactSrv);
      // On failure, message 394 carries whatever entity the holder returned.
      if(Factory.createEntity("mellano.oms.gndemo.ContactSrv", routingContactSrvH)
	!= ErrorCode.successCN) {
        routingContactSrv = (ContactSrv)routingContactSrvH.value;
	    msgParams.clear();
	    msgParams.add("mellano.oms.gndemo.ContactSrv");
	    msgParams.add("routingContactSrv");
	    IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, routingContactSrv, null, null, null, 0);
      	return ErrorCode.errorCN;
      }
      routingContactSrv = (ContactSrv)routingContactSrvH.value;
      lContactId = product.getRoutingContactIDVal();
      // The routing contact ID takes priority. The customer ID is read only when there is no
      // contact ID, so buildContactDisp gets exactly one of them non-null. When both are missing,
      // message 337 is pushed.
      if(lContactId == null) {
        lCustomerId = product.getCustomerIdVal();
        if(lCustomerId == null) {
	    msgParams.add("mellano.oms.osmediation.MlCustomer");
	    IlSession.getSession().getMESSAGE_STACKVal().push(337, msgParams, null, null, null, null, 0);
        return(mellano.oms.infra.ErrorCode.errorCN);
        }
      }


      //create a ContactDisp object

      this.setm_routingContactDisp(routingContactSrv.buildContactDisp(lContactId, lCustomerId));
      if(this.getm_routingContactDisp() == null) {
	msgParams.clear();
	msgParams.add("mellano.oms.gndemo.ContactDisp");
	msgParams.add("m_routingContactDisp");
	IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, null, null, null, null, 0);
      	return ErrorCode.errorCN;
      }

      // The contact service is stored last, only after a contact display was built. A failure
      // earlier leaves m_xmlPlansInfo and m_plans already updated but no service. In that case
      // updateRoutingContact skips the contact update.
      this.setRoutingContactSrv(routingContactSrv);
      return(mellano.oms.infra.ErrorCode.successCN);
    }

    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return(mellano.oms.infra.ErrorCode.errorCN);
  }


  public mellano.oms.infra.ErrorCode setDisplayFieldInformationVal() {

    try {
      // This always reports success.
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch(Exception e)
    {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    }
    return(mellano.oms.infra.ErrorCode.errorCN);
  }


/**
 Checks whether is possible to operate routing changes

	@param (mellano.oms.gndemo.TollfreeService)iProduct: The main item

	@return: <b>ErrorCode</b>: result of operation

**/

public mellano.oms.infra.ErrorCode checkRouting(mellano.oms.gndemo.TollfreeService iProduct)
{

    try {

//#### Start Activity Step 1

    // allow Routing Display manipulate changes
	// Nothing to do

   	return mellano.oms.infra.ErrorCode.successCN;

   }
    catch(Exception e)
     {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
	 }
	 return(mellano.oms.infra.ErrorCode.errorCN);

}


/**
 Updates the routing information.

	@param (mellano.oms.gndemo.TollfreeService)ioProduct: the main item

	@return: <b>ErrorCode</b>: result of operation

**/

public mellano.oms.infra.ErrorCode updateRouting(mellano.oms.gndemo.TollfreeServiceHolder ioProduct)
{

    try {

//#### Start Activity Step 1
	if(this.updateRoutingContact(ioProduct.value) != mellano.oms.infra.ErrorCode.successCN){
	  return(mellano.oms.infra.ErrorCode.errorCN);
    }

	TollfreeServiceHolder ioProductH = new TollfreeServiceHolder(ioProduct.value);
	if(this.updateRoutingInfo(ioProductH) !=mellano.oms.infra.ErrorCode.successCN){
		// The product is copied back even on failure, so the caller sees any product reference
		// that updateRoutingInfo replaced.
		ioProduct.value= ioProductH.value;
    	return(mellano.oms.infra.ErrorCode.errorCN);
	}
	ioProduct.value= ioProductH.value;
	return mellano.oms.infra.ErrorCode.successCN;
  }
    catch(Exception e)
	 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
	 }
   return(mellano.oms.infra.ErrorCode.errorCN);
}


/**
  Update routing contact information in the TollfreeService item.

  @param (mellano.oms.gndemo.TollfreeService)product: The main item

  @return: <b>ErrorCode</b>: result of operation
**/

  private mellano.oms.infra.ErrorCode updateRoutingContact(mellano.oms.gndemo.TollfreeService product)
  {

    //var(lContactId, `java.lang.String`)
    //var(contactSrv, `mellano.oms.gndemo.ContactSrv`)
//#### Start Activity Step 1
	try {
      java.lang.String lContactId = null;
      StringHolder lContactIdH = new StringHolder(lContactId);
      mellano.oms.gndemo.ContactSrv contactSrv = this.getm_routingContactSrv();

	  // A missing service or a failed update is not an error here. The product's contact ID is
	  // overwritten only when a non-null ID comes back; otherwise the existing one stays.
	  if (contactSrv != null && contactSrv.updateContact(lContactIdH) == mellano.oms.infra.ErrorCode.successCN) {
	       lContactId = lContactIdH.value;
	  }
      if(lContactId != null) {
			product.setRoutingContactIDVal(lContactId);
      }

      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch(Exception e)
	 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
	 }
    return(mellano.oms.infra.ErrorCode.errorCN);
  }



/**
  Update routing information

  @param (mellano.oms.gndemo.TollfreeService)ioProduct: The main item

  @return: <b>ErrorCode</b>: result of operation
**/
  private mellano.oms.infra.ErrorCode updateRoutingInfo(mellano.oms.gndemo.TollfreeServiceHolder ioProduct)
  {

    //var(orderAction, mellano.oms.oem.OmOrderAction)
//#### Start Activity Step 1

    try {

      OmOrderAction orderAction = null;
      ActionTypeTP.ActionType orderType = null;

      orderAction = ioProduct.value.getOrderAction();
      if(orderAction == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Order Action"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
      }
      orderType = orderAction.getOrderTypeNameVal();
      if(orderType == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Order Action"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
      }

      //Genrate display Routing planms objects for every plan, to be used in the display
      this.createDispRoutingPlanObjs();

      //For each DispRouting Plan make sure that a Rouing plan object in the AP side
      //will be created/modified accordingly (based on the display object state)

	  TollfreeServiceHolder ioProductH = new TollfreeServiceHolder(ioProduct.value);
	  // Each call gets its own holder, and the result is copied back, so a replaced product
	  // carries into the next step. A failed step ends the update with its error.
	  ErrorCode status = this.removeUnlistedPlans(ioProductH);
	  ioProduct.value= ioProductH.value;
	  if(status != ErrorCode.successCN)
	    return status;
	  ioProductH = new TollfreeServiceHolder(ioProduct.value);
	  status = this.writePlans(ioProductH);
	  ioProduct.value= ioProductH.value;
	  if(status != ErrorCode.successCN)
	    return status;
	}


    catch(Exception e)
	 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    		return mellano.oms.infra.ErrorCode.errorCN;
	 }
      return mellano.oms.infra.ErrorCode.successCN;
  }


/**
  Create Display Plans

	@return: <b>ErrorCode</b>: result of operation
**/

  private mellano.oms.infra.ErrorCode createDispRoutingPlanObjs()
  {

    //var(planListObj, RoutingPlanList)
    //var(c, PlanInfo)
    //var(itr, java.util.Iterator)
    //var(originalPlanName, `java.lang.String`)
    //var(aPlanInDisp, mellano.oms.gndemo.DispRoutingPlan)
    //var(newPlanName, `java.lang.String`)

    try {

      DispRoutingPlan aPlanInDisp = null;
      RoutingPlanList planListObj = this.convertXMLtoObj(this.getm_xmlPlansInfo());

      if((planListObj != null) && (planListObj.getPlanInfo() != null)) {

        //For each plan create a DispRoutingPlan plan object.
        Iterator itr = planListObj.getPlanInfo().iterator();
        while(itr.hasNext()){
	      PlanInfo c = (PlanInfo) itr.next();

	      // A marked name means a rename. The display plan is looked up under its old name; if
	      // found, it takes the new name and keeps the old one in OldPlanNameVal. findPlanInDisp
	      // also matches on that old name, and writePlans uses it to locate the AP routing.
	      String newPlanName = getChangedName(c.getName());
	      String originalPlanName;
	      if(newPlanName != null)
	        originalPlanName = getOldName(c.getName());
	      else
	        originalPlanName = c.getName();

	      //Before starting make sure that the plan doesn't exist in the m_plans list
	      //and not just an indication that it was changed.

	      aPlanInDisp = this.findPlanInDisp(originalPlanName, c.getExpired());
	      // A plan not yet in m_plans gets a new DispRoutingPlan named exactly as in the XML,
	      // marker included if present. An existing plan is updated in place instead, so running
	      // this again over the same XML adds no duplicates. That is why both init and
	      // updateRoutingInfo can call it.
	      if(aPlanInDisp == null) {

			IlEntityHolder aPlanInDispH = new IlEntityHolder(aPlanInDisp);
	        Factory.createEntity(DispRoutingPlan.class, aPlanInDispH);
			aPlanInDisp = (DispRoutingPlan)aPlanInDispH.value;
	        aPlanInDisp.setRoutingPlanName(c.getName());
	        aPlanInDisp.setIsExpired(c.getExpired());
	        aPlanInDisp.setRoutingDetails(c.getDetails());
	        addm_plans(aPlanInDisp);
	      }
	      else {	//only update the plan changes
	        if(newPlanName != null) {
	          aPlanInDisp.setRoutingPlanName(newPlanName);
              aPlanInDisp.setOldPlanNameVal(originalPlanName);
	        }
	        aPlanInDisp.setIsExpired(c.getExpired());
	        aPlanInDisp.setRoutingDetails(c.getDetails());
	      }
	    }
      }
    return mellano.oms.infra.ErrorCode.successCN;

    }
    catch(Exception e)
	 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    		return mellano.oms.infra.ErrorCode.errorCN;
	 }
  }


/**
  Converts xml characters to html/GUI format

	@param (StringHolder)io_xmlStr: the XML string which will be converted

**/

  private void convertXmlToGuiFormat(StringHolder io_xmlStr)
  {
	//var(xmlStrH, StringHolder)
	//var(result, int)

    try
    {

		int result = 0;

		// Each loop replaces one occurrence per pass until replaceFirst returns -1. None of
		// "&lt;", "&gt;", "&apos;" or "&quot;" contains any of the four replaced characters, so no
		// loop re-matches its own output and later passes leave earlier results alone. Example:
		// a<b>"c'd becomes a&lt;b&gt;&quot;c&apos;d. If an exception stops the work midway,
		// io_xmlStr keeps the partly converted text.
		io_xmlStr.value = io_xmlStr.value.replace("&", "&amp;");
		while(result != -1 ){
			StringHolder xmlStrH = new StringHolder(io_xmlStr.value);
      		result = Ilstring.replaceFirst(xmlStrH, "<", "&lt;");
	    	io_xmlStr.value = xmlStrH.value;
		}
		result = 0;

		while(result != -1 ){
			StringHolder xmlStrH = new StringHolder(io_xmlStr.value);
			result = Ilstring.replaceFirst(xmlStrH, ">", "&gt;");
			io_xmlStr.value = xmlStrH.value;
		}

		result = 0;

		while(result != -1 ){
			StringHolder xmlStrH = new StringHolder(io_xmlStr.value);
			result = Ilstring.replaceFirst(xmlStrH, "\'", "&apos;");
			io_xmlStr.value = xmlStrH.value;
		}

		result = 0;

		while(result != -1 ){
			StringHolder xmlStrH = new StringHolder(io_xmlStr.value);
			result = Ilstring.replaceFirst(xmlStrH, "\"", "&quot;");
	    	io_xmlStr.value = xmlStrH.value;
		}
    }
    catch(Exception e)
	 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
   	 }

  }



/**
  Writes the display plans into the AP routing objects of the main item

	@param (mellano.oms.gndemo.TollfreeService)ioProduct: The main item

	@return: <b>ErrorCode</b>: result of operation
**/

private mellano.oms.infra.ErrorCode writePlans(mellano.oms.gndemo.TollfreeServiceHolder ioProduct)
{

    try
    {

      Routing routingPlan = null;
      List routingPlanList = new TypedList(Routing.class);
      List msgParams = new TypedList(java.lang.String.class);
      boolean expiredStatus = false;
      int compVal = 0;
      java.lang.String strVal;
      TollfreeService product = null;
      SetProductConfiguration activity = (SetProductConfiguration)this.getAhi();
      boolean exists = false;
      java.lang.String planName = null;
      java.lang.String oldPlanName = null;
      java.lang.String expiredStatusStr = null;
      OmOrderAction orderAction = null;
      ActionTypeTP.ActionType orderType = null;
      java.lang.String serviceId = null;


      //span(--------------------------------------------------------------------------------)
      //span(Get the main item and use it to get the matching AP routing objects)
      //span(--------------------------------------------------------------------------------)
      orderAction = ioProduct.value.getOrderAction();
      if(orderAction == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Order Action"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
			}

      orderType = orderAction.getOrderTypeNameVal();
      if(orderType == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Order Action"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
      }

      // All preconditions are checked before any AP routing changes. A failure pushes message 316
      // with a label and returns errorCN.
      if(this.getm_plans().isEmpty()) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "Routing Plan"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
      }

      product = activity.getProduct();
      if(product == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(316, mellano.epi.util.EpiCollections.singletonTypedList(java.lang.String.class, "main Item"),null,null,null,null,0);
				return mellano.oms.infra.ErrorCode.errorCN;
      }

  	   // The routings searched here come from the activity's product. New routings, however, are
  	   // created on ioProduct.value.
  	   routingPlanList = new ProtectableList(product.getROUTINGs());

  	//Check if it is PS order, if yes, 'normalize' the serviceId attribute,
  	//i.e. initilize the attribute with the routing plan name, if it was NULL.

  	if(orderType == ActionTypeTP.PS) {
        	Iterator routingsItr = routingPlanList.iterator();
	  	    while(routingsItr.hasNext()) {
			Routing routingIter = (Routing) routingsItr.next();
	    		serviceId = routingIter.getServiceIdVal();
	    		if(serviceId == null) {
	          		routingIter.setServiceIdVal(Utils.strCast(routingIter.getRoutingPlanNameVal()));
	              }
		}
	}



      Iterator itr = this.getm_plans().iterator();
      while(itr.hasNext()) {
        DispRoutingPlan c = (DispRoutingPlan) itr.next();

        //span(##Check all Routing plans in the tollfree APService object)
        //span(--------------------------------------------------------------------------------)
        //span(Make sure that an AP routing object is updated if the display object state is 'new_inst')
        //span(--------------------------------------------------------------------------------)


	if(c.getState() == EntityState.newCN) {

        //span(##Get the Routing plan obj from the AP list)
		exists = false;
		Iterator routingsItr = routingPlanList.iterator();
		while(routingsItr.hasNext()) {
          Routing routingIter = (Routing) routingsItr.next();
		  // For a renamed plan, the old name is used for matching, because the AP routing still
		  // carries it.
		  oldPlanName = c.getOldPlanNameVal();
		  if(oldPlanName == null)
		    planName = c.getRoutingPlanName();
		  else
		    planName = oldPlanName;

		  if(routingIter.getRoutingPlanNameVal().equals(planName)) {

            //span(##Check Add Plan based only the state of the display object)
			if((isPlanChanged(planName) == false) && (oldPlanName == null))
			  exists = true;
			else {
				routingPlan = (Routing) routingIter.getVersionForChange();
				exists = true;
				if(oldPlanName != null)
				routingPlan.setPreviousPlanNameVal(oldPlanName);
			}
			break;
		    }
	    	}

			// Only a new plan whose expiry is exactly "False" gets a new routing. A null expiry
			// throws here and ends as errorCN through the catch.
			if(exists != true && c.getIsExpired().equals("False")) {
				ApItemHolder routingPlanH = new ApItemHolder(routingPlan);
				if(ioProduct.value.createNewSubComponent("mellano.oms.gndemo.Routing", null, routingPlanH)!= ErrorCode.successCN) {
          			routingPlan = (Routing)routingPlanH.value;
	  				msgParams.clear();
	  				msgParams.add("mellano.oms.gndemo.DispRouting");
	  				msgParams.add("AP Routing");
	  				IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, null, null, null, null, 0);
	  				return ErrorCode.errorCN;
				}
                routingPlan = (Routing)routingPlanH.value;
			}
	  	}
	  	else if (c.getState() == EntityState.changedCN) {

		//span(##Find the Routing object in the AP side that matches the chaned display object in question)
		TollfreeServiceHolder ioProductH = new TollfreeServiceHolder(ioProduct.value);
		// For a changed plan, the AP routing is looked up by the current display name and the
		// display expiry string, or the opposite string when the expiry flag was changed.
		routingPlan = this.findRoutingInAP(ioProductH, c.getRoutingPlanName(), c.getIsExpired());
		if(routingPlan == null)
		  routingPlan = this.findRoutingInAP(ioProductH, c.getRoutingPlanName(), "True".equals(c.getIsExpired()) ? "False" : "True");
		ioProduct.value= ioProductH.value;
		expiredStatusStr = "True";

        //span(##Expired inicator could be true or false)
		if((routingPlan != null) && !routingPlan.getIsActiveVal())
		  expiredStatusStr = "False";

		//span(##Routing display object was modifed so make sure that the corresponding AP object)
		//span(would also be modified)
		if((routingPlan != null)&& (!expiredStatusStr.equals(c.getIsExpired()))) {
			routingPlan = (Routing) routingPlan.getVersionForChange();
			if(routingPlan == null) {
	  			msgParams.clear();
	  			msgParams.add("mellano.oms.gndemo.DispRouting");
	  			msgParams.add("AP Routing");
	  			IlSession.getSession().getMESSAGE_STACKVal().push(394, msgParams, null, null, null, null, 0);
	  			return ErrorCode.errorCN;
			}
	  	}
	 }

      // This inverts the mapping used in convertObjToXML. Only the exact string "False" makes the
      // routing inactive; "True" or any other string makes it active.
      expiredStatus = true;
      strVal = Utils.strCast(c.getIsExpired());
      if(strVal.compareTo("False") == 0) {
        expiredStatus = false;
      }

	  //span(##Modify the routing object)



      if(routingPlan!=null) {
        java.lang.String routPlanName = Utils.strCast(routingPlan.getRoutingPlanNameVal());
        compVal = routPlanName.compareTo(Utils.strCast(c.getRoutingPlanName()));
        planName = routingPlan.getRoutingPlanNameVal();
	  }

      // The routing is written only when its current plan name is null or equals the display name,
      // that is, when compareTo gives 0.
      if((routingPlan != null) &&((planName == null) || (compVal == 0))) {

  	  	 routingPlan.setRoutingPlanNameVal(c.getRoutingPlanName());
	  	 routingPlan.setIsActiveVal(expiredStatus);
	 	 routingPlan.setRoutingDetailsVal(c.getRoutingDetails());

	     // The dependency values are copied from the display plan as they are.
	     routingPlan.setDependentOriginVal(c.getOriginDep());
	     routingPlan.setDependentTimeVal(c.getTimeDep());
	     routingPlan.setDependentPercentVal(c.getPercentDep());
	 }
       }
       return mellano.oms.infra.ErrorCode.successCN;
     } // try block end
     catch(Exception e)
	 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
   		return mellano.oms.infra.ErrorCode.errorCN;
      }
   }



/**
*	Transforms XML document into an object.

 	@param	java.lang.String)xmlStr: Xml planinfo string of the main object

	@return: <b>RoutingPlanList</b>: Converted XML document into an object
**/

  public RoutingPlanList convertXMLtoObj(java.lang.String xmlStr)
  {

    //var(planListObj, RoutingPlanList)

    //span(--------------------------------------------------------------------------------)
    //span(Create a parser instance and use the grammar to fill the matching object)
    //span(If there was an exception meaning an XML mismatch(illegal XML))
    //span(Then the return value will be initilized as null)
    //span(##Return the parsed object(PlanInfo list))
    //span(--------------------------------------------------------------------------------)

    try
    {

      Processor xmlParser = new Processor(false);
      RoutingPlanList planListObj = null;

      try{
        // The grammars are initialised before parsing. A DatFormatException pushes message 318 and
        // yields null. A root object of any type other than RoutingPlanList also yields null, but
        // with no message.
        TollfreeService.initGrammars();
        java.lang.Object rootObj = (java.lang.Object) xmlParser.process(new StringReader(Utils.strCast(xmlStr)));
        if(rootObj instanceof RoutingPlanList) {
          planListObj = (RoutingPlanList)rootObj;
        }
      }
      catch(DatFormatException e){
	IlMessage msg = new IlMessage(318, "Routing Configuration Activity");
	IlSession.getSession().getMESSAGE_STACKVal().push(msg);
	planListObj = null;
      }
      return(planListObj);
    }
    catch(Exception e)
	{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }


/**
*Converts the routing objects of the main item to Xml format

	@param (mellano.oms.gndemo.TollfreeService)product: The main item
	@param (StringHolder)io_xmlStr: the plan info string that we write into in xml format

	@return: <b>ErrorCode</b>: result of operation
**/

public mellano.oms.infra.ErrorCode convertObjToXML(mellano.oms.gndemo.TollfreeService product, StringHolder io_xmlStr)
{

    //var(expiredStatus, java.lang.String)
    //var(routingDetails, java.lang.String)
    //var(xmlConvertStr, java.lang.String)

    //span(--------------------------------------------------------------------------------)
    //span(Get the main item routing objects set.)
    //span(Create the plan info string out of it)
    //span(Convert it to HTML/JSP (GUI format))
    //span(--------------------------------------------------------------------------------)

    try
    {

      mellano.epi.util.ListSet apRoutingSet;
      java.lang.String expiredStatus = null;
      java.lang.String routingDetails = null;
      java.lang.String xmlConvertStr = null;
      apRoutingSet = new ProtectableListSet(product.getROUTINGs());

      //Get the cancelled objects as well
      mellano.epi.util.ListSet apCancelledRoutingSet = new ProtectableListSet(product.getCancelledROUTINGs());
      // Cancelled routings are added to the set too, so the XML and the display plans built from
      // it include them.
      apRoutingSet.addAll(apCancelledRoutingSet);

      // Any earlier content of io_xmlStr is replaced. With no routings the result is
      // "<RoutingPlanList></RoutingPlanList>".
      io_xmlStr.value = "<RoutingPlanList>";
      if(!apRoutingSet.isEmpty()) {
        Iterator itr = apRoutingSet.iterator();
        while(itr.hasNext()) {
          Routing c = (Routing) itr.next();
	      // Active routings are written as Expired="True" and inactive ones as "False".
	      // findRoutingInAP derives the same strings, and writePlans inverts them, so these three
	      // places must change together.
	      expiredStatus = "True";

          //span(##Create the plan info string)
		if(!c.getIsActiveVal())
		  expiredStatus = "False";

		routingDetails = c.getRoutingDetailsVal();
		// A routing with no details is written with Details="".
		if(routingDetails == null) {
		  routingDetails = "";
		  xmlConvertStr = "";
		}
		else {
		  //span(##Convert it to HTML/JSP (GUI format))
		  xmlConvertStr =Utils.strCast(routingDetails);
		  StringHolder xmlConvertStrH = new StringHolder(xmlConvertStr);
		  this.convertXmlToGuiFormat(xmlConvertStrH);
		  xmlConvertStr = xmlConvertStrH.value;
		}
		// Example: an active routing "P1" with details a<b gives <PlanInfo Name="P1"
		// Expired="True" Details="a&lt;b"/>. The details and the plan name are both converted.
		StringHolder planNameH = new StringHolder(c.getRoutingPlanNameVal());
		if(planNameH.value != null)
		  this.convertXmlToGuiFormat(planNameH);
		io_xmlStr.value += "<PlanInfo Name=\"" + planNameH.value + "\" Expired=\"" + expiredStatus +
		            "\" Details=\"" + xmlConvertStr + "\"/>";
	 	}
      }
      io_xmlStr.value += "</RoutingPlanList>";
      return mellano.oms.infra.ErrorCode.successCN;
    }
    catch(Exception e)
	 {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    		return mellano.oms.infra.ErrorCode.errorCN;
	 }
   }



  public DispRoutingPlan findPlanInDisp(java.lang.String iNameToFind, java.lang.String iExpInd)
  {

    //span(--------------------------------------------------------------------------------)
    //span(If the plan list is not empty go over the plans)
    //span(and try to find a routing plan with the same name or the same old name)
    //span(Return null if the object was not found)
    //span(--------------------------------------------------------------------------------)
    //span(##Return the plan object that matched the name and the input parameter)
    //span(##Return the match or null if nothing was found)

    try
    {

      mellano.oms.gndemo.DispRoutingPlan matchingPlan = null;
      if(!this.getm_plans().isEmpty()) {
        Iterator itr = this.getm_plans().iterator();
        while(itr.hasNext()) {
          DispRoutingPlan c = (DispRoutingPlan) itr.next();

          // Only the current name and the old name are compared. iExpInd takes no part, so the
          // first plan in m_plans whose name matches is returned, whatever its expiry.
          if((Utils.strCast(c.getRoutingPlanName()).compareTo(Utils.strCast(iNameToFind)) == 0) ||
             (Utils.strCast(c.getOldPlanNameVal()).compareTo(Utils.strCast(iNameToFind)) == 0)){
            matchingPlan = c;
            return(matchingPlan);
          }
        }
      }
      return(matchingPlan);
    }
    catch(Exception e)
	{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }


  private Routing findRoutingInAP(mellano.oms.gndemo.TollfreeServiceHolder ioProduct, java.lang.String iNameToFind, java.lang.String iExpInd)
  {

    //var(apRoutingSet, mellano.epi.util.ListSet)

    //span(--------------------------------------------------------------------------------)
    //span(If the plan list is not empty go over the plans)
    //span(and try to find a routing plan with the same name ane match in the expired attribute)
    //span(Return null if the object was not found)
    //span(--------------------------------------------------------------------------------)
    //span(##Find the routing plan based on its name and its expired indicator)
    //span(##Return the plan object that matched the name and the input parameter)
    //span(##Return the match or null if nothing was found)

    try
    {

      mellano.oms.gndemo.Routing apRouting = null;
      java.lang.String expiredStatus = null;
      mellano.epi.util.ListSet apRoutingSet = EpiCollections.EMPTY_LISTSET;
      apRoutingSet = new ProtectableListSet(ioProduct.value.getROUTINGs());

      if(!apRoutingSet.isEmpty()) {
        Iterator itr = apRoutingSet.iterator();

        while(itr.hasNext()) {
          Routing c = (Routing) itr.next();

          if(Utils.strCast(c.getRoutingPlanNameVal()).compareTo(Utils.strCast(iNameToFind)) == 0) {
            // The expiry string is derived the same way convertObjToXML writes it: an active
            // routing gives "True" and an inactive one gives "False". Only a routing whose name
            // and derived string both match is returned.
            expiredStatus = "True";
            if(!c.getIsActiveVal())
              expiredStatus = "False";

            if(Utils.strCast(expiredStatus).compareTo(Utils.strCast(iExpInd)) == 0) {
              apRouting = c;
              return(apRouting);
            }
          }
        }
      }
      return(apRouting);
    }
    catch(Exception e)
	{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }



  public java.lang.String getChangedName(java.lang.String planName)
  {

    //var(strLen, int)
    //var(strPlanName, java.lang.String)
    //var(newName, java.lang.String)
    //var(pos, int)

    //span(--------------------------------------------------------------------------------)
    //span(Use ilString methods to verify whether the return plan name contains the)
    //span('changed value suffix'.)
    //span(--------------------------------------------------------------------------------)
    //span(##If the string contains it extract the new name string of the plan)
    //span(return it)
    //span(##Find if there is a changed value suffix string.)
    //span(##Find the string length of the name.)
    //span(##Get the new name)

    try

    {
      int strLen, pos;
      java.lang.String strPlanName = Utils.strCast(planName);

      strLen = strPlanName.length();
      // A "@@" in a plan name from the XML marks a renamed plan; with no marker this returns null.
      // The new name is the part after the marker, taken with Ilstring.middle from pos + 3 through
      // the full length.
      pos = strPlanName.indexOf("@@");
      if(pos == -1) {
        return(null);
      }
      else {
        java.lang.String newName =
          Ilstring.middle(strPlanName,(pos + 3),(strLen));
        return(newName);
      }
    }
    catch(Exception e)
    {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }


  public java.lang.String getOldName(java.lang.String planName)
  {
    //var(strLen, int)
    //var(oldName, java.lang.String)
    //var(pos, int)

    //span(--------------------------------------------------------------------------------)
    //span(Use ilString methods to verify whether the return plan name contains the)
    //span('changed value suffix'.)
    //span(--------------------------------------------------------------------------------)
    //span(##If the string contains it extract the old name string of the plan)
    //span(return it)
    //span(##Find the string length of the name.)
    //span(##Get the old name)
    //span(##Find if there is a changed value suffix string.)
    //span(##Return the old name)


    try
    {
      int strLen = 0;
      int pos = 0;
      strLen = Utils.strCast(planName).length();
      // This is the counterpart of getChangedName and must look for the same "@@" marker. It
      // returns the part before the marker, taken with Ilstring.middle from 1 to pos, or null when
      // there is no marker.
      pos = Utils.strCast(planName).indexOf("@@");
      if(pos == -1) {
        return(null);
      }
      else {
        java.lang.String oldName =
          Ilstring.middle(Utils.strCast(planName),(1),(pos));
        return(oldName);
      }
    }
    catch(Exception e)
    {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
    }
	return(null);
  }


/**
*Removes each Routing object of the main item whose plan object on the display side
*is marked as expired, unless the status of the ap object is CE.

  @param (Entity)ioProduct: The main item

  @return: ErrorCode instance
**/

  private ErrorCode removeUnlistedPlans(mellano.oms.gndemo.TollfreeServiceHolder ioProduct)
  {

    //var(aPlanInDisp, mellano.oms.gndemo.DispRoutingPlan)
    //var(apRoutingSet, mellano.epi.util.ListSet)
    //var(c, Routing)

    try
    {
      Iterator itr;
      DispRoutingPlan aPlanInDisp = null;

      ListSet apRoutingSet = EpiCollections.EMPTY_LISTSET;
      java.lang.String expiredStatus = null;
      apRoutingSet = new ProtectableListSet(ioProduct.value.getROUTINGs());

      if(!(apRoutingSet.isEmpty())) {
	    itr = apRoutingSet.iterator();
	    while(itr.hasNext()) {
	      Routing c = (Routing) itr.next();
          expiredStatus = "True";
          aPlanInDisp = this.findPlanInDisp(c.getRoutingPlanNameVal(), expiredStatus);
	      // A routing is removed when its display plan is marked "True" and its item status is not
	      // CE. The "True" passed to findPlanInDisp does not filter anything. IsActive is set to
	      // true before removal. The first failed removal stops the loop with message 381, and
	      // removals already made stay in place.
	      if(((aPlanInDisp != null) && (aPlanInDisp.getIsExpired().equals("True")))
	         && (c.getItemStatusVal() != APStatusTP.CE)) {
		    c.setIsActiveVal(true);
		    if(!(ioProduct.value.removeAssociatedItem(c) == ErrorCode.successCN)) {
		      IlSession.getSession().getMESSAGE_STACKVal().push(381, EpiCollections.singletonTypedList(java.lang.String.class, "Routing"),null,null,null,null,0);
		      return ErrorCode.errorCN;
		    }
	      }
        }
      }

      return ErrorCode.successCN;
    }

      catch(Exception e)
	{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
      }
       return ErrorCode.errorCN;
  }


public ErrorCode createTestRecord() {

     try {
	   // This fills fixed sample data: three plans, only "Plan AAA" with Expired "False". The
	   // contact setters write through m_routingContactDisp, so they take effect only once it is
	   // set.
	   setm_xmlPlansInfo("<RoutingPlanList><PlanInfo Name=\"Plan AAA\" Expired=\"False\" Details=\"How are you\"/><PlanInfo Name=\"Plan SSS\" Expired=\"True\" Details=\"I am fine\"/><PlanInfo Name=\"Plan DDD\" Expired=\"True\" Details=\"Lakers lost!\"/></RoutingPlanList>");
	   setRoutingContactName("Sample Contact");
	   setRoutingContactPhone("555 010 0001");
	   setRoutingContactEmail("sample.contact@mail.example");
       	   setRoutingContactFax("555 010 0000");
 	   return mellano.oms.infra.ErrorCode.successCN;
       }
      catch(Exception e)
  	{
			IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
       }
       return mellano.oms.infra.ErrorCode.errorCN;
  }


}
