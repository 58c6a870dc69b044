/*
 * Negotiates an in-dialling switch service and its number ranges, building display objects for a
 * form and writing the user's choices back to the product. Entry through init or
 * initNegotiableActivity runs doInitActivity, which loads the product, the order action, the
 * porting codes, the OLO list and then the range displays, in that order, because each later step
 * reads state stored by an earlier one. Form callbacks select or remove features and add or remove
 * ranges, re-sorting m_dispRanges through the m_dispInDialling container after each change.
 * checkEntityData validates the ranges and pushes them into the product through updateApRanges.
 * Most methods catch any exception, push message 3009 onto the session message stack and return an
 * error value.
 */
package mellano.oms.osact.group;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.FullPartialIndTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.PortingComplexityCodeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.TranslationTP;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispBase;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.osswitch.DispRange;
import mellano.oms.osact.osswitch.DispSwitchFeature;
import mellano.oms.osact.osswitch.NegotiateSubComponent;
import mellano.oms.osmediation.OloInfo;
import mellano.oms.osmediation.OloInfoContainer;
import mellano.oms.osproduct.ApRange;
import mellano.oms.osproduct.ApSwitchFeature;
import mellano.oms.osproduct.ApSwitchSrvInDialling;
import mellano.oms.osproduct.OmsFeatureCode;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Attribute storage is left to the abstract get/set/add/remove methods below, while the public
 * ...Val wrappers and the activity logic go through getField and setField or those accessors
 * directly.
 */
public abstract class NegotiateInDiallingFeatures extends NegotiateSubComponent implements BusinessObject,
        NeedsAssignment, NonTransactional, OnCreate
{

    /**
     * Metadata constant with the value "yes", declared next to the NonTransactional marker
     * interface this class implements.
     */
    public static final String atch$NegotiateInDiallingFeatures$NoTransaction = "yes";
    /**
     * Names ObjName as the primary key, which is the string that find and create pass to the data
     * manager.
     */
    public static final String atch$NegotiateInDiallingFeatures$PrimaryKey = "ObjName";

//    _ _ _ Methods
    public static IlEntity find(String pk) { return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateInDiallingFeatures.class, pk); }

    /**
     * Unlike most methods here, create does not catch anything, so a DataManagerException reaches
     * the caller.
     */
    public static IlEntity create(String pk) throws DataManagerException { return (IlEntity)DataManagerFactory.get().create(NegotiateInDiallingFeatures.class, pk); }

//    _ OnCreate
    public void onCreate()
    {
        // The base class initialisation runs first so that inherited defaults are in place before
        // this class adds its own.
        super.onCreate();
        // The form starts with one range to add; addDispRanges puts the counter back to 1 after
        // every successful batch.
        setnumOfRangesToAdd(1);
    }

//    _ Attributes
    protected abstract mellano.epi.util.ListSet getm_dispRanges();

    protected abstract void setm_dispRanges(mellano.epi.util.ListSet value);

    /**
     * Adds a single display range to the stored set; removeDispRange uses the matching remove
     * method to drop ranges that were never provisioned.
     */
    protected abstract boolean addm_dispRanges(mellano.oms.osact.osswitch.DispRange value);

    protected abstract boolean removem_dispRanges(mellano.oms.osact.osswitch.DispRange value);

    /**
     * Display container for the in-dialling service itself; it holds the service-level feature
     * displays and is also used to sort the range list.
     */
    protected abstract DispInDialling getm_dispInDialling();

    protected abstract void setm_dispInDialling(DispInDialling value);

    /**
     * Product item that init casts from the order action's product once it is confirmed to be in
     * the Indialing group; nearly every later step reads it.
     */
    protected abstract ApSwitchSrvInDialling getm_inDiallingService();

    protected abstract void setm_inDiallingService(ApSwitchSrvInDialling value);

    /**
     * Count of ranges the form asks to add; addDispRanges decrements it once per range it creates.
     */
    public abstract int getnumOfRangesToAdd();

    public abstract void setnumOfRangesToAdd(int value);

    /**
     * Catalog item copied from the first range kept by getRangesDisps and used by addDispRanges as
     * the template for new ranges.
     */
    protected abstract mellano.oms.pc.PcCatalogItem getpcItemForRange();

    protected abstract void setpcItemForRange(mellano.oms.pc.PcCatalogItem value);

    /**
     * Upper bound on ranges, read from the first kept range's catalog relation; addDispRanges
     * checks it before creating anything.
     */
    protected abstract int getmaxQuantityForRange();

    protected abstract void setmaxQuantityForRange(int value);

    public abstract java.lang.String getportingInfoForSN();

    public abstract void setportingInfoForSN(java.lang.String value);

    public abstract java.util.List getportingValidValues();

    public abstract void setportingValidValues(java.util.List value);

    /**
     * Filled by initPortingInfo with porting codes, which strListToOperatorPortingList later turns
     * into domain values for each range display.
     */
    public abstract boolean addportingValidValues(String value);

    public abstract OperatorPortingTP.OperatorPorting getportingInd();

    public abstract void setportingInd(OperatorPortingTP.OperatorPorting value);

    public abstract String getportingIndStr();

    public abstract void setportingIndStr(String value);

    /**
     * OLO entries loaded by initOLOInfo, possibly sorted; getRangesDisps maps ids to names from it
     * and checkEntityData maps names back to ids.
     */
    public abstract mellano.epi.util.ListSet getOLOInfo();

    public abstract void setOLOInfo(mellano.epi.util.ListSet value);

    /**
     * Names taken from OLOInfo in the same order, so a list built from it lines up with the OLO
     * entries.
     */
    public abstract java.util.List getOLONames();

    public abstract void setOLONames(java.util.List value);

    public abstract boolean addOLONames(String value);

    /**
     * Secret flag for the general directory number as negotiated on the form; checkEntityData
     * copies it to the product only when it differs.
     */
    public abstract boolean getisGDNSecret();

    public abstract void setisGDNSecret(boolean value);

    protected abstract FullPartialIndTP.FullPartialInd getfullPartialInd();

    protected abstract void setfullPartialInd(FullPartialIndTP.FullPartialInd value);

    /**
     * Redo flag computed from the order action by initOAInfo and passed down to every range
     * display.
     */
    protected abstract boolean getisRedoMode();

    protected abstract void setisRedoMode(boolean value);

    /**
     * Number of range displays present right after initialisation.
     */
    protected abstract int getm_initCount();

    protected abstract void setm_initCount(int value);

