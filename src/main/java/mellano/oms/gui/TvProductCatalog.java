/*
 * Builds product-catalog tree views and expands catalog items into typed child nodes. Each
 * getPCCatalog method creates an anonymous view holding one offers root node (plain, MI-filtered,
 * RO-filtered or with filter), whose node object is a fresh PcOffers, and then stores the view on
 * the session GUI user profile. getSubItems drives expansion: getSubItemsObjects fetches the
 * sub-relations of a composite item, non-Relation entries are dropped, and getTVNodesFromObjects
 * turns each relation's child into a node with root, parent, key and caption set. The builder and
 * expansion methods catch every exception, push message 3009 to the session message stack, and
 * return null or an empty collection.
 */
package mellano.oms.gui;

import mellano.oms.infra.Factory;

public abstract class TvProductCatalog
	extends mellano.oms.gui.TreeView
	implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate
{
	// Generum support methods
	//<<db_link PrimaryKey>>
	public static final String atch$TvProductCatalog$PrimaryKey = "ObjName"; 

	//<<db_link NoTransaction>>
	public static final String atch$TvProductCatalog$NoTransaction = "yes";

	 

	public static TreeView find(String objName)
	{
	 		// Delegates to the data manager's primary-key lookup, keyed by the ObjName value.
	 		return (TreeView) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(TvProductCatalog.class ,objName );
	}	

	 


	public static TreeView create(String objName)
		throws mellano.epi.datamanager.DataManagerException
	{
		// A DataManagerException from the data manager is passed to the caller, not caught.
		return (TreeView) mellano.epi.datamanager.DataManagerFactory.get().create(TvProductCatalog.class , objName);
	}	


	// OnCreate support methods
	/** 
	 * The default implementation.
	 */
	public void onCreate() {
		// Every new instance starts with a non-null customer id; the static builders put the
		// customer id on the root node instead, not on this field.
		setcustomerId("");
	}


	// Custom methods
	protected abstract java.lang.String getcustomerId();
	protected abstract void setcustomerId(java.lang.String customerId);
	
	public static mellano.oms.gui.TvProductCatalog getPCCatalogByCustomerId(java.lang.String sCustomerId) 
	{
		try {
			// The view, the root node and its node object are created before any setup, so a
			// failure in any later step discards all three through the catch.
			mellano.oms.gui.TvProductCatalog objCatalogTV = (mellano.oms.gui.TvProductCatalog)Factory.CreateAnon("mellano.oms.gui.TvProductCatalog");
			mellano.oms.gui.PcOffersNode objPCCatalogNode = (mellano.oms.gui.PcOffersNode)Factory.CreateAnon("mellano.oms.gui.PcOffersNode");
			mellano.oms.gui.PcOffers objPCCatalog =  (mellano.oms.gui.PcOffers)Factory.CreateAnon("mellano.oms.gui.PcOffers");
			mellano.oms.gui.UpUserProfile guiUp = (mellano.oms.gui.UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal();
			
			// The customer id is stored on the offers node, which is the single node added to the
			// view.
			objPCCatalogNode.setcustID(sCustomerId);	
			objPCCatalogNode.setNodeObjectVal(objPCCatalog);
			// Set after the node object, so the memory-reference string is taken from a fully
			// attached node.
			objPCCatalogNode.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef( objPCCatalogNode));
		
			objCatalogTV.addnodes((mellano.oms.gui.TvNode)objPCCatalogNode);
			// The profile is updated only after the node is attached; on an exception it is left
			// as it was and null is returned.
			guiUp.setTvProductCatalogVal(objCatalogTV);
			return objCatalogTV;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;		
		}
	}


