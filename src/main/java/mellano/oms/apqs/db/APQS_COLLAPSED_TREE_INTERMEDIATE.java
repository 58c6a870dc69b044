/*
 * Maps one database row about an item, its component, customer and order onto typed Java fields,
 * and serves the row's JDBC plumbing through the JdbcIntermediate methods. Three things line up
 * position by position: the attribute names in _atrs, the qualified column names in _cols, and the
 * case numbers in the switches of setAttribute, setParameter and isNull. At class load, the static
 * block builds _ranks, which turns an Attribute's rank into that shared position. Each
 * Attribute-taking method first calls checkRank to get the position, then reads a column into a
 * field, binds a field as a statement parameter, or tests a field for null.
 */
package mellano.oms.apqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * An instance holds the values of a single row, plus a load time that setLoadTime only ever moves
 * forward; no method here synchronizes access to this state.
 */
public class APQS_COLLAPSED_TREE_INTERMEDIATE implements JdbcIntermediate {

    /**
     * Indexed by an Attribute's rank and holding that attribute's position in _atrs and _cols; the
     * static block fills it, and it stays fixed after class initialization.
     */
    private static final int _ranks[];
    /**
     * Position j here must match _cols[j] and case j in every switch below. For example,
     * "serviceId" is at position 11, which pairs with "TBAP_ITEM.service_id" and with the
     * serviceId field. Matching against reflected attribute names is exact and case-sensitive,
     * which is why "FinalStatus" keeps its capital letter.
     */
    private static final String _atrs[] = {
        "actionType", "apCTDBCreDateTime", "FinalStatus", "installationAddressId", "catalogItemId", "lastSchedulingDate", "productDefinitionId", "apId", "versionId", "entityType", 
        "orderActionId", "serviceId", "serviceType", "versionDate", "versionState", "productStatus", "componentApId", "componentServiceId", "componentState", "customerId", 
        "itemCaption", "orderActionReferenceNumber", "dueDate", "orderReferenceNumber", "componentName", "productName", "extOARefNum", "secretIndicator"
    };
    /**
     * Column names are qualified by a table name or alias, and each one sits at the same position
     * as its attribute in _atrs. Adding, removing or reordering an entry means changing _atrs and
     * all three switches in step.
     */
    private static final String _cols[] = {
        "TBAP_ITEM.ACTION_TYPE", "TBAP_ITEM.CTDB_CRE_DATETIME", "TBAP_ITEM.FINAL_STATUS", "TBAP_ITEM.INSTAL_ADDRESS_ID", "TBAP_ITEM.ITEM_DEF_ID", "TBAP_ITEM.LAST_SCHED_DATE", "TBAP_ITEM.PRODUCT_DEF_ID", "TBAP_ITEM.ap_id", "TBAP_ITEM.ap_version_id", "TBAP_ITEM.entity_type", 
        "TBAP_ITEM.order_action_id", "TBAP_ITEM.service_id", "TBAP_ITEM.service_type", "TBAP_ITEM.start_date", "TBAP_ITEM.state", "TBAP_ITEM.status", "AssocItem.ap_id", "AssocItem.service_id", "AssocItem.state", "TBAP_CUSTOMER_REF.CUSTOMER_ID", 
        "TBNAME.NAME_TEXT", "TBORDER_ACTION.REFERENCE_NUMBER", "TBORDER_ACTION.DUE_DATE", "TBORDER.REFERENCE_NUMBER", "compName.NAME_TEXT", "productName.NAME_TEXT", "TBORDER_ACTION.EXT_REF_NUM", "TBAP_TECH_GEN.SECRET_IND"
    };
    /**
     * Every field starts as null and stays null until a setter or setAttribute assigns it.
     * Timestamp fields go through getTimestamp/setTimestamp and all others through
     * getString/setString.
     */
    private String actionType;
    private Timestamp apCTDBCreDateTime;
    private String FinalStatus;
    private String installationAddressId;
    private String catalogItemId;
    private Timestamp lastSchedulingDate;
    private String productDefinitionId;
    private String apId;
    private String versionId;
    private String entityType;
    private String orderActionId;
    private String serviceId;
    private String serviceType;
    private Timestamp versionDate;
    private String versionState;
    private String productStatus;
    private String componentApId;
    private String componentServiceId;
    private String componentState;
    private String customerId;
    private String itemCaption;
    private String orderActionReferenceNumber;
    private Timestamp dueDate;
    private String orderReferenceNumber;
    private String componentName;
    private String productName;
    private String extOARefNum;
    private String secretIndicator;

