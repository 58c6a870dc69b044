/*
 * Implements the abstract base for one dated version of an AP object. Each instance belongs to an
 * ApObj, is named apId__versionId, and carries start and end dates, a version state, an item
 * status and the order action that owns it. New versions are built through createFirstVersion,
 * createSuccessor and the clone methods, which all go through createNew to register an
 * ApVersionHeader with the object; initVersion then fills in dates, state, order mode and context.
 * Previous, next and first lookups run over the object's header lists, sorted by before(), and
 * many methods defer to ApVersionOrig when Ilinitializer reports the old versioning mechanism.
 * Attribute writes can propagate to later non-cancelled versions, and rule checking evaluates
 * catalog expressions while accumulating a most severe severity.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.AttributeCopy;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableCollection;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.ProtectableSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.AbsDelimitersTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.Relation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Abstract entity class. Concrete subclasses supply the stored fields through the lower-case
 * abstract getters and setters. The capitalised ...Val methods wrap those accessors with message
 * trapping and add side effects, such as updating the owning ApObj from the first version or
 * propagating a change to other versions.
 */
abstract public class ApVersion extends ApVersionOrig implements BusinessObject, OnLoad, OnCreate, ValidValuesCb, AttributeStatus,
        mellano.oms.apcore.ApVersionInterface, AttributeCopy {
    
 
    public static final String atch$ApVersion$CacheManagedClass = "Yes";

    public static final String atch$ApVersion$PublishChange = "Yes";

    public static final String atch$ApVersion$PrimaryKey = "ObjName";
 
    /**
     * Class logger. It records the warnings in actualRemove and the errors in
     * setOrderActionContext and checkAssociationValues.
     */
    public static final Log log = LogManagerFactory.get().find(mellano.oms.apcore.ApVersion.class);
 
    /**
     * Compiled in the static block. If compilation throws, it stays null. getNewVersionForRule
     * matches each sub-expression against it to detect a parent-directed set call.
     */
    public static RE parentExpressionPT;
 
    public static RE childExpressionPT;

    /**
     * Cached AP id, derived from the object name by initApID on both create and load. getAPId
     * returns this field and does not re-read the name.
     */
    private String apID;
 
    /**
     * Read as a regular expression, it needs getParent to come before a later set, with at least
     * one character in between. For example, x.getParent().setSpeed(1) matches.
     */
    private static final String parentExpressionStr = "^(.*)getParent(.*)(.)set(.*)$";
 
    /**
     * Same shape as the parent pattern but keyed on getChild. For example, y.getChild().setRate(2)
     * matches.
     */
    private static final String childExpressionStr = "^(.*)getChild(.*)(.)set(.*)$";


    /**
     * Reflective attribute handles, resolved by name in the static block. isDetermined,
     * setUndetermined, setField and the propagation code take these handles to identify a stored
     * field.
     */
    public static final Attribute _OBJ;

    public static final Attribute _versionId;

    public static final Attribute _startDate;

    public static final Attribute _endDate;

    public static final Attribute _versionState;

    public static final Attribute _itemStatus;

    public static final Attribute _ORDER_ACTION;

    public static final Attribute _orderMode;

    public static final Attribute _lastSchedulingDate;

    public static final Attribute _mandatoryComponent;

    public static final Attribute _allChangedAttributes;

    public static final Attribute _orderActionId;

    public static final Attribute _partitionKey;

    public static final Attribute _versionSubState;

    /**
     * Looks up a persisted version by its primary key string, which createNew builds as
     * apId__versionId.
     */
    static public IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(mellano.oms.apcore.ApVersion.class,((pk)));
    }

    /**
     * Creates a new persistent ApVersion for pk through the data manager. Unlike most methods
     * here, a DataManagerException is passed on to the caller rather than trapped.
     */
    static public IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(mellano.oms.apcore.ApVersion.class,((pk)));
    }

    /**
     * apID is only ever set by initApID, so both this hook and onLoad must call it. It runs after
     * super.onCreate so that the object name is already available.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        initApID();
    }

    public void onLoad()
    {
        initApID();
    }

    // the AP id is the part of the object name before the first "__"
    public void initApID()
    {
        String objName = getObjName();
        // Example: the object name A17__2 gives apID A17. A name without __ is kept whole.
        apID = objName.split("__")[0];
    }

    public abstract mellano.oms.apcore.ApObjItem getMAIN_ITEM();
    public abstract void setMAIN_ITEM(mellano.oms.apcore.ApObjItem value);
    protected abstract mellano.oms.apcore.ApObj getOBJ();
    protected abstract void setOBJ(mellano.oms.apcore.ApObj value);
    protected abstract String getversionId();
    protected abstract void setversionId(String value);
    protected abstract Date getstartDate();
    protected abstract void setstartDate(Date value);
    protected abstract Date getendDate();
    protected abstract void setendDate(Date value);
    protected abstract APStateTP.APState getversionState();
    protected abstract void setversionState(APStateTP.APState value);
    /**
     * The recursion flag is ignored; the result is always the stored version state.
     */
    @Override
    public APStateTP.APState getVersionStateVal(boolean iIsRecursive)
    {
   	 return this.getVersionStateVal();
    }
    protected abstract APStateTP.APState getversionSubState();
    protected abstract void setversionSubState(APStateTP.APState value);
    protected abstract APStatusTP.APStatus getitemStatus();
    protected abstract void setitemStatus(APStatusTP.APStatus value);
    protected abstract APSubStatusTP.APSubStatus getItemSubStatus();
    protected abstract void setItemSubStatus(APSubStatusTP.APSubStatus value);
    protected abstract OmOrderAction getORDER_ACTION();
    protected abstract void setORDER_ACTION(OmOrderAction value);
    @Override
    protected abstract DynOrderModeTP.DynOrderMode getorderMode();
    @Override
    protected abstract void setorderMode(DynOrderModeTP.DynOrderMode value);
    protected abstract Date getlastSchedulingDate();
    protected abstract void setlastSchedulingDate(Date value);
    protected abstract boolean getmandatoryComponent();
    protected abstract void setmandatoryComponent(boolean value);
    protected abstract String getallChangedAttributes();
    protected abstract void setallChangedAttributes(String value);
    protected abstract String getorderActionId();
    protected abstract void setorderActionId(String value);
    public abstract int getpartitionKey();
    public abstract void setpartitionKey(int value);
    /*
 * Context fields
 */

 private ErrorCode m_mostSevereSeverity = ErrorCode.successCN; 
 /**
  * Most severe severity seen during the current rule check. It starts at success, is raised
  * through recalcSeverity, and is put back to success by resetRulesCheck.
  */
 public ErrorCode getm_mostSevereSeverity() 
 { 
    return (m_mostSevereSeverity); 
 }

 public void setm_mostSevereSeverity(ErrorCode val) 
 { 
    m_mostSevereSeverity = val; 
 }

    public int getPartitionKeyVal() 

    {
         return this.getpartitionKey();
    }
    /**
     * Besides the version's own key, the first version also writes the value to the object's
     * elementPartitionKey, keeping the object's key equal to its first version's. Later versions
     * change only themselves.
     */
    public void setPartitionKeyVal(int val)

 {
        this.setpartitionKey(val);
        if (isFirstVersion())
            this.getObjVal().setelementPartitionKey(val);
    }
    private boolean isFirstTry = true;

    final public static String atch$getValueChanges$Signature = "mellano.oms.apcore.ApValueChange[] getValueChanges( )";

    public static final String atch$removeVersion$PCE_EXPORT = "YES";

    public static final String atch$removeVersion$PCE_Category_Hint = "SET";

    public static final String atch$removeVersion$Signature = "void removeVersion()";

    public static final String atch$removeVersion$PCE_Description = "Removes current relation.";

    /**
     * Same text that getAttributeWithNull maps to null.
     */
    public static final String unknown = "unknown";

    /**
     * Runs once when the class loads. It first compiles both patterns; if that throws, a message
     * is pushed and both patterns stay null. It then resolves every attribute handle by name. The
     * attribute step sits outside the try, so a pattern failure does not stop it.
     */
    static
    {
        parentExpressionPT = null;
        childExpressionPT = null;
        try
        {
            parentExpressionPT = new RE("^(.*)getParent(.*)(.)set(.*)$");
            childExpressionPT = new RE("^(.*)getChild(.*)(.)set(.*)$");
        }
        catch (Exception e)
        {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        _OBJ = Utils.requireAttribute(ApVersion.class, "OBJ");
        _versionId = Utils.requireAttribute(ApVersion.class, "versionId");
        _startDate = Utils.requireAttribute(ApVersion.class, "startDate");
        _endDate = Utils.requireAttribute(ApVersion.class, "endDate");
        _versionState = Utils.requireAttribute(ApVersion.class, "versionState");
        _itemStatus = Utils.requireAttribute(ApVersion.class, "itemStatus");
        _ORDER_ACTION = Utils.requireAttribute(ApVersion.class, "ORDER_ACTION");
        _orderMode = Utils.requireAttribute(ApVersion.class, "orderMode");
        _lastSchedulingDate = Utils.requireAttribute(ApVersion.class, "lastSchedulingDate");
        _mandatoryComponent = Utils.requireAttribute(ApVersion.class, "mandatoryComponent");
        _allChangedAttributes = Utils.requireAttribute(ApVersion.class, "allChangedAttributes");
        _orderActionId = Utils.requireAttribute(ApVersion.class, "orderActionId");
        _partitionKey = Utils.requireAttribute(ApVersion.class, "partitionKey");
        _versionSubState = Utils.requireAttribute(ApVersion.class, "versionSubState");
    }

    protected boolean getisFirstTry() 

    { 
        return isFirstTry;
    }
    protected void setisFirstTry(boolean val) 

    { 
        this.isFirstTry = val;
    }

    /**
     * Pattern shared by most accessors in this class. Any exception is wrapped in message 3009 and
     * pushed on the session message stack, and a neutral value is returned instead: null here,
     * false or ErrorCode.errorCN elsewhere. Callers see a failure only through that value and the
     * stack.
     */
    @Override
        public String getOrderActionIdVal()
    {
        try
        {
            
            return this.getorderActionId();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    return null;
    }
    
    @Override
    public void setOrderActionIdVal(String val)
    {
        try
        {
            
    this.setorderActionId(val);
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
   
   /**
    * Returns errorCN when reading the field throws, so a failed read looks like an error severity
    * to the caller.
    */
   public ErrorCode getMostSevereSeverity()
    { 
        try
        {
        return this.getm_mostSevereSeverity();
        }
        catch(Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
      IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
   /**
    * Stores whichever of the current severity and iNewSeverity
    * ApController.computeMostSevereSeverity returns, and gives back the stored result.
    * checkRulesForCustomerOnAssociationWithRuleExp calls this once per violated rule that has a
    * real severity.
    */
   public ErrorCode recalcSeverity(ErrorCode iNewSeverity)
    {
        try
        {
       this.setm_mostSevereSeverity(mellano.oms.apcore.ApController.computeMostSevereSeverity(this.getm_mostSevereSeverity(),iNewSeverity));
        return this.getm_mostSevereSeverity();
        }
        catch(Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
      IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
     /**
 * Method ResetRulesCheck
 * Back to initial state before Rules check was perform 
 */
    public void resetRulesCheck()
    {
        try
        {
            // checkRulesForCustomerOnAssociationWithRuleExp calls this before its evaluation loop,
            // so severities and violations from an earlier check do not leak into the new result.
            // The not-compliant set is replaced with a new empty typed set rather than cleared in
            // place.
            if(this.getm_mostSevereSeverity() != ErrorCode.successCN)
                this.setm_mostSevereSeverity(ErrorCode.successCN);
       
this.setAllNotCompliantRulesVal(new TypedListSet(mellano.oms.pc.PcExpression.class));


            this.setNotCompliantRuleVal(null);
        }
        catch(Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    
    public void setMandatoryComponentVal(boolean newvalue)
    {
        try
        {
            this.setmandatoryComponent(newvalue);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }   
        
    }
    /**
     * Returns true regardless of the stored mandatoryComponent flag. The stored value is read only
     * through getMandatoryComponentVal.
     */
    public boolean isMandatoryComponent()
    {
        return true;
    }
    
    

    /**
     * An undetermined flag is first written as false, so the first read stores a default rather
     * than returning an unset value. A trapped exception also gives false.
     */
    public boolean getMandatoryComponentVal()
    {
        try
        {
          if (!isDetermined(mellano.oms.apcore.ApVersion._mandatoryComponent))
         setmandatoryComponent(false);
        return  this.getmandatoryComponent();
            
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
        
    }
    

    /**
     * A null OBJ reference marks the attribute undetermined before null is returned, so later
     * isDetermined checks on _OBJ report it as unset.
     */
    @Override
    public mellano.oms.apcore.ApObj getObjVal()
    {
        try
        {
            if (this.getOBJ() == null)
  setUndetermined(_OBJ);
           return this.getOBJ();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    
    }

    @Override
     public String getAPIdVal()
    {
         return this.getAPId();            
                }
    
    /**
     * Returns the cached id from initApID rather than a value read from the object. getAPIdVal
     * delegates here.
     */
    @Override
    public String getAPId()
    {
       return this.apID; 
    }
    
    @Override
    public String getVersionIdVal()
    {
        try
        {
            
            return this.getversionId();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }

    @Override
    public Date getStartDateVal()
    {
        try
        {
            
            return this.getstartDate();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }

    @Override
    public Date getEndDateVal()
    {
        try
        {
            
            return this.getendDate();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }

    @Override
    public APStateTP.APState getVersionStateVal()
    {
        try
        {
            
            return this.getversionState();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }

    @Override
    public APStateTP.APState getVersionSubStateVal()
    {
        try
        {
             return this.getversionSubState();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }
    /**
     * Unlike the other setters, this one has no exception trap. cancelApVersion and initVersion
     * use it to clear the sub state with null.
     */
    public void setVersionSubStateVal(APStateTP.APState subState)
    {
      setversionSubState(subState);
    }

    /**
     * Under the new mechanism, the object's state is the version state of the object's first
     * version header, whatever this version's own state is. The old mechanism defers to the parent
     * class.
     */
    @Override
    public APStateTP.APState getObjState()
    {
        if(Ilinitializer.isOldVersioningMechanism())
            return super.getObjState();
        try
        {
          return getObjVal().getFirstVersionHeader().getVersionStateVal();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }

    @Override
    public APStatusTP.APStatus getItemStatusVal()
    {
    try
        {

            return this.getitemStatus();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

        return null;
    }
    
    /**
     * Resolution order: an offer has no order action, so null is returned. Next, a determined,
     * non-null ORDER_ACTION is returned as it is. Otherwise the stored orderActionId is looked up
     * and the result cached in ORDER_ACTION. With no stored id, the current relation value is
     * returned, which may be null.
     */
    public OmOrderAction getOrderAction()
    {
        try
        {
            if (this instanceof ApOffer)
                return null;
               if(isDetermined(_ORDER_ACTION) && this.getORDER_ACTION() != null)
            return  this.getORDER_ACTION();

    String oaID = this.getorderActionId();
        if (oaID != null)
       { 
           // The lookup runs with the current transaction suspended. The finally block resumes it
           // even when the query throws, so the caller's transaction state is restored either way.
           Transaction.suspend();
        
        try
        {
            AnyObjectHolder ORDER_ACTION__H = new AnyObjectHolder();

           
        IlQuery.getEntityByKey(mellano.oms.oem.OmOrderAction.class,oaID,ORDER_ACTION__H );
            setORDER_ACTION((mellano.oms.oem.OmOrderAction)ORDER_ACTION__H.value);
      }
        finally {
            
            Transaction.resume();
            }
        }
        
        return this.getORDER_ACTION();
     }

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    return null;
    
    }

    @Override
    public DynOrderModeTP.DynOrderMode getOrderModeVal()
    {
        try
        {
            return this.getorderMode();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }
    
    /**
     * Date precedence: an explicit context date wins. Failing that, the start date of the
     * context's order action is taken from ApObj.getOAStartDate. With neither, or with no context
     * at all, the result is null.
     */
    public Date getContextDate()
    {
        try
        {
        ApContext AP_CONTEXT = ApContext.getContext(this);
            
        if(AP_CONTEXT == null)
            return null;
         
        if (AP_CONTEXT.getdate() != null) 
        		return 	AP_CONTEXT.getdate();
			else if (AP_CONTEXT.getorderAction() == null)
			    return null;
            else return  ApObj.getOAStartDate(AP_CONTEXT.getorderAction());
        
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    
    }

    /**
     * Returns the order action held by this version's ApContext, or null when no context is
     * attached. isWritable and getVersionForChange both depend on it.
     */
    public OmOrderAction getContextOrderAction()
    {
        try
        {
            ApContext apCtx = ApContext.getContext(this);
            
         if(apCtx == null)
            return null;
	    else
			return apCtx.getorderAction();
        
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    
    }
    
    /**
     * The main item is given this same context before it is returned, so any evaluation on it runs
     * under the caller's context.
     */
    public ApItem getContextMainItem()
    {
        try
        {
            ApContext apCtx = ApContext.getContext(this);
        if(apCtx == null) 
            return null;
		else if (apCtx.getmainItem() != null) 
			{apCtx.getmainItem().setContext(apCtx);
            return  apCtx.getmainItem();
            }
            else return null;
    }

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    
    }
    
    /**
     * False when no context is attached; otherwise the context's assigned flag. Previous and next
     * navigation pass this flag on through setOwnContext.
     */
    @Override
    public boolean isContextAssigned()
    {
        
        try
        {
            ApContext ctx = ApContext.getContext(this);
            if(ctx == null)
                return false;
        return ctx.getassigned();
        
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return false;
    
    }
    
    @Override
    public Date getLastSchedulingDateVal()
    {
        try
        {
            
            return this.getlastSchedulingDate();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    
    }

    /**
     * Links this version to its owning ApObj. createNew, clone and cloneFictitious call it right
     * after the entity is created.
     */
    protected ErrorCode setObjVal(ApObj iObj)
    {
        try
        {
            
      this.setOBJ(iObj);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    @Override
    public APSubStatusTP.APSubStatus getItemSubStatusVal()
    {
        
        return this.getItemSubStatus();
      
    }
    public ErrorCode setItemSubStatusVal(APSubStatusTP.APSubStatus val)
    {
        try
        {
        this.setItemSubStatus(val);
        
            return ErrorCode.successCN;
        
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    /**
     * The stored version id is separate from the entity name. createFirstVersion, createSuccessor
     * and the clone methods set it to the same id they used in the name.
     */
    public ErrorCode setVersionIdVal(String iId)
    {
        try
        {
            
      this.setversionId(iId);
            
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    /**
     * For the first version, the date is also copied to the object's first install date, so moving
     * the first version's start moves that date too. Later versions update only themselves.
     */
    @Override
    public ErrorCode setStartDateVal(Date iDate)
    {
        try
        {
            this.setstartDate(iDate);
            if (this.isFirstVersion())
                this.getObjVal().setFirstInstallDate(iDate);
            
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    @Override
    public ErrorCode setEndDateVal(Date iDate)
    {
        try
        {
            
      this.setendDate(iDate);
            
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    @Override
    public ErrorCode setVersionStateVal(APStateTP.APState iState)
    {
        try
        {
            this.setversionState(iState);
            
        return ErrorCode.successCN;
        
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    /**
     * The first version writes the status directly. Any later version goes through setField, which
     * skips an unchanged value and otherwise may propagate the change through
     * ApObj.propogateAttribute.
     */
    @Override
    public ErrorCode setItemStatusVal(APStatusTP.APStatus iStatus)
    {
        try
        {
            if(this.isFirstVersion())
            {
this.setitemStatus(iStatus);
            
            return ErrorCode.successCN;
            }
            else return setField(_itemStatus,iStatus);
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }
    
    /**
     * Sets only the relation. setOrderActionVal also keeps the stored orderActionId in step.
     */
    protected ErrorCode setOrderAction(OmOrderAction iOrderAction)
    {
        try
        {
        	this.setORDER_ACTION(iOrderAction);
        
        return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    /**
     * The stored id is taken from the action's order-unit id before the relation itself is set.
     * That id is what getOrderAction and isWritable read, so it must match ORDER_ACTION. A null
     * action clears both.
     */
    @Override
    public ErrorCode setOrderActionVal(OmOrderAction iOrderAction)
    {
        if(iOrderAction != null)
               setOrderActionIdVal(iOrderAction.getOrderUnitIdVal());
         else setOrderActionIdVal(null);		
            
         
			return setOrderAction(iOrderAction);
        
       
    }

    /**
     * Delivery modes (null, DE or RA) keep the version, and reanimate its header if the object
     * holds it as cancelled. Any other mode removes the version's header from the object, unless
     * the version is already cancelled, in which case it stays as it is. Example: switching a live
     * version to a non-delivery mode calls ApObj.removeVersion on its header.
     */
    @Override
    public ErrorCode setOrderModeVal(DynOrderModeTP.DynOrderMode iOrderMode)
    {
        if (Ilinitializer.isOldVersioningMechanism())
            return super.setOrderModeVal(iOrderMode);
        try
        {
            this.setorderMode(iOrderMode);
            if (thisIsDeliveryMode(iOrderMode) && getObjVal().isCanceledVersion(this))
                getObjVal().reanimateVersion(getVersionHeader());
            else if (!thisIsDeliveryMode(iOrderMode))
            {
                //canceled versions should stay with cancel status
                if (getObjVal().isCanceledVersion(this))
                    return ErrorCode.successCN;
                //not in delivery mode -> the version is removed
                getObjVal().removeVersion (getObjVal().getVersionHeaderByVersion(this));
            }
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }
    
      
	/**
   * 
   * Sets the Order Mode attribute without reanimating or removing the version.
   *
   * @param iOrderMode the new value for the attribute.
   *            
   */  
	 public void setOrderModeFromFilter(DynOrderModeTP.DynOrderMode iOrderMode)
     {
	     this.setorderMode(iOrderMode);
	
     }	

    /**
     * The last scheduling date is the second sort key in before(), so changing it can reorder
     * versions that share a start date.
     */
    public ErrorCode setLastSchedulingDateVal(Date iDate)
    {
        try
        {
            
      this.setlastSchedulingDate(iDate);
            
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }

    /**
     * Produces the version for iOrderAction. It fails with message 161 if the object already has a
     * version for that action. Otherwise it builds a successor of the version preceding the
     * action, or of the first version when nothing precedes it; message 174 is pushed if there is
     * no first version either. Every failure path sets oStatus to errorCN and returns null.
     */
    public ApVersion createNewVersion(OmOrderAction iOrderAction, ErrorCodeHolder oStatus)
    {
        try 
  {
            List msgParams = new TypedList(String.class);

    ApObj obj = getObjVal();
            //the version may already have been created for this order action
            if (obj.hasVersion(iOrderAction))
            {
                msgParams.add(iOrderAction.getOrderUnitIdVal());
                msgParams.add(obj.getAPIdVal());
                IlSession.getSession().getIlMessageStack().push(161,
                        msgParams, null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
        ApVersion version = null;
            ApVersion previousVersion = obj.getPreVersion(iOrderAction);
            if(previousVersion == null)
            {
                ApVersion firstVersion = obj.getFirstVersion();
                if(firstVersion == null)
                {
                    msgParams.add(obj.getAPIdVal());
                    IlSession.getSession().getIlMessageStack().push(174,
                            msgParams, null, null, null, null, 0);
                    oStatus.value = ErrorCode.errorCN;
                    return null;
                }
                version = firstVersion.createSuccessor(iOrderAction,oStatus);
            }
            else
            {
                version = previousVersion.createSuccessor(iOrderAction,oStatus);
            }

            // Both the status and the returned reference are checked. Either failure becomes
            // message 258, errorCN and a null result.
            if (oStatus.value != ErrorCode.successCN || version == null)
        {
            // inject message
            IlSession.getSession().getIlMessageStack().push(258, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
            return null;
        }
        oStatus.value = ErrorCode.successCN;
        
            return version;
  }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        
        return null;
    }

    //+ Function to create a new version and return its instance.
    //-----------------------------------------------------------------------------
    private static ApVersion createNew(String iClassName, String iVerId, ApObj iObj, ErrorCodeHolder oStatus)
  {
  	// Under the old mechanism, creation is handed entirely to ApVersionOrig.createNewBySuper.
  	if (Ilinitializer.isOldVersioningMechanism())
  		return ApVersionOrig.createNewBySuper(iClassName, iVerId, iObj, oStatus);
  	try
        {
            ApVersion version = null; 
            String apId = iObj.getAPIdVal();
    
      IlEntityHolder versionH = new IlEntityHolder();
      
      // The entity name is the AP id, then __, then the version id. For example, version 2 of AP
      // A17 becomes A17__2, and initApID later recovers A17 from it.
      oStatus.value = Factory.createEntity(iClassName, apId+"__" + Utils.strCast(iVerId), versionH);
      
        version = (ApVersion)versionH.value;    
      if (oStatus.value != ErrorCode.successCN || version == null) 
        {
            // inject message
            IlSession.getSession().getIlMessageStack().push(381,
                                                              new TypedList(String.class),
                                                              null, null, null, null, 0);
        return null;
      } 

        version.setObjVal(iObj);
      // Once the entity exists, the header for the same AP id and version id is found or created,
      // initialised from this version and added to the object. A null header gives message 381 and
      // a null result.
      ApVersionHeader vh = ApVersionHeader.findOrCreate(apId, Utils.strCast(iVerId), version);
      if (vh == null)		
    	{
			    IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
          return null;
    	}
      
      vh.init(version);
      iObj.addVersion (vh);
            
            return version;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

        return null;
    }
    
    /**
     * Needs a context order action; without one it pushes message 164 and returns null with
     * errorCN. It then hands over to changeItemStatus, which may return a different, writable
     * version that carries the new status.
     */
    public ApVersion removeItem(APStatusTP.APStatus iStatus, ErrorCodeHolder oStatus) 
    {
        try 
        {
            // get the correct information from context	   
                
            OmOrderAction orderAction = this.getContextOrderAction();
            if (orderAction == null)
        {
            // inject message
            IlSession.getSession().getIlMessageStack().push(164,
            new TypedList(String.class)
            ,null, null, null, null, 0);
                
                //trap status
                oStatus.value = ErrorCode.errorCN;
        return null;
        }            
        return changeItemStatus(iStatus,orderAction,oStatus);
            
        }
        catch (Exception e) 
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        
        return null;
        
    }

    
    /**
    * Cancel the version by setting the
    * VersionState to CA + Setting End Date
    * to the given date.
    */
    
    private ErrorCode cancelApVersion(Date iDate)
    {
        // Only versions in state OR or FI may be cancelled. When the version has an order action,
        // that action must be in status AM, TC or CA, or this version must be writable in the
        // current context. A version with no order action skips the action-status test.
        try 
        {

            // check if the version can be cancelled
            if (getVersionStateVal() == APStateTP.OR || getVersionStateVal() == APStateTP.FI )
            {
                OmOrderAction orderAction = getOrderAction();     
                if (orderAction != null)
                {
                    OrderActionStatusTP.OrderActionStatus OAStatus = orderAction.getOrderActionStatusVal();
                    if (OAStatus == OrderActionStatusTP.AM || OAStatus == OrderActionStatusTP.TC || OAStatus == OrderActionStatusTP.CA || isWritable())
                    {
                    //Can Proceed with Cancel Version
                    }
                    else
                    {
                        IlSession.getSession().getIlMessageStack().push(190, new TypedList(String.class), this, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                }
            }
            else
            {
                final IlMessage msg = new IlMessage(190, this.getVersionIdVal(), this.getAPId());
                IlSession.getSession().getIlMessageStack().push(msg);
                return ErrorCode.errorCN;
            }             
                          
            // The date is checked after the state, so a version in the wrong state reports message
            // 190 even when iDate is null.
            if (iDate == null)
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(164,new TypedList(String.class),null, null, null, null, 0);
                return ErrorCode.errorCN;  
            }
            
            if (!canBeCancelled(null,true))	
            {
                IlSession.getSession().getIlMessageStack().push(190, new TypedList(String.class), this, null, null, null, 0);
                return ErrorCode.errorCN;
            }
                
 			// The object is asked to cancel the version first. Only when it succeeds are the state
 			// set to CA, the sub state cleared and the end date set to iDate, so a refused cancel
 			// leaves the version untouched.
 			ErrorCode oStatus = this.getObjVal().cancel(this);
            
            if (oStatus != ErrorCode.successCN)
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(190, new TypedList(String.class), this, null, null, null, 0);
                return ErrorCode.errorCN;   
            }
            
            this.setVersionStateVal(APStateTP.CA);
            this.setVersionSubStateVal(null);
            this.setEndDateVal(iDate);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

      /**
       * Both cancelVersion overloads end in cancelApVersion with the same date; the boolean in the
       * second one does not change the outcome in this class.
       */
      public ErrorCode cancelVersion(Date iDate)
        {
      	return this.cancelApVersion(iDate);
        }
    public ErrorCode cancelVersion(Date iDate, boolean dummy)
    {
        return cancelApVersion(iDate);
    }
    
    /**
     * Reports success without changing the version. actualRemove calls it only when
     * shouldCancelUnnecessaryVersion returns true, which it does not in this class.
     */
    public ErrorCode cancelUnnecessaryVersion(Date iDate)
    {
    		try{

    			return ErrorCode.successCN;
    		}
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        
        return ErrorCode.errorCN;
    
    }
    
    public boolean shouldCancelUnnecessaryVersion(){
    	return false;
    }
 
    /**
     * Moves this version's recorded changes onto the amending action's version, then cancels this
     * version at iDate. The target is the object's existing version for iAmendOrderAction if there
     * is one, otherwise a new successor. Contexts are set on both versions before
     * copyValueChanges, so each side is evaluated under its own order action.
     */
    public ApVersion amendVersion(OmOrderAction iAmendOrderAction, Date iDate, ErrorCodeHolder oStatus)
    {
        try 
        {
            if (iDate == null)
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(164,new TypedList(String.class),null, null, null, null, 0);
            
                // trap status
                oStatus.value = ErrorCode.errorCN;
                    return null;
            }
            // check if the item already has a version
            // of the amending Order Action
            ApVersion version = this.getObjVal().getVersionByInputOA(iAmendOrderAction);
            
            if(version == null)
            {
                version = createSuccessor(iAmendOrderAction,oStatus);
                    if (oStatus.value != ErrorCode.successCN)
                    {
                        // inject message
                        IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
                        oStatus.value = ErrorCode.errorCN;
                            return null;
                    } 
            }	
                
            this.setContext(this.getOrderAction(),null,false);
            version.setContext(iAmendOrderAction,null, false);
            copyValueChanges(version);

            // Cancelling comes last, after the values have been copied. A failed cancel returns
            // null with errorCN even though the amending version has already been created or
            // updated.
            oStatus.value = this.cancelApVersion(iDate);                
            if (oStatus.value != ErrorCode.successCN)
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);

                oStatus.value = ErrorCode.errorCN;
                    return null;
            }
            oStatus.value = ErrorCode.successCN;
            return version;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;
    
    }
    

    /**
     * Each value change that getValueChanges reports for this version is applied to iVersion
     * through ApValueChange.setValue.
     */
    public ListSet copyValueChanges(ApVersion iVersion)
    {
        try
        {

            ListSet changes = new TypedListSet(ApValueChange.class);
            ListSet valueChanges = getValueChanges();

        Iterator _itr_c = valueChanges.iterator();
        while (_itr_c.hasNext())
        {
            ApValueChange c = (ApValueChange) _itr_c.next();

            // set the Value change

                c.setValue(iVersion);
        }
            
            return changes;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return EpiCollections.EMPTY_LISTSET;
    
    }

    
    /**
     * A date equal to the current start date is a no-op. Otherwise the context is given the new
     * date and bound to this version before ApObj.schedule runs.
     */
    @Override
    public ErrorCode schedule(Date iDate)
    {
    
        try
        {
            if(iDate.equals(this.getstartDate()))
                return ErrorCode.successCN;
            
            ApContext context = ApContext.getContext(this);
            context.setdate(iDate);
            context.setFor(this);
            return this.getObjVal().schedule(this,iDate);
    }
    
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }
    

    /**
     * Same as schedule but without the unchanged-date shortcut, so the object reschedules even
     * when iDate equals the start date.
     */
    public ErrorCode forcedSchedule(Date iDate)
    {
    
        try
        {
            
            ApContext context = ApContext.getContext(this);
            context.setdate(iDate);
            context.setFor(this);
            return this.getObjVal().schedule(this,iDate);
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
    
    }
    
    /**
     * A version is writable only in the context of the order action that owns it. Both the stored
     * order action id and a context order action must exist, and the id must equal the context
     * action's order-unit id. Example: stored id OA5 with context action OA5 gives true; context
     * OA6 gives false.
     */
    @Override
    public boolean isWritable()
    {
        
        try
        {
            String orderActionID = getOrderActionIdVal();
            OmOrderAction contextOrderAction = getContextOrderAction();
            
            if(orderActionID == null) 
                return false;
            
            if(contextOrderAction == null) 
                return false;
            
            return orderActionID.equals(contextOrderAction.getOrderUnitIdVal());
        }

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return false;
        }
    

    /**
     * Returns a version that may be edited under the current context, in this order: this one if
     * writable, the object's version for the context order action, or a new one from
     * createNewVersion. Without a context order action it pushes message 164 and returns null.
     */
    public ApVersion getVersionForChange()
    {
        try
        {
            ApVersion version = null;

            OmOrderAction orderAction = this.getContextOrderAction();
            if (isWritable())
                return this;

            if (orderAction == null)
    {
        // inject message
        IlSession.getSession().getIlMessageStack().push(164,new TypedList(String.class),null, null, null, null, 0);
                return null;
        }
            
            version = getVersionWithContextOA();
            if(version != null)
                return version; 
            
            ErrorCodeHolder oStatusH = new ErrorCodeHolder();
            version = createNewVersion(orderAction,oStatusH);
            
            if(oStatusH.value == ErrorCode.successCN)
  return version;
    else    
  {
            // inject message
        IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
            return null;
        }
    }
        
        catch (Exception e)
        {   
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        
    return null;
    }



    /**
     * Builds the ordered header list, inserting this version's header where
     * addThisVersionToVersionList requires it, and returns the version just before this one. It
     * starts from getVersionHeaders, while the proposal variant starts from
     * getNonCancelledVersionHeaders.
     */
    @Override
    public ApVersion getPreviousVersion()
    {

		if(Ilinitializer.isOldVersioningMechanism())
			return super.getPreviousVersion();
        try
        {
            ApObj obj = getObjVal();
            if (obj == null)
        return null;
        
        ListSet versions = new ProtectableListSet(obj.getVersionHeaders());
		versions = addThisVersionToVersionList(versions, false);
        
        return calculatePreviousVersion(versions);

        }

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

    return null;
    }
    /**
     * Delegates to this version's header. The object check comes first because getVersionHeader
     * reads through getObjVal.
     */
    @Override
public ApVersionHeader getPreviousVersionHeader()
    {

        ApVersionHeader header = (getObjVal() == null? null : getVersionHeader());
        return (header != null ?  header.getPreviousVersionHeader() : null);
    }

    /**
     * Starts from the object's non-cancelled headers and calls addThisVersionToVersionList in
     * proposal mode, so a version outside delivery mode is inserted only when it is cancelled.
     */
    @Override
    public ApVersion getPreviousVersionWithProposals()
    {

		if(Ilinitializer.isOldVersioningMechanism())
			return super.getPreviousVersionWithProposals();
        try
        {
            ApObj obj = getObjVal();
            if (obj == null)
        return null;
        
        ListSet versions = obj.getNonCancelledVersionHeaders();

          versions = addThisVersionToVersionList(versions,true);
        
        return calculatePreviousVersion(versions);

        }

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

    return null;
    }
    @Override
    public ApVersionHeader getPreviousVersionHeaderWithProposals()
    {
        ApVersionHeader header = (getObjVal() == null? null : getVersionHeader());
        return (header != null ?  header.getPreviousVersionHeaderWithProposals() : null);
    }

    /**
     * This version's header is added, and the whole list re-sorted with before(), only when the
     * version is cancelled, or when it is not in delivery mode and proposals were not asked for.
     * In every other case the list is returned as received, so it must already contain this
     * version. calculatePreviousVersion and calculateNextVersion push message 162 when it does
     * not.
     */
    private ListSet addThisVersionToVersionList(ListSet versions, boolean proposal) 
	{
		if(Ilinitializer.isOldVersioningMechanism())
			return super.addThisVersionToVersionListBySuper(versions, proposal);
    	if (getVersionStateVal() == APStateTP.CA || (!isInDeliveryMode() && !proposal))
        {	
	    	versions.add(this.getVersionHeader());
    
	    	// Sorting runs on a separate ArrayList, and the result is written back with clear and
	    	// addAll, so the returned ListSet keeps its own type and identity.
	    	List ul = new ArrayList<ApVersionInterface >(versions);
	    	java.util.Collections.sort (ul,                
	                                                       new Comparator()                             
	                                                                       {                                                                   
	                                                               @Override
	                                                               public int compare(Object o1, Object o2)                                                                       
	                                                               {                                                                               
	                                                                       return before((ApVersionInterface)o1,(ApVersionInterface)o2);                                                               }                                                       
	     });
	    	versions.clear();
	    	versions.addAll(ul);
        }
        return versions;
	}
	
    /**
     * Walks the ordered headers, remembering the last one seen. On reaching this version it
     * returns the remembered one, or null when this version comes first. Example: for [A, B, C]
     * with this = C, it returns B's version. A previous version with no context gets its own,
     * carrying this version's assigned flag. Not finding this version at all pushes message 162.
     */
    @Override
    public ApVersion calculatePreviousVersion(ListSet iVersions)
    {

		if(Ilinitializer.isOldVersioningMechanism())
			return super.calculatePreviousVersion(iVersions);
        try
        {
            ApVersionHeader version = null;
            ApContext context = null;
     
        Iterator _itr_v = iVersions.iterator();
        while (_itr_v.hasNext())
        {
            ApVersionHeader v = (ApVersionHeader) _itr_v.next();
            if (v.isThisVersion(this))
            {
                if (version != null)
                {
                    context =  ApContext.getContext(version.getVersionVal());
                    if(context == null)
                         version.getVersionVal().setOwnContext((isContextAssigned()));
                    return version.getVersionVal();
                } 
                else return null;
            }
                version = v; 
        }
        
            List msgParams = new TypedList(String.class);
        msgParams.add(this.getAPId());        
        IlSession.getSession().getIlMessageStack().push(162, msgParams, null, null, null, null, 0);        
            return null;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

        return null;
    }


    /**
     * Same list building as getPreviousVersion, followed by calculateNextVersion.
     */
    @Override
    public ApVersion getNextVersion()
    {

		if(Ilinitializer.isOldVersioningMechanism())
			return super.getNextVersion();
        try
        {
            ApObj obj = getObjVal();
            if(obj == null)
        return null;
        
        ListSet versions = new ProtectableListSet(obj.getVersionHeaders());
        
		versions = addThisVersionToVersionList(versions, false);
	        
        return calculateNextVersion(versions);
    }

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

        return null;
    }
	
    /**
     * Proposal variant, built from the non-cancelled headers.
     */
    @Override
    public ApVersion getNextVersionWithProposals()
    {

		if(Ilinitializer.isOldVersioningMechanism())
			return super.getNextVersionWithProposals();
        try
        {
            ApObj obj = getObjVal();
            if(obj == null)
        return null;
        
        ListSet versions = obj.getNonCancelledVersionHeaders();
		versions = addThisVersionToVersionList(versions, true);
        return calculateNextVersion(versions);
    }

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

        return null;
    }

    /**
     * Returns the version of the header right after this one. Example: for [A, B, C] with this =
     * B, vh1 is A at v = 1, then becomes B, and at v = 2 the method returns C. When this is the
     * last entry, the loop ends with vh1 on it and null is returned without a message. Only an
     * empty list or an absent version pushes 162. The next version always receives its own
     * context.
     */
    @Override
    public ApVersion calculateNextVersion(ListSet iVersions)
    {

		if(Ilinitializer.isOldVersioningMechanism())
			return super.calculateNextVersion(iVersions);
        try
        {
            int v = 1 ;
            int versionsNum = iVersions.size();
            ApVersion nextVersion = null;
            if (versionsNum == 0)
            {
                IlSession.getSession().getIlMessageStack().push(162, Collections.singletonList(this.getAPId()), null, null, null, null, 0);			
                return null;
            }    
		    ApVersionHeader vh;
            ApVersionHeader vh1 =  (ApVersionHeader)iVersions.get(0);
            for(v = 1; v < versionsNum; v++)
            {
                	if (vh1.isThisVersion(this))
		            {
                    	vh = (ApVersionHeader)iVersions.get(v);
			            nextVersion = vh.getVersionVal();
			            nextVersion.setOwnContext((isContextAssigned()));
			            return nextVersion;
			        }
                    vh1 = (ApVersionHeader)iVersions.get(v);
            }
			
			if(!vh1.isThisVersion(this)){
					IlSession.getSession().getIlMessageStack().push(162, Collections.singletonList(this.getAPId()), null, null, null, null, 0);
			}
            return null;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }

    /**
     * Delegates to the owning object; null when the object link is missing.
     */
    @Override
    public ApVersion getFirstVersion()
    {
       
        try
        {
            ApObj obj = getObjVal();
            if(obj == null)
        		return null;
            else return obj.getFirstVersion();
    	}

        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }
     
    
    /**
     * Asks the object for its last version. A missing object throws inside the trap and gives
     * null.
     */
    public ApVersion getLastVersion() 
    {
        try
        {
            return this.getObjVal().getLastVersion();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        
        return null;
    }
    
    public ApVersion getLastVersionWithProposals() 
    {
        try
        {
            return this.getObjVal().getLastVersionWithProposals();
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        
        return null;
    }
    

    /**
     * Starts from the object's headers. When this version is cancelled, not in delivery mode, or
     * has sub state TC, it adds its own header and re-sorts with before(). The answer is whether
     * the first entry is this version. An empty list makes get(0) throw, which is trapped and
     * gives false.
     */
    @Override
    public boolean isFirstVersion()
    {		
    	
    	if(Ilinitializer.isOldVersioningMechanism())
			return super.isFirstVersion();
    	try
    	{
    		List versions =  new ArrayList<ApVersionInterface>(getObjVal().getVersionHeaders());
    		if (getVersionStateVal() == APStateTP.CA || 
    				(!isInDeliveryMode() || getVersionSubStateVal() == APStateTP.TC))
    		{
    			versions.add(this.getVersionHeader());
    			java.util.Collections.sort (versions,                
                        new Comparator()                             
                        {                                                                   
                @Override
                public int compare(Object o1, Object o2)                                                                       
                {                                                                                
                        return before((ApVersionInterface)o1,(ApVersionInterface)o2);}                                                       
 });
    		}
    		
    		return (((ApVersionHeader)versions.get(0)).isThisVersion(this));
    		
    	}
    	catch (Exception e)
    	{
    		// trap message
    		final IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getIlMessageStack().push(msg);
    	}
    	return false;
    }
    
    /**
     * True only when getNextVersion returns null. A trapped exception gives false.
     */
    public boolean isLastVersion()
    {		
    	
    	try
    	{
    		ApVersion next = this.getNextVersion();
    		if (next == null)
    			return true;
    	}
    	catch (Exception e)
    	{
    		// trap message
    		final IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getIlMessageStack().push(msg);
    	}
    	return false;
    }
    
    /**
     * Counts only non-cancelled headers, so a version can be the only one even when cancelled
     * siblings exist.
     */
    @Override
        public boolean isOnlyVersion()
    {		
    	if(Ilinitializer.isOldVersioningMechanism())
			return super.isOnlyVersion();
    	
    	try
    	{	//only non cancelled versions are counted
    		return (this.getObjVal().getNonCancelledVersionHeaders().size()==1);
    	}
    	catch (Exception e)
    	{
    		// trap message
    		final IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getIlMessageStack().push(msg);
    	}
    	return false;
    }
    
    /**
     * Uses the object's getAllVersionHeaders list and takes its first element. An empty list
     * throws inside the trap and gives null.
     */
    @Override
    public ApVersion getFirstVersionFromCancelled()
    {		
    	if(Ilinitializer.isOldVersioningMechanism())
			return super.getFirstVersionFromCancelled();
    	try{
    		ListSet versions = null;
    		ApObj obj = getObjVal();
    		if (obj == null)
    			return null;
    		versions = obj.getAllVersionHeaders();
    		return ((ApVersionHeader)versions.get(0)).getVersionVal();
    	}
 
    	catch (Exception e)
    	{
    		// trap message
    		final IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getIlMessageStack().push(msg);
    	}
    	return null;
    }
    /**
     * Decided by the version state alone: OR or FI can be cancelled.
     */
    public boolean canBeCancelled(OmOrderUnit iOriginalCancelledOrderUnit,boolean iDisplayMessage)
    {
        try
        {
            return getVersionStateVal() == APStateTP.OR || getVersionStateVal() == APStateTP.FI;
        }               
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        } 
        return false;     
    }

    /**
     * Filters the object's value changes down to those whose hasChanged is true for this version.
     * The shared empty set is returned if anything throws.
     */
    public ListSet getValueChanges()
    {
        try
        {	
            ListSet changes = new TypedListSet(ApValueChange.class);
            ListSet allChanges = this.getObjVal().getValueChanges();
        
        Iterator _itr_c = allChanges.iterator();
        while (_itr_c.hasNext())
        {
            ApValueChange c = (ApValueChange) _itr_c.next();
            if(c.hasChanged(this))
            changes.add(c);
        }
    
            return changes;    
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * Comparator for every version sort in this class. It compares start dates first, then last
     * scheduling dates, then end dates, and the first non-zero comparison decides. So when start
     * dates are equal and scheduling dates differ, end dates are never looked at. resultH is
     * reused, and the second compareDateTime overwrites its value. On an exception it returns
     * Integer.MIN_VALUE + 1.
     */
    public static int before(ApVersionInterface iVer1, ApVersionInterface iVer2)
    {
        try
        {
            Date date1 = iVer1.getStartDateVal();
            Date date2 = iVer2.getStartDateVal();
            
            int result = ApDatetime.compare(date1,date2);
            
            if (result != 0)
                return result;
    
            date1     = iVer1.getLastSchedulingDateVal();
            date2     = iVer2.getLastSchedulingDateVal();
            IntegerHolder resultH = new IntegerHolder();
            DateTime.compareDateTime(date1, date2,resultH);
            result = resultH.value;
            if (result != 0)
                return result;
            
            date1 = iVer1.getEndDateVal();
            date2 = iVer2.getEndDateVal();
            DateTime.compareDateTime(date1, date2,resultH);
            result = resultH.value;
            
    
            return result;
                }
                catch(Exception ex)
                {
        
                        // trap message
                        final IlMessage msg = new IlMessage(3009, ex, true);
                        IlSession.getSession().getIlMessageStack().push(msg);
                }
     return Integer.MIN_VALUE + 1;
    }

    /**
     * Creates a new ApObj of objType and its version 0 (named apId__0). The version is initialised
     * in create mode as a first version, and its item status is then set. Failure to create the
     * object or the version returns null with message 381. A failing initVersion only pushes
     * message 258, and the version is still returned with success.
     */
    protected static ApVersion createFirstVersion(String iClassName,
                                                  OmOrderAction iOrderAction,
                                                  String objType, ErrorCodeHolder oStatus)
    {
        if (Ilinitializer.isOldVersioningMechanism())
            return ApVersionOrig.createFirstVersion(iClassName,iOrderAction,objType,oStatus);
        try
        {
            ApVersion version = null;
          ApObj obj = ApObj.createNewObj(objType,oStatus);
          
          if (oStatus.value != ErrorCode.successCN || obj == null) 
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
            return null;
          } 
            
            version = createNew(iClassName,"0",obj,oStatus);
          if (version == null) 
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
                return null;
            } 
            version.setVersionIdVal("0");
            
            ErrorCode stat = version.initVersion(iOrderAction,Boolean.TRUE,Boolean.TRUE);
			if (stat != ErrorCode.successCN)
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(258, new TypedList(String.class), null, null, null, null, 0);
            }
			//Assign catalog ItemStatus to OM ItemStatus
            version.setitemStatus(APStatusTP.AC);
			// The status starts as AC and is replaced by the main item's own item status whenever
			// the order action has a main item.
			if (iOrderAction != null)
			{	
				mellano.oms.apcore.ApItem mainItem = iOrderAction.getAPITEM_RELVal();
                if (mainItem != null) {
                    APStatusTP.APStatus catalogStatus = mainItem.getitemStatus();
                    version.setitemStatus(catalogStatus);
                }
	        	// For a resume-type order action, status SU is turned back to AC when the main
	        	// item's final status is AC.
	        	if (OmHooks.isResumeOaType(iOrderAction.getOrderTypeNameVal()))
		        {
               		if (mainItem != null && (mainItem.getFinalStatusVal() == APStatusTP.AC) &&
			            (version.getItemStatusVal() == APStatusTP.SU))
            			version.setItemStatusVal(APStatusTP.AC);
		       	}
			}
            oStatus.value = ErrorCode.successCN;
            return version;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;
    }

    /**
     * Builds the next version of the object from this one. It takes a new id from the object,
     * keeps the same class, copies attributes with copyVersion, copies the final status from the
     * most previous version, then runs initVersion in create mode as a non-first version. The most
     * previous version is this version's proposal-aware previous when the parent relation is AM;
     * otherwise it is the object's pre-version for the action, falling back to the first version.
     */
    protected ApVersion createSuccessor(OmOrderAction iOrderAction, ErrorCodeHolder oStatus)
    {
        try
        {
            ApObj obj = this.getObjVal();
        
			ApVersion mostPreviousVersion = null;
    		ApVersion nextVersion = null;
    		
    		if (iOrderAction.getParentRelationVal() == OrderActionParentRelationTP.AM)
    		{
    			// in this case the order is on proposal so we take only previous with proposal
    			mostPreviousVersion = getPreviousVersionWithProposals();
    			nextVersion = this.getNextVersionWithProposals();
    		}
    		else
    		{
    			mostPreviousVersion = obj.getPreVersionWithProposals(iOrderAction);
    		}
    		

    		// in case did not find previous version we take from original 

            if(mostPreviousVersion == null)
            {       
                mostPreviousVersion = obj.getFirstVersion();
    	        if (mostPreviousVersion == null)
    	        {
	                // inject message
        	        IlSession.getSession().getIlMessageStack().push(164,new TypedList(String.class),null, null, null, null, 0);
            	
                	// trap status 
	                oStatus.value = ErrorCode.errorCN;
    	            return null;
        	    }
    		}
    
			String verId = obj.getNextVersionId();
            
			String className = this.getClass().getName();
    	   	ApVersion version = createNew(className,verId,obj,oStatus);
      	if (version == null)
      	{
    	    IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
        	return null;
      	}
        
      	oStatus.value = version.copyVersion(this);
      
      	if (oStatus.value != ErrorCode.successCN || version == null)
      	{
    	    IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
        	return null;
      	}
    
      	version.setVersionIdVal(verId);
        

        //copy final status
                
      	version.copyFinalStatus(mostPreviousVersion, iOrderAction);
        
		// When initVersion fails, the new version is still returned after message 258, without the
		// date and relation adjustments below.
		ErrorCode stat = version.initVersion(iOrderAction,Boolean.TRUE,Boolean.FALSE);
             
    		// trap message if initialize version had failed
		if (stat != ErrorCode.successCN)
		{
                // inject message
            IlSession.getSession().getIlMessageStack().push(258, new TypedList(String.class), this, null, null, null, 0);
			return version;
        }
	       
	     // Dates are adjusted only when the new version starts at or after the most previous one.
	     // An unassigned previous version then ends where the new one starts, and the new one ends
	     // where the next version starts. Example: previous starts day 10, new day 20, next day
	     // 30, so previous ends day 20 and new ends day 30. For AM the next version was taken from
	     // this version; otherwise it is looked up here from the new one.
	     if (ApDatetime.compare(version.getStartDateVal(), mostPreviousVersion.getStartDateVal()) >= 0)
	     {
	        if (mostPreviousVersion.getVersionStateVal() != APStateTP.AS)
                mostPreviousVersion.setEndDateVal(version.getStartDateVal());
        //nextVersion can be null!!!!!
            if (iOrderAction.getParentRelationVal() != OrderActionParentRelationTP.AM)
                nextVersion = version.getNextVersionWithProposals();
	        if (nextVersion != null)
	            version.setEndDateVal(nextVersion.getStartDateVal());
	     }
    		
          if(this.hasAssociation())
                version.initRelationWithLastPCVersion();
          
            oStatus.value = ErrorCode.successCN;
            return version;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true); 
            IlSession.getSession().getIlMessageStack().push(msg);
            
            //trap status
            oStatus.value = ErrorCode.errorCN;
        return null;
        }
    
    }

    
    /**
     * Moves an OR version to AS at iDate. An already assigned version returns success at once.
     * Otherwise the version must be writable (or forced), iDate must be non-null and the state
     * must be OR. A start date later than iDate is first rescheduled to iDate.
     */
    @Override
    public ErrorCode assign(Date iDate)
    {
        if (Ilinitializer.isOldVersioningMechanism())
            return super.assign(iDate);
        try
        {
            ErrorCode oStatus  = ErrorCode.successCN;
                APStateTP.APState vState = getVersionStateVal();
        // A second assign on an AS version is treated as success.
        if(vState == APStateTP.AS)  return ErrorCode.successCN;//just in case some chose to assign twice!
            
        if(!isWritable() && !this.forceWritable())
        {
            // inject message
            IlSession.getSession().getIlMessageStack().push(258,new TypedList(String.class),null, null, null, null, 0);
            return ErrorCode.errorCN;
        }
        // Checked after writability, so a version that is not writable reports message 258 even
        // when the date is null.
        if(iDate == null || vState != APStateTP.OR)
        {
            // inject message
            IlSession.getSession().getIlMessageStack().push(164,new TypedList(String.class),null, null, null, null, 0);
            return ErrorCode.errorCN;
        }

        int compareStatus = ApDatetime.compare(this.getstartDate(),iDate);
    
        if (compareStatus > 0 )
        {
            oStatus = this.schedule(iDate);
            if(oStatus != ErrorCode.successCN)
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(258,new TypedList(String.class),null, null, null, null, 0);
                return oStatus;
            }
        }
        
        oStatus = this.setVersionStateVal(APStateTP.AS);
        if(oStatus != ErrorCode.successCN)
            return oStatus;

        // The start date moves to iDate in either direction; only the later-start case was
        // rescheduled above.
        if (compareStatus != 0)
            this.setStartDateVal(iDate);

        //take the last assigned previous version
        ApVersion previousVersion;
		// Walks back through previous versions to the nearest assigned one. That version ends at
		// iDate, and its header is marked not relevant.
		for (previousVersion = this.getPreviousVersion();
				 previousVersion != null && previousVersion.getVersionStateVal() != APStateTP.AS; 
				 previousVersion = previousVersion.getPreviousVersion()
            )
			;
        
        if(previousVersion != null)
         {

        	previousVersion.setEndDateVal(iDate);
        	ApVersionHeader vh = previousVersion.getVersionHeader();
			if (vh == null)
			{
			    // inject message
		                IlSession.getSession().getIlMessageStack().push(258,new TypedList(String.class),null, null, null, null, 0);
			            return ErrorCode.errorCN;
			}

			else vh.setisRelevant(false);

         }
                                                           
        // The proposal-aware previous version, if it is not assigned, is given this version's
        // current end date. That value must be read before the next line overwrites it with
        // maxDate.
        previousVersion = this.getPreviousVersionWithProposals();

        if(previousVersion != null && previousVersion.getVersionStateVal() != APStateTP.AS)
            previousVersion.setEndDateVal(this.getEndDateVal());
        this.setEndDateVal(ApDatetime.maxDate);
        

        return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return ErrorCode.errorCN;
            
    }

    /**
     * Writes atr through its accessor only when the value differs: two nulls count as equal,
     * otherwise equals decides. A real change is then propagated through the object when
     * isPropogationRequired allows it. A failed propagation pushes message 381, but the update
     * still reports success.
     */
    protected ErrorCode setField(Attribute atr, Object val)
    {
        try
        {
            AttributeAccessor accessor = atr.getAccessor();
            Object atrVal = accessor.get(this);
        if(((val == null && atrVal == null) || (atrVal != null && atrVal.equals(val))))
        	return ErrorCode.successCN;
                
        	accessor.set(this,val);
        	
        if(!isPropogationRequired())
          return ErrorCode.successCN;
        ErrorCode oStatus = this.getObjVal().propogateAttribute(this,atr);
            
        if (oStatus !=  ErrorCode.successCN)
        {
		         // inject message
		         IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),this, null, null, null, 0);
		}
        //a failed propagation does not fail the update
        return ErrorCode.successCN;
            
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    
    return ErrorCode.errorCN;
    }
    
    /**
     * No propagation for cancelled versions or sub state TC. Any non-first version propagates. The
     * first version propagates only when a later version with proposals exists.
     */
    public boolean isPropogationRequired()
    {
        try
        {
            if ((this.getVersionStateVal() == APStateTP.CA)
                || this.getVersionSubStateVal() == APStateTP.TC)
            return false;
        else if (!this.isFirstVersion())
            return true;
        else {
            ApVersion nextVersion = this.getNextVersionWithProposals();

            if (nextVersion != null)
                return true;
            else return false;
            }
        }
        catch(Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return false;
    }
    
    /**
     * Adds iObject to the collection attribute atr on every non-cancelled version after this one
     * that has atr determined; headers up to and including this one are skipped. Constant versions
     * and single-version objects do nothing. The loop stops at the first failing version, which
     * gives message 173; never finding this version gives message 164.
     */
    @Override
    protected ErrorCode updateAttribute(Attribute atr, Object iObject)
    {
    	if (Ilinitializer.isOldVersioningMechanism())
			return super.updateAttribute(atr,iObject);
        try
        {
        	if (isConstant() || getObjVal().hasSingleVersion())
        		return ErrorCode.successCN;
        	
        	boolean opStatus = true;
        	boolean start = false;
        	
        	// getting only those headers that are not cancelled
        	ListSet versions = this.getObjVal().getNonCancelledVersionHeaders();
            Iterator _itr_v = versions.iterator();
            while (_itr_v.hasNext())
            {
            	ApVersionHeader v = (ApVersionHeader) _itr_v.next();
            	if (!start)
            	{
            		if(v.isThisVersion(this))
            			start=true;
            	}
            	else if (((AttributeStatus) v).isDetermined(atr)){
            		opStatus = v.getVersionVal().updateNamedAttribute(atr, iObject);
            		if (!opStatus)
            			break;
            	}
            }
        
		if (!start)
		{
                final IlMessage msg = new IlMessage(164);
                IlSession.getSession().getIlMessageStack().push(msg);
                return ErrorCode.errorCN;
		}
            
        if(!opStatus)
        {
            final IlMessage msg = new IlMessage(173, atr.getName(), this.getAPId());
            IlSession.getSession().getIlMessageStack().push(msg);
        
            return ErrorCode.errorCN;
        }
        else
        {
        
            return ErrorCode.successCN;
        }
    
    
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    
    return ErrorCode.errorCN;
    }

    /**
     * Marks atr undetermined on the given version and always reports true.
     */
    public static boolean eraseNamedAttribute(ApVersion version, Attribute atr)
    {
        version.setUndetermined(atr);
        return true;
    }
    
    /**
     * Adds obj to the current value of a collection attribute and writes the new collection back
     * through the accessor. The type tests run from ListSet to List to Collection, so a
     * ListSet-typed attribute takes the first branch. Any non-collection type pushes message 164
     * and returns false.
     */
    protected boolean updateNamedAttribute(Attribute atr, Object obj)
    {
        try
        {
            Class atrType = atr.getType();
            AttributeAccessor accessor = atr.getAccessor();     
        
            if (ListSet.class.isAssignableFrom(atrType))
            {
                ListSet value = new ProtectableListSet((ListSet)accessor.get(this));
    
                value.add(obj);
    
                accessor.set(this,value);
            
                return true;
            }
        
            else if (List.class.isAssignableFrom(atrType))
            {
                List value = new ProtectableList((List)accessor.get(this));
            
                value.add(obj); 
            
                accessor.set(this,value);
            
                return true;
            }
            else if (Collection.class.isAssignableFrom(atrType))
            {
                Collection value = new ProtectableCollection((Collection)accessor.get(this));
            
                value.add(obj); 
            
                accessor.set(this,value);
            
                return true;
            }
        
        else 
        {
            IlMessage msg = new IlMessage(164);
            IlSession.getSession().getIlMessageStack().push(msg);
        
        return false;
        }
    
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    
    return false;
    }

    public ErrorCode initVersion(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion)
    {
        return initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion, true);
    }

    /**
     * Resets this version for iOrderAction. It links the action, takes the action's start date,
     * sets the end to maxDate and the state to OR, and clears the sub state. It then installs the
     * action's context, or the default context when there is no action.
     */
    public ErrorCode initVersion(OmOrderAction iOrderAction , Boolean iIsCreateMode, Boolean iIsFirstVersion, boolean isComputeFinalStatus)
    {
  try
  {                        
  ApVersionHeader vh = null;
		  this.setORDER_ACTION(iOrderAction);
		  
      Date sdate = ApObj.getOAStartDate(iOrderAction);

		 this.setStartDateVal(sdate);
		 // The start date goes through setStartDateVal, so a first version also updates the
		 // object's first install date. The end date and state use the raw setters.
		 this.setendDate(ApDatetime.maxDate);
		 this.setversionState(APStateTP.OR);
                this.setVersionSubStateVal(null);
	
if (iOrderAction != null) 
 { 
this.setOrderActionContext(iOrderAction);
 }

		 else
		  { 
   this.setDefaultContext(); 
 }
		 // order mode defaults to delivery unless the order defines it
     DynOrderModeTP.DynOrderMode tempOrderMode = DynOrderModeTP.DE;
if (iOrderAction != null)

	{
	    this.setorderActionId(iOrderAction.getOrderUnitIdVal());
	 	// Offers are neither added to the action's AP versions nor given the order's mode, so an
	 	// offer always starts in DE.
	 	if ((this instanceof ApOffer) == false)
    	{
	      	OmOrder tempORDER = iOrderAction.getOrderVal(false);

			if (tempORDER != null)
			{
				tempOrderMode = tempORDER.getOrderModeVal();
			}
				
			iOrderAction.addAP_VERSIONsVal(this);

		    }


	}
		
        // A first version takes the mode through the raw setter. Any other version uses
        // setOrderModeVal, which may reanimate or remove the version depending on whether the mode
        // counts as delivery.
        if ((iIsFirstVersion != null) && iIsFirstVersion)
            this.setorderMode(tempOrderMode);
        else 
            this.setOrderModeVal(tempOrderMode);



        // Change tracking and both dynamic attribute lists are reset, so a successor starts with
        // no recorded changes even though copyVersion has already copied its values.
        this.setallChangedAttributes(null);
	 this.setRelationAttributeList(new TypedListSet(Apattribute.class));
	 this.setItemAttributeList(new TypedListSet(Apattribute.class));
	 this.setIsAtrListUpdated(false);

        // Both version lists are re-sorted only after this version's new dates and state are in
        // place.
        this.getObjVal().sortVersions();
        this.getObjVal().sortAllVersions();

        if(!Ilinitializer.isOldVersioningMechanism()) {
        	/*at this point we want to update the version header without causing recursion into initVersion:
        	 * 1. get version header
        	 * 2. check if this version header is relevant or not
        	 * 3. update the version header (no init)
        	 */
        	vh = this.getVersionHeader();
        	if (vh == null)
        		return ErrorCode.errorCN;
                    vh.setisRelevant(vh.isRelevantVersion(this.getversionState(),this
                    										.getendDate()));
	    }
	    return ErrorCode.successCN;
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }

   return ErrorCode.errorCN;

    }


    public void initFromPrevious(ApVersion previous)
    {
    }

	/**
     Copies the non system attributes from iOther to this version, except the excluded ones.
     
     @param iOther the source version from which the attributes are copied, cannot be <b>null</b>.
     @return <b>ErrorCode.successCN</b> if everything succeeded, otherwise - <b>ErrorCode.errorCN</b>.
     
     */

    private ErrorCode copyVersion(ApVersion iOther)
    {
        try
        {
            // both versions must be of the same class
            if (!this.getClass().equals(iOther.getClass())) 
                return ErrorCode.errorCN;

            // Excluded names come from getExcludedAttributeList and are resolved against this
            // class. Every other attribute is taken from iOther by setAugmentedAtrsFrom. Versions
            // of different classes are refused with errorCN before anything is copied.
            List<Attribute> excluded = new ArrayList<Attribute>();
            List<String> excludedStrs = getExcludedAttributeList();

            for (String s : excludedStrs) {
                Attribute a = Attribute.getAttribute(this.getClass(), s);
                excluded.add(a);
            }

            setAugmentedAtrsFrom(iOther, excluded);

            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
		 * Creates a copy of this version under a newly created object.
			*/
		public ApVersion clone(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus) {
			ApVersion version = null;

			try {
					// The new object takes this object's partition key, additional partition keys
					// and object type before its version 0 is created.
					ApObj obj = ApObj.createNewObj(objType,oStatus);
					ApObj thisObj = this.getObjVal();
					obj.setElementPartitionKey(thisObj.getElementPartitionKey());
					obj.setelementadditionalPartitionKeys(thisObj.getelementadditionalPartitionKeysVal());
			        obj.setapObjtype(thisObj.getapObjtype());
					if (oStatus.value != ErrorCode.successCN || obj == null) 
			        {
			            // inject message
			            IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
			        return null;
			          } 
			            
			          String className = this.getClass().getName();
			          
			          version = createNew(className,"0",obj,oStatus);
			          if (version == null) 
			            {
			                // inject message
			                IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
			                return null;
			            } 
			          
			          // Attributes are copied from this version first, so the version id, object
			          // link and initVersion values written afterwards replace whatever was
			          // copied.
			          oStatus.value = version.copyVersion(this);
			          version.setVersionIdVal("0");
			          version.setObjVal(obj);
			          version.initVersion(iOrderAction,Boolean.FALSE, Boolean.TRUE);
			          // For a non-main version, the copy's MAIN_ITEM is set to the object of the
			          // order action's AP item.
			          if (iOrderAction != null && !isMain())
			        	  version.setMAIN_ITEM((ApObjItem)iOrderAction.getAPITEM_REL().getObjVal());
			          

				      return version;
				}
				catch (Exception e)
				{
				    // trap message
				    final IlMessage msg = new IlMessage(3009, e, true);
				    IlSession.getSession().getIlMessageStack().push(msg);
				}

			return null;

			}

    // setting the apVersion's context 
    // evaluation will be evaluated according to this context
public void setContext(ApContext context)
    {
        try
        {
        // A null context is ignored; otherwise setFor binds the context to this version.
        if(context != null)
            context.setFor(this);
       }
       catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
        // setting the apVersion's context 
        // evaluation will be evaluated according to this context
    public void setContext(OmOrderAction iOrderAction, Date iDate,boolean iAssigned)
    {
        try
        {
 
        // With an order action, the action's own context is used and iDate and iAssigned play no
        // part. Without one, a new context is built from that date and flag.
        if (iOrderAction != null)
            this.setOrderActionContext(iOrderAction);
            
        else this.setContext(ApContext.New(iOrderAction,iDate,iAssigned));
            
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    
    }

    /**
     * Default context: no order action, date maxDate, not assigned. initVersion uses it when there
     * is no order action.
     */
    public void setDefaultContext()
    {
        try
        {
            this.setContext(null,ApDatetime.maxDate,false);   
        }  catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    
    
    /**
     * A context with no order action, dated at this version's start date. Previous and next
     * navigation apply it to the neighbouring version they return.
     */
    public void setOwnContext(boolean iContextAssigned)
    {
        
        try
        {
            this.setContext(null,this.getStartDateVal(),iContextAssigned);
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    
    }
    
    public void setOrderActionContext(OmOrderAction iOrderAction, OmOrderAction referencedOA)
    {
    	setOrderActionContext(iOrderAction);
    }
    
    /**
     * Shares the action's AP context with this version. A main version in state OR that belongs to
     * this action also becomes the context's main item. For any main version, the action's cancel
     * details are recorded through ApContext. A null action is only logged.
     */
    public void setOrderActionContext(OmOrderAction iOrderAction)
    {
        try
        {
 
        mellano.oms.apcore.ApVersion thisVersion = this;
    
        if(thisVersion == null)
    {
        log.error("ApVersion: this instance is unknown");
            return;
    }

        if(iOrderAction == null)
    {
        log.error("ApVersion: the order action instance is unknown");
            return;
    }

    this.setContext(iOrderAction.getAPContextVal());
    
            
        if(this.isMain() && 
            this.getVersionStateVal() == APStateTP.OR && 
            this.getOrderAction() == iOrderAction) 
            
    {
    ApContext context = ApContext.getContext(this);
        context.setmainItem((ApItem)this);
    }
    
                if (this.isMain())
                      ApContext.setCancelOrderActionDetails(iOrderAction);
    
     }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
}
    
/**
 * Makes this version share iVersion's context; a null context is ignored by setContext.
 */
public void setContextByVersion(ApVersion iVersion)
{
  
    try
    {
        
setContext(ApContext.getContext(iVersion));
    }  catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
}

    public ErrorCode actualRemove()
    {
    	return actualRemove(false);
    }
/**
 * Chooses how to remove this version. A new first version is deleted physically, together with its
 * header and, if it is the object's only version, the object. A cancellable first version owned by
 * the context action is cancelled at the current time. A later version is cancelled as unnecessary
 * when shouldCancelUnnecessaryVersion allows. Anything else gets status CE through removeItem.
 */
public ErrorCode actualRemove(boolean callCancelVersionFromSuperClass)
{
	
    try
    {
    	ErrorCode oStatus = ErrorCode.successCN;
        ApObj obj = this.getObjVal();
		if (shouldBeDeleted())
		{	
			// A null primary key means the entity is already gone, so only a warning is logged and
			// success returned.
			if (this.getPrimaryKey() == null)
			{
				log.warning("ApVersion.actualRemove: used on removed version");
				return oStatus;
			}
			//delete APObj also in case this is its only version
	        if (obj.getAllVersionsSize() <= 1) {
	        	log.warning("ApVersion.actualRemove: used to call DeleteFast on '"+obj+"'");
	            	if(obj instanceof Persistent)
	        		((Persistent)obj).remove();
	        }
	        log.warning("ApVersion.actualRemove: used to call DeleteFast on '"+this+"'");
	        deleteHeader(this);       
			removePersistentObject();
		}
		else if (this.canBeCancelled(null, false) && this.getContextOrderAction() == this.getORDER_ACTION() && this.isFirstVersion())
		{
			oStatus = this.cancelVersion(ApDatetime.getCurrent(),callCancelVersionFromSuperClass);
		}
		//not the first version - cancel it if it is unnecessary
		else if (this.canBeCancelled(null,false) && this.getContextOrderAction() == this.getORDER_ACTION() && !this.isFirstVersion() && this.shouldCancelUnnecessaryVersion())
		{
			oStatus = this.cancelUnnecessaryVersion(ApDatetime.getCurrent()); 
		}
		else
		{
			 ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			 removeItem(APStatusTP.CE,oStatusH);
			 oStatus = oStatusH.value;
		}
		return oStatus;

    } catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
 return ErrorCode.errorCN;
}

    /**
     * Behaves exactly like actualRemove() in this class.
     */
    public ErrorCode actualRemoveEnforced()
    {
    	return actualRemove(false);
    }
    
    public ErrorCode actualRemoveEnforced(boolean callCancelVersionFromSuperClass)
    {
    	return actualRemove(callCancelVersionFromSuperClass);
    }
public ErrorCode actualRemoveWithRef(boolean iDummy, boolean iDoForceCease)
{
    try
    {
    	return actualRemove();
    }
catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
return ErrorCode.errorCN;
}
/*
 * Exists to enable overriding the functionality.
 */
public ErrorCode setCopiedVersionId(String iId)
{
    try
    {
        return setVersionIdVal(iId);
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
}
//-----------------------------------------------------------------------------
//changeItemStatus: change an item status, creating a writable version if needed
//-----------------------------------------------------------------------------
public ApVersion changeItemStatus(APStatusTP.APStatus iStatus,OmOrderAction iOA,ErrorCodeHolder oStatus)
{

    try
    {

        // A writable version is changed in place. Otherwise the object's version for iOA is used
        // if it is writable, else createNewVersion builds one. The status is written only when it
        // differs, and oStatus is errorCN whenever null is returned.
        ApVersion version = null;

        ApObj obj = null;
        if(this.isWritable())
            version = this;
        else 
        {
            // get the correct information from context
      obj = this.getObjVal();

            version = obj.getVersionByContext(iOA,null,false,false);
        
            if(version == null || !version.isWritable())
    {
            version = this.createNewVersion(iOA,oStatus);
    }
            if (oStatus.value != ErrorCode.successCN || version == null)
      {
                // inject message
                IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
                return null;
        }
    
    }    
    if(version.getItemStatusVal() != iStatus)
    {
        
    version.setItemStatusVal(iStatus);
        
    }
    
        oStatus.value = ErrorCode.successCN;
return version;
    }    
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
oStatus.value = ErrorCode.errorCN;
return null;
}

//-----------------------------------------------------------------------------
//changeItemStatusInConfiguration: change an item status in configuration,
//also updating the offer status for a main item
//-----------------------------------------------------------------------------
public ApVersion changeItemStatusInConfiguration(APStatusTP.APStatus iStatus,OmOrderAction iOA,ErrorCodeHolder oStatus)
{
try
{
// Unlike changeItemStatus, this version is reused only when it is writable and its context action
// is iOA itself. isCreatedEarly stays true when an existing version is used and becomes false when
// createNewVersion builds one.
ApVersion version = null;
boolean isCreatedEarly = true;

ApObj obj = null;

       // When the salability hook declines, nothing changes and this version is returned with
       // success. In this class the hook always agrees.
       if(!shouldChangeStatusDueSalability(iOA))
       {
        oStatus.value = ErrorCode.successCN;
        return this;
       }
                                       

if(this.isWritable() && this.getContextOrderAction() == iOA)
	version = this;
else 
{
    // get the correct information from context
  obj = this.getObjVal();

  version = obj.getVersionByContext(iOA,null,false,false);
  
    if(version == null || !version.isWritable())
        {
        version = this.createNewVersion(iOA,oStatus);
        isCreatedEarly = false;
    }
    if (oStatus.value != ErrorCode.successCN || version == null)
      {
                // inject message
        IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
    return null;
}
}
    
// An unchanged status is still recorded as a value change through doCreateValueChange.
if(version.getItemStatusVal() == iStatus)
{
    oStatus.value = version.doCreateValueChange("itemStatus");    
    return version;
}
// The status is written in every case except AC on an already existing version while this version
// is not main. A component in SU whose parent is AC is the exception and still gets AC. Example:
// an existing component going from SU to AC under an AC parent is written; under any other parent
// it keeps SU. In both cases the value change is still recorded below.
if( (iStatus != APStatusTP.AC) || (!isCreatedEarly) || (isMain()) || isResumeComponentInNPC((ApItem)version) )

{
    version.setItemStatusVal(iStatus);
	ApOffer offer = null;
	// For a main item, the offer's status follows. If that fails, null is returned with message
	// 381, after the item status has already been written.
	if(version instanceof mellano.oms.apcore.ApItem && version.isMain())
            offer = ((mellano.oms.apcore.ApItem)version).getOffer();
        
    if (offer != null)
    {
    oStatus.value = offer.setOfferStatus(iStatus);
    if (oStatus.value != ErrorCode.successCN)
    {
            // inject message
        IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
        return null;
    }
    }

}

oStatus.value = version.doCreateValueChange("itemStatus");
return version;
}    
catch (Exception e)
{
    // trap message
    final IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getIlMessageStack().push(msg);
}
oStatus.value = ErrorCode.errorCN;
return null;
}

protected boolean shouldChangeStatusDueSalability(OmOrderAction iOA){
	return true;
}
/**
 * The first version always counts as changed. Later versions count only when at least one value
 * change is recorded for them.
 */
public boolean isVersionChanged()
{

    try
    {
        if(this.isFirstVersion())
            return true;
            
        ListSet valueChanges = this.getValueChanges();
        
        if(valueChanges.size() <=0)
            return false;

	    return true;
    }
    catch (Exception e)
    {
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
return false;
}

/**
 * Assigned versions, versions without an order action, and versions whose stored mode is null, DE
 * or RA are all in delivery mode.
 */
@Override
public  boolean isInDeliveryMode()
{        
    try
    {
        if(this.getVersionStateVal() == APStateTP.AS)
    return true; 

        OmOrderAction orderAction = this.getOrderAction();
    
    	if((orderAction == null) || thisIsDeliveryMode(this.getorderMode()))
    return true;
        else return false; 
    
    }
    catch (Exception e)
    {

        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
return false;
}

/**
 * Copies nothing and reports success in this class. createSuccessor calls it between copyVersion
 * and initVersion.
 */
protected ErrorCode copyFinalStatus(ApVersion iMostPreviousVersion, OmOrderAction iOrderAction)
{
	return ErrorCode.successCN;
    
}

/**
 * Null counts as delivery mode, so a version whose mode was never set is treated like DE.
 */
public static boolean thisIsDeliveryMode(DynOrderModeTP.DynOrderMode iOrderMode)
{        
    try
    {
        
            if(iOrderMode == null || iOrderMode == DynOrderModeTP.DE  || iOrderMode == DynOrderModeTP.RA)
    return true;
        else return false; 
    
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
return false;
}
//returns false if something went wrong
public boolean getValidValuesCb( ListSetHolder ioValidValues, String dummy )
{
	try {
		return getOrderModeValidValues(ioValidValues, dummy);
	} catch (Exception ex) {
		final IlMessage msg = new IlMessage(3009,ex,true);
  		IlSession.getSession().getIlMessageStack().push(msg);
	}
	return false;
}

/**
 * A new ProtectableListSet is built from the holder's current value, and every valid DynOrderMode
 * value is added before it is stored back in the holder.
 */
public boolean getOrderModeValidValues( ListSetHolder ioValidValues, String dummy )
    {

    try
    {
        ioValidValues.value = new ProtectableListSet(ioValidValues.value);
      ioValidValues.value.addAll(DynOrderModeTP.def.getValidValues());
            return true;
        
    } catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
    
    return false;
   }

/**
 * Not main in this class. setOrderActionContext, changeItemStatusInConfiguration and clone all
 * branch on this answer.
 */
@Override
public boolean isMain(){
    return false;
}

/**
 * Not forced in this class, so assign requires isWritable.
 */
@Override
public boolean forceWritable(){
    return false;
}

/**
 * Puts the version back to state OR and selects it, then asks the object to revive it. Selection
 * happens even when the state write failed.
 */
public ErrorCode reviveVersion()
{
    try
    {
    ErrorCode oStatus = this.setVersionStateVal(APStateTP.OR);
            this.setSelectedVal(true);
    
        if (oStatus != ErrorCode.successCN)
            return oStatus;
        oStatus = this.getObjVal().revive(this);
        if (oStatus != ErrorCode.successCN)
            return oStatus;
        else return ErrorCode.successCN; 
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
}

private ErrorCode setAllChangedAttributesVal(String iAttribute)
{
    try
    {
        this.setallChangedAttributes( iAttribute);
        return ErrorCode.successCN;
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
}

/**
 * Appends one entry to the allChangedAttributes string and joins entries with the list delimiter.
 * An entry is the name, the field delimiter, then S (a reflective attribute of this class) or D
 * (any other name), optionally followed by the field delimiter and iAttrType. Example with field
 * delimiter F and list delimiter L: adding speed gives speed F S; then adding a dynamic colour of
 * type T appends L colour F D F T, written without spaces.
 */
public ErrorCode addChangedAttribute(String iAttribute, String iAttrType)
{
    try
    {
        String fieldDelimiter = ApController.getDecodeByValidValue(AbsDelimitersTP.atrFields);    
        String relType = "D";
        iAttribute = Utils.strCast(iAttribute);
        String allChangedAtrs = getallChangedAttributes();
        Class cls = this.getClass();
        Attribute atr = Attribute.getAttribute(cls, iAttribute);
        if (atr != null)
            relType = "S";
        
        String newAtr = iAttribute + fieldDelimiter + relType;
        
        String fullString; 
        if (iAttrType != null)
            fullString = newAtr + fieldDelimiter + iAttrType;
        else
            fullString = newAtr;
        
            if(allChangedAtrs != null )
            {
                // An entry already found anywhere in the string by indexOf is not appended again.
                if(allChangedAtrs.indexOf(fullString) == -1)
                {            
            String listDelimiter = ApController.getDecodeByValidValue(AbsDelimitersTP.atrList);
            setAllChangedAttributesVal(allChangedAtrs + listDelimiter + fullString);
        }
        }
        else                
      setAllChangedAttributesVal(fullString);
    
        return ErrorCode.successCN;
        
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
return ErrorCode.errorCN;
}

/**
 * The object's version for the context order action, or null when there is no context action or no
 * such version.
 */
public ApVersion getVersionWithContextOA()
{
    try
    {
        OmOrderAction conOrderAction = this.getContextOrderAction();
        
        if(conOrderAction == null)
            return null;
        ApVersion contextVersion = this.getObjVal().getVersionByInputOA(conOrderAction);
        
        if(contextVersion == null)
            return null;
            
            return contextVersion;
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
        return null;

}

public boolean isItem()
{
    return false;
}


/**
 * Splits exp at each && by recursion and adds the pieces in order, keeping any surrounding spaces.
 * Example: a && b && c adds "a ", " b " and " c". An expression without && is added whole.
 */
public void devideExpression(String exp, mellano.epi.util.params.ListHolder subExpListH)
{

    int idx1;

    idx1 = exp.indexOf("&&");

    if(idx1 != -1) {
        String firstSubExp = exp.substring(0, idx1);
        String restExp = exp.substring(idx1+2, exp.length());
        subExpListH.value.add(firstSubExp);
        devideExpression(restExp, subExpListH);
    }
    else  {
        subExpListH.value.add(exp);
    }
    
}

/**
 * For one on-success action, chooses which versions its set calls should act on. It may replace
 * the dominant or subordinate item in the holders with a writable version, or veto the action
 * through ioPerformAction. Only expressions containing set are examined; they are split at && and
 * each piece is matched against the parent and child patterns.
 */
protected ApVersion getNewVersionForRule(PcExpression iExpression, boolean iParentDirection, 
                                         ApItemHolder ioDominant, ApItemHolder ioSubordinate,BooleanHolder ioPerformAction
)
{
	//Chooses the versions on which the set operations of the rule are performed,
	//according to the association type and the rule direction

    try
    {

        AssociationTypeTP.AssociationType associationType = this.getType();
    String strToFind = "set";
    List expList = new TypedList(String.class);
        ListHolder expListH = new ListHolder(expList);
    // Without a context order action this line throws, and the trap returns null. The order-unit
    // id read here is what isOAofMyProduct is checked against.
    String currentOAId = this.getContextOrderAction().getorderUnitId();
    String expression = "";
       boolean foundStr = iExpression.findStrInExpression(strToFind);

    
// split the expression by &&
    if(foundStr)
    {

        devideExpression(iExpression.getExpression(),expListH);
      boolean parentMatch = false;
      boolean childMatch = false;
for(Iterator _itr_exp = expListH.value.iterator(); _itr_exp.hasNext(); )
{
    expression = ((String)_itr_exp.next());


//find if expression contain get parent/child and set functions
            parentMatch = parentExpressionPT.match(expression);

            childMatch = childExpressionPT.match(expression);

    // A getParent ... set piece concerns the dominant item. For an RE association it acts only in
    // parent direction: an assigned dominant owned by this product's action is swapped for its
    // version for change, while an unassigned one just gets its own action's context. Child
    // direction vetoes the action. For other association types, a non-writable dominant of this
    // product is swapped for its version for change.
    if(parentMatch)
    {
    
        if(associationType == AssociationTypeTP.RE)
            {
            if(iParentDirection)
            {
                if(!ioDominant.value.isWritable())
                    {
                    if(ioDominant.value.getversionState() == APStateTP.AS)
                    {
                if((ioDominant.value).isOAofMyProduct(currentOAId))
                    ioDominant.value = (ApItem)ioDominant.value.getVersionForChange();          
                }
                    else ioDominant.value.setOrderActionContext(ioDominant.value.getOrderAction());
        }
            }
            else 
            {
                ioPerformAction.value = false;

                }
            }
        else if(!ioDominant.value.isWritable() && ioDominant.value.isOAofMyProduct(currentOAId))
            ioDominant.value = (ApItem)ioDominant.value.getVersionForChange();
        continue;
    }
	strToFind = "Child";
	foundStr = iExpression.findStrInExpression(strToFind);
    
    // Mirror of the parent branch for getChild ... set pieces. For RE it acts on the subordinate
    // only in child direction; for other association types it swaps in the subordinate's version
    // for change.
    if(childMatch)
    {
    
        if(associationType == AssociationTypeTP.RE)
        {

            if(!iParentDirection)
            {

                if(!ioSubordinate.value.isWritable())
                    {
                    if(ioSubordinate.value.getversionState() == APStateTP.AS)
                    {
                        if((ioSubordinate.value).isOAofMyProduct(currentOAId))
                    ioSubordinate.value = (ApItem)ioSubordinate.value.getVersionForChange();          
                }
                    else ioSubordinate.value.setOrderActionContext(ioSubordinate.value.getOrderAction());
        }
            }
            else 
            {
                ioPerformAction.value = false;

                }
            }
        else if(!ioSubordinate.value.isWritable() && ioSubordinate.value.isOAofMyProduct(currentOAId))
            ioSubordinate.value = (ApItem)ioSubordinate.value.getVersionForChange();
        continue;
    }

    //only set function exists in expression
        if(associationType == AssociationTypeTP.RE)
        {
            // Acts on this version itself. Its version for change is returned at once, except for
            // RE in child direction, which vetoes the action, and except where this product does
            // not own the context action, in which case the loop moves on.
            if(iParentDirection)
            {
                if(this.isOAofMyProduct(currentOAId)) 
                    return this.getVersionForChange();
            }
            else 
            {
                ioPerformAction.value = false;

            }
        }
        else
        {
            if(this.isOAofMyProduct(currentOAId)) 
                return this.getVersionForChange();
        }
}
    // Falling through the loop returns this version unchanged.
    return this;
}
    return this;
    }
    catch (Exception e)
    {
        // trap message
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }    
    return null;
}

/**
 * Same check with no expression-type filter: null is passed on.
 */
public ErrorCode checkRulesForCustomerOnAssociation(ApCustomerProxy iCustomer, 
                                              Relation iContextRelation, 
                                              RuleTypeTP.RuleType iRuleType,
                                              boolean iParentDirection,
                                              boolean iDisplayMsg //display detailed message if item not compliant
    ){

    return checkRulesForCustomerOnAssociationWithRuleExp(iCustomer,iContextRelation,iRuleType,iParentDirection,iDisplayMsg,null);
}

/**
 * Evaluates the relation's relevant catalog expressions for this association and returns the most
 * severe severity stored during the run. Both the dominant and subordinate items must exist;
 * otherwise messages 179 and 178 are pushed. Rule state is reset before the loop, so only this run
 * counts.
 */
public ErrorCode checkRulesForCustomerOnAssociationWithRuleExp(ApCustomerProxy iCustomer, 
                                              Relation iContextRelation, 
                                              RuleTypeTP.RuleType iRuleType,
                                              boolean iParentDirection,
                                              boolean iDisplayMsg, //display detailed message if item not compliant
                                              RuleExpTypeTP.RuleExpType iExpType)
    {

    	try
    	{
    		boolean performAction = true;
    		ErrorCode ruleResult = ErrorCode.successCN;
    		ErrorCode mostSevereSeverity = ErrorCode.successCN;
    		int messageSeverity = Integer.MIN_VALUE + 1;

    		IlMessage msg = null;
    		ApVersion verForRule = null;
    		PcruleName pcRuleName = null; 
    		IlMessage detailedMsg = null; 
    		
    		ApItem dominantItem = this.getDominantItem();
    		if (dominantItem == null)
    		{
    			IlSession.getSession().getIlMessageStack().push(179, 
    					new TypedList(String.class), this,null,null, null, 0);
    			return ErrorCode.errorCN;
    		}

    		dominantItem.getRootRelationVal();
    		ListSet expressions = this.getPCRelation().getRelevantExpressions(iContextRelation,iRuleType, iExpType);
    		
    		ApItem subordinateItem = this.getSubordinateItem();
    		if (subordinateItem == null)
    		  
    		{
    			IlSession.getSession().getIlMessageStack().push(178, 
    					new TypedList(String.class), this,null,null, null, 0);
    			return ErrorCode.errorCN;
    		}

    		this.resetRulesCheck();

    		boolean evaluateResult = true;
    		ErrorCode oStatus = null;
    		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

    		Iterator _itr_e = expressions.iterator();
    		while (_itr_e.hasNext())
    		{
    			PcExpression e = (PcExpression) _itr_e.next();
    			evaluateResult = e.evaluate(this,iCustomer,dominantItem,subordinateItem,null,oStatusH); //The last parameter can remain null
    			oStatus = oStatusH.value;
    			// An expression that could not be evaluated is skipped. The rule is optionally
    			// named in message 274, and it counts only as informational in a local variable.
    			if (oStatus != ErrorCode.successCN)
    			{
    				if (iDisplayMsg)
    				{
    					pcRuleName = e.getRuleNameOfDefaultLanguage();
    					if (pcRuleName != null)
    						IlSession.getSession().getIlMessageStack().push(new IlMessage(274,pcRuleName));
    				}
    			//set the most severe severity
    			mostSevereSeverity = mellano.oms.apcore.ApController.computeMostSevereSeverity(mostSevereSeverity, ErrorCode.informationalCN);
    			continue;
    			}

    			// A false result on an expression that has on-success actions only means those
    			// actions do not run. Only a false result on an expression without actions is
    			// treated as a violation.
    			if (!evaluateResult)
    			{

    				if (!e.getOnSuccess().isEmpty())
    					continue;
    				
    				pcRuleName = e.getRuleNameOfDefaultLanguage();
    				if (pcRuleName != null)
    				{
    					// A rule whose message severity equals the marker Integer.MIN_VALUE + 1
    					// shows message 248 directly. Any other severity is converted and raised
    					// into this version's stored severity.
    					messageSeverity = pcRuleName.getMessageSeverityVal();
					
    					if (messageSeverity == Integer.MIN_VALUE + 1)
    					{
    						msg = new IlMessage(248, pcRuleName, e.getIdVal());
    						msg.displayMsg();
    					}
    					else
    					{
    						ruleResult = ApController.convertMessageSeverity(messageSeverity);
    						//set ruleResult as ApVersion most severe severity
    						this.recalcSeverity(ruleResult);
    					}
    				}else { 
    					messageSeverity = Integer.MIN_VALUE + 1;
    					IlSession.getSession().getIlMessageStack().push(new IlMessage(252,e.getIdVal()));
    				}
				
    				// The detailed message (276, wrapping 247 with both item names) is pushed only
    				// when display was requested, a real severity exists, and OmHooks allows it
    				// for this rule.
    				if (iDisplayMsg && messageSeverity != Integer.MIN_VALUE + 1)
    				{
    					msg = new IlMessage(247, pcRuleName);
    					detailedMsg = new IlMessage(276, msg, 
    							dominantItem.getNameForMessage(), subordinateItem.getNameForMessage());
    					detailedMsg.setErrorSeverity(ruleResult);
    					// check if to display the message  
    					
    					if (!OmHooks.isToDisplayRuleMessage(pcRuleName))
    					{
    						//do nothing
    					} else
    					{
    						//display message
    						IlSession.getSession().getIlMessageStack().push(detailedMsg);
    					}
    				}
				
    				// Every violation joins the not-compliant set; only an error-level result also
    				// becomes the single not-compliant rule.
    				this.addAllNotCompliantRules(EpiCollections.singletonTypedListSet(PcExpression.class,e));
    				if(ruleResult == ErrorCode.errorCN)
    					this.setNotCompliantRuleVal(e);
    				continue;
    			}
				
    			// For a true condition, each on-success action is evaluated on the version chosen
    			// by getNewVersionForRule. The dominant and subordinate items it hands back
    			// replace the local ones, so later actions and later expressions see the swapped
    			// versions.
    			Iterator _itr_o = e.getOnSuccess().iterator();
    			while (_itr_o.hasNext())
    			{
    				PcExpression o = (PcExpression) _itr_o.next();
					
    				ApItemHolder dominantItemH = new ApItemHolder(dominantItem);
    				ApItemHolder subordinateItemH = new ApItemHolder(subordinateItem);
    				BooleanHolder performActionH = new BooleanHolder(performAction);
    				verForRule = this.getNewVersionForRule(o, iParentDirection, dominantItemH,subordinateItemH,performActionH);  
    				dominantItem = dominantItemH.value;
    				subordinateItem = subordinateItemH.value;
    				performAction = performActionH.value;
				
    				if (!performAction)
    					continue;
    				    			
    				oStatusH.value = oStatus;
    				o.evaluate(verForRule,iCustomer,dominantItem,subordinateItem,null, oStatusH);//The last parameter can remain null
				oStatus = oStatusH.value;	
			}
		}
		mostSevereSeverity = this.getMostSevereSeverity();
		return mostSevereSeverity;
           }
           catch (Exception e1)
           {
               // trap message
               final IlMessage msg1 = new IlMessage(3009, e1, true);
               IlSession.getSession().getIlMessageStack().push(msg1);
           }
           return ErrorCode.errorCN;
    }

    /**
     * In this class it only pushes message 237 and returns null.
     * checkRulesForCustomerOnAssociationWithRuleExp turns that into message 179 and errorCN.
     */
    public ApItem getDominantItem()
    {
        try
        {
            
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return null;   
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * Pushes message 237 and returns null in this class. The rule check then stops with message
     * 178.
     */
    public ApItem getSubordinateItem()
    {
        try
        {
            
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;
    }
    
    public ErrorCode removeAssociation()
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    public boolean getSelectedVal()
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return false;
    }
    public boolean isMandatory()
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return false;
    }
    
    /**
     * Pushes message 237 and returns null in this class, which makes checkAssociationValues return
     * errorCN.
     */
    public Relation getPCRelation()
    {
        try
        {
            
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * Pushes message 237 and returns null, so getNewVersionForRule treats the association as not
     * RE.
     */
    public AssociationTypeTP.AssociationType getType()
    {
        try{
            
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;
    }
        
        /**
         * Returns null after message 237 in this class, which makes hasAssociation false.
         */
        public String getRelationIdVal()
        {
                try
                {
                       IlMessage msg = new IlMessage(237);
                       IlSession.getSession().getMessageStack().push(msg);
                       return null;
                       
                 }
              catch (Exception ex)
              {
                 final IlMessage msg = new IlMessage(3009,ex,true);                                                                
                  IlSession.getSession().getIlMessageStack().push(msg);
              }		    
                return null;                                   
         }                        
         
    /**
     * Removal here means deselection through setSelectedVal(false), which does nothing in this
     * class.
     */
    public void removeVersion()
    {
    
       try
       {
	   this.setSelectedVal(false);
       }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        
    }
    

    /**
     * An association exists exactly when a relation id is present. createSuccessor and
     * createSuccessorNoOA use this to decide whether to initialise the relation.
     */
    public boolean hasAssociation()
    {
        try{
        
        
        String relId = this.getRelationIdVal();
        if(relId == null) 
            return false;

        else return true;
        }
        catch (Exception ex)
          {
              final IlMessage msg = new IlMessage(3009,ex,true);
              IlSession.getSession().getIlMessageStack().push(msg);
          }
        return false;    
    }
    /**
     * Returns success only if this association passes every filter given; a null or empty filter
     * list is skipped. The catalog item tested is the relation's child when asDominant, otherwise
     * its parent, falling back to the subordinate or dominant item's own catalog item.
     */
    public ErrorCode checkAssociationValues( boolean asDominant, 
                                             List iRelationTypes, 
                                             List iRoles, 
                                             List iItemTypes,
                                             Boolean mandatory,
                                             APStatusTP.APStatus iStatus )
       
    {
         try{

            
        if ( (mandatory != null) && (this.isMandatory() != mandatory.booleanValue()) )
            return ErrorCode.errorCN;
    
        Relation thisPCRelation = this.getPCRelation();
        if( thisPCRelation == null )
            return ErrorCode.errorCN;
    
        PcCatalogItem thisCatalogItem = null;
        if( asDominant )
        {
            thisCatalogItem = thisPCRelation.getCHILDVal();
	        if (thisCatalogItem == null)
            {
                   ApItem dependentItem = this.getSubordinateItem();
        
                           thisCatalogItem = dependentItem.getCatalogItem();
             }
        }
        else
        {
            thisCatalogItem = thisPCRelation.getPARENTVal();
	                if (thisCatalogItem == null)
            {
            
                                ApItem mainItem = this.getDominantItem();
    
                            thisCatalogItem = mainItem.getCatalogItem();
            
            
            }
      
        }
        if( thisCatalogItem == null)
        { 
            log.error("ApVersion:checkAssociationValues:Failed to retrieve catalog item for ApVersion: " + this.getObjName() + " and thisPCRelation: " + thisPCRelation.getObjName());
                 IlSession.getSession().getIlMessageStack().push(254, new TypedList(String.class), null,null,null, null, 0);         
            return ErrorCode.errorCN;
        }
    
        // The first-element test followed by contains accepts a value exactly when it is in the
        // list. Example: for types [RE, X] and this type X, the first test fails, the list has two
        // entries, and contains finds X, so the filter passes.
        if(iRelationTypes != null && (!iRelationTypes.isEmpty()))
          {         
                if( this.getType() != iRelationTypes.get(0 ) 
                    && ( iRelationTypes.size() == 1 || (!iRelationTypes.contains(this.getType())  )))
                    return ErrorCode.errorCN;
        } 
        if(iRoles != null && (!iRoles.isEmpty()))
        {
            if( this.getRole() != iRoles.get(0) 
                && ( iRoles.size() == 1 || (!iRoles.contains( this.getRole()) ) ) )
            return ErrorCode.errorCN;
        }
        
        if(iItemTypes != null && (!iItemTypes.isEmpty()))
        {
            if( thisCatalogItem.getItemTypeVal() != iItemTypes.get(0 ) 
                && ( iItemTypes.size() == 1 || (!iItemTypes.contains( thisCatalogItem.getItemTypeVal()  )) ))
                return ErrorCode.errorCN;
    }
        
        // The status must suit iStatus as isSuitableStatus defines it; a null iStatus accepts any
        // status.
        if( !isSuitableStatus(iStatus,this.getItemStatusVal()) )
         return ErrorCode.errorCN;
    
        return ErrorCode.successCN;
        }
      catch (Exception ex)
      {
          final IlMessage msg = new IlMessage(3009,ex,true);
          IlSession.getSession().getIlMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
    }
    
    /**
     * Holder form: the holder's list is rebuilt as a ProtectableList and receives AC plus any
     * statuses the hook adds.
     */
    public static void getRequestedStatuses(ListHolder oStatusesH)
    {

        oStatusesH.value = new ProtectableList(oStatusesH.value);
        List statuses = new ArrayList();
        getRequestedStatuses(statuses);
        oStatusesH.value.addAll(statuses);
    }

    /**
     * AC is always requested. OmHooks may append further active statuses into the same list.
     */
    public static void getRequestedStatuses(List statuses)
    {
        statuses.add(APStatusTP.AC);
        
        // add other active statuses if needed
        mellano.oms.oshooks.OmHooks.getInstance()._mGetAdditionalActiveStatuses(statuses);
    }
 

    /**
     * Starts from CE, AC and SU and removes every requested (active) status. Example: if the hook
     * adds SU, the result is [CE].
     */
    public static void getNotActiveStatuses(ListHolder oStatusesH)
    {
    
        oStatusesH.value = new ProtectableList(oStatusesH.value);
        oStatusesH.value.add(APStatusTP.CE);
        oStatusesH.value.add(APStatusTP.AC);
		oStatusesH.value.add(APStatusTP.SU);
		
        List requestedStatuses = new TypedList(APStatusTP.APStatus.class);
        ListHolder requestedStatusesH = new ListHolder(requestedStatuses);
        getRequestedStatuses(requestedStatusesH);
        for(APStatusTP.APStatus st:(List<APStatusTP.APStatus>)requestedStatusesH.value)
        {
            oStatusesH.value.remove(st);
        }
    }

public static void getNotActiveStatuses(List statuses)
    {
        statuses.add(APStatusTP.CE);
        statuses.add(APStatusTP.AC);
		statuses.add(APStatusTP.SU);
        
		List requestedStatuses = new ArrayList();
        getRequestedStatuses(requestedStatuses);
		
        statuses.removeAll(requestedStatuses); 
            
    }    
    
/**
 * A status is active when it appears in getRequestedStatuses, compared by reference.
 */
public boolean isActiveStatus(APStatusTP.APStatus iStatus)
{
 
        List requestedStatuses = new ArrayList();
        getRequestedStatuses(requestedStatuses);
    for(APStatusTP.APStatus st:(List<APStatusTP.APStatus>)requestedStatuses)
    {
        if(iStatus == st)
            return true;
    }
    return false;
}



    /**
     * Does nothing in this class, so the selection changes in removeVersion and reviveVersion have
     * no effect here.
     */
    public void setSelectedVal(boolean newval)
    {
    
    }
    
    public RoleTP.Role getRole(){
        try{
        
        IlMessage msg = new IlMessage(237);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
            
        }   
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;
        
    }
    
    /**
     * Like the other relation accessors in this class, each of the following only pushes message
     * 237 and returns a neutral value. That is why resetRulesCheck and the rule check record
     * nothing here.
     */
    public PcExpression getNotCompliantRuleVal()
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;                 
    }
    
    public void setNotCompliantRuleVal(PcExpression newval)
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    
    public ListSet getAllNotCompliantRulesVal()
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;                  
    }
    
    public void setAllNotCompliantRulesVal(ListSet newval)
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    
    public void addAllNotCompliantRules(ListSet newval)
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    
    public ErrorCode setRelation(Relation iRelation)
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    /**
     * Returns errorCN after message 237 in this class. createSuccessor and createSuccessorNoOA
     * call it only when hasAssociation is true.
     */
    public ErrorCode initRelationWithLastPCVersion()
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    public ErrorCode initRelationWithSpecificPCVersion(int iSpecificPCVersion)
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    public void setPcRelationVer(int newval)
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }                
    }
    
    public void setRelationIdVal(String newval)
    {
        try
        {
            IlMessage msg = new IlMessage(237);
            IlSession.getSession().getMessageStack().push(msg);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }                
    }

    /**
     * False without an object; otherwise the object's own initialisation flag.
     */
    public boolean isInitialized()
    {
	try
	{
	    ApObj obj = getObjVal();
	    if(obj == null)
	        return false;
	    else return obj.isInitialzed();

	}
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return false;
    }
 
     /**
      * A fixed class name for the owning object type, the same for every instance.
      */
     public String getObjectName()
     {
          return "mellano.oms.apcore.ApObj";
     } 
      
   /**
    * Raw setter of the OBJ link, without the trapping side path of getObjVal or any propagation.
    */
   public ErrorCode setObjfromDB( ApObj iObj )
   {
       try{
           setOBJ(iObj);
           return ErrorCode.successCN;
        }
      catch (Exception ex)
      {
          final IlMessage msg = new IlMessage(3009,ex,true);
          IlSession.getSession().getIlMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
    }
    
    
    /**
     * Every action counts as this product's in this class, so getNewVersionForRule never skips a
     * piece on ownership here.
     */
    public boolean isOAofMyProduct(String iAOId)
    {
      return true;   
    }
    
    /**
     * Constant attributes: state AS, status AC, valid from minDate to maxDate, all set through raw
     * setters with no propagation.
     */
    public void initConstantAttributes()
    {
        try{
            setversionState(APStateTP.AS);
            setitemStatus(APStatusTP.AC);
            setstartDate(ApDatetime.minDate);
            setendDate(ApDatetime.maxDate);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }                
    }

	//deletes the value from the attribute of the later non cancelled versions
	@Override
	public ErrorCode deleteAttributeValue(Attribute atr, Object iObject) 
	{
		// Mirror of updateAttribute for removal. iObject is removed from atr on every later
		// non-cancelled version that has atr determined, stopping at the first failure with
		// message 173. A null attribute gives message 381, and never finding this version gives
		// 164.
		if (Ilinitializer.isOldVersioningMechanism())
			return super.deleteAttributeValue(atr,iObject);
		try
		{
			ListSet versions = new TypedListSet(mellano.oms.apcore.ApVersion.class);
			boolean start = false;
			boolean opStatus = true;
			
			if (isConstant() || getObjVal().hasSingleVersion())
        		return ErrorCode.successCN;
			
			if (atr == null)
			{
				IlSession.getSession().getIlMessageStack().push(381, new TypedList(String.class), this, null , null, null, 0);
				return ErrorCode.errorCN;
			}
		
			versions = new ProtectableListSet(this.getObjVal().getNonCancelledVersionHeaders());
			Iterator _itr_v = versions.iterator();
			while (_itr_v.hasNext())
			{
				ApVersionHeader v = (ApVersionHeader) _itr_v.next();
				if (!start)
				{
            		if(v.isThisVersion(this))
            			start=true;
				}
            	else if (((ApItem)(v.getVersionVal())).isDetermined(atr))
            	{
            		opStatus = deleteNamedAttributeValue(v.getVersionVal(), atr, iObject);
	            	if (!opStatus)
    	        		break;
				}
            }
			
			if (!start)
            {
                IlSession.getSession().getIlMessageStack().push(164, new TypedList(String.class), null,null,null,null,0);
                return ErrorCode.errorCN;
            }
			if (!opStatus)
			{
				final IlMessage msg = new IlMessage(173, atr.getName(), this.getAPId());
				IlSession.getSession().getIlMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009,e,true);                                
			IlSession.getSession().getIlMessageStack().push(msg);
		}
		
		return ErrorCode.errorCN;
	}
	
	/**
	 * Removes objToRemove from a ListSet, List or Set value and writes the new collection back.
	 * The List branch uses remove(Object), so an Integer argument is removed by value. Any other
	 * value type, including null, returns false.
	 */
	public static boolean deleteNamedAttributeValue(ApVersion iVersion, Attribute atr, Object objToRemove)
	{
		try
		{
			Object atrVal = atr.getAccessor().get(iVersion);
			if (atrVal instanceof ListSet)
			{
				ListSet newVal = new ProtectableListSet((ListSet)atrVal);
				newVal.remove(objToRemove);
				atr.getAccessor().set(iVersion, newVal);
				return true;
			}
			else if (atrVal instanceof List)
			{
				List newVal = new ProtectableList((List)atrVal);
				newVal.remove(objToRemove);
				atr.getAccessor().set(iVersion, newVal);
				return true;
			}
			else if (atrVal instanceof Set)
			{
				Set newVal = new ProtectableSet((Set)atrVal);
				newVal.remove(objToRemove);
				atr.getAccessor().set(iVersion, newVal);
				return true;
			}
				return false;
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009,e,true);                                
			IlSession.getSession().getIlMessageStack().push(msg);
		}
		
		return false;
	}

    /**
     * Not constant in this class. updateAttribute, deleteAttributeValue and setObjOnFutureVersions
     * skip all work for constant versions.
     */
    @Override
    public boolean isConstant()
    {
        return false;
    }

    /**
     * Like clone, but always under a new ApObjItem-typed object, without copying partition keys or
     * type, and initVersion receives null as its create-mode flag.
     */
    public ApVersion cloneFictitious(OmOrderAction iOrderAction,ErrorCodeHolder oStatus)
    {
    ApVersion version = null;

    try {
           ApObj obj = ApObj.createNewObj("mellano.oms.apcore.ApObjItem",oStatus);
          if (oStatus.value != ErrorCode.successCN || obj == null) 
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
            return null;
          } 
            
            String className = this.getClass().getName();
          
          version = createNew(className,"0",obj,oStatus);
          if (version == null) 
            {
                // inject message
                IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
                return null;
            } 
            
            oStatus.value = version.copyVersion(this);
          version.setVersionIdVal("0");
          version.setObjVal(obj);
          version.initVersion(iOrderAction,null ,Boolean.TRUE);

      return version;
    } catch (Exception e)
    {
        final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }

   oStatus.value = ErrorCode.errorCN;
   return null;
    }
    
    /**
     * Looks for an in-memory ApValueChange keyed by the AP id, __ and the attribute name, for
     * example A17__itemStatus. When there is none, or it shows no change for this version, the
     * attribute is resolved through the class name held in memory for this entity and, if it
     * exists, propagated by the object. Names that match no attribute pass with success.
     */
    public ErrorCode doCreateValueChange(String iAtrName)
    {
        try
        {
            ApValueChange valueChange = null;
            ErrorCode retStatus = null;
          Class cls = null;
            String className = null;
            Attribute relatedAtr = null;

            String apValueKeyVar = Utils.strCast(this. getAPId())+"__"+iAtrName;
            valueChange = (ApValueChange)Uti.isMem("mellano.oms.apcore.ApValueChange", apValueKeyVar);

           if(valueChange == null || (valueChange != null && !valueChange.hasChanged(this)))
            {
              // A missing class name gives message 260 and errorCN.
              className = Uti.GetClassNameFromMem(this);
              if (className == null)
              {
                // inject message
                IlSession.getSession().getIlMessageStack().push(260,new TypedList(String.class),null, null, null, null, 0);
                retStatus = ErrorCode.errorCN;
                return retStatus;
              }
              
              // get class Object based on className
              cls = Class.forName(className);
              
              if (cls == null)
              {
                // inject message
                IlSession.getSession().getIlMessageStack().push(260,new TypedList(String.class),null, null, null, null, 0);
                retStatus = ErrorCode.errorCN;
                return retStatus;
              }
              
              // get the atributeObject based on atrName
              relatedAtr = Attribute.getAttribute(cls, iAtrName);
              
              if (relatedAtr != null)
              {
                retStatus = this.getObjVal().propogateAttribute(this,relatedAtr);
                if (retStatus != ErrorCode.successCN)
                {
                    // inject message
                       IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class),null, null, null, null, 0);
                    return retStatus;
                }
            }
           }
            return ErrorCode.successCN;            
        
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    /**
     * Dynamic attributes take precedence: the item (or relation) attribute named iAtrName is
     * returned if found. Otherwise the reflective attribute of this class is read, and the result
     * is null when neither exists.
     */
    protected Object _getValue(String iAtrName, boolean iItemContext)
    {
            Object thisValue;
            try
            {
            Apattribute atrObj = null;
            
            if (iItemContext)
                atrObj = this.getItemAttribute(iAtrName);
            else
                atrObj = this.getRelationAttribute(iAtrName);
            if(atrObj != null)
                    return atrObj.getValue();
            
            Class cls = this.getClass();
    Attribute relatedAtr = Attribute.getAttribute(cls, iAtrName);
            if(relatedAtr == null)
                return null;
            
              thisValue = relatedAtr.getAccessor().get(this);
    
             return thisValue;   
            }
        catch (Exception ex)
        {
        //Trap  message
        final IlMessage msg = new IlMessage(3009,ex,true);
        IlSession.getSession().getIlMessageStack().push(msg);
    }
        return null;
    }
    
    /**
     * Writes the attribute's value as a string into oAtrValue and reports success even when the
     * name matches nothing; the value then stays null. Dynamic lookup happens only when iIsDynamic
     * is set. Date-typed dynamic values are converted to the product-catalog date format when
     * ApController.returnPCDateFormat is on. A null name gives message 258 and errorCN.
     */
    public ErrorCode getStrAtrVal( String iAtrName, boolean iIsDynamic, boolean iItemContext, AnyObjectHolder oAtrValue )
    {
    
           try
            {
            oAtrValue.value = null;
            Object retObjVal = null;
    
            if (iAtrName == null)
        {
            IlMessage msg = new IlMessage(258);
            IlSession.getSession().getIlMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
            
            Apattribute atrObj = null;
            if(iIsDynamic)
            {
                
                if (iItemContext)
                    atrObj = this.getItemAttribute(iAtrName);     
                else
                    atrObj = this.getRelationAttribute(iAtrName);     
                
                if(atrObj != null)
                {
                    retObjVal = atrObj.getAtrVal();
                    if ((ApController.returnPCDateFormat == true) && (retObjVal != null)&&(atrObj.getItemProperty() != null)&&(atrObj.getItemProperty().getDYNAMIC_DOMAINVal().getDataTypeVal() == DdsDataTypeTP.DT))
                        oAtrValue.value = ProductConfigurationServices.getInstance()._convertDateToPCFormat(atrObj.getValueAsString());
                    else
                    oAtrValue.value = Utils.strCast(retObjVal);
    
                    return ErrorCode.successCN;
                }            
            }
            
            Class cls = this.getClass();
    Attribute atr = Attribute.getAttribute(cls, iAtrName);
    
                if (atr != null)
                {
                 retObjVal = atr.getAccessor().get(this);
                            oAtrValue.value = Utils.strCast(retObjVal);
                return ErrorCode.successCN;
           }
                else
                {
           return ErrorCode.successCN;
        }
    
            
                }
        catch (Exception ex)
        {
    
        //Trap  message
        final IlMessage msg = new IlMessage(3009,ex,true);
        IlSession.getSession().getIlMessageStack().push(msg);
            
    }
    return ErrorCode.errorCN;
    }


    /**
     * Dynamic lookup in item context through getStrAtrVal. When RulesImplementation has rule
     * messages switched on, the finally block records the call, its arguments and the result; on
     * an exception the recorded result is null.
     */
    public String getAttribute(String iAtrName)                            
    {                                                                                      
        Object returnValue = null;
        try{
            String retVal = null;
            AnyObjectHolder retValH = new AnyObjectHolder(retVal);
            ErrorCode status = getStrAtrVal(iAtrName,true,true,retValH);
            retVal = (String)retValH.value;
            returnValue = retVal;
            return retVal;
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        finally
        {
            if(RulesImplementation.isDisplayRuleMessages())
            {
          List inpArg = new ArrayList();
          inpArg.add(this);
          inpArg.add(iAtrName);
          RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getAttribute", returnValue, inpArg);
            }
        }
        return null;  
    }                            
                                                                                                                                             

    /**
     * Relation-context counterpart of getAttribute, without the rule-information record.
     */
    public String getRelAttribute(String iAtrName)                            
    {                                                                                      
        try{
            String retVal = null;
            AnyObjectHolder retValH = new AnyObjectHolder(retVal);
            ErrorCode status = getStrAtrVal(iAtrName,true,false,retValH);
            retVal = (String)retValH.value;
            return retVal;
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    return null;  
    }                            




    /**
     * Writes through setAtrValue, which does nothing and returns null in this class. The
     * rule-information record always carries null as its result.
     */
    public void setAttribute(String iAtrName, Object iNewVal)
    {   
        Object returnValue = null;
        
        try
        {
            ApItem item = this.setAtrValue(iAtrName,iNewVal );
        }
        catch (Exception ex)
        {
            //Trap  message
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
            finally
            {
                if(RulesImplementation.isDisplayRuleMessages())
                {
              List inpArg = new ArrayList();
              inpArg.add(iAtrName);
              inpArg.add(iNewVal);
              RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("setAttribute", returnValue, inpArg);
                }
            }
        
    }
    
    /**
     * Parses iNewVal with the product-catalog date format first. Text that cannot be parsed gives
     * a null date, which is then written.
     */
    public void setDateAttribute(String iAtrName, String iNewVal)
    {
        try
        {
            Date value = toDate(iNewVal);
            setAtrValue( iAtrName, value);
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    public void setDateAttribute(String iAtrName, java.util.Date iNewVal)
    {
        try
        {
            ApItem item = this.setAtrValue(iAtrName, iNewVal);
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    public void setDoubleAttribute(String iAtrName, double iNewVal)
    {
        try
        {
          Double value = new Double(iNewVal);      
            ApItem item = this.setAtrValue(iAtrName,  value);
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    public void setIntegerAttribute(String iAtrName, int iNewVal)
    {
        try
        {
        Integer value = new Integer(iNewVal);      
            ApItem item = this.setAtrValue(iAtrName, value);
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    public void setStringAttribute(String iAtrName, String iNewVal)
    {
        try
        {
            ApItem item = this.setAtrValue(iAtrName, iNewVal);
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
    public void setBooleanAttribute(String iAtrName, boolean iNewVal)
     {
        try
        {
        Boolean value = true;
  if (iNewVal)
  value = Boolean.TRUE;
  else
  value = Boolean.FALSE;
            ApItem item = this.setAtrValue(iAtrName,  value);
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    }
	//sets a relation attribute
	public void setRelAttribute(String iAtrName, Object iNewVal)
	{
		try
		{
			ErrorCode status = this.setRelationAtrValue(iAtrName, iNewVal);
		}
		catch (Exception ex)
		{
			//Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
		}
	}

  /**
   * Unindexed lookup of a dynamic item attribute.
   */
  public Apattribute getItemAttribute(String iAtrName)                            
    {                                                                                      
        return getItemAttribute(iAtrName, null);   
    }                         
    
	//collects the indexed attributes iAtrName_0_, iAtrName_1_, ... until one is missing
	public List getComplexItemAttribute(String iAtrName)
	{
		List attrList = new ArrayList();
		int i = 0;
		boolean result = true;
		// Stops at the first missing index. Example: with speed_0_, speed_1_ and speed_3_ present,
		// the loop stops at index 2 and returns the first two.
		while (result)
		{
			Apattribute attr = getItemAttribute(iAtrName, new Integer(i));
			if (attr != null)
			{
				attrList.add(attr);
				i++;	
			}
			else
				result = false;
		}
		return attrList;
	}

	/**
	 * A plain attribute with the exact name wins. Only when it is missing are the indexed ones
	 * collected, so the result may be an empty list.
	 */
	public List getSimpleOrComplexAttribute(String iAtrName)
	{
		List attrList;
		Apattribute attr = getItemAttribute(iAtrName);
		if (attr != null)
		{
			attrList = new ArrayList();
			attrList.add(attr);
			return attrList;
		}
		else
			return getComplexItemAttribute(iAtrName);
	}


	/**
	 * The dynamic attribute is found by an object name built from the AP id, the version id, the
	 * attribute name (with _index_ appended when indexed, e.g. speed_2_) and the "I" marker.
	 */
	public Apattribute getItemAttribute(String iAtrName, Integer index)
	{
		Apattribute atrObj = null;
		
		try
		{
			
			String realName = iAtrName;
	
			if (index != null)
				realName = realName + "_" + index + "_";
		
			String atrObjName = ApItem.createDynamicObjName(Utils.strCast(this.getAPId()), Utils.strCast(this.getVersionIdVal())
																	, realName, "I");
	
			ListSet attrs = this.getItemAttributeList();
	
			atrObj = (Apattribute)Apattribute.find(atrObjName);
		
			if (atrObj != null)
			{
				return atrObj;
			}
		 }
	   	 catch (Exception ex)
			{
				//Trap  message
				final IlMessage msg = new IlMessage(3009,ex,true);
				IlSession.getSession().getIlMessageStack().push(msg);
				return null;
			}
			return null;
	}
	
	/**
	 * Same naming scheme as getItemAttribute, with the "R" marker and no index.
	 */
	public Apattribute getRelationAttribute(String iAtrName)                            
	{                                                                                      
		try
		{
			String atrObjName = ApItem.createDynamicObjName(Utils.strCast(this.getAPId()), Utils.strCast(this.getVersionIdVal())
																	, iAtrName, "R");
			
			ListSet attrs = this.getRelationAttributeList();

			Apattribute atrObj = (Apattribute)Apattribute.find(atrObjName);
	
			if (atrObj != null)
			{
				return atrObj;
			}
			else return null;
		 }
		   	 catch (Exception ex)
				{
					//Trap  message
					final IlMessage msg = new IlMessage(3009,ex,true);
					IlSession.getSession().getIlMessageStack().push(msg);
				}
		return null;
	}
		
	/**
	 * Both lists are empty in this class, and the setters below do nothing, so the reset in
	 * initVersion has no effect here.
	 */
	public ListSet getItemAttributeList()                            
	{       
		return EpiCollections.EMPTY_LISTSET;
	}          


	public ListSet getRelationAttributeList()                            
	{       
		return EpiCollections.EMPTY_LISTSET;
	}


	public void setIsAtrListUpdated(boolean newVal)
	{
	
	}
	
	public void setIsRelAtrListUpdated(boolean newVal)
	{
	
	}

	/**
	 * Returns null without writing in this class, so every set...Attribute method leaves the
	 * version unchanged unless a subclass overrides this.
	 */
	public ApItem setAtrValue( String iAtrName, Object ioAtrValue )
	{                                                                                      
		return null;                                                                    
	}  

	/**
	 * Reports success without writing in this class.
	 */
	public ErrorCode setRelationAtrValue( String iAtrName, Object ioAtrValue )
	{                                                                                      
		return ErrorCode.successCN;                                                                    
	}                        


	public void setItemAttributeList(ListSet newVal)
	{                      
	}    

	public void setRelationAttributeList(ListSet newVal)
	{                      
	}    
    
  	/**
  	 * String form of _getValue in item context, recorded for rule messages in the same way as
  	 * getAttribute.
  	 */
  	public String getStringAttribute(String iAtrName)
 	{

		Object returnValue = null;
		Object stringAtr = null;
		try
		{
			stringAtr = _getValue(iAtrName, true);
			returnValue = stringAtr;
			return Utils.strCast(stringAtr);
		}
		catch (Exception ex)
		{
			//Trap  message
			final IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getIlMessageStack().push(msg);
		}
		finally
		{
			if(RulesImplementation.isDisplayRuleMessages())
			{
		  List inpArg = new ArrayList();
		  inpArg.add(this);
		  inpArg.add(iAtrName);
		  RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getStringAttribute", returnValue, inpArg);
			}
		}
		
		return null;
	}
    
	/**
	 * Strings are parsed and Integer values unboxed. A missing value and any failure both give
	 * Integer.MIN_VALUE + 1. Example: "12" gives 12, while "abc" throws inside the trap and gives
	 * that marker.
	 */
	public int getIntAttribute(String iAtrName)
	{
		Object returnValue = null;
		try
		{
			Object value = _getValue(iAtrName,true);
			if (value instanceof String)
			{
				returnValue =   value;
				return Integer.parseInt((String)value);
			}	
			Integer iValue = (Integer)value;
			returnValue =  Integer.toString(iValue == null ? Integer.MIN_VALUE + 1 :	iValue.intValue());
			return  iValue == null ? Integer.MIN_VALUE + 1 :
						iValue.intValue();
		}
		catch (Exception ex)
		{
			//Trap  message
			final IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getIlMessageStack().push(msg);
		}
		finally
		{
			if(RulesImplementation.isDisplayRuleMessages())
			{
		  List inpArg = new ArrayList();
		  inpArg.add(this);
		  inpArg.add(iAtrName);
		  RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getIntAttribute", returnValue, inpArg);
			}
		}
		return Integer.MIN_VALUE + 1;
	}
   
   
	public int getIntegerAttribute(String iAtrName)
	{
		return this.getIntAttribute(iAtrName);
	}
    
	/**
	 * Yes and 1 mean true, and No and 0 mean false, by exact case-sensitive comparison. Any other
	 * string goes through Boolean.valueOf, which is true only for "true" in any letter case. A
	 * missing value gives false.
	 */
	public boolean getBooleanAttribute(String iAtrName)
	{
		Object returnValue = null;
		try
		{
			Object value = _getValue(iAtrName, true);
			Boolean bValue = null;
			if(value instanceof String)
			{
				String tempVal = (String)value;
				if (tempVal.compareTo ("Yes") == 0)
				{
					returnValue =  Boolean.TRUE;
					return true;
				}
				else if (tempVal.compareTo ("1") == 0)
				{
					returnValue =  Boolean.TRUE;
					return true;
				}
				else if (tempVal.compareTo ("No") == 0)
				{
					returnValue =  Boolean.FALSE;
					return false;
				}
				else if (tempVal.compareTo ("0") == 0)
				{
					returnValue =  Boolean.FALSE;
					return false;
				}										
				bValue = Boolean.valueOf((String)value);
			}
			else
				bValue = (Boolean)value;
			
			returnValue =  bValue == null ? Boolean.FALSE : new Boolean (bValue.booleanValue());
			return  bValue == null ? false :
						bValue.booleanValue();
		}
		catch (Exception ex)
		   {
			//Trap  message
			final IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getIlMessageStack().push(msg);
		}
		finally
		{
			if(RulesImplementation.isDisplayRuleMessages())
			{
		  List inpArg = new ArrayList();
		  inpArg.add(this);
		  inpArg.add(iAtrName);
		  RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getBooleanAttribute", returnValue, inpArg);
			}
		}
		return false;
	}
    
	/**
	 * Strings are parsed. A missing value or a failure gives NaN rather than a marker integer.
	 */
	public double getDoubleAttribute( String iAtrName)
    {
        try{
            Object value = _getValue(iAtrName,true);
            if (value instanceof String)
            {
                return Double.parseDouble((String)value);
            }
            Double dValue = (Double)value;
            return  dValue == null ? Double.NaN :
                    dValue.doubleValue();
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return Double.NaN;
    }

    /**
     * Unlike getIntAttribute, a missing value gives null rather than the marker. A non-numeric
     * string throws inside the trap and also gives null.
     */
    public Integer getAttributeAsInteger(String iAtrName)
        {

                 try{
                     Object value = _getValue(iAtrName,true);
                     if(value instanceof String)
                         return new Integer((String)value);
                   return (Integer) value;
                }
              catch (Exception ex)
              {
              //Trap  message
              final IlMessage msg = new IlMessage(3009,ex,true);
              IlSession.getSession().getIlMessageStack().push(msg);
                 }
     return null;
        }
    public Double getAttributeAsDouble(String iAtrName)
    {
        try
        {
            Object value = _getValue(iAtrName,true);
            if(value instanceof String)
                return new Double((String)value);
            return (Double)value;
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        return null;
    }

    /**
     * String values go through toDate and therefore the product-catalog date format; Date values
     * are returned as they are.
     */
    public Date getDateAttribute(String iAtrName)
    {
        Object returnValue = null;
        try
        {
            Object value = _getValue(iAtrName,true);
            if(value instanceof String)
                return toDate((String)value);
            returnValue = value;
            return (Date)value; 
        }
        catch (Exception ex)
           {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        finally
        {
            if(RulesImplementation.isDisplayRuleMessages())
            {
          List inpArg = new ArrayList();
          inpArg.add(this);
          inpArg.add(iAtrName);
          RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getDateAttribute", returnValue, inpArg);
            }
        }
        return null;
    }
    
    /**
     * Parses with the session's date format for the product-catalog pattern. A parse failure
     * pushes message 3009 and yields null.
     */
    public static Date toDate(String newVal)
    {
        DateFormat sdf = IlSession.getSession().getSimpleDateFormat(PCInitializer.getPCDateFormat());
            try
            {
              return sdf.parse(newVal);
        }
        catch (Exception ex)
        {
            //Trap  message
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    
        return null;
    }
    
    /**
     * Fills a value forward: each non-cancelled version after this one receives iObject until a
     * version is reached that changed the attribute itself, where the walk stops. Example: for
     * headers [this, V1, V2 (changed atr), V3], only V1 is set.
     */
    @Override
    protected ErrorCode setObjOnFutureVersions (Attribute iAtr, Object iObject)
    {
    	if (Ilinitializer.isOldVersioningMechanism())
			return super.setObjOnFutureVersions(iAtr,iObject);
        try
        {      
        	if (isConstant() || getObjVal().hasSingleVersion())
        		return ErrorCode.successCN;
        	
        	boolean opStatus = true;
        	boolean start = false;
        	
            ListSet versions = this.getObjVal().getNonCancelledVersionHeaders();
            Iterator _itr_v = versions.iterator();
            while (_itr_v.hasNext())
            {
            	ApVersionHeader v = (ApVersionHeader) _itr_v.next();
            	if (!start)
            	{
            		if(v.isThisVersion(this))
            			start=true;
            	}
            	else if (v.getVersionVal().hasChangedAttr(iAtr.getName()))
            		break;
            	else {
            		opStatus = v.getVersionVal().setNamedAttribute(iAtr, iObject);
            		if (!opStatus)
            			break;
            	}
            }
		if (!start)
		{
                final IlMessage msg = new IlMessage(164);
                IlSession.getSession().getIlMessageStack().push(msg);
                return ErrorCode.errorCN;
		}
            
        if(!opStatus)
        {
            final IlMessage msg = new IlMessage(173, iAtr.getName(), this.getAPId());
            IlSession.getSession().getIlMessageStack().push(msg);
        
            return ErrorCode.errorCN;
        }
        else
        {
        
            return ErrorCode.successCN;
        }
    
    
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
    
    return ErrorCode.errorCN;
        }
    
    /**
     * Order matters: the value is set and recorded as a change on this version before later
     * versions are filled. The returned status is that of the forward fill alone.
     */
    public ErrorCode setObjOnCurrentAndFutureVersions (Attribute iAtr, Object iObject){
    	try
        {
    		/* sets the value on the current version and on all later versions
    		 * that did not change this attribute */
    	
        	//first set the current
        	setNamedAttribute(iAtr, iObject);
        	doCreateValueChange(iAtr.getName ());
        	return this.setObjOnFutureVersions(iAtr, iObject);
        }
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	    return ErrorCode.errorCN;
    }
	  
    /**
     * Writes without comparing or propagating, unlike setField.
     */
    protected boolean setNamedAttribute(Attribute atr, Object obj)
    {
        try
        {
            AttributeAccessor accessor = atr.getAccessor();    
         accessor.set(this,obj);
            
            return true;
        }
        catch (Exception e)
            {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }

        return false;
    }

	/**
	 * Under the new mechanism, change flags are kept on the version header.
	 */
	@Override
	public boolean hasChangedAttr(String iAttrName)
	{
		if (Ilinitializer.isOldVersioningMechanism())
			return super.hasChangedAttr(iAttrName);
		try
		{
			ApVersionHeader vh = this.getVersionHeader();
			return vh.hasChangedAttr(iAttrName);
		}
		catch (Exception e)
		{
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
	
	/**
	 * Interface accessor with the same lookup and caching as getOrderAction.
	 */
	@Override
	public OmOrderAction getOrderActionVal()
	{
		return getOrderAction();
	}
	
	/**
	 * RuleInterface view of getNewVersionForRule. A chosen version that does not implement the
	 * interface raises ClassCastException inside the trap and yields null.
	 */
	public RuleInterface getNewVersionForRuleExt(PcExpression iExpression, boolean iParentDirection, 
                                         ApItemHolder ioDominant, ApItemHolder ioSubordinate,BooleanHolder ioPerformAction
	)
	{
		try
		{
			return (RuleInterface)getNewVersionForRule(iExpression, iParentDirection,ioDominant,ioSubordinate,ioPerformAction);
		}
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
		return null;
	}
	
	public RuleAuxInterface getDominantItemForRule()
	{
		try
		{
			return getDominantItem();
		}
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
		return null;
	}
	
	
	public APStateTP.APState getVersionStateExt()
	{
		try
		{
			return getVersionStateVal();
		}
        catch (Exception e)
        {
            // trap message
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
		return null;
	}
	
    /**
     * Nothing extra is copied in this class; the result is always success.
     */
    public ErrorCode copyAdditionalFields(ApItem iOtherItem)
    {
        try
        {
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    /**
     * Creates a successor without an order action. The object must have a last version. This
     * version's attributes are copied, the new version is initialised without an action, then it
     * starts at startDate and the last version ends there before both lists are re-sorted.
     * Failures before initVersion return null; a failing initVersion returns the version without
     * the date changes.
     */
    public ApVersion createSuccessorNoOA(Date startDate, ErrorCodeHolder oStatus)
    {
        try
        {
            ApObj obj = this.getObjVal();
    
            ApVersion lastVersion = obj.getLastVersion();
            
            if(lastVersion == null)
                return null;
        
            String verId = obj.getNextVersionId();
            
            String className = this.getClass().getName();
           ApVersion version = createNew(className,verId,obj,oStatus);
        
            if(version == null)
                return null;
            
    
          oStatus.value = version.copyVersion(this);
            
          if (oStatus.value != ErrorCode.successCN || version == null)
        {
          return null;
        }
    
           version.setVersionIdVal(verId);
            
        ErrorCode stat = version.initVersion(null,Boolean.TRUE,Boolean.FALSE, false);
        if(stat != ErrorCode.successCN)
        {
              return version;
        }
    
        version.setStartDateVal(startDate);
              lastVersion.setEndDateVal(startDate);
        
              obj.sortAllVersions();
              obj.sortVersions();
        
       if(this.hasAssociation())
               version.initRelationWithLastPCVersion();
            
        oStatus.value = ErrorCode.successCN;
    
            return version;
        }
        catch (Exception ex)
        {
            // trap message
           final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
        }
        oStatus.value = ErrorCode.errorCN;
        return null;
    }
    
    /**
     * The text unknown, the value of the class constant, is turned into null so callers can test
     * for a missing value.
     */
    protected String getAttributeWithNull(String atrVal)
    {
        try
        {
            String attributeValue = this.getAttribute(atrVal);
            return ((attributeValue != null) && attributeValue.equals("unknown")? null:attributeValue);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * Falls back to element 0 of all headers when the object has no first header.
     */
    public ApVersionHeader getInitialVersionHeader()
    {
        try
        {
            ApObj obj = this.getObjVal();
            
	        ApVersionHeader initialVersion = obj.getFirstVersionHeader();
	        if (initialVersion != null)
	        	return initialVersion;
	        else
	            return (ApVersionHeader)obj.getAllVersionHeaders().get(0);
        }
        catch (Exception ex)
        {
            final IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * Picks the context to evaluate version in. If the version's own context action already
     * corresponds, its existing context is used; a different corresponding action gets a new
     * context; otherwise null is returned. In that last case, when this version's context action
     * is due before the current date, the version is moved to a context dated now.
     */
    protected ApContext getContextByLightConstraint(ApVersion version)
    {
        OmOrderAction originalOA = version.getContextOrderAction();
        OmOrderAction oa = getCorrespondingContextOAByLightConstraint(version, originalOA);
        if(oa != null)
        {
            if (oa == originalOA)
            {
                return ApContext.getContext(version); //the original context
            }
            else
            {
                return ApContext.New(oa, null, false); //a new context of the corresponding OA
            }
        }
        else //Was not found or n/a
        {
            oa = this.getContextOrderAction();
            if(oa != null)
            {
                if(oa.getDueDateVal().compareTo(DateTime.getDate()) == -1)
                {
                    version.setContext(null,DateTime.getDate(),false);
                }
            }
            return null;
        }
    }

    /**
     * A null action, or forced product-dependency constraints, returns the action as given.
     * Otherwise the action's corresponding action for the version's AP id is used when one exists.
     */
    protected OmOrderAction getCorrespondingContextOAByLightConstraint(ApVersion version, OmOrderAction oa)
    {
        if(oa == null || Ilinitializer.getIsProductDependencies_ForceConstraint())
        {
            return oa;
        }
        OmOrderAction correspondingOA = oa.getCorrespondingOAByLightConstraint(version.getAPId());
        if(correspondingOA != null)
        {
            return correspondingOA;
        }
        else
        {
            return oa;
        }
    }

    /**
     * Neutral defaults in this class. getDominantApId relies on getDOMINANTVal returning null
     * here.
     */
    public mellano.oms.apcore.ApItem getItemVal(){

        return null;
    }
    
    public mellano.oms.apcore.ApObj getDOMINANTVal()
    {
        return null;
    }

	public mellano.oms.apcore.ApObj getSUBORDINATEVal()
    {
        return null;
    }

	@Override
	public String getDominantApId()
	{
	    return (getDOMINANTVal() == null ? null : getDOMINANTVal().getAPIdVal());
    }
    
	@Override
	public String getSubordinateIDVal()
	{
	    return null;
	}
	
	@Override
	public Date getProvisioningDateVal()
	{
	    return null;
	}
	
	@Override
	public ChargeEventTP.ChargeEvent getActionTypeVal()
	{
	    return null;
	}
    
    /**
     * The old mechanism returns the first version object and the new mechanism the object's first
     * header; both satisfy ApVersionInterface.
     */
    public ApVersionInterface getFirstVersionInterface ()
    {
        try
        {
            ApVersionInterface vi = null;
            if (Ilinitializer.isOldVersioningMechanism())
                vi = getFirstVersion(); 
            else
                vi = getObjVal().getFirstVersionHeader();
    
            return vi;
        }
        catch(Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * Start date of the first version or header, chosen as in getFirstVersionInterface; null when
     * there is none.
     */
    public Date getFirstVersionStartDate ()
    {
        try
        {
            ApVersionInterface vi = null;
            if (Ilinitializer.isOldVersioningMechanism())
    	        vi = getFirstVersion(); 
            else
            	vi = getObjVal().getFirstVersionHeader();
	        
	        if (vi == null)
    	        return null;
    	        
			return vi.getStartDateVal();
        }
        catch(Exception ex)
        {
            final IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Finds the header by asking the object. A null object link raises a NullPointerException
     * here, which is why the header navigation methods check getObjVal first.
     */
    public mellano.oms.apcore.ApVersionHeader getVersionHeader() {
        return getObjVal().getVersionHeaderByVersion (this);
    }

	/**
	 * Only the new mechanism keeps headers, so only then is the version's header removed.
	 */
	private void deleteHeader(mellano.oms.apcore.ApVersion v) {
		if (!Ilinitializer.isOldVersioningMechanism()) {
			ApVersionHeader vh = v.getVersionHeader();
			if (vh != null)
				vh.removePersistentObject();
		}
	}

    //Determines whether status2 suits the required status1
    public boolean isSuitableStatus(APStatusTP.APStatus status1, APStatusTP.APStatus status2)
    {
        // A null requirement, or an equal status, always suits. Otherwise the requirement must be
        // active and the candidate must be active too. Example: when AC is required, SU suits only
        // if the hook lists SU as active; a non-active requirement accepts only an exact match.
        if (status1 == null || (status2 == status1))
        {
            return true;
        }
        if (isActiveStatus(status1))
        {
            List activeStatuses = new ArrayList();
            getRequestedStatuses(activeStatuses);
            return (activeStatuses.contains(status2));
        }
        else
        {
            //The required status is not active, this is not suitable.
            return false;
        } 
	}
		
	/**
	 * No final status in this class; createFirstVersion reads the main item's final status
	 * instead.
	 */
	public APStatusTP.APStatus getFinalStatusVal()
	{
		return null;
	}

    // a suspended component whose parent is active
    private boolean isResumeComponentInNPC(ApItem item)
    {
        if (item.getItemStatusVal() == APStatusTP.SU && item.getParent().getItemStatusVal() == APStatusTP.AC)
        {
            return true;
        }
        return false;
    }

   /**
    * Nothing is excluded by default, so copyVersion copies every attribute that
    * setAugmentedAtrsFrom handles.
    */
   protected List<String> getExcludedAttributeList(){
       return Collections.EMPTY_LIST;
   }

    public String getApObjClassName()
    {
        return null;
    }

    @Override
    public boolean isHeader()
    {
        return false;
    }

    public boolean isOffer()
    {
        return false;
    }

    /**
     * Physical delete through the persistence layer. actualRemove calls it after deleting the
     * header.
     */
    protected void removePersistentObject() {
        ((Persistent)this).remove();
    }

	/**
	 * Needs exactly two order action ids in the array. It is true only for a version with sub
	 * state TC whose stored order action id matches either one.
	 */
	@Override
	public boolean isSuitableToBeCancelledVersion(String[] cancelOrderActionDetails)
	{
	 	if (cancelOrderActionDetails != null && cancelOrderActionDetails.length == 2)
	 	{
	 	 	if (getVersionSubStateVal() == APStateTP.TC &&
	 	 			(getOrderActionIdVal().equals(cancelOrderActionDetails[0]) || 
	 	 			 getOrderActionIdVal().equals(cancelOrderActionDetails[1])))
	 	 	{
	 	 		return true;
	 	 	}
	 	 	else
	 	 	{
	 	 		return false;
	 	 	}
	 	}
	 	else
	 	{
	 		return false;
	 	}
	}
	
    /**
     * Checked first in actualRemove, so a new first version is always deleted rather than
     * cancelled.
     */
    protected boolean shouldBeDeleted() {
        //true for a new entity that is the first version
        return (getState() == EntityState.newCN && isFirstVersion());
	}

}
