package mellano.oms.osact.group;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllocateSNStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.ProposeSNStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SNStatusTP;
import mellano.oms.infra.domains.SecretNumberTP;
import mellano.oms.infra.domains.ServiceModeTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.TranslationTP;
import mellano.oms.infra.domains.UnlockSNStatusTP;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispBase;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.osswitch.DispRange;
import mellano.oms.osact.osswitch.DispSwitchFeature;
import mellano.oms.osact.osswitch.NegotiateSubComponent;
import mellano.oms.osact.osswitch.ProposedNumber;
import mellano.oms.osact.osswitch.ProposedRange;
import mellano.oms.osact.osswitch.SnCriteria;
import mellano.oms.osact.osswitch.UnfreezeSn;
import mellano.oms.osproduct.ApRange;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchSrvInDialling;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;
import mellano.oms.rootsetos.RootSetOs;

/**
 * Abstract persistent entity: every field below is reached through an abstract getter/setter pair.
 * Most public methods wrap their body in a catch-all that pushes IlMessage 3009 with the exception
 * onto the session message stack and then returns a neutral value (errorCN, false, null or an
 * empty list) instead of propagating. Callers therefore learn of failures from the returned
 * ErrorCode and the message stack, not from exceptions. create is the one method here that
 * declares a checked exception.
 */
public abstract class AllocateRanges extends NegotiateSubComponent implements mellano.epi.reflect.Persistent,mellano.epi.reflect.OnCreate {
    public static final String atch$AllocateRanges$PrimaryKey = "ObjName" ;

