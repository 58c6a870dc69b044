/*
 * Captions are looked up through getStringByID, which asks the language callback first, then a
 * per-language cache that strGetStringsByLanguageId fills from the resource bundle, and finally
 * falls back to the id. The cache is shared by all threads and loaded on the first lookup in a
 * language, so no start-up call is needed; calling strGetStringsByLanguageId again reloads that
 * language. The attribute lists are static constants built once when the class loads, each a
 * TypedList of String.class wrapped in a ProtectableList with the flag true. The three getters
 * return those same shared list objects.
 */
package mellano.oms.gui;

import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.oms.infra.IlSession;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Strings of the GUI. Captions come by id from the GuiStrings resource bundle of the user's
 * language (or from Guiservices.languageCallback where one is set); an id with no string shows as
 * the id itself. The attribute lists name the attributes of the objects that the GUI shows in each
 * of its grids (the pools, history, plan view, address and display field rows), in their order.
 * The lists of the grids whose rows come from configured queries or filters (search, locate,
 * filter and price plan rows) start empty: their rows have no columns until some are added.
 */
public class GuiString {

    /**
     * Maps a language code to that language's map of string id to caption. Each inner map is fully
     * built before it is stored, and the concurrent map publishes it to other threads, so readers
     * never see a half-loaded language.
     */
    private static final Map<String, Map<String, String>> stringsByLanguage = new ConcurrentHashMap<String, Map<String, String>>();
    /**
     * 23 address columns, from addressId to partialReasonDescription; their order here is the
     * column order.
     */
    public static final List addressAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"addressId", "name", "country", "state", "district", "municipality", "city", "postCode", "street", "streetNumber", "postOfficeBox", "addressLine1", "addressLine2", "addressLine3", "addressLine4", "emailAddress", "faxNumber", "timezone", "latitude", "longitude", "invalidAddressInd", "partialReason", "partialReasonDescription"})), true);
    /**
     * Starts empty, like filterAtrs, orderLocateAtrs and the five search lists; these grids have
     * no columns until names are added at run time.
     */
    public static final List apPricePlans = new ProtectableList(new TypedList(String.class), true);
    /**
     * Three columns of a menu band; toolAtrs starts with the same menuID and bandID pair.
     */
    public static final List bandAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"menuID", "bandID", "caption"})), true);
    /**
     * Two columns naming an entity and one of its fields.
     */
    public static final List displayFieldAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"entityName", "entityFieldName"})), true);
    public static final List filterAtrs = new ProtectableList(new TypedList(String.class), true);
    /**
     * 17 order-action columns; unlike the assignment lists it has no assignmentId, name,
     * description or activityCategory, but it has orderStatus and oaStatus.
     */
    public static final List opCompletedAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "orderStatus", "oaStatus", "salesChannel", "serviceId", "itemCaption", "groupName", "parentRelation", "creationDate"})), true);
    /**
     * Same 17 columns as opCompletedAtrs, without the team, performer and state columns that the
     * other ByTeam lists add.
     */
    public static final List opCompletedByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "orderStatus", "oaStatus", "salesChannel", "serviceId", "itemCaption", "groupName", "parentRelation", "creationDate"})), true);
    /**
     * The 19-column assignment layout also used by opMyToDoAtrs, opNotificationAtrs,
     * opOverdueAtrs, opToDoByRoleAtrs, opToDoByUserAtrs and opUncommitedAtrs: three assignment
     * columns, twelve order-action columns, then activityCategory, groupName, parentRelation and
     * creationDate.
     */
    public static final List opDeliveryAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate"})), true);
    /**
     * The 19 assignment columns plus stepInstanceId and messageCode, 21 in all.
     */
    public static final List opExceptionsAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "stepInstanceId", "messageCode"})), true);
    public static final List opGeneralNotificationsByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    public static final List opInDeliveryByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    /**
     * Uses the 24-column team layout, so it lacks the stepInstanceId and messageCode columns of
     * opExceptionsAtrs.
     */
    public static final List opInExceptionByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    public static final List opInNotificationByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    public static final List opMyToDoAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate"})), true);
    public static final List opNotificationAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate"})), true);
    public static final List opOverdueAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate"})), true);
    public static final List opOverdueByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    public static final List opSupervisedByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    public static final List opToDoByRoleAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate"})), true);
    public static final List opToDoByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    public static final List opToDoByUserAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate"})), true);
    public static final List opUncommitedAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate"})), true);
    public static final List opUncommitedByTeamAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentId", "name", "description", "orderActionId", "orderActionReferenceNumber", "orderReferenceNumber", "orderId", "customerId", "orderActionType", "orderMode", "orderActionPriority", "orderActionDueDate", "salesChannel", "serviceId", "itemCaption", "activityCategory", "groupName", "parentRelation", "creationDate", "team", "performer", "oaStatus", "assignmentState", "dueDate"})), true);
    /**
     * 12 order history columns; here orderId comes before orderReferenceNumber, unlike the pool
     * lists.
     */
    public static final List orderHistoryAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"orderActionId", "orderId", "orderReferenceNumber", "orderActionReferenceNumber", "customerId", "orderTypeName", "orderActionStatus", "reason", "reasonFreeText", "orderMode", "serviceId", "serviceType"})), true);
    public static final List orderLocateAtrs = new ProtectableList(new TypedList(String.class), true);
    /**
     * 13 columns of sub order actions; pvTasksByParentAtrs has the same 13 in the same order.
     */
    public static final List pvSubOAsAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"orderUnitId", "name", "orderActionType", "orderActionStatus", "serviceType", "serviceId", "startDate", "endDate", "duration", "organizationOwnerId", "isActive", "quantity", "parentRelation"})), true);
    /**
     * 20 columns of a plan-view task, from assignmentName through the milestone, rendezvous and
     * dependency columns.
     */
    public static final List pvTaskAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"assignmentName", "orderActionId", "orderActionRefNumber", "orderActionType", "serviceType", "taskStatus", "assState", "performerId", "startDate", "endDate", "earlyDate", "dueDate", "completionDate", "duration", "milestoneType", "milestoneStatus", "rendezVous", "rendezVousDescription", "dependencyId", "dependencyDescription"})), true);
    /**
     * Eight order-level columns for the tasks of a customer.
     */
    public static final List pvTasksByCustomerAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"orderUnitId", "name", "orderStatus", "orderMode", "startDate", "endDate", "duration", "organizationOwnerId"})), true);
    public static final List pvTasksByParentAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"orderUnitId", "name", "orderActionType", "orderActionStatus", "serviceType", "serviceId", "startDate", "endDate", "duration", "organizationOwnerId", "isActive", "quantity", "parentRelation"})), true);
    public static final List searchApAtrs = new ProtectableList(new TypedList(String.class), true);
    public static final List searchCustomerAtrs = new ProtectableList(new TypedList(String.class), true);
    public static final List searchGuiApAtrs = new ProtectableList(new TypedList(String.class), true);
    public static final List searchGuiOrderAtrs = new ProtectableList(new TypedList(String.class), true);
    public static final List searchOrderAtrs = new ProtectableList(new TypedList(String.class), true);
    /**
     * 11 columns of a toolbar tool, ending with subBandID and orderNum.
     */
    public static final List toolAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"menuID", "bandID", "toolID", "caption", "toolTip", "description", "iconID", "enabled", "visible", "subBandID", "orderNum"})), true);
    /**
     * 10 columns of a tree node; AssignedProductNode forms its key by putting AP_ before
     * objectMemRef.
     */
    public static final List tvNodeAtrs = new ProtectableList(new TypedList(String.class, Arrays.asList(new String[] {"key", "caption", "iconID", "menuID", "tabID", "bandID", "isBold", "isExpandable", "extraInfo", "objectMemRef"})), true);

    /**
     * Returns the static list object itself, not a copy; getsearchGuiApAtrs and
     * getsearchGuiOrderAtrs do the same.
     */
    public static List getsearchCustomerAtrs() {
        return searchCustomerAtrs;
    }

    public static List getsearchGuiApAtrs() {
        return searchGuiApAtrs;
    }

    public static List getsearchGuiOrderAtrs() {
        return searchGuiOrderAtrs;
    }

    /** Loads the GUI strings of a language from its resource bundle; a missing bundle loads none. */
    public static void strGetStringsByLanguageId(String languageCode) {
        Map<String, String> strings = new HashMap<String, String>();
        try {
            // new Locale throws NullPointerException for a null code. getBundle can fall back to
            // the default locale's bundle or the base GuiStrings bundle, so a language with no
            // bundle of its own can still get strings; the catch leaves the map empty only when no
            // bundle is found at all.
            ResourceBundle bundle = ResourceBundle.getBundle("GuiStrings", new Locale(languageCode));
            for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
                String key = keys.nextElement();
                // getKeys also returns the keys of parent bundles, so base strings fill any gaps
                // in a language-specific bundle.
                strings.put(key, bundle.getString(key));
            }
        } catch (MissingResourceException e) {
            // no strings for this language
        }
        // Stores the map even when it is empty, so a language with no bundle is cached too and
        // later lookups return ids without trying the bundle again; a second call replaces the
        // earlier map for that language.
        stringsByLanguage.put(languageCode, strings);
    }

    /** The string with the id in the session's language; the id itself when there is none. */
    public static String getStringByID(String stringID) {
        // The language code is the cache key, and ConcurrentHashMap.get throws on a null key, so
        // the session must give a non-null code.
        String lang = IlSession.getCorrectLanguage().getCode();
        // The callback is asked first on every call; only a null from it, not an empty string,
        // passes the lookup on to the bundle strings.
        if (Guiservices.languageCallback != null) {
            String s = Guiservices.languageCallback.getString(stringID, lang);
            if (s != null)
                return s;
        }
        Map<String, String> strings = stringsByLanguage.get(lang);
        // The first lookup in a language loads it here; two threads can both load it, and the
        // later put replaces the earlier map.
        if (strings == null) {
            strGetStringsByLanguageId(lang);
            // Non-null now, because strGetStringsByLanguageId always stores a map for the code.
            strings = stringsByLanguage.get(lang);
        }
        String s = strings.get(stringID);
        // Example: with no callback and no GuiStrings entry for lblTitle,
        // getStringByID("lblTitle") returns "lblTitle", so a missing caption shows its id.
        return s != null ? s : stringID;
    }
}
