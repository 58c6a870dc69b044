package mellano.oms.api.services;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.util.TypedCollection;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AssignedProductHeader;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.ConnectionUser;
import mellano.oms.omsinterface.Document;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.Location;
import mellano.oms.omsinterface.OAAdditionalStatus;
import mellano.oms.omsinterface.OfferDefinition;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderContact;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductDefinition;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.Remark;
import mellano.oms.omsinterface.StatusOfOrder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no instance state, so callers use the static methods directly and pass an open Connection
 * that each method borrows for one query or a short series of queries and never closes.
 */
public class JdbcBridge {

    /**
     * Gives each thread its own SimpleDateFormat instances, because a SimpleDateFormat keeps
     * mutable state while it parses and formats and must not be shared across threads; every
     * method here that turns dates into text or text into dates takes its formatter from this
     * holder.
     */
    private static class SimpleDateFormatTS {

        /**
         * Full timestamp pattern, second precision. It mirrors dateFormatStrOracle field for
         * field, so text produced by to_char with that mask parses back without losing the time,
         * and text formatted here is accepted by TO_DATE with the same mask.
         */
        private static ThreadLocal dateFormat = new ThreadLocal() {
            // Runs once per thread, on that thread's first call to get; the formatter it creates
            // is then reused by that thread for as long as the thread lives.
            protected synchronized Object initialValue() {
                return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            }
        };

        /**
         * Date-only pattern, used by getOrderUnitContacts to take the day part of a contact date
         * before a stored time of day is joined to it and the result is parsed with the full
         * pattern.
         */
        private static ThreadLocal dateOnlyFormat = new ThreadLocal() {
            protected synchronized Object initialValue() {
                return new SimpleDateFormat("dd-MM-yyyy");
            }
        };

        /**
         * Returns the calling thread's timestamp formatter; the same object comes back on every
         * call from that thread, so a method may hold it in a local variable for a whole result
         * loop.
         */
        public static SimpleDateFormat get() {
            return (SimpleDateFormat) dateFormat.get();
        }

        /**
         * Returns the calling thread's date-only formatter, created on the thread's first use in
         * the same way as the timestamp formatter.
         */
        public static SimpleDateFormat getDateOnlyFormat() {
            return (SimpleDateFormat) dateOnlyFormat.get();
        }
    }

    /**
     * Oracle mask used both in to_char, to turn DATE columns into strings, and in TO_DATE, to turn
     * formatted Java dates back into DATE values. It has to stay in step with the Java pattern in
     * SimpleDateFormatTS: DD matches dd, MM matches MM, YYYY matches yyyy, HH24 matches HH, MI
     * matches mm and SS matches ss. Changing only one side would make the parse calls in this
     * class fail or read the fields in the wrong places.
     */
    private static String dateFormatStrOracle = "DD-MM-YYYY HH24:MI:SS";

    //doubles single quotes so the value is safe inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // A null value stays null, and StringBuffer.append then writes the four letters null
        // between the quotes. Worked example: the input it's becomes it''s, which the database
        // reads back as it's.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns true when TBDOMAIN holds a row whose DOMAIN_NAME equals domainName, and false when
     * no such row comes back.
     */
    public static boolean isDomainExist(Connection connection,
                                        String domainName)
                                 throws SQLException {
        Statement stmtDomain = null;
        ResultSet rsDomain = null;

        try {
            boolean exists = false;

            StringBuffer sqlDomain = new StringBuffer();

            sqlDomain.append("SELECT DOMAIN_NAME FROM TBDOMAIN ");
            sqlDomain.append("WHERE DOMAIN_NAME = '");
            sqlDomain.append(escapeSqlLiteral(domainName));
            sqlDomain.append("'");

            // A plain Statement is used here because the domain name is embedded in the SQL text
            // as an escaped literal rather than bound as a parameter.
            stmtDomain = connection.createStatement();
            // The fetch size is a hint for how many rows the driver pulls per round trip; it is
            // set on the statement before execution and again on the result set, a pattern
            // repeated throughout this class.
            stmtDomain.setFetchSize(100);
            rsDomain = stmtDomain.executeQuery(sqlDomain.toString());
            rsDomain.setFetchSize(100);
            String foundName;

            // Each returned name is compared again with String.equals, so a row counts only when
            // it is identical as a Java string, and the first match ends the loop. A null
            // domainName produces a query for the text null, and since equals(null) is false the
            // method then returns false.
            while (rsDomain.next()) {
                foundName = rsDomain.getString(1);

                if (foundName != null && foundName.equals(domainName)) {
                    exists = true;
                    break;
                }
            }

            return exists;
        } finally {
            // The result set is closed before its statement; both are tested for null because an
            // exception thrown in createStatement or executeQuery leaves the later variables
            // unassigned. Any SQLException from close itself propagates to the caller.
            if (rsDomain != null) {
                rsDomain.close();
            }

            if (stmtDomain != null) {
                stmtDomain.close();
            }
        }
    }