//    _ Attributes Accessors
    public static final Attribute _m_dispRanges = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "m_dispRanges");
    /**
     * Attribute handles are looked up by name once, when the class loads; the wrappers hand them
     * to getField and setField, so each name must match an attribute declared above.
     */
    public static final Attribute _m_dispInDialling = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "m_dispInDialling");
    public static final Attribute _m_inDiallingService = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "m_inDiallingService");
    public static final Attribute _numOfRangesToAdd = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "numOfRangesToAdd");
    public static final Attribute _pcItemForRange = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "pcItemForRange");
    public static final Attribute _maxQuantityForRange = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "maxQuantityForRange");
    public static final Attribute _portingInfoForSN = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "portingInfoForSN");
    public static final Attribute _portingValidValues = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "portingValidValues");
    public static final Attribute _portingInd = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "portingInd");
    public static final Attribute _portingIndStr = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "portingIndStr");
    public static final Attribute _OLOInfo = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "OLOInfo");
    public static final Attribute _OLONames = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "OLONames");
    public static final Attribute _isGDNSecret = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "isGDNSecret");
    public static final Attribute _fullPartialInd = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "fullPartialInd");
    public static final Attribute _isRedoMode = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "isRedoMode");
    public static final Attribute _m_initCount = Utils.requireAttribute(NegotiateInDiallingFeatures.class, "m_initCount");

//    _ Collections ElementType attributes
    public static final String atch$m_dispRanges$ElementType = "mellano.oms.osact.osswitch.DispRange";
    /**
     * Element-type metadata for the collection attributes; each must name the class that the
     * matching typed list or set actually holds.
     */
    public static final String atch$portingValidValues$ElementType = "java.lang.String";
    public static final String atch$OLOInfo$ElementType = "mellano.oms.osmediation.OloInfo";
    public static final String atch$OLONames$ElementType = "java.lang.String";

