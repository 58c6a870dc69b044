package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.act.AbstractDisplayNode;
import mellano.ofc.act.AbstractDisplayOption;
import mellano.ofc.act.DisplayFactory;
import mellano.ofc.act.DisplayManager;
import mellano.ofc.act.DisplayNode;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApItem;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 *	DispRelation
 */

public abstract
class DispRelation
	extends AbstractDisplayOption
	implements  BusinessObject, 
				NonTransactional, 
				OnCreate 
{
	public  static final String atch$DispRelation$NoTransaction = "yes";
	public  static final String atch$DispRelation$Propagate = "NoTransaction";
	public  static final String atch$DispRelation$PrimaryKey = "ObjName";
	public  static final String PROMOTIONAL_GUI_STRING_ID = "2321";


	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispRelation.class, pk);
	}


	public static IlEntity create(String pk)	throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(DispRelation.class, pk);
	}



	public void onCreate() {
		super.onCreate();
		// A new disp starts without a shared disp relation.
		setm_sharedDispRel(null);
	}

	
	


	protected abstract  Relation
		getm_itemRelation();


	protected abstract  void
		setm_itemRelation(
			Relation iRelation
		);




	protected abstract  DispItemConfig
		getm_parentItem();


	protected abstract  void
		setm_parentItem(
			DispItemConfig iParentItem
		);





	public  static final Attribute _m_impItems = 
			Utils.requireAttribute(
				DispRelation.class, 
				"m_impItems"
			);




	public  static final String atch$doImplementRelationsUniversal$Signature
		= "ErrorCode doImplementRelationsByCompType("
			+ "boolean"
			+ ", " + "boolean"
			+ ", " + "int"
			+ ", " + "java.lang.String[]"
		  + ", " + "java.lang.String[]"
		  + ", " + "java.lang.String[]"
		  + ")"
		  ;


	public  static final String atch$doImplementRelations$Signature
		= "ErrorCode doImplementRelations("
			+ " " + "int"
			+ ", " + "java.lang.String[]"
			+ ", " + "java.lang.String[]"
			+ ", " + "java.lang.String[]"
			+ ")";


	public  static final String atch$doRemovePricingAssociation$Signature
		= "mellano.oms.infra.ErrorCode doRemovePricingAssociation(boolean, java.lang.String[], java.lang.String[])";

	
	/* (non-Javadoc)
	 * @see mellano.ofc.act.AbstractDisplayOption#getParent()
	 */
	public DisplayNode getParent() {
		return (DisplayNode)getm_parentItem();
	}
	
	/* (non-Javadoc)
	 * @see mellano.ofc.act.AbstractDisplayOption#setParent(mellano.ofc.act.DisplayNode)
	 */
	public void setParent(DisplayNode container) {
		setm_parentItem((DispItemConfig)container);
	}
	
	



	protected abstract  String
		getm_catalogItemId();

	protected abstract  void
		setm_catalogItemId(
			String iVal
		);


	protected abstract  String
		getm_parentIconName();

	protected abstract  void
		setm_parentIconName(
			String iVal
		);


	protected abstract  String
		getm_pricePlanType();

	protected abstract  void
		setm_pricePlanType(
			String iVal
		);


	public abstract DispRelation getm_sharedDispRel();
	public abstract void setm_sharedDispRel(DispRelation disprel);
	
	
	public abstract Boolean getm_isPCNVisible();
	public abstract void setm_isPCNVisible(Boolean ispcnvisible);
	
	protected abstract int getm_mandatoryQuantity();
	protected abstract void setm_mandatoryQuantity(int mandQuantity);

	
	
	public Boolean getIsPCNVisibleVal() {
		return getm_isPCNVisible();
	}
	
	public void setIsPCNVisibleVal(Boolean val) {
		setm_isPCNVisible(val);
	}
	


	/**
	 * sorts nodes in the list by child name, and sort policy - ascending/descending
	 * @param d1 - DispRelation
	 * @param d2 - DispRelation
	 * @return <0 : d1 is less then d2
	 * 			 0 : d1 is equal to d2
	 * 			>0 : d1 is bigger then d2
	 */
		public static int sortDispByChildName(
		DispRelation d1,
		DispRelation d2) {
		try {
			// super class comparison	
			return AbstractDisplayOption.sortDispByChildName(d1,d2);	
	
		} catch (Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// This is Integer.MIN_VALUE + 1, so a failed comparison orders d1 before d2. The error
			// is still pushed to the session message stack.
			return -2147483647;
		}
	}


	/**
	 * sorts nodes in the list by child name, and sort policy - ascending/descending
	 * @param d1 - DispRelation
	 * @param d2 - DispRelation
	 * @return <0 : d1 is less then d2
	 * 			 0 : d1 is equal to d2
	 * 			>0 : d1 is bigger then d2
	 */
		public static int sortDispBySalesChannel(
		DispRelation d1,
		DispRelation d2) {
			Relation r1 = d1.getItemRelation();
			Relation r2 = d2.getItemRelation();
			return Relation.compareBySortOrder(r1, r2);
	}

	/**
	 * sorts DispRelations nodes in the list by sortKey first, and child name ASCENDING
	 * @param d1 - DispRelation
	 * @param d2 - DispRelation
	 * @return <0 : d1 is less then d2
	 * 			 0 : d1 is equal to d2
	 * 			>0 : d1 is bigger then d2
	 */
		public static int sortDispBySortKey(
		DispRelation d1,
		DispRelation d2) {
		try {
			// Compares by sort key first. Child name breaks ties only when the keys compare equal.
			int res = Ilstring.compareWithCollator (
					d1.getm_sortKey(),d2.getm_sortKey());

			if ( res != 0 ) return res;
			
			return  Ilstring.compareWithCollator (
					d1.getm_childName(),d2.getm_childName());

		} catch (Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure this returns the same value as sortDispByChildName, and the error is
			// recorded the same way.
			return -2147483647;
		}
	}
	
	public Relation getItemRelation() {
		try {
			return getm_itemRelation();
		} catch (Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// Callers get null when the relation cannot be read. The error is pushed to the
			// session message stack.
			return null;
		}




	}
	
	/**
	* CreateNewDisp
	* creates a new dispqualBPM item
	* NOTE: actual relation (in order to add to parent dispselection) will be created
	*	at onSave phase.
	* @param iRelation - item relation
	* @param iParentItem - parent item on which we're selecting the pp
	* @param iIsActive - flag envelope;
	* @param owningDisp - owning disp
	* @param io_relationSet - relation set attribute
	* @return DispRelation - new dispRel
	 */
	public static DispRelation createNewDisp (
			Relation iRelation,
			DispItemConfig iParentItem,
			boolean iIsActive,
			Displayable owningDisp,
			Attribute io_relationSet)
	{
		// TODO: why iIsActive is not in use?
		try{
			// verify arguments are not null
			if  (iRelation == null
				|| iParentItem == null) {

				// Either argument being null is reported as message 760, and no disp is created.
				IlSession.getSession().getMESSAGE_STACKVal().push( 
						 new IlMessage(760));
				return null;
			}
			
			// The display manager creates the disp through the product configuration factory and
			// attaches it to the parent item.
			return  (DispRelation) DisplayManager.getInstance().addDispOption( iParentItem, iRelation, ProductConfigurationFactory.getInstance());	
			
		}catch (Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}		
	}

	/**
	 * initializes created disp relationSubBPM
	 * @param iRelation - item qual_BPM associated with
	 * @return ErrorCode
	 */
	public ErrorCode initDispItem (Relation iRelation,DispItemConfig iParentItem, boolean iIsActive)
	{
		try{

			// Captured before this disp is changed. The read-only fields are copied into it at the
			// end of this method.
			DispRelation quantityDisp = (DispRelation)getParentQuantityDispVal();

			// Initialize the current disp qualBPM attributes
			setm_itemRelation (iRelation);
			setm_impItems( EpiCollections.EMPTY_LISTSET );
			
			setm_isMandatory(iRelation.getIsMandatoryVal() == BooleanValTP.TRUE);
			setm_minQuantity (iRelation.getMinimumQuantityVal());
			setm_maxQuantity ( iRelation.getMaximumQuantityVal());
			// A fresh disp has nothing implemented yet, so all of the maximum quantity remains.
			setm_remainingQuantity(getm_maxQuantity());
			setm_implementedQuantity( 0);

			// mandatory quantity, intializing 0
			setm_mandatoryQuantity(0);

						
			setm_childName(iRelation.getCHILDVal().getNameByPurpose(null).getNameTextVal());
			setm_catalogItemId(iRelation.getCHILDVal().getCIdVal());
			setm_parentItem(iParentItem);
			
			// Mandatory relations start selected and, just below, disabled. Optional ones start
			// unselected and enabled.
			setm_isSelected(getm_isMandatory());
			

		    if (iRelation instanceof ChargeRelation) {
		    	// A disabled charge relation that is not selected is always hidden. In every other
		    	// case visibility follows iIsActive.
		    	if (((iRelation.getisEnabledVal()) != true)) {
		    		if ((boolean)isSelected() != true)	{ // Selected Case
		    			setm_isVisible(false);
		    		}		
		    		else
		    			setm_isVisible(iIsActive);
		    	}
		    	else {
		    		setm_isVisible(iIsActive);
		    	}
		    }
		    else { 
		    	setm_isVisible(iIsActive); // product
		    }
		    
		    	setm_isEnabled(!getm_isMandatory());
		    
			if (iRelation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PP ) {
			    if ((iRelation.getisEnabledVal()) != true ) {
				    // A disabled price plan relation is greyed out only when it can be found by
				    // its key.
				    if (Relation.getRelationByKey(iRelation.getRelationIdVal()) != null)
		                setm_isEnabled(false);
			    }				
			    PcPricePlan pp = (PcPricePlan)iRelation.getCHILDVal();
			    
				String sType  = pp.getPricePlanTypeVal().getDecode(IlSession.getSession().getLocale());
				
				// If promotional, the promotional text is appended to the price plan type
				if(pp.getisPromote()) {
			    	String sPromotional = GuiString.getStringByID(PROMOTIONAL_GUI_STRING_ID);
			    	setm_pricePlanType(sType + sPromotional);
			    }
				else
					setm_pricePlanType(sType);

			}
			else setm_pricePlanType(null);			

			setm_parentName(iRelation.getPARENTVal().getNameByPurpose(null).getNameTextVal());
			setm_parentIconName(iRelation.getPARENTVal().getitemType().getCode());

			if (quantityDisp != null) {
				populateReadOnlyFields(quantityDisp);

			}

			return ErrorCode.successCN;

		} catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}


	/**
	 * adds an implementation of a disp relation with a display item configuration
	 * @param iNewDispItem - implmentation disp item
	 */
	public void  addImplDisp(DispItemConfig iNewDispItem)
	{
		try{
			addImplementedOption(iNewDispItem);


		} catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}


	/**
	 * removes implementation disp item to the quantity disp
	 * @param iNewSub - child disp item
	 */
	public void  removeImplDisp(DispItemConfig iNewSub){
		try{

			removeImplementedOption(iNewSub);

			// The option is shown again unless the removed item is being deleted.
			if ( iNewSub.getIsDeleted() == false ) {
				
				setm_isVisible(true);
			}


		} catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}



	/**
	 *  implements a relation bvased on input quantity
	 *  <li> 1. on call from the quantity dialog, a quantity dispRel item is the input, we should
	 *     implement all its child disps according to the input quantity parm.
	 *  <li> 2. on call from a single dispRel item dialog, we invoke implmentChildDispRels
	 *     method on the quantity parent each time we iterate in a loop on the
	 */
	public ErrorCode doImplementRelationsUniversal(
		boolean isRootLevel, boolean isPricingRelation,
		int iQuantity,
		ListHolder oExistingParentComp,
		ListHolder oParentRelations,
		ListHolder oRulesMessages) 
	{
		try{

			// Non-pricing relations are implemented here and then answered with a snapshot.
			// Pricing relations go through the parent items below.
			if (isPricingRelation == false) {
				ErrorCode rc = implementOption(iQuantity);
	
				if (rc != ErrorCode.successCN) return rc;
	
				if ( isQuanityConfiguration() == false ) {

					return  DisplayManager.getInstance().getSnapshot(
						getm_parentItem(), oExistingParentComp, oParentRelations, oRulesMessages);
				}
	
				// Needs at least one selected in-quantity disp. With an empty list, get(0) throws,
				// and the catch below returns errorCN.
				AbstractDisplayNode  parentDispConfig = 
					(AbstractDisplayNode)((DispRelation)getSelectedInQuantityDisps().get(0))
						.getm_parentItem().getParentQuantityDispVal();

				return DisplayManager.getInstance().getSnapshot(parentDispConfig, 
					oExistingParentComp, oParentRelations, oRulesMessages);

			}

	
			Displayable parentDispConfig = null;

			// Sentinel value meaning no relation sequence. It is replaced by the sequence of the
			// first in-quantity disp's quantity parent.
			int relationSeqEntryNumber = -2147483647;

			if ( isQuanityConfiguration() == true ) { // drill from quantity

				ListSet inQuantityDisps = getSelectedInQuantityDisps();

				Iterator iqIterator = inQuantityDisps.iterator();

				while ( iqIterator.hasNext() ){
	
					Displayable iq = (Displayable)iqIterator.next();
	
					// The parent config and its sequence are taken only from the first in-quantity
					// disp. Every later disp is implemented with that same sequence number.
					if ( parentDispConfig == null ) {

						parentDispConfig = 
							((DispRelation)iq).getm_parentItem().getParentQuantityDispVal();
	
						relationSeqEntryNumber = 
							((DispItemConfig)parentDispConfig).getRelationSequence();
					}
	
					DispItemConfig parent = ((DispRelation)iq).getm_parentItem();
	
					parent.doImplementPricingRelations( isRootLevel,
						iQuantity, relationSeqEntryNumber, (DispRelation)iq,
							oParentRelations, oRulesMessages);
				}

				ErrorCode rc;

				// At root level the activity rebuilds the price plan relations. Otherwise the
				// quantity parent found in the loop does it.
				if ( isRootLevel ) {
	
					NegotiateProductConfiguration act = 
						(NegotiateProductConfiguration)this.getActivityObjRefVal();

					rc = act.getItemPricePlanRelations ( oParentRelations, oRulesMessages);
					return rc;
				}
				
				rc = ((DispItemConfig)parentDispConfig).getItemPricePlanRelations(
						oParentRelations, oRulesMessages);
				
				return rc;
				
			}
			else { // drill from static disp

				// This is a single static disp, so there is no relation sequence and the sentinel
				// is passed instead.
				return getm_parentItem().doImplementPricingRelations(isRootLevel, iQuantity, 
					-2147483647, this, oParentRelations, oRulesMessages);

			} 

		 } catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}
	
	
	
	/**
	 *  implements a relation bvased on input quantity
	 *  <li> 1. on call from the quantity dialog, a quantity dispRel item is the input, we should
	 *     implement all its child disps according to the input quantity parm.
	 *  <li> 2. on call from a single dispRel item dialog, we invoke implmentChildDispRels
	 *     method on the quantity parent each time we iterate in a loop on the
	 */
	public ErrorCode doImplementRelations(
		int iQuantity,
		ListHolder oExistingParentComp,
		ListHolder oParentRelations,
		ListHolder oRulesMessages) {
		
		return doImplementRelationsUniversal(false, false,
				iQuantity,
				oExistingParentComp, oParentRelations, oRulesMessages);
	}
	
	
	public void populateReadOnlyFields(DispRelation quantityDisp) {
		try{
			// Only the first disp to reach this fills the quantity disp. Once it has a relation,
			// later calls change nothing.
			if (quantityDisp.getm_itemRelation() != null ) return;

			quantityDisp.setm_itemRelation(getm_itemRelation());
			
			quantityDisp.setm_isMandatory(getm_isMandatory());
			quantityDisp.setm_minQuantity(getm_minQuantity());
			quantityDisp.setm_maxQuantity(getm_maxQuantity());
			quantityDisp.setm_childName(getm_childName());
			quantityDisp.setm_catalogItemId(getm_catalogItemId());
			quantityDisp.setm_parentName(getm_parentName());
			quantityDisp.setm_parentIconName(getm_parentIconName());

			quantityDisp.setm_isEnabled(getm_isEnabled());

			quantityDisp.setm_pricePlanType(getm_pricePlanType());

		}catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}


	/**
	 * return disp items list that are implemented by me
	 * @return selected options
	 */
	public ListSet getImplementedItems() { 
	
		return getm_impItems();
	}



	/**
     * returns reference to PcPricePlan present on the relation
     * @return
     */
    public PcPricePlan getPcPricePlanRef(){
        Relation rel = getItemRelation();
    
        // Without a relation there is no price plan. The relation's child is assumed to be a
        // PcPricePlan.
        if(rel != null)
            return (PcPricePlan) rel.getCHILDVal();
    
        return null;
    }	


	/**
	 * remove all pricing associations
	 * @return ErrorCode
	 */
	public ErrorCode doRemovePricingAssociation(boolean isRootLevel,
		ListHolder oParentRelations, ListHolder oRulesMessages)
	{
		try {

			NegotiateProductConfiguration act = null;

			DispItemConfig dItemConfig4Remove = null;

			DispRelation iqDispRelation = null;

			if ( isQuanityConfiguration() == true ) {

				ListSet inQuantityDisps = getSelectedInQuantityDisps();

				Displayable parentDispConfig = null;

				Iterator iqIterator = inQuantityDisps.iterator();

				while (iqIterator.hasNext()) {

					iqDispRelation = (DispRelation)iqIterator.next();

					// Only the first implemented item of each in-quantity disp is removed. A disp
					// with no implemented items throws, and errorCN is returned.
					dItemConfig4Remove = 
						(DispItemConfig)iqDispRelation.getm_impItems().get(0);

					iqDispRelation.doRemovePricingAssociationOnly(dItemConfig4Remove);

					act = (NegotiateProductConfiguration)iqDispRelation.getActivityObjRefVal();

					// The activity is flagged as changed before the relations are read back, so
					// that the read sees the removal.
					act.setm_isProductStructureChanged(true);

					if ( parentDispConfig == null ) {
						
						parentDispConfig = 
							dItemConfig4Remove.getm_parentDisp().getParentQuantityDispVal();
					}
				}

				if ( isRootLevel ) {

					act = (NegotiateProductConfiguration)this.getActivityObjRefVal();
					
					act.setm_isProductStructureChanged(true);
					
					return act.getItemPricePlanRelations(oParentRelations, oRulesMessages);
				}

				return ((DispItemConfig)parentDispConfig).getItemPricePlanRelations(
						oParentRelations, oRulesMessages);
			}
			else {

				dItemConfig4Remove = (DispItemConfig)getm_impItems().get(0);

				doRemovePricingAssociationOnly(dItemConfig4Remove);

				act = (NegotiateProductConfiguration)this.getActivityObjRefVal();
				
				act.setm_isProductStructureChanged(true);
				
				if ( isRootLevel ) {
					
					return act.getItemPricePlanRelations(oParentRelations, oRulesMessages);
				}
				else { // from a different disp than the PP

					return dItemConfig4Remove.getm_parentDisp().getItemPricePlanRelations( 
							oParentRelations, oRulesMessages
						);
				}
			}

		} catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}


	private void doRemovePricingAssociationOnly(DispItemConfig dItemConfig) {
	
		try {

			// Order matters: the item is first unselected in its parent disp and removed from its
			// option. Then the underlying selection is cleared, either as a constant sub of the
			// parent component or through its domain association.
			dItemConfig.getm_parentDisp().unselectChild(dItemConfig);
	
			dItemConfig.getParentOptionDisp().removeImplementedOption(dItemConfig);

			if ( dItemConfig.getm_component().isConstant() ) {

				ApItem parentItem = (dItemConfig.getm_parentDisp().getm_component());

				parentItem.unselectConstantSub(dItemConfig.getm_component());

			} else {

				dItemConfig.getm_domAssociation().setSelectedVal(false);
			}

		} catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}


	protected void defineSortKey()
	{
		try{

			DispItemConfig item = null;
			StringBuffer key = new StringBuffer ();
			// A quantity disp has no single parent, so the path is taken from the parent of its
			// first in-quantity disp. If that list is empty, no index part is added.
			if ( this.getIsQuantityDispVal() ){
				List inQuantities = this.getInQuantityDispsVal();
				if ( inQuantities != null && !inQuantities.isEmpty() ){
					Iterator itr = inQuantities.iterator();
					if ( itr.hasNext() ){
						DispRelation dr = (DispRelation)itr.next ();
						item = dr.getm_parentItem();
					}				
				}				
			}
			else{
				item = this.getm_parentItem ();
			}

			// Walks up to the root item and appends this item's position among its parent's child
			// disps at each level. An item with no parent yet, or a root item, adds no index.
			while ( item != null &&  (!item.getm_isRootItem() ) ) {			
				DispItemConfig parent = (DispItemConfig)item.getParent();	
				ListSet children =  parent.getChildDisps();
				int ind = children.indexOf(item);
				key = key.append(new StringBuffer(String.valueOf(ind)).reverse()).append("_");
				item = parent;

			}
			// need to determine if the relation between the item and the pricePaln us a recurring one
			if ( getItemRelation().getPARENT().getItemTypeVal() == CatalogItemTypeTP.PR )
				key.append("0_0");
			else
				key.append ("1_0");

			// The key is built from the leaf up, so the whole string is reversed to read from the
			// root down. For example, leaf index 2 under parent index 1 with a PR parent builds
			// "2_1_0_0", which becomes "0_0_1_2". Keys of PR-parent relations therefore start with
			// "0_0" and all others with "0_1".
			key.reverse();
			// set the sort key to the disp
			this.setm_sortKey(key.substring(0));

		} catch (Exception e){
			// A failed key build leaves the sort key null instead of a partial string.
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			setm_sortKey(null);

		}
	}


	// - Sort key
	/** member var for the sort key */
	private String m_sortKey = null;

	/**
	 * Retrieves the sort key
	 *
	 * @return sort key
	 */
	protected String getm_sortKey() {
		return m_sortKey;
	}

	/**
	 * Sets the sort key
	 *
	 * @param iVal
	 */
	protected void setm_sortKey(String iVal) {
		m_sortKey = iVal;
	}

	// - end of Sort key
	
	/**
	 * initialize the disp
	 */
	public ErrorCode initDisplay(Object object) {
		Relation thisRelation = (Relation)object;
		DispItemConfig container = this.getm_parentItem();

		// extract BK
		String relationSequence = 
			getRelSequenceFromKey(container.getBaseKeyVal());

		// The disp is active only when its container is visible and the container enables this
		// relation.
		boolean isActive = (container.getm_isVisible() 
			&& container.isRelationEnabled(thisRelation)); 
		
		ErrorCode status =
			initDispItem(
			thisRelation, container, isActive);

		// check if this relation relates to a PricePlan
		if (thisRelation.getCHILDVal().getItemTypeVal() == 
			CatalogItemTypeTP.PP ) {

			defineSortKey();
			
			// add created disp item to its parent
			Displayable.addDisp(
				this, 
				(NegotiateProductConfiguration)this.getActivityObjRefVal(),
				NegotiateProductConfiguration._m_pricePlanRelations, 
				Utils.strCast(thisRelation.getRelationIdVal() + 
						relationSequence));
			
			// if a quantity price plan exists
			if (getParentQuantityDispVal() != null ) {

				populateReadOnlyFields((DispRelation)getParentQuantityDispVal());
			}
		}
		
		// This is reset to FALSE on every initialisation, whatever the relation type.
		setIsPCNVisibleVal(Boolean.FALSE);

		return status;
	}
	
	public void setUserObject(Object object) {
		this.setm_itemRelation((Relation)object);
		
	}
	
	public Object getUserObject() {
		return this.getm_itemRelation();
	}
	
	private String getRelSequenceFromKey(String containerKey) {
		if (containerKey == null)
			return null;

		int indexofUnderscore = containerKey.indexOf("_");
		if (indexofUnderscore == -1)
			return null;
		
		// Keeps the underscore. For example, "AB_12" gives "_12". A null key, or a key without an
		// underscore, gives null.
		return containerKey.substring(indexofUnderscore);
	}
	
	
	/**
	 * should return the attribues which holds the disp
	 * @param object user object
	 * @return
	 */
	public Attribute getAtrToHoldDisp(Object object) {
		// Implemented disps of a relation are always held in m_impItems.
		return DispRelation._m_impItems;
	}


	/**
	 * used to add relation to the qunaity dispRels 
	 * @param object
	 * @return
	 */
	public String getKeyForQuantity(Object object) {
		Relation r = (Relation)object;
		// Quantity disps are keyed by the relation id alone, without the container sequence.
		return Utils.strCast(r.getRelationIdVal());
	}
	
	public DisplayFactory getDisplayFactory() {
		return  ProductConfigurationFactory.getInstance();
	}
	
	/**
	 * Adds an item to the list of implemented items.
	 * This method can be appropriate only when adding an implemented
	 * selection to an optional selection
	 * 
	 * @param childNode child.
	 */
	public ErrorCode addImplementedOption(DisplayNode childNode) {
		
		super.addImplementedOption(childNode);
		
		// Once the remaining quantity reaches zero the relation counts as selected. A product disp
		// is then hidden, while a price plan disp stays visible.
		if ( this.getm_remainingQuantity() == 0 ) {

			this.setSelected(true);

			if ( getm_pricePlanType() == null ) // product

				this.setVisible(false);
			else 
				this.setVisible(true); // price plan
		}

		checkChildsRemovable();

		return ErrorCode.successCN;
	}



	/**
	 * return true for a logically enabled relation according to the list of
	 * role filter
	 * @return
	 */
	public boolean isIcsRelationEnabled() {
		
		try{
			NegotiateProductConfiguration activity = 
				(NegotiateProductConfiguration)this.getActivityObjRefVal();

			List actRoles = activity.getm_ICS_relationRolesVal();

			RoleTP.Role role = null;

			// An empty role filter enables every relation. Otherwise the relation's role must be
			// the same instance as one of the filter roles.
			if (actRoles.isEmpty() )  return true;

			Relation relation = this.getm_itemRelation();

			Iterator roleIterator = actRoles.iterator();

			while ( roleIterator.hasNext() ){

				role = (RoleTP.Role)roleIterator.next();

				if ( relation.getRoleVal() == role ) 

					return true;
			}

			return false;

		} catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure the relation is treated as not enabled.
			return false;
		}
	}
	
	/**
	 * This set is held only in this object, separate from the mandatory quantity attribute. It
	 * starts empty for each instance.
	 */
	private HashSet mandatoryItemSet = null;
	
	/**
	 * Updates the Mandatory Quantity field based on the mandatory item count and storing the mandatory item count in set to avoid double increments
	 * @param add increment or decrement the out of box/default added.
	 * @param pk item pk.
	 */	
	protected void updateMandatoryQuantity(boolean add, String pk) {
		// Each pk is counted at most once. For example, adding "A" twice and then removing it once
		// brings the count back to where it started. Removing an unknown pk leaves the count
		// unchanged.
		if (mandatoryItemSet == null)
			mandatoryItemSet = new HashSet();
		int quantity = getm_mandatoryQuantity();
		if (add) {
			if (!mandatoryItemSet.contains(pk)) {
				mandatoryItemSet.add(pk);
				quantity++;
			}
		}
		else {			
			if (mandatoryItemSet.contains(pk)) {				
				mandatoryItemSet.remove(pk);
				quantity--;				
			}

		}
		setm_mandatoryQuantity(quantity);
	}
}
