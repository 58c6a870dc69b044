/*
 * Holds the order-action fields that a business process needs as one cache-managed entity, and
 * fills them from a parent order unit and the current session. Subclasses supply the storage
 * through the abstract get/set pairs. The public *Val wrappers call those accessors and turn any
 * exception into message 3009 on the session's message stack, returning null, false, an error code
 * or a sentinel instead of throwing. setOrderUnit creates the OrderActionParam compound if needed
 * and fills it. getParentProcess and the valid-values lookups read that compound, so they depend
 * on setOrderUnit having run first.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessBldr;
import mellano.ofc.process.ProcessObject;
import mellano.oms.hrm.BaseManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.pc.DdsValue;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Order action builder
 * This is a business object used to build the order action structure and used as the process parameter.
 **/
public abstract class OrderActionBldr extends IlEntity implements BusinessObject, NonTransactional, OnCreate, AttributeStatus, ValidValuesCb, ProcessBldr {

    public final static String atch$OrderActionBldr$NoTransaction = "Yes";
    public final static String atch$OrderActionBldr$CacheManagedClass = "Yes";
    public final static String atch$OrderActionBldr$PrimaryKey = "ObjName";

    /**
     * Looks the entity up by its string key through the shared data manager and casts the result;
     * failures are not caught here.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderActionBldr.class, pk);
    }

    /**
     * Unlike the *Val wrappers, this lets DataManagerException reach the caller.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(OrderActionBldr.class, pk);
    }

    /**
     * The superclass initialisation runs first, then quantity and order unit type get their
     * defaults (0 and R), so these two fields hold values before any caller sets them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setquantity(0);
        setorderUnitType(OrderUnitTypeTP.R);
    }

/**
 * The compound is protected; callers outside the hierarchy reach it through
 * getOmOrderActionCompoundVal and setOmOrderActionCompoundVal.
 */
protected abstract OrderActionParam getomOrderActionCompound();
protected abstract void setomOrderActionCompound(OrderActionParam val);

public abstract SystemOACancelReasonTP.SystemOACancelReason getsystemCancelReason();
public abstract void setsystemCancelReason(SystemOACancelReasonTP.SystemOACancelReason val);

public abstract OrderActionStatusTP.OrderActionStatus getorderActionStatus();
public abstract void setorderActionStatus(OrderActionStatusTP.OrderActionStatus val);

public abstract ActionTypeTP.ActionType getactionTypeName();
public abstract void setactionTypeName(ActionTypeTP.ActionType val);

public abstract Date getdueDate();
public abstract void setdueDate(Date val);

/**
* Service Id of the service affected by the Order Action.
**/

public abstract String getserviceId();
public abstract void setserviceId(String val);

public abstract DynServiceTypeTP.DynServiceType getserviceType();
public abstract void setserviceType(DynServiceTypeTP.DynServiceType val);

public abstract String getreferenceNumber();
public abstract void setreferenceNumber(String val);

protected abstract int getquantity();
protected abstract void setquantity(int val);

/**
* Order unit TP.
**/

protected abstract OrderUnitTypeTP.OrderUnitType getorderUnitType();
protected abstract void setorderUnitType(OrderUnitTypeTP.OrderUnitType val);

public abstract String getproductName();
public abstract void setproductName(String val);

/**
* External User Application Transaction Reference Number for the Order Unit.
**/

public abstract String getextOARefNum();
public abstract void setextOARefNum(String val);

/**
* The date and time when Order Unit is received by OMS.
**/

public abstract Date getrecepDate();
public abstract void setrecepDate(Date val);

public abstract Date getcreDate();
public abstract void setcreDate(Date val);

public abstract String getsecretInd();
public abstract void setsecretInd(String val);

/**
 * Attribute descriptor for the compound, resolved once when the class loads; setOrderUnit passes
 * it to isDetermined to decide whether a compound must be created.
 */
protected static final Attribute _omOrderActionCompound  = Attribute.requireAttribute(OrderActionBldr.class,"omOrderActionCompound");

