/*
 * Negotiates the subscription numbers and switch features of a switched-service product inside an
 * order action, as an abstract, persisted activity whose state lives in m_ fields reached through
 * abstract accessors. commonInit fixes the data order: initProductInfo stores the switched
 * service, initDefaultValues loads the OLO list and directory values, and initOrderActionInfo
 * derives the porting indicator and its valid values. Only after that does getSNDetailDisps build
 * one DispSnDetails per SN, since initDispSN reads all three results. init then runs
 * checkEntityData, the compatibility rules, editEntityData and complete in that order, and stops
 * at the first non-success code. GUI callbacks such as selectFeature, removeSelectedFeature,
 * changeSN and handleKeepSNs edit the same SN disps between init and completion.
 */
package mellano.oms.osact.osswitch;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.FullPartialIndTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.PortingComplexityCodeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.SwitchCategoryTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DirectoryValues;
import mellano.oms.osact.general.DispBase;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.general.DispFeatureContainer;
import mellano.oms.osmediation.OloInfo;
import mellano.oms.osmediation.OloInfoContainer;
import mellano.oms.osproduct.ApFeature;
import mellano.oms.osproduct.ApHuntingAssociation;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchFeature;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.osproduct.OmsFeatureCode;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract activity: a concrete subclass supplies the storage behind every getm_/setm_ accessor,
 * while this class holds the negotiation logic. Nearly every method catches any Exception, pushes
 * IlMessage 3009 carrying that exception onto the session message stack, and returns a neutral
 * value (false, null, an empty collection or errorCN), so failures show up as return codes rather
 * than thrown exceptions.
 */
public abstract class NegotiateSnFeatures extends NegotiateSubComponent implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate
{
    /**
     * Static metadata strings in the atch$Class$Key naming pattern; the primary-key entry names
     * ObjName as the attribute that find and create look up by keyVal.
     */
    public static final String atch$NegotiateSnFeatures$NoTransaction = "yes";
    public static final String atch$NegotiateSnFeatures$PrimaryKey = "ObjName";

