/*
 * Builds test inputs for the retrieve-product-for-configuration-in-order service and runs that
 * service. getDataForTest picks a test mode from its CommonResult argument. It queries the
 * database for matching order and assigned-product rows and turns them into a service input plus
 * an ordering context, both returned under named keys. The two run methods configure a service
 * instance from an application context, ordering context, input and mask, then execute it. One
 * returns the output directly; the other stores either the output or any exception in a
 * CommonResult.
 */
package mellano.oms.cih.services.order;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.ExternalSystemException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.RetrieveProductForConfigurationInOrderInput;
import com.mellano.cih.services.order.lib.RetrieveProductForConfigurationInOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RetrieveProductForConfigurationInOrderServiceTest
{
  /**
   * Test mode codes, read from the "TestName" key. Each code chooses both the SQL filter in
   * createSQLselect and how getDataForTest shapes the product references.
   */
  private final static int TEST_ItemNotACandNotOR = 1;
  private final static int TEST_EmptyAssProdRef = 2;
  private final static int TEST_EmptyOAIdAndEmptyAPId = 3;
  private final static int TEST_OAIdNotInDB = 4;
  private final static int TEST_Item = 5;
  private final static int TEST_EmptyApVersion = 6;
  private final static int TEST_Offer = 7;
  private final static int TEST_ByAssProdRefOAid = 8;
  private final static int TEST_APIdNotInDB = 9;

  public RetrieveProductForConfigurationInOrderServiceTest()
  {
  }

  public static RetrieveProductForConfigurationInOrderOutput testRetrieveProductForConfigurationInOrder(
      ApplicationContext appContext, OrderingContext omsContext,
      RetrieveProductForConfigurationInOrderInput input, MaskInfo maskInfo)
      throws InvalidUsageException,
      ExternalSystemException,
      CihBaseException
  {
    // Any exception from execute propagates to the caller, unlike in testValidateInput.
    RetrieveProductForConfigurationInOrderService service =
        (RetrieveProductForConfigurationInOrderService)Factory.
        CreateAnon(RetrieveProductForConfigurationInOrderService.class);
    service.setContext(omsContext);
    service.setRetrieveProductForConfigurationInOrderInput(input);
    service.setApplicationContext(appContext);
    service.setMaskInfo(maskInfo);
    service.execute();
    return service.getRetrieveProductForConfigurationInOrderOutput();
  }

  public static RemoteResult testValidateInput(ApplicationContext appContext,
      OrderingContext omsContext,
      RetrieveProductForConfigurationInOrderInput input,
      MaskInfo maskInfo) throws InvalidUsageException,
      ExternalSystemException, CihBaseException
  {
    // The result ends up with exactly one of two keys: the output when execute and the getter both
    // succeed, otherwise the caught exception under "EXCEPTION".
    CommonResult res = new CommonResult();
    try
    {
      //service execution
      RetrieveProductForConfigurationInOrderService service =
          (RetrieveProductForConfigurationInOrderService)Factory.
          CreateAnon(RetrieveProductForConfigurationInOrderService.class);
      service.setContext(omsContext);
      service.setRetrieveProductForConfigurationInOrderInput(input);
      service.setApplicationContext(appContext);
      service.setMaskInfo(maskInfo);
      service.execute();
      res.setResult("RetrieveProductForConfigurationInOrderOutput",
          service.getRetrieveProductForConfigurationInOrderOutput());
    }
    catch (Exception e)
    {
      res.setResult("EXCEPTION", e);
    }
    return res;
  }

  /**
   * Returns a query for item rows joined to their order actions, filtered by mode. Only orders
   * having at least minProds matching items are kept, and at most rownum rows are returned. With
   * no ORDER BY, which rows come back is up to the database.
   */
  public static String createSQLselect(int testMode, int minProds, int rownum)
  {
    //getting OrderID
    StringBuffer sqlSelect = null;
    StringBuffer sqlWhere = null;
    StringBuffer sqlInnerSelect = null;

    sqlSelect = new StringBuffer(
        "SELECT oa.ORDER_ID, item.ap_id, item.ap_version_id, item.order_action_id, item.subscriber_id FROM tbap_item item, tborder_action oa ");
    sqlWhere = new StringBuffer("WHERE oa.ORDER_UNIT_ID = item.ORDER_ACTION_ID ");

    // Modes without a case here, such as TEST_APIdNotInDB, add no filter beyond the join.
    switch (testMode)
    {
      case TEST_Offer:
        sqlWhere.append("AND item.ENTITY_TYPE Like '%.ApOffer' ");
        break;
      case TEST_ItemNotACandNotOR:
        sqlWhere.append(
            "AND item.state <> 'OR' AND item.status <> 'AC' AND item.AP_ID_DOMINANT is not null AND item.main_ind = '1' ");
        break;
      case TEST_EmptyAssProdRef:
      case TEST_EmptyOAIdAndEmptyAPId:
      case TEST_OAIdNotInDB:
      case TEST_Item:
      case TEST_EmptyApVersion:
      case TEST_ByAssProdRefOAid:
        sqlWhere.append("AND item.state = 'OR' AND item.status = 'AC' AND item.main_ind = '1' ");
        break;
    }
    // Grouping by ORDER_ID makes MAX(ORDER_ID) the group's own ID, so this subquery lists every
    // order with at least minProds matching items. For example, with minProds 2, an order having
    // one matching item is excluded.
    sqlInnerSelect = new StringBuffer(
        "(SELECT MAX(oa.ORDER_ID) FROM tbap_item item, tborder_action oa ");
    // The same WHERE text goes into both the subquery and the outer query, so both apply the same
    // join and mode filter.
    sqlInnerSelect.append(sqlWhere);
    sqlInnerSelect.append("GROUP BY oa.ORDER_ID ");
    sqlInnerSelect.append("HAVING count(item.ap_id) >= " + minProds + ") ");

    sqlSelect.append(sqlWhere);
    sqlSelect.append("AND oa.ORDER_ID in ");
    sqlSelect.append(sqlInnerSelect);
    // rownum is Oracle's row-limit pseudocolumn. For example, rownum 3 caps the result at three
    // rows.
    sqlSelect.append(" AND rownum <= " + rownum);
    return sqlSelect.toString();
  }

  /**
   * getDataForTest
   *
   * @param appContext1 ApplicationContext
   * @param omsContext1 OrderingContext
   * @param input CommonResult
   * @param maskInfo1 MaskInfo
   * @return RemoteResult
   */
  public static RemoteResult getDataForTest(ApplicationContext appContext1,
      OrderingContext omsContext1,
      CommonResult input, MaskInfo maskInfo1) throws InvalidUsageException,
      ExternalSystemException, CihBaseException, SQLException
  {
    CommonResult res = new CommonResult();
    String sqlSelect;
    int rowCount = 0;
    // "RowNumber" and "MinProds" each default to 1 when the key is absent.
    int rownum = (Integer)input.getResult("RowNumber") == null ? 1 :
        ((Integer)input.getResult("RowNumber")).intValue();
    int minProds = (Integer)input.getResult("MinProds") == null ? 1 :
        ((Integer)input.getResult("MinProds")).intValue();

    RetrieveProductForConfigurationInOrderInput inputService = new
        RetrieveProductForConfigurationInOrderInput();

    // The array has at least one slot even when rownum is zero or negative, because the mode
    // adjustments below write aps[0]. Slots beyond the rows actually returned stay null.
    AssignedProductRef[] aps = new AssignedProductRef[
        rownum > 0 ? rownum : 1];

    // "TestName" must be present; a missing key would fail when unboxed.
    int mode = ( (Integer)input.getResult("TestName")).intValue();
    Connection conn = null;
    try
    {
      // The connection comes from the "GEN_DS" data store and is closed in the finally block
      // whatever happens.
      DataStore store = DataStore.find("GEN_DS");
      JdbcConnector jdbc =
          (JdbcConnector) ( (Object) store.getConnector());

      conn = jdbc.getConnection();
      sqlSelect = createSQLselect(mode, minProds, rownum);

      Statement cursor;
      cursor = conn.createStatement();

      ResultSet resSet = cursor.executeQuery(sqlSelect);
      if (resSet != null)
      {
        // Each row is stored under keys suffixed with its index. For example, the first row gives
        // orderID_0 and apID_0, and the second gives orderID_1.
        while (resSet.next())
        {
          res.setResult("orderID_" + rowCount, resSet.getString(1));
          res.setResult("apID_" + rowCount, resSet.getString(2));
          res.setResult("versionID_" + rowCount, resSet.getString(3));
          res.setResult("orderActionID_" + rowCount, resSet.getString(4));
          res.setResult("subscriberID_" + rowCount, resSet.getString(5));
          rowCount++;
        }
      }
      // This exception is caught below, so a query with no rows ends as an "EXCEPTION" result
      // rather than a throw.
      if (rowCount == 0)
        throw new InvalidUsageException(
            "There is no corresponding information in DB");
      //getting CustomerID
      if (!( (Boolean)input.getResult("isAnonymous")).booleanValue())
      {
        String sqlString = "select c.CUSTOMER_ID from tbcustomer c";
        cursor.close();
        cursor = conn.createStatement();
        resSet = cursor.executeQuery(sqlString);
        if (resSet != null)
        {
          if (resSet.next())
            res.setResult("Customer", resSet.getString(1));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure returns early, carrying only the rows stored so far plus the exception; no
      // service input is built.
      res.setResult("EXCEPTION", e);
      return res;
    }
    finally
    {
      if (conn != null)
        conn.close();
    }
    // The order ID comes from row 0. The rows may span several orders, since the subquery can
    // match more than one.
    OrderID orderId = new OrderID();
    if (rowCount > 0)
    {
      String refOrderId = (String)res.getResult("orderID_0");
      EntityIDBaseAssist.setOMSMasterId(orderId, refOrderId);
      orderId.setOrderID(refOrderId);
    }
    // Rows are walked from last to first, and each reference lands at its row's own index, so the
    // array keeps the query order.
    while (rowCount > 0)
    {
      rowCount--;
      AssignedProductRef apRef = new
          AssignedProductRef();
      // Only these modes fill in an ID here. In the remaining modes each reference stays empty
      // until the adjustments below replace it or leave it as is.
      switch (mode)
      {
        case TEST_Offer:
        case TEST_ItemNotACandNotOR:
        case TEST_Item:
        case TEST_EmptyApVersion:
          AssignedProductID ap_verID = new AssignedProductID();
          APEnitityIDBaseIDVersionAssist.setAPMasterID(ap_verID,
              (String)res.getResult("apID_" + rowCount),
              (String)res.getResult("versionID_" + rowCount));
          apRef.setAssignedProductID(ap_verID);
          break;
        case TEST_ByAssProdRefOAid:
          OrderActionID oaID = new OrderActionID();
          EntityIDBaseAssist.setOMSMasterId(oaID,
              (String)res.getResult("orderActionID_" + rowCount));

          apRef.setOrderActionID(oaID);
      }
      aps[rowCount] = apRef;
    }

    // Both boolean keys must be present; the compatibility options may be absent and then pass on
    // as null.
    inputService.setQuotationRequired( ( (Boolean)input.getResult(
        "QuatationRequired")).booleanValue());
    inputService.setCompatibilityCheckRequired( ( (Boolean)input.getResult(
        "CompatibilityCheckRequired")).booleanValue());
    inputService.setCompatibilityChecksOptions( (CompatibilityChecksOptions)
                                               input.getResult("CompatibilityCheckOptions"));

    // These adjustments turn the built references into the specific invalid or edge-case inputs
    // that each mode exercises.
    switch (mode)
    {
      case TEST_EmptyAssProdRef:
        aps = null;
        break;
      case TEST_EmptyApVersion:
        // keep the AP id but clear its version
        AssignedProductID ap_verID = aps[0].getAssignedProductID();
        String apId = APEnitityIDBaseIDVersionAssist.getAPID(ap_verID);
        APEnitityIDBaseIDVersionAssist.setAPMasterID(ap_verID, apId, "");
        break;
      case TEST_EmptyOAIdAndEmptyAPId:
        // Only slot 0 is replaced. In this mode every other slot is also an empty reference from
        // the loop.
        aps[0] = new
            AssignedProductRef();
        break;
      case TEST_OAIdNotInDB:
        OrderActionID oaID = new
            OrderActionID();
        // A fixed order action ID is used so that this mode sends a reference whose ID is not
        // taken from the query.
        EntityIDBaseAssist.setOMSMasterId(oaID, "z445566hh");
        aps[0] = new
            AssignedProductRef();
        aps[0].setOrderActionID(oaID);
        break;
      case TEST_APIdNotInDB:

        AssignedProductID ap_verID1 = new
            AssignedProductID();
        // As in TEST_OAIdNotInDB, a fixed AP ID and version replace the queried data in slot 0.
        APEnitityIDBaseIDVersionAssist.setAPMasterID(ap_verID1,
            "z445566hh", "88");
        aps[0] = new
            AssignedProductRef();
        aps[0].setAssignedProductID(ap_verID1);
        break;
    }
    inputService.setOrderID(orderId);
    inputService.setOrderProducts(aps);

    res.setResult("RetrieveProductForConfigurationInOrderInput",
        inputService);
    // A fresh context is returned for the run methods, with a sales channel built from the same
    // value for both constructor arguments.
    OrderingContext context = new OrderingContext();
    SalesChannelRVT channel = new SalesChannelRVT("CC", "CC");
    context.setSalesChannel(channel);
    res.setResult("OrderingContext", context);
    return res;
  }

}
