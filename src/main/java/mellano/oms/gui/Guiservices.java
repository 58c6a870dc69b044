/*
 * Static entry points that turn order, plan, assignment-pool, address and offer data into string
 * lists for the GUI, plus a lazily created shared instance and start-up loading of GUI strings and
 * messages. Most methods fetch domain objects, often through a ListSetHolder that the callee
 * fills, wrap them in protectable collections and pass them with an attribute-name list to the
 * inherited ObjArrayToStrArray. In the methods with a try block, an exception is wrapped in
 * message 3009 on the session message stack and an empty list or null is returned. The session
 * supplies the locale, the language and the GUI user profile, which getOffersAsStr writes offer
 * nodes into.
 */
package mellano.oms.gui;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.ahi.DisplayFieldInformation;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.ExceptionPool;
import mellano.oms.oqs.OrderActionForPlanView;
import mellano.oms.oqs.OrderForPlanView;
import mellano.oms.osmediation.Address;
import mellano.oms.pc.PcCatalogItem;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Guiservices extends UIservices {
    /**
     * Cached shared instance; it stays null until a call to getGuiservices succeeds.
     */
    private static Guiservices guiservices = null;
    public static LanguageCallback languageCallback;
    private static final Log log = LogManagerCls.findLog(Guiservices.class);

    public Guiservices() {
    }

    public static Guiservices getGuiservices() {
        try {
            // Created through Factory.CreateAnon on the first call and reused afterwards; if
            // creation throws, message 3009 is pushed, null is returned and the field stays null,
            // so the next call tries again.
            if (guiservices == null) {
                guiservices = (Guiservices) Factory.CreateAnon(Guiservices.class);
            }
            return guiservices;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    // *********************************************************************************************************/
    // *****************this function handle initial arrays of GUI strings ****************************************/
    public static void guiInitializer() {
        try {
            LanguageCodeTP.LanguageCode languageCode;

            // Loads the GUI strings for each language code in LanguageCodeTP.def, then the GUI
            // messages. One exception ends the whole run: the remaining languages and the messages
            // are then not loaded, and only message 3009 records it.
            Iterator _itr_language = LanguageCodeTP.def.iterator();
            while (_itr_language.hasNext()) {
                languageCode = (LanguageCodeTP.LanguageCode) _itr_language.next();
                GuiString.strGetStringsByLanguageId(languageCode.getCode());
            }
            GuiMessage.strGetMessages();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /*
     * * String[] strGetPlanTasksByCustomerId( java.lang.String);
     */
    public static final String  atch$strGetPlanTasksByCustomerId$Signature = "java.lang.String[] strGetPlanTasksByCustomerId( java.lang.String)";
    public static List   strGetPlanTasksByCustomerId(String customerId) {
        try {
            // The customer's orders are rendered with the attributes in
            // GuiString.pvTasksByCustomerAtrs; on failure the caller gets the immutable
            // Collections.EMPTY_LIST, so it must not add to the result.
            return ObjArrayToStrArray(OrderForPlanView.getByCustomerId(customerId), GuiString.pvTasksByCustomerAtrs);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /*
     * * String[] strGetPlanTasksByParentId( java.lang.String);
     */
    public static final String  atch$strGetPlanTasksByParentId$Signature = "java.lang.String[] strGetPlanTasksByParentId( java.lang.String)";
    public static List   strGetPlanTasksByParentId(String taskId) {
        try {
            // Same source as strGetPlanSubOAs, the subordinate order actions of the given id; only
            // the attribute list, pvTasksByParentAtrs, differs, so the two can return different
            // columns for the same rows.
            return ObjArrayToStrArray(OrderActionForPlanView.getSubordinateOrderActions(taskId), GuiString.pvTasksByParentAtrs);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /*
     * * String[] strGetPlanSubOAs( java.lang.String);
     */
    public static final String  atch$strGetPlanSubOAs$Signature = "java.lang.String[] strGetPlanSubOAs( java.lang.String)";
    public static List   strGetPlanSubOAs(String oAId) {
        try {
            return ObjArrayToStrArray(OrderActionForPlanView.getSubordinateOrderActions(oAId), GuiString.pvSubOAsAtrs);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /*
     * * String[] strGetPlanTasks( java.lang.String);
     */
    public static final String  atch$strGetPlanTasks$Signature = "java.lang.String[] strGetPlanTasks( java.lang.String)";
    public static List   strGetPlanTasks(String oAId) {
        try {
            // The order action's tasks are rendered with pvTaskAtrs.
            return ObjArrayToStrArray(OrderActionForPlanView.getTasks(oAId), GuiString.pvTaskAtrs);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /*
     * * String[] strGetDisplayFieldInformation( java.lang.Object);
     */
    public static final String  atch$strGetDisplayFieldInformation$Signature = "java.lang.String[] strGetDisplayFieldInformation( java.lang.Object)";
    public static List   strGetDisplayFieldInformation(Object iObj) {
        try {

            NegotiableActivity ahiObj = null;
            // Used only when iObj is not a NegotiableActivity; the set is created empty and not
            // filled, so that branch converts no objects.
            ListSet dispObj = new TypedListSet(DisplayFieldInformation.class);
            if (iObj instanceof mellano.oms.ahi.NegotiableActivity) {
                ahiObj = (NegotiableActivity) iObj;
                // A NegotiableActivity builds its own display rows, and the displayFieldAtrs
                // conversion is not used.
                return ahiObj.strGetDisplayInfo();
            } else
                return ObjArrayToStrArray(dispObj, GuiString.displayFieldAtrs);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /*
     * * String[] strGetOrderActionReasonsValidValuesAndCodes( java.lang.Object);
     */
    public static final String  atch$strGetOrderActionReasonsValidValuesAndCodes$Signature = "java.lang.String[] strGetOrderActionReasonsValidValuesAndCodes( java.lang.Object)";
    public static List   strGetOrderActionReasonsValidValuesAndCodes(Object iObj) {
        try {
            List oValues = null;
            // A null argument returns null rather than an empty list.
            if (iObj == null)
                return oValues;

            GuiValidValue v;

            ListSet guiValues = OmorderActionReason.getReasonValidValues(null);
            // With no reasons the shared empty list is returned instead of a new TypedList.
            if (!guiValues.isEmpty()) {
                oValues = new TypedList(String.class);
                Iterator _itr_v = guiValues.iterator();
                while (_itr_v.hasNext()) {
                    v = (GuiValidValue) _itr_v.next();
                    // Each valid value becomes one string "code^decode", e.g. code "R1" with
                    // decode "Customer request" gives "R1^Customer request".
                    oValues.add(v.getcode() + "^" + v.getdecode());
                }
                return oValues;
            } else
                return Collections.EMPTY_LIST;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Returns a constant revision string in the "OmsRevision:" form that getVersionIDFromRevision
     * parses.
     */
    public static String SR_GetOmsRevision()
        {
        return "OmsRevision: 8.1.1.PB0.HF.1317";
    }

    public static String getVersionIDFromRevision(String iomsRevision) {
        try {
            String omsVersionLiteral = "OmsRevision:";
            // The id starts just past the 12-character prefix, e.g. "OmsRevision: X" gives index 0
            // + 12 = 12, then " X", trimmed to "X". Without the prefix, indexOf gives -1 and the
            // start becomes 11, so the text from position 11 on is returned; for inputs shorter
            // than 11 characters, or a null argument, an exception is thrown, message 3009 is
            // pushed and null is returned.
            int iPOS = iomsRevision.indexOf(omsVersionLiteral) + omsVersionLiteral.length();
            String versionID = iomsRevision.substring(iPOS);
            return versionID.trim();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    private static Attribute getAttribute(Class objCls, String atrName) {
        // Tries the capitalised name plus "Atr" first, e.g. "status" becomes "StatusAtr",
        // upper-casing with the session locale; an empty atrName makes substring throw, and there
        // is no try block here.
        String altName = atrName.substring(0, 1).toUpperCase(IlSession.getSession().getLocale()) + atrName.substring(1) + "Atr";
        Attribute atr = Utils.getAttribute(objCls, altName);
        // When the "Atr" form exists it is returned and a warning is logged; otherwise the plain
        // name is looked up, which may also give null.
        if (atr == null)
            atr = Utils.getAttribute(objCls, atrName);
        else
            log.warning("WARNING: Attribute name " + atrName + " must be changed to " + altName);
        return atr;

    }

    public static List getCRMAddressDetails(String addressID, String locationID, String siteID) {

        List resultObjs = new TypedList(Object.class);
        List attrList = new TypedList(String.class);
        List result = new TypedList(String.class);

        // There is no try block here, so an exception from the lookup or the conversion reaches
        // the caller.
        Address address = Address.getAddressById(addressID);
        // The single found address is wrapped in a list so that ObjArrayToStrArray can render it
        // with GuiString.addressAtrs.
        if (address != null) {
            resultObjs.clear();
            resultObjs.add(address);
            attrList = new ProtectableList(mellano.oms.gui.GuiString.addressAtrs);
            result = new ProtectableList(ObjArrayToStrArray(resultObjs, attrList));
        }

        else {
            // Address not found: message 3021 carrying the address id is pushed and the immutable
            // empty list is returned.
            IlSession.getSession().getMESSAGE_STACKVal().push(3021, addressID, null/* locationId */, null/* siteId */, null, null, 0);
            return Collections.EMPTY_LIST;
        }
        return result;

    }

    public static final String  atch$getCRMAddressDetails$Signature = "java.lang.String[] ObjArrayToStrArray( java.lang.String, java.lang.String, java.lang.String)";

    /*
     * * static String[] strGetToDoByRole( java.lang.String[]);
     */
    public static final String  atch$strGetToDoByRole$Signature = "java.lang.String[] strGetToDoByRole( java.lang.String[])";
    public static List   strGetToDoByRole(List attribs) {
        try {

            List retVal = Collections.EMPTY_LIST;
            // Seed set for the holder; getToDoByRole puts its result into resultH.value, which is
            // then wrapped in a ProtectableListSet and rendered with the attribute names the
            // caller passes in attribs.
            ListSet result = new TypedListSet(AssignmentPool.class);

            ListSetHolder resultH;

            resultH = new ListSetHolder(result);
            AssignmentPool.getToDoByRole(resultH);
            result = new ProtectableListSet(resultH.value);

            retVal = new ProtectableList(ObjArrayToStrArray(result, attribs));

            return retVal;
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /**
     * * static String[] strGetInDeliveryByUserId( java.lang.String, java.lang.String[]);
     */
    public static final String  atch$strGetInDeliveryByUserId$Signature = "java.lang.String[] strGetInDeliveryByUserId( java.lang.String, java.lang.String[])";
    public static List   strGetInDeliveryByUserId(String sUserId, List attribs) {
        try {
            List retVal = Collections.EMPTY_LIST;
            ListSet result = new TypedListSet(AssignmentPool.class);
            ListSetHolder resultH;

            resultH = new ListSetHolder(result);
            // Same holder pattern as strGetToDoByRole, but the pool lookup is filtered by sUserId;
            // attribs decides which attributes appear in each row.
            AssignmentPool.getInDeliveryByuserid(sUserId, resultH);
            result = new ProtectableListSet(resultH.value);

            retVal = new ProtectableList(ObjArrayToStrArray(result, attribs));
            return retVal;
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /**
     * * static String[] strGetInNotificationByUserId( java.lang.String, java.lang.String[]);
     */
    public static final String  atch$strGetInNotificationByUserId$Signature = "java.lang.String[] strGetInNotificationByUserId( java.lang.String, java.lang.String[])";
    public static List   strGetInNotificationByUserId(String sUserId, List attribs) {
        try {
            List retVal = Collections.EMPTY_LIST;
            ListSet result = new TypedListSet(AssignmentPool.class);
            ListSetHolder resultH;

            resultH = new ListSetHolder(result);
            // Same holder pattern; AssignmentPool.getInNotificationByUserId fills the holder for
            // sUserId.
            AssignmentPool.getInNotificationByUserId(sUserId, resultH);
            result = new ProtectableListSet(resultH.value);

            retVal = new ProtectableList(ObjArrayToStrArray(result, attribs));
            return retVal;
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /**
     * * static String[] strGetOverdueByUserId( java.lang.String, java.lang.String[]);
     */
    public static final String  atch$strGetOverdueByUserId$Signature = "java.lang.String[] strGetOverdueByUserId( java.lang.String, java.lang.String[])";
    public static List   strGetOverdueByUserId(String sUserId, List attribs) {
        try {
            List retVal = Collections.EMPTY_LIST;
            ListSet result = new TypedListSet(AssignmentPool.class);
            ListSetHolder resultH;

            resultH = new ListSetHolder(result);
            // Same holder pattern; AssignmentPool.getOverdueByUserId fills the holder for sUserId.
            AssignmentPool.getOverdueByUserId(sUserId, resultH);
            result = new ProtectableListSet(resultH.value);

            retVal = new ProtectableList(ObjArrayToStrArray(result, attribs));
            return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /**
     * * static String[] strGetInExceptionByUserId( java.lang.String, java.lang.String[]);
     */
    public static final String  atch$strGetInExceptionByUserId$Signature = "java.lang.String[] strGetInExceptionByUserId( java.lang.String, java.lang.String[])";
    public static List   strGetInExceptionByUserId(String sUserId, List attribs) {
        try {
            List retVal = Collections.EMPTY_LIST;
            // The seed set is typed for ExceptionPool, and ExceptionPool.getInExceptionByUserId
            // fills the holder rather than AssignmentPool.
            ListSet result = new TypedListSet(ExceptionPool.class);
            ListSetHolder resultH;

            resultH = new ListSetHolder(result);
            ExceptionPool.getInExceptionByUserId(sUserId, resultH);
            result = new ProtectableListSet(resultH.value);

            retVal = new ProtectableList(ObjArrayToStrArray(result, attribs));
            return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    /*
     * *openOrdersTree(java.lang.String customerId, java.lang.String orderId);
     */
    public static  List   openOrdersTree(String customerId, String orderId) {
        try {
            // CollapsedTree.openOrdersTree fills ordersH for the customer and order id; each row
            // is then built by hand here rather than through ObjArrayToStrArray.
            ListSet orders = new TypedListSet(CollapsedTree.class);
            List strOrders = new TypedList(String.class);
            String strOrder = null;
            String sFormattedDate = null;
            Date dateToFormat = null;

            ListSetHolder ordersH;

            ordersH = new ListSetHolder(orders);
            CollapsedTree.openOrdersTree(customerId, orderId, ordersH);
            orders = new ProtectableListSet(ordersH.value);

            CollapsedTree ord;

            Iterator _itr_ord = orders.iterator();
            while (_itr_ord.hasNext()) {
                ord = (CollapsedTree) _itr_ord.next();
                dateToFormat = ord.getApplicationDateVal();
                sFormattedDate = FormatDate(dateToFormat);
                // Five comma-separated fields: unit id, reference number, mode, status and the
                // application date as formatted by FormatDate, e.g. "U1,R7,M,S,d", where d is the
                // formatted date.
                strOrder = ord.getOrderUnitIdVal() + "," + ord.getOrderReferenceNumberVal() + "," + ord.getOrderModeVal() + "," + ord.getOrderStatusVal() + "," + sFormattedDate;
                strOrders.add(strOrder);
            }
            return strOrders;
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }

    }

    public static final String  atch$getOffersAsStr$Signature = "java.lang.String[] getOffersAsStr( java.lang.String, java.util.Date, java.lang.String , java.lang.String , java.lang.String)";
    public static List   getOffersAsStr(String custId,
            Date versionDate, String catDefId, String apId, String dominantApId) {
        try {
            // The offers for the locate grid are copied into a ProtectableList before iteration.
            List LocateOffers = new ProtectableList(QsCollapsedTree.getAllOffersForLocateGrid(custId, versionDate, catDefId, apId, dominantApId));
            List retval = new TypedList(PcOfferNode.class);
            ErrorCode oStatus = null;

            // The holder carries the status of each getItemByDate call; it is read right after the
            // call, so each check tests the status of the current offer.
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            PcAbstractNode objNode = null;
            UpUserProfile guiUp = null;
            ListSet offerNodes = new TypedListSet(PcAbstractNode.class);

            QsCollapsedTree offer;
            ApItem mainItem;
            PcCatalogItem catalogItem;
            PcOfferNode objOfferNode;

            Iterator _itr = LocateOffers.iterator();
            while (_itr.hasNext()) {
                offer = (QsCollapsedTree) _itr.next();
                // Looks up the offer's main item as of ApDatetime.maxDate; offers with no item or
                // with a status other than successCN are skipped without any message.
                mainItem = ApController.getItemByDate(offer.getApIdVal(), ApDatetime.maxDate, oStatusH);
                oStatus = oStatusH.value;
                if ((mainItem != null) && (oStatus == ErrorCode.successCN)) {

                    catalogItem = mainItem.getCatalogItem();
                    // The node is built through the factory by class name, then filled with the
                    // catalog item, the QsCollapsedTree row, the offer id, the key "Offer:" plus
                    // the AP id (e.g. "Offer:42"), a caption from the catalog item's GUI name in
                    // the session language, the tab id and the enabled flag "T".
                    objOfferNode = (PcOfferNode) Factory.CreateAnon("mellano.oms.gui.PcOfferNode");
                    objOfferNode.setnodeObject(catalogItem);
                    objOfferNode.setQsCollapsedTree(offer);
                    objOfferNode.setofferID(Utils.strCast(offer.getApIdVal()));
                    objOfferNode.setkey("Offer:" + mainItem.getAPId());
                    LanguageTP.Language myLanguage = IlSession.getCorrectLanguage();
                    objOfferNode.setcaption(Utils.strCast(catalogItem.getNameForGUIVal(myLanguage))); // Offer;mainItem.Catalog_item.Name_for_GUI;
                    objOfferNode.setTabIDVal("mellano.oms.apcore.ApItem");
                    objOfferNode.setenabled("T");
                    NodeInfo.setInfo(objOfferNode);
                    objNode = objOfferNode;

                    if (objOfferNode != null) {objNode = objOfferNode;}
                    if (objNode != null) {
                        // Each node records a string form of its own memory reference from
                        // Uti.getStrFromMemRef before it is collected.
                        objNode.setObjectMemRefVal(Uti.getStrFromMemRef(objNode));
                        offerNodes.add(objNode);
                    }
                }
            }// for
            // Only a non-empty result replaces the offer nodes held in the GUI user profile; when
            // no offer qualifies, the profile keeps its previous nodes and the immutable empty
            // list is returned.
            if (!offerNodes.isEmpty()) {
                guiUp = (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();
                guiUp.setOfferNodesVal(offerNodes);
            } else{return Collections.EMPTY_LIST;}
            // Nodes are rendered with GuiString.tvNodeAtrs; on any exception this method returns
            // null rather than an empty list, so callers must handle both.
            retval = new ProtectableList(ObjArrayToStrArray(offerNodes, GuiString.tvNodeAtrs));
            return retval;

        } catch (Exception iOE) {
            IlMessage msg = new IlMessage(3009, iOE, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }

//  *********************** NAVIGATOR RELATED FUNCTIONS *********************************************/
//    ************************ START FUNCTION ********************************************************/
//    ********************* RETURN THE USER PROFILE **************************************************/
    public static UpUserProfile getUserProfile() {
        try {
            // If the session's GUI profile is of another type, the cast throws ClassCastException;
            // that exception is caught and null is returned, as for any other failure.
            return (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();
        } catch (Exception iOE) {
            IlMessage msg = new IlMessage(3009, iOE, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

}
