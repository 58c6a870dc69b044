package mellano.oms.apcore.rule_services.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PricePlanPromotionalIndTP;
import mellano.oms.infra.domains.QuickActionGroupTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CustomerProxyOs;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.Dates;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.ItemCategory;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCategory;
import mellano.oms.pc.PcCategoryFeature;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcCriteria;
import mellano.oms.pc.PcCriteriaInfo;
import mellano.oms.pc.PcFeature;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The RuleMethodsInterface.
 * 
 * Example:
 * 
 * <pre>
 *  code:        
 *  int num1=Rules.countChildsByName(mainItem,"Main_Voice");
 *  return num1;
 *   
 * </pre>
 * 
 */
public abstract class RulesImplementation implements BusinessObject, NonTransactional {

  public static final String atch$RulesImplementation$NoTransaction = "yes";

  public static final String atch$RulesImplementation$PrimaryKey = "ObjName";

  protected String interfaceName = null;

  private static boolean useIDsInRules = Queryagent.getUseIDsInRules();

  private HashMap ruleEvaluationContextChildren = null;

  private HashMap ruleEvaluationContextParents = null;

  public RuleInfoGeneral ruleInfoGeneral = null;

  private static ThreadLocal tls = new ThreadLocal();

  private static ThreadLocal crossProductsTls = new ThreadLocal();

  /**
   * Gets the objName property.
   */
  public abstract String getObjName();

  /**
   * Sets the objName property.
   */
  public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

