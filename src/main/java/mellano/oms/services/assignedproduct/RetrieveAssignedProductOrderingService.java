/*
 * Resolves references to assigned products and builds the ordering view of each one: the product
 * item, its visible attributes, price plans, attachments, available actions and, recursively, its
 * included sub-products. retrieveAssignedProductOutput loops over the input references and calls
 * retrieveAssignedProduct for each. That method validates the reference, picks a lookup by AP ID
 * and version, order action, subscription or deposit, sets the item's context and works out the
 * reference-relation code. It then hands the result to retrieveAssignedProductDetailed, which
 * walks the component tree. Lookup failures build up as comma-separated IDs in the instance's
 * messages array and become one combined message at the end. Root customer and address IDs also
 * build up across calls until the clear methods are called. The static display-properties params
 * are shared by all instances and are changed under a lock on that object.
 */
package mellano.oms.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DispBillableItem;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.rule_services.om.DisplayViewServices;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.apqs.Association;
import mellano.oms.apqs.Tree;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.AssignedProductHooks;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDocument;
import mellano.oms.pc.VersionManager;
import mellano.oms.services.datatypes.assignedproduct.OrderingActionsForAssignedProduct;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedAttribute;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProduct;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingRetrieveAssignedProductInput;
import mellano.oms.services.datatypes.assignedproduct.OrderingRetrieveAssignedProductOutput;
import mellano.oms.services.datatypes.common.OrderingAttachmentFilterInfo;

import com.mellano.cih.common.datatypes.DynamicAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides retrieve capabilities for Assigned product.
 * 
 */
public class RetrieveAssignedProductOrderingService {

	/**
	 * Slot indices into messages, one per kind of identifier, and also the keys of idsTypes in
	 * retrieveAssignedProduct; the five values match the five slots of the default messages array.
	 */
	public static final int ASSIGNED_PRODUCT_ID = 0;
	public static final int ASSIGNED_PRODUCT_VERSION_ID = 1;
	public static final int ORDER_ACTION_ID = 2;
	public static final int SUBSCRIPTION_ID = 3;
	public static final int DEPOSIT_ID = 4;
	
	 /** Indicates whether there are asset managers under the assets  */
	 public static final String REFERENCE_RELATION_EXISTS_AC = "AC" ;		// Assets
	  /** Indicates whether there are associations to the assets which are ceased manager during the validity period */
	 public static final String REFERENCE_RELATION_EXISTS_EX = "EX" ;
	  /** Indicates whether there are not any associations during the validity period */
	 public static final String REFERENCE_RELATION_EXISTS_NO = "NO";		
         
         /**
          * Loaded from the session's sales channel on the first isDisplayable call and kept for
          * the instance's lifetime; null means not loaded yet.
          */
         private Boolean displayable = null;
         /**
          * Read once, when the class is initialised, and used only to build the shared
          * displayPropertiesParams below.
          */
         private static String activityName = PCInitializer.getactivityNameForAPView();
         /**
          * Shared by all instances and calls. setUseMaxVersion changes it before each display XML
          * read, under a lock on this object that is held until the read is done.
          */
         private static DisplayPropertiesParams displayPropertiesParams = DisplayPropertiesParams.createDispPropParams(ActionTypeTP.A,AbsADRedoModeTP.A,AbsADAmendModeTP.A,DynADOrderModeTP.AL, activityName);
         /**
          * Each slot holds the comma-separated IDs that failed lookup for one kind of identifier,
          * with "" meaning none; addMessage appends to it and retrieveAssignedProductOutput reads
          * it. Nothing in this class resets the slots, so a reused instance carries earlier
          * failures forward.
          */
         protected String[] messages = { "", "", "", "", ""};
         /**
          * Set when any reference fails checkInput; once true, it makes
          * retrieveAssignedProductOutput add message 1000087 carrying the whole messages array.
          */
         protected boolean invalidInput = false;
         /**
          * Filled by retrieveAssignedProductDetailed for the top item and every included sub-item,
          * duplicates included; only clearRootCustomerIDs empties it.
          */
         private List<String> rootCustomerIDs = new ArrayList<String>();
         /**
          * Holds the installation address ID of each detailed item that has one; only
          * clearAddressIDs empties it.
          */
         private List<String> addressIDs = new ArrayList<String>();
         
         public void clearRootCustomerIDs() {
             this.rootCustomerIDs.clear();
         }
         public void clearAddressIDs() {
             this.addressIDs.clear();
         }
         /**
          * Returns the live list, not a copy, so callers see later additions.
          */
         public List<String> getRootCustomerIDs() {
             return this.rootCustomerIDs;
         }
         public List<String> getAddressIDs() {
             return this.addressIDs;
        }
         /**
          * Returns the live array, so a caller's edits show up in the messages built afterwards.
          */
         public String[] getMessages() {
             return this.messages;
         }
         /**
          * 
          * @param messages
          */
         public void setMessages(String[] messages) {
             this.messages = messages;
         }
         /**
          * 
          * @param index
          * @param message
          */
         public void setMessage(int index, String message) {
             // index must be one of the ID-type constants; with the default five-slot array,
             // anything outside 0..4 throws ArrayIndexOutOfBoundsException.
             this.messages[index] = message;
         }
                 
