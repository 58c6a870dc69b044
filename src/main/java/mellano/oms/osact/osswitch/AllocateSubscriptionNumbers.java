package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.Cookie;
import mellano.oms.alcore.OmsActivityLayer;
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
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AllocateSNStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProposeSNStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SNStatusTP;
import mellano.oms.infra.domains.ServiceModeTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.dynamic.DynFeatureCodeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.infra.domains.dynamic.DynVanityClassTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.omscontext.Context;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispBase;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.osproduct.ApFeature;
import mellano.oms.osproduct.ApHuntingAssociation;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSubscriptionNumberHolder;
import mellano.oms.osproduct.ApSwitchFeature;
import mellano.oms.osproduct.ApSwitchSrvInDialling;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.osproduct.OmsFeatureCode;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Persistent negotiable activity that proposes, validates and allocates subscription numbers for a
 * switched service. Several such activities can form an In Quantity group held in m_activities,
 * and this activity is always part of that group. Every method catches any exception, pushes
 * message 3009 with it and returns an error, null, empty or false value instead of throwing.
 */
public abstract class AllocateSubscriptionNumbers extends mellano.oms.osact.osswitch.NegotiateSubComponent implements mellano.epi.reflect.Persistent,mellano.epi.reflect.OnCreate
{
 /**
  * Primary key attribute used by find.
  */
 final static public String atch$AllocateSubscriptionNumbers$PrimaryKey = "ObjName";

 static final public IlEntity find(String o) { return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AllocateSubscriptionNumbers.class, o); }
 static final public IlEntity create(String o) throws DataManagerException { return (IlEntity)DataManagerFactory.get().create(AllocateSubscriptionNumbers.class,o); }
 /**
  * Do any initialization necessary when the object is created.
  */
 public void onCreate() {
    // New activities start with the Regular number type and a zero In Quantity counter, which
    // handleInQuantity increments.
    super.onCreate();
    setnumberType(ServiceNumberTypeTP.RG);
    setm_handledActivitiesInQuantity(0);
 }
 protected abstract boolean getcallService() ;
 protected abstract void setcallService(boolean newval) ;
 protected abstract boolean getm_SNWasChanged() ;
 protected abstract void setm_SNWasChanged(boolean newval) ;
 protected abstract ApSwitchedService getm_switchedService() ;
 protected abstract void setm_switchedService(ApSwitchedService newval) ;
 protected abstract mellano.oms.oem.OmOrderAction getm_orderAction() ;
 protected abstract void setm_orderAction(mellano.oms.oem.OmOrderAction newval) ;
 public abstract ListSet getdispSNDetails() ;
 public abstract void setdispSNDetails(ListSet newval) ;
 public abstract DispSwitchedService getdispSwitchedService() ;
 public abstract void setdispSwitchedService(DispSwitchedService newval) ;
 public abstract SnCriteria getSNCriteria() ;
 public abstract void setSNCriteria(SnCriteria newval) ;
 public abstract List getnumTypeValidValues() ;
 public abstract void setnumTypeValidValues(List newval) ;
 public abstract boolean addnumTypeValidValues(ServiceNumberTypeTP.ServiceNumberType newval) ;
 protected abstract int getm_handledActivitiesInQuantity() ;
 protected abstract void setm_handledActivitiesInQuantity(int newval) ;
 public abstract boolean getm_isAnsHandlingMessage() ;
 public abstract void setm_isAnsHandlingMessage(boolean newval) ;
 protected abstract boolean getm_lastActivityInQuantity() ;
 protected abstract void setm_lastActivityInQuantity(boolean newval) ;
 public abstract DynOrderModeTP.DynOrderMode getorderMode() ;
 public abstract void setorderMode(DynOrderModeTP.DynOrderMode newval) ;
 public abstract String getorderModeCode() ;
 public abstract void setorderModeCode(String newval) ;
 public abstract mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType getnumberType() ;
 public abstract void setnumberType(mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType newval) ;
 protected abstract boolean getm_proposeSNsDone() ;
 protected abstract void setm_proposeSNsDone(boolean newval) ;
 public abstract String getprefix() ;
 public abstract void setprefix(String newval) ;
 public abstract String getmask() ;
 public abstract void setmask(String newval) ;
 public abstract ListSet getproposedNumbers() ;
 public abstract void setproposedNumbers(ListSet newval) ;
 public abstract boolean addproposedNumbers(ProposedNumber newval) ;
 public abstract boolean removeproposedNumbers(ProposedNumber newval) ;
 public abstract ListSet getselectedProposedNumbers() ;
 public abstract void setselectedProposedNumbers(ListSet newval) ;
 public abstract boolean addselectedProposedNumbers(ProposedNumber newval) ;
 public abstract boolean removeselectedProposedNumbers(ProposedNumber newval) ;
 public abstract boolean getisRejected() ;
 public abstract void setisRejected(boolean newval) ;
 public abstract Boolean getGDNInd() ;
 public abstract void setGDNInd(Boolean newval) ;
 protected abstract ListSet getm_unfreezeSNs() ;
 protected abstract void setm_unfreezeSNs(ListSet newval) ;
 protected abstract boolean addm_unfreezeSNs(UnfreezeSn newval) ;
 protected abstract ListSet getm_activities() ;
 protected abstract void setm_activities(ListSet newval) ;
 protected abstract boolean addm_activities(AllocateSubscriptionNumbers newval) ;
 protected abstract mellano.oms.infra.domains.ServiceModeTP.ServiceMode getserviceMode() ;
 protected abstract void setserviceMode(mellano.oms.infra.domains.ServiceModeTP.ServiceMode newval) ;
 protected abstract mellano.oms.infra.domains.ProposeSNStatusTP.ProposeSNStatus getproposeStatus() ;
 protected abstract void setproposeStatus(mellano.oms.infra.domains.ProposeSNStatusTP.ProposeSNStatus newval) ;
 protected abstract mellano.oms.infra.domains.AllocateSNStatusTP.AllocateSNStatus getallocateStatus() ;
 protected abstract void setallocateStatus(mellano.oms.infra.domains.AllocateSNStatusTP.AllocateSNStatus newval) ;
 protected abstract mellano.oms.infra.domains.UnlockSNStatusTP.UnlockSNStatus getunlockStatus() ;
 protected abstract void setunlockStatus(mellano.oms.infra.domains.UnlockSNStatusTP.UnlockSNStatus newval) ;
 protected abstract ListSet getranges() ;
 protected abstract void setranges(ListSet newval) ;
 protected abstract ListSet getproposedRanges() ;
 protected abstract void setproposedRanges(ListSet newval) ;
 protected abstract RootSetOs getmainRootSet() ;
 protected abstract void setmainRootSet(RootSetOs newval) ;
 public abstract ListSet getVBVSNs() ;
 public abstract void setVBVSNs(ListSet newval) ;
 public abstract boolean addVBVSNs(DispSnDetails newval) ;
 public abstract boolean removeVBVSNs(DispSnDetails newval) ;
 /**
  * Attribute handles used with getField and setField.
  */
 public static final Attribute _callService		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "callService")		;
 public static final Attribute _m_SNWasChanged		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_SNWasChanged")		;
 public static final Attribute _m_switchedService		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_switchedService")		;
 public static final Attribute _m_orderAction		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_orderAction")		;
 public static final Attribute _dispSNDetails		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "dispSNDetails")		;
 public static final Attribute _dispSwitchedService		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "dispSwitchedService")		;
 public static final Attribute _SNCriteria		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "SNCriteria")		;
 public static final Attribute _numTypeValidValues		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "numTypeValidValues")		;
 public static final Attribute _m_handledActivitiesInQuantity		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_handledActivitiesInQuantity")		;
 public static final Attribute _m_isAnsHandlingMessage		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_isAnsHandlingMessage")		;
 public static final Attribute _m_lastActivityInQuantity		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_lastActivityInQuantity")		;
 public static final Attribute _orderMode		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "orderMode")		;
 public static final Attribute _orderModeCode		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "orderModeCode")		;
 public static final Attribute _numberType		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "numberType")		;
 public static final Attribute _m_proposeSNsDone		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_proposeSNsDone")		;
 public static final Attribute _prefix		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "prefix")		;
 public static final Attribute _mask		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "mask")		;
 public static final Attribute _proposedNumbers		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "proposedNumbers")		;
 public static final Attribute _selectedProposedNumbers		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "selectedProposedNumbers")		;
 public static final Attribute _isRejected		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "isRejected")		;
 public static final Attribute _GDNInd		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "GDNInd")		;
 public static final Attribute _m_unfreezeSNs		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_unfreezeSNs")		;
 public static final Attribute _m_activities		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "m_activities")		;
 public static final Attribute _serviceMode		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "serviceMode")		;
 public static final Attribute _proposeStatus		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "proposeStatus")		;
 public static final Attribute _allocateStatus		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "allocateStatus")		;
 public static final Attribute _unlockStatus		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "unlockStatus")		;
 public static final Attribute _ranges		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "ranges")		;
 public static final Attribute _proposedRanges		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "proposedRanges")		;
 public static final Attribute _mainRootSet		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "mainRootSet")		;
 public static final Attribute _VBVSNs		= Utils.requireAttribute(AllocateSubscriptionNumbers.class, "VBVSNs")		;
 /**
  * Element types of the list-valued attributes, given as class names.
  */
 public static final String atch$dispSNDetails$ElementType = "mellano.oms.osact.osswitch.DispSnDetails";

 public static final String atch$numTypeValidValues$ElementType = "mellano.oms.infra.domains.ServiceNumberTypeTP$ServiceNumberType";

 public static final String atch$proposedNumbers$ElementType = "mellano.oms.osact.osswitch.ProposedNumber";

 public static final String atch$selectedProposedNumbers$ElementType = "mellano.oms.osact.osswitch.ProposedNumber";

 public static final String atch$m_unfreezeSNs$ElementType = "mellano.oms.osact.osswitch.UnfreezeSn";

 public static final String atch$m_activities$ElementType = "mellano.oms.osact.osswitch.AllocateSubscriptionNumbers";

 public static final String atch$ranges$ElementType = "mellano.oms.osact.osswitch.DispRange";

 public static final String atch$proposedRanges$ElementType = "mellano.oms.osact.osswitch.ProposedRange";

 public static final String atch$VBVSNs$ElementType = "mellano.oms.osact.osswitch.DispSnDetails";