	/**
	 * Variant for an MI-filtered catalog; oStatus is written only on the missing-template path, so
	 * callers must check both the null result and the status holder.
	 */
	public static mellano.oms.gui.TvProductCatalog getPCCatalogForMI(java.lang.String iTemplateId,java.lang.String iCustomerId, java.lang.String iOfferCID, int iOfferVerID,java.lang.String iActionMode, mellano.oms.infra.ErrorCodeHolder oStatus) 
	{
		try {
			mellano.oms.gui.TvProductCatalog objCatalogTV = (mellano.oms.gui.TvProductCatalog)Factory.CreateAnon(mellano.oms.gui.TvProductCatalog.class);
			mellano.oms.gui.PcOffersNodeMiFiltered objPCCatalogNode = (mellano.oms.gui.PcOffersNodeMiFiltered)Factory.CreateAnon(mellano.oms.gui.PcOffersNodeMiFiltered.class);
			mellano.oms.gui.PcOffers objPCCatalog =  (mellano.oms.gui.PcOffers)Factory.CreateAnon(mellano.oms.gui.PcOffers.class);
			mellano.oms.gui.UpUserProfile guiUp = (mellano.oms.gui.UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal();

			// Set before the template check, so on the null-template path the node already holds
			// the customer id but is simply discarded.
			objPCCatalogNode.setcustID(iCustomerId);

			if(iTemplateId == null) {
				// The missing-template case pushes message 164 with an empty string list through
				// the MESSAGE_STACK accessor, a different path from the catch block's
				// getMessageStack.
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( 164 , new mellano.epi.util.TypedList(java.lang.String.class), null, null, null, null, 0);
				oStatus.value = mellano.oms.infra.ErrorCode.errorCN;
				return null;				
			}
			else objPCCatalogNode.setTemplateId(iTemplateId);
			// Offer id, version and action mode are copied onto the node only after a template id
			// is known.
			objPCCatalogNode.setofferCID(iOfferCID);
			objPCCatalogNode.setofferVerID(iOfferVerID);
			// The action mode arrives as a code string and is converted through the ActionModeTP
			// domain definition before being stored on the node.
			objPCCatalogNode.setactionMode((mellano.oms.infra.domains.ActionModeTP.ActionMode)mellano.oms.infra.domains.ActionModeTP.def.findByCode(iActionMode));
				
			objPCCatalogNode.setNodeObjectVal(objPCCatalog);
			objPCCatalogNode.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef( objPCCatalogNode));
		
			objCatalogTV.addnodes((mellano.oms.gui.TvNode)objPCCatalogNode);
			guiUp.setTvProductCatalogVal(objCatalogTV);
			return objCatalogTV;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;		
		}
	}

	/**
	 * Variant for an RO-filtered catalog; a null catalog id gives message 164, error status
	 * errorCN and a null result, mirroring the MI variant.
	 */
	public static mellano.oms.gui.TvProductCatalog getPCCatalogForRO(java.lang.String iCatalogId,java.lang.String iCustomerId, int VersionID, mellano.oms.infra.ErrorCodeHolder oStatus) 
	{
		try {
			mellano.oms.gui.TvProductCatalog objCatalogTV = (mellano.oms.gui.TvProductCatalog)Factory.CreateAnon(mellano.oms.gui.TvProductCatalog.class);
			mellano.oms.gui.PcOffersNodeRoFiltered objPCCatalogNode = (mellano.oms.gui.PcOffersNodeRoFiltered)Factory.CreateAnon(mellano.oms.gui.PcOffersNodeRoFiltered.class);
			mellano.oms.gui.PcOffers objPCCatalog =  (mellano.oms.gui.PcOffers)Factory.CreateAnon(mellano.oms.gui.PcOffers.class);
			mellano.oms.gui.UpUserProfile guiUp = (mellano.oms.gui.UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal();

			objPCCatalogNode.setcustID(iCustomerId);

			if(iCatalogId == null) {
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( 164 , new mellano.epi.util.TypedList(java.lang.String.class), null, null, null, null, 0);
				oStatus.value = mellano.oms.infra.ErrorCode.errorCN;
				return null;				
			}
			else objPCCatalogNode.setCId(iCatalogId);
			// The version id is stored as given, with no range check.
			objPCCatalogNode.setVersionID(VersionID);
				
			objPCCatalogNode.setNodeObjectVal(objPCCatalog);
			objPCCatalogNode.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef( objPCCatalogNode));
		
			objCatalogTV.addnodes((mellano.oms.gui.TvNode)objPCCatalogNode);
			guiUp.setTvProductCatalogVal(objCatalogTV);
			return objCatalogTV;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;		
		}
	}


