/*
 * Drives a tab of a circuit negotiation activity that lists switch features for one circuit. init
 * gets the order action from the activity object returned by getAhi. It decides whether this is a
 * new provide outside redo mode and fills the feature list from ActivityServices. selectFeature
 * and removeSelectedFeature then change the selection of single features found by snap name, and
 * checkEntity sends the list back through updateApFeaturesMy. Storage of the list and of the
 * enable flag is left to abstract accessors; the methods past find, create and onCreate catch any
 * exception, push message 3009 and return a fallback value.
 */
package mellano.oms.osact.circuit;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ServiceTypeGrTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.osswitch.DispSwitchFeature;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class CircuitFeaturesTab
    extends DisplayBase
    implements BusinessObject
    , OnCreate
    {
   
    public static final String atch$CircuitFeaturesTab$PrimaryKey = "ObjName";
    public static final String atch$m_dispCircuitFeatures$ElementType = "mellano.oms.osact.osswitch.DispSwitchFeature";
    /**
     * Looks up a stored instance by primary key value through the shared data manager and casts it
     * to IlEntity; unlike create, it declares no checked exception.
     */
    public static IlEntity find( String pk ) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey( CircuitFeaturesTab.class, pk );
    }
    /**
     * Asks the shared data manager to create an instance for this class under the given key; a
     * DataManagerException reaches the caller instead of being turned into a session message.
     */
    public static IlEntity create( String pk )
    throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create( CircuitFeaturesTab.class, pk );
    }
    /**
     * Runs the base class setup first, then starts each new instance with the
     * circuit-features-enable flag off.
     */
    public void onCreate() {
        super.onCreate();
        setisCircuitFeaturesEnable(false);
    }
    /**
     * The list accessor is abstract; getDispCircuitFeatures, setDispCircuitFeatures,
     * initFeaturesDisps and checkEntity all read or replace the list through it.
     */
    protected abstract java.util.List getm_dispCircuitFeatures();
    protected abstract void setm_dispCircuitFeatures(java.util.List value);
    protected abstract boolean addm_dispCircuitFeatures(mellano.oms.osact.osswitch.DispSwitchFeature value) ;
    public abstract boolean getisCircuitFeaturesEnable();
    public abstract void setisCircuitFeaturesEnable(boolean value);
    /**
     * Attribute handle resolved once when the class loads; setIsCircuitFeaturesEnableVal writes
     * the flag through setField with it instead of calling the abstract setter.
     */
    public static final Attribute _isCircuitFeaturesEnable = Utils.requireAttribute(CircuitFeaturesTab.class, "isCircuitFeaturesEnable");
    public static final String atch$DispCircuitFeatures$ExportAsMethod = null;
    public static final String atch$getDispCircuitFeatures$Signature = "mellano.oms.osact.osswitch.DispSwitchFeature[] getDispCircuitFeatures( )";
    /**
     * @return List containing objects of type mellano.oms.osact.osswitch.DispSwitchFeature
     */
    public java.util.List getDispCircuitFeatures() {
        List result;
        try {
            // On failure the caller gets the shared immutable empty list, not null, so callers can
            // always iterate the result.
            result = getm_dispCircuitFeatures();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            result = Collections.EMPTY_LIST;
        }
        return result;
    }
    /**
     * @param disp new value of disp
     */
    public void setDispCircuitFeatures(java.util.List disp) {
        try {
            // Clears the stored list before adding, so the call replaces the contents. If disp is
            // null, the call throws after this clear and leaves the list empty.
            setm_dispCircuitFeatures(Collections.EMPTY_LIST);
            if (!disp.isEmpty())
                for (Iterator it = disp.iterator(); it.hasNext(); ) {
                    // Every element must be a DispSwitchFeature. A different element throws a
                    // ClassCastException, which is caught below, so the list keeps only the
                    // elements added before it.
                    mellano.oms.osact.osswitch.DispSwitchFeature obj = (mellano.oms.osact.osswitch.DispSwitchFeature)it.next();
                    addm_dispCircuitFeatures(obj);
                }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * @return true if IsCircuitFeaturesEnable is equal to T
     */
    public boolean getIsCircuitFeaturesEnableVal() {
        boolean result;
        try {
            // A failing read reports false, the same as a disabled flag, so callers cannot tell an
            // error from an off value.
            result = getisCircuitFeaturesEnable();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            result = false;
        }
        return result;
    }
    /**
     * @param newval new value of IsCircuitFeaturesEnable
     * @return ErrorCode the error code
     */
    public ErrorCode setIsCircuitFeaturesEnableVal(boolean newval) {
        ErrorCode result;
        try {
            // The boolean is stored as a BooleanValTP code: true becomes T and false becomes F.
            result = setField(_isCircuitFeaturesEnable, newval ? BooleanValTP.T : BooleanValTP.F);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            result = ErrorCode.errorCN;
        }
        return result;
    }
    
    /**
     * Reads the order action through a holder and reports it as a new provide only when its type
     * is a provide and the activity is not in redo mode. For example, a provide order being redone
     * gives false. On any exception it returns null and leaves o_iIsProvideNew as the caller set
     * it.
     */
    protected OmOrderAction initOrderActionInfo(BooleanHolder    o_iIsProvideNew
    ,NegotiateCircuitAttributesAndFeatures   iAhi
    ){
        // Local variables
        OmOrderAction result = null;
        
        try {
            ActionTypeTP.ActionType orderActionType = null;
            OmOrderAction orderAction = null;
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            iAhi.getOrderAction( orderActionH );
            orderAction = orderActionH.value;
            // If getOrderAction leaves the holder empty, this dereference throws, and the method
            // returns null.
            orderActionType = orderAction.getOrderTypeNameVal();
            if (ApController.isProvideOA(orderActionType) && !iAhi.isInRedoMode()) {
                o_iIsProvideNew.value = true;
            } else {
                o_iIsProvideNew.value = false;
            }
            result = orderAction;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return result; 
    }
    /**
     * Rebuilds the displayed feature list from the features ActivityServices returns for the
     * circuit, using the provide-new flag to choose them.
     */
    protected void initFeaturesDisps(boolean iIsProvideNew
    ) {
        try {
            java.util.List tempFeatureDisps = Collections.EMPTY_LIST;
            java.util.List tempCircuitFeatureDisps = new ProtectableList(new TypedList( DispSwitchFeature.class), true);
            NegotiateCircuitAttributesAndFeatures ahi = null;
            ahi = (NegotiateCircuitAttributesAndFeatures) getAhi();
            // The last argument names the same class as the element type of the target list, so
            // the returned features can be cast to it below.
            tempFeatureDisps = new ProtectableList((ActivityServices.getInstance().getFeaturesDispsMy( 
                iIsProvideNew,  
                ahi.getCIRCUIT(),  
                "PCandAP", "mellano.oms.osact.osswitch.DispSwitchFeature") ));
            if (!tempFeatureDisps.isEmpty()) {
                for (Iterator it = tempFeatureDisps.iterator(); it.hasNext();)
                    {
                        DispFeature obj = (DispFeature)it.next();
                        // Each feature is cast to DispSwitchFeature. Because the stored list is
                        // replaced only after the loop, a bad element throws and leaves the
                        // previous list in place.
                        tempCircuitFeatureDisps.add( ( DispSwitchFeature ) obj );
                    }
            }
            setm_dispCircuitFeatures(tempCircuitFeatureDisps);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Under assignment configuration Q this returns success at once and loads no features.
     * Otherwise it resolves the provide-new flag and then loads the features. Both helpers catch
     * their own exceptions, so a failure inside them is reported on the message stack while init
     * still returns success.
     */
    public ErrorCode init(){
        // Local variables
        ErrorCode result = ErrorCode.errorCN;
        try {
            OmOrderAction orderAction = null;
            boolean isProvideNew = false;
            NegotiateCircuitAttributesAndFeatures ahi = null;
            ahi = (NegotiateCircuitAttributesAndFeatures) getAhi();
            if (ahi.getActivityConfigVal() == AssignmentConfigTP.Q) {
                return ErrorCode.successCN;
            }
            BooleanHolder isProvideNewH = new BooleanHolder(isProvideNew);
            orderAction = initOrderActionInfo(isProvideNewH, 
                ahi);
            // The flag is copied back from the holder. If initOrderActionInfo failed before
            // setting it, it stays false, and the features are loaded as for a non-provide order.
            isProvideNew = isProvideNewH.value;
            initFeaturesDisps(isProvideNew
            );
            result = ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return result; 
    }
    /**
     * Sends the current features for the circuit to updateApFeaturesMy as a ListSet. A non-success
     * code sets oStatus to Failure and returns that code unchanged. An exception leaves oStatus
     * untouched and returns errorCN.
     */
    public ErrorCode  checkEntity(ActivityCompletionStatusHolder oStatus
    ){
        // Local variables
        ErrorCode result = ErrorCode.errorCN;
        try {
            ErrorCode stat = null;
            NegotiateCircuitAttributesAndFeatures ahi = null;
            ahi = (NegotiateCircuitAttributesAndFeatures) getAhi();
            java.util.List m_dispCircuitFeatures = getm_dispCircuitFeatures();
            ListSet ls = new UniqueList(m_dispCircuitFeatures);
            stat = ActivityServices.getInstance().updateApFeaturesMy( 
                ahi.getCIRCUIT(),  
                ls);
            if (stat != ErrorCode.successCN) {
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return stat;
            }
            oStatus.value = ActivityCompletionStatusTP.Success;
            result = ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return result; 
    }
    /**
     * No checks are done here. The body cannot throw, so it always returns success and never sets
     * oStatus.
     */
    public ErrorCode  editEntity(ActivityCompletionStatusHolder oStatus
    ){
        // Local variables
        ErrorCode result = ErrorCode.errorCN;
        try {
            result = ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return result; 
    }
    /**
     * Resolves the feature object from its GUI snap name and marks it selected. A failed lookup
     * returns the lookup's own error code and changes nothing.
     */
    public ErrorCode  selectFeature(String iFeatureSnapName
    ){
        // Local variables
        ErrorCode result = ErrorCode.errorCN;
        try {
            DispSwitchFeature selectedFeature = null;
            ErrorCode stat = null;
            AnyObjectHolder selectedFeatureH = new AnyObjectHolder(selectedFeature);
            stat = Guiservices.getObjectFromSnapName( 
                iFeatureSnapName, 
                selectedFeatureH);
            // The cast comes before the status check. If a failed lookup leaves a
            // non-DispSwitchFeature object in the holder, the ClassCastException turns the result
            // into errorCN instead of the lookup's code.
            selectedFeature = (DispSwitchFeature)selectedFeatureH.value;
            if (stat != ErrorCode.successCN) {
                return stat;
            }
            selectedFeature.markAsSelected();
            result = ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return result; 
    }
    /**
     * Clears the selection on the named feature. A mandatory feature is refused with message 600
     * and errorCN. A feature that is not selected is a successful no-op, so repeating the call is
     * harmless.
     */
    public ErrorCode  removeSelectedFeature(String iFeatureSnapName
    ){
        // Local variables
        ErrorCode result = ErrorCode.errorCN;
        try {
            DispSwitchFeature selectedFeature = null;
            ErrorCode stat = null;
            AnyObjectHolder selectedFeatureH = new AnyObjectHolder(selectedFeature);
            stat = Guiservices.getObjectFromSnapName( 
                iFeatureSnapName, 
                selectedFeatureH
                );
            selectedFeature = (DispSwitchFeature)selectedFeatureH.value;
            if (stat != ErrorCode.successCN) {
                return stat;
            }
            // mandatory features cannot be deselected
            if (selectedFeature.getIsMandatoryVal()) {
                // Message 600 is pushed with an empty parameter list typed to String and no
                // further arguments.
                IlSession.getSession().getMESSAGE_STACKVal().push(600, new TypedList( String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            if (! selectedFeature.getSelectedIndVal()) {
                return ErrorCode.successCN;
            }
            selectedFeature.removeSelection();
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return result; 
    }
    /**
     * Fetches the product through a holder and resolves its service type group by code. It returns
     * success when both steps finish. It returns errorCN when the holder comes back empty or the
     * lookup throws.
     */
    public ErrorCode setDisplayFieldInformationVal(
    ) {
        // Local variables
        ErrorCode result = ErrorCode.errorCN;
        try {
            ServiceTypeGrTP.ServiceTypeGr type = null;
            ApItem product = null;
            NegotiateCircuitAttributesAndFeatures ahi = null;
            ahi = (NegotiateCircuitAttributesAndFeatures) getAhi();
            ApItemHolder productH = new ApItemHolder(product);
            ahi.getProduct( productH );
            product = productH.value;
            type = (ServiceTypeGrTP.ServiceTypeGr)ServiceTypeGrTP.def.findByCode(product.getServiceTypeVal().getCode());
            result = ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return result; 
    }
}