/**
 * This method sets the propose SNs done indication.
 * 
 * Exact signature:
 * public void setProposeSNsDone(boolean newval )
 * 
 * @param newval defines it the Propose service was already exceuted for the OA
 */
 public void  setProposeSNsDone(boolean newval ) {
   try { 
 setm_proposeSNsDone(newval);
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

/**
 * This method returns all the activities in In Quantity.
 * 
 * Exact signature:
 * public ListSet getActivities( )
 * 
 * @return array of the activities with In Quantity
 */
 public ListSet  getActivities( ) {
   try { 
 return getm_activities();
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return EpiCollections.EMPTY_LISTSET;
   }
 }

/**
 * This method updates the value of the attribute activities.
 * 
 * Exact signature:
 * public void setActivities(ListSet newval )
 * 
 * @param newval the list of the activities
 */
 public void  setActivities(ListSet newval ) {
   try { 
 setField(_m_activities, newval);
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

 /**
  * Export metadata: these declare array-typed signatures, while the Java methods return lists.
  */
 public static final String atch$GDNIndVal$ExportAsMethod=null;
 public static final String atch$getNumTypeValidValuesVal$Signature="mellano.oms.infra.domains.ServiceNumberTypeTP$ServiceNumberType[] getNumTypeValidValuesVal( )";

 /**
  * Export as method getGDNIndVal public attribute
  * 
  * Exact signature:
  * public boolean  getGDNIndVal( )
  * 
  */
  public boolean  getGDNIndVal( ) {
    try {
       // The value from getField is not used; the typed getter supplies the result.
       getField(_GDNInd)  ;
      return getGDNInd() ;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
 }

 public void  setGDNIndVal(boolean newval ) {
   try { 
      setField(_GDNInd, new Boolean(newval) ) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

 public boolean  getIsRejectedVal( ) {
   try { 
       getField(_isRejected )  ;
     return getisRejected() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return false;
   }
 }

 public List  getNumTypeValidValuesVal( ) {
   try { 
       getField(_numTypeValidValues )  ;
     return getnumTypeValidValues() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return Collections.EMPTY_LIST;
   }
 }

 public static final String atch$SNCriteriaVal$ExportAsMethod=null;
 public SnCriteria getSNCriteriaVal( ) {
   try { 
 getField(_SNCriteria)  ;
    return getSNCriteria() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

 public void  setSNCriteriaVal(SnCriteria newval ) {
   try { 
    setField(_SNCriteria, newval) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

 public static final String atch$DispSwitchedServiceVal$ExportAsMethod=null;
 public static final String atch$getSelectedProposedNumbersVal$Signature="mellano.oms.osact.osswitch.ProposedNumber[] getSelectedProposedNumbersVal( )";
 public static final String atch$getProposedNumbersVal$Signature="mellano.oms.osact.osswitch.ProposedNumber[] getProposedNumbersVal( )";

/**
 * Export as method getDispSwitchedServiceVal public attribute
 * 
 * Exact signature:
 * public mellano.oms.osact.osswitch.DispSwitchedService getDispSwitchedServiceVal( )
 * 
 * @return displayed object of the switched service product
 */
 public DispSwitchedService  getDispSwitchedServiceVal( ) {
   try { 
       getField(_dispSwitchedService )  ;
     return getdispSwitchedService() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

/**
 * This method updates the value of the attribute dispSwitchedService.
 * 
 * Exact signature:
 * public void setDispSwitchedServiceVal(mellano.oms.osact.osswitch.DispSwitchedService newval )
 * 
 * @param newval the input value
 */
 public void  setDispSwitchedServiceVal(DispSwitchedService newval ) {
   try { 
    setField(_dispSwitchedService, newval) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

/**
 * Export as method getSelectedProposedNumbersVal public attribute
 * 
 * Exact signature:
 * public ListSet getSelectedProposedNumbersVal( )
 * 
 * @return array of the selected Proposed Numbers
 */
 public ListSet  getSelectedProposedNumbersVal( ) {
   try { 
       getField(_selectedProposedNumbers )  ;
     return getselectedProposedNumbers() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return EpiCollections.EMPTY_LISTSET;
   }
 }

/**
 * Export as method getProposedNumbersVal public attribute
 * 
 * Exact signature:
 * public ListSet getProposedNumbersVal( )
 * 
 * @return array of the Proposed Numbers for the OA
 */
 public ListSet  getProposedNumbersVal( ) {
   try { 
       getField(_proposedNumbers )  ;
     return getproposedNumbers() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return EpiCollections.EMPTY_LISTSET;
   }
 }

 public static final String atch$SnDetailsDisps$ExportAsMethod=null;
 public static final String atch$getSnDetailsDisps$Signature="mellano.oms.osact.osswitch.DispSnDetails[] getSnDetailsDisps( )";
 public static final String atch$setSnDetailsDisps$Signature="void setSnDetailsDisps( mellano.oms.osact.osswitch.DispSnDetails[])";

/**
 * SnDetailsDisp access methods.
 * 
 * Exact signature:
 * public ListSet getSnDetailsDisps( )
 * 
 * @return selected list of SN Detail displays for the OA.
 */
 public ListSet  getSnDetailsDisps( ) {
   try { 
       getField(_dispSNDetails )  ;
     return getdispSNDetails() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return EpiCollections.EMPTY_LISTSET;
   }
 }

/**
 * Export as method setSnDetailsDisps public attribute
 * 
 * Exact signature:
 * public void setSnDetailsDisps(ListSet newval )
 * 
 * @param newval displayed list of SN details
 */
 public void  setSnDetailsDisps(ListSet newval ) {
   try { 
      setField(_dispSNDetails, newval) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

 public static final String atch$MaskVal$ExportAsMethod=null;
 public static final String atch$getSelectedDispSNDetails$Signature="mellano.oms.osact.osswitch.DispSnDetails[] getSelectedDispSNDetails( )";
 public static final String atch$getProposedNumbersArray$Signature="java.lang.String[] getProposedNumbersArray( )";
 public String getMaskVal( ) {
   try { 
       getField(_mask )  ;
     return getmask() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

 public void  setMaskVal(String newval ) {
   try { 
      setField(_mask, newval) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

 public String getPrefixVal( ) {
   try { 
       getField(_prefix )  ;
     return getprefix() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

 public ErrorCode  setPrefixVal(String newval ) {
   try { 
     return setField(_prefix, newval) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

 public ServiceNumberTypeTP.ServiceNumberType getNumberTypeVal( ) {
   try { 
       getField(_numberType )  ;
     return getnumberType() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

 public ErrorCode  setNumberTypeVal(ServiceNumberTypeTP.ServiceNumberType newval ) {
   try { 
     return setField(_numberType, newval) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method returns the switched service product for the OA.
 * 
 * Exact signature:
 * public ApSwitchedService getSwitchedService( )
 * 
 * @return object of the switched service product for the OA.
 */
 public ApSwitchedService  getSwitchedService( ) {
   try { 
     getField(_m_switchedService)  ;
     return getm_switchedService();
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

/**
 * This method updates the value of the attribute switchedService.
 * 
 * Exact signature:
 * public void setSwitchedService(ApSwitchedService newval )
 * 
 * @param newval the input value
 */
 public void  setSwitchedService(ApSwitchedService newval ) {
   try { 
      setField(_m_switchedService, newval) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

/**
 * Method is being used only in the In Quantity scenario.
 * It returns the value of the attribute handledActivitiesInQuantity.
 * 
 * Exact signature:
 * public int getHandledActivitiesInQuantity( )
 * 
 * @return the number of the OAs that have already paesed the propose service under the In Quantity
 */
 public int  getHandledActivitiesInQuantity( ) {
   try { 
       getField(_m_handledActivitiesInQuantity )  ;
     return getm_handledActivitiesInQuantity() ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     // Negative sentinel returned on failure; it is not a count.
     return -2147483647;
   }
 }

/**
 * Method is being used only in the In Quantity scenario.
 * It updates the value of the attribute handledActivitiesInQuantity.
 * 
 * Exact signature:
 * public ErrorCode setHandledActivitiesInQuantity(int newval )
 * 
 * @param newval the number of OAs
 */
 public ErrorCode  setHandledActivitiesInQuantity(int newval ) {
   try { 
     return setField(_m_handledActivitiesInQuantity, new Integer(newval)) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * Method is being used only in the In Quantity scenario.
 * It updates the value of the attribute lastActivityInQuantity.
 * 
 * Exact signature:
 * public ErrorCode setLastActivityInQuantity(boolean newval )
 * 
 * @param newval indication is this is the last activity in quantity
 */
 public ErrorCode  setLastActivityInQuantity(boolean newval ) {
   try { 
     return setField(_m_lastActivityInQuantity, (newval)?Boolean.TRUE:Boolean.FALSE) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

 public boolean  lockBeforeInit( ) {
	return true;
}

/**
 * initNegotiableActivity method runs the commonInit method of AllocateSubscriptionNumbers class.
 * 
 * Exact signature:
 * protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm,
 * ActivityCompletionStatusHolder oStatus
 * )
 * 
 * @param ioIsToPromptForm not used
 * @param oStatus not used
 * 
 * @return the status returned by commonInit
 */
 protected ErrorCode  initNegotiableActivity(BooleanHolder ioIsToPromptForm,
			ActivityCompletionStatusHolder oStatus) {
   try { 
     return commonInit(ioIsToPromptForm,oStatus) ;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * Activate validation rules in AP
 * 
 * Exact signature:
 * protected ErrorCode activateRules( )
 * 
 * @return indication on completion status
 */
 protected ErrorCode  activateRules( ) {
   try { 
 ErrorCode stat = null;
 // Failures while preparing or running the rules are turned into warnings (message 381), so the
 // caller sees warningCN instead of an error.
 if (getbaseItemForRules().setSelectedAllMandatory() == ErrorCode.errorCN) {
	   IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.warningCN;
 
 } 

	RulesParameters rulesParam;
 
	rulesParam = RulesParameters.createRulesParameters(
			getGUIFormNamesVal(),
			mellano.oms.infra.domains.ValidationStageTP.COMPLETION);
 
 stat = getbaseItemForRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(getitemTypes(),getrelationRoles(),getassociationTypes(),true, rulesParam);
 if (stat == ErrorCode.errorCN) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.warningCN;
 
 } 
 else if (stat == ErrorCode.confirmationCN) {
	 setisConfirmed(false);
 
     return stat;
 
 } 
 if (!postCheckRules()) {
	   IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.warningCN;
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * init method runs the commonInit method of AllocateSubscriptionNumbers class.
 * 
 * After commonInit is executed the rules (when allowed and not confirmed) and checkEntityData, which runs executeAllocateService, are run. 
 * If executeAllocateService succeded complete method is run.
 * 
 * Exact signature:
 * protected ErrorCode init(BooleanHolder ioIsToPromptForm,
 * ActivityCompletionStatusHolder oStatus
 * )
 * 
 * @param ioIsToPromptForm not used
 * @param oStatus indication on successful completion of the Allocate service execution
 * 
 * @return indication on completion status
 */
 protected ErrorCode  init(BooleanHolder ioIsToPromptForm,
			ActivityCompletionStatusHolder oStatus) {
   try { 
 ErrorCode stat = null;
 BooleanHolder isToPromptFormH;
 ActivityCompletionStatusHolder statusH;

 // Defaults: no prompt and Failure, so any early return reports Failure.
 ioIsToPromptForm.value = false;
 oStatus.value = ActivityCompletionStatusTP.Failure;
 isToPromptFormH = new BooleanHolder(ioIsToPromptForm.value);
 statusH = new ActivityCompletionStatusHolder(oStatus.value);
 stat = commonInit(isToPromptFormH, statusH);
 
 ioIsToPromptForm.value = isToPromptFormH.value;
 oStatus.value = statusH.value;
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 // Rules run only when allowed and not already confirmed.
 if (isRulesAllowed() && !getisConfirmed()) {
	 stat = activateRules();
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 } 
 // checkEntityData also runs executeAllocateService.
 statusH = new ActivityCompletionStatusHolder(oStatus.value);
 stat = checkEntityData(statusH);
 
 oStatus.value = statusH.value;
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 // Success is reported to complete only after allocation succeeded.
 oStatus.value = ActivityCompletionStatusTP.Success;
 stat = complete(oStatus.value);
 return stat;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * In case the configuration of the activity is 'Q' no specific logic is required.
 * 
 * Otherwise:
 * initial code for Allocate Subscription Numbers activity.
 * 
 *      1. Collect all the activities of the In Quantity.
 *      2. Retrieve the Switched Service product of the assignment.
 *      3. Handle the Maintenance Line product.
 *      4. Retrieve the Order Action Attribute of the activity.
 *      5. Create DispSwitchedService and DispSnDetails.
 *      6. Create SnCriteria and initialize the valid number types.
 *      7. Set m_lastActivityInQuantity to true. This attribute is used by In Quantity Scenario.
 *      8. Set is Apply Allowed to false.
 *      9. Retrieve the Order Mode and set the number type accordingly.
 * 
 * Exact signature:
 * public ErrorCode commonInit(BooleanHolder ioIsToPromptForm,
 * ActivityCompletionStatusHolder oStatus
 * )
 * 
 * @param ioIsToPromptForm not used
 * @param oStatus not used
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode commonInit(BooleanHolder ioIsToPromptForm,
			ActivityCompletionStatusHolder oStatus) {
   try { 
 ErrorCode stat;
 ApItem product = null;
 ApItemHolder productH;

 // In the 'Q' configuration nothing is initialized, and all fields keep their stored values.
 if (getActivityConfigVal() == mellano.oms.infra.domains.AssignmentConfigTP.Q) {
	 
     return ErrorCode.successCN; 
 } 
 // m_activities must be filled before any In Quantity step reads it; its status is not checked.
 getAllQuantityActivities();
 
 // Reset on every init so that a rerun does not inherit an earlier service decision or change
 // flag.
 setcallService(false);
 setm_SNWasChanged(false);
 productH = new ApItemHolder(product);
 
 if (getSwitchServiceProduct(productH) == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 product = productH.value;
 stat = handleMaintenanceLine(product);
 if (stat == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 // m_orderAction must be set before the displays are built and before the order mode is read,
 // since both use it.
 stat = getOrderActionAttr();
 if (stat == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 // A failure here shows only as a null dispSwitchedService; the status is not checked.
 initDispSNAndDispSwitchService();
 stat = createSNCriteria() ;
 if (stat == ErrorCode.errorCN) {
	 return stat;
 
 } 
 stat = initSnTypes();
 if (stat == ErrorCode.errorCN) {
	 return stat;
 
 } 
 // Starts as the last activity; handleInQuantity corrects this for the 'I' configuration.
 setLastActivityInQuantity(true);
 
 setm_isAnsHandlingMessage( false );
 setIsApplyAllowedVal(false);
 // The number type and unfreeze list depend on the order mode; the status is not checked.
 getOrderModeAndSetNumberType();
 setm_proposeSNsDone( false );
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method initializes the valid values of the NumType list.
 * 
 * The domains values are sorted when domain valid values sorting is configured.
 * 
 * Exact signature:
 * protected ErrorCode initSnTypes( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  initSnTypes( ) {
   try { 
 ListSet snTypes;
 snTypes = new TypedListSet(ServiceNumberTypeTP.ServiceNumberType.class);
 
 ServiceNumberTypeTP.ServiceNumberType v;
 
		// An empty list of valid number types defaults to Regular and Vanity.
		if (getnumTypeValidValues().isEmpty()) {
				addnumTypeValidValues(ServiceNumberTypeTP.RG);
				addnumTypeValidValues(ServiceNumberTypeTP.VA);		
			}
		Iterator validValueIterator;
 
 
 
		for (validValueIterator = getnumTypeValidValues().iterator(); validValueIterator
				.hasNext();) {
			v = (ServiceNumberTypeTP.ServiceNumberType) validValueIterator.next();
 
 snTypes.add( v );
 
 } 
 // The sorted copy replaces the list only when sorting is configured; otherwise the collected copy
 // is not used.
 if (Ilinitializer.getSortDomainValidValues()) {
		setnumTypeValidValues(Utils.sort(snTypes, new Comparator() {
			
			public int compare(Object obj1, Object obj2) {
				return AllocateSubscriptionNumbers
						.compareSNTypeValues(
								(ServiceNumberTypeTP.ServiceNumberType) obj1,
								(ServiceNumberTypeTP.ServiceNumberType) obj2);
			}
		}));
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method retrieves the Order Mode and sets the number type.
 * 
 * When the Order Mode is not RA the SNs to unfreeze are retrieved and the number type is set to 'Regular',
 * otherwise the number type is set to 'Requested'.
 * 
 * Exact signature:
 * protected ErrorCode getOrderModeAndSetNumberType( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  getOrderModeAndSetNumberType( ) {
   try { 
 ErrorCode stat = null;
 setorderMode(getm_orderAction().getOrderVal(false).getOrderModeVal());
 
 setorderModeCode( Utils.strCast( getorderMode()) );
 
 // Outside RA mode, numbers waiting to be unfrozen are collected and the type is Regular. In RA
 // mode the type is Requested.
 if (getorderMode() != DynOrderModeTP.RA) {
	 // A failure here returns before the number type is set, leaving the previous value (RG from
	 // onCreate).
	 stat = getUnfreezeSNsForNPS();
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 setnumberType(ActConstants.regular);
 
 } 
 else {
	 setnumberType( ActConstants.requested);
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method creates and initiates the displayed objects of the SN and SWitch Service product.
 * 
 * 1.	Create the list of the selected SN displays and number them.
 * 2.	Call populateDispSwitchedService with the input of the switched service AP.
 * 3.	Set the SN displays inside DispSwitchedService.
 * 
 * Exact signature:
 * protected ErrorCode initDispSNAndDispSwitchService( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  initDispSNAndDispSwitchService( ) {
   try { 
 // The list must be set before numbering and before being attached to the switched service
 // display.
 setdispSNDetails( getSelectedDispSNDetails());
 
 setDispSNDetailsNumbers();
 
 setdispSwitchedService( populateDispSwitchedService( getm_switchedService()));
 
 // Null means display creation failed or a PBX service has no hunting GDN indicator.
 if (getdispSwitchedService() == null) {
	 return ErrorCode.errorCN;
 
 } 
 getdispSwitchedService().setSnDetailsDispsVal(getdispSNDetails());
 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method retrieves the Switched Service product of the assignment.
 * 
 * Exact signature:
 * protected ErrorCode getSwitchServiceProduct(ApItemHolder oProduct )
 * 
 * @param oProduct product that passes the filter of this method
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  getSwitchServiceProduct(ApItemHolder oProduct ) {
   try { 
 // A missing product is an error (826), as is a product that is not in the SwitchService group
 // (3000).
 if (getProduct(oProduct) == ErrorCode.errorCN || oProduct.value == null) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(826, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 

		// The group check comes before the cast to ApSwitchedService.
		if (!oProduct.value.isBelongToGroup("SwitchService")) {
			IlSession.getSession().getMESSAGE_STACKVal()
					.push(3000, new TypedList(String.class), oProduct.value, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 setSwitchedService( (ApSwitchedService) oProduct.value);
 
		setProductNameVal(ActivityServices.getProductName(oProduct.value));
 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method is used to handle Maintenance Line scenario where under the Maintenance Line there should be a GDN number to which
 * this number should be connected.
 * 
 * Exact signature:
 * protected ErrorCode handleMaintenanceLine(ApItem iProduct )
 * 
 * @param iProduct input product instance
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleMaintenanceLine(ApItem iProduct ) {
   try { 
 String gdn = null;
 ListSet dominants;
 ApItem domItem;
 Iterator domItemIterator;

 dominants = new TypedListSet(ApItem.class);
 
 boolean conToDDI = false;
 // Only Maintenance Line (MAL) products need a GDN; other products pass.
 if (iProduct.getServiceTypeVal() == DynServiceTypeTP.MAL) {
	 dominants = new ProtectableListSet(iProduct.
			 getDominants(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
					new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),
				new TypedList(mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class),null,APStatusTP.AC));
 domItemIterator = dominants.iterator();
 
 while(domItemIterator.hasNext()) {
 domItem = (ApItem) domItemIterator.next();
 
 // The first active RE dominant that is an in-dialling service decides the outcome. It must carry
 // a general directory number (message 1003).
 if (!(domItem instanceof ApSwitchSrvInDialling)) {
	 continue;
} 
 conToDDI = true;
 gdn = ((ApSwitchSrvInDialling)domItem).getGeneralDirectoryNumberVal();
 if (gdn == null) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1003, new TypedList(String.class), iProduct, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 break;
 
 } 
 // No in-dialling dominant at all gives message 1040.
 if (!conToDDI)
{
	 prepareErrorMessageForMAL(iProduct);
 
     return ErrorCode.errorCN;
 
 } 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method prepares the message that is pushed to Message Stack in cases where no GDN is found under Maintenance Line method.
 *      
 * Exact signature:
 * protected void prepareErrorMessageForMAL(ApItem iProduct )
 * 
 * @param iProduct input product instance
 */
 protected void  prepareErrorMessageForMAL(ApItem iProduct ) {
   try { 
 List msgParams;
 NegotiableActivity lActivity;
 String lDispName, dispDecodeStr;
 String lParentDispName;
 PcCatalogItem lCatalogItem, lParent;
 ListSet lDomRels;
 Iterator relIterator;

 msgParams = new TypedList(String.class);
 
 lActivity = null;
 
 lDispName = null;
 
 lParentDispName = null;
 
		Locale locale = IlSession.getSession().getLocale();
 
 lCatalogItem = iProduct.getCatalogItem();
 
 lDispName = ((PcComponentDefinition)lCatalogItem).getServiceType().getDecode(locale);
 
 lDomRels = new ProtectableListSet(lCatalogItem.getDomRelations());
 
 // The parent name comes from the first RE relation; without one, null is passed for the parent.
 for(relIterator = lDomRels.iterator(); relIterator.hasNext();) {
	 Relation r1 = (Relation) relIterator.next();
 Relation r = r1;
 
 if (r.getAssociationTypeVal() == AssociationTypeTP.RE) {
	 lParent = r.getPARENTVal();
 
 lParentDispName = ((PcComponentDefinition)lParent).getServiceType().getDecode(locale);
 
 break;
 
 } 
 } 
 // Message 1040 takes five parameters: activity name, then parent and item names twice.
 dispDecodeStr = getassignmentRef().getDisplayNameForGUI();
 msgParams.add( dispDecodeStr);
 msgParams.add( lParentDispName);
 msgParams.add( lDispName);
 msgParams.add( lParentDispName);
 msgParams.add( lDispName);
 IlSession.getSession().getMESSAGE_STACKVal().push(1040, msgParams, null, null, null, null, 0);
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
   }
 }

/**
 * This method retrieves the Order Action attribute.
 * 
 * Exact signature:
 * protected ErrorCode getOrderActionAttr( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  getOrderActionAttr( ) {
   try { 
 OmOrderActionHolder orderActionH;

 orderActionH = new OmOrderActionHolder(getm_orderAction());
 
 if (getOrderAction(orderActionH) == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 setm_orderAction(orderActionH.value);
 
 // The order type name is used later for the OaNameGroup checks.
 setorderTypeName( getm_orderAction().getOrderTypeNameVal());
 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method creates an array of the selected SnDetails displays of the SWitched Service.
 * 
 * For every selected display it updates whether it is enabled (the SN belongs to the activity order action) and
 * whether its number is editable.
 * 
 * Exact signature:
 * public ListSet getSelectedDispSNDetails( )
 * 
 * @return array of the relevant SnDetailsDisps
 */
 public ListSet  getSelectedDispSNDetails( ) {
   try { 
ListSet dispBases = EpiCollections.EMPTY_LISTSET;
 

			OmOrderAction sNorderAction = null;
			OmOrderAction activityOrderAction = null;
			DispSnDetails dispSN = null;

 
 ListSet retList = new TypedListSet(DispSnDetails.class);
 
 ApSubscriptionNumber apSN = null;
 ApVersion firstVersion = null;
 
 // The status of getOrderAction is not checked; a null order action leaves every display disabled.
 OmOrderActionHolder activityOrderActionH = new OmOrderActionHolder(activityOrderAction);
 getOrderAction(activityOrderActionH);
 activityOrderAction = activityOrderActionH.value;

 dispBases = new ProtectableListSet(getSubComponentDisp(getm_switchedService(),"mellano.oms.osact.osswitch.DispSnDetails","mellano.oms.osact.osswitch.DispSwitchFeature", RoleTP.SN));
 
		for (Iterator dispBaseIterator = dispBases.iterator(); dispBaseIterator
				.hasNext();) {
			DispBase dispBase = (DispBase) dispBaseIterator.next();
 
			dispSN = (DispSnDetails) dispBase;

			// Only selected displays are returned.
			if (dispSN.getSelectedIndVal()) {
				sNorderAction = dispSN.getMAIN_ITEM_REL().getOrderAction();
				// Enabled only when the SN belongs to the same order action object as the activity
				// (identity comparison).
				if (sNorderAction == activityOrderAction) {
					dispSN.setIsEnabledVal(true);
				} else {
					dispSN.setIsEnabledVal(false);
				}
 
 apSN = (ApSubscriptionNumber)dispSN.getMAIN_ITEM_REL();
 
 firstVersion = apSN.getFirstVersion();
 // A number is editable when its SN was first created by this activity's order action or the
 // number was changed.
 if (!((getm_orderAction() == firstVersion.getOrderAction()) || apSN.isChangedSubscriptionNumber())) {
	 dispSN.setisSNEditable(false);
 
 }
 else {
	 dispSN.setisSNEditable(true);
 } 
 retList.add(dispSN);
 
 }
 } 
 return retList;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return EpiCollections.EMPTY_LISTSET;
   }
 }

/**
 * This method sets DisPNumber filed of every relevant SnDetailsDisp.
 * 
 * The mandatory SNs are numbered first and only then the optional SNs.
 * 
 * Exact signature:
 * public ErrorCode setDispSNDetailsNumbers( )
 * 
 * @return indication on the completion status
 */
 public ErrorCode  setDispSNDetailsNumbers(
         ) {
   try { 
 // Mandatory SNs are numbered first, and the same counter continues through the optional ones.
 // Example: [optional, mandatory, optional, mandatory] are numbered 3, 1, 4, 2.
 int counter = 1;
 int index, numOfDispSNs = getdispSNDetails().size();
 
 for(  index = 0 ; index < numOfDispSNs; index++)
 {
	 if (((DispSnDetails) getdispSNDetails().get(index)).getIsMandatoryVal()) {
	 ((DispSnDetails) getdispSNDetails().get(index)).setDispNumberVal(counter++);
 
 } 
 } 
 for(  index = 0 ; index < numOfDispSNs; index++)
 {
	 if (!((DispSnDetails) getdispSNDetails().get(index)).getIsMandatoryVal()) {
	 ((DispSnDetails) getdispSNDetails().get(index)).setDispNumberVal(counter++);
 
 } 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method initiates the SOM structure of DispSwirchedService with its features.
 * For a PBX service it also sets the GDN indication from the hunting association.
 * 
 * Exact signature:
 * public DispSwitchedService populateDispSwitchedService(ApSwitchedService iSwitchedService )
 * 
 * @param iSwitchedService  input parameter value
 * 
 * @return information regarding the instance
 */
 public DispSwitchedService  populateDispSwitchedService(ApSwitchedService iSwitchedService ) {
   try { 
 DispSwitchedService dispSwitchService = null;
 ListSet associations;
 ApVersion association;
 Iterator associationIterator;
 boolean isGDN;
 List msgParams = new TypedList(String.class) ;
 associations = new TypedListSet(ApVersion.class);
 
    mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType serviceType = null;
    dispSwitchService = initDispSwitchService( iSwitchedService);
 DispSwitchedServiceHolder dispSwitchServiceH = new DispSwitchedServiceHolder(dispSwitchService);
 initDispSwitchFeature( iSwitchedService,dispSwitchServiceH);
 dispSwitchService = dispSwitchServiceH.value;
 
 serviceType = iSwitchedService.getServiceTypeVal();
 // Only PBX services need the GDN indicator. It comes from the first active hunting association
 // whose subordinate is this service.
 if (serviceType == DynServiceTypeTP.PBX) {
	 associations = new ProtectableListSet( iSwitchedService.
			 getAssociations(false, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
			new TypedList(mellano.oms.infra.domains.RoleTP.Role.class),EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO),
				null,APStatusTP.AC));
 
 associationIterator = associations.iterator();
 
		while (associationIterator.hasNext()) {
			association = (ApVersion) associationIterator.next();
 
     if (!(association instanceof ApHuntingAssociation) || (association.getSubordinateItem() != iSwitchedService))
     {
      continue;
     }

 isGDN = ((ApHuntingAssociation)association).isGDN();
 setGDNInd( (isGDN)? Boolean.TRUE:Boolean.FALSE);
 
 break;
 
 } 
		// An indicator already stored from an earlier run also passes this check.
		if (getGDNInd() == null) {
			IlSession
					.getSession()
					.getMESSAGE_STACKVal()
					.push(
							1004,
							msgParams,
							null /*impacted*/,
							null /*rootObj*/,
							null /*rootType*/,
							null /*strArrayAttr*/,
							0 /*objHierarchy*/);
 
 return null;
 
 } 
 } 
 return dispSwitchService;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

/**
 * This method initiates the displayed objects of the feature of the SWitch Service product.
 * 
 * Exact signature:
 * protected ErrorCode initDispSwitchFeature(ApSwitchedService iSwitchedService,
 * DispSwitchedServiceHolder ioDispSwitchService
 * )
 * 
 * @param iSwitchedService input product instance
 * @param ioDispSwitchService object of the displayed SWitch Service product
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  initDispSwitchFeature(ApSwitchedService iSwitchedService,
			DispSwitchedServiceHolder ioDispSwitchService) {
   try { 
 List tempSwitchFeaturesDisps;
 ListSet switchFeaturesDisps;
 Iterator switchFeaturesDispIterator;
 DispFeature switchFeaturesDisp;

 tempSwitchFeaturesDisps = Collections.EMPTY_LIST;
 
 switchFeaturesDisps = new TypedListSet(DispSwitchFeature.class);
 
 
 tempSwitchFeaturesDisps = new ProtectableList(ActivityServices.getFeaturesDisps(false,iSwitchedService,"OnlyAP", "mellano.oms.osact.osswitch.DispSwitchFeature"));
 
 // The features attribute is written only when there are features; otherwise it keeps its previous
 // value.
 if(!tempSwitchFeaturesDisps.isEmpty())
	 
 {
	 for (switchFeaturesDispIterator = tempSwitchFeaturesDisps.iterator(); switchFeaturesDispIterator.hasNext();) {
 switchFeaturesDisp = (DispFeature) switchFeaturesDispIterator.next();
 
 switchFeaturesDisps.add( (DispSwitchFeature) switchFeaturesDisp);
 
 } 
 ((ioDispSwitchService)).value.setFeaturesDispsVal(switchFeaturesDisps);
 
 } 
 return ErrorCode.successCN;
  }
  catch (Exception e) {
    IlMessage msg = new IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }
}

/**
 * This method creates the displayed object of the SWitch Service product.
 * 
 * Exact signature:
 * protected DispSwitchedService initDispSwitchService(ApSwitchedService iSwitchedService )
 * 
 * @param iSwitchedService input product instance
 * 
 * @return object of the displayed SWitch Service product
 */
 protected DispSwitchedService  initDispSwitchService(ApSwitchedService iSwitchedService ) {
   try { 
 DispSwitchedService dispSwitchService = null;
 List msgParams = new TypedList(String.class);
 IlEntityHolder dispSwitchServiceH;

 dispSwitchServiceH = new IlEntityHolder(dispSwitchService);
 
 if (Factory.createEntity(DispSwitchedService.class, dispSwitchServiceH) != ErrorCode.successCN) {
	 msgParams.add("mellano.oms.osact.osswitch.DispSwitchedService");
 IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
 
     return null;
 
 } 
 dispSwitchService = (DispSwitchedService) dispSwitchServiceH.value;
 
 dispSwitchService.setMAIN_ITEM_REL(iSwitchedService);
 dispSwitchService.setCATALOG_ITEMVal(iSwitchedService.getCatalogItem());
 dispSwitchService.setSelectedIndVal(true);
 
 return dispSwitchService;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }

/**
 * This method creates a new criteria for the relevant number type.
 * 
 * Exact signature:
 * protected ErrorCode createSNCriteria( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  createSNCriteria( ) {
   try { 
 List msgParams = new TypedList(String.class);
 // The entity from createEntity becomes the stored criteria.
 IlEntityHolder snCriteriaH = new IlEntityHolder(getSNCriteria());

 if (Factory.createEntity(SnCriteria.class, snCriteriaH) != ErrorCode.successCN) {
	 msgParams.add("mellano.oms.osact.osswitch.SnCriteria");
 IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 setSNCriteria((SnCriteria) snCriteriaH.value);
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method retrieves the SNs of the order action that need to be unfrozen.
 * 
 * Exact signature:
 * public ErrorCode getUnfreezeSNsForNPS( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  getUnfreezeSNsForNPS( ) {
   try { 
 IlQuery myQuery = null;
 ErrorCode stat;
 String oaId = null;
 List listOfAnyObj = new TypedList(Object.class);
 Iterator ipIterator;
 UnfreezeSn sn = null;
 oaId = getm_orderAction().getOrderUnitIdVal();
 
 IlQueryHolder myQueryH = new IlQueryHolder(myQuery);
 // Named query with the order unit id as its only parameter. Results are added to m_unfreezeSNs
 // without clearing it first.
 IlQuery.getTheQuery("ACTGetUnfreezeSNs", myQueryH);
 myQuery = myQueryH.value;
 if (myQuery == null) {
	 
     return ErrorCode.errorCN;
 
 } 
 stat = myQuery.addParameter(oaId);
 if (stat != ErrorCode.successCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 stat = myQuery.executeQuery(listOfAnyObj);
 if (stat != ErrorCode.successCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 if (!listOfAnyObj.isEmpty()) {
	for(ipIterator = listOfAnyObj.iterator(); ipIterator.hasNext();)
	 {
		 Object ip = ipIterator.next();
	 sn = (UnfreezeSn) ip;
 addm_unfreezeSNs(sn);
 
 }
} 

return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method is used to move the value of the relevant proposed Number from the proposed list to the SN field of the SnDetail display.
 * 
 * iProposedSnSnapName is used in order to retrieve the object of the proposed SN.
 * iSnSnapName is used to perform the updates on the SN field of the relevant SnDetails display.
 * 
 * Exact signature:
 * public ErrorCode chooseNumberForSNFromProposedList(String iProposedSnSnapName,
 * String iSnSnapName
 * )
 * 
 * @param iProposedSnSnapName the name of the snapped object that will reflect the relevant proposed Number
 * @param iSnSnapName the name of the relevant SnDetail display where the proposed SN will be added
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  chooseNumberForSNFromProposedList(String iProposedSnSnapName,
			String iSnSnapName) {
   try { 
 String subscriptionNumber = null;
 DispSnDetails dispSN = null;
 ProposedNumber proposedNumber = null;
 ErrorCode stat = null;
 String pNum = null;
 AnyObjectHolder dispSNH = new AnyObjectHolder(dispSN);
 
 stat = Guiservices.getObjectFromSnapName(iSnSnapName, dispSNH);
 dispSN = (DispSnDetails)dispSNH.value;
 if (stat != ErrorCode.successCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 AnyObjectHolder proposedNumberH = new AnyObjectHolder(proposedNumber);
 
 stat = Guiservices.getObjectFromSnapName(iProposedSnSnapName, proposedNumberH);
 proposedNumber = (ProposedNumber)proposedNumberH.value;
 if (stat != ErrorCode.successCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 // A proposed number may only go into a display of the number type it was proposed for; otherwise
 // message 1005.
 if (dispSN.getNumberTypeVal() != getSNCriteria().getNumberTypeVal()) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1005, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 subscriptionNumber = dispSN.getSubscriptionNumberVal();
 
 // An occupied field is not overwritten; the user must remove its number first (message 1006).
 if (subscriptionNumber != null) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1006, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 pNum = proposedNumber.getProposedNumberVal();
 
 dispSN.setSubscriptionNumberVal( pNum);
 
 dispSN.setValidationStatusVal( SNStatusTP.VA);
 
 // The number is flagged selected and kept in the selected list. In the 'I' configuration it is
 // also removed from every proposed list, this activity's included. Otherwise it stays in this
 // proposed list, flagged, until preService or executeAllocateService drops selected entries.
 proposedNumber.setSelectedIndVal(true);
 
 addselectedProposedNumbers(proposedNumber);
 
 removeproposedNumFromAllActivities(proposedNumber);
 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method removes the chosen proposed number from all the activities of the In Quantity.
 *  
 * Exact signature:
 * protected ErrorCode removeproposedNumFromAllActivities(ProposedNumber iProposedNumber )
 * 
 * @param iProposedNumber the proposed Number for which the code will perform the needed removal
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  removeproposedNumFromAllActivities(ProposedNumber iProposedNumber ) {
   try { 
 AllocateSubscriptionNumbers activityIter;
 Iterator activityIterator;

 // m_activities starts with this activity, so its own proposed list is also cleared here.
 if (getActivityConfigVal() == AssignmentConfigTP.I)
{
	for (activityIterator = getm_activities().iterator(); activityIterator
			.hasNext();) {
		AllocateSubscriptionNumbers activityIter1 = (AllocateSubscriptionNumbers) activityIterator.next();
		activityIter = activityIter1;
 
 activityIter.removeproposedNumbers(iProposedNumber);
 
 
 } 
 }
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * It takes care of deleting the selected proposed Number from Selected Proposed Numbers and inserting it to Proposed Numbers.
 * 
 * Exact signature:
 * protected ErrorCode AddRemoveSelectedNumbers(String iSubscriptionNumber,
 * ProposedNumberHolder io_oProposedNum
 * )
 * 
 * @param iSubscriptionNumber is needed to perform the comparison required to find the correct proposed number
 * @param io_oProposedNum the needed proposed number
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  AddRemoveSelectedNumbers(String iSubscriptionNumber,
			ProposedNumberHolder io_oProposedNum) {
   try { 
 Iterator pnIterator;

 // The first selected entry with the same number string is moved back to the proposed list and
 // returned through the holder.
 for (pnIterator = getselectedProposedNumbers().iterator(); pnIterator.hasNext();) {
 ProposedNumber pn = (ProposedNumber) pnIterator.next();
 
 if (!pn.getProposedNumberVal().equals(iSubscriptionNumber)) {
	 continue; 
 } 
 pn.setSelectedIndVal(false);
 
 addproposedNumbers(pn);
 
 io_oProposedNum.value = pn;
 
 removeselectedProposedNumbers(pn);
 
 break;
 
 } 
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method creates a new proposed number for the input number and adds it to the proposed numbers.
 * 
 * It is done only when the Status of the SN is not AL.
 * 
 * Exact signature:
 * protected ErrorCode AddNewSelectedNumbers(SNStatusTP.SNStatus iSNStat,
 * String iSubscriptionNumber,
 * ProposedNumberHolder oProposedNum
 * )
 * 
 * @param iSNStat the relevant status
 * @param iSubscriptionNumber input number
 * @param oProposedNum output Number
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  AddNewSelectedNumbers(SNStatusTP.SNStatus iSNStat,
			String iSubscriptionNumber,
			ProposedNumberHolder oProposedNum) {
   try { 
 List msgParams = new TypedList(String.class);
 IlEntityHolder oProposedNum_valueH;

 // An AL (allocated) number is not returned to the list, and the holder keeps its incoming value.
 if (iSNStat != SNStatusTP.AL) {
	 oProposedNum_valueH = new IlEntityHolder(oProposedNum.value);
 
 if (Factory.createEntity(ProposedNumber.class,null, oProposedNum_valueH) != ErrorCode.successCN) {
	 oProposedNum.value = (ProposedNumber) oProposedNum_valueH.value;
	 
 msgParams.add("mellano.oms.osact.osswitch.ProposedNumber");
			IlSession.getSession().getMESSAGE_STACKVal()
					.push(602, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 oProposedNum.value = (ProposedNumber) oProposedNum_valueH.value;
 
 oProposedNum.value.setProposedNumberVal( iSubscriptionNumber);
 
 addproposedNumbers(oProposedNum.value);
 
 } 
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method returns the number to the proposed numbers, either from the selected proposed numbers or as a new proposed number,
 * and copies it to the other activities of the In Quantity.
 * 
 * Exact signature:
 * protected ErrorCode handleProposedNumberList(SNStatusTP.SNStatus iValStat,
 * String iSubscriptionNumber
 * )
 * 
 * @param iValStat relevant status
 * @param iSubscriptionNumber the number that is returned to the list
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleProposedNumberList(SNStatusTP.SNStatus iValStat,
			String iSubscriptionNumber) {
   try { 
 ProposedNumber proposedNum = null;
 // A matching selected entry moves back. When the selected list is empty or has no matching
 // entry, a new proposed number is created.
 if (!getselectedProposedNumbers().isEmpty()) {
	 ProposedNumberHolder proposedNumH = new ProposedNumberHolder(proposedNum);
 
 if (AddRemoveSelectedNumbers(iSubscriptionNumber, proposedNumH) == ErrorCode.errorCN) {
	 proposedNum = proposedNumH.value;	
 
 return ErrorCode.errorCN;
 
 } 
 proposedNum = proposedNumH.value;
 
 } 
 if (proposedNum == null) {
	 ProposedNumberHolder proposedNumH = new ProposedNumberHolder(proposedNum);
 
 if (AddNewSelectedNumbers(iValStat, iSubscriptionNumber, proposedNumH) == ErrorCode.errorCN) {
	 proposedNum = proposedNumH.value;	
 
 return ErrorCode.errorCN;
 
 } 
 proposedNum = proposedNumH.value;
 
 } 
 if (proposedNum != null) {
	 addproposedNumToAllActivities( proposedNum );
 } 
 
 return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * This method is used only in the In Quantity scenario.
 * It takes care of the copy to all the other activities that exist.
 * 
 * Exact signature:
 * protected ErrorCode addproposedNumToAllActivities(ProposedNumber iProposedNum )
 * 
 * @param iProposedNum the proposed Number to copy to all the OAs in the In Quantity
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  addproposedNumToAllActivities(ProposedNumber iProposedNum ) {
   try { 
 AllocateSubscriptionNumbers activityIter;
 Iterator activityIterator;

 if (getActivityConfigVal() == AssignmentConfigTP.I)
{
	for (activityIterator = getm_activities().iterator(); activityIterator
			.hasNext();) {
		AllocateSubscriptionNumbers activityIter1 = (AllocateSubscriptionNumbers) activityIterator.next();
		activityIter = activityIter1;
// This activity is skipped because the number was already added to its own list by
// AddRemoveSelectedNumbers or AddNewSelectedNumbers.
if (activityIter != this)
{activityIter.addproposedNumbers(iProposedNum);}
 
 
 } 
 }
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method checks is it permitted to remove the chose SN number.
 * 
 * If the order action of the first version of the SN is different than the order action of the activity
 * and this SN was not changed then removal is not permitted.
 * 
 * Exact signature:
 * protected ErrorCode checkRemoveAllowed(DispSnDetails iDispSN,
 * String iSubscriptionNumber
 * )
 * 
 * @param iDispSN displays SN
 * @param iSubscriptionNumber the number that was selected for removal
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  checkRemoveAllowed(DispSnDetails iDispSN,
			String iSubscriptionNumber) {
   try { 
 ApSubscriptionNumber sn = null;
 ApVersion firstVersion = null;
 List msgParams = new TypedList(String.class);
 sn = (ApSubscriptionNumber)iDispSN.getMAIN_ITEM_REL();
 
 firstVersion = sn.getFirstVersion();
 // Same ownership rule as the editability flag in getSelectedDispSNDetails. Removal is refused
 // when the SN's first version belongs to another order action and the number was not changed.
 if ((getm_orderAction() != firstVersion.getOrderAction()) && !sn.isChangedSubscriptionNumber() ) {
	 msgParams.add(iSubscriptionNumber);
 IlSession.getSession().getMESSAGE_STACKVal().push(1007, msgParams, null, null, null, null, 0);
 return ErrorCode.errorCN;
 
 
 } 
return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * This method checks whether removal of Exported SN is permitted.
 * 
 * Exact signature:
 * protected ErrorCode handleExportedNumber(DispSnDetails iDispSN )
 * 
 * @param iDispSN displays SN
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleExportedNumber(DispSnDetails iDispSN ) {
   try { 
 List msgParams = new TypedList(String.class);
 if (iDispSN.getPortedIndVal() == OperatorPortingTP.E) {
	 msgParams.add("subscription number");
 IlSession.getSession().getMESSAGE_STACKVal().push(1008, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method allows to remove the chosen number from the relevant SN field.
 * 
 * When there are proposed numbers the number is returned to the proposed list and the field is cleared.
 * iSnSnapName is used to point to the relevant SN disp.
 * 
 * Exact signature:
 * public ErrorCode removeNumberFromSNAndReturnToList(String iSnSnapName )
 * 
 * @param iSnSnapName the SN field from which the removal will be performed
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  removeNumberFromSNAndReturnToList(String iSnSnapName ) {
   try { 
 String subscriptionNumber = null;
 DispSnDetails dispSN = null;
 ErrorCode stat = null;
 List msgParams = new TypedList(String.class);
 SNStatusTP.SNStatus valStat = null;
 AnyObjectHolder dispSNH = new AnyObjectHolder(dispSN);
 
 stat = Guiservices.getObjectFromSnapName(iSnSnapName, dispSNH);
 dispSN = (DispSnDetails)dispSNH.value;
 if (stat != ErrorCode.successCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 subscriptionNumber = dispSN. getSubscriptionNumberVal();
 
 // An empty field is a no-op success.
 if (subscriptionNumber == null) {
	 
     return ErrorCode.successCN;
 
 } 
 if (dispSN.getNumberTypeVal() != getSNCriteria().getNumberTypeVal()) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1005, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 // The order of refusals is: wrong number type (1005), SN owned by another order action and
 // unchanged (1007), exported number (1008).
 if (checkRemoveAllowed(dispSN, subscriptionNumber) ==  ErrorCode.errorCN ) {
	 
     return ErrorCode.errorCN;
 
 } 
 
 if (handleExportedNumber(dispSN) == ErrorCode.errorCN)	{
	 return ErrorCode.errorCN;
 } 
 valStat = dispSN. getValidationStatusVal();
 
 // The field is cleared only when proposed numbers exist; otherwise the number stays in the
 // display.
 if (!getproposedNumbers().isEmpty()) {
	stat = handleProposedNumberList(valStat,subscriptionNumber);
 
 if (stat == ErrorCode.errorCN) {
	 
     return stat; 
 }
 dispSN.setSubscriptionNumberVal(null);
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method checks that no SN display is Rejected and that at least one SN display has the current Number Type.
 * 
 * Exact signature:
 * protected ErrorCode checkValidationStatusAndNumberType( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  checkValidationStatusAndNumberType( ) {
   try { 
 String translatedStr = null;
 boolean compNumType;
 boolean isRejected;
 List msgParams = new TypedList(String.class);
 compNumType = false;
 isRejected = false;
 DispSnDetails disp;
 Iterator dispIterator;
 

		for (dispIterator = getdispSNDetails().iterator(); dispIterator
				.hasNext();) {
			disp = (DispSnDetails) dispIterator.next();
 
 // Any display of the current number type satisfies the check. The loop stops at the first
 // Rejected display, which takes precedence.
 if (getnumberType() == disp.getNumberTypeVal()) {
	 compNumType = true; 
 } 
 if (disp.getValidationStatusVal() == SNStatusTP.RJ) {
	 isRejected = true;
 break;
 
 } 
 } 
 if(isRejected) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1009, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 
 if (!compNumType) { 
	 translatedStr = getnumberType().getDecode(IlSession
			.getSession().getLocale());
 msgParams.add( translatedStr);
 IlSession.getSession().getMESSAGE_STACKVal().push(1010, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method alters the state of the assignment to SF while adding an informational message.
 * 
 * Exact signature:
 * protected ErrorCode markAsSF( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  markAsSF( ) {
   try { 
 List msgParams = new TypedList(String.class);
 // SF plus message 1011. informationalCN signals that the activity waits for an asynchronous
 // answer, and m_isAnsHandlingMessage records that the message was shown.
 if (setAssignmentState(mellano.oms.infra.domains.AssignmentStateTP.SF) != ErrorCode.successCN) {
	 msgParams.add("assigmentState");
 IlSession.getSession().getMESSAGE_STACKVal().push(23, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 IlSession.getSession().getMESSAGE_STACKVal().push(1011, new TypedList(String.class), null, null, null, null, 0);
 

 setm_isAnsHandlingMessage( true );
 return ErrorCode.informationalCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * When propose button is activated.
 * 
 *      1. Perform validations:
 *          a. Compare in DispLayer the Number Type to Number Type that exists in the top level structure.
 *          b. Validation Status is not in Rejected.
 *      2. Call the propose service for the order actions of all the activities.
 * 
 * Exact signature:
 * public ErrorCode proposeNumber( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  proposeNumber( ) {
   try { 
 ErrorCode stat = null;
 ListSet childsOAs;
 ListSet parallelActivitiesInANS;
 Iterator actIterator;

 childsOAs = new TypedListSet(OmOrderAction.class);
 
 parallelActivitiesInANS = new TypedListSet(AllocateSubscriptionNumbers.class);
 
 // Validation runs before any data is copied or unlocked, so a rejected form changes nothing.
 if (checkValidationStatusAndNumberType() == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 // PV is copied into the criteria by populateSNCriteria and checked again after the call.
 setserviceMode( ServiceModeTP.PV);
 
 stat = preService();
 if (stat != ErrorCode.successCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 // Unselected numbers return to the proposed list before the unlock, so the unlock also releases
 // them. The list is then emptied because the propose refills it.
 prepareProposedNumberList();
 
 stat = callUnlockSN();
 if (stat != ErrorCode.successCN) {
	 
     return ErrorCode.errorCN;
 
 } 
 setproposedNumbers( EpiCollections.EMPTY_LISTSET);
 
 childsOAs.clear();
 
 // m_activities holds this activity as well, so the propose covers every order action of the
 // quantity.
 for (actIterator = getm_activities().iterator(); actIterator.hasNext();) {
	 AllocateSubscriptionNumbers act = (AllocateSubscriptionNumbers) actIterator.next();
 
 childsOAs.add(act.getm_orderAction());
 
 } 
 ListSetHolder childsOAsH = new ListSetHolder(childsOAs);
 stat = callToProposeService(childsOAsH);
 childsOAs = new ProtectableListSet(childsOAsH.value);
 
 if (stat != ErrorCode.successCN) {
	 
     return stat;
 
 } 
 
 // An empty result is an error only in PV mode.
 if (getproposedNumbers().isEmpty() && (getSNCriteria().getServiceModeVal() == ServiceModeTP.PV)) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1012, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 // Marked done before copying to the other activities, so they inherit the flag.
 setm_proposeSNsDone( true);
 
 if (getActivityConfigVal() == mellano.oms.infra.domains.AssignmentConfigTP.I) {
	 if (populateInQuantityProposedNumber() == ErrorCode.errorCN)
		 return ErrorCode.errorCN; 
 } 
 // A warning (VB Requested) or informational (Rejected) result from validateSNs is returned as is.
 stat = validateSNs();
 if (stat != ErrorCode.successCN) {
	 
     return stat;
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method populates the value of propsedNumbers to all activities in Quantity.
 * 
 * Exact signature:
 * protected ErrorCode populateInQuantityProposedNumber( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  populateInQuantityProposedNumber( ) {
   try { 
 AllocateSubscriptionNumbers activityIter;
 Iterator activityIterator;

 for (activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
	AllocateSubscriptionNumbers activityIter1 = (AllocateSubscriptionNumbers) activityIterator
		.next();
	 if (((activityIter = activityIter1))!=this)
	 {
		 activityIter.setproposedNumbers(EpiCollections.EMPTY_LISTSET);
		 // The other activities get this activity's proposed numbers, criteria and done flag. This
		 // activity itself is left untouched.
		 activityIter.setproposedNumbers(getproposedNumbers());

		 activityIter.setSNCriteriaVal(getSNCriteriaVal());
		 activityIter.setProposeSNsDone(true);}
 
 } 
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method checks the status of SNs given as input.
 * 
 * In case that none is Rejected the function completed gracefully.
 * 
 * Exact signature:
 * public ErrorCode checkRejectedSNs(ListSet iDispSNDetailsOfResponse )
 * 
 * @param iDispSNDetailsOfResponse array of Disps SN Details gathered from the response according to filtering by this ACT
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  checkRejectedSNs(ListSet iDispSNDetailsOfResponse ) {
   try { 
 String apIdFromResponse = null;
 SNStatusTP.SNStatus sNStatusFromResponse = null;
 String apIdFromAct = null;
 String routingInfo = null;
 ApSubscriptionNumber sNFromAct = null;
 List msgParams = new TypedList(String.class);
 String subNum = null;
 String routingInformation = null;
 ApSubscriptionNumber sNFromResponse = null;
  
 

    	// Each response display is matched to this activity's display with the same AP id, and
    	// status and routing are copied onto that display and its AP.
    	for (Iterator sNResponseIterator = iDispSNDetailsOfResponse.iterator(); sNResponseIterator.hasNext(); ) {
		 DispSnDetails sNResponse = (DispSnDetails) sNResponseIterator.next();
		            
 sNFromResponse = (ApSubscriptionNumber) sNResponse.getMAIN_ITEM_REL();
 
 apIdFromResponse = sNFromResponse.getAPId();
 
 sNStatusFromResponse = sNResponse.getValidationStatusVal();
 
 for (Iterator dispSNIterator = getdispSNDetails().iterator(); dispSNIterator.hasNext(); ) {
	 DispSnDetails dispSN = (DispSnDetails) dispSNIterator.next();

 sNFromAct = (ApSubscriptionNumber)dispSN.getMAIN_ITEM_REL();
 
 subNum = dispSN.getSubscriptionNumberVal();
 
 apIdFromAct = sNFromAct.getAPId();
 
 
 if(apIdFromResponse.equals(apIdFromAct))
 {
	 // A VB status on a Requested number queues the display in VBVSNs for a Vanity confirmation.
	 if ((sNStatusFromResponse == SNStatusTP.VB) && (dispSN.getNumberTypeVal() == ServiceNumberTypeTP.RE)) {
	 addVBVSNs(dispSN);
 
 } 
 routingInfo  = sNFromResponse.getRoutingInformationVal();
 
 routingInformation = sNFromAct.getRoutingInformationVal();
 
 // An imported number with no routing information from either side fails with message 1013 and
 // stops the check.
 if ((dispSN.getPortedIndVal() == ActConstants.importedNumber) && 
		 (routingInfo == null) && (routingInformation == null) &&(subNum != null)) {
	 msgParams.add(subNum);
 IlSession.getSession().getMESSAGE_STACKVal().push(1013, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 dispSN.setRoutingInformationVal( routingInfo);
 
 dispSN.setValidationStatusVal(sNStatusFromResponse);
 
 sNFromAct.setValidationStatusVal(sNStatusFromResponse);
 
 // The first Rejected number stops the check with message 1014.
 if (sNStatusFromResponse == SNStatusTP.RJ) {
	 msgParams.add(subNum);
 IlSession.getSession().getMESSAGE_STACKVal().push(1014, msgParams, null, null, null, null, 0);
 
 
     return ErrorCode.errorCN;
 
 
 } 
 } 
 } 
 } 
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method copies the validation status and routing information of the SNs to their displays.
 * A VBV Requested SN gets a message and a warning is returned, a Rejected SN gives an informational result.
 * 
 * Exact signature:
 * public ErrorCode validateSNs( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  validateSNs( ) {
   try { 
 String apIdFromResponse = null;
 SNStatusTP.SNStatus sNStatusFromResponse = null;
 String apIdFromAct = null;
 List msgParams = new TypedList(String.class);
 IlMessage newMsg;
 String routingInfo = null;
 String subNum = null;
 String routingInformation = null;
 ApSubscriptionNumber sNFromResponse = null;
 ApSubscriptionNumber sNFromAct = null;
 

    	// Both loops run over this activity's own displays. A display is paired with every display
    	// sharing its AP id, itself included, so the AP's status and routing are copied onto it.
    	for (Iterator sNResponseIterator = getdispSNDetails().iterator(); sNResponseIterator.hasNext(); ) {
		 DispSnDetails sNResponse = (DispSnDetails) sNResponseIterator.next();
		            
 sNFromResponse = (ApSubscriptionNumber) sNResponse.getMAIN_ITEM_REL();
 
 apIdFromResponse = sNFromResponse.getAPId();
 
 sNStatusFromResponse = sNFromResponse.getValidationStatusVal();
 
 for (Iterator dispSNIterator = getdispSNDetails().iterator(); dispSNIterator.hasNext(); ) {
	 DispSnDetails dispSN = (DispSnDetails) dispSNIterator.next();
 
 sNFromAct = (ApSubscriptionNumber)dispSN.getMAIN_ITEM_REL();
 
 apIdFromAct = sNFromAct.getAPId();
 if(apIdFromResponse.equals(apIdFromAct))
 {
	 routingInfo  = sNFromResponse.getRoutingInformationVal();
 
 subNum = dispSN.getSubscriptionNumberVal();
 
 routingInformation = dispSN.getRoutingInformationVal();
 
 // An imported number needs routing information from either the AP or the display; otherwise
 // message 1013.
 if ((dispSN.getPortedIndVal() == ActConstants.importedNumber) && 
		 (routingInfo == null) && (routingInformation == null) &&(subNum != null)) {
	 msgParams.add(subNum);
 IlSession.getSession().getMESSAGE_STACKVal().push(1013, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 dispSN.setRoutingInformationVal( routingInfo);
 
 dispSN.setValidationStatusVal(sNStatusFromResponse);
 
 // The first VB Requested display gets message 1024 attached to itself, not to the stack. A
 // warning is returned and later displays are not processed.
 if ((sNStatusFromResponse == SNStatusTP.VB) && (dispSN.getNumberTypeVal() == ServiceNumberTypeTP.RE)) {
	 msgParams.add(subNum);
 newMsg= new IlMessage(1024, msgParams);
 
 dispSN.setMsgVal(newMsg);
 
     return ErrorCode.warningCN;
 
 
 } 
 // A Rejected number stops processing with an informational result rather than an error.
 if (sNStatusFromResponse == SNStatusTP.RJ) {
	 msgParams.add(subNum);
 IlSession.getSession().getMESSAGE_STACKVal().push(1014, msgParams, null, null, null, null, 0);
 
     return ErrorCode.informationalCN;
 
} 
} 
} 
} 
return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * This method is used to handle the confirmation regarding VBV SN.
 * 
 * In case that the confirmation is true, the SN becomes a Vanity number.
 * In case that the confirmation is false, the SN is taken off and added to the selected proposed numbers.
 * 
 * Exact signature:
 * public ErrorCode VBVConfirm(boolean iStatInd,
 * String iSnSnapName
 * )
 * 
 * @param iStatInd indication (True/False) on the confirmation decision
 * @param iSnSnapName the relevant displayed object
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  VBVConfirm(boolean iStatInd,
 String iSnSnapName
 ) {
   try { 
 ErrorCode stat = null;
 DispSnDetails dispSN = null;
 DispSnDetails tempVBSN;
 Iterator vbvSNsIterator;
 ProposedNumber proposedNum = null;
 List msgParams = new TypedList(String.class);
 AnyObjectHolder dispSNH = new AnyObjectHolder(dispSN);
 
 stat = Guiservices.getObjectFromSnapName(iSnSnapName, dispSNH);
 dispSN = (DispSnDetails)dispSNH.value;
 if(stat != ErrorCode.successCN){
	 return stat;
 
 } 
 if(iStatInd){
	 // Accepting makes the number Vanity and clears its message, VBV entry and validation status,
	 // so it is validated again.
	 dispSN.setNumberTypeVal( ServiceNumberTypeTP.VA);
 
 dispSN.setMsgVal(null);
 
 for (vbvSNsIterator = getVBVSNs().iterator(); vbvSNsIterator.hasNext();) {
 tempVBSN = (DispSnDetails) vbvSNsIterator.next();
 
 if (dispSN == tempVBSN) {removeVBVSNs(tempVBSN); }
 } 
 dispSN.setValidationStatusVal(null);
 
 return ErrorCode.successCN;
 
 } 
 // The declined number goes into the selected list with the selected flag false.
 // prepareProposedNumberList later moves such entries back to the proposed list.
 if(!iStatInd){
	 dispSN.setMsgVal(null);
 
 dispSN.setValidationStatusVal(null);
 
 IlEntityHolder proposedNumH = new IlEntityHolder(proposedNum);
 
 if (Factory.createEntity(ProposedNumber.class,null, proposedNumH) != ErrorCode.successCN) {
	 proposedNum = (ProposedNumber) proposedNumH.value;
 
 msgParams.add("mellano.oms.osact.osswitch.ProposedNumber");
		IlSession.getSession().getMESSAGE_STACKVal().push(
				602, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 proposedNum = (ProposedNumber) proposedNumH.value;
 
 proposedNum.setProposedNumberVal(dispSN.getSubscriptionNumberVal());
 
 proposedNum.setSelectedIndVal(false);
 
 addselectedProposedNumbers(proposedNum);
 
 dispSN.setSubscriptionNumberVal(null);
 
 return ErrorCode.successCN;
 
 } 
 return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
}
}

/**
 * This method validates the syntax of the number according to SN type.
 * 
 * Exact signature:
 * protected ErrorCode SNValidation(ServiceNumberTypeTP.ServiceNumberType iNumType,
 * String iSubscriptionNumber
 * )
 * 
 * @param iNumType number type
 * @param iSubscriptionNumber number that is subject for validation
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  SNValidation(ServiceNumberTypeTP.ServiceNumberType iNumType,
			String iSubscriptionNumber) {
   try { 
 Boolean isSNDigit = null;
 if (((iNumType == ServiceNumberTypeTP.RE) || (iNumType == ServiceNumberTypeTP.PO))&&(iSubscriptionNumber !=
			null)) {
		isSNDigit = Utils.isNumber(iSubscriptionNumber) ? Boolean.TRUE
				: Boolean.FALSE;
		if (!isSNDigit)
		{ 
			IlMessage msg = new IlMessage(1015);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return ErrorCode.errorCN;
		}
 }
 return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * This method implements all the needed action before executing the relevant OAA service.
 * 
 * Exact signature:
 * public ErrorCode preService( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  preService( ) {
   try { 
 ErrorCode stat = null;
 DispSnDetails dispSN = null;
 DispSnDetailsHolder dispSNH;
 Iterator dispIterator;
 Iterator propNumIterator;
 ProposedNumber propNum;

 // Every display is copied to the AP; the first failure stops preService.
 for (dispIterator = getdispSNDetails().iterator(); dispIterator.hasNext();) {
 DispSnDetails disp = (DispSnDetails) dispIterator.next();
 
 dispSN = disp;
 
 dispSNH = new DispSnDetailsHolder(dispSN);
 
 if (populateFromDispToAp(dispSNH) == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
 } 
dispSN = dispSNH.value;
 
} 
// Numbers to unfreeze join the proposed list before selected entries are dropped.
stat = addUnfreezeSNsToProposedList();
 if (stat != ErrorCode.successCN) {
	 
     return stat;
 
 } 
 // Numbers already chosen into a display are not sent again as proposed numbers.
 for (propNumIterator = getproposedNumbers().iterator(); propNumIterator.hasNext();) {
 propNum = (ProposedNumber) propNumIterator.next();
 
 if (propNum.getSelectedIndVal()) {
	 removeproposedNumbers(propNum);
 
 } 
 } 
 return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * This method realizes the actual copy operation from Disp layer to AP for the SN main item and its relevant features.
 * 
 * Exact signature:
 * protected ErrorCode populateFromDispToAp(DispSnDetailsHolder ioDisp )
 * 
 * @param ioDisp display of the relevant SN
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  populateFromDispToAp(DispSnDetailsHolder ioDisp ) {
   try { 
 ApSubscriptionNumber apSN = null;
 String dispSubscriptionNumber = null;
 dispSubscriptionNumber = ioDisp.value.getSubscriptionNumberVal();
 
 apSN = (ApSubscriptionNumber)( ioDisp.value.getMAIN_ITEM_REL());
 
 // A display without a number gets status UN, and its other attributes are still copied to the AP.
 if (dispSubscriptionNumber == null) { 
	 (ioDisp.value).setValidationStatusVal(SNStatusTP.UN);
 
} 
if (dispSubscriptionNumber != null )
{
	DispSnDetailsHolder ioDisp_valueH = new DispSnDetailsHolder(ioDisp.value);
 
 if (handleSNExistance(apSN, dispSubscriptionNumber ,ioDisp_valueH) == ErrorCode.errorCN) {
	 ioDisp.value = ioDisp_valueH.value;
 
 return ErrorCode.errorCN;
 
 } 
 ioDisp.value = ioDisp_valueH.value;
 
 } 
 ApItemHolder apSNH = new ApItemHolder(apSN);
 

 ioDisp.value.populateAttributesInApFromDisp(apSNH);
 

 apSN = (ApSubscriptionNumber) apSNH.value;
 
 return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * This method handles the existence of SN number in the display.
 * 
 * Exact signature:
 * protected ErrorCode handleSNExistance(ApSubscriptionNumber iApSN,
 * String iDispSubscriptionNumber,
 * DispSnDetailsHolder ioDisp
 * )
 * 
 * @param iApSN AP object of the SN under consideration
 * @param iDispSubscriptionNumber number as it appears in the display
 * @param ioDisp relevant displays object
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleSNExistance(ApSubscriptionNumber iApSN,
			String iDispSubscriptionNumber,
			DispSnDetailsHolder ioDisp) {
   try { 
       mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType numType;
 String subNum;
 numType = iApSN.getNumberTypeVal();
 
 if (SNValidation(numType, iDispSubscriptionNumber) == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
} 
// The AP's service id is the previous number; handleRequestedPortedNumType compares it with the
// typed one.
subNum = iApSN.getServiceIdVal();
 if (((numType == ServiceNumberTypeTP.RE)||(numType == ServiceNumberTypeTP.PO)) &&
			(handleRequestedPortedNumType(subNum,
					iDispSubscriptionNumber, ioDisp) == ErrorCode.errorCN)) {
 
     return ErrorCode.errorCN;
}
// Outside redo mode and before the first propose, the status may be set to RE depending on the
// order action type.
if (!isInRedoMode()&& !getm_proposeSNsDone())
{handleRedoBeforeProposeDone(ioDisp, iApSN);}
 return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * This method handles the condition when not in REDO mode and the propose SN was not performed yet:
 * for the relevant order action types the validation status is set to RE.
 * 
 * Exact signature:
 * protected ErrorCode handleRedoBeforeProposeDone(DispSnDetailsHolder ioDisp,
 * ApSubscriptionNumber iApSN
 * )
 * 
 * @param ioDisp  the disp object
 * @param iApSN version of the AP to be checked
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleRedoBeforeProposeDone(DispSnDetailsHolder ioDisp,
			ApSubscriptionNumber iApSN) {
   try { 
 ApVersion migratedItem = null;
 List actionTypeList = new TypedList(String.class);
 // Provide, Reestablish and Migrate order types always request validation. Migrate or Change order
 // types do so only for an SN that has a migrated item.
 actionTypeList.add("Reestablish");
 actionTypeList.add("Provide");
 actionTypeList.add("Migrate");
 if (OaNameGroup.getInstance().isOATypeInGroup(actionTypeList,
			getorderTypeName())) {
	 (ioDisp.value).setValidationStatusVal(SNStatusTP.RE);
 
 } 
 migratedItem = iApSN.getMIGRATED_ITEMVal();
 
 actionTypeList.clear();
 actionTypeList.add("Migrate");
 actionTypeList.add("Change");
 if (OaNameGroup.getInstance().isFromOAType(actionTypeList,
			getorderTypeName()) && (migratedItem != null)) {
	 (ioDisp.value).setValidationStatusVal(SNStatusTP.RE);
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method checks if the requested or ported number was changed in the display.
 * A changed number that is not Rejected is returned to the proposed numbers.
 * 
 * Exact signature:
 * protected ErrorCode handleRequestedPortedNumType(String iSubNum,
 * String iDispSubscriptionNumber,
 * DispSnDetailsHolder ioDisp
 * )
 * 
 * @param iSubNum from previous activity
 * @param iDispSubscriptionNumber from context activity relevant SN detail disp
 * @param ioDisp SN detail disp of the activity
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleRequestedPortedNumType(String iSubNum,
			String iDispSubscriptionNumber,
			DispSnDetailsHolder ioDisp) {
   try { 
       ProposedNumber proposedNum = null;
 List msgParams = new TypedList(String.class);
 ApSubscriptionNumber apSN = null;
 IlEntityHolder proposedNumH;
 apSN = (ApSubscriptionNumber) (ioDisp.value.getMAIN_ITEM_REL());
 
 SNStatusTP.SNStatus snStatus = apSN.getValidationStatusVal();
 
 // When a Requested/Ported number was replaced and the SN is not Rejected, the old number goes
 // back to the proposed list and the display status becomes RE. A first number typed where none
 // existed also becomes RE.
 if ((iSubNum != null) && (!iSubNum.equals(iDispSubscriptionNumber)) && (snStatus != SNStatusTP.RJ)) {
	 proposedNumH = new IlEntityHolder(proposedNum);
 
 if (Factory.createEntity(ProposedNumber.class,null, proposedNumH) != ErrorCode.successCN) {
	 proposedNum = (ProposedNumber) proposedNumH.value;
 
 msgParams.add("mellano.oms.osact.osswitch.ProposedNumber");
		IlSession.getSession().getMESSAGE_STACKVal().push(
				602, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 proposedNum = (ProposedNumber) proposedNumH.value;
 
 (ioDisp.value).setValidationStatusVal(SNStatusTP.RE);
 
 proposedNum.setProposedNumberVal( iSubNum);
 
 addproposedNumbers(proposedNum);
 
} 
else if ((iDispSubscriptionNumber != null) && (iSubNum == null)) {
	 (ioDisp.value).setValidationStatusVal(SNStatusTP.RE);
 
 } 
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method populates the value in the SOM structures.
 * 
 * Exact signature:
 * public ErrorCode populateSNCriteria(SnCriteriaHolder ioSnCriteria )
 * 
 * @param ioSnCriteria object that is populated with all the relevant info to be sent to the adapter
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  populateSNCriteria(SnCriteriaHolder ioSnCriteria ) {
   try { 
 ioSnCriteria.value.setNumberTypeVal( getnumberType());
 
 // A GNUM service requires a prefix (message 1016). The criteria take the number type, prefix,
 // mask and service mode from the form.
 if (((getm_switchedService().getServiceTypeVal() == DynServiceTypeTP.GNUM) && (getprefix() == null)) ) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1016, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 ioSnCriteria.value.setPrefixVal( getprefix());
 
 ioSnCriteria.value.setMaskVal( getmask());
 
	ioSnCriteria.value.setServiceModeVal( getserviceMode());
 
 return ErrorCode.successCN;
  }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method checks that a Requested/Ported Number is numeric, has 9 digits and does not start with "00".
 * 
 * Exact signature:
 * protected ErrorCode checkValidSubscriptionNumber(mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType iNumberType,
 * String iSubscriptionNumber
 * )
 * 
 * @param iNumberType number type
 * @param iSubscriptionNumber number that is subject for validation
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  checkValidSubscriptionNumber(mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType iNumberType,
			String iSubscriptionNumber) {
   try { 
 boolean isSNDigit;
 // Only Requested and Ported numbers are checked, and a null number passes.
 if (((iNumberType == ServiceNumberTypeTP.RE)||(iNumberType == ServiceNumberTypeTP.PO))&&(iSubscriptionNumber !=
			null)) {
		isSNDigit = Utils.isNumber(iSubscriptionNumber);
 
 if (!isSNDigit)
{
	 IlSession.getSession().getMESSAGE_STACKVal().push(1015, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 } 
 // The checks run in order: numeric, exactly 9 characters, then no "00" start. Example: "12345"
 // fails with 1017, "001234567" fails with 3042, and "912345678" passes.
 if (iSubscriptionNumber.length() != 9)
{
	 IlSession.getSession().getMESSAGE_STACKVal().push(1017, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
}
 if ( iSubscriptionNumber.startsWith("00") )
{
	 IlSession.getSession().getMESSAGE_STACKVal().push(3042, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
}
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method checks the SN in the display, before data is copied to AP, so that the data in the display is validated.
 * 
 * Exact signature:
 * protected ErrorCode checkSNValidation(DispSnDetails iDispSN,
 * BooleanHolder oNumChangeDoneAfterPropose
 * )
 * 
 * @param iDispSN the SN display object
 * @param oNumChangeDoneAfterPropose set when a Requested/Ported number differs from the service id
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  checkSNValidation(DispSnDetails iDispSN,
			BooleanHolder oNumChangeDoneAfterPropose) {
   try { 
 ServiceNumberTypeTP.ServiceNumberType numberType;
 String subscriptionNumber = null;
 subscriptionNumber = iDispSN.getSubscriptionNumberVal();
 
 if (subscriptionNumber == null) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1025, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 numberType = iDispSN.getNumberTypeVal();
 
 if (checkValidSubscriptionNumber(numberType,subscriptionNumber) == ErrorCode.errorCN) {
	 
     return ErrorCode.errorCN;
 
} 
 ApSubscriptionNumber apSN = (ApSubscriptionNumber)(iDispSN.getMAIN_ITEM_REL());
 
 String serviceID = apSN.getServiceIdVal();
 
 // m_SNWasChanged becomes true when the AP has no service id or it differs from the typed number.
 // It is never cleared here, only in commonInit, so it stays set for later displays and for
 // callAllocateRequest.
 if ((serviceID == null) || ((subscriptionNumber != null) && (!serviceID.equals(subscriptionNumber) ))) {
	 setm_SNWasChanged(true);
 
 } 
 // A Requested or Ported number that differs from the AP service id is treated as changed after
 // propose. Its RJ or VB status is cleared so it is validated again, and a VB display also leaves
 // VBVSNs.
 if (((numberType == ServiceNumberTypeTP.RE)||(numberType == ServiceNumberTypeTP.PO)) &&
			(((subscriptionNumber != null) && (serviceID != null) && (!subscriptionNumber.equals(serviceID) )) || 
		 ((subscriptionNumber != null) && (serviceID == null)))) {
	 (oNumChangeDoneAfterPropose).value = true;
 
 if(iDispSN.getValidationStatusVal() == SNStatusTP.RJ) {
	 iDispSN.setValidationStatusVal(null);
 
 } 
 if (iDispSN.getValidationStatusVal() == SNStatusTP.VB) {
	 DispSnDetails tempVBSN;
 Iterator vbvSNsIterator;
 for (vbvSNsIterator = getVBVSNs().iterator(); vbvSNsIterator.hasNext();) {
tempVBSN = (DispSnDetails) vbvSNsIterator.next();
 
 if (iDispSN == tempVBSN) {removeVBVSNs(tempVBSN);}
 }
 iDispSN.setValidationStatusVal(null);
 
 } 
 } 
 // Because changed Requested/Ported numbers had RJ cleared above, only displays still Rejected
 // without such a change fail with message 1009.
 if(iDispSN.getValidationStatusVal() == SNStatusTP.RJ) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1009, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 return ErrorCode.successCN;
  }
  catch (Exception e) {
    IlMessage msg = new IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }
}

/**
 * This method is used to move all unselected numbers from the Selected field to the Proposed field.
 * 
 * Exact signature:
 * protected ErrorCode prepareProposedNumberList( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  prepareProposedNumberList( ) {
   try { 
 Iterator proposedNumIterator;
 ProposedNumber proposedNum;
 AllocateSubscriptionNumbers activityIter;
 Iterator activityIterator;
 // Unselected entries, including declined VBV numbers, move back to the proposed list. In the 'I'
 // configuration they are added to every activity's list, this one included.
 for (proposedNumIterator = getselectedProposedNumbers().iterator(); proposedNumIterator.hasNext();) {
 proposedNum = (ProposedNumber) proposedNumIterator.next();
 
 if (!proposedNum.getSelectedIndVal()) {
	 
 addproposedNumbers(proposedNum);
 
 removeselectedProposedNumbers(proposedNum);
 
 if (getActivityConfigVal() == AssignmentConfigTP.I)
		{
			for (activityIterator = getm_activities().iterator(); activityIterator
					.hasNext();) {
				AllocateSubscriptionNumbers activityIter1 = (AllocateSubscriptionNumbers) activityIterator.next();
				activityIter = activityIter1;
 
	      activityIter.addproposedNumbers(proposedNum);
 						
 } 
 }
 }
 } 
return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
}
}

/**
 * This method validates the SN displays, handles the VBV SNs, proposes numbers when needed,
 * checks the grouping codes of imported SNs and executes the allocate service.
 * Nothing is done while the SN allocation is on hold.
 * 
 * Exact signature:
 * public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus )
 * 
 * @param oStatus indication on successful completion of the Allocate service execution
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  checkEntityData(ActivityCompletionStatusHolder oStatus ) {
   try { 
 ErrorCode stat = null;
 boolean numChangeDoneAfterPropose = false;
 Iterator dispIterator;

 if (getmainRootSet() == null) {
	 stat = getMainRootSetVal();
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 } 
 // While the SN allocation is on hold, which callToProposeService sets for an asynchronous
 // propose, nothing is checked or allocated. processAsyncResponse clears the hold.
 if (getmainRootSet().getSnAllocOnHoldIndVal()) {
	 return ErrorCode.successCN;
 
 } 
 for (dispIterator = getdispSNDetails().iterator(); dispIterator.hasNext();) {
	 DispSnDetails disp = (DispSnDetails) dispIterator.next();
 
 // Only selected displays are checked. The holder starts from the running flag and
 // checkSNValidation only ever sets it to true, so the flag ends true if any display changed its
 // number.
 if (disp.getSelectedIndVal()) {
	 BooleanHolder numChangeDoneAfterProposeH = new BooleanHolder(numChangeDoneAfterPropose);
 
 if (checkSNValidation(disp, numChangeDoneAfterProposeH) == ErrorCode.errorCN) {
	 numChangeDoneAfterPropose = numChangeDoneAfterProposeH.value;
 
     return ErrorCode.errorCN;
 
 } 
 numChangeDoneAfterPropose = numChangeDoneAfterProposeH.value;
 
 } 
 } 
 // Confirm before check. When the user has confirmed, the first VBV number becomes Vanity, and
 // checkVBVSNs then asks about the next one. VBV numbers are handled one per round trip.
 stat = confirmVBVSNs();
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 stat = checkVBVSNs();
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 // In RA order mode no propose or validation service is prepared.
 if (getorderMode() != DynOrderModeTP.RA) {
	 stat = checkDataAndPropose(numChangeDoneAfterPropose);
 if (stat != ErrorCode.successCN) {
	 // On failure the proposed list is cleared only while no propose has completed, so numbers
	 // from a finished propose survive a failed check.
	 if (!getm_proposeSNsDone()) {
		 setproposedNumbers(EpiCollections.EMPTY_LISTSET);
 } 
 return stat;
 
 } 
 } 
 stat = checkGroupingCodesForImportedSNs();
 if (stat != ErrorCode.successCN) {
	 return stat;
 
 } 
 // In the other order modes executeAllocateService decides whether the allocate service is
 // actually called.
 ActivityCompletionStatusHolder statusH = new ActivityCompletionStatusHolder(oStatus.value);
 stat = executeAllocateService(statusH);
 oStatus.value = statusH.value;
 if (stat != ErrorCode.successCN) {
	 if (!getm_proposeSNsDone()) {
		 setproposedNumbers(EpiCollections.EMPTY_LISTSET);
 } 
 return stat;
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method calls the unlock service for the proposed numbers, if there are any.
 * 
 * Exact signature:
 * protected ErrorCode callUnlockSN( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  callUnlockSN( ) {
   try { 
 // Unlock is called only when there are proposed numbers, with an empty range list.
 if (!getproposedNumbers().isEmpty() && OssInterface.getOssInstance()
		 .unlockSN(getproposedNumbers(), new TypedListSet(ProposedRange.class), this) != ErrorCode.successCN) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1018, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method determines the service mode and whether the service should be called.
 * 
 * Exact signature:
 * protected ErrorCode determineServiceModeAndCallService(boolean iNumChangeDoneAfterPropose )
 * 
 * @param iNumChangeDoneAfterPropose indication that a number was changed after the propose
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  determineServiceModeAndCallService(boolean iNumChangeDoneAfterPropose ) {
   try { 
 // A number changed after a completed propose asks only for validation (VL), and only if a number
 // really changed. With no propose yet, in redo mode, or for an AM parent relation, the service is
 // always called with VA. callService is never cleared here; it keeps the false value set in
 // commonInit.
 if (getm_proposeSNsDone() && !isInRedoMode()
		 && getm_orderAction().getParentRelationVal() != OrderActionParentRelationTP.AM) {
	 if (getm_proposeSNsDone() && iNumChangeDoneAfterPropose) {
		 setserviceMode(ServiceModeTP.VL);
 setcallService(true);
 } 
 } 
 else {
	 setserviceMode(ServiceModeTP.VA);
 setcallService(true);
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method prepares the service call when needed and handles the In Quantity.
 * 
 * Exact signature:
 * protected ErrorCode checkDataAndPropose(boolean iNumChangeDoneAfterPropose )
 * 
 * @param iNumChangeDoneAfterPropose indication that a number was changed after the propose
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  checkDataAndPropose(boolean iNumChangeDoneAfterPropose ) {
   try { 
 ErrorCode stat = null;
 determineServiceModeAndCallService(iNumChangeDoneAfterPropose);
 
 // preService copies the displays to the AP only when a call will follow. handleInQuantity always
 // runs so the In Quantity counter advances on every check.
 if (getcallService()) {
	 stat = preService();
 if (stat == ErrorCode.errorCN) {
	 return ErrorCode.errorCN;
 
 } 
 } 
 stat = handleInQuantity();
 return stat;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method counts the handled activities of the In Quantity and marks whether the last one was reached.
 * For the last activity the service is called.
 * 
 * Exact signature:
 * protected ErrorCode handleInQuantity( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleInQuantity( ) {
   try { 
 int numberOfActivitiesInQ = -2147483647;
 ErrorCode stat = ErrorCode.successCN;
 AllocateSubscriptionNumbers activityIter;
 Iterator activityIterator;

 if (getActivityConfigVal() == AssignmentConfigTP.I) {
	 // In Quantity counting. Each activity that reaches this point adds one to the shared counter,
	 // and the new value is pushed to every activity in m_activities. An unknown value counts as
	 // zero. Example: with three activities, the first and second runs give 1 and 2, which are
	 // below 3, so all activities are marked not last. The third run gives 3, so all are marked
	 // last and the service call happens in that run.
	 int numHandled = getm_handledActivitiesInQuantity();
 if (Uti.unknown(numHandled)) {
	 numHandled = 0;
 } 
 setm_handledActivitiesInQuantity(numHandled + 1);
 
 for (activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
	 activityIter = (AllocateSubscriptionNumbers) activityIterator.next();
 activityIter.setHandledActivitiesInQuantity(getm_handledActivitiesInQuantity());
 } 
 numberOfActivitiesInQ = getm_activities().size();
 
 if (getm_handledActivitiesInQuantity() >= numberOfActivitiesInQ) {
	 for (activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
		 activityIter = (AllocateSubscriptionNumbers) activityIterator.next();
 activityIter.setLastActivityInQuantity(true);
 } 
 } 
 else {
	 for (activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
		 activityIter = (AllocateSubscriptionNumbers) activityIterator.next();
 activityIter.setLastActivityInQuantity(false);
 } 
 } 
 } 
 // Outside the 'I' configuration the flag keeps the true value set by commonInit, so every run
 // goes straight to handleLastActivityInQuantity.
 if (getm_lastActivityInQuantity()) {
	 stat = handleLastActivityInQuantity();
 } 
 return stat;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method calls the propose service for the order actions of all the activities,
 * when any of the activities requires the service.
 * 
 * Exact signature:
 * protected ErrorCode handleLastActivityInQuantity( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleLastActivityInQuantity( ) {
   try { 
 boolean serviceModeValidateAll = false;
 ErrorCode stat = ErrorCode.successCN;
 ListSet childsOAs = new TypedListSet(OmOrderAction.class);
 Iterator activityIterator;

 // The service is called if any activity asked for it. The mode is VA when at least one activity
 // asked for VA, and VL otherwise, so a single full validation request wins over the others.
 for (activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
	 AllocateSubscriptionNumbers activityIter = (AllocateSubscriptionNumbers) activityIterator.next();
 
 if (activityIter.getcallService()) {
	 setcallService(true);
 } 
 if (activityIter.getserviceMode() == ServiceModeTP.VA) {
	 serviceModeValidateAll = true;
 } 
 } 
 if (serviceModeValidateAll) {
	 setserviceMode(ServiceModeTP.VA);
 } 
 else {
	 setserviceMode(ServiceModeTP.VL);
 } 
 // If no activity needs the service, nothing is proposed or unlocked and success is returned.
 if (!getcallService()) {
	 return stat;
 } 
 prepareProposedNumberList();
 
 stat = callUnlockSN();
 if (stat == ErrorCode.errorCN) {
	 return ErrorCode.errorCN;
 } 
 setproposedNumbers(EpiCollections.EMPTY_LISTSET);
 
 childsOAs.clear();
 
 for (Iterator actIterator = getm_activities().iterator(); actIterator.hasNext();) {
	 AllocateSubscriptionNumbers act = (AllocateSubscriptionNumbers) actIterator.next();
 childsOAs.add(act.getm_orderAction());
 } 
 // Falls back to this activity's own order action when m_activities is empty, so the propose call
 // always gets at least one order action.
 if (childsOAs.isEmpty()) {
	 childsOAs.clear();
 childsOAs.add(getm_orderAction());
 } 
 ListSetHolder childsOAsH = new ListSetHolder(childsOAs);
 stat = callToProposeService(childsOAsH);
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 // After a successful propose, any VB Requested number found by checkRejectedSNs is returned here
 // as confirmationCN.
 stat = checkVBVSNs();
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 childsOAs = new ProtectableListSet(childsOAsH.value);
 // Reached only with a successful stat, which is returned unchanged.
 if (stat != ErrorCode.errorCN) {
	 return stat;
 } 
 return ErrorCode.errorCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method calls the propose service and handles its status.
 * When the service is asynchronous the SN allocation is put on hold and the assignment is marked as SF.
 * 
 * Exact signature:
 * protected ErrorCode callToProposeService(ListSetHolder ioChildsOAs )
 * 
 * @param ioChildsOAs the order actions for which numbers are proposed
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  callToProposeService(ListSetHolder ioChildsOAs ) {
   try { 
 ErrorCode stat = null;
 boolean hasRejectedSNs = false;
 // The criteria are refreshed from the form before every propose call.
 SnCriteriaHolder snCriteriaH = new SnCriteriaHolder(getSNCriteria());
 
 // Fails, for example, for a GNUM service with no prefix, before the OSS is called.
 if (populateSNCriteria(snCriteriaH) != ErrorCode.successCN) {
	 return ErrorCode.errorCN;
 } 
 setSNCriteria(snCriteriaH.value);
 
 ListSetHolder proposedNumbersH = new ListSetHolder(getproposedNumbers());
 ListSetHolder proposedRangesH = new ListSetHolder(getproposedRanges());
 // The OSS call receives this activity; proposeStatus is read only after it returns.
 if (OssInterface.getOssInstance()
		 .proposeSN(ioChildsOAs.value, getSNCriteria(), this, getm_activities(),
		 new TypedListSet(IlEntity.class), proposedNumbersH, proposedRangesH)
		 != ErrorCode.successCN) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1018, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 setproposedNumbers(proposedNumbersH.value);
 setproposedRanges(proposedRangesH.value);
 
 // AC means the propose answer will arrive asynchronously. Allocation is put on hold and markAsSF
 // returns informationalCN, which callers treat as a non-success stop.
 if (getproposeStatus() == ProposeSNStatusTP.AC) {
	 if (getmainRootSet() == null) {
		 stat = getMainRootSetVal();
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 } 
 getmainRootSet().setSnAllocOnHoldIndVal(true);
 return markAsSF();
 
 } 
 // Any status other than AC or CA is a failure with message 1018.
 if (getproposeStatus() != ProposeSNStatusTP.CA) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1018, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 // Every activity is checked against its own displays, even after a rejection, so all rejection
 // messages are pushed. The result is an error if any activity failed.
 for (Iterator activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
	 AllocateSubscriptionNumbers activityIter = (AllocateSubscriptionNumbers) activityIterator.next();
 stat = activityIter.checkRejectedSNs(activityIter.getdispSNDetails());
 if (stat != ErrorCode.successCN) {
	 hasRejectedSNs = true;
 } 
 } 
 if (hasRejectedSNs) {
	 return ErrorCode.errorCN;
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method sets the visibility and enablement of the form fields.
 * The GDN indication is shown only for a PBX service.
 * 
 * Exact signature:
 * public ErrorCode setDisplayFieldInformationVal( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  setDisplayFieldInformationVal( ) {
   try { 
 DynServiceTypeTP.DynServiceType switchServiceType = getm_switchedService().getserviceType();
 
 // The GDN indicator stays visible for PBX services and when the service type is unknown.
 if (switchServiceType != null && switchServiceType != DynServiceTypeTP.PBX) {
	 setVisible("GDNInd", false);
 } 
 setEnabled("mask", true);
 setEnabled("prefix", true);
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method swaps the numbers of two SN displays.
 * When only one of them becomes a Vanity number, the vanity class and feature are moved as well.
 * 
 * Exact signature:
 * public ErrorCode swapSNs(String iDispSNSnapName1,
 * String iDispSNSnapName2
 * )
 * 
 * @param iDispSNSnapName1 the first SN display
 * @param iDispSNSnapName2 the second SN display
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  swapSNs(String iDispSNSnapName1,
			String iDispSNSnapName2) {
   try { 
 ErrorCode stat = null;
 DispSnDetails dispSN1 = null;
 DispSnDetails dispSN2 = null;
 ServiceNumberTypeTP.ServiceNumberType numberType1 = null;
 ServiceNumberTypeTP.ServiceNumberType numberType2 = null;
 ApSubscriptionNumber apSN1 = null;
 ApSubscriptionNumber apSN2 = null;
 boolean isSNDigit = false;
 List dispSns = new TypedList(DispSnDetails.class);
 ServiceNumberTypeTP.ServiceNumberType numType = null;
 String subscriptionNumber = null;
 AnyObjectHolder dispSN1H = new AnyObjectHolder(dispSN1);
 
 stat = Guiservices.getObjectFromSnapName(iDispSNSnapName1, dispSN1H);
 dispSN1 = (DispSnDetails)dispSN1H.value;
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 AnyObjectHolder dispSN2H = new AnyObjectHolder(dispSN2);
 
 stat = Guiservices.getObjectFromSnapName(iDispSNSnapName2, dispSN2H);
 dispSN2 = (DispSnDetails)dispSN2H.value;
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 dispSns.add(dispSN1);
 dispSns.add(dispSN2);
 
 // Only Requested and Ported numbers must be numeric here; there is no length check.
 for (Iterator dispIterator = dispSns.iterator(); dispIterator.hasNext();) {
	 DispSnDetails disp = (DispSnDetails) dispIterator.next();
 numType = disp.getNumberTypeVal();
 subscriptionNumber = disp.getSubscriptionNumberVal();
 
 if ((numType != ServiceNumberTypeTP.RE && numType != ServiceNumberTypeTP.PO) || subscriptionNumber == null) {
	 continue;
 } 
 isSNDigit = Utils.isNumber(subscriptionNumber);
 if (!isSNDigit) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1015, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 } 
 DispSnDetailsHolder dispSN1Hold = new DispSnDetailsHolder(dispSN1);
 DispSnDetailsHolder dispSN2Hold = new DispSnDetailsHolder(dispSN2);
 switchAttributesBetweenSNs(dispSN1Hold, dispSN2Hold);
 dispSN1 = dispSN1Hold.value;
 dispSN2 = dispSN2Hold.value;
 
 numberType1 = dispSN1.getNumberTypeVal();
 numberType2 = dispSN2.getNumberTypeVal();
 // The vanity feature and class move only when exactly one of the two displays is Vanity after the
 // swap. The Vanity side receives them.
 if ((numberType1 == ServiceNumberTypeTP.VA && numberType2 == ServiceNumberTypeTP.VA)
		 || (numberType1 != ServiceNumberTypeTP.VA && numberType2 != ServiceNumberTypeTP.VA)) {
	 return ErrorCode.successCN;
 } 
 apSN2 = (ApSubscriptionNumber) dispSN2.getMAIN_ITEM_REL();
 apSN1 = (ApSubscriptionNumber) dispSN1.getMAIN_ITEM_REL();
 
 if (numberType1 == ServiceNumberTypeTP.VA) {
	 ApSubscriptionNumberHolder apSN1H = new ApSubscriptionNumberHolder(apSN1);
 ApSubscriptionNumberHolder apSN2H = new ApSubscriptionNumberHolder(apSN2);
 switchFeatureCodeAndVanityClass(apSN1H, apSN2H);
 apSN1 = apSN1H.value;
 apSN2 = apSN2H.value;
 } 
 else if (numberType2 == ServiceNumberTypeTP.VA) {
	 ApSubscriptionNumberHolder apSN2H = new ApSubscriptionNumberHolder(apSN2);
 ApSubscriptionNumberHolder apSN1H = new ApSubscriptionNumberHolder(apSN1);
 switchFeatureCodeAndVanityClass(apSN2H, apSN1H);
 apSN2 = apSN2H.value;
 apSN1 = apSN1H.value;
 } 
 if (getmainRootSet() == null) {
	 stat = getMainRootSetVal();
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 } 
 // Any swap that moved vanity data sets the notify-ISP flag on the root set.
 getmainRootSet().setNotifyISPIndVal(true);
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method switches the number attributes between two SN displays.
 * 
 * Exact signature:
 * protected ErrorCode switchAttributesBetweenSNs(DispSnDetailsHolder ioDispSN1,
 * DispSnDetailsHolder ioDispSN2
 * )
 * 
 * @param ioDispSN1 the first SN display
 * @param ioDispSN2 the second SN display
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  switchAttributesBetweenSNs(DispSnDetailsHolder ioDispSN1,
			DispSnDetailsHolder ioDispSN2) {
   try { 
 DispSnDetails dispSNDetails = null;
 ErrorCode stat = null;
 IlEntityHolder dispSNDetailsH = new IlEntityHolder(dispSNDetails);
 
 stat = Factory.createEntity(DispSnDetails.class, null, dispSNDetailsH);
 dispSNDetails = (DispSnDetails) dispSNDetailsH.value;
 if (stat == ErrorCode.errorCN) {
	 return ErrorCode.errorCN;
 } 
 // keep a copy of the first display before overwriting it
 Uti.copyMem(dispSNDetails, ioDispSN1.value);
 
 ioDispSN1.value.setSubscriptionNumberVal(ioDispSN2.value.getSubscriptionNumberVal());
 ioDispSN1.value.setNumberTypeVal(ioDispSN2.value.getNumberTypeVal());
 ioDispSN1.value.setValidationStatusVal(ioDispSN2.value.getValidationStatusVal());
 ioDispSN1.value.setVanityFeatureVal(ioDispSN2.value.getVanityFeatureVal());
 ioDispSN1.value.setNumberTypeCodeVal(ioDispSN2.value.getNumberTypeCodeVal());
 ioDispSN2.value.setSubscriptionNumberVal(dispSNDetails.getSubscriptionNumberVal());
 ioDispSN2.value.setNumberTypeVal(dispSNDetails.getNumberTypeVal());
 ioDispSN2.value.setValidationStatusVal(dispSNDetails.getValidationStatusVal());
 ioDispSN2.value.setVanityFeatureVal(dispSNDetails.getVanityFeatureVal());
 ioDispSN2.value.setNumberTypeCodeVal(dispSNDetails.getNumberTypeCodeVal());
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method switches the vanity class between two SNs and moves the vanity feature from the second SN to the first.
 * 
 * Exact signature:
 * protected ErrorCode switchFeatureCodeAndVanityClass(ApSubscriptionNumberHolder ioApSN1,
 * ApSubscriptionNumberHolder ioApSN2
 * )
 * 
 * @param ioApSN1 the SN that receives the vanity feature
 * @param ioApSN2 the SN from which the vanity feature is removed
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  switchFeatureCodeAndVanityClass(ApSubscriptionNumberHolder ioApSN1,
			ApSubscriptionNumberHolder ioApSN2) {
   try { 
 DynFeatureCodeTP.DynFeatureCode vanityFeatureCode = null;
 DynVanityClassTP.DynVanityClass vanityClass = null;
 ListSet items = EpiCollections.EMPTY_LISTSET;
 PcCatalogItem pcFeature = null;
 ApSwitchFeature apFeature = null;
 ApVersion featureAssociation = null;
 // The vanity class is swapped both ways. Only the first vanity feature of the second SN moves to
 // the first SN, where its association is selected.
 vanityFeatureCode = OmsFeatureCode.getCatalogFeatureCode(DynFeatureCodeTP.VAN);
 
 vanityClass = ioApSN1.value.getVanityClassVal();
 ioApSN1.value.setVanityClassVal(ioApSN2.value.getVanityClassVal());
 ioApSN2.value.setVanityClassVal(vanityClass);
 
 items = new ProtectableListSet(ioApSN2.value.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
		 AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE),
		 new TypedList(CatalogItemTypeTP.CatalogItemType.class), Boolean.FALSE, APStatusTP.AC));
 
 for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
	 ApItem item = (ApItem) itemIterator.next();
 pcFeature = item.getCatalogItem();
 
 if (!pcFeature.getDefaultValueOfProperty("featureCode").equals(vanityFeatureCode.getCode())) {
	 continue;
 } 
 apFeature = (ApSwitchFeature) ioApSN1.value.addFeature(pcFeature);
 featureAssociation = ioApSN1.value.getAssociation(apFeature);
 featureAssociation.setSelectedVal(true);
 ioApSN2.value.removeFeature((ApFeature) item);
 break;
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method converts the proposed numbers to an array of strings for the GUI.
 * 
 * Exact signature:
 * public List getProposedNumbersArray( )
 * 
 * @return the proposed number, de-allocation date and selected indication of every proposed number
 */
 public List  getProposedNumbersArray( ) {
   try { 
 List proposedNumAttrs = new TypedList(String.class);
 List retVal = Collections.EMPTY_LIST;
 // Column order for the GUI is number, de-allocation date, selected indicator.
 proposedNumAttrs.add("proposedNumber");
 proposedNumAttrs.add("deAllocationDate");
 proposedNumAttrs.add("selectedInd");
 retVal = new ProtectableList(Guiservices.ObjArrayToStrArray(getproposedNumbers(), proposedNumAttrs));
 return retVal;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return Collections.EMPTY_LIST;
   }
 }

/**
 * This method checks that imported SNs with the same grouping code have the same routing information.
 * 
 * Exact signature:
 * public ErrorCode checkGroupingCodesForImportedSNs( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  checkGroupingCodesForImportedSNs( ) {
   try { 
 ListSet portedSNs = new TypedListSet(DispSnDetails.class);
 int numOfPortedSNs = -2147483647;
 int outerIndex = 0;
 int innerIndex = 0;
 String groupingCode = null;
 List msgParams = new TypedList(String.class);
 DynSubscriptionTypeTP.DynSubscriptionType subType1 = null;
 String dispNum1 = null;
 DynSubscriptionTypeTP.DynSubscriptionType subType2 = null;
 String dispNum2 = null;
 
 for (Iterator dispIterator = getdispSNDetails().iterator(); dispIterator.hasNext();) {
	 DispSnDetails disp = (DispSnDetails) dispIterator.next();
 // Only selected imported displays take part.
 if (disp.getSelectedIndVal() && disp.getPortedIndVal() == ActConstants.importedNumber) {
	 portedSNs.add(disp);
 } 
 } 
 numOfPortedSNs = portedSNs.size();
 if (numOfPortedSNs == -2147483647) {
	 return ErrorCode.successCN;
 } 
 // Imported selected SNs that share a grouping code must share routing information. On a mismatch,
 // message 1019 names both as "<subscription type>_<display number>", for example "..._2" and
 // "..._5".
 for ( ; outerIndex < numOfPortedSNs; outerIndex++) {
	 groupingCode = ((DispSnDetails) portedSNs.get(outerIndex)).getGroupingCodeVal();
 
 for (innerIndex = outerIndex + 1; innerIndex < numOfPortedSNs; innerIndex++) {
	 if (groupingCode.equals(((DispSnDetails) portedSNs.get(innerIndex)).getGroupingCodeVal())) {
		 if (!((DispSnDetails) portedSNs.get(innerIndex)).getRoutingInformationVal()
				 .equals(((DispSnDetails) portedSNs.get(outerIndex)).getRoutingInformationVal())) {
			 subType1 = ((DispSnDetails) portedSNs.get(outerIndex)).getSubscriptionTypeVal();
 dispNum1 = Utils.strCast(((DispSnDetails) portedSNs.get(outerIndex)).getDispNumberVal());
 subType2 = ((DispSnDetails) portedSNs.get(innerIndex)).getSubscriptionTypeVal();
 dispNum2 = Utils.strCast(((DispSnDetails) portedSNs.get(innerIndex)).getDispNumberVal());
 msgParams.add(subType1 + "_" + dispNum1);
 msgParams.add(subType2 + "_" + dispNum2);
 IlSession.getSession().getMESSAGE_STACKVal().push(1019, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 portedSNs.remove((DispSnDetails) portedSNs.get(innerIndex));
 numOfPortedSNs--;
 innerIndex--;
 } 
 } 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method handles the asynchronous response of the propose or allocate service.
 * The SN allocation is released from hold, the assignment is activated and a notification is created.
 * 
 * Exact signature:
 * public ErrorCode processAsyncResponse(Cookie response,
 * BooleanHolder io_oStatus,
 * ActivityCompletionStatusHolder ioCompletionStatus
 * )
 * 
 * @param response the asynchronous response
 * @param io_oStatus set to false when the response was handled
 * @param ioCompletionStatus not used
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  processAsyncResponse(Cookie response,
			BooleanHolder io_oStatus,
			ActivityCompletionStatusHolder ioCompletionStatus) {
   try { 
 List msgParams = new TypedList(String.class);
 ErrorCode stat = null;
 ListSetHolder snDispsH = new ListSetHolder(getdispSNDetails());
 ListSetHolder rangesDispsH = new ListSetHolder(getranges());
 Object context = response.getContextObject();
 boolean isProposeSN = false;
 
 // The context is either a string containing "ProposeSN" or a Context whose interface name equals
 // "ProposeSN". Anything else is handled as an allocate response.
 if (context instanceof String) {
	 isProposeSN = ((String) context).indexOf("ProposeSN") > -1;
 } 
 else {
	 isProposeSN = ((Context) context).getinterfaceName().equals("ProposeSN");
 } 
 if (isProposeSN) {
	 if (OssInterface.getOssInstance()
			 .proposeSNResponse(response.getResponseObject(), response.getContextObject(), this)
			 != ErrorCode.successCN) {
		 return ErrorCode.errorCN;
 } 
 } 
 else if (OssInterface.getOssInstance()
		 .allocateSNResponse(response.getResponseObject(), response.getContextObject(), this,
		 snDispsH, rangesDispsH) != ErrorCode.successCN) {
	 return ErrorCode.errorCN;
 } 
 // Closes the ANS status opened when the asynchronous allocate was requested.
 OmStatus.closeOMSTATUS(getorderActionId(), OmOaStatusTP.ANS);
 
 if (getmainRootSet() == null) {
	 stat = getMainRootSetVal();
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 } 
 // Releases the hold set when the asynchronous propose was requested, so checkEntityData works
 // again.
 getmainRootSet().setSnAllocOnHoldIndVal(false);
 
 if (setAssignmentState(AssignmentStateTP.AC) != ErrorCode.successCN) {
	 msgParams.add("assigmentState");
 IlSession.getSession().getMESSAGE_STACKVal().push(23, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 String teamId = IlSession.getSession().getRoleIdVal();
 // The notification goes to the role id of the current session, with the order action id as the
 // key.
 ErrorCode returnValue = OmsActivityLayer.getInstance()
		 .createNotification(Utils.strCast(getorderActionId()), null, null, Utils.strCast(teamId), null,
		 "numbersAllocationAvailable", null, null, null);
 if (returnValue == ErrorCode.errorCN) {
	 return ErrorCode.errorCN;
 } 
 // false tells the caller the response was handled.
 io_oStatus.value = false;
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method adds the SNs to unfreeze to the proposed numbers and marks them as handled.
 * 
 * Exact signature:
 * public ErrorCode addUnfreezeSNsToProposedList( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  addUnfreezeSNsToProposedList( ) {
   try { 
 ProposedNumber proposedNum = null;
 List msgParams = new TypedList(String.class);
 // The holder is reset every time so each createEntity call yields a new proposed number.
 IlEntityHolder proposedNumH = new IlEntityHolder();
 
 if (!getm_unfreezeSNs().isEmpty()) {
	 for (Iterator snIterator = getm_unfreezeSNs().iterator(); snIterator.hasNext();) {
		 UnfreezeSn sn = (UnfreezeSn) snIterator.next();
 proposedNumH.value = null;
 
 if (Factory.createEntity(ProposedNumber.class, proposedNumH) != ErrorCode.successCN) {
	 msgParams.add("mellano.oms.osact.osswitch.ProposedNumber");
 IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 proposedNum = (ProposedNumber) proposedNumH.value;
 proposedNum.setProposedNumberVal(sn.getSubscriptionNumberVal());
 // The unfreeze list is emptied after the loop, so each number is proposed only once.
 sn.setIsHandled(true);
 addproposedNumbers(proposedNum);
 } 
 setm_unfreezeSNs(EpiCollections.EMPTY_LISTSET);
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

 public String  getConfirmationButtons( ) {
	return "2,0,1,1";
}

/**
 * This method determines whether the allocate request should be sent for the SN.
 * For Reestablish and Change order actions it is sent only for an SN created by this order action or when an SN was changed.
 * 
 * Exact signature:
 * protected boolean callAllocateRequest(ApSubscriptionNumber iApSN )
 * 
 * @param iApSN the SN to check
 * 
 * @return true when the allocate request should be sent
 */
 protected boolean  callAllocateRequest(ApSubscriptionNumber iApSN ) {
   try { 
 boolean callAllocate = false;
 String apSNOAId = null;
 String apSNVersionId = null;
 List reestablishAfterNP = new TypedList(String.class);
 // Both the action type code and the plain name are listed, so either form of the order type name
 // matches.
 reestablishAfterNP.add(ActionTypeTP.ES.getCode());
 reestablishAfterNP.add("Reestablish");
 List changeAfterNP = new TypedList(String.class);
 changeAfterNP.add(ActionTypeTP.CH.getCode());
 changeAfterNP.add("Change");
 boolean isReEstablishOA = OaNameGroup.getInstance().isReestablishOA(getorderTypeName());
 boolean isReEstablishAfterNP = OaNameGroup.getInstance().isFromOAType(reestablishAfterNP, getorderTypeName());
 boolean isChangeAfterNP = OaNameGroup.getInstance().isFromOAType(changeAfterNP, getorderTypeName());
 
 // Order actions other than Reestablish or Change always allocate. For those two, the request is
 // sent only for an SN created by this order action at version "0", or when any number was
 // changed.
 if (!isReEstablishOA && !isReEstablishAfterNP && !isChangeAfterNP) {
	 callAllocate = true;
 } 
 else {
	 apSNOAId = iApSN.getOrderAction().getOrderUnitIdVal();
 apSNVersionId = iApSN.getVersionIdVal();
 if ((apSNOAId.equals(getorderActionId()) && apSNVersionId.equals("0")) || getm_SNWasChanged()) {
	 callAllocate = true;
 } 
 } 
 return callAllocate;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return false;
   }
 }

/**
 * This method removes the vanity feature from a non Vanity SN, or adds the vanity feature of the display to a Vanity SN.
 * 
 * Exact signature:
 * protected ErrorCode handleVanityFeature(DispSnDetails iDispSNDetails,
 * ApSubscriptionNumber iApSN
 * )
 * 
 * @param iDispSNDetails the SN display
 * @param iApSN the SN AP
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  handleVanityFeature(DispSnDetails iDispSNDetails,
			ApSubscriptionNumber iApSN) {
   try { 
 DynFeatureCodeTP.DynFeatureCode vanityFeatureCode = null;
 ListSet items = new TypedListSet(ApItem.class);
 PcCatalogItem pcFeature = null;
 
 // A non-Vanity SN loses its first vanity feature. A Vanity SN gets the display's vanity feature,
 // which is then cleared from the display.
 if (iDispSNDetails.getNumberTypeVal() != ActConstants.vanity) {
	 vanityFeatureCode = OmsFeatureCode.getCatalogFeatureCode(DynFeatureCodeTP.VAN);
 items = new ProtectableListSet(iApSN.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
		 AssociationTypeTP.CN), EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE),
		 new TypedList(CatalogItemTypeTP.CatalogItemType.class), Boolean.FALSE, null));
 
 for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
	 ApItem item = (ApItem) itemIterator.next();
 pcFeature = item.getCatalogItem();
 
 if ((DynFeatureCodeTP.DynFeatureCode) DynFeatureCodeTP.def.findByCode(pcFeature.getDefaultValueOfProperty("featureCode"))
		 == vanityFeatureCode) {
	 iApSN.removeFeature((ApFeature) item);
 break;
 } 
 } 
 } 
 else {
	 iApSN.addFeature(iDispSNDetails.getVanityFeatureVal().getCatalogItem());
 iDispSNDetails.setVanityFeatureVal(null);
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method copies the SN display to the AP (to a version for change when the number was changed).
 * 
 * Exact signature:
 * protected ErrorCode checkDispSNDetails(DispSnDetails iDispSNDetails )
 * 
 * @param iDispSNDetails the SN display
 * 
 * @return error when the allocate request should not be sent for the SN
 */
 protected ErrorCode  checkDispSNDetails(DispSnDetails iDispSNDetails ) {
   try { 
 ApSubscriptionNumber apSN = null;
 String serviceId = null;
 ApSubscriptionNumber apSNVersionForChange = null;
 apSN = (ApSubscriptionNumber) iDispSNDetails.getMAIN_ITEM_REL();
 serviceId = apSN.getServiceIdVal();
 boolean shouldWeCallAllocateRequest = callAllocateRequest(apSN);
 
 // An unchanged number is copied straight onto the AP. A changed number goes onto the AP version
 // for change, and the vanity feature is adjusted first when the other attributes differ.
 if (serviceId != null && serviceId.equals(iDispSNDetails.getSubscriptionNumberVal())) {
	 ApItemHolder apSNH = new ApItemHolder(apSN);
 iDispSNDetails.populateAttributesInApFromDisp(apSNH);
 apSN = (ApSubscriptionNumber) apSNH.value;
 } 
 else {
	 if (!iDispSNDetails.compareAttributesBetweenApAndDispExceptSubNum()) {
		 handleVanityFeature(iDispSNDetails, apSN);
 } 
 apSNVersionForChange = (ApSubscriptionNumber) apSN.getVersionForChange();
 ApItemHolder apSNVersionForChangeH = new ApItemHolder(apSNVersionForChange);
 iDispSNDetails.populateAttributesInApFromDisp(apSNVersionForChangeH);
 apSNVersionForChange = (ApSubscriptionNumber) apSNVersionForChangeH.value;
 } 
 // Uses the service id read before the display was copied, so in RA mode the mandatory SN's
 // previous id is set on the switched service.
 if (getorderMode() == DynOrderModeTP.RA && apSN.isMandatory()) {
	 getm_switchedService().setServiceIdVal(serviceId);
 } 
 // errorCN here means "no allocate request for this SN", not a failure. The AP has already been
 // updated by this point.
 if (!shouldWeCallAllocateRequest) {
	 return ErrorCode.errorCN;
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method copies the SN displays to the AP and calls the allocate service for the last activity in quantity
 * when the order mode is not RA and the request is needed.
 * 
 * Exact signature:
 * public ErrorCode executeAllocateService(ActivityCompletionStatusHolder oStatus )
 * 
 * @param oStatus indication on successful completion of the Allocate service execution
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  executeAllocateService(ActivityCompletionStatusHolder oStatus ) {
   try { 
 boolean shouldExecuteContract = true;
 ErrorCode stat = null;
 
 // Every display is copied even after one declines the allocate request. Any single decline blocks
 // the service call for the whole activity.
 for (Iterator dispIterator = getdispSNDetails().iterator(); dispIterator.hasNext();) {
	 DispSnDetails disp = (DispSnDetails) dispIterator.next();
 ErrorCode checkResult = checkDispSNDetails(disp);
 if (checkResult == ErrorCode.errorCN) {
	 shouldExecuteContract = false;
 } 
 } 
 for (Iterator proposedNumIterator = getproposedNumbers().iterator(); proposedNumIterator.hasNext();) {
	 ProposedNumber proposedNum = (ProposedNumber) proposedNumIterator.next();
 if (proposedNum.getSelectedIndVal()) {
	 removeproposedNumbers(proposedNum);
 } 
 } 
 // The allocate service is called only from the last activity in quantity, outside RA mode, and
 // only when every display needs it.
 if (getm_lastActivityInQuantity() && getorderMode() != DynOrderModeTP.RA && shouldExecuteContract) {
	 // Unselected numbers go back to the proposed list so that the unlock after allocation
	 // releases them.
	 prepareProposedNumberList();
 stat = callAllocateService(oStatus);
 if (stat != ErrorCode.successCN) {
	 return stat;
 } 
 } 
 // Cancel is limited and Success is reported even when no service was called.
 getm_orderAction().setCancelAllowedVal(CancelAllowedTP.LI);
 oStatus.value = ActivityCompletionStatusTP.Success;
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method calls the allocate service and handles its status.
 * When the service is asynchronous an ANS status is created and the assignment is marked as SF.
 * 
 * Exact signature:
 * protected ErrorCode callAllocateService(ActivityCompletionStatusHolder oStatus )
 * 
 * @param oStatus set to Failure when the service did not succeed
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  callAllocateService(ActivityCompletionStatusHolder oStatus ) {
   try { 
 List msgParams = new TypedList(String.class);
 OmStatus oaStatusObj = null;
 ErrorCode stat = ErrorCode.successCN;
 ListSetHolder dispSNDetailsH = new ListSetHolder(getdispSNDetails());
 ListSetHolder rangesH = new ListSetHolder(getranges());
 
 if (OssInterface.getOssInstance()
		 .allocateSN(getm_orderAction(), this, dispSNDetailsH, rangesH)
		 != ErrorCode.successCN) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1018, new TypedList(String.class), null, null, null, null, 0);
 
     return ErrorCode.errorCN;
 
 } 
 setdispSNDetails(dispSNDetailsH.value);
 setranges(rangesH.value);
 
 // An asynchronous allocate (AC) opens an ANS status, which processAsyncResponse closes, and marks
 // the assignment SF. SN means a synchronous success; any other status fails with message 1020.
 if (getallocateStatus() == AllocateSNStatusTP.AC) {
	 OmStatusHolder oaStatusObjH = new OmStatusHolder(oaStatusObj);
 OmStatus.createOMSTATUS(getm_orderAction().getOrderUnitIdVal(), OmOaStatusTP.ANS, oaStatusObjH);
 oaStatusObj = oaStatusObjH.value;
 return markAsSF();
 } 
 if (getallocateStatus() != AllocateSNStatusTP.SN) {
	 IlSession.getSession().getMESSAGE_STACKVal().push(1020, new TypedList(String.class), null, null, null, null, 0);
 oStatus.value = ActivityCompletionStatusTP.Failure;
 
     return ErrorCode.errorCN;
 
 } 
 // After a synchronous allocation the remaining proposed numbers are unlocked and dropped.
 stat = callUnlockSN();
 if (stat == ErrorCode.errorCN) {
	 return ErrorCode.errorCN;
 } 
 setproposedNumbers(EpiCollections.EMPTY_LISTSET);
 
 // In the 'I' configuration the statuses of every activity, this one included, are updated and
 // their proposed lists cleared.
 if (getActivityConfigVal() == AssignmentConfigTP.I) {
	 for (Iterator activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
		 AllocateSubscriptionNumbers activityIter = (AllocateSubscriptionNumbers) activityIterator.next();
 updateSNStatusAndExport(activityIter);
 activityIter.setproposedNumbers(EpiCollections.EMPTY_LISTSET);
 } 
 } 
 else {
	 updateSNStatusAndExport(this);
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method marks the selected SNs of the activity as allocated and removes the exported SNs
 * (and those aborted on import) from the switched service, unless this is a cease order action.
 * 
 * Exact signature:
 * public ErrorCode updateSNStatusAndExport(AllocateSubscriptionNumbers iActivity )
 * 
 * @param iActivity the activity whose SNs are updated
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  updateSNStatusAndExport(AllocateSubscriptionNumbers iActivity ) {
   try { 
 ListSet dispSNs = EpiCollections.EMPTY_LISTSET;
 ApItem apItem = null;
 OperatorPortingTP.OperatorPorting portingInd = null;
 dispSNs = new ProtectableListSet(iActivity.getSnDetailsDisps());
 
 for (Iterator dispSNIterator = dispSNs.iterator(); dispSNIterator.hasNext();) {
	 DispSnDetails dispSN = (DispSnDetails) dispSNIterator.next();
 apItem = dispSN.getMAIN_ITEM_REL();
 
 // Only selected displays are marked AL, on both the display and its AP. The removal check below
 // applies to every display.
 if (dispSN.getSelectedIndVal()) {
	 dispSN.setValidationStatusVal(SNStatusTP.AL);
 ((ApSubscriptionNumber) apItem).setValidationStatusVal(SNStatusTP.AL);
 } 
 portingInd = dispSN.getPortedIndVal();
 // Only exported numbers and those aborted on import leave the switched service, and only when the
 // order action is not a cease.
 if ((portingInd != ActConstants.exportedNumber && portingInd != ActConstants.abortOnImport)
		 || OaNameGroup.getInstance().isCeaseOA(getorderTypeName())) {
	 continue;
 } 
 iActivity.getSwitchedService().removeSN((ApSubscriptionNumber) apItem);
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method collects this activity and the other activities of the parent quantity display.
 * 
 * Exact signature:
 * protected ErrorCode getAllQuantityActivities( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  getAllQuantityActivities( ) {
   try { 
 Displayable quantityDisplayableObj = null;
 ListSet inQuantityDisps = new TypedListSet(Displayable.class);
 AllocateSubscriptionNumbers activity = null;
 quantityDisplayableObj = getParentQuantityDispVal();
 
 if (quantityDisplayableObj != null) {
	 inQuantityDisps = new ProtectableListSet(quantityDisplayableObj.getInQuantityDispsVal());
 } 
 // This activity is added first, then the other in-quantity displays. Every such display must be
 // an AllocateSubscriptionNumbers.
 addm_activities(this);
 
 for (Iterator qDispIterator = inQuantityDisps.iterator(); qDispIterator.hasNext();) {
	 Displayable qDisp = (Displayable) qDispIterator.next();
 activity = (AllocateSubscriptionNumbers) qDisp;
 if (activity != this) {
	 addm_activities(activity);
 } 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * For the 'R' configuration or the last activity in quantity, this method sets the main item service id
 * of every activity.
 * 
 * Exact signature:
 * public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus )
 * 
 * @param oStatus not used
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  editEntityData(ActivityCompletionStatusHolder oStatus ) {
   try { 
 // In the 'R' configuration, or from the last activity in quantity, every activity sets its own
 // main service id.
 if ((getActivityConfigVal() == AssignmentConfigTP.R) || getm_lastActivityInQuantity()) {
	 Iterator activityIterator;
 AllocateSubscriptionNumbers activityIter;

 for (activityIterator = getm_activities().iterator(); activityIterator.hasNext();) {
 activityIter = (AllocateSubscriptionNumbers) activityIterator.next();
 
 activityIter.setMainItemServiceId();
 
 } 
 } 
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method retrieves the main SN (the only one, or the BAM one) from SNDetails Disps and sets ServiceID field of the switched service
 * 
 * Exact signature:
 * protected ErrorCode setMainItemServiceId( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  setMainItemServiceId( ) {
   try { 
 ApSubscriptionNumber subNumber = null;
 ApSubscriptionNumber lFoundSN=null;
 // With exactly one display, that SN is the main one. Otherwise the first BAM SN is used, and with
 // none the service id is left unchanged.
 if (getdispSNDetails().isEmpty()|| (getdispSNDetails().size() != 1))
{
Iterator snIterator=getdispSNDetails().iterator();
for (;snIterator.hasNext();)
{
DispSnDetails sn = (DispSnDetails) snIterator.next();
     subNumber = (ApSubscriptionNumber)sn.getMAIN_ITEM_REL();
if (subNumber.getSubscriptionTypeVal() == DynSubscriptionTypeTP.BAM)
{
lFoundSN=subNumber;
break;
}

}

}
else
{
	 lFoundSN=(ApSubscriptionNumber)(((DispSnDetails)getdispSNDetails().get(0)).getMAIN_ITEM_REL());
 
} 
if (lFoundSN!=null)
{
getm_switchedService().setServiceIdVal(lFoundSN.getServiceIdVal());
getm_switchedService().updateProductRelevantInfo(lFoundSN);
}
return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method implements the RootSetOs attribute acquisition that serves to alter the
 * sn allocation on hold indication.
 * 
 * Exact signature:
 * protected ErrorCode getMainRootSetVal( )
 * 
 * @return indication on the status of the execution
 */
 protected ErrorCode  getMainRootSetVal( ) {
   try { 
 AlRootSet rootSet = null;
 ErrorCode stat = null;
 AlRootSetHolder rootSetH = new AlRootSetHolder(rootSet);
 stat = getRootSet(rootSetH);
 rootSet = rootSetH.value;
 

 if (stat != ErrorCode.successCN)
 {
  IlSession.getSession().getMESSAGE_STACKVal().push(142, new TypedList(String.class), null, null, null, null, 0);
  return ErrorCode.errorCN;
 }
 // The root set must be a RootSetOs.
 setmainRootSet((RootSetOs) rootSet );
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method checks if there is any VBV SN in the VBVSNs attribute.
 * 
 * Exact signature:
 * public ErrorCode checkVBVSNs( )
 * 
 * @return indication on regarding next steps to be taken
 */
 public ErrorCode  checkVBVSNs( ) {
   try { 
 String subNum = null;
 List msgParams = new TypedList(String.class);
 IlMessage newMsg;

 // Only the first VBV number is asked about (message 1024); confirmationCN tells the caller to
 // prompt.
 if(getVBVSNs().isEmpty() )
	 
 {  
  return ErrorCode.successCN; 
} 
subNum = ((DispSnDetails)getVBVSNs().get(0)).getSubscriptionNumberVal();
msgParams.add(subNum);
  newMsg = new IlMessage(1024,msgParams);
 

 IlSession.getSession().getMessageStack().push(newMsg);
 return ErrorCode.confirmationCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * This method confirms that VBV display SN should become a Vanity number.
 * 
 * Exact signature:
 * public ErrorCode confirmVBVSNs( )
 * 
 * @return indication on regarding next steps to be taken
 */
 public ErrorCode  confirmVBVSNs( ) {
   try { 
 // Only when the user confirmed, and only the first VBV number, matching the single question asked
 // by checkVBVSNs.
 if (getisConfirmed()) 
 {
  if (!getVBVSNs().isEmpty())
 {
  ((DispSnDetails)getVBVSNs().get(0)).setNumberTypeVal( ServiceNumberTypeTP.VA);
 
  removeVBVSNs(((DispSnDetails)getVBVSNs().get(0)));
 
 }  
}
return ErrorCode.successCN;
	}
	catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
}
}

/**
 * This method compares between two ServiceNumberTypeTP values for sorting purposes.
 * 
 * Exact signature:
 * private static int compareSNTypeValues(mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType val1,
 * mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType val2
 * )
 * 
 * @param val1 server number type from the switch service
 * @param val2 another server number type from the switch service
 * 
 * @return the comparison of the decodes of the two values
 */
 static private int  compareSNTypeValues(mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType val1,
			mellano.oms.infra.domains.ServiceNumberTypeTP.ServiceNumberType val2) {
   try { 
 IlSession session;
 Locale locale;
 String decode1, decode2;

 session = IlSession.getSession();
 locale = session.getLocale();
 // A null on either side gives -2, which counts as "less than" whichever side is null.
 if ((val1 == null) || (val2 == null))
{
	 
     return -2;
}
 decode1 = val1.getDecode(locale);
 
 decode2 = val2.getDecode(locale);
 		 
     // Case-sensitive comparison of the locale decodes. Example: "Regular" vs "Vanity" gives a
     // negative result.
     return decode1.compareTo(decode2);
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return -2147483647;
   }
 }

/**
 * This method implements the cancel button logic.
 * First the OOTB logic for negotiable activities is performed.
 * Then Unlock method is called.
 * 
 * Exact signature:
 * public ErrorCode cancelActivity( )
 * 
 * @return indication on the status of the execution
 */
 public ErrorCode  cancelActivity( ) {
   ErrorCode stat = ErrorCode.successCN;
   try { 
            // The result of the base cancel is not checked; proposed numbers are unlocked
            // afterwards in every case.
            super.cancelActivity() ;
 
 stat = callUnlockSN();
 if (stat == ErrorCode.errorCN) {	  
     return ErrorCode.errorCN;
 
 } 
 return ErrorCode.successCN;
   }
   catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

/**
 * Run the activity - don't call directly.
 */
 public static void run(mellano.bpm.StepInst step)
 {
   // Entry point for the process engine; it delegates to the activity manager.
   mellano.ofc.process.ActivityManager.getInstance().runActivity(step);
 }
}
