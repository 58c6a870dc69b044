/*
 * Builds semicolon-separated CID strings from catalog queries. Each public method wraps its result
 * in a CommonResult, and any exception becomes a generic failure with no partial result. runQuery
 * is the shared helper that collects each row's first column.
 */
package mellano.oms.pc;

import mellano.oms.opi.pc.OpiPcUtil;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.DBUtility;
import mellano.oms.unittest.RemoteResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SellebleExtract{
	private static final String QUERY = "SELECT CID FROM TBCATALOG_ITEM WHERE ITEM_TYPE= 'OF'";

	String QUERY_2 = "SELECT CID FROM TBCATALOG_ITEM WHERE CID IN (";

	public static RemoteResult getSellebleCIDs() {
		CommonResult result = new CommonResult();
		try {
			ArrayList s = runQuery(QUERY);
			String SellebleCids = new String();
			for (int i = 0; i < s.size(); i++) {
				PcCatalogItem item = PcCatalogItem.getCatalogItemByKey((String)s.get(i));
				// Sellable offers contribute their own CID, and others contribute the CID of the
				// sellable item found for them. Every entry is followed by ';', so two offers give
				// "A;B;".
				if(item.getSellableIndVal()){
					SellebleCids += (String)s.get(i);
				}
				else{
					item = OpiPcUtil.getSellableItemForOffer((ProductOfferDefinition) item);
					SellebleCids += item.getcId();
				}
				SellebleCids += ";";
			}
			result.setResult(SellebleCids);
		} catch (Exception e) {
			result.fail("Service Falied");
		}
		return result;
	}

	public static ArrayList runQuery(String s) {

		final ArrayList l = new ArrayList();
		DBUtility.query(s, new DBUtility.RecordSetCallback() {
			public boolean process(ResultSet rs) throws SQLException {
				l.add(rs.getString(1));
				return true;
			}
		});
		return l;
	}

	public static RemoteResult runQueryDynamicProp(String query, String cids ) {
		String name = new String();
		String[] cid = cids.split(";");
		CommonResult result = new CommonResult();
		try {
			for(int i = 0; i < cid.length; i++){
				final ArrayList l = new ArrayList();
				// The prefix must leave a quoted literal open, because the CID is appended before
				// a closing quote. With the descending PCVERSION_ID order, l.get(0) holds the
				// highest version's value.
				String doquery = query + cid[i] + "' Order By PCVERSION_ID Desc ";
				DBUtility.query(doquery, new DBUtility.RecordSetCallback() {
					@Override
					public boolean process(ResultSet rs) throws SQLException {
						l.add(rs.getString(1));
						return false;
					}
				});
				// CIDs with no row are skipped, and each value is prefixed with ';', giving for
				// example ";X;Y".
				if(!l.isEmpty()){
					name += (";");
					name += (l.get(0));
				}
			}
			result.setResult(name);
		} catch (Exception e) {
			result.fail("Service Falied");
		}
		return result;
	}

	public static RemoteResult getProductsandComponents(String cids) {
		CommonResult result = new CommonResult();
		String[] sellebleCids = cids.split(";");
		String nonOfferSellebleCids = new String();
		try {
			String QUERY = "SELECT CID FROM TBCATALOG_ITEM WHERE CID IN (";
			int i;
			// Joins all but the last CID with commas, then closes the list with the last one, so
			// "1;2;3" becomes IN (1,2,3) with the CIDs unquoted.
			for(i = 0; i < sellebleCids.length - 1; i++){
				QUERY += sellebleCids[i] + ",";
			}
			QUERY += sellebleCids[i] + ") AND ITEM_TYPE <> 'OF'" ;
			ArrayList s = runQuery(QUERY);
			for(i = 0; i < s.size() - 1; i++){
				nonOfferSellebleCids += s.get(i) + ";";
			}
			if(!s.isEmpty()){
				nonOfferSellebleCids += s.get(i);
			}
			result.setResult(nonOfferSellebleCids);
		} catch (Exception e) {
			result.fail("Service Falied");
		}
		return result;
	}

}