    /**
     * Lists the DISCRETE_CODE values that TBVALID_VALUE holds for one domain, each wrapped in a
     * new Code with only its code set; an unknown domain gives an empty LinkedList rather than
     * null.
     */
    public static List getCodes(Connection connection,
                                String domainName)
                         throws SQLException {
        Statement stmtValidValues = null;
        ResultSet rsValidValues = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlValidValues = new StringBuffer();

            sqlValidValues.append("SELECT DISCRETE_CODE FROM TBVALID_VALUE ");
            sqlValidValues.append("WHERE DOMAIN_NAME = '");
            sqlValidValues.append(escapeSqlLiteral(domainName));
            sqlValidValues.append("'");

            stmtValidValues = connection.createStatement();
            stmtValidValues.setFetchSize(100);
            rsValidValues = stmtValidValues.executeQuery(sqlValidValues.toString());
            rsValidValues.setFetchSize(100);

            Code code;

            // The query has no ORDER BY, so the codes appear in whatever order the database
            // returns them, and a repeated value appears once per row.
            while (rsValidValues.next()) {
                code = new Code();
                code.setCode(rsValidValues.getString(1));
                result.add(code);
            }

            return result;
        } finally {
            if (rsValidValues != null) {
                rsValidValues.close();
            }

            if (stmtValidValues != null) {
                stmtValidValues.close();
            }
        }
    }

    /**
     * Looks up captions in TBDECODE for a set of decode ids in one language and returns
     * CodeCaption objects that pair the part of each DECODE_ID after its last underscore with the
     * caption text.
     */
    public static List getCodeCaptions(Connection connection,
                                       String codeIds,
                                       String languageIdCode)
                                throws SQLException {
        Statement stmtDecodeString = null;
        ResultSet rsDecodeString = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlDecodeString = new StringBuffer();

            sqlDecodeString.append("SELECT DECODE_ID, CAPTION FROM TBDECODE ");
            sqlDecodeString.append("WHERE DECODE_ID IN (");
            // codeIds is written into the IN list exactly as given, so the caller passes the
            // complete list text with its own quotes and commas, for example 'X_1','X_2'; only the
            // language value is escaped.
            sqlDecodeString.append(codeIds);
            sqlDecodeString.append(") AND LANGUAGE_ID = '");
            sqlDecodeString.append(escapeSqlLiteral(languageIdCode));
            sqlDecodeString.append("'");

            stmtDecodeString = connection.createStatement();
            stmtDecodeString.setFetchSize(100);
            rsDecodeString = stmtDecodeString.executeQuery(sqlDecodeString.toString());
            rsDecodeString.setFetchSize(100);

            String decode;
            String caption;
            String code;
            CodeCaption codeCaption;
            int underIndex;
            //result contains list of CodeCaption objects
            while (rsDecodeString.next()) {
                decode = rsDecodeString.getString(1);
                caption = rsDecodeString.getString(2);

                // Worked example: for a DECODE_ID of PAY_TYPE_7, lastIndexOf('_') returns 8 and
                // substring(9, 10) yields the code 7; only the text after the final underscore is
                // kept, however many underscores come before it.
                underIndex = decode.lastIndexOf('_');

                //underIndex will be >= 0 if character found in string
                if (underIndex >= 0) {
                    code = decode.substring(underIndex + 1, decode.length());

                    codeCaption = new CodeCaption();
                    codeCaption.setCode(code);
                    codeCaption.setCaption(caption);

                    result.add(codeCaption);
                }
            }

            return result;
        } finally {
            if (rsDecodeString != null) {
                rsDecodeString.close();
            }

            if (stmtDecodeString != null) {
                stmtDecodeString.close();
            }
        }
    }

    /**
     * Returns every TBOA_REASON_CODES row for one REASON_ID and language as a ReasonCapture, with
     * ORDER_ACTION_TYPE as its reason type and REASON as its text, so one reason id can yield one
     * entry per order action type.
     */
    public static List getAllReasonsForCode(Connection connection,
                                            String reasonId,
                                            String languageIdCode)
                                     throws SQLException {
        Statement stmtReasons = null;
        ResultSet rsReasons = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlReasons = new StringBuffer();

            sqlReasons.append("SELECT ORDER_ACTION_TYPE, REASON ");
            sqlReasons.append("FROM TBOA_REASON_CODES ");
            sqlReasons.append("WHERE REASON_ID = '");
            sqlReasons.append(escapeSqlLiteral(reasonId));
            sqlReasons.append("' AND LANGUAGE='");
            sqlReasons.append(escapeSqlLiteral(languageIdCode));
            sqlReasons.append("'");

            stmtReasons = connection.createStatement();
            stmtReasons.setFetchSize(100);
            rsReasons = stmtReasons.executeQuery(sqlReasons.toString());
            rsReasons.setFetchSize(100);

            ReasonCapture reasonCapture;

            while (rsReasons.next()) {
                reasonCapture = new ReasonCapture();
                reasonCapture.setReasonType(rsReasons.getString(1));
                reasonCapture.setReasonCapture(rsReasons.getString(2));

                result.add(reasonCapture);
            }

            return result;
        } finally {
            if (rsReasons != null) {
                rsReasons.close();
            }

            if (stmtReasons != null) {
                stmtReasons.close();
            }
        }
    }

    /**
     * Finds the catalog item of item type CO that is a non-deleted child of the given product in
     * TBRELATION and returns its CID and PCVERSION_ID in a JdbcGeneral.ItemId.
     */
    public static JdbcGeneral.ItemId getMainItemIDForProduct(Connection connection,
                                                             String productId,
                                                             String productVersion)
                                                      throws SQLException {
        PreparedStatement stmtID = null;
        ResultSet rsID = null;

        try {
            StringBuffer sqlID = new StringBuffer();

            sqlID.append("SELECT CID, PCVERSION_ID FROM TBCATALOG_ITEM WHERE ");
            sqlID.append("CID IN (SELECT CHILD_ID from TBRELATION WHERE ");
            // The version condition sits inside the TBRELATION subquery, so it filters relation
            // rows only; the outer query matches TBCATALOG_ITEM by CID alone and may return
            // catalog rows of any PCVERSION_ID for that CID.
            sqlID.append("PARENT_ID = ?");
            sqlID.append(" AND IS_DELETED='0' AND PCVERSION_ID = ?");
            sqlID.append(") AND ITEM_TYPE = 'CO'");

            // Both inputs are bound as parameters of a PreparedStatement, so they need no
            // escaping; no fetch size is set, leaving the driver default.
            stmtID = connection.prepareStatement(sqlID.toString());
            stmtID.setString(1, productId);
            stmtID.setString(2, productVersion);
            rsID = stmtID.executeQuery();

            // When nothing matches, the ItemId is still returned, not null, with its fields left
            // as its constructor set them; callers must check the fields rather than the object.
            JdbcGeneral.ItemId result = new JdbcGeneral.ItemId();

            //the last returned row wins
            while (rsID.next()) {
                result.itemID = rsID.getString(1);
                result.itemVersion = rsID.getString(2);
            }

            return result;
        } finally {
            if (rsID != null) {
                rsID.close();
            }

            if (stmtID != null) {
                stmtID.close();
            }
        }
    }

    /**
     * Lists a customer's orders from TBORDER, optionally limited to applications after fromDate,
     * to a set of order statuses and to one sales channel, and maps each row to an Order.
     */
    public static List getOrderlist(Connection connection,
                                    String customerId,
                                    Date fromDate,
                                    TypedCollection orderStatusCodes,
                                    String orderChannelCode)
                             throws SQLException {
        Statement stmtOrders = null;
        ResultSet rsOrders = null;

        try {
            List result = new LinkedList();

            // The customer condition is always first in this clause, so every optional filter
            // after it begins with AND; the whole clause is appended after the fixed creation-date
            // condition in the final SQL.
            StringBuffer whereClause = new StringBuffer();

            whereClause.append("ORD.CUSTOMER_ID = '");
            whereClause.append(escapeSqlLiteral(customerId));
            whereClause.append("'");

            //the from date is optional
            if (fromDate != null) {
                // The comparison is strict: an order whose APPLICATION_DATE equals fromDate to the
                // second is left out. The Java date is formatted with the thread's pattern and
                // turned back into a DATE by TO_DATE with the matching Oracle mask.
                whereClause.append(" AND ORD.APPLICATION_DATE > TO_DATE('");

                SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
                whereClause.append(dateFormat.format(fromDate));
                whereClause.append("', '");
                whereClause.append(dateFormatStrOracle);
                whereClause.append("')");
            }

            //restrict to the given order statuses, if any
            if ((orderStatusCodes != null) && !orderStatusCodes.isEmpty()) {
                // Builds the quoted list for the IN clause, such as 'A', 'B'; entries that are
                // null, or whose getstatus() returns null, are skipped, and a comma is written
                // only between two kept values.
                StringBuffer codeBuffer = new StringBuffer();

                Iterator itCodes = orderStatusCodes.iterator();
                StatusOfOrder currCode;
                String currCodeStr;

                while (itCodes.hasNext()) {
                    currCode = (StatusOfOrder) itCodes.next();

                    if (currCode == null) {
                        continue;
                    }

                    currCodeStr = currCode.getstatus();

                    if (currCodeStr == null) {
                        continue;
                    }

                    if (codeBuffer.length() > 0) {
                        codeBuffer.append(", ");
                    }

                    codeBuffer.append("'");
                    codeBuffer.append(escapeSqlLiteral(currCodeStr));
                    codeBuffer.append("'");
                }

                // If every entry was skipped the buffer stays empty and no status condition is
                // added, so the query then returns orders of any status rather than none.
                if (codeBuffer.length() > 0) {
                    whereClause.append(" AND ORD.STATUS IN (");
                    whereClause.append(codeBuffer);
                    whereClause.append(")");
                }
            }

            // An empty channel string is treated the same as null: no channel condition is added.
            if (orderChannelCode != null && orderChannelCode.length() > 0) {
                whereClause.append(" AND ORD.SALES_CHANNEL = '");
                whereClause.append(escapeSqlLiteral(orderChannelCode));
                whereClause.append("'");
            }

            StringBuffer sqlOrders = new StringBuffer();

            // Columns: 1 order id, 2 reference number, 3 external reference, 4 customer reference,
            // 5 application date, 6 mode, 7 status, 8 sales channel, 9 service required date, 10
            // proposal name, 11 proposal expiry, 12 customer id; the three dates come back as text
            // in the shared mask, and the mapping loop reads by these positions.
            sqlOrders.append("SELECT ORD.ORDER_UNIT_ID, ORD.REFERENCE_NUMBER, ORD.EXT_REF_NUM, ORD.CUST_ORDER_REF, ");
            sqlOrders.append("to_char(ORD.APPLICATION_DATE, '");
            sqlOrders.append(dateFormatStrOracle);
            sqlOrders.append("'),ORD.ORDER_MODE, ORD.STATUS, ORD.SALES_CHANNEL, ");
            sqlOrders.append("to_char(ORD.SERVICE_REQ_DATE, '");
            sqlOrders.append(dateFormatStrOracle);
            sqlOrders.append("'), ");
            sqlOrders.append("ORD.PROPOSAL_NAME, ");
            sqlOrders.append("to_char(ORD.PROP_EXPIRY_DATE, '");
            sqlOrders.append(dateFormatStrOracle);
            sqlOrders.append("'), ");
            sqlOrders.append("ORD.CUSTOMER_ID ");
            sqlOrders.append("FROM TBORDER ORD ");
            sqlOrders.append("WHERE ");
            // This fixed lower bound on CTDB_CRE_DATETIME is applied to every call; rows created
            // on or before it never appear, whatever filters the caller passes.
            sqlOrders.append("ORD.CTDB_CRE_DATETIME > TO_Date('31-12-1990 00:00:00', '");
            sqlOrders.append(dateFormatStrOracle);
            sqlOrders.append("') AND ");
            sqlOrders.append(whereClause.toString());

            stmtOrders = connection.createStatement();
            stmtOrders.setFetchSize(100);
            rsOrders = stmtOrders.executeQuery(sqlOrders.toString());
            rsOrders.setFetchSize(100);

            Order order;
            // Because to_char returned the dates as text in the shared mask, the same thread
            // formatter parses them; a value that does not parse leaves that date unset on the
            // Order instead of failing the whole list.
            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

            while (rsOrders.next()) {
                order = new Order();

                order.setorderID(rsOrders.getString(1));
                order.setreferenceNumber(rsOrders.getString(2));
                order.setexternalReferenceNumber(rsOrders.getString(3));
                order.setcustomerReferenceNumber(rsOrders.getString(4));

                try {
                    order.setapplicationDateAsDate(dateFormat.parse(rsOrders.getString(5)));
                } catch (ParseException pe) {
                }

                order.setorderMode(rsOrders.getString(6));
                order.setorderStatus(rsOrders.getString(7));
                order.setsalesChannel(rsOrders.getString(8));

                try {
                    order.setserviceRequiredDateAsDate(dateFormat.parse(rsOrders.getString(9)));
                } catch (ParseException pe) {
                }

                order.setproposalName(rsOrders.getString(10));

                try {
                    // PROP_EXPIRY_DATE is tested for null first, so an order without an expiry
                    // gets an explicit null and never reaches parse.
                    if (rsOrders.getString(11) == null) {
                        order.setproposalExpiryDateAsDate(null);
                    } else {
                        order.setproposalExpiryDateAsDate(dateFormat.parse(rsOrders.getString(11)));
                    }
                } catch (ParseException pe) {
                }

                order.setcustomerID(rsOrders.getString(12));

                result.add(order);
            }

            return result;
        } finally {
            if (rsOrders != null) {
                rsOrders.close();
            }

            if (stmtOrders != null) {
                stmtOrders.close();
            }
        }
    }

    /**
     * Loads one order by its id, reference number or external reference and returns null when no
     * key is given, when no row matches, or when more than one row matches.
     */
    public static Order getOrder(Connection connection,
                                 String orderId,
                                 String orderExternalId,
                                 String orderRefNum)
                          throws SQLException {
               Statement stmtOrders = null;
            ResultSet rsOrders = null;

            try {
                Order result = null;


                StringBuffer whereClause = new StringBuffer();

                     // Only the first non-null key is used even if several are passed. The
                     // parameter order is id, external id, reference number, but the lookup tries
                     // the reference number before the external id.
                     if (orderId != null) {
                        whereClause.append("ORDER_UNIT_ID = '");
                        whereClause.append(escapeSqlLiteral(orderId));
                        whereClause.append("'");
                     }
                     else if (orderRefNum != null) {
                        whereClause.append("REFERENCE_NUMBER = '");
                        whereClause.append(escapeSqlLiteral(orderRefNum));
                        whereClause.append("'");
                     }
                     else if (orderExternalId != null) {
                         whereClause.append("EXT_REF_NUM = '");
                        whereClause.append(escapeSqlLiteral(orderExternalId));
                        whereClause.append("'");
                     }
                     else {
                        // With no key at all, no statement is created; the finally block then
                        // finds both resources null and closes nothing.
                        return null;
                     }


                StringBuffer sqlOrders = new StringBuffer();

                // Same column layout as getOrderlist, without the ORD alias, so the row-mapping
                // code below reads the same positions.
                sqlOrders.append("SELECT ORDER_UNIT_ID, REFERENCE_NUMBER, EXT_REF_NUM, CUST_ORDER_REF, ");
                sqlOrders.append("to_char(APPLICATION_DATE, '");
                sqlOrders.append(dateFormatStrOracle);
                sqlOrders.append("'), ORDER_MODE, STATUS, SALES_CHANNEL, ");
                sqlOrders.append("to_char(SERVICE_REQ_DATE, '");
                sqlOrders.append(dateFormatStrOracle);
                sqlOrders.append("'), ");
                sqlOrders.append("PROPOSAL_NAME, ");
                sqlOrders.append("to_char(PROP_EXPIRY_DATE, '");
                sqlOrders.append(dateFormatStrOracle);
                sqlOrders.append("'), ");
                sqlOrders.append("CUSTOMER_ID ");
                sqlOrders.append("FROM TBORDER WHERE " + whereClause.toString());

                stmtOrders = connection.createStatement();
                stmtOrders.setFetchSize(100);
                rsOrders = stmtOrders.executeQuery(sqlOrders.toString());
                rsOrders.setFetchSize(100);

                Order order;
                SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

                while (rsOrders.next()) {
                   // On the second row the method prints both order ids to System.err and breaks
                   // out, so no further rows are read and the order built from the first row is
                   // discarded.
                   if (result!=null){
                       System.err.println("Had order "+result.getorderID());
                       System.err.println("And now have order "+rsOrders.getString(1));
                       //more than one order matches, so no order is returned
                       result=null;
                       break;
                   }
                    order = new Order();

                    order.setorderID(rsOrders.getString(1));
                    order.setreferenceNumber(rsOrders.getString(2));
                    order.setexternalReferenceNumber(rsOrders.getString(3));
                    order.setcustomerReferenceNumber(rsOrders.getString(4));

                    try {
                        order.setapplicationDateAsDate(dateFormat.parse(rsOrders.getString(5)));
                    } catch (ParseException pe) {
                    }

                    order.setorderMode(rsOrders.getString(6));
                    order.setorderStatus(rsOrders.getString(7));
                    order.setsalesChannel(rsOrders.getString(8));

                    try {
                        order.setserviceRequiredDateAsDate(dateFormat.parse(rsOrders.getString(9)));
                    } catch (ParseException pe) {
                    }

                    order.setproposalName(rsOrders.getString(10));

                    try {
                        if (rsOrders.getString(11) == null) {
                            order.setproposalExpiryDateAsDate(null);
                        } else {
                            order.setproposalExpiryDateAsDate(dateFormat.parse(rsOrders.getString(11)));
                        }
                    } catch (ParseException pe) {
                    }

                    order.setcustomerID(rsOrders.getString(12));

                    // The single order found so far is kept; the loop continues only to detect
                    // whether a second row exists.
                    result=order;
                }

                return result;
            } finally {
                if (rsOrders != null) {
                    rsOrders.close();
                }

                if (stmtOrders != null) {
                    stmtOrders.close();
                }
            }
        }

    /**
     * Returns the main assigned-product items, those with MAIN_IND '1', belonging to the given
     * order actions and matching the given states and statuses, each as a DynamicProduct with its
     * catalog item, item details, product definition, item properties and connection user.
     */
    public static List getDynamicProductListForOAs(Connection connection,
                                                   String orderActionIDs,
                                                   String apStatuses,
                                                   String apStates)
                                            throws SQLException {

        Statement stmtProducts = null;
        ResultSet rsProducts = null;

        try {
            // All three lists are required: a null or empty one returns Collections.EMPTY_LIST,
            // which cannot be modified, while a normal call returns a new LinkedList; callers that
            // add to the result must allow for both.
            if ((orderActionIDs == null) || orderActionIDs.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((apStatuses == null) || apStatuses.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((apStates == null) || apStates.equals("")) {
                return Collections.EMPTY_LIST;
            }

            List result = new LinkedList();

            StringBuffer sqlProducts = new StringBuffer();

            sqlProducts.append("SELECT ");
            sqlProducts.append("I.AP_ID, I.PRODUCT_DEF_ID, I.PRODUCT_DEF_VER, ");
            sqlProducts.append("C.SERVICE_TYPE, I.SERVICE_ID, ");
            sqlProducts.append("to_char(I.PROV_DATE, '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("'), I.STATUS, I.AP_ID_DOMINANT, I.ORDER_ACTION_ID, I.SITE_ID, ");
            sqlProducts.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER, I.INSTAL_ADDRESS_ID, ");
            sqlProducts.append("to_char(I.START_DATE, '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("'), ");
            sqlProducts.append("to_char(I.END_DATE, '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("'), ");
            sqlProducts.append("I.AP_VERSION_ID, ");
            sqlProducts.append("I.ITEM_ATRS_LIST, I.PC_RELATION_ID, I.CUSTOMER_ID, ");
            sqlProducts.append("I.CONNECTION_TITLE,I.CONNECTION_F_NAME,I.CONNECTION_L_NAME "); //connection user details
            sqlProducts.append(" FROM ");
            sqlProducts.append(" TBAP_ITEM I,TBCOMPONENT C");
            sqlProducts.append(" WHERE ");
            // orderActionIDs, apStates and apStatuses are each inserted into their IN lists as
            // given, so each must already be a comma-separated list of SQL literals.
            sqlProducts.append("I.ORDER_ACTION_ID IN (");
            sqlProducts.append(orderActionIDs);
            sqlProducts.append(") AND I.STATE IN (");
            sqlProducts.append(apStates);
            sqlProducts.append(") AND ");
            sqlProducts.append("I.MAIN_IND = '1' AND ");
            // Joining TBCOMPONENT on the item definition id and version supplies the service type;
            // an item without a matching TBCOMPONENT row is not returned at all.
            sqlProducts.append("C.CID = I.ITEM_DEF_ID AND ");
            sqlProducts.append("C.PCVERSION_ID = I.ITEM_DEF_VER AND ");
            sqlProducts.append("I.STATUS IN (");
            sqlProducts.append(apStatuses);
            sqlProducts.append(") AND ");
            // ROWNUM <= 150 caps the result at 150 rows; the query has no ORDER BY, so which rows
            // are kept when more qualify is left to the database.
            sqlProducts.append("ROWNUM <= 150 ");

            stmtProducts = connection.createStatement();
            stmtProducts.setFetchSize(100);
            rsProducts = stmtProducts.executeQuery(sqlProducts.toString());
            rsProducts.setFetchSize(100);

            DynamicProduct item;
            CatalogItem ci;
            ItemDetails iDetails;
            ProductDefinition prDef;
            String itemsProp;
            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

            while (rsProducts.next()) {
                item = new DynamicProduct();

                // Column positions follow the SELECT list: 1 AP id, 2-3 product definition, 4
                // service type, 5 service id, 6 provisioning date, 7 status, 8 dominant AP id, 9
                // order action, 10 site, 11-12 item definition, 13 installation address, 14-15
                // start and end, 16 AP version, 17 attribute list, 18 relation, 19 customer, 20-22
                // connection user. Any change to the SELECT must shift these indexes.
                item.setAPID(rsProducts.getString(1));

                item.setversionID(rsProducts.getString(16));
                item.setserviceID(rsProducts.getString(5));
                item.setorderActionID(rsProducts.getString(9));
                item.setsiteID(rsProducts.getString(10));
                item.setcustomerID(rsProducts.getString(19));
                // The dominant AP id becomes the parent id, linking this product to the item it
                // belongs under.
                item.setparentId(rsProducts.getString(8));

                item.setrelationID(rsProducts.getString(18));

                // Two separate CatalogItem objects are built for each row: this one from the item
                // definition in columns 11 and 12 together with the service type, and a later one
                // from the product definition in columns 2 and 3 for the ProductDefinition.
                ci = new CatalogItem();
                ci.setcatalogID(rsProducts.getString(11));
                ci.setversionID(rsProducts.getString(12));
                ci.setserviceType(rsProducts.getString(4));
                item.setCatalogItem(ci);

                iDetails = new ItemDetails();

                iDetails.setinstallationAddressId(rsProducts.getString(13));

                try {
                    iDetails.setstartDateAsDate(dateFormat.parse(rsProducts.getString(14)));
                } catch (ParseException pe) {
                }

                try {
                    iDetails.setendDateAsDate(dateFormat.parse(rsProducts.getString(15)));
                } catch (ParseException pe) {
                }

                // The first installation date is read from the same START_DATE column as the start
                // date, so when parsing succeeds the two hold the same value.
                try {
                    iDetails.setFirstInstallationDateAsDate(dateFormat.parse(rsProducts.getString(14)));
                } catch (ParseException pe) {
                }

                iDetails.setItemStatusCode(rsProducts.getString(7));
                iDetails.setsiteId(rsProducts.getString(10));

                item.setItemDetails(iDetails);

                prDef = new ProductDefinition();

                ci = new CatalogItem();
                ci.setcatalogID(rsProducts.getString(2));
                ci.setversionID(rsProducts.getString(3));
                prDef.setCatalogItem(ci);

                item.setProductDefinition(prDef);

                // Position 17 has to stay the ITEM_ATRS_LIST column: its text is read through
                // EpiClob.getString and handed to JdbcQueryFilter.getItemPropertiesValues to build
                // the item properties.
                itemsProp = EpiClob.getString(rsProducts, 17);

                item.setItemProperty(JdbcQueryFilter.getItemPropertiesValues(itemsProp));

                //connection user details

                Address address = new Address();

                // The Address exists here only to carry the connection user's title, first name
                // and last name from columns 20 to 22; no address columns are read into it.
                ConnectionUser connectionUser = new ConnectionUser();

                connectionUser.settitle(rsProducts.getString(20));
                connectionUser.setfirstName(rsProducts.getString(21));
                connectionUser.setlastName(rsProducts.getString(22));

                address.setConnectionUser(connectionUser);

                item.setAddress(address);

                result.add(item);
            }

            return result;
        } finally {
            if (rsProducts != null) {
                rsProducts.close();
            }

            if (stmtProducts != null) {
                stmtProducts.close();
            }
        }
    }

    /**
     * Runs the order-free form of the component lookup by passing a null orderId. That form
     * declares ParseException; if one arrives, message 164 is pushed on the current session's
     * message stack and an empty LinkedList is returned instead of the exception propagating.
     * SQLException still propagates.
     */
    public static List getComponentsForOrderredProducts(Connection connection,
                                                        String productIds,
                                                        String apStates)
                                                 throws SQLException {
        try {
            return getComponentsForOrderredProducts(connection,productIds,apStates,null);
        } catch (ParseException e) {
            IlMessage msg=new IlMessage(164);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return new LinkedList();

    }


    /**
     * Returns the non-main components, MAIN_IND '0' with a dominant item, under the given main
     * items, joined to their non-deleted catalog relation of child type CO. Without an orderId
     * every matching row is returned; with one, a row is kept only when its AP version is the one
     * findCorrectVersion picks for that AP id.
     */
    public static List getComponentsForOrderredProducts(Connection connection,
                                                        String productIds,
                                                        String apStates,
                                                        String orderId )
                                                 throws SQLException, ParseException {
        Statement stmtComponents = null;
        ResultSet rsComponents = null;

        try {
            // A null or empty productIds or apStates returns Collections.EMPTY_LIST, which cannot
            // be modified, before any query runs.
            if ((productIds == null) || productIds.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((apStates == null) || apStates.equals("")) {
                return Collections.EMPTY_LIST;
            }

            // apIdsHM maps a component AP id to the version findCorrectVersion settled on; it
            // lives only for this call and lets later rows of the same AP id be decided without
            // another query.
            HashMap apIdsHM = new HashMap();
            HashMap orderActionIDsHM = new HashMap();// contains 'ApId':'Order Action Id' pairs
            HashMap lastSchedulingDateOfMainItemsHM = new HashMap();// contains 'Main Item Id':'lastSchedulingDate' pairs
            // addItem starts true and is changed only inside the orderId branch, so the plain form
            // keeps every row.
            boolean addItem = true;
            if (orderId != null) {
                orderActionIDsHM = new HashMap();
                List apIdListLL = new LinkedList();
                // Fills orderActionIDsHM with AP id to order action id for every order action of
                // the order, and apIdListLL with those AP ids in the order the query returned
                // them.
                getOrderActionIdsAndApIdsForOrder(connection, orderId,
                                                  orderActionIDsHM, apIdListLL); // fills orderActionIDsHM and apIdListLL for the order's order actions
                lastSchedulingDateOfMainItemsHM = new HashMap();
                Iterator itComp = apIdListLL.iterator();
                // For each AP id of the order, its LAST_SCHED_DATE within its own order action is
                // stored in lastSchedulingDateOfMainItemsHM; a value that does not parse ends the
                // whole call with ParseException.
                while (itComp.hasNext()) {
                    String ap_id = (String) itComp.next();
                    String currentOA =(String) orderActionIDsHM.get (ap_id);
                    getLastSchedulingDateOfItem(connection, ap_id, currentOA,
                                                lastSchedulingDateOfMainItemsHM);
                }
            }
            List result = new LinkedList();

            StringBuffer sqlComponents = new StringBuffer();

            sqlComponents.append("SELECT ");
            sqlComponents.append("I.AP_ID, I.PRODUCT_DEF_ID, I.PRODUCT_DEF_VER, ");
            sqlComponents.append("I.SERVICE_TYPE, I.SERVICE_ID, ");
            sqlComponents.append("to_char(I.PROV_DATE, '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("'), I.STATUS, I.AP_ID_DOMINANT, I.ORDER_ACTION_ID, I.SITE_ID, ");
            sqlComponents.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER, I.INSTAL_ADDRESS_ID, ");
            sqlComponents.append("to_char(I.START_DATE, '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("'), ");
            sqlComponents.append("to_char(I.END_DATE, '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("'), ");
            sqlComponents.append("I.AP_VERSION_ID, I.MAIN_ITEM_ID, ");
            sqlComponents.append("I.PC_RELATION_ID, I.PC_RELATION_VER, I.ITEM_ATRS_LIST, ");
            sqlComponents.append("R.ROLE, R.IS_MANDATORY, R.ASSOCIATION_TYPE, ");
            sqlComponents.append("R.MINIMUM_QUANTITY, R.MAXIMUM_QUANTITY, R.DEFAULT_QUANTITY ");
            sqlComponents.append("FROM ");
            sqlComponents.append("TBAP_ITEM I, TBRELATION R WHERE ");
            // productIds is written into the IN list as given and has to hold quoted main item ids
            // separated by commas.
            sqlComponents.append("I.MAIN_ITEM_ID IN (");
            sqlComponents.append(productIds);
            sqlComponents.append(") AND I.MAIN_IND = '0' AND I.AP_ID_DOMINANT IS NOT NULL AND ");
            sqlComponents.append("I.STATE IN (");
            sqlComponents.append(apStates);
            sqlComponents.append(") AND ");
            sqlComponents.append("I.PC_RELATION_ID = R.RELATION_ID AND ");
            sqlComponents.append("I.PC_RELATION_VER = R.PCVERSION_ID AND ");
            sqlComponents.append("I.ITEM_DEF_ID = R.CHILD_ID AND ");
            sqlComponents.append("R.CHILD_ITEM_TYPE = 'CO' AND ");

            sqlComponents.append("R.IS_DELETED ='0' AND ");

            // ROWNUM <= 200 caps the rows the query returns; when an orderId is given the cap
            // applies before the Java-side version check, so fewer than 200 components can come
            // back even when more exist.
            sqlComponents.append("ROWNUM <= 200");

            stmtComponents = connection.createStatement();

            // A fetch size of 200 equals the row cap, which lets the driver bring the whole capped
            // result in one round trip.
            stmtComponents.setFetchSize(200);

            rsComponents = stmtComponents.executeQuery(sqlComponents.toString());
            rsComponents.setFetchSize(200);

            Component component;
            RelationDefinition rel;
            ItemDetails iDetails;
            CatalogItem cItem;
            String itemsProp;
            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

            // Column positions: 1 AP id, 4 service type, 5 service id, 7 status, 8 dominant AP id,
            // 10 site, 11-12 item definition, 13 address, 14-15 start and end, 16 AP version, 17
            // MAIN_ITEM_ID, 18-19 relation id and version, 20 attribute list, 21-26 role,
            // mandatory flag, association type and minimum, maximum and default quantity.
            while (rsComponents.next()) {

                component = new Component();

                component.setAPID(rsComponents.getString(1));

                component.setparentId(rsComponents.getString(8));

                component.setversionID(rsComponents.getString(16));

                component.setserviceID(rsComponents.getString(5));

                component.setsiteID(rsComponents.getString(10));
                component.setrelationID(rsComponents.getString(18));

                rel = new RelationDefinition();

                rel.setrelationId(rsComponents.getString(18));
                rel.setrole(rsComponents.getString(21));
                // getBoolean and getInt turn SQL NULL into false and 0, so a relation with no
                // recorded quantities reads as minimum, maximum and default 0.
                rel.setisMandatoryAsBoolean(rsComponents.getBoolean(22));
                rel.setassociationType(rsComponents.getString(23));
                rel.setminimumQuantityAsInt(rsComponents.getInt(24));
                rel.setmaximumQuantityAsInt(rsComponents.getInt(25));
                rel.setdefaultQuantityAsInt(rsComponents.getInt(26));

                component.setRelationDefinition(rel);

                // The identity and relation fields are filled before this check because
                // findCorrectVersion reads the AP id and version from the component.
                if (orderId != null) {
                    addItem = false;
                    // An order is chosen  such that all the products and their components belonging to an order can be taken
                    String currentOA = (String)
                            orderActionIDsHM.get(rsComponents.getString(17));
                    // Column 17 is MAIN_ITEM_ID, so both lookups are keyed by the component's main
                    // item: the order action and last scheduling date come from that main item,
                    // not from the component itself.
                    Date lastSchedulingDateOfMainItem = (Date)
                            lastSchedulingDateOfMainItemsHM.get(rsComponents.
                            getString(17));
                    // Worked trace: the first row, say AP id A at version 1, finds the map empty
                    // and queries; findCorrectVersion records A at version 2 and returns false, so
                    // the row is dropped. A later row for A at version 2 takes the first branch
                    // below and is kept without a query, while a row for A at version 3 takes the
                    // second branch and is dropped.
                    if (apIdsHM.size() ==
                        0) { //nothing resolved yet, so look up the correct version

                        addItem =
                                findCorrectVersion(connection, component, currentOA,
                                                   lastSchedulingDateOfMainItem,
                                                   apIdsHM);
                    } else {
                        // The map already holds this AP id at exactly this version: keep the row.
                        if (apIdsHM.get(component.getAPID()) != null &&
                            apIdsHM.get(component.getAPID()).equals(component.
                                getversionID())) {
                            addItem = true;
                        } else if (apIdsHM.get(rsComponents.getString(1)) !=
                                   null) {
                            // The AP id is already known but with a different version: drop the
                            // row.
                            addItem = false;
                        } else {
                            // An AP id not seen yet in this call gets its own query, which also
                            // records its chosen version for later rows.
                            addItem =
                                    findCorrectVersion(connection, component,
                                                       currentOA,
                                                       lastSchedulingDateOfMainItem,
                                                       apIdsHM);
                        }
                    }
                }
                // The remaining fields are filled only for kept rows; the component is added to
                // the list before they are set, which works because the list holds the same
                // object.
                if (addItem) {

                    result.add(component);
                    itemsProp = EpiClob.getString(rsComponents, 20);

                    component.setItemProperty(JdbcQueryFilter.
                                              getItemPropertiesValues(itemsProp));

                    cItem = new CatalogItem();

                    cItem.setcatalogID(rsComponents.getString(11));
                    cItem.setversionID(rsComponents.getString(12));
                    cItem.setserviceType(rsComponents.getString(4));

                    component.setCatalogItem(cItem);

                    iDetails = new ItemDetails();

                    iDetails.setinstallationAddressId(rsComponents.getString(13));

                    try {
                        iDetails.setstartDateAsDate(dateFormat.parse(rsComponents.getString(
                                14)));
                    } catch (ParseException pe) {
                    }

                    try {
                        iDetails.setendDateAsDate(dateFormat.parse(rsComponents.getString(
                                15)));
                    } catch (ParseException pe) {
                    }

                    // As in the main-product queries, the first installation date is read from
                    // START_DATE in column 14, the same source as the start date.
                    try {
                        iDetails.setFirstInstallationDateAsDate(dateFormat.parse(rsComponents.
                                getString(14)));
                    } catch (ParseException pe) {
                    }

                    iDetails.setItemStatusCode(rsComponents.getString(7));
                    iDetails.setsiteId(rsComponents.getString(10));

                    component.setItemDetails(iDetails);

                }
            }

            return result;
        } finally {
            if (rsComponents != null) {
                rsComponents.close();
            }

            if (stmtComponents != null) {
                stmtComponents.close();
            }
        }
    }


    /**
     * Returns the TBAP_CHARGE_INFO records attached to component items under the given main items,
     * as ChargeInfo objects; a null or empty input list returns Collections.EMPTY_LIST.
     */
    public static List getChargeInfosForOrderredProducts(Connection connection,
                                                         String productIds,
                                                         String apStates)
                                                  throws SQLException {

        Statement stmtChargeInfos = null;
        ResultSet rsChargeInfos = null;

        try {
            if ((productIds == null) || productIds.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((apStates == null) || apStates.equals("")) {
                return Collections.EMPTY_LIST;
            }

            List result = new LinkedList();

            StringBuffer sqlChargeInfos = new StringBuffer();
            sqlChargeInfos.append("SELECT ");
            sqlChargeInfos.append("C.AP_ID, C.AP_ITEM_ID, C.BILLING_ID, ");
            sqlChargeInfos.append("I.AP_ID_DOMINANT, I.ORDER_ACTION_ID, I.MAIN_ITEM_ID, ");
            sqlChargeInfos.append("C.DESCRIPTION, C.ACTUAL_PRICE, C.ORIGINAL_PRICE, ");
            sqlChargeInfos.append("C.TYPE, C.CURRENCY, C.MULTIPLIER, ");
            sqlChargeInfos.append("C.FREQUENCY, C.ALLOWED_OVERRIDE_TYPE, C.OVERRIDE_AMOUNT, ");
            sqlChargeInfos.append("C.OVERRIDE_AMOUNT_TYPE, C.OVERRIDE_REASON, ");
            sqlChargeInfos.append("I.ITEM_DEF_ID ");
            sqlChargeInfos.append("FROM ");
            sqlChargeInfos.append("TBAP_ITEM I, TBAP_CHARGE_INFO C WHERE ");
            sqlChargeInfos.append("I.MAIN_ITEM_ID IN (");
            sqlChargeInfos.append(productIds);
            sqlChargeInfos.append(") AND I.MAIN_IND = '0' AND I.AP_ID_DOMINANT IS NOT NULL AND ");
            sqlChargeInfos.append("I.STATE IN (");
            sqlChargeInfos.append(apStates);
            sqlChargeInfos.append(") AND ");
            // The same apStates list filters both the item rows and the charge rows, so a charge
            // appears only when it and its item are both in one of those states.
            sqlChargeInfos.append("C.STATE IN (");
            sqlChargeInfos.append(apStates);
            sqlChargeInfos.append(") AND ");
            sqlChargeInfos.append("C.AP_ITEM_ID = I.AP_ID AND ");
            sqlChargeInfos.append("ROWNUM <= 200");

            stmtChargeInfos = connection.createStatement();
            stmtChargeInfos.setFetchSize(100);
            rsChargeInfos = stmtChargeInfos.executeQuery(sqlChargeInfos.toString());
            rsChargeInfos.setFetchSize(100);

            ChargeInfo chargeInfo;

            while (rsChargeInfos.next()) {
                chargeInfo = new ChargeInfo();

                // The charge's own AP id comes from column 1 and the item it belongs to, column 2,
                // is stored as its parent id.
                chargeInfo.setapId(rsChargeInfos.getString(1));

                chargeInfo.setparentId(rsChargeInfos.getString(2));

                chargeInfo.setchargeDescription(rsChargeInfos.getString(7));
                // getDouble and getInt return 0 for SQL NULL, so a missing price, multiplier or
                // override amount shows as 0.
                chargeInfo.setactualPriceAsDouble(rsChargeInfos.getDouble(8));
                chargeInfo.setoriginalPriceAsDouble(rsChargeInfos.getDouble(9));
                chargeInfo.setchargeCodeType(rsChargeInfos.getString(10));
                chargeInfo.setcurrency(rsChargeInfos.getString(11));
                // By position, column 12 MULTIPLIER feeds the charge frequency count and column 13
                // FREQUENCY feeds its unit.
                chargeInfo.setchargeFrequencyAsInt(rsChargeInfos.getInt(12));
                chargeInfo.setchargeFrequencyUnit(rsChargeInfos.getString(13));
                chargeInfo.setallowedOverrideType(rsChargeInfos.getString(14));
                chargeInfo.setoverrideAmountAsDouble(rsChargeInfos.getDouble(15));
                chargeInfo.setoverrideAmountType(rsChargeInfos.getString(16));
                chargeInfo.setoverrideReason(rsChargeInfos.getString(17));
                chargeInfo.setbillingID(rsChargeInfos.getString(3));

                // Column 18, the item definition id of the owning item, is stored as the charge's
                // catalog id.
                chargeInfo.setcatalogID(rsChargeInfos.getString(18));

                result.add(chargeInfo);
            }
            return result;
        } finally {
            if (rsChargeInfos != null) {
                rsChargeInfos.close();
            }

            if (stmtChargeInfos != null) {
                stmtChargeInfos.close();
            }
        }
    }

    /**
     * Returns the price plans of component items under the given main items, joined to the item's
     * AP price plan at the same AP version and to the catalog price plan of the item definition; a
     * null or empty input returns Collections.EMPTY_LIST.
     */
    public static List getPricePlansForOrderredProducts(Connection connection,
                                                        String productIds,
                                                        String apStates)
                                                 throws SQLException {

        Statement stmtPPs = null;
        ResultSet rsPPs = null;

        try {
            if ((productIds == null) || productIds.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((apStates == null) || apStates.equals("")) {
                return Collections.EMPTY_LIST;
            }

            List result = new LinkedList();

            StringBuffer sqlPPs = new StringBuffer();

            sqlPPs.append("SELECT  ");
            sqlPPs.append("I.AP_ID, ");
            sqlPPs.append("P.BILLING_ID, I.SERVICE_ID, ");
            sqlPPs.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER, ");
            sqlPPs.append("I.AP_ID_DOMINANT, ");
            sqlPPs.append("to_char(I.PROV_DATE, '");
            sqlPPs.append(dateFormatStrOracle);
            sqlPPs.append("'), PC.PRICE_PLAN_TYPE, PC.PRICE_PLAN_REF, ");
            sqlPPs.append("I.PC_RELATION_ID ");
            sqlPPs.append("FROM ");
            sqlPPs.append("TBAP_ITEM I, TBAP_PRICE_PLAN P, TBPRICE_PLAN PC WHERE ");
            sqlPPs.append("I.MAIN_ITEM_ID IN (");
            sqlPPs.append(productIds);
            // The same productIds text is used twice: an item must belong to one of these main
            // items, yet its dominant item must not be one of them, so price plans hanging
            // directly under a main item are left out and only ones under another component
            // remain.
            sqlPPs.append(") AND  I.AP_ID_DOMINANT NOT IN (");
            sqlPPs.append(productIds);
            sqlPPs.append(") AND I.MAIN_IND = '0' AND I.AP_ID_DOMINANT IS NOT NULL AND ");
            sqlPPs.append("I.STATE IN (");
            sqlPPs.append(apStates);
            sqlPPs.append(") AND ");
            sqlPPs.append("P.AP_ID = I.AP_ID AND ");
            sqlPPs.append("P.AP_VERSION_ID = I.AP_VERSION_ID AND ");
            sqlPPs.append("I.ITEM_DEF_ID = PC.CID AND ");
            // This query has no ROWNUM cap, so every matching row is returned.
            sqlPPs.append("I.ITEM_DEF_VER = PC.PCVERSION_ID");

            stmtPPs = connection.createStatement();
            stmtPPs.setFetchSize(200);
            rsPPs = stmtPPs.executeQuery(sqlPPs.toString());
            rsPPs.setFetchSize(200);

            PricePlan pp;

            CatalogItem cItem;
            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

            while (rsPPs.next()) {

                pp = new PricePlan();

                pp.setapID(rsPPs.getString(1));

                // Column 6, the dominant AP id, becomes the parent id.
                pp.setparentId(rsPPs.getString(6));

                pp.setcatalogID(rsPPs.getString(4));

                pp.setbillingID(rsPPs.getString(2));
                pp.setrelationId(rsPPs.getString(10));

                // The provisioning date in column 7 becomes the expiration date when present; a
                // null leaves it unset.
                try {
                    if(rsPPs.getString(7)!=null){
                        pp.setexpirationDateAsDate(dateFormat.parse(rsPPs.getString(7)));
                    }
                } catch (ParseException pe) {
                }

                pp.setpricePlanType(rsPPs.getString(8));
                pp.setpricePlanCode(rsPPs.getString(9));

                cItem = new CatalogItem();
                cItem.setcatalogID(rsPPs.getString(4));
                cItem.setversionID(rsPPs.getString(5));
                pp.setCatalogItem(cItem);

                result.add(pp);
            }

            return result;
        } finally {
            if (rsPPs != null) {
                rsPPs.close();
            }

            if (stmtPPs != null) {
                stmtPPs.close();
            }
        }
    }


    /**
     * Returns headers of a customer's main products whose version is in effect at versionDate and
     * whose state, status and service type are in the given lists, at most 150 rows.
     */
    public static List getAssignedProductHeaderList(Connection connection,
                                                    String customerId,
                                                    Date versionDate,
                                                    String apStatuses,
                                                    String apStates,
                                                    String apServiceTypes)
                                             throws SQLException {

        Statement stmtProducts = null;
        ResultSet rsProducts = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlProducts = new StringBuffer();

            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

            sqlProducts.append("SELECT ");
            sqlProducts.append("I.AP_ID, I.AP_VERSION_ID, I.SERVICE_ID, ");
            sqlProducts.append("C.SERVICE_TYPE, I.PRODUCT_DEF_ID, I.PRODUCT_DEF_VER, ");
            sqlProducts.append("I.STATUS, I.AP_ID_DOMINANT, ");
            sqlProducts.append("to_char(I.START_DATE, '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("')");
            sqlProducts.append("FROM ");
            sqlProducts.append("TBAP_ITEM I,TBCOMPONENT C");
            sqlProducts.append(" WHERE ");
            sqlProducts.append("I.CUSTOMER_ID = '");
            sqlProducts.append(escapeSqlLiteral(customerId));
            // The in-effect test is START_DATE <= versionDate < END_DATE, so at the exact END_DATE
            // moment a version no longer qualifies. versionDate is formatted directly and must not
            // be null.
            sqlProducts.append("' AND TO_DATE('");
            sqlProducts.append(dateFormat.format(versionDate));
            sqlProducts.append("', '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("') >= I.START_DATE AND TO_DATE('");
            sqlProducts.append(dateFormat.format(versionDate));
            sqlProducts.append("', '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("') < I.END_DATE AND ");
            sqlProducts.append("I.STATE IN (");
            sqlProducts.append(apStates);
            sqlProducts.append(") AND ");
            sqlProducts.append("I.MAIN_IND = '1' AND ");
            sqlProducts.append("C.CID = I.ITEM_DEF_ID AND ");
            sqlProducts.append("C.PCVERSION_ID = I.ITEM_DEF_VER AND ");
            sqlProducts.append("I.STATUS IN (");
            sqlProducts.append(apStatuses);
            sqlProducts.append(") AND ");
            // apServiceTypes filters on the TBCOMPONENT service type, which is the column that
            // join brings in.
            sqlProducts.append("C.SERVICE_TYPE IN (");
            sqlProducts.append(apServiceTypes);
            sqlProducts.append(") AND ");
            sqlProducts.append("ROWNUM <= 150 ");

            stmtProducts = connection.createStatement();
            stmtProducts.setFetchSize(100);
            rsProducts = stmtProducts.executeQuery(sqlProducts.toString());
            rsProducts.setFetchSize(100);

            AssignedProductHeader item;

            while (rsProducts.next()) {
                item = new AssignedProductHeader();

                item.setAPID(rsProducts.getString(1));

                item.setserviceID(rsProducts.getString(3));
                item.setserviceType(rsProducts.getString(4));

                item.setcatalogID(rsProducts.getString(5));
                item.setpcVersionID(rsProducts.getString(6));

                item.setitemStatusCode(rsProducts.getString(7));
                // Column 8, the dominant AP id, is stored as the offer id.
                item.setofferId(rsProducts.getString(8));

                //the installation date is the start date of the first version
                if (rsProducts.getString(2).equals("0")) {
                    // Only rows whose AP_VERSION_ID is the string 0 get an installation date; for
                    // any later version it stays unset.
                    try {
                        item.setinstallationDateAsDate(dateFormat.parse(
                                rsProducts.getString(9)));
                    } catch (ParseException pe) {
                    }
                }

                result.add(item);
            }

            return result;
        } finally {
            if (rsProducts != null) {
                rsProducts.close();
            }

            if (stmtProducts != null) {
                stmtProducts.close();
            }
        }
    }


    /**
     * Returns a customer's main products in effect at versionDate, filtered by state and status
     * lists and capped at 150 rows; the objects are built as in getDynamicProductListForOAs,
     * except for the date window, the customer filter and the column layout.
     */
    public static List getDynamicProductList(Connection connection,
                                             String customerId,
                                             Date versionDate,
                                             String languageIdCode,
                                             String apStatuses,
                                             String apStates)
                                      throws SQLException {

        Statement stmtProducts = null;
        ResultSet rsProducts = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlProducts = new StringBuffer();

            sqlProducts.append("SELECT ");
            sqlProducts.append("I.AP_ID, I.PRODUCT_DEF_ID, I.PRODUCT_DEF_VER, ");
            sqlProducts.append("C.SERVICE_TYPE, I.SERVICE_ID, ");
            sqlProducts.append("to_char(I.PROV_DATE, '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("'),I.STATUS, I.AP_ID_DOMINANT, I.ORDER_ACTION_ID, I.SITE_ID, ");
            sqlProducts.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER, I.INSTAL_ADDRESS_ID, ");
            sqlProducts.append("to_char(I.START_DATE, '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("'), to_char(I.END_DATE, '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("'), I.AP_VERSION_ID, ");
            // This SELECT has no CUSTOMER_ID column, so from position 19 the indexes are one lower
            // than in getDynamicProductListForOAs: the connection user sits in columns 19 to 21
            // here.
            sqlProducts.append("I.ITEM_ATRS_LIST,I.PC_RELATION_ID,");
            sqlProducts.append("I.CONNECTION_TITLE,I.CONNECTION_F_NAME,I.CONNECTION_L_NAME "); //connection user details
            sqlProducts.append(" FROM ");
            sqlProducts.append("TBAP_ITEM I,TBCOMPONENT C");
            sqlProducts.append(" WHERE ");
            sqlProducts.append("I.CUSTOMER_ID = '");
            sqlProducts.append(escapeSqlLiteral(customerId));
            sqlProducts.append("' AND TO_DATE('");

            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            sqlProducts.append(dateFormat.format(versionDate));
            sqlProducts.append("', '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("') >= I.START_DATE AND TO_DATE('");
            sqlProducts.append(dateFormat.format(versionDate));
            sqlProducts.append("', '");
            sqlProducts.append(dateFormatStrOracle);
            sqlProducts.append("') < I.END_DATE AND ");
            sqlProducts.append("I.STATE IN (");
            sqlProducts.append(apStates);
            sqlProducts.append(") AND ");
            sqlProducts.append("I.MAIN_IND = '1' AND ");
            sqlProducts.append("C.CID = I.ITEM_DEF_ID AND ");
            sqlProducts.append("C.PCVERSION_ID = I.ITEM_DEF_VER AND ");
            sqlProducts.append("I.STATUS IN (");
            sqlProducts.append(apStatuses);
            sqlProducts.append(") AND ");
            sqlProducts.append("ROWNUM <= 150 ");

            stmtProducts = connection.createStatement();
            stmtProducts.setFetchSize(100);
            rsProducts = stmtProducts.executeQuery(sqlProducts.toString());
            rsProducts.setFetchSize(100);

            DynamicProduct item;
            CatalogItem ci;
            ItemDetails iDetails;
            ProductDefinition prDef;
            String itemsProp;

            while (rsProducts.next()) {
                item = new DynamicProduct();

                item.setAPID(rsProducts.getString(1));

                item.setversionID(rsProducts.getString(16));

                item.setserviceID(rsProducts.getString(5));
                item.setorderActionID(rsProducts.getString(9));
                item.setsiteID(rsProducts.getString(10));
                // The customer id comes from the argument rather than a column; every row carries
                // that id because the query filters on it.
                item.setcustomerID(customerId);
                item.setparentId(rsProducts.getString(8));

                item.setrelationID(rsProducts.getString(18));

                ci = new CatalogItem();
                ci.setcatalogID(rsProducts.getString(11));
                ci.setversionID(rsProducts.getString(12));
                ci.setserviceType(rsProducts.getString(4));
                item.setCatalogItem(ci);

                iDetails = new ItemDetails();

                iDetails.setinstallationAddressId(rsProducts.getString(13));

                try {
                    iDetails.setstartDateAsDate(dateFormat.parse(rsProducts.getString(14)));
                } catch (ParseException pe) {
                }

                try {
                    iDetails.setendDateAsDate(dateFormat.parse(rsProducts.getString(15)));
                } catch (ParseException pe) {
                }

                // The first installation date repeats START_DATE from column 14, as in the
                // order-action form of this query.
                try {
                    iDetails.setFirstInstallationDateAsDate(dateFormat.parse(rsProducts.getString(14)));
                } catch (ParseException pe) {
                }

                iDetails.setItemStatusCode(rsProducts.getString(7));
                iDetails.setsiteId(rsProducts.getString(10));

                item.setItemDetails(iDetails);

                prDef = new ProductDefinition();

                ci = new CatalogItem();
                ci.setcatalogID(rsProducts.getString(2));
                ci.setversionID(rsProducts.getString(3));
                prDef.setCatalogItem(ci);

                item.setProductDefinition(prDef);

                itemsProp = EpiClob.getString(rsProducts, 17);

                item.setItemProperty(JdbcQueryFilter.getItemPropertiesValues(itemsProp));

                //connection user details

                 Address address=new Address();
                 ConnectionUser connectionUser=new ConnectionUser();
                 connectionUser.settitle(rsProducts.getString(19));
                 connectionUser.setfirstName(rsProducts.getString(20));
                 connectionUser.setlastName(rsProducts.getString(21));
                 address.setConnectionUser(connectionUser);
                 item.setAddress(address);

                result.add(item);

            }

            return result;
        } finally {
            if (rsProducts != null) {
                rsProducts.close();
            }

            if (stmtProducts != null) {
                stmtProducts.close();
            }
        }
    }


     /**
      * Lists a customer's items with STATUS CE and STATE AS whose version is in effect at
      * versionDate, returning each AP id with its START_DATE left as text.
      */
     public static List getCeaseDates(Connection connection,
                                                     String customerId,
                                                     Date versionDate)
                                              throws SQLException {

          Statement stmtCeaseDates = null;
          ResultSet rsCeaseDates = null;
          try {
            List result = new LinkedList();
            StringBuffer sqlCeaseDates = new StringBuffer();
            sqlCeaseDates.append("SELECT AP_ID, ");
            sqlCeaseDates.append("to_char(START_DATE, '");
            sqlCeaseDates.append(dateFormatStrOracle);
            sqlCeaseDates.append("') FROM ");
            sqlCeaseDates.append("TBAP_ITEM WHERE ");
            sqlCeaseDates.append("CUSTOMER_ID = '");
            sqlCeaseDates.append(escapeSqlLiteral(customerId));
            sqlCeaseDates.append("' AND TO_DATE('");
            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            sqlCeaseDates.append(dateFormat.format(versionDate));
            sqlCeaseDates.append("', '");
            sqlCeaseDates.append(dateFormatStrOracle);
            sqlCeaseDates.append("') >= START_DATE AND TO_DATE('");
            sqlCeaseDates.append(dateFormat.format(versionDate));
            sqlCeaseDates.append("', '");
            sqlCeaseDates.append(dateFormatStrOracle);
            sqlCeaseDates.append("') < END_DATE AND ");
            sqlCeaseDates.append("STATUS = 'CE' AND STATE = 'AS'");
            stmtCeaseDates = connection.createStatement();
            stmtCeaseDates.setFetchSize(100);
            rsCeaseDates = stmtCeaseDates.executeQuery(sqlCeaseDates.toString());
           rsCeaseDates.setFetchSize(100);
            ItemCeaseDate ceaseDate;
            while (rsCeaseDates.next()) {
              ceaseDate = new ItemCeaseDate();
              ceaseDate.setItemId(rsCeaseDates.getString(1));
              // The cease date is stored as the START_DATE string that to_char produced, in
              // dd-MM-yyyy HH:mm:ss form; whoever reads it must parse it with the matching
              // pattern.
              ceaseDate.setItemCeaseDate(rsCeaseDates.getString(2));
              result.add(ceaseDate);
            }

          return result;

         }
         finally{
                      if(rsCeaseDates!=null){
                        rsCeaseDates.close();
                       }
                      if(stmtCeaseDates!=null){
                        stmtCeaseDates.close();
                       }
            }
 }



    /**
     * Looks up the name of the catalog item behind one assigned item in one language and returns a
     * two-element array: index 0 holds the catalog id and index 1 the name text.
     */
    public static String[] getOfferName(Connection connection,
                                        String offerId,
                                        String languageIdCode)
                                 throws SQLException {
        Statement stmtName = null;
        ResultSet rsName = null;

        try {
            StringBuffer sqlName = new StringBuffer();

            // TBNAME is matched on the item definition id and version of the assigned item, so the
            // name belongs to the catalog version the item was created from.
            sqlName.append("SELECT N.CID, N.NAME_TEXT FROM ");
            sqlName.append("TBNAME N, TBAP_ITEM I WHERE ");
            sqlName.append("I.AP_ID = '");
            sqlName.append(escapeSqlLiteral(offerId));
            sqlName.append("' AND N.CID = I.ITEM_DEF_ID AND ");
            sqlName.append("N.PCVERSION_ID = I.ITEM_DEF_VER AND ");
            sqlName.append("N.LANGUAGE = '");
            sqlName.append(escapeSqlLiteral(languageIdCode));
            sqlName.append("'");

            stmtName = connection.createStatement();
            rsName = stmtName.executeQuery(sqlName.toString());

            // The array is created before reading, so with no match both entries are null while
            // the array itself is not; with several matches the last row read wins.
            String[] result = new String[2];

            while (rsName.next()) {
                result[0] = rsName.getString(1);
                result[1] = rsName.getString(2);
            }

            return result;
        } finally {
            if (rsName != null) {
                rsName.close();
            }

            if (stmtName != null) {
                stmtName.close();
            }
        }
    }

    /**
     * Returns, for each item in offerIds that has a name in the language, a String[3] of AP id,
     * catalog id and name; items without a name row are absent from the list, and offerIds is
     * inserted into the IN list as given.
     */
    public static List getOfferNames(Connection connection,
                                    String offerIds,
                                    String languageIdCode)
                             throws SQLException {
            Statement stmtName = null;
            ResultSet rsName = null;

            try {
                List names=new LinkedList();
                String apID= null;
                String cID= null;
                String name = null;

                StringBuffer sqlName = new StringBuffer();
                sqlName.append("SELECT I.AP_ID, N.CID, N.NAME_TEXT FROM ");
                sqlName.append("TBNAME N, TBAP_ITEM I WHERE ");
                sqlName.append("I.AP_ID IN (");
                sqlName.append(offerIds);
                sqlName.append(") AND N.CID = I.ITEM_DEF_ID AND ");
                sqlName.append("N.PCVERSION_ID = I.ITEM_DEF_VER AND ");
                sqlName.append("N.LANGUAGE = '");
                sqlName.append(escapeSqlLiteral(languageIdCode));
                sqlName.append("'");

                stmtName = connection.createStatement();
                rsName = stmtName.executeQuery(sqlName.toString());


                while (rsName.next()) {
                    // A fresh array per row is needed because the list stores references; reusing
                    // one array would leave every entry showing the last row.
                    String[] apIDandCIDandName = new String[3];
                    apID = rsName.getString(1);
                    cID = rsName.getString(2);
                    name = rsName.getString(3);
                    apIDandCIDandName[0]=apID;
                    apIDandCIDandName[1]=cID;
                    apIDandCIDandName[2]=name;
                    names.add(apIDandCIDandName);
                }

                return names;

            } finally {
                if (rsName != null) {
                    rsName.close();
                }

                if (stmtName != null) {
                    stmtName.close();
                }
            }
        }

    /**
     * Returns the name text of one catalog item version in one language, or null when none exists;
     * all three inputs are bound parameters.
     */
    public static String getItemName(Connection connection,
                                     String itemId,String itemVersion,
                                     String languageIdCode)
                              throws SQLException {
        PreparedStatement stmtName = null;
        ResultSet rsName = null;

        try {
            StringBuffer sqlName = new StringBuffer();

            sqlName.append("SELECT N.NAME_TEXT FROM ");
            sqlName.append("TBNAME N WHERE ");
            sqlName.append("N.CID = ?");
            sqlName.append(" AND ");
            sqlName.append("N.PCVERSION_ID = ?");
            sqlName.append(" AND ");
            sqlName.append("N.LANGUAGE = ?");
            stmtName = connection.prepareStatement(sqlName.toString());
            stmtName.setString(1, itemId);
            stmtName.setString(2, itemVersion);
            stmtName.setString(3, languageIdCode);
            rsName = stmtName.executeQuery();

            String result=null;

            // When several rows match, the last one read is returned, and the query has no ORDER
            // BY to fix which row that is.
            while (rsName.next()) {
                result = rsName.getString(1);
            }

            return result;
        } finally {
            if (rsName != null) {
                rsName.close();
            }

            if (stmtName != null) {
                stmtName.close();
            }
        }
    }


       /**
        * Returns the description text of one catalog item version in one language from
        * TBDESCRIPTION, or null when none exists; with several matching rows the last one read
        * wins.
        */
       public static String getItemDescription(Connection connection,
                                             String itemId,
                                             String itemVersion,
                                             String languageIdCode)
                                      throws SQLException {
            PreparedStatement stmt = null;
            ResultSet rs = null;

            try {
                StringBuffer sql = new StringBuffer();

                sql.append("SELECT DESCRIPTION_TEXT FROM ");
                sql.append("TBDESCRIPTION WHERE ");
                sql.append("CID = ?");
                sql.append(" AND ");
                sql.append("PCVERSION_ID = ?");
                sql.append(" AND ");
                sql.append("LANGUAGE = ?");
                stmt = connection.prepareStatement(sql.toString());
                stmt.setString(1, itemId);
                stmt.setString(2, itemVersion);
                stmt.setString(3, languageIdCode);
                rs = stmt.executeQuery();

                String result = null;

                while (rs.next()) {
                    result = rs.getString(1);
                }

                return result;
            } finally {
                if (rs != null) {
                    rs.close();
                }

                if (stmt != null) {
                    stmt.close();
                }
            }
        }

    /**
     * Returns the order actions of the given orders, each with its current open status and its
     * reception, service-required and due dates.
     */
    public static List getOrderActionsSimple(Connection connection,
                               String orderIds)
                        throws SQLException{

            Statement stmtOrderActions = null;
            ResultSet rsOrderActions = null;

            try {
                List result = new LinkedList();

                StringBuffer sqlOrderActions = new StringBuffer();
                sqlOrderActions.append("SELECT T.ORDER_ID, T.ORDER_UNIT_ID, T.REFERENCE_NUMBER, ");
                sqlOrderActions.append("T.ACTION_TYPE, S.OA_STATUS, ");
                sqlOrderActions.append("to_char(T.APPLICATION_DATE, '");
                sqlOrderActions.append(dateFormatStrOracle);
                sqlOrderActions.append("'), to_char(T.SERVICE_REQ_DATE, '");
                sqlOrderActions.append(dateFormatStrOracle);
                sqlOrderActions.append("'), to_char(T.DUE_DATE, '");
                sqlOrderActions.append(dateFormatStrOracle);
                sqlOrderActions.append("') ");
                sqlOrderActions.append(" FROM ");
                sqlOrderActions.append("TBORDER_ACTION T, ");
                sqlOrderActions.append("TBSTATUS S, ");
                //latest open status of each order action
                sqlOrderActions.append(" (SELECT MAX(START_DATE) AS MAXDATE,   ");
                sqlOrderActions.append("   ORDER_ACTION_ID FROM TBSTATUS ");
                sqlOrderActions.append("   GROUP BY ORDER_ACTION_ID) MAXRESULTS ");
                sqlOrderActions.append("WHERE ");
                // The status row must carry the latest START_DATE of its order action and have no
                // END_DATE; an order action whose latest status row is already closed is left out,
                // and two open rows sharing that latest date would give two entries.
                sqlOrderActions.append("S.ORDER_ACTION_ID = MAXRESULTS.ORDER_ACTION_ID AND ");
                sqlOrderActions.append("S.START_DATE= MAXRESULTS.MAXDATE AND ");
                sqlOrderActions.append("S.END_DATE IS NULL AND ");
                sqlOrderActions.append("S.ORDER_ACTION_ID = T.ORDER_UNIT_ID AND ");
                sqlOrderActions.append("T.ORDER_ID IN (");
                // orderIds is a String, so toString returns it unchanged; it must already be a
                // quoted, comma-separated list.
                sqlOrderActions.append(orderIds.toString());
                sqlOrderActions.append(")");
                stmtOrderActions = connection.createStatement();
                stmtOrderActions.setFetchSize(100);
                rsOrderActions = stmtOrderActions.executeQuery(sqlOrderActions.toString());
                rsOrderActions.setFetchSize(100);
                OrderAction orderAction;
                SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

                while (rsOrderActions.next()) {
                    orderAction = new OrderAction();
                    orderAction.setorderID(rsOrderActions.getString(1)); //order id
                    orderAction.setID(rsOrderActions.getString(2)); //order action id
                    orderAction.setreferenceNumber(rsOrderActions.getString(3));
                    orderAction.setorderActionType(rsOrderActions.getString(4));
                    orderAction.setorderActionStatus(rsOrderActions.getString(5));

                    try {
                        // Column 6, APPLICATION_DATE, becomes the reception date; each date has
                        // its own try, so one that fails to parse leaves only that field unset.
                        orderAction.setreceptionDateAsDate(dateFormat.parse(rsOrderActions.
                                getString(6)));
                    } catch (ParseException pe) {
                    }

                    try {
                        orderAction.setserviceRequiredDateAsDate(dateFormat.parse(rsOrderActions.getString(7)));
                    } catch (ParseException pe) {
                    }

                    try {
                        orderAction.setdueDateAsDate(dateFormat.parse(rsOrderActions.
                                getString(8)));
                    } catch (ParseException pe) {
                    }


                    result.add(orderAction);
                }
                return result;
            } finally {
                if (rsOrderActions != null) {
                    rsOrderActions.close();
                }

                if (stmtOrderActions != null) {
                    stmtOrderActions.close();
                }
            }

        }

    /**
     * Returns, for the given order actions, their main products as DynamicProduct objects that
     * hold only the order action id, the AP id and the product definition's catalog id.
     */
    public static List getOrderActionProducts(Connection connection,
                                              String orderActionIds,
                                              String languageIdCode)
                                       throws SQLException {
            Statement stmtProducts = null;
            ResultSet rsProducts = null;

            try {
                List result = new LinkedList();

                StringBuffer sqlProducts = new StringBuffer();

                sqlProducts.append("SELECT A.ORDER_ACTION_ID, A.AP_ID, ");
                sqlProducts.append("CI.CID, CI.ITEM_TYPE, CI.CAPTION, N.NAME_TEXT FROM ");
                sqlProducts.append("TBAP_ITEM A, TBCATALOG_ITEM CI, TBNAME N WHERE ");
                sqlProducts.append("A.ORDER_ACTION_ID IN (");
                sqlProducts.append(orderActionIds);
                sqlProducts.append(") AND A.PRODUCT_DEF_ID = CI.CID AND ");
                sqlProducts.append("A.PRODUCT_DEF_VER = CI.PCVERSION_ID AND ");
                sqlProducts.append("A.MAIN_IND = '1' AND ");
                // TBNAME is joined on the catalog item and the language, so a product whose
                // catalog item has no name in languageIdCode is excluded even though no name is
                // copied into the result.
                sqlProducts.append("N.PCVERSION_ID = CI.PCVERSION_ID AND ");
                sqlProducts.append("N.CID = CI.CID AND N.LANGUAGE = '");
                sqlProducts.append(escapeSqlLiteral(languageIdCode));
                sqlProducts.append("'");

                stmtProducts = connection.createStatement();

                stmtProducts.setFetchSize(100);

                rsProducts = stmtProducts.executeQuery(sqlProducts.toString());
                rsProducts.setFetchSize(100);
                DynamicProduct product;

                while (rsProducts.next()) {
                    product = new DynamicProduct();
                    product.setorderActionID(rsProducts.getString(1));
                    product.setAPID(rsProducts.getString(2));

                    CatalogItem ci = new CatalogItem();
                    ci.setcatalogID(rsProducts.getString(3));
                    product.setCatalogItem(ci);

                    result.add(product);

                }

                return result;
            } finally {
                if (rsProducts != null) {
                    rsProducts.close();
                }

                if (stmtProducts != null) {
                    stmtProducts.close();
                }
            }
        }

    /**
     * Returns the status rows of the given order actions that are in effect at the moment
     * DateTime.getDate() returns, ordered by order action and then by start date ascending; a null
     * or empty id list returns Collections.EMPTY_LIST.
     */
    public static List getOrderActionStatuses(Connection connection,
                                              String orderActionIds)
                                       throws SQLException {
            Statement stmtStatuses = null;
            ResultSet rsStatuses = null;

            try {
                if (orderActionIds == null || orderActionIds.equals("")) {
                    return Collections.EMPTY_LIST;
                }

                List result = new LinkedList();
                // One Date object is formatted for both bounds, so the start and end tests compare
                // against the same instant.
                Date currentDate = DateTime.getDate();
                SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

                StringBuffer sqlStatuses = new StringBuffer();

                sqlStatuses.append("SELECT ORDER_ACTION_ID, OA_STATUS, ");
                sqlStatuses.append("to_char(START_DATE, '");
                sqlStatuses.append(dateFormatStrOracle);
                sqlStatuses.append("'), to_char(END_DATE, '");
                sqlStatuses.append(dateFormatStrOracle);
                sqlStatuses.append("') ");
                sqlStatuses.append("FROM TBSTATUS ");
                sqlStatuses.append("WHERE ");
                sqlStatuses.append("ORDER_ACTION_ID IN (");
                sqlStatuses.append(orderActionIds);
                sqlStatuses.append(") AND TO_DATE('");
                sqlStatuses.append(dateFormat.format(currentDate));
                sqlStatuses.append("', '");
                sqlStatuses.append(dateFormatStrOracle);
                // In effect means START_DATE <= now and either now < END_DATE or END_DATE is null,
                // so a status that is still open counts.
                sqlStatuses.append("') >= START_DATE AND ( TO_DATE('");
                sqlStatuses.append(dateFormat.format(currentDate));
                sqlStatuses.append("', '");
                sqlStatuses.append(dateFormatStrOracle);
                sqlStatuses.append("') < END_DATE OR END_DATE IS NULL ) ");
                sqlStatuses.append("ORDER BY ORDER_ACTION_ID, START_DATE asc");

                stmtStatuses = connection.createStatement();
                stmtStatuses.setFetchSize(100);
                rsStatuses = stmtStatuses.executeQuery(sqlStatuses.toString());
            rsStatuses.setFetchSize(100);
                OAAdditionalStatus status;

                while (rsStatuses.next()) {

                    status = new OAAdditionalStatus();

                    status.setorderActionID(rsStatuses.getString(1));
                    status.setoaStatus(rsStatuses.getString(2));

                    try {
                        status.setstartDateAsDate(dateFormat.parse(rsStatuses.getString(
                                3)));
                    } catch (ParseException pe) {
                    }

                    try {
                        // END_DATE is parsed only when present, leaving the end date unset for
                        // open statuses.
                        if(rsStatuses.getString(4)!=null){
                            status.setendDateAsDate(dateFormat.parse(rsStatuses.getString(
                                4)));
                    }
                    } catch (ParseException pe) {
                    }

                    result.add(status);
                }

                return result;
            } finally {
                if (rsStatuses != null) {
                    rsStatuses.close();
                }

                if (stmtStatuses != null) {
                    stmtStatuses.close();
                }
            }
        }

    /**
     * Returns components under the given main items whose version is in effect at versionDate and
     * whose state is in apStates, joined to their catalog relation of child type CO, capped at 200
     * rows.
     */
    public static List getComponents(Connection connection,
                                     String productIds,
                                     Date versionDate,
                                     String apStates)
                              throws SQLException {
        Statement stmtComponents = null;
        ResultSet rsComponents = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlComponents = new StringBuffer();

            sqlComponents.append("SELECT ");
            sqlComponents.append("I.AP_ID, I.PRODUCT_DEF_ID, I.PRODUCT_DEF_VER, ");
            sqlComponents.append("I.SERVICE_TYPE, I.SERVICE_ID, ");
            sqlComponents.append("to_char(I.PROV_DATE, '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("'), I.STATUS, I.AP_ID_DOMINANT, I.ORDER_ACTION_ID, I.SITE_ID, ");
            sqlComponents.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER, I.INSTAL_ADDRESS_ID, ");
            sqlComponents.append("to_char(I.START_DATE, '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("'), ");
            sqlComponents.append("to_char(I.END_DATE, '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("'), I.AP_VERSION_ID, I.MAIN_ITEM_ID, ");
            sqlComponents.append("I.PC_RELATION_ID, I.PC_RELATION_VER, I.ITEM_ATRS_LIST, ");
            sqlComponents.append("R.ROLE, R.IS_MANDATORY, R.ASSOCIATION_TYPE, ");
            sqlComponents.append("R.MINIMUM_QUANTITY, R.MAXIMUM_QUANTITY, R.DEFAULT_QUANTITY ");
            sqlComponents.append("FROM ");
            sqlComponents.append("TBAP_ITEM I, TBRELATION R WHERE ");
            sqlComponents.append("I.MAIN_ITEM_ID IN (");
            sqlComponents.append(productIds);
            sqlComponents.append(") AND I.MAIN_IND = '0' AND I.AP_ID_DOMINANT IS NOT NULL AND ");
            sqlComponents.append("TO_DATE('");

            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            sqlComponents.append(dateFormat.format(versionDate));
            sqlComponents.append("', '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("') >= I.START_DATE AND TO_DATE('");
            sqlComponents.append(dateFormat.format(versionDate));
            sqlComponents.append("', '");
            sqlComponents.append(dateFormatStrOracle);
            sqlComponents.append("') < I.END_DATE AND ");
            sqlComponents.append("I.STATE IN (");
            sqlComponents.append(apStates);
            sqlComponents.append(") AND ");
            sqlComponents.append("I.PC_RELATION_ID = R.RELATION_ID AND ");
            sqlComponents.append("I.PC_RELATION_VER = R.PCVERSION_ID AND ");
            sqlComponents.append("I.ITEM_DEF_ID = R.CHILD_ID AND ");
            // No IS_DELETED condition is applied to the relation here and there are no empty-input
            // guards, unlike getComponentsForOrderredProducts.
            sqlComponents.append("R.CHILD_ITEM_TYPE = 'CO' AND ");
            sqlComponents.append("ROWNUM <= 200");

            stmtComponents = connection.createStatement();
            stmtComponents.setFetchSize(200);

            rsComponents = stmtComponents.executeQuery(sqlComponents.toString());
            rsComponents.setFetchSize(200);

            Component component;
            RelationDefinition rel;
            ItemDetails iDetails;
            CatalogItem cItem;
            String itemsProp;

            while (rsComponents.next()) {

                component = new Component();

                component.setAPID(rsComponents.getString(1));

                component.setparentId(rsComponents.getString(8));

                component.setversionID(rsComponents.getString(16));
                component.setserviceID(rsComponents.getString(5));

                component.setsiteID(rsComponents.getString(10));
                component.setrelationID(rsComponents.getString(18));

                rel = new RelationDefinition();

                rel.setrelationId(rsComponents.getString(18));
                rel.setrole(rsComponents.getString(21));
                rel.setisMandatoryAsBoolean(rsComponents.getBoolean(22));
                rel.setassociationType(rsComponents.getString(23));
                rel.setminimumQuantityAsInt(rsComponents.getInt(24));
                rel.setmaximumQuantityAsInt(rsComponents.getInt(25));
                rel.setdefaultQuantityAsInt(rsComponents.getInt(26));

                component.setRelationDefinition(rel);

                result.add(component);

                itemsProp = EpiClob.getString(rsComponents, 20);
                component.setItemProperty(JdbcQueryFilter.getItemPropertiesValues(itemsProp));
                cItem = new CatalogItem();

                cItem.setcatalogID(rsComponents.getString(11));
                cItem.setversionID(rsComponents.getString(12));
                cItem.setserviceType(rsComponents.getString(4));

                component.setCatalogItem(cItem);

                iDetails = new ItemDetails();

                iDetails.setinstallationAddressId(rsComponents.getString(13));

                // All three dates share one try block, so a start date that does not parse also
                // leaves the end and first installation dates unset; here the first installation
                // date comes from column 6, PROV_DATE, not from START_DATE.
                try {
                    iDetails.setstartDateAsDate(dateFormat.parse(rsComponents.getString(
                            14)));
                    iDetails.setendDateAsDate(dateFormat.parse(rsComponents.getString(
                            15)));
                    iDetails.setFirstInstallationDateAsDate(dateFormat.parse(rsComponents.getString(
                            6)));
                } catch (ParseException pe) {
                }

                iDetails.setItemStatusCode(rsComponents.getString(7));

                iDetails.setsiteId(rsComponents.getString(10));

                component.setItemDetails(iDetails);

            }

            return result;
        } finally {
            if (rsComponents != null) {
                rsComponents.close();
            }

            if (stmtComponents != null) {
                stmtComponents.close();
            }
        }
    }


    /**
     * Returns the price plans of component items under the given main items whose version is in
     * effect at versionDate, capped at 200 rows; each carries its catalog item and, when PROV_DATE
     * is present, an effective date.
     */
    public static List getPricePlans(Connection connection,
                                                    String productIds,
                                                    Date versionDate,
                                                    String apStates)
                                             throws SQLException {

        Statement stmtPPs = null;
        ResultSet rsPPs = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlPPs = new StringBuffer();

            sqlPPs.append("SELECT  ");
            sqlPPs.append("I.AP_ID, ");
            sqlPPs.append("P.BILLING_ID, I.SERVICE_ID, ");
            sqlPPs.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER, ");
            sqlPPs.append("I.AP_ID_DOMINANT, ");
            sqlPPs.append("to_char(I.PROV_DATE, '");
            sqlPPs.append(dateFormatStrOracle);
            sqlPPs.append("'), PC.PRICE_PLAN_TYPE, PC.PRICE_PLAN_REF, ");
            // Column 11, the item STATUS, is selected so the provisioning date can serve as
            // expiration date too, depending on the status.
            sqlPPs.append("I.PC_RELATION_ID, I.STATUS ");
            sqlPPs.append("FROM ");
            sqlPPs.append("TBAP_ITEM I, TBAP_PRICE_PLAN P, TBPRICE_PLAN PC WHERE ");
            sqlPPs.append("I.MAIN_ITEM_ID IN (");
            sqlPPs.append(productIds);
            sqlPPs.append(") AND I.MAIN_IND = '0' AND I.AP_ID_DOMINANT IS NOT NULL AND ");
            sqlPPs.append("TO_DATE('");

            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            sqlPPs.append(dateFormat.format(versionDate));
            sqlPPs.append("', '");
            sqlPPs.append(dateFormatStrOracle);
            sqlPPs.append("') >= I.START_DATE AND TO_DATE('");
            sqlPPs.append(dateFormat.format(versionDate));
            sqlPPs.append("', '");
            sqlPPs.append(dateFormatStrOracle);
            sqlPPs.append("') < I.END_DATE AND ");
            sqlPPs.append("I.STATE IN (");
            sqlPPs.append(apStates);
            sqlPPs.append(") AND ");
            sqlPPs.append("P.AP_ID = I.AP_ID AND ");
            sqlPPs.append("P.AP_VERSION_ID = I.AP_VERSION_ID AND ");
            sqlPPs.append("I.ITEM_DEF_ID = PC.CID AND ");
            sqlPPs.append("I.ITEM_DEF_VER = PC.PCVERSION_ID AND ");
            sqlPPs.append("ROWNUM <= 200");

            stmtPPs = connection.createStatement();
            stmtPPs.setFetchSize(200);

            rsPPs = stmtPPs.executeQuery(sqlPPs.toString());
            rsPPs.setFetchSize(200);

            PricePlan pp;
            CatalogItem cItem;

            while (rsPPs.next()) {

                pp = new PricePlan();

                pp.setapID(rsPPs.getString(1));

                pp.setparentId(rsPPs.getString(6));

                pp.setcatalogID(rsPPs.getString(4));
                pp.setbillingID(rsPPs.getString(2));
                pp.setrelationId(rsPPs.getString(10));

                try {
                    if(rsPPs.getString(7)!=null){
                        // When the item status is CE, PROV_DATE sets the expiration date as well;
                        // whenever PROV_DATE is not null it sets the effective date. Calling
                        // equals on the literal keeps a null status from throwing.
                        if("CE".equals(rsPPs.getString(11))){
                            pp.setexpirationDateAsDate(dateFormat.parse(rsPPs.getString(7)));
                        }
                        pp.seteffectiveDateAsDate(dateFormat.parse(rsPPs.getString(7)));
                    }

                } catch (ParseException pe) {
                }

                pp.setpricePlanType(rsPPs.getString(8));
                pp.setpricePlanCode(rsPPs.getString(9));

                cItem = new CatalogItem();
                cItem.setcatalogID(rsPPs.getString(4));
                cItem.setversionID(rsPPs.getString(5));
                pp.setCatalogItem(cItem);

                result.add(pp);

            }

            return result;
        } finally {
            if (rsPPs != null) {
                rsPPs.close();
            }

            if (stmtPPs != null) {
                stmtPPs.close();
            }
        }
    }


    /**
     * Returns charge records of component items under the given main items, requiring both the
     * charge and its item to be in effect at versionDate and in one of apStates, capped at 200
     * rows.
     */
    public static List getChargeInfos(Connection connection,
                                      String productIds,
                                      Date versionDate,
                                      String apStates)
                               throws SQLException {

        Statement stmtChargeInfos = null;
        ResultSet rsChargeInfos = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlChargeInfos = new StringBuffer();

            sqlChargeInfos.append("SELECT ");
            sqlChargeInfos.append("C.AP_ID, C.AP_ITEM_ID, C.BILLING_ID, ");
            sqlChargeInfos.append("I.AP_ID_DOMINANT, I.ORDER_ACTION_ID, I.MAIN_ITEM_ID, ");
            sqlChargeInfos.append("C.DESCRIPTION, C.ACTUAL_PRICE, C.ORIGINAL_PRICE, ");
            sqlChargeInfos.append("C.TYPE, C.CURRENCY, C.MULTIPLIER, ");
            sqlChargeInfos.append("C.FREQUENCY, C.ALLOWED_OVERRIDE_TYPE, C.OVERRIDE_AMOUNT, ");
            sqlChargeInfos.append("C.OVERRIDE_AMOUNT_TYPE, C.OVERRIDE_REASON ");
            sqlChargeInfos.append("FROM ");
            sqlChargeInfos.append("TBAP_ITEM I, TBAP_CHARGE_INFO C WHERE ");
            sqlChargeInfos.append("I.MAIN_ITEM_ID IN (");
            sqlChargeInfos.append(productIds);
            sqlChargeInfos.append(") AND I.MAIN_IND = '0' AND I.AP_ID_DOMINANT IS NOT NULL AND ");
            sqlChargeInfos.append("TO_DATE('");

            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            sqlChargeInfos.append(dateFormat.format(versionDate));
            sqlChargeInfos.append("', '");
            sqlChargeInfos.append(dateFormatStrOracle);
            // versionDate is formatted four times, once per bound of the two windows; each window
            // includes its start and excludes its end.
            sqlChargeInfos.append("') >= C.START_DATE AND TO_DATE('");
            sqlChargeInfos.append(dateFormat.format(versionDate));
            sqlChargeInfos.append("', '");
            sqlChargeInfos.append(dateFormatStrOracle);
            sqlChargeInfos.append("') < C.END_DATE AND ");
            sqlChargeInfos.append("TO_DATE('");
            sqlChargeInfos.append(dateFormat.format(versionDate));
            sqlChargeInfos.append("', '");
            sqlChargeInfos.append(dateFormatStrOracle);
            sqlChargeInfos.append("') >= I.START_DATE AND TO_DATE('");
            sqlChargeInfos.append(dateFormat.format(versionDate));
            sqlChargeInfos.append("', '");
            sqlChargeInfos.append(dateFormatStrOracle);
            sqlChargeInfos.append("') < I.END_DATE AND ");
            sqlChargeInfos.append("I.STATE IN (");
            sqlChargeInfos.append(apStates);
            sqlChargeInfos.append(") AND ");
            sqlChargeInfos.append("C.STATE IN (");
            sqlChargeInfos.append(apStates);
            sqlChargeInfos.append(") AND ");
            sqlChargeInfos.append("C.AP_ITEM_ID = I.AP_ID AND ");
            sqlChargeInfos.append("ROWNUM <= 200");

            stmtChargeInfos = connection.createStatement();
            stmtChargeInfos.setFetchSize(100);

            rsChargeInfos = stmtChargeInfos.executeQuery(sqlChargeInfos.toString());
           rsChargeInfos.setFetchSize(100);

            ChargeInfo chargeInfo;

            while (rsChargeInfos.next()) {

                chargeInfo = new ChargeInfo();

                chargeInfo.setapId(rsChargeInfos.getString(1));

                chargeInfo.setparentId(rsChargeInfos.getString(2));

                chargeInfo.setchargeDescription(rsChargeInfos.getString(7));
                chargeInfo.setactualPriceAsDouble(rsChargeInfos.getDouble(8));
                chargeInfo.setoriginalPriceAsDouble(rsChargeInfos.getDouble(9));
                chargeInfo.setchargeCodeType(rsChargeInfos.getString(10));
                chargeInfo.setcurrency(rsChargeInfos.getString(11));
                chargeInfo.setchargeFrequencyAsInt(rsChargeInfos.getInt(12));
                chargeInfo.setchargeFrequencyUnit(rsChargeInfos.getString(13));
                chargeInfo.setallowedOverrideType(rsChargeInfos.getString(14));
                chargeInfo.setoverrideAmountAsDouble(rsChargeInfos.getDouble(15));
                chargeInfo.setoverrideAmountType(rsChargeInfos.getString(16));
                chargeInfo.setoverrideReason(rsChargeInfos.getString(17));
                // This SELECT has no item definition column, so no catalog id is set, unlike in
                // getChargeInfosForOrderredProducts.
                chargeInfo.setbillingID(rsChargeInfos.getString(3));

                result.add(chargeInfo);
            }

            return result;
        } finally {
            if (rsChargeInfos != null) {
                rsChargeInfos.close();
            }

            if (stmtChargeInfos != null) {
                stmtChargeInfos.close();
            }
        }
    }

    /**
     * Returns one SimpleChargeCode per component item under the given main items that has a
     * TBAP_CHARGE_CODE row at the same AP version, capped at 200 rows with no date window; a null
     * or empty input returns Collections.EMPTY_LIST.
     */
    public static List getChargeCodes(Connection connection,
                                      String productIds,
                                      Date versionDate,
                                      String apStates)
                               throws SQLException {

        Statement stmtCCs = null;
        ResultSet rsCCs = null;

        try {
            if ((productIds == null) || productIds.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((apStates == null) || apStates.equals("")) {
                return Collections.EMPTY_LIST;
            }

            List result = new LinkedList();

            StringBuffer sqlCCs = new StringBuffer();

            sqlCCs.append("SELECT ");
            sqlCCs.append("I.AP_ID, I.AP_ID_DOMINANT, I.MAIN_ITEM_ID, ");
            sqlCCs.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER FROM ");
            sqlCCs.append("TBAP_ITEM I, TBAP_CHARGE_CODE C WHERE ");
            sqlCCs.append("I.MAIN_ITEM_ID IN (");
            sqlCCs.append(productIds);
            sqlCCs.append(") AND I.MAIN_IND = '0' AND I.AP_ID_DOMINANT IS NOT NULL AND ");
            sqlCCs.append("I.STATE IN (");
            sqlCCs.append(apStates);
            sqlCCs.append(") AND ");
            // TBAP_CHARGE_CODE supplies no columns; its join only decides which items appear, and
            // an item with several charge code rows appears once per row.
            sqlCCs.append("C.AP_ID = I.AP_ID AND ");
            sqlCCs.append("C.AP_VERSION_ID = I.AP_VERSION_ID AND ");
            sqlCCs.append("ROWNUM <= 200");

            stmtCCs = connection.createStatement();
            stmtCCs.setFetchSize(200);

            rsCCs = stmtCCs.executeQuery(sqlCCs.toString());
            rsCCs.setFetchSize(200);

            SimpleChargeCode cc;
            CatalogItem cItem;

            while (rsCCs.next()) {

                cc = new SimpleChargeCode();
                cc.setApId(rsCCs.getString(1));
                // Column 2, the dominant AP id, is the parent id; the catalog item comes from the
                // item definition in columns 4 and 5.
                cc.setParentId(rsCCs.getString(2));

                cItem = new CatalogItem();
                cItem.setcatalogID(rsCCs.getString(4));
                cItem.setversionID(rsCCs.getString(5));
                cc.setCatalogItem(cItem);

                result.add(cc);
            }

            return result;
        } finally {
            if (rsCCs != null) {
                rsCCs.close();
            }

            if (stmtCCs != null) {
                stmtCCs.close();
            }
        }
    }


    /**
     * Returns payers linked to the given items through TBAP_CUSTOMER_REF rows that have a BAN,
     * where the reference and the item are both in effect at versionDate and in one of apStates.
     */
    public static List getPayers(Connection connection,
                                 String itemsIds,
                                 Date versionDate,
                                 String apStates)
                          throws SQLException {
        Statement stmtPayers = null;
        ResultSet rsPayers = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlPayers = new StringBuffer();

            sqlPayers.append("SELECT ");
            sqlPayers.append("C.BAN, C.NAME, C.AP_ITEM_ID, C.PAYING_PURPOSE FROM ");
            sqlPayers.append("TBAP_CUSTOMER_REF C, TBAP_ITEM I WHERE ");
            sqlPayers.append("C.AP_ITEM_ID IN (");
            sqlPayers.append(itemsIds);
            sqlPayers.append(") AND C.BAN IS NOT NULL AND ");
            sqlPayers.append("C.STATE IN (");
            sqlPayers.append(apStates);
            sqlPayers.append(") AND ");
            sqlPayers.append("TO_DATE('");

            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            sqlPayers.append(dateFormat.format(versionDate));
            sqlPayers.append("', '");
            sqlPayers.append(dateFormatStrOracle);
            sqlPayers.append("') >= C.START_DATE AND TO_DATE('");
            sqlPayers.append(dateFormat.format(versionDate));
            sqlPayers.append("', '");
            sqlPayers.append(dateFormatStrOracle);
            sqlPayers.append("') < C.END_DATE AND ");

            // Joining on the AP id and also on the order action id ties each reference to the item
            // row created by the same order action.
            sqlPayers.append("I.AP_ID=C.AP_ITEM_ID AND ");
            sqlPayers.append("I.STATE IN (");
            sqlPayers.append(apStates);
            sqlPayers.append(") AND ");
            sqlPayers.append("I.ORDER_ACTION_ID = C.ORDER_ACTION_ID AND ");
            sqlPayers.append("TO_DATE('");
            sqlPayers.append(dateFormat.format(versionDate));
            sqlPayers.append("', '");
            sqlPayers.append(dateFormatStrOracle);
            sqlPayers.append("') >= I.START_DATE AND TO_DATE('");
            sqlPayers.append(dateFormat.format(versionDate));
            sqlPayers.append("', '");
            sqlPayers.append(dateFormatStrOracle);
            sqlPayers.append("') < I.END_DATE AND ");
            sqlPayers.append("ROWNUM <= 200");

            stmtPayers = connection.createStatement();
            stmtPayers.setFetchSize(200);

            rsPayers = stmtPayers.executeQuery(sqlPayers.toString());
            rsPayers.setFetchSize(200);

            Payer payer;

            while (rsPayers.next()) {

                payer = new Payer();

                // BAN becomes the external id, NAME the description, PAYING_PURPOSE the paying
                // purpose and AP_ITEM_ID the parent id.
                payer.setexternalID(rsPayers.getString(1));

                payer.setdescription(rsPayers.getString(2));
                payer.setpayingPurpose(rsPayers.getString(4));

                payer.setparentId(rsPayers.getString(3));

                result.add(payer);
            }

            return result;
        } finally {
            if (rsPayers != null) {
                rsPayers.close();
            }

            if (stmtPayers != null) {
                stmtPayers.close();
            }
        }
    }


    /**
     * Returns an OfferDefinition with AP id and catalog item for each of offersApIds whose version
     * is in effect at versionDate and whose state is in apStates, capped at 200 rows; a null or
     * empty input returns Collections.EMPTY_LIST.
     */
    public static List getOffersDefinition(Connection connection,
                                           String offersApIds,
                                           Date versionDate,
                                           String apStates)
                                    throws SQLException {
        Statement stmtOffers = null;
        ResultSet rsOffers = null;

        try {
            if ((offersApIds == null) || offersApIds.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((apStates == null) || apStates.equals("")) {
                return Collections.EMPTY_LIST;
            }

            List result = new LinkedList();

            StringBuffer sqlOffers = new StringBuffer();

            sqlOffers.append("SELECT ");
            sqlOffers.append("I.AP_ID, ");
            sqlOffers.append("I.ITEM_DEF_ID, I.ITEM_DEF_VER FROM ");
            sqlOffers.append("TBAP_ITEM I WHERE ");
            sqlOffers.append("TO_DATE('");
            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            sqlOffers.append(dateFormat.format(versionDate));
            sqlOffers.append("', '");
            sqlOffers.append(dateFormatStrOracle);
            sqlOffers.append("') >= I.START_DATE AND TO_DATE('");
            sqlOffers.append(dateFormat.format(versionDate));
            sqlOffers.append("', '");
            sqlOffers.append(dateFormatStrOracle);
            sqlOffers.append("') < I.END_DATE AND ");
            sqlOffers.append("I.STATE IN (");
            sqlOffers.append(apStates);
            sqlOffers.append(") AND ");
            sqlOffers.append("I.AP_ID IN (");
            sqlOffers.append(offersApIds);
            sqlOffers.append(") AND ");
            sqlOffers.append("ROWNUM <= 200");

            stmtOffers = connection.createStatement();
            stmtOffers.setFetchSize(200);

            rsOffers = stmtOffers.executeQuery(sqlOffers.toString());
           rsOffers.setFetchSize(200);

            OfferDefinition offer;
            CatalogItem cItem;

            while (rsOffers.next()) {

                offer = new OfferDefinition();

                offer.setAPID(rsOffers.getString(1));

                cItem = new CatalogItem();
                cItem.setcatalogID(rsOffers.getString(2));
                cItem.setversionID(rsOffers.getString(3));
                offer.setCatalogItem(cItem);

                result.add(offer);
            }

            return result;
        } finally {
            if (rsOffers != null) {
                rsOffers.close();
            }

            if (stmtOffers != null) {
                stmtOffers.close();
            }
        }
    }


    /**
     * Returns the non-deleted remarks of the given elements and element types, with the element id
     * as parent id; both lists are inserted into the SQL as given, and a null or empty one returns
     * Collections.EMPTY_LIST.
     */
    public static List getRemarks(Connection connection,
                                  String elementIds,
                                  String elementTypes)
                           throws SQLException {
        Statement stmtRemarks = null;
        ResultSet rsRemarks = null;

        try {
            if ((elementIds == null) || elementIds.equals("")) {
                return Collections.EMPTY_LIST;
            }

            if ((elementTypes == null) || elementTypes.equals("")) {
                return Collections.EMPTY_LIST;
            }

            List result = new LinkedList();

            StringBuffer sqlRemarks = new StringBuffer();

            sqlRemarks.append("SELECT ELEMENT_ID, DESCRIPTION, TYPE ");
            sqlRemarks.append("FROM TBREMARK ");
            sqlRemarks.append("WHERE ");
            sqlRemarks.append("ELEMENT_ID IN (");
            sqlRemarks.append(elementIds);
            sqlRemarks.append(") AND IS_DELETED = '0' AND ");
            sqlRemarks.append("ELEMENT_TYPE IN (");
            sqlRemarks.append(elementTypes);
            sqlRemarks.append(")");

            stmtRemarks = connection.createStatement();
            stmtRemarks.setFetchSize(100);

            rsRemarks = stmtRemarks.executeQuery(sqlRemarks.toString());
           rsRemarks.setFetchSize(100);

            Remark remark;

            while (rsRemarks.next()) {

                remark = new Remark();

                remark.setparentId(rsRemarks.getString(1));

                remark.setremarkText(rsRemarks.getString(2));
                remark.setremarkType(rsRemarks.getString(3));
                result.add(remark);
            }

            return result;
        } finally {
            if (rsRemarks != null) {
                rsRemarks.close();
            }

            if (stmtRemarks != null) {
                stmtRemarks.close();
            }
        }
    }


    /**
     * Returns the non-deleted contacts of the given order units, one OrderContact per distinct
     * row, with from and to dates and, when their dates exist, from and to times.
     */
    public static List getOrderUnitContacts(Connection connection,
                                            String orderUnitIds)
                                     throws SQLException {
        Statement stmtContacts = null;
        ResultSet rsContacts = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlContacts = new StringBuffer();

            // DISTINCT removes rows that repeat every selected column, so a contact linked twice
            // to the same order unit appears once.
            sqlContacts.append("SELECT DISTINCT OC.ORDER_UNIT_ID, CON. CONTACT_ID,  ");
            sqlContacts.append("CON.FIRST_NAME, CON.LAST_NAME, ");
            sqlContacts.append("CON.PHONE_NUMBER, CON.MOBILE_PHONE, CON.EMAIL, CON.LANGUAGE, ");
            sqlContacts.append("CON.CONTACT_TYPE, CON.CONTACT_CATEGORY, CON.METHOD, ");

            sqlContacts.append("to_char(CON.FROM_DATE, '");
            sqlContacts.append(dateFormatStrOracle);
            sqlContacts.append("'), ");
            sqlContacts.append("to_char(CON.TO_DATE, '");
            sqlContacts.append(dateFormatStrOracle);
            sqlContacts.append("'), ");
            // FROM_TIME and TO_TIME are read as text and later joined to their dates instead of
            // being converted in SQL.
            sqlContacts.append(" CON.FROM_TIME, CON.TO_TIME ");
            sqlContacts.append("FROM TBCONTACT CON, TBORDER_CONTACT OC ");
            sqlContacts.append("WHERE CON.CONTACT_ID = OC.CONTACT_ID AND ");
            sqlContacts.append("OC.ORDER_UNIT_ID IN (");
            sqlContacts.append(orderUnitIds);
            sqlContacts.append(") AND OC.ISDELETED = '0'");
            stmtContacts = connection.createStatement();
            stmtContacts.setFetchSize(100);

            rsContacts = stmtContacts.executeQuery(sqlContacts.toString());
           rsContacts.setFetchSize(100);

            OrderContact contact;
            SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
            SimpleDateFormat dateOnlyFormat = SimpleDateFormatTS.getDateOnlyFormat();

            while (rsContacts.next()) {

                contact = new OrderContact();

                contact.setorderUnitID(rsContacts.getString(1));
                contact.setID(rsContacts.getString(2));
                contact.setfirstName(rsContacts.getString(3));
                contact.setlastName(rsContacts.getString(4));
                contact.setphoneNumber(rsContacts.getString(5));
                contact.setmobilePhone(rsContacts.getString(6));
                contact.setemail(rsContacts.getString(7));
                contact.setlanguage(rsContacts.getString(8));
                contact.setcontactType(rsContacts.getString(9));
                contact.setcontactCategory(rsContacts.getString(10));
                contact.setpreferredContactMethod(rsContacts.getString(11));


                try {
                    if(rsContacts.getString(12)!=null){
                        // The from and to dates are parsed first because the time fields below are
                        // built from them.
                        contact.setfromDateAsDate(dateFormat.parse(rsContacts.getString(12)));
                    }
                } catch (ParseException pe) {
                }

                try {if(rsContacts.getString(13)!=null){
                    contact.settoDateAsDate(dateFormat.parse(rsContacts.getString(13)));
                }
                } catch (ParseException pe) {
                }

                //the times are stored as HH:mm and combined with the matching date; a time without its date is left out
                try { if(rsContacts.getString(14)!=null && contact.getfromDateAsDate()!=null){
                    // Worked example: the parsed from date is formatted with dd-MM-yyyy, then a
                    // space, the stored 09:30 and :00 are appended, giving dd-MM-yyyy 09:30:00
                    // with the day filled in, which the full pattern parses into the from time.
                    contact.setfromTimeAsDate(dateFormat.parse(dateOnlyFormat.format(contact.
                    getfromDateAsDate()) + " " + rsContacts.getString(14) + ":00"));
                }
                } catch (ParseException pe) {
                }

                try {if(rsContacts.getString(15)!=null && contact.gettoDateAsDate()!=null){
                    contact.settoTimeAsDate(dateFormat.parse(dateOnlyFormat.format(contact.
                    gettoDateAsDate()) + " " + rsContacts.getString(15) + ":00"));
                }
                } catch (ParseException pe) {
                }

                result.add(contact);
            }

            return result;
        } finally {
            if (rsContacts != null) {
                rsContacts.close();
            }

            if (stmtContacts != null) {
                stmtContacts.close();
            }
        }
    }

     /**
      * Returns detailed order actions of the given orders, including provisioning appointment
      * data, the parent order's reference number and the assigned product's status.
      */
     public static List getOrderActionsDetails(Connection connection,
                                String orderIds)
                         throws SQLException{
    Statement stmtOrderActions = null;
    ResultSet rsOrderActions = null;

    try {
        List result = new LinkedList();

        StringBuffer sqlOrderActions = new StringBuffer();

        // Columns: 1-8 ids, references, type and status; 9-12 reception, service-required, due and
        // early dates; 13-20 reason, reason text, owner, priority, group, customer, AP id,
        // channel; 21-22 appointment and amend indicator; 23 the order's reference number; 24
        // product status; 25 parent order unit.
        sqlOrderActions.append("SELECT ");
        sqlOrderActions.append("OA.ORDER_ID, OA.ORDER_UNIT_ID, OA.REFERENCE_NUMBER, ");
        sqlOrderActions.append("OA.CUST_ORDER_REF, OA.EXT_REF_NUM, OA.EXT_REF_REMARK, ");
        sqlOrderActions.append("OA.ACTION_TYPE, OA.STATUS, ");
        sqlOrderActions.append("to_char(OA.APPLICATION_DATE, '");
        sqlOrderActions.append(dateFormatStrOracle);
        sqlOrderActions.append("'), to_char(OA.SERVICE_REQ_DATE, '");
        sqlOrderActions.append(dateFormatStrOracle);
        sqlOrderActions.append("'), to_char(OA.DUE_DATE, '");
        sqlOrderActions.append(dateFormatStrOracle);
        sqlOrderActions.append("'), to_char(OA.EARLY_DATE, '");
        sqlOrderActions.append(dateFormatStrOracle);
        sqlOrderActions.append("'), OA.REASON_ID, OA.REASON_FREE_TEXT, OA.ORG_OWNER_ID, ");
        sqlOrderActions.append("OA.PRIORITY, OA.GROUP_ID, OA.CUSTOMER_ID, OA.AP_ID, OA.SALES_CHANNEL, ");
        sqlOrderActions.append(" to_char(PRV.APPOINTMENT_DATE_TIME, '");
        sqlOrderActions.append(dateFormatStrOracle);
        sqlOrderActions.append("'), PRV.AMEND_IND, ");
        sqlOrderActions.append("O.REFERENCE_NUMBER, ");
        sqlOrderActions.append("AP.STATUS, OA.PARENT_ORDER_UNIT ");
        sqlOrderActions.append(" FROM ");
        sqlOrderActions.append("TBORDER_ACTION OA, ");
        sqlOrderActions.append("TBORDER O, ");
        sqlOrderActions.append("TBAP_ITEM AP, ");
        sqlOrderActions.append("TBPROVISIONING PRV ");
        sqlOrderActions.append("WHERE ");
        // Order actions with PARENT_RELATION CA, STATUS BA or CONFIGURATION Q are excluded; in SQL
        // a NULL in any of these columns also fails its != test, so such rows are excluded too.
        sqlOrderActions.append("OA.PARENT_RELATION != 'CA' AND ");
        sqlOrderActions.append("OA.STATUS != 'BA' AND ");
        sqlOrderActions.append("OA.CONFIGURATION != 'Q' AND ");
        sqlOrderActions.append("OA.ORDER_ID = O.ORDER_UNIT_ID AND ");
        sqlOrderActions.append("OA.AP_ID = AP.AP_ID AND OA.AP_VERSION_ID = AP.AP_VERSION_ID AND ");
        // All four tables are inner-joined, so an order action without a provisioning row or
        // without a matching assigned product version is not returned.
        sqlOrderActions.append("OA.ORDER_UNIT_ID = PRV.ORDER_ACTION_ID AND ");
        sqlOrderActions.append("OA.ORDER_ID IN (");
        sqlOrderActions.append(orderIds.toString());
        sqlOrderActions.append(")");
        stmtOrderActions = connection.createStatement();
        stmtOrderActions.setFetchSize(100);
        rsOrderActions = stmtOrderActions.executeQuery(sqlOrderActions.toString());
        rsOrderActions.setFetchSize(100);
        OrderAction orderAction;
         SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

        while (rsOrderActions.next()) {
            orderAction = new OrderAction();
            orderAction.setorderID(rsOrderActions.getString(1)); //order id
            orderAction.setID(rsOrderActions.getString(2)); //order action id
            orderAction.setreferenceNumber(rsOrderActions.getString(3));
            orderAction.setcustomerReferenceNumber(rsOrderActions.getString(4));
            orderAction.setexternalReferenceNumber(rsOrderActions.getString(5));
            orderAction.setexternalReferenceRemark(rsOrderActions.getString(6));
            orderAction.setorderActionType(rsOrderActions.getString(7));
            orderAction.setorderActionStatus(rsOrderActions.getString(8));

            try {
                orderAction.setreceptionDateAsDate(dateFormat.parse(rsOrderActions.
                        getString(9)));
            } catch (ParseException pe) {
            }

            try {
                orderAction.setserviceRequiredDateAsDate(dateFormat.parse(rsOrderActions.
                        getString(10)));
            } catch (ParseException pe) {
            }

            try {
                orderAction.setdueDateAsDate(dateFormat.parse(rsOrderActions.
                        getString(11)));
            } catch (ParseException pe) {
            }
           try {
                 if(rsOrderActions.getString(12)!=null){
                    orderAction.setearlyDateAsDate(dateFormat.parse(rsOrderActions.
                            getString(12)));
                    }
                 } catch (ParseException pe) {
                 }
           orderAction.setreason(rsOrderActions.getString(13));
            orderAction.setreasonText(rsOrderActions.getString(14));

            orderAction.setownerID(rsOrderActions.getString(15));
            // getInt returns 0 for a NULL priority.
            orderAction.setpriorityAsInt(rsOrderActions.getInt(16));

            orderAction.setorderActionGroupID(rsOrderActions.getString(17));
            orderAction.setcustomerID(rsOrderActions.getString(18));
            orderAction.setapID(rsOrderActions.getString(19));
            orderAction.setsalesChannel(rsOrderActions.getString(20));

            //appointment
            if (rsOrderActions.getString(21) != null) {
                try {
                    orderAction.setappointmentDateAsDate(dateFormat.parse(rsOrderActions.getString(21)));
                } catch (ParseException pe) {
                }
            }
            orderAction.setamendIndicator(rsOrderActions.getString(22));

            orderAction.setorderRef(rsOrderActions.getString(23));  //reference number of the order

            orderAction.setproductStatus(rsOrderActions.getString(24));

            // Set only when the amend indicator is not null; for other order actions the reference
            // order action stays unset.
            if(orderAction.getamendIndicator()!=null){
              orderAction.setreferenceOrderAction(rsOrderActions.getString(25));  //parent order unit of the amended order action
             }

            result.add(orderAction);
        }
        return result;
        } finally {
               if (rsOrderActions != null) {
                   rsOrderActions.close();
               }

               if (stmtOrderActions != null) {
                   stmtOrderActions.close();
               }
           }

}



    /**
     * Returns the items linked as subordinates to the given dominant items through
     * TBAP_ASSOCIATION, each as a ProductRef with its version, service, order action, action type
     * and dominant AP id.
     */
    public static List getSubordinateItem(Connection connection,
                                          String itemIds,
                                          String apStates)
                                   throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            List result = new LinkedList();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT  S.AP_ID,  S.AP_VERSION_ID, S.SERVICE_ID, ");
            sql.append("S.ORDER_ACTION_ID, S.ACTION_TYPE, A.AP_ID_DOMINANT ");
            sql.append("FROM TBAP_ITEM D, TBAP_ASSOCIATION A, TBAP_ITEM S ");
            sql.append("WHERE ");
            sql.append("A.AP_ID_DOMINANT IN (");
            sql.append(itemIds);
            sql.append(")");
            sql.append(" AND A.AP_ID_SUBORDINATE = S.AP_ID AND ");
            sql.append("A.AP_ID_DOMINANT = D.AP_ID AND ");
            // The association must start within a version window of the dominant item, start
            // inclusive and end exclusive, and association, subordinate and dominant must all be
            // in apStates; since S is joined on AP id alone, every subordinate version in those
            // states gives its own row.
            sql.append("A.START_DATE>=D.START_DATE AND ");
            sql.append("A.START_DATE<D.END_DATE AND ");
            sql.append("A.STATE IN (");
            sql.append(apStates);
            sql.append(") AND ");
            sql.append("S.STATE IN (");
            sql.append(apStates);
            sql.append(") AND ");
            sql.append("D.STATE IN (");
            sql.append(apStates);
            sql.append(") ");

            stmt = connection.createStatement();
            stmt.setFetchSize(100);
            rs = stmt.executeQuery(sql.toString());
            rs.setFetchSize(100);

            ProductRef ref;

            while (rs.next()) {
                ref = new ProductRef();
                ref.setAPID(rs.getString(1));
                ref.setversionID(rs.getString(2));
                ref.setserviceID(rs.getString(3));
                ref.setorderActionID(rs.getString(4));
                ref.setaction(rs.getString(5));
                ref.setdominantApId(rs.getString(6));
                result.add(ref);
            }

            return result;
        } finally {
            if (rs != null) {
                rs.close();
            }

            if (stmt != null) {
                stmt.close();
            }
        }
    }



    /**
     * Returns the catalog properties of the given catalog items with their localized names in one
     * language, each as an ItemProperty holding its default value, owning item and version, and a
     * PropertyDefinition with its domain name; a null or empty id list returns
     * Collections.EMPTY_LIST.
     */
    public static List getItemProperties(Connection connection,
                                         String itemIds,
                                         String languageCode)
                                  throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            if ((itemIds == null) || itemIds.equals("")) {
                return Collections.EMPTY_LIST;
            }

            List result = new LinkedList();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT  IP.PROPERTY_ID,  IP.DEFAULT_VALUE, IP.DOMAIN_NAME, ");
            sql.append("IP.CID, IP.PCVERSION_ID, L.NAME_VALUE, PR.PROPERTY_NAME ");
            sql.append("FROM TBITEM_PROPERTY IP, TBLOCALIZED_PROP L, TBPROPERTY PR ");
            sql.append("WHERE ");
            sql.append("IP.CID IN (");
            sql.append(itemIds);
            sql.append(") AND ");
            // A property with no localized row in languageCode is excluded by the inner join.
            sql.append("IP.PROPERTY_ID = PR.PROPERTY_ID AND ");
            sql.append("IP.PROPERTY_ID = L.PROPERTY_ID AND ");
            sql.append("L.LANGUAGE = '");
            sql.append(escapeSqlLiteral(languageCode));
            sql.append("'");

            stmt = connection.createStatement();
            stmt.setFetchSize(100);

            rs = stmt.executeQuery(sql.toString());
            rs.setFetchSize(100);

            ItemProperty prop;
            Domain domain;
            PropertyDefinition def;

            while (rs.next()) {
                prop = new ItemProperty();
                prop.setpropertyID(rs.getString(1));
                prop.setvalue(rs.getString(2));
                // The ItemProperty gets the localized NAME_VALUE as its name, while its
                // PropertyDefinition gets the base PROPERTY_NAME.
                prop.setpropertyName(rs.getString(6));
                prop.setparentId(rs.getString(4));
                prop.setparentVersionId(rs.getString(5));

                domain = new Domain();
                domain.setdomainName(rs.getString(3));

                def = new PropertyDefinition();
                def.setDomain(domain);
                def.setpropertyName(rs.getString(7));
                def.setpropertyID(rs.getString(1));

                prop.setPropertyDefinition(def);
                result.add(prop);
            }

            return result;
        } finally {
            if (rs != null) {
                rs.close();
            }

            if (stmt != null) {
                stmt.close();
            }
        }
    }



    /**
     * Returns the locations at one address with block, floor and unit; the address id is a bound
     * parameter.
     */
    public static List getLocations(Connection connection,
                                    String addressId)
                             throws SQLException {
        PreparedStatement stmtLocations = null;
        ResultSet rsLocations = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlLocations = new StringBuffer();

            sqlLocations.append("SELECT ");
            sqlLocations.append("LOCATION_ID,BLOCK,FLOOR,UNIT ");
            sqlLocations.append("FROM ");
            sqlLocations.append("TBLOCATION L");
            sqlLocations.append(" WHERE ");
            sqlLocations.append("L.ADDRESS_ID = ?");

            stmtLocations = connection.prepareStatement(sqlLocations.toString());
            stmtLocations.setString(1, addressId);
            stmtLocations.setFetchSize(100);
            rsLocations = stmtLocations.executeQuery();
            rsLocations.setFetchSize(100);

            Location location;

            while (rsLocations.next()) {
                location = new Location();

                // st is reused for the three text columns; a null column passes null straight to
                // the setter.
                location.setID(rsLocations.getString(1));String st="";
                st=rsLocations.getString(2);
                location.setblock(st);
                st=rsLocations.getString(3);
                location.setfloor(st);
                st=rsLocations.getString(4);
                location.setunit(st);
                result.add(location);
            }

            return result;
        } finally {
            if (rsLocations != null) {
                rsLocations.close();
            }

            if (stmtLocations != null) {
                stmtLocations.close();
            }
        }
    }

    /**
     * Returns the documents attached to one catalog item version, each with quantity 1; both
     * inputs are bound parameters.
     */
    public static List getDocuments(Connection connection,
                                    String cid,
                                    String pcVersion)
                             throws SQLException {
        PreparedStatement stmtDocuments = null;
        ResultSet rsDocuments = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlDocuments = new StringBuffer();

            sqlDocuments.append("SELECT ");
            sqlDocuments.append("DOCUMENT_ID, IS_URL, HYPERLINK, TYPE, DOCUMENT_PURPOSE, LANGUAGE ");
            sqlDocuments.append("FROM ");
            sqlDocuments.append("TBDOCUMENT");
            sqlDocuments.append(" WHERE ");
            sqlDocuments.append("CID = ?");
            sqlDocuments.append(" AND PCVERSION_ID = ?");

            stmtDocuments = connection.prepareStatement(sqlDocuments.toString());
            stmtDocuments.setString(1, cid);
            stmtDocuments.setString(2, pcVersion);
            stmtDocuments.setFetchSize(100);
            rsDocuments = stmtDocuments.executeQuery();
            rsDocuments.setFetchSize(100);

            Document newObj;

            while (rsDocuments.next()) {
                newObj = new Document();
                newObj.setdocumentId(rsDocuments.getString(1));

                String isUrlStr = rsDocuments.getString(2);

                // Only the exact string 1 marks a URL; null or any other value keeps the hyperlink
                // exactly as stored.
                boolean isUrl = ((isUrlStr != null) && (isUrlStr.equals("1")));

                //when IS_URL is "1" the hyperlink is prefixed
                //with the configured documents absolute path
                if (isUrl) {
                    // The base path and the stored value are joined directly with no separator
                    // added, so the stored value or the configured path has to supply any
                    // separator.
                    newObj.sethyperLink(Ilinitializer.getDocumentsAbsolutePath() +
                                        rsDocuments.getString(3));
                } else {
                    newObj.sethyperLink(rsDocuments.getString(3));
                }

                newObj.settype(rsDocuments.getString(4));
                newObj.setdocumentPurpose(rsDocuments.getString(5));
                newObj.setlanguage(rsDocuments.getString(6));
                newObj.setquantityAsInt(1);
                result.add(newObj);
            }

            return result;
        } finally {
            if (rsDocuments != null) {
                rsDocuments.close();
            }

            if (stmtDocuments != null) {
                stmtDocuments.close();
            }
        }
    }

 /**
  * Returns, for each of productIds that has a version 0 row, an Object[2] holding the AP id and
  * that version's START_DATE as a Date.
  */
 public static List getFirstVersionInstallationDate(Connection connection, String productIds)
            throws SQLException {
            Statement stmtInstDate = null;
            ResultSet rsInstDate = null;

            try {
                List dates = new LinkedList();
                String apID= null;
                Date installationDate = null;
                SimpleDateFormat dateFormat = SimpleDateFormatTS.get();

                StringBuffer sqlInstDate = new StringBuffer();
                sqlInstDate.append("SELECT AP_ID, to_char(START_DATE, '");
                sqlInstDate.append(dateFormatStrOracle);
                sqlInstDate.append("') FROM TBAP_ITEM ");
                sqlInstDate.append("WHERE ");
                // AP_VERSION_ID '0' selects the first version, whose start date is taken as the
                // installation date, the same rule getAssignedProductHeaderList uses.
                sqlInstDate.append("AP_VERSION_ID = '0' AND AP_ID IN (");
                sqlInstDate.append(productIds);
                sqlInstDate.append(")");

                stmtInstDate = connection.createStatement();
                stmtInstDate.setFetchSize(100);
                rsInstDate = stmtInstDate.executeQuery(sqlInstDate.toString());
                rsInstDate.setFetchSize(100);

                while (rsInstDate.next()) {
                    Object[] apIDandDate = new Object[2];
                    apID = rsInstDate.getString(1);

                    try {
                        installationDate = dateFormat.parse(rsInstDate.getString(
                                2));
                    } catch (ParseException pe) {
                    }

                    apIDandDate[0] = apID;
                    apIDandDate[1] = installationDate;
                    dates.add(apIDandDate);
                }

                return dates;
            } finally {
                if (rsInstDate != null) {
                    rsInstDate.close();
                }

                if (stmtInstDate != null) {
                    stmtInstDate.close();
                }
            }
        }

    /**
     * Fills the caller's map with AP id to order action id for every order action of orderId, and
     * appends each AP id to the caller's list; it returns nothing and clears neither container
     * first.
     */
    public static void getOrderActionIdsAndApIdsForOrder(Connection connection, String orderId, HashMap orderActionIDs,List hmApId) throws SQLException {

        Statement stmtComponents = null;
        ResultSet rsComponents = null;
        try {
            StringBuffer sqlComponents = new StringBuffer();

            sqlComponents.append("SELECT ");
            sqlComponents.append("I.ORDER_UNIT_ID, ");
            sqlComponents.append("I.AP_ID ");

            sqlComponents.append("FROM ");
            sqlComponents.append("TBORDER_ACTION I WHERE ");
            sqlComponents.append("I.ORDER_ID = '");
            sqlComponents.append(escapeSqlLiteral(orderId));

            sqlComponents.append("'");
            stmtComponents = connection.createStatement();

            stmtComponents.setFetchSize(100);

            rsComponents = stmtComponents.executeQuery(sqlComponents.toString());
            rsComponents.setFetchSize(100);
            while (rsComponents.next()) {
                // If two order actions share an AP id, the map keeps the one read last while the
                // list holds that AP id twice.
                orderActionIDs.put(rsComponents.getString(2),
                                   rsComponents.getString(1));
                hmApId.add(rsComponents.getString(2));
            }
        }
        finally{
            if (rsComponents != null){
                rsComponents.close();
            }
            if (stmtComponents != null){
                stmtComponents.close();
            }

        }
    }


      /**
       * Reads LAST_SCHED_DATE of the item row with this AP id and order action id and stores it in
       * the caller's map under the AP id; with no row the map is left unchanged.
       */
      public static void getLastSchedulingDateOfItem(Connection connection,String ap_id,String orderActionID, HashMap lastSchedulingDateOfMainItems) throws SQLException, ParseException {
           Statement stmtComponents = null;
           ResultSet rsComponents = null;
           try {
               Date lastSchedulingDateOfMainItem = null;

               StringBuffer sqlComponents = new StringBuffer();

               SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
               sqlComponents.append("SELECT ");
               sqlComponents.append("to_char(I.LAST_SCHED_DATE, '");
               sqlComponents.append(dateFormatStrOracle);
               sqlComponents.append("') FROM ");
               sqlComponents.append("TBAP_ITEM I WHERE ");
               sqlComponents.append("I.AP_ID = '");
               sqlComponents.append(escapeSqlLiteral(ap_id));
               sqlComponents.append("' AND ");
               sqlComponents.append("I.ORDER_ACTION_ID = '");
               sqlComponents.append(escapeSqlLiteral(orderActionID));

               sqlComponents.append("'");
               stmtComponents = connection.createStatement();

               stmtComponents.setFetchSize(100);

               rsComponents = stmtComponents.executeQuery(sqlComponents.toString());
               rsComponents.setFetchSize(100);
               while (rsComponents.next()) {
                   // With several rows the last one read overwrites the earlier entry; a value
                   // that does not parse is not caught here and ends the call with ParseException.
                   lastSchedulingDateOfMainItem = dateFormat.parse(rsComponents.getString(1));
                   lastSchedulingDateOfMainItems.put(ap_id,lastSchedulingDateOfMainItem);  //the last scheduling date of the main products
               }
           }
           finally{
               if (rsComponents != null){
                   rsComponents.close();
               }
               if (stmtComponents != null){
                   stmtComponents.close();
               }

           }
       }

      /**
       * Finds the version of a component that fits its main item's scheduling and reports whether
       * the given component row is that version. The query keeps the single latest component row,
       * ordered by START_DATE and then by the main item's LAST_SCHED_DATE, among rows whose main
       * item, in the same order action, was scheduled no later than lastSchedulingDateOfMainItem.
       */
      public static boolean findCorrectVersion(Connection connection,Component component, String currentOA, Date lastSchedulingDateOfMainItem, HashMap hmApId) throws SQLException {
          Statement stmtComponents = null;
          ResultSet rsComponents = null;
          try {
              boolean isCorrectVersion = false;
              String apIdOfCurrentComponent = component.getAPID();
              String versionIdOfCurrentComponent = component.getversionID();
              StringBuffer sqlComponents = new StringBuffer();

              SimpleDateFormat dateFormat = SimpleDateFormatTS.get();
              //latest version of the component scheduled no later than its main item
              sqlComponents.append("SELECT * FROM (");
              sqlComponents.append("SELECT ");
              sqlComponents.append("I.AP_ID, I.AP_VERSION_ID, ");
              sqlComponents.append("I.START_DATE, T.LAST_SCHED_DATE, " );
              sqlComponents.append("I.MAIN_ITEM_ID " );
              sqlComponents.append("FROM ");
              sqlComponents.append("TBAP_ITEM I, TBAP_ITEM T ");
              sqlComponents.append("WHERE ");
              sqlComponents.append("I.MAIN_ITEM_ID = T.AP_ID ");
              sqlComponents.append("AND ");
              sqlComponents.append("I.AP_ID ='");
              sqlComponents.append(escapeSqlLiteral(apIdOfCurrentComponent));
              sqlComponents.append("' AND ");
              sqlComponents.append("I.ORDER_ACTION_ID = T.ORDER_ACTION_ID ");
              sqlComponents.append(" AND ");
              sqlComponents.append("T.LAST_SCHED_DATE <= " );
              sqlComponents.append("TO_DATE('");

              sqlComponents.append(dateFormat.format(lastSchedulingDateOfMainItem));
              sqlComponents.append( "', '" );

              sqlComponents.append(dateFormatStrOracle);

              sqlComponents.append("') " );

              sqlComponents.append("ORDER BY ");
              sqlComponents.append("I.START_DATE DESC, ");
              sqlComponents.append("T.LAST_SCHED_DATE DESC)");

              sqlComponents.append(" WHERE ");
              sqlComponents.append("ROWNUM = 1");
              stmtComponents = connection.createStatement();

              stmtComponents.setFetchSize(100);

              rsComponents = stmtComponents.executeQuery(sqlComponents.toString());
              rsComponents.setFetchSize(100);
              // At most one row comes back, so the loop runs zero or one time; with no row, the
              // map is unchanged and false is returned.
              while (rsComponents.next() && !isCorrectVersion) {
                  // The found version is stored even when it differs from the given component, so
                  // the caller can decide later rows of the same AP id without another query.
                  hmApId.put(rsComponents.getString(1),rsComponents.getString(2)); //remembers the version found for this ap id
                  // Worked example: component A at version 1, with the query returning A at
                  // version 2, stores A mapped to 2 and returns false; had it returned version 1,
                  // the result would be true.
                  if (apIdOfCurrentComponent.equals(rsComponents.getString(1))){
                      if (versionIdOfCurrentComponent.equals(rsComponents.getString(2))){
                          isCorrectVersion = true;
                      }
                  }


              }
              return isCorrectVersion;
          }
          finally{
              if (rsComponents != null){
                  rsComponents.close();
              }
              if (stmtComponents != null){
                  stmtComponents.close();
              }

          }
      }


    /**
     * Returns a CodeCaption for each valid value of a domain that has a caption in the language,
     * pairing DISCRETE_CODE with the TBDECODE caption; unlike getCodeCaptions, the code is taken
     * whole and not cut at an underscore.
     */
    public static List getCodeCaptionsForDomain(Connection connection,
                        String domainName,
                        String languageIdCode)
                 throws SQLException {
        Statement stmtDomainCodeCaption = null;
        ResultSet rsCodeCaptionSet = null;

        try {
            List result = new LinkedList();

            StringBuffer sqlDomainCodeCaption = new StringBuffer();

            sqlDomainCodeCaption.append("SELECT val.DISCRETE_CODE, code.CAPTION ");
            sqlDomainCodeCaption.append("FROM TBVALID_VALUE val, TBDECODE code ");
            sqlDomainCodeCaption.append("WHERE ");
            sqlDomainCodeCaption.append("val.DOMAIN_NAME = '");
            sqlDomainCodeCaption.append(escapeSqlLiteral(domainName));
            sqlDomainCodeCaption.append("' ");
            // Joining on DECODE_ID drops valid values that have no decode row, and a value with
            // several decode rows in the language appears once per row.
            sqlDomainCodeCaption.append("AND val.DECODE_ID = code.DECODE_ID ");
            sqlDomainCodeCaption.append("AND LANGUAGE_ID = '");
            sqlDomainCodeCaption.append(escapeSqlLiteral(languageIdCode));
            sqlDomainCodeCaption.append("'");

            stmtDomainCodeCaption = connection.createStatement();
            stmtDomainCodeCaption.setFetchSize(100);
            rsCodeCaptionSet = stmtDomainCodeCaption.executeQuery(sqlDomainCodeCaption.toString());
            rsCodeCaptionSet.setFetchSize(100);

            String code;
            String caption;
            CodeCaption codeCaption;

            while (rsCodeCaptionSet.next()) {
                code = rsCodeCaptionSet.getString(1);
                caption = rsCodeCaptionSet.getString(2);
                codeCaption = new CodeCaption();
                codeCaption.setCode(code);
                codeCaption.setCaption(caption);

                result.add(codeCaption);
            }

            return result;
        } finally {
            if (rsCodeCaptionSet != null) {
                rsCodeCaptionSet.close();
            }

            if (stmtDomainCodeCaption != null) {
                stmtDomainCodeCaption.close();
            }
        }
    }



}
