/*
 * Checks a requested product tree against a reference tree that ProductConfigurationServices
 * builds for the same product, and corrects the request in place. getCorrectedDynamicProduct
 * builds the reference for the root and hands both trees to pcs._correctProductNodeRecursively.
 * correctProductNodeRecursively checks one level: relation quantities, price plans, item
 * properties and references. It then pairs request children with reference children, recurses into
 * each pair, and adds or reports reference nodes left unmatched. Every check appends rule messages
 * to the shared ProductResult list, and several methods return the worst severity in that whole
 * list, so earlier messages affect later results. The request's child-to-parent links are written
 * into the refParents map.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.AssignedProductServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AdOnOfferDefinition;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.Reject;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductTuningServices
{
  /**
   * Single lazily created instance; getInstance is synchronized, so concurrent first calls create
   * it through Factory.CreateAnon only once.
   */
  private static ProductTuningServices instance;

  public static synchronized ProductTuningServices getInstance() {
    if (instance == null) {
      instance = (ProductTuningServices)Factory.CreateAnon(ProductTuningServices.class);
    }

    return instance;
  }

  /**
   * Taken from the ProductConfigurationServices singleton when this instance is built; nearly
   * every lookup, message and sub-check below goes through it.
   */
  private ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

  /**
   * Returns errorCN without touching the result when input, its first node or that node's
   * component is null. Otherwise it builds a reference tree for the request. An assigned product
   * gets its existing tree by APID; a new product gets a tree from its root relation's parent and
   * child catalog IDs. It then either copies mandatory components or runs the recursive
   * correction, and on success stores the corrected request node in the result. Any exception adds
   * "Error : service failed" and returns errorCN.
   */
  protected ErrorCode getCorrectedDynamicProduct(ProductConfigurationServices.ProductConfigurationBaseInput input)
  {
    if (input == null)
      return ErrorCode.errorCN;
    boolean retrieveAll = input.isRetrieveAll();
    boolean collectAllMessages = input.isCollectAllMessages();

    DynamicProduct eCareNode = (DynamicProduct)input.getFirstNode();
    String iCustomerId = input.getCustomerId();
    Date iRequiredDate = input.getRequiredDate();
    Map eCareRefParents = input.getRefParents();
    ProductResult result = input.getResult();
    String salesChannel = input.getSalesChannel();
    Map existingTrees = input.getExistingTrees();
    List flags = input.getFlags();


    try
    {
      ErrorCode oStatus = null;
      ProductResult omsResult = null;

      if ((eCareNode == null) || (eCareNode.getComponent() == null)) {
        return ErrorCode.errorCN;
      }
      // The request map must hold a LanguageTP.Language under "language"; if it is absent the cast
      // value is null, getCode throws, and the outer catch reports the failure.
      Map omsRefParents = this.pcs._createMapAndSetLanguage(((LanguageTP.Language)eCareRefParents.get("language")).getCode());

      // assignedAsInt of 1 marks a product that already exists, so its stored tree is loaded
      // rather than a new one built from the catalog.
      if (eCareNode.getassignedAsInt() == 1) {
        omsResult = this.pcs._createExistingProductTreeConfiguration(retrieveAll, eCareNode.getAPID(), this.pcs._getProductActionType(eCareRefParents), iCustomerId, iRequiredDate, omsRefParents, eCareRefParents, existingTrees, salesChannel, flags);


      }
      else {
        Relation rel = ProductConfigurationServices.getRootRelation(ProductConfigurationServices.getProduct(eCareRefParents), eCareRefParents);

        // No root relation means no catalog structure to build a reference from.
        if (rel == null) {
          return ErrorCode.errorCN;
        }

        // flags must be non-null here and below; a null list throws inside the try and ends as
        // "Error : service failed".
        boolean expand = flags.contains(ProductConfigurationServices.expand);
        omsResult = this.pcs._createNewProductTreeConfiguration(retrieveAll, rel.getPARENT().getCIdVal(), rel.getCHILD().getCIdVal(), this.pcs._getProductActionType(eCareRefParents), omsRefParents, eCareRefParents, existingTrees, salesChannel, expand);

        // Merge in the components of any further offers used by the product
        Set offers = this.pcs._getAllUsedOffers(eCareNode);
        // With a single offer the new tree already covers it. Otherwise each other offer's
        // components are merged into the reference tree, skipping the product's own offer. Each
        // call returns a node whose product becomes the base for the next offer, so with offers A
        // (own), B and C, B is added to the built tree and C to the result of that.
        if (offers.size() > 1) {
          DynamicProduct newDp = omsResult.getDynamicProduct();

          OmOrderAction origOA = (OmOrderAction)eCareRefParents.get("omOA");

          // The original order action is needed only for the cross-offer merge, so its absence
          // fails only in this branch.
          if (origOA == null) {
            return ErrorCode.errorCN;
          }

          Iterator itr_o = offers.iterator();
          while (itr_o.hasNext()) {
            String offerId = (String)itr_o.next();
            if (offerId.equals(eCareNode.getOfferDefinition().getCatalogItem().getcatalogID()))
            {
              continue;
            }
            RuleTreeNode rtn = this.pcs.addComponentsToProductFromAnotherOffer(newDp, offerId, origOA);

            newDp = (DynamicProduct)rtn.getProductNode();
          }
          omsResult.setDynamicProduct(newDp);
        }
      }

      // A reference tree whose messages carry any severity other than success is unusable. Its
      // message list replaces the result's list and the request is not corrected.
      if (ProductConfigurationServices.getMostErrorSeverity(omsResult.getRuleMessage()) != ErrorCode.successCN) {
        result.setRuleMessage(omsResult.getRuleMessage());
        return ErrorCode.errorCN;
      }

      DynamicProduct omsNode = omsResult.getDynamicProduct();

      // Shortcut for completeMandatoryComponents: when the request has no sub-components but the
      // reference has some, the reference main component's children are copied over. No recursive
      // validation runs in this case.
      if ((flags.contains(ProductConfigurationServices.completeMandatoryComponents)) && (this.pcs._getSubComponents(eCareNode) == null) && (this.pcs._getSubComponents(omsNode) != null))
      {
        // Same object as eCareNode, so setting its component list changes the request itself.
        Component eCareMainComp = eCareNode;

        try
        {
          // A deep copy keeps the request from sharing component objects with the reference tree
          // held in omsRefParents.
          eCareMainComp.setComponent((TypedList)CloneConfiguration.cloneXmlElementCollection(this.pcs._getMainComponent(omsRefParents).getComponent()));
        }
        catch (Exception e) {
          // Rule 3231 with "Component list" reports the failed copy.
          result.addRuleMessage(this.pcs._createNewRuleMessage(3231, Collections.singletonList("Component list"), ErrorCode.errorCN));



          return ErrorCode.errorCN;
        }

        result.setDynamicProduct(eCareNode);
        // The generic success message is added only in stop-at-first-error mode; collect-all mode
        // leaves the message list to the real findings.
        if (!collectAllMessages) {
          result.getRuleMessage().add(this.pcs._createRuleMessage(eCareMainComp, "Success : request is performed successfully", ErrorCode.successCN));
        }
        return ErrorCode.successCN;
      }

      // A repository-type root is marked with the AD action code and zero available quantity
      // before its children are compared.
      if (this.pcs._isRepositoryElement(eCareNode)) {
        eCareNode.setaction(ItemActionTP.AD.getCode());
        eCareNode.setavailableQuantityAsInt(0);
      }

      // The corrected values are written into eCareNode; any non-success status is passed back as
      // is.
      oStatus = this.pcs._correctProductNodeRecursively(eCareNode, omsNode, retrieveAll, collectAllMessages, result, eCareRefParents, existingTrees, flags);

      if (oStatus != ErrorCode.successCN) {
        return oStatus;
      }

      result.setDynamicProduct(eCareNode);
      if (!collectAllMessages) {
        result.getRuleMessage().add(this.pcs._createRuleMessage(eCareNode, "Success : request is performed successfully", ErrorCode.successCN));
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      // Catches failures from any step above, including bad casts and missing map entries, and
      // turns them into one error message on the request node.
      result.getRuleMessage().add(this.pcs._createRuleMessage(eCareNode, "Error : service failed", ErrorCode.errorCN));
 
      return ErrorCode.errorCN;
    }
     
  }

  /**
   * Corrects one request node against its reference counterpart and recurses into matched child
   * pairs. The order is fixed because later steps reuse earlier maps: quantity counts, then the
   * existingNodes index of reference children, then node-level checks, then matching, then
   * leftovers. In collect-all mode most failures add a message and continue, and the final
   * severity of the whole result list decides the outcome. Selection-group exceptions become their
   * own rule message; any other exception becomes "Exception: " plus its text.
   */
  protected ErrorCode correctProductNodeRecursively(ProductConfigurationServices.ProductConfigurationBaseInput input)
  {
    if (input == null)
      return ErrorCode.errorCN;
    Component eCareNode = input.getFirstNode();
    Component omsNode = input.getSecondNode();
    boolean retrieveAll = input.isRetrieveAll();
    boolean collectAllMessages = input.isCollectAllMessages();
    ProductResult result = input.getResult();
    Map eCareRefParents = input.getRefParents();
    Map existingTrees = input.getExistingTrees();
    List flags = input.getFlags();
    try
    {
      Map existingNodes = new HashMap();
      Map relationQuantity = new HashMap();
      Component omsNC = null; Component eCareNC = null;
      List nodes = null;
      TypedList eCareComponents = null; TypedList omsComponents = null; Iterator itr_comp = null;

      Set removedComponentIDs = new HashSet();
      int count = 0;

      // An assigned node lacking an instance id takes its APID as the id.
      if ((eCareNode.getassignedAsInt() == 1) && (eCareNode.getinstanceId() == null))
      {
        eCareNode.setinstanceId(eCareNode.getAPID());
      }

      // Add-on offer of the main component in the request map; it is stamped on every leftover
      // reference node handled at the end.
      AdOnOfferDefinition adOnOffer = this.pcs._getMainComponent(eCareRefParents).getAdOnOfferDefinition();

      // validate may throw one of the three selection-group exceptions caught at the bottom, which
      // end this call with a single rule message.
      if (flags.contains(ProductConfigurationServices.checkSelectionGroups)) {
        SelectionGroupValidationService.validate(eCareNode);
      }

      omsComponents = (TypedList)this.pcs._getSubComponents(omsNode);

      // Counts assigned reference children per relation id. Two assigned children under relation R
      // give {R: 2}; unassigned reference children are not counted.
      if (omsComponents != null)
      for (itr_comp = omsComponents.iterator(); itr_comp.hasNext(); )
      {
        omsNC = (Component)itr_comp.next();

        if (omsNC.getassignedAsInt() == 1)
        {
          if (relationQuantity.containsKey(this.pcs._getRelationId(omsNC))) {
            Integer newQ = new Integer(((Integer)relationQuantity.get(this.pcs._getRelationId(omsNC))).intValue() + 1);

            relationQuantity.put(this.pcs._getRelationId(omsNC), newQ);
          } else {
            relationQuantity.put(this.pcs._getRelationId(omsNC), new Integer(1));
          }

        }

      }

      eCareComponents = (TypedList)this.pcs._getSubComponents(eCareNode);

      if ((eCareComponents != null) && (!eCareComponents.isEmpty()))
      {
        for (Iterator itr_comp1 = eCareComponents.iterator(); itr_comp1.hasNext(); )
        {
          eCareNC = (Component)itr_comp1.next();

          // An update on an unassigned component is rejected at once, in collect-all mode as well.
          if ((eCareNC.getassignedAsInt() == 0) && (this.pcs._isActionUpdate(eCareNC))) {
            result.getRuleMessage().add(this.pcs._createRuleMessage(eCareNC, "Error: incorrect action type", ErrorCode.errorCN));
            return ErrorCode.errorCN;
          }

          // Repository elements take no part in relation quantity accounting.
          if (!this.pcs._isRepositoryElement(eCareNC))
          {
            int toBeAdded = 0;
            if (this.pcs._isActionAdd(eCareNC)) {
              toBeAdded = 1;
            }
            else if (this.pcs._isActionRemove(eCareNC)) {
              toBeAdded = -1;
              // Removed APIDs are recorded so that a later update of the same APID in the list is
              // refused; only removals listed earlier are seen.
              removedComponentIDs.add(eCareNC.getAPID());
            } else if (this.pcs._isActionUpdate(eCareNC)) {
              toBeAdded = 0;
              if (removedComponentIDs.contains(eCareNC.getAPID())) {
                result.getRuleMessage().add(this.pcs._createRuleMessage(eCareNC, "Error: cannot Remove and Update the same Component", ErrorCode.errorCN));

                return ErrorCode.errorCN;
              }
            }
            // The request's change is applied to the assigned count and checked against the
            // relation's bounds. With {R: 2}, maximum 2 and an add, newQ is 3, so rule 3217 is
            // raised. The count is stored only when within bounds, so a rejected child does not
            // affect its siblings. A relation not yet counted just stores the delta unchecked, so
            // a first add stores 1 and a second add on R is checked as 2.
            if (relationQuantity.containsKey(this.pcs._getRelationId(eCareNC))) {
              Integer newQ = new Integer(((Integer)relationQuantity.get(this.pcs._getRelationId(eCareNC))).intValue() + toBeAdded);

              if (eCareNC.getRelationDefinition().getmaximumQuantityAsInt() < newQ.intValue()) {
                List msgParams = new ArrayList();
                // Collect-all mode identifies the component by catalog name; otherwise by external
                // ID, then APID, then relation id, whichever is set first. The maximum quantity is
                // appended last in both forms.
                if (collectAllMessages) {
                  msgParams.add(eCareNC.getCatalogItem().getname());
                  msgParams.add("component");
                  msgParams.add("");
                }
                else {
                  msgParams.add("Component");
                  if (eCareNC.getexternalID() != null) {
                    msgParams.add("ExternalID");
                    msgParams.add(eCareNC.getexternalID());
                  }
                  else if (eCareNC.getAPID() != null) {
                    msgParams.add("APID");
                    msgParams.add(eCareNC.getAPID());
                  }
                  else
                  {
                    msgParams.add("relationID");
                    msgParams.add(this.pcs._getRelationId(eCareNC));
                  }
                }
                msgParams.add("" + eCareNC.getRelationDefinition().getmaximumQuantityAsInt());

                result.getRuleMessage().add(this.pcs._createNewRuleMessage(3217, msgParams, ErrorCode.errorCN));

                if (!collectAllMessages)
                  return ErrorCode.errorCN;
              }
              else if (eCareNC.getRelationDefinition().getminimumQuantityAsInt() > newQ.intValue())
              {
                List msgParams = new ArrayList();
                if (collectAllMessages) {
                  msgParams.add(eCareNC.getCatalogItem().getname());
                  msgParams.add("component");
                  msgParams.add("");
                }
                else {
                  msgParams.add("reference association to Component");
                  msgParams.add("catalogID");
                  msgParams.add(eCareNC.getCatalogItem().getcatalogID());
                  msgParams.add("Component");
                  if (eCareNode.getexternalID() != null) {
                    msgParams.add("ExternalID");
                    msgParams.add(eCareNode.getexternalID());
                  }
                  else if (eCareNode.getAPID() != null) {
                    msgParams.add("APID");
                    msgParams.add(eCareNode.getAPID());
                  }
                  else
                  {
                    msgParams.add("relationID");
                    msgParams.add(this.pcs._getRelationId(eCareNode));
                  }
                }

                result.getRuleMessage().add(this.pcs._createNewRuleMessage(3213, msgParams, ErrorCode.errorCN));

                if (!collectAllMessages)
                  return ErrorCode.errorCN;
              }
              else {
                relationQuantity.put(this.pcs._getRelationId(eCareNC), newQ);
              }
            }
            else
            {
              relationQuantity.put(this.pcs._getRelationId(eCareNC), new Integer(toBeAdded));
            }
          }
        }
      }

      // Indexes reference children by the key the matching loop uses. Assigned ones go under their
      // APID in a fresh one-element list. Mandatory ones go under their relation id. Optional
      // unassigned ones are kept only if they have available quantity or are repository elements,
      // and the rest are dropped.
      omsComponents = (TypedList)this.pcs._getSubComponents(omsNode);

      if ((omsComponents != null) && (!omsComponents.isEmpty()))
      {
        for (Iterator itr_comp2 = omsComponents.iterator(); itr_comp2.hasNext(); )
        {
          omsNC = (Component)itr_comp2.next();

          if (omsNC.getassignedAsInt() == 1)
          {
            nodes = new ArrayList();
            nodes.add(omsNC);
            existingNodes.put(omsNC.getAPID(), nodes);
          }
          else if (this.pcs._isMandatory(omsNC))
          {
            if (this.pcs._isRepositoryElement(omsNC))
            {
              // Several reference children may share one relation id, so they accumulate in one
              // list.
              nodes = (ArrayList)existingNodes.get(this.pcs._getRelationId(omsNC));
              if (nodes == null) {
                nodes = new ArrayList();
              }

              // For a mandatory repository element needing count further nodes, the loop runs
              // count + 1 times. The first count passes add copies marked AD throughout their
              // tree. The last pass lowers the original's available quantity by count. With count
              // 2 the list ends as [copy, copy, original], and the original's available quantity
              // drops by 2.
              if ((count = this.pcs._calculateAddMandatoryNodes(omsNC)) > 0) {
                for (int i = 0; i <= count; i++) {
                  if (i == count) {
                    omsNC.setavailableQuantityAsInt(omsNC.getavailableQuantityAsInt() - count);
                  }
                  else
                  {
                    Component cloned = null;
                    try {
                      cloned = (Component)CloneConfiguration.cloneSerializable(omsNC);
                    }
                    catch (Exception e) {
                      // A failed copy aborts this level with rule 3231 even in collect-all mode.
                      result.addRuleMessage(this.pcs._createNewRuleMessage(3231, Collections.singletonList("Component"), ErrorCode.errorCN));



                      return ErrorCode.errorCN;
                    }

                    this.pcs._setActionToMandatoryTreeRecursively(cloned, ItemActionTP.AD.getCode());
                    nodes.add(cloned);
                  }

                }

              }

              nodes.add(omsNC);
              existingNodes.put(this.pcs._getRelationId(omsNC), nodes);
            }
            else
            {
              nodes = (ArrayList)existingNodes.get(this.pcs._getRelationId(omsNC));
              if (nodes == null) {
                nodes = new ArrayList();
              }
              nodes.add(omsNC);
              existingNodes.put(this.pcs._getRelationId(omsNC), nodes);
            }
          }
          else if ((omsNC.getavailableQuantityAsInt() > 0) || (this.pcs._isRepositoryElement(omsNC)))
          {
            nodes = (ArrayList)existingNodes.get(this.pcs._getRelationId(omsNC));
            if (nodes == null) {
              nodes = new ArrayList();
            }
            nodes.add(omsNC);
            existingNodes.put(this.pcs._getRelationId(omsNC), nodes);
          }
        }

      }

      // Dependency checking applies only to removal of an existing node with a non-empty APID.
      // Each reject becomes an error message against the reference node, and any reject stops
      // processing unless messages are being collected.
      if ((flags.contains(ProductConfigurationServices.checkforBrokenDependencies)) && (this.pcs._isActionRemove(eCareNode)) && (eCareNode.getAPID() != null) && (eCareNode.getAPID().length() > 0))
      {
        TypedCollection rejects = new TypedList(Reject.class);
        AssignedProductServices.getInstance().checkForBrokenDependenciesRecursively(omsNode, rejects, eCareRefParents);


        Iterator itr = rejects.iterator();
        while (itr.hasNext()) {
          Reject rej = (Reject)itr.next();
          result.getRuleMessage().add(this.pcs._createRuleMessage(omsNode, rej.getrejectDescription(), ErrorCode.errorCN));
        }

        if ((!rejects.isEmpty()) && (!collectAllMessages))
        {
          return ErrorCode.errorCN;
        }
      }

      // Price plans of a node being removed are not checked; a failing check stops here only in
      // stop-at-first-error mode.
      if ((flags.contains(ProductConfigurationServices.checkPricePlans)) && (!this.pcs._isActionRemove(eCareNode))) {
        if (this.pcs._checkNodePricePlans(eCareNode, omsNode, result, flags) != ErrorCode.successCN)
          if (!collectAllMessages) {
            return ErrorCode.errorCN;
          }
      }

      // Item properties are checked for every node not being removed, with no flag required.
      if (!this.pcs._isActionRemove(eCareNode)) {
        if (this.pcs._checkNodeItemProps(eCareNode, omsNode, result, flags, collectAllMessages) != ErrorCode.successCN)
        {
          if (!collectAllMessages) {
            return ErrorCode.errorCN;
          }
        }
      }
      // References to other products, looked up through the request map and existingTrees, are
      // checked only when checkAssociatedProducts is set.
      if ((flags.contains(ProductConfigurationServices.checkAssociatedProducts)) && (!this.pcs._isActionRemove(eCareNode))) {
        if (this.pcs._checkProductRefs(eCareNode, omsNode, result, eCareRefParents, existingTrees) != ErrorCode.successCN)
          if (!collectAllMessages) {
            return ErrorCode.errorCN;
          }
      }

      // No reference children remain to match or add, so this level ends without recursing.
      if (existingNodes.isEmpty()) {
        return ErrorCode.successCN;
      }

      if ((eCareComponents != null) && (!eCareComponents.isEmpty()))
      {
        for (Iterator itr_comp3 = eCareComponents.iterator(); itr_comp3.hasNext(); )
        {
          eCareNC = (Component)itr_comp3.next();

          // Repository-type request children are matched only when expand is set. The key mirrors
          // existingNodes: APID for assigned children, relation id otherwise.
          if ((flags.contains(ProductConfigurationServices.expand)) || (!this.pcs._isRepositoryElement(eCareNC)))
          {
            String key = eCareNC.getassignedAsInt() == 1 ? eCareNC.getAPID() : 

              this.pcs._getRelationId(eCareNC);

            if (existingNodes.containsKey(key))
            {
              nodes = (List)existingNodes.get(key);

              if (!nodes.isEmpty()) {
                // A non-repository reference node is taken out of its list, so the next request
                // child with the same key gets the next one. A repository node at the head stays
                // as a shared entry. A non-repository request child then takes and removes the
                // second node if there is one.
                omsNC = (Component)nodes.get(0);

                if (!this.pcs._isRepositoryElement(omsNC)) {
                  nodes.remove(omsNC);
                }
                else if ((nodes.size() > 1) && (!this.pcs._isRepositoryElement(eCareNC))) {
                  omsNC = (Component)nodes.get(1);
                  nodes.remove(omsNC);
                }

                // Removing a child can leave its relation under the minimum. Copies of the list's
                // first node, marked AD, are added until the gap closes. With minimum 2 and one
                // counted node, one copy is added. With no list under that relation id the lookup
                // gives null and the generic handler reports the exception.
                if (this.pcs._isActionRemove(eCareNC)) {
                  String relID = eCareNC.getrelationID();
                  int minQ = eCareNC.getRelationDefinition().getminimumQuantityAsInt();

                  int selQ = countSelectedQuantity(existingNodes, relID);

                  int diff = minQ - selQ;

                  for (; diff > 0; diff--)
                  {
                    List list = (List)existingNodes.get(relID);

                    Component comp = (Component)list.get(0);

                    Component cloned = null;
                    try {
                      cloned = (Component)CloneConfiguration.cloneSerializable(comp);
                    }
                    catch (Exception e) {
                      result.addRuleMessage(this.pcs._createNewRuleMessage(3231, Collections.singletonList("Component"), ErrorCode.errorCN));



                      return ErrorCode.errorCN;
                    }

                    this.pcs._setActionToMandatoryTreeRecursively(cloned, ItemActionTP.AD.getCode());

                    list.add(cloned);
                  }

                }

                // Empty lists are dropped so the leftover pass below sees only unmatched reference
                // nodes.
                if (nodes.isEmpty()) {
                  existingNodes.remove(key);
                }

                // Recurses into the matched pair; a failure stops this level only in
                // stop-at-first-error mode.
                ErrorCode oStatus = this.pcs._correctProductNodeRecursively(eCareNC, omsNC, retrieveAll, collectAllMessages, result, eCareRefParents, existingTrees, flags);

                if ((oStatus != ErrorCode.successCN) && (!collectAllMessages))
                  return oStatus;
              }
              else
              {
                existingNodes.remove(key);
              }
            }
          }
        }
      }
      // Whatever remains in existingNodes had no matching request child and is now either added to
      // the request or reported as missing.
      Set keys = existingNodes.keySet();

      if ((keys == null) || (keys.isEmpty())) {
        return ErrorCode.successCN;
      }

      for (Iterator itr_keys = keys.iterator(); itr_keys.hasNext(); )
      {
        String key = (String)itr_keys.next();
        nodes = (List)existingNodes.get(key);
        Iterator itr_l = nodes.iterator();
        while (itr_l.hasNext()) {
          omsNC = (Component)itr_l.next();
          omsNC.setAdOnOfferDefinition(adOnOffer);

          // A leftover is added when it is already assigned, when it is mandatory with
          // completeMandatoryComponents set and not a repository element, or when expand is set
          // and it is not a repository element. Adding it records its parent, lowers the
          // repository quantity by 1 and validates its properties in a separate result. Only a
          // failure's messages are copied over before returning.
          if ((omsNC.getassignedAsInt() == 1) || ((omsNC.getRelationDefinition().getisMandatoryAsBoolean()) && (flags.contains(ProductConfigurationServices.completeMandatoryComponents)) && (!this.pcs._isRepositoryElement(omsNC))) || ((flags.contains(ProductConfigurationServices.expand)) && (!this.pcs._isRepositoryElement(omsNC))))
          {
            eCareNode.addComponent(omsNC);
            eCareRefParents.put(omsNC, eCareNode);

            this.pcs._correctRepositoryQuantity(eCareRefParents, omsNC, -1);
            this.pcs._handleParents(omsNC, eCareRefParents);

            ProductResult tmpResult = new ProductResult();
            ErrorCode oStatus = this.pcs._checkNewNodeItemPropsRecursively(omsNC, tmpResult);

            if (oStatus != ErrorCode.successCN) {
              Iterator ite = tmpResult.getRuleMessage().iterator();
              while (ite.hasNext()) {
                RuleMessage rm = (RuleMessage)ite.next();
                result.addRuleMessage(rm);
              }
              return oStatus;
            }
          }

          // A repository element not yet in the request is appended with its available quantity
          // recomputed from the request's current children.
          if ((this.pcs._isRepositoryElement(omsNC)) && (!this.pcs._isExistRepositoryElement(eCareNode, omsNC)))
          {
            eCareNode.addComponent(omsNC);
            String relationId = omsNC.getRelationDefinition().getrelationId();
            int availQ = this.pcs._calculateAvQuantity(eCareNode, relationId, "", new HashMap());

            omsNC.setavailableQuantityAsInt(availQ);
            eCareRefParents.put(omsNC, eCareNode);
            this.pcs._handleParents(omsNC, eCareRefParents);
          }

          // A mandatory non-repository leftover that was not auto-completed is reported as missing
          // with rule 3213. Processing continues, so the final severity check decides the outcome.
          if ((omsNC.getRelationDefinition().getisMandatoryAsBoolean()) && (!flags.contains(ProductConfigurationServices.completeMandatoryComponents)) && (!this.pcs._isRepositoryElement(omsNC)))
          {
            List msgParams = new ArrayList();
            msgParams.add("Component");
            msgParams.add("catalogID");
            msgParams.add(omsNC.getCatalogItem().getcatalogID());
            msgParams.add("Component");
            if (eCareNode.getexternalID() != null) {
              msgParams.add("ExternalID");
              msgParams.add(eCareNode.getexternalID());
            }
            else if (eCareNode.getAPID() != null) {
              msgParams.add("APID");
              msgParams.add(eCareNode.getAPID());
            }
            else
            {
              msgParams.add("relationID");
              msgParams.add(this.pcs._getRelationId(eCareNode));
            }

            result.getRuleMessage().add(this.pcs._createNewRuleMessage(3213, msgParams, ErrorCode.errorCN));
          }

        }

      }

      // Severity covers the whole shared message list, so errors added earlier, including those
      // from siblings or parent levels, also make this level return errorCN.
      if (ProductConfigurationServices.getMostErrorSeverity(result.getRuleMessage()) == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch (SelectionGroupMandatoryElementException sgMe) {
      result.getRuleMessage().add(sgMe.getRuleMessage());
      return ErrorCode.errorCN;
    }
    catch (SelectionGroupMutualExclusiveException sgEe) {
      result.getRuleMessage().add(sgEe.getRuleMessage());
      return ErrorCode.errorCN;
    }
    catch (SelectionGroupQuantityConstraintException sgQe) {
      result.getRuleMessage().add(sgQe.getRuleMessage());
      return ErrorCode.errorCN;
    }
    catch (Exception e) {
      // No node is attached; only the exception text identifies the failure.
      result.getRuleMessage().add(this.pcs._createRuleMessage(null, "Exception: " + e.getMessage(), ErrorCode.errorCN));


      return ErrorCode.errorCN;
    }
  }

  /**
   * Sums the sizes of the existingNodes lists whose first element has the given relation id and is
   * either assigned or mandatory and not a repository component. Only the first element of each
   * list is tested. For [assigned A] under A's APID and [m1, m2] under relation R, all in relation
   * R, the result is 3. A first element with a null relation id throws.
   */
  protected int countSelectedQuantity(Map existingNodes, String relationID)
  {
    int count = 0;

    for (Iterator itr = existingNodes.values().iterator(); itr.hasNext(); )
    {
      List list = (List)itr.next();

      if ((list != null) && (!list.isEmpty())) {
        Component comp = (Component)list.get(0);

        if (comp.getrelationID().equals(relationID))
        {
          if ((comp.getassignedAsInt() == 1) || ((comp.getRelationDefinition().getisMandatoryAsBoolean()) && (!ProductConfigurationServices.isRepositoryComponent(comp))))
          {
            count += list.size();
          }
        }
      }
    }
    return count;
  }

  /**
   * Sorts the reference price plans into required and optional. Assigned plans are keyed by apID.
   * Mandatory plans, and default plans when completeDefaultOptionalPricePlans is set, are marked
   * AD and keyed by relation id. The rest are optional. Each request plan either consumes a
   * required entry or must match an optional one; otherwise rule 3201 is added. Unconsumed
   * required plans are added to the request or reported. The worst severity of the whole result
   * list is returned.
   */
  protected ErrorCode checkNodePricePlans(Component eCareNode, Component omsNode, ProductResult result, List flags)
  {
    Map existingPricePlans = new HashMap();
    Map optionalPricePlans = new HashMap();

    boolean isCompleteDefaultOptionalPPs = flags.contains(ProductConfigurationServices.completeDefaultOptionalPricePlans);

    TypedList omsPricePlans = (TypedList)omsNode.getPricePlan();
    if ((omsPricePlans != null) && (!omsPricePlans.isEmpty()))
    {
      Iterator iter = omsPricePlans.iterator();
      while (iter.hasNext()) {
        PricePlan pp = (PricePlan)iter.next();
        if (pp.getassignedAsInt() == 1)
        {
          existingPricePlans.put(pp.getapID(), pp);
        }
        else if ((pp.getisMandatoryAsInt() == 1) || ((pp.getisDefaultAsBoolean()) && (isCompleteDefaultOptionalPPs)))
        {
          // The AD mark is set on the reference object; it reaches the request only if this plan
          // is later added as unconsumed.
          pp.setaction(ItemActionTP.AD.getCode());
          existingPricePlans.put(pp.getrelationId(), pp);
        }
        else
        {
          optionalPricePlans.put(pp.getrelationId(), pp);
        }
      }
    }

    TypedList eCarePPs = (TypedList)eCareNode.getPricePlan();
    if ((eCarePPs != null) && (!eCarePPs.isEmpty()))
    {
      for (Iterator iter_pp = eCarePPs.iterator(); iter_pp.hasNext(); ) {
        PricePlan eCarePP = (PricePlan)iter_pp.next();

        // Same key rule as the reference side, so an assigned request plan matches only by apID
        // and a new one only by relation id.
        String keyPP = eCarePP.getassignedAsInt() == 1 ? eCarePP.getapID() : eCarePP.getrelationId();

        if (existingPricePlans.containsKey(keyPP))
        {
          existingPricePlans.remove(keyPP);
          // An action already set on the request plan is kept; otherwise BillingHooks derives one
          // from the plan and its node.
          if (!ProductConfigurationServices.isActionSet(eCarePP))
            eCarePP.setaction(BillingHooks.getAction(eCarePP, eCareNode));
        }
        else if (!optionalPricePlans.containsKey(keyPP)) {
          List rejectParams = new ArrayList();
          rejectParams.add("Price Plan");
          if (eCarePP.getassignedAsInt() == 1)
            rejectParams.add("APID");
          else {
            rejectParams.add("relationID");
          }
          rejectParams.add(keyPP);
          result.getRuleMessage().add(this.pcs._createNewRuleMessage(3201, rejectParams, ErrorCode.errorCN));
        }

      }

    }

    boolean isCompleteMandatoryPPs = flags.contains(ProductConfigurationServices.completeMandatoryPricePlans);
    Set keysSet;
    PricePlan pp;
    Iterator iter_keys;
    String key;
    // With completeMandatoryPricePlans set, each required plan the request lacks gets a
    // BillingHooks action and is attached to the request node. Without it, each one is reported by
    // rule 3213. For example, a missing assigned plan P1 is reported with "APID" and "P1", along
    // with the node's external ID, APID or catalog ID.
    if (isCompleteMandatoryPPs)
    {
      keysSet = existingPricePlans.keySet();
      if ((keysSet != null) && (!keysSet.isEmpty())) {
        iter_keys = keysSet.iterator();

        while (iter_keys.hasNext()) {
          key = (String)iter_keys.next();
          pp = (PricePlan)existingPricePlans.get(key);
          if (pp != null) {
            pp.setaction(BillingHooks.getAction(pp, eCareNode));
            eCareNode.addPricePlan(pp);
          }
        }
      }
    }
    else
    {
      keysSet = existingPricePlans.keySet();
      if ((keysSet != null) && (!keysSet.isEmpty())) {
        iter_keys = keysSet.iterator();

        while (iter_keys.hasNext()) {
          key = (String)iter_keys.next();

          List msgParams = new ArrayList();
          msgParams.add("Price Plan");
          msgParams.add(((PricePlan)existingPricePlans.get(key)).getassignedAsInt() == 1 ? "APID" : "relationID");
          msgParams.add(key);
          msgParams.add("Component");
          if (eCareNode.getexternalID() != null) {
            msgParams.add("ExternalID");
            msgParams.add(eCareNode.getexternalID());
          }
          else if (eCareNode.getAPID() != null) {
            msgParams.add("APID");
            msgParams.add(eCareNode.getAPID());
          }
          else
          {
            msgParams.add("catalogID");
            msgParams.add(eCareNode.getCatalogItem().getcatalogID());
          }

          result.getRuleMessage().add(this.pcs._createNewRuleMessage(3213, msgParams, ErrorCode.errorCN));
        }
      }
    }


    return ProductConfigurationServices.getMostErrorSeverity(result.getRuleMessage());
  }

  /**
   * Indexes reference properties by propertyID, checks each request property against them, then
   * handles reference properties the request left out. Unknown request properties give rule 3201.
   * Mandatory empty values take the definition's default where one exists. Property values are
   * checked through pcs, and valid left-out properties are copied into the request. The worst
   * severity of the whole result list is returned.
   */
  protected ErrorCode checkNodeItemProps(Component eCareNode, Component omsNode, ProductResult result, List flags, boolean collectAllMessages)
  {
    Map existingProps = new HashMap();
    boolean checkPropertyValue = true;

    TypedList omsProps = (TypedList)omsNode.getItemProperty();
    if ((omsProps != null) && (!omsProps.isEmpty())) {
      Iterator iter = omsProps.iterator();

      while (iter.hasNext()) {
        ItemProperty prop = (ItemProperty)iter.next();
        existingProps.put(prop.getpropertyID(), prop);
      }
    }

    TypedList eCareProps = (TypedList)eCareNode.getItemProperty();
    if ((eCareProps != null) && (!eCareProps.isEmpty())) {
      for (Iterator iter = eCareProps.iterator(); iter.hasNext(); ) {
        // Reset for each property, because an earlier one may have cleared it.
        checkPropertyValue = true;
        ItemProperty eCareProp = (ItemProperty)iter.next();
        String key = eCareProp.getpropertyID();

        if (existingProps.containsKey(key)) {
          ItemProperty omsProp = (ItemProperty)existingProps.get(key);

          // A request property without a definition gets a deep copy of the reference one, so the
          // two trees do not share it; a failed copy ends the check with rule 3231.
          if (eCareProp.getPropertyDefinition() == null)
            try {
              eCareProp.setPropertyDefinition((PropertyDefinition)CloneConfiguration.cloneSerializable(omsProp.getPropertyDefinition()));
            }
            catch (Exception e) {
              result.addRuleMessage(this.pcs._createNewRuleMessage(3231, Collections.singletonList("Property Definition"), ErrorCode.errorCN));
              return ErrorCode.errorCN;
            }
          PropertyDefinition def = eCareProp.getPropertyDefinition();

          if (def.getisMandatoryAsBoolean()) {
            String value = eCareProp.getvalue();
            if ((value == null) || (value.equals(""))) {
              if (def.getdefaultValue() != null) {
                eCareProp.setvalue(def.getdefaultValue());
              }
              else {
                // With failOnMandatoryPropMissingValue the missing value is reported. The entry is
                // removed before continuing so the leftover pass does not add the property again.
                if (flags.contains(ProductConfigurationServices.failOnMandatoryPropMissingValue)) {
                  result.getRuleMessage().add(this.pcs.createMissingValueOfMandatoryAttributeMessage(eCareNode, eCareProp));

                  existingProps.remove(key);

                  continue;
                }

                // Without that flag an empty mandatory value with no default is kept, and only its
                // value check is skipped.
                checkPropertyValue = false;
              }
            }

          }

          if ((checkPropertyValue) && (!this.pcs._isItemPropValueValid(eCareProp, eCareNode)))
          {
            this.pcs.addPCSInvalidAttrValueMsg(eCareProp, eCareNode, result);
          }

          existingProps.remove(key);
        }
        else {
          List rejectParams = new ArrayList();
          rejectParams.add("Attribute");
          rejectParams.add("propertyID");
          rejectParams.add(key);
          result.getRuleMessage().add(this.pcs._createNewRuleMessage(3201, rejectParams, ErrorCode.errorCN));
        }

      }

    }

    Set keysSet = existingProps.keySet();
    if ((keysSet != null) && (!keysSet.isEmpty())) {
      for (Iterator iter_keys = keysSet.iterator(); iter_keys.hasNext(); ) {
        String key = (String)iter_keys.next();
        ItemProperty prop = (ItemProperty)existingProps.get(key);

        if (prop != null) {
          PropertyDefinition def = prop.getPropertyDefinition();

          // Defaults and the missing-mandatory check apply only when the request node is not yet
          // assigned. An existing node receives the reference property's current value unchanged.
          if (eCareNode.getassignedAsInt() != 1) {
            if ((def.getisMandatoryAsBoolean()) && (def.getdefaultValue() == null)) {
              result.getRuleMessage().add(this.pcs.createMissingValueOfMandatoryAttributeMessage(eCareNode, prop));

              continue;
            }

            if (def.getdefaultValue() != null) {
              // The default is written into the reference property itself before it is copied into
              // the request.
              prop.setvalue(def.getdefaultValue());
            }

          }

          // Validity is judged against the reference node, but any message names the request node;
          // only valid properties are copied in.
          if (!this.pcs._isItemPropValueValid(prop, omsNode))
          {
            this.pcs.addPCSInvalidAttrValueMsg(prop, eCareNode, result);
          }
          else
            try {
              eCareNode.addItemProperty((ItemProperty)CloneConfiguration.cloneSerializable(prop));
            }
            catch (Exception e) {
              result.addRuleMessage(this.pcs._createNewRuleMessage(3231, Collections.singletonList("Property Definition"), ErrorCode.errorCN));



              return ErrorCode.errorCN;
            }
        }
      }
    }
    return ProductConfigurationServices.getMostErrorSeverity(result.getRuleMessage());
  }

  /**
   * Checks property values on a node and, recursively, on child components that are assigned or
   * carry the add action; other children and their subtrees are skipped. Recursive return values
   * are ignored because all messages land in the same result. The caller passes a fresh
   * ProductResult, so the returned severity covers only this subtree.
   */
  protected ErrorCode checkNewNodeItemPropsRecursively(Component newNode, ProductResult result)
  {
    TypedList props = (TypedList)newNode.getItemProperty();
    if ((props != null) && (!props.isEmpty())) {
      Iterator iter = props.iterator();
      while (iter.hasNext()) {
        ItemProperty prop = (ItemProperty)iter.next();
        if (!this.pcs._isItemPropValueValid(prop, newNode)) {
          this.pcs.addPCSInvalidAttrValueMsg(prop, newNode, result);
        }
      }

    }

    TypedList comps = (TypedList)newNode.getComponent();
    if ((comps != null) && (!comps.isEmpty())) {
      Iterator iter = comps.iterator();
      while (iter.hasNext()) {
        Component comp = (Component)iter.next();
        if ((comp.getassignedAsInt() == 1) || (this.pcs._isActionAdd(comp))) {
          checkNewNodeItemPropsRecursively(comp, result);
        }
      }

    }

    return ProductConfigurationServices.getMostErrorSeverity(result.getRuleMessage());
  }
}