    /**
     * Accessor names are "get" or "set" followed by the field name exactly as written, so the
     * capital letter of FinalStatus carries into getFinalStatus and setFinalStatus.
     */
    public String getactionType() {
        return actionType;
    }

    public Timestamp getapCTDBCreDateTime() {
        return apCTDBCreDateTime;
    }

    public String getFinalStatus() {
        return FinalStatus;
    }

    public String getinstallationAddressId() {
        return installationAddressId;
    }

    public String getcatalogItemId() {
        return catalogItemId;
    }

    public Timestamp getlastSchedulingDate() {
        return lastSchedulingDate;
    }

    public String getproductDefinitionId() {
        return productDefinitionId;
    }

    public String getapId() {
        return apId;
    }

    public String getversionId() {
        return versionId;
    }

    public String getentityType() {
        return entityType;
    }

    public String getorderActionId() {
        return orderActionId;
    }

    public String getserviceId() {
        return serviceId;
    }

    public String getserviceType() {
        return serviceType;
    }

    public Timestamp getversionDate() {
        return versionDate;
    }

    public String getversionState() {
        return versionState;
    }

    public String getproductStatus() {
        return productStatus;
    }

    public String getcomponentApId() {
        return componentApId;
    }

    public String getcomponentServiceId() {
        return componentServiceId;
    }

    public String getcomponentState() {
        return componentState;
    }

    public String getcustomerId() {
        return customerId;
    }

    public String getitemCaption() {
        return itemCaption;
    }

    public String getorderActionReferenceNumber() {
        return orderActionReferenceNumber;
    }

    public Timestamp getdueDate() {
        return dueDate;
    }

    public String getorderReferenceNumber() {
        return orderReferenceNumber;
    }

    public String getcomponentName() {
        return componentName;
    }

    public String getproductName() {
        return productName;
    }

    public String getextOARefNum() {
        return extOARefNum;
    }

    public String getsecretIndicator() {
        return secretIndicator;
    }

    /**
     * Setters assign the given value directly with no checks, so null is accepted and later makes
     * setParameter bind SQL NULL for that attribute.
     */
    public void setactionType(String val) {
        actionType = val;
    }

    public void setapCTDBCreDateTime(Timestamp val) {
        apCTDBCreDateTime = val;
    }

    public void setFinalStatus(String val) {
        FinalStatus = val;
    }

    public void setinstallationAddressId(String val) {
        installationAddressId = val;
    }

    public void setcatalogItemId(String val) {
        catalogItemId = val;
    }

    public void setlastSchedulingDate(Timestamp val) {
        lastSchedulingDate = val;
    }

    public void setproductDefinitionId(String val) {
        productDefinitionId = val;
    }

    public void setapId(String val) {
        apId = val;
    }

    public void setversionId(String val) {
        versionId = val;
    }

    public void setentityType(String val) {
        entityType = val;
    }

    public void setorderActionId(String val) {
        orderActionId = val;
    }

    public void setserviceId(String val) {
        serviceId = val;
    }

    public void setserviceType(String val) {
        serviceType = val;
    }

    public void setversionDate(Timestamp val) {
        versionDate = val;
    }

    public void setversionState(String val) {
        versionState = val;
    }

    public void setproductStatus(String val) {
        productStatus = val;
    }

    public void setcomponentApId(String val) {
        componentApId = val;
    }

    public void setcomponentServiceId(String val) {
        componentServiceId = val;
    }

    public void setcomponentState(String val) {
        componentState = val;
    }