	/**
	 * Returns the sub-relations of a composite catalog item; any other item, including a null
	 * lookup result (instanceof is false for null), gives an empty list.
	 */
	public static java.util.List getSubItemsObjects(java.lang.String iItemID, java.lang.String iParentID, java.lang.String iRootID)
	{
	 	try {
	 		mellano.epi.util.ListSet offerSet = new mellano.epi.util.TypedListSet(mellano.oms.pc.Relation.class); 
			mellano.oms.pc.PcCatalogItem offerDef = mellano.oms.pc.PcCatalogItem.getCatalogItemByKey(iItemID);
	 		if(!(offerDef instanceof mellano.oms.pc.CompositeCatalogItem))  return java.util.Collections.EMPTY_LIST; 
	 		
	 			mellano.oms.pc.CompositeCatalogItem offerComp = (mellano.oms.pc.CompositeCatalogItem)offerDef;
	 			// The callee takes the root id before the parent id, the reverse of this method's
	 			// parameter order.
	 			offerSet = new mellano.epi.util.ProtectableListSet(offerComp.getRelevantSubRelationsForGUI(iRootID, iParentID));
	 		return offerSet; 
	 	}
	 	catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// Failures yield EMPTY_LIST here, while the node-building methods return
			// EMPTY_LISTSET.
			return java.util.Collections.EMPTY_LIST;
		}		
	}

 //recieve "root", offers set
	public static mellano.epi.util.ListSet getTVNodesFromObjects(java.lang.String iParentKey,java.lang.String iRootID, mellano.epi.util.ListSet iObjects)
	{
	 	// Turns relations into tree nodes: each relation's child item picks the node class by its
	 	// type code, and nodes whose type code is not handled are skipped.
	 	try {
	 		// Nodes are gathered in offerNodes and copied into tVNodes only after the loop, so an
	 		// exception midway returns the empty set rather than a partial result.
	 		mellano.epi.util.ListSet tVNodes = new mellano.epi.util.TypedListSet(mellano.oms.gui.PcAbstractNode.class); 
			mellano.epi.util.ListSet offerNodes = new mellano.epi.util.TypedListSet(mellano.oms.gui.PcAbstractNode.class);
			mellano.oms.gui.PcAbstractNode objNode = null;
			
	//child
			mellano.oms.gui.PcProductNode objProductNode;
			mellano.oms.gui.PcPricePlanNode objPricePlanNode;
			mellano.oms.gui.PcCommitmentTermNode objCommitmentTermNode;
			mellano.oms.gui.PcOfferNode objOfferNode;
			mellano.oms.gui.PcServiceAgreementNode objSLANode;
			mellano.oms.gui.PcComponentNode objComponentNode;
			mellano.oms.gui.PcProcessDefinitionNode objProccessDefinition;
			mellano.oms.gui.PcChargeCodeNode objChargeCode;

			mellano.oms.pc.Relation o; 
	//child
			mellano.oms.pc.PcCatalogItem catalogItem;			
			
			
	//node vars
			int counter = 0;
			java.lang.String lParentName = null;

			
			
	 		// Works on a copy of the input; an empty input skips the language lookup and returns
	 		// an empty set.
	 		mellano.epi.util.ListSet offerSet = new mellano.epi.util.ProtectableListSet(iObjects);
			if(!offerSet.isEmpty()) {
				// The session language is resolved once per call and reused for every caption.
				mellano.oms.infra.domains.LanguageTP.Language myLanguage = 
				mellano.oms.infra.IlSession.getCorrectLanguage();					
				java.util.Iterator _itr_o = offerSet.iterator();
				while (_itr_o.hasNext()) {
					// Reset on each pass so a relation with an unhandled type code cannot reuse
					// the previous relation's node.
					objNode = null;
					o = (mellano.oms.pc.Relation)_itr_o.next();
					// A relation without a child makes the type read below throw, and the catch
					// then returns the empty set for the whole batch.
					catalogItem = o.getCHILDVal();

					// The eight type checks are separate if statements over distinct codes, so at
					// most one matches; an unknown code leaves objNode null.
					java.lang.String childType = mellano.oms.infra.Utils.strCast(catalogItem.getItemTypeVal()); 
	// get child per type//
	// PRODUCT
					if(childType.equals("PR")) {
						objProductNode = (mellano.oms.gui.PcProductNode)Factory.CreateAnon("mellano.oms.gui.PcProductNode");
						objProductNode.setNodeObjectVal(catalogItem);
						objNode = objProductNode;
					}		
	// PRICE_PLAN					
					if(childType.equals("PP")) {
						objPricePlanNode = (mellano.oms.gui.PcPricePlanNode)Factory.CreateAnon("mellano.oms.gui.PcPricePlanNode");
						objPricePlanNode.setNodeObjectVal(catalogItem);
						objNode = objPricePlanNode;
					}		
	// COMMITMENT_TERM
					if(childType.equals("CT")) {
						objCommitmentTermNode = (mellano.oms.gui.PcCommitmentTermNode)Factory.CreateAnon("mellano.oms.gui.PcCommitmentTermNode");
						objCommitmentTermNode.setNodeObjectVal(catalogItem);
						objNode = objCommitmentTermNode;
					}		
	// OFFER NODE					
					if(childType.equals("OF")) {
						objOfferNode = (mellano.oms.gui.PcOfferNode)Factory.CreateAnon("mellano.oms.gui.PcOfferNode");
						objOfferNode.setNodeObjectVal(catalogItem);
						objNode = objOfferNode;
					}		
	// SLA					
					if(childType.equals("SA")) {
						objSLANode = (mellano.oms.gui.PcServiceAgreementNode)Factory.CreateAnon("mellano.oms.gui.PcServiceAgreementNode");
						objSLANode.setNodeObjectVal(catalogItem);
						objNode = objSLANode;
					}
	// COMPONENT					
					if(childType.equals("CO")) {
						objComponentNode = (mellano.oms.gui.PcComponentNode)Factory.CreateAnon("mellano.oms.gui.PcComponentNode");
						objComponentNode.setNodeObjectVal(catalogItem);
						objNode = objComponentNode;
					}
	// PROCCESS DEFINITEINITION					
					if(childType.equals("PD")) {
						objProccessDefinition = (mellano.oms.gui.PcProcessDefinitionNode)Factory.CreateAnon("mellano.oms.gui.PcProcessDefinitionNode");
						objProccessDefinition.setNodeObjectVal(catalogItem);
						objNode = objProccessDefinition;
					}
	// CHARGE CODE					
					if(childType.equals("CC")) {
						objChargeCode = (mellano.oms.gui.PcChargeCodeNode)Factory.CreateAnon("mellano.oms.gui.PcChargeCodeNode");
						objChargeCode.setNodeObjectVal(catalogItem);
						objNode = objChargeCode;
					}					
					
					if (objNode != null) {					
	// node preparations

						lParentName = o.getObjName();
						// With no root id these relations are top level: the relation's own name
						// becomes the root and the parent is cleared. Otherwise the given root is
						// kept and the relation's name becomes the parent.
						if (iRootID == null){
							objNode.setrootID(lParentName);
							objNode.setparentID(null);
						}
						else {							
							objNode.setrootID(iRootID);
							objNode.setparentID(lParentName);
						}
						
						// Key is type:itemId*position_parentKey; with type PP, item id C7 and
						// parent key K, the first matched relation gets PP:C7*0_K and the next
						// PP:C7*1_K.
						objNode.setKeyVal(childType+":"
									+mellano.oms.infra.Utils.strCast(catalogItem.getCIdVal())+ "*" + mellano.oms.infra.Utils.strCast(counter) 
									+"_" + iParentKey);
						// Counted only for relations that produced a node, so positions stay dense
						// and keys differ even when the same item appears twice under one parent.
						counter++;
									
						// Taken after the key is set and before the node is added to the result
						// list.
						objNode.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef( objNode));
									
						java.lang.String guiName = 
									mellano.oms.infra.Utils.strCast(catalogItem.getNameForGUIVal(myLanguage));
						// The caption is the item's GUI name in the session language resolved
						// above.
						objNode.setCaptionVal(guiName);
																							
						offerNodes.add(objNode);
				
	//node preparations end	
					}						
				}
			}
			
			tVNodes.addAll(offerNodes);
			return tVNodes;
	 	}
	 	catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// Any failure returns the shared EMPTY_LISTSET rather than a new set.
			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}		
	}



