/*
 * Links an item to the item it migrates from or to, and moves settings and billing content from
 * the old item onto `parent`, the ApItem this service works on. The public entry points turn an
 * unexpected exception into message 3009 on the session message stack and return errorCN, false or
 * null. A failed sub-step pushes message 381 and passes its error code up unchanged, and steps
 * already done are not undone. Each copied sub-item is linked to its source in both directions
 * through setMIGRATED_ITEMVal and setMIGRATED_TO_ITEMVal, and getMigratedItems reads those links
 * back across a whole item tree. isMigrateAllowed checks order state, catalog processes and action
 * legality, and the only item value it writes is the parent's service ID.
 */
package mellano.oms.apcore;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApObjChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Migrate variant of the from/to service: its getters pass FromToType.MIGRATE to the shared
 * lookups of ApService_FromTo, so the same link logic serves the pair of migrate fields.
 */
public class ApService_Migrate
               extends
                   mellano.oms.apcore.ApService_FromTo
{
    
    /**
     * Returns the object side of the link to the item this one was migrated to;
     * getMIGRATED_TO_ITEMVal returns the version side of the same link.
     */
    @Override
    public mellano.oms.apcore.ApObj getMIGRATED_TO_ITEMObj()
        { return getToItemObj(FromToType.MIGRATE); }

    @Override
    public ApObj getMIGRATED_ITEMObj()
        { return getFromItemObj(FromToType.MIGRATE); }

    /**
     * Stores the source of a migration on the parent. The link is kept to the item's object
     * (ApObjItemBO), not to the version passed in, and the getters resolve it back to an ApVersion
     * through getFromItem. A null item clears the link and counts as success; a failing cast or
     * set pushes message 3009 and returns errorCN.
     */
    public ErrorCode setMIGRATED_ITEMVal(ApItem item) 
    {
        try {
            ApObjItemBO obj = null;
            
            if (item == null) {
                this.parent.setMIGRATED_ITEM(null);
                return ErrorCode.successCN;
            }
            // The item's object must be an ApObjItemBO; any other type throws ClassCastException
            // and ends in the catch below.
            obj = (ApObjItemBO) item.getObjVal();
            
            return this.parent.setField(ApItem._MIGRATED_ITEM, obj);
            
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
  
    /**
     * Mirror of setMIGRATED_ITEMVal for the other end: records on the parent the object of the
     * item it was migrated to, with null clearing the field.
     */
    public ErrorCode setMIGRATED_TO_ITEMVal(ApItem item) 
    {
        try {
            ApObjItemBO obj = null;
            
            if (item == null) {
                this.parent.setMIGRATED_TO_ITEM(null);
                return ErrorCode.successCN;
            }
            obj = (ApObjItemBO) item.getObjVal();
            
            return this.parent.setField(ApItem._MIGRATED_TO_ITEM, obj);
            
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the migration source as a version, looked up by the base class from the object that
     * setMIGRATED_ITEMVal stored.
     */
    @Override
    public ApVersion getMIGRATED_ITEMVal()
        { return getFromItem(FromToType.MIGRATE); }

    @Override
    public ApVersion getMIGRATED_TO_ITEMVal()
        { return getToItem(FromToType.MIGRATE); }

    /**
     * Collects migration pairs for the whole tree the parent belongs to and adds them to the two
     * holders. With from_source true, each item in the tree that has a migrated-to link adds
     * itself to the source list and its target to the destination list; with false, each item that
     * has a migrated-from link adds its source and itself. Example: main M with component C, where
     * only C was migrated to C2 and from_source is true: the source list gets C and the
     * destination list gets C2. On an exception the holders keep whatever was added so far.
     */
    public void getMigratedItems(boolean from_source, ListSetHolder migratedItemsFromSourceH, ListSetHolder migratedItemsFromDestinationH)
    {
        try {
            
            // Each holder's value is replaced by a ProtectableListSet built from its current
            // value, and the pairs below are added to that new set.
            migratedItemsFromSourceH.value = new mellano.epi.util.ProtectableListSet(migratedItemsFromSourceH.value);
            migratedItemsFromDestinationH.value = new mellano.epi.util.ProtectableListSet(migratedItemsFromDestinationH.value);
            
            ApItem current_item = this.parent;
            mellano.epi.util.ListSet all_sub_comps = new TypedListSet(ApItem.class);
            ApObj migrated_to_item = null;
            ApObj migrated_from_item = null;
            
            // Starts from the main item, so calling this on any component scans the same tree:
            // every component of the main item plus the main item itself.
            if (this.parent.isMain() == false) {
                current_item = this.parent.getMainItem();
            }
            all_sub_comps = new mellano.epi.util.ProtectableListSet(
                                                                   current_item.getAllComponents(null));
            all_sub_comps.add(current_item);
            
            for (Iterator itr_i = all_sub_comps.iterator(); itr_i.hasNext(); ) {
                ApItem i = (ApItem) itr_i.next();
                if (i instanceof ApItem) {
                    // Pairs are added together, one to each holder, in the iteration order of the
                    // tree.
                    if (from_source == true) {
                        migrated_to_item = i.getMIGRATED_TO_ITEMObj();
                        if (migrated_to_item != null) {
                            migratedItemsFromDestinationH.value.add((ApItem) i.getMIGRATED_TO_ITEMVal());
                            migratedItemsFromSourceH.value.add(i);
                        }
                    } else {
                        // Reverse direction: this item is the destination, and its migrated-from
                        // link names the source.
                        migrated_from_item = i.getMIGRATED_ITEMObj();
                        if (migrated_from_item != null) {
                            migratedItemsFromSourceH.value.add((ApItem) i.getMIGRATED_ITEMVal());
                            migratedItemsFromDestinationH.value.add(i);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009,
                       ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * True when the parent's catalog item and the candidate implement the same component ID. Both
     * must be PcComponentDefinition; otherwise the cast throws, and the catch pushes message 3009
     * and returns false.
     */
    public boolean isValidForMigrate(PcCatalogItem item)
    {
        try {
            return ((PcComponentDefinition) this.parent.getCatalogItem()).getImplementedComponentIdVal().equals(((PcComponentDefinition) item).getImplementedComponentIdVal());            
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009,
                       ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Decides whether the parent may take part in a migration, pushing the reason as a message
     * only when display_msg is true. The checks run in this order: order state, presence of a
     * product definition, any process definition at the current date, a process for each action in
     * allowed_actions, and finally whether each of those actions is legal for the main item's
     * final status and sub-status. Several failing branches also refresh the parent's service ID
     * from getServiceIdVal, replacing null with an empty string, so the message has a printable
     * value.
     */
    public boolean isMigrateAllowed(boolean is_migrate_from,
                                    boolean display_msg,
                                    List allowed_actions,
                                    ActionTypeTP.ActionType migrateAction
                                    )
    {
        try {
            ApVersion prev = null;
            PcProductDefinition product_def = null;
            Date target_date = null;
            List msgParams = new TypedList(java.lang.String.class);
            ListSet processes = new TypedListSet(PcProcessDefinition.class);
            boolean migrate_from_product = true;
            
                // Status and sub-status come from the main item even when the parent is a
                // component, so the legality check below judges actions against the state of the
                // whole offering.
                APStatusTP.APStatus oaCurrentState = this.parent.getMainItem().getFinalStatusVal();
                APSubStatusTP.APSubStatus oaCurrentSubState = this.parent.getMainItem().getService_Misc().calculateFinalSubStatus();
                OmOrderAction orderAction = this.parent.getContextOrderAction();
                OaStateTransition stateTransObj = OaStateTransition.getOaStateTransition();
                // if these are existing offerings check if allowed to update the service
                if (this.parent.getVersionStateVal() == APStateTP.OR && !ApController.isProvideOA(orderAction.getOrderTypeNameVal())){
                	// Message 224 takes the order action's reference number as its only parameter.
                	if(display_msg)
                		IlSession.getSession().getMESSAGE_STACKVal().push(224, 
                                EpiCollections.singletonTypedList(String.class,orderAction.getReferenceNumberVal()),this, null, null, null, 0);
	            	return false;
                } else if ((this.parent.getVersionStateVal() == APStateTP.OR || this.parent.getVersionStateVal() == APStateTP.CA) && !ApController.isValidForOACreation(orderAction, migrateAction) ) {
                	return false;
                }
                
                
            product_def = this.parent.getProductDefinition();
            
            // Without a product definition there are no processes to check; message 225 gets the
            // item name and the service ID.
            if (product_def == null) {
                msgParams.add(Utils.strCast(this.parent.getItemName()));
                this.parent.setserviceId(this.parent.getServiceIdVal());
                if (this.parent.getserviceId() == null)
                    this.parent.setserviceId("");
                msgParams.add(Utils.strCast(this.parent.getserviceId()));
                if (display_msg) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(225, msgParams, null, null, null, null, 0);
                }
                return false;
            }
            // target_date starts as null and is replaced through the holder by the current date,
            // which is the date the process definitions are looked up at.
            DateHolder targetDateH = new DateHolder(target_date);
            DateTime.getCurrentDate(targetDateH);
                    target_date = targetDateH.value;
                // The first lookup passes a null action; an empty result ends the check with
                // message 226 carrying only the name and the service ID.
                processes = new mellano.epi.util.ProtectableListSet(
                                                                   product_def.getProcessDefinitionByAction(null, target_date, BooleanValTP._0));
                if (processes.isEmpty()) {
                    msgParams.add(Utils.strCast(this.parent.getItemName()));
                    this.parent.setserviceId(this.parent.getServiceIdVal());
                    if (this.parent.getserviceId() == null)
                        this.parent.setserviceId("");
                    msgParams.add(Utils.strCast(this.parent.getserviceId()));
                    if (display_msg) {

                        IlSession.getSession().getMESSAGE_STACKVal().push(226, msgParams, null, null, null, null, 0);
                    }
                    return false;
                }
                // Builds the list of actions that lack a process. Each missing action is appended
                // with a leading ", " and counted, and the count chooses the verb. Example: with
                // actions A and B both missing, the buffer holds ", A, B" and counter is 2, so "
                // were" is appended and substring(2) later yields "A, B were"; with only A missing
                // the result is "A was".
                StringBuffer actionTypeNotAllow = new StringBuffer();
                int counter = 0;
                
                // allowed_actions is walked twice, here to find actions without a process at
                // target_date and later to test legality; the order of the list decides the order
                // of the names in the message.
                for (Iterator<ActionTypeTP.ActionType> itr_action = allowed_actions.iterator(); itr_action.hasNext(); ) {
                    ActionTypeTP.ActionType action = itr_action.next();
                    processes = new mellano.epi.util.ProtectableListSet(
                                                                       product_def.getProcessDefinitionByAction(action, target_date, BooleanValTP._0));
                    if (processes.isEmpty()) {
                            migrate_from_product = false;
                            counter++;
                            actionTypeNotAllow = actionTypeNotAllow.append(", " + action.getDecode(IlSession.getSession().getLocale()));
                    }
                }
                if (counter > 1)
                    actionTypeNotAllow.append(" were");
                else
                    actionTypeNotAllow.append(" was");
                // Reached only when every allowed action has a process. Each action must then also
                // be a legal transition from the current final status and sub-status. The first
                // illegal one fails the check, and with display_msg it pushes a message built from
                // the parent's version in its own version context.
                if (migrate_from_product == true) {
                    for (Iterator<ActionTypeTP.ActionType> itr_action1 = allowed_actions.iterator(); itr_action1.hasNext(); ) {
                    ActionTypeTP.ActionType currAction = itr_action1.next();	
                    if(!stateTransObj.isLegalAction(oaCurrentState, oaCurrentSubState,currAction)){
                        if (display_msg){
                                    prev = this.parent.getObjVal().getVersionByVersionContext(this.parent);
                                    ApOaValidityCheck.getInstance().pushMessageAPAnInvalidActionDueToCurrFinalStatusAndSubStatus(prev,currAction,oaCurrentState,oaCurrentSubState);
                                }
                                return false;
                            }
                    }
                    return true;
                } else {
                    if (display_msg == false) {
                        return true;
                    } else {
                        // Message 226 here gets three parameters: the missing-action text with its
                        // leading ", " cut off, the item name and the service ID. The method then
                        // falls through to return false.
                        msgParams.add(actionTypeNotAllow.substring(2));
                        msgParams.add(Utils.strCast(this.parent.getItemName()));
                        this.parent.setserviceId(this.parent.getServiceIdVal());
                        if (this.parent.getserviceId() == null)
                            this.parent.setserviceId("");
                        msgParams.add(Utils.strCast(this.parent.getserviceId()));
                        IlSession.getSession().getMESSAGE_STACKVal().push(226,
                                                                               msgParams, this.parent, null, null, null, 0);
                    }
                }
            return false;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    /**
     * Runs the item-level migration on the parent and then, when migrateBusinessItems is true, the
     * business-item migration. Either failure pushes message 381 and returns that step's code.
     */
    public ErrorCode migrateItem(ApItem other_item, boolean copy_address, boolean migrateBusinessItems, boolean copy_billing_refs)
    {
        try {
            
            ErrorCode ret_status = this.parent.migrateItem(other_item, copy_address);
            
            if (ret_status != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ret_status;
            }
            
            // When migrateBusinessItems is false, ret_status still holds the success of the item
            // step, so the check below passes.
            if (migrateBusinessItems == true){
                ret_status = this.parent.migrateBusinessItems(other_item, copy_billing_refs);
            }
            
            if (ret_status != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ret_status;
            }
            
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Copies settings from other_item onto the parent and links the two as migration source and
     * target. A property value is copied only when the parent has a property of the same name that
     * is not constant, the source property is not dynamic, and the parent's class has a reflective
     * attribute of that name. After that, dynamic attributes are built from other_item, the
     * two-way link is set, the address is copied if copy_address is true, and the secret indicator
     * and additional fields are copied. A failure stops the remaining steps without undoing the
     * earlier ones.
     */
    public ErrorCode migrateItem(ApItem other_item, boolean copy_address)
    {
        try {
            ListSet itemProperties = other_item.getPropertiesList();
            ErrorCode ret_status = null;
            PcItemProperty itemProperty = null;
            PcItemProperty thisProperty = null;
            String propName = null;
            String newValue = null;
            String thisValue = null;
            ListSet validValues = new mellano.epi.util.TypedListSet((Class) mellano.oms.infra.Validvalue.class);
            mellano.epi.reflect.Attribute relatedAtr = null;
            
            PcCatalogItem catItem = this.parent.getCatalogItem();
            catItem.getAPClassName();
            Validvalue v = null;
            boolean skipLoop = false;
            
            for (Iterator itr_i = itemProperties.iterator(); itr_i.hasNext(); ) {
                PcItemProperty i = (PcItemProperty) itr_i.next();
                
                itemProperty = i;
                propName = itemProperty.getPropertyName();
                skipLoop = false;
                thisProperty = this.parent.getPCProperty(Utils.strCast(propName));
                
                // Constant properties on the parent (getIsConstantVal not _0) and dynamic source
                // properties are left out of this value copy.
                if (thisProperty != null &&
                    thisProperty.getIsConstantVal() == BooleanValTP._0 &&
                    !i.getIsDynamic()) {
                    // The attribute is looked up by property name on the parent's runtime class;
                    // the same accessor then reads both the parent and other_item, and the two
                    // values are compared as strings.
                    relatedAtr = mellano.epi.reflect.Attribute.getAttribute(this.parent.getClass(), propName);
                    
                    if (relatedAtr != null) {
                        thisValue = Utils.strCast(relatedAtr.getAccessor().get(this.parent));
                        newValue = Utils.strCast(relatedAtr.getAccessor().get(other_item));
                        // A value equal to the parent's current value or to the property's default
                        // is not copied. Example: the parent has "10", other_item has "20" and the
                        // default is "10": "20" is neither, so it goes on to the valid-value
                        // check; had other_item held "10", it would be skipped.
                        if (newValue.equals(thisValue) || newValue.equals(
                                                                      Utils.strCast(itemProperty.getDefaultValueVal())))
                            skipLoop = true;
                        
                        // Only a value that matches the code of one of the catalog's valid values
                        // for the property is written. A value not in the list leaves the parent
                        // unchanged and pushes no message. Example: with valid codes 10, 20 and
                        // 50, a new value of "20" sets the attribute and "30" sets nothing.
                        if (!skipLoop) {
                            validValues = new mellano.epi.util.ProtectableListSet(catItem.getValidValuesOfProperty(
                                                                                                                   propName));
                            for (Iterator itr_v = validValues.iterator(); itr_v.hasNext(); ) {
                                v = (Validvalue) itr_v.next();
                                
                                if (Utils.strCast(v.getcode()).equals(newValue)) {
                                    ApItem.AP_SetObjAtrWithValue(this.parent, 
                                                                 relatedAtr,
                                                                 newValue);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            
            this.parent.createDynamicAttrsList(other_item, true, true);
                
            // The link is set on both sides: the parent points back to other_item as its migration
            // source, and other_item points forward to the parent. getMigratedItems relies on
            // these links.
            ret_status = this.parent.setMIGRATED_ITEMVal(other_item);
            if (ret_status != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ret_status;
            }
            
            ret_status = other_item.setMIGRATED_TO_ITEMVal(this.parent);
            if (ret_status != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ret_status;
            }
            
            if (copy_address) {
                ret_status = this.parent.copyAddress(other_item);
                
                if (ret_status != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ret_status;
                }
            }
            // copy secret indicator
            this.parent.setSecretIndicatorVal(other_item.getSecretIndicatorVal());
            
            // Additional fields are copied last; if that fails, message 381 is pushed, but the
            // property values, links and address set before remain.
            ret_status = this.parent.copyAdditionalFields(other_item);
            
            if (ret_status != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ret_status;
            }
            
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Moves billing content from otherItem onto the parent in a fixed order: price plans, charge
     * codes, charge infos, then payer references, each called on the parent. The first failure
     * pushes message 381 and returns its code without running the later steps. When
     * copy_billing_refs is true, the subscriber ID is then handled at main-item level.
     */
    public ErrorCode migrateBusinessItems(ApItem otherItem, boolean copy_billing_refs)
    {
        try {
        	ErrorCode ret_status = parent.migratePricePlans(otherItem, copy_billing_refs);
        	if (ret_status != ErrorCode.successCN){
        		IlMessage msg = new IlMessage(381);
        		IlSession.getSession().getMessageStack().push(msg);
        		return ret_status;
        	}
          
        	ret_status = parent.migrateChargeCodes(otherItem, copy_billing_refs);
        	if (ret_status != ErrorCode.successCN){
        		IlMessage msg = new IlMessage(381);
        		IlSession.getSession().getMessageStack().push(msg);
        		return ret_status;
        	}
          
        	ret_status = parent.migrateChargeInfos(otherItem);
        	if (ret_status != ErrorCode.successCN){
        		IlMessage msg = new IlMessage(381);
        		IlSession.getSession().getMessageStack().push(msg);
        		return ret_status;
        	}
          
        	ret_status = parent.migratePayerReferences(otherItem);
        	if (ret_status != ErrorCode.successCN){
        		IlMessage msg = new IlMessage(381);
        		IlSession.getSession().getMessageStack().push(msg);
        		return ret_status;
        	}
          
        	// For a component, the main item runs migrateBusinessItems against the other main
        	// item, but only while the main item has no subscriber ID. For the main item itself,
        	// the subscriber ID is copied from the other main item. Once the main item holds a
        	// subscriber ID, later components skip the main-level step.
        	if (copy_billing_refs){
	            ApItem mainItem = this.getMainItem();
	            ApItem otherMainItem = otherItem.getMainItem();
	            String subscriberID = mainItem.getsubscriberIDVal();
	            
	            if (this.isMain() == false){
	              if (subscriberID == null){
	            	  mainItem.migrateBusinessItems(otherMainItem, copy_billing_refs);
	              }
	            }
	            else{
	                mainItem.setsubscriberIDVal(otherMainItem.getsubscriberIDVal());
	                // When the billing hooks ask for it, a dependency is created from the
	                // enabling-activity step in the other main item's order action to the
	                // depending-activity step in this main item's order action.
	                if (BillingHooks.shouldSynchronizeMigrateSteps()) {
	                    Controller.createDependencyBetweenStepInstances(otherMainItem.getOrderAction(), BillingHooks.getEnablingActivityInMigrateSteps(), mainItem.getOrderAction(), BillingHooks.getDependingActivityInMigrateSteps());
	                }
	            }
        	}
            
        	return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
      
    /**
     * Recreates each of other_item's price plans under the parent. A plan is copied only if the
     * parent's catalog has a relation to the plan's catalog item under the parent's previous
     * relation. Each new plan is created through that relation and then takes its additional
     * fields, charge codes, charge infos, payer references and event groups from the old plan,
     * after which the two plans are linked as migration source and target.
     */
    public ErrorCode migratePricePlans(ApItem other_item, boolean copy_billing_refs) 
    {
        try {
            
            ApPricePlan newPP = null;
            Relation PricePlan_rel = null;
            ErrorCode oStatus = null;
            ApPricePlan PP;
            // One holder is reused for every createNewSubByRelation call, and oStatus is read from
            // it right after each call.
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet PPs = other_item.getPricePlans();
            Iterator itr_PP = PPs.iterator();
            
            while (itr_PP.hasNext()) {
                PP = (ApPricePlan) itr_PP.next();
                PricePlan_rel = this.parent.getCatalogRelation(PP
                                                               .getCatalogItem(), this.parent.getPreviousRelationVal());
                // A null relation means the parent's catalog has no matching price plan under its
                // previous relation; that plan is skipped with no message.
                if (PricePlan_rel != null) {
                    newPP = (ApPricePlan) this.parent
                    .createNewSubByRelation(PricePlan_rel, oStatusH);
                    oStatus = oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    
                    // copy_billing_refs decides here whether the old billing ID carries over, and
                    // it is passed on to migrateChargeCodes for the same choice one level down.
                    if (copy_billing_refs) newPP.setBillingIDVal(PP.getBillingIDVal());
                    
                    oStatus = newPP.copyAdditionalFields(PP);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    // The new plan repeats the charge-code, charge-info and payer-reference steps
                    // of migrateBusinessItems one level down, against the old plan instead of the
                    // old item.
                    oStatus = newPP.migrateChargeCodes(PP, copy_billing_refs);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    oStatus = newPP.migrateChargeInfos(PP);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    oStatus = newPP.migratePayerReferences(PP);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    oStatus = newPP.migrateEventGroups(PP);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    // Linking comes last, so a plan that fails an earlier step stays created under
                    // the parent without migration links.
                    oStatus = newPP.setMIGRATED_ITEMVal(PP);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    oStatus = ((ApItem) PP).setMIGRATED_TO_ITEMVal(newPP);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                }
            }
            return ErrorCode.successCN;
            
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Recreates charge codes of other_item under the parent. Only codes whose charge type is RC
     * and that have a catalog relation from the parent are copied; codes of any other type are
     * skipped. Each new code takes its billing ID (when copy_billing_refs is true), additional
     * fields, charge infos and payer references from its source and is then linked to it in both
     * directions.
     */
    public ErrorCode migrateChargeCodes(ApItem other_item, boolean copy_billing_refs)
    {
        try {
            
            ApChargeCode newCC = null;
            Relation ChargeCode_rel = null;
            ApChargeCode sourceCC;
            ErrorCode oStatus = null;
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet CCs = other_item.getCharges();
            Iterator itr_CC = CCs.iterator();
            
            while (itr_CC.hasNext()) {
                sourceCC = (ApChargeCode) itr_CC.next();
                ChargeCode_rel = this.parent.getCatalogRelation(
                                                                sourceCC.getCatalogItem(), this.parent.getPreviousRelationVal());
                if (ChargeCode_rel != null &&
                    sourceCC.getChargeTypeVal() == ChargeTypeTP.RC) {
                    newCC = (ApChargeCode) this.parent
                        .createNewSubByRelation(ChargeCode_rel, oStatusH);
                    oStatus = oStatusH.value;
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    
                    if (copy_billing_refs) newCC.setBillingIDVal(sourceCC.getBillingIDVal());
                    
                    oStatus = newCC.copyAdditionalFields(sourceCC);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    
                    oStatus = newCC.migrateChargeInfos(sourceCC);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    
                    oStatus = newCC.migratePayerReferences(sourceCC);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    
                    oStatus = newCC.setMIGRATED_ITEMVal(sourceCC);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    
                    oStatus = ((ApItem) sourceCC).setMIGRATED_TO_ITEMVal(newCC);
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                }
            }
            return ErrorCode.successCN;
            
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Clones each charge info of other_item whose type is Recurring into the parent's order action
     * as an ApObjChargeInfo and attaches the clone's object to the parent's object. Unlike price
     * plans and charge codes, no catalog relation is needed and no migration link is recorded.
     * Charge infos of other types are skipped.
     */
    public ErrorCode migrateChargeInfos(ApItem other_item)
    {
        try {
            
            ApObjChargeInfo vObj = null;
            ErrorCode oStatus = null;
            ApChargeInfo sourceCI = null;
            ApChargeInfo newCI = null;
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet chargeInfos = other_item.getChargeInfos();
            Iterator itr_CI = chargeInfos.iterator();
            
            while (itr_CI.hasNext()) {
                sourceCI = (ApChargeInfo) itr_CI.next();
                // This filter uses the charge-code type Recurring, while migrateChargeCodes
                // filters on the charge type RC.
                if (sourceCI.getChargeTypeVal() == ChargeCodeTypeTP.Recurring) {
                    newCI = (ApChargeInfo) sourceCI.clone(this.parent.getOrderAction(), 
                                                          false,
                                                          "mellano.oms.apbiz.ApObjChargeInfo",
                                                          oStatusH);
                    oStatus = oStatusH.value;
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    
                    // The clone is attached through the parent's object, which must be an
                    // ApObjItemBO; if the cast fails, the catch pushes message 3009.
                    vObj = (ApObjChargeInfo) newCI.getObjVal();
                    ((ApObjItemBO)this.parent.getObjVal()).addChargeInfo(vObj);
                }
            }
            return ErrorCode.successCN;
            
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Same cloning pattern as migrateChargeInfos, for payer references: only references in version
     * state OR are cloned, as ApObjCustomerRef, into the parent's order action and added as payers
     * of the parent's object.
     */
    public ErrorCode migratePayerReferences(ApItem other_item)
    {
        try {
            
            ApObjCustomerRef vObj = null;
            ApPayerReference newPR = null;
            ErrorCode oStatus = null;
            ApPayerReference sourcePR = null;
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            ListSet payerRefs = other_item.getPayers();
            Iterator itr_PR = payerRefs.iterator();
            
            while (itr_PR.hasNext()) {
                sourcePR = (ApPayerReference) itr_PR.next();
                if (sourcePR.getVersionStateVal() == APStateTP.OR) {
                    newPR = (ApPayerReference) sourcePR.clone(this.parent.getOrderAction(), 
                                                              false, "mellano.oms.apcore.ApObjCustomerRef", oStatusH);
                    oStatus = oStatusH.value;
                    
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
                    vObj = (ApObjCustomerRef) newPR.getObjVal();
                    ApObjItemBO apObjItem = (ApObjItemBO)this.parent.getObjVal();
                    apObjItem.addPayer(vObj);
                }
            }
            return ErrorCode.successCN;
            
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Delegates to the parent's address hook and passes the status holder through.
     */
    public String getAddressForMigrate(ErrorCodeHolder oStatus)
        { return this.parent.getAddressHook(oStatus); }
    
    
    /**
     * Returns the item name as a string; on an exception it pushes message 3009 and returns null.
     */
    public String getComponentNameForMigrateHook()
    {
        try {
            return Utils.strCast(this.parent.getItemName());
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009,
                       ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
  
    /**
     * Unconditionally true; the item's state is not checked.
     */
    public boolean isCeasedAllowedInMigrate()
        { return true; }
    
    
    /**
     * Carries over sub-items of catalog types EG and DP, linked by association CN, from origItem
     * to the parent. For each original sub-item that has a catalog relation from the parent, an
     * existing parent sub-item of the relation's child catalog item is reused, or else a new one
     * is created. That sub-item then takes additional fields and payer references from the
     * original, and updateReferenceToOrigional is called with the original. Unlike the public
     * methods, this one has no catch, so exceptions reach the caller.
     */
    protected ErrorCode migrateDepositsAndEventGroups(ApItem origItem) {
    	List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
    	itemTypes.add(CatalogItemTypeTP.EG);
    	itemTypes.add(CatalogItemTypeTP.DP);
    	// Both lists use the same filters (association CN, an empty role list and catalog types EG
    	// and DP), so the two sides are matched on the same kinds of sub-item.
    	ListSet origSubItemsList = origItem.getService_CorrespondingItems().getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN), 
    			new TypedList(RoleTP.Role.class), itemTypes, null, null);
    	ListSet newSubItemsList = this.parent.getService_CorrespondingItems().getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN), 
    			new TypedList(RoleTP.Role.class), itemTypes, null, null);
    	ApItem origSubItem;
    	ApItem newSubItem;
    	Relation newRel;
    	Iterator <ApItem> iter;
    	ApItem subItem;
    	ErrorCode oStatus = null;
    	ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
    	Iterator it = origSubItemsList.iterator();
    	while(it.hasNext()){
    		origSubItem = (ApItem)it.next();
    		// Original sub-items whose catalog item has no relation from the parent under its
    		// previous relation are skipped by the continue below.
    		newRel = this.parent.getCatalogRelation(origSubItem.getCatalogItem(),this.parent.getPreviousRelationVal());
    		newSubItem = null;
    		if (newRel != null){
    			iter = newSubItemsList.iterator();
    			while(iter.hasNext()){
    				subItem = iter.next();
    				// Catalog items are compared by reference, so a parent sub-item matches only
    				// if it holds the same catalog item object that the relation names as its
    				// child.
    				if(subItem.getCatalogItem() == newRel.getCHILDVal()){
    					newSubItem = subItem;
    					break;
    				}
    			}
    			// With no existing match, a new sub-item is created through the relation; if
    			// creation fails, message 381 is pushed and the status is returned.
    			if(newSubItem==null){
    				newSubItem = this.parent.createNewSubByRelation(newRel, oStatusH);
                    oStatus = oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                          new IlMessage(381));
                        return oStatus;
                    }
    			}
    		}
    		else
    			continue;
    		
    		// Reached only when a relation was found; reused and newly created sub-items get the
    		// same copying.
    		oStatus = newSubItem.copyAdditionalFields(origSubItem);
    		if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                  new IlMessage(381));
                return oStatus;
            }
    		oStatus = newSubItem.migratePayerReferences(origSubItem);
    		if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                  new IlMessage(381));
                return oStatus;
            }
    		newSubItem.updateReferenceToOrigional(origSubItem);
    	}
    	
		return ErrorCode.successCN;
    }
}