         /**
          * Whether invisible items are retrieved, as configured for the session's sales channel.
          */
        public boolean isDisplayable() {
            // Lazy load, so the session is consulted only when visibility is first needed.
            if (this.displayable == null) {
                 initDisplayable();
             }
             return this.displayable;
         }
         private void initDisplayable() {
             // Uses the session bound to the current thread, so the flag reflects the caller's
             // sales channel.
             IlSession session = IlSession.getSession();
             String salesChannel = session.getsalesChannel();
             this.displayable = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(salesChannel);
         }
        
	 /**
	 * Retrieves the assigned products of all given references, merging deposit IDs
	 * of products retrieved more than once, and collects the error messages.
	 */
        public OrderingRetrieveAssignedProductOutput retrieveAssignedProductOutput(OrderingRetrieveAssignedProductInput input) {
            
	     // Results keep the order of the input references; error text is built only after all
	     // references are processed.
	     OrderingRetrieveAssignedProductOutput output = new OrderingRetrieveAssignedProductOutput();
             //set the showInvisible property
	     output.setShowInvisible(this.isDisplayable()); 
             OrderingAssignedProductRef[] apRefs = input.getAssignedProdRefs();
             // Deduplicates by AP ID while keeping first-seen order. For example, references by
             // deposit D1 and deposit D2 that both resolve to AP 100 give one entry whose deposit
             // IDs are D1 and D2.
             LinkedHashMap<String, OrderingAssignedProduct> apID2OrderingAssignedProduct = new java.util.LinkedHashMap<String, OrderingAssignedProduct>();
	     OrderingAssignedProduct oap = null;
	     String apID;
             for (int i = 0; i < apRefs.length; i++) {
                // Null references are skipped without any message.
                if (apRefs[i] != null) {
                     // A null result means the failure was already recorded in messages or in
                     // invalidInput.
                     oap = retrieveAssignedProduct(apRefs[i],input.getAttachmentFilters());
                     if (oap != null) {
                         apID = oap.getAssignedProduct().getAPIdVal();
                         // For a product retrieved again, only its deposit IDs are merged; the
                         // rest of the later retrieval is dropped in favour of the first.
                         if (apID2OrderingAssignedProduct.containsKey(apID)) {
                             if (!oap.getDepositIDs().isEmpty()) {
                                 OrderingAssignedProduct existOap = apID2OrderingAssignedProduct.get(apID);
                                 existOap.getDepositIDs().addAll(oap.getDepositIDs());
                             }
                         } else {
                             apID2OrderingAssignedProduct.put(apID, oap);
                         }
                     }
                 }
             }
             Collection<OrderingAssignedProduct> assignedProducts = apID2OrderingAssignedProduct.values();
             OrderingAssignedProduct[] oapArray = new OrderingAssignedProduct[assignedProducts.size()];
             assignedProducts.toArray(oapArray);
             output.setAssignedProduct(oapArray);
             IlMessage message = null;
             StringBuilder msgText = new StringBuilder();
             // Message 1000376 takes two values: the list of failed AP IDs and the matching list
             // of version IDs, where "-" marks a lookup without a version.
             if (!"".equals(this.messages[RetrieveAssignedProductOrderingService.ASSIGNED_PRODUCT_ID])) {
                 message = new IlMessage(1000376, this.messages[RetrieveAssignedProductOrderingService.ASSIGNED_PRODUCT_ID], this.messages[RetrieveAssignedProductOrderingService.ASSIGNED_PRODUCT_VERSION_ID],true);
                 msgText.append(message.getMsgText()).append(" ");
             }
             if (!"".equals(this.messages[RetrieveAssignedProductOrderingService.ORDER_ACTION_ID])) {
                 message = new IlMessage(1000377, this.messages[RetrieveAssignedProductOrderingService.ORDER_ACTION_ID],true);
                 msgText.append(message.getMsgText()).append(" ");
             }
             if (!"".equals(this.messages[RetrieveAssignedProductOrderingService.SUBSCRIPTION_ID])) {
                 message = new IlMessage(1000378, this.messages[RetrieveAssignedProductOrderingService.SUBSCRIPTION_ID],true);
                 msgText.append(message.getMsgText()).append(" ");
             }
             if (!"".equals(this.messages[RetrieveAssignedProductOrderingService.DEPOSIT_ID])) {
                 message = new IlMessage(1000379, this.messages[RetrieveAssignedProductOrderingService.DEPOSIT_ID],true);
                 msgText.append(message.getMsgText()).append(" ");
             }
             // Each non-empty category adds its text plus a trailing space; if any were added,
             // they are wrapped together into a single 1000375 message.
             String text = msgText.toString();
             if (!text.equals("")) {
                 message = new IlMessage(1000375, text ,true);
                 output.getMessages().add(message);
             }
             if (this.invalidInput) {
                 output.getMessages().add(new IlMessage(1000087, this.messages, true));
             }
            return output;
          }
         
