/*
 * Manages the feature subordinates of a product item: it lists the active features, creates and
 * removes single features, finds a ceased CPS switch feature, and expands a non-constant item into
 * the largest allowed tree of unselected optional features. Feature queries call getSubordinates
 * or getAssociations with the CN association type, the FE role, an empty catalog-item-type list
 * and a status filter. createMaximumApFeatures first recurses into the selected subordinates of
 * SN, Range and SwitchService groups. It then fills each optional relation through
 * addFeatureByRelation and recurses into each new feature. Each public instance method catches any
 * exception, pushes message 3009 onto the session message stack and returns a fallback value
 * instead of throwing.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Iterator;

public abstract class ApFeatureContainer extends ApTech
implements BusinessObject {
	public static final String atch$ApFeatureContainer$PrimaryKey = "ObjName";

	public ApFeatureContainer() {
	}

	// Finder
	public static IlEntity find(String pk) {
		// The data manager's result is cast to IlEntity, so a result of another type fails with
		// ClassCastException at this line.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
			ApFeatureContainer.class, pk);
	}

	// Creator
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
			ApFeatureContainer.class, pk);
	}

	private String getFeaturesType() {
		return null;
	}

	
	public ListSet getFeatures(){
		try {
			ListSet subordinates = EpiCollections.EMPTY_LISTSET;
			ListSet retVal = new TypedListSet(ApFeature.class);
			// Passes null as the selected value and APStatusTP.AC as the status, and wraps the
			// result in a ProtectableListSet before iterating.
			subordinates = new ProtectableListSet(getSubordinates(
				EpiCollections
					.singletonTypedList(
						AssociationTypeTP.AssociationType.class,
						AssociationTypeTP.CN),
				EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE),
				new TypedList(CatalogItemTypeTP.CatalogItemType.class), // apTo
				null, // selectedVal
				APStatusTP.AC));
			Iterator subIter = subordinates.iterator();
			while (subIter.hasNext()) {
				ApItem sub = (ApItem) subIter.next();
				// A subordinate that is not an ApFeature throws here, and the catch below then
				// returns the empty set, so the caller gets no partial list.
				retVal.add((ApFeature) sub);
			} // end while
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			// A failure returns the same empty set as having no active features, so only the
			// message stack tells the two apart.
			return EpiCollections.EMPTY_LISTSET;
		} 
	} 
	
	/** 
	 * Creates a new feature subordinate for the given catalog item.
	 */
	public ApFeature addFeature(PcCatalogItem iPcItem){	
		try {
			ApFeature feature = null; 
			ErrorCode oStatus = null; 
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			// createNewSubordinate receives the status holder; a result that is not an ApFeature
			// throws at the cast, and the method returns null.
			feature = (ApFeature)createNewSubordinate(iPcItem, oStatusH);
			oStatus = oStatusH.value;
			return feature;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} 
	} 



	/** 
	 * Removes the given feature from the associated items.
	 */
	public ErrorCode removeFeature(ApFeature iApFeature){
		try {
			ErrorCode stat = null; 
			// Whatever removeAssociatedItem reports is passed through unchanged; errorCN comes
			// only from an exception.
			stat = removeAssociatedItem(iApFeature);
			return stat; 
  
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public ErrorCode createMaximumApFeatures(){
		try {
			ApVersion association = null;
			PcCatalogItem pcItem = null;
			ListSet relations = new TypedListSet(Relation.class);
			PcCatalogItem child = null;
			int maximumQuantity = 0;
			ApFeature feature = null;
			ListSet associations = new TypedListSet(ApVersion.class);
			int amountCreated = 0;
			
			ApItem subItem = null;
			String relId = null;
			String relIdFromAssoc = null;
			
			
			/*if a constant then no need to build children*/
			if(isConstant()){
				// Constant items get no children, and success is returned before any association
				// is read.
				return ErrorCode.successCN;
			}
			/*For switch nodes, ranges and switch services first build the maximum features of the selected sub items*/
			if(isBelongToGroup("SN") || isBelongToGroup("Range") || isBelongToGroup("SwitchService")){
				associations = new ProtectableListSet(getAssociations(
						true, //processSelectedOnly
						EpiCollections.singletonTypedList(
								AssociationTypeTP.AssociationType.class,
								AssociationTypeTP.CN),
								EpiCollections.singletonTypedList(
										RoleTP.Role.class,
										RoleTP.FE),
										new TypedList(CatalogItemTypeTP.CatalogItemType.class), // apTo
	
										Boolean.TRUE, //selectedVal
										APStatusTP.AC));
				
				Iterator assocIter = associations.iterator();
				while (assocIter.hasNext()) { 
					ApVersion assoc = (ApVersion) assocIter.next();
					subItem = assoc.getSubordinateItem();
					// Every non-constant selected subordinate is cast to ApFeatureContainer; the
					// first non-success status stops the whole expansion and is returned, and
					// features created before that point stay in place.
					if(!subItem.isConstant()){
							ErrorCode subStat = ((ApFeatureContainer)subItem).createMaximumApFeatures();
							if(!ErrorCode.successCN.equals(subStat)){
								return subStat;
							}
					}
				}
			}
			/*
			 * For each optional feature relation, count the existing non-constant features
			 * and add unselected features up to the relation's maximum quantity (at most 10).
			 */
			associations = new ProtectableListSet(getAssociations(
					true, //processSelectedOnly
					EpiCollections.singletonTypedList(
							AssociationTypeTP.AssociationType.class,
							AssociationTypeTP.CN),
							EpiCollections.singletonTypedList(
									RoleTP.Role.class,
									RoleTP.FE),
									new TypedList(CatalogItemTypeTP.CatalogItemType.class), // apTo

									Boolean.FALSE, //selectedVal
									APStatusTP.AC));
			// The associations fetched just above use selectedVal FALSE and are read once, before
			// this loop adds anything, so the count below sees only features that existed on
			// entry.
			pcItem = getCatalogItem();
			// The catalog item must be a CompositeCatalogItem; otherwise the cast throws and the
			// method returns errorCN.
			relations = new ProtectableListSet(((CompositeCatalogItem)pcItem).getRelevantSubRelations(getRootRelationVal(), getPreviousRelationVal()));
			Iterator relIter = relations.iterator();
			while (relIter.hasNext()) { 
				Relation rel = (Relation) relIter.next();
				child = rel.getCHILDVal();
				
				// Only relations that are optional (mandatory flag _0), have the FE role and point
				// to a non-constant child are expanded.
				if (!child.getIsConstantVal() && rel.getIsMandatoryVal() == BooleanValTP._0 && rel.getRoleVal() == RoleTP.FE)
				{
					// The count restarts for every relation because existing features are matched
					// to relations by relation id.
					amountCreated = 0;
					Iterator assocIter = associations.iterator();
					while (assocIter.hasNext()) { 
						ApVersion assoc = (ApVersion) assocIter.next();
						if(!assoc.isConstant()){
							relId = rel.getRelationIdVal();
							relIdFromAssoc = assoc.getPCRelation().getRelationIdVal();
							if(relId.equals(relIdFromAssoc)){
								amountCreated ++;
							}
						}					
					}
				
					maximumQuantity = rel.getMaximumQuantityVal();
					// Caps creation per relation, for example a maximum quantity of 25 becomes 10.
					if(maximumQuantity > 10){
						maximumQuantity = 10;
					}
					// With a cap of 10 and 3 existing features, the loop runs while 10, 9, … 4
					// exceed 3, which adds 7 features; it decrements maximumQuantity rather than
					// raising amountCreated.
					while(maximumQuantity > amountCreated){
						feature = addFeatureByRelation(rel);
						association = getAssociation(feature);
						// Each added feature's association is marked unselected, so a later pass
						// that reads selected associations ignores these filler features.
						association.setSelectedVal(false);
						// Recursion expands each new feature in turn, so the tree grows depth
						// first and the first failing branch ends the whole call.
						ErrorCode featureStat = feature.createMaximumApFeatures();
						if(!ErrorCode.successCN.equals(featureStat)){
							return featureStat;
						}
						maximumQuantity--;
					}	
				}
			}
			return ErrorCode.successCN;
		}catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} 
		
	}
	
	public ApSwitchFeature retrieveRemovedCPS() {
		try {
			ListSet ceasedFeatures = EpiCollections.EMPTY_LISTSET;
			ApSwitchFeature removedCPSFeature = null;
			// Ceased features are found by status APStatusTP.CE with no filter on the selected
			// value.
			ceasedFeatures = new ProtectableListSet(getSubordinates(
				EpiCollections
					.singletonTypedList(
						AssociationTypeTP.AssociationType.class,
						AssociationTypeTP.CN),
				EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.FE),
				new TypedList(CatalogItemTypeTP.CatalogItemType.class), // apTo
				null, // selectedVal
				APStatusTP.CE));
			Iterator ceasedFeaturesIter = ceasedFeatures.iterator();
			while (ceasedFeaturesIter.hasNext()) {
				ApItem ceasedFeature = (ApItem) ceasedFeaturesIter.next();
				// Every ceased feature is cast to ApSwitchFeature, so a ceased feature of another
				// type ends the search through the catch with null.
				removedCPSFeature = (ApSwitchFeature) ceasedFeature;
				if(removedCPSFeature.isCPS()) {
					// Only the first ceased CPS feature in iteration order is returned.
					return removedCPSFeature;
				}
			}
			// A null result means either that no ceased CPS feature exists or that an error
			// occurred; only the message stack tells which.
			return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} 
	}

	public ApFeature addFeatureByRelation(Relation iCatalogRelation){
		
		try {
			ApFeature feature = null; 
			ErrorCode status = ErrorCode.successCN; 
			ErrorCodeHolder statusH = new ErrorCodeHolder(status);
			// The new subordinate is cast to ApFeature; on any exception the method returns null.
			feature = (ApFeature)createNewSubByRelation(iCatalogRelation, statusH);
			return feature;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			// Push message to message stack
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} 
	} 

}