    public void setcustomerId(String val) {
        customerId = val;
    }

    public void setitemCaption(String val) {
        itemCaption = val;
    }

    public void setorderActionReferenceNumber(String val) {
        orderActionReferenceNumber = val;
    }

    public void setdueDate(Timestamp val) {
        dueDate = val;
    }

    public void setorderReferenceNumber(String val) {
        orderReferenceNumber = val;
    }

    public void setcomponentName(String val) {
        componentName = val;
    }

    public void setproductName(String val) {
        productName = val;
    }

    public void setextOARefNum(String val) {
        extOARefNum = val;
    }

    public void setsecretIndicator(String val) {
        secretIndicator = val;
    }

    /**
     * Returns a fixed comma-separated list of tables, one of them aliased OA_ADD. The result does
     * not depend on instance state.
     */
    public String getTableName() {
        return "TBAP_ITEM, TBAP_CUSTOMER_REF, TBORDER, TBORDER_ACTION, TBNAME, TBOA_ADDITION OA_ADD, TBAP_TECH_GEN";
    }

    /**
     * Resolves the attribute through checkRank and returns the column at that position. For
     * example, an attribute whose rank maps to 13 yields "TBAP_ITEM.start_date", which backs
     * versionDate.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Always returns 0, independent of any field.
     */
    public int getDependencyOrder() {
        return 0;
    }

