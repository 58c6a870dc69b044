/*
 * Runs an activity that loads an order action, its product and its customer into display
 * attributes, and then requires one of two authorization flags to be set before it can complete.
 * init resets every attribute to its default, fills the order-action and product fields, and then
 * fills the customer fields, and it stops at the first errorCN. checkEntityData passes only when
 * the LOA flag or the close-without-authorization flag is true. editEntityData writes both flags
 * back to the order action's provisioning info and closes the order unit's CA status. It relies on
 * the orderActionRef set during init. The public get and set wrappers go through getField and
 * setField, and they report failures only through the session message stack.
 */
package mellano.oms.osact.general;

import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.osmediation.MlCustomer;

public abstract class ObtainCustomerAuthorizationReferral extends mellano.oms.ahi.NegotiableActivity 
        implements mellano.epi.reflect.BusinessObject, mellano.oms.ahi.NeedsAssignment {

  public static final String atch$ObtainCustomerAuthorizationReferral$PrimaryKey = "ObjName";

  /**
   * Looks the object up by primary key through the data manager and casts the result to IlEntity.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ObtainCustomerAuthorizationReferral.class, pk);
  }

  public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)
            mellano.epi.datamanager.DataManagerFactory.get().create(ObtainCustomerAuthorizationReferral.class, pk);
  }
    
    /**
     * Raw abstract accessors. The public wrappers below call getField or setField with the
     * matching Attribute handle before they use these, while the init code calls them directly.
     */
    public abstract boolean getm_isLOA();
    public abstract void setm_isLOA(boolean newval);
  
    public abstract boolean getm_isCloseWithoutAuthorization();
    public abstract void setm_isCloseWithoutAuthorization(boolean newval);

    // This attribute displays the customer name on the order action
    public abstract String getm_customerName();
    public abstract void setm_customerName(String newval);

    // This attribute displays the product name on the order action
    public abstract String getm_productName();
    public abstract void setm_productName(String newval);

    // This attribute displays the order action type on the order action
    public abstract mellano.oms.infra.domains.ActionTypeTP.ActionType getm_orderActionType();
    public abstract void setm_orderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType newval);
    
    // This attribute displays the order action reference number on the order action
    public abstract String getm_orderActionReferenceNumber();
    public abstract void setm_orderActionReferenceNumber(String newval);

    // This attribute displays the order reference number on the order action
    public abstract String getm_orderReferenceNumber();
    public abstract void setm_orderReferenceNumber(String newval);

    // This attribute displays the customer id on the order action
    public abstract String getm_customerId();
    public abstract void setm_customerId(String newval);

    /**
     * Attribute handles are resolved once, when the class loads. Each name string is the suffix of
     * its getm_/setm_ pair, for example "m_isLOA" for getm_isLOA.
     */
    public static final mellano.epi.reflect.Attribute _m_isLOA 
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_isLOA");
    public static final mellano.epi.reflect.Attribute _m_isCloseWithoutAuthorization
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_isCloseWithoutAuthorization");

    public static final mellano.epi.reflect.Attribute _m_customerName
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_customerName");
    public static final mellano.epi.reflect.Attribute _m_productName
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_productName");
    public static final mellano.epi.reflect.Attribute _m_orderActionType
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_orderActionType");
    public static final mellano.epi.reflect.Attribute _m_orderActionReferenceNumber
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_orderActionReferenceNumber");
    public static final mellano.epi.reflect.Attribute _m_orderReferenceNumber
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_orderReferenceNumber");
    public static final mellano.epi.reflect.Attribute _m_customerId
	 	= mellano.oms.infra.Utils.requireAttribute(ObtainCustomerAuthorizationReferral.class, "m_customerId");

    /**
     * Error types for handleError, each of which selects one message code. Any other value matches
     * no case, and nothing is pushed.
     */
    protected static final int fatalErrorCN = 0;
    protected static final int cantRecieveOrderErrorCN = 1;
    protected static final int isLOARequiredErrorCN = 2;

    /**
     * Calls getField before the raw getter. On any exception it pushes message 3009 and returns
     * null, so a null result may mean the value is unset or that the read failed, and only the
     * message stack tells the two apart.
     */
    public String getCustomerId() {
        try{
  getField(_m_customerId);
	 return getm_customerId(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns false on failure, which cannot be told apart from a stored false without checking
     * the message stack.
     */
    public boolean getIsLOA() {
        try{
  getField(_m_isLOA);
	 return getm_isLOA(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Boxes the flag into a Boolean for setField, and returns errorCN after pushing message 3009
     * if setField throws.
     */
    public ErrorCode setIsLOA(boolean newval) {
        try{
  setField(_m_isLOA,new Boolean(newval));
	 return ErrorCode.successCN; 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * Discards the ErrorCode from setIsLOA. Because setIsLOA catches its own exceptions, a failed
     * write shows only as message 3009 on the stack, and this catch runs only if something escapes
     * that call.
     */
    public void setIsLOAForGui(boolean newval){
        try{
            setIsLOA(newval);
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }
    /**
     * Follows the same read pattern as getCustomerId, so null is returned both for an unset name
     * and for a failed read.
     */
    public String getCustomerName() {
        try{
            getField(_m_customerName);
            return getm_customerName(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setCustomerName(String newval) {
        try{
            setField(_m_customerName,newval);
            return ErrorCode.successCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public void setCustomerNameForGui(String newval){
        try{
            setCustomerName(newval);
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }
    public String getProductName() {
        try{
            getField(_m_productName);
            return getm_productName(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setProductName(String newval) {
        try{
            setField(_m_productName,newval);
            return ErrorCode.successCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public void setProductNameForGui(String newval){
        try{
            setProductName(newval);
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }
    /**
     * The enum value comes back as null on failure, so callers that switch on it must handle null.
     */
    public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionType() {
        try{
            getField(_m_orderActionType);
            return getm_orderActionType(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Stores the enum object through setField as it is, with no boxing, unlike the boolean
     * setters.
     */
    public ErrorCode setOrderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType newval) {
        try{
            setField(_m_orderActionType,newval);
            return ErrorCode.successCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public void setOrderActionTypeForGui(mellano.oms.infra.domains.ActionTypeTP.ActionType newval){
        try{
            setOrderActionType(newval);
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }
    public String getOrderActionReferenceNumber() {
        try{
            getField(_m_orderActionReferenceNumber);
            return getm_orderActionReferenceNumber(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOrderActionReferenceNumber(String newval) {
        try{
            setField(_m_orderActionReferenceNumber,newval);
            return ErrorCode.successCN; 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public void setOrderActionReferenceNumberForGui(String newval){
        try{
            setOrderActionReferenceNumber(newval);
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }
    public String getOrderReferenceNumber() {
	    try{
            getField(_m_orderReferenceNumber);
            return getm_orderReferenceNumber(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setOrderReferenceNumber(String newval) {
        try{
            setField(_m_orderReferenceNumber,newval);
            return ErrorCode.successCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * This is the GUI wrapper for setOrderReferenceNumber. Like the other ForGui methods it
     * returns nothing, so callers see a failure only as a message on the stack.
     */
    public void setOrderReferenceNumberNumberForGui(String newval){
        try{
            setOrderReferenceNumber(newval);
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }
    /**
     * Returns false on failure. checkEntityData reads the raw getter instead, so it does not pass
     * through this wrapper.
     */
    public boolean getIsCloseWithoutAuthorization() {
        try{
            getField(_m_isCloseWithoutAuthorization);
            return getm_isCloseWithoutAuthorization(); 
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public ErrorCode setIsCloseWithoutAuthorization(boolean newval) {
        try{
            setField(_m_isCloseWithoutAuthorization,new Boolean(newval));
            return ErrorCode.successCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public void setIsCloseWithoutAuthorizationForGui(boolean newval){
        try{
            setIsCloseWithoutAuthorization(newval);
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }

    }
    /**
     * Sets the form to be prompted, sets the status to success and clears all eight attributes, so
     * that no values from an earlier run stay visible. It uses the raw setters, with no setField,
     * and it pushes message 3009 without any return code if one of them throws.
     */
    protected void initDefaultValues(BooleanHolder oIsToPromptForm, mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus){
    try{
    	
            oIsToPromptForm.value = true;
            oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
        
		setm_isLOA(false);
                    
		setm_isCloseWithoutAuthorization(false);
	
		setm_customerName(null);
		
		setm_productName(null);

		setm_orderActionType(null);
		
		setm_orderActionReferenceNumber(null);
                
		setm_orderReferenceNumber(null);
                
                setm_customerId(null);
            }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }
  /**
   * Fetches the order action into a holder and copies it back into orderActionRef on both the
   * failure path and the success path, so the reference always reflects what getOrderAction
   * returned. It then copies the display fields and loads the product the same way.
   */
  protected ErrorCode initOrderActionAndProductInformation(){
    try{
        OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(this.getorderActionRef());
        // A fetch failure pushes message 29 through handleError with cantRecieveOrderErrorCN and
        // then returns errorCN.
        if(this.getOrderAction(orderActionHolder) != ErrorCode.successCN) {
            this.setorderActionRef(orderActionHolder.value);
           handleError(cantRecieveOrderErrorCN,0);
                    return mellano.oms.infra.ErrorCode.errorCN;
           }
        this.setorderActionRef(orderActionHolder.value);
        
        setm_orderActionType(getorderActionRef().getOrderTypeNameVal());
	
        setm_orderActionReferenceNumber(getorderActionRef().getReferenceNumberVal());

        // The LOA and close-without-authorization flags are prefilled from the provisioning info,
        // so the form opens on the current values that editEntityData later writes back.
        setm_isLOA((getorderActionRef().getPROVISIONING_INFO().getLoaVal()));

        setm_isCloseWithoutAuthorization((getorderActionRef().getPROVISIONING_INFO().getCloseWithoutAuthoVal()));

        // initializing the m_orderReferenceNumber string attribute
        OmOrder lOrder = getorderActionRef().getOrderVal(false);
        // A missing order returns errorCN without pushing any message, unlike the two fetch
        // failures, which go through handleError.
        if(lOrder == null){
            return mellano.oms.infra.ErrorCode.errorCN;
        }
        setm_orderReferenceNumber((lOrder).getReferenceNumberVal());



        // Loads the product with the same holder pattern. A failure is reported as fatalErrorCN,
        // which pushes message 596.
        ApItemHolder productHolder = new ApItemHolder(this.getproductRef());
        if(this.getProduct(productHolder) != ErrorCode.successCN) {
            this.setproductRef(productHolder.value);
            handleError(fatalErrorCN,0);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
        this.setproductRef(productHolder.value);

        // Takes the product name from the catalog item's name with a null purpose and converts it
        // with strCast.
        setm_productName(mellano.oms.infra.Utils.strCast(getproductRef().getCatalogItem().getNameByPurpose(null).getNameTextVal()));

        return ErrorCode.successCN;
        }
    catch(Exception e){
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
        }
  }
/**
 * Requires productRef to be set, so it must run after initOrderActionAndProductInformation. A null
 * customer id or a null customer name returns errorCN without a message. A null customer from the
 * product owner makes the name read throw, and that path ends in the catch with message 3009.
 */
protected ErrorCode initCustomerInformation(){
    try{
            MlCustomer lCustomerObj = null;
            setm_customerId(getproductRef().getCustomerIdVal());
            if(getm_customerId() == null)
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            // Getting the customer data
            lCustomerObj = getproductRef().getOwner().getCustomer();

            setm_customerName(mellano.oms.infra.Utils.strCast(lCustomerObj.getCustomerNameVal()));
            if(getm_customerName() == null){
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            return ErrorCode.successCN;

    }
    catch(Exception e){
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
        }

}
/**
 * Maps the error type to a message code with an empty String parameter list. For example,
 * cantRecieveOrderErrorCN (1) pushes message 29 and isLOARequiredErrorCN (2) pushes message 881.
 */
protected void handleError(int iErrorType,int iLineNum){
    try{
        switch(iErrorType){
            case(fatalErrorCN):
                mellano.oms.infra.IlMessage errorMsg = new mellano.oms.infra.IlMessage(596,new TypedList(String.class),true);
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(errorMsg);
                break;
            case(cantRecieveOrderErrorCN):
                errorMsg = new mellano.oms.infra.IlMessage(29,new TypedList(String.class),true);
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(errorMsg);
                break;
            case (isLOARequiredErrorCN):
                errorMsg = new mellano.oms.infra.IlMessage(881,new TypedList(String.class),true);
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(errorMsg);
                break;
        }


    }
    catch(Exception e){
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return;
        }
}
 /**
  * Copies the caller's holders into fresh ones, applies the defaults and copies the results back,
  * so the caller's form is always set to be prompted and its status to success. The order-action
  * and product step runs before the customer step because the customer step reads productRef.
  */
 @Override
   protected ErrorCode init (BooleanHolder ioIsToPromptForm, mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try{


                BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
                mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatusHolder = new mellano.oms.infra.domains.ActivityCompletionStatusHolder(oStatus.value);
                initDefaultValues(ioIsToPromptFormHolder,oStatusHolder);
                ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
                oStatus.value = oStatusHolder.value;


              // Only errorCN stops init here, so any other return code lets it continue to the
              // customer step.
              if(this.initOrderActionAndProductInformation() == mellano.oms.infra.ErrorCode.errorCN){
                return mellano.oms.infra.ErrorCode.errorCN;
              }

            if(this.initCustomerInformation() == mellano.oms.infra.ErrorCode.errorCN){
                return mellano.oms.infra.ErrorCode.errorCN;
            }
                
           return mellano.oms.infra.ErrorCode.successCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }



    }
    /**
     * Sets the status to success before the check, so the status stays success even when errorCN
     * is returned. For example, with isLOA false and close-without-authorization false, message
     * 881 is pushed and errorCN is returned, while either flag being true passes.
     */
    @Override
    public ErrorCode checkEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try{

            oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;

            if(getm_isCloseWithoutAuthorization() || getm_isLOA())
            {
                return ErrorCode.successCN;
            }
            handleError(isLOARequiredErrorCN,0);
            return ErrorCode.errorCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }


    }
    /**
     * Writes both flags back to the order action's provisioning info before it closes the CA
     * status. If closing the status fails, the flags are already changed, the status holder is
     * left as it was and errorCN is returned.
     */
    @Override
   public ErrorCode editEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        try{

            //Updating the object model with values from the user's screen.
            getorderActionRef().getPROVISIONING_INFO().setLoaVal(getm_isLOA());
            getorderActionRef().getPROVISIONING_INFO().setCloseWithoutAuthoVal(getm_isCloseWithoutAuthorization());

            // Closing the respective order status 'CA'
            if(OmStatus.closeOMSTATUS(getorderActionRef().getOrderUnitIdVal(),OmOaStatusTP.CA) != ErrorCode.successCN){
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch(Exception e){
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }




    }
    /**
     * Hands the process step to the activity manager to run.
     */
    public static void run (mellano.bpm.StepInst step) { 
        mellano.ofc.process.ActivityManager.getInstance().runActivity(step); 
    }
}