    /**
     * Each getter wrapper below follows this pattern: a failure pushes message 3009 with the
     * exception as cause and returns null, so a caller can tell a failure from a stored null only
     * by checking the message stack.
     */
    public OrderActionParam getOmOrderActionCompoundVal() {
          try {
            return getomOrderActionCompound();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Each setter wrapper below swallows any exception after pushing message 3009, so the caller
     * gets no signal that the value was not stored.
     */
    public void setOmOrderActionCompoundVal(OrderActionParam newval) {
          try {
                setomOrderActionCompound(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public SystemOACancelReasonTP.SystemOACancelReason getSystemCancelReasonVal() {
          try {
            return getsystemCancelReason();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setSystemCancelReasonVal(SystemOACancelReasonTP.SystemOACancelReason newval) {
          try {
                setsystemCancelReason(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public OrderActionStatusTP.OrderActionStatus getOrderActionStatusVal() {
          try {
            return getorderActionStatus();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setOrderActionStatusVal(OrderActionStatusTP.OrderActionStatus newval) {
          try {
                setorderActionStatus(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ActionTypeTP.ActionType getActionTypeNameVal() {
          try {
            return getactionTypeName();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setActionTypeNameVal(ActionTypeTP.ActionType newval) {
          try {
                setactionTypeName(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Date getDueDateVal() {
          try {
            return getdueDate();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setDueDateVal(Date newval) {
          try {
                setdueDate(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public OrderUnitTypeTP.OrderUnitType getOrderUnitTypeVal() {
          try {
            return getorderUnitType();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * The only setter here that reports its outcome: successCN after storing, errorCN after
     * pushing message 3009.
     */
    public ErrorCode setOrderUnitTypeVal(OrderUnitTypeTP.OrderUnitType newval) {
          try {
                setorderUnitType(newval);
                return ErrorCode.successCN;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
        }
    }

    public String getSecretIndVal() {
          try {
            return getsecretInd();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setSecretIndVal(String newval) {
          try {
                setsecretInd(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Date getCreDateVal() {
          try {
            return getcreDate();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCreDateVal(Date newval) {
          try {
                setcreDate(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Date getRecepDateVal() {
          try {
            return getrecepDate();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setRecepDateVal(Date newval) {
          try {
                setrecepDate(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getProductNameVal() {
          try {
            return getproductName();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setProductNameVal(String newval) {
          try {
                setproductName(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getExtOARefNumVal() {
          try {
            return getextOARefNum();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setExtOARefNumVal(String newval) {
          try {
                setextOARefNum(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Fills the builder from iOrderUnit in four ordered steps and returns successCN, or errorCN on
     * any failure. Steps completed before a failure are not undone, so the compound may be left
     * partly filled.
     */
    public ErrorCode setOrderUnit(OmOrderUnit iOrderUnit) {
          try {

            IlSession session = IlSession.getSession();
            OmsSessionData sessionData = (OmsSessionData) session.getSessionData();

            Class classPointer = null;
            Attribute atrPointer = null;
            //step 0: if necessary, create order action compound.
            if(!isDetermined(_omOrderActionCompound))
            {
                // The holder is seeded with the current, not yet determined value;
                // Factory.createEntity puts a new OrderActionParam into holder.value, which is
                // then stored as the compound that every later step writes into.
                IlEntityHolder compoundHolder = new IlEntityHolder(getomOrderActionCompound());
                Factory.createEntity(OrderActionParam.class, compoundHolder);
                setomOrderActionCompound((OrderActionParam)compoundHolder.value);
            }
            //step 1: inject parent orderUnit into compound.
            getomOrderActionCompound().setparentOrderUnit(iOrderUnit);

            //step 2: copy attributes from the parent order action.
            if (iOrderUnit instanceof OmOrderAction)
            {
                // Order-action fields are copied only when the parent is an OmOrderAction; for any
                // other order unit these fields keep whatever values they already had. The values
                // come through the parent's *Val wrappers, so a failed read arrives here as null.
                setorderActionStatus (((OmOrderAction)iOrderUnit).getOrderActionStatusVal());
                setactionTypeName    (((OmOrderAction)iOrderUnit).getOrderTypeNameVal());
                setdueDate           (((OmOrderAction)iOrderUnit).getDueDateVal());
                setsystemCancelReason(((OmOrderAction)iOrderUnit).getSystemCancelReasonVal());
                setreferenceNumber   (iOrderUnit.getReferenceNumberVal());
                setextOARefNum       (iOrderUnit.getExtReferenceNumVal());
                setrecepDate         (iOrderUnit.getApplicationDateVal());
                setcreDate           (iOrderUnit.getCreationDateVal());
            }

            //step 3: fill order action compound and customer specific parameters.
            getomOrderActionCompound().setcustomerId(iOrderUnit.getCustomerIdVal());
            // The session user id is converted to a String by Utils.strCast before it is stored as
            // owner.
            getomOrderActionCompound().setownerId(Utils.strCast(session.getUserId()));
            getomOrderActionCompound().setlanguageCode(session.getLanguageCodeVal());
            //The privileges key is read from the session by reflection
            classPointer = session.getClass();
            // The privileges key is found by looking up the attribute named
            // BaseManager.getPrivsKey on the session's runtime class. If that attribute does not
            // exist, the method returns errorCN without pushing a message, leaving the parent,
            // customer, owner and language already set.
            atrPointer = Attribute.getAttribute(classPointer, BaseManager.getPrivsKey);
            if (null == atrPointer)
                return ErrorCode.errorCN;

            AttributeAccessor acc = atrPointer.getAccessor();
            String privsFromSession = (String) acc.get(session);
            // A missing privileges value is stored as an empty string rather than null.
            if (privsFromSession == null)
            	privsFromSession = "";
	    getomOrderActionCompound().setprivsKey(Utils.strCast(privsFromSession));
            getomOrderActionCompound().setownerRole(session.getRoleIdVal());
            // The cast of session data to OmsSessionData at the top of the method means a session
            // of another type fails before any step runs and ends in the catch below.
            getomOrderActionCompound().seticsLib(sessionData.getIcsImplLibObjVal());

            return ErrorCode.successCN;

        }catch (Exception e) {
            // Any failure in the steps above, including a failed cast or a null compound, ends
            // here as message 3009 and errorCN.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Entry point for valid-value lookups; it pushes onto getIlMessageStack, while the other
     * handlers here use getMessageStack.
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues,String propertyName ) {
          try {
            return getPropertyValidValuesEncodedString(ioValidValues,propertyName);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Collects the raw valid values into a temporary holder, converts each DdsValue to its encoded
     * string, and then replaces ioValidValues.value with a UniqueList of those strings instead of
     * adding to it. The return code of the raw lookup is passed through unchanged. Exceptions are
     * not caught here and reach the caller, such as getValidValuesCb.
     */
    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {
                List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
                ListSetHolder tmpH = new ListSetHolder();
                boolean rc = getPropertyValidValues(tmpH,propertyName);
                Iterator _itr_vv = tmpH.value.iterator();
                while (_itr_vv.hasNext()) {
                DdsValue dv = (DdsValue)_itr_vv.next();
                EncodedStringType.EncodedString  es  = dv.getEncoded();
                encodedValues.add(es);
            }

            ioValidValues.value = new UniqueList(encodedValues);

            return rc;
        }

    /**
     * Delegates to the APITEM_ref object of the compound. Before setOrderUnit has created the
     * compound, the call fails, and this method pushes message 3009 and returns false.
     */
    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String iPropertyName) {
          try {
            return getomOrderActionCompound().getAPITEM_refVal().getPropertyValidValues(ioValidValues,iPropertyName);
        }
        
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return false;
        }
    }

    public String getServiceIdVal() {
          try {
            return getserviceId();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setServiceIdVal(String newval) {
          try {
                setserviceId(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public DynServiceTypeTP.DynServiceType getServiceTypeVal() {
          try {
            return getserviceType();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setServiceTypeVal(DynServiceTypeTP.DynServiceType newval) {
          try {
                setserviceType(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getReferenceNumberVal() {
          try {
            return getreferenceNumber();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setReferenceNumberVal(String newval) {
          try {
                setreferenceNumber(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public int getQuantityVal() {
          try {
            return getquantity();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure this returns the sentinel Integer.MIN_VALUE + 1, which is -2147483647,
            // because an int cannot carry null.
            return Integer.MIN_VALUE + 1;
        }
    }

    public void setQuantityVal(int newval) {
          try {
                setquantity(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Requires the compound to exist and hold a parent order unit, that is, setOrderUnit has run.
     * The stored parent is cast to ProcessObject.
     */
    public ProcessObject getParentProcess() {
        return (ProcessObject) getOmOrderActionCompoundVal().getparentOrderUnit();
    }

    /* Set for global order actions */
    protected boolean isGlobal;

    /**
     * isGlobal is a plain Java field, not one of the abstract attributes. It starts false and only
     * setIsGlobalOA changes it, always to true; no method here clears it.
     */
    public boolean isGlobalOA() {
        return isGlobal;
    }

    public void setIsGlobalOA() {
        isGlobal = true;
    }

    /**
     * A plain field that defaults to true and changes only through setStartProcess.
     */
    private boolean startProcess = true;

    public boolean getStartProcess() {
               return startProcess;
        }

    public void setStartProcess(boolean val) {
                this.startProcess = val;
        }

}