    /**
     * Copies one column of the current result-set row into the field selected by atr. index is the
     * column position in rs, chosen by the caller, and need not equal the attribute's position
     * here. The ResultSet must already be on a row. An SQLException from the driver propagates and
     * leaves this field unchanged.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch(rank) {
        case 0:
            actionType = rs.getString(index);
            // wasNull reports on the getString call just before it, so this check must follow the
            // read directly; a SQL NULL column is stored as Java null.
            if(rs.wasNull())
                actionType = null;
            break;

        case 1:
            // Timestamp attributes (positions 1, 5, 13 and 22) are read with getTimestamp instead
            // of getString, so the field keeps its Timestamp type.
            apCTDBCreDateTime = rs.getTimestamp(index);
            if(rs.wasNull())
                apCTDBCreDateTime = null;
            break;

        case 2:
            FinalStatus = rs.getString(index);
            if(rs.wasNull())
                FinalStatus = null;
            break;

        case 3:
            installationAddressId = rs.getString(index);
            if(rs.wasNull())
                installationAddressId = null;
            break;

        case 4:
            catalogItemId = rs.getString(index);
            if(rs.wasNull())
                catalogItemId = null;
            break;

        case 5:
            lastSchedulingDate = rs.getTimestamp(index);
            if(rs.wasNull())
                lastSchedulingDate = null;
            break;

        case 6:
            productDefinitionId = rs.getString(index);
            if(rs.wasNull())
                productDefinitionId = null;
            break;

        case 7:
            apId = rs.getString(index);
            if(rs.wasNull())
                apId = null;
            break;

        case 8:
            versionId = rs.getString(index);
            if(rs.wasNull())
                versionId = null;
            break;

        case 9:
            entityType = rs.getString(index);
            if(rs.wasNull())
                entityType = null;
            break;

        case 10:
            orderActionId = rs.getString(index);
            if(rs.wasNull())
                orderActionId = null;
            break;

        case 11:
            serviceId = rs.getString(index);
            if(rs.wasNull())
                serviceId = null;
            break;

        case 12:
            serviceType = rs.getString(index);
            if(rs.wasNull())
                serviceType = null;
            break;

        case 13:
            versionDate = rs.getTimestamp(index);
            if(rs.wasNull())
                versionDate = null;
            break;

        case 14:
            versionState = rs.getString(index);
            if(rs.wasNull())
                versionState = null;
            break;

        case 15:
            productStatus = rs.getString(index);
            if(rs.wasNull())
                productStatus = null;
            break;

        case 16:
            componentApId = rs.getString(index);
            if(rs.wasNull())
                componentApId = null;
            break;

        case 17:
            componentServiceId = rs.getString(index);
            if(rs.wasNull())
                componentServiceId = null;
            break;

        case 18:
            componentState = rs.getString(index);
            if(rs.wasNull())
                componentState = null;
            break;

        case 19:
            customerId = rs.getString(index);
            if(rs.wasNull())
                customerId = null;
            break;

        case 20:
            itemCaption = rs.getString(index);
            if(rs.wasNull())
                itemCaption = null;
            break;

        case 21:
            orderActionReferenceNumber = rs.getString(index);
            if(rs.wasNull())
                orderActionReferenceNumber = null;
            break;

        case 22:
            dueDate = rs.getTimestamp(index);
            if(rs.wasNull())
                dueDate = null;
            break;

        case 23:
            orderReferenceNumber = rs.getString(index);
            if(rs.wasNull())
                orderReferenceNumber = null;
            break;

        case 24:
            componentName = rs.getString(index);
            if(rs.wasNull())
                componentName = null;
            break;

        case 25:
            productName = rs.getString(index);
            if(rs.wasNull())
                productName = null;
            break;

        case 26:
            extOARefNum = rs.getString(index);
            if(rs.wasNull())
                extOARefNum = null;
            break;

        case 27:
            secretIndicator = rs.getString(index);
            if(rs.wasNull())
                secretIndicator = null;
            break;
        }
    }

    /**
     * Binds the field selected by atr to parameter index of pstmt. A null field is sent as SQL
     * NULL with the column's JDBC type, and any other value is sent with the setter that matches
     * the field's Java type.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch(rank) {
        case 0:
            if(actionType == null) {
                // 12 is java.sql.Types.VARCHAR, used for every String field.
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, actionType);
            break;

        case 1:
            if(apCTDBCreDateTime == null) {
                // 93 is java.sql.Types.TIMESTAMP, used for every Timestamp field so the driver
                // gets a typed NULL.
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, apCTDBCreDateTime);
            break;

        case 2:
            if(FinalStatus == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, FinalStatus);
            break;

        case 3:
            if(installationAddressId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, installationAddressId);
            break;

        case 4:
            if(catalogItemId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, catalogItemId);
            break;

        case 5:
            if(lastSchedulingDate == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, lastSchedulingDate);
            break;

        case 6:
            if(productDefinitionId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, productDefinitionId);
            break;

        case 7:
            if(apId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, apId);
            break;

        case 8:
            if(versionId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, versionId);
            break;

        case 9:
            if(entityType == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, entityType);
            break;

        case 10:
            if(orderActionId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, orderActionId);
            break;

        case 11:
            if(serviceId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, serviceId);
            break;

        case 12:
            if(serviceType == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, serviceType);
            break;

        case 13:
            if(versionDate == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, versionDate);
            break;

        case 14:
            if(versionState == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, versionState);
            break;

        case 15:
            if(productStatus == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, productStatus);
            break;

        case 16:
            if(componentApId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, componentApId);
            break;

        case 17:
            if(componentServiceId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, componentServiceId);
            break;

        case 18:
            if(componentState == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, componentState);
            break;

        case 19:
            if(customerId == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, customerId);
            break;

        case 20:
            if(itemCaption == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, itemCaption);
            break;

        case 21:
            if(orderActionReferenceNumber == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, orderActionReferenceNumber);
            break;

        case 22:
            if(dueDate == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, dueDate);
            break;

        case 23:
            if(orderReferenceNumber == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, orderReferenceNumber);
            break;

        case 24:
            if(componentName == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, componentName);
            break;

        case 25:
            if(productName == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, productName);
            break;

        case 26:
            if(extOARefNum == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, extOARefNum);
            break;

        case 27:
            if(secretIndicator == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, secretIndicator);
            break;
        }
    }

    /**
     * Reports whether the field selected by atr currently holds null. The switch covers positions
     * 0 through 27, one case per entry in _atrs.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank) {
        case 0:
            return actionType == null;

        case 1:
            return apCTDBCreDateTime == null;

        case 2:
            return FinalStatus == null;

        case 3:
            return installationAddressId == null;

        case 4:
            return catalogItemId == null;

        case 5:
            return lastSchedulingDate == null;

        case 6:
            return productDefinitionId == null;

        case 7:
            return apId == null;

        case 8:
            return versionId == null;

        case 9:
            return entityType == null;

        case 10:
            return orderActionId == null;

        case 11:
            return serviceId == null;

        case 12:
            return serviceType == null;

        case 13:
            return versionDate == null;

        case 14:
            return versionState == null;

        case 15:
            return productStatus == null;

        case 16:
            return componentApId == null;

        case 17:
            return componentServiceId == null;

        case 18:
            return componentState == null;

        case 19:
            return customerId == null;

        case 20:
            return itemCaption == null;

        case 21:
            return orderActionReferenceNumber == null;

        case 22:
            return dueDate == null;

        case 23:
            return orderReferenceNumber == null;

        case 24:
            return componentName == null;

        case 25:
            return productName == null;

        case 26:
            return extOARefNum == null;

        case 27:
            return secretIndicator == null;
        }
        return false;
    }

    /**
     * Converts an Attribute into a position in _atrs and _cols, using its rank as an index into
     * _ranks. Every other Attribute-taking method calls this first, so a bad attribute fails here
     * before any field or statement is touched.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // The range check covers only _ranks; any value inside that range was set by the static
        // block to a matched position in 0..27, so it is a valid index into _cols and the
        // switches.
        if(rank < 0 || rank >= _ranks.length) {
            // The message comes from Msg.def, keyed with the attribute's name, and is thrown as an
            // EpiIllegalArgumentException instead of letting an ArrayIndexOutOfBoundsException
            // escape.
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        } else {
            return _ranks[rank];
        }
    }

    /**
     * Leaves every value field null and _loadTime at 0, so getLoadTime throws until setLoadTime
     * has been called with a positive value.
     */
    public APQS_COLLAPSED_TREE_INTERMEDIATE() {
    }