public static mellano.epi.util.ListSet  getSubItems(java.lang.String iItemID,java.lang.String iParentKey, java.lang.String iParentID, java.lang.String iRootID){	
					
	// Expands one item for the tree: it fetches the relations, keeps the Relation entries, and
	// converts them to nodes keyed under iParentKey.
	try {
			mellano.epi.util.ListSet offerSet = new mellano.epi.util.TypedListSet(mellano.oms.pc.Relation.class);
			mellano.epi.util.ListSet tVNodes = new mellano.epi.util.TypedListSet(mellano.oms.gui.PcAbstractNode.class);
			java.util.List lChildren = java.util.Collections.EMPTY_LIST; 
			mellano.oms.pc.Relation lChild = null;
			// getSubItemsObjects already reports its own failures and returns an empty list, so an
			// empty list here can mean either no children or an error.
			lChildren = new mellano.epi.util.ProtectableList(getSubItemsObjects( 
													iItemID, 
													iParentID,
													iRootID));
													
		if(!lChildren.isEmpty()) {
			java.util.Iterator _itr_o = lChildren.iterator();
			while (_itr_o.hasNext()) {
				java.lang.Object o = _itr_o.next();
				// Filters out non-Relation entries because getTVNodesFromObjects casts every
				// element to Relation.
				if (o instanceof mellano.oms.pc.Relation){
					lChild = (mellano.oms.pc.Relation)o;
					offerSet.add(lChild);
				}
			}
		}

		// iParentID is used only to select relations; the nodes' parent ids come from the relation
		// names inside getTVNodesFromObjects.
		tVNodes = new mellano.epi.util.ProtectableListSet(
			getTVNodesFromObjects(
							iParentKey, 
							iRootID, 
							offerSet));
	 		return tVNodes; 
		}
	 	catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}		
	}



	/**
	 * Variant whose root node carries a browser input for filtering offers and a caption built
	 * from the account service or GUI strings.
	 */
	public static mellano.oms.gui.TvProductCatalog getPCCatalogWithFilter(java.lang.String sCustomerId, mellano.oms.pc.BrowserInput iPbbrowser) 
	{
		try {
			mellano.oms.gui.TvProductCatalog objCatalogTV = (mellano.oms.gui.TvProductCatalog)Factory.CreateAnon("mellano.oms.gui.TvProductCatalog");
			mellano.oms.gui.PcOffersNodeWithFilter objPCCatalogFilterNode = (mellano.oms.gui.PcOffersNodeWithFilter)Factory.CreateAnon("mellano.oms.gui.PcOffersNodeWithFilter");
			mellano.oms.gui.PcOffers objPCCatalog =  (mellano.oms.gui.PcOffers)Factory.CreateAnon("mellano.oms.gui.PcOffers");
			mellano.oms.gui.UpUserProfile guiUp = (mellano.oms.gui.UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal();
			
			java.lang.String guiCaption = null;
			java.lang.String lTempCaption = null;
			
			objPCCatalogFilterNode.setcustID(sCustomerId);	

			mellano.oms.infra.domains.LanguageTP.Language myLanguage = 
			mellano.oms.infra.IlSession.getCorrectLanguage();
					
			objPCCatalogFilterNode.setNodeObjectVal(objPCCatalog);
		
			// The base caption is asked of the account service through a holder. If the service
			// is not set or reports false, GUI string 3002 is used instead.
			mellano.epi.util.params.StringHolder lTempCaptionH = new mellano.epi.util.params.StringHolder(lTempCaption);

			if (Guiservices.account == null || !Guiservices.account.getNodeCaption(objPCCatalog, lTempCaptionH))
			{
					guiCaption  = (java.lang.String)GuiString.getStringByID( mellano.oms.infra.Utils.strCast("3002")); 
					lTempCaption = mellano.oms.infra.Utils.strCast( guiCaption);
			}
			else
				lTempCaption = lTempCaptionH.value;
			// GUI string 3003 is appended in parentheses to either base caption, so a base B and a
			// 3003 text F give the caption B (F).
			guiCaption  = (java.lang.String)GuiString.getStringByID( mellano.oms.infra.Utils.strCast("3003")); 
			lTempCaption = lTempCaption + " (" + mellano.oms.infra.Utils.strCast( guiCaption) + ")";
			
			objPCCatalogFilterNode.setCaptionVal(lTempCaption);
					
			objPCCatalogFilterNode.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef( objPCCatalogFilterNode));
			// The browser input is attached after the caption and memory reference and before the
			// node is added to the view.
			objPCCatalogFilterNode.setbrowserForFilterOffers(iPbbrowser);
			

			objCatalogTV.addnodes((mellano.oms.gui.TvNode)objPCCatalogFilterNode);
			// As in the other builders, the profile gets the view only after the root node is in
			// place.
			guiUp.setTvProductCatalogVal(objCatalogTV);
			return objCatalogTV;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}
