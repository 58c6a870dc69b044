package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.DynAssociationPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationProperty;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent link between a dominant and a subordinate ApObj, typed by a catalog Relation
 * identified by relationId and pcRelationVer. Nearly every method catches Exception, pushes
 * message 3009 on the session stack and returns a neutral value (null, false or errorCN). Callers
 * must check return values and the message stack rather than expect exceptions.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class ApAssociation extends ApAssociationOrig implements Persistent, OnCreate, RuleInterface, HasMacroLock {

//-------------------------------------------------------------------------------------------------
// Constants, fields and constructors
//-------------------------------------------------------------------------------------------------
    public static final String atch$ApAssociation$CacheManagedClass = "Yes"; // Auto-generated constant which defines whether this class is cache managed or not

    public static final String atch$ApAssociation$PrimaryKey = "ObjName";	// Auto-generated public constant which defines the primary key in ApAssociation
    // Locking is grouped by MAIN_ITEM, which initAssociation copies from the dominant.
    public static final String atch$ApAssociation$MacroLock = "MAIN_ITEM"; // Auto-generated constant which defines the macro lock in DDL

    public static final Log log = LogManagerFactory.get().find(ApAssociation.class);

    /** helper static method for finding object by primary key value
     * @param pk the primary key value to find
     * @return found entity
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApAssociation.class, pk);
    }

    /** helper static method for factory creation
     * @param pk the primary key value to find
     * @return created entity
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(ApAssociation.class, pk);
    }

    /**
     * Called when a new instance is constructed.
     * Initializes the relation attribute list as empty and not updated.
     */
    public void onCreate() {
        // A new association starts with no relation attributes and the update flag cleared. Adding
        // or replacing attributes sets the flag to true.
        super.onCreate();
        setm_relationAtrs(EpiCollections.EMPTY_LISTSET);
        setm_isRelAtrUpdated(false);
    }

    protected abstract ApObj getDOMINANT();
    protected abstract void setDOMINANT(ApObj value);
    protected abstract ApObj getSUBORDINATE();
    protected abstract void setSUBORDINATE(ApObj value);
    
    // Attribute handles are resolved by name at class load, so each string must match a persistent
    // attribute name. For example, setPurposeVal writes through _purpose with setField.
    public static final Attribute _DOMINANT = Utils.requireAttribute(ApAssociation.class, "DOMINANT");
    public static final Attribute _SUBORDINATE = Utils.requireAttribute(ApAssociation.class, "SUBORDINATE");
    public static final Attribute _purpose = Utils.requireAttribute(ApAssociation.class, "purpose");
    public static final Attribute _pcRelationVer = Utils.requireAttribute(ApAssociation.class, "pcRelationVer");
    public static final Attribute _relationId = Utils.requireAttribute(ApAssociation.class, "relationId");
    public static final Attribute _selected = Utils.requireAttribute(ApAssociation.class, "selected");
    public static final Attribute _isLocked = Utils.requireAttribute(ApAssociation.class, "isLocked");
    public static final Attribute _m_relationAtrs = Utils.requireAttribute(ApAssociation.class, "m_relationAtrs");
    public static final Attribute _m_isRelAtrUpdated = Utils.requireAttribute(ApAssociation.class, "m_isRelAtrUpdated");

    // Transient cache of the catalog Relation, not one of the persisted attributes. setRelationVal
    // and initAssociation fill it directly, and setRelationVal does not touch relationId or
    // pcRelationVer. A relation set there can therefore differ from what getPCRelation would load.
    private Relation RELATION;

    /**
     * Transient variable for implementation
     * Used to store the relation object..
     */
    protected Relation getRELATION(){ return RELATION; }

    /**
     * Returns the cached Relation object.
     */
    public Relation getRelationVal() {
        // Returns only the cached relation and never loads it, unlike getPCRelation. It can return
        // null even when relationId and pcRelationVer are set.
        try {
          return getRELATION();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
  }

  /**
   * Transient variable for implementation
   * Used to set the relation object.
   */
    protected void setRELATION(Relation value) { RELATION = value; }

    /**
     * Internal method for returning the purpose value stored in the object
     */
    protected abstract DynAssociationPurposeTP.DynAssociationPurpose getpurpose();

    protected abstract void setpurpose(DynAssociationPurposeTP.DynAssociationPurpose value);

    /**
     * Internal method for returning the pcRelationVer value stored in the object
     */
    protected abstract int getpcRelationVer();

    protected abstract void setpcRelationVer(int value);

    /**
     * Internal method for returning the relationId value stored in the object
     */
    protected abstract String getrelationId();

    protected abstract void setrelationId(String value);

    /**
     * Internal method for returning the selected value stored in the object
     */
    protected abstract boolean getselected();

    protected abstract void setselected(boolean value);

    /**
     * PC rule that the association is not compliant with.
     */
    private PcExpression notCompliantRule = null;
    public static final String atch$allNotCompliantRules$ElementType = "mellano.oms.pc.PcExpression"; // Auto-generated constant which defines the element type in lists
    public PcExpression getnotCompliantRule() { return notCompliantRule; }
    public void setnotCompliantRule(PcExpression value) { notCompliantRule = value;}

    /**
     * PC rules that the association is not compliant with.
     */
    private ListSet allNotCompliantRules = null;
    public static final String atch$m_relationAtrs$ElementType = "mellano.oms.apcore.Apattribute"; // Auto-generated constant which defines the element type in lists
    public ListSet getallNotCompliantRules() { return allNotCompliantRules; }
    // null clears the list. Any other value is copied element by element into a new PcExpression
    // set, so later changes to the caller's list are not seen.
    public void setallNotCompliantRules(ListSet value) {
        if (value == null) {
            allNotCompliantRules = null;
        }
        else{
            allNotCompliantRules = new TypedListSet(PcExpression.class);
        	allNotCompliantRules.addAll(value);
        }
	}
    public boolean addallNotCompliantRules(PcExpression value) {
    	// Creates the set on first add.
    	if (allNotCompliantRules == null) {
            allNotCompliantRules = new TypedListSet(PcExpression.class);
        }
        return allNotCompliantRules.add(value);
    }

    /**
     * Internal method for returning the isLocked value stored in the object
     */
    protected abstract boolean getisLocked();

    protected abstract void setisLocked(boolean value);

    /**
     * Internal method for returning the m_relationAtrs value stored in the object
     */
    protected abstract ListSet getm_relationAtrs();

    protected abstract void setm_relationAtrs(ListSet value);

    protected abstract boolean addm_relationAtrs(Apattribute value);

    /**
     * Internal method for returning the m_isRelAtrUpdated value stored in the object
     */
    protected abstract boolean getm_isRelAtrUpdated();

    protected abstract void setm_isRelAtrUpdated(boolean value);

    /**
     * External method to returns the corresponding PC Relation
     */
    public Relation getPCRelation(){

      try {
        // Load the relation if it is not cached yet.
        if(getRELATION() == null){

          // If relationId is null or and catalog version not set than return null.
          if(getrelationId() == null || getpcRelationVer() == -2147483647){
            return null;
          }

          // Loads the exact relation version stored on this association, not the latest published
          // one.
          setRELATION(Relation.getRelationByRidAndVid(getrelationId(), getpcRelationVer()));
        }
        return getRELATION();
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return null;
    }

    /**
     * External method for setting the Relation object.
     */
    public ErrorCode setRelationVal(Relation iRelation) {
        try {
          setRELATION(iRelation);
          return ErrorCode.successCN;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return ErrorCode.errorCN;
    }

    /**
     * External method for returning the purpose value stored in the object.
     */
    public DynAssociationPurposeTP.DynAssociationPurpose getPurposeVal() {
        try {
          return getpurpose();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
      }

    /**
     * External method for setting the purpose value stored in the object.
     */
    public ErrorCode setPurposeVal(DynAssociationPurposeTP.DynAssociationPurpose iPurpose) {
        try {
            return setField(ApAssociation._purpose, iPurpose);
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return ErrorCode.errorCN;
      }
    
    /**
     * External method for setting the Association Subordinate value stored in the object
     */
    public ErrorCode setSubordinateItem(ApItem iSubordinate) {
        try {
          // A null iSubordinate throws into the catch block and returns errorCN. The subordinate
          // must be lockable before this association is added to its dominant associations.
          setSUBORDINATE(iSubordinate.getObjVal());

          // Lock the subordinate object.
          if (getSUBORDINATE() == null || getSUBORDINATE().tryToLockApobj() != ErrorCode.successCN) {
            IlMessage msgObj = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msgObj);
            return ErrorCode.errorCN;
          }

          ErrorCode oStatus = iSubordinate.addDomAssociation(this);
          if (oStatus != ErrorCode.successCN) {
            IlMessage msgObj = new IlMessage(381);
            IlSession.getSession().getMessageStack().push(msgObj);
            return ErrorCode.errorCN;
          }

          // The value change is recorded only after the lock and the registration have both
          // succeeded.
          doCreateValueChange("SUBORDINATE");

          return ErrorCode.successCN;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
          return ErrorCode.errorCN;
        }
    }

    /**
     * External method for returning the Association Dominant value stored in the object
     */
    public ApObj getDOMINANTVal() {
        try {
          return getDOMINANT();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
      }

    /**
     * External method for returning the version of the Association Dominant in the current context
     */
    public ApItem getDominantItem() {
        try {
          ApItem item = null;

          if (getDOMINANT() != null) {
            // Uses the context found by the light validity constraint when there is one. Otherwise
            // it falls back to the version context of this association.
            ApContext context = getContextByLightConstraint(this, true);
            if (context != null) {
              item = (ApItem)getDOMINANT().getVersionByContext(context);
            } else {
              item = (ApItem)getDOMINANT().getVersionByVersionContext(this);
            }
          }

          return item;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
      }
      
    /**
     * External method for returning the Association Subordinate value stored in the object
     */
    public ApObj getSUBORDINATEVal() {
        try {
          return getSUBORDINATE();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
      }
      
    /**
     * External method for returning the version of the Association Subordinate in the current context.
     */
    public ApItem getSubordinateItem() {
        try {
          ApItem item = null;

          if (getSUBORDINATE() == null)
            return item;
          
          ApContext context = getContextByLightConstraint(this, false); 
          if (context != null)
          {
        	  item = (ApItem) getSUBORDINATE().getVersionByContext(context);
          }else{
        	  item = (ApItem) getSUBORDINATE().getVersionByVersionContext(this);
          }
          // RE associations whose subordinate has no version in either context get one last lookup
          // through OmHooks.
          if (item == null)
          {
        	 if (getType() == AssociationTypeTP.RE) {
        		 item = OmHooks.getSubordinateItemBySpecificContext(this);
             }
          }
          
          return item;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
      }
      
    /**
     * External method for returning the AssociationType value - The method returns the type from the relation of the association
     */
    public AssociationTypeTP.AssociationType getType() {
      try {
        Relation relation = getPCRelation();
        if (relation == null)
          return null;
        else
          return relation.getAssociationTypeVal();
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return null;
    }
    
    /**
     * External method for returning the Role value of the Catalog relation - It returns the Role from the relation of the association.
     */
    public RoleTP.Role getRole() {
      try {
        Relation relation = getPCRelation();
        if (relation == null)
          return null;
        else
          return relation.getRoleVal();
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return null;
    }

    /**
     * External method for returning the PcCatalogVersion value stored in the object
     */
    public int getPcRelationVerVal() {
        try {
          return getpcRelationVer();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return -2147483647;
      }

    /**
     * External method for returning the RelationId value stored in the object
     */
    public String getRelationIdVal() {
        try {
          return getrelationId();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
      }

    /**
     * External method for setting the PcCatalogVersionValue value stored in the object
     */
    public void setPcRelationVerVal(int newval) {
        try {
        	setpcRelationVer(newval);
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      }

    /**
     * External method for initalizion the apAssociation with the last Publiched Catalog version value
     */
    public ErrorCode initRelationWithLastPCVersion() {
        try {
          String relID = getRelationIdVal();
          // Clears the cache first, so if loading by key fails or throws, the cache stays empty.
          // Loads the relation by id only and then copies that relation's version into
          // pcRelationVer. If nothing is found, the stored version is left unchanged.
          setRELATION(null); //set relation variable to null.
          setRELATION(Relation.getRelationByKey(relID)); //load the relation by its id.
          if (getRELATION() != null) {
            setPcRelationVerVal(getRELATION().getVersionIdVal());
          }
          return ErrorCode.successCN;
        } catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return ErrorCode.errorCN;
      }

    /**
     * External method for setting the RelationId value stored in the object
     */
    public void setRelationIdVal(String newval) {
        try {
        	setrelationId(newval);
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      }

    /**
     * External method for returning the Association Selected value stored in the object
     */
    public boolean getSelectedVal() {
        try {
          return getselected();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return false;
      }

  /**
   * External method for setting the Association selected value stored in the object
   */
    public void setSelectedVal(boolean newval) {
        try {
        	setselected(newval);
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      }

    /**
     * External method for returning the PC rule that the association is not compliant with.
     */
    public PcExpression getNotCompliantRuleVal() {
        try {
          return getnotCompliantRule();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return null;
      }

  /**
   * External method for setting the PC rule that the association is not compliant with.
   */
    public void setNotCompliantRuleVal(PcExpression newval) {
        try {
        	setnotCompliantRule(newval);
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      }

    /**
     * External method for returning the PC rules that the association is not compliant with.
     */
    public ListSet getAllNotCompliantRulesVal() {
        try {
          return getallNotCompliantRules();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return EpiCollections.EMPTY_LISTSET;
      }

    /**
     * External method for setting the PC rules that the association is not compliant with.
     */
    public void setAllNotCompliantRulesVal(ListSet newval) {
        try {
        	setallNotCompliantRules(newval);
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      }

    /**
     * AddAllNotCompliantRules: addition to list
     */
    public void addAllNotCompliantRules(ListSet newval) {
        try {
        	// Works on a copy of the current rules, and the setter copies the merged set once
        	// more.
        	ListSet ls = new ProtectableListSet(getallNotCompliantRules() == null ? EpiCollections.EMPTY_LISTSET : getallNotCompliantRules());
            ls.addAll(newval);
            setallNotCompliantRules(ls);
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      }

    public boolean isMandatory(){
        try{
          Relation relation = getPCRelation();
          // An unresolvable relation counts as not mandatory.
          return relation == null ? false : relation.getIsMandatoryVal() == BooleanValTP.TRUE;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return false;
    }

//-------------------------------------------------------------------------------------------------
// Public methods
//-------------------------------------------------------------------------------------------------

    /**
     * This method initialize the relation attributes to their default values.
     */
    protected ErrorCode initDefaultAttributes(){
        try {
          ErrorCode retStatus = null;
          RelationProperty property = null;
          String defVal = null;
          Class domType = null;
          Class cls = null;
          Attribute atr = null;
          String propName = null;

          Iterator _itr_p;
          // Needs a resolvable relation; if it is null, the call throws into the catch block and
          // returns errorCN. Iterates over a copy of the property list. Dynamic properties become
          // relation attributes. Static properties are applied as defaults only when the runtime
          // class has an attribute of that name. Properties without such an attribute are skipped.
          ListSet properties = new ProtectableListSet(getPCRelation().getRELATION_PROPERTYsVal());
          for (_itr_p = properties.iterator(); _itr_p.hasNext();) {
              RelationProperty p = (RelationProperty) _itr_p.next();

            if (p.getIsDynamic()) {
                createAndAddRelationAttribute(p);
                continue;
            }
            property = p;
            defVal = property.getDefaultValueVal();
            domType = property.getDomainType();
            propName = property.getPropertyName();

            // The class is taken from the runtime object, so attributes declared in subclasses are
            // found.
            cls = Class.forName(Uti.GetClassNameFromMem(this));
            atr = Utils.getAttribute(cls, Utils.strCast(propName));

            if (atr != null){
              // A type mismatch, or a default that cannot be set, stops at the first failing
              // property. Defaults already applied to earlier properties stay applied.
              if (atr.getType() != domType) {
                IlSession.getSession().getMESSAGE_STACKVal().push(186, new TypedList(String.class),this, null, null, null, 0);
                return ErrorCode.errorCN;
              }
              retStatus = ApValueChange.setNamedAttribute(this, Utils.strCast(propName), Utils.strCast(defVal));
              if (retStatus != ErrorCode.successCN) {
            	IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return retStatus;
              }
            }
          }

          return ErrorCode.successCN;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return ErrorCode.errorCN;
    }

    /**
     * This method checks whether number of subordinate items associated to dominant is equal to the Maximum quantity
     * defined in the relation (1 for bulk subordinates).
     */
    public static boolean checkAssociation(Relation iRelation, ApItem iDominant, ApItem iSubordinate) {
    	try {
            boolean isBulk = false;
            int maxQuantity = 1;
            List msgParams = new TypedList(String.class);
            CatalogItemTypeTP.CatalogItemType itemType = null;
            PcCatalogItem catalogItem = null;
            isBulk = iSubordinate.isBulk();

            // A bulk subordinate always uses a maximum of 1 and ignores the relation's maximum
            // quantity.
            if (!isBulk) {
              maxQuantity = iRelation.getMaximumQuantityVal();
            }
            //validation - number of subordinate items associated to dominant is not the maximum quantity
            if (iDominant.getRelationInstances(iRelation, APStatusTP.AC).size() != maxQuantity) {
              return true;
            }

            // maximum quantity reached - report it with the catalog item name and type
            catalogItem = iRelation.getCHILDVal();
            // Without a child catalog item the name and type cannot be reported, so 164 is pushed
            // instead of 188.
            if (catalogItem == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
              return false;
            }

            itemType = catalogItem.getItemTypeVal();
            msgParams.add(catalogItem.getNameByPurpose(null).getNameTextVal());
            msgParams.add(itemType.getDecode(IlSession.getCurrentSession().getLocale()));
            IlSession.getSession().getMESSAGE_STACKVal().push(188, msgParams, null, null, null, null, 0);
            return false;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return false;
    }

    /**
     * This Generic method creates the new association object and sets the common attributes by the rule of the area.
     */
    public static ApAssociation createNewAssociation(Relation iRelation, ApItem iDominant, ApItem iSubordinate, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
    	try {
            ApAssociation newAssociation = null;
            String relationName = null;
            // Default class for the new version. It is replaced when the relation name maps to a
            // Java class name through Uti.hasJavaClassName.
            String assocName = "mellano.oms.apcore.ApAssociation";
            ApVersion version = null;

            relationName = iRelation.getRelationNameVal();
            if (relationName != null) {
                StringHolder javaClsNameHolder = new StringHolder();
                if (Uti.hasJavaClassName(relationName, javaClsNameHolder))
            		assocName = javaClsNameHolder.value;
            }
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
            // The object type string must stay equal to the value returned by getObjectName and
            // getApObjClassName.
            version = ApVersion.createFirstVersion(assocName, iOrderAction, "mellano.oms.apcore.ApObjAssociation", oStatus_valueH);
            oStatus.value = oStatus_valueH.value;

            if (version == null) {
              return newAssociation;
            }
            newAssociation = (ApAssociation)version;

            // initAssociation already sets selected from the relation's mandatory flag. The same
            // flag is applied again here through setSelectedVal.
            oStatus.value = newAssociation.initAssociation(iRelation, iDominant, iSubordinate);
            if (oStatus.value == ErrorCode.successCN) {
              if (newAssociation.isMandatory()) {
                // is this association is mandatory?
                newAssociation.setSelectedVal(true);
              }
              return newAssociation;
            }

            // On error the new association object is removed
            log.error("\n\nApAssociation.createNewAssociation: DeleteFast( " + newAssociation + ")\n\n");
            
            // On failed initialization the created version is removed and null is returned.
            // oStatus keeps the error from initAssociation.
            newAssociation.remove();
            IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
          return null;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return null;
    
    }

    /**
     * This Internal method initializes the newly created association object by its relation.
     * This method sets all mandatory/optional, relation, dominant, subordinate, main item, DynamicRelation Attributes.
    */
    protected ErrorCode initAssociation(Relation iRelation, ApItem iDominant, ApItem iSubordinate){
        try {
          if (iRelation.getIsMandatoryVal() == (BooleanValTP.TRUE))
            setselected(true);
          else
            setselected(false);

          // Order matters. RELATION must be cached before initDefaultAttributes, which reads
          // properties through getPCRelation. relationId and pcRelationVer are stored so the
          // relation can be reloaded once the transient cache is gone. MAIN_ITEM is set on both
          // this version and its ApObj.
          setDOMINANT(iDominant.getObjVal());
          setSUBORDINATE(iSubordinate.getObjVal());
          setMAIN_ITEM(iDominant.getMAIN_ITEMObj());
          getObjVal().setMAIN_ITEM(iDominant.getMAIN_ITEMObj());
          setRELATION(iRelation);
          setPcRelationVerVal(iRelation.getVersionIdVal());
          setRelationIdVal(iRelation.getRelationIdVal());
          return initDefaultAttributes();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return ErrorCode.errorCN;
    }

    /**
     * This Generic method returns the valid values of dynamic properties attached to a relation.
     */
    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName) {
        try {
            Relation relation = getPCRelation();
            RelationProperty property = null;
            if (relation == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
              return false;
            }

            property = relation.getPropertyByName(propertyName);
            if (property == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
              return false;
            }

            // The caller receives a copy of the property's valid values, not the relation's own
            // list.
            ioValidValues.value = new ProtectableListSet(property.getPropertyValidValues());

          return true;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return false;
    }

    public ApVersion clone(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus){
      return null;
    }

    /**
    * This method do actual remove
    * Sub class can override
    */
    public ErrorCode actualRemove()
    {
      try {
        ApItem sub = null;
        // Dispatch by relation type. RE removes only this association. SH removes only this
        // association while the subordinate has more than one active SH association; with one or
        // none, the subordinate itself is removed. For example, 2 shared links remove just this
        // link, while 1 removes the subordinate item.
        int sharedAssociationNum = -2147483647;
        ListSet sharedAssociations = new TypedListSet(ApVersion.class);
        AssociationTypeTP.AssociationType assType = getType();

        if (assType == AssociationTypeTP.RE) {
              return removeAssociation();
        }

        sub = getSubordinateItem();
        if(sub == null){
          IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
          return ErrorCode.errorCN;
        }

        if (assType == AssociationTypeTP.SH) {
            sharedAssociations = new ProtectableListSet(sub.getAssociations(false, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.SH),
                                                                     new TypedList(RoleTP.Role.class),
                                                                     new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                                     null, APStatusTP.AC));
            sharedAssociationNum = sharedAssociations.size();
            if (sharedAssociationNum > 1)
                return removeAssociation();
            else if (sub.actualRemove() != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
      }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return ErrorCode.errorCN;
    }

    /**
    * This method do remove for cascading.
    * Sub class can override
    */
    public ErrorCode removeAssociation()
    {
        try {
            // Calls the superclass actualRemove directly, not this class's override. Calling the
            // override would send an RE association back into actualRemove and recurse.
            if(super.actualRemove() != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return ErrorCode.errorCN;
    }

    public ApVersion changeItemStatus(APStatusTP.APStatus iNewstatus, OmOrderAction iOA, ErrorCodeHolder oStatus){
    	try {
    		
            // RE associations are never re-versioned on completion to AC. For any other status,
            // isLocked is set before the hook is consulted, so the lock stays even when the
            // current version is kept. Keep this method in step with
            // changeItemStatusInConfiguration, which repeats the same rules.
            if ((iNewstatus == APStatusTP.AC) && (getType() == AssociationTypeTP.RE))
            {
              //Avoid creating another Version of AssociationType::RelationshipType RE Association in Complete.
              oStatus.value = ErrorCode.successCN;
              return this;
            }
            if (getType() == AssociationTypeTP.RE)//mark it as locker association so that no context management will be done on it.
            {
              setisLocked(true);

              // Keep this version unless the hook requires a new one
              if (!(OmHooks.isNewAssociationVersionRequired(iOA,this, iNewstatus)))
              {
                oStatus.value = ErrorCode.successCN;
                return this;
              }
            }

            // The status goes through a separate holder and is copied back afterwards, so oStatus
            // always reflects what super reported.
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
            ApVersion tmpObj = super.changeItemStatus(iNewstatus, iOA, oStatus_valueH);
            oStatus.value = oStatus_valueH.value;
            return tmpObj;
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return null;
    }

    public ApVersion changeItemStatusInConfiguration(APStatusTP.APStatus iNewstatus, OmOrderAction iOA, ErrorCodeHolder oStatus)
    {
      try {
          ApVersion tmpObj = null;
          // Same RE rules as changeItemStatus: return this for AC, otherwise lock and let OmHooks
          // decide whether a new version is needed. Change both methods together.
          if ((iNewstatus == (APStatusTP.AC)) && (getType() == (AssociationTypeTP.RE)))
          {
            //Avoid creating another Version of AssociationType::RelationshipType RE Association in Complete.
            oStatus.value = ErrorCode.successCN;
            return this;
          }
          if (getType() == (AssociationTypeTP.RE))//mark it as locker association so that no context management will be done on it.
          {
            setisLocked(true);

            // Keep this version unless the hook requires a new one
            if (!(OmHooks.isNewAssociationVersionRequired(iOA, this, iNewstatus)))
            {
              oStatus.value = ErrorCode.successCN;
              return this;
            }
          }

          ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
          tmpObj = super.changeItemStatusInConfiguration(iNewstatus, iOA, oStatus_valueH);

          oStatus.value = oStatus_valueH.value;
          return tmpObj;
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return null;
    }

    // A missing dominant counts as AC. A dominant without a main item gives null.
    public APStatusTP.APStatus getFinalStatus(){
        try{
          ApItem domItem = getDominantItem();
          ApItem mainItem = null;
          if (domItem == null)
            return APStatusTP.AC; //new world - dominant was not created yet.
          mainItem = domItem.getMainItem();
          if (mainItem != null)
            return mainItem.getFinalStatusVal();
        }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return null;
    }

    /**
     * returns the final status of the association object.
     * currently we delegate the responsibility of final status to the main item.
     * so we call the method getFinalStatus
     */
    public APStatusTP.APStatus getFinalStatusVal(){
      return getFinalStatus();
    }

    public boolean isAssociatedToSubordinate(ApItem iSubItem){
    	
    	try{
            ApItem subItem = getSubordinateItem();

            if (!(subItem.getAPId().equals(iSubItem.getAPId())))
                return false;

            return true;
          }
          catch (Exception exp) {
            IlMessage msgObj = new IlMessage(3009, exp, true);
            IlSession.getSession().getMessageStack().push(msgObj);
          }
        return false;
      }

    /**
     * This method return the Main item of the dominant of the association.
     */
    public ApItem getMainOfDominant(){
      try {
        ApItem domItem = getDominantItem();
        ApItem mainItem = null;
        if (domItem == null)
          return mainItem;

        mainItem = domItem.getMainItem();
        if (mainItem != null)
          return mainItem;
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return null;
    }

    // Without an order action, the association is writable only when no relation can be resolved.
    // With an order action but no context order action, it is never writable. Otherwise it is
    // writable only when both are the same object (reference comparison).
    public boolean isWritable()
    {
      OmOrderAction orderAction, contextOrderAction;
      try
      {
        orderAction = getOrderAction();
        contextOrderAction = getContextOrderAction();

        Relation relation = null;
        if ((orderAction == null))
        {
          relation = getPCRelation();
          if (relation != null)
              return false;
          else
              return true;
        }
        else if(contextOrderAction == null)
        {
          return false;
        }
        else
        {
          return orderAction == contextOrderAction;
        }
          
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return false;
}

    /**
    * Activate the compatibility rules of the relation.
    * @param iCustomer
    * @param iParentDirection       true: if relation direction is from the dominant item.
    * @param iDisplayMsg            Indicates whether to display success message (Issue)
    * @return ErrorCode             in case of an issue- returns the maximum severity of all rules'severity that generated an Issue
    */
    public ErrorCode activateCompatibilityRules(ApCustomerProxy iCustomer, boolean iParentDirection, boolean iDisplayMsg){
      try {
        //Resolve Relation Rule List
        Relation rootRelation = getSubordinateItem().getRootRelationVal();
        RuleTypeTP.RuleType ruleType = RuleTypeTP.CO;
        ErrorCode mostSevereSeverity = ErrorCode.successCN;
        mostSevereSeverity = checkRulesForCustomerOnAssociation(null,
                                                                                 rootRelation,
                                                                                 ruleType,
                                                                                 iParentDirection,
                                                                                 iDisplayMsg);
        ApController.pushMessageForRules(mostSevereSeverity);
        return mostSevereSeverity;
      }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }

      return ErrorCode.errorCN;
    }

    /**
     * This service access the last scheduling date from the main item of the OA that created this object.
     * Otherwise it is taken from the main item of the dominant, or from the subordinate product.
     */
    public Date getLastSchedulingDateVal(){
      // Fallback order: the main item of the creating order action, then the main item of the
      // dominant, then the subordinate when the child is a PR item. ApDatetime.minDate is returned
      // when none of them gives a date, and null only on exception.
      try{
        ApItem mainItem = null;
        Date lastDate = null;
        Relation relation = null;
        OmOrderAction orderAction = null;
        orderAction = getOrderAction();
        if (orderAction != null)
          mainItem = orderAction.getAPITEM_RELVal();

        if (mainItem != null)
          return mainItem.getLastSchedulingDateVal();

        mainItem = getMainOfDominant();
        if (mainItem != null)
          return mainItem.getLastSchedulingDateVal();

        relation = getPCRelation();
        if ((relation != null) && (relation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR)) {
            mainItem = getSubordinateItem();
            if (mainItem != null){
              lastDate = mainItem.getLastSchedulingDateVal();
            }
        }
        if (lastDate != null)
            return lastDate;

      return ApDatetime.minDate;
      }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return null;
    }

    /**
     * Reuse associations are always writable
     */
    public boolean forceWritable(){
      try {
            // Reuse (RE) associations are writable regardless of order-action ownership.
            return getType() == AssociationTypeTP.RE;
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
      return false;
    }

    /*
     * This method indicates whether the association is a mandatory association/component.
     * determined by association mandatory attribute and by the subordinate mandatory attribute.
     */
    public boolean isMandatoryComponent()
    {
    	try
        {
    		ApItem subordinate = null;

            //caching
            boolean mandatory = getMandatoryComponentVal();
            if(mandatory)
            {
              return mandatory;
            }

            //actual call and sets the mandatory
            if(!(isMandatory()))
            {
              setMandatoryComponentVal(false);
              return false;
            }

            //get the subordinate and check if the subordinate is mandatory component.
            subordinate = getSubordinateItem();
            if (subordinate == null)
            {
              return false;
            }
            //set the new mandatory and return it.
            setMandatoryComponentVal(subordinate.isMandatoryComponent());
            return getMandatoryComponentVal();
        }
        catch (Exception exp)
        {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return false;
    }

    /**
    * Compatibility Rule
    */
    public boolean hasAssociation()
    {
      return true;
    }

    public String getObjectName()
    {
      // Must match the object type passed to createFirstVersion in createNewAssociation.
      return "mellano.oms.apcore.ApObjAssociation";
    }

    public ErrorCode removeAssociationFromSubItem()
    {
        try
        {
            ApObjAssociation assObj=(ApObjAssociation)getObjVal();
            // The association object is locked in the transaction before the subordinate's
            // dominant-association list is changed.
            assObj.lockInTransaction();
            ((ApObjItem)getSUBORDINATE()).removeDomAssociation(assObj);
            return ErrorCode.successCN;
            
        }
        catch (Exception exp)
        {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
          return ErrorCode.errorCN;
        }
        
    }
    
    public ErrorCode removeAssociationFromDomItem()
    {
        try
        {
            ApObjAssociation assObj=(ApObjAssociation)getObjVal();
            assObj.lockInTransaction();
            // Unlike the subordinate variant, a missing dominant is not an error here.
            ApObjItem dominant=(ApObjItem)getDOMINANTVal();
            if (dominant!=null)
                dominant.removeSubAssociation(assObj);
            
            return ErrorCode.successCN;
        }
        catch (Exception exp)
        {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
          return ErrorCode.errorCN;
        }
        
    }
    
    public boolean isOAofMyProduct(String iOAId) {
    	try
    	{
    		// Under the new mechanism, the answer is true when any version header of the main item
    		// of the dominant's last version carries iOAId as its order action id.
    		if (Ilinitializer.isOldVersioningMechanism())
    			return super.isOAofMyProduct(iOAId);
    		
			ApItem domItem = null;
			ApObj obj= null;

			ListSet versions=new TypedListSet(ApVersionHeader.class);

			String orderActionID=null;
			if (getDOMINANT()==null)
			    return false;

			domItem = (ApItem) getDOMINANT().getLastVersion();
			if (domItem==null)
  			    return false;

			obj = domItem.getMAIN_ITEMObj();
			if (obj==null)
				return false;

			versions = new ProtectableListSet(obj.getAllVersionHeaders());
			for (Iterator _itr_v = versions.iterator(); _itr_v.hasNext();)
			{
				ApVersionHeader v = (ApVersionHeader) _itr_v.next();
				orderActionID=v.getOrderActionIdVal();
				if (orderActionID!=null && iOAId.equals(orderActionID))
					return true;

			}
			return false;
		} catch (Exception exp) {
			IlMessage msgObj = new IlMessage(
					3009, exp, true);
			IlSession.getSession().getMessageStack().push(msgObj);
			return false;
		}
	}

    public ErrorCode cancelVersion(Date iDate)
    {
    	// Under the old versioning mechanism this delegates to super before the try block, so
    	// exceptions from super reach the caller instead of becoming message 3009. Otherwise the
    	// version is cancelled first. Only an RE association then goes on to unlink itself from
    	// its subordinate.
    	if (Ilinitializer.isOldVersioningMechanism())
			return super.cancelVersion(iDate);
        try
        {
            ListSet allVersions = new TypedListSet(ApVersionHeader.class);
            ApObj obj=getObjVal();
            List msgParams = new TypedList(String.class);
            ErrorCode oStatus = null;
            
            oStatus = super.cancelVersionBySuper(iDate);
            if (oStatus != ErrorCode.successCN)
            {
            	IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), this, null, null, null, 0);
            	return ErrorCode.errorCN;	
            }          
            
            if (getType() != AssociationTypeTP.RE) 
            {
            	return ErrorCode.successCN;	
            }
            if (obj==null)
            {
                msgParams.add(getAPId());
                IlSession.getSession().getMESSAGE_STACKVal().push(238, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            allVersions = new ProtectableListSet(obj.getAllVersionHeaders());
            // Keeps the link on the subordinate while any other version header of the same object
            // still names the same subordinate. For example, if version 2 is cancelled but version
            // 1 still points at subordinate S, S keeps this association. If no other header points
            // at S, it is unlinked below.
            for (Iterator _itr_v = allVersions.iterator(); _itr_v.hasNext();)
            {
            	ApVersionHeader v = (ApVersionHeader) _itr_v.next();
            	if (!v.isThisVersion(this)) // we do not want to remove this association from item yet
            		if (v.getSubordinateIDVal()!=null)
            			if (v.getSubordinateIDVal().equals(getSUBORDINATEVal().getAPIdVal()))
            				return ErrorCode.successCN; // another version still points to the same subordinate
            }
            
            //remove this association from subordinate
            if (removeAssociationFromSubItem()!=ErrorCode.successCN)
            	return ErrorCode.errorCN;
            
            return ErrorCode.successCN;
        }
        
        catch (Exception exp)
        {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
          return ErrorCode.errorCN;
        }
        
    }

    public void addRelationAttribute(String iAtrName, String iAtrValue, String iAtrType){
    	try{
            Apattribute newObject = null;
            // The attribute is created with relation type "R". Adding it marks the attribute list
            // as updated.
            newObject = Apattribute.createAtrObj(this, iAtrName, "R"); // new dynamic attribute should be assigned Relation Type (R)
            newObject.setValue(iAtrValue);
            addm_relationAtrs(newObject);
            setm_isRelAtrUpdated(true);
      }
      catch (Exception exp) {
        IlMessage msgObj = new IlMessage(3009, exp, true);
        IlSession.getSession().getMessageStack().push(msgObj);
      }
    }

    /**
    * Creates a new Relation Attribute (Open Property) whose name, type etc.
    * get their values from the dynamic relation property parameter.
    *
    * @param iDynProperty    Dynamic relation property received from catalog
    * @return Apattribute           The newly created attribute
    */
    public Apattribute createAndAddRelationAttribute(RelationProperty iDynProperty){
      try {
        Apattribute newRelationAtr = Apattribute.createRelationAttribute(this,
                                                                               iDynProperty);
        addm_relationAtrs(newRelationAtr);
        setm_isRelAtrUpdated(true);

        return newRelationAtr;
      }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }

      return null;
    }

    public ListSet getRelationAttributeList(){
      try {
        return getm_relationAtrs();
      }
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
        return EpiCollections.EMPTY_LISTSET;
    }

    public void setIsAtrListUpdated(boolean newVal){
    	try{
          setm_isRelAtrUpdated(newVal);
    	}
    	catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
    	}
    }

    public void setRelationAttributeList(ListSet newVal){
    	try{
          setm_relationAtrs(newVal);
          // Replacing the list also marks it as updated. setIsAtrListUpdated can clear the flag
          // afterwards.
          setm_isRelAtrUpdated(true);
    	}
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
    	}
    }

	/**
	 * This method determines whether changeItemStatus() method of association
	 * should be called. Relevant to Reuse associations, whose subordinate
	 * may change between versions.
	 * 
	 * @param iSubordinate
	 *          Current subordinate of the item
	 * @return boolean true: changeItemStatus() should be called for this
	 *         association; false: the subordinate of this association differs
	 *         from iSubordinate, or the next version points to a different
	 *         subordinate with the same start date
	 */
	public boolean isChangeItemStatusOfAssociationNeeded(ApItem iSubordinate)
	{
		boolean userSet = false;
		try
		{
			ApItem subItem = null;
			ApAssociation nextVersion = null;
			
			// Only RE associations can change subordinate between versions. Every other type
			// always needs the status change.
			if (this.getType() != AssociationTypeTP.RE)
			{
				return true;
			}
			
			subItem = getSubordinateItem();
			if (subItem.getObjVal() != iSubordinate.getObjVal())
			{
				return false;
			}
			
			// The user marker is set around getNextVersionWithProposals and reset on both normal
			// return paths.
			ApContext.setUser("isChangeItemStatusOfAssociationNeeded");
			userSet = true;
			nextVersion = (ApAssociation) getNextVersionWithProposals();
			
			if ((nextVersion != null))
			{
				subItem = nextVersion.getSubordinateItem();
				// Skips the status change when the next version already points at a different
				// subordinate and starts together with this one.
				if (subItem.getObjVal() != iSubordinate.getObjVal())
				{
					if (ApDatetime.compare(nextVersion.getStartDateVal(), getStartDateVal()) == 0) // both versions start together
					{
						ApContext.resetUser();
						return false;
					}
				}
			}

			ApContext.resetUser();
			return true;
		}
		catch (Exception exp)
		{
			if (userSet)
			{
				ApContext.resetUser();
			}
			IlMessage msgObj = new IlMessage(3009, exp, true);
			IlSession.getSession().getMessageStack().push(msgObj);
		}
		return false;
	}

    /**
     * Nothing to copy from the previous version at ApAssociation level
     */
    public void initFromPrevious(ApVersion previous){
    }
    
    
    public AssociationTypeTP.AssociationType getTypeVal(RuleInterface dominant)
    {
    	try{
    		// The argument is not consulted; the type always comes from this association's
    		// relation.
    		return getType();
        } 
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return null;
    }
    
    public RuleAuxInterface getSubordinateItemExt() {
    	try{
    		return getSubordinateItem();
        } 
        catch (Exception exp) {
          IlMessage msgObj = new IlMessage(3009, exp, true);
          IlSession.getSession().getMessageStack().push(msgObj);
        }
      return null;
	}
    
    public String getInstanceId(){
    	return this.getAPId();
    }
    
    /**
	 * 
	 * This service find a context where the version is found (by light validity constraint).
	 * Start the search from current context for the specific current and next versions.
	 * Search effective context to the end of cycle
	 */
    protected ApContext getContextByLightConstraint(ApVersion version, boolean isGetDominant){

      // Only a context order action triggers the constraint search. version must be an
      // ApAssociation. isGetDominant chooses whether the dominant or the subordinate is examined.
      OmOrderAction originalOA = version.getContextOrderAction();

      if (originalOA != null)
      {
    	ApObj requestedObj = isGetDominant ? 
    						 (( ApAssociation) version).getDOMINANTVal() :
    						 (( ApAssociation) version).getSUBORDINATEVal(); 
        // With no live version, the version of the last cancelled header is used instead.
        ApVersion lastRequestVer = requestedObj.getLastVersion();
          if(lastRequestVer == null)
          {
              lastRequestVer = ((requestedObj.getLastCancelledVersionHeader() != null) ? 
            		  requestedObj.getLastCancelledVersionHeader().getVersionVal() : lastRequestVer);
          }
        // A finished last version, or a requested object that is the order action's item or has it
        // as main item, uses the version's own context. Every other case falls through to the
        // single-argument search.
        if (lastRequestVer.getVersionStateVal() == (APStateTP.FI)){
          // if last version is Fiiseh, take it.
          return ApContext.getContext(version);
        } else{
          if (originalOA.getAPITEM_REL().getAPId().equals(requestedObj.getAPIdVal()))
          // if the object where found is an API_ITEM.
          {
            return ApContext.getContext(version);
          }
          else
          {
        	// if is not item, check if the main item is an API_ITEM.
            String mainItemApID = ((ApObjItem) requestedObj).getMainItemId();
            if (originalOA.getAPITEM_REL().getAPId().equals(mainItemApID))
              return ApContext.getContext(version);
          }
        }
      }
    /**
	* If object wasn't found from context relation mechanism, You try to search it
	* with last version - but under new contextSearch that will be valid to the case.
	*/
      return getContextByLightConstraint(version);

    }

    public String getDominantApId() {
        return getDOMINANT().getAPIdVal();
    }

    public String getSubordinateIDVal() {
    	return getSUBORDINATE().getAPIdVal();
    }
    
    public ErrorCode assign(Date iDate)
    {
		// In move-type order actions whose previous version is CE, this version is cancelled at
		// the current time instead of assigned, and iDate is not used.
		if (OmHooks.isProvidePartOfMoveOaType(this
				.getContextOrderAction().getOrderTypeNameVal()))
		{
			ApVersion previousVersion=getPreviousVersionWithProposals();
			if (previousVersion!=null)
				if (previousVersion.getItemStatusVal()==APStatusTP.CE)
					return cancelVersion(ApDatetime.getCurrent());
		}
    	
		return super.assign(iDate);
	}

    public String getApObjClassName()
    {
      return "mellano.oms.apcore.ApObjAssociation";
    }
    
    /**
	 * 
	 *This function findes out if the object is suitable to be cancelled.
	 */
    public boolean isSuitableToBeCancelledVersion(String[] cancelOrderActionDetails)
    {
    	return super.isSuitableToBeCancelledVersion(cancelOrderActionDetails);
    }
    
}