	/**
	 * Retrieves a single assigned product by the given reference.
	 */
        public OrderingAssignedProduct retrieveAssignedProduct(OrderingAssignedProductRef apRef,OrderingAttachmentFilterInfo [] attachmentFilter) {
		ApItem ap = null;		
		// Created before the lookup so that a deposit ID can be recorded on it; it is discarded if
		// no item is found.
		OrderingAssignedProduct oap = new OrderingAssignedProduct();
		// The error for an invalid reference comes later from invalidInput, not from the messages
		// slots.
		if (!checkInput(apRef)) {
                    this.invalidInput = true;
                    return null;
		}

		// Remembers which identifiers were used, so that a missing main item or a hidden product
		// is reported against the same IDs as a failed lookup.
		Map<Integer, String> idsTypes = new HashMap<Integer, String>();
		// checkInput guarantees that exactly one kind of identifier is set, so one branch runs. An
		// AP ID with a non-empty version does an exact lookup; an AP ID with a null or empty
		// version takes the current version.
		if ((apRef.getapID() != null)
				&& (apRef.getapVersionID() != null && !apRef
						.getapVersionID().equals(""))) {
			idsTypes.put(ASSIGNED_PRODUCT_ID, apRef.getapID());
			idsTypes.put(ASSIGNED_PRODUCT_VERSION_ID, apRef.getapVersionID());
			ap = getByPrimaryKey(apRef);
		} else if (apRef.getapID() != null) {
			idsTypes.put(ASSIGNED_PRODUCT_ID, apRef.getapID());
			idsTypes.put(ASSIGNED_PRODUCT_VERSION_ID, "-");
			ap = getLastVersionByApId(apRef);
		} else if (apRef.getorderActionId() != null) {
			idsTypes.put(ORDER_ACTION_ID, apRef.getorderActionId());
			ap = getByOA(apRef);
		} else if (apRef.getsubscriptionId() != null) {
			idsTypes.put(SUBSCRIPTION_ID, apRef.getsubscriptionId());
			ap = getBySubscriptionID(apRef);
		} else if (apRef.getDepositId() != null) {
			idsTypes.put(DEPOSIT_ID, apRef.getDepositId());
			ap = getByDepositID(apRef);
                        // Records the deposit so that retrieveAssignedProductOutput can merge
                        // deposit IDs of products reached through several deposits.
                        oap.addDepositID(apRef.getDepositId());
		}

                if (ap == null) {
                    return null;
                }		

                // Assigned-state versions get a context at their start date and ordered-state
                // versions get their order action's context, so getMainItem resolves in the view
                // that matches the version's state.
                if (APStateTP.AS == ap.getVersionStateVal()) {
                    ap.setContext(null, ap.getStartDateVal(), true);
                } else if (APStateTP.OR == ap.getVersionStateVal()) {
                    ap.setOrderActionContext(ap.getOrderActionVal());
                }
                ApItem apItem = ap.getMainItem();
		if (apItem == null) {
                    // The item was found but has no main item, so each identifier used is recorded
                    // as a failure and nothing is returned.
                    for (Map.Entry<Integer, String> entry : idsTypes.entrySet()) {
                        addMessage(entry.getKey(),entry.getValue());
                    }
                    return null;
                }

		// A fictitious negotiable activity is placed on the session for the rest of this call and
		// removed again before the normal return.
		NegotiableActivity activity = Services
				.createFictActivity(null, NegotiableActivity.class);
		IlSession.getSession().setActivityVal(activity);

		// filter by compatibility rules
		if (AssignedProductHooks.isActivateApViewRules()) {
                    ProductResult result = new ProductResult();
                    RulesParameters rulesParam = RulesParameters.createRulesParameters(null, ValidationStageTP.APVIEW);
                    TypedListSet compTypes = new TypedListSet(CatalogItemTypeTP.CatalogItemType.class);
                    compTypes.add(CatalogItemTypeTP.CO);
                    if (rulesParam.getCustomerId() == null) {
                        rulesParam.setCustomerId(apItem.getCustomer().getCustomerId());
                    }
                    apItem.activateCompatibilityRulesRecursivelyFilterByGUIFormName(compTypes,new TypedListSet(Object.class), new TypedListSet(Object.class), true, result, rulesParam);
		}
                
                //get visibility for the ap item, and check if this is suitable
                boolean isVisible = getVisibilityForAssignedProduct(ap);
                // The product is included if it is visible or if the sales channel allows
                // invisible items; setDisplayable records the real visibility either way.
                if(isDisplayable() || isVisible) {
                    DynamicAttribute [] dynamic_attr = getDynamicAttributesForAssignedProduct(ap);
                    oap.setDisplayable(isVisible);
                    oap.setAssignedProduct(ap);
                    oap.setDynamicAttributes(dynamic_attr);
                    //set Rule Context
                     ApContext.setUser("RAPRetrieveAssociations");
                    Date currentDate   =   DateTime.toEndOfDay(DateTime.getDate());
                     
                    // Today is moved to its end of day. If that falls strictly between the
                    // product's start and end dates, the context uses it; otherwise the start date
                    // is used, and the flag is true only for assigned-state versions. For example,
                    // a product valid from last month to next year gets today's context, and one
                    // starting next week gets its start-date context. Proposals are included in
                    // both cases.
                    if(currentDate.after(ap.getStartDateVal()) && currentDate.before(ap.getEndDateVal())){
              		  ApContext apcontext = ApContext.New(null, currentDate, false);
                      apcontext.setincludeProposals(true);
                      ap.setContext(apcontext);
              	}
              	else{
                    ApContext apcontext = ApContext.New(null, ap.getStartDateVal(), ap.getVersionStateVal() == APStateTP.AS ? true : false);
                    apcontext.setincludeProposals(true);
                    ap.setContext(apcontext);
              	}
                    //set the asset Manager Reference relation
                    if(AssignedProductHooks.isRetrieveAssociatedItems()) {
                        if (Association.getCurrentAssociationsForItem(ap,APStatusTP.AC,true,new ListHolder()).size()>0 || 
                                        Association.getCurrentAssociationsForItem(ap,APStatusTP.AC,false,new ListHolder()).size()>0) {
                            oap.setReferenceRelationExists(REFERENCE_RELATION_EXISTS_AC);
                        } else {
                            List ceasedAssociations = Association.getCurrentAssociationsForItem(ap,APStatusTP.CE,true,new ListHolder());
                            // Both ceased queries go into one list, which checkReplaceCondition
                            // may extend with replaced versions.
                            ceasedAssociations.addAll(Association.getCurrentAssociationsForItem(ap,APStatusTP.CE,false,new ListHolder()));
                            boolean hasCeasedDuringVersion = false;
                            for (int i=0; i < ceasedAssociations.size(); i++) {
                                ApVersion ver = (ApVersion) ceasedAssociations.get(i);
                                if ( ver.getItemStatusVal() == APStatusTP.CE
                                               && ver.getStartDateVal().compareTo(apItem.getStartDateVal()) >=0) {
                                    hasCeasedDuringVersion = true;
                                    break;
                                }
                            }
                            // if there are no ceased assosiations or no new ones
                            if (ceasedAssociations.size() == 0 || !hasCeasedDuringVersion) {
                                hasCeasedDuringVersion = this.checkReplaceCondition(ap, ceasedAssociations);
                            }  
                            if (hasCeasedDuringVersion) {
                                oap.setReferenceRelationExists(REFERENCE_RELATION_EXISTS_EX);
                            } else {
                                oap.setReferenceRelationExists(REFERENCE_RELATION_EXISTS_NO);
                            }                              
                        }
                    } else {
                        oap.setReferenceRelationExists(REFERENCE_RELATION_EXISTS_NO);
                    }
                    ApContext.resetUser();                  
                    // Only included products are detailed; this also fills rootCustomerIDs and
                    // addressIDs.
                    this.retrieveAssignedProductDetailed(oap,attachmentFilter);
                } else { //clear oap, create error, and form message to return
                    // A product hidden from this channel is reported in the same way as one that
                    // was not found.
                    oap = null;
                    for (Map.Entry<Integer, String> entry : idsTypes.entrySet()) {
                        addMessage(entry.getKey(),entry.getValue());
                    }
                }
		// Clears the fictitious activity placed on the session at the start of the call.
		IlSession.getSession().setActivityVal(null);
		return oap;
		
                   
	}
        /** The association version of an entry of ALL_VERSIONs: the old versioning mechanism keeps the versions themselves there. */
        private static ApAssociation association(Object header) {
            return (ApAssociation) (header instanceof ApVersionHeader ? ((ApVersionHeader) header).getVersionVal() : header);
        }