//    _ Custom code




   /** 
    * Generated for convenience use.
    * Generated for: attribute 'isRedoMode'.
    * @return <code>boolean</code>
    **/
    public boolean getIsRedoModeVal() {
        try {
		// getField is called before the abstract getter, and any exception it throws falls into
		// the catch below.
		getField(_isRedoMode);
        return getisRedoMode();
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		// Returned after an exception is logged, so a caller cannot tell a failed read from a
		// stored false without checking the message stack.
		return false;
    }

    public static final String atch$IsGDNSecretVal$ExportAsMethod = null;

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'isGDNSecret'.
    * @return <code>boolean</code>
    **/
    public boolean getIsGDNSecretVal() {
        try {
		getField(_isGDNSecret);
        return getisGDNSecret();
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return false;
    }

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'isGDNSecret'.
    * @param newval <code>boolean</code>
    **/
    public void setIsGDNSecretVal(boolean newval) {
        try {
                // The primitive is boxed because setField takes an object value.
                setField(_isGDNSecret, new Boolean(newval));
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
    }

    /**
     * Export signature declares a String array even though the method returns a java.util.List.
     */
    public static final String atch$getOLONamesVal$Signature = "java.lang.String[] getOLONamesVal( )";

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'OLONames'.
    * @return <code>java.util.List&lt;java.lang.String&gt;</code>
    **/
    public java.util.List getOLONamesVal() {
        try {
		getField(_OLONames);
        return getOLONames();
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		// On failure the shared immutable empty list is returned, so callers must not add to the
		// result.
		return Collections.EMPTY_LIST;
    }

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'portingInfoForSN'.
    * @return <code>java.lang.String</code>
    **/
    public java.lang.String getPortingInfoForSNVal() {
        try {
        // This wrapper reads the attribute without calling getField first, unlike the other
        // getters here.
        return getportingInfoForSN();
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return null;
    }

    public static final String atch$DispRanges$ExportAsMethod = null;
    public static final String atch$getDispRanges$Signature = "mellano.oms.osact.osswitch.DispRange[] getDispRanges( )";
    public static final String atch$setDispRanges$Signature = "void setDispRanges( mellano.oms.osact.osswitch.DispRange[])";

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'm_dispRanges'.
    * @return <code>mellano.epi.util.ListSet<mellano.oms.osact.osswitch.DispRange></code>
    **/
    public mellano.epi.util.ListSet getDispRanges() {
        try {
		getField(_m_dispRanges);
        return getm_dispRanges();
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		// The shared empty list set comes back on failure, which a caller sees as no ranges at
		// all.
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'm_dispRanges'.
    * @param newval <code>mellano.epi.util.ListSet<mellano.oms.osact.osswitch.DispRange></code>
    **/
    public void setDispRanges(mellano.epi.util.ListSet newval) {
        try {
                setField(_m_dispRanges, newval);
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
    }

    public static final String atch$DispInDialling$ExportAsMethod = null;
    /**
     * Export signature for removeDispRange, declared with a String array parameter while the Java
     * method takes a List of snap names.
     */
    public static final String atch$removeDispRange$Signature = "mellano.oms.infra.ErrorCode removeDispRange( java.lang.String[])";

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'm_dispInDialling'.
    * @return <code>mellano.oms.osact.group.DispInDialling</code>
    **/
    public DispInDialling getDispInDialling() {
        try {
		getField(_m_dispInDialling);
        return getm_dispInDialling();
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		// Null on failure; populateDispInDialling and initIndialingAndRanges both depend on this
		// object being set.
		return null;
    }

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'm_dispInDialling'.
    * @param newval <code>mellano.oms.osact.group.DispInDialling</code>
    **/
    public void setDispInDialling(DispInDialling newval) {
        try {
                setField(_m_dispInDialling, newval);
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
    }

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'm_inDiallingService'.
    * @return <code>mellano.oms.osproduct.ApSwitchSrvInDialling</code>
    **/
    public ApSwitchSrvInDialling getInDiallingService() {
        try {
		getField(_m_inDiallingService);
        return getm_inDiallingService();
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return null;
    }

   /** 
    * Generated for convenience use.
    * Generated for: attribute 'm_inDiallingService'.
    * @param newval <code>mellano.oms.osproduct.ApSwitchSrvInDialling</code>
    **/
    public void setInDiallingService(ApSwitchSrvInDialling newval) {
        try {
                setField(_m_inDiallingService, newval);
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
    }

    public static final String atch$getRangesForPortingNegotiation$Signature = "java.lang.String[] getRangesForPortingNegotiation( )";

    /**
     * Always allows rules, so the rule hook below is always in effect for this activity.
     */
    public  boolean isRulesAllowed()
    {
    	return true;
    }

	/**
	 * Runs the base hook first and stops with errorCN if that fails; otherwise it supplies default
	 * item types and roles.
	 */
	public  ErrorCode setRulesAttributeHook( )
	{
		try{
			ErrorCode stat= null;
			stat = super.setRulesAttributeHook();
			if(stat == ErrorCode.errorCN)
				return ErrorCode.errorCN;

			// Defaults are added only when both lists are empty; if either one already holds a
			// value, neither list is touched, so configured values survive.
			if(getitemTypes().isEmpty() && getrelationRoles().isEmpty())
			{
				additemTypes(CatalogItemTypeTP.CO);
				addrelationRoles(RoleTP.RA);
				addrelationRoles(RoleTP.SN);
				addrelationRoles(RoleTP.FE);
			}
			return ErrorCode.successCN;
		}catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
	}
    
    /**
     * Negotiable entry point: it runs the same initialisation as init but commits nothing and
     * leaves oStatus for later steps to set.
     */
    protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try{
            return doInitActivity(ioIsToPromptForm, oStatus);
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
    }

    /**
     * Full entry point: it initialises, then commits the activity data, and it turns any
     * non-success result into a Failure status.
     */
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try{
            ErrorCode retStatus = doInitActivity(ioIsToPromptForm, oStatus);
            if(retStatus!=ErrorCode.successCN)
            {
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return retStatus;
            }        

            ActivityCompletionStatusHolder oStatusValueH;
            // The commit works on a separate holder seeded with the current status, and its result
            // is copied back, so a status set by the commit wins.
            oStatusValueH = new ActivityCompletionStatusHolder( oStatus.value );
        	retStatus = activityCommitData( oStatusValueH );
            oStatus.value = oStatusValueH.value;

            if(retStatus == ErrorCode.successCN)
                return retStatus;
            else
            {
                // Any commit result other than successCN overrides the status with Failure, even
                // if the commit had set something else.
                oStatus.value = ActivityCompletionStatusTP.Failure;
                return retStatus;
            }
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	     }
		return ErrorCode.errorCN;
    }

    // Method responsible for the activity initialization
    // it is called from init and initNegotiableActivity.
    // should not be called directly
    protected ErrorCode doInitActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
        try{
            ListSet tmpDispRange = new TypedListSet(DispFeature.class);

            //Initialize fixed attributes
            if(getActivityConfigVal()==AssignmentConfigTP.Q)
            {
                // Under assignment config Q, initialisation ends here with success; no product,
                // porting, OLO or range state is loaded and ioIsToPromptForm keeps its incoming
                // value.
                return ErrorCode.successCN;
            }
            // The order matters: initProductInfo sets m_inDiallingService, initOAInfo sets
            // orderActionRef and the order type, initPortingInfo reads orderActionRef, and
            // getRangesDisps, called from initIndialingAndRanges, reads the porting codes and OLO
            // list set before it.
            if(initProductInfo() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            if(initOAInfo() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            if(initPortingInfo() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            if(initOLOInfo() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            if(initIndialingAndRanges() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            // CPS handling happens after ranges and features exist, since it works on the displays
            // built just above.
            if(hasToHandleCPSatInit())
            {
                handleCPSatInit();
            }

            // Whether the form opens depends on the order action type and on the porting indicator
            // loaded earlier.
            ioIsToPromptForm.value = hasToDisplayFormByOAType();
            // Apply starts disabled after initialisation.
            setIsApplyAllowedVal(false);
	        return ErrorCode.successCN;
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
    }

    /**
     * Returns false for a migrate-cease, suspend or resume action, and for a cease whose porting
     * indicator is neither E nor AI. For example, a cease with indicator N gives false, a cease
     * with indicator E gives true and a provide gives true. An exception also yields false.
     */
    protected boolean hasToDisplayFormByOAType()
    {
        try{
            // no form for migrate cease, suspend, resume, or cease that is not an export or import abort
            if(getm_oaGroup().isCeasePartOfMigrateOA(getorderTypeName()) ||
                    getm_oaGroup().isSuspendOA(getorderTypeName()) ||
                    getm_oaGroup().isResumeOA(getorderTypeName()) ||
                    (getm_oaGroup().isCeaseOA(getorderTypeName()) &&
                     getportingInd() != OperatorPortingTP.E &&
                     getportingInd() != OperatorPortingTP.AI))
            {
                return false;
            }
            else
            {
                return true;
            }
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return false;
    }

    protected ErrorCode initIndialingAndRanges()
    {
        try{
            ListSet tmpDispRange = new TypedListSet(DispFeature.class);

            // If populateDispInDialling fails it returns null, and the container call a few lines
            // below then throws, so this method ends in the catch with errorCN.
            setm_dispInDialling(populateDispInDialling());
            setm_dispRanges(getRangesDisps());

            // going to sort ranges
            getm_dispInDialling().setDispRangesVal(getm_dispRanges());
            getm_dispInDialling().sortRanges();

            // put it back
            setm_dispRanges(getm_dispInDialling().getDispRangesVal());

            // Records how many range displays exist right after initialisation.
            setm_initCount(getm_dispRanges().size());
            if(getm_initCount()== -2147483647)
                setm_initCount(1);

         return ErrorCode.successCN;
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
    }

    protected ErrorCode initProductInfo()
    {
        try{
            //init m_inDiallingService attribute
            ApItem product=null;
            ApItemHolder productH;
            productH = new ApItemHolder( product );
            // The holder is filled by getProduct; either a failed call or an empty holder pushes
            // message 826 and stops the initialisation.
            if(getProduct(productH)!=ErrorCode.successCN ||  productH.value==null)
            {
                product = productH.value;
        		IlSession.getSession().getMESSAGE_STACKVal().push(826, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            else
            {
                product = productH.value;
            }

            // The product must be in the Indialing group before the cast below; otherwise message
            // 381 is pushed and nothing is stored.
            if(!product.isBelongToGroup("Indialing"))
            {
                IlMessage msg = new IlMessage(381, "AHInstanceIsNotProduct");
                IlSession.getSession().getIlMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            setInDiallingService((ApSwitchSrvInDialling)product);
            // The activity's product name is taken from the stored service, so this must run after
            // setInDiallingService.
            setProductNameVal(getm_inDiallingService().getProductName());

            return ErrorCode.successCN;
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
    }

    protected ErrorCode initOAInfo()
    {
        try{
            // init order action info
            OmOrderActionHolder orderActionRefH;
            // The holder starts with the current reference and getOrderAction may replace it; the
            // result is stored back before anything reads from it.
            orderActionRefH = new OmOrderActionHolder( getorderActionRef());
            getOrderAction(orderActionRefH);
            setorderActionRef(orderActionRefH.value);
            // Parent relation, order type name, redo flag and provider flag all come from the
            // refreshed order action, so initOAInfo must finish before the porting and range
            // steps.
            setm_OAParentRelation(getorderActionRef().getParentRelationVal());
            setorderTypeName(getorderActionRef().getOrderTypeNameVal());
            setisRedoMode(isInRedoMode());
            setIsProviderNewAcordingToOrdeType();
            return ErrorCode.successCN;
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
    }

    protected ErrorCode initPortingInfo()
    {
        try{
            setportingInfoForSN("Porting Information");
            // The porting indicator comes from the order action's provisioning info; a missing
            // value is treated as N on the next lines.
            setportingInd(getorderActionRef().getPROVISIONING_INFO().getOperatorPortingImportIndVal());
            if(getportingInd()==null)
                setportingInd(OperatorPortingTP.N);

            // A string copy of the indicator is kept alongside the domain value.
            setportingIndStr(Utils.strCast(getportingInd()));
            setfullPartialInd(getorderActionRef().getPROVISIONING_INFO().getFullPartialIndVal());
            if(getportingInd() != ActConstants.notPorted)
            {
                if(getportingInd() == ActConstants.importedNumber)
                {
                    addportingValidValues("I");
                    addportingValidValues("N");
                }
                else if(getportingInd() == ActConstants.exportedNumber)
                {
                    // For an exported number, FULL allows only E, while PWRB, PRTL or PRTC allow E
                    // and N; any other full/partial value adds no codes.
                    if(getfullPartialInd() == FullPartialIndTP.FULL)
                    {
                        addportingValidValues("E");
                    }
                    if(getfullPartialInd() == FullPartialIndTP.PWRB ||
                            getfullPartialInd() == FullPartialIndTP.PRTL ||
                            getfullPartialInd() == FullPartialIndTP.PRTC)
                    { //only PWRB, PRTL and PRTC
                        addportingValidValues("E");
                        addportingValidValues("N");
                    }
                }
                else if(getportingInd() == ActConstants.abortOnExport)
                {
                    addportingValidValues("AE");
                    addportingValidValues("N");
                }
                else if(getportingInd() == ActConstants.abortOnImport)
                {
                    addportingValidValues("AI");
                    addportingValidValues("N");
                }
            }
            else
            {
                addportingValidValues("N");
            }
            return ErrorCode.successCN;
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
    }

    protected ErrorCode initOLOInfo()
    {
        try{
            // init OLO list
            OloInfoContainer oLOInfoContainer = OloInfoContainer.loadOLOInformation();
            List msgParams = new TypedList(String.class);
            if(oLOInfoContainer == null)
            {
                msgParams.add("TBOLO_NAME");
                IlSession.getSession().getMESSAGE_STACKVal().push(1032, msgParams, null, null, null, null, 0);

                return ErrorCode.errorCN;
            }
            ListSet oloInfoList = new TypedListSet(OloInfo.class, oLOInfoContainer.getOLOInformationVal());

            // Sorting by OloInfo.compareOlos happens only when the initializer asks for sorted
            // domain values; otherwise the container's order is kept.
            if(Ilinitializer.getSortDomainValidValues())
            {
                oloInfoList = Utils.sort(oloInfoList, new java.util.Comparator() { public int compare(Object obj1, Object obj2) { return OloInfo.compareOlos( (OloInfo) obj1, (OloInfo) obj2 ); } });
            }

            setOLOInfo(oloInfoList);

            // OLONames is filled from the stored OLOInfo, so the names keep the same order as the
            // entries, sorted or not.
            Iterator oloIter = getOLOInfo().iterator();
            OloInfo oi;
            while(oloIter.hasNext())
            {
                oi = (OloInfo)oloIter.next();
                addOLONames(oi.getOLONameVal());
            }
            return ErrorCode.successCN;
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return ErrorCode.errorCN;
    }

    public DispInDialling populateDispInDialling()
    {
        try{
            List tempSwitchFeaturesDisps = new TypedList(DispFeature.class);
            ListSet switchFeaturesDisps = new TypedListSet(DispSwitchFeature.class);
            Iterator switchFeaturesDispIter;
            DispFeature switchFeaturesDisp;
            DispInDialling inDiallingDisp=null;
            List msgParams = new TypedList(String.class);

            boolean secret=false;

            IlEntityHolder inDiallingDispH;
            inDiallingDispH = new IlEntityHolder( inDiallingDisp);
            // The display is created by class name through the factory; on failure message 602 is
            // pushed with that class name and null is returned.
            if(Factory.createEntity("mellano.oms.osact.group.DispInDialling", inDiallingDispH)!=ErrorCode.successCN)
            {
                inDiallingDisp = (DispInDialling)inDiallingDispH.value;
                msgParams.add("mellano.oms.osact.group.DispInDialling");
                IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
                return null;
            }
            else
            {
                inDiallingDisp = (DispInDialling)inDiallingDispH.value;
            }

            // The display is tied to the in-dialling service and its catalog item and starts
            // selected.
            inDiallingDisp.setMAIN_ITEM_REL(getm_inDiallingService());
            inDiallingDisp.setCATALOG_ITEMVal(getm_inDiallingService().getCatalogItem());
            inDiallingDisp.setSelectedIndVal(true);
            // The service's secret flag seeds both the display and this activity's isGDNSecret;
            // both branches store the same value that was read.
            secret=getm_inDiallingService().getSecretIndVal();
            inDiallingDisp.setIsGDNSecretVal(secret);
            if(secret==false)
            {
                setisGDNSecret(false);
            }
            else
            {
                setisGDNSecret(secret);
            }

            // Switch feature displays for the service are fetched with the PCandAP source, and
            // each one is cast to DispSwitchFeature as it is copied into a typed set.
            tempSwitchFeaturesDisps = new ProtectableList(ActivityServices.getInstance().getFeaturesDispsMy(getisProvideNew(), getm_inDiallingService(), "PCandAP", "mellano.oms.osact.osswitch.DispSwitchFeature"));
            // With no features, the display's feature set is left untouched.
            if(tempSwitchFeaturesDisps.isEmpty() == false)
            {
                switchFeaturesDispIter = tempSwitchFeaturesDisps.iterator();
                while(switchFeaturesDispIter.hasNext())
                {
                    switchFeaturesDisp = (DispFeature)switchFeaturesDispIter.next();
                    switchFeaturesDisps.add((DispSwitchFeature)switchFeaturesDisp);
                }
                inDiallingDisp.setFeaturesDispsVal(switchFeaturesDisps);
            }
            return inDiallingDisp;

        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return null;
    }

    public ListSet getRangesDisps()
    {
        try{
            ListSet dispBases = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
            Iterator dispBaseIter;
            DispBase dispBase;
            DispRange dispRange=null;
            int counter=1;
            ListSet rangesDisps = new TypedListSet(DispRange.class);
            ApRange range=null;
            String retentionNum=null;
            String oloId=null;
            OperatorPortingTP.OperatorPorting portingIndicator=null;
            Iterator oloIter;
            OloInfo oi;
            DynBlockSizeTP.DynBlockSize dbsTemp;


            // One range display is built for each range of the in-dialling service that has role
            // RA; the ranges are then adjusted one by one before being returned.
            dispBases = new ProtectableListSet(getSubComponentDisp(getm_inDiallingService(), "mellano.oms.osact.osswitch.DispRange",
                    "mellano.oms.osact.osswitch.DispSwitchFeature", RoleTP.RA));
            for(dispBaseIter = dispBases.iterator(); dispBaseIter.hasNext();)
            {
                dispBase = (DispBase)dispBaseIter.next();
                dispRange = (DispRange)dispBase;

                dispRange.setIsRedoModeVal(getisRedoMode());

                // Every range gets the same allowed porting values, converted from the codes built
                // by initPortingInfo.
                dispRange.setPortingValidValuesVal(strListToOperatorPortingList(getportingValidValues()));

                // An order-level export with FULL forces E onto every range, replacing whatever
                // the range had.
                if(getportingInd() == OperatorPortingTP.E  && getfullPartialInd() == FullPartialIndTP.FULL)
                {
                    dispRange.setPortedIndVal(OperatorPortingTP.E);
                }
                portingIndicator = dispRange.getPortedIndVal();
                if(portingIndicator== null)
                {
                    if(getportingInd() == OperatorPortingTP.I)
                    {
                        dispRange.setPortedIndVal(OperatorPortingTP.I);
                        dispRange.setNumTypeEnabledVal(false);
                    }
                    else
                    {
                        dispRange.setPortedIndVal(OperatorPortingTP.N);
                    }
                }

                // The OLO name is looked up by id; the first match wins, and with no match the
                // name stays as it was.
                oloId=dispRange.getOLOIdVal();
                if(oloId!=null)
                {
                    for(oloIter = getOLOInfo().iterator(); oloIter.hasNext();)
                    {
                        oi = (OloInfo) oloIter.next();
                        if(oi.getOLOIdVal().equals(Utils.strCast(oloId)))
                        {
                            dispRange.setOLONameVal(oi.getOLONameVal());
                            break;
                        }
                    }
                }

                retentionNum = dispRange.getRetentionNumberVal();
                dbsTemp = dispRange.getBlockSizeVal();
                // Integer.decode reads the block-size code, so a non-numeric code throws and the
                // whole method returns the empty list set. A range with block size 1 and no
                // retention number is deselected on both the product and the display and is left
                // out of the result.
                if(dbsTemp != null && Integer.decode(dbsTemp.getCode()).intValue()==1 && retentionNum == null)
                {
                    range = (ApRange) dispRange.getMAIN_ITEM_REL();
                    range.setSelectedVal(false);
                    dispRange.setSelectedIndVal(false);
                    continue;
                }

                // The template catalog item and maximum quantity come from the first range that is
                // kept, and later ranges do not change them.
                if(getpcItemForRange() == null)
                {
                    setpcItemForRange(dispRange.getCATALOG_ITEMVal());
                    setmaxQuantityForRange(dispRange.getPcRelationVal().getMaximumQuantityVal());
                }

                // Numbers run from 1 over the kept ranges only; for example, three ranges with the
                // middle one skipped are numbered 1 and 2.
                dispRange.setRangeNumberVal(counter++);
                dispRange.loadDisplayInfo();
                dispRange.setDisplayFieldInformationVal();
                rangesDisps.add(dispRange);
            }

            return rangesDisps;
        }catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
         }
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }

   /** 
    * Called by form
    **/
    public ErrorCode selectFeature(String iFeatureSnapName, String iSnSnapName, StringHolder oClirToUnselect)
    {
        try{
            //Snapname should support dispBase
            DispSwitchFeature selectedFeature=null;
            ErrorCode stat=null;

            AnyObjectHolder selectedFeatureH;
            selectedFeatureH = new AnyObjectHolder( selectedFeature);
            stat = Guiservices.getObjectFromSnapName(iFeatureSnapName, selectedFeatureH);
            selectedFeature = (DispSwitchFeature)selectedFeatureH.value;

            if(stat!=ErrorCode.successCN)
            {
                return stat;
            }

            if(!selectedFeature.getSelectedIndVal())
            {
                selectedFeature.markAsSelected();
            }


            return ErrorCode.successCN;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
    }

   /** 
    * Called by form
    **/
    public ErrorCode removeSelectedFeature(String iFeatureSnapName, String iSnSnapName, StringHolder oClirToSelect)
    {
        try{
            //Snapname should support dispBase
            DispSwitchFeature selectedFeature=null;
            ErrorCode stat=null;
            String featureCreationOAId=null;
            ApSwitchFeature featureItem = null;
            boolean isCPS = false;
            List clirToSelect = new TypedList(String.class);

            AnyObjectHolder selectedFeatureH;
            selectedFeatureH = new AnyObjectHolder( selectedFeature);
            stat = Guiservices.getObjectFromSnapName(iFeatureSnapName, selectedFeatureH);
            selectedFeature = (DispSwitchFeature)selectedFeatureH.value;

            if(stat!=ErrorCode.successCN)
            {
                return stat;
            }

            // The CPS test runs before the mandatory and selection checks but only matters after a
            // selection is actually removed.
            featureItem = (ApSwitchFeature)selectedFeature.getMAIN_ITEM_REL();
            if(featureItem.isCPS())
            {
                isCPS= true;
            }

            if(selectedFeature.getIsMandatoryVal())
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(600, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            if(!selectedFeature.getSelectedIndVal())
            {
                return ErrorCode.successCN;
            }

            selectedFeature.removeSelection();
            if(isCPS)
            {
                featureCreationOAId = featureItem.getOrderAction().getOrderUnitIdVal();
                // For a CPS feature that was created by another order action, or whose creating
                // order action id is null, the CPS indicator is updated; a failure pushes message
                // 381.
                if(featureCreationOAId == null || !featureCreationOAId.equals(getorderActionId()))
                {
                    if(updateCPSInd()!=ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
            }
            return ErrorCode.successCN;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
    }

   /** 
    * Invoked from Form.
    **/
    public ErrorCode addDispRanges()
    {
        try{
            int dispNum = 0;
            int numOfCurrentRanges=-2147483647;
            ApRange newRange=null;
            ApVersion assocToRange=null;
            IlEntityHolder newDispRangeH;
            DispRange newDispRange=null;
            List tempSwitchFeaturesDisps = new TypedList(DispFeature.class);
            ListSet switchFeaturesDisps = new TypedListSet(DispSwitchFeature.class);
            Iterator switchFeaturesDispIter;
            DispFeature switchFeaturesDisp;
            ListSet dispsRanges=new TypedListSet(DispRange.class);
            List msgParams = new TypedList(String.class);
            List msgParam = new TypedList(String.class);

            // Current ranges include ones marked removed, since that flag is not checked here.
            numOfCurrentRanges = getm_dispRanges().size();
            if(numOfCurrentRanges == -2147483647)
                numOfCurrentRanges = 0;
            dispNum = numOfCurrentRanges+1;

            // Capacity check: with a maximum of 10, 8 current ranges and 3 to add, 10 - 8 - 3 =
            // -1, so message 991 is pushed with "3" and "10" and nothing is created.
            if(getmaxQuantityForRange() - numOfCurrentRanges - getnumOfRangesToAdd() < 0)
            {
                msgParam.add(Utils.strCast(getnumOfRangesToAdd()));
                msgParam.add(Utils.strCast(getmaxQuantityForRange()));
                IlSession.getSession().getMESSAGE_STACKVal().push(991, msgParam, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // The counter is decremented at the start of each pass, so if the loop ends early it
            // is left partly used and is not set back to 1.
            while(getnumOfRangesToAdd()>0)
            {
                setnumOfRangesToAdd(getnumOfRangesToAdd()-1);
                // A new range is added to the service from the template catalog item; a null
                // result ends the batch with errorCN.
                newRange = getm_inDiallingService().addRange(getpcItemForRange());
                assocToRange = getm_inDiallingService().getAssociation(newRange);
                // Ranges from earlier passes are not merged into m_dispRanges on this path,
                // because the merge happens only after the loop.
                if(newRange == null)
                {
                    return ErrorCode.errorCN;
                }

                // Features are created on the new range before its display is built, so the
                // feature lookup below can find them.
                newRange.createMaximumApFeatures();

                newDispRangeH = new IlEntityHolder( newDispRange);
                if(Factory.createEntity(DispRange.class, newDispRangeH)!=ErrorCode.successCN)
                {
                    newDispRange = (DispRange)newDispRangeH.value;
                    msgParams.add("mellano.oms.osact.osswitch.DispRange");
                    IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                else
                {
                    newDispRange = (DispRange)newDispRangeH.value;
                }

                newDispRange.populateAttributesFromAP(newRange);

                newDispRange.setIsRedoModeVal(getisRedoMode());
                newDispRange.setPortingValidValuesVal(strListToOperatorPortingList(getportingValidValues()));
                // A newly added range always starts as not ported.
                newDispRange.setPortedIndVal(OperatorPortingTP.N);
                // New ranges are numbered after the current count; with 2 existing ranges, two new
                // ones become 3 and 4.
                newDispRange.setRangeNumberVal(dispNum++);
                newDispRange.setSelectedIndVal(true);

                tempSwitchFeaturesDisps = new ProtectableList(ActivityServices.getInstance().getFeaturesDispsMy(getisProvideNew(), newRange, "PCandAP", "mellano.oms.osact.osswitch.DispSwitchFeature"));
                if(tempSwitchFeaturesDisps.isEmpty() == false)
                {
                    switchFeaturesDispIter = tempSwitchFeaturesDisps.iterator();
                    while(switchFeaturesDispIter.hasNext())
                    {
                        switchFeaturesDisp = (DispFeature)switchFeaturesDispIter.next();
                        switchFeaturesDisps.add((DispSwitchFeature)switchFeaturesDisp);
                    }

                    newDispRange.setFeaturesDispsVal(switchFeaturesDisps);
                }
                // The feature set is reused for each pass, so it is emptied here before the next
                // range is built.
                switchFeaturesDisps.clear();
                dispsRanges.add(newDispRange);
            }

            // The counter goes back to 1 so the form offers one range next time.
            setnumOfRangesToAdd(1);

            // The new displays are added to a fresh ProtectableListSet built from the current
            // ranges, and that set is stored as m_dispRanges.
            ListSet ls=new ProtectableListSet(getm_dispRanges());
            //add beans to rangeDisp - container
            ls.addAll(dispsRanges);
            setm_dispRanges(ls);

            //going to sort ranges
            getm_dispInDialling().setDispRangesVal(getm_dispRanges());
            getm_dispInDialling().sortRanges();

            // put it back
            setm_dispRanges(getm_dispInDialling().getDispRangesVal());
            // Adding ranges can call for removing a selected CPS feature, so that check runs after
            // the list is sorted.
            checkCPSAndRemove();

            return ErrorCode.successCN;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
    }

   /** 
    * Called by form. This method will remove the link between dispRange and indialing
    **/
    public ErrorCode removeDispRange(List iRangeSnapNames)
    {
        try{
            DispRange dispRange=null;
            ErrorCode stat=null;
            ApRange range=null;
            Iterator rangeNameIter;
            String rangeName;
            String startSN=null;
            String retentionNum=null;
            int counter=1;

            Iterator dispIter;
            DispRange disp;
            List msgParams = new TypedList(String.class);
            String gdn=null;
            String operatorNumber=null;
            String toSN=null;
            boolean gDNInd=false;
            boolean opNumInd=false;
            TranslationTP.Translation stringToTranslate=null;
            String translatedStr=null;

            AnyObjectHolder dispRangeH;
            for(rangeNameIter = iRangeSnapNames.iterator(); rangeNameIter.hasNext();)
            {
                rangeName = (String)rangeNameIter.next();
                dispRange=null;
                dispRangeH = new AnyObjectHolder( dispRange);
                // Each snap name is resolved to a range display; the first lookup that fails
                // returns its status, and ranges handled before it stay removed.
                stat = Guiservices.getObjectFromSnapName(rangeName, dispRangeH);
                dispRange = (DispRange)dispRangeH.value;

                if(stat!=ErrorCode.successCN)
                {
                    return stat;
                }

                // Ranges already marked removed are skipped, so they are not removed from the
                // service a second time.
                if(dispRange.getisRemoved())
                    continue;

                startSN=dispRange.getBlockStartVal();
                toSN = dispRange.getToSNVal();

                gdn=getm_inDiallingService().getGeneralDirectoryNumberVal();
                operatorNumber=getm_inDiallingService().getOperatorNumberVal();

                if(gdn!=null || operatorNumber!=null)
                {
                    if(startSN!=null && toSN!=null)
                    {
                        // String comparison decides whether the GDN or operator number lies inside
                        // the range; with equal-length numbers such as GDN 0250 and range 0201 to
                        // 0299, this matches the numeric order.
                        if(gdn!=null && gdn.compareTo(startSN)>=0 && gdn.compareTo(toSN)<=0)
                        {
                            // The GDN and operator-number flags are set across all removed ranges
                            // and are never reset inside the loop.
                            gDNInd=true;
                        }
                            if(operatorNumber!=null && operatorNumber.compareTo(startSN)>=0 &&
                                operatorNumber.compareTo(toSN)<=0)
                        {
                            opNumInd=true;
                        }
                     }
                }

                range = (ApRange)dispRange.getMAIN_ITEM_REL();

                // The range is removed from the service before the display is changed; a failure
                // returns the service's status.
                stat = getm_inDiallingService().removeRange(range);
                if(stat!=ErrorCode.successCN)
                {
                    return stat;
                }

                retentionNum=dispRange.getRetentionNumberVal();
                //if its a new range just remove it, else just mark it as removed.
                if(startSN==null && retentionNum==null)
                {
                    this.removem_dispRanges(dispRange);//range already removed from inDialing
                }
                else
                {
                    dispRange.setIsRemovedVal(true);
                }
            }

            // Renumbering runs from 1 over every listed range, removed ones included, in the
            // current order and before the sort.
            for(dispIter = getm_dispRanges().iterator(); dispIter.hasNext();)
            {
                disp = (DispRange)dispIter.next();
                disp.setRangeNumberVal(counter++);
            }

            //going to sort ranges
            getm_dispInDialling().setDispRangesVal(getm_dispRanges());
            getm_dispInDialling().sortRanges();

            // put it back
            setm_dispRanges(getm_dispInDialling().getDispRangesVal());

            // When a removed range held the GDN, the operator number or both, the matching values
            // on the service are cleared and the label for the message is chosen from the same
            // case.
            if(gDNInd || opNumInd)
            {
                if(gDNInd==false)
                {
                    stringToTranslate = TranslationTP.operatorNumber;
                    getm_inDiallingService().setOperatorNumberVal(null);
                }
                else if(opNumInd==false)
                {
                    stringToTranslate = TranslationTP.GDN;
                    getm_inDiallingService().setGeneralDirectoryNumberVal(null);
                }
                else
                {
                    stringToTranslate = TranslationTP.operatorNumberAndGDN;
                    getm_inDiallingService().setOperatorNumberVal(null);
                    getm_inDiallingService().setGeneralDirectoryNumberVal(null);
                }
            }

            if(stringToTranslate!=null)
            {
                translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                msgParams.add(translatedStr);
                // The message stack is flushed first, so message 3155 is the only one shown, with
                // the translated label as both of its parameters.
                IlSession.getSession().getMESSAGE_STACKVal().flush();
                IlSession.getSession().getMESSAGE_STACKVal().push(3155, msgParams, null, null, null, null, 0);
                // This path returns informationalCN and does not run the CPS check below.
                return ErrorCode.informationalCN;
            }

            checkCPSAndRemove();
            return ErrorCode.successCN;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
    }

    // Removes the cps if needed during the negotiation activity changes
    // it is called from addDispRanges and removeDispRange methods
    // should not be called directly
    public boolean checkCPSAndRemove()
    {
        try{
            String featureCode=null;
            List allFeaturesDisps = Collections.EMPTY_LIST;
            String featureCreationOAId=null;
            DispFeature cPSFeatureDisp=null;

            // Only the in-dialling display's features are searched, and the first feature whose
            // catalog feature code is in the CPS group is taken.
            allFeaturesDisps = new ProtectableList(getm_dispInDialling().getFeaturesDispsVal());
            for(final Iterator featureDispsIter = allFeaturesDisps.iterator(); featureDispsIter.hasNext();)
            {
                DispFeature featureDisp = (DispFeature)featureDispsIter.next();
                featureCode=Utils.strCast(featureDisp.getCATALOG_ITEMVal().getDefaultValueOfProperty("featureCode"));
                if(OmsFeatureCode.isBelongToGroup(featureCode, "CPS"))
                {
                    cPSFeatureDisp = featureDisp;
                    break;
                }
            }

            // A selected CPS feature is removed when its creating order action id is null, differs
            // from this order action, or the feature is not a first version; true reports that a
            // removal happened.
            if(cPSFeatureDisp!= null && cPSFeatureDisp.getSelectedIndVal())
            {
                featureCreationOAId = cPSFeatureDisp.getMAIN_ITEM_REL().getOrderAction().getOrderUnitIdVal();

                if((featureCreationOAId == null || !featureCreationOAId.equals(getorderActionId())) ||
                        !cPSFeatureDisp.getMAIN_ITEM_REL().isFirstVersion())
                {
                    removeCPS(getm_dispInDialling(), cPSFeatureDisp);
                    return true;
                }
            }

            return false;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return false;
     }

    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
    {
        try{
            ErrorCode stat=null;
            String oloName=null;
            String oloId=null;
            boolean isExport=false;
            Iterator dispIter;
            DispRange disp;

            boolean rangeExists = false;
            int rangeCount=0;
            DispRange remainingDisp=null;

            // Every listed range is visited, removed ones included: the non-removed ones are
            // counted and the last is kept, and each one gets the export test and the mandatory
            // porting-field check.
            for(dispIter = getm_dispRanges().iterator(); dispIter.hasNext();)
            {
                disp = (DispRange)dispIter.next();
                if(disp.getIsRemovedVal()==false)
                {
                    rangeExists = true;
                    rangeCount++;
                    remainingDisp = disp;
                }

                //check if at least one of records has exportInd property true
                if( disp.getPortedIndVal() == ActConstants.exportedNumber)
                {
                    isExport = true;
                }

                // The first range that fails its mandatory porting-field check ends validation
                // with that status.
                stat = disp.checkMandatoryPortingFields(getportingInd());
                if(stat!=ErrorCode.successCN)
                    return stat;

                oloName=disp.getOLONameVal();
                oloId=disp.getOLOIdVal();
                // A range with an OLO name but no id gets the id of the first OLO entry whose name
                // matches exactly.
                if(oloName!=null && oloId==null)
                {
                	Iterator oloIter = getOLOInfo().iterator();
                    while(oloIter.hasNext() == true)
                    {
                        OloInfo oi = (OloInfo)oloIter.next();
                        if(oi.getOLONameVal().equals(oloName))
                        {
                            disp.setOLOIdVal(oi.getOLOIdVal());
                            break;
                        }
                    }
                }
            }

            // Without any non-removed range, message 992 is pushed.
            if(!rangeExists)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(992, new TypedList(String.class), null, null, null, null, 0);
        		return ErrorCode.errorCN;
            }
            // With exactly one range left, an export in a change order action fails with message
            // 1034 when that range is itself marked E.
            if(rangeCount==1)
            {
                // With exactly one remaining range in a change order action that exports, that
                // remaining range may not itself be marked E.
                if(getportingInd() == OperatorPortingTP.E && OaNameGroup.getInstance().isChangeOA(getorderTypeName()))
                {
                    if(remainingDisp.getPortedIndVal() == OperatorPortingTP.E)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(1034, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
            }
            // The unfreeze list is filled before the grouping-code check, and its failure returns
            // at once.
            stat = fillUnfreezeSNList();
            if(stat != ErrorCode.successCN)
            {
                return stat;
            }
            stat = checkGroupingCodesForImportedSNsHolders(); //check grouping codes
            // The grouping-code result is checked only after this test, so a missing exported
            // range, reported as message 1033, takes priority over a grouping-code failure.
            if(isExport == false && getportingInd() == OperatorPortingTP.E)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(1033, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            if(stat!=ErrorCode.successCN)
            {
                // Only the grouping-code, feature-update and range-update failures set oStatus to
                // Failure; the earlier validation errors leave it unchanged.
                oStatus.value=ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }
            //non of ranges is exists
            if(getm_dispRanges().isEmpty())
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(992, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // The secret flag is written to the service only when it differs, and then the
            // indicator is set to Y or N and the flag is passed on to subordinates.
            if(getm_inDiallingService().getSecretIndVal() != getisGDNSecret())
            {
                getm_inDiallingService().setSecretIndVal(getisGDNSecret());
                if(getisGDNSecret())
                {
                    getm_inDiallingService().setSecretIndicatorVal("Y");
                }
                else
                {
                    getm_inDiallingService().setSecretIndicatorVal("N");
                }
                getm_inDiallingService().setSecretIndInSubordinates(getisGDNSecret());
            }

            // Feature choices from the in-dialling display are applied to the service before the
            // ranges are updated.
            stat = ActivityServices.getInstance().updateApFeaturesMy(getm_inDiallingService(), getm_dispInDialling().getFeaturesDispsVal());
            if(stat!=ErrorCode.successCN)
            {
                oStatus.value=ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }

            stat = updateApRanges();
            if(stat != ErrorCode.successCN)
            {
                oStatus.value=ActivityCompletionStatusTP.Failure;
                return ErrorCode.errorCN;
            }
            oStatus.value = ActivityCompletionStatusTP.Success;

            return ErrorCode.successCN;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
    }

    public ErrorCode updateApRanges()
    {
        try{
            ErrorCode stat = null;
            Iterator dispIter;
            DispRange disp;
            List msgParams = new TypedList(String.class);
            String oaId = null;

            //Get orderActionId
            oaId = getorderActionRef().getOrderUnitIdVal();

            for(dispIter = getm_dispRanges().iterator(); dispIter.hasNext();)
            {
                disp = (DispRange)dispIter.next();

                if(disp.getPortedIndVal() == OperatorPortingTP.N)
                {
                    disp.updateDispSN();//update Sns attributed by associated apRange to dispRange
                }
                if(disp.getPortedIndVal() == OperatorPortingTP.I)
                {
                    disp.setNumberTypeVal(ServiceNumberTypeTP.PO);
                    disp.setNumberTypeCodeVal("PO");
                }

                if(disp.getIsRemovedVal() && getm_oaGroup().isProvideOA(getorderTypeName()))
                {
                    // doNotifyISP runs once for each removed range, and a failure pushes message
                    // 381 and stops before updateSubComponents.
                    stat = doNotifyISP();
                    if(stat != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
            }

            // All range displays, removed ones included, are passed to updateSubComponents with
            // the service.
            stat = updateSubComponents(getm_dispRanges(), getm_inDiallingService());
            return stat;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
    }

   /**
    * Returns the given display info unchanged.
    * @return <code>mellano.epi.util.ListSet</code>
    **/
    public ListSet getDisplayFieldInfo(ListSet iDisplayInfo) { return iDisplayInfo; }

    public List getRangesForPortingNegotiation()
    {
        try{
            List rangeAttrs = new TypedList(String.class);
            ListSet rangesForPorting = new TypedListSet(DispRange.class);
            List retVal = new TypedList(String.class);
            Iterator dispIter;
            DispRange disp;
            OmProvisioningInfo omProvInfo=null;
            PortingComplexityCodeTP.PortingComplexityCode complexityClass=null;

            if(getportingInd() != OperatorPortingTP.I && getportingInd() != OperatorPortingTP.E)
                return Collections.EMPTY_LIST;

            for(dispIter = getm_dispRanges().iterator(); dispIter.hasNext();)
            {
                disp = (DispRange)dispIter.next();
                if(disp.getSelectedIndVal() &&  (disp.getPortedIndVal() == OperatorPortingTP.I || disp.getPortedIndVal() == OperatorPortingTP.E))
                {
                    if(getportingInd() == OperatorPortingTP.E)
                    {
                        //update complexityClass from OA Info in case it was not updated previously.
                        complexityClass = disp.getComplexityClassVal();
                        // For an export, a range without a complexity class takes the code from
                        // the order action's provisioning info.
                        if(complexityClass == null)
                        {
                            omProvInfo = getorderActionRef().getPROVISIONING_INFO();
                            disp.setComplexityClassVal(omProvInfo.getPortingComplexityCodeVal());
                        }
                    }
                    rangesForPorting.add(disp);
                }
            }
            // The column names and their order here match getAttributesForPorting, so a change in
            // one should be made in the other.
            rangeAttrs.add("rangeNumber");
            rangeAttrs.add("portedInd");
            rangeAttrs.add("OLOName");
            rangeAttrs.add("complexityClass");
            rangeAttrs.add("routingInformation");
            rangeAttrs.add("groupingCode");
            // Each chosen range becomes string values for the six named attributes through
            // Guiservices.ObjArrayToStrArray.
            retVal = new ProtectableList(Guiservices.ObjArrayToStrArray(rangesForPorting, rangeAttrs));
            return retVal;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return Collections.EMPTY_LIST;
    }

    /**
     * Returns a new list of the six porting column names each time, in the same order as
     * getRangesForPortingNegotiation uses.
     */
    protected List getAttributesForPorting()
    {
        try{
            List atrList = new TypedList(String.class);
            atrList.add("rangeNumber");
            atrList.add("portedInd");
            atrList.add("OLOName");
            atrList.add("complexityClass");
            atrList.add("routingInformation");
            atrList.add("groupingCode");
            return atrList;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return Collections.EMPTY_LIST;
    }

    public String getConfirmationButtons() { return "2,0,1,1"; }

    /**
     * Does no batch work and returns successCN.
     */
    public ErrorCode doIcsBatch()
    {
        try{
            return ErrorCode.successCN;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
    }

    protected ListSet getFeatureContainersForCPS()
    {
        try{
            // Returns a one-element set holding the in-dialling display; the per-range feature
            // displays are not included.
            ListSet ls = new TypedListSet(DispInDialling.class);
            ls.add(getm_dispInDialling());
            return ls;
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }

    protected ListSet getSNholdersDisps()
    {
        try{
            // Returns the range set as getm_dispRanges gives it, with no copy made here.
            return getm_dispRanges();
        }catch (Exception e) {
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
         }
         return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }

    /**
     * There is no try/catch here, so any exception, such as from a null list, reaches the caller's
     * handler.
     */
    protected List strListToOperatorPortingList(List strList)
    {
        List retval=Collections.EMPTY_LIST;
        Iterator iter;
        String strval;
        OperatorPortingTP.OperatorPorting opPort;

        // Only the shared Collections.EMPTY_LIST instance is returned as is, since the test
        // compares references; any other list, empty or not, yields a new typed list.
        if(strList != Collections.EMPTY_LIST)
        {
            retval = new TypedList(OperatorPortingTP.OperatorPorting.class);

            for(iter=strList.iterator(); iter.hasNext();)
            {
                strval = (String)iter.next();

                // Codes that findByCode cannot resolve are dropped; for example, E and N give the
                // two matching porting values in the same order.
                opPort  = (OperatorPortingTP.OperatorPorting ) OperatorPortingTP.def.findByCode(strval);
                if(opPort!=null)
                {
                    retval.add(opPort);
                }
            }
        }
        return retval;
    }


//_ _ _ _ Dynamic EventHandlers
    public static void run(mellano.bpm.StepInst step) { mellano.ofc.process.ActivityManager.getInstance().runActivity(step); }
}
