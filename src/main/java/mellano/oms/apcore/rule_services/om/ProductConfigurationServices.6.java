package mellano.oms.apcore.rule_services.om;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rule helpers over the configuration tree. Failures are not thrown: they are pushed as message
 * 3009 on the session message stack, and a fallback value is returned. Changes already made to the
 * tree stay in place.
 */
public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements
		ProductConfigurationConstants {

    //OMS language context
    public LanguageTP.Language contextLanguage = IlSession.getCorrectLanguage();
    

	/**
	 * Clears the instanceId of all unassigned components with no action
	 * whose instanceId starts with "Repository_"
	 * @param comp
	 */
	public void _removeInstanceId(Component comp){
		_removeInstanceId(comp, true);
	}
	
	/**
	 * Clears the instanceId of unassigned components with no action.
	 * If onlyWithRepositoryPrefix is set, only instanceIds starting with
	 * "Repository_" are cleared on this node; sub-components are always
	 * handled with the prefix check.
	 * @param comp
	 * @param onlyWithRepositoryPrefix
	 */
	public void _removeInstanceId(Component comp, boolean onlyWithRepositoryPrefix){
		TypedCollection subs = _getSubComponents(comp);
		Iterator itr_sub = subs.iterator();
		while(itr_sub.hasNext()){
			Component c = (Component)itr_sub.next();
			// Children are always handled through the one-argument overload, so the prefix check
			// applies to every sub-component whatever onlyWithRepositoryPrefix says. Children are
			// cleared before their parent.
			_removeInstanceId(c);
		}
		// This clears the id only when assigned is 0 and the action is null or NONE. In addition,
		// either the prefix check is off, or the id is non-null and starts with "Repository_".
		if(comp.getassignedAsInt()==0 && 
			_isActionNone(comp) && 
			(!onlyWithRepositoryPrefix || 
				(onlyWithRepositoryPrefix 
					&& comp.getinstanceId() != null
					&& comp.getinstanceId().startsWith("Repository_")))){
			comp.setinstanceId(null);
		}
	}
    
    /**
     * Returns the RelevantSubRelationsByParamsAndDate of the component's catalog item.
     * If the component is main, it also adds the RelevantSubRelationsByParamsAndDate
     * of the product item.
     * @param nc the non-persist component
     * @param apComponent ap that is the current parent and next child will be added to.
     * @param catalogType The catalog type
     * @param eventList The OffrEventDetailsList
     * @param refParents A mapping between contained and container object in the tree
     * @param offerId The id of the offer in case we are in offer scope
     * @return all the relations for the current parent and eventList and type of catalog Items.
     */
    public List getRelevantRelationsForComponent(Component nc, ApItem apComponent, CatalogItemTypeTP.CatalogItemType catalogType, List eventList, Map refParents, String offerId){
        try{
            boolean isMain = isMain(refParents, nc);
            List relationsList = new LinkedList();
            List catalogTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, catalogType);
            
            //first we need the rootRelation of item
            Relation preRelation = null;
            Relation rootRelation = null;
            String compCID = nc.getCatalogItem().getcatalogID();
            String relationId = nc.getRelationDefinition().getrelationId();
            CompositeCatalogItem componentCatalogItem = (CompositeCatalogItem)getCatalogItemByKey(compCID, refParents);
            
            if ( apComponent != null ) {
                //at new node add scenario
                //in this case we get the relation to be the root relation of the node we are adding the new node to.
                preRelation = Relation.getRelationByRidAndVid(apComponent.getRelationIdVal(), apComponent.getPcRelationVerVal());
                //this is the root relation of the parent
                rootRelation = getRootRelation(getProduct(refParents));
                
            } else {
                //at init scenario
                //in this case we need to get the root relation of the root of the current component
                // the preRelation is the relation of component
                preRelation = getRelationByKey(relationId, refParents);
                // When the component's relation points at a product, the relation from the product
                // to its main component is used instead.
                if (preRelation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR){
                    PcProductDefinition pcProd = (PcProductDefinition) preRelation.getCHILDVal();
                    preRelation = pcProd.getRelationToMainComponent();
                }
                    
                // Only the init scenario passes offerId. The add-node branch above ignores it.
                rootRelation = _getRootRelation(getProduct(refParents), offerId, refParents);
            }
            
            //now we have all the Pc catalog item elements in order to get the relevant relations
            relationsList = componentCatalogItem.getRelevSubRelByParamsAndDate(
            		rootRelation, 
                    preRelation, 
                    catalogTypes, 
                    null,
                    Collections.EMPTY_LIST,
                    eventList,
                    Collections.EMPTY_LIST,
                    Collections.EMPTY_LIST,
                    null,
                    DateContextTP.SL,
                    BooleanValTP._0);

            // A main component also gets the product-level relations, appended after the
            // component's own.
            if(isMain){
                Relation rel = getRelationByKey(relationId, refParents);
                CompositeCatalogItem productItem = (CompositeCatalogItem)rel.getCHILDVal();
           
                //we take the item from different direction if it is not the product
                if  (productItem.getItemTypeVal() != CatalogItemTypeTP.PR){
                    productItem = (CompositeCatalogItem)rel.getPARENTVal();
                }
                
                // For the product query, preRelation is replaced by the product's root relation.
                preRelation = getRootRelation(getProduct(refParents), refParents);
                List productRelationsList = productItem.getRelevSubRelByParamsAndDate(
                		rootRelation, 
                        preRelation, 
                        catalogTypes, 
                        null,
                        Collections.EMPTY_LIST,
                        eventList,
                        Collections.EMPTY_LIST,
                        Collections.EMPTY_LIST,
                        null,
                        DateContextTP.SL,
                        BooleanValTP._0);
                        
                if (!productRelationsList.isEmpty()){
                    relationsList.addAll(productRelationsList);
                }
            }            
            return relationsList;
        }
        catch(Exception e){
            // Any failure, including a failed cast to CompositeCatalogItem, is reported as message
            // 3009 on the session stack. Callers then get null rather than a list.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Returns the relevant relations for the component, using the add-on offer
     * of the component (if any) as the offer scope.
     * @param nc the non-persist component
     * @param apComponent ap that is the current parent and next child will be added to.
     * @param catalogType The catalog type
     * @param eventList The OffrEventDetailsList
     * @param refParents A mapping between contained and container object in the tree
     * @return all the relations for the current parent and eventList and type of catalog Items.
     */
    public List getRelevantRelationsForComponent(Component nc, ApItem apComponent, CatalogItemTypeTP.CatalogItemType catalogType, List eventList, Map refParents){
    	String offerId = null;
    	// The add-on offer's catalog id becomes the offer scope. Without an add-on offer it stays
    	// null.
    	if ( nc.getAdOnOfferDefinition() != null ){
    		offerId = nc.getAdOnOfferDefinition().getCatalogItem().getcatalogID();
    	}
    	
    	return getRelevantRelationsForComponent(nc, apComponent, catalogType, eventList, refParents, offerId);
    }

    /**
	 * Looks in apPayers for a reference of type purpose,
	 * falling back to the last one of type MN
	 * @param apPayers
	 * @param purpose
	 * @return
	 */
	private static ApPayerReference
	findPayer(	List apPayers, 
				PayingPurposeTP.PayingPurpose purpose){
		try{
			ApPayerReference returnedApPayer = null;
			Iterator it = apPayers.iterator();
			while(it.hasNext()){
				ApPayerReference ApPayer = (ApPayerReference)it.next();
				// An exact purpose match stops the search. Otherwise the last MN reference seen is
				// kept. If neither is found, or apPayers is null, the result is null.
				if(ApPayer.getpayingPurposeVal() == purpose){
					returnedApPayer = ApPayer;
					break;
				}
				else{
					if(ApPayer.getpayingPurposeVal() == PayingPurposeTP.MN){
						returnedApPayer = ApPayer;
					}
				}
			}
			return returnedApPayer;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if a action is null (no action assigned to the node)
	 * This method is a duplicate of method _isActionNull(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionNull(Component node){
		return getInstance()._isActionNull(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if a action is null (no action assigned to the node)
	 * @param node
	 * @return
	 */
	protected boolean _isActionNull(Component node){
		// A null action also counts as "null". _isActionNone treats null the same way, so a node
		// with no action passes both tests.
		return node.getaction() == null || 
			node.getaction().equals(ItemActionTP.NULL.getCode());
	}
	
	/**
	 * [Static method]
	 * Returns if a action is null (no action assigned to the node)
	 * This method is a duplicate of method _isActionNull(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionNull(PricePlan node){
		return getInstance()._isActionNull(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if a action is null (no action assigned to the node)
	 * @param node
	 * @return
	 */
	protected boolean _isActionNull(PricePlan node){
		return node.getaction() == null ||
			node.getaction().compareTo(ItemActionTP.NULL.getCode()) == 0;
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Remove" actions
	 * This method is a duplicate of method _isActionRemove(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionRemove(Component node){
		return getInstance()._isActionRemove(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Remove" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionRemove(Component node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RM);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Remove" actions
	 * This method is a duplicate of method _isActionRemove(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionRemove(PricePlan node){
		return getInstance()._isActionRemove(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Remove" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionRemove(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RM);
	}
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Add" actions
	 * This method is a duplicate of method _isActionAdd(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionAdd(Component node){
		return getInstance()._isActionAdd(node);
	}
	
	/**
	 * 
	 * [Public method]
	 * Returns if the node has "Add" actions
	 * @param node
	 * @return
	 */
	public boolean _isActionAdd(Component node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.AD);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Add" actions
	 * This method is a duplicate of method _isActionAdd(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionAdd(PricePlan node){
		return getInstance()._isActionAdd(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Add" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionAdd(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.AD);
	}
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Update" actions 
	 * This method is a duplicate of method _isActionUpdate(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionUpdate(Component node){
		return getInstance()._isActionUpdate(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Update" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionUpdate(Component node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.UP);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the action is "Replace Offer"
	 * This method is a duplicate of method _isActionReplaceOffer(Component) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionReplaceOffer(Component node){
		return getInstance()._isActionReplaceOffer(node);
	}
	
	/**
	 * 
	 * [Public method]
	 * Returns if the action is "Replace Offer"
	 * @param node
	 * @return
	 */
	public boolean _isActionReplaceOffer(Component node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RO);
	}
	
	/**
	 * Same test as isRepositoryElement(Component), reached through the shared instance.
	 */
	public static boolean isRepositoryComponent(Component node){
		return getInstance()._isRepositoryElement(node);
	}
	
	/**
	 * 
	 * [Static method]
	 * Returns if the node has "Update" actions 
	 * This method is a duplicate of method _isActionUpdate(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionUpdate(PricePlan node){
		return getInstance()._isActionUpdate(node);
	}
	
	/**
	 * 
	 * [Protected method]
	 * Returns if the node has "Update" actions
	 * @param node
	 * @return
	 */
	protected boolean _isActionUpdate(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.UP);
	}
	/**
	 * 
	 * [Static method]
	 * Returns if the action is "Replace Offer"
	 * This method is a duplicate of method _isActionReplaceOffer(PricePlan) in this class  
	 * @param node
	 * @return
	 */
	public static boolean isActionReplaceOffer(PricePlan node){
		return getInstance()._isActionReplaceOffer(node);
	}
	
	/**
	 * 
	 * [Public method]
	 * Returns if the action is "Replace Offer"
	 * @param node
	 * @return
	 */
	public boolean _isActionReplaceOffer(PricePlan node){
		return ActionGroups
			.isActionMatch(node.getaction(), ItemActionTP.RO);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None", and 
	 * instanceId either null or starts with "Repository_"
	 * @param node
	 * @return
	 */
	protected boolean _isRepositoryElement(Component node){
		// A null instanceId still counts as a repository element. The PricePlan overload does not
		// look at instanceId at all.
		return 	node.getassignedAsInt() == 0 
				&& (node.getinstanceId() == null || 
					node.getinstanceId().startsWith("Repository_")) && 
				 _isActionNone(node);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None", and 
	 * instanceId either null or starts with "Repository_"
	 * @param node
	 * @return
	 */
	public boolean isRepositoryElement(Component node){
		return _isRepositoryElement(node);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None"
	 * @param node
	 * @return
	 */
	public boolean isRepositoryElement(PricePlan node){
		return _isRepositoryElement(node);
	}
	
	/**
	 * Returns whether the node is "repository" item,
	 * i.e., assigned = 0, 
	 * action = "None"
	 * @param node
	 * @return
	 */
	protected boolean _isRepositoryElement(PricePlan node){
		// Unlike the Component overload, instanceId is not checked here.
		return node.getassignedAsInt() == 0 
				&& _isActionNone(node);
	}
	/**
	 * 
	 * [Static method] 
	 * Returns if the node has "none" as action
	 * This method is a duplicate of method _isActionNone(Component) in this class   
	 * @param node
	 * @return
	 */
	public static boolean isActionNone(Component node){
		return getInstance()._isActionNone(node);
	}
	
	/**
	 * 
	 * [Protected method] 
	 * Returns if the node has "none" as action
	 * @param node
	 * @return
	 */
	protected boolean _isActionNone(Component node){
		return node.getaction() == null ||
			node.getaction().compareTo(ItemActionTP.NONE.getCode()) == 0;
	}
	
	/**
	 * Temporary components are identified only by the "Temporary_" prefix on instanceId. A null id
	 * is not temporary.
	 */
	public boolean isTemporaryComponent(Component node){
		return node.getinstanceId() != null && node.getinstanceId().startsWith("Temporary_");
	}
	
	/**
	 * 
	 * [Static method] 
	 * Returns if the node has "none" as action
	 * This method is a duplicate of method _isActionNone(PricePlan) in this class   
	 * @param node
	 * @return
	 */
	public static boolean isActionNone(PricePlan node){
		return getInstance()._isActionNone(node);
	}
	
	/**
	 * 
	 * [Protected method] 
	 * Returns if the node has "none" as action
	 * @param node
	 * @return
	 */
	protected boolean _isActionNone(PricePlan node){
		return node.getaction() == null ||
			node.getaction().compareTo(ItemActionTP.NONE.getCode()) == 0;
	}
    /**
	 * Find out the most sevire error and returns it
	 * @param messages
	 * @return
	 */
	public static ErrorCode getMostErrorSeverity(Collection messages){
		try{
			// Null or empty input counts as success.
			if(messages == null || messages.isEmpty())
				return ErrorCode.successCN;
			ErrorCode mostSeverity = ErrorCode.successCN;
			Iterator itr_s = messages.iterator();
			while(itr_s.hasNext()){
				RuleMessage m = (RuleMessage)itr_s.next();
				// Messages with no severity are skipped. A non-RuleMessage element causes a
				// failure, which is reported as errorCN.
				if(m.getseverity() != null){
					mostSeverity = 
						ApController
							.computeMostSevereSeverity(mostSeverity, 
								ErrorCode.valueOf(m.getseverityAsInt()));
				}
			}
			return mostSeverity;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Set the action to the specified action for mandatory nodes
	 * of the tree (i.e., sets the action and the available quantity
	 * for mandatory nodes, and adds mandatory price plans)
	 * @param node
	 * @param action
	 */
	protected void _setActionToMandatoryTreeRecursively(Component node, String action){
		try{
			boolean isMandatory = node.getRelationDefinition().getisMandatoryAsBoolean();
			// A non-mandatory node ends the recursion, and its whole subtree is left unchanged.
			if (!isMandatory){
				return;
			}
			node.setaction(action);
			// Once a node is set with the action, its available quantity is 0. The quantity stays
			// with the repository entry it was cloned from.
			node.setavailableQuantityAsInt(0);
			
			// convert id of repository elements
			if(node.getinstanceId().indexOf("Repository_") >= 0){
				node.setinstanceId(node.getinstanceId().substring("Repository_".length()));
			}
			TypedList omsPricePLans = (TypedList)node.getPricePlan();
			if(omsPricePLans!=null && !omsPricePLans.isEmpty()){
				Iterator iter = omsPricePLans.iterator();
				while(iter.hasNext()){
					PricePlan pp = (PricePlan)iter.next();
					// Only mandatory price plans for which isActionSet is false get AD. Plans that
					// already have an action keep it.
					if(pp.getisMandatoryAsInt() == 1 &&  
							!isActionSet(pp)){
						pp.setaction(ItemActionTP.AD.getCode());
					}
				}
			}
			if(node.getComponent()==null || 
				node.getComponent().isEmpty()){
				return;
			}
			// move quantity from repository to the node
			TypedList additional = new TypedList(Component.class);
			Iterator itr_c = node.getComponent().iterator();
			while(itr_c.hasNext()){
				Component c = (Component)itr_c.next();
				RelationDefinition relDef = c.getRelationDefinition();
				if(relDef.getisMandatoryAsBoolean()){
					// Each mandatory child is cloned minimumQuantity times, and its available
					// quantity drops by the same amount. With minimum 2 and available 5 there are
					// two clones and 3 left. Cloning happens before the reduction.
					for(int i=0; i<relDef.getminimumQuantityAsInt(); i++){
						additional.add(CloneConfiguration.cloneSerializable(c));
					}
					c.setavailableQuantityAsInt(c.getavailableQuantityAsInt()-relDef.getminimumQuantityAsInt());
				}
			}
			// Clones are expanded first and then appended once iteration over node.getComponent()
			// is done, so the list is not changed while it is being iterated.
			Iterator itr_c1 = additional.iterator();
			while(itr_c1.hasNext()){
				Component c = (Component)itr_c1.next();
				_setActionToMandatoryTreeRecursively(c, action);
			}
			if(additional!=null && !additional.isEmpty()){
				node.getComponent().addAll(additional);
			}
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * Creates the default tree from the node with tagging all components that are coming 
	 * from the repository with the specified action, and add them to the node.
	 * @param node
	 * @param action
	 */
	protected void _createDefaultTreeAndSetActionRecursively(Component node, String action, Map refParents, boolean expand){
		List newComps = Collections.EMPTY_LIST;
		Set tempsToBeRemoved = Collections.EMPTY_SET;
		boolean isCloneFromPrev = false;
		try{
			if(expand) 
				tempsToBeRemoved = new HashSet();
			newComps = new ArrayList();
			Iterator itr_c = node.getComponent().iterator();
			while(itr_c.hasNext()){
				Component rep = (Component)itr_c.next();
				if(_isRepositoryElement(rep)){
					// Reset for each repository element so its first clone is always taken from
					// that repository element itself.
					isCloneFromPrev = false;
					RelationDefinition relDef = rep.getRelationDefinition();
					int defQ = relDef.getdefaultQuantityAsInt();
					if(defQ>0){
						Component cloned = null;
						Component prevCloned = null;
						if(expand) tempsToBeRemoved.add(rep.getrelationID());
						for(int i = 0; i < defQ; i++){
							if(isCloneFromPrev){
								// should clone from the same of the previous cloning
								cloned = (Component)CloneConfiguration.cloneSerializable(prevCloned);
							}else{
								cloned = (Component)CloneConfiguration.cloneSerializable(rep);
								cloned.setaction(action);
								cloned.setavailableQuantityAsInt(0);
								cloned.setinstanceId(relDef.getrelationId());
								prevCloned = cloned;
								isCloneFromPrev = true;
								_createDefaultTreeAndSetActionRecursively(cloned, action, refParents, expand);
							}
							// Only the top-level clone is registered in refParents, mapped to
							// node.
							refParents.put(cloned,node);
							newComps.add(cloned);
						}
						// The repository keeps its place in the list but gives up defQ units. With
						// available 5 and defQ 2 it is left with 3.
						rep.setavailableQuantityAsInt(rep.getavailableQuantityAsInt()-defQ);
					}
				} else if(isTemporaryComponent(rep) 
						&& tempsToBeRemoved.contains(rep.getrelationID())){
					itr_c.remove();
				}
			}
			// remove all temporary nodes from the instance
			Iterator itr = tempsToBeRemoved.iterator();
			while(itr.hasNext()){
				String relationID = (String)itr.next();
				_removeAllTemporaryNodes(node, relationID);
			}
			// New children are added only after the loop over node.getComponent() has finished.
			// Adding them during that iteration would disturb the iterator.
			Iterator itr1 = newComps.iterator();
			while(itr1.hasNext()){
				Component child = (Component)itr1.next();
				node.addComponent(child);
			}
			// Every default price plan gets the action, whatever action it had before.
			Iterator iter = node.getPricePlan().iterator();
			while(iter.hasNext()){
				PricePlan pp = (PricePlan)iter.next();
				if(pp.getisDefaultAsBoolean())
					pp.setaction(action);
			}
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * Add the default quantity for repository.
	 * The components are added to the parent and to newChildren.
	 * Returns the new children with the given action
	 * @param parent
	 * @param repository
	 * @param action
	 */
	protected List createDefaultQuantityForRepository(Component parent, Component repository, String action, Map refParents){
		// The immutable empty list is returned when defQ is 0 or less and on failure, so callers
		// must not add to the result.
		List newChildren = Collections.EMPTY_LIST;
		try{
			RelationDefinition relDef = repository.getRelationDefinition();
			int defQ = relDef.getdefaultQuantityAsInt();
			if(defQ>0){
				newChildren = new ArrayList();
				for(int i = 0; i < defQ; i++){
					// Each clone is a fresh copy of the repository and is not expanded further,
					// unlike in _createDefaultTreeAndSetActionRecursively.
					Component cloned = (Component)CloneConfiguration.cloneSerializable(repository);
					cloned.setaction(action);
					cloned.setavailableQuantityAsInt(0);
					cloned.setinstanceId(relDef.getrelationId());
					parent.addComponent(cloned);
					refParents.put(cloned, parent);
					newChildren.add(cloned);
				}
				repository.setavailableQuantityAsInt(repository.getavailableQuantityAsInt()-defQ);
			}
			return newChildren;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}		
	}
	
	/**
	 * Removes all "invisible" components, based on DisplayView.getVisible()
	 * @param comp
	 */
	protected void _removeInvisibleComponents(Component comp, Map refParents){
		try{
			if(_isRemoveInvisibleComponentsRecursively(comp, refParents)){
				// remove comp from its father in the tree
				Component father = (Component)refParents.get(comp);
				if(father!=null)
					father.getComponent().remove(comp);
			}
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * Removes all "invisible" properties and sub-components, based on the display views.
	 * Returns true if comp itself is invisible and should be removed.
	 * @param comp
	 */
	protected boolean _isRemoveInvisibleComponentsRecursively(Component comp, Map refParents){
		try{
			DisplayView dv = comp.getCatalogItem().getDisplayView();
		    String visible = dv!=null?dv.getvisible():null;
		    // Only the exact, case-sensitive value "False" hides an item. A missing display view
		    // or a null value counts as visible.
		    boolean visibleComponent = visible == null ||
					visible.compareTo("False") != 0;
		    // An invisible component is reported before its properties and children are looked at,
		    // so the whole subtree goes with it.
		    if(!visibleComponent)
		    	return true;
			// remove invisible properties from the component
			Iterator itr = comp.getItemProperty().iterator();
			while(itr.hasNext()){
				ItemProperty prop = (ItemProperty)itr.next();
				PropertyDefinition def = prop.getPropertyDefinition();
				// Properties without a definition are kept.
				if(def == null){
					continue;
				}
				PropertyDefinitionDisplayView propDV = def.getPropertyDefinitionDisplayView();
				String propVis = propDV!=null?propDV.getvisible():null;
				boolean visibleProp = propVis == null ||
						propVis.compareTo("False") != 0;
				if(!visibleProp){
					itr.remove();
				}
			}
			// remove invisible sub-components
			TypedList components = (TypedList)comp.getComponent();
			if(components != null && !components.isEmpty()){
				Iterator itr_c = components.iterator();
				while(itr_c.hasNext()){
					Component c = (Component)itr_c.next();
					if(_isRemoveInvisibleComponentsRecursively(c, refParents)){
						itr_c.remove();
					}
				}
			}
			return false;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/**
	 * Return a map containing the language of the context under the key "language",
	 * and set contextLanguage accordingly.
	 * @param context
	 * @return
	 * @throws ProcessingException
	 */
	public Map _createMapAndSetLanguage(Context context) throws ProcessingException {		
		return _createMapAndSetLanguage(context.getlanguage());
	}

	
	/**
	 * Return a map containing the given language under the key "language",
	 * and set contextLanguage accordingly.
	 * @param languageCode
	 * @return
	 * @throws ProcessingException
	 */
	public Map _createMapAndSetLanguage(String languageCode) throws ProcessingException {
		Map refParents = new HashMap();
        // A null code throws before contextLanguage is touched.
        if(languageCode == null)
        	throw new ProcessingException("The received language is null");
		    
        // The field is assigned before the null check. An unsupported code therefore leaves
        // contextLanguage null when the exception is thrown.
        contextLanguage = (LanguageTP.Language)LanguageTP.def.findByCodeNoAutoCreate(languageCode);

        if(contextLanguage == null)
        	throw new ProcessingException("The language "+languageCode +" is not supported by OMS");

        // The map is also used as refParents. Besides the child-to-parent entries it holds the
        // language under the key "language".
        refParents.put("language", contextLanguage); 
        return refParents;
	}
	
	
	/**
	 * Creates the sucessor of the given node based on the new pc relation that was computes for it.
	 * 
	 * @param parentNode
	 * @param item The apItem that holds the data and is updated in submit
	 * @param pcItem The pc catlogItem that either we take the new value from ot we retrieved by diff look up (if there waz diff in this attribute
	 * @param newPCRelation The curent pc relation of the item
	 * @param oaType can be null if the ancesstors are not for ad-on
	 * @return
	 */
	public ErrorCode _createSuccessor(Component parentNode, ApItem item, PcCatalogItem pcItem, Relation newPCRelation, String oaType){
        try{
        	// Every later branch dereferences newPCRelation, so a null relation is rejected up
        	// front.
        	if (newPCRelation == null){        	    
        	    //sanity check
        	    return ErrorCode.errorCN;
        	}
        	
        	// Item types other than CO and PP fall through to successCN with nothing changed.
        	if (item.getItemType() == CatalogItemTypeTP.CO){
            	Component child = _findComponentNode(parentNode, item.getAPId());
            	if(child == null)
            		return ErrorCode.errorCN;
            	
            	// With a null pcItem, the catalog item and properties stay as they are, and only
            	// the relation definition and relation id are replaced.
            	if (pcItem != null){
            	    child.setCatalogItem(_createCatalogItem(pcItem.getCIdVal(), pcItem.getVersionIdVal(), newPCRelation.getRelationIdVal(), 
            	            newPCRelation.getVersionIdVal(), oaType, null));
            	    //we have all the pcItem
            	    // 1) get items id with the values
            	    Map values = _getItemPropertyValues(item);
            	    // 2) get all item properties, check if they exist in values, if yes then ok, else add them with default value
            	    //get the pcItem and get all item properties
                    List props = pcItem.getAllItemPropertys();
                    Iterator itr = props.iterator();
                
                    while ( itr.hasNext() ) {
                        PcItemProperty prop = (PcItemProperty)itr.next();
                        String pId = prop.getPropertyIdVal();
                        // Values the item already has are kept. Only properties new to pcItem get
                        // their catalog default, which may be null.
                        if ( !values.containsKey(pId) ) {
                            //it means that this is a new item property that was not in our item
                            //we need to take the default value and add it to the value of the new item property
                            //take all the default value and add them to the values map we have now
                            String value = prop.getDefaultValueVal();
                            values.put(pId, value);
                        }
                    }
                                    
            	    // Property creation gets a fresh map carrying only the current
            	    // contextLanguage. If contextLanguage is null this throws, and the method
            	    // returns errorCN.
            	    Map tempRefParents = _createMapAndSetLanguage(contextLanguage.getCode());
                	child.setItemProperty((TypedCollection)_createItemProperties(pcItem.getCIdVal(), pcItem.getVersionIdVal(), values, 
                	        newPCRelation.getRelationIdVal(), newPCRelation.getVersionIdVal(), oaType, tempRefParents));
            	    
            	}

            	if (newPCRelation != null){
            	    child.setRelationDefinition(_createRelationDefinition(newPCRelation.getRelationIdVal(),newPCRelation.getVersionIdVal()));
            	    child.setrelationID(newPCRelation.getRelationIdVal());
            	}

            	return ErrorCode.successCN;
            }
            else if(item.getItemType() == CatalogItemTypeTP.PP){
            	PricePlan child = _findPricePlan(parentNode, item.getAPId());
            	if(child == null)
            		return ErrorCode.errorCN;

            	if (pcItem != null){
            		child.setCatalogItem(_createCatalogItem(pcItem.getCIdVal(), pcItem.getVersionIdVal(),
            				newPCRelation.getRelationIdVal(), newPCRelation.getVersionIdVal(), oaType, null));
            	}
            	child.setrelationId(newPCRelation.getRelationIdVal());
            	// isMandatory becomes 1 only for BooleanValTP._1, and 0 for anything else.
            	child.setisMandatoryAsInt(newPCRelation.getIsMandatoryVal() == BooleanValTP._1?1:0);
            return ErrorCode.successCN;
        }
    	else
    	    return ErrorCode.successCN;
        }
    	catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
        }
	}
	
	/**
	 * upgratedItems is not consulted. The item's own catalog id is returned.
	 */
	protected String _getCatalogItemIdForCreation(ApItem item, Map upgratedItems){
		return item.getCatalogItemIdVal();
	}
	
}
