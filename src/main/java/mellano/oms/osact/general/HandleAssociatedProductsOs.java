/*
 * Defines the persistent associated-products activity on top of the foundation handler: find and
 * create load or make instances through the data manager by a string key, and onCreate sets the
 * starting values of this class's own attributes. The abstract accessor pairs and the Attribute
 * handles refer to the same named attributes, so state can be read or written either way. Most
 * operations hand off to the associated products service from getDependenciesManager, while the
 * local setters and getter report failures by pushing message 3009 onto the session message stack
 * instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osproduct.ApSubscriptionNumber;

/**
 * HandleAssociatedProductsOs.
 */
public abstract class HandleAssociatedProductsOs extends  mellano.oms.osact.foundation.HandleAssociatedProducts implements BusinessObject, NeedsAssignment, OnCreate 
{
    /**
     * Names the attribute used as primary key; find and create pass their key string to the data
     * manager for this class.
     */
    public static final String atch$HandleAssociatedProductsOs$PrimaryKey = "ObjName";

    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(HandleAssociatedProductsOs.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(HandleAssociatedProductsOs.class, pk);
    }

    /**
    * onCreate.
    */
    public void onCreate() 
    {
        // The superclass runs first, so any value it gives to these attributes is overwritten by
        // the assignments below: flags false, both rendezvous slots null, message name "Parent".
        super.onCreate();
        setm_isGDNMust(false);
        setm_isCircToSwitchImplemented(false);
        setm_isDDItoMALImplemented(false);
        setm_mustImplementCircToSwitch(false);
        setm_mustImplementDDItoMAL(false);
        setm_retStatusForRendezvou(null);
        setm_apItemForRendezvou(null);
        setm_nameForMesage("Parent");
    }
    
    /**
     * Each get/set pair matches one _m_ Attribute constant below by name, so adding or renaming an
     * attribute means changing both places.
     */
    public abstract DispAssociatedComponent getm_dispGDN();
    public abstract void setm_dispGDN(DispAssociatedComponent value);
    public abstract DispapproductOs getm_oldDispGDN();
    public abstract void setm_oldDispGDN(DispapproductOs value);
    public abstract boolean getm_isGDNMust();
    public abstract void setm_isGDNMust(boolean value);

    public abstract ListSet getm_refItems();
    public abstract void setm_refItems(ListSet value);
    public abstract boolean getm_isICSMode();
    public abstract void setm_isICSMode(boolean value);
    public abstract ApSubscriptionNumber getm_snForCircuit();
    public abstract void setm_snForCircuit(ApSubscriptionNumber value);
    public abstract ApItem getm_swService();
    public abstract void setm_swService(ApItem value);
    public abstract boolean getm_isCircToSwitchImplemented();
    public abstract void setm_isCircToSwitchImplemented(boolean value);
    public abstract boolean getm_isDDItoMALImplemented();
    public abstract void setm_isDDItoMALImplemented(boolean value);
    public abstract boolean getm_mustImplementCircToSwitch();
    public abstract void setm_mustImplementCircToSwitch(boolean value);
    public abstract boolean getm_mustImplementDDItoMAL();
    public abstract void setm_mustImplementDDItoMAL(boolean value);
    protected abstract ErrorCode getm_retStatusForRendezvou();
    protected abstract void setm_retStatusForRendezvou(ErrorCode value);
    protected abstract ApItem getm_apItemForRendezvou();
    protected abstract void setm_apItemForRendezvou(ApItem value);
    public abstract String getm_nameForMesage();
    public abstract void setm_nameForMesage(String value);


/**
 * Each handle is resolved once, at class initialisation, from the attribute's name string; the
 * strings must match the accessor suffixes exactly.
 */
public static final Attribute _m_dispGDN = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_dispGDN");
public static final Attribute _m_oldDispGDN = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_oldDispGDN");
public static final Attribute _m_isGDNMust = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_isGDNMust");
public static final Attribute _m_refItems = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_refItems");
public static final Attribute _m_isICSMode = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_isICSMode");
public static final Attribute _m_snForCircuit = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_snForCircuit");
public static final Attribute _m_swService = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_swService");
public static final Attribute _m_isCircToSwitchImplemented = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_isCircToSwitchImplemented");
public static final Attribute _m_isDDItoMALImplemented = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_isDDItoMALImplemented");
public static final Attribute _m_mustImplementCircToSwitch = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_mustImplementCircToSwitch");
public static final Attribute _m_mustImplementDDItoMAL = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_mustImplementDDItoMAL");
public static final Attribute _m_retStatusForRendezvou = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_retStatusForRendezvou");
public static final Attribute _m_apItemForRendezvou = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_apItemForRendezvou");
public static final Attribute _m_nameForMesage = Utils.requireAttribute(HandleAssociatedProductsOs.class, "m_nameForMesage");
/**
 * Declares ApItem as the element type of the m_refItems list, matching the TypedListSet element
 * class used elsewhere in the class.
 */
public static final String atch$m_refItems$ElementType = "mellano.oms.apcore.ApItem";
    
