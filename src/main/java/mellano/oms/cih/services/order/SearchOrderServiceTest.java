package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SearchOrderOutput;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings({"ArrayWithoutNewOperator", "UseOfObsoleteCollectionType",
        "ParameterNameDiffersFromOverriddenParameter"})

public class SearchOrderServiceTest {

    public static final String SECURITY_TOKEN = "oms";

    //fillCriteria:This Function is used to assign the primary Key value to the criteria key
    protected static void fillCriteria(CihFilterInfo[] cihFilterInfo, String key, String[] values) {
        // Every filter whose field equals key gets its first value overwritten. Only values[0] is
        // used, so each matching filter needs a value list of at least one entry.
        for (int i = 0; i < cihFilterInfo.length; i++) {
            if (cihFilterInfo[i].getFilterField().equals(key)) {
                cihFilterInfo[i].getFilterValueList()[0] = values[0];
            }
        }
    }

    //getResults:This Function is used to get the primary Key value from the DB as the result of the query
    protected static String[] getResults(String sql, final CommonResult commonResult) {
        try {
            // A one-element array lets the anonymous callback write the value back to this method.
            final String[] finalResult = new String[1];
            DBUtility.query(sql, new DBUtility.RecordSetCallback() {
                public boolean process(ResultSet rs) throws SQLException {
                    // Only column 1 is read, and each call overwrites the same slot. With no rows
                    // the slot stays null, which searchOrder treats as nothing to search for.
                    finalResult[0] = rs.getString(1);
                    return false;
                }
            });

            // The copy always has length 1, so callers can index [0] without a length check.
            String[] result = new String[finalResult.length];
            for (int i = 0; i < finalResult.length; i++) {
                result[i] = finalResult[i];
            }
            return result;
        } catch (Exception e) {
            // A failure is recorded on commonResult and null is returned, so callers must check
            // for null before indexing.
            commonResult.fail(e);
            return null;
        }
    }

    //getAllResults:This Function is used to get all the primary Key value from the DB as the result of the query
    protected static String[] getAllResults(String sql, final CommonResult commonResult) {
        try {
            final ArrayList allResults = new ArrayList();
            DBUtility.query(sql, new DBUtility.RecordSetCallback() {
                public boolean process(ResultSet rs) throws SQLException {
                    // Column 1 of every delivered row is kept, in the order the callback receives
                    // them.
                    allResults.add(rs.getString(1));
                    return true;
                }
            });

            // An empty result gives a zero-length array, not null. Null comes only from an
            // exception.
            String[] result = new String[allResults.size()];
            for (int i = 0; i < allResults.size(); i++) {
                result[i] = (String) allResults.get(i);
            }
            return result;
        } catch (Exception e) {
            commonResult.fail(e);
            return null;
        }
    }




    /**
     * This function is used to retrieve all the primary keys from DB
     */
    public static RemoteResult retrievePrimaryKeys(String sql) {
        CommonResult commonResult = new CommonResult();
        String[] allResults = getAllResults(sql, commonResult);
        // When the query failed the result is null and commonResult already carries the failure.
        commonResult.setResult(allResults);
        return commonResult;
    }


    /**
     * searchOrder will retrieve information about an Order, given a search criteria.
     * <p/>
     * If the sql input is not null then the search criteria object is filled from the sql query result.
     *
     * @param selectionCriteria - contains the unique search criteria for this specific query
     * @param searchInfo        - contains the search object variables
     * @param paginationInfo    - pagination information
     * @param maskInfo          - mask information
     * @param sqls              - the sql query for retrieving the search criteria IDs
     * @param selectionCriteriaKeys    - the selection criteria keys
     */

    public static RemoteResult searchOrder(
            SelectionCriteria selectionCriteria,
            SearchInfo searchInfo,
            PaginationInfo paginationInfo,
            MaskInfo maskInfo,
            String[] sqls,
            String[] selectionCriteriaKeys
    ) {

        CommonResult commonResult = new CommonResult();

        // With sqls null the given criteria are used unchanged. Otherwise only sqls[0] and
        // selectionCriteriaKeys[0] are read, and the two must belong together.
        if (sqls != null) {
            String sql = sqls[0];
            String[] orderID = getResults(sql, commonResult);

            // The service is never called here. A failed query returns the already failed result;
            // a query with no row returns a result that has neither a value nor a failure.
            if (orderID == null || orderID[0] == null) {
                return commonResult;
            }

            fillCriteria(selectionCriteria.getFilterCriteria(), selectionCriteriaKeys[0], orderID);
        }

        try {
            // The login runs before the service is created and executed, inside the same try, so a
            // login failure is reported like a service failure.
            OMSUtility.crmLogin();

            SearchOrderService service = (SearchOrderService) Factory.CreateAnon(SearchOrderService.class);
            OrderingContext orderingContext = new OrderingContext();
            // The token and the English locale are fixed for every search made through this
            // helper.
            Locale contextLocale = Locale.ENGLISH;
            orderingContext.setSecurityToken(SECURITY_TOKEN);
            orderingContext.setLocale(contextLocale);
            service.setContext(orderingContext);
            service.setSelectionCriteria(selectionCriteria);
            service.setSearchInfo(searchInfo);
            service.setPaginationInfo(paginationInfo);
            service.setMaskInfo(maskInfo);
            service.execute();

            SearchOrderOutput searchOrderOutput = service.getSearchOrderOutput();

            commonResult.setResult(searchOrderOutput);

        } catch (Exception e) {
            e.printStackTrace();
            commonResult.fail(e);
        }

        return commonResult;
    }



}
