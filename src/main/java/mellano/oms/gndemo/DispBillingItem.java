/*
 * Holds a display line for billing: an item name, two charge-code strings and the OC and RC charge
 * amounts, stored through abstract property methods that a concrete persistent subclass supplies.
 * The public accessors wrap those methods so that a failure is pushed onto the session message
 * stack as message 3009 instead of being thrown. createDispBillingItems turns selected
 * ApChargeCode objects into new items, and calculateDispBillingItems reprices existing ones; both
 * delegate to fillPrices. fillPrices queries BILLING_RATES by price plan and charge code, then
 * BILLING_CHARGECODE by charge code alone, and finally falls back to zero prices. executeSql runs
 * each query and writes the result columns straight into the item held by a DispBillingItemHolder.
 */
package mellano.oms.gndemo;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract entity whose storage lives in the subclass's getm_/setm_ methods; instances come from
 * find, create or Factory.createEntity.
 */
public abstract class DispBillingItem extends IlEntity
        implements BusinessObject, NonTransactional {
    /**
     * Used only by executeSql, to note a database failure before it is rethrown.
     */
    private static final Log log = LogManagerFactory.get()
            .find(DispBillingItem.class);

    public static final String atch$DispBillingItem$NoTransaction = "Yes",
            atch$DispBillingItem$Propagate = "NoTransaction",
            atch$DispBillingItem$PrimaryKey = "ObjName";

    /**
     * Delegates the primary-key lookup to the data manager and casts the result to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get()
                .findByPrimaryKey(DispBillingItem.class, pk);
    }

    /**
     * Unlike the accessors below, a DataManagerException from the data manager reaches the caller
     * rather than the message stack.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get()
                .create(DispBillingItem.class, pk);
    }

    /**
     * @methodtype property-get
     */
    protected abstract String getm_itemName();

    /**
     * @methodtype property-set
     */
    protected abstract void setm_itemName(String value);

    /**
     * @methodtype property-get
     */
    protected abstract String getm_chargeCode();

    /**
     * @methodtype property-set
     */
    protected abstract void setm_chargeCode(String value);

    /**
     * @methodtype property-get
     */
    protected abstract String getm_chargeCodeForGUI();

    /**
     * @methodtype property-set
     */
    protected abstract void setm_chargeCodeForGUI(String value);

    /**
     * @methodtype property-get
     */
    protected abstract double getm_OCCharge();

    /**
     * @methodtype property-set
     */
    protected abstract void setm_OCCharge(double value);

    /**
     * @methodtype property-get
     */
    protected abstract double getm_RCCharge();

    /**
     * @methodtype property-set
     */
    protected abstract void setm_RCCharge(double value);

    /**
     * Property-get impl. of 'ItemName' attribute.
     */
    public String getItemName() {
        // Every accessor follows this pattern: any exception from the abstract method is caught,
        // recorded with the exception as message 3009, and not rethrown, so callers must check the
        // message stack to detect a failure.
        try {
            return getm_itemName();
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // A failed read is indistinguishable from a stored null by return value alone.
            return null;
        }
    }

    /**
     * Property-set impl. of 'ItemName' attribute.
     */
    public void setItemName(String iItemName) {
        try {
            // A failed write is only recorded on the message stack; the caller continues as if it
            // succeeded.
            setm_itemName(iItemName);
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Property-get impl. of 'ChargeCode' attribute.
     */
    public String getChargeCode() {
        try {
            return getm_chargeCode();
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Property-set impl. of 'ChargeCode' attribute.
     */
    public void setChargeCode(String iChargeCode) {
        try {
            setm_chargeCode(iChargeCode);
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Property-get impl. of 'ChargeCodeForGUI'
     * attribute.
     */
    public String getChargeCodeForGUI() {
        try {
            return getm_chargeCodeForGUI();
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Property-set impl. of 'ChargeCodeForGUI'
     * attribute.
     */
    public void setChargeCodeForGUI(String iChargeCodeForGUI) {
        try {
            setm_chargeCodeForGUI(iChargeCodeForGUI);
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Property-get impl. of 'OCCharge' attribute.
     */
    public double getOCCharge() {
        // Read by fillPrices after each query to decide whether a fallback lookup is needed.
        try {
            return getm_OCCharge();

        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // A failed read returns NaN rather than 0, so it is not mistaken for a real zero
            // price.
            return Double.NaN;
        }
    }

    /**
     * Property-set impl. of 'OCCharge' attribute.
     */
    public void setOCCharge(double iOCCharge) {
        try {
            setm_OCCharge(iOCCharge);
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Property-get impl. of 'RCCharge' attribute.
     */
    public double getRCCharge() {
        try {
            return getm_RCCharge();

        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Double.NaN;
        }
    }

    /**
     * Property-set impl. of 'RCCharge' attribute.
     */
    public void setRCCharge(double iRCCharge) {
        try {
            setm_RCCharge(iRCCharge);
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Creates a display billing item for every selected, non-cancelled
     * charge code and fills its prices for the given price plan.
     *
     * @param iChargeCodesList the charge codes to process
     */
    public static List createDispBillingItems(final String iPPName,
            List iChargeCodesList) {
        // Builds a new list and never modifies iChargeCodesList; items come from its elements in
        // iteration order.
        try {
            DispBillingItem tmpCharge = null;
            final List chargeCodesList = new TypedList(DispBillingItem.class);
            ErrorCode retStatus = null;
            ApItem domItem = null;
            boolean selected = false;
            APStateTP.APState state = null;

            for (final Iterator itr = iChargeCodesList.iterator(); itr
                    .hasNext();) {
                final ApChargeCode ch = (ApChargeCode) itr.next();
                // Only charge codes that are selected and whose version state is not APStateTP.CA
                // produce an item; all others are skipped silently.
                selected = ch.getSelectedVal();
                state = ch.getVersionStateVal();
                if (selected) {
                    if (state != APStateTP.CA) {
                        // Factory.createEntity places the new entity in the holder's value, so
                        // tmpCharge is replaced on each pass rather than reused.
                        final IlEntityHolder tmpChargeH = new IlEntityHolder(
                                tmpCharge);
                        retStatus = Factory.createEntity(
                                "mellano.oms.gndemo.DispBillingItem", tmpChargeH);
                        tmpCharge = (DispBillingItem) tmpChargeH.value;
                        // A creation failure pushes message 760 and returns an empty list,
                        // discarding items already built in earlier iterations.
                        if (retStatus != ErrorCode.successCN) {
                            IlSession.getSession().getMESSAGE_STACKVal().push(
                                    760,
                                    new TypedList(String.class), null, null,
                                    null, null, 0);
                            return Collections.EMPTY_LIST;
                        }
                        // Without a dominant item the new entity's item name is left unset.
                        domItem = ch.getDominantItem();
                        if (domItem != null) {
                            tmpCharge.setItemName(
                                    domItem.getCatalogItem().getNameByPurpose(null)
                                            .getNameTextVal());
                        }

                        tmpCharge.setChargeCodeForGUI(
                                Utils.strCast(ch.getChargeCodeRefVal()));
                        // ChargeCode gets the catalog item's caption, which fillPrices uses as the
                        // CCID key; ChargeCodeForGUI gets the charge-code reference for display
                        // only.
                        tmpCharge.setChargeCode(
                                Utils.strCast(ch.getCatalogItem().getCaptionVal()));
                        final DispBillingItemHolder tmpChargeDH = new DispBillingItemHolder(
                                tmpCharge);
                        // Must come after setChargeCode, because fillPrices reads the charge code
                        // to build both queries.
                        fillPrices(iPPName, tmpChargeDH);
                        tmpCharge = tmpChargeDH.value;
                        chargeCodesList.add(tmpCharge);
                    }
                }
            }
            return chargeCodesList;
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Any exception, including a ClassCastException from a non-ApChargeCode element,
            // yields the shared immutable empty list.
            return Collections.EMPTY_LIST;
        }
    }

    public static void fillPrices(final String iPP,
            DispBillingItemHolder ioDispItem) {
        try {
            // The bind order is PPID then CCID, matching the parameter array passed below.
            String sql = "select OC,RC from BILLING_RATES"
                    + " where PPID=? and "
                    + "CCID=?";
            final String chargeCode = Utils.strCast(ioDispItem.value.getChargeCode());
            double oc = 0;
            double rc = 0;
            // Resetting both charges to NaN first means a query that returns no row leaves them
            // NaN rather than keeping earlier prices.
            ioDispItem.value.setOCCharge(Double.NaN);
            ioDispItem.value.setRCCharge(Double.NaN);

            DispBillingItemHolder ioDispItemValueH = new DispBillingItemHolder(
                    ioDispItem.value);
            if (executeSql(sql, new String[] { iPP, chargeCode }, ioDispItemValueH)
                    != ErrorCode.successCN) {
                // On a database failure the method returns with both charges still NaN and skips
                // the fallback lookup.
                return;
            }
            ioDispItem.value = ioDispItemValueH.value;

            oc = ioDispItem.value.getOCCharge();
            rc = ioDispItem.value.getRCCharge();

            // No price-plan specific rate: fall back to the charge code defaults
            if ((Uti.unknown(oc)) || (Uti.unknown(rc))) {
                sql = "select OC,RC from BILLING_CHARGECODE"
                        + " where CCID=?";
                ioDispItemValueH = new DispBillingItemHolder(ioDispItem.value);
                if (executeSql(sql,
                        new String[] { Utils.strCast(ioDispItem.value.getChargeCode()) },
                        ioDispItemValueH) != ErrorCode.successCN) {
                    return;
                }
                ioDispItem.value = ioDispItemValueH.value;

                oc = ioDispItem.value.getOCCharge();
                rc = ioDispItem.value.getRCCharge();

                // If either charge is still unknown, both become 0, so OC 5 with a missing RC ends
                // as OC 0 and RC 0.
                if ((Uti.unknown(oc)) || (Uti.unknown(rc))) {
                    ioDispItem.value.setOCCharge(0);
                    ioDispItem.value.setRCCharge(0);
                }
            }
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Recalculates the prices of the given display billing items for the
     * given price plan and replaces the list with the updated items.
     *
     * @param ioChargeList the display billing items to process
     */
    public static void calculateDispBillingItems(final String iPPName,
            ListHolder ioChargeList) {
        // fillPrices updates each item in place, so existing DispBillingItem objects change even
        // though a new list is built.
        try {
            DispBillingItem dispBillingItem = null;
            final List chargeList = new ProtectableList(
                    new TypedList(DispBillingItem.class), true);
            for (final Iterator itr = ioChargeList.value.iterator(); itr
                    .hasNext();) {
                // Each element must be a DispBillingItem; any other type throws here and is
                // reported as message 3009.
                final DispBillingItem ch = (DispBillingItem) itr.next();
                dispBillingItem = ch;
                final DispBillingItemHolder dispBillingItemH = new DispBillingItemHolder(
                        dispBillingItem);
                fillPrices(iPPName, dispBillingItemH);
                dispBillingItem = dispBillingItemH.value;
                chargeList.add(dispBillingItem);
            }

            // Only reached when the loop completes; on an exception ioChargeList.value keeps the
            // old list, although earlier items have already been repriced.
            ioChargeList.value = new ProtectableList(chargeList);
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Runs the query and stores the first two columns of each returned row
     * as the OC and RC charges of the held item.
     */
    public static ErrorCode executeSql(final String sql,
            DispBillingItemHolder ioDispItem) {
        // Passes an empty parameter array so that no value is bound; the SQL must therefore
        // contain no placeholders.
        return executeSql(sql, new String[0], ioDispItem);
    }

    private static ErrorCode executeSql(final String sql, final String[] params,
            DispBillingItemHolder ioDispItem) {
        try {
            PreparedStatement stmt = null;
            Connection conn = null;
            ResultSet rs = null;
            try {
                conn = DbUtil.getConnection();
                stmt = conn.prepareStatement(sql);
                // JDBC parameter indexes are 1-based, so params[0] binds to the first '?'.
                for (int i = 0; i < params.length; i++) {
                    stmt.setString(i + 1, params[i]);
                }
                rs = stmt.executeQuery();
                // Each row overwrites the previous one, so with several rows the last wins, and
                // with none the item keeps its current charges.
                while (rs.next()) {
                    ioDispItem.value.setOCCharge(rs.getDouble(1));
                    ioDispItem.value.setRCCharge(rs.getDouble(2));
                }

            } catch (Exception e) {
                log.info("Database error");
                // Rethrown so that the outer catch records it as message 3009 and returns errorCN.
                throw e;
            } finally {
                // Only the last of the result-set and statement close failures is kept; both
                // closes are always attempted.
                Exception closeFailure = null;
                try {
                    if (null != rs)
                        rs.close();
                } catch (Exception e) {
                    closeFailure = e;
                }
                try {
                    if (null != stmt)
                        stmt.close();
                } catch (Exception e) {
                    closeFailure = e;
                }

                if (conn != null) {
                    // The application server's cleanup runs before close; a failure to close the
                    // connection is pushed as message 1000507 and never thrown.
                    AppServerInfoFactory.get().cleanupConnection(conn);
                    try {
                        conn.close();
                    } catch (SQLException exc) {
                        final IlMessage msg = new IlMessage(
                                1000507, "Connection",
                                exc, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
                }
                // Turns a result-set or statement close failure into an error result even after a
                // successful query; thrown from finally, it replaces any exception already being
                // propagated.
                if (null != closeFailure)
                    throw new AssertionException(
                            "Unable to close JDBC Statement");
            }

            // Reached only when the query and the closing of the result set and statement all
            // succeeded.
            return ErrorCode.successCN;
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