  /**
   * Gets an IlEntity by ID.
   * 
   * @param ObjName the ID.
   * @return the IlEntity or null if not found.
   */
  public static IlEntity find(String ObjName) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RulesImplementation.class, ObjName);
  }

  /**
   * Creates an IlEntity by ID.
   * 
   * @param ObjName the ID.
   * @return the created IlEntity.
   * @throws DataManagerException
   */
  public static IlEntity create(String ObjName) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(RulesImplementation.class, ObjName);
  }

  /****
   * Setting the name of the interface implemented by this object.
   * 
   * @param interfaceName
   */
  public void setInterfaceName(String interfaceName) {
    this.interfaceName = interfaceName;
  }

  /****
   * Gets the name of the interface implemented by this object.
   * 
   * @return String containing the name of the interface implemented by this object
   */
  public String getInterfaceName() {
    return interfaceName;
  }

  /**
   * Returns the instance bound to the current thread, or a new one if none is bound.
   */
  public static RulesImplementation getInstance() {
    RulesImplementation instance = (RulesImplementation) tls.get();
    if (instance != null)
      return instance;

    instance = (RulesImplementation) Factory.CreateAnon(RulesImplementation.class);
    instance.setInterfaceName("mellano.oms.apcore.rule_services.rules.RuleMethodsInterface");
    return instance;
  }

  /**
   * True when rule debug messages are enabled and rule information is being collected on this thread.
   */
  public static boolean isDisplayRuleMessages() {
    boolean result = false;
    if (PCInitializer.getdisplayRuleDebugMessages()) {
      RulesImplementation instance = (RulesImplementation) tls.get();
      if (instance != null && RuleInfoGeneral.getRuleInfoExp() != null) {
        return true;
      }
    }
    return result;
  }

  public static void start() {
    tls.set(getInstance());
  }

  public static void end() {
    tls.set(null);
  }

  /**
   * 
   * @param crossProducts
   */
  public static void startCrossProductsTls(HashSet<RuleAuxMethodsInterface> crossProducts) {
    crossProductsTls.set(crossProducts);
  }

  public static void endCrossProductsTls() {
    crossProductsTls.set(null);
  }

  @SuppressWarnings("unchecked")
  public static HashSet<RuleAuxMethodsInterface> getCrossProducts() {
    return (HashSet<RuleAuxMethodsInterface>) crossProductsTls.get();
  }

  public int countChildsByName(RuleAuxMethodsInterface node, String iCaption) {

    String returnValue = null;
    try {
      int numSubordinates = 0;
      PcCatalogItem catalogItem = null;

      ListSet associations = getSubAssociationsFromCache(node);
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {
        RuleAuxMethodsInterface subNode = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getSubordinateItemExt();

        if (subNode == null || !subNode.isConstant() && !(subNode.getSelectedVal() && !subNode.isTemporaryComponent()))
          continue;

        catalogItem = subNode.getCatalogItem();

        if (catalogItem != null) {
          if (isCaptionOrCIdChecked(catalogItem, iCaption))
            numSubordinates++;
        }
      }

      returnValue = Integer.toString(numSubordinates);
      return numSubordinates;
    }

    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countChildsByName", returnValue, inpArg);
      }
    }
    return -1;
  }

  /*
   * i Rules.getParent (refParent in RulesImplementation) Description Returns the parent of the Catalog Item Input iCatalogItem - The catalog item to check. Returns The
   * parent of the Catalog Item. Parameters Name Type Description node RuleProxy mainItem The node item
   */
  public RuleAuxMethodsInterface getParent(RuleAuxMethodsInterface node) {
    Object returnValue = null;
    try {
      returnValue = node.getDominantItemForRule();
      return (RuleAuxMethodsInterface) returnValue;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);

        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getParent", returnValue, inpArg);
      }
    }
    return null;
  }

  /*
   * GetChildByName: returns the first selected child whose caption or CID matches iCaption, or null.
   */
  public RuleAuxMethodsInterface getChildByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = null;
    try {
      PcCatalogItem catalogItem = null;

      ListSet associations = getSubAssociationsFromCache(node);
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {
        RuleAuxMethodsInterface subNode = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getSubordinateItemExt();

        if (subNode == null || !subNode.isConstant() && !(subNode.getSelectedVal() && !subNode.isTemporaryComponent()))
          continue;

        catalogItem = subNode.getCatalogItem();
        if (catalogItem != null) {
          if (isCaptionOrCIdChecked(catalogItem, iCaption)) {
            returnValue = subNode;
            updateCache(node, subNode);
            return subNode;
          }
        }
      }

      return null;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getChildByName", returnValue, inpArg);
      }
    }
    return null;
  }

  /*
   * i addChildByName Description This action adds a new node by name to the parent. Returns the RuleProxy of the new node. Returns null if there is a failure. In this case,
   * you must check the mainItem status. Input iTemplate - The catalog item to check. Returns RuleProxy - The new child. Parameters Name Type Description node RuleProxy
   * mainItem iCaption String The Query Caption.
   */
  public RuleAuxInterface addChildByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = null;
    try {
      RuleAuxMethodsInterface retNode = getChildByName(node, iCaption);
      ListSet allSubRels = new TypedListSet(Relation.class);
      boolean chargeCodeExists = true;
      PcCatalogItem child = null;

      if (retNode != null)
        return null;

      CompositeCatalogItem composite = (CompositeCatalogItem) node.getCatalogItem();
      if (composite == null)
        return null;
      Relation rootRelation = node.getRootRelationVal();
      Relation previousRelation = node.getPreviousRelationVal();
      allSubRels = new ProtectableListSet(composite.getRelevSubRelByDate(rootRelation, previousRelation, null, Dates.dateContextSalesCN, BooleanValTP._0));
      Iterator relationIterator = allSubRels.iterator();

      while (relationIterator.hasNext()) {
        Relation r = (Relation) relationIterator.next();
        child = r.getCHILDVal();
        if (isCaptionOrCIdChecked(child, iCaption)) {
          if (child.getItemTypeVal() == CatalogItemTypeTP.CC) {
            chargeCodeExists = ((CompositeCatalogItem) r.getPARENTVal()).checkRelationByChargeEvent((ChargeRelation) r,
                node.calculateChargeEvents(new TypedList(ChargeEventTP.ChargeEvent.class)));
          }

          if (chargeCodeExists) {
            RuleAuxInterface newSub = node.createNewSubordinateForRule(r);
            if (newSub == null)
              return null;
            else {
              addToCache(node, newSub);
              returnValue = newSub;
              return newSub;
            }

          }
        } /*
           * if caption
           */
      }
      return null;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = null;
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("addChildByName", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.removeChildByName Description This action removes a child by name. It will be soft delete and will be removed later. Input iCaption - The Query Caption.
   * Returns RuleProxy - The child. Parameters Name Type Description node RuleProxy mainItem iCaption iCaption - The Query Caption. Conditions Rules.isValidForRemoveRule
   */
  public RuleAuxMethodsInterface removeChildByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = null;
    try {
      RuleAuxMethodsInterface retNode = getChildByName(node, iCaption);
      if (retNode != null && isValidForRemoveRule(retNode)) {

        retNode.setSelectedVal(false);

        // Set AP'S item's ActionType field to support a charge
        ApItem item = retNode.getItemVal();
        if (item != null) {
          item.setActionTypeVal(item.getComponentActionChargeEventHook(ComponentEventTP.R));
        }

        returnValue = retNode;
        return retNode;
      }
      else {
        return null;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("removeChildByName", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.countChildsByType Description This action counts the number of children by template name. Input iTemplate - The catalog item to
   * check. Returns int - The number of children. Parameters Name Type Description node RuleProxy mainItem iTemplate String The Template Caption.
   */
  public int countChildsByType(RuleAuxMethodsInterface node, String iTemplate) {
    int numChildByType = 0;
    String returnValue = null;
    try {
      numChildByType = getChildrenByType(node, iTemplate).size();
      returnValue = Utils.strCast(numChildByType);
      return numChildByType;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        returnValue = Integer.toString(numChildByType);
        inpArg.add(node);
        inpArg.add(iTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countChildsByType", returnValue, inpArg);
      }
    }
    return -1;

  }

  /*
   * i Rules.hasChildByName This action tests if a specific caption has a child by name. Returns true if the caption has a child by name, and false otherwise. Input iCaption
   * - The Query Caption. Parameters Name Type Description node RuleProxy mainItem iCaption String The Query Caption.
   */
  public boolean hasChildByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = Boolean.FALSE;
    try {
      RuleAuxMethodsInterface childNode = getChildByName(node, iCaption);

      if (childNode == null)
        return false;
      else {
        returnValue = Boolean.TRUE;
        return true;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasChildByName", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i Rules.hasChildByType This action tests if a specific caption has a child by type. Returns true if the caption has a child by type, and false otherwise. Input iTemplate -
   * The catalog item to check. Parameters Name Type Description node RuleProxy mainItem iTemplate String The Template Caption.
   */
  public boolean hasChildByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = Boolean.FALSE;
    try {
      RuleAuxMethodsInterface childNode = getChildByType(node, iTemplate);

      if (childNode == null)
        return false;
      else {
        returnValue = Boolean.TRUE;
        return true;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasChildByType", returnValue, inpArg);
      }

    }
    return false;

  }

  /*
   * i Rules.getReferencedParentByName Description This action returns the a referenced parent node by name if such exists. Input inputCaption - The Parent Caption.
   * Returns RuleProxy - The parent. null otherwise. Parameters Name Type Description node RuleProxy mainItem iCaption String The Parent Caption.
   */
  public RuleAuxMethodsInterface getReferencedParentByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = null;
    try {
      ListSet associations = EpiCollections.EMPTY_LISTSET;
      RuleAuxMethodsInterface dominant = null;
      PcCatalogItem catalogItem = null;

      associations = getParentsFromCache(node);
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {
        RuleInterface a = (RuleInterface) associationIterator.next();
        if (a.getSelectedVal()) {
          dominant = (RuleAuxMethodsInterface) a.getDominantItemForRule();
          if (dominant != null) {
            catalogItem = dominant.getCatalogItem();

            if (catalogItem != null) {
              if (isCaptionOrCIdChecked(catalogItem, iCaption)) {
                returnValue = dominant;
                return dominant;
              }
            }

          }
        }
      }

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getReferencedParentByName", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.getReferencedParentByType Description This action returns the a referenced parent node by type if such exists. Input iTemplate - The Template Caption. Returns
   * RuleProxy - The parent. null otherwise. Parameters Name Type Description node RuleProxy mainItem iTemplate String The Template Caption.
   */
  public RuleAuxMethodsInterface getReferencedParentByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = null;
    try {
      ListSet associations = EpiCollections.EMPTY_LISTSET;
      RuleAuxMethodsInterface dominant = null;

      associations = getParentsFromCache(node);
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {
        RuleInterface a = (RuleInterface) associationIterator.next();
        if (a.getSelectedVal()) {

          dominant = (RuleAuxMethodsInterface) a.getDominantItemForRule();
          if (dominant != null) {
            if (isFromTemplateType(dominant, iTemplate)) {
              returnValue = dominant;
              return dominant;
            }
          }
        }
      }

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getReferencedParentByType", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.setAttribute (RuleProxy::setAttribute in RulesImplementation) Description This action sets the new value of a given attribute for the Catalog Item. Input
   * iAtrName - The name of the attribute to change/create. iNewVal - The new value of attribute.
   * 
   * Parameters Name Type Description node RuleProxy mainItem iAtrName The name of the attribute to change/create. iNewVal The Object new value of the attribute.
   */
  public void setAttribute(RuleAuxMethodsInterface node, String iAtrName, Object iNewVal) {

    try {

      node.setAttribute(iAtrName, iNewVal);
      updateCache(null, node);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getIlMessageStack().push(msg);

    }
    finally {

      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iAtrName);
        inpArg.add(iNewVal);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("setAttribute", null, inpArg);

      }
    }
    return;
  }

  /*
   * Returns the string value of the given attribute of the node. Input Parameters node - the node to check iAtrName - the attribute name return the String result
   */
  public String getStringAttribute(RuleAuxMethodsInterface node, String iAtrName) {
    String returnValue = null;
    try {

      returnValue = node.getStringAttribute(iAtrName);
      return returnValue;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getIlMessageStack().push(msg);

    }
    finally {

      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iAtrName);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getStringAttribute", returnValue, inpArg);
      }
    }
    return null;
  }

  /*
   * i Description This Rule sums an attribute's value for all children of the Root Catalog Item (node item) which match a criteria. Input iTemplateCaption - The template
   * caption or CID, as the typed in the configuration setup. iAttribute - The name of the attribute to sum. byTemplate - if true, the function receives template
   * as the criteria, if false, the function receives caption or CID
   * 
   * rp - the RuleProxy of the node to check
   */
  public double sumAtrValByChildAndAtrName(RuleAuxMethodsInterface node, String iTemplateCaption, String iAttribute, boolean byTemplate) {

    try {
      return sumAtrValByConditionAndAtrName(node, byTemplate, iTemplateCaption, iAttribute, true);

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return -2.147483647E09;
  }

  /*
   * i Description This Rule sums an attribute's value for all parents of the Root Catalog Item (node item) which match a criteria. Input iTemplateCaption - The template
   * caption or CID, as the typed in the configuration setup. iAttribute - The name of the attribute to sum. byTemplate - if true, the function receives template as the
   * criteria, if false, the function receives caption or CID rp - the RuleProxy of the node to check.
   */
  public double sumAtrValByParentAndAtrName(RuleAuxMethodsInterface node, String iTemplateCaption, String iAttribute, boolean byTemplate) {

    try {
      return sumAtrValByConditionAndAtrName(node, byTemplate, iTemplateCaption, iAttribute, false);

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return -2.147483647E09;
  }

  /*
   * Description This Rule checks if the node has a new child which matches a given caption. Input iCaption - The catalog item's caption, or planCode per the configuration.
   * rp - the RuleProxy of the node to check.
   */
  public boolean hasNewChildByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = Boolean.FALSE;
    try {
      boolean lRetVal = false;

      List childList = getChildrenByName(node, iCaption);
      for (int i = 0; i < childList.size(); i++) {
        RuleAuxMethodsInterface child = (RuleAuxMethodsInterface) childList.get(i);
        if (child != null) {
          if (child.isNewItem()) {
            returnValue = Boolean.TRUE;
            return true;
          }
        }
      }
      return lRetVal;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasNewChildByName", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i rules.hasNewChildByType Description This Rule checks if the node has a new child which matches a template with a given template name . Input iTemplate - The template
   * name - the RuleProxy of the node to check. rp - the RuleProxy of the node to check
   */
  public boolean hasNewChildByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = Boolean.FALSE;
    try {
      boolean lRetVal = false;

      ListSet childList = getChildrenByType(node, iTemplate);
      for (int i = 0; i < childList.size(); i++) {
        RuleAuxMethodsInterface child = (RuleAuxMethodsInterface) childList.get(i);
        if (child != null) {
          if (child.isNewItem()) {
            returnValue = Boolean.TRUE;
            return true;
          }
        }
      }
      return lRetVal;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasNewChildByType", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i Rules.isRemovedChildByName Description This Rule checks if the node has a Removed child which matches a given caption. Input iCaption - The catalog item's caption, or
   * planCode per the configuration. rp - the RuleProxy of the node to check.
   */
  public boolean isRemovedChildByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = Boolean.FALSE;
    boolean isRemovedChildByName = false;
    try {
      isRemovedChildByName = isRemovedChildByCondition(node, false, iCaption);
      returnValue = new Boolean(isRemovedChildByName);
      return isRemovedChildByName;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);

        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("isRemovedChildByName", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i Rules.isRemovedChildByType Description This Rule checks if the node has a Removed child which matches a template with a given template name . Input iTemplate - The
   * template name - the RuleProxy of the node to check. rp - the RuleProxy of the node to check
   */
  public boolean isRemovedChildByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = Boolean.FALSE;
    try {
      boolean isRemovedChildByType = isRemovedChildByCondition(node, true, iTemplate);
      returnValue = new Boolean(isRemovedChildByType);
      return isRemovedChildByType;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);

        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("isRemovedChildByType", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i Rules.addChildByType Description This action adds a new node by template name to the parent node. Returns the RuleProxy of the new node. You'll need to check the error
   * message for more information. Input iTemplate - The catalog item to check. Returns RuleProxy - The new child. Parameters Name Type Description node RuleProxy mainItem
   * iTemplate String The Template Caption.
   */
  public RuleAuxInterface addChildByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = null;
    try {

      RuleAuxMethodsInterface retNode = getChildByType(node, iTemplate);
      ListSet allSubRels = new TypedListSet(Relation.class);
      Relation reqRelation = null;
      PcCatalogItem child = null;
      PcCatalogItem catItemToCreate = null;
      String compName = null;
      PcComponentDefinition comp = null;

      if (retNode != null)
        return null;

      CompositeCatalogItem composite = (CompositeCatalogItem) node.getCatalogItem();
      if (composite == null)
        return null;

      Relation rootRelation = node.getRootRelationVal();
      Relation previousRelation = node.getPreviousRelationVal();
      allSubRels = new ProtectableListSet(composite.getRelevSubRelByDate(rootRelation, previousRelation, null, Dates.dateContextSalesCN, BooleanValTP._0));
      Iterator relationIterator = allSubRels.iterator();

      while (relationIterator.hasNext()) { // loop on all the children of the node
        Relation r = (Relation) relationIterator.next();
        child = r.getCHILDVal();
        if (!(child instanceof PcComponentDefinition))
          continue;
        comp = (PcComponentDefinition) child;
        compName = comp.getImplementedComponentNameSimple();
        if (compName != null && compName.equals(iTemplate)) {
          catItemToCreate = child;
          reqRelation = r;
          break;
        }
      }

      if (catItemToCreate != null) {
        RuleAuxInterface newSub = node.createNewSubordinateForRule(reqRelation);
        if (newSub == null)
          return null;
        addToCache(node, newSub);
        returnValue = newSub;
        return newSub;
      }
      else
        return null;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);

        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("addChildByType", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.removeChildByType Description This action removes a child by template name. It will be soft delete and will be removed later.
   * Input iTemplate - The catalog item to check. Returns RuleProxy - The child. Parameters Name Type Description node RuleProxy mainItem iTemplate String The Template
   * Caption. Conditions Rules.isValidForRemoveRule
   */
  public RuleAuxMethodsInterface removeChildByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = null;
    try {
      RuleAuxMethodsInterface retNode = getChildByType(node, iTemplate);

      if (retNode != null && isValidForRemoveRule(retNode)) {

        retNode.setSelectedVal(false);
        returnValue = retNode;

        // Set AP'S item's ActionType field to support a charge
        ApItem item = retNode.getItemVal();
        if (item != null) {
          item.setActionTypeVal(item.getComponentActionChargeEventHook(ComponentEventTP.R));
        }

        return retNode;
      }
      else {
        return null;
      }

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("removeChildByType", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.countParentsByName Description This action counts the number of parents by CaptionName which you might refer to. Input iCaption -
   * The Caption Name. Returns int - The number of parents. Parameters Name Type Description node RuleProxy mainItem iCaption String The Caption Name to check.
   */
  public int countParentsByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = null;
    try {
      int parentsNum = 0;

      List associations = new ArrayList();
      RuleAuxMethodsInterface dominant = null;
      PcCatalogItem catalogItem = null;

      associations.add(node);
      associations.addAll(getParentsFromCache(node));
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {

        dominant = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getDominantItemForRule();
        if (dominant != null) {
          catalogItem = dominant.getCatalogItem();

          if (catalogItem != null) {
            if (isCaptionOrCIdChecked(catalogItem, iCaption)) {
              parentsNum++;
            }
          }
        }
      }
      returnValue = new Integer(parentsNum);
      return parentsNum;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = new Integer(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countParentsByName", returnValue, inpArg);
      }
    }
    return -1;
  }

  /*
   * i Rules.countParentsByType Description This action counts the number of parents by template name which you might refer to. Input iTemplate -
   * The Template Caption. Returns int - The number of parents. Parameters Name Type Description node RuleProxy mainItem iTemplate String The Template Caption.
   */
  public int countParentsByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = null;
    try {
      int parentsNum = 0;

      List associations = new ArrayList();
      RuleAuxMethodsInterface dominant = null;

      associations.add(node);
      associations.addAll(getParentsFromCache(node));
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {

        dominant = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getDominantItemForRule();
        if (dominant != null) {
          if (isFromTemplateType(dominant, iTemplate)) {
            parentsNum++;
          }
        }

      }
      returnValue = parentsNum;
      return parentsNum;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = -2147483647;
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countParentsByType", returnValue, inpArg);

      }
    }
    return -1;
  }

  /*
   * i Rules.countPricePlanByType Description This action counts the number of Plan by Plan Type. Returns int - The number of Plan. Parameters Name Type Description node
   * RuleProxy mainItem String iPlanType Plan type code to count. String iPromotionIndicator Promotion indicator code. boolean iIncludeSubItems Indicates if the count
   * should include sub item.
   */
  public int countPricePlanByType(RuleAuxMethodsInterface node, String iPlanType, String iPromotionIndicator, boolean iIncludeSubItems) {
    Object returnValue = null;
    try {
      PlanTypeTP.PlanType iPlanTypeVal = (PlanTypeTP.PlanType) PlanTypeTP.def.findByCode(iPlanType);
      PricePlanPromotionalIndTP.PricePlanPromotionalInd iPromotionIndicatorVal = (PricePlanPromotionalIndTP.PricePlanPromotionalInd) PricePlanPromotionalIndTP.def
          .findByCode(iPromotionIndicator);
      int countPrice = countPricePlanByType(node, iPlanTypeVal, iPromotionIndicatorVal, iIncludeSubItems);
      returnValue = Utils.strCast(countPrice);
      return countPrice;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = -2147483647;
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iPlanType);
        inpArg.add(new Boolean(iIncludeSubItems));
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countPricePlanByType", returnValue, inpArg);
      }
    }
    return -1;
  }

  /**
   * i Rules.countPricePlanByType Description This action counts the number of Plan by Plan Type. Returns int - The number of Plan. Parameters Name Type Description node
   * RuleProxy mainItem iPlanType Plan type to count. iPromotionIndicator Tells if the Plan is promoted or not. iIncludeSubItems Indicates if the count should include sub
   * item.
   * 
   * 
   * @param node
   * @param iPlanType
   * @param iPromotionIndicator
   * @param iIncludeSubItems
   * @return
   */
  public int countPricePlanByType(RuleAuxMethodsInterface node, PlanTypeTP.PlanType iPlanType,
      PricePlanPromotionalIndTP.PricePlanPromotionalInd iPromotionIndicator, boolean iIncludeSubItems) {
    String returnValue = null;
    Boolean includeSubItems = null;
    try {
      ListSet pricePlanList;
      int counter = 0;

      pricePlanList = node.getPcPricePlanList();
      if (pricePlanList != null && !pricePlanList.isEmpty()) {
        Iterator pricePlanIterator = pricePlanList.iterator();
        while (pricePlanIterator.hasNext()) {
          PcPricePlan pp = (PcPricePlan) pricePlanIterator.next();
          if (pp.getPricePlanTypeVal().equals(iPlanType)
              && ((iPromotionIndicator.equals(PricePlanPromotionalIndTP.PR) && pp.getisPromote()) || (iPromotionIndicator.equals(PricePlanPromotionalIndTP.NP) && !pp
                  .getisPromote()) || (iPromotionIndicator.equals(PricePlanPromotionalIndTP.AL)))) {
            counter++;
          }
        }
      }
      if (iIncludeSubItems) {
        ListSet subordinatesList = node.getSubordinates(
            EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), new TypedList(RoleTP.Role.class),
            new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, null);
        if (subordinatesList != null && !subordinatesList.isEmpty()) {
          Iterator subordinateIterator = subordinatesList.iterator();
          while (subordinateIterator.hasNext()) {
            RuleAuxMethodsInterface n = (RuleAuxMethodsInterface) subordinateIterator.next();
            if (n.getItemType() != null && (n.getItemType().equals(CatalogItemTypeTP.PR) || n.getItemType().equals(CatalogItemTypeTP.CO))) {
              counter += n.countPricePlanByType(iPlanType, iPromotionIndicator, iIncludeSubItems);
            }
          }
        }

      }
      returnValue = Utils.strCast(counter);
      return counter;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);

    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iPlanType);
        inpArg.add(iPromotionIndicator);
        includeSubItems = new Boolean(iIncludeSubItems);
        inpArg.add(includeSubItems);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countPricePlanByType", returnValue, inpArg);
      }
    }
    return -1;

  }

  /*
   * i Rules.hasParentByName Description This action returns true or false it node can refer to the iCaption Node. Input iCaption - The CaptionName. Returns boolean -true or false.
   * Parameters Name Type Description node RuleProxy mainItem iCaption String iCaption - The Query Caption.
   */
  public boolean hasParentsByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = Boolean.FALSE;
    try {
      List associations = new ArrayList();
      RuleAuxMethodsInterface dominant = null;
      PcCatalogItem catalogItem = null;

      associations.add(node);
      associations.addAll(getParentsFromCache(node));
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {

        dominant = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getDominantItemForRule();
        if (dominant != null) {
          catalogItem = dominant.getCatalogItem();

          if (catalogItem != null) {
            if (isCaptionOrCIdChecked(catalogItem, iCaption)) {
              returnValue = Boolean.TRUE;
              return true;
            }
          }

        }
      }

      return false;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasParentsByName", returnValue, inpArg);
      }
    }
    return false;
  }

  /*
   * i rules.hasParentsByType Description This action returns true or false if node can refer to the iTemplate Node. Input iTemplate - The Template Caption. Returns boolean
   * -true or false. Parameters Name Type Description node RuleProxy mainItem iTemplate String The Template Caption.
   */
  public boolean hasParentsByType(RuleAuxMethodsInterface node, String iTemplate) {
    Object returnValue = Boolean.FALSE;
    try {
      List associations = new ArrayList();
      RuleAuxMethodsInterface dominant = null;

      associations.add(node);
      associations.addAll(getParentsFromCache(node));
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {
        dominant = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getDominantItemForRule();
        if (dominant != null) {
          if (isFromTemplateType(dominant, iTemplate)) {
            returnValue = Boolean.TRUE;
            return true;
          }
        }
      }
      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasParentsByType", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i Rules.countCustomerProductsByName Description This action counts the number of Customer's Products By CaptionName. Returns int - The number of Products. Parameters
   * Name Type Description node RuleProxy mainItem sCode String the Product Caption to count. includeOrdered boolean passed to the customer proxy count.
   */
  public int countCustomerProductsByName(RuleAuxMethodsInterface node, String sCode, boolean includeOrdered) {
    String returnValue = null;
    int countCustomerProductsByName = 0;

    try {
      CustomerProxyOs customerProxy = null;
      customerProxy = (CustomerProxyOs) node.getCustomerProxy();

      if (customerProxy != null) {
        countCustomerProductsByName = customerProxy.countProductsByName(sCode, includeOrdered);
      }
      returnValue = Utils.strCast(countCustomerProductsByName);
      return countCustomerProductsByName;
    }

    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(0);
    }
    finally {
      if (isDisplayRuleMessages()) {

        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(sCode);
        inpArg.add(new Boolean(includeOrdered));
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countCustomerProductsByName", returnValue, inpArg);
      }
    }
    return 0;

  }

  /*
   * i Rules.countCustomerProductsByType Description This action counts the number of Customer's Products By Template Name. Returns int - The number of Products. Parameters
   * Name Type Description node RuleProxy mainItem sTemplate String sTemplate - the Product Template Caption. includeOrdered boolean passed to the customer proxy count.
   */
  public int countCustomerProductsByType(RuleAuxMethodsInterface node, String sTemplate, boolean includeOrdered) {
    String returnValue = null;
    Boolean iIncludeOrdered = null;
    int countCustomerProductsByType = 0;
    CustomerProxyOs customerProxy = null;

    try {

      customerProxy = (CustomerProxyOs) node.getCustomerProxy();

      if (customerProxy != null) {
        countCustomerProductsByType = customerProxy.countProductsByType(sTemplate, includeOrdered);
      }
      returnValue = Utils.strCast(countCustomerProductsByType);
      return countCustomerProductsByType;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(0);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(sTemplate);
        iIncludeOrdered = new Boolean(includeOrdered);
        inpArg.add(iIncludeOrdered);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countCustomerProductsByType", returnValue, inpArg);
      }
    }
    return 0;

  }

  /*
   * i Rules.countCustomerOffersByName Description This action counts the number of Customer's Offers By CaptionName. Returns int - The number of Offers. Parameters Name
   * Type Description node RuleProxy mainItem sCode String the Offer Caption to count. includeOrdered boolean passed to the customer proxy count.
   */
  public int countCustomerOffersByName(RuleAuxMethodsInterface node, String sCode, boolean includeOrdered) {
    String returnValue = null;
    Boolean iIncludeOrdered = null;
    int countCustomerOffersByName = 0;

    CustomerProxyOs customerProxy = null;

    try {

      customerProxy = (CustomerProxyOs) node.getCustomerProxy();

      if (customerProxy != null) {
        countCustomerOffersByName = customerProxy.countOffersByName(sCode, includeOrdered);
      }
      returnValue = Utils.strCast(countCustomerOffersByName);

      return countCustomerOffersByName;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(0);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(sCode);
        iIncludeOrdered = new Boolean(includeOrdered);
        inpArg.add(iIncludeOrdered);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countCustomerOffersByName", returnValue, inpArg);
      }
    }
    return 0;

  }

  /*
   * i Rules.getOrderActionType Description This action returns the order action type of the node.
   */
  public ActionTypeTP.ActionType getOrderActionType(RuleAuxMethodsInterface node) {
    Object returnValue = null;
    ActionTypeTP.ActionType actionType = null;

    try {
      actionType = node.getOrderActionType();
      returnValue = actionType;
      return actionType;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getOrderActionType", returnValue, inpArg);
      }
    }
    return actionType;

  }

  /*
   * i Rules.getInstallationAddress Description This action returns the InstallationAddress Returns Address- the InstallationAddress Parameters Name Type Description node RuleProxy
   * mainItem
   */
  public Address getInstallationAddress(RuleAuxMethodsInterface node) {
    Object returnValue = null;
    Address adress = null;

    try {

      ApItem item = node.getItemVal();
      if (item != null) {
        adress = Address.getAddressById(item.getInstallationAddressIdVal());
      }
      else {
        return null;
      }
      returnValue = adress;
      return adress;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getInstallationAddress", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.getOrderMode Description This action returns the order mode of the node's item. Returns null if the node has no item. Parameters Name Type Description node
   * RuleProxy mainItem
   */
  public DynOrderModeTP.DynOrderMode getOrderMode(RuleAuxMethodsInterface node) {
    Object returnValue = null;

    try {
      DynOrderModeTP.DynOrderMode orderMode = null;
      ApItem item = node.getItemVal();
      if (item != null) {
        orderMode = item.getOrderModeVal();
      }
      else {
        return null;
      }
      returnValue = orderMode;
      return orderMode;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getOrderMode", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.getOrderActionIsAmend Description This action returns a Boolean value that indicates the whether the parent order action's relation is Ammendment. Returns Boolean -
   * true if the order action is amend, otherwise false. Parameters Name Type Description node RuleProxy mainItem
   */
  public boolean getOrderActionIsAmend(RuleAuxMethodsInterface node) {
    Object returnValue = Boolean.FALSE;
    boolean orderActionAmend = false;

    OmOrderAction contextOrderAction = null;
    try {
      ApItem item = node.getItemVal();
      ApItem mainItem = null;
      if (item == null)
        return false;

      contextOrderAction = item.getContextOrderAction();
      if (contextOrderAction == null) {
        mainItem = item.getMainItem();
        if (mainItem != null)
          contextOrderAction = mainItem.getOrderActionVal();
        if (contextOrderAction == null)
          return false;
      }

      orderActionAmend = contextOrderAction.getParentRelationVal().equals(OrderActionParentRelationTP.AM);
      returnValue = new Boolean(orderActionAmend);
      return orderActionAmend;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getOrderActionIsAmend", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i Rules.getCustomer Description This action returns a Customer Proxy Returns CustomerProxyOs - Customer proxy. Parameters Name Type Description node RuleProxy mainItem
   */
  public CustomerProxyOs getCustomer(RuleAuxMethodsInterface node) {
    Object returnValue = null;
    CustomerProxyOs customer = null;

    try {
      customer = (CustomerProxyOs) node.getCustomerProxy();
      returnValue = customer;
      return customer;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getCustomer", returnValue, inpArg);
      }
    }
    return null;

  }

  /*
   * i Rules.getCustomerAddress Description This action returns a getCustomerAddress Returns Address - Address. Parameters Name Type Description node RuleProxy mainItem
   */
  public Address getCustomerAddress(RuleAuxMethodsInterface node) {
    Object returnValue = null;
    Address custAddress = null;
    CustomerProxyOs cust = null;

    try {

      cust = (CustomerProxyOs) node.getCustomerProxy();

      if (cust != null) {
        custAddress = cust.getAddressVal();
      }
      returnValue = custAddress;
      return (custAddress);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getCustomerAddress", returnValue, inpArg);
      }
    }
    return custAddress;

  }

  /*
   * i Rules.Rules.getChildByType Description This Rule returns a child which matches a template name.
   * 
   * Input The rp of the node which holds the catalog item which is the parent of the child you seek. iTemplate - The name (String) of the template which the child matches.
   * 
   * Returns The child node findings. (rp of) the child node that matches the template name. Or null, if a child was not found.
   */
  public RuleAuxMethodsInterface getChildByType(RuleAuxMethodsInterface node, String iTemplate) {
    try {
      RuleAuxMethodsInterface subordinate = null;

      ListSet associations = getSubAssociationsFromCache(node);
      Iterator associationIterator = associations.iterator();

      // loop on all the subs of the node
      while (associationIterator.hasNext()) {
        RuleInterface a = (RuleInterface) associationIterator.next();
        subordinate = (RuleAuxMethodsInterface) a.getSubordinateItemExt();

        if (subordinate != null) {
          if ((subordinate.isConstant() || (subordinate.getSelectedVal() && !subordinate.isTemporaryComponent())) && isFromTemplateType(subordinate, iTemplate)) {
            updateCache(node, subordinate);
            return subordinate;
          }
        }

      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;

  }

  /*
   * i Rules.getChildrenByType Description This Rule returns a list of children which matches a template name.
   * 
   * Input The rp of the node which holds the catalog item which is the parent of the child you seek. iTemplate - The name (String) of the template which the child matches.
   * 
   * Returns The matching child nodes; an empty list if none was found, or null on error.
   */
  public ListSet getChildrenByType(RuleAuxMethodsInterface node, String iTemplate) {
    try {
      RuleAuxMethodsInterface subordinate = null;

      ListSet children = new TypedListSet(RuleAuxMethodsInterface.class);
      ListSet associations = getSubAssociationsFromCache(node);
      Iterator associationIterator = associations.iterator();

      // loop on all the subs of the node
      while (associationIterator.hasNext()) {
        RuleInterface a = (RuleInterface) associationIterator.next();
        subordinate = (RuleAuxMethodsInterface) a.getSubordinateItemExt();

        if (subordinate != null) {
          if ((subordinate.isConstant() || (subordinate.getSelectedVal() && !subordinate.isTemporaryComponent())) && isFromTemplateType(subordinate, iTemplate)) {
            updateCache(node, subordinate);
            children.add(subordinate);
          }
        }

      }

      return children;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /*
   * i Rules.getChildrenByName Description This Rule returns a list of children which match a caption or CID.
   * 
   * Input The rp of the node which holds the catalog item which is the parent of the child you seek. iCaption - The caption or CID which the child matches.
   * 
   * Returns The matching child nodes, or an empty list if none was found.
   */
  public List getChildrenByName(RuleAuxMethodsInterface node, String iCaption) {
    List returnValue = new ArrayList();

    try {
      PcCatalogItem catalogItem = null;

      ListSet associations = getSubAssociationsFromCache(node);
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {

        RuleAuxMethodsInterface subNode = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getSubordinateItemExt();

        if (subNode != null) {
          if (subNode.isConstant() || (subNode.getSelectedVal() && !subNode.isTemporaryComponent())) {

            catalogItem = subNode.getCatalogItem();
            if (catalogItem != null) {
              if (isCaptionOrCIdChecked(catalogItem, iCaption)) {
                updateCache(node, subNode);
                returnValue.add(subNode);
              }
            }

          }
        }

      }
      return returnValue;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return returnValue;
    }

  }

  /*
   * i Description This Rule extracts attribute's value from a pre-defined node. Sums up this value, if the node satisfies a condition, according to parameter Input
   * byTemplate - Defines the condition iTemplateCaption - The template caption or CID, as the as the configuration setup. iAttribute - The name of the attribute to
   * sum. asDominant - if true, sums over the subordinates; otherwise over the node and its parents.
   */
  public double sumAtrValByConditionAndAtrName(RuleAuxMethodsInterface node, boolean byTemplate, String iCaptionTemplate, String iAttribute, boolean asDominant) {

    Object returnValue = null;
    try {
      List associations = new ArrayList();
      RuleAuxMethodsInterface assocItem = null;
      double sumOfAttributes = 0;
      PcCatalogItem catalogItem = null;
      double val = -2.147483647E09;

      if (asDominant) {
        associations.addAll(getSubAssociationsFromCache(node));
      }
      else {
        associations.add(node);
        associations.addAll(getParentsFromCache(node));
      }

      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {
        RuleInterface a = (RuleInterface) associationIterator.next();

        if (asDominant) {
          assocItem = (RuleAuxMethodsInterface) a.getSubordinateItemExt();
        }
        else {
          assocItem = (RuleAuxMethodsInterface) a.getDominantItemForRule();
        }
        if (assocItem != null) {
          if (assocItem.isConstant() || assocItem.getSelectedVal()) {

            boolean b;

            if (byTemplate) {
              b = isFromTemplateType(assocItem, iCaptionTemplate);
            }
            else {
              catalogItem = assocItem.getCatalogItem();
              b = (catalogItem != null && isCaptionOrCIdChecked(catalogItem, iCaptionTemplate));
            }

            if (b) { // if satisfies the criteria
              val = assocItem.getDoubleAttributeForRule(iAttribute);

              if (val != -2.147483647E09) {
                sumOfAttributes += val;
              }
            }
          }
        }

      }
      returnValue = Utils.strCast(sumOfAttributes);
      return sumOfAttributes;
    }

    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(new Boolean(byTemplate));
        inpArg.add(iCaptionTemplate);
        inpArg.add(iAttribute);
        inpArg.add(new Boolean(asDominant));
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("sumAtrValByConditionAndAtrName", returnValue, inpArg);

      }
    }
    return -2.147483647E09;

  }

  /*
   * i Rules.isRemovedChildByCondition Description This Rule checks if the node has a Removed child or ceased constant child which matches a condition. Input byTemplate -
   * Defines the condition iCaptionTemplate - The template caption or CID, as the as the configuration setup. rp - the RuleProxy of the node to check.
   * 
   * Input 1) The rp of the node which is expected to hold the 'required child'. iCaptionTemplate - The name (String) of the template which the child matches. byTemplate -
   * if true, the function receives template as the criteria, if false, the function receives caption or CID
   * 
   * Returns true, in case that such a child exists; otherwise - false.
   */

  public boolean isRemovedChildByCondition(RuleAuxMethodsInterface node, boolean byTemplate, String iCaptionTemplate) {

    Object returnValue = Boolean.FALSE;
    try {
      ListSet associations = EpiCollections.EMPTY_LISTSET;
      ListSet ceasedAssociations = EpiCollections.EMPTY_LISTSET;
      RuleAuxMethodsInterface subordinate = null;
      PcCatalogItem catalogItem = null;

      boolean useIDsInRules = Queryagent.getUseIDsInRules();
      boolean isSubFound = false;

      associations = getSubAssociationsFromCache(node);
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {
        RuleInterface a = (RuleInterface) associationIterator.next();

        subordinate = (RuleAuxMethodsInterface) a.getSubordinateItemExt();
        if (subordinate != null) {
          if (!subordinate.isConstant() && !subordinate.getSelectedVal()) { // means it is removed-soft

            boolean b;
            if (byTemplate) {
              b = isFromTemplateType(subordinate, iCaptionTemplate);
            }
            else {
              catalogItem = subordinate.getCatalogItem();
              b = (catalogItem != null && isCaptionOrCIdChecked(catalogItem, iCaptionTemplate));
            }

            if (b) { // if satisfies the criteria
              if (subordinate.isRemoved() || subordinate.isRemovedInActivity()) {
                returnValue = Boolean.TRUE;
                return true;
              }
              else {
                isSubFound = true;
              }

            }
          }
        }
      }

      ceasedAssociations = node.getCeasedSubAssociatoinsForRules();
      Iterator ceasedIterator = ceasedAssociations.iterator();

      while (ceasedIterator.hasNext()) {
        RuleInterface a = (RuleInterface) ceasedIterator.next();

        subordinate = (RuleAuxMethodsInterface) a.getSubordinateItemExt();
        if (subordinate != null) {
          if (!subordinate.isConstant()) {

            boolean b;
            if (byTemplate) {
              b = isFromTemplateType(subordinate, iCaptionTemplate);
            }
            else {
              catalogItem = subordinate.getCatalogItem();
              b = catalogItem != null && isCaptionOrCIdChecked(catalogItem, iCaptionTemplate);
            }

            if (b) { // if satisfies the criteria
              returnValue = Boolean.TRUE;
              return true;
            }
          }
        }
      }

      if (isSubFound == false) {
        boolean removedChildByCondition = node.isRemovedConstantChildByCondition(byTemplate, iCaptionTemplate, useIDsInRules);
        returnValue = new Boolean(removedChildByCondition);
        return removedChildByCondition;
      }
      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(new Boolean(byTemplate));
        inpArg.add(iCaptionTemplate);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("isRemovedChildByCondition", returnValue, inpArg);

      }
    }
    return false;

  }

  /*
   * i Description This Rule is a command for checking whether the supplied ruleProxy node is valid for removal rule. Input rp - the RuleProxy of the ruleNode to check.
   */
  public boolean isValidForRemoveRule(RuleAuxMethodsInterface node) {

    Object returnValue = Boolean.FALSE;
    try {
      returnValue = Boolean.TRUE;
      return true;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("isValidForRemoveRule", returnValue, inpArg);
      }
    }

    return false;

  }

  public boolean isCaptionOrCIdChecked(PcCatalogItem catalogItem, String captionCid) {
    if (useIDsInRules) {
      return (catalogItem.getCIdVal().equals(captionCid));
    }
    return (catalogItem.getCaptionVal().equals(captionCid));
  }

  // /////////////////////////////////////////////////////
  // General Rules Methods

  /**
   * Determines whether an item matches a specified component
   * 
   * @param node item
   * @param iTemplate String
   * @return true if the item is an instance of the specified template
   */
  public boolean isFromTemplateType(RuleAuxMethodsInterface node, String iTemplate) {

    try {
      PcCatalogItem catalogItem = null;
      String compName = null;
      PcComponentDefinition comp = null;

      catalogItem = node.getCatalogItem();

      if (catalogItem == null || !(catalogItem instanceof PcComponentDefinition))
        return false;

      comp = (PcComponentDefinition) catalogItem;
      compName = comp.getImplementedComponentNameSimple();

      if (compName != null && compName.equals(iTemplate)) {
        return true;
      }
      else {
        return false;
      }

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }

    return false;

  }

  public void removeVersion(RuleAuxMethodsInterface node) {
    try {
      node.setSelectedVal(false);

      // Set AP'S item's ActionType field to support a charge
      ApItem item = node.getItemVal();
      if (item != null) {
        item.setActionTypeVal(item.getComponentActionChargeEventHook(ComponentEventTP.R));
      }

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getIlMessageStack().push(msg);
    }
  }

  /***************************************************************************
   * Rule context cache - this section holds all the caching methods
   **************************************************************************/

  public ListSet getSubAssociationsFromCache(RuleAuxMethodsInterface node) {
    // create the cache lazily; it maps a node to its sub associations
    if (ruleEvaluationContextChildren == null) {
      ruleEvaluationContextChildren = new HashMap();
    }
    ListSet cacheRow;
    // if the node is not cached yet, fetch its sub associations and cache them
    cacheRow = (ListSet) ruleEvaluationContextChildren.get(node);
    if (cacheRow == null) {

      cacheRow = node.getSubAssociationsForRules();
      ruleEvaluationContextChildren.put(node, cacheRow);

    }
    return cacheRow;

  }

  /**
   * 
   * @param node
   * @return
   */
  public ListSet getParentsFromCache(RuleAuxMethodsInterface node) {
    // create the cache lazily; it maps a node to its referenced parents
    if (ruleEvaluationContextParents == null) {
      ruleEvaluationContextParents = new HashMap();
    }
    ListSet cacheRow;
    // if the node is not cached yet, fetch its referenced parents and cache them
    cacheRow = (ListSet) ruleEvaluationContextParents.get(node);
    if (cacheRow == null) {
      cacheRow = node.getRefParentsForRules();

      ruleEvaluationContextParents.put(node, cacheRow);

    }
    return cacheRow;
  }

  /*************************************************************** add to cache ************************************************************************/
  public boolean addToCache(RuleAuxMethodsInterface node, RuleAuxInterface newNode) {

    ListSet cacheRow = getSubAssociationsFromCache(node);

    cacheRow.add(newNode);

    return true;
  }

  /*************************************************************** update Cache ************************************************************************/
  /**
   * update the cache
   * 
   * @param parentNode
   * @param subNode
   */
  public void updateCache(RuleAuxMethodsInterface parentNode, RuleAuxMethodsInterface subNode) {

    if (parentNode == null) {
      parentNode = subNode.getParentVal();
    }
    ListSet cacheRow = getSubAssociationsFromCache(parentNode);

    if (!cacheRow.contains(subNode)) {
      return;
    }

    int index = cacheRow.indexOf(subNode);
    RuleAuxMethodsInterface newSubNode = subNode.getUpdatedVersion();

    if (newSubNode == null || newSubNode == subNode) {
      return;
    }

    // replace the cached node with its updated version
    cacheRow.set(index, newSubNode);

  }

  // --------------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Creates a new RuleInfoGeneral and stores it in the ruleInfoGeneral field.
   */
  public RuleInfoGeneral getRuleInfoGeneralInstance() {
    ruleInfoGeneral = (RuleInfoGeneral) Factory.CreateAnon(RuleInfoGeneral.class);
    return ruleInfoGeneral;
  }

  public RuleInfoGeneral getRuleInfoGeneral() {
    return ruleInfoGeneral;
  }

  public void setRuleInfoGeneral(final RuleInfoGeneral ruleInfoGeneral) {
    this.ruleInfoGeneral = ruleInfoGeneral;
  }

  public void setAttribute(RuleAuxMethodsInterface node, String iAtrName, int index, Object iNewVal) {

    if (index != -1) {
      String attrSuffix = "_" + index + "_";
      node.setAttribute(iAtrName + attrSuffix, iNewVal);
    }
    else {
      PcCatalogItem pcCatalog = node.getCatalogItem();
      ListSet itemProperties = pcCatalog.getAllItemPropertys();
      Iterator itr = itemProperties.iterator();
      while (itr.hasNext()) {
        PcItemProperty itemProperty = (PcItemProperty) itr.next();
        String propertyName = itemProperty.getPropertyName();
        if (propertyName.startsWith(iAtrName) && propertyName.length() > iAtrName.length() && propertyName.charAt(iAtrName.length()) == '_') {
          node.setAttribute(propertyName, iNewVal);
        }

      }
    }
    updateCache(null, node);
  }

  /**
   * 
   * @param node
   * @param iAtrName
   * @return
   */
  public int getComplexAttributeLength(RuleAuxMethodsInterface node, String iAtrName) {

    int itemPropertyQuantity = 0;
    PcCatalogItem pcCatalog = node.getCatalogItem();
    ListSet itemProperties = pcCatalog.getAllItemPropertys();
    Iterator itr = itemProperties.iterator();
    while (itr.hasNext()) {
      PcItemProperty itemProperty = (PcItemProperty) itr.next();
      String propertyName = itemProperty.getPropertyName();

      String value = Utils.strCast(node.getAttribute(propertyName));
      if (!value.equals("unknown") && isComplexAttribute(iAtrName, propertyName)) {
        itemPropertyQuantity++;
      }

    }

    return itemPropertyQuantity;
  }

  /**
   * 
   * @param node
   * @param iAtrName
   * @param value
   * @return
   */
  public boolean valueExistForComplexAttribute(RuleAuxMethodsInterface node, String iAtrName, String value) {

    PcCatalogItem pcCatalog = node.getCatalogItem();
    ListSet itemProperties = pcCatalog.getAllItemPropertys();
    Iterator itr = itemProperties.iterator();
    while (itr.hasNext()) {
      PcItemProperty itemProperty = (PcItemProperty) itr.next();
      String propertyName = itemProperty.getPropertyName();
      if (isComplexAttribute(iAtrName, propertyName)) {
        Object value1 = node.getAttribute(propertyName);
        if (value.equals(value1)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * 
   * @param iAtrName
   * @param propertyName
   * @return
   */
  public boolean isComplexAttribute(String iAtrName, String propertyName) {

    int attrNameLength = iAtrName.length();
    int index = attrNameLength + 1;
    int propertyNameLength = propertyName.length();
    if (propertyName.startsWith(iAtrName) && propertyNameLength > attrNameLength && propertyName.charAt(attrNameLength) == '_' && propertyName.charAt(propertyNameLength - 1) == '_') {
      while (index < propertyNameLength - 1) {

        if (!Character.isDigit(propertyName.charAt(index))) {
          return false;
        }
        index++;
      }
      return true;
    }
    return false;
  }

  /********************************************************************************************************************************************************************
   * Description This Rule checks if the node has a new added child which matches a given caption. Input iCaption - The catalog item's caption, or planCode per the
   * configuration. rp - the RuleProxy of the node to check.
   ********************************************************************************************************************************************************************/
  public boolean hasNewChildAddedByName(RuleAuxMethodsInterface node, String iCaption) {
    Object returnValue = Boolean.FALSE;
    try {
      boolean lRetVal = false;

      List childList = getChildrenByName(node, iCaption);
      for (int i = 0; i < childList.size(); i++) {
        RuleAuxMethodsInterface child = (RuleAuxMethodsInterface) childList.get(i);
        if (child != null) {
          if (child.isNewItem()) {
            returnValue = Boolean.TRUE;
            return true;
          }
        }
      }
      return lRetVal;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(iCaption);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasNewChildByName", returnValue, inpArg);

      }
    }
    return false;

  }

  // Rules.countChildrenByFeature
  public int countChildrenByFeature(RuleAuxMethodsInterface iNode, String requestedPopulationCategory, String requestedFeature) {
    int count = 0;
    String returnValue = null;
    try {
      PcCatalogItem catalogItem = null;
      List childList = null;
      RuleAuxMethodsInterface childNode = null;
      boolean isMatch = false;

      childList = getChildren(iNode);

      if (childList != null) {
        Iterator it = childList.iterator();
        while (it.hasNext()) {
          childNode = (RuleAuxMethodsInterface) it.next();
          catalogItem = childNode.getCatalogItem();
          if (catalogItem != null) {
            isMatch = isMatchedItemByFeature(catalogItem, requestedPopulationCategory, requestedFeature);
            if (isMatch) {
              count++;
            }
          }
        }
      }

      returnValue = Utils.strCast(count);
      return count;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(iNode);
        inpArg.add(requestedPopulationCategory);
        inpArg.add(requestedFeature);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countChildrenByFeature", returnValue, inpArg);

      }
    }
    return -2147483647;
  }

  // Rules.countPricePlansByFeature
  public int countPricePlansByFeature(RuleAuxMethodsInterface iNode, String requestedPopulationCategory,
      String requestedFeature) {
    int count = 0;
    String returnValue = null;
    try {
      PcCatalogItem catalogItem = null;
      ListSet pricePlanList = null;
      boolean isMatch = false;

      pricePlanList = iNode.getPcPricePlanList();

      if (pricePlanList != null) {
        Iterator it = pricePlanList.iterator();
        while (it.hasNext()) {

          catalogItem = (PcCatalogItem) it.next();
          isMatch = isMatchedItemByFeature(catalogItem, requestedPopulationCategory, requestedFeature);
          if (isMatch) {
            count++;
          }
        }
      }
      returnValue = Utils.strCast(count);
      return count;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(iNode);
        inpArg.add(requestedPopulationCategory);
        inpArg.add(requestedFeature);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countPricePlansByFeature", returnValue, inpArg);

      }
    }
    return -2147483647;
  }

  // Rules.countChildrenByCriterionValue
  public int countChildrenByCriterionValue(RuleAuxMethodsInterface iNode, String requestedPopulationCategory,
      String requestedCriterion, String requestedCriterionValue) {
    int count = 0;
    String returnValue = null;
    try {
      PcCatalogItem catalogItem = null;
      List childList = null;
      RuleAuxMethodsInterface childNode = null;
      boolean isMatch = false;

      childList = getChildren(iNode);

      if (childList != null) {
        Iterator it = childList.iterator();
        while (it.hasNext()) {
          childNode = (RuleAuxMethodsInterface) it.next();
          catalogItem = childNode.getCatalogItem();
          if (catalogItem != null) {
            isMatch = isMatchedItemByCriterionValue(catalogItem, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
            if (isMatch) {
              count++;
            }
          }
        }
      }
      returnValue = Utils.strCast(count);
      return count;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(iNode);
        inpArg.add(requestedPopulationCategory);
        inpArg.add(requestedCriterion);
        inpArg.add(requestedCriterionValue);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countChildrenByCriterionValue", returnValue, inpArg);

      }
    }
    return -2147483647;
  }

  // Rules.countPricePlansByCriterionValue
  public int countPricePlansByCriterionValue(RuleAuxMethodsInterface iNode, String requestedPopulationCategory,
      String requestedCriterion, String requestedCriterionValue) {
    int count = 0;
    String returnValue = null;
    try {
      PcCatalogItem catalogItem = null;
      ListSet pricePlanList = null;
      boolean isMatch = false;

      pricePlanList = iNode.getPcPricePlanList();

      if (pricePlanList != null) {
        Iterator it = pricePlanList.iterator();
        while (it.hasNext()) {

          catalogItem = (PcCatalogItem) it.next();
          isMatch = isMatchedItemByCriterionValue(catalogItem, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
          if (isMatch) {
            count++;
          }
        }
      }
      returnValue = Utils.strCast(count);
      return count;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(iNode);
        inpArg.add(requestedPopulationCategory);
        inpArg.add(requestedCriterion);
        inpArg.add(requestedCriterionValue);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countPricePlansByCriterionValue", returnValue, inpArg);

      }
    }
    return -2147483647;
  }

  // Rules.countChildrenByCategory
  public int countChildrenByCategory(RuleAuxMethodsInterface iNode, String requestedPopulationCategory, String requestedCategory) {
    int count = 0;
    String returnValue = null;
    try {
      PcCatalogItem catalogItem = null;
      List childList = null;
      RuleAuxMethodsInterface childNode = null;
      boolean isMatch = false;

      childList = getChildren(iNode);

      if (childList != null) {
        Iterator it = childList.iterator();
        while (it.hasNext()) {
          childNode = (RuleAuxMethodsInterface) it.next();
          catalogItem = childNode.getCatalogItem();
          if (catalogItem != null) {
            isMatch = isMatchedItemByCategory(catalogItem, requestedPopulationCategory, requestedCategory);
            if (isMatch) {
              count++;
            }
          }
        }
      }

      returnValue = Utils.strCast(count);
      return count;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(iNode);
        inpArg.add(requestedPopulationCategory);
        inpArg.add(requestedCategory);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countChildrenByCategory", returnValue, inpArg);

      }
    }
    return -2147483647;
  }

  // Rules.countPricePlansByCategory
  public int countPricePlansByCategory(RuleAuxMethodsInterface iNode, String requestedPopulationCategory,
      String requestedCategory) {
    int count = 0;
    String returnValue = null;
    try {
      PcCatalogItem catalogItem = null;
      ListSet pricePlanList = null;
      boolean isMatch = false;

      pricePlanList = iNode.getPcPricePlanList();
      if (pricePlanList != null) {

        Iterator it = pricePlanList.iterator();
        while (it.hasNext()) {

          catalogItem = (PcCatalogItem) it.next();
          isMatch = isMatchedItemByCategory(catalogItem, requestedPopulationCategory, requestedCategory);
          if (isMatch) {
            count++;
          }
        }
      }
      returnValue = Utils.strCast(count);
      return count;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = Utils.strCast(-2147483647);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(iNode);
        inpArg.add(requestedPopulationCategory);
        inpArg.add(requestedCategory);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countPricePlansByCategory", returnValue, inpArg);

      }
    }
    return -2147483647;
  }

  // ///////////////////////////////////////////
  // section of general methods for the above rules
  // ///////////////////////////////////////////
  /**
   * 
   * @param item
   * @param requestedPopulationCategory
   * @param requestedCategory
   * @return
   */
  protected boolean isMatchedItemByCategory(PcCatalogItem item, String requestedPopulationCategory, String requestedCategory) {
    ListSet itemCatsList = item.getITEM_CATEGORYsVal();
    if (itemCatsList != null) {
      boolean foundMatch1 = false;
      boolean foundMatch2 = false;
      for (int i = 0; i < itemCatsList.size(); i++) {
        ItemCategory itemCat = (ItemCategory) itemCatsList.get(i);
        PcCategory cat = itemCat.getCATEGORYVal();
        String catId = cat.getCategoryIdVal();
        if (catId.equals(requestedPopulationCategory)) {
          foundMatch1 = true;
        }
        else if (catId.equals(requestedCategory)) {
          foundMatch2 = true;
        }
        if (foundMatch1 && foundMatch2) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 
   * @param item
   * @param requestedPopulationCategory
   * @param requestedFeature
   * @return
   */
  protected boolean isMatchedItemByFeature(PcCatalogItem item, String requestedPopulationCategory, String requestedFeature) {
    ListSet itemCatsList = item.getITEM_CATEGORYsVal();
    if (itemCatsList != null) {
      boolean foundMatch1 = false;
      boolean foundMatch2 = false;
      for (int i = 0; i < itemCatsList.size(); i++) {
        ItemCategory itemCat = (ItemCategory) itemCatsList.get(i);
        PcCategory cat = itemCat.getCATEGORYVal();
        String catId = cat.getCategoryIdVal();
        if (catId.equals(requestedPopulationCategory)) {
          foundMatch1 = true;
          // now check the category features
          ListSet featsList = itemCat.getCategoryFeaturesVal();
          if (featsList != null) {
            for (int j = 0; j < featsList.size(); j++) {
              PcCategoryFeature catFeat = (PcCategoryFeature) featsList.get(j);
              PcFeature feat = catFeat.getFeatureVal();
              if (feat.getFeatureIdVal().equals(requestedFeature)) {
                foundMatch2 = true;
                break;
              }
            }
          }
        }
        if (foundMatch1 && foundMatch2) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 
   * @param item
   * @param requestedPopulationCategory
   * @param requestedCriterion
   * @param requestedCriterionValue
   * @return
   */
  protected boolean isMatchedItemByCriterionValue(PcCatalogItem item, String requestedPopulationCategory, String requestedCriterion,
      String requestedCriterionValue) {
    ListSet itemCatsList = item.getITEM_CATEGORYsVal();
    if (itemCatsList != null) {
      boolean foundMatch1 = false;
      boolean foundMatch2 = false;
      boolean foundMatch3 = false;
      for (int i = 0; i < itemCatsList.size(); i++) {
        ItemCategory itemCat = (ItemCategory) itemCatsList.get(i);
        PcCategory cat = itemCat.getCATEGORYVal();
        String catId = cat.getCategoryIdVal();
        if (catId.equals(requestedPopulationCategory)) {
          foundMatch1 = true;
          // now check the category criterias infos
          List criteriaInfoList = itemCat.getCriteriaInfo();
          if (criteriaInfoList != null) {
            for (int j = 0; j < criteriaInfoList.size(); j++) {
              PcCriteriaInfo critInfo = (PcCriteriaInfo) criteriaInfoList.get(j);
              PcCriteria crit = critInfo.getCriteriaVal();
              if (crit.getCriterionIdVal().equals(requestedCriterion)) {
                foundMatch2 = true;
                List critValuesList = critInfo.getVALUEs();
                if (critValuesList != null) {
                  for (int k = 0; k < critValuesList.size(); k++) {
                    DdsValue val = (DdsValue) critValuesList.get(k);
                    String critValueCode = val.getCodeVal();
                    if (critValueCode.equals(requestedCriterionValue)) {
                      foundMatch3 = true;
                      break;
                    }
                  }
                }
              }
              if (foundMatch2 && foundMatch3) {
                break;
              }
            }
          }
        }
        if (foundMatch1 && foundMatch2 && foundMatch3) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 
   * @param iNode
   * @return
   */
  protected List getChildren(RuleAuxMethodsInterface iNode) {
    List returnValue = new ArrayList();

    try {
      PcCatalogItem catalogItem = null;

      ListSet associations = getSubAssociationsFromCache(iNode);
      Iterator associationIterator = associations.iterator();

      while (associationIterator.hasNext()) {

        RuleAuxMethodsInterface subNode = (RuleAuxMethodsInterface) ((RuleInterface) associationIterator.next()).getSubordinateItemExt();

        if (subNode.isConstant() || (subNode.getSelectedVal() && !subNode.isTemporaryComponent())) {

          catalogItem = subNode.getCatalogItem();
          if (catalogItem != null) {
            returnValue.add(subNode);

          }

        }

      }
      return returnValue;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return returnValue;
    }

  }

  public boolean isTemporaryNumberSupported() {
    return Initializer.getisTempNumberSupported();
  }

  public boolean hasProductInOrderByName(RuleAuxMethodsInterface node, String productCID) {
    Object returnValue = Boolean.FALSE;
    try {
      RuleAuxMethodsInterface productNode = getProductInOrderByName(node, productCID);
      if (productNode != null) {
        returnValue = Boolean.TRUE;
        return true;
      }

      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(productCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasProductInOrderByName", returnValue, inpArg);
      }

    }
    return false;
  }

  public RuleAuxMethodsInterface getProductInOrderByName(RuleAuxMethodsInterface node, String productCID) {
    RuleAuxMethodsInterface returnValue = null;
    try {
      List<RuleAuxMethodsInterface> productsList = getAllProductInOrderByName(node, productCID);
      returnValue = Utils.isNotEmpty(productsList) ? productsList.get(0) : null;
      return returnValue;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(productCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getProductInOrderByName", returnValue, inpArg);
      }
    }
    return null;
  }

  public int countProductInOrderByName(RuleAuxMethodsInterface node, String productCID) {
    String returnValue = null;
    try {
      List<RuleAuxMethodsInterface> productsList = getAllProductInOrderByName(node, productCID);
      int productsNum = Utils.isNotEmpty(productsList) ? productsList.size() : 0;
      returnValue = Integer.toString(productsNum);
      return productsNum;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(productCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countProductInOrderByName", returnValue, inpArg);
      }
    }
    return -1;
  }

  /**
   * This method returns true if specific Offer found under order.
   * 
   * @param node
   * @param offerCID
   * @return
   */
  public boolean hasOfferInOrderByName(RuleAuxMethodsInterface node, String offerCID) {
    Object returnValue = Boolean.FALSE;
    try {
      HashSet<RuleAuxMethodsInterface> crossProducts = getCrossProducts();
      if (Utils.isNotEmpty(crossProducts)) {
        Iterator crossProductIterator = crossProducts.iterator();

        while (crossProductIterator.hasNext()) {
          RuleAuxMethodsInterface crossProduct = (RuleAuxMethodsInterface) crossProductIterator.next();
          String crossProductOfferCID = crossProduct.getRootRelationVal().getparentId();
          if (crossProductOfferCID.equals(offerCID)) {
            returnValue = Boolean.TRUE;
            return true;
          }

        }
      }
      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(offerCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasOfferInOrderByName", returnValue, inpArg);
      }
    }
    return false;
  }

  public boolean hasProductInOfferByName(RuleAuxMethodsInterface node, String productCID) {
    Object returnValue = Boolean.FALSE;
    try {
      RuleAuxMethodsInterface productNode = getProductInOfferByName(node, productCID);
      if (productNode != null) {
        returnValue = Boolean.TRUE;
        return true;
      }

      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List<Object> inpArg = new ArrayList<Object>();
        inpArg.add(node);
        inpArg.add(productCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("hasProductInOfferByName", returnValue, inpArg);
      }

    }
    return false;
  }

  public RuleAuxMethodsInterface getProductInOfferByName(RuleAuxMethodsInterface node, String productCID) {
    RuleAuxMethodsInterface returnValue = null;
    try {
      List<RuleAuxMethodsInterface> productsList = node.getAllProductsInOfferByName(productCID);
      returnValue = Utils.isNotEmpty(productsList) ? productsList.get(0) : null;
      return returnValue;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(productCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getProductInOfferByName", returnValue, inpArg);
      }
    }
    return null;
  }

  public int countProductsInOfferByName(RuleAuxMethodsInterface node, String productCID) {
    String returnValue = null;
    try {
      List<RuleAuxMethodsInterface> productsList = node.getAllProductsInOfferByName(productCID);
      int productsNum = Utils.isNotEmpty(productsList) ? productsList.size() : 0;
      returnValue = Integer.toString(productsNum);
      return productsNum;

    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(productCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("countProductsInOfferByName", returnValue, inpArg);
      }
    }
    return -1;
  }

  /**
   * This method returns true if specific Node is included under specificOffer.
   * 
   * @param node
   * @param offerCID
   * @return
   */
  public boolean isIncludedInOffer(RuleAuxMethodsInterface node, String offerCID) {
    Object returnValue = Boolean.FALSE;
    try {
      String nodeOfferCID = node.getRootRelationVal().getparentId();
      if (nodeOfferCID.equals(offerCID)) {
        returnValue = Boolean.TRUE;
        return true;
      }
      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally {
      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(offerCID);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("isIncludedInOffer", returnValue, inpArg);
      }
    }
    return false;
  }

  /**
   * Returns all cross products whose product CID matches productCID. When productCID is the node's own product, products sharing the node's main item are skipped.
   * 
   * @param node
   * @param productCID
   * @return the matching products, or null if there are none
   */
  public List<RuleAuxMethodsInterface> getAllProductInOrderByName(RuleAuxMethodsInterface node, String productCID) {

    List<RuleAuxMethodsInterface> productsList = new ArrayList<RuleAuxMethodsInterface>();
    RuleAuxMethodsInterface node1 = null;
    String crossProductCID = null;
    boolean removeCurrentProduct;
    HashSet<RuleAuxMethodsInterface> crossProducts = getCrossProducts();
    if (Utils.isNotEmpty(crossProducts)) {
      removeCurrentProduct = node.getRootRelationVal().getchildId().equals(productCID);

      Iterator crossProductIterator = crossProducts.iterator();
      while (crossProductIterator.hasNext()) {
        node1 = (RuleAuxMethodsInterface) crossProductIterator.next();
        crossProductCID = node1.getRootRelationVal().getchildId();
        if (crossProductCID.equals(productCID)) {
          if (removeCurrentProduct) {
            if (((RuleAuxInterface) node).getMainItemVal().getItemVal() != null) {
              if (((RuleAuxInterface) node).getMainItemVal().getItemVal() != ((RuleAuxInterface) node1).getMainItemVal().getItemVal()) {
                productsList.add(node1);
              }
            }
            else if (((RuleAuxInterface) node).getMainItemVal() != ((RuleAuxInterface) node1).getMainItemVal()) {
              productsList.add(node1);
            }
          }
          else {
            productsList.add(node1);
          }
        }
      }
    }
    return productsList.isEmpty() ? null : productsList;
  }

  /**
   * Returns the cross products of the order, or only the given node if the order has none.
   * 
   * @param ruleNode
   * @return
   * 
   */
  public HashSet<RuleAuxMethodsInterface> calculateCrossProducts(RuleAuxInterface ruleNode) {
    HashSet<RuleAuxMethodsInterface> products = calculateCrossProductsFromOrder();

    if (products == null || products.isEmpty()) {
      products = new HashSet<RuleAuxMethodsInterface>();
      products.add((RuleAuxMethodsInterface) ruleNode);
    }
    return products;
  }

  /**
   * Returns the cross products of the order, or those of the negotiated products if the order has none.
   * 
   * @param modifiedNegotiatedProducts
   * @param newNegotiatedProducts
   * @return
   */
  public HashSet<RuleAuxMethodsInterface> calculateCrossProducts(List modifiedNegotiatedProducts, List newNegotiatedProducts) {
    HashSet<RuleAuxMethodsInterface> products = calculateCrossProductsFromOrder();
    if (products == null || products.isEmpty()) {
      products = calculateCrossProductsFromNegotiateProducts(modifiedNegotiatedProducts, newNegotiatedProducts, true);
    }
    return products;
  }

  /**
   * 
   * @return
   */
  public HashSet<RuleAuxMethodsInterface> calculateCrossProductsFromOrder() {
    HashSet<RuleAuxMethodsInterface> products = new HashSet<RuleAuxMethodsInterface>();
    Set<String> mainNodesApIds = new HashSet<String>();

    Base activity = (Base) IlSession.getSession().getActivityVal();
    if (activity instanceof ProductConfigurationActivity) {
      ProductConfigurationActivity productConfigurationActivity = (ProductConfigurationActivity) activity;
      List<RuleAuxMethodsInterface> activityMainNodes = productConfigurationActivity.getActivityProducts();
      if (activityMainNodes != null) {
        for (RuleAuxMethodsInterface activityMainNode : activityMainNodes) {
          products.add(activityMainNode);
          if (activityMainNode.getItemVal() != null) {
            mainNodesApIds.add(activityMainNode.getItemVal().getAPIdVal());
          }
        }
      }
    }

    if (activity == null || activity.getorderActionRef() == null) {
      return products;
    }

    OmOrder omOrder = activity.getorderActionRef().getorder();

    if (omOrder == null) {
      return products;
    }

    ListSetHolder orderActionHolder = new ListSetHolder();
    omOrder.getAllChildren(orderActionHolder, true);

    for (Iterator itr = orderActionHolder.value.iterator(); itr.hasNext();) {

      OmOrderAction oa = (OmOrderAction) itr.next();
      OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal();
      if (oa.getConfigOAVal() == ConfigurationTP.Q || oaStatus == OrderActionStatusTP.FI || oa.getAPITEM_RELVal().isFictitious()
          || oaStatus == OrderActionStatusTP.FU) {
        ;
      }
      else {
        ApItem product = oa.getAPITEM_RELVal();
        if (!mainNodesApIds.contains(product.getAPId())) {
          products.add(product);
        }
      }
    }

    return products;
  }

  /**
   * 
   * @param modifiedNegotiatedProducts
   * @param newNegotiatedProducts
   * @param includeSavedProducts
   * @return
   */
  public HashSet<RuleAuxMethodsInterface> calculateCrossProductsFromNegotiateProducts(List modifiedNegotiatedProducts, List newNegotiatedProducts,
      boolean includeSavedProducts) {

    HashSet<RuleAuxMethodsInterface> products = new HashSet<RuleAuxMethodsInterface>();
    if (modifiedNegotiatedProducts != null) {
      Iterator productsItr = modifiedNegotiatedProducts.iterator();
      while (productsItr.hasNext()) {
        NegotiatedProduct negotiatedProduct = (NegotiatedProduct) productsItr.next();
        products.add(negotiatedProduct.getProductRoot());
      }
    }
    if (newNegotiatedProducts != null) {
      Iterator offersItr = newNegotiatedProducts.iterator();
      while (offersItr.hasNext()) {
        NegotiatedOffer negotiatedOffer = (NegotiatedOffer) offersItr.next();
        List<NegotiatedProduct> negProdList = negotiatedOffer.getProducts();
        if (negProdList != null) {
          for (NegotiatedProduct negProd : negProdList) {
            if (includeSavedProducts) {
              products.add(negProd.getProductRoot());
            }
            else {
              if (negProd.getProductRoot().getItemVal() == null)
                products.add(negProd.getProductRoot());
            }
          }
        }
      }
    }

    return products;
  }

  /**
   * 
   * @param modifiedProducts
   * @param newOffers
   * @param includeSavedProducts
   * @return
   */
  public HashSet<RuleAuxMethodsInterface> calculateCrossProductsFromMainNodes(List<NPCMainNode> modifiedProducts, List<OfferNode> newOffers,
      boolean includeSavedProducts) {

    HashSet<RuleAuxMethodsInterface> products = new HashSet<RuleAuxMethodsInterface>();
    if (modifiedProducts != null) {
      for (NPCMainNode mainNode : modifiedProducts) {
        products.add(mainNode);
      }
    }
    if (newOffers != null) {
      for (OfferNode offerNode : newOffers) {
        List<NPCMainNode> negProdList = offerNode.getProducts();
        if (negProdList != null) {
          for (NPCMainNode mainNode : negProdList) {
            if (includeSavedProducts) {
              products.add(mainNode);
            }
            else {
              if (mainNode.getItem() == null)
                products.add(mainNode);
            }
          }
        }
      }
    }

    return products;

  }

  /**
   * 
   * @param modifiedNegotiatedProducts
   * @param newNegotiatedProducts
   * @return
   */
  public HashSet<RuleAuxMethodsInterface> calculateCrossProductNodes(List<NPCMainNode> modifiedNegotiatedProducts, List<OfferNode> newNegotiatedProducts) {
    HashSet<RuleAuxMethodsInterface> products = calculateCrossProductsFromOrder();
    if (products == null || products.isEmpty()) {
      products = calculateCrossProductsFromMainNodes(modifiedNegotiatedProducts, newNegotiatedProducts, true);
    }
    return products;
  }

  /**
   * Function return true if item code equal to the parameter
   * 
   * @param node , the main item
   * @param code , the QuickAction code to compare with
   * @return
   */
  public boolean isQuickActionCode(RuleAuxMethodsInterface node, String code) {
    QuickAction QA = getQuickActionFromNode((RuleAuxInterface) node);
    if (QA == null) {
      return false;
    }
    // compare QuickAction code
    String currentQACode = QA.getCaption();
    return currentQACode.equals(code);

  }

  private QuickAction getQuickActionFromNode(RuleAuxInterface node) {
    OmOrderAction omOA = node.getMainItemVal().getOrderActionVal();
    if (omOA == null) {
      return null;
    }

    return omOA.getQuickActionVal();

  }

  /**
   * Function return true if QA Group code equal to parameter group code
   * 
   * @param node , the main item
   * @param group , the QuickaAction group code to compare with
   * @return
   */
  public boolean isQuickActionGroup(RuleAuxMethodsInterface node, String group) {
    Object returnValue = null;
    try {
      boolean isQAGroup = isQuickActionGroup(node, (QuickActionGroupTP.QuickActionGroup) QuickActionGroupTP.def.findByCode(group));
      returnValue = isQAGroup;
      return isQAGroup;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      returnValue = -2147483647;
    }
    finally {

      if (isDisplayRuleMessages()) {
        List inpArg = new ArrayList();
        inpArg.add(node);
        inpArg.add(group);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("isQuickActionGroup", returnValue, inpArg);
      }
    }
    return false;

  }

  /**
   * Function return true if QA Group code equal to parameter group code
   * 
   * @param node , the main item
   * @param group , the QuickaAction group to compare with
   * @return
   */
  public boolean isQuickActionGroup(RuleAuxMethodsInterface node, QuickActionGroupTP.QuickActionGroup group) {
    if (group == null) {
      return false;
    }
    QuickAction QA = getQuickActionFromNode((RuleAuxInterface) node);
    if (QA == null) {
      return false;
    }
    // compare QuickAction group code
    String currentQAGroupCode = QA.getGroupCode();
    if (currentQAGroupCode == null) {
      return false;
    }
    return currentQAGroupCode.equals(group.getCode());

  }

}