    /**
     *           m_retStatusForRendezvou.
     *
     * @param     newval m_retStatusForRendezvou.
     *
     */
    public void setRetStatusForRendezvou(mellano.oms.infra.ErrorCode newval)
    {
        try
        {
            // Writes through the Attribute handle with setField, whereas setSwitchService goes
            // through the abstract setter; both end up on a named attribute.
            setField(_m_retStatusForRendezvou,newval);
        }
        catch (Exception err)
        {
            // The exception is not rethrown: it is wrapped in message 3009 and pushed onto the
            // session stack, so a caller learns of the failure only from that stack.
            IlMessage msg = new IlMessage(3009,err,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     *           m_apItemForRendezvou.
     *
     * @param     newval m_apItemForRendezvou.
     *
     */
    public void setApItemForRendezvou(mellano.oms.apcore.ApItem newval)
    {
        try
        {
            setField(_m_apItemForRendezvou,newval);
        }
        catch (Exception err)
        {
            IlMessage msg = new IlMessage(3009,err,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * setSwitchService.
     *
     * @param     newval mellano.oms.apcore.ApItem.
     */
    public void setSwitchService(mellano.oms.apcore.ApItem newval)
    {
        try
        {
            // Same failure handling as the rendezvous setters: an exception becomes message 3009
            // on the session stack and the method returns normally.
            setm_swService(newval);
        }
        catch (Exception err)
        {
            IlMessage msg = new IlMessage(3009,err,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * getSwitchService.
     *
     * @return     mellano.oms.apcore.ApItem.
     */
    public mellano.oms.apcore.ApItem getSwitchService()
    {
        try
        {
            return getm_swService();
        }
        catch (Exception err)
        {
            IlMessage msg = new IlMessage(3009,err,true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure the result is null, the same value as an unset attribute, so callers have
            // to check the message stack to tell the two apart.
            return (mellano.oms.apcore.ApItem)null;
        }
    }

    /**
     * Hook for automatic CPE change handling; returns success by default.
     */
    public mellano.oms.infra.ErrorCode checkAutoChangeCPE()
    {
    	// Returns success without doing any work; a subclass that needs CPE change handling
    	// overrides this.
    	return mellano.oms.infra.ErrorCode.successCN;
    }
    
    
     /**
     * check whether the actiontype belongs to the Change or AutoOA group
     */
    protected boolean isAutoChange(mellano.oms.infra.domains.ActionTypeTP.ActionType iActionType)
    {
        // Lists the group names "Change" and "AutoOA"; OaNameGroup decides whether the action type
        // belongs to any group in the list, and that answer is returned as it is.
        java.util.List<String> groupList = new java.util.ArrayList<String>();
        groupList.add(Utils.strCast("Change"));
        groupList.add(Utils.strCast("AutoOA"));
        if(mellano.oms.apcore.OaNameGroup.getInstance().isFromOAType(groupList,iActionType))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    

 

    /**
     * Disconnects the association of the child product, delegating to the associated products service.
     * @return sucess/error
     */
     public mellano.oms.infra.ErrorCode disconnectAssociation(mellano.oms.osact.foundation.DispAssociatedComponent iDisp,mellano.oms.osact.foundation.DispApProduct iChild)
     {
        // The result is whatever the service returns; this class adds no checks of its own on
        // iDisp or iChild.
        return getDependenciesManager().getAssociatedProductsService().disconnectAssociation(iDisp,iChild);
     }


    /**
     * parseAndAssociateFromXMLAndCheckIfContinue.
     */
    public boolean parseAndAssociateFromXMLAndCheckIfContinue(ErrorCodeHolder oStatus)
    {
        // Passes oStatus through, so the service fills it and the boolean tells the caller whether
        // to continue.
        return getDependenciesManager().getAssociatedProductsService().parseAndAssociateFromXMLAndCheckIfContinue(oStatus);
    }

    /**
     * Re-assigns the activity, delegating to the associated products service.
     */
    public ErrorCode doReassignActivity(ActivityCompletionStatusHolder oStatus)
    {
        // The service sets the completion status in oStatus and returns the error code.
        return getDependenciesManager().getAssociatedProductsService().doReassignActivity(oStatus);
    }

      /**
       * Defaults for circuit handling: no further circuits are checked.
       */
      protected boolean hasToCheckAnotherCircuits()
      {
            return false;
      }

      public ListSet getDomCircuits(mellano.oms.apcore.ApItem iItem,
                                    APStatusTP.APStatus iStatus)
      {
          // Returns a new empty ApItem list on every call, whatever the arguments are, so callers
          // get an empty list rather than null.
          return new TypedListSet(ApItem.class);
      }

      protected mellano.oms.infra.ErrorCode checkAnotherAssociatedForCircuit()
      {
          // Reports success because this default checks no other associated circuits.
          return (ErrorCode.successCN);
      }


    /**
     * Static entry point for a workflow step: it gives the step to the ActivityManager singleton,
     * which runs the activity.
     */
    public static void run(StepInst step)
    {
        ActivityManager.getInstance().runActivity(step);
    }
}