        /**
         * Returns true when any of the item's dominant associations, or those of any CN
         * subordinate of type CO or PP found recursively, has two neighbouring versions that are
         * both active but point to different subordinate AP IDs. Each such version is appended to
         * ceasedAssociations, which the caller then holds.
         */
        protected boolean checkReplaceCondition(ApItem ap, List ceasedAssociations) {
            ListSet apobjs = ap.getDomAssociations();
            boolean hasCeasedDuringVersion = false;
            Iterator apObjIterator = apobjs.iterator();
            while(apObjIterator.hasNext()) {
                ApObj obj = (ApObj)apObjIterator.next();
                // - Get a list of all assosiation versions
                List allVersionHeaders = obj.getAllVersionHeaders();
                ApAssociation prevApVerHeader = null;
                // - Run on the list from the older version, act on couples of known subordinate APid
                for (int i=allVersionHeaders.size()-1; i>=0; i--) {
                    prevApVerHeader = association(allVersionHeaders.get(i));
                    if (prevApVerHeader == null ||prevApVerHeader.getSUBORDINATEVal().getAPIdVal().equals(ap.getAPId())) {
                        if (i==allVersionHeaders.size()-1) {
                            break; // there is only one version of this association, so no change of replace was made.
                        } else {
                            ApAssociation firstVersion = prevApVerHeader;
                            ApAssociation lastVersion = association(allVersionHeaders.get(i+1));
                            // For example, suppose indices 1 and 2 are both AC, index 1's
                            // subordinate is this item (AP 7) and index 2's subordinate is AP 5.
                            // Then a replacement is found, the version at index 1 is recorded, and
                            // this association is not scanned further.
                            if (firstVersion!=null && lastVersion != null && 
                                    firstVersion.getItemStatusVal() == APStatusTP.AC && lastVersion.getItemStatusVal() == APStatusTP.AC && 
                                            !(firstVersion.getSUBORDINATEVal().getAPIdVal().equals(lastVersion.getSubordinateItem().getAPId()))){
                                // replace exists
                                hasCeasedDuringVersion = true;
                                ceasedAssociations.add(firstVersion);
                                break;
                            }
                        }
                    }
                }
            }
            // Check for the same situation among the childern
            List itemTypes = new ArrayList();
            itemTypes.add(CatalogItemTypeTP.CO);
            itemTypes.add(CatalogItemTypeTP.PP);

            //get all cn associations, and the terminated cn associations
            List subItems = ap.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), new TypedList(RoleTP.Role.class), itemTypes, null, null);

            Iterator subAssocIterator = subItems.iterator();
            while(subAssocIterator.hasNext()) {
                ApItem apitem = (ApItem)subAssocIterator.next();
                // The main flow should be: for each version of an assosiation between couple of items get the HISTORICAL items.
                if (this.checkReplaceCondition(apitem, ceasedAssociations)) {
                    hasCeasedDuringVersion = true;
                }
            }
            return hasCeasedDuringVersion;
        }
        public static boolean getVisibilityForAssignedProduct(ApItem ap) {
            // The display XML depends on the useMaxVersion value the shared params hold at the
            // time of the call; the detailed retrieval sets it under a lock before calling this.
            String xmlStr = ap.getRelevantDispXML(displayPropertiesParams);
            return  DisplayViewServices.getInstance().isVisible(xmlStr, ap.getObjName());
        }
        public static DynamicAttribute[] getDynamicAttributesForAssignedProduct(ApItem ap) {
            // Reads the same display XML as the visibility check and extracts the dynamic
            // attributes from it.
            String xmlStr = ap.getRelevantDispXML(displayPropertiesParams);
            return DisplayViewServices.getInstance().getDynamicAttribute(xmlStr);
        }
        
	/**
	 * Check the input parameters.
	 * 
	 * @param apRef
	 * @return
	 */
	protected boolean checkInput(OrderingAssignedProductRef apRef) {
		// Counts the kinds of identifier present, with AP ID and version ID counted together as
		// one. The reference is valid only when exactly one kind is set and a version ID never
		// comes without an AP ID. For example, AP ID plus version gives 1 and is valid; order
		// action plus subscription gives 2 and is invalid; a version alone gives 1 but is
		// rejected; nothing set gives 0 and is invalid.
		int i = 0;
		if ((apRef.getapID() != null) || (apRef.getapVersionID() != null)) {
			i++;
		}
		if (apRef.getorderActionId() != null) {
			i++;
		}
		if (apRef.getsubscriptionId() != null) {
			i++;
		}
		if (apRef.getDepositId() != null) {
			i++;
		}
		if (i != 1 || (apRef.getapID() == null && apRef.getapVersionID() != null)) {
			return false;
		}
		return true;
	}

	private ApItem getByPrimaryKey(OrderingAssignedProductRef apRef) {
		ApItem ap = null;

		String apID = apRef.getapID();
		String apVersionID = apRef.getapVersionID();

		// Exact version lookup; on a miss both the AP ID and the version ID are recorded.
		ap = ApObjItem.queryByPrimaryKey(apID, apVersionID);
		if (ap == null) {
			addMessage(ASSIGNED_PRODUCT_ID, apID);
			addMessage(ASSIGNED_PRODUCT_VERSION_ID, apVersionID);
		}
		return ap;
	}
	
	private ApItem getLastVersionByApId(OrderingAssignedProductRef apRef) {
		ApItem ap = null;
		String apID = apRef.getapID();
		ErrorCodeHolder errorCode = new ErrorCodeHolder();
		// Tries the currently assigned item first and falls back to the object's first version.
		// The error code comes only from the first call, so a non-success code is recorded even
		// when the fallback finds an item, and that item is still returned.
		ap = ApController.getCurrentlyAssignedItem(apID, errorCode);
		if (ap == null) {
		    ap = (ApItem) ApObj.getObjById(apID).getFirstVersion();
		}
		if (ap == null || errorCode.value != ErrorCode.successCN) {
			addMessage(ASSIGNED_PRODUCT_ID, apID);
			addMessage(ASSIGNED_PRODUCT_VERSION_ID, "-");
		}
		return ap;
	}

	private ApItem getByOA(OrderingAssignedProductRef apRef) {
		ApItem ap = null;
		String oaID = apRef.getorderActionId();
		OmOrderAction oa;
		try {
			// Loads the order action by primary key and takes its related AP item. A missing order
			// action, a missing item and a DataManagerException all record the order action ID.
			oa = (OmOrderAction) DataManagerFactory.get().queryByPrimaryKey(OmOrderAction.class, oaID);
			if (oa != null) {
				ap = oa.getAPITEM_RELVal();
				if (ap == null) {
					addMessage(ORDER_ACTION_ID, oaID);
				}
			} else {
				addMessage(ORDER_ACTION_ID, oaID);
			}
		} catch (DataManagerException e) {
                    addMessage(ORDER_ACTION_ID, oaID);
		}
		return ap;
	}

	/**
	 * Finds the assigned items of the given subscription in assigned state.
	 * @param subscriptionID
	 * @return
	 * @throws DataManagerException
	 */
	protected Collection findApItemBySubscriptionID(String subscriptionID) throws DataManagerException
	{
	    // Protected, so a subclass can change which items count as candidates for a subscription.
	    return ApItem.findBySubscriberIdState(subscriptionID, APStateTP.AS);
	}
	
	private ApItem getBySubscriptionID(OrderingAssignedProductRef apRef) {
		ApItem ap = null;
		String subscriptionId = apRef.getsubscriptionId();

		try {
		    Collection apItems = findApItemBySubscriptionID(subscriptionId);                    
                    if(apItems == null || apItems.isEmpty()) {
                        addMessage(SUBSCRIPTION_ID, subscriptionId);
                    } else {
                        Iterator it = apItems.iterator();
                        boolean found = false;
                        HashSet<String> ceasedDueToMoveAPIds = null;
                        // For each assigned-state item, resolves the version valid today. The scan
                        // stops at the first one that is not migrated, or that is in ordered
                        // state. Migrated assigned ones have their AP IDs remembered so that later
                        // entries with the same ID are skipped. If none qualifies, the
                        // subscription ID is recorded and ap still holds the last version
                        // examined.
                        while(it.hasNext()) {
                            ap = (ApItem)it.next();
                            // A null element in the result records the subscription and ends the
                            // lookup at once.
                            if (ap == null) {
                                addMessage(SUBSCRIPTION_ID, subscriptionId);
                                return null;
                            } else if (ceasedDueToMoveAPIds != null && ceasedDueToMoveAPIds.contains(ap.getAPId())){
                                continue;
                            }
                            ApObj obj = ApObj.getObjById(ap.getAPId());
                            // ap now points at today's version of the object, so the state checks
                            // below apply to that version rather than to the one the query
                            // returned.
                            ap = (ApItem)obj.findVersionByContext(null,DateTime.getDate(),false,false);
                            if (!ap.isMigratedToItem()) {
                                found = true;
                                break;
                            } else if(APStateTP.OR.equals(ap.getVersionStateVal())) {
                                found = true;
                                break;
                            } else    {
                                    
                                // Items that ceased due to a move are skipped in further iterations,
                                // so that the owner of the subscription is returned.
                                if(ceasedDueToMoveAPIds == null) {
                                    ceasedDueToMoveAPIds = new HashSet<String>();
                                }
                                    ceasedDueToMoveAPIds.add(ap.getAPId());
                            }
                        }
                        if(!found) {
                        	addMessage(SUBSCRIPTION_ID, subscriptionId);
                        }
                    }                    
		} catch (DataManagerException e) {
			addMessage(SUBSCRIPTION_ID, subscriptionId);
		}
		return ap;
	}

	private ApItem getByDepositID(OrderingAssignedProductRef apRef) {
		ApItem ap = null;
                ApItem ret = null;
                boolean reported = false;
		String depositID = apRef.getDepositId();
		// Finds the deposits with this external ID. Each distinct associated item ID is resolved
		// as of today, and the first one that is found and not ceased yields its dominant item.
		// The reported flag ensures the deposit ID is recorded at most once. For example, items A
		// (ceased) and B (active) give B's dominant item, while two ceased items record the ID
		// once at the end.
		List<CalculatedDeposit> calcDeposits = CalculatedDeposit.getCalculatedDepositsByExternalID(depositID);
		if (!calcDeposits.isEmpty()) {
                    // Despite its name, this set holds associated item IDs, so several deposits on
                    // the same item resolve it only once.
                    Set<String> processedDeposits = new HashSet<String>();
                    ErrorCodeHolder oStatus = new ErrorCodeHolder();
                    String apID = null;
                    for (CalculatedDeposit calcDep : calcDeposits) {
                        apID = calcDep.getassociatedItemID();
                        if (processedDeposits.contains(apID)) {
                            continue;
                        }
                        processedDeposits.add(apID);
                        //check the an item with the apID exists and the status
                        ap = ApController.getItemByDate(apID, DateTime.getDate(), oStatus);
                        // A failed lookup records the deposit but the loop goes on, so a later
                        // item can still supply the result.
                        if (ap != null && oStatus.value == ErrorCode.successCN) {
                            if (ap.getItemStatusVal() != APStatusTP.CE) {
                                ret = ap.getDominantItem();
                                break;
                            } 
                        } else if (!reported) {
                            addMessage(DEPOSIT_ID, depositID);
                            reported = true;
                        }
                    }
		} else {
                    addMessage(DEPOSIT_ID, depositID);
                    reported = true;
		}
		if (ret == null && !reported) {
			addMessage(DEPOSIT_ID, depositID);
		}
		return ret;
	}

	/**
	 * Populate OE RetrieveAssignedProductOutput Get the Subordinate Parts and
	 * Configurations. Get the Attributes
	 * 
	 * @param oap
	 */
	public void retrieveAssignedProductDetailed(OrderingAssignedProduct oap,OrderingAttachmentFilterInfo [] attachmentFilter) {
                // Starting sets for the extra holder outputs of Tree.checkValidComponentsStatus;
                // the outputs are copied back here between the price-plan and component steps.
                ListSet dummy1 = new TypedListSet(ApItem.class);
		ListSet dummy2 = new TypedListSet(DispBillableItem.class);
                oap.setMandatory(DisplayViewServices.getInstance().isMandatoryComponent(oap.getAssignedProduct()));

                //check if this is main assigned product item. If so invoke RetrieveAvailableActionsForAssignedProductOrdering
                //service for this main item and set to the OAP resulting actions.
                ApItem item = oap.getAssignedProduct();
                // Only main items get available actions, computed by the actions service for this
                // item's AP ID and version and copied onto the ordering product.
                if(item.isMain()) {
                  RetrieveAvailableActionsForAssignedProductOrderingService raaAP = (RetrieveAvailableActionsForAssignedProductOrderingService)Factory.CreateAnon(RetrieveAvailableActionsForAssignedProductOrderingService.class);
                  OrderingActionsForAssignedProduct actionsAP = new OrderingActionsForAssignedProduct();
                  actionsAP.setApID(item.getAPId());
                  actionsAP.setVersionID(item.getVersionIdVal());
                  raaAP.populateAvailableActionsForAPs(actionsAP,item);
                  oap.setAvailableUserActions(actionsAP.getActions());
                  oap.setAvailableOfferUserActions(actionsAP.getOfferActions());
                }
                
                // Collected for the caller, one entry per detailed item with an installation
                // address.
                if (null != item.getInstallationAddressIdVal()){
                	addressIDs.add(oap.getAssignedProduct().getInstallationAddressIdVal());
                }
                
                String rootCustomerID = null;
                ApOwnerReference owner = null;
                if(null != item) {
        			owner = item.getOwner();
        			if (null != owner) {
        				rootCustomerID = owner.getrootCustomerID();
        				if (null != rootCustomerID) {
        					rootCustomerIDs.add(rootCustomerID);
        				}
        			}
                }
                List attrs = oap.getAssignedProduct().getAllAttributes();
		List<OrderingAssignedAttribute> orderingAttrsList = new ArrayList<OrderingAssignedAttribute>();
                //set PC version for get property.
                String oapCid = oap.getAssignedProduct().getCatalogItemIdVal();
                // The lock covers both setting useMaxVersion and every attribute display-XML read,
                // so concurrent calls cannot switch the flag partway through the loop. Catalog
                // items that are not found by key never use the max version.
                synchronized (displayPropertiesParams) {
                if(PcCatalogItem.getCatalogItemByKey(oapCid) == null) {
                    displayPropertiesParams.setUseMaxVersion(false);
                } else {
                    displayPropertiesParams.setUseMaxVersion(VersionManager.isUseMaxRelevantPcVerForDisplayProperty());
                }
		// An attribute is kept if it is visible or if invisible items are allowed; its display XML
		// is read twice, once for visibility and once for the dynamic attributes.
		for (int i = 0; i < attrs.size(); i++) {
                    boolean isVisible = DisplayViewServices.getInstance().isVisible(((Apattribute)attrs.get(i)).getRelevantDispXML(displayPropertiesParams), ((Apattribute)attrs.get(i)).getObjName());
                    if(isDisplayable() || isVisible) {
	 		DynamicAttribute [] dynamic_attr = DisplayViewServices.getInstance().getDynamicAttribute(((Apattribute)attrs.get(i)).getRelevantDispXML(displayPropertiesParams));	 		
                        OrderingAssignedAttribute att = new OrderingAssignedAttribute();
                        att.setAttrs((Apattribute)attrs.get(i));
	    		  	att.setVisible(isVisible);
	    		  	att.setDynamicAttributes(dynamic_attr);
	    		  	orderingAttrsList.add(att);
	    		}
		}
                }
                OrderingAssignedAttribute[] orderingAttrs = new OrderingAssignedAttribute[orderingAttrsList.size()];
                orderingAttrsList.toArray(orderingAttrs);
		oap.setAttrs(orderingAttrs);
		
		//check the retrieve pc config setting
		if (AssignedProductHooks.isRetrievePricePlans()) {
                    ListSet pricePlans = oap.getAssignedProduct().getPricePlans();
                    ListSetHolder dummy1H = new ListSetHolder(dummy1);
                    ListSetHolder dummy2H = new ListSetHolder(dummy2);
                    ListSetHolder associationsH = new ListSetHolder(pricePlans);
                    if ((oap.getAssignedProduct().getVersionStateVal() != APStateTP.AS || oap.getAssignedProduct().getItemStatusVal() != APStatusTP.AC) && !associationsH.value.isEmpty()) {
                         Tree.checkValidComponentsStatus(oap.getAssignedProduct(),associationsH,dummy1H,dummy2H);
                         dummy1 = dummy1H.value;
                         dummy2 = dummy2H.value;
                         pricePlans = associationsH.value;
                    }	
                    List<ApPricePlan> filteredPricePlans = new ArrayList<ApPricePlan>();
                    if (pricePlans != null) {
                        filteredPricePlans = this.filterPricePlans(pricePlans);
                    }
                    ApPricePlan[] ppArray = new ApPricePlan[filteredPricePlans.size()];
                    filteredPricePlans.toArray(ppArray);
                    oap.setPricings(ppArray);
                } else {
                    oap.setPricings(new ApPricePlan[0]);
                }
                
		// Attachments come from the catalog item's documents and are narrowed by the caller's
		// filters; with the hook off, an empty array is set.
		if (AssignedProductHooks.isRetrieveAttachments()) {
                    ListSet attachments = oap.getAssignedProduct().getCATALOG_ITEM().getDOCUMENTsVal();
                    List<PcDocument> filteredAttachs = new ArrayList<PcDocument>();
                    if (attachments != null) {
			filteredAttachs = filterAttachments(attachments,attachmentFilter);
                    }
                    PcDocument[] pcArray = new PcDocument[filteredAttachs.size()];
                    filteredAttachs.toArray(pcArray);
                    oap.setFilteredAttachments(pcArray);
                } else {
                    oap.setFilteredAttachments(new PcDocument[0]);
                    }
		// Components are taken for the item's own status and go through the same validity check as
		// the price plans when the item is not both assigned-state and active.
		ListSet kids = oap.getAssignedProduct().getComponents(oap.getAssignedProduct().getItemStatusVal());
                ListSetHolder dummy1H = new ListSetHolder(dummy1);
		ListSetHolder dummy2H = new ListSetHolder(dummy2);
		ListSetHolder associationsH = new ListSetHolder(kids);
                if ((oap.getAssignedProduct().getVersionStateVal() != APStateTP.AS || oap.getAssignedProduct().getItemStatusVal() != APStatusTP.AC) && !associationsH.value.isEmpty()) {
                    Tree.checkValidComponentsStatus(oap.getAssignedProduct(),associationsH,dummy1H,dummy2H);
                    dummy1 = dummy1H.value;
                    dummy2 = dummy2H.value;
                    kids = associationsH.value;
                }
                
		List<OrderingAssignedProduct> includedProducts = new ArrayList<OrderingAssignedProduct>();
                for (Iterator it = kids.iterator(); it.hasNext();) {
                    OrderingAssignedProduct kid = new OrderingAssignedProduct();
                    kid.setAssignedProduct((ApItem) it.next());
                    //set PC version for get property.
                    String kidCid = kid.getAssignedProduct().getCatalogItemIdVal();
                    // Each child's visibility is read under the same lock, after setting the flag
                    // for that child's catalog item; the recursive call below runs after the lock
                    // is released.
                    synchronized (displayPropertiesParams) {
                    if(PcCatalogItem.getCatalogItemByKey(kidCid) == null) {
                        displayPropertiesParams.setUseMaxVersion(false);
                    } else {
                        displayPropertiesParams.setUseMaxVersion(VersionManager.isUseMaxRelevantPcVerForDisplayProperty());
                    }
                    boolean isVisible = getVisibilityForAssignedProduct(kid.getAssignedProduct());
                    if(isDisplayable() || isVisible) {
                       DynamicAttribute[] dyn_attr = getDynamicAttributesForAssignedProduct(kid.getAssignedProduct());
                       kid.setDisplayable(isVisible);
                       kid.setDynamicAttributes(dyn_attr);
                    } else {
                        // A hidden child is dropped together with its whole subtree, unless the
                        // channel allows invisible items.
                        kid = null;
                    }
                    }
                    if (kid != null) {
                        // The recursion depth follows the component tree, and each child also adds
                        // its own address and root customer IDs.
                        retrieveAssignedProductDetailed(kid,attachmentFilter);
                        includedProducts.add(kid);
                    }
		}
                OrderingAssignedProduct[] oapArray = new OrderingAssignedProduct[includedProducts.size()];
                includedProducts.toArray(oapArray);
                oap.setIncludedAssignedProduct(oapArray);
	}
	/**
         * @param inputAttch
         * @param attachmentFilter
         * @return List<PcDocument>
         */
        private List<PcDocument> filterAttachments(ListSet inputAttch,OrderingAttachmentFilterInfo [] attachmentFilter) {
            // With no filters, the input set is returned as it is. Otherwise a document is kept if
            // it matches any filter: a filter with neither field matches everything, a type-only
            // filter compares types with equals, a purpose-only filter compares purposes with ==,
            // and a filter with both needs both to match. For example, a single type-T filter over
            // documents of types T and U keeps only T.
            if (attachmentFilter == null || attachmentFilter.length == 0) {
		return inputAttch;
            } else {
		List<PcDocument> output = new ArrayList<PcDocument>();
                for (Iterator it = inputAttch.iterator(); it.hasNext();) {
                    PcDocument doc = (PcDocument) it.next();
                    for (int i = 0; i < attachmentFilter.length; i++) {
                        OrderingAttachmentFilterInfo attch = attachmentFilter[i];
			if (attch.getPurpose() == null && attch.getType() == null) {
                            output.add(doc);
                            // Breaking on the first matching filter adds each document at most
                            // once.
                            break;
                        } else if (attch.getPurpose() == null || attch.getType() == null)   {
                            if (attch.getType() != null && attch.getType().equals(doc.getTypeVal())) {
                                output.add(doc);
                                break;
                            } else if (attch.getPurpose() != null && attch.getPurpose() == doc.getdocumentPurpose()) {
                                output.add(doc);
                                break;
                            }
                        } else if(attch.getType().equals(doc.getTypeVal()) && attch.getPurpose() == doc.getdocumentPurpose())  {
                            output.add(doc);
                            break;
                        }
                    }
		}

		return output;
            }
	}
	
	private void addMessage(int idType, String id) {
		// Null IDs are ignored. The first ID fills an empty slot and later ones are appended with
		// ", ", so failed order actions 11 and 12 give "11, 12"; repeated IDs are not removed.
		if (id != null) {
			if ("".equals(getMessages()[idType])) {
			    setMessage(idType, id);
			} else {
				setMessage(idType, getMessages()[idType] + ", " + id);
			}
		}
	}

	/**
	 * This method filters out the pricePlans that are marked as non visible.
	 * @param pricePlans
	 * @return
	 */
	public List<ApPricePlan> filterPricePlans(final ListSet pricePlans) {
	    // Keeps the plans whose catalog price plan reports visible, in their original order.
	    List<ApPricePlan> filteredPPs = new ArrayList<ApPricePlan>();
	    for (Iterator itr = pricePlans.iterator(); itr.hasNext();) {

		ApPricePlan pricePlan = (ApPricePlan) itr.next();
		if (pricePlan.getPcPricePlans().getisVisible()) {
	    		filteredPPs.add(pricePlan);
	    	}
	    }
	    return filteredPPs;
	}

}