    /**
     * Looks up a persisted instance through the data manager from DataManagerFactory.get(), using
     * pk as the primary key, and returns it typed as IlEntity. Exceptions from the data manager
     * are not caught here.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory
        .get().findByPrimaryKey(AllocateRanges.class, pk);
    }

    /**
     * Asks the data manager to create a new persisted instance under key pk. A
     * DataManagerException reaches the caller, unlike the catch-and-push handling used by the
     * instance methods.
     */
    public static IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)DataManagerFactory.get()
    .create(AllocateRanges.class, pk);
    }

    /**
     * Creation hook: the base-class onCreate runs first. The new instance then starts with
     * GDNexist false and a default block size, so getBlockSizeVal and populateSNCriteria have a
     * value to copy before any user input.
     */
    @Override
    public void onCreate() {
        super.onCreate() ;
        setGDNexist(false);
        // The default is the DynBlockSize domain entry whose code is "10". Where getRangesDisps
        // and handleDispRanges count numbers from a block size, they turn its code into an int
        // with Integer.decode, so this code decodes to 10.
        setblockSize((DynBlockSizeTP.DynBlockSize)DynBlockSizeTP.def.findByCode("10"));
    }

    public abstract String getgeneralDirectoryNumber() ;

    public abstract void setgeneralDirectoryNumber(String generalDirectoryNumber) ;

    /**
     * True once a generalDirectoryNumber is held. setGeneralDirectoryNumberVal and handleGDN set
     * it, and checkeGDN clears it when it removes the GDN. allocateRanges reads it to decide
     * whether the first range's block start becomes the GDN and operator number.
     */
    protected abstract boolean getGDNexist() ;

    protected abstract void setGDNexist(boolean GDNexist) ;

    public abstract String getoperatorNumber() ;

    public abstract void setoperatorNumber(String operatorNumber) ;

    /**
     * Display rows for the range sub-items, one DispRange each. init fills and sorts them,
     * allocateRanges and resetDispRange write block starts into them, and callAllocateService
     * replaces the whole list with what the allocate service hands back.
     */
    public abstract mellano.epi.util.ListSet getdispRanges() ;

    public abstract void setdispRanges(mellano.epi.util.ListSet dispRanges) ;

    /**
     * Display object for the in-dialling product itself. It holds its own copies of the GDN,
     * operator number and range list, and its sortRanges is used to reorder dispRanges after each
     * change.
     */
    public abstract DispInDialling getdispInDialling() ;

    public abstract void setdispInDialling(DispInDialling dispInDialling) ;

    /**
     * The in-dialling product this activity works on, set by getInDiallingProduct during init.
     * handleGDN, populateDispInDialling and editEntityData dereference it, so they depend on init
     * having got past that step.
     */
    protected abstract ApSwitchSrvInDialling getinDiallingService() ;

    protected abstract void setinDiallingService(ApSwitchSrvInDialling inDiallingService) ;

    public abstract String getmask() ;

    public abstract void setmask(String mask) ;

    public abstract DynBlockSizeTP.DynBlockSize getblockSize() ;

    public abstract void setblockSize(DynBlockSizeTP.DynBlockSize blockSize) ;

    /**
     * Ranges the user can still pick: those returned by the propose service, put back by resets,
     * or built from unfreeze SNs. allocateRanges moves a picked one to selectedProposedRanges, and
     * resetDispRange and prepareData move it back.
     */
    public abstract mellano.epi.util.ListSet getproposedRanges() ;

    public abstract void setproposedRanges(mellano.epi.util.ListSet proposedRanges) ;

    public abstract boolean addproposedRanges(ProposedRange proposedRange) ;

    public abstract boolean removeproposedRanges(ProposedRange proposedRange) ;

    /**
     * Proposals currently placed into a display range by allocateRanges. resetDispRange finds an
     * entry here by matching its fromSN against the range's former block start.
     */
    protected abstract mellano.epi.util.ListSet getselectedProposedRanges() ;

    protected abstract void setselectedProposedRanges(mellano.epi.util.ListSet selectedProposedRanges) ;

    protected abstract boolean addselectedProposedRanges(ProposedRange proposedRange) ;

    protected abstract boolean removeselectedProposedRanges(ProposedRange proposedRange) ;

    /**
     * Search criteria for the OSS propose service. createSNCriteria creates them in init and
     * populateSNCriteria fills them. handleInQuantity hands this activity's criteria to the other
     * in-quantity activities.
     */
    public abstract SnCriteria getSNCriteria() ;

    public abstract void setSNCriteria(SnCriteria sNCriteria) ;

    protected abstract mellano.epi.util.ListSet getproposedSNs() ;

    protected abstract void setproposedSNs(mellano.epi.util.ListSet proposedSNs) ;

    /**
     * Count of ranges that carry a number. After init resets it to 0, getRangesDisps adds one per
     * range with a block start or retention number. resetDispRange subtracts one for each range it
     * hands back as a proposal.
     */
    protected abstract int getnumOfAllocatedRanges() ;

    protected abstract void setnumOfAllocatedRanges(int numOfAllocatedRanges) ;

    protected abstract int gettotalNumOfRanges() ;

    protected abstract void settotalNumOfRanges(int totalNumOfRanges) ;

    public abstract boolean getisGDNSecret() ;

    public abstract void setisGDNSecret(boolean isGDNSecret) ;

    /**
     * UnfreezeSn rows loaded by getUnfreezeSNsForNPS when the order mode is not RA.
     * addUnfreezeSNsToProposedList turns them into proposals and empties this list.
     * checkEntityData requests a service call while the list is non-empty.
     */
    protected abstract mellano.epi.util.ListSet getunfreezeSNs() ;

    protected abstract void setunfreezeSNs(mellano.epi.util.ListSet unfreezeSNs) ;

    protected abstract boolean addunfreezeSNs(UnfreezeSn unfreezeSn) ;

    /**
     * Activities that act together. In AssignmentConfigTP.I it holds this activity and every
     * sibling from the parent quantity display; otherwise init adds only this activity. Loops over
     * it drive the shared proposal, unlock, validation and final allocation steps.
     */
    protected abstract mellano.epi.util.ListSet getm_activities() ;

    protected abstract void setm_activities(mellano.epi.util.ListSet m_activities) ;

    protected abstract boolean addm_activities(AllocateRanges activity) ;

    /**
     * Set on every activity of an in-quantity group when the allocate service answers with status
     * SN; init resets it to false.
     */
    protected abstract boolean getwasInterfaceCalled() ;

    protected abstract void setwasInterfaceCalled(boolean wasInterfaceCalled) ;

    public abstract DynOrderModeTP.DynOrderMode getorderMode() ;

    public abstract void setorderMode(DynOrderModeTP.DynOrderMode orderMode) ;

    public abstract String getorderModeCode() ;

    public abstract void setorderModeCode(String orderModeCode) ;

    /**
     * Raised by checkEntityData when a range's block start differs from the one stored on its
     * ApRange. handleDispRanges reads it to request the allocate service for reestablish and
     * change orders.
     */
    protected abstract boolean getm_SNWasChanged() ;

    protected abstract void setm_SNWasChanged(boolean m_SNWasChanged) ;

    /**
     * Set to true each time message 1011 is pushed for an on-hold allocation (in markAsSF and
     * proposeBlocks); init resets it.
     */
    protected abstract boolean getm_isAnsHandlingMessage() ;

    protected abstract void setm_isAnsHandlingMessage(boolean m_isAnsHandlingMessage) ;

    /**
     * Order action of this activity, refreshed through getOrderAction in init and in
     * processAsyncResponse. proposeBlocks and checkEntityData collect it from every grouped
     * activity as the childsOAs passed to the propose service.
     */
    protected abstract OmOrderAction getm_orderAction() ;

    protected abstract void setm_orderAction(OmOrderAction m_orderAction) ;

    /**
     * Outcome of the last propose call. This class only reads it, right after
     * OssInterface.proposeSN has been handed this activity. AC means on hold, CA means success,
     * and anything else is an error.
     */
    protected abstract ProposeSNStatusTP.ProposeSNStatus getproposeStatus() ;

    protected abstract void setproposeStatus(ProposeSNStatusTP.ProposeSNStatus proposeStatus) ;

    /**
     * Outcome of the last allocate call, read by callAllocateService after OssInterface.allocateSN
     * has been handed this activity. AC puts allocation on hold, SN is success, and anything else
     * is an error.
     */
    protected abstract AllocateSNStatusTP.AllocateSNStatus getallocateStatus() ;

    protected abstract void setallocateStatus(AllocateSNStatusTP.AllocateSNStatus allocateStatus) ;

    protected abstract UnlockSNStatusTP.UnlockSNStatus getunlockStatus() ;

    protected abstract void setunlockStatus(UnlockSNStatusTP.UnlockSNStatus unlockStatus) ;

    protected abstract mellano.epi.util.ListSet getdispSNDetails() ;

    protected abstract void setdispSNDetails(mellano.epi.util.ListSet dispSNDetails) ;

    /**
     * Cached root set of the order, fetched lazily by getMainRootSetVal wherever it is still null.
     * Its SnAllocOnHold flag is what the propose, check and edit steps consult and what
     * processAsyncResponse clears.
     */
    protected abstract RootSetOs getmainRootSet() ;

    protected abstract void setmainRootSet(RootSetOs mainRootSet) ;

    /**
     * Set to true at the end of each successful preService run and reset to false by init.
     */
    protected abstract boolean getMoveMigrateInd() ;

    protected abstract void setMoveMigrateInd(boolean MoveMigrateInd) ;

    /**
     * True once proposeBlocks has completed. When a later allocate or validation call fails,
     * proposedRanges is emptied only while this is still false, so a proposal the user already
     * obtained survives the failure.
     */
    protected abstract boolean getm_proposeSNsDone() ;

    protected abstract void setm_proposeSNsDone(boolean m_proposeSNsDone) ;

    /**
     * Attribute handles resolved once at class load through Utils.requireAttribute, one per
     * persisted field. The *Val wrappers pass them to getField and setField, so each string must
     * match the field name exactly.
     */
    public static final Attribute _generalDirectoryNumber
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "generalDirectoryNumber");

    public static final Attribute _GDNexist
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "GDNexist");

    public static final Attribute _operatorNumber
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "operatorNumber");

    public static final Attribute _dispRanges
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "dispRanges");

    public static final Attribute _dispInDialling
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "dispInDialling");

    public static final Attribute _inDiallingService
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "inDiallingService");

    public static final Attribute _mask
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "mask");

    public static final Attribute _blockSize
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "blockSize");

    public static final Attribute _proposedRanges
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "proposedRanges");

    public static final Attribute _selectedProposedRanges
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "selectedProposedRanges");

    public static final Attribute _SNCriteria
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "SNCriteria");

    public static final Attribute _proposedSNs
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "proposedSNs");

    public static final Attribute _numOfAllocatedRanges
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "numOfAllocatedRanges");

    public static final Attribute _totalNumOfRanges
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "totalNumOfRanges");

    public static final Attribute _isGDNSecret
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "isGDNSecret");

    public static final Attribute _unfreezeSNs
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "unfreezeSNs");

    public static final Attribute _m_activities
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "m_activities");

    public static final Attribute _wasInterfaceCalled
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "wasInterfaceCalled");

    public static final Attribute _orderMode
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "orderMode");

    public static final Attribute _orderModeCode
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "orderModeCode");

    public static final Attribute _m_SNWasChanged
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "m_SNWasChanged");

    public static final Attribute _m_isAnsHandlingMessage
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "m_isAnsHandlingMessage");

    public static final Attribute _m_orderAction
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "m_orderAction");

    public static final Attribute _proposeStatus
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "proposeStatus");

    public static final Attribute _allocateStatus
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "allocateStatus");

    public static final Attribute _unlockStatus
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "unlockStatus");

    public static final Attribute _dispSNDetails
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "dispSNDetails");

    public static final Attribute _mainRootSet
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "mainRootSet");

    public static final Attribute _MoveMigrateInd
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "MoveMigrateInd");

    public static final Attribute _m_proposeSNsDone
    = mellano.oms.infra.Utils.requireAttribute(mellano.oms.osact.group.AllocateRanges.class, "m_proposeSNsDone");

    /**
     * Element class names for the ListSet-valued fields, kept as string metadata beside the typed
     * accessors.
     */
    public static final String atch$dispRanges$ElementType = "mellano.oms.osact.osswitch.DispRange";
    public static final String atch$proposedRanges$ElementType = "mellano.oms.osact.osswitch.ProposedRange";
    public static final String atch$selectedProposedRanges$ElementType = "mellano.oms.osact.osswitch.ProposedRange";
    public static final String atch$proposedSNs$ElementType = "mellano.oms.osact.osswitch.ProposedNumber";
    public static final String atch$unfreezeSNs$ElementType = "mellano.oms.osact.osswitch.UnfreezeSn";
    public static final String atch$m_activities$ElementType = "mellano.oms.osact.group.AllocateRanges";
    public static final String atch$dispSNDetails$ElementType = "mellano.oms.osact.osswitch.DispSnDetails";


    /************************                      WasInterfaceCalledVal             ******************************/
    /******************************************************************************************************/

    public boolean getWasInterfaceCalledVal() {
        // Read wrapper used by every *Val getter in this class. getField is called first with the
        // field's Attribute and its result discarded; the abstract getter then supplies the value.
        // Any exception is pushed as message 3009 with the exception attached, and the wrapper
        // returns a neutral value, here false, so a failed read looks like an unset flag.
        try {
            
            getField(_wasInterfaceCalled);
            
            return getwasInterfaceCalled();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return false;
    }


    /**
     * Boxes the flag for setField and returns successCN whenever setField does not throw. The
     * value setField returns is not examined, so only an exception produces errorCN.
     */
    public mellano.oms.infra.ErrorCode setWasInterfaceCalledVal(boolean newval) {
        try {
            
            setField(_wasInterfaceCalled, new Boolean(newval));
            
            return mellano.oms.infra.ErrorCode.successCN;
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      AllocateRanges.getActivities             ******************************/
    /******************************************************************************************************/
    
    public mellano.epi.util.ListSet getActivities() {
        // Returns m_activities straight from the abstract getter, without the getField call the
        // other wrappers make. getInQuantityActivities relies on an empty result here to know the
        // group has not been built yet.
        try {
        
            return getm_activities();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }


    /************************                      AllocateRanges.setActivities             ******************************/
    /******************************************************************************************************/
    
    public void setActivities(mellano.epi.util.ListSet newval) {
        // Stores the group list through setField; failures surface only as message 3009, since the
        // method returns nothing.
        try {
            setField(_m_activities, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      IsGDNSecretValExportAsMethod             ******************************/
    /******************************************************************************************************/


    public static final String atch$IsGDNSecretVal$ExportAsMethod = null ;


    /************************                      GetIsGDNSecretVal             ******************************/
    /******************************************************************************************************/


    public boolean getIsGDNSecretVal() {
        // Reads the secret flag that populateDispInDialling copied from the product.
        // handleDispRanges uses the raw getter of the same field to choose "Y" or "N" for each
        // subscription number.
        try {
            
            getField(_isGDNSecret);
            
            return getisGDNSecret();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return false;
    }


    /************************                      setIsGDNSecretVal             ******************************/
    /******************************************************************************************************/


    public void setIsGDNSecretVal(boolean newval) {
        try {
            
            setField(_isGDNSecret, new Boolean(newval));
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      ProposedRangesValExportAsMethod             ******************************/
    /******************************************************************************************************/


    public static final String atch$ProposedRangesVal$ExportAsMethod = null ;


    /************************                      GetProposedRangesVal             ******************************/
    /******************************************************************************************************/


    public static final String atch$getProposedRangesVal$Signature
    = "mellano.oms.osact.osswitch.ProposedRange[] getProposedRangesVal( )";


    /**
     * Returns the ListSet of proposals, or EMPTY_LISTSET after an exception. The signature
     * constant above describes the same value as a ProposedRange array for callers that go by the
     * string metadata.
     */
    public mellano.epi.util.ListSet getProposedRangesVal() {
        try {
            
            getField(_proposedRanges);
            
            return getproposedRanges();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }


    /************************                      setProposedRangesVal             ******************************/
    /******************************************************************************************************/


    public static final String atch$setProposedRangesVal$Signature
    = "void setProposedRangesVal( mellano.oms.osact.osswitch.ProposedRange[])";


    public void setProposedRangesVal(mellano.epi.util.ListSet newval) {
        try {
            
            setField(_proposedRanges, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      getGeneralDirectoryNumberVal             ******************************/
    /******************************************************************************************************/


    public String getGeneralDirectoryNumberVal() {
        // Returns null both when no GDN is set and when reading it failed; only the message stack
        // tells the two apart.
        try {
            
            getField(_generalDirectoryNumber);
            
            return getgeneralDirectoryNumber();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return (String) null;
    }


    /************************                      setGeneralDirectoryNumberVal             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode setGeneralDirectoryNumberVal(String newval) {
        // Stores the GDN through setField and returns setField's ErrorCode. A non-null value also
        // marks GDNexist before it is stored. Passing null leaves GDNexist as it was, so clearing
        // the GDN, as checkeGDN does, needs setGDNexist(false) as a separate step.
        try {
            
            if (newval!=null){
                setGDNexist(true);
            }
            return setField(_generalDirectoryNumber, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      getOperatorNumberVal             ******************************/
    /******************************************************************************************************/


    public String getOperatorNumberVal() {
        try {
            
            getField(_operatorNumber);
            
            return getoperatorNumber();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return (String) null;
    }


    /************************                      setOperatorNumberVal             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode setOperatorNumberVal(String newval) {
        // Returns setField's result directly; unlike the GDN setter, it keeps no existence flag.
        try {
            
            return setField(_operatorNumber, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      DispRangesValExportAsMethod             ******************************/
    /******************************************************************************************************/


    public static final String atch$DispRangesVal$ExportAsMethod = null ;


    /************************                      GetDispRangesVal             ******************************/
    /******************************************************************************************************/


    public static final String atch$getDispRangesVal$Signature
    = "mellano.oms.osact.osswitch.DispRange[] getDispRangesVal( )";


    /**
     * Returns the display ranges through getField and the abstract getter, or EMPTY_LISTSET after
     * an exception.
     */
    public mellano.epi.util.ListSet getDispRangesVal() {
        try {
            
            getField(_dispRanges);
            
            return getdispRanges();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }


    /************************                      setDispRangesVal             ******************************/
    /******************************************************************************************************/


    public static final String atch$setDispRangesVal$Signature
    = "void setDispRangesVal( mellano.oms.osact.osswitch.DispRange[])";


    public void setDispRangesVal(mellano.epi.util.ListSet newval) {
        try {
            
            setField(_dispRanges, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      DispInDiallingValExportAsMethod             ******************************/
    /******************************************************************************************************/


    public static final String atch$DispInDiallingVal$ExportAsMethod = null ;


    /************************                      GetRangesDisps             ******************************/
    /******************************************************************************************************/


    public static final String atch$getRangesDisps$Signature
    = "mellano.oms.osact.osswitch.DispRange[] getRangesDisps( )";


    /************************                      AllocateRangesSignature             ******************************/
    /******************************************************************************************************/


    public static final String atch$allocateRanges$Signature
    = "mellano.oms.infra.ErrorCode allocateRanges( java.lang.String[])";


    public static final String atch$resetDispRange$Signature
    = "mellano.oms.infra.ErrorCode resetDispRange( java.lang.String[])";


    /************************                      GetDispInDiallingVal             ******************************/
    /******************************************************************************************************/


    public DispInDialling getDispInDiallingVal() {
        try {
            
            getField(_dispInDialling);
            
            return getdispInDialling();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return (DispInDialling) null;
    }


    /************************                      setDispInDiallingVal             ******************************/
    /******************************************************************************************************/


    public void setDispInDiallingVal(DispInDialling newval) {
        try {
            
            setField(_dispInDialling, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      getMaskVal             ******************************/
    /******************************************************************************************************/


    public String getMaskVal() {
        try {
            
            getField(_mask);
            
            return getmask();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return (String) null;
    }


    /************************                      setMaskVal             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode setMaskVal(String newval) {
        // The mask is stored as given; populateSNCriteria later copies the raw field into
        // SNCriteria for the propose call.
        try {
            
            return setField(_mask, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      getBlockSizeVal             ******************************/
    /******************************************************************************************************/


    public DynBlockSizeTP.DynBlockSize getBlockSizeVal() {
        // Activity-level block size. populateSNCriteria and preparePropRanges read it through this
        // wrapper, so a failed read yields null there.
        try {
            
            getField(_blockSize);
            
            return getblockSize();
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return (DynBlockSizeTP.DynBlockSize) null;
    }


    /************************                      setBlockSizeVal             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode setBlockSizeVal(DynBlockSizeTP.DynBlockSize newval) {
        try {
            
            return setField(_blockSize, newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      setBlockSizeForGUI             ******************************/
    /******************************************************************************************************/


    public void setBlockSizeForGUI(DynBlockSizeTP.DynBlockSize newval) {
        // GUI entry point that drops the ErrorCode from setBlockSizeVal. A setField failure has
        // already been pushed as 3009 inside that call, so this outer catch only sees exceptions
        // raised outside it.
        try {
            setBlockSizeVal(newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      setMaskForGUI             ******************************/
    /******************************************************************************************************/


    public void setMaskForGUI(String newval) {
        // Same pattern as setBlockSizeForGUI, for the mask.
        try {
            setMaskVal(newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      setOperatorNumberForGUI             ******************************/
    /******************************************************************************************************/


    public void setOperatorNumberForGUI(String newval) {
        // Same pattern as setBlockSizeForGUI, for the operator number; the display's copy is not
        // touched, unlike selectOperatorNumber.
        try {
            setOperatorNumberVal(newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      setGeneralDirectoryNumberForGUI             ******************************/
    /******************************************************************************************************/


    public void setGeneralDirectoryNumberForGUI(String newval) {
        // Goes through setGeneralDirectoryNumberVal, so a non-null value also sets GDNexist. The
        // display's copy in dispInDialling is not touched here, unlike in
        // selectGeneralDirectoryNumber.
        try {
            setGeneralDirectoryNumberVal(newval);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      getInDiallingProduct             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode getInDiallingProduct() {
        // Resolves the in-dialling product of this activity, which getProduct fills into an
        // ApItemHolder. A missing product or errorCN pushes message 826, and a product outside the
        // "Indialing" group pushes 381 with the key PRODAHInstanceIsNotProduct. On success the
        // product is stored as inDiallingService and its name recorded with setProductNameVal.
        // init stops when this returns errorCN, which keeps later steps from dereferencing an
        // unset service.
        try {
            
            
            ApItem                      product  = null;
            
            
            ApItemHolder                productH                    =  new ApItemHolder(product);
            
            if(getProduct(productH) == mellano.oms.infra.ErrorCode.errorCN || productH.value == null)
            {
                product = productH.value;
                
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(826, 
                new mellano.epi.util.TypedList(String.class), null, null, null, 
                null, 0);
                
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            
            product = productH.value;
            
            // The group test comes before the cast below, so a product outside the group is
            // reported as message 381 rather than as a 3009 from a failed cast.
            if(!product.isBelongToGroup("Indialing"))
            {
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(381,"PRODAHInstanceIsNotProduct");
                mellano.oms.infra.IlSession.getSession().getIlMessageStack().push(msg);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            
            setinDiallingService((ApSwitchSrvInDialling)product);
            

            
            setProductNameVal(ActivityServices.getProductName(product));
            
            return mellano.oms.infra.ErrorCode.successCN;
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      lockBeforeInit             ******************************/
    /******************************************************************************************************/


    @Override
    public boolean lockBeforeInit() {

        // Returns true for every instance; it reads no state.
        return true;
    }


    /************************                      createSNCriteria             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode createSNCriteria() {
        // Creates a fresh SnCriteria entity through Factory.createEntity, seeding the holder with
        // the current criteria. The holder's value is stored even when creation fails. The failure
        // is reported as message 602 with the entity class name as its parameter before errorCN is
        // returned.
        try {
            
            
            java.util.List                      msgParams  = new mellano.epi.util.TypedList(String.class);
            
            
            mellano.oms.infra.IlEntityHolder                    sNCriteriaH                            =
            new mellano.oms.infra.IlEntityHolder(getSNCriteria());
            
            if(mellano.oms.infra.Factory.createEntity("mellano.oms.osact.osswitch.SnCriteria", 
            sNCriteriaH) != mellano.oms.infra.ErrorCode.successCN)
            {
                setSNCriteria((SnCriteria)sNCriteriaH.value);
                
                msgParams.add("mellano.oms.osact.osswitch.SnCriteria");
                
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(602, 
                msgParams, null, null, null, null, 0);
                
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            setSNCriteria((SnCriteria)sNCriteriaH.value);
            
            return mellano.oms.infra.ErrorCode.successCN;
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      handleGDN             ******************************/
    /******************************************************************************************************/


    protected void handleGDN() {
        // Copies the GDN from the in-dialling product into both this activity and its
        // DispInDialling, setting GDNexist from whether that value is null. It calls the raw
        // setgeneralDirectoryNumber, which leaves GDNexist alone, hence the explicit branch. init
        // calls it only after dispInDialling and inDiallingService are set.
        try {
            String gdn = null ;

            gdn = getinDiallingService().getGeneralDirectoryNumberVal();
            if(gdn != null){
                setGDNexist(true);
            }
            else{
                setGDNexist(false);
            }
            getdispInDialling().setGeneralDirectoryNumberVal(gdn);
            setgeneralDirectoryNumber(gdn);
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      getMainRootSetVal             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode getMainRootSetVal() {
        // Fetches the root set through getRootSet and reports message 142 with errorCN if that
        // fails. Otherwise it caches the root set as mainRootSet, cast to RootSetOs. Every caller
        // tests getmainRootSet() for null first, so once a lookup succeeds, later calls reuse the
        // cached value.
        try {
            AlRootSet mainRoot = null;
            mellano.oms.infra.ErrorCode stat = null;

            AlRootSetHolder rootSetH = new AlRootSetHolder(mainRoot);
            stat = getRootSet(rootSetH);
            mainRoot = rootSetH.value;

            if (stat != mellano.oms.infra.ErrorCode.successCN) {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(142, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            setmainRootSet((RootSetOs)mainRoot);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      init             ******************************/
    /******************************************************************************************************/


    @Override
    protected mellano.oms.infra.ErrorCode init(BooleanHolder ioIsToPromptForm, mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        // Prepares the activity before its form is shown. An AssignmentConfigTP.Q activity stops
        // right after resetting the allocated-range counter. Otherwise the steps run in this
        // order: group membership, product, SNCriteria, display object, order action and order
        // type name, display ranges, GDN and operator number, sorting, root set, interface flags,
        // order mode, and final flag resets. Any step that returns errorCN or a non-success status
        // ends init with that status and leaves the later fields unset.
        try {
            mellano.oms.infra.ErrorCode stat = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            // Reset first because getRangesDisps, called further down, adds to this counter. For
            // example, with three ranges of which two have a block start or retention number, the
            // counter ends at 2.
            setnumOfAllocatedRanges(0);

            if(getActivityConfigVal()==AssignmentConfigTP.Q){
                return mellano.oms.infra.ErrorCode.successCN;
            }

            // In-quantity activities gather the sibling group through getInQuantityActivities; any
            // other configuration adds only this activity to m_activities.
            if(getActivityConfigVal()==AssignmentConfigTP.I){
                getInQuantityActivities();
            }
            else{
                addm_activities(this) ;
            }

            // Resolve the in-dialling product of this activity

            if(getInDiallingProduct() == mellano.oms.infra.ErrorCode.errorCN){
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            // Create an SNCriteria instance

            if(createSNCriteria() == mellano.oms.infra.ErrorCode.errorCN) {
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            setdispInDialling(populateDispInDialling()) ;

            OmOrderActionHolder orderActionH = new OmOrderActionHolder(getm_orderAction());
            getOrderAction(orderActionH);
            setm_orderAction(orderActionH.value);

            // orderTypeName must be set before getRangesDisps, which checks
            // isChangeOA(getorderTypeName()) to disable ranges that already hold a block start.
            setorderTypeName(getm_orderAction().getOrderTypeNameVal());

            setdispRanges(getRangesDisps());
            // totalNumOfRanges is the number of display ranges found for the product's range
            // sub-items.
            settotalNumOfRanges(getdispRanges().size());

            handleGDN();

            setoperatorNumber(getinDiallingService().getOperatorNumberVal());
            getdispInDialling().setOperatorNumberVal(getoperatorNumber());

            // The ranges are handed to the display, sorted there and read back, so dispRanges
            // holds whatever order sortRanges produced. allocateRanges and resetDispRange repeat
            // the same round trip after each change.
            getdispInDialling().setDispRangesVal(getdispRanges());
            getdispInDialling().sortRanges();
            setdispRanges(getdispInDialling().getDispRangesVal());

            if(getmainRootSet() == null) {
                stat = getMainRootSetVal();
                if(stat != mellano.oms.infra.ErrorCode.successCN) {
                    return stat;
                }
            }

            // Flags left from an earlier run of this activity are reset before the order mode is
            // handled.
            setWasInterfaceCalledVal(false);
            setm_SNWasChanged(false);

            // handleOrderMode also loads unfreeze SNs for non-RA orders; a failure there ends init
            // without the remaining flag resets.
            stat = handleOrderMode(getm_orderAction());
            if (stat != mellano.oms.infra.ErrorCode.successCN) {
                return stat;
            }

            setm_isAnsHandlingMessage(false);

            setIsApplyAllowedVal(false);

            setm_proposeSNsDone(false);

            setMoveMigrateInd(false);

            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      handleOrderMode             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode handleOrderMode(OmOrderAction iOrderAction) {
        // Copies the order mode of the order behind iOrderAction, and its string form, into this
        // activity. For any mode other than DynOrderModeTP.RA it loads the unfreeze SNs of this
        // order action. For RA the query is skipped, matching the RA checks in checkEntityData and
        // editEntityData that skip the OSS calls.
        try {
            mellano.oms.infra.ErrorCode stat = null;

            setorderMode(iOrderAction.getOrderVal(false).getOrderModeVal());
            setorderModeCode(mellano.oms.infra.Utils.strCast(getorderMode()));


            if (getorderMode()!= DynOrderModeTP.RA){
                stat = getUnfreezeSNsForNPS();
                if (stat != mellano.oms.infra.ErrorCode.successCN) {
                    return stat;
                }
            }

            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      populateDispInDialling             ******************************/
    /******************************************************************************************************/


    public DispInDialling populateDispInDialling() {
        // Builds the DispInDialling shown for the product. The entity is created by class name,
        // linked to the in-dialling product and its catalog item, marked selected, and given the
        // product's secret indicator and switch feature displays. When creation fails or an
        // exception occurs it returns null, with message 602 or 3009 pushed, and init then stores
        // that null.
        try {
            java.util.List tempSwitchFeaturesDisps = new mellano.epi.util.TypedList(DispFeature.class);

            mellano.epi.util.ListSet switchFeaturesDisps = new mellano.epi.util.TypedListSet(mellano.oms.osact.osswitch.DispSwitchFeature.class);
            DispInDialling inDiallingDisp  = null;
        
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            boolean secret = false;

            mellano.oms.infra.IlEntityHolder inDiallingDispH = new mellano.oms.infra.IlEntityHolder(inDiallingDisp);
            if(mellano.oms.infra.Factory.createEntity("mellano.oms.osact.group.DispInDialling", inDiallingDispH) != mellano.oms.infra.ErrorCode.successCN)
            {
                inDiallingDisp = (DispInDialling)inDiallingDispH.value;

                msgParams.add("mellano.oms.osact.group.DispInDialling");

                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);

                return null;
            }
            inDiallingDisp = (DispInDialling)inDiallingDispH.value;


            inDiallingDisp.setMAIN_ITEM_REL(getinDiallingService());
            inDiallingDisp.setCATALOG_ITEMVal(getinDiallingService().getCatalogItem());
            inDiallingDisp.setSelectedIndVal(true);

            // The product's secret indicator is copied both to the display and to this activity's
            // isGDNSecret. handleDispRanges later derives each subscription number's "Y"/"N" flag
            // from the activity's copy.
            secret = getinDiallingService().getSecretIndVal();
            inDiallingDisp.setIsGDNSecretVal(secret);
            if(secret == false){
                setisGDNSecret(false);
            }
            else{
                setisGDNSecret(secret);
            }

            // Feature displays come from ActivityServices with the "OnlyAP" option and the
            // DispSwitchFeature display class, and each is cast into a typed set. The display's
            // feature list is set only when there is at least one, so an empty result leaves the
            // display's own value in place.
            tempSwitchFeaturesDisps = new mellano.epi.util.ProtectableList (ActivityServices.getFeaturesDisps(false, getinDiallingService(), "OnlyAP", "mellano.oms.osact.osswitch.DispSwitchFeature"));

            if (!tempSwitchFeaturesDisps.isEmpty())
            {
                DispFeature switchFeaturesDisp;
                java.util.Iterator switchFeaturesDispIter = tempSwitchFeaturesDisps.iterator();
                while(switchFeaturesDispIter.hasNext())
                {
                    switchFeaturesDisp = (DispFeature )switchFeaturesDispIter.next();
                    switchFeaturesDisps.add((DispSwitchFeature)switchFeaturesDisp);
                }

                inDiallingDisp.setFeaturesDispsVal(switchFeaturesDisps);
            }

            return inDiallingDisp;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    /************************                      getRangesDisps             ******************************/
    /******************************************************************************************************/


    public mellano.epi.util.ListSet getRangesDisps() {
        // Builds the DispRange list for the product's range sub-items (role RA) and numbers the
        // ranges from 1 in the order returned. Ranges that already carry a number are counted into
        // numOfAllocatedRanges. Ranges with a block start are disabled in change orders. A range
        // with a block start but no SN list gets one generated. A parse failure on a block start
        // is caught, and the whole call then returns EMPTY_LISTSET.
        try {
            mellano.epi.util.ListSet dispBases          = mellano.epi.util.EpiCollections.EMPTY_LISTSET ;
            DispRange dispRange                      = null ;
            int counter                              = 1;

            mellano.epi.util.ListSet rangesDisps                 = new mellano.epi.util.TypedListSet(DispRange.class);

            // Following are for calculation the allSns
            String blockStart                        = null;
            String retentionNumber                   = null;
            java.util.List allSns                             = new mellano.epi.util.TypedList(String.class);
            int index                                = 0;
            int fromSNInt                            = -2147483647;
            boolean concatZero                       = false;
            String sNstr                             = null;
            int snInt                                = -2147483647;
            DynBlockSizeTP.DynBlockSize bSize        = null;

            dispBases =new mellano.epi.util.ProtectableListSet( getSubComponentDisp(getinDiallingService(), "mellano.oms.osact.osswitch.DispRange", "mellano.oms.osact.osswitch.DispSwitchFeature", RoleTP.RA));

            DispBase dispBase;
            java.util.Iterator dispBaseIter = dispBases.iterator();
            while(dispBaseIter.hasNext())
            {
                dispBase = (DispBase)dispBaseIter.next();
                // Both values are reset for each range. Without the reset, a range without a
                // leading zero would inherit the previous range's flag, and SN generation would
                // start at the previous range's final index.
                concatZero                           = false;
                index                                = 0;

                dispRange = (DispRange)dispBase;
                // rangeNumber runs 1, 2, 3 in sub-component order; it is the number later quoted
                // in messages 981, 987 and 1027.
                dispRange.setRangeNumberVal(counter++);

                blockStart = dispRange.getBlockStartVal();
                bSize      = dispRange.getBlockSizeVal();
                if(blockStart != null){
                
                    // Integer.parseInt drops a leading "0" from the block start, so concatZero
                    // records it for re-adding to each generated SN.
                    if(mellano.oms.infra.Ilstring.left(mellano.oms.infra.Utils.strCast(blockStart),1).equals("0")){
                        concatZero = true;
                    }
                
                    fromSNInt = Integer.parseInt(mellano.oms.infra.Utils.strCast(blockStart));
                }
                retentionNumber = dispRange.getRetentionNumberVal();
                // A range counts as allocated if it has either a block start or a retention
                // number; one with neither is left for a proposal.
                if(blockStart!=null || retentionNumber!=null){
                    int allocatedRangesCount;
                    allocatedRangesCount = getnumOfAllocatedRanges();
                    allocatedRangesCount = allocatedRangesCount + 1;
                    setnumOfAllocatedRanges(allocatedRangesCount);
                }
                // In a change order a range that already has a block start is shown disabled;
                // every other range is enabled.
                if(blockStart!=null && OaNameGroup.getInstance().isChangeOA(getorderTypeName())){
                    dispRange.setIsEnabledVal(false);
                }
                else{
                    dispRange.setIsEnabledVal(true);
                }
                if(blockStart != null) {
                    // An SN list the range already holds is kept; generation below runs only when
                    // that list is empty.
                    allSns = new mellano.epi.util.ProtectableList(dispRange.getAllSNsVal());
                
                    if(allSns.isEmpty())
                    {
                        // Generates block-size consecutive numbers from the block start, re-adding
                        // one leading zero when needed. Example: block start "0500" with block
                        // size code "3" gives fromSNInt 500 and the SNs "0500", "0501", "0502".
                        // With no block size the loop does not run and an empty list is stored.
                        while(bSize != null && index < Integer.decode(bSize.getCode()).intValue())
                        {
                            snInt = fromSNInt + index++;
                            sNstr = String.valueOf(snInt);
                            if(concatZero){
                                sNstr = mellano.oms.infra.Ilstring.concat("0",sNstr,"");
                            }
                            allSns.add(sNstr);
                        }
                    
                        dispRange.setAllSNsVal(allSns);
                    }
                }
                rangesDisps.add(dispRange);
            }
            return rangesDisps;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }


    /************************                      allocateRanges             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode allocateRanges(java.util.List iProposedRangesSnapNames) {
        // Places the user's chosen proposals, given as GUI snap names of ProposedRange objects,
        // into free display ranges. It checks that at least one was given (message 978) and that
        // there are enough free ranges (979). Each proposal then goes into the next free range in
        // list order, which receives the block size, start and end, its filled SNs and status VA,
        // and the proposal moves to selectedProposedRanges. Finally the ranges are re-sorted, and
        // if no GDN exists yet, the first range's block start becomes the GDN and operator number.
        try {
        
            int numOfProposedRanges = iProposedRangesSnapNames.size();
        
            if(numOfProposedRanges < 1)
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(978,
                new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            java.util.List ranges = getdispRanges();
            int rangeSize = ranges.size();
        
            int maxNumOfRangesToAlloc = 0;

            // This pass fills the SN lists of imported or reserved ranges that already have a
            // block start. It also counts the ranges with no block start that are neither imported
            // nor reserved, which are the only ones a proposal can go into.
            for (int i = 0; i < rangeSize; i++) {
                DispRange dispRange = (DispRange)ranges.get(i);
                String blockStart = dispRange.getBlockStartVal();
            
                // Imported or reserved ranges that already have a block start get their SNs filled
            
                if((dispRange.getPortedIndVal() == OperatorPortingTP.I ||
                    dispRange.getNumberTypeVal() == ServiceNumberTypeTP.RE) && blockStart != null) {
                    dispRange.fillAllSNsForImportedNumber();
                }

                if(dispRange.getPortedIndVal() != OperatorPortingTP.I &&
                    dispRange.getNumberTypeVal() != ServiceNumberTypeTP.RE &&
                    (blockStart == null || blockStart.length() == 0 || blockStart.equals("0"))){
                    // Example: ranges [imported with a start, start "0", no start, start "1200"]
                    // give 2 free ranges; a block start of "0" counts as empty here.
                    maxNumOfRangesToAlloc++;
                }
            }
            // A requested count above the free count is rejected with message 979, whose
            // parameters are the requested and available counts, e.g. "3" and "2". No proposal has
            // been placed at this point.
            if(numOfProposedRanges > maxNumOfRangesToAlloc)
            {
                java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
                msgParams.add(mellano.oms.infra.Utils.strCast(numOfProposedRanges));
                msgParams.add(mellano.oms.infra.Utils.strCast(maxNumOfRangesToAlloc));
            
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(979, msgParams,
                null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            int counter = 0;
            String rangeName;
            ProposedRange propNum;
            String fromSn;
            String toSn;
            DispRange range;

            // Every placed range takes its block size from SNCriteria, not from the individual
            // proposal.
            DynBlockSizeTP.DynBlockSize blockSize = getSNCriteria().getBlockSizeVal();


            for (int i = 0; i < numOfProposedRanges; i++) {
                rangeName = (String)iProposedRangesSnapNames.get(i);
            
                AnyObjectHolder propNumH = new AnyObjectHolder();
                // A snap name that can't be resolved ends the call with its status; proposals
                // placed earlier in the loop stay placed.
                mellano.oms.infra.ErrorCode stat = mellano.oms.gui.Guiservices.getObjectFromSnapName(rangeName, propNumH);
            
                if(stat != mellano.oms.infra.ErrorCode.successCN)
                {
                    return stat;
                }
            
                propNum = (ProposedRange)propNumH.value;

                fromSn = propNum.getFromSNVal() ;
                toSn = propNum.getToSNVal() ;
                int fromSNInt = Integer.parseInt(mellano.oms.infra.Utils.strCast(fromSn)) ;
            
                boolean concatZero = false;
                if(mellano.oms.infra.Ilstring.left(mellano.oms.infra.Utils.strCast(fromSn),1).equals("0")){
                    concatZero = true;
                }
                String bs;
                // counter is kept across proposals and only moves forward. Imported and reserved
                // ranges are skipped, as are ranges that already hold a block start, including the
                // one the previous proposal just filled. Example: for ranges [free, "1200", free]
                // the first proposal lands at index 0; the second scan moves past 0 and 1 and
                // lands at 2.
                for(int j = counter; j < rangeSize; j++){
                    DispRange dr = (DispRange)ranges.get(j);
                    bs = dr.getBlockStartVal();
                    if(dr.getPortedIndVal() == OperatorPortingTP.I || 
                    dr.getNumberTypeVal() == ServiceNumberTypeTP.RE ||
                    (!(bs == null || bs.length() == 0 || bs.equals("0")))){
                        counter=counter+1;
                    }
                    else{
                        break;
                    }
                }
                // add the proposedRange to the DispRange
                range = (DispRange)ranges.get(counter);
                range.setBlockSizeVal(blockSize);
                range.setBlockStartVal(fromSn);
                range.setToSNVal(toSn);
                range.setValidationStatusVal(SNStatusTP.VA);
                range.fillAllSNsForImportedNumber();
            
                propNum.setSelectedIndVal(true);
                addselectedProposedRanges(propNum);
                // In an in-quantity group the placed proposal is withdrawn from the proposedRanges
                // of every grouped activity, this one included, so no sibling can place the same
                // block. In other configurations it stays in this activity's proposedRanges with
                // its selected flag set, and preService or editEntityData drop it later.
                if(getActivityConfigVal() == AssignmentConfigTP.I){
                    AllocateRanges activityIter;
                    java.util.Iterator it = getm_activities().iterator();
                    while(it.hasNext()){
                        activityIter = (AllocateRanges)it.next();
                        activityIter.removeproposedRanges(propNum);
                    }
                }
            }
            getdispInDialling().setDispRangesVal(getdispRanges());
            getdispInDialling().sortRanges();
            setdispRanges(getdispInDialling().getDispRangesVal());  
        
            // With no GDN yet, the block start at index 0 of the list read at the start of this
            // method becomes both the GDN and the operator number, in this activity and in its
            // display. setGDNexist then records that a GDN is present.
            if(!getGDNexist()){
                fromSn = ((DispRange)ranges.get(0)).getBlockStartVal();
                setGeneralDirectoryNumberVal(fromSn);
                getdispInDialling().setGeneralDirectoryNumberVal(fromSn);
                setOperatorNumberVal(fromSn);
                getdispInDialling().setOperatorNumberVal(fromSn);
                setGDNexist(true);
            }
            
            return mellano.oms.infra.ErrorCode.successCN;
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      checkeGDN             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode checkeGDN(java.util.List iRangesSnapName, BooleanHolder o_gDNInd, ListSetHolder o_rangesDisps) {
        // Checks each range named by a snap name before it is reset and collects the accepted
        // DispRange objects in o_rangesDisps. Imported or reserved ranges (980), ranges from
        // another order action that have a block start (981) and exported ranges (1008) end the
        // whole call with errorCN. For accepted ranges it clears the GDN when the GDN lies inside
        // the range, and the operator number when it equals the block start. Ranges accepted
        // before a later one is rejected may therefore already have had those values cleared.
        try {
            o_rangesDisps.value = new mellano.epi.util.ProtectableListSet (o_rangesDisps.value);
            DispRange disp = null;
            mellano.oms.infra.ErrorCode stat = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            String fromSN = null;
            String fromSn = null;
            String toSn = null;
            String gdn = null;

            java.util.Iterator rangeNameIter = iRangesSnapName.iterator();
            while(rangeNameIter.hasNext())
            {
                String rangeName = (String)rangeNameIter.next();

                disp = null;
            
                AnyObjectHolder dispH = new AnyObjectHolder(disp);
            
                stat = mellano.oms.gui.Guiservices.getObjectFromSnapName(rangeName, dispH);
                disp = (DispRange)dispH.value;
            
                if(stat != mellano.oms.infra.ErrorCode.successCN)
                {
                    return stat;
                }

                // Imported or reserved ranges can't be reset
                if(disp.getPortedIndVal() == OperatorPortingTP.I || 
                disp.getNumberTypeVal() ==  ServiceNumberTypeTP.RE){
                
                    // The parameter for 980 is the range's ported indicator as text. msgParams is
                    // shared across the loop, but every branch that adds to it returns straight
                    // after.
                    msgParams.add(mellano.oms.infra.Utils.strCast(disp.getPortedIndVal()));
                
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(980, 
                    msgParams, null, null, null, null, 0);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }

                fromSN = disp.getBlockStartVal();

                // The order action of the range's first version is compared by reference with this
                // activity's order action. A range from another order action can be reset only
                // while it has no block start.
                if(getorderActionRef() != disp.getMAIN_ITEM_REL().getFirstVersion().getOrderAction()){
                    if(fromSN != null)
                    {
                        msgParams.add(mellano.oms.infra.Utils.strCast(disp.getRangeNumberVal()));
                    
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(981, 
                        msgParams, null, null, null, null, 0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                }

                if(disp.getPortedIndVal()  ==  OperatorPortingTP.E){
                    msgParams.add("range");
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1008, msgParams,
                    null, null, null, null, 0);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }

                o_rangesDisps.value.add(disp);

                toSn = disp.getToSNVal();
                fromSn = disp.getBlockStartVal();

                gdn = getdispInDialling().getGeneralDirectoryNumberVal();

                // The GDN is inside the range when fromSn <= GDN <= toSn by String.compareTo.
                // Example: GDN "0505" with range "0500" to "0509" is inside, so o_gDNInd is set
                // and the GDN is cleared here and in the display, together with GDNexist.
                if(gdn != null && fromSn != null && gdn.compareTo(fromSn) >= 0 && toSn != null && gdn.compareTo(toSn) <= 0)
                {
                    o_gDNInd.value  = true;
                    setgeneralDirectoryNumber(null);
                    getdispInDialling().setGeneralDirectoryNumberVal(null);
                    setGDNexist(false);
                }

                String operatorNumVal = getdispInDialling().getOperatorNumberVal();

                // The operator number is cleared only on an exact match with the block start, not
                // for any number inside the range.
                if(operatorNumVal != null && operatorNumVal.equals(fromSn))
                {
                    setoperatorNumber(null);
                    getdispInDialling().setOperatorNumberVal(null);
                }
            }
            return mellano.oms.infra.ErrorCode.successCN;
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      resetDispRange             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode resetDispRange(java.util.List iRangesSnapName) {
        // Undoes allocateRanges for the named display ranges. checkeGDN first validates them and
        // clears a GDN or operator number that falls in them. Each range with a block start then
        // loses its start, end and SN list. The proposal that filled it goes back from
        // selectedProposedRanges to proposedRanges; when none matches and the range is not yet AL,
        // a new ProposedRange is built from the cleared values. The method returns informationalCN
        // with message 982 when the GDN was removed, otherwise successCN.
        try {
        
            String fromSn = null;
            String toSn = null;                                                  
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            boolean gDNInd = false;                                                
            mellano.oms.infra.ErrorCode stat = null;
            mellano.epi.util.ListSet rangesDisps = new mellano.epi.util.TypedListSet(DispRange.class);
            boolean rangeHandled = false;
            DynBlockSizeTP.DynBlockSize blockSize = null;
            ProposedRange proposedRange = null;
            ProposedRange removedRange = null;
        
            SNStatusTP.SNStatus valStat = null;
        
            BooleanHolder gDNIndH = new BooleanHolder(gDNInd);
            ListSetHolder rangesDispsH = new ListSetHolder(rangesDisps);
            stat = checkeGDN(iRangesSnapName, gDNIndH,rangesDispsH);
            gDNInd = gDNIndH.value;
            rangesDisps = new mellano.epi.util.ProtectableListSet (rangesDispsH.value);
            
        
            if(stat != mellano.oms.infra.ErrorCode.successCN)
            {
                return stat;
            }
        
            // This label is the only parameter added on a path that reaches the final check, so
            // message 982 at the end fires exactly when checkeGDN removed the GDN.
            if (gDNInd) {
                msgParams.add("General Directory Number");
            }
        
            DispRange dispRange;
            java.util.Iterator dispRangeIter = rangesDisps.iterator();
            while(dispRangeIter.hasNext())
            {
                dispRange = (DispRange)dispRangeIter.next();
                rangeHandled = false;
                fromSn = dispRange.getBlockStartVal();
                toSn = dispRange.getToSNVal();
                blockSize = dispRange.getBlockSizeVal();
                if(fromSn != null)
                {
                    // Clear the block and its SNs
                    dispRange.setBlockStartVal(null);
                    dispRange.setToSNVal(null);
                
                    dispRange.setAllSNsVal(new mellano.epi.util.TypedList(String.class));

                    ProposedRange range;
                    java.util.Iterator rangeIter = getselectedProposedRanges().iterator();

                    while(rangeIter.hasNext())
                    {
                        range = (ProposedRange)rangeIter.next();
                        // The selected proposal that filled this range is found by comparing its
                        // fromSN with the range's former block start.
                        if(!range.getFromSNVal().equals(fromSn)){
                            continue;
                        }
                        range.setSelectedIndVal(false);
                        addproposedRanges(range);
                        removeselectedProposedRanges(range);
                        int allocatedRangesCount;
                        allocatedRangesCount = getnumOfAllocatedRanges();
                        allocatedRangesCount = allocatedRangesCount - 1;
                        setnumOfAllocatedRanges(allocatedRangesCount);
                        rangeHandled = true;
                        removedRange = range;
                        break;
                    }
                    if(!rangeHandled){
                        valStat = dispRange.getValidationStatusVal();
                        // A range already AL that did not come from a selected proposal is cleared
                        // above but not offered back as a proposal.
                        if(valStat != SNStatusTP.AL){
                            // Create ProposedRange to the list of proposednumbers
                            mellano.oms.infra.IlEntityHolder proposedRangeH = new mellano.oms.infra.IlEntityHolder(proposedRange);

                            if(mellano.oms.infra.Factory.createEntity("mellano.oms.osact.osswitch.ProposedRange", proposedRangeH) != 
                            mellano.oms.infra.ErrorCode.successCN){
                                proposedRange = (ProposedRange)proposedRangeH.value;
                                msgParams.add("mellano.oms.osact.osswitch.ProposedRange");
                                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                                    602, msgParams,null, null, null, 
                                    null, 0);
                                return mellano.oms.infra.ErrorCode.errorCN;
                            }
                            proposedRange = (ProposedRange)proposedRangeH.value;
                            proposedRange.setFromSNVal(fromSn);
                            proposedRange.setToSNVal(toSn);
                            proposedRange.setBlockSizeVal(blockSize);
                            proposedRange.setSelectedIndVal(false);
                            addproposedRanges(proposedRange);
                            removedRange = proposedRange;
                            int allocatedRangesCount;
                            allocatedRangesCount = getnumOfAllocatedRanges();
                            allocatedRangesCount = allocatedRangesCount - 1;
                            setnumOfAllocatedRanges(allocatedRangesCount);
                        }
                    }
                }
            }
            // removedRange holds the proposal handled for the last range in the loop; in an
            // in-quantity group it is added to every grouped activity's proposedRanges.
            if(getActivityConfigVal() == AssignmentConfigTP.I){
                AllocateRanges activityIter;
                java.util.Iterator activityIterIter = getm_activities().iterator();
                while(activityIterIter.hasNext()){
                    activityIter = (AllocateRanges)activityIterIter.next();
                    activityIter.addproposedRanges(removedRange);
                }
            }
            // The ranges are re-sorted through the display, as in init.
            getdispInDialling().setDispRangesVal(getdispRanges());
            getdispInDialling().sortRanges();
            setdispRanges(getdispInDialling().getDispRangesVal());      
        
            if(!msgParams.isEmpty())
                    {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    982, msgParams,                                   
                    null, null, null, null, 0);                               
                return mellano.oms.infra.ErrorCode.informationalCN;
            }
            return mellano.oms.infra.ErrorCode.successCN;
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      prepareData             ******************************/
    /******************************************************************************************************/


    protected void prepareData() {
        // Moves each proposal in selectedProposedRanges whose selected flag has been cleared back
        // into proposedRanges; in an in-quantity group every grouped activity receives it too.
        // proposeBlocks and checkEntityData run this before callUnlockSN, so those proposals are
        // part of the list sent for unlocking.
        try {
            ProposedRange range;
            java.util.Iterator rangeIter = getselectedProposedRanges().iterator();
            while(rangeIter.hasNext())
            {
                range = (ProposedRange)rangeIter.next();
                if(range.getSelectedIndVal() == false){
                    addproposedRanges(range);
                    removeselectedProposedRanges(range);
                    if(getActivityConfigVal() == AssignmentConfigTP.I){
                        AllocateRanges activityIter;
                        java.util.Iterator activityIterIter = getm_activities().iterator();
                        while(activityIterIter.hasNext()){
                            activityIter = (AllocateRanges)activityIterIter.next();
                            activityIter.addproposedRanges(range);
                        }
                    }
                }
            }
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
        return;
    }


    /************************                      markAsSF             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode markAsSF() {
        // Sets the assignment state to SF, pushes message 1011 and flags m_isAnsHandlingMessage.
        // On success it returns informationalCN, which callProposeService and callAllocateService
        // pass straight back to their callers. A failed state change pushes 23 with the
        // "assigmentState" parameter and returns errorCN.
        try {
        
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            if(setAssignmentState(AssignmentStateTP.SF) != mellano.oms.infra.ErrorCode.successCN){
                msgParams.add("assigmentState");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(23, msgParams,
                null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
        
            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1011,
            new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
            setm_isAnsHandlingMessage(true);
        
            return mellano.oms.infra.ErrorCode.informationalCN;
        }
           
        catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009,
                e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack()
                .push(msg);
        }
        
                return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      callProposeService             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode callProposeService(ListSetHolder io_iChildsOAs) {//io_iChildsOAs = order Actions relevant to all Allocate Ranges aggregated activities
        // Calls the OSS propose service with the order actions of all grouped activities, this
        // activity's SNCriteria, an empty entity set and the group. Proposed SNs and ranges come
        // back through holders and are stored whether or not the call succeeds; a failed call
        // pushes 1018. After a successful call, proposeStatus decides the outcome. AC opens an ANS
        // OmStatus for the order unit, sets the root set's on-hold flag and marks the assignment
        // SF. CA returns success, and any other status pushes 988 and returns errorCN.
        try {
            OmStatus oaStatusObj = null;
            mellano.oms.infra.ErrorCode stat = null;

            ListSetHolder proposedSNsH = new ListSetHolder(getproposedSNs());
            ListSetHolder proposedRangesH = new ListSetHolder(getproposedRanges());
            if(mellano.oms.osmediation.OssInterface.getOssInstance().proposeSN(io_iChildsOAs.value, getSNCriteria(), this,new mellano.epi.util.TypedListSet (mellano.oms.infra.IlEntity.class), getm_activities(), proposedSNsH, proposedRangesH) != mellano.oms.infra.ErrorCode.successCN)
            {
                setproposedSNs(proposedSNsH.value);
                setproposedRanges(proposedRangesH.value);
            
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1018,
                new mellano.epi.util.TypedList(String.class), null, null, null,
                null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            setproposedSNs(proposedSNsH.value);
            setproposedRanges(proposedRangesH.value);
            if(getproposeStatus() == ProposeSNStatusTP.AC){//Allocation on hold
                OmStatusHolder oaStatusObjH = new OmStatusHolder(oaStatusObj);
                OmStatus.createOMSTATUS(getm_orderAction().getOrderUnitIdVal(), mellano.oms.infra.domains.OmOaStatusTP.ANS, oaStatusObjH);
                oaStatusObj = oaStatusObjH.value;
                if(getmainRootSet() == null) {
                    stat = getMainRootSetVal();
                    if(stat != mellano.oms.infra.ErrorCode.successCN) {
                        return stat;
                    }
                }
                getmainRootSet().setSnAllocOnHoldIndVal(true);
                return markAsSF();
            }
            else if(getproposeStatus() == ProposeSNStatusTP.CA){//Cancelation
                return mellano.oms.infra.ErrorCode.successCN;
            }
            else {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    988,new mellano.epi.util.TypedList(String.class),
                    null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;  //In case of unknown Status we should abort the Assignment operation
            }
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      proposeBlocks             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode proposeBlocks() {
        // Handles the user's request for proposals, returning informationalCN with message 1011
        // while allocation is on hold. Otherwise it prepares the criteria and ranges with
        // preService in PV mode, returns deselected proposals with prepareData and unlocks the
        // current proposals. It then calls the propose service for the whole group, hands the
        // result to siblings when in-quantity, computes each proposal's end with preparePropRanges
        // and validates the ranges. m_proposeSNsDone is set only when all of these succeed.
        try {
            mellano.oms.infra.ErrorCode stat = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            mellano.epi.util.ListSet childsOAs = new mellano.epi.util.TypedListSet(OmOrderAction.class);

            if(getmainRootSet() == null){
                stat = getMainRootSetVal();
                if(stat != mellano.oms.infra.ErrorCode.successCN){
                    return stat;
                }
            }

            if(getmainRootSet().getSnAllocOnHoldIndVal()==true){
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1011, new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                setm_isAnsHandlingMessage(true);
                return mellano.oms.infra.ErrorCode.informationalCN;
            }

            // Only errorCN from preService stops here; any other status carries on.
            stat = preService(ServiceModeTP.PV);

            if(stat == mellano.oms.infra.ErrorCode.errorCN){
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            prepareData();

            // The unlock call receives the proposals from the previous round, before
            // callProposeService replaces proposedRanges with the service's answer.
            stat = callUnlockSN();
            if (stat == mellano.oms.infra.ErrorCode.errorCN) {
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            //
            // Collect the order actions of all aggregated Allocate Ranges activities for the Propose service
            //
            childsOAs.clear();
            AllocateRanges act;
            java.util.Iterator actIter = getm_activities().iterator() ;
            while(actIter.hasNext())
            {
                act = (AllocateRanges)actIter.next();
                childsOAs.add(act.getm_orderAction());
            }
            ListSetHolder childsOAsH = new ListSetHolder(childsOAs);

            stat = callProposeService(childsOAsH);
            childsOAs = new mellano.epi.util.ProtectableListSet (childsOAsH.value);
            if(stat != mellano.oms.infra.ErrorCode.successCN)
            {
                return stat;
            }
            if(getActivityConfigVal() == AssignmentConfigTP.I){
                handleInQuantity();
            }
            preparePropRanges();

            // validateRequestedRanges checks this activity's display ranges for imported ranges
            // without routing information and for ranges in status RJ.
            stat = validateRequestedRanges();
            if(stat != mellano.oms.infra.ErrorCode.successCN)
            {
                return stat;
            }

            setm_proposeSNsDone(true);

            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      getInQuantityActivities             ******************************/
    /******************************************************************************************************/


    @Override
    public java.util.List getInQuantityActivities() {
        // Builds the in-quantity group the first time it is needed. When m_activities is empty,
        // this activity is added, followed by every in-quantity display of the parent quantity
        // display, each cast to AllocateRanges. A non-empty m_activities is returned unchanged, so
        // later calls reuse the group built first.
        try {
            mellano.epi.util.ListSet activities = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
            mellano.epi.util.ListSet activitiesDisps = new mellano.epi.util.TypedListSet(mellano.oms.ahi.Displayable.class);
            mellano.oms.ahi.Displayable quantityDisplayableObj = null;
            Displayable act;
            AllocateRanges activity = null;

            activities =  new mellano.epi.util.ProtectableListSet (getActivities());
            if(activities.isEmpty())
            {
                addm_activities(this) ;
                quantityDisplayableObj = getParentQuantityDispVal();
                activitiesDisps =  new mellano.epi.util.ProtectableListSet (quantityDisplayableObj.getInQuantityDispsVal());
                java.util.Iterator actIter = activitiesDisps.iterator();
                while(actIter.hasNext())
                {
                    act = (Displayable)actIter.next();
                    activity = (AllocateRanges)act;
                    if(activity != this)//this was already added above
                    {
                        addm_activities(activity);
                    }
                }
            }

            return getm_activities()  ;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }


    /************************                      handleInQuantity             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode handleInQuantity() {
        // Ensures the group exists, then gives every other grouped activity this activity's
        // proposedRanges and SNCriteria, so the siblings offer the same proposals. It returns
        // successCN unless an exception occurs.
        try {
            mellano.epi.util.ListSet activities = new mellano.epi.util.TypedListSet(AllocateRanges.class);
            mellano.epi.util.ListSet activitiesOAs = new mellano.epi.util.TypedListSet(OmOrderAction.class);
            mellano.epi.util.ListSet activitiesDisps = new mellano.epi.util.TypedListSet(mellano.oms.ahi.Displayable.class);

            AllocateRanges activityIter;
            getInQuantityActivities();

            java.util.Iterator activityIterIter = getm_activities().iterator();
            while(activityIterIter.hasNext())
            {
                activityIter = (AllocateRanges)activityIterIter.next() ;
                if(activityIter != this)
                {
                    // copy the proposal of this activity to all other activities
                    activityIter.setproposedRanges(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
                    activityIter.setproposedRanges(getproposedRanges());
                    activityIter.setSNCriteria(getSNCriteria());
                }
            }

            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      preService             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode preService(mellano.oms.infra.domains.ServiceModeTP.ServiceMode iServiceMode) {
        // Prepares the display ranges and ApRange items before an OSS call in mode iServiceMode:
        // PV from proposeBlocks, or VA or VL from checkEntityData. In PV mode the criteria are
        // refilled from the activity first. Each range gets a validation status and has its
        // display values written into its ApRange. Unfreeze SNs are then turned into proposals,
        // and proposals already marked selected are removed from proposedRanges.
        try {
            boolean selected = false;
            mellano.oms.infra.ErrorCode stat = null;
            ApRange apRange = null;
            OperatorPortingTP.OperatorPorting portingInd = null;
            String blockStart = null;
            String fromSN = null;
            ProposedRange pRange = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            ServiceNumberTypeTP.ServiceNumberType numType = null;
            java.util.List groupName = new mellano.epi.util.TypedList(String.class);

            if(iServiceMode == ServiceModeTP.PV){
                populateSNCriteria();
            }
            getSNCriteria().setServiceModeVal(iServiceMode);
            DispRange disp;
            java.util.Iterator dispIter = getdispRanges().iterator() ;
            while(dispIter.hasNext())
            {
                disp = (DispRange)dispIter.next();
                portingInd = disp.getPortedIndVal();
                numType = disp.getNumberTypeVal();
                blockStart = disp.getBlockStartVal();

                // Imported or reserved ranges that have a block start are validated first; the
                // first failure ends preService with its status.
                if((portingInd == ActConstants.importedNumber || numType == ServiceNumberTypeTP.RE) && blockStart != null){

                    stat = disp.validateRange();
                    if(stat != mellano.oms.infra.ErrorCode.successCN){
                        return stat;
                    }
                }
                apRange = (ApRange)disp.getMAIN_ITEM_REL();

                fromSN = apRange.getBlockStartVal();

                if(portingInd == ActConstants.importedNumber || numType == ServiceNumberTypeTP.RE){
                    // An imported or reserved range whose ApRange still holds a different block
                    // start gets status RE, and the old start is put back as a new proposal.
                    // Example: ApRange start "0500" with display start "0600" yields a
                    // ProposedRange with fromSN "0500".
                    if(fromSN != null && !fromSN.equals(blockStart)){
                        mellano.oms.infra.IlEntityHolder pRangeH = new mellano.oms.infra.IlEntityHolder(pRange);
                        if(mellano.oms.infra.Factory.createEntity("mellano.oms.osact.osswitch.ProposedRange", pRangeH) != 
                        mellano.oms.infra.ErrorCode.successCN){
                            pRange = (ProposedRange)pRangeH.value;
                            msgParams.add("mellano.oms.osact.osswitch.ProposedRange");
                            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                                602, msgParams, null, null, null, null, 0);
                            return mellano.oms.infra.ErrorCode.errorCN;
                        }

                        pRange = (ProposedRange)pRangeH.value;

                        disp.setValidationStatusVal(SNStatusTP.RE);
                        pRange.setFromSNVal(fromSN);
                        addproposedRanges(pRange);
                    }
                    else if(fromSN == null && blockStart != null){
                        // Only the display has a block start here: the range gets status RE
                        // without a new proposal.
                        disp.setValidationStatusVal(SNStatusTP.RE);
                    }
                }

                groupName.add("Provide");
                groupName.add("Migrate");

                // Provide, Migrate and Reestablish orders outside redo mode mark every range that
                // has a block start as RE.
                if((OaNameGroup.getInstance().isFromOAType(groupName, getorderTypeName()) || OaNameGroup.getInstance().isReestablishOA(getorderTypeName())) && !isInRedoMode() && blockStart != null){
                    disp.setValidationStatusVal(SNStatusTP.RE);
                }

                // This runs after the RE assignments, so a range without a block start ends as UN
                // even if a branch above marked it RE. The imported branch does that when the
                // ApRange has a start and the display has none.
                if(blockStart == null){
                    disp.setValidationStatusVal(SNStatusTP.UN);
                }

                ApItemHolder apRangeH = new ApItemHolder(apRange);

                // Populate the values to the ApRange from ranges
                disp.populateAttributesInApFromDisp(apRangeH);

                apRange = (ApRange)apRangeH.value;
            }
            // Fill the list of unfeezeSNs to proposedRangesList
            stat = addUnfreezeSNsToProposedList();
            // Unfreeze SNs become proposals after the range loop, so they are in proposedRanges
            // when the selected entries are removed below.
            if(stat != mellano.oms.infra.ErrorCode.successCN){
                return stat;
            }
            if(!getproposedRanges().isEmpty()){
                java.util.Iterator proposedRangeIter = getproposedRanges().iterator();
                while(proposedRangeIter.hasNext()){
                    ProposedRange proposedRange = (ProposedRange)proposedRangeIter.next();
                    selected = proposedRange.getSelectedIndVal();
                    if(selected){
                        removeproposedRanges(proposedRange);
                    }
                }
            }
            setMoveMigrateInd(true);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      populateSNCriteria             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode populateSNCriteria() {
        // Copies the activity's mask and block size into SNCriteria and sets its number type to
        // RA. preService runs this only in PV mode, so VA and VL calls keep the criteria as they
        // were.
        try {
            getSNCriteria().setMaskVal(getmask());
            getSNCriteria().setBlockSizeVal(getBlockSizeVal());
            getSNCriteria().setNumberTypeVal(ServiceNumberTypeTP.RA);
            
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      preparePropRanges             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode preparePropRanges() {
        // Computes toSN for each proposal as fromSN plus the activity's block size minus one,
        // re-adding one leading zero when fromSN starts with "0", and clears each proposal's
        // selected flag. Example: fromSN "0500" with a block size whose text is "10" gives 500 +
        // 10 - 1 = 509, stored as "0509". A non-numeric value makes parseInt throw, and the method
        // returns errorCN after message 3009.
        try {
            DynBlockSizeTP.DynBlockSize bSize = null;
            String fromSN = null;
            String toSN = null;
            boolean concatZero = false;

            ProposedRange range;
            java.util.Iterator rangeIter = getproposedRanges().iterator();
            while(rangeIter.hasNext()){
                range = (ProposedRange)rangeIter.next();
                fromSN =(mellano.oms.infra.Utils.strCast(range.getFromSNVal()));
                bSize = range.getBlockSizeVal();
                range.setSelectedIndVal(false);
            
                if(mellano.oms.infra.Ilstring.left(mellano.oms.infra.Utils.strCast(fromSN),1).equals("0")){
                    concatZero = true;
                }
                toSN =String.valueOf( Integer.parseInt(mellano.oms.infra.Utils.strCast(fromSN)) + Integer.parseInt(mellano.oms.infra.Utils.strCast(getBlockSizeVal()))-1);
                if(concatZero){
                    // concatZero is reset inside the branch so the next proposal starts without
                    // it.
                    concatZero = false;
                    toSN = mellano.oms.infra.Ilstring.concat("0",toSN,"");
                }
                range.setToSNVal(toSN);
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      checkEntityData             ******************************/
    /******************************************************************************************************/


    @Override
    public mellano.oms.infra.ErrorCode checkEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) { 
        // Validates the activity's data and calls the propose service when needed; while
        // allocation is on hold it returns success with no checks. Each range must have a start
        // and an end and pass validateRange, the GDN and operator number must each match a range,
        // and changed block starts are detected. Exported ranges in change orders must not contain
        // the GDN or the operator number. A missing GDN is then either an error or defaulted, and
        // the service mode is chosen. The last activity of a non-RA order runs unlock, propose and
        // group validation, and imported ranges' grouping codes are checked.
        try {
            DispRange dispRange = null;
            boolean emptyDispRange = false;
            mellano.oms.infra.ErrorCode stat = null;
            ServiceModeTP.ServiceMode serviceMode = null;
            String blockStart = null;
            String apBlockStart = null;

            boolean callService = false;
            ApRange aprange = null;
            boolean allPorted = true;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            String blockEnd = null;
            java.util.List groupName = new mellano.epi.util.TypedList(String.class);
            mellano.epi.util.ListSet childsOAs = new mellano.epi.util.TypedListSet(OmOrderAction.class);
            boolean isGDNValid = false;
            boolean isOperatorNumberValid = false;

            String gdn       = getgeneralDirectoryNumber();
            String operatorNumber =getoperatorNumber();
            mellano.oms.infra.domains.TranslationTP.Translation stringToTranslate = null;
            String translatedStr = null;
        

            // Nothing to check while the SN allocation is on hold

            if(getmainRootSet() == null){
                stat = getMainRootSetVal();
                if(stat != mellano.oms.infra.ErrorCode.successCN){
                    return stat;
                }
            }
            if(getmainRootSet().getSnAllocOnHoldIndVal() == true){
                return mellano.oms.infra.ErrorCode.successCN;
            }
            java.util.Iterator dispRangeIter = getdispRanges().iterator();
            while(dispRangeIter.hasNext())
            {
                dispRange = (DispRange)dispRangeIter.next();
                blockStart = dispRange.getBlockStartVal();
                blockEnd = dispRange.getToSNVal();
                // A range missing either its start or its end stops the whole check with message
                // 983.
                if(blockStart == null || blockEnd == null){
                    emptyDispRange = true;
                }

                if(emptyDispRange == true)
                {
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(983,
                    new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }

                stat = dispRange.validateRange();
                if(stat != mellano.oms.infra.ErrorCode.successCN){
                    return stat;
                }

                String retentionNumber = dispRange.getretentionNumber();
                // isGDNValid latches true as soon as one range accepts the GDN: by exact match
                // with the range's retention number when it has one, otherwise by start <= GDN <=
                // end in string comparison. Example: GDN "0505" passes for a range "0500" to
                // "0509" without a retention number. A null GDN counts as valid, and the operator
                // number below follows the same rule.
                if(gdn!=null){
                    if(retentionNumber!=null){
                        if(gdn.equals(retentionNumber)){
                            isGDNValid = true;
                        }
                    }
                    else if(gdn.compareTo(blockStart) >=0 && gdn.compareTo(blockEnd)<=0){
                        isGDNValid = true;
                    }
                }
                else{
                    isGDNValid = true;
                }
                if(operatorNumber!=null){
                    if(retentionNumber!=null){
                        if(operatorNumber.equals(retentionNumber)){
                            isOperatorNumberValid = true;
                        }
                    }
                    else if(operatorNumber.compareTo(blockStart) >= 0 && operatorNumber.compareTo(blockEnd) <= 0){
                        isOperatorNumberValid = true;
                    }
                }
                else{
                    isOperatorNumberValid = true;
                }

                aprange = (ApRange)dispRange.getMAIN_ITEM_REL();
            
                apBlockStart = aprange.getBlockStartVal();

                // A block start that differs from the ApRange's, including when the ApRange has
                // none, raises m_SNWasChanged. An unchanged range already marked RJ is reported
                // with message 1014 and the range's block start.
                if(!blockStart.equals(apBlockStart) ||
                (blockStart != null && apBlockStart == null)){
                    setm_SNWasChanged(true);
                }
                else{
                    if(dispRange.getValidationStatusVal() == SNStatusTP.RJ){
                        String msgParameter = dispRange.getBlockStartVal(); 
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1014,
                        mellano.epi.util.EpiCollections.singletonTypedList(
                        String.class, msgParameter), null, null, null, null,
                        0); 
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                }
                // Handle the imported part.
                if(dispRange.getPortedIndVal() != ActConstants.importedNumber && 
                dispRange.getNumberTypeVal() != ServiceNumberTypeTP.RE){
                    // allPorted stays true only if every range is imported or reserved; a changed
                    // imported or reserved range also requests a service call.
                    allPorted =false;
                }
                else{
                    if(!blockStart.equals(apBlockStart) || 
                    (blockStart != null && apBlockStart == null)){
                        callService=true;
                    }
                }
                // an exported range in a change order must not contain the GDN or the operator number
                if(dispRange.getPortedIndVal() == ActConstants.exportedNumber && 
                OaNameGroup.getInstance().isChangeOA(getorderTypeName())){
                    
                    if(getgeneralDirectoryNumber().compareTo(blockStart) >= 0 && 
                        getgeneralDirectoryNumber().compareTo(blockEnd)  <= 0){
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                        984, new mellano.epi.util.TypedList(String.class), null, null,
                        null, null, 0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                    else if(getoperatorNumber().compareTo(blockStart) >= 0 && 
                            getoperatorNumber().compareTo(blockEnd) <=0){
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                        1026, new mellano.epi.util.TypedList(String.class), null, null,
                        null, null, 0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                }
            }
            // The GDN is reported before the operator number. The failing one's TranslationTP
            // name, decoded for the session locale, is the parameter of message 3043.
            if(!isGDNValid){
                stringToTranslate = TranslationTP.GDN;
            }
            else if(!isOperatorNumberValid){
                stringToTranslate= TranslationTP.operatorNumber;
            }
            if(stringToTranslate!=null){
                translatedStr = stringToTranslate.getDecode(mellano.oms.infra.IlSession.getCurrentSession().getLocale());
                msgParams.add(translatedStr);
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(3043,msgParams,null,null,null,null,0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            
            if(getgeneralDirectoryNumber() == null)
            {
                // With no GDN and at least one range that is neither imported nor reserved,
                // message 985 is an error. When all ranges are imported or reserved, the first
                // range's block start becomes the GDN and operator number, message 986 quotes it,
                // and confirmationCN is returned without the remaining steps.
                if(allPorted == false){
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(985,new mellano.epi.util.TypedList(String.class), null, null, null, null, 0);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
                else{
                    setgeneralDirectoryNumber(((DispRange)getdispRanges().get(0)).getBlockStartVal());
                    setoperatorNumber(getgeneralDirectoryNumber());
                    msgParams.add(mellano.oms.infra.Utils.strCast(getgeneralDirectoryNumber()));
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(986,msgParams , null, null, null, null, 0);
                    return mellano.oms.infra.ErrorCode.confirmationCN;
                }
            }
            groupName.add("Provide");
            groupName.add("Migrate");

            // Provide, Migrate and Reestablish orders outside redo mode request a service call.
            if((OaNameGroup.getInstance().isFromOAType(groupName, getorderTypeName()) || OaNameGroup.getInstance().isReestablishOA(getorderTypeName())) && !isInRedoMode()){
                callService=true;
            }

            if(isInRedoMode()){
                serviceMode = ServiceModeTP.VA;
            }

            // Redo mode selects VA. Otherwise VL is selected only when a call was requested and
            // unfreezeSNs is empty, because the else-if is not reached when unfreeze SNs are
            // pending.
            if(!getunfreezeSNs().isEmpty()){
                callService = true;
            }
            else if(callService == true){
                serviceMode = ServiceModeTP.VL;
            }
        
            if(serviceMode!=null){
                stat = preService(serviceMode);
                if(stat == mellano.oms.infra.ErrorCode.errorCN){
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
                if(isLastActivity() && getorderMode() != DynOrderModeTP.RA){ //For in-quantity activities wait until the last activity
                    prepareData();
                    stat = callUnlockSN();
                    if (stat == mellano.oms.infra.ErrorCode.errorCN) {
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                    //
                    // Collect the order actions of all aggregated Allocate Ranges activities for the Propose service
                    //
                    childsOAs.clear();
                    AllocateRanges act;
                    java.util.Iterator actIter = getm_activities().iterator() ;
                    while(actIter.hasNext())
                    {
                        act = (AllocateRanges)actIter.next();
                        childsOAs.add(act.getm_orderAction());
                    }
                    ListSetHolder childsOAsH = new ListSetHolder(childsOAs);

                    stat = callProposeService(childsOAsH);
                    childsOAs = new mellano.epi.util.ProtectableListSet (childsOAsH.value);
                    if(stat != mellano.oms.infra.ErrorCode.successCN){
                        if(!getm_proposeSNsDone()) //Clear the proposed ranges unless propose was already done in this activity
                        {
                            setproposedRanges(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
                        }
                        return stat;
                    }
                    stat = validateRequestedRangesInQuantity(); //Validate operator ranges 
                    if(stat != mellano.oms.infra.ErrorCode.successCN){
                        return stat;
                    }
                }
            }
            // Runs on every path that got past the checks above, whether or not a service call was
            // made.
            stat = checkGroupingCodesForImportedRanges();
            if(stat != mellano.oms.infra.ErrorCode.successCN)
            {
                return stat;
            }
            setIsConfirmedVal(false);
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /**
     * Single-entry name lists filled once in the static block; handleDispRanges passes them to
     * OaNameGroup.isFromOAType to test for change and reestablish order types.
     */
    private static final java.util.List changeAfterNP = new mellano.epi.util.TypedList(String.class);
    private static final java.util.List reestablishAfterNP = new mellano.epi.util.TypedList(String.class);
    static
    {
        changeAfterNP.add("Change");
        reestablishAfterNP.add("Reestablish");
    }


    /************************                      getChangeAfterNPList             ******************************/
    /******************************************************************************************************/


    public java.util.List getChangeAfterNPList() {

        // Returns the static list field itself.
        return changeAfterNP;
    }


    /************************                      getReestablishAfterNPList             ******************************/
    /******************************************************************************************************/


    public java.util.List getReestablishAfterNPList() {

        return reestablishAfterNP;
    }


    /************************                      handleDispRanges             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode handleDispRanges(BooleanHolder o_callService) {
        // Writes the display ranges into the product items before allocation. For each range it
        // makes sure the SN list is filled and writes the display values into the ApRange's
        // version for change. It then sets the service id of each active subscription number from
        // the SN list in order, and adds subscription numbers until their count reaches the block
        // size. Through o_callService it also decides whether the allocate service is needed. For
        // reestablish and change orders, that is only for a first-version range of this order
        // action or after an SN change; for any other order type it is as soon as one range is
        // processed.
        try {
            mellano.epi.util.ListSet sns = new mellano.epi.util.TypedListSet(ApSubscriptionNumber.class);
            int numOfSns              = 0 ;
            ApSubscriptionNumber newSn                = null ;
            ApVersion association                     = null ;
            Relation rootRelation                   = null;//root relation.Related to CatalogItem
            Relation previousRelation               = null;//last Instance Level relation
            PcCatalogItem child                     = null ;
            int counter                               = 0 ;
            SecretNumberTP.SecretNumber secretNumCharge             = null ;
            java.util.List msgParams                           = new mellano.epi.util.TypedList(String.class);

            String apRangeOAId                          = null ;
            String apRangeVersionId                     = null ;

            DispRange disp = null ;
            DynBlockSizeTP.DynBlockSize dbsTemp                  = null ;
            PcCatalogItem pcRange                 = null ;//PcCatalog for Range
            ApRange apRange                   = null ;//ApRange
            ApRange apRangeVersionForChange   = null ;//VersionForChange of the ApRange
            ApItemHolder apitemH                      = null ;
            mellano.epi.util.ListSet apItems                           = null ;
            Relation pcRelation                     = null ;
            mellano.epi.util.ListSet pcRelations                       = null ;

            java.util.Iterator snIter;
            java.util.Iterator pcRelationIter;
            java.util.Iterator apItemIter;

            java.util.List ranges =getdispRanges();
            int rangeSize = ranges.size();

            for (int i = 0;i < rangeSize; i++) {
                disp =(DispRange)ranges.get(i);

                sns.clear();

                java.util.List allSNs = disp.getAllSNsVal();
                // An empty SN list is filled from the range's own data first, since the numbers
                // below are taken from it by index.
                if(allSNs.isEmpty()){
                    disp.fillAllSNsForImportedNumber();
                    allSNs = disp.getAllSNsVal();
                }
                dbsTemp = disp.getBlockSizeVal();
                int blockSize = 0;
                // A missing block size counts as 0, so no subscription numbers are added for that
                // range.
                if(dbsTemp != null){
                    blockSize = Integer.decode(dbsTemp.getCode()).intValue();
                }
                pcRange = disp.getCATALOG_ITEMVal();

                apRange = (ApRange)disp.getMAIN_ITEM_REL();
                apRangeVersionForChange = (ApRange)apRange.getVersionForChange();

                apitemH = new ApItemHolder(apRangeVersionForChange);

                // Populate the values to the ApRange from ranges
                disp.populateAttributesInApFromDisp(apitemH);

                apRangeVersionForChange = (ApRange)apitemH.value;

                // Active subordinates linked by a CN association in role SN are the subscription
                // numbers already under the range.
                apItems = new mellano.epi.util.ProtectableListSet (apRangeVersionForChange.getSubordinates(mellano.epi.util.EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),mellano.epi.util.EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.SN),new mellano.epi.util.TypedList(CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.AC));

                apItemIter = apItems.iterator();
                while(apItemIter.hasNext())
                {
                    ApItem apItem = (ApItem)apItemIter.next();
                    sns.add( (ApSubscriptionNumber)apItem);
                }


                snIter = sns.iterator();

                while(snIter.hasNext())
                {
                    ApSubscriptionNumber sn = (ApSubscriptionNumber)snIter.next();

                    association = apRange.getAssociation(sn) ;
                    association.setSelectedVal(true);

                    // Existing subscription numbers take SN list entries 0, 1, 2, ... in iteration
                    // order. The secret indicator follows isGDNSecret, and a missing secret charge
                    // defaults to NS.
                    sn.setServiceIdVal(mellano.oms.infra.Utils.strCast((String)allSNs.get(counter++)));
                    
                    if(getisGDNSecret()){
                        sn.setSecretIndicatorVal("Y");
                    }
                    else{
                        sn.setSecretIndicatorVal("N");
                    }
                
                    secretNumCharge = sn.getSecretNumberChargeVal();
                    if(secretNumCharge == null){
                        sn.setSecretNumberChargeVal(SecretNumberTP.NS);
                    }
                
                }
                counter = 0;

                numOfSns = sns.size();
                if(numOfSns == -2147483647)
                {
                    numOfSns = 0;
                }
                // Find the SN catalog item when the range has fewer SNs than its block size
                if (numOfSns < blockSize){

                    //Search for PcCatalogItem for "SN" instance relation
                    {
                        // The SN catalog child is looked up only when new subscription numbers
                        // must be created, from the first relevant catalog relation with role SN.
                        previousRelation = apRange.getPreviousRelationVal();
                        rootRelation = apRange.getRootRelationVal();

                        pcRelations = new mellano.epi.util.ProtectableListSet (((CompositeCatalogItem) pcRange).getRelevantSubRelations(rootRelation,previousRelation));
                        pcRelationIter = pcRelations.iterator();
                        while(pcRelationIter.hasNext()){
                            pcRelation = (Relation)pcRelationIter.next();	
                            if(pcRelation.getRoleVal() == RoleTP.SN){
                                child = pcRelation.getCHILDVal();
                                break;
                            }
                        }
                    }
                }
                // New subscription numbers continue the SN list where the existing ones stopped.
                // Example: block size 10 with 7 existing numbers creates 3 new ones holding SN
                // list entries 7, 8 and 9, each typed RA and marked selected on its association.
                while (numOfSns < blockSize){
                    // child instance level catalog item is neccessary for SubscriptionNumber instance creation
                
                    newSn = apRange.addSN(child ) ;//Create SubscriptionNumber in ApRange(By level of association "Contains" )
                    //Set the SubscriptionNumber from vector of SNS
                    newSn.setServiceIdVal(mellano.oms.infra.Utils.strCast((String)allSNs.get(numOfSns)));
                    newSn.setNumberTypeVal(ServiceNumberTypeTP.RA);
                    
                    secretNumCharge = newSn.getSecretNumberChargeVal();
                    if(secretNumCharge == null){
                        newSn.setSecretNumberChargeVal(SecretNumberTP.NS);
                    }
                
                    association = apRange.getAssociation(newSn) ;
                    association.setSelectedVal(true);
                    numOfSns++ ;
                }

                counter = 0;
                // to check what OATYPE is  - Reestablish or One of the change OA's and check if we are in the first time that we are editing the  order
                if(OaNameGroup.getInstance().isReestablishOA(getorderTypeName()) || OaNameGroup.getInstance().isFromOAType(getReestablishAfterNPList(), getorderTypeName()) || 
                OaNameGroup.getInstance().isFromOAType(getChangeAfterNPList(), getorderTypeName()))
                {		
                    apRangeOAId = apRangeVersionForChange.getOrderAction().getOrderUnitIdVal();
                    apRangeVersionId = apRangeVersionForChange.getVersionIdVal();
                
                    // && binds tighter than ||. The call is requested either when the range's
                    // version for change belongs to this order action and has version id "0", or
                    // when m_SNWasChanged is set.
                    if(apRangeOAId.equals(getorderActionId()) && apRangeVersionId.equals("0") || getm_SNWasChanged()){
                        o_callService.value = true;
                    }
                }
                else{ // for other types of OA's
                    o_callService.value = true;
                }
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      editEntityData             ******************************/
    /******************************************************************************************************/


    @Override
    public mellano.oms.infra.ErrorCode editEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
        // Applies the activity's data. The last activity of the group first writes each member's
        // GDN, service id and operator number into its product, and handleDispRanges then updates
        // this activity's ranges. While allocation is on hold the method returns success at that
        // point. Otherwise deselected proposals are returned and selected ones dropped. The last
        // activity then calls the allocate service when the order mode is not RA and a call was
        // requested. Finally it marks every grouped range AL, removes exported ranges from their
        // product and sets each order action's cancel-allowed value to LI.
        try {
            ApRange range;

            mellano.oms.infra.ErrorCode stat = null;
            boolean selected = false;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            boolean callService = false;

            // Propagate the GDN and the operator number to the product of all Allocate Ranges activities

            if(isLastActivity()){
                AllocateRanges activityIter;
                java.util.Iterator  activityIterIter = getm_activities().iterator();
                while(activityIterIter.hasNext()){
                    activityIter = (AllocateRanges)activityIterIter.next();
                    activityIter.getinDiallingService().setGeneralDirectoryNumberVal(activityIter.getgeneralDirectoryNumber());
                    activityIter.getinDiallingService().setServiceIdVal(mellano.oms.infra.Utils.strCast(activityIter.getgeneralDirectoryNumber()));
                    activityIter.getinDiallingService().setOperatorNumberVal(activityIter.getoperatorNumber());
                }
            }

            // Handle the dispRanges
            BooleanHolder callServiceH = new BooleanHolder(callService);
            // handleDispRanges runs before the on-hold check, so its updates to ApRange and
            // subscription number items remain even when the on-hold return follows. Its own error
            // status is acted on only after that check.
            mellano.oms.infra.ErrorCode handleStat = handleDispRanges(callServiceH);
            callService = callServiceH.value;

            if(getmainRootSet() == null){
                stat = getMainRootSetVal();
                if(stat != mellano.oms.infra.ErrorCode.successCN){
                    return stat;
                }
            }
            if(getmainRootSet().getSnAllocOnHoldIndVal() == true){
                return mellano.oms.infra.ErrorCode.successCN;
            }
            if(handleStat != mellano.oms.infra.ErrorCode.successCN){
                return handleStat;
            }

            prepareData();

            if(!getproposedRanges().isEmpty()){
                java.util.Iterator proposedRangeIter = getproposedRanges().iterator();
                while(proposedRangeIter.hasNext()){
                    ProposedRange proposedRange = (ProposedRange)proposedRangeIter.next();
                    selected = proposedRange.getSelectedIndVal();
                    if(selected){
                        removeproposedRanges(proposedRange);
                    }
                }
            }

            if(isLastActivity()){
                // callService reflects only this activity's ranges, as computed by its own
                // handleDispRanges call above.
                if(getorderMode() != DynOrderModeTP.RA && callService ){
                    stat = callAllocateService();
                    if(stat != mellano.oms.infra.ErrorCode.successCN){
                        if(!getm_proposeSNsDone()) //Clear the proposed ranges unless propose was already done in this activity
                        {
                            setproposedRanges(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
                        }
                        return stat;
                    }
                }
                AllocateRanges activityIter;
                java.util.Iterator activityIterIter = getm_activities().iterator();
                while(activityIterIter.hasNext()){
                    DispRange disp;
                    activityIter = (AllocateRanges)activityIterIter.next();
                    java.util.Iterator dispIter = activityIter.getdispRanges().iterator() ;
                    while(dispIter.hasNext()){
                        disp = (DispRange)dispIter.next();
                        range = (ApRange)disp.getMAIN_ITEM_REL();

                        disp.setValidationStatusVal(SNStatusTP.AL);
                        range.setValidationStatusVal(SNStatusTP.AL);

                        // Exported ranges are deselected on the display and removed from the
                        // product after being marked AL.
                        if(disp.getPortedIndVal() == OperatorPortingTP.E){
                            disp.setSelectedIndVal(false);
                            activityIter.getinDiallingService().removeRange(range);
                        }
                    }
                    activityIter.getm_orderAction().setCancelAllowedVal(CancelAllowedTP.LI);
                }
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      callAllocateService             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode callAllocateService() {
        // Calls the OSS allocate service for this activity's order action. The returned SN details
        // and display ranges are stored whether or not the call succeeded, and a failed call
        // pushes 1018. After success, allocateStatus decides the outcome. AC opens an ANS
        // OmStatus, sets the root set's on-hold flag and marks the assignment SF. SN returns
        // success and, in an in-quantity group, empties each member's proposals and sets its
        // wasInterfaceCalled. Anything else pushes 1020 and returns errorCN.
        try {
            OmStatus oaStatusObj = null;
            mellano.oms.infra.ErrorCode stat = null;

            ListSetHolder dispSNDetailsH = new ListSetHolder(getdispSNDetails());
            ListSetHolder dispRangesH = new ListSetHolder(getdispRanges());
            if(mellano.oms.osmediation.OssInterface.getOssInstance().allocateSN(getm_orderAction(), this, dispSNDetailsH, dispRangesH) != mellano.oms.infra.ErrorCode.successCN)
            {
                setdispSNDetails(dispSNDetailsH.value);
                setdispRanges(dispRangesH.value);
            
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1018,
                new mellano.epi.util.TypedList(String.class), null, null, null,
                null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            setdispSNDetails(dispSNDetailsH.value);
            setdispRanges(dispRangesH.value);
            if(getallocateStatus() == AllocateSNStatusTP.AC){//Allocation on hold
                OmStatusHolder oaStatusObjH = new OmStatusHolder(oaStatusObj);
                OmStatus.createOMSTATUS(getm_orderAction().getOrderUnitIdVal(), mellano.oms.infra.domains.OmOaStatusTP.ANS, oaStatusObjH);
                oaStatusObj = oaStatusObjH.value;
                if(getmainRootSet() == null) {
                    stat = getMainRootSetVal();
                    if(stat != mellano.oms.infra.ErrorCode.successCN) {
                        return stat;
                    }
                }
                getmainRootSet().setSnAllocOnHoldIndVal(true);
                return markAsSF();
            }
            else if(getallocateStatus() == AllocateSNStatusTP.SN) {
                if(getActivityConfigVal() == AssignmentConfigTP.I){ //If called for InQuantity, set children flag
                    AllocateRanges activityIter;
                    java.util.Iterator activityIterIter = getm_activities().iterator();
                    while(activityIterIter.hasNext()){
                        activityIter = (AllocateRanges)activityIterIter.next();
                        activityIter.setproposedRanges(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
                        activityIter.setWasInterfaceCalledVal(true);
                    }
                }
                return mellano.oms.infra.ErrorCode.successCN;
            }
            else 
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    1020,new mellano.epi.util.TypedList(String.class),
                    null, null, null, null, 0);
            }
            return mellano.oms.infra.ErrorCode.errorCN ;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      selectGeneralDirectoryNumber             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode selectGeneralDirectoryNumber(String iGDN) {
        // Sets the GDN on the display first, then on the activity through
        // setGeneralDirectoryNumberVal, which also marks GDNexist for a non-null value. The
        // activity setter's status is returned.
        try {
            mellano.oms.infra.ErrorCode stat = null;
            getdispInDialling().setGeneralDirectoryNumberVal(iGDN);
            stat = setGeneralDirectoryNumberVal(iGDN);
            return stat;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      selectOperatorNumber             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode selectOperatorNumber(String iOperatorNumber) {
        // Same order as selectGeneralDirectoryNumber, for the operator number; no existence flag
        // is involved.
        try {
            mellano.oms.infra.ErrorCode stat = null;
            getdispInDialling().setOperatorNumberVal(iOperatorNumber);
            stat = setOperatorNumberVal(iOperatorNumber);
            return stat;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      getProposedRangesArray             ******************************/
    /******************************************************************************************************/


    public static final String atch$getProposedRangesArray$Signature = "java.lang.String[] getProposedRangesArray( )";

    public static final String atch$getAllSNsForImportedRanges$Signature = "mellano.oms.infra.ErrorCode getAllSNsForImportedRanges( java.lang.String, java.lang.String[])";


    /**
     * Turns the proposals into strings for the GUI through Guiservices.ObjArrayToStrArray, taking
     * the attributes fromSN, toSN, selectedInd and blockSize in that order. An exception gives an
     * empty list.
     */
    public java.util.List getProposedRangesArray() {
        try {
            java.util.List     proposedRangeAttrs = new mellano.epi.util.TypedList(String.class);
            java.util.List     retVal             = java.util.Collections.EMPTY_LIST;
        
            proposedRangeAttrs.add("fromSN");
            proposedRangeAttrs.add("toSN");
            proposedRangeAttrs.add("selectedInd");
            proposedRangeAttrs.add("blockSize");
        
            retVal = new mellano.epi.util.ProtectableList (mellano.oms.gui.Guiservices.ObjArrayToStrArray(getproposedRanges(), proposedRangeAttrs));
        
            return retVal;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return java.util.Collections.EMPTY_LIST;
    }


    /************************                      checkGroupingCodesForImportedRanges             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode checkGroupingCodesForImportedRanges() {
        // Collects the selected imported ranges and compares each pair once, with the inner index
        // starting after the outer one. Two ranges with the same grouping code but different
        // routing information end the check with message 1019, whose parameters are the disp
        // numbers of the first such pair. With no selected imported ranges the loops do not run
        // and the result is successCN.
        try {
            mellano.epi.util.ListSet portedRanges = new mellano.epi.util.TypedListSet(DispRange.class);
            int numOfPortedRanges = -2147483647;
            int outerIndex = 0;
            int innerIndex = 0;
            String groupingCode = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            String dispNum1 = null;
            String dispNum2 = null;
        
            DispRange disp;
            java.util.Iterator dispIter = getdispRanges().iterator();
            while(dispIter.hasNext())
            {
                disp = (DispRange)dispIter.next();
                if(disp.getSelectedIndVal() && 
                disp.getPortedIndVal() == ActConstants.importedNumber){
                    portedRanges.add(disp);
                }
            }

            numOfPortedRanges = portedRanges.size();
            if(numOfPortedRanges == -2147483647)
            {
                return mellano.oms.infra.ErrorCode.successCN;
            }

            // Imported ranges with the same grouping code must have the same routing information
            for(; outerIndex < numOfPortedRanges; outerIndex++){
                groupingCode = ((DispRange)portedRanges.get(outerIndex)).getGroupingCodeVal();
                for(innerIndex = outerIndex + 1; innerIndex < numOfPortedRanges; innerIndex++){
                    if(((groupingCode).equals(((DispRange)portedRanges.get(innerIndex)).getGroupingCodeVal())) &&
                    (!(((DispRange)portedRanges.get(innerIndex)).getRoutingInformationVal()).equals(((DispRange)portedRanges.get(outerIndex)).getRoutingInformationVal())))
                    {
                        dispNum1 = mellano.oms.infra.Utils.strCast(((DispRange)portedRanges.get(outerIndex)).getDispNumberVal());
                        dispNum2 = mellano.oms.infra.Utils.strCast(((DispRange)portedRanges.get(innerIndex)).getDispNumberVal());

                        msgParams.add(dispNum1);
                        msgParams.add(dispNum2);
                    
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1019, msgParams,
                        null, null, null, null, 0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                }
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      getAllSNsForImportedRanges             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode getAllSNsForImportedRanges(String iDispRangeSnapName, ListHolder oRetVal) {
        // Resolves a display range from its snap name and validates it. On failure it pushes
        // message 987 with the range number and returns validateRange's status. Otherwise it fills
        // the range's SN list and returns that list in oRetVal.
        try {
            DispRange dispRange = null;
            mellano.oms.infra.ErrorCode stat = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            AnyObjectHolder dispRangeH = new AnyObjectHolder(dispRange);
            stat = mellano.oms.gui.Guiservices.getObjectFromSnapName(iDispRangeSnapName, dispRangeH);
            dispRange = (mellano.oms.osact.osswitch.DispRange)dispRangeH.value;
        
            if(stat != mellano.oms.infra.ErrorCode.successCN){
                return stat;
            }

            stat = dispRange.validateRange();
            if(stat != mellano.oms.infra.ErrorCode.successCN){
                msgParams.add(mellano.oms.infra.Utils.strCast(dispRange.getRangeNumberVal()));
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(987,msgParams,null, null,null, null, 0);
                return stat;
            }

            dispRange.fillAllSNsForImportedNumber();
            oRetVal.value = new mellano.epi.util.ProtectableList (dispRange.getAllSNsVal());
        
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      getUnfreezeSNsForNPS             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode getUnfreezeSNsForNPS() {
        // Runs the named query ACTGetUnfreezeSNs with this order action's order unit id and adds
        // each result to unfreezeSNs as an UnfreezeSn. A missing query or a failed parameter or
        // execution step returns errorCN without pushing a message of its own.
        // addUnfreezeSNsToProposedList later consumes and empties the list.
        try {
            mellano.oms.infra.IlQuery myQuery = null;
            String oaId = null;
            java.util.List listOfAnyObj = new mellano.epi.util.TypedList(Object.class);
            UnfreezeSn sn = null;
        
            oaId = getorderActionRef().getOrderUnitIdVal();

            mellano.oms.infra.IlQueryHolder myQueryH = new mellano.oms.infra.IlQueryHolder(myQuery);
            mellano.oms.infra.IlQuery.getTheQuery("ACTGetUnfreezeSNs", myQueryH);
            myQuery = myQueryH.value;
        
            if(myQuery == null)
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            if(myQuery.addParameter(oaId) != mellano.oms.infra.ErrorCode.successCN)
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            if(myQuery.executeQuery(listOfAnyObj) != mellano.oms.infra.ErrorCode.successCN)
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            if(!listOfAnyObj.isEmpty())
            {
                java.util.Iterator ipIter = listOfAnyObj.iterator();
                Object element;
                while(ipIter.hasNext())
                {
                    element = ipIter.next();
                    sn = (UnfreezeSn)element;
                    addunfreezeSNs(sn);
                }
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      addUnfreezeSNsToProposedList             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode addUnfreezeSNsToProposedList() {
        // Turns each unfreeze SN into a ProposedRange with its subscription number as fromSN and
        // its block size, marks the SN handled and adds the proposal to proposedRanges.
        // unfreezeSNs is emptied only after every entry has been converted. A creation failure
        // (message 602) returns before that point, leaving the list as it was while earlier
        // proposals stay added.
        try {
            ProposedRange proposedRange = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);

            if(!getunfreezeSNs().isEmpty()){
                java.util.Iterator snIter = getunfreezeSNs().iterator();
                while(snIter.hasNext()){
                    UnfreezeSn sn = (UnfreezeSn)snIter.next();
                
                    mellano.oms.infra.IlEntityHolder proposedRangeH = new mellano.oms.infra.IlEntityHolder(proposedRange);
                    if(mellano.oms.infra.Factory.createEntity("mellano.oms.osact.osswitch.ProposedRange", proposedRangeH) != 
                    mellano.oms.infra.ErrorCode.successCN){
                        proposedRange = (ProposedRange)proposedRangeH.value;
                        msgParams.add("mellano.oms.osact.osswitch.ProposedRange");
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                            602, msgParams, null, null, null, null, 
                            0);
                        return mellano.oms.infra.ErrorCode.errorCN;
                    }
                    proposedRange = (ProposedRange)proposedRangeH.value;
                
                    proposedRange.setFromSNVal(sn.getSubscriptionNumberVal());
                    proposedRange.setBlockSizeVal(sn.getBlockSizeVal());
                    sn.setIsHandled(true);
                    addproposedRanges(proposedRange);
                }
        
                setunfreezeSNs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      processAsyncResponse             ******************************/
    /******************************************************************************************************/


    @Override
    public mellano.oms.infra.ErrorCode processAsyncResponse(mellano.oms.alcore.Cookie response, BooleanHolder io_oStatus, mellano.oms.infra.domains.ActivityCompletionStatusHolder ioCompletionStatus) {
        // Handles the asynchronous answer that ends an on-hold allocation. It refreshes the order
        // action, passes the response and context to OssInterface.proposeSNResponse and closes the
        // ANS OmStatus of the order action. It then clears the root set's on-hold flag, returns
        // the assignment to state AC and creates a "numbersAllocationAvailable" notification for
        // the session's role id. io_oStatus is set to false only when all steps succeed. This
        // reverses what the AC branches of callProposeService and callAllocateService set up.
        try {
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            mellano.oms.infra.ErrorCode stat = null;

            OmOrderActionHolder orderActionH = new OmOrderActionHolder(getm_orderAction());
            getOrderAction(orderActionH);
            setm_orderAction(orderActionH.value);

            if(mellano.oms.osmediation.OssInterface.getOssInstance().proposeSNResponse(response.getResponseObject(), response.getContextObject(), this) != mellano.oms.infra.ErrorCode.successCN){
            
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            OmStatus.closeOMSTATUS(getorderActionId(), mellano.oms.infra.domains.OmOaStatusTP.ANS);

            if(getmainRootSet() == null) {
                stat = getMainRootSetVal();
                if(stat != mellano.oms.infra.ErrorCode.successCN) {
                    return stat;
                }
            }
            getmainRootSet().setSnAllocOnHoldIndVal(false);

            if(setAssignmentState(AssignmentStateTP.AC) != mellano.oms.infra.ErrorCode.successCN){
                msgParams.add("assigmentState");
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(23, msgParams,
                null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }


            String teamId = mellano.oms.infra.IlSession.getSession().getRoleIdVal();
            mellano.oms.infra.ErrorCode returnValue = mellano.oms.alcore.Controller.createNotification(
                mellano.oms.infra.Utils.strCast(getm_orderAction()),
                null,
                null, mellano.oms.infra.Utils.strCast(teamId),
                null, "numbersAllocationAvailable", null, null, null);
            if(returnValue == mellano.oms.infra.ErrorCode.errorCN)
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            io_oStatus.value = false ;
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      getConfirmationButtons             ******************************/
    /******************************************************************************************************/


    public java.lang.String getConfirmationButtons() {

        // Returns the same fixed string on every call, independent of the activity's state.
        return "2,0,1,1";
    }


    /************************                      validateRequestedRangesInQuantity             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode validateRequestedRangesInQuantity() {
        // Validates every grouped activity's ranges without stopping at the first failure, so each
        // member is checked. A failing member loses its proposals unless its propose step was
        // done, and afterwards every member's proposedRanges is emptied in any case. Returns
        // errorCN if any member failed, else successCN.
        try {
            mellano.oms.infra.ErrorCode currStat = mellano.oms.infra.ErrorCode.successCN ;
            mellano.oms.infra.ErrorCode retStat = mellano.oms.infra.ErrorCode.successCN ;
            
            AllocateRanges activityIter;
            java.util.Iterator activityIterIter = getm_activities().iterator();
            while(activityIterIter.hasNext()){
                activityIter = (AllocateRanges)activityIterIter.next();
                currStat = activityIter.validateRequestedRanges();
                if(currStat != mellano.oms.infra.ErrorCode.successCN)
                {
                    if(!activityIter.getm_proposeSNsDone()){ //Clear the proposed ranges unless propose was already done in that activity
                        activityIter.setproposedRanges(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
                    }
                    retStat = mellano.oms.infra.ErrorCode.errorCN ;
                }
                activityIter.setproposedRanges(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
            }
            return retStat;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      validateRequestedRanges             ******************************/
    /******************************************************************************************************/


    public mellano.oms.infra.ErrorCode validateRequestedRanges() {
        // Checks the display ranges in order and stops at the first problem. That is either an
        // imported range with a block start but no routing information (message 1027 with its
        // range number) or a range whose validation status is RJ (1014 with its block start).
        try {
            String msgParameter = null;
            java.util.List msgParams = new mellano.epi.util.TypedList(String.class);
            int dispNumber = -2147483647 ;

            String sn = null;
            String routingInformation = null ;

            DispRange disp;
            java.util.Iterator dispIter = getdispRanges().iterator();
            while(dispIter.hasNext())
            {
                disp = (DispRange)dispIter.next();
                sn = disp.getBlockStartVal();
                routingInformation = disp.getRoutingInformationVal();

                if(disp.getPortedIndVal() == ActConstants.importedNumber && routingInformation == null && sn != null)
                {
                    dispNumber = disp.getRangeNumberVal();
                    msgParams.add(mellano.oms.infra.Utils.strCast(dispNumber));
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1027,
                    msgParams, null, null, null,
                    null, 0);
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
                if(disp.getValidationStatusVal() == SNStatusTP.RJ) {
                    msgParameter = disp.getBlockStartVal(); 
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(1014,
                    mellano.epi.util.EpiCollections.singletonTypedList(
                    String.class, msgParameter), null, null, null,
                    null, 0); 
                    return mellano.oms.infra.ErrorCode.errorCN;
                }
            
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /************************                      callUnlockSN             ******************************/
    /******************************************************************************************************/


    protected mellano.oms.infra.ErrorCode callUnlockSN() {
        // Sends the current proposedRanges to OssInterface.unlockSN together with an empty
        // ProposedNumber set and this activity. A non-success answer pushes message 1018 and
        // returns errorCN.
        try {
            if(mellano.oms.osmediation.OssInterface.getOssInstance().unlockSN(new mellano.epi.util.TypedListSet(ProposedNumber.class),getproposedRanges(), this) != mellano.oms.infra.ErrorCode.successCN){
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    1018,new mellano.epi.util.TypedList(String.class), null, null, null,
                    null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
            }
            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return mellano.oms.infra.ErrorCode.errorCN;
    }


    /************************                      isLastActivity             ******************************/
    /******************************************************************************************************/


    protected boolean isLastActivity() {
        // Outside an in-quantity group an activity counts as last. Inside one it is last unless
        // some other member has an assignment whose state is not CO; members without an assignment
        // do not count against it. An exception yields false.
        try {
            Assignment assignment = null;
            AssignmentHolder assignmentH = null ;
            boolean isLastActivity = true;

            if(getActivityConfigVal() == AssignmentConfigTP.I){
                assignmentH = new AssignmentHolder(assignment);
                NegotiableActivity activityIter;
                java.util.Iterator activityIterIter = getm_activities().iterator();
                while(activityIterIter.hasNext()){
                    activityIter = (NegotiableActivity)activityIterIter.next();
                    if(activityIter == this){
                        continue;
                    }
                    activityIter.getAssignment(assignmentH);
                    assignment = assignmentH.value;
                    if(assignment != null && assignment.getAssignmentState() != AssignmentStateTP.CO){
                        isLastActivity = false;
                        break;
                    }
                    // The holder is cleared before the next member, so a value left from this
                    // member can't be read as the next one's assignment.
                    assignmentH.value = null;
                }
            }
            return isLastActivity;
        } catch (Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }


    /**
     * Static entry point that hands the workflow step to the ActivityManager singleton's
     * runActivity.
     */
    public static void run(StepInst step)
    {
                ActivityManager.getInstance().runActivity(step);
            }
} // End of AllocateRanges.java