    /**
     * A value of 0 or below counts as never set and throws; after a positive setLoadTime, the
     * stored value is returned unchanged.
     */
    public long getLoadTime() {
        if(_loadTime > 0L) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Stores loadTime only when it is strictly greater than the current value, and returns whether
     * it did. For example, starting from 0, a call with 100 stores it and returns true; a later
     * call with 50 or with 100 returns false and keeps 100.
     */
    public boolean setLoadTime(long loadTime) {
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        } else {
            return false;
        }
    }

    // Maps each reflected attribute rank to its index in _atrs/_cols.
    static {
        // Attribute.getAttributes supplies this class's reflected attributes, and _ranks gets one
        // slot per attribute. _atrs is declared above this block, so it is already filled when the
        // block runs.
        Attribute atrs[] = Attribute.getAttributes(mellano.oms.apqs.db.APQS_COLLAPSED_TREE_INTERMEDIATE.class);
        _ranks = new int[atrs.length];
        for(int i = 0; i < atrs.length; i++) {
            // Each attribute's rank is used directly as an index into _ranks, so the ranks must
            // lie in 0 to count minus 1.
            int origRank = atrs[i].getRank();
            // -1 marks the slot as unmatched until the search below finds the attribute's name in
            // _atrs.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // A linear, case-sensitive search that stops at the first equal name. With 28 entries,
            // each attribute takes at most 28 comparisons, and this happens once per class load.
            for(int j = 0; j < _atrs.length; j++)
                if(atrName.equals(_atrs[j])) {
                    _ranks[origRank] = j;
                    break;
                }

            // An attribute with no entry in _atrs throws here. Because the exception is raised in
            // a static initializer, Java wraps it in an ExceptionInInitializerError, and the class
            // cannot be used at all.
            if(_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }

    }

    /**
     * The load time last accepted by setLoadTime; it starts at 0, which getLoadTime treats as
     * unset.
     */
    private long _loadTime;
}