    /**
     * Looks the entity up by primary key through the DataManagerFactory singleton and casts the
     * result to IlEntity.
     */
    public static IlEntity find(final String keyVal)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateSnFeatures.class, keyVal);
    }

    /**
     * Unlike most methods here, this lets DataManagerException propagate to the caller instead of
     * turning it into a message.
     */
    public static IlEntity create(final String keyVal) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(NegotiateSnFeatures.class, keyVal);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        setm_keepSNsInd(false);
        setm_isMoveOA(false);
    }

    /**
     * Abstract storage accessors: the getm_/setm_ pairs read and write raw values without
     * getField/setField, and the public wrappers further down add the getField call and the error
     * handling.
     */
    protected abstract ApSwitchedService getm_switchedService();

    protected abstract void setm_switchedService(final ApSwitchedService pVal);

    protected abstract DispSwitchedService getm_dispSwitchedService();

    protected abstract void setm_dispSwitchedService(final DispSwitchedService pVal);

    protected abstract ListSet getm_snDetailsDisps();

    protected abstract void setm_snDetailsDisps(final ListSet pVal);

    public abstract boolean getm_keepSNsInd();

    public abstract void setm_keepSNsInd(final boolean pVal);

    protected abstract SwitchCategoryTP.SwitchCategory getm_productCategory();

    protected abstract void setm_productCategory(final SwitchCategoryTP.SwitchCategory pVal);

    protected abstract boolean getm_isMoveOA();

    protected abstract void setm_isMoveOA(final boolean pVal);

    protected abstract List getm_portingValidValues();

    protected abstract void setm_portingValidValues(final List pVal);

    protected abstract boolean addm_portingValidValues(final OperatorPortingTP.OperatorPorting pVal);

    public abstract OperatorPortingTP.OperatorPorting getm_portingInd();

    public abstract void setm_portingInd(final OperatorPortingTP.OperatorPorting pVal);

    public abstract String getm_portingIndStr();

    public abstract void setm_portingIndStr(final String pVal);

    // GUI Form attributes...
    public abstract ListSet getm_OLOInfo();

    public abstract void setm_OLOInfo(final ListSet pVal);

    public abstract List getm_OLONames();

    public abstract void setm_OLONames(final List pVal);

    public abstract boolean addm_OLONames(final String pVal);

    protected abstract String getm_portingInfoScreen();

    protected abstract void setm_portingInfoScreen(final String pVal);

    protected abstract FullPartialIndTP.FullPartialInd getm_fullPartialInd();

    protected abstract void setm_fullPartialInd(final FullPartialIndTP.FullPartialInd pVal);

    // GUI Form attributes...
    public abstract boolean getm_GDNInd();

    public abstract void setm_GDNInd(final boolean pVal);

    public abstract boolean getm_isRedoMode();

    public abstract void setm_isRedoMode(final boolean pVal);

    protected abstract DynOrderModeTP.DynOrderMode getm_orderMode();

    protected abstract void setm_orderMode(final DynOrderModeTP.DynOrderMode pVal);

    protected abstract boolean getm_inconstExportRef();

    protected abstract void setm_inconstExportRef(final boolean pVal);

    /**
     * Attribute handles looked up by name string; each string must match an m_ accessor pair,
     * because getField and setField address the stored value through these handles.
     */
    public static final Attribute _m_switchedService = Utils.requireAttribute(NegotiateSnFeatures.class, "m_switchedService");
    public static final Attribute _m_dispSwitchedService = Utils.requireAttribute(NegotiateSnFeatures.class, "m_dispSwitchedService");
    public static final Attribute _m_snDetailsDisps = Utils.requireAttribute(NegotiateSnFeatures.class, "m_snDetailsDisps");
    public static final Attribute _m_keepSNsInd = Utils.requireAttribute(NegotiateSnFeatures.class, "m_keepSNsInd");
    public static final Attribute _m_productCategory = Utils.requireAttribute(NegotiateSnFeatures.class, "m_productCategory");
    public static final Attribute _m_isMoveOA = Utils.requireAttribute(NegotiateSnFeatures.class, "m_isMoveOA");
    public static final Attribute _m_portingValidValues = Utils.requireAttribute(NegotiateSnFeatures.class, "m_portingValidValues");
    public static final Attribute _m_portingInd = Utils.requireAttribute(NegotiateSnFeatures.class, "m_portingInd");
    public static final Attribute _m_portingIndStr = Utils.requireAttribute(NegotiateSnFeatures.class, "m_portingIndStr");
    public static final Attribute _m_OLOInfo = Utils.requireAttribute(NegotiateSnFeatures.class, "m_OLOInfo");
    public static final Attribute _m_OLONames = Utils.requireAttribute(NegotiateSnFeatures.class, "m_OLONames");
    public static final Attribute _m_portingInfoScreen = Utils.requireAttribute(NegotiateSnFeatures.class, "m_portingInfoScreen");
    public static final Attribute _m_fullPartialInd = Utils.requireAttribute(NegotiateSnFeatures.class, "m_fullPartialInd");
    public static final Attribute _m_GDNInd = Utils.requireAttribute(NegotiateSnFeatures.class, "m_GDNInd");
    public static final Attribute _m_isRedoMode = Utils.requireAttribute(NegotiateSnFeatures.class, "m_isRedoMode");
    public static final Attribute _m_orderMode = Utils.requireAttribute(NegotiateSnFeatures.class, "m_orderMode");
    public static final Attribute _m_inconstExportRef = Utils.requireAttribute(NegotiateSnFeatures.class, "m_inconstExportRef");

    /**
     * Element-type metadata for the typed collections; the class names agree with the TypedListSet
     * and TypedList element classes the methods below create.
     */
    public static final String atch$m_snDetailsDisps$ElementType = "mellano.oms.osact.osswitch.DispSnDetails";
    public static final String atch$m_portingValidValues$ElementType = "mellano.oms.infra.domains.OperatorPortingTP$OperatorPorting";
    public static final String atch$m_OLOInfo$ElementType = "mellano.oms.osmediation.OloInfo";
    public static final String atch$m_OLONames$ElementType = "java.lang.String";
    /**
     * The exported signature strings declare arrays, while the Java methods return List or
     * ListSet.
     */
    public static final String atch$getOLONames$Signature = "java.lang.String[] getOLONames( )";

    /**
    * return stems from a field
    */
    public boolean getIsRedoMode()
    {
        try{

            getField(_m_isRedoMode);

            return getm_isRedoMode();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    /**
    * return stems from a field
    */
    public boolean getGDNInd()
    {
        try{
            getField(_m_GDNInd);

            return getm_GDNInd();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    /**
    * returns the current value of the field
    */
    public String getPortingInfoScreen()
    {
        try{
            return getm_portingInfoScreen();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
    * get the value of porting indication
    */
    public OperatorPortingTP.OperatorPorting getPortingInd()
    {
        try{

            getField(_m_portingInd);

            return getm_portingInd();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
    * return stems from a field
    */
    public List getOLONames()
    {
        try{

            getField(_m_OLONames);

            return getm_OLONames();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.EMPTY_LIST;
        }
    }

    /**
    * return stems from a field
    */
    public DispSwitchedService getDispSwitchedServiceVal()
    {
        return getDispSwitchedService();
    }

    /**
     * Null export metadata for the DispSwitchedService property.
     */
    public static final String atch$DispSwitchedService$ExportAsMethod = null;

    /**
    * return stems from a field
    */
    public DispSwitchedService getDispSwitchedService()
    {
        try{

            getField(_m_dispSwitchedService);

            return getm_dispSwitchedService();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
     * Writes through setField; the resulting ErrorCode is dropped and a thrown exception only
     * leaves message 3009 behind.
     */
    public void setDispSwitchedService(DispSwitchedService newval)
    {
        try{
            setField(_m_dispSwitchedService, newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * return stems from a field
    */
    public ApSwitchedService getSwitchedService()
    {
        try{

            getField(_m_switchedService);

            return getm_switchedService();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
     * Same setField pattern as setDispSwitchedService: no status reaches the caller.
     */
    public void setSwitchedService(ApSwitchedService newval)
    {
        try{
            setField(_m_switchedService, newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Export metadata for the SN disp and porting-negotiation methods; the array signatures
     * describe how the ListSet and List results are exposed.
     */
    public static final String atch$SnDetailsDisps$ExportAsMethod = null;
    public static final String atch$getSnDetailsDisps$Signature = "mellano.oms.osact.osswitch.DispSnDetails[] getSnDetailsDisps( )";
    public static final String atch$setSnDetailsDisps$Signature = "void setSnDetailsDisps( mellano.oms.osact.osswitch.DispSnDetails[])";
    public static final String atch$getSNsForPortingNegotiation$Signature = "java.lang.String[] getSNsForPortingNegotiation( )";

    /**
    * return stems from a field
    */
    public ListSet getSnDetailsDisps()
    {
        try
        {
            getField(_m_snDetailsDisps);

            return getm_snDetailsDisps();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Replaces the whole SN disp list through setField; nothing is renumbered, so
     * setDispSNDetailsNumbers has to run again if the new list needs display numbers.
     */
    public void setSnDetailsDisps(final ListSet newval)
    {
        try
        {
            setField(_m_snDetailsDisps, newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * return stems from a field
    */
    public boolean getKeepSNsInd()
    {
        try{

            getField(_m_keepSNsInd);

            return getm_keepSNsInd();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    /**
     * Boxes the flag and returns setField's own ErrorCode; errorCN is returned only when an
     * exception is caught.
     */
    public ErrorCode setKeepSNsInd(final boolean newval)
    {
        try{

            return setField(_m_keepSNsInd, new Boolean(newval));
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * GUI entry that calls setKeepSNsInd and discards its ErrorCode, so a failed write is visible
     * only through the message stack.
     */
    public void setKeepSNsIndForGUI(boolean newval)
    {
        try{
            setKeepSNsInd(newval);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * return true if this activity should call apperparc rules.
    */
    @Override
    public boolean isRulesAllowed()
    {
        return true;
    }

    @Override
    public ErrorCode setRulesAttributeHook()
    {
        try{
            ErrorCode stat  = null;

            stat = super.setRulesAttributeHook();

            // Only errorCN from the inherited hook stops here; any other code it returns is
            // reported as successCN.
            if(stat == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            if(getitemTypes().isEmpty() && getrelationRoles().isEmpty())
            {
                additemTypes(CatalogItemTypeTP.CO);
                addrelationRoles(RoleTP.SN);
                addrelationRoles(RoleTP.FE);

            }

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Shared start-up for both the plan and the negotiable entry points; oStatus is not written
     * here, and ioIsToPromptForm says whether the form is shown.
     */
    public ErrorCode commonInit(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try{
            ApItemHolder switchedServiceH = null;
            ErrorCode stat = null;

            List msgParams = new TypedList(String.class);

            // Start
            ioIsToPromptForm.value = true;

            // Validation action
            if(getActivityConfigVal() == AssignmentConfigTP.Q)
                return ErrorCode.successCN;

            // Init Product
            if(initProductInfo() != ErrorCode.successCN ||
               initDefaultValues() != ErrorCode.successCN ||
               initOrderActionInfo() != ErrorCode.successCN)
            {
                ioIsToPromptForm.value = false;
                return ErrorCode.errorCN;
            }

            // Create all mandatory sub items and
            // optional sub items (no CPS) for future use
            if(IlSession.getSession().isIcsSession() == false)
            {
                // if the activity is performed in ICS batch, there is no reason
                // to add optional items
                switchedServiceH = new ApItemHolder(getm_switchedService());
                stat = createMaximumOptionalSubComponents(switchedServiceH, RoleTP.SN);

                setm_switchedService((ApSwitchedService)switchedServiceH.value);

                if(stat != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }

            // Get SN disps
            setm_snDetailsDisps(getSNDetailDisps());
            if(getm_snDetailsDisps().isEmpty())
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(1037, new TypedList(String.class), getm_switchedService(), null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // Must follow the SN disp step, because populateDispSwitchedService copies
            // m_snDetailsDisps into the new disp; a null result from it is stored without any
            // check here.
            setm_dispSwitchedService(populateDispSwitchedService(getm_switchedService()));

            // Init keep SNs Ind
            setm_keepSNsInd(isKeepSNsIndTrue());

            // Make the Apply button disabled (false)
            setIsApplyAllowedVal(false);

            // The CPS hooks are inherited; the check decides whether any CPS handling runs at
            // start-up.
            if(hasToHandleCPSatInit())
                handleCPSatInit();

            // The final prompt decision comes from the order action type and replaces the true set
            // at the start.
            ioIsToPromptForm.value = hasToDisplayFormByOAType();

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * && binds tighter than ||, so the porting condition applies only to cease OAs; for example, a
     * cease OA with porting indicator E shows the form (returns true), a cease OA with N hides it,
     * and suspend, resume, migrate-change and cease-part-of-migrate OAs hide it whatever the
     * porting indicator is.
     */
    protected boolean hasToDisplayFormByOAType()
    {
        try{
            return  !(getm_oaGroup().isCeasePartOfMigrateOA(getorderTypeName()) ||
                      getm_oaGroup().isMigrateChangeOA(getorderTypeName()) ||
                      getm_oaGroup().isSuspendOA(getorderTypeName()) ||
                      getm_oaGroup().isResumeOA(getorderTypeName())||
                      getm_oaGroup().isCeaseOA(getorderTypeName()) &&
                                                (getm_portingInd() != OperatorPortingTP.E && getm_portingInd() != OperatorPortingTP.AI));
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    /**
     * Decision table: not a move OA gives false; a move OA not in redo mode gives true; a move OA
     * in redo mode gives true only when the first SN disp already holds a subscription number;
     * only element 0 of the list is consulted.
     */
    protected boolean isKeepSNsIndTrue()
    {
        try{
            String sn = null;

            if(getm_isMoveOA() == false)
                setm_keepSNsInd(false);
            else
            {
                sn = ((DispSnDetails)getm_snDetailsDisps().get(0)).getSubscriptionNumberVal();

                if(getm_isRedoMode() == false || sn != null)
                    setm_keepSNsInd(true);
                else
                    setm_keepSNsInd(false);
            }

            return getm_keepSNsInd();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    /**
     * The product arrives through a holder; a failed lookup and a null product both push message
     * 3000 with no entity, while a product that is not an ApSwitchedService pushes 3000 with the
     * product attached.
     */
    public ErrorCode initProductInfo()
    {
        try{
            ApItem product = null;
            ApItemHolder productH = new ApItemHolder(product);

            if((getProduct(productH) == ErrorCode.errorCN) ||
               (productH.value == null))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(3000, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            else
                product = productH.value;

            // Check if the product is a switched service
            if(!(product instanceof ApSwitchedService))
            {
                // The product is illegal
                IlSession.getSession().getMESSAGE_STACKVal().push(3000, new TypedList(String.class), product, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // Every later step reads the switched service from this field, which is why commonInit
            // calls this method first.
            setm_switchedService((ApSwitchedService)product);

            setProductNameVal(getm_switchedService().getProductName());

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Loads the OLO reference data and the porting screen title, and clears the
     * inconsistent-export flag that editEntityData and checkDispData read in ICS sessions.
     */
    public ErrorCode initDefaultValues()
    {
        try{
            OloInfoContainer oLOInfoContainer = null;
            OloInfo oi = null;
            ListSet oloInfoList = null;
            Iterator oiIterator = null;
            List msgParams = new TypedList(String.class);

            setm_portingInfoScreen("Porting Information");

            oLOInfoContainer = OloInfoContainer.loadOLOInformation();
            // A missing OLO container pushes message 1032 with the single parameter TBOLO_NAME and
            // aborts the whole init chain in commonInit.
            if(oLOInfoContainer == null)
            {
                msgParams.add("TBOLO_NAME");
                IlSession.getSession().getMESSAGE_STACKVal().push(1032, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            oloInfoList = new TypedListSet(OloInfo.class, oLOInfoContainer.getOLOInformationVal());

            // The list is sorted with OloInfo.compareOlos only when the global setting asks for
            // sorted domain values; otherwise the container order is kept.
            if(Ilinitializer.getSortDomainValidValues())
            {
                oloInfoList =
                  Utils.sort(oloInfoList,
                             new Comparator(){
                                 @Override
                                 public int compare(Object obj1, Object obj2){
                                     return OloInfo.compareOlos((OloInfo)obj1, (OloInfo)obj2);
                                 }
                             });
            }

            setm_OLOInfo(oloInfoList);

            // Names are appended in the same order as m_OLOInfo, so the i-th name belongs to the
            // i-th OloInfo record; calculateOLOName and checkDispData search m_OLOInfo, not this
            // name list.
            oiIterator = getm_OLOInfo().iterator();

            while(oiIterator.hasNext())
            {
                oi = (OloInfo)oiIterator.next();
                addm_OLONames(oi.getOLONameVal());
            }

            // Load directory values
            DirectoryValues.loadDirectoryValues();

            // Inconsistent Export Port Referral indicator
            setm_inconstExportRef(false);

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Reads the order action and its provisioning info and derives the move flag, redo mode, the
     * porting indicator and the list of porting values the user may pick.
     */
    public ErrorCode initOrderActionInfo()
    {
        try{
            OmProvisioningInfo omProvInfo = null;
            OmOrderActionHolder orderActionRefH = null;

            // Set OaNameGroup object to gain easy access to OaNameGroup methods,
            // replacing static methods.
            setm_oaGroup(OaNameGroup.getInstance());

            // Initialize OA information
            orderActionRefH = new OmOrderActionHolder(getorderActionRef());
            // The holder is seeded with the current reference and the result is written back; when
            // it stays null the type name is not set, and the later getPROVISIONING_INFO call
            // throws, which the catch turns into errorCN.
            getOrderAction(orderActionRefH);
            setorderActionRef(orderActionRefH.value);

            if(getorderActionRef() != null)
            {
                setorderTypeName(getorderActionRef().getOrderTypeNameVal());
                setm_OAParentRelation(getorderActionRef().getParentRelationVal());
            }

            // Check if this OA is move of SN OA
            if(getm_oaGroup().isCeasePartOfMoveOA(getorderTypeName()) || getm_oaGroup().isProvidePartOfMoveOA(getorderTypeName()))
                setm_isMoveOA(true);

            // Init is redo mode
            setm_isRedoMode(isInRedoMode());

            // init provider according to oa type
            setIsProviderNewAcordingToOrdeType();

            // The string copy is taken before null is defaulted to N, so it reflects the indicator
            // exactly as the provisioning info returned it.
            omProvInfo = getorderActionRef().getPROVISIONING_INFO();
            // Get Porting indicator and data
            setm_portingInd(omProvInfo.getOperatorPortingImportIndVal());
            setm_portingIndStr(Utils.strCast(getm_portingInd()));

            setm_fullPartialInd(omProvInfo.getFullPartialIndVal());

            // Init porting Valid values according to Porting Indicator

            // Porting = Null or N
            if(getm_portingInd() == null || getm_portingInd() == OperatorPortingTP.N)
            {
                addm_portingValidValues(OperatorPortingTP.N);
            }

            // Porting = Imported
            else if(getm_portingInd() == ActConstants.importedNumber)
            {
                addm_portingValidValues(OperatorPortingTP.I);
                addm_portingValidValues(OperatorPortingTP.N);
            }

            // Porting = Exported
            else if(getm_portingInd() == ActConstants.exportedNumber)
            {
                // If FULL porting, the valid value is exported
                if(getm_fullPartialInd() == FullPartialIndTP.FULL)
                {
                    addm_portingValidValues(OperatorPortingTP.E);
                }

                // If not FULL porting (PARTIAL), all values are valid
                if(getm_fullPartialInd() == FullPartialIndTP.PWRB || getm_fullPartialInd() == FullPartialIndTP.PRTL || getm_fullPartialInd() == FullPartialIndTP.PRTC)
                {
                    addm_portingValidValues(OperatorPortingTP.E);
                    addm_portingValidValues(OperatorPortingTP.N);
                }
            }

            // Porting = Abort on Export
            else if(getm_portingInd() == ActConstants.abortOnExport)
            {
                addm_portingValidValues(OperatorPortingTP.AE);
                addm_portingValidValues(OperatorPortingTP.N);
            }

            // Porting = Abort on Import
            else if(getm_portingInd() == ActConstants.abortOnImport)
            {
                addm_portingValidValues(OperatorPortingTP.AI);
                addm_portingValidValues(OperatorPortingTP.N);
            }

            // Order mode of the order action's order
            setm_orderMode(getorderActionRef().getOrderVal(false).getOrderModeVal());

            // Init porting indicator to N if it is null
            if(getm_portingInd() == null)
            {
                setm_portingInd(OperatorPortingTP.N);
            }

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
    * This method initializes the negotiable activity
    */
    @Override
    protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try{
            ErrorCode stat = null;


            stat = commonInit(ioIsToPromptForm, oStatus);

            return stat;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
    * This method initializes the plan activity
    */
    @Override
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try{
            ErrorCode stat = null;
            BooleanHolder ioIsToPromptFormH = null;
            ActivityCompletionStatusHolder oStatusH = null;

            // Assume form is not prompted
            ioIsToPromptForm.value = false;

            // Assume that the status is failure
            oStatus.value = ActivityCompletionStatusTP.Failure;

            // Call to commonInit
            ioIsToPromptFormH = new BooleanHolder(ioIsToPromptForm.value);
            oStatusH = new ActivityCompletionStatusHolder(oStatus.value);

            stat = commonInit(ioIsToPromptFormH, oStatusH);

            ioIsToPromptForm.value = ioIsToPromptFormH.value;
            oStatus.value = oStatusH.value;

            if(stat != ErrorCode.successCN)
                return stat;

            // Perform service level validations
            oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
            // checkEntityData also applies the changes: it creates the new switched-service
            // version and updates features and SNs before the rules run.
            stat = checkEntityData(oStatusH);
            oStatus.value = oStatusH.value;

            if(stat != ErrorCode.successCN)
                return stat;

            // If this activity is Rules allowed, call to apperparc rules
            if(isRulesAllowed() && !getisConfirmed())
            {
                // Failing to select all mandatory items is reported as message 381 and returned as
                // warningCN, not errorCN.
                if(getbaseItemForRules().setSelectedAllMandatory() == ErrorCode.errorCN)
                {
                    IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);

                    return ErrorCode.warningCN;
                }

                RulesParameters rulesParam = RulesParameters.createRulesParameters(getGUIFormNamesVal(), ValidationStageTP.COMPLETION);

                //Activate the compatibility rules
                stat = getbaseItemForRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(getitemTypes(), getrelationRoles(), getassociationTypes(), true, rulesParam);

                if(stat == ErrorCode.errorCN)
                {
                    IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    return ErrorCode.warningCN;
                }

                // A confirmation result clears the confirmed flag and is passed straight back to
                // the caller, leaving editing and completion undone for now.
                if(stat == ErrorCode.confirmationCN)
                {
                    setisConfirmed(false);
                    return stat;
                }

                if(postCheckRules() == false)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.warningCN;
                }
            }

            // Perform service level editing
            oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
            stat = editEntityData(oStatusH);
            oStatus.value = oStatusH.value;

            if(stat != ErrorCode.successCN)
                return stat;

            // complete is reached only after checks, rules and editing all pass, with the status
            // that editEntityData left: Success, or Referral in an ICS session with inconsistent
            // export numbers.
            stat = complete(oStatus.value);

            return stat;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Builds the display object for the switched service: creates its features, links the new disp
     * to the service, loads the feature disps, copies in the SN disps and sets the GDN flag for
     * PBX services; null means failure.
     */
    public DispSwitchedService populateDispSwitchedService(final ApSwitchedService iSwitchedService)
    {
        try{
            List tempSwitchFeaturesDisps = new TypedList(DispFeature.class);
            ListSet switchFeaturesDisps = new TypedListSet(DispSwitchFeature.class);
            DispFeature switchFeaturesDisp = null;
            Iterator switchFeaturesDispIterator = null;// iterates over tempSwitchFeaturesDisps

            DispSwitchedService dispSwitchService = null;
            DispSwitchFeature dispSwitchFeature = null;
            IlEntityHolder dispSwitchServiceH = null;

            List msgParams = new TypedList(String.class);
            ListSet associations = new TypedListSet(ApVersion.class);
            Iterator associationIterator = null;
            ApVersion association = null;
            ErrorCode stat = null;
            ApHuntingAssociation hA = null;
            boolean isGDN;

            // Create all mandatory and EXISTING optional features
            stat = iSwitchedService.createMaximumApFeatures();
            if( stat != ErrorCode.successCN)
                return null;

            // Create DispSwitchedService object
            dispSwitchServiceH = new IlEntityHolder(dispSwitchService);
            // Entity creation goes through a holder; failure pushes message 602 naming the
            // DispSwitchedService class.
            if((Factory.createEntity(DispSwitchedService.class, dispSwitchServiceH) != ErrorCode.successCN))
            {
                msgParams.add("mellano.oms.osact.osswitch.DispSwitchedService");
                IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
                return null;
            }

            dispSwitchService = (DispSwitchedService)dispSwitchServiceH.value;

            // Link Switched service to dispSwitchedService
            dispSwitchService.setMAIN_ITEM_REL(iSwitchedService);

            // Copy catalog ID to dispSwitchedService
            dispSwitchService.setCATALOG_ITEMVal(iSwitchedService.getCatalogItem());

            // Set SelectedInd = true (since Switched Service exists)
            dispSwitchService.setSelectedIndVal(true);

            // Feature disps are requested with the PCandAP selector and the DispSwitchFeature
            // class name, and getisProvideNew decides the first argument.
            tempSwitchFeaturesDisps = new ProtectableList(ActivityServices.getInstance().getFeaturesDispsMy(getisProvideNew(),
                                                                                     iSwitchedService,
                                                                                     "PCandAP",
                                                                                     "mellano.oms.osact.osswitch.DispSwitchFeature"));

            // Cast DispFeature disps in ListSet to DispSwitchFeature disps
            if (!tempSwitchFeaturesDisps.isEmpty())
            {
                switchFeaturesDispIterator = tempSwitchFeaturesDisps.iterator();
                while (switchFeaturesDispIterator.hasNext())
                {
                    switchFeaturesDisp = (DispFeature)switchFeaturesDispIterator.next();
                    dispSwitchFeature = (DispSwitchFeature)switchFeaturesDisp;
                    switchFeaturesDisps.add(dispSwitchFeature);
                }
                dispSwitchService.setFeaturesDispsVal(switchFeaturesDisps);
            }

            // Copy SN disps into DispSwitchedService object
            dispSwitchService.setSnDetailsDispsVal(getm_snDetailsDisps());

            // Set GDN value if this is a PBX line
            if(iSwitchedService.getServiceTypeVal() == DynServiceTypeTP.PBX)
            {
                associations = new ProtectableListSet(iSwitchedService.getAssociations(false, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE), new TypedList(RoleTP.Role.class), EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO), null, APStatusTP.AC));

                associationIterator = associations.iterator();

                while(associationIterator.hasNext())
                {
                    association = (ApVersion)associationIterator.next();
                    if(association instanceof ApHuntingAssociation &&
                       association.getSubordinateItem().getAPId().equals(iSwitchedService.getAPId()))
                    {
                        hA = (ApHuntingAssociation)association;
                        isGDN = hA.isGDN();
                        setm_GDNInd(isGDN);
                        break;
                    }
                }

            }

            return dispSwitchService;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
     * Builds, initializes and numbers one DispSnDetails per SN-role sub-component; a single failed
     * initDispSN discards all of them and returns EpiCollections.EMPTY_LISTSET.
     */
    public ListSet getSNDetailDisps()
    {
        try{
            ListSet dispBases = EpiCollections.EMPTY_LISTSET;
            ListSet retList = new ProtectableListSet(new TypedListSet(DispSnDetails.class), true);
            DispSnDetails dispSN = null;
            DispBase dispBase = null;
            Iterator dispBaseIterator = null;

            // Get SN disp objects
            dispBases = new ProtectableListSet(getSubComponentDisp(getm_switchedService(),
                                                                   "mellano.oms.osact.osswitch.DispSnDetails",
                                                                   "mellano.oms.osact.osswitch.DispSwitchFeature",
                                                                   RoleTP.SN));
            dispBaseIterator = dispBases.iterator();
            while(dispBaseIterator.hasNext())
            {
                dispBase = (DispBase)dispBaseIterator.next();
                dispSN = (DispSnDetails)dispBase;

                if(initDispSN(dispSN) != ErrorCode.successCN)
                    return EpiCollections.EMPTY_LISTSET;

                // Add to return list
                retList.add(dispSN);
            }

            // Stored before numbering because setDispSNDetailsNumbers reads the field, not the
            // local list.
            setm_snDetailsDisps(retList);

            setDispSNDetailsNumbers();

            return retList;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }


    /**
     * Fills one SN disp from activity-level state, so m_portingInd, m_OLOInfo and
     * m_portingValidValues must already be set; only a calculateSecretInd failure stops it, while
     * the other calculate steps push their own messages and carry on.
     */
    public ErrorCode initDispSN(DispSnDetails iDispSN)
    {
        try{
            //Init isReDoMode on DispSN
            iDispSN.setIsRedoModeVal(getm_isRedoMode());

            // Calculate information related to Porting
            calculatePortingInfo(iDispSN);

            // Calculate OLO Name of subscription number
            calculateOLOName(iDispSN);

            // Init PortingValidValues
            iDispSN.setPortingValidValuesVal(getm_portingValidValues());

            // Init ChangeEnabled and NumType Enabled
            calculateChangeAndNumType(iDispSN);

            // Calculate SecretInd
            if(calculateSecretInd(iDispSN) != ErrorCode.successCN)
                return ErrorCode.errorCN;

            // Calculate featureDispInformation
            calculateFeaturesInfo(iDispSN);


            // Load Disp Info :
            iDispSN.loadDisplayInfo();

            iDispSN.setDisplayFieldInformationVal();

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Finds the SN's secret-number and vanity features by comparing each FE subordinate's
     * featureCode default value with the catalog codes for CSN and VAN; when several features
     * match, the last one scanned wins.
     */
    public void calculateFeaturesInfo( final DispSnDetails iDispSN)
    {
        try{
            ApSubscriptionNumber sn = (ApSubscriptionNumber)iDispSN.getMAIN_ITEM_REL();
            ListSet features = EpiCollections.EMPTY_LISTSET;
            Iterator featureIterator = null;
            ApItem feature = null;
            String defaultValue = null;
            String vanityFeatureCode = Utils.strCast(OmsFeatureCode.getCatalogFeatureCodeStr("VAN"));
            String secretFeatureCode = Utils.strCast(OmsFeatureCode.getCatalogFeatureCodeStr("CSN"));

            // Subordinates are restricted to association type CN and role FE, with an empty
            // item-type list and no status filter.
            features = new ProtectableListSet(sn.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, null));

            featureIterator = features.iterator();

            while(featureIterator.hasNext())
            {
                feature = (ApItem)featureIterator.next();
                // A feature with no featureCode default makes equals throw, which ends the scan
                // through the catch and leaves the later features unchecked.
                defaultValue = Utils.strCast(feature.getPropertyDefaultValue("featureCode"));

                if(defaultValue.equals(secretFeatureCode))
                    iDispSN.setSecretNumFeatureVal( (ApFeature) feature);

                if(defaultValue.equals(vanityFeatureCode))
                    iDispSN.setVanityFeatureVal( (ApFeature) feature);
            }

        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Makes the secret field editable or not from the DirectoryValues entry for the product
     * category; a missing entry returns errorCN without a message, which empties the whole SN list
     * in getSNDetailDisps.
     */
    public ErrorCode calculateSecretInd(final DispSnDetails iDispSN)
    {
        try{
            ApSubscriptionNumber sn = (ApSubscriptionNumber)iDispSN.getMAIN_ITEM_REL();
            DirectoryValues directoryValues = null;
            boolean isEdit = false;

            // The category is worked out per SN but stored in the one shared field, so after init
            // it holds the value for the last SN processed.
            setm_productCategory(ActivityServices.getInstance().determineNaCategory(getm_switchedService(), sn));

            directoryValues = (DirectoryValues)Uti.isMem(DirectoryValues.class, Utils.strCast(getm_productCategory()));

            if(directoryValues == null)
                return ErrorCode.errorCN;

            isEdit = directoryValues.getIsEditableVal();
            iDispSN.setSecretEnabledVal(isEdit);

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Decides whether an SN's number may be changed and whether its number type is editable.
     */
    public void calculateChangeAndNumType(final DispSnDetails iDispSN)
    {
        try{
            ApSubscriptionNumber sn = (ApSubscriptionNumber)iDispSN.getMAIN_ITEM_REL();
            boolean changeEnabled = checkChangeEnabledByOaType();
            DynServiceTypeTP.DynServiceType serviceType = getm_switchedService().getServiceTypeVal();
            OmOrderAction oa = sn.getOrderAction();

            // Init ChangeEnabled and NumType Enabled
            if(changeEnabled &&
               iDispSN.getSelectedIndVal() &&
               isChangeEnabledByServiceType(serviceType))
            {
                if(getorderActionRef() == oa && sn.isChangedSubscriptionNumber())
                {
                    iDispSN.setChangeEnabledVal(false);
                    iDispSN.setNumTypeEnabledVal(true);
                }
                else
                {
                    iDispSN.setNumTypeEnabledVal(false);
                    iDispSN.setChangeEnabledVal(true);
                }
            }
            else
            {
                // Otherwise change is off, and the number type stays editable only when no number
                // is assigned yet or the OA is a provide.
                iDispSN.setChangeEnabledVal(false);

                String lSubSNum = iDispSN.getSubscriptionNumberVal();
                if(lSubSNum == null || getm_oaGroup().isProvideOA(getorderTypeName()))
                    iDispSN.setNumTypeEnabledVal(true);
                else
                    iDispSN.setNumTypeEnabledVal(false);
            }
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Hook for subclasses that block SN change on some service types; here every type allows it.
     */
    protected boolean isChangeEnabledByServiceType(final DynServiceTypeTP.DynServiceType iServiceType)
    {
        // Change is enabled for all services
        return true;
    }

    /**
     * Only SNs carrying an OLO id get a name; a first-version SN, or any SN when hiding is off,
     * gets the name of the OloInfo with a matching id, and when no record matches the current name
     * is kept.
     */
    public void calculateOLOName(final DispSnDetails iDispSN)
    {
        try{
            ApSubscriptionNumber sn = (ApSubscriptionNumber)iDispSN.getMAIN_ITEM_REL();
            OloInfo oi = null;
            String oloId = null;
            Iterator oiIterator = null;

            boolean isFirst = sn.isFirstVersion();

            oloId = iDispSN.getOLOIdVal();
            if(oloId != null)
            {
                if(isFirst || !hasToHideOLOName())
                {
                    oiIterator = getm_OLOInfo().iterator();
                    while(oiIterator.hasNext())
                    {
                        oi = (OloInfo)oiIterator.next();
                        if(oi.getOLOIdVal().equals(oloId))
                        {
                            iDispSN.setOLONameVal(oi.getOLONameVal());
                            break;
                        }
                    }
                }
                else
                    iDispSN.setOLONameVal("*****");
            }    // end if olo id != null
        }        // end try
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }    // end calculateOLOName

    /**
     * Hook returning false, so the mask above is never applied by this class alone.
     */
    public boolean hasToHideOLOName(){
        return false;
    }

    protected void calculatePortingInfo(final DispSnDetails iDispSN)
    {
        try{

            // Porting Indicator equals to Exported with Full Porting:
            // set value to E (indicator sent from order)
            if(getm_portingInd() == ActConstants.exportedNumber && getm_fullPartialInd() == FullPartialIndTP.FULL)
            {
                iDispSN.setPortedIndVal(OperatorPortingTP.E);
            }

            else if((getm_portingInd() == OperatorPortingTP.AE) && (!iDispSN.getSelectedIndVal()))
            {
               iDispSN.setNumberTypeVal(ServiceNumberTypeTP.RE);
               iDispSN.setNumberTypeCodeVal("RE");
            }

            // Porting Indicator equals to Imported
            else if(getm_portingInd() == OperatorPortingTP.I)
            {
                iDispSN.setPortedIndVal(OperatorPortingTP.I);
                iDispSN.setNumberTypeVal(ServiceNumberTypeTP.PO);
                iDispSN.setNumberTypeCodeVal("PO");
                iDispSN.setNumTypeEnabledVal(false);
            }

            // else, init portedInd to N
            else
                iDispSN.setPortedIndVal(OperatorPortingTP.N);

        }    // end try
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }    // end calculatePortingInfo

    /**
     * Assigns display numbers from 1 in two passes, mandatory SNs first; for example, the list
     * [optional, mandatory, optional, mandatory] gets 3, 1, 4, 2.
     */
    public ErrorCode setDispSNDetailsNumbers()
    {
        try{
            int counter = 1;
            int numOfDispSNs = getm_snDetailsDisps().size();
            int index;

            // Mandatory SNs are numbered first, then the optional ones
            for(index = 0; index < numOfDispSNs; index++)
            {
                if(((DispSnDetails)getm_snDetailsDisps().get(index)).getIsMandatoryVal())
                    ((DispSnDetails)getm_snDetailsDisps().get(index)).setDispNumberVal(counter++);
            }

            for(index = 0; index < numOfDispSNs; index++)
            {
                if(!((DispSnDetails)getm_snDetailsDisps().get(index)).getIsMandatoryVal())
                    ((DispSnDetails)getm_snDetailsDisps().get(index)).setDispNumberVal(counter++);
            }
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }


    /**
     * Writes the negotiated SN disps back to the product; the first failure ends the loop, and the
     * disps already handled stay updated.
     */
    public ErrorCode updateApSNs()
    {
        try{
            ErrorCode stat = null;
            ApFeature vanityFeature = null;
            ApSubscriptionNumber apSN = null;
            Iterator dispSnIterator = null;
            DispSnDetails dispSN = null;
            ApVersion assoc = null;
            OperatorPortingTP.OperatorPorting portingInd = null;
            List msgParams = new TypedList(String.class);
            String subNum = null;


            // Update Sub-Items belonging to switchService (create/update PC and FE type sub items)
            stat = updateSubComponents(getm_snDetailsDisps(), getm_switchedService());
            if(stat != ErrorCode.successCN)
                return stat;


            // Update Ap sub items of subscription number
            dispSnIterator = getm_snDetailsDisps().iterator();
            while(dispSnIterator.hasNext())
            {
                dispSN = (DispSnDetails)dispSnIterator.next();

                // Keep porting indicator (for suspend, move and migrate act)
                portingInd = dispSN.getPortedIndVal();

                // update apSubscriptionNumber fields
                dispSN.updateDispSN();

                apSN = (ApSubscriptionNumber)dispSN.getMAIN_ITEM_REL();

                if(dispSN.getSelectedIndVal())
                {
                    vanityFeature = dispSN.getVanityFeatureVal();

                    // Update vanity feature and vanity number
                    if(dispSN.getNumberTypeVal() == ServiceNumberTypeTP.VA)
                    {
                        // set vanity feature as selected
                        assoc = apSN.getAssociation(vanityFeature);
                        if(assoc != null)
                            assoc.setSelectedVal(true);
                    }

                    // Remove vanity number, if exists
                    if(dispSN.getNumberTypeVal() != ServiceNumberTypeTP.VA &&
                       vanityFeature != null)
                        apSN.removeFeature(vanityFeature);
                }

                subNum = dispSN.getSubscriptionNumberVal();

                // Notify ISP provider that SN has changed
                if(!dispSN.getSelectedIndVal() &&
                   subNum != null &&
                   (!getm_oaGroup().isProvideOA(getorderTypeName())))
                {
                    apSN = (ApSubscriptionNumber)dispSN.getMAIN_ITEM_REL();
                    if(hasToNotifyISPproviderForChangeSN(dispSN))
                    {
                        stat = doNotifyISP();
                        if(stat != ErrorCode.successCN)
                        {
                            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                            return ErrorCode.errorCN;
                        }
                    }
                }
            }

            return ErrorCode.successCN;
        }    // end try
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }    // end updateApSNs

    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            if(IlSession.getSession().isIcsSession())
            {
                if(getm_inconstExportRef() == true){
                    oStatus.value = Base.completionStatusReferralCN;
                    return ErrorCode.successCN;
                }
            }

            oStatus.value = Base.completionStatusSuccessCN;
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

    }

    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
            ErrorCode stat = null;
            ListSet switchFeatures = new TypedListSet(DispFeature.class);
            Iterator dispIterator = null;
            DispSnDetails disp = null;
            ListSet features = new TypedListSet(ApItem.class);
            ActivityCompletionStatusHolder oStatusH = null;
            boolean isExport = false;

            // Start check data at activity level
            oStatus.value = ActivityCompletionStatusTP.Success;

            // If is move oa handle it
            if(getm_isMoveOA() && (handleMoveOA() != ErrorCode.successCN))
                return ErrorCode.errorCN;

            // Check SN's data
            dispIterator = getm_snDetailsDisps().iterator();
            while(dispIterator.hasNext())
            {
                disp = (DispSnDetails)dispIterator.next();

                // Check DispSN data
                oStatusH = new ActivityCompletionStatusHolder(oStatus.value);
                stat = checkDispData(disp, oStatusH);
                oStatus.value = oStatusH.value;

                if(stat != ErrorCode.successCN)
                    return stat;

                // Remembers whether at least one SN disp is ported as an exported number.
                if(disp.getPortedIndVal() == ActConstants.exportedNumber)
                    isExport = true;
            }

            // Check grouping codes for IMPORTED sns
            stat = this.checkGroupingCodesForImportedSNsHolders();

            // An order-level indicator E with no exported SN fails with message 1033; this test
            // comes before the grouping-code result is examined.
            if((isExport == false) && (getm_portingInd() == OperatorPortingTP.E))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(1033, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            if(stat != ErrorCode.successCN)
                return stat;

            stat = fillUnfreezeSNList();
            if(stat != ErrorCode.successCN)
                return stat;

            // Create version for Switched Service
            getm_switchedService().setContext(getorderActionRef(), null, false);

            setm_switchedService((ApSwitchedService)getm_switchedService().getVersionForChange());

            if(getm_switchedService() == null)
            {
                // Prod retrieval error
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }

            // Feature updates come from the DispSwitchedService built in commonInit and are
            // applied to the new service version.
            switchFeatures = new ProtectableListSet(getm_dispSwitchedService().getFeaturesDispsVal());

            stat = ActivityServices.getInstance().updateApFeaturesMy(getm_switchedService(), switchFeatures);

            features = new ProtectableListSet(getm_switchedService().getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.AC));

            if(stat != ErrorCode.successCN)
            {
                //Update failed
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }

            // Edit SN objects attached to Service
            stat = updateApSNs();
            if(stat != ErrorCode.successCN)
            {
                //Update failed
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;
        }    // end try
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Validates one SN disp and adjusts it; only selected SNs are checked beyond the pure-cease
     * CPS removal, which happens for every SN.
     */
    public ErrorCode checkDispData(DispSnDetails iDispSN, ActivityCompletionStatusHolder oStatus)
    {
        try{
            ErrorCode stat = null;
            OloInfo oi = null;
            String oloName = null;
            String oloId = null;
            Iterator oiIterator = null;

            if(getm_oaGroup().isPureCeaseOA(getorderTypeName()))
                removeCPS(iDispSN, null);

            if(iDispSN.getSelectedIndVal())
            {
                // On a move OA without keeping SNs, the number is cleared so a new one is
                // negotiated.
                if(getm_isMoveOA() && !getm_keepSNsInd())
                    iDispSN.setSubscriptionNumberVal(null);

                // Remove CPS for Provide of move OA
                if(getm_oaGroup().isProvidePartOfMoveOA(getorderTypeName()))
                    removeCPS(iDispSN, null);

                // Validation – Not Allow SN Change on Pend Port OA Line - start
                if( (iDispSN.getPortedIndVal() == ActConstants.exportedNumber) || (iDispSN.getPortedIndVal() == ActConstants.abortOnImport)){
                    if ((iDispSN.getIsMandatoryVal()) && (getm_oaGroup().isChangeOA(getorderTypeName())))
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(1034, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
                // Validation – Not Allow SN Change on Pend Port OA Line - end

                stat = iDispSN.checkMandatoryPortingFields(getm_portingInd());

                if(IlSession.getSession().isIcsSession())
                {
                    if(getm_inconstExportRef() == true){
                        oStatus.value = ActivityCompletionStatusTP.Full_Porting_Inconsistent_Numbers_Referral;
                    }
                }
                else
                {
                    if(stat != ErrorCode.successCN)
                        return stat;
                }

                // convert olo name to olo ID
                oloName = iDispSN.getOLONameVal();
                oloId = iDispSN.getOLOIdVal();
                if((oloName != null) && (oloId == null))
                {
                    oiIterator = getm_OLOInfo().iterator();
                    while(oiIterator.hasNext())
                    {
                        oi = (OloInfo)oiIterator.next();
                        if(oi.getOLONameVal().equals(oloName))
                        {
                            iDispSN.setOLOIdVal(oi.getOLOIdVal());
                            break;
                        }
                    }
                }

                // Check subscription number
                if(checkSubscriptionNumber(iDispSN) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }            // end if SN is selected
            return ErrorCode.successCN;
        }            // end try
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

    }    // end checkDispData

    /**
     * Validates the number type and, for RE and PO numbers, the number's format.
     */
    protected ErrorCode checkSubscriptionNumber(DispSnDetails iDispSN)
    {
        try{
            ApSubscriptionNumber sn = null;
            ServiceNumberTypeTP.ServiceNumberType numberType = null;
            String subscriptionNumber = null;
            boolean isSNDigit = false;
            int requiredNumberOfSNDigits = 9;

            sn = (ApSubscriptionNumber)iDispSN.getMAIN_ITEM_REL();
            subscriptionNumber = iDispSN.getSubscriptionNumberVal();
            numberType = iDispSN.getNumberTypeVal();

            // If number type is RE or PO, and subscription number not NULL (user could choose PORT [N])
            if((numberType == ServiceNumberTypeTP.RE || numberType == ServiceNumberTypeTP.PO)
                    && (subscriptionNumber != null))
            {
                isSNDigit = Utils.isNumber(Utils.strCast(subscriptionNumber));

                if(isSNDigit == false)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(1015, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                else if((Utils.strCast(subscriptionNumber).length()) != requiredNumberOfSNDigits)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(1017, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }

            // A missing number type gives message 1035; a null type never enters the RE/PO branch
            // above, so this is the check that catches it.
            if(numberType == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(1035, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Hook for move-OA processing called by checkEntityData; here it returns success.
     */
    protected ErrorCode handleMoveOA()
    {
        try{
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }


    @Override
    public ErrorCode setDisplayFieldInformationVal()
    {
        try
        {
            if( getm_isMoveOA() || getm_oaGroup().isMigrateAndMoveOA(getorderTypeName()))
                setEnabled("m_keepSNsInd", true);

            if(getm_switchedService().getServiceTypeVal() != DynServiceTypeTP.PBX)
                setVisible("m_GDNInd", false);

        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;

    }    // end setDisplayFieldInformationVal( )

    /**
     * GUI callback that resolves a feature disp by snap name and selects it; an already selected
     * feature returns success, and a child whose parent feature is not selected is refused with
     * message 1036.
     */
    public ErrorCode selectFeature(String iFeatureSnapName, String iSnSnapName)
    {
        try{
            DispSwitchFeature selectedFeature = null;
            DispSwitchFeature parFeature = null;
            ErrorCode stat = null;
            AnyObjectHolder selectedFeatureH = new AnyObjectHolder(selectedFeature);

            stat = Guiservices.getObjectFromSnapName(iFeatureSnapName, selectedFeatureH);
            selectedFeature = (DispSwitchFeature)selectedFeatureH.value;

            if(stat != ErrorCode.successCN)
                return stat;

            if(selectedFeature.getSelectedIndVal())
                return ErrorCode.successCN;

            // Check if parent feature is selected; if not, fail
            parFeature = selectedFeature.getParentFeatureVal();

            if(parFeature != null)
            {
                if(parFeature.getSelectedIndVal() == false)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(1036, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                else
                    selectedFeature.markAsSelected();
            }
            else
                selectedFeature.markAsSelected();

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * GUI callback that deselects a non-mandatory feature disp; a mandatory feature is refused
     * with message 600 even when it is already unselected.
     */
    public ErrorCode removeSelectedFeature(String iFeatureSnapName, String iSnSnapName)
    {
        try{
            DispSwitchFeature selectedFeature = null;
            DispFeatureContainer componentDisp = null;
            ErrorCode stat = null;
            String featureCreationOAId = null;
            ApSwitchFeature featureItem = null;
            boolean isCPS = false;
            AnyObjectHolder selectedFeatureH = new AnyObjectHolder(selectedFeature);

            stat = Guiservices.getObjectFromSnapName(iFeatureSnapName, selectedFeatureH);
            selectedFeature = (DispSwitchFeature)selectedFeatureH.value;

            AnyObjectHolder componentDispH = new AnyObjectHolder(componentDisp);

            stat = Guiservices.getObjectFromSnapName(iSnSnapName, componentDispH);

            componentDisp = (DispFeatureContainer)componentDispH.value;

            featureItem = (ApSwitchFeature)selectedFeature.getMAIN_ITEM_REL();

            if(featureItem.isCPS())
                isCPS = true;

            // The mandatory test comes before the selected test, and the CPS flag is read from the
            // item first.
            if(selectedFeature.getIsMandatoryVal())
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(600, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            if(selectedFeature.getSelectedIndVal() == false)
                return ErrorCode.successCN;

            selectedFeature.setSelectedIndVal(false);

            // For a CPS feature not created by this order action, including one whose creating OA
            // id is null, the CPS indicator is recalculated; if that fails, message 381 is pushed.
            if(isCPS)
            {
                // Check if CPS was created in this OA
                featureCreationOAId = featureItem.getOrderAction().getOrderUnitIdVal();

                if(featureCreationOAId == null || !featureCreationOAId.equals(this.getorderActionId()))
                {
                    // Recalculate cps indicator
                    if(updateCPSInd() != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }

            }

            return ErrorCode.successCN;

        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * GUI callback that builds feature disps for an SN container on first use; a container that
     * already has feature disps is left as it is.
     */
    public ErrorCode getFeaturesForSN(String isnSnapName)
    {
        try{
            DispFeatureContainer componentDisp = null;
            AnyObjectHolder componentDispH = null;
            ErrorCode stat = null;
            ApItem subscriptionNumber = null;// object to create sub features for
            ListSet tempFeaturesDisps = null;

            componentDispH = new AnyObjectHolder();
            stat = Guiservices.getObjectFromSnapName(isnSnapName, componentDispH);

            if(stat != ErrorCode.successCN)
                return stat;

            componentDisp = (DispFeatureContainer)componentDispH.value;

            tempFeaturesDisps = new ProtectableListSet(componentDisp.getFeaturesDispsVal());// Features/childrens tree

            subscriptionNumber = componentDisp.getMAIN_ITEM_REL();// object to create sub features for

            if(tempFeaturesDisps.isEmpty())
            {
                // create all their features and their relative features(if they are not exist)
                stat = createSubTree(subscriptionNumber);

                // build the feature disps of the SN after its features have been created
                tempFeaturesDisps = new TypedListSet(DispFeature.class);

                tempFeaturesDisps.addAll(ActivityServices.getFeaturesDisps(true,
                                                                           subscriptionNumber,
                                                                           "PCandAP",
                                                                           "mellano.oms.osact.osswitch.DispSwitchFeature"));

                if(!tempFeaturesDisps.isEmpty())
                    componentDisp.setFeaturesDispsVal(tempFeaturesDisps);
            }        // end if tempFeaturesDisps.isEmpty

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns its argument unchanged, so subclasses can override it to adjust the display
     * information.
     */
    public ListSet getDisplayFieldInfo(ListSet iDisplayInfo)
    {
        return iDisplayInfo;
    }

    /**
     * GUI callback that clears an SN's number so a new one can be given, notifies the ISP where
     * required, removes its CPS feature and then disables further change.
     */
    public ErrorCode changeSN(String iDispSNSnapName, StringHolder oCPSSnapName)
    {
        try{
            DispSnDetails dispSnDetails = null;
            ErrorCode stat = null;
            List msgParams = new TypedList(String.class);
            String oaId = null;
            ListSet featureContainers = new TypedListSet(ApItem.class);
            DispFeature cPSFeatureDisp = null;

            oaId = getorderActionRef().getOrderUnitIdVal();

            AnyObjectHolder dispSnDetailsH = new AnyObjectHolder(dispSnDetails);
            stat = Guiservices.getObjectFromSnapName(iDispSNSnapName, dispSnDetailsH);
            dispSnDetails = (DispSnDetails)dispSnDetailsH.value;

            if(stat != ErrorCode.successCN)
                return stat;

            // The number type becomes editable and the number and validation status are cleared
            // before the notification, so the SN is already blank when doNotifyISP runs.
            dispSnDetails.setNumTypeEnabledVal(true);
            dispSnDetails.setSubscriptionNumberVal(null);
            dispSnDetails.setValidationStatusVal(null);

            if(hasToNotifyISPproviderForChangeSN(dispSnDetails))
            {
                stat = doNotifyISP();
                if(stat != ErrorCode.successCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }

            // When a CPS disp was removed, the output holder receives its String.valueOf text;
            // otherwise the holder is not written.
            cPSFeatureDisp = removeCPS(dispSnDetails, null);

            if(cPSFeatureDisp != null)
                oCPSSnapName.value = String.valueOf(cPSFeatureDisp);

            // Disable further change of this SN
            dispSnDetails.setChangeEnabledVal(false);

            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * True for every service type except ISDN, and for ISDN only when the SN's subscription type
     * is BAM; for example, an ISDN SN of any other subscription type gives false.
     */
    protected boolean hasToNotifyISPproviderForChangeSN(final DispSnDetails iDispSN){

        try{
            ApSubscriptionNumber sn = (ApSubscriptionNumber)iDispSN.getMAIN_ITEM_REL();
            if(getm_switchedService().getServiceTypeVal() != DynServiceTypeTP.ISDN ||
                    ((getm_switchedService().getServiceTypeVal() == DynServiceTypeTP.ISDN) &&
                     (sn.getSubscriptionTypeVal() == DynSubscriptionTypeTP.BAM)))
                return true;
            else
                return false;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    public List getSNsForPortingNegotiation()
    {
        try{
            List snDetailsAttrs = new TypedList(String.class);
            ListSet snsForPorting = new TypedListSet(DispSnDetails.class);
            Iterator dispIterator = null;
            DispSnDetails disp = null;
            List retVal = new TypedList(String.class);
            OperatorPortingTP.OperatorPorting portingInd = null;
            PortingComplexityCodeTP.PortingComplexityCode complexityClass = null;
            OmProvisioningInfo omProvInfo = null;

            // if porting indicator varies from import or export, return empty list
            if(getm_portingInd() != OperatorPortingTP.I && getm_portingInd() != OperatorPortingTP.E)
                return Collections.EMPTY_LIST;

            omProvInfo = getorderActionRef().getPROVISIONING_INFO();

            // Select those who have portedInd = I or E
            dispIterator = getm_snDetailsDisps().iterator();
            while(dispIterator.hasNext())
            {
                disp = (DispSnDetails)dispIterator.next();

                if(disp.getSelectedIndVal())
                {
                    portingInd = disp.getPortedIndVal();

                    if((portingInd == OperatorPortingTP.I) ||
                            (portingInd == OperatorPortingTP.E))
                    {

                        if(portingInd == OperatorPortingTP.E)
                        {
                            complexityClass = disp.getComplexityClassVal();
                            if(complexityClass == null)
                                disp.setComplexityClassVal(omProvInfo.getPortingComplexityCodeVal());
                        }

                        snsForPorting.add(disp);
                    }
                }
            }

            // Get Needed Attributes
            snDetailsAttrs = new ProtectableList(getPortingInfoAtrList());

            // Convert list to string array
            retVal = new ProtectableList(Guiservices.ObjArrayToStrArray(snsForPorting, snDetailsAttrs));


            return retVal;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.EMPTY_LIST;
        }
    }

    /**
     * The seven SN attribute names handed to the string conversion; subclasses can override this
     * to change which attributes are sent.
     */
    protected List getPortingInfoAtrList()
    {
        try{
            List snDetailsAttrs = new TypedList(String.class);

            snDetailsAttrs.add("subscriptionType");
            snDetailsAttrs.add("subscriptionNumber");
            snDetailsAttrs.add("portedInd");
            snDetailsAttrs.add("OLOName");
            snDetailsAttrs.add("complexityClass");
            snDetailsAttrs.add("routingInformation");
            snDetailsAttrs.add("groupingCode");


            return snDetailsAttrs;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.EMPTY_LIST;
        }
    }

    /**
     * GUI callback that switches keep-SNs on and restores each selected SN's number from the
     * previous version of its product item, falling back to the item itself when there is none.
     */
    public ErrorCode handleKeepSNs()
    {
        try{
            ApItem prevVersion = null;
            ApItem item = null;
            List msgParams = new TypedList(String.class);
            boolean selected = false;
            boolean selectedFeature = false;
            DispSnDetails disp = null;
            ListSet prevFeatures = new TypedListSet(ApItem.class);
            Iterator prevFeatureIterator = null;
            ApSwitchFeature featureItem = null;
            ApSwitchFeature prevFeatureItem = null;
            ListSet dispFeatures = new TypedListSet(DispFeature.class);
            Iterator dispFeatureIterator = null;
            Iterator dispIterator = null;
            List fields_ = new TypedList(String.class);
            DispFeature dispFeatureIter = null;
            ErrorCode stat = null;
            AlRootSet rootSet = null;
            RootSetOs mainRootSet = null;

            setm_keepSNsInd(true);

            dispIterator = getm_snDetailsDisps().iterator();
            while(dispIterator.hasNext())
            {
                disp = (DispSnDetails)dispIterator.next();

                item = disp.getMAIN_ITEM_REL();

                selected = item.getSelectedVal();

                if(selected)
                {
                    prevVersion = (ApItem)((ApVersion)item).getPreviousVersion();

                    if(prevVersion == null)
                        prevVersion = item;

                    prevFeatures = new ProtectableListSet(prevVersion.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, null));

                    prevFeatureIterator = prevFeatures.iterator();

                    while(prevFeatureIterator.hasNext())
                    {
                        prevFeatureItem = (ApSwitchFeature)prevFeatureIterator.next();
                        selectedFeature = prevFeatureItem.getSelectedVal();

                        // When the previous version had a selected CPS feature, the first CPS
                        // feature disp on this SN is marked selected and the root set's CPS
                        // indicator is cleared; failing to get the root set pushes message 142 and
                        // stops.
                        if(prevFeatureItem.isCPS() && selectedFeature)
                        {
                            dispFeatures = new ProtectableListSet(disp.getFeaturesDispsVal());

                            dispFeatureIterator = dispFeatures.iterator();

                            while(dispFeatureIterator.hasNext())
                            {
                                dispFeatureIter = (DispFeature)dispFeatureIterator.next();

                                featureItem = (ApSwitchFeature)dispFeatureIter.getMAIN_ITEM_REL();

                                if(featureItem.isCPS())
                                {
                                    dispFeatureIter.markAsSelected();

                                    AlRootSetHolder rootSetH = new AlRootSetHolder(rootSet);
                                    stat = getRootSet(rootSetH);
                                    rootSet = rootSetH.value;

                                    if(stat != ErrorCode.successCN)
                                    {
                                        IlSession.getSession().getMESSAGE_STACKVal().push(142, new TypedList(String.class), null, null, null, null, 0);
                                        return ErrorCode.errorCN;
                                    }

                                    mainRootSet = (RootSetOs)rootSet;

                                    mainRootSet.setCPSIndVal(false);

                                    break;
                                }
                            }
                        }
                    }

                    // The restored number is the previous version's service id, written onto the
                    // disp whether or not any CPS was found.
                    disp.setSubscriptionNumberVal(Utils.strCast(prevVersion.getServiceIdVal()));
                }
            }
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    /**
     * Change is allowed for OA types in the Change, ChangeOwnership or Reestablish groups, for
     * migrate-change and provide-part-of-move OAs, and when isFromOAType matches Provide, Migrate
     * or Move.
     */
    protected boolean checkChangeEnabledByOaType()
    {
        try{
            List oaGroupNames = new TypedList(String.class);
            oaGroupNames.add("Change");
            oaGroupNames.add("ChangeOwnership");
            oaGroupNames.add("Reestablish");

            List prMigMoveGroupNames = new TypedList(String.class);
            prMigMoveGroupNames.add("Provide");
            prMigMoveGroupNames.add("Migrate");
            prMigMoveGroupNames.add("Move");

            if(getm_oaGroup().isOATypeInGroup(oaGroupNames, getorderTypeName()) ||
                    getm_oaGroup().isMigrateChangeOA(getorderTypeName()) || getm_oaGroup().isProvidePartOfMoveOA(getorderTypeName()) ||
                    getm_oaGroup().isFromOAType(prMigMoveGroupNames, getorderTypeName()))
                return true;
            else
                return false;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    /**
     * Fixed string returned as the confirmation button set.
     */
    public String getConfirmationButtons()
    {
        return "2,0,1,1";
    }

    @Override
    public ErrorCode doIcsBatch()
    {
        try{
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }
    }

    @Override
    protected ListSet getFeatureContainersForCPS()
    {
       try{

           return getm_snDetailsDisps();
       }
       catch(Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);

          return EpiCollections.EMPTY_LISTSET;
        }
    }

    @Override
    protected ListSet getSNholdersDisps()
    {
        try{
            return getm_snDetailsDisps();
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Static step entry that passes the workflow step to the ActivityManager singleton.
     */
    public static void run(StepInst step)
    {
        ActivityManager.getInstance().runActivity(step);
    }

}    // end class
