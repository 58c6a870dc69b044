/*
 * Converts between OMS business objects (product items, order actions, contacts, remarks, payers,
 * price plans, addresses) and the interface XML element classes, as static functions that the XML
 * data store mapping calls for single fields or for whole sub-elements. Most methods either return
 * a converted value or fill a target element passed in, and they hand sub-objects to the shared
 * xmlMng manager for nested mapping. Code decoding, element definitions and sorting all go through
 * the static interfaceGenerator, which init() must set before any of those methods run; element
 * definitions are cached per catalog definition in two synchronized maps. Several methods share
 * state across calls through the session's InterfaceMappingContext: bindings, the product mapping
 * type and a first-time flag. Failures are either pushed onto the session message stack as an
 * IlMessage and swallowed, or rethrown as DataStoreException, depending on the method.
 */
package mellano.oms.osmediation;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;
import mellano.epi.datamanager.xmldatastore.filter.XmlApplier;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DateHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlVariant;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.ahi.ahsynch.Sync;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApEventGroup;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.Payable;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Name;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlSessionInfo;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ChangeTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.DirectoryActionCodeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.TrueFalseTP;
import mellano.oms.infra.domains.dynamic.DynEndPointTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderActionOperation;
import mellano.oms.oem.OmOrderGroup;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmRemark;
import mellano.oms.oem.OmcontactRelation;
import mellano.oms.omscontext.Context;
import mellano.oms.omscontext.Locale;
import mellano.oms.omsinterface.AbstractProductItem;
import mellano.oms.omsinterface.AddressLine;
import mellano.oms.omsinterface.AssignedProductHeader;
import mellano.oms.omsinterface.Attachment;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.CircuitProduct;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DirectoryActionCodes;
import mellano.oms.omsinterface.DirectoryListingAttributes;
import mellano.oms.omsinterface.DirectoryListingTransaction;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.EndPoint;
import mellano.oms.omsinterface.EventGroup;
import mellano.oms.omsinterface.GetMembersByTeamRequestInfo;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.NewInstallationAddress;
import mellano.oms.omsinterface.NewProduct;
import mellano.oms.omsinterface.OfficialAddress;
import mellano.oms.omsinterface.OldBillingSnapshot;
import mellano.oms.omsinterface.OldInstallationAddress;
import mellano.oms.omsinterface.OldProduct;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderContact;
import mellano.oms.omsinterface.OriginalAddress;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ProductTransformation;
import mellano.oms.omsinterface.ProductTransformationRequest;
import mellano.oms.omsinterface.Project;
import mellano.oms.omsinterface.ProvidePartOfOverlappingMoveBillingSnapshot;
import mellano.oms.omsinterface.Remark;
import mellano.oms.omsinterface.ServiceNumberInfo;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SubscriptionGroup;
import mellano.oms.omsinterface.TMFeature;
import mellano.oms.omsinterface.TimeAndMaterialProduct;
import mellano.oms.osact.foundation.DispChargeInfo;
import mellano.oms.osact.foundation.DispPricePlanInfo;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.resource.HandleResourceParams;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.osproduct.ApDirectoryListing;
import mellano.oms.osproduct.ApEndPointLocation;
import mellano.oms.osproduct.ApFeatureContainer;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InterfaceFilter implements ValueMapFilter {

  /**
   * Two greedy groups around a double underscore; because the first group is greedy the split
   * falls at the last "__", so "a__b__c" gives "a__b" and "c", and a string without "__" does not
   * match at all.
   */
  private static final String objectName2Keys = "^(.*)__(.*)$";
  /**
   * Compiled once by the static block below; it stays null if compilation throws, because the
   * error is only pushed onto the session message stack.
   */
  static RE objectName2KeysPT = null;

  static {
    // The exception is caught here, so a bad pattern never stops class initialization; callers
    // must therefore cope with objectName2KeysPT being null.
    try {
      objectName2KeysPT = new RE(objectName2Keys);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  private static final Log log = LogManagerFactory.get().find(InterfaceFilter.class);

  /**
   * One manager instance serves every fillXmlElement, fillXmlElements, map and fillPersistent call
   * in this class.
   */
  private static final OmsXmlDataStoreManager xmlMng =
      (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();

  /**
   * Assigned only by init(); every method that decodes a code, looks up an element definition,
   * sorts items or reads property defaults dereferences it, so calling them before init() ends in
   * a NullPointerException.
   */
  private static InterfaceGenerator interfaceGenerator = null;

  /**
   * Cache of element definitions keyed by product definition. Entries are added only when the
   * generator returns a definition with an XML class name, so a failed lookup is repeated on every
   * call. The synchronized wrapper makes each get and put atomic; two threads that miss at once
   * both ask the generator and the later put wins.
   */
  private static Map xmlProductsTable = Collections.synchronizedMap(new HashMap());
  /**
   * Same caching rule as the product table, keyed by component definition and filled by
   * getComponentElementDefinition(PcComponentDefinition).
   */
  private static Map xmlComponentsTable = Collections.synchronizedMap(new HashMap());

  /**
   * Fetches the generator singleton; until this runs, interfaceGenerator is null.
   */
  public static void init() {
    interfaceGenerator = InterfaceGenerator.getInstance();
  }

  /**
   * Null in gives null out, without touching the generator.
   */
  public static String dstAtrToSrcAtr(EncodedStringType.EncodedString codedType)
      throws DataStoreException {
    if (codedType != null) return (String) interfaceGenerator.codeToDecode((codedType));
    return null;
  }

  /**
   * Decodes every EncodedString element and appends each decode followed by one space, so codes
   * decoding to "A" and "B" give "A B " with a trailing space. Elements of other types are
   * skipped, so a non-empty collection without any EncodedString yields "" rather than null; null
   * or empty input yields null.
   */
  public static String dstAtrToSrcAtr(Collection codedTypeList) throws DataStoreException {
    if (codedTypeList != null && !codedTypeList.isEmpty()) {
      StringBuffer buf = new StringBuffer();
      for (Iterator it = codedTypeList.iterator(); it.hasNext();) {
        Object obj = it.next();
        if (obj instanceof EncodedStringType.EncodedString) {
          EncodedStringType.EncodedString codedType = (EncodedStringType.EncodedString) obj;
          buf.append((String) interfaceGenerator.codeToDecode(codedType));
          buf.append(" ");
        }
      }
      return buf.toString();
    }
    return null;
  }

  /**
   * The return sits inside the loop, so only the first element is ever examined; if that element
   * is not an EncodedString the result is null even when later elements are.
   */
  public static String firtDstAtrToSrcAtr(Collection codedTypeList) throws DataStoreException {
    if (codedTypeList != null && !codedTypeList.isEmpty()) {
      String strCode = null;
      for (Iterator it = codedTypeList.iterator(); it.hasNext();) {
        Object obj = it.next();
        if (obj instanceof EncodedStringType.EncodedString) {
          EncodedStringType.EncodedString codedType = (EncodedStringType.EncodedString) obj;
          strCode = (String) interfaceGenerator.codeToDecode((codedType));
        }
        // only the first element is decoded
        return strCode;
      }
    }
    return null;
  }

  /**
   * Looks in the product cache first and only on a miss asks the generator. A definition without
   * an XML class name is logged and gives null without being cached. Any exception, including a
   * failing getProductDefinition, is pushed as message 3009 and also yields null, so callers treat
   * null as "cannot map this product" rather than getting an exception.
   */
  public static ElementDefinition getProductElementDefinition(ApItem product) {
    try {
      PcProductDefinition productDef = product.getProductDefinition();
      ElementDefinition elementDef = (ElementDefinition) xmlProductsTable.get(productDef);
      if (elementDef != null) {
        return elementDef;
      } else {
        elementDef = interfaceGenerator.getProductElementDefinition(productDef);
        if (elementDef.getxmlClassName() == null) {
          log.error("Failed to get XML class name for " + product);
          return null;
        } else {
          xmlProductsTable.put(productDef, elementDef);
          return elementDef;
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * The catalog item is cast to PcComponentDefinition; a catalog item of any other type throws
   * ClassCastException, which is caught, reported as message 3009, and turned into a null result.
   */
  public static ElementDefinition getComponentElementDefinition(ApItem component) {
    try {
      PcComponentDefinition compDef = (PcComponentDefinition) component.getCatalogItem();
      return getComponentElementDefinition(compDef);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Same cache-then-generator lookup as the product version, using the component cache; null means
   * either no XML class name or a reported exception.
   */
  public static ElementDefinition getComponentElementDefinition(PcComponentDefinition compDef) {
    try {
      ElementDefinition elementDef = (ElementDefinition) xmlComponentsTable.get(compDef);
      if (elementDef != null) {
        return elementDef;
      } else {
        elementDef = interfaceGenerator.getComponentElementDefinition(compDef);
        if (elementDef.getxmlClassName() == null) {
          log.error("Failed to get XML class name for " + compDef);
          return null;
        } else {
          xmlComponentsTable.put(compDef, elementDef);
          return elementDef;
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Boolean object to "Yes"/"No", keeping null as null; flagToBoolean turns the flag back.
   */
  public static String BooleanToFlag(Boolean boolVal) {
    if (boolVal != null) {
      if (boolVal.booleanValue()) {
        return "Yes";
      } else {
        return "No";
      }
    }
    return null;
  }

  /**
   * Primitive true gives "1", false gives "0"; there is no null case.
   */
  public static String booleanToBoolean(boolean boolVal) {
    if (boolVal) {
      return "1";
    }
    return "0";
  }

  /**
   * Primitive counterpart of BooleanToFlag, always "Yes" or "No".
   */
  public static String booleanToFlag(boolean boolVal) {
    if (boolVal) {
      return "Yes";
    }
    return "No";
  }

  /**
   * Returns the code of the TrueFalseTP domain value rather than a literal, so the text follows
   * that domain's definition.
   */
  public static String booleanToFlagDomain(boolean boolVal) {
    String code = null;
    if (boolVal) {
      code = TrueFalseTP.True.getCode();
    } else {
      code = TrueFalseTP.False.getCode();
    }
    return code;
  }

  /**
   * Case-sensitive: only the exact string "Yes" is true; "yes", "Y", "No" and null all give false.
   */
  public static boolean flagToboolean(String flag) {
    if (flag != null && flag.equals("Yes")) {
      return true;
    }
    return false;
  }

  /**
   * null stays null, exactly "Yes" gives TRUE, and any other text, including "yes", gives FALSE.
   */
  public static Boolean flagToBoolean(String flag) {
    if (flag != null) {
      if (flag.equals("Yes")) {
        return Boolean.TRUE;
      } else {
        return Boolean.FALSE;
      }
    }
    return null;
  }

  /**
   * The item's own installation address is used first; the main item is consulted only when the
   * item has none. With neither address set the result is null and no lookup happens.
   */
  public static mellano.oms.omsinterface.Address objToXmlAddress(ApObj obj, ApItem thisItem)
      throws DataStoreException {
    // getMainItem() is only called on this fallback path, so items with their own address never
    // need a main item.
    String addressId = thisItem.getInstallationAddressIdVal();
    if (addressId == null) {
      ApItem mainItem = thisItem.getMainItem();
      addressId = mainItem.getInstallationAddressIdVal();
    }
    if (addressId != null) {
      Address address = Address.getAddressById(addressId);
      return (mellano.oms.omsinterface.Address)
          xmlMng.fillXmlElement(address, mellano.oms.omsinterface.Address.class);
    } else {
      return null;
    }
  }

  /**
   * Null-safe: a null service gives null instead of an AP id.
   */
  public static String itemToId(ApSwitchedService swServ) {
    if (swServ != null) return Utils.strCast(swServ.getAPId());
    else return null;
  }

  /**
   * A null id skips the lookup and returns null; otherwise the business Location is fetched by id
   * and filled into a new XML Location.
   */
  public static mellano.oms.omsinterface.Location locationIdToXmlLocation(String locId)
      throws DataStoreException {
    mellano.oms.omsinterface.Location xmlLoc = null;
    if (locId != null) {
      Location location = Location.getLocationById(locId);
      xmlLoc =
          (mellano.oms.omsinterface.Location)
              xmlMng.fillXmlElement(location, mellano.oms.omsinterface.Location.class);
    }
    return xmlLoc;
  }

  /**
   * Same pattern as locationIdToXmlLocation for addresses; a null id gives null.
   */
  public static mellano.oms.omsinterface.Address addressIdToXmlAddress(String addrId)
      throws DataStoreException {
    mellano.oms.omsinterface.Address xmlAdd = null;
    if (addrId != null) {
      Address address = Address.getAddressById(addrId);
      xmlAdd =
          (mellano.oms.omsinterface.Address)
              xmlMng.fillXmlElement(address, mellano.oms.omsinterface.Address.class);
    }
    return xmlAdd;
  }

  /**
   * Only endpoints of type CU get location and address ids, taken from the endpoint first and from
   * its main item as a fallback. For any other endpoint type both ids stay null, both conversions
   * return null, and the target is left unchanged. When both are found, the location is set and
   * the address is not.
   */
  public static void endPointToXmlLocationOrAddress(
      ApObj apObj, ApEndPointLocation endPoint, EndPoint trgObj) throws DataStoreException {
    String locationId = null;
    String addressId = null;
    mellano.oms.omsinterface.Location location = null;
    mellano.oms.omsinterface.Address address = null;

    if (endPoint.getEndPointTypeVal() == DynEndPointTypeTP.CU) {
      ApItem mainItem = endPoint.getMainItem();
      locationId = endPoint.getLocationIdVal();
      addressId = endPoint.getInstallationAddressIdVal();
      // fall back to the main item's location and address
      if (locationId == null) {
        locationId = mainItem.getLocationIdVal();
      }
      if (addressId == null) {
        addressId = mainItem.getInstallationAddressIdVal();
      }
    }

    // Both conversions always run, even when a location is found, because the choice between them
    // is made only afterwards.
    location = locationIdToXmlLocation(locationId);
    address = addressIdToXmlAddress(addressId);

    // Location takes precedence: the address is written only when no location could be built.
    if (location != null) {
      trgObj.setLocation(location);
    } else if (address != null) {
      trgObj.setAddress(address);
    }
  }

  /**
   * Two null guards: a null id skips the lookup, and an id with no Connection also gives null
   * instead of filling an empty element.
   */
  public static mellano.oms.omsinterface.Connection idToXmlConnection(String connId)
      throws DataStoreException {
    if (connId != null) {
      Connection connection = Connection.getConnectionById(connId);
      if (connection != null) {
        return (mellano.oms.omsinterface.Connection)
            xmlMng.fillXmlElement(connection, mellano.oms.omsinterface.Connection.class);
      }
    }
    return null;
  }

  /**
   * Maps the same Connection entity as idToXmlConnection, but into an OriginalAddress element,
   * with the same null handling.
   */
  public static OriginalAddress idToOriginalAddress(String connId) throws DataStoreException {
    if (connId != null) {
      Connection connection = Connection.getConnectionById(connId);
      if (connection != null) {
        return (OriginalAddress) xmlMng.fillXmlElement(connection, OriginalAddress.class);
      }
    }
    return null;
  }

  /**
   * Precondition: the item's parent must be an ApSubscriptionNumber, otherwise the cast throws
   * ClassCastException; a missing parent gives null.
   */
  public static String objToServiceNumber(ApObj obj, ApItem thisItem) throws DataStoreException {
    ApSubscriptionNumber sn = (ApSubscriptionNumber) thisItem.getParent();
    if (sn != null) {
      return Utils.strCast(sn.getServiceIdVal());
    } else {
      return null;
    }
  }

  /**
   * Payphone indicator is "Yes" when the main item's service type is either the operated or the
   * non-operated payphone type and "No" for any other type; with no main item the indicator is not
   * set at all. The OLO id is read from the parent's "OLOId" string attribute, and only for items
   * that are not constant.
   */
  public static void objToPayphoneIndicator(ApObj obj, ApItem thisItem, DirectoryListingAttributes trgObj)
      throws DataStoreException {
    DynServiceTypeTP.DynServiceType serviceType;

    ApItem mainItem = thisItem.getMainItem();
    if (mainItem != null) {
      serviceType = mainItem.getServiceTypeVal();
      // Identity comparison works because service types are compared as the shared constant
      // instances in ActConstants.
      if (serviceType == ActConstants.operatedPayphone || serviceType == ActConstants.nonOperatedPayphone) {
        trgObj.setpayphoneIndicator(booleanToFlag(true));
      } else {
        trgObj.setpayphoneIndicator(booleanToFlag(false));
      }
    }

    // Constant items skip the OLO id, so the target keeps whatever OLOID it already had.
    if (!thisItem.isConstant()) {
      ApItem parent = thisItem.getParent();
      if (parent != null) {
        trgObj.setOLOID(parent.getStringAttribute("OLOId"));
      }
    }
  }

  /**
   * Keeps only remarks whose deleted flag is FALSE and maps them to Remark elements. Each kept
   * remark's description is rewritten in place with line separators removed, so the business
   * remark itself changes, not just its XML copy. When every remark is deleted the result is null,
   * which the public overloads read as "leave the target as it is".
   */
  private static TypedCollection remarksToXmlRemarks(ListSet remarks)
      throws DataStoreException {
    // filter out the deleted remarks
    List notDeletedRemarks = new ArrayList();
    for (Iterator itr = remarks.iterator(); itr.hasNext(); ) {
      OmRemark r = (OmRemark) itr.next();
      // Remarks flagged deleted with any value other than BooleanValTP.FALSE are dropped, so only
      // an explicit FALSE passes.
      if (r.getIsDeletedVal() == BooleanValTP.FALSE) {
        r.setDescription(OmHooks.removeLineSeparatorInFreeText(r.getDescription()));
        notDeletedRemarks.add(r);
      }
    }

    // Returning null instead of an empty collection lets the callers skip setRemark and keep any
    // remarks already on the target.
    if (! notDeletedRemarks.isEmpty()) {
      return xmlMng.fillXmlElements(notDeletedRemarks, Remark.class);
    }
    return null;
  }

  /**
   * Replaces the feature's remarks only when at least one non-deleted remark exists.
   */
  public static void remarksToXmlRemarks(ListSet omRemarks, TMFeature trgObj)
      throws DataStoreException {
    TypedCollection col = remarksToXmlRemarks(omRemarks);
    if (col != null) {
      trgObj.setRemark(col);
    }
  }

  /**
   * Same rule for an order action: with no live remarks, setRemark is not called and existing
   * remarks stay.
   */
  public static void remarksToXmlRemarks(ListSet omRemarks, OrderAction trgObj)
      throws DataStoreException {
    TypedCollection col = remarksToXmlRemarks(omRemarks);
    if (col != null) {
      trgObj.setRemark(col);
    }
  }

  /**
   * Same rule for an order.
   */
  public static void remarksToXmlRemarks(ListSet omRemarks, Order trgObj)
      throws DataStoreException {
    TypedCollection col = remarksToXmlRemarks(omRemarks);
    if (col != null) {
      trgObj.setRemark(col);
    }
  }

  /**
   * Builds one remark of the free-text type FT, decoded through the generator, and adds it to the
   * contact; existing remarks are kept and a null text adds nothing.
   */
  public static void remarkTextToXmlRemark(String remarkText, OrderContact trgObj)
      throws DataStoreException {
    if (remarkText != null) {
      Remark remark = new Remark();
      remark.setremarkText(remarkText);
      remark.setremarkType((String) interfaceGenerator.codeToDecode(RemarkTypeTP.FT));
      trgObj.addRemark(remark);
    }
  }

  /**
   * The plural name delegates to the singular method, so it also adds at most one remark.
   */
  public static void remarkTextToXmlRemarks(String remarkText, OrderContact trgObj)
      throws DataStoreException {
    remarkTextToXmlRemark(remarkText, trgObj);
  }

  /**
   * Nothing is set when the relation set is null or empty. An exception from setOrderContact is
   * rethrown as DataStoreException carrying only its message text.
   */
  public static void contactsToXmlContacts(ListSet contactRels, OrderAction trgObj)
      throws DataStoreException {
    TypedCollection col = contactsToXmlContacts(contactRels);
    if (col == null) {
      return;
    }

    try {
      trgObj.setOrderContact(col);
    } catch (Exception ex) {
      throw new DataStoreException(
          "InterfaceFilter.contactsToXmlContacts() ERROR: " + ex.getMessage());
    }
  }

  /**
   * Same behavior as the OrderAction overload, targeting an Order.
   */
  public static void contactsToXmlContacts(ListSet contactRels, Order trgObj)
      throws DataStoreException {
    TypedCollection col = contactsToXmlContacts(contactRels);
    if (col == null) {
      return;
    }

    try {
      trgObj.setOrderContact(col);
    } catch (Exception ex) {
      throw new DataStoreException(
          "InterfaceFilter.contactsToXmlContacts() ERROR: " + ex.getMessage());
    }
  }

  /**
   * Collects the contact of each relation in iteration order and maps the list to OrderContact
   * elements in one call. A single relation without a contact aborts the whole conversion with
   * DataStoreException, so no contacts are set on the target in that case.
   */
  private static TypedCollection contactsToXmlContacts(ListSet contactRels)
      throws DataStoreException {
    TypedCollection col = null;
    if (contactRels == null || contactRels.isEmpty()) {
      return null;
    }

    List contacts = new ArrayList();
    for (Iterator itr = contactRels.iterator(); itr.hasNext(); ) {
      OmcontactRelation r = (OmcontactRelation) itr.next();
      OmOaContact contact = r.getContactVal();
      // Checked before mapping so the error names the bad relation instead of failing later inside
      // fillXmlElements.
      if (contact == null) {
        throw new DataStoreException(
            "InterfaceFilter.contactsToXmlContacts() ERROR: OmcontactRelation is null");
      }
      contacts.add(contact);
    }

    col = xmlMng.fillXmlElements(contacts, OrderContact.class);
    return col;
  }

  /**
   * Returns the catalog default of the "transmissionType" property, as resolved by the generator.
   */
  public static String catalogItemToSwitchDefaults(PcCatalogItem cItem) throws DataStoreException {
    return interfaceGenerator.getPropertyDefaultValue(cItem, "transmissionType");
  }

  /**
   * Returns the catalog default of the "featureCode" property.
   */
  public static String catalogItemToFeatureCode(PcCatalogItem cItem) throws DataStoreException {
    return interfaceGenerator.getPropertyDefaultValue(cItem, "featureCode");
  }

  /**
   * Fills two target fields from catalog defaults: the service code from "featureCode" and the
   * inventory number from "inventoryNumber".
   */
  public static void catalogItemToTMFeatureDefaults(PcCatalogItem cItem, TMFeature trgObj)
      throws DataStoreException {
    trgObj.setserviceCode(interfaceGenerator.getPropertyDefaultValue(cItem, "featureCode"));
    trgObj.setinventoryNumber(
        interfaceGenerator.getPropertyDefaultValue(cItem, "inventoryNumber"));
  }

  /**
   * Features go through componentSetToXmlSet with the target as parent, so predefined features
   * land in the returned TMFeature set while the others are attached to trgObj as variant extra
   * elements.
   */
  public static void objToFeatures(ApObj apObj, ApFeatureContainer thisItem, TimeAndMaterialProduct trgObj)
      throws DataStoreException {

    ListSet subFeatures = thisItem.getFeatures();
    trgObj.setTMFeature(componentSetToXmlSet(subFeatures, trgObj, TMFeature.class));
  }

  /**
   * Endpoint A is added before endpoint B, so the XML lists them in that order; both are then
   * mapped as EndPoint elements with the circuit element as parent.
   */
  public static void objToEndPoints(ApObj apObj, ApCircuit thisItem, CircuitProduct trgObj)
      throws DataStoreException {

    ApEndPointLocation endPointA = thisItem.getEndPointA();
    ApEndPointLocation endPointB = thisItem.getEndPointB();

    ListSet endPoints = new TypedListSet(ApEndPointLocation.class);
    endPoints.add(endPointA);
    endPoints.add(endPointB);

    trgObj.setEndPoint(componentSetToXmlSet(endPoints, trgObj, EndPoint.class));
  }

  /**
   * Returns the text of the first name whose language is the generator's documentation language,
   * compared by identity; null when no name has that language.
   */
  public static String NamesToXmlName(ListSet names) throws DataStoreException {

    LanguageTP.Language language = InterfaceGenerator.documentationLanguage;
    PcName n;

    for (Iterator itr = names.iterator();itr.hasNext(); ) {
      n = (PcName) itr.next();
      if (n.getLanguageVal() == language) {
        return Utils.strCast(n.getNameTextVal());
      }
    }
    return null;
  }

  /**
   * Decodes each code in list order and joins them with single spaces, trimming the end, so codes
   * decoding to "X" and "Y" give "X Y"; unlike dstAtrToSrcAtr there is no trailing space. Every
   * element must be a DirectoryActionCode or the cast throws.
   */
  public static String actionsToXmlActions(List actionCodes) throws DataStoreException {
    if (actionCodes != null && !actionCodes.isEmpty()) {
      StringBuffer buff = new StringBuffer();
      int n = actionCodes.size();
      for (int i = 0; i < n; i++) {
        DirectoryActionCodeTP.DirectoryActionCode code = (DirectoryActionCodeTP.DirectoryActionCode) actionCodes.get(i);
        String decode = (String) interfaceGenerator.codeToDecode(code);
        buff.append(decode).append(" ");
      }
      return buff.toString().trim();
    }
    return null;
  }

  /**
   * A non-null expiration date is decoded into endDate and marks the service as temporary ("Yes");
   * a null date clears endDate and sets the indicator to "No", so the two fields always agree.
   */
  public static void requestedExpirationDateToEndDateAndTemporaryInd(Date date, CircuitProduct trgObj)
      throws DataStoreException {
    boolean isTemp;
    if (date != null) {
      String dateStr = (String) interfaceGenerator.codeToDecode(date);
      trgObj.setendDate(dateStr);
      isTemp = true;
    } else {
      trgObj.setendDate(null);
      isTemp = false;
    }
    trgObj.settemporaryServiceIndicator(booleanToFlag(isTemp));
  }

  /**
   * Runs only when the target has neither an old nor a new product, so later calls for an
   * already-filled target do nothing. getOldAndNewProduct chooses the two versions; the order
   * action, or the item when there is none, is bound to the target in the mapping context. The
   * product mapping type is 1 while the old product is mapped, 2 while the new one is mapped, and
   * is set back to 0 afterwards.
   */
  public static void itemToOldAndNewProduct(ApItem item, ProductTransformation trgObj)
      throws DataStoreException {

    InterfaceMappingContext mappingContext = null;
    XmlMappingContext context = IlSession.getSession().getMappingContext();
    if (context instanceof InterfaceMappingContext) {
      mappingContext = (InterfaceMappingContext) context;
    }

    // Checking both fields means a target that already has either product is never overwritten.
    if (trgObj.getOldProduct() == null && trgObj.getNewProduct() == null) {
      ApItemHolder oldItemH = new ApItemHolder();
      ApItemHolder newItemH = new ApItemHolder();
      OmOrderActionHolder orderActionH = new OmOrderActionHolder();
      getOldAndNewProduct(item, oldItemH, newItemH, orderActionH);

      ApItem oldItem = oldItemH.value;
      ApItem newItem = newItemH.value;

      OmOrderAction orderAction = orderActionH.value;

      // Binding happens before mapping, so the binding is already in the context during both
      // nested map calls.
      if (mappingContext != null) {
        if (orderAction != null) {
          mappingContext.bind(orderAction, trgObj);
        } else {
          mappingContext.bind(item, trgObj);
        }
      }

      NewProduct newProd = null;
      OldProduct oldProd = null;

      // The type is set just before each map call and stays set for its whole duration; a null old
      // or new item leaves that side null on the target.
      if (oldItem != null) {
        mappingContext.setProductMappingType(1);
        oldProd = (OldProduct) xmlMng.map(oldItem, OldProduct.class, Direction.bizToIntermediateCN);
      }
      if (newItem != null) {
        mappingContext.setProductMappingType(2);
        newProd = (NewProduct) xmlMng.map(newItem, NewProduct.class, Direction.bizToIntermediateCN);
      }

      // Reset after both sides so later product mappings in the same context start from type 0.
      mappingContext.setProductMappingType(0);

      trgObj.setNewProduct(newProd);
      trgObj.setOldProduct(oldProd);
      return;
    }
  }

  /**
   * Signature adapter for mappings that pass the source object first; apObj is not consulted.
   */
  public static void objToOldAndNewProduct(ApObj apObj, ApItem thisItem, ProductTransformation trgObj)
      throws DataStoreException {
    itemToOldAndNewProduct(thisItem, trgObj);
  }

  /**
   * Looks up the customer by id and replaces the request's customer list with that single
   * customer.
   */
  public static void idToXmlCustomer(String id, ProductTransformationRequest trgObj)
      throws DataStoreException {

    MlCustomer customer = MlCustomer.GetCustomerByCustomerId(id);

    setCustomerToProductTransformationRequest(customer, trgObj);
  }

  /**
   * The customer is located by the order action's customer id and the order's root customer id.
   */
  public static void oaToXmlCustomer(OmOrderAction oa, ProductTransformationRequest trgObj)
      throws  DataStoreException {

    String rootCustomerID = oa.getorder().getrootCustomerIdVal();

    MlCustomer customer = MlCustomer.GetCustomer(oa.getCustomerIdVal(),  rootCustomerID);
    // Only fills the request when it has no customers yet, so the first customer set during a
    // mapping is kept.
    if (trgObj.getCustomer() == null || trgObj.getCustomer().isEmpty())
      setCustomerToProductTransformationRequest(customer, trgObj);
  }

  /**
   * Same as oaToXmlCustomer, but the root customer id comes from the item's owner and the customer
   * id from the item.
   */
  public static void apItemToXmlCustomer(ApItem apItem, ProductTransformationRequest trgObj)
    throws DataStoreException {

    String rootCustomerID = apItem.getOwner().getrootCustomerID();
    MlCustomer customer = MlCustomer.GetCustomer(apItem.getCustomerIdVal(), rootCustomerID);

    if (trgObj.getCustomer() == null || trgObj.getCustomer().isEmpty())
      setCustomerToProductTransformationRequest(customer, trgObj);
  }

  /**
   * Wraps the one mapped customer in a new Customer list, replacing any previous list; when the
   * mapping yields null the request is left as it was.
   */
  public static void setCustomerToProductTransformationRequest(
      MlCustomer customer, ProductTransformationRequest trgObj) throws DataStoreException {

    XmlElement xmlData = xmlMng.fillXmlElement(customer, Customer.class);
    if (xmlData != null) {
      TypedList col = new TypedList(Customer.class);
      col.add(xmlData);
      trgObj.setCustomer(col);
    }
  }
    /**
     * utility to populate the old and the new installation address
     *    for a given initial item

     * @param item is the new initial item
     * @param trgObj is the ProductTransformationRequest object
     */

      public static void itemToOldAndNewAddresses(ApItem item, ProductTransformationRequest trgObj)
          throws DataStoreException {

        // Runs only when neither address is set yet. For each of the old and new items chosen by
        // getOldAndNewProduct, the address comes either from the location interface (in "Embedded"
        // working mode) or from the business Address entity, and the result, possibly null, is
        // written to the request.
        if (trgObj.getNewInstallationAddress() == null && trgObj.getOldInstallationAddress() == null) {
          ApItemHolder oldItemH = new ApItemHolder();
          ApItemHolder newItemH = new ApItemHolder();
        OmOrderActionHolder orderActionH = new OmOrderActionHolder();
          getOldAndNewProduct(item, oldItemH,newItemH,orderActionH);

          ApItem oldItem = oldItemH.value;
          ApItem newItem = newItemH.value;

          NewInstallationAddress newAddr = null;
          OldInstallationAddress oldAddr = null;
          Address oldAddress = null;
          Address newAddress = null;
          List addressUniqueList = null;
          mellano.oms.omsinterface.Address address = null;


        if (oldItem != null) {

          // Embedded mode asks the location interface to complete a one-element list holding an
          // Address with only its ID set; any error code other than success stops the whole
          // mapping with DataMapException.
          if (Ilinitializer.getorderingWorkingMode().equals("Embedded")){
              String Id = oldItem.getinstallationAddressId();
              if (Id != null) {
                addressUniqueList = new ArrayList();
                address =new mellano.oms.omsinterface.Address();
                address.setID(Id);
                addressUniqueList.add(address);
                // The call fills the element inside addressUniqueList, which is why the result is
                // read back with get(0) below.
                ErrorCode errorCode = LocationInterface.getLocInstance().getIntermediateAddressList(addressUniqueList);
                if (errorCode != ErrorCode.successCN) {
                  throw new DataMapException(
                      "OldInstallationAddress information cannot be retrieved");
                } else {
                  // The completed Address element is converted into the old-address element type
                  // rather than mapped from a business object.
                  oldAddr = (OldInstallationAddress) Utils.xmlConvert((mellano.oms.omsinterface.Address)addressUniqueList.get(0),OldInstallationAddress.class);
                }
              }
          }
          else {
            // Outside embedded mode the business Address is loaded by the item's installation
            // address id; getAddress returns null for a missing id or a failed lookup, leaving
            // oldAddr null.
            oldAddress = getAddress(oldItem);
            if (oldAddress != null) {
              oldAddr = (OldInstallationAddress)
                  xmlMng.map(oldAddress, OldInstallationAddress.class, Direction.bizToIntermediateCN);
            }
          }
          // Written even when null, so an existing old item with no address ends with an
          // explicitly null old address.
          trgObj.setOldInstallationAddress(oldAddr);
        }
        if (newItem != null) {
          if (Ilinitializer.getorderingWorkingMode().equals("Embedded")){
              String Id = newItem.getinstallationAddressId();
              if (Id != null) {
                addressUniqueList = new ArrayList();
                address =new mellano.oms.omsinterface.Address();
                address.setID(Id);
                addressUniqueList.add(address);
                ErrorCode errorCode = LocationInterface.getLocInstance().getIntermediateAddressList(addressUniqueList);
                if (errorCode != ErrorCode.successCN) {
                  throw new DataMapException(
                      "NewInstallationAddress information cannot be retrieved");
                } else {
                  newAddr = (NewInstallationAddress) Utils.xmlConvert((mellano.oms.omsinterface.Address)addressUniqueList.get(0),NewInstallationAddress.class);
                }
              }
            }
          else {
            newAddress = getAddress(newItem);
            if (newAddress != null) {
              newAddr = (NewInstallationAddress)
                  xmlMng.map(newAddress, NewInstallationAddress.class, Direction.bizToIntermediateCN);
            }
          }
          trgObj.setNewInstallationAddress(newAddr);
        }
      }
    }

    /**
     * Maps the item to one ProductTransformation and appends it, so each call adds another entry;
     * a null mapping result adds nothing.
     */
    public static void objToProductTransformation(
      ApObj apObj, ApItem thisItem, ProductTransformationRequest trgObj) throws DataStoreException {
    ProductTransformation xmlData = (ProductTransformation)
        xmlMng.map(thisItem, ProductTransformation.class, Direction.bizToIntermediateCN);
    if (xmlData != null) {
      trgObj.addProductTransformation(xmlData);
    }
  }

  /**
   * Loads the catalog item by key and fills a CatalogItem element from it.
   */
  public static CatalogItem idToXmlCatalogItem(String id) throws DataStoreException {
    PcCatalogItem item = PcCatalogItem.getCatalogItemByKey(id);
    return (CatalogItem) xmlMng.fillXmlElement(item, CatalogItem.class);
  }

  /**
   * Returns the catalog item's id value as a string.
   */
  public static String catalogItemToId(PcCatalogItem cItem) throws DataStoreException {
    return Utils.strCast(cItem.getCIdVal());
  }

  /**
   * The generator's flag picks between two layouts. In the static layout the product's own XML
   * class is instantiated, filled by inheritance, wrapped as a variant named after the definition
   * when it is not predefined, given sub-product references unless it is template-based, and added
   * as an extra element. In the dynamic layout the item is mapped to the generic DynamicProduct
   * and references are always added. A product without an element definition returns without
   * adding anything.
   */
  public static void objToProduct(ApObj apObj, ApItem item, Product xmlProduct)
      throws DataStoreException, IllegalValueException, InstantiationException,
          IllegalAccessException {

    boolean isToUseDynamicProduct = InterfaceGenerator.getInstance().isToUseDynamicProductStructure();
    if (!isToUseDynamicProduct) {
      ElementDefinition elementDef = getProductElementDefinition(item);
      if (elementDef == null) {
        return;
      }
      // The XML class comes from the element definition, so each product definition can produce
      // its own element type; instantiation errors reach the caller as declared exceptions.
      XmlElement xmlObj = (XmlElement) elementDef.getXmlClass().newInstance();

      xmlMng.fillXmlElementFromBusinessObjectByInheritance(item, xmlObj);

      // Variant names come from the definition's name, and the variant replaces the filled element
      // for all later steps.
      if (!elementDef.getpredefined()) {
        XmlVariant var = toXmlVariant(xmlObj, elementDef.getname());
        xmlObj = var;
      }
      // A failing reference build is turned into a DataStoreException, so a partly referenced
      // product is never added.
      if (!elementDef.gettemplateBased()) { // in case of a template-based product, Sub products are added inside the template XML
        if (addDynamicProductRefs(item, xmlObj, isToUseDynamicProduct) != ErrorCode.successCN) {
          throw new DataStoreException("InterfaceFilter.objToProduct ERROR: Failed in the call to  addDynamicProductRefs().");
        }
      }
      // Domain product references and the hook's extra products are gathered before the element is
      // attached, in both layouts.
      addDomProductReferences(item);
      InterfaceHook interfaceHook = InterfaceHook.getInstance();
      interfaceHook.addOtherProducts(item);
      xmlProduct.addExtraElement(xmlObj);
      return;
    } else {
        // Every product shares the DynamicProduct element here, so no element definition or
        // variant is needed.
        XmlElement xmlObj = (XmlElement) xmlMng.map(item, DynamicProduct.class, Direction.bizToIntermediateCN);
        if (addDynamicProductRefs(item, xmlObj, isToUseDynamicProduct) != ErrorCode.successCN) {
          throw new DataStoreException("InterfaceFilter.objToProduct ERROR: Failed in the call to  addDynamicProductRefs().");
        }
        addDomProductReferences(item);
        InterfaceHook interfaceHook = InterfaceHook.getInstance();
        interfaceHook.addOtherProducts(item);
        xmlProduct.setDynamicProduct((DynamicProduct) xmlObj);
    }
  }

  /**
   * Same steps as the Product overload; only the target type, NewProduct, differs.
   */
  public static void objToProduct(ApObj apObj, ApItem item, NewProduct xmlProduct)
      throws DataStoreException, IllegalValueException, InstantiationException,
          IllegalAccessException {

    boolean isToUseDynamicProduct = InterfaceGenerator.getInstance().isToUseDynamicProductStructure();
    if (!isToUseDynamicProduct) {
      ElementDefinition elementDef = getProductElementDefinition(item);
      if (elementDef == null) {
        return;
      }
      XmlElement xmlObj = (XmlElement) elementDef.getXmlClass().newInstance();

      xmlMng.fillXmlElementFromBusinessObjectByInheritance(item, xmlObj);

      if (!elementDef.getpredefined()) {
        XmlVariant var = toXmlVariant(xmlObj, elementDef.getname());
        xmlObj = var;
      }
      if (!elementDef.gettemplateBased()) { // in case of a template-based product, Sub products are added inside the template XML
        if (addDynamicProductRefs(item, xmlObj, isToUseDynamicProduct) != ErrorCode.successCN) {
          throw new DataStoreException("InterfaceFilter.objToProduct ERROR: Failed in the call to  addDynamicProductRefs().");
        }
      }
      addDomProductReferences(item);
      InterfaceHook interfaceHook = InterfaceHook.getInstance();
      interfaceHook.addOtherProducts(item);
      xmlProduct.addExtraElement(xmlObj);
      return;
    } else {
        XmlElement xmlObj = (XmlElement) xmlMng.map(item, DynamicProduct.class, Direction.bizToIntermediateCN);
        if (addDynamicProductRefs(item, xmlObj, isToUseDynamicProduct) != ErrorCode.successCN) {
          throw new DataStoreException("InterfaceFilter.objToProduct ERROR: Failed in the call to  addDynamicProductRefs().");
        }
        addDomProductReferences(item);
        InterfaceHook interfaceHook = InterfaceHook.getInstance();
        interfaceHook.addOtherProducts(item);
        xmlProduct.setDynamicProduct((DynamicProduct) xmlObj);
    }
  }

  /**
   * Same steps as the Product overload, writing into an OldProduct target.
   */
  public static void objToProduct(ApObj apObj, ApItem item, OldProduct xmlProduct)
      throws DataStoreException, IllegalValueException, InstantiationException,
          IllegalAccessException {

    boolean isToUseDynamicProduct = InterfaceGenerator.getInstance().isToUseDynamicProductStructure();
    if (!isToUseDynamicProduct) {
      ElementDefinition elementDef = getProductElementDefinition(item);
      if (elementDef == null) {
        return;
      }
      XmlElement xmlObj = (XmlElement) elementDef.getXmlClass().newInstance();

      xmlMng.fillXmlElementFromBusinessObjectByInheritance(item, xmlObj);

      if (!elementDef.getpredefined()) {
        XmlVariant var = toXmlVariant(xmlObj, elementDef.getname());
        xmlObj = var;
      }

      if (!elementDef.gettemplateBased()) { // in case of a template-based product, Sub products are added inside the template XML
        if (addDynamicProductRefs(item, xmlObj, isToUseDynamicProduct) != ErrorCode.successCN) {
          throw new DataStoreException("InterfaceFilter.objToProduct ERROR: Failed in the call to  addDynamicProductRefs().");
        }
      }
      addDomProductReferences(item);
      InterfaceHook interfaceHook = InterfaceHook.getInstance();
      interfaceHook.addOtherProducts(item);
      xmlProduct.addExtraElement(xmlObj);
      return;
    } else {
        XmlElement xmlObj = (XmlElement) xmlMng.map(item, DynamicProduct.class, Direction.bizToIntermediateCN);
        if (addDynamicProductRefs(item, xmlObj, isToUseDynamicProduct) != ErrorCode.successCN) {
          throw new DataStoreException("InterfaceFilter.objToProduct ERROR: Failed in the call to  addDynamicProductRefs().");
        }
        addDomProductReferences(item);
        InterfaceHook interfaceHook = InterfaceHook.getInstance();
        interfaceHook.addOtherProducts(item);
        xmlProduct.setDynamicProduct((DynamicProduct) xmlObj);
    }
  }

  /**
   * With predefined true the element passed in o_xmlH is filled in place through map; with false a
   * new element of the definition's XML class is created, filled by inheritance and returned
   * through o_xmlH. When the definition itself is not predefined the element becomes a variant. A
   * component without an element definition returns at once and leaves o_xmlH as it was.
   */
  public static void componentToXml(
      ApItem item, XmlElementHolder o_xmlH, XmlElement parent, boolean predefined)
      throws DataStoreException, InstantiationException, IllegalAccessException {

    // The definition comes from the component cache, so repeated components of one definition do
    // not hit the generator again.
    ElementDefinition elementDef = getComponentElementDefinition(item);
    if (elementDef == null) {
      return;
    }

    XmlElement elem;

    // predefined: fill the element given in the holder; otherwise create a new one
    if (predefined) {
      elem = o_xmlH.value;
      xmlMng.map(item, elem, Direction.bizToIntermediateCN);
    } else {
      elem = (XmlElement) elementDef.getXmlClass().newInstance();
      xmlMng.fillXmlElementFromBusinessObjectByInheritance(item, elem);
      o_xmlH.value = elem;
    }

    // Two different flags: the method argument says where the element lives,
    // elementDef.getpredefined() says whether it needs a variant wrapper.
    if (!elementDef.getpredefined()) {
      XmlVariant var;
      try {
        var = toXmlVariant(elem, elementDef.getname());
      } catch (Exception ex) {
        throw new DataStoreException(ex.getMessage());
      }
      // With predefined true and a variant produced, the variant goes straight onto the parent;
      // with predefined false the caller receives the variant in o_xmlH and must add it itself.
      if (predefined) {
        // o_xmlH.value = null tells the caller that the component XML was already
        // added to the parent
        o_xmlH.value = null;
        parent.addExtraElement(var);
      } else {
        o_xmlH.value = var;
      }
    }
  }

  /**
   * Defaults to filling the element the caller already holds.
   */
  public static void componentToXml(ApItem item, XmlElementHolder o_xml, XmlElement parent)
      throws DataStoreException, InstantiationException, IllegalAccessException {

    componentToXml(item, o_xml, parent, true);
  }

  /**
   * Each item is mapped to toElementClass. Items with a non-predefined definition become variants
   * attached to the parent; predefined ones are collected in the returned set. The first item
   * without an element definition ends the loop and returns what was gathered so far, so for items
   * A, B (no definition), C only A is handled.
   */
  public static TypedListSet componentSetToXmlSet(
      Collection fromSet, XmlElement parent, Class toElementClass) throws DataStoreException {
    TypedListSet newSet = new TypedListSet(toElementClass);
    XmlElement xmlItem;

    ApItem item;
    for (Iterator it = fromSet.iterator(); it.hasNext(); ) {
      item = (ApItem) it.next();
      ElementDefinition elementDef = getComponentElementDefinition(item);

      // Returning here instead of continuing means every item after the first undefined one is
      // left unmapped.
      if (elementDef == null) {
        return newSet;
      }

      xmlItem = (XmlElement) xmlMng.map(item, toElementClass, Direction.bizToIntermediateCN);

      // Non-predefined items never enter the returned set, so a caller that only stores the set
      // still gets them through the parent.
      if (!elementDef.getpredefined()) {
        XmlVariant var;
        try {
          var = toXmlVariant(xmlItem, elementDef.getname());
        } catch (Exception ex) {
          throw new DataStoreException(ex.getMessage());
        }
        parent.addExtraElement(var);
      } else {
        newSet.add(xmlItem);
      }
    }
    return newSet;
  }

  /**
   * The generator gives the reference's XML name and, through predefinedH, whether that name is a
   * schema element. Predefined references use the element at that path under "Interface"; others
   * use the generic "ProductRef" element, which is also filled from the association because some
   * attributes live on the relation. Only a non-predefined reference outside the dynamic layout is
   * wrapped as a variant named refName.
   */
  protected static XmlElement productRefToXml(ApItem referencedProduct,
      ApAssociation association, String parentName, boolean isToUseDynamicProduct)
      throws DataStoreException {
    PcProductDefinition productDef = referencedProduct.getProductDefinition();
    BooleanHolder predefinedH = new BooleanHolder();
    Relation relation = association.getPCRelation();
    // The name depends on the parent element's name and the catalog relation as well as the
    // referenced definition, so one product can be referenced under different names.
    String refName =
        interfaceGenerator.getProductRefXmlName(productDef, parentName, relation, predefinedH);
    boolean predefined = predefinedH.value;
    XmlElement elem;
    // predefinedH is only meaningful after the generator call above has set it.
    if (predefined) {

      elem = Interface.getXmlElementByPath("Interface", refName);
    } else {

      elem = Interface.getXmlElementByPath("Interface", "ProductRef");
    }

    xmlMng.fillXmlElementFromBusinessObjectByInheritance(referencedProduct, elem);
    // Association attributes are filled after the product's, so on a name clash the relation value
    // is the one kept.
    if (!predefined) { // special attributes located on the relation
      xmlMng.fillXmlElementFromBusinessObjectByInheritance(association, elem);
    }

    // In the dynamic layout the generic element is returned as it is, since DynamicProduct has no
    // per-definition names to express as variants.
    if (!predefined && !isToUseDynamicProduct) {
      // not predefined and no dynamic product structure: put as a variant
      try {
        XmlVariant var = toXmlVariant(elem, refName);
        return var;
      } catch (Exception ex) {
        throw new DataStoreException(ex.getMessage());
      }
    } else {
      return elem;
    }
  }

  /**
   * Defaults to the static layout, where non-predefined references are wrapped as variants.
   */
  protected static XmlElement productRefToXml(
      ApItem referencedProduct, ApAssociation association, String parentName)
      throws DataStoreException {
    return productRefToXml(referencedProduct, association, parentName, false);
  }

  /**
   * Returns at once for Component parents, which the two-argument overload fills. Otherwise the
   * active (AC) sub-components are sorted by the generator and each is converted with
   * componentToXml in create mode, then added to the parent in that order. Any exception is
   * reported as message 3009 and rethrown as DataStoreException.
   */
  public static void objToDynamicSubComponents(ApObj apObj, ApItem item, XmlElement parent)
      throws DataStoreException {
    try {

      // Without this guard a Component parent would get its sub-components twice, once here and
      // once through objToDynamicSubComponents(ApItem, Component).
      if (parent instanceof Component) return;
      ListSet subComponents = item.getComponents(APStatusTP.AC);
      ListSetHolder subComponentsH = new ListSetHolder(subComponents);
      // Sorting works on the holder, so the sorted list is read back from it and wrapped afresh.
      interfaceGenerator.sortItems(subComponentsH);
      subComponents = new ProtectableListSet(subComponentsH.value);

      XmlElement extraElem = null;
      ApItem c;

      XmlElementHolder o_xmlH = null;
      for (Iterator _itr_c = subComponents.iterator(); _itr_c.hasNext(); ) {
        c = (ApItem) _itr_c.next();

        o_xmlH = new XmlElementHolder();
        // predefined is false, so o_xmlH receives either the new element or its variant, and stays
        // null only when the component has no element definition.
        componentToXml(c, o_xmlH, parent, false);
        extraElem = o_xmlH.value;

        // A null holder value means nothing was produced, so nothing is added.
        if (extraElem != null) {
          parent.addExtraElement(extraElem);
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      throw new DataStoreException(e.getMessage());
    }
  }

  /**
   * Same selection and order as the other overload, but each active sub-component is mapped to the
   * generic Component element and nested with addComponent; null mapping results are skipped.
   */
  public static void objToDynamicSubComponents(ApItem item, Component parent)
      throws DataStoreException {
    try {

      ListSet subComponents = item.getComponents(APStatusTP.AC);
      ListSetHolder subComponentsH = new ListSetHolder(subComponents);
      interfaceGenerator.sortItems(subComponentsH);
      subComponents = new ProtectableListSet(subComponentsH.value);
      ApItem c;

      for (Iterator _itr_c = subComponents.iterator(); _itr_c.hasNext(); ) {
        c = (ApItem) _itr_c.next();

        // Mapping through map rather than componentToXml means no variant wrapping in this layout.
        XmlElement xmlObj = (XmlElement) xmlMng.map(c, Component.class, Direction.bizToIntermediateCN);
        if (xmlObj != null)
          parent.addComponent((Component)xmlObj);
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      throw new DataStoreException(e.getMessage());
    }
  }

  /**
   * Leaves the property untouched when the attribute has no value. Dates are formatted by the
   * converter's Date-to-String applier and used as both value and decode. String values of a DI
   * dynamic domain keep the code as value and take the decode for the converter's external system
   * type. Every other value is string-cast and used for both fields.
   */
  public static void atrToItemProperty(Apattribute atr, ItemProperty itemProperty)
      throws DataMapException {

    Object atrValue = atr.getAtrVal();
        if (atrValue == null) {
      return;
        }

    String value;
    String decodeValue;

    // Date attributes bypass the domain lookup entirely, so their decode equals their formatted
    // value.
    if (atr.isDateAtr()) {
      Date date = atr.getDateValue();
      XmlApplier dateApplier = interfaceGenerator.getConverter().getApplier(Date.class, String.class);
      value = (String) dateApplier.toXmlData(date, String.class);
      decodeValue = value;
    } else {
      DdsDynamicDomain domain = atr.getDomain();
            DomainTypeTP.DomainType domainType = domain.getDomainTypeVal();
      // Both conditions must hold; a non-String value in a DI domain falls to the plain string
      // path.
      if (atrValue instanceof String && domainType == DomainTypeTP.DI) {
        OmsDomain dds = domain.getDynamicDomain();
        if (dds == null) {
          throw new EpiIllegalArgumentException(
              "Cannot find the OmsDomain from the " + domain.toString());
        }
        // The code is looked up in the attribute's dynamic domain, whose absence was rejected just
        // above with EpiIllegalArgumentException.
        EncodedStringType.EncodedString es = dds.findByCode((String) atrValue);
        value = (String) atrValue;
        decodeValue = es.getDecode(interfaceGenerator.getConverter().getExtSystemType());
      } else {
        value = Utils.strCast(atrValue);
        decodeValue = value;
      }
    }
    itemProperty.setvalue(value);
    itemProperty.setdecodeValue(decodeValue);
  }

  /**
   * Maps each attribute to an ItemProperty and appends it to the component in list order.
   */
  public static void atrsToItemProperties(List atrs, Component component) throws DataStoreException {
    Iterator iter = atrs.iterator();
    while (iter.hasNext()) {
      Apattribute apAtr = (Apattribute) iter.next();
      ItemProperty ip = (ItemProperty)
          xmlMng.map(apAtr, ItemProperty.class, Direction.bizToIntermediateCN);
      component.addItemProperty(ip);
    }
  }

  /**
   * Sets the property id only when the attribute is tied to an item property; otherwise the
   * element keeps its current id.
   */
  public static void apattributeToItemPropertyID(Apattribute attr, ItemProperty item) {
    PcItemProperty itemProperty = attr.getItemProperty();
    if (itemProperty != null) {
      item.setpropertyID(itemProperty.getPropertyIdVal());
    }
  }

  /**
   * Uses the static layout, so non-predefined references become variants.
   */
  protected static ErrorCode addDynamicProductRefs(ApItem product, XmlElement parentXml)
      throws DataStoreException {
    try {
      return addDynamicProductRefs(product, parentXml, false);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      throw new DataStoreException(e.getMessage());
    }
  }

  /**
   * Sub-product associations are collected (through the mapping context when present), sorted by
   * the generator, and resolved to their products. Products and associations are paired by index,
   * so the resolved list must keep the association order. Each pair becomes a reference element
   * added to parentXml. A null reference returns errorCN, leaving the earlier references already
   * added; no associations means success with nothing added.
   */
  protected static ErrorCode addDynamicProductRefs(ApItem product, XmlElement parentXml, boolean isToUseDynamicProduct)
      throws DataStoreException {
    try {

      ListHolder h = new ListHolder();
      // The associations come back through h, not through the return value.
      addSubProductReferences(product, h);

      List associations = h.value;
      if (!associations.isEmpty()) {
        ListHolder associationsH = new ListHolder(associations);
        // Sorting happens before resolving products, so the reference order in the XML follows the
        // generator's association order.
        interfaceGenerator.sortAssociations((associationsH));
        associations = associationsH.value;

        // Item i of this list is assumed to belong to association i below.
        List referencedProducts = ApController.getCorrespondingProducts(associations, true);

        int n = referencedProducts.size();
        for (int i = 0; i < n; i++) {
          ApItem apItem = (ApItem) referencedProducts.get(i);
          // The parent name is read for every reference and passed on, because reference names
          // depend on it.
          ApAssociation apAssoc = (ApAssociation) associations.get(i);
          String parentName;
          try {
            parentName = parentXml.getName();
          } catch (Exception ex) {
            throw new DataStoreException(ex.getMessage());
          }
          XmlElement xml = productRefToXml(apItem, apAssoc, parentName, isToUseDynamicProduct);
          // Stops at the first failed reference; callers turn errorCN into a DataStoreException.
          if (xml == null) {
            return ErrorCode.errorCN;
          }
          parentXml.addExtraElement(xml);
        }
      }
      return ErrorCode.successCN;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      throw new DataStoreException(e.getMessage());
    }
  }

  /**
   * The user id is copied only for sessions of type "c"; the logical server name is set for every
   * session.
   */
  public static void coordClientToUserIdAndServerName(IlSession client, Context trgObj)
      throws DataStoreException {
    if (client.getSessionType().equals("c")) {
      trgObj.setuserID(client.getPrincipalName());
    }
    trgObj.setlogicalServerName(IlSession.getLogicalServerName());
  }

  /**
   * Sets the user id only when the session has no activity and its type is "c".
   */
  public static void coordClientToUserIdIfActivityNull(IlSession client, Context trgObj)
      throws DataStoreException {
    if (client.getActivityVal() == null && client.getSessionType().equals("c")) {
      trgObj.setuserID(client.getPrincipalName());
    }
  }

  /**
   * Never overwrites a user id already set, so the creator only fills the gap left by earlier
   * mappings.
   */
  public static void creatorToUserId(String creatorId, Context trgObj) throws DataStoreException {
    if (trgObj.getuserID() == null && creatorId != null) {
      trgObj.setuserID(Utils.strCast(creatorId));
    }
  }

  /**
   * Chooses the old and new versions of an item for a transformation. For an item in an order
   * (state OR) the order action is returned, the new side is the item, and the old side is its
   * previous active version when the hook allows an old product and the order type needs the
   * previous version. For any other item there is no order action, and the old side is the item
   * itself when active or else its previous active version. The hooks can still blank either side.
   */
  protected static void getOldAndNewProduct(
      ApItem item, ApItemHolder oldItemH, ApItemHolder newItemH, OmOrderActionHolder orderActionH)
      throws DataStoreException {

    ApItem oldItem = null;
    OmOrderAction orderAction = null;

    boolean blnPopulateOld = true;

    // The order action is read before the state check, so the hook sees it even for items outside
    // an order.
    orderAction = item.getOrderAction();
    blnPopulateOld = InterfaceHook.populateOldProduct(item, orderAction);
    // Items in an order are evaluated in that order action's context, which is set on the item
    // here.
    if (item.getVersionStateVal() == APStateTP.OR) {
      orderActionH.value = orderAction;
      item.setOrderActionContext(orderAction);
      // Both conditions must hold: the hook's per-item decision and the order type's need for a
      // previous version.
      if (blnPopulateOld && InterfaceHook
              .getInstance()
              .isPreviousVersionNeeded(orderAction.getOrderTypeNameVal())) {
        oldItem = getPreviousActiveVersion(item);
        if (oldItem != null) {
          // A previous version that is itself in an order is read in its own order action's
          // context; otherwise it is read with its own context switched off.
          if (oldItem.getVersionStateVal() == APStateTP.OR) {
            oldItem.setOrderActionContext(oldItem.getOrderAction());
          } else {
            oldItem.setOwnContext(false);
          }
        }
      } // blnPopulateOld
    } else {
      // Example: an active item outside an order is its own old version; a suspended one falls
      // back to its previous active version.
      if (blnPopulateOld) {
        if (item.getItemStatusVal() == APStatusTP.AC) {
          oldItem = item;
        } else {
          oldItem = getPreviousActiveVersion(item);
        } // Status
      } // blnPopulateOLd
      // No order action is reported for items outside an order, so callers bind the item itself
      // instead.
      orderActionH.value = null;
      item.setOwnContext(false);
      // Because item is nulled here, newItemH ends up null on this path whatever
      // populateNewProduct answers.
      item = null;
    } // getVersionStateVal() == OR
    // The hook may still drop the new side for an item in an order.
    if (InterfaceHook.populateNewProduct(item, orderAction)) {
      newItemH.value = item;
    } else{
      newItemH.value = null;
    }
    if (blnPopulateOld) {
      oldItemH.value = oldItem;
    } else {
      oldItemH.value = null;
    }
  }

  /**
   * Delegates to the hook instance, so the choice of previous version is defined there.
   */
  private static ApItem getPreviousActiveVersion(ApItem product) throws DataStoreException {
    return InterfaceHook.getInstance().getPreviousActiveVersion(product);
  }

  /**
   * Starts from an empty ApAssociation list held in a new holder.
   */
  private static List addSubProductReferences(ApItem thisItem) throws DataStoreException {
    List associations = new TypedList(ApAssociation.class);
    ListHolder associationsH = new ListHolder(associations);
    return addSubProductReferences(thisItem, associationsH);
  }

  /**
   * Uses the session's InterfaceMappingContext when there is one, so references can be shaped per
   * mapping; otherwise asks the item for all referenced products with the first flag true. The
   * associations come back in subAssociationsH.
   */
  private static List addSubProductReferences(ApItem product, ListHolder subAssociationsH)
      throws DataStoreException {

    InterfaceMappingContext mapContext = null;
    XmlMappingContext context = IlSession.getSession().getMappingContext();
    if (context instanceof InterfaceMappingContext) {
      mapContext = (InterfaceMappingContext) context;
    }
    // Without an InterfaceMappingContext the item is queried directly.
    if (mapContext != null) {
      return mapContext.addSubProductReferencesForMapping(product, subAssociationsH);
    }
    return product.getAllReferencedProducts(true, subAssociationsH);
  }

  /**
   * Starts from an empty list; any exception is reported as message 3009 and turned into an empty
   * list, so product mapping continues.
   */
  private static List addDomProductReferences(ApItem product) throws DataStoreException {
    try {
      List domAssociations = new TypedList(ApAssociation.class);
      ListHolder domAssociationsH = new ListHolder(domAssociations);
      return addDomProductReferences(product, domAssociationsH);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Same routing as addSubProductReferences, but with the flag false; any exception is reported
   * and yields an empty list instead of propagating.
   */
  private static List addDomProductReferences(ApItem product, ListHolder domAssocH)
      throws DataStoreException {
    try {
      InterfaceMappingContext mapContext = null;
      XmlMappingContext context = IlSession.getSession().getMappingContext();
      if (context instanceof InterfaceMappingContext) {
        mapContext = (InterfaceMappingContext) context;
      }
      if (mapContext != null) {
        return mapContext.addDomProductReferencesForMapping(product, domAssocH);
      }
      return product.getAllReferencedProducts(false, domAssocH);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Null when the item has no installation address id or when the lookup throws; the exception is
   * reported as message 3009 rather than rethrown.
   */
  private static Address getAddress(ApItem item) throws DataStoreException {
    try {
      String addressId = item.getInstallationAddressIdVal();
      if (addressId == null) {
        return null;
      }
      return Address.getAddressById(addressId);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * converts list of DirectoryActionCode domain values into a list of DirectoryActionCodes xml elements
   *  instead of writing them as a space seperted strings.
   */
  public static void actionCodesToXml(List codes, DirectoryListingTransaction trgObj)
      throws DataStoreException, DataMapException {
    // One DirectoryActionCodes element per code, decoded and appended in list order; a null list
    // adds nothing and existing entries stay.
    if (codes != null){
      String decode;
      DirectoryActionCodes actionCode;
      int n = codes.size();
      for (int i = 0; i < n; i++) {
        DirectoryActionCodeTP.DirectoryActionCode code = (DirectoryActionCodeTP.DirectoryActionCode) codes.get(i);
        decode =(String) interfaceGenerator.codeToDecode(code);
        actionCode =new DirectoryActionCodes();
        actionCode.setdirectoryActionCode(decode);
        trgObj.addDirectoryActionCodes(actionCode);
      }
    }
  }

  // maps an xml address to a business Address
  public static Address xmlAddressToAddressObj(mellano.oms.omsinterface.Address xmlAddr)
      throws DataManagerException, DataStoreException {
    // The element's own ID is used as the fallback key when no address matches its identifying
    // attributes.
    return getAddressFromXml(xmlAddr, xmlAddr.getID());
  }

  public static Address xmlAddressToAddressObj(OfficialAddress xmlAddr)
      throws DataManagerException, DataStoreException {
    return getAddressFromXml(xmlAddr, xmlAddr.getID());
  }

  /**
   * Finds the business Address for an XML address in three steps: by the identifying attributes,
   * then by id, and finally by creating a new entity with that id. The XML content is then written
   * onto whichever address was chosen, so an existing address is overwritten with the incoming
   * values.
   */
  private static Address getAddressFromXml(XmlElement xmlAddr, String id)
      throws DataManagerException, DataStoreException {

    Address addr;
    Collection objs =
        interfaceGenerator.queryByXML(Address.class, Address.identifyingAtrs, xmlAddr);
    // When several addresses match, the first one returned by the query is used.
    if (objs.isEmpty()) {
      addr = Address.getAddressById(id);
    } else {
      addr = (Address) objs.iterator().next();
    }

    // Reached when neither the attribute query nor the id lookup found an address.
    if (addr == null) {
      IlEntityHolder addrH = new IlEntityHolder();
      Factory.createEntity(Address.class, id, addrH);
      addr = (Address) addrH.value;
    }
    // Runs for found and created addresses alike, so the result always reflects the XML.
    xmlMng.fillPersistent(xmlAddr, addr);
    return addr;
  }

  /**
   * addName appends to the Name, so calling this twice for the same team leaves both names on it.
   */
  public static void nameToTeamNameObj(String name, Team team) throws DataStoreException {
    if (name != null) {
      // the existing Name object is modified instead of creating a new one
      // because its internal collection is protected and cannot be set.
      Name nameObj;
      Attribute atr = Utils.requireAttribute(Team.class, "name");
      if (team.isDetermined(atr) && (team.getname() != null))
        nameObj = team.getname();
      else {
        nameObj = Name.New();
        team.setname(nameObj);
      }
      nameObj.addName(name);
    }
  }

  /**
   * Same reuse-or-create rule as nameToTeamNameObj, for the user's first name.
   */
  public static void nameToFirstNameObj(String name, HrmUser hUser) throws DataStoreException {
    if (name != null) {
      Name nameObj;
      Attribute atr = Utils.requireAttribute(HrmUser.class, "firstName");
      if (hUser.isDetermined(atr) && (hUser.getfirstName() != null))
          nameObj = hUser.getfirstName();
      else {
        nameObj = Name.New();
        hUser.setfirstName(nameObj);
      }
      nameObj.addName(name);
    }
  }

    /**
     * Same reuse-or-create rule, for the user's last name.
     */
    public static void nameToLastNameObj(String name, HrmUser hUser) throws DataStoreException {
    if (name != null) {
      Name nameObj;
      Attribute atr = Utils.requireAttribute(HrmUser.class, "lastName");
      if (hUser.isDetermined(atr) && (hUser.getlastName() != null))
        nameObj = hUser.getlastName();
      else {
        nameObj = Name.New();
        hUser.setlastName(nameObj);
      }
      nameObj.addName(name);
    }
  }

  /**
   * Null-safe: a null Name gives null.
   */
  public static String nameObjToName(Name nameObj) throws DataStoreException {
    if (nameObj != null) return nameObj.getName();
    else return null;
  }

  /**
   * The language is the current session's language code decoded by the generator, independent of
   * teamId.
   */
  public static void addLanguageToSrc(String teamId, GetMembersByTeamRequestInfo trgObj)
      throws DataMapException {
    LanguageCodeTP.LanguageCode languageCode = IlSession.getSession().getLanguageCodeVal();
    String decode = (String) interfaceGenerator.codeToDecode(languageCode);
    trgObj.setlanguage(decode);
    trgObj.setTeamID(teamId);
  }

  // adds the OA group info and the provisioning info to the request,
  // only the first time within the current mapping context.
  public static void groupInfoToRequest(OmProvisioningInfo prov, OmOrderAction orderAction,
      ProductTransformationRequest xmlRequest) throws DataStoreException {

    // Without an InterfaceMappingContext nothing is added. The first-time flag is cleared even
    // when neither a group nor provisioning info was present, so later calls in the same context
    // add nothing either way.
    InterfaceMappingContext mappingContext = null;
    XmlMappingContext context = IlSession.getSession().getMappingContext();
    if (context instanceof InterfaceMappingContext)
      mappingContext = (InterfaceMappingContext) context;

    // Only the first call in a mapping context fills the request; this keeps group data from being
    // added once per product.
    if ((mappingContext != null) && (mappingContext.getfirstTime())) {
      OrderActionGroup oaGroup = orderAction.getOA_GROUPVal();
      if (oaGroup != null) {
        xmlMng.fillXmlElement(oaGroup, xmlRequest);
      }
      if (prov != null) {
        xmlMng.fillXmlElement(prov, xmlRequest);
      }
      // Cleared after both fills so one call adds group and provisioning data together.
      mappingContext.setfirstTime(false);
    }
  }

  /**
   * For each attribute with a value, the generator's decode is stored under the XML name from
   * getName. If the element's schema has no such attribute, putAttribute returns false and the
   * value is added as an extra attribute instead; a null decode is logged at info level and
   * skipped. Attributes with a null value are skipped silently.
   */
  public static void toXmlAttributes(Collection apAttrs, XmlElement xmlParent)
      throws DataStoreException, IllegalValueException {

    // Component parents are skipped because their attributes are carried as item properties.
    if (xmlParent instanceof Component) { // in case of dynamic sub components, put dynamic attribute inside and is taken care by other method
      return;
    }
    if (apAttrs != null && !apAttrs.isEmpty()) {
      Iterator it = apAttrs.iterator();
      while (it.hasNext()) {
        Apattribute apAtr = (Apattribute) it.next();
        Object code = apAtr.getAtrVal();

        if (code != null) {
          // The value is passed as its toString, so non-string values are decoded from their text
          // form.
          String decodeStr = interfaceGenerator.codeToDecodeForDynamicAttribute(apAtr, code.toString());
          String atrName = getName(apAtr);
          if (decodeStr != null) {
            // putAttribute is tried first so schema attributes keep their declared place and only
            // unknown names become extras.
            if (!xmlParent.putAttribute(atrName, decodeStr)) { // it was not found in the component definition XSD
              // so add it as an extra attribute
              XmlAttribute xmlAtr = new XmlAttribute(atrName, decodeStr);
              xmlParent.addExtraAttribute(xmlAtr);
            }
          } else {
            if (log.canLogInfo()) log.info(
              "XML Attribute value found null. So not adding this attribute to parent element. "
              +"Attribute Name: " + atrName
            );
          }
        }
      }
    }
  }

  /**
   * Context "R" takes the name from the relation property, anything else from the item property.
   * The name is computed once and stored back with setXmlName, so later calls return the stored
   * value. Relation names get the relationPrefixCN prefix before illegal characters are removed,
   * so a relation property "Speed" starts as "rel__Speed".
   */
  public static String getName(Apattribute apAtr) {
    String atrName = null;

    // getContextVal() is dereferenced directly, so an attribute without a context throws
    // NullPointerException.
    if (apAtr.getContextVal().equals("R")){
      atrName = apAtr.getRelationProperty().getXmlName();
      // The stored name is reused whenever present, so changing the naming rule does not affect
      // properties that already have an XML name.
      if (atrName == null){//there is none stored yet
              atrName = relationPrefixCN + apAtr.getRelationProperty().getPropertyName();//to avoid same name conflict
              atrName = Ilstring.removeIllegalChars(atrName, false);
              apAtr.getRelationProperty().setXmlName(atrName);//stores the calculated value
             }
    }else{
         atrName = apAtr.getItemProperty().getXmlName();
      if (atrName == null){//there is none stored yet
           atrName = apAtr.getItemProperty().getPropertyName();
           atrName = Ilstring.removeIllegalChars(atrName, false);
           apAtr.getItemProperty().setXmlName(atrName);//stores the calculated value
      }
    }
    return atrName;
  }

  /**
   * Rejects a null element with IllegalValueException before delegating to the element's own
   * conversion.
   */
  private static XmlVariant toXmlVariant(XmlElement originalElement, String variantName)
      throws IllegalValueException {
    if (originalElement == null) throw new IllegalValueException("originalElement is null");

    return originalElement.toXmlVariant(variantName, true);
  }

  /**
   * Copies the category type unchanged onto the business category.
   */
  public static void filterCustCategoryToBusiness(
      String i_parCategoryType,
      CustomerClassificationCategory o_objCustomerClassificationCategory) {
    o_objCustomerClassificationCategory.setcategoryType(i_parCategoryType);
  }

  /**
   * Prefix that getName puts in front of relation property names.
   */
  public static final String relationPrefixCN = "rel__";

  /**
   * Returns the category type unchanged; the object name is not used.
   */
  public static String filterCustCategoryToIntermediate(String i_parcategoryType, String i_parObjName) {
    return i_parcategoryType;
  }

  /**
   * Maps the address only when there is no location, and returns null whenever a location exists.
   */
  public static mellano.oms.omsinterface.Address objToXmlLocationOrAddress(
      Address address, Location location) throws DataStoreException {
    if (location == null) {
      return addressIdToXmlAddress(address.getAddressIdVal());
    } else {
      return null;
    }
  }

  /**
   * Maps all remarks, deleted ones included, unlike remarksToXmlRemarks. A null object or empty
   * remark set yields an empty typed list, never null.
   */
  public static TypedCollection objToXmlRemark(ApObj obj) throws DataStoreException {
    if (obj != null) {
      ListSet remarks = obj.getREMARKsVal();
      if (!remarks.isEmpty()) {
        return xmlMng.fillXmlElements(remarks, Remark.class);
      }
    }
    return new TypedList(Remark.class, Collections.EMPTY_LIST);
  }

  /**
   * Null-safe: no sync activity gives a null group id.
   */
  public static String syncActivityToSyncGroupId(Sync syncActivity) {
    String syncGroupId = null;
    if (syncActivity != null)
      syncGroupId = syncActivity.getSyncGroupId();
    return syncGroupId;
  }

  /**
   * Sets the directory listing attributes only when the service number has a directory listing.
   */
  public static void snToDirectory(ApSubscriptionNumber SN, ServiceNumberInfo objServiceNumberInfo)
  throws DataStoreException {
    ApDirectoryListing directory = SN.getDirectoryListing();
    if (directory != null) {
      objServiceNumberInfo.setDirectoryListingAttributes((DirectoryListingAttributes)
          xmlMng.fillXmlElement(directory, DirectoryListingAttributes.class));
    }
  }

  /**
   * Null-safe: a null item gives a null AP id.
   */
  public static String apItemToApId(ApItem item){
    if (item == null) {
      return null;
    }
    return item.getAPId();

  }

/**
 * This function is used in order to apply domain the correct data type to source systems.
 * @param item the product we want to take his status
 * @return String it returns the product status
 * @throws DataStoreException
 */
  public static String apItemToProductStatus(ApItem item) throws DataStoreException{
    // The status is decoded through the generator rather than returned as its code.
    if (item==null) {
      return null;
    }
    return dstAtrToSrcAtr(item.getItemStatusVal());
  }
    /**
     * This function is used in order to apply domain the correct data type to source systems.
   * @param apAItem the product we want to take his subStatus
   * @return String it returns the subStatus of the apItem
   * @throws DataStoreException
   */
      public static String apItemToProductSubStatus(ApItem apAItem) throws DataStoreException{
        // A missing item or sub-status gives null instead of a decode attempt.
        if ((apAItem == null) || (apAItem.getItemSubStatusVal() == null)) {
          return null;
        }
        return dstAtrToSrcAtr(apAItem.getItemSubStatusVal());

    }
  /**
   * This function is used in order to return the OrderUnitId of the OmOrderAction
   * @param orderAction the orderAction we want to take his id
   * @return String it returns the id of the order Action
   */
  public static String orderActionToOrderActionId(OmOrderAction orderAction){
    // Null-safe: a null order action gives a null id.
    if (orderAction == null) {
      return null;
    }
    return orderAction.getOrderUnitIdVal();
  }

  /**
   * A null group id or an unknown group both give null.
   */
  public static Project groupIdToProject(String groupId) throws DataStoreException {
    if (groupId == null) return null;
    OmOrderGroup group = OmOrderGroup.getOrderGroupByGroupId( groupId);
    if (group != null)
      return (Project) xmlMng.fillXmlElement(group, Project.class);
    else
      return null;
  }

  /**
   * Only attachments whose deleted flag is FALSE are mapped. Null or empty input gives an empty
   * typed list, so callers never receive null.
   */
  public static TypedCollection attachmentsToXmlAttachments(ListSet attachments)
  throws DataStoreException {
    if (attachments != null && !attachments.isEmpty()) {
      List filtered = new ArrayList();
      Iterator i = attachments.iterator();
      while (i.hasNext()) {
        OmAttachment atch = (OmAttachment) i.next();
        // Only an explicit FALSE passes; any other flag value drops the attachment.
        if (atch.getIsDeletedVal() == BooleanValTP.FALSE) {
          filtered.add(atch);
        }
      }

      // When every attachment is deleted the filtered list is empty and is still passed to
      // fillXmlElements.
      return xmlMng.fillXmlElements(filtered, Attachment.class);
    }

    return new TypedList(Attachment.class, Collections.EMPTY_LIST);
  }

  /**
   * A null object gives an empty attachment list instead of null.
   */
  public static TypedCollection objToXmlAttachments(ApObj obj) throws DataStoreException {
    if (obj != null) {
      return attachmentsToXmlAttachments(obj.getAttachmentsVal());
    }
    return new TypedList(Attachment.class, Collections.EMPTY_LIST);
  }

  /**
   * Same as objToXmlAttachments, reading attachments from a product item.
   */
  public static TypedCollection itemToXmlAttachments(ApItem item)
  throws DataStoreException {
    if (item != null) {
      return attachmentsToXmlAttachments(item.getAttachments());
    }
    return new TypedList(Attachment.class, Collections.EMPTY_LIST);
  }

  /**
   * Returns a fresh unique id on every call; the connection's content plays no part.
   */
  public static String xmlConnectionToObjName(mellano.oms.omsinterface.Connection interfaceConnection)
  {
    return IdGen.uniqueId();
  }

  /*
   *     Mapping of Remarks.lastModificationDate and
   *     Remarks.updateBy from the contact record
   */
  public static void remarkTextAndContactIdToXmlRemarks(
      String remarkText, String contactId, OrderContact xmlContact) throws DataStoreException {

    // Adds one free-text remark, then stamps every remark on the contact, including any that
    // existed before, with the contact record's last updater and update time. Nothing happens when
    // the text is null.
    if (remarkText != null) {

      remarkTextToXmlRemarks(remarkText, xmlContact);

      StringHolder lastUpdatorH = new StringHolder();
      DateHolder lastUpdateH = new DateHolder();
           contactIdToLastUpdator(contactId, lastUpdatorH, lastUpdateH);
      // The loop covers the whole remark list, so older remarks get the same updater and date as
      // the new one.
      for (Iterator i = xmlContact.getRemark().iterator(); i.hasNext();) {
        Remark r = (Remark) i.next();
        r.setupdatedBy(lastUpdatorH.value);
        r.setlastModificationDate((String) interfaceGenerator.codeToDecode(lastUpdateH.value));
      }

    }
  }

   /**
    * Reads the last updater and update time of one contact with a prepared statement bound to the
    * id. A failure is reported as message 3009 and leaves the holders unset. The result set,
    * statement and connection are each closed in their own try, so a failure closing one still
    * lets the others close, with message 1000507 naming the resource.
    */
   private static void contactIdToLastUpdator(String id, StringHolder lastUpdatorH, DateHolder lastUpdateH)  {

      java.sql.Connection conn = null;
          PreparedStatement stmt = null;
      ResultSet rs = null;
      try {
            conn = DbUtil.getConnection();
          // The id is bound as a parameter instead of being concatenated into the SQL text.
          String sql = "SELECT CTDB_LAST_UPDATOR, CTDB_UPD_DATETIME FROM TBCONTACT WHERE "+
              "CONTACT_ID = ?";
          stmt = conn.prepareStatement(sql);
          stmt.setString(1, id);
      rs = stmt.executeQuery();

      // Only the first row is read.
      if (rs != null) {
          rs.next();
          lastUpdatorH.value = rs.getString(1);
          lastUpdateH.value = rs.getTimestamp(2);
      }
      } catch (Exception b) {
      IlMessage msg = new IlMessage(3009, b, true);
      IlSession.getSession().getMessageStack().push(msg);
    } finally {

      try { if (null != rs) rs.close();
      } catch (Exception e) {
        IlMessage msg = new IlMessage(1000507, "ResultSet", e, true);
        IlSession.getSession().getMessageStack().push(msg); }

      try { if (stmt != null) stmt.close();
      } catch (Exception c) {
        IlMessage msg = new IlMessage(1000507, "Statement", c, true);
        IlSession.getSession().getMessageStack().push(msg); }

      try { if (conn != null) {
        // The application server gets to release the connection before close() is called.
        AppServerInfoFactory.get().cleanupConnection(conn);
        conn.close();
      }
      } catch (Exception c) {
        IlMessage msg = new IlMessage(1000507, "Connection", c, true);
        IlSession.getSession().getMessageStack().push(msg); }

    }
  }
  /**
   * Mapping CurrentSessionDT
   *
   * @param parthis is the session object (xml facade object)
   * @returns as String the current session date time
   */
  public static String sessionToCurrentDateTime(XmlSessionInfo parthis) {
    // Returns the current time from DateTime in XML date-time format; the session argument is not
    // read.
    Date currentDate = DateTime.getDate();
    return Utils.dateToXmlDateTimeString(currentDate);
  }

  /**
   * Mapping Payer and Address
   *
   * @param item is apTech (AbstractProductItem)
   * @param subscriber is the Subscriber object (xml facade object)
   * @throws DataStoreException
   */
  public static void apTechToSubscriber(ApTech item, Subscriber subscriber)
      throws DataStoreException {

    // Payers are set only when there is at least one; the address from BillingHooks is set every
    // time, even when null.
    TypedCollection payers = (TypedCollection) getXmlPayers(item);
    if (!(payers.isEmpty())) {
      subscriber.setPayer(payers);
    }

    subscriber.setAddress(BillingHooks.getAddressForSubscriber(item));

  }

  /**
   * Mapping catalog id, charge code reference, charge event, associated item id,
   * billing parameters and ap id of a charge
   *
   * @param  apCharge the charge item
   * @param  charge the chargeCode xml facade object
   * @throws DataStoreException
   */
  public static void apChargeInfoToChargeInfo(ApChargeInfo apCharge, ChargeInfo charge)
    throws DataStoreException {

    // The charge's item is used, or the last cancelled version of its item when the current one is
    // null. Charge-code items carry catalog id, caption, event and billing parameters. Main items
    // carry an order-type reference and associate id "0". Any other item carries only its own AP
    // id. The charge's own AP id is set in every case.
    ApItem item = apCharge.getItemVal();
    if (item == null) {
      item = (ApItem) apCharge.getitem().getLastCancelledVersion();
    }

    OmOrderAction oa = null;

    // Charge-code items are checked first, so a charge code that is also a main item takes this
    // branch.
    if (item instanceof ApChargeCode) {
      charge.setcatalogID(item.getCatalogItemIdVal());
      charge.setchargeCodeReference(item.getCatalogItem().getcaption());
      charge.setassociateItemId(item.getAPId());
      ApChargeCode chargeCode = (ApChargeCode) item;
      charge.setchargeEvent(chargeCode.getChargeEventVal().getCode());
    List billingParameters = chargeCode.calculateBillingParameters();
    if (billingParameters != null && !billingParameters.isEmpty()) {
       TypedCollection xmlBillingParameters =
         xmlMng.fillXmlElements(billingParameters, mellano.oms.omsinterface.Attribute.class);
      if (xmlBillingParameters != null) {
        charge.setAttribute(xmlBillingParameters);
      }
      }
    } else if (item.isMain()) {
      // The reference is AmendIndicatorTP.AC for a cancelling order action, otherwise the order
      // action's type code, and without an order action the item's own order action type.
      charge.setcatalogID(null);

      oa = apCharge.getOrderActionVal();
      // isCancel() is compared with BooleanValTP._1, so only that value counts as cancelled.
      if ((oa != null) && (oa.isCancel() == BooleanValTP._1)) {
        charge.setchargeCodeReference(AmendIndicatorTP.AC.getCode());
      } else if (oa != null) {
        charge.setchargeCodeReference(oa.getOrderTypeNameVal().getCode());
      } else {
        charge.setchargeCodeReference(item.getOrderActionType().getCode());
      }
      charge.setchargeEvent(null);
      charge.setassociateItemId("0");
    } else {
      // All descriptive fields are cleared, leaving only the item's AP id as the association.
      charge.setcatalogID(null);
      charge.setchargeCodeReference(null);
      charge.setchargeEvent(null);
      charge.setassociateItemId(item.getAPId());
    }
    charge.setapId(apCharge.getAPId());
  }

  /**
   * Mapping Payer (once the order action is committed) and billing parameters
   *
   * @param  apCharge the disp charge item
   * @param  charge the chargeCode xml facade object
   * @throws
   DataStoreException
   */
    public static void DispChargeInfoToChargeInfo(DispChargeInfo apCharge, ChargeInfo charge)
        throws
      DataStoreException
    {
    // Payers are filled only for items that are not price plans and whose main item's order action
    // has reached the Committed milestone. Billing parameters come from the charge code's own
    // calculation when the item is an ApChargeCode, and from the stored parameter instances
    // otherwise.
    ApItem item = apCharge.getitemVal();
    OmOrderAction contextOa = null;

    // Price plan charges get no payers here, matching getXmlPayers(ApChargeInfo), which also
    // returns none for them.
    if (!(item instanceof ApPricePlan) && (item != null)) {

        contextOa = item.getMainItemVal().getOrderActionVal();
        // Before commit the order action's payers are not sent at all.
        if ((contextOa != null) && (contextOa.isReached(MilestoneTypeTP.Committed) == BooleanValTP.TRUE)) {
            List payers = getXmlPayers(apCharge);
                            charge.setPayer((TypedCollection) payers);
        }



    }

        List billingParameters;
    // The item != null test is implied by instanceof, which is false for null.
    if ((item != null) && (item instanceof ApChargeCode)) {
      ApChargeCode chargeCodeWithBillingProperty = (ApChargeCode) item;
      billingParameters = chargeCodeWithBillingProperty.calculateBillingParameters();
    } else {
      billingParameters = apCharge.getbillingParameterInstancesVal();
    }
    if (billingParameters != null && !billingParameters.isEmpty()) {
      TypedCollection xmlBillingParameters =
          xmlMng.fillXmlElements(billingParameters, mellano.oms.omsinterface.Attribute.class);
      if (xmlBillingParameters != null) {
        charge.setAttribute(xmlBillingParameters);
      }
    }
  }

  /**
   * Mapping an ApPricePlan to the PricePlan xml facade object
   *
   * @param  apPrice the price item
   * @param  price the pricePlan xml facade object
   * @throws DataStoreException
   */
  public static void apPricePlanToPricePlan(ApPricePlan apPrice, PricePlan price)
      throws DataStoreException {
    // Builds the price plan element from the plan, its catalog entry and BillingHooks. Along the
    // way one-time charges not relevant for the stand-alone charges list and recurring charges
    // with status CE are removed from the list that getChargeInfos returned, and the rest are
    // mapped as ChargeInfo elements.
    String dateStr = null;
    ItemActionTP.ItemAction action = BillingHooks.getAction(apPrice);

    price.setpricePlanCode(apPrice.getCatalogItem().getExternalIdVal());
    ApOffer apOffer = apPrice.getMainItem().getOffer();
    if (apOffer != null) {
      price.setofferCode(apOffer.getCATALOG_ITEM().getExternalIdVal());
    }
    // A cancelled plan (state CA) may have no dominant item, so the cancelled parent found through
    // its corresponding items is used instead.
    ApItem dominantItem = apPrice.getDominantItem();
    if (dominantItem == null && apPrice.getVersionStateVal() == APStateTP.CA) {
     // case of price plan that was cancelled
      dominantItem = (ApItem) (apPrice.getService_CorrespondingItems().getCancelledParent());
    }
    // Quantities are written only for bulk dominant items, as the current and the previous bulk
    // quantity.
    if (dominantItem.getBulkIndicatorVal()) {
      price.setnewQuantity(Integer.toString(dominantItem.getBulkQuantityVal()));
      price.setoriginalQuantity(Integer.toString(dominantItem.getPreviouslyBulkQuantity()));
    }
    // The catalog item is cast to PcPricePlan, so a price plan item with a different catalog type
    // throws here.
    PcPricePlan pcPricePlan = (PcPricePlan) apPrice.getCATALOG_ITEM();
    price.setisPayableAsBoolean(pcPricePlan.getIsPayableVal());

    // Each date is decoded and written only when BillingHooks returns one, so a missing date
    // leaves the field as it was.
    Date date = BillingHooks.getEffectiveDate(apPrice);
    if (date != null) {
      dateStr = (String) interfaceGenerator.codeToDecode(date);
      price.seteffectiveDate(dateStr);
    }
    date = BillingHooks.getExpirationDate(apPrice);
    if (date != null) {
      dateStr = (String) interfaceGenerator.codeToDecode(date);
      price.setexpirationDate(dateStr);
    }

    // action comes from BillingHooks.getAction, called at the start, and also feeds getChangeType
    // below.
    price.setaction(action.getCode());

    price.setpricePlanType(
        ((PcPricePlan) apPrice.getCatalogItem()).getPricePlanTypeVal().getCode());

    // A null change type clears the field explicitly instead of leaving an older value.
    ChangeTypeTP.ChangeType changeType = BillingHooks.getChangeType(apPrice, action);
    if (changeType != null) {
      price.setchangeType(changeType.getCode());
    } else {
      price.setchangeType(null);
    }
    List billingParameters = apPrice.calculateBillingParameters();
    if (billingParameters != null && !billingParameters.isEmpty()) {
      TypedCollection xmlBillingParameters =
          xmlMng.fillXmlElements(billingParameters, mellano.oms.omsinterface.Attribute.class);
      if (xmlBillingParameters != null) {
        price.setAttribute(xmlBillingParameters);
      }
    }

    // i.remove() edits the list getChargeInfos returned; charge types other than OneTime and
    // Recurring are always kept.
    List chargeInfosList = apPrice.getChargeInfos();
    for (Iterator i = chargeInfosList.iterator(); i.hasNext(); ) {
      ApChargeInfo charge = (ApChargeInfo) i.next();
      // Example: a one-time charge that is not relevant for the stand-alone list is dropped, while
      // a relevant one stays.
      if (charge.getChargeTypeVal() == ChargeCodeTypeTP.OneTime) {
        if (!charge.isRelevantForStandAloneChargesList()) {
          i.remove();
        }
      } else if (charge.getChargeTypeVal() == ChargeCodeTypeTP.Recurring) {
        if (charge.getItemStatusVal() == APStatusTP.CE) {
          i.remove();
        }
      }
    }
    // With every charge removed, setChargeInfo is skipped and the element keeps its previous
    // charges.
    if (!chargeInfosList.isEmpty()) {
      price.setChargeInfo(xmlMng.fillXmlElements(chargeInfosList, ChargeInfo.class));
    }

    // Event groups are mapped as a whole list in one map call.
    List eventGroups = apPrice.getEventGroups();
    if (!eventGroups.isEmpty()) {
      price.setEventGroup((TypedCollection) xmlMng.map(
            eventGroups, EventGroup.class, Direction.bizToIntermediateCN));
    }

    if (pcPricePlan != null) {
      price.setchargeForSuspend(booleanToFlag(pcPricePlan.getisChargeForSuspendVal()));
    }

    // only writable pricePlans are marked as changed.
    boolean isStatusChanged = apPrice.isWritable() && apPrice.hasChangedAttr("itemStatus");
    price.setisStatusChanged(booleanToFlag(isStatusChanged));
  }



  /**
   * Delegates to the Payable version and casts its result, which is built as a TypedList.
   */
  public static TypedCollection getXmlPayers(ApPricePlan payable) throws DataStoreException {

    List Payers = getXmlPayers( (Payable) payable);
    return (TypedCollection)  Payers;
  }




  /**
   * Only charges whose item is not a price plan are delegated; price plan charges get an empty
   * payer list.
   */
  public static TypedCollection getXmlPayers(ApChargeInfo payable) throws DataStoreException {

// In case of price plan charge info - payers will come from price plan and not from the charge info
    ApItem item = payable.getItemVal();
    if (!(item instanceof ApPricePlan)) {
      List Payers = getXmlPayers( (Payable) payable);
      return (TypedCollection)  Payers;
    } else {
      return new TypedList(Payer.class, Collections.EMPTY_LIST);
    }
  }


  /**
   * Merges previously assigned and currently assigned payers by paying purpose and emits only
   * current payers. A current payer with a matching previous one gets previousExternalID set when
   * the BANs differ, so previous BAN "100" and current "200" of one purpose give a payer with
   * previousExternalID "100". Previous payers without a current match produce nothing.
   */
  public static List getXmlPayers(Payable payable) throws DataStoreException {
    // In "Embedded" working mode a non-payable item sends no payers at all.
    if (Ilinitializer.getorderingWorkingMode().equals("Embedded") && !payable.isPayable()) {
      return TypedList.getEmptyTypedList(Payer.class);
    }

    List previouslyAssignedPayers = new ArrayList();
    OmOrderAction oa = payable.getContextOrderAction();
    // For re-establish order types the previous payers are those recorded with status CE.
    if (oa != null && OaNameGroup.getInstance().isReestablishOA(oa.getOrderTypeNameVal())) {
        previouslyAssignedPayers = payable.getPreviouslyAssignedPayers(APStatusTP.CE);
    } else {
        previouslyAssignedPayers = payable.getPreviouslyAssignedPayers();
    }

    // The hook may replace or adjust the current payers before any comparison.
    List assignedPayers = payable.getAssignedPayers();
    assignedPayers = InterfaceHook.getAssignedPayersHook(payable, assignedPayers);

    // avoid sending the same payer twice in case both sets has the same payer

      HashSet handledPayers = new HashSet();

    List xmlPayers = new TypedList(Payer.class);

    // First pass: each previous payer is paired with a current payer of the same purpose, or
    // otherwise the last current MN payer, as findPayer chooses.
    for (Iterator i = previouslyAssignedPayers.iterator(); i.hasNext(); ) {
        ApPayerReference previsoulyApPayer = (ApPayerReference) i.next();

        // The found current payer is remembered in handledPayers so the second pass does not emit
        // it again.
        ApPayerReference assignedApPayer = findPayer(assignedPayers, previsoulyApPayer.getpayingPurposeVal());
      if (assignedApPayer != null) { // means it was no changed
        Payer xmlPayer = (Payer) xmlMng.fillXmlElement(assignedApPayer, Payer.class);
        // Equal BANs clear previousExternalID explicitly.
        if (!previsoulyApPayer.getBanVal().equals(assignedApPayer.getBanVal())) {
            xmlPayer.setpreviousExternalID(previsoulyApPayer.getBanVal());
        } else {
            xmlPayer.setpreviousExternalID(null);
        }

          // When exactly one payer of the pair has purpose MN, the XML payer is given the other,
          // non-MN purpose; when both or neither are MN the mapped purpose stays.
          if ((previsoulyApPayer.getpayingPurposeVal() == PayingPurposeTP.MN)
            && (assignedApPayer.getpayingPurposeVal() != PayingPurposeTP.MN)) {
            xmlPayer.setpayingPurpose(assignedApPayer.getpayingPurposeVal().getCode());
          } else if ((previsoulyApPayer.getpayingPurposeVal() != PayingPurposeTP.MN)
            && (assignedApPayer.getpayingPurposeVal() == PayingPurposeTP.MN)) {
          xmlPayer.setpayingPurpose(previsoulyApPayer.getpayingPurposeVal().getCode());
          }


          handledPayers.add(assignedApPayer);
        xmlPayers.add(xmlPayer);
        }

      }

    // Second pass: current payers not paired in the first pass are emitted too, compared against
    // previous payers with the same rules.
    for (Iterator i = assignedPayers.iterator(); i.hasNext(); ) {
        ApPayerReference assApPayer = (ApPayerReference) i.next();
      // Membership uses the set's equality of ApPayerReference objects.
      if (!handledPayers.contains(assApPayer)) {
          Payer xmlPayer = (Payer) xmlMng.fillXmlElement(assApPayer, Payer.class);
          ApPayerReference prevApPayer = findPayer(previouslyAssignedPayers, assApPayer.getpayingPurposeVal());
        if (prevApPayer != null) { // means it was no changed
          if (!prevApPayer.getBanVal().equals(assApPayer.getBanVal())) {
            xmlPayer.setpreviousExternalID(prevApPayer.getBanVal());
          } else {
            xmlPayer.setpreviousExternalID(null);
          }
            if ((prevApPayer.getpayingPurposeVal() == PayingPurposeTP.MN)
              && (assApPayer.getpayingPurposeVal() != PayingPurposeTP.MN)){
                    xmlPayer.setpayingPurpose(assApPayer.getpayingPurposeVal().getCode());
                } else if ((prevApPayer.getpayingPurposeVal() != PayingPurposeTP.MN)
                  && (assApPayer.getpayingPurposeVal() == PayingPurposeTP.MN)) {
                        xmlPayer.setpayingPurpose(prevApPayer.getpayingPurposeVal().getCode());
              }
        }
        // Added whether or not a previous payer was found, so new payers appear without
        // previousExternalID.
        xmlPayers.add(xmlPayer);
      }
    }
    return xmlPayers;
  }

  /**
   * @param apPayers is list of ApPayerReference (previous or current)
   * @param purpose search for payer with a certain purpose
   * @return the payer with purpose "purpose", otherwise the last payer with purpose "MN",
   * null if there is no match
   */
  private static ApPayerReference findPayer(List apPayers, PayingPurposeTP.PayingPurpose purpose)
      throws DataStoreException {
    // An exact purpose match ends the search at once; otherwise the last MN payer seen is kept.
    // Searching purpose X in [MN a, X b, MN c] stops at b, while searching Y gives c; with no
    // match and no MN payer the result is null. An exception is reported as message 3009 and
    // rethrown.
    ApPayerReference returnedApPayer = null;
    try {
      for (Iterator it = apPayers.iterator(); it.hasNext(); ) {
        ApPayerReference ApPayer = (ApPayerReference) it.next();
        if (ApPayer.getpayingPurposeVal() == purpose) {
          returnedApPayer = ApPayer;
          break;
        } else if (ApPayer.getpayingPurposeVal() == PayingPurposeTP.MN) {
          returnedApPayer = ApPayer;
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      throw new DataStoreException(
          "InterfaceFilter.findPayer() FAILURE: " + e.getMessage());
    }
    return returnedApPayer;
  }

  /**
   * Mapping objName in ChargeCodeType
   *
   *
   * @throws Exception
   */
  public static String ChargeInfoToObjectName(ChargeInfo input)
    throws Exception
  {
    // Returns a fresh unique id; a failure is reported as message 3009 and rethrown unchanged.
    try {
      return IdGen.uniqueId();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      throw e;
    }
  }

  /**
   * Mapping DispPricePlanInfo to PricePlan
   *
   * @throws    DataStoreException
   */


  public static void DispPricePlanInfoToPricePlan(DispPricePlanInfo dispPricePlanInfo,  PricePlan pricePlan)
    throws DataStoreException {

    // Billing parameters come from the price plan's own calculation when there is one, otherwise
    // from the stored instances on the display object.
    ApPricePlan apPricePlan = dispPricePlanInfo.getm_pricePlanVal();

        List billingParameters;
    if (apPricePlan != null) {
                billingParameters = apPricePlan.calculateBillingParameters();
    } else {
                billingParameters = dispPricePlanInfo.getm_billingParameterInstancesVal();
    }
    if (billingParameters != null && !billingParameters.isEmpty()) {
      TypedCollection xmlBillingParameters =
          xmlMng.fillXmlElements(billingParameters, mellano.oms.omsinterface.Attribute.class);
      if (xmlBillingParameters != null) {
        pricePlan.setAttribute(xmlBillingParameters);
      }
    }

        // Status, charge-for-suspend and the status-changed flag are written only when a price
        // plan exists.
        if (apPricePlan != null) {
          pricePlan.setstatus(apPricePlan.getItemStatusVal().getCode());
          PcPricePlan pcPricePlan = apPricePlan.getPcPricePlans();
          if (pcPricePlan != null) {
            pricePlan.setchargeForSuspend(booleanToFlag(pcPricePlan.getisChargeForSuspendVal()));
      }

          // Unlike apPricePlanToPricePlan, a changed itemStatus counts here whether or not the
          // plan is writable.
          boolean isStatusChanged = apPricePlan.hasChangedAttr("itemStatus");
          pricePlan.setisStatusChanged(booleanToFlag(isStatusChanged));

        }

  }

  /*
     *  Mapping OrderAction.parentRelation to OrderAction.amindIndicator (if parRelation is AM -> AA / if parRelation is CA -> AC)
     *
     *  @param  parparentRelation the parentRelation object
     *  @returns as String
     */

      public static String parentRelationToAmendAmendIndicator(OrderActionParentRelationTP.OrderActionParentRelation parparentRelation){
        // Any parent relation other than AM or CA, including null, gives null.
        if (parparentRelation == OrderActionParentRelationTP.AM) return AmendIndicatorTP.AA.getCode();
        else if (parparentRelation == OrderActionParentRelationTP.CA) return AmendIndicatorTP.AC.getCode();
        else return null;
      }

/*
   *  Mapping String to Double
   *
   *  @param  str the str object
   *  @returns as Double
   */
      public static Double stringToDouble(String str){
        // A non-numeric string throws NumberFormatException from the Double constructor; null
        // gives null.
        if (str != null)
           return new Double(str);
        else
           return null;
      }

/*
   *  Mapping Double to String
   *
   *  @param  dbl the dbl object
   *  @returns as String
   */
     public static String doubleObjToString(Double dbl){
        // Null-safe; otherwise the Double's standard toString form, such as "1.5".
        if (dbl != null)
           return dbl.toString();
        else
           return null;
      }

/*
   *  Mapping BillingSnapshot.pricePlans to OldBillingSnapshot.PricePlan
   *
   *
   *  @param  parpricePlans the pricePlans object
   *  @returns as Void
   */
   public static void BillingSnapshotToOldBillingSnapshot_pricePlans( List parpricePlans, OldBillingSnapshot objOldBillingSnapshot)
       throws DataStoreException
   {
     // the price plans are mapped under a dedicated billing snapshot user context
     ApContext.setUser("BillingSnapshotContext");
     // Nothing is set when the list is null or empty, but the user context is still set and reset.
     if (parpricePlans != null && !parpricePlans.isEmpty()) {
       TypedCollection xmlPricePlans =
           xmlMng.fillXmlElements(parpricePlans, PricePlan.class);
         if (xmlPricePlans != null) {
           objOldBillingSnapshot.setPricePlan(xmlPricePlans);
         }
     }
     // Reset after mapping so the billing snapshot user context does not leak into later mappings.
     ApContext.resetUser();
   }


    public static void BillingSnapshotToProvidePartOfOverlappingMoveBillingSnapshot_pricePlans(
                    List parpricePlans, ProvidePartOfOverlappingMoveBillingSnapshot objProvidePartOfOverlappingMoveBillingSnapshot)
        throws DataStoreException
    {

      // Before mapping, each plan's context is set: plans in state AS use their own context, all
      // others use their order action's context. These settings stay on the plans after the method
      // returns.
      if (parpricePlans != null && !parpricePlans.isEmpty()) {

        Iterator iter = parpricePlans.iterator();
        while (iter.hasNext())
        {
            ApPricePlan pricePlan = (ApPricePlan) iter.next();
            // The same plan objects are then mapped, so the context chosen here decides what each
            // plan reports.
            if (pricePlan.getVersionStateVal() == APStateTP.AS)
            {
                pricePlan.setOwnContext(true);
            }
            else
                pricePlan.setOrderActionContext(pricePlan.getOrderActionVal());
        }
        TypedCollection xmlPricePlans =
            xmlMng.fillXmlElements(parpricePlans, PricePlan.class);
            if (xmlPricePlans != null) {
               objProvidePartOfOverlappingMoveBillingSnapshot.setPricePlan(xmlPricePlans);
            }
      }
    }

/*
   *  Mapping from xml String to OMS String ContactTime
   *
   *
   *  @param  xmlTime the xmlTime object
   *  @returns as OMS String
   */
    public static String xmlToObjContactTime(String xmlTime)
          throws DataStoreException {
        // Accepts exactly two digits for each of hours, minutes and seconds and drops the seconds:
        // "09:30:15" becomes "09:30". Any other form, such as "9:30:15", gives null; a pattern
        // error is reported and rethrown as DataStoreException.
        String time = null;

        if (xmlTime != null) {
          try {
            // The pattern is compiled on every call.
            RE xmlTimePT = new RE("^[0-9]{2}:[0-9]{2}:[0-9]{2}$");
            if (xmlTimePT.match(xmlTime)) {
              // Only the trailing ":SS" is removed, because the pattern is anchored at the end.
              time = xmlTime.replaceAll(":[0-9]{2}$", "");
            }
          } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          throw new DataStoreException(
                "InterfaceFilter.xmlToObjContactTime(String) FAILURE: " + e.getMessage()
                );
          }
        }
        return time;
    }


/*
   *  Mapping from OMS String to xml String ContactTime
   *
   *
   *  @param  time the time object
   *  @returns as xml String
   */
  public static String objToXmlContactTime(String time) throws DataStoreException {
    // Inverse of xmlToObjContactTime: "09:30" becomes "09:30:00", while "9:30" or "09:30:15" gives
    // null.
    String xmlTime = null;
    if (time != null) {
      try {
        RE timePT = new RE("^[0-9]{2}:[0-9]{2}$");
        if (timePT.match(time)) {
          xmlTime = time +":00";
        }
      } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          throw new DataStoreException(
                "InterfaceFilter.objToXmlContactTime(String) FAILURE: " + e.getMessage()
                );
      }
    }
    return xmlTime;
  }

  /*
     *  This method is for external use when an entrance of an ApCircuit is needed.
     *
     *
     *  @param  circuit
     *  @returns as CircuitProduct
     */
    public static CircuitProduct circuitToXml(ApCircuit circuit) throws DataStoreException {
      // Null-safe entry point that fills a CircuitProduct from the circuit.
      if (circuit == null) return null;
        CircuitProduct xml = (CircuitProduct) xmlMng.fillXmlElement(circuit, CircuitProduct.class);
        // Extra attributes gathered during the fill are replaced by an empty list, so only schema
        // attributes remain.
        xml.setExtraAttributes(Collections.EMPTY_LIST);
      return xml;
    }

    /**
   * Mapping SubscriberGroup.id
   *
   * @param    customer is the MlCustomer object
   * @param    subscriberGroup is the SubscriberGroup object
   */
  public static void CustomerToCustomerId(MlCustomer customer, SubscriptionGroup subscriberGroup) {
      // Copies the customer's id into the subscription group.
      subscriberGroup.setid(customer.getcustomerId());
  }

  /**
   * Mapping SubscriberGroup.name
   *
   * @param    parSubscriptionGroup is the SubscriberGroup object
   * @return   name
   */
  public static String subscriptionGroupToAccountName(SubscriptionGroup parSubscriptionGroup) {
      // Returns the group's name unchanged.
      return parSubscriptionGroup.getname();
  }

  /**
   * Mapping SubscriberGroup.id
   *
   * @param    parSubscriptionGroup is the SubscriberGroup object
   * @return   id
   */
  public static String subscriptionGroupToAccountID(SubscriptionGroup parSubscriptionGroup) {
      // Returns the group's id unchanged.
      return parSubscriptionGroup.getid();
  }

    /**
   * Mapping Order.currencyCode
   *
   * @param OmOrder order
   * @returns String
   */
  public static String orderToCurrency(OmOrder order) {
    // Looks up the order's customer and returns its currency; without a customer id the result is
    // null.
    String customerId = order.getCustomerIdVal();
    if (customerId != null) {
      MlCustomer customer = MlCustomer.GetCustomerByCustomerId(customerId);
      return customer.getCurrencyVal();
    }
    return null;
  }


    /*
   *  Mapping OrderAction.orderActionItem.subscriberId to OrderAction.subscriberId if orderAction is first orderAction
   *
   *@param OmOrderAction orderAction
   *@returns String
   */
  public static String orderActionToSubscriberId(OmOrderAction orderAction) {
    // The subscriber id is returned only when the order action's item is on its first version and
    // has an id; every other case gives null.
    ApItem product = orderAction.getAPITEM_RELVal();

    if (product != null){
      String subsId = product.getsubscriberIDVal();
      if (product.isFirstVersion() && subsId != null)
      {//In case we have a subsId value and item is on the first version it push it
        return subsId;
      }
    }
    return null;
  }

      /*
   *  Mapping OrderAction.orderActionItem to OrderAction.isFirstVersion
   *
   *@param OmOrderAction orderAction
   *@returns String
   */
      public static String orderActionToisFirstVersion(OmOrderAction orderAction) {
    // Returns the string "true" only when the order action has an item on its first version, and
    // "false" otherwise.
    ApItem product = orderAction.getAPITEM_RELVal();

    if (product != null && product.isFirstVersion())
      return Boolean.toString(true);
    return Boolean.toString(false);
  }

        /*
   *  Mapping ErrorCode
   *
   *@param ErrorCode parseverity
   *@returns String
   */
    public static String errorCodeToSeverity(ErrorCode parseverity) {
      // Uses the error code's toString as the severity text.
      return parseverity.toString();
    }


     /*
   *  Mapping SubscriberIdentity.subscriptionId, Subscriber.extendedId.businessKey
   *
   *@param String subscriberID, ApObj parOBJ
   *@returns String
   */
        public static String subscriberIdOrAPIdToSubscriptionID(String subscriberID, ApObj parOBJ) {
          // Falls back to the object's AP id when no subscriber id is given.
          return (subscriberID != null) ? subscriberID : ApFilter.aPOBJtoAPId(parOBJ);
      }

     /**
     * Mapping EventGroup.payer to ApEventGroup
     *
     * @param  payable is the ApEventGroup object
     * @returns TypedCollection
     */
    public static TypedCollection getXmlPayers(ApEventGroup payable) throws DataStoreException {
        // Delegates to the Payable version and casts the result.
        List Payers = getXmlPayers( (Payable) payable);
        return (TypedCollection)  Payers;
    }

    /*
     * Mapping EventGroup.externalID
     *
     * @param  eventGroup is the ApEventGroup object
     * @returns as String
     */
    public static String getEventGroupExternalId(ApEventGroup eventGroup){
        // Reads the external id from the event group's catalog entry.
        return eventGroup.getPcEventGroup().getExternalIdVal();
    }


    /*
     * Mapping EventGroup.paymentCategory (from pcEventGroup)
     *
     * @param  eventGroup is the ApEventGroup object
     * @returns as String
     */
    public static String getPaymentCategory(ApEventGroup eventGroup){
        // Returns the code of the catalog event group's payment category.
        return eventGroup.getPcEventGroup().getpaymentCategoryVal().getCode();
    }

  /**
   * Mapping AssignedProductHeader.addressID from the product's installation address,
   * or from the customer's official address when the product has none
   *
   * @param product the initial AbstractProductItem
   * @param assignedProductHeader the xml AbstractProductItem
   * @throws DataStoreException
   */
  public static void product2AssignedProductHeader(ApItem product,
      AssignedProductHeader assignedProductHeader) throws DataStoreException {

    // Without an installation address the customer's official address is used. Customer ids come
    // from the order action, or else from the item's owner, falling back to the main item's owner.
    // A missing customer id takes the root id, and a root id equal to the customer id is cleared,
    // so ("C1","C1") and (null,"C1") both look up ("C1", null).
    String addressID = product.getInstallationAddressIdVal();
    if (addressID == null) {
      // The order action, when present, takes precedence over the owner as the source of customer
      // ids.
      OmOrderAction orderAction = product.getOrderAction();
      String customerID = null;
      String rootCustomerID = null;
      if (orderAction != null) {
        customerID = orderAction.getcustomerId();
        rootCustomerID = orderAction.getorder().getrootCustomerIdVal();
      } else {
        ApOwnerReference owner = product.getOwner();
        if (owner == null) {
          owner = product.getMainItem().getOwner();
        }
        customerID = owner.getCustomerIdVal();
        rootCustomerID =owner.getrootCustomerID();
      }

      if (customerID == null) {
        customerID = rootCustomerID;
      }
      // A root id equal to the customer id would name the same customer twice, so it is dropped
      // before the lookup.
      if (customerID != null && customerID.equals(rootCustomerID)) {
        rootCustomerID = null;
      }
      MlCustomer customer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);

      addressID = customer.getOfficialAddressVal().getAddressIdVal();
    }
    assignedProductHeader.setaddressID(addressID);
  }

  /**
   * Mapping Form ApItem to xml AssignedProductHeader
   * Mapping AssignedProductHeader.itemStatus = ApItem.itemStatus
   *
   * @param product mapping from ApItem.itemStatus
   * @param assignedProductHeader the xml AssignedProductHeader
   * @throws DataStoreException
   */
  public static void product2AssignedProductHeaderItemStatus( ApItem product,
                AssignedProductHeader assignedProductHeader) throws DataStoreException
      {
    // Normally reports the item's own status. When the main item's action is a cease that is part
    // of a move with a gap in time, the status is shown as SU. Otherwise, when the next version is
    // in an order (OR) of a change-ownership type, the status is shown as CE. Both the code and
    // its decode are written.
    ApItem mainItem = null;
    APStatusTP.APStatus status = product.getItemStatusVal();
    mainItem =  product.getService_CorrespondingItems().getMainItem();
    ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(
              mainItem.getActionTypeVal().getCode());
    // The action type is found again by its code in ActionTypeTP.def, so the check works on the
    // domain's own instance.
    if (OaNameGroup.getInstance().isCeasePartOfMoveOA(actionType)) {
            MoveDateType moveDateType = BillingHooks.getMoveType(mainItem, MoveDirection.MovedFrom);
            if (moveDateType == MoveDateType.MoveWithAGapInTime) {
                status = APStatusTP.SU;
            }
    } else {
               // getNextVersionWithProposals is used, so proposed versions count as the next
               // version.
               ApVersion nextVersion = (ApItem) product.getNextVersionWithProposals();
               if (nextVersion != null && nextVersion.getVersionStateVal() == APStateTP.OR) {
                    OmOrderAction omOrderAction = nextVersion.getOrderActionVal();
                    if (OmHooks.isChangeOwnershipOaType(omOrderAction.getOrderTypeNameVal())) {
                                       status = APStatusTP.CE;
                    }
            }
    }
        // Code and decode always come from the same final status value.
        assignedProductHeader.setitemStatusCode(status.getCode());
        assignedProductHeader.setitemStatus((String) interfaceGenerator.codeToDecode(status));
      }



  /**
   * Installation date is the start date of the item's first version, or null when there is none.
   */
  public static Date product2AssignedProductHeaderInstallationDate(ApItem product) {
      ApVersionInterface firstVersion = product.getFirstVersionInterface();
      return (firstVersion != null) ? firstVersion.getStartDateVal() : null;
  }

  /**
   * Read from the item's owner, which must be present.
   */
  public static String product2AssignedProductHeaderRootCustomerID(ApItem product) {
      return product.getOwner().getrootCustomerID();
  }

  /**
   * Returns the item's product name unchanged.
   */
  public static String product2AssignedProductHeaderProductName(ApItem product) {
      return product.getProductName();
  }

  /**
   * Always returns null, so the element is never filled.
   */
  public static mellano.oms.omsinterface.SubscriptionNameAdditionalInfo orderAction2SubscriptionNameAdditionalInfo(OmOrderAction orderAction)
   throws DataStoreException{
        // not mapped
        return null;
  }

  /**
   * Null when the item has no order action; otherwise that order action's context.
   */
  private static OrderActionContext getorderActionContextFromProduct(ApItem product) {
    OmOrderAction orderAction = product.getOrderActionVal();
    if (orderAction != null) {
      return orderAction.getorderActionContextVal();
    }
    return null;
  }

  /**
  * mapping
  * objToAbstractProductItem_locationId - in case of main item
  * objToAbstractProductItem_installationAddress - in case of main item
  *
  * @param thisItem
  * @param trgObj
  */
  public static void objToAbstractProductItemTypeAddressOrLocation(ApItem thisItem, AbstractProductItem trgObj)
                  throws DataStoreException {
          // A location takes precedence; the address is looked up only when no location can be
          // built, and with neither the target is left unchanged.
          mellano.oms.omsinterface.Location location = locationIdToXmlLocation(thisItem.getLocationIdVal());
          if (location != null) {
                  trgObj.setLocation(location);
          } else {
            mellano.oms.omsinterface.Address address =addressIdToXmlAddress(thisItem.getInstallationAddressIdVal());
                  if (address != null) {
                          trgObj.setAddress(address);
                  }
          }
  }

/**
 * Function that maps SessionInfo.lastUpdatedUser and AbstractContext.userId when AbstractSubscriber is null
 *
 * @param lastUpdatedUser
 * @param trgObj Context
 * @throws DataStoreException
 */
    public static void lastUpdatedUserToUserId(String lastUpdatedUser, Context trgObj)
    throws DataStoreException {
        // A null user leaves the target's current user id.
        if (lastUpdatedUser != null)
          trgObj.setuserID(Utils.strCast(lastUpdatedUser));
    }

    /**
     * Sets only the logical server name; the client session is not read.
     */
    public static void coordClientToServerName(IlSession client, Context trgObj) throws DataStoreException {
        trgObj.setlogicalServerName(IlSession.getLogicalServerName());
    }

    /** Function that maps Customer.Contact to a list holding a single xml contact
     * @param parcontact
     * @throws DataManagerException
     */

    public static TypedCollection customerContact2List(Contact parcontact)
        throws DataManagerException {
        // Returns a one-element list for a contact and an empty typed list for null, never null
        // itself.
        TypedCollection contactlist = null;
        if (parcontact != null) {
            contactlist = new TypedList(mellano.oms.omsinterface.Contact.class);
             contactlist.add(
            (mellano.oms.omsinterface.Contact) xmlMng.fillXmlElement(parcontact, mellano.oms.omsinterface.Contact.class));
        } else {
            contactlist = TypedList.getEmptyTypedList(mellano.oms.omsinterface.Contact.class);
        }
        return contactlist;
    }

    /** Function that maps the first xml contact in the list to Customer.Contact
     * @param parcontact
     * @throws DataStoreException
     */

    public static Contact list2customerContact(TypedCollection parcontact) throws DataStoreException {
        // Only the first contact in the collection is mapped; the rest are ignored. The collection
        // is copied into a list so the first element can be taken by index.
        if (parcontact != null && !parcontact.isEmpty()) {
            List  contacts = new ArrayList(parcontact);
            mellano.oms.omsinterface.Contact xmlContact = (mellano.oms.omsinterface.Contact) contacts.get(0);
            return (Contact) xmlMng.fillPersistent( xmlContact);
        } else {
            return null;
        }
    }

    /*
     * Maping Customer.updatedCustomerSlice.OfficialAddress to AP Address
     * @param OfficialAddress
     * @return Address
     */
    public static Address officialAddr2Address(OfficialAddress oAddr) throws DataStoreException {
      // Converts an official address to a business Address, creating it when needed. An address
      // that is missing or not yet initialized is locked in the transaction, through an
      // AddressLock row when absent, and read again. If it is initialized after the re-read it is
      // returned unchanged, without applying the XML; otherwise the XML is mapped onto it, or onto
      // a new address, which is then marked initialized.
      if (oAddr == null) {
          return null;
      }
      Address address = null;
     String addrId =oAddr.getID();
     AnyObjectHolder objHolder = new AnyObjectHolder();
     IlQuery.getEntityByKey(Address.class,  addrId,  objHolder);
     address =(Address)objHolder.value;

      // An initialized address needs neither locking nor mapping and goes straight to the return
      // below.
      if (address == null || (address.getState() != EntityState.initializedCN)) {
              if  (address == null) {
                  IlEntityHolder addrLockH = new IlEntityHolder();
                  Factory.findOrCreateEntity(AddressLock.class, addrId, addrLockH);
                  AddressLock locker = (AddressLock)addrLockH.value;
                  locker.lockInTransaction();
              } else {
                      address.lockInTransaction();
              }
              // Re-reading after taking the lock returns whatever a concurrent transaction created
              // or initialized in the meantime.
              IlQuery.getEntityByKey(Address.class, addrId,  objHolder);
              address =(Address)objHolder.value;
      }
      // The incoming XML is not applied to an address that is already initialized.
      if (address != null && address.getState() == EntityState.initializedCN) {
        // address already initialized by possibly multiple threads. Return it.
        return address;
      } else {
        if (address != null) {
          // An existing but uninitialized address is updated in place; otherwise map creates a new
          // business object from the XML.
          xmlMng.map ( oAddr, address, Direction.intermediateToBizCN);
        } else {
          address = (Address) xmlMng.map(oAddr, Direction.intermediateToBizCN);
        }
        // Marking the address initialized makes later calls return it at once.
        address.setState(EntityState.initializedCN);
      }

        return address;
    }
    /**
     * Returns "true" or "false" from the catalog price plan's payable flag.
     */
    public static String getIsPayable (ApPricePlan aPricePlan){
        PcPricePlan pcPricePlan = (PcPricePlan) aPricePlan.getCATALOG_ITEM();
        boolean isPayable = pcPricePlan.getIsPayableVal();
        return Boolean.toString(isPayable);
    }

  /**
   * Builds a new ItemDetails element: first installation date, status and sub-status codes with
   * their session-locale decodes when present, the main item's installation address id, the site
   * id, and the start and end dates.
   */
  public static ItemDetails objToItemDetails(ApItem item)
      throws DataStoreException {
    ItemDetails idt = new ItemDetails();
    // The first installation date comes from the initial version or the initial version header,
    // depending on which versioning mechanism is active.
    if (Ilinitializer.isOldVersioningMechanism())
      idt.setFirstInstallationDateAsDate(item.getInitialVersion().getStartDateVal());
    else
      idt.setFirstInstallationDateAsDate(item.getInitialVersionHeader().getStartDateVal());
    APStatusTP.APStatus itemStatus = item.getItemStatusVal();
    if (itemStatus != null) {
      idt.setItemStatusCode(itemStatus.getCode());
      idt.setItemStatus(itemStatus.getDecode(IlSession.getSession().getLocale()));
    }
    APSubStatusTP.APSubStatus itemSubStatus = item.getItemSubStatusVal();
    if (itemSubStatus != null) {
      idt.setItemSubStatusCode(itemSubStatus.getCode());
      idt.setItemSubStatus(itemSubStatus.getDecode(IlSession.getSession().getLocale()));
    }

    // The installation address is always taken from the main item, not from the item itself.
    idt.setinstallationAddressId(item.getMainItem().getinstallationAddressId());
    idt.setsiteId(item.getSiteIDVal());

    idt.setstartDateAsDate(item.getStartDateVal());
    idt.setendDateAsDate(item.getEndDateVal());

    return idt;
  }

  /**
   * This method return the catalog version id of the item.
   * @param item
   * @return String
   */
  public static String item2PCVersionID(ApItem item) {
    // Returns the empty string, not null, when the item has no catalog item.
    String pcVarID = "";
    PcCatalogItem catalogItem = item.getCatalogItem();
    if (catalogItem != null) {
        pcVarID = String.valueOf(catalogItem.getVersionIdVal());
    }
    return pcVarID;
  }

      /*
   *  Mapping DefaultPayer and DefaultPrePayer to customer.AbstractCustomer.DefaultPayerAndPrePayer.payer
   *  @param parDefaultPayer - MlPayer
   *  @param parDefaultPrePayer - MlPayer
   *  @param trgObj - Customer
   */
  public static void defaultPayers2Customer(MlPayer pardefaultPayer, MlPayer pardefaultPrePayer, Customer objCustomer) throws DataStoreException
  {
    // The payer is added before the pre-payer; setPayer is called only when at least one exists,
    // so a customer without either keeps its current payers.
    TypedList payerslist = new TypedList(Payer.class);
    if (pardefaultPayer != null)
      payerslist.add(
        (Payer) xmlMng.map(pardefaultPayer,
                             Payer.class,
                             Direction.bizToIntermediateCN));
    if (pardefaultPrePayer != null)
      payerslist.add(
        (Payer) xmlMng.map(pardefaultPrePayer,
                             Payer.class,
                             Direction.bizToIntermediateCN));
    if (!payerslist.isEmpty())
      objCustomer.setPayer(payerslist);

}

  /*
   *  Mapping customer.AbstractCustomer.DefaultPayerAndPrePayer.payer to DefaultPayer and DefaultPrePayer
   *  @param   parPayer - TypedCollection (of xml Payer type)
   *  @param   objMlCustomer - MlCustomer the CUSTOMERAC customer
   */
  public static void Customer2defaultPayers(TypedCollection parPayer, MlCustomer objMlCustomer) throws DataStoreException
{
        // A payer with no payment category or with POSTPAID becomes the default payer, PREPAID
        // becomes the default pre-payer, and any other category throws DataMapException. A later
        // payer of the same category replaces an earlier one, and payers handled before a bad
        // category are already set when the exception is thrown.
        MlPayer mlPayer = null;
        for (Iterator i = parPayer.iterator(); i.hasNext();) {
                Payer payer = (Payer)i.next();
                // A null category counts as postpaid, so payers without a category still fill the
                // default payer.
                if (payer.getpaymentCategory() == null ||
                    payer.getpaymentCategory().equals(PayerPaymentCategoryTP.POSTPAID.getCode())) {
                    //DefaultPayer
                    mlPayer = (MlPayer)xmlMng.map(payer,MlPayer.class, Direction.intermediateToBizCN);
                    objMlCustomer.setDefaultPayerVal(mlPayer);
                } else if (payer.getpaymentCategory().equals(PayerPaymentCategoryTP.PREPAID.getCode()))
                        {
                            //DefaultPrepayer
                            mlPayer = (MlPayer)xmlMng.map(payer,MlPayer.class, Direction.intermediateToBizCN);
                            objMlCustomer.setDefaultPrePayerVal(mlPayer);
                        }else
                            throw new DataMapException("illegal PayerPaymentCategory for the customer");
        }
}

    /**
     * Mapping From  AbstractProductItem.organizationId to AssignedProductHeader.organizationId
     */
    public static String product2AssignedProductHeaderorganizationID(ApItem product){
        // Read from the item's owner, which must be present.
        return product.getOwner().getOrganizationIdVal();
    }

    /* Mapping between addressLineText ( AddressLine) to BSL address line fields (AddressLine1  ,AddressLine2  ,AddressLine3  ,AddressLine4   )
    * Limitation: The addressLineText have an order The first one is line 1 the second one line2 etc.
    * @param parAddressLine - input  Collection
    * @param objAddress - output  Address
    */
   public static void AddressLineList2formattedAddress(TypedCollection parAddressLine, Address objAddress){

            String currentAddress = null;
            int count = 0;

            // Null target, null collection or empty collection leaves the address unchanged.
            if(objAddress == null || parAddressLine == null || parAddressLine.size() == 0)
                    return;


            for (Iterator itr = parAddressLine.iterator(); itr.hasNext();) {
                Object object = itr.next();
                if (object != null && object instanceof AddressLine){
                    count++;
                    currentAddress = ((AddressLine)object).getaddressLineText();
                    // count is raised only for AddressLine elements, so their position among those
                    // elements decides the target line.
                    if (count == 1){
                        if (currentAddress == null)
                            objAddress.setAddressLine1Val("");
                        else
                            objAddress.setAddressLine1Val(currentAddress);
                    }
                    else if(count == 2){
                            if (currentAddress == null)
                                objAddress.setAddressLine2Val("");
                            else
                            objAddress.setAddressLine2Val(currentAddress);
                        }
                    else if(count == 3){
                            if (currentAddress == null)
                                objAddress.setAddressLine3Val("");
                            else
                            objAddress.setAddressLine3Val(currentAddress);
                        }
                    else if(count == 4){
                            if (currentAddress == null)
                                objAddress.setAddressLine4Val("");
                            else
                         objAddress.setAddressLine4Val(currentAddress);
                        }
                }
            }
    }

    public static Locale xmlSessionInfoLocale2Locale(
            java.util.Locale locale) throws DataStoreException {
        // Copies country, language and variant into a new context Locale.
        Locale locale2 = new Locale();
        locale2.setcountry(locale.getCountry());
        locale2.setlanguage(locale.getLanguage());
        locale2.setvariant(locale.getVariant());
        return locale2;

    }
    public static void processModeType2processMode(HandleResourceParams parmyObj, mellano.oms.omsinterface.HandleResourceParams objHandleResourceParams)
    {
        // Passes the enum's ordinal, so the integer changes if the constants of the process mode
        // type are reordered.
        objHandleResourceParams.setProcessModeAsInt(parmyObj.getProcessModeType().ordinal());
    }


    /**
     * Maps the order's sales channel for billing to the OrderAction sales channel
     */
      public static void OmOrderAction2OrderActionSalesChannel(OmOrderAction parmyObj, OrderAction objOrderAction)
    {
        // The sales channel comes from the order, not the order action itself.
        String salesChannel = parmyObj.getorder().getSalesChannelForBilling();
        objOrderAction.setsalesChannel(salesChannel);
    }

  /**
   * Removes the line separators from the free text and sets it as the reason text
   * @param descriptionFreeText
   * @param objOrderAction file reasonText.
   */
  public static void reasonFreeText2FormatedReasonText(String descriptionFreeText, OrderAction objOrderAction) {
    // Line separators are removed before the text becomes the reason text.
    objOrderAction.setreasonText(OmHooks.removeLineSeparatorInFreeText(descriptionFreeText));
  }

  /**
   * Sets the xml reason text as the order action's reason free text
   * @param formattedText
   * @param objOmOrderAction file freeTextReason.
   */
  public static void xmlReasonText2OmOrderFreeText(String formattedText, OmOrderAction objOmOrderAction) {
    // Copies the text unchanged, without the separator handling used in the other direction.
    objOmOrderAction.setReasonFreeTextVal(formattedText);
  }

/**
 * creating list of Address lines with a given little lines values
 * @param paraddressLine1-4 address line values
 * @return typedcollection of addresslines values
 */
public static TypedCollection addressLinesToAddressLineList(String paraddressLine1 ,String paraddressLine2, String paraddressLine3, String paraddressLine4){
      TypedCollection AddressLineList = new TypedList(AddressLine.class);
      if(paraddressLine1 != null){
           AddressLine line1 = new AddressLine();
          line1.setaddressLineText(paraddressLine1);
          AddressLineList.add(line1);
      }
    if(paraddressLine2 != null){
        AddressLine line2 = new AddressLine();
       line2.setaddressLineText(paraddressLine2);
       AddressLineList.add(line2);
   }
   if(paraddressLine3 != null){
       AddressLine line3 = new AddressLine();
      line3.setaddressLineText(paraddressLine3);
      AddressLineList.add(line3);
   }
   if(paraddressLine4 != null){
       AddressLine line4 = new AddressLine();
      line4.setaddressLineText(paraddressLine4);
      AddressLineList.add(line4);
   }
   return AddressLineList;
}

   /**
   * Mapping OrderAction reason details from the related CR operation to OrderAction level.
   * If no such operation exists map the OMOrderAction fields
   * @param omOrderAction
   * @param OrderAction1
   */
  public static void omOperationToXmlReason(OmOrderAction omOrderAction,
                                            OrderAction OrderAction1) {

    //get reason details from OrderActionOperation
    OmOrderActionOperation oper = getRelatedOperationForOrderAction(omOrderAction);

    // Without a related CR operation the reason and reason text come from the order action's own
    // fields.
    if (oper == null)
    {
      //if no operation exist take the reason from the OmOrderAction fields
      OrderAction1.setreason(omOrderAction.getReasonIdVal());
      OrderAction1.setreasonText(omOrderAction.getReasonFreeTextVal());
    }
    else
    {
      //Map OrderActionOperation- reason and reasonText to OrdrActionReason
      OrderAction1.setreason(oper.getReason());
      OrderAction1.setreasonText(oper.getReasonText());
    }




  }

  /**
   * Returns the CR operation that holds an order action's reason. Amend and care order actions,
   * whose parent relation is set to anything other than NA, get null, and so does an order action
   * whose status maps to an operation other than CR. Otherwise the CR operation is looked up in
   * the order action's operation list, and the result may be null.
   */
  public static OmOrderActionOperation getRelatedOperationForOrderAction(
      OmOrderAction orderAction) {

    //return the related CR operation of the OA
    ListSet operationList = orderAction.getmOrderActionOperation();
    OrderActionOperationService opr = null;
    OrderActionOperationTP.OrderActionOperation oaOperation = null;

    //get relates operation from oa
    opr = OrderActionOperationService.getInstance();
    // A null parent relation counts like NA and proceeds to the lookup.
    if ((orderAction.getparentRelation() != null) &&
        (orderAction.getparentRelation() != OrderActionParentRelationTP.NA))
      return null; //dont need to get the reason at amend or care level
    else {
      opr = OrderActionOperationService.getInstance();
      // The order action's status is mapped to an operation type to decide whether a CR operation
      // is relevant.
      oaOperation = opr.mapOaStatusToOaOperation(orderAction.getStatus());
      // A status that maps to no operation still goes on to the lookup, because only a non-null,
      // non-CR operation returns early.
      if ( (oaOperation != null) && (oaOperation != OrderActionOperationTP.CR))
        return null; //dont need to map the reason to reject and CE

      //in new OA take the reason from the CR operation
      return opr.getRelatedOperation(operationList,
                                     OrderActionOperationTP.CR);
    }
    }

}
