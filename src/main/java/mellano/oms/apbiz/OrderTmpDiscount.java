package mellano.oms.apbiz;

import mellano.bpm.DbUtil;
import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.TaxInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Per-order discount record. Its object name packs four ids joined by OBJ_NAME_SEPERATOR, and the
 * getters split that name back apart.
 */
public abstract class OrderTmpDiscount extends IlEntity implements
		Persistent, OnCreate, HasMacroLock, ModifiableConstraints {

	/**
	 * One bind parameter: the order id, taken from the first part of the object name.
	 */
	protected static final String	SELECT_SQL	= "SELECT"
														+ " CTDB_UPD_DATETIME,"
														+ " STATUS"
														+ " FROM"
														+ " TBORDER"
														+ " WHERE"
														+ " ORDER_UNIT_ID = ?";

	public static final String		atch$OrderTmpDiscount$PrimaryKey		= "ObjName";

	/**
	 * An id that itself contains "__" would shift every later part when the name is split.
	 */
	public static final String		OBJ_NAME_SEPERATOR	= "__";

	/** defines the value used for the fictitious object name field */
	public static final String FICT_MAIN_ITEM_ID = "0";
	/**
	 * All fictitious ids are "0", so each order has exactly one fictitious name. For example,
	 * order "123" gives "123__0__0__0".
	 */
	public static final String FICT_PARENT_AP_ID = "0";
	public static final String FICT_DISCOUNT_CATALOG_ID = "0";
 
	/* 
	 * Derived from primary key
	 */	
	/**
	 * create - 
	 *
	 * @param objName
	 * @return
	 * @throws DataManagerException
	 */
	public static OrderTmpDiscount create(String objName) throws DataManagerException {
		return (OrderTmpDiscount) DataManagerFactory.get().create(
				OrderTmpDiscount.class, objName);
	} // create

	/**
	 * find - 		
	 *
	 * @param objName primary key
	 * @return
	 */
	public static OrderTmpDiscount find(String objName) { 
		return (OrderTmpDiscount) DataManagerFactory.get().findByPrimaryKey(OrderTmpDiscount.class, objName);
	} // find

	/**
	 * onCreate
	 */
	public void onCreate() {
		// New objects start as real discounts. createNewFictitious flips this flag after creation.
		setDiscountNotExist( false );
	}

	/**
	 * Primary key is composed of 4 parts. The field to get the data from will be the obj name
	 * which need to be parsed,<br> 1st part - orderID<br> 2nd part - main item id (AP id of the item with discount)<br> 3rd part - parent item id
	 *(AP id of the item that is associated with discount)<br> 4th part - discount catalog. 
	 * @return the order instance ID.
	 */
	public String getOrderID() {
		// String.split drops trailing empty strings. So a name like "7__1__2__" yields three
		// parts, and getDiscountCatalogID throws ArrayIndexOutOfBoundsException.
		return getObjName().split(OBJ_NAME_SEPERATOR)[0];
	}
	
	/**
	 * Primary key is composed of 4 parts. The field to get the data from will be the obj name
	 * which need to be parsed,<br> 1st part - orderID<br> 2nd part - main item id (AP id of the item with discount)<br> 3rd part - parent item id
	 *(AP id of the item that is associated with discount)<br> 4th part - discount catalog. 
	 * 
	 * @return
	 *        the item with discount's AP ID.
	 */
	public String getMainItemID() {
		return getObjName().split(OBJ_NAME_SEPERATOR)[1];
	}

	/**
	 * Primary key is composed of 4 parts. The field to get the data from will be the obj name
	 * which need to be parsed,<br> 1st part - orderID<br> 2nd part - main item id (AP id of the item with discount)<br> 3rd part - parent item id
	 *(AP id of the item that is associated with discount)<br> 4th part - discount catalog. 
	 * 
	 * @return
	 *        the AP ID of the item associated with the AP with discount. 
	 */
	public String getParentApID() {
		return getObjName().split(OBJ_NAME_SEPERATOR)[2];
	}
	
	/**
	 * Primary key is composed of 4 parts. The field to get the data from will be the obj name
	 * which need to be parsed,<br> 1st part - orderID<br> 2nd part - main item id (AP id of the item with discount)<br> 3rd part - parent item id
	 *(AP id of the item that is associated with discount)<br> 4th part - discount catalog. 
	 * 
	 * @return
	 *        the assigned discount catalog.
	 */
	public String getDiscountCatalogID() {
		return getObjName().split(OBJ_NAME_SEPERATOR)[3];
	}
	
	public abstract APStatusTP.APStatus getItemStatus();
	
	public abstract void setItemStatus(APStatusTP.APStatus anAPStatus);
	 
	public abstract double getTotalOC();
	
	public abstract void setTotalOC(double aTotal);
	
	public abstract double getTotalRC();
	
	public abstract void setTotalRC(double aTotal);
	
	public abstract double getTaxTotalOC();
	
	public abstract void setTaxTotalOC(double aTotal);
	
	public abstract double getTaxTotalRC();
	
	public abstract void setTaxTotalRC(double aTotal);
	
	public abstract double getProratedTotalRC();
	   
	public abstract void setProratedTotalRC(double aTotal);
	 
	public abstract double getProratedTaxTotalRC();
	
	public abstract void setProratedTaxTotalRC(double aTotal);
	
	/**
	 * Get the previous product rule id applied to this item.
	 * 
	 * @return <String>
	 */
	public abstract String getCrossProductRuleID () ;

	/**
	 * Set the previous product set rule id.
	 * 
	 * @param aProductSetRuleID
	 */
	public abstract void setCrossProductRuleID ( String aProductSetRuleID ) ;

	/**
	 * flag the discount object as not real(fictitious)
	 * 
	 * True means that this is a fictitious (non-discount) object stored only as a indication of a failure to fetch the real discount. 
	 * @return boolean right now only persistent
	 */
	protected abstract boolean getDiscountNotExist();
	
	/**
	 * determine if the object is fictitious.
	 * 
	 * @param aNotExist <boolean>
	 */
	protected abstract void setDiscountNotExist(boolean aNotExist);

	public abstract String getTotalOCDescription();
	public abstract void setTotalOCDescription(String aChargeDescription);
	
	public abstract String getTotalRCDescription();
	public abstract void setTotalRCDescription(String aChargeDescription);
	
	public boolean isDiscountExist(){
		return !getDiscountNotExist();
	}
	
	/**
	 * Find all OrderTmpDiscount for orderID
	 */
	public static List<OrderTmpDiscount> loadByOrderID(String orderID) {
		List<OrderTmpDiscount> tempDiscounts = new ArrayList<OrderTmpDiscount>();
		IlQueryHolder queryH = new IlQueryHolder();
		IlQuery.getTheQuery("OrderTmpDiscountByOrderID", queryH);
		IlQuery query = queryH.value;
		query.addParameter(orderID);
		// The found objects are collected into the list created above, and that list is returned.
		query.executeQuery(tempDiscounts);
		return tempDiscounts;
	}
    
	/**
	 * Create and initialize a new OrderTmpDiscount <br>
	 * 1. initialize total and description <br>
	 * 2. store product set rule ID<br>
	 * 3. store the item status<br>
	 * 4. Set macro lock<br>
	 * 
	 * @param orderID
	 * @param pp
	 * @return
	 */
	public static OrderTmpDiscount createNew(String orderID, PricePlanIfc pp) {
		OrderTmpDiscount otd;
		// Factory.Create can yield null. Only a non-null object is filled from pp, and null is
		// passed on to the caller.
		otd = (OrderTmpDiscount) Factory.Create(OrderTmpDiscount.class, buildObjName(orderID, pp));
		if (otd != null) {
			otd.update(pp);
		}
		return otd;
	}

	/**
	 * Build objName from order and PricePlan
	 * 
	 * @param orderID
	 * @param pp
	 * @return
	 */
	public static String buildObjName(String orderID, PricePlanIfc pp) {
		// For example, order "7", main AP "11", parent AP "12" and catalog "5" give
		// "7__11__12__5".
		return buildObjName(orderID, pp.getMainItem().getAPId(), pp.getParentItem().getAPId(), pp.getCatalogID());
	}
	
	/**
	 * Build Fictitious objName from order <br>
	 * 
	 * @param orderID
	 * @return
	 */
	public static String buildFictitiousObjName(String orderID) {
		return buildObjName(orderID, FICT_MAIN_ITEM_ID, FICT_PARENT_AP_ID, FICT_DISCOUNT_CATALOG_ID);
	}
	
	/**
	 * create and return a fictitious OTD for the given order
	 * 
	 * @param orderID
	 * @return
	 */
	public static OrderTmpDiscount createNewFictitious(String orderID) {
		OrderTmpDiscount otd;
		otd = (OrderTmpDiscount) Factory.Create(OrderTmpDiscount.class, buildFictitiousObjName(orderID));
		if (otd != null) {
			// Runs after onCreate, overriding its false default.
			otd.setDiscountNotExist( true );
		}
		return otd;
	}

	/**
	 * A fictitious instance is used to mark that loading the discount for it failed.
	 * 
	 * @return boolean is this object is fictitious object.
	 */
	public boolean isFictitious(){
		return !isDiscountExist();
	}


	/**
	 * Build objName from order and item/catalog id's
	 * 
	 * @param orderID
	 * @param mainItemID
	 * @param parentItemID
	 * @param catalogID
	 * @return
	 */
	public static String buildObjName(String orderID, String mainItemID, String parentItemID, String catalogID) {
		StringBuilder buf = new StringBuilder();
		buf.append(orderID);
		buf.append(OBJ_NAME_SEPERATOR);
		buf.append(mainItemID);
		buf.append(OrderTmpDiscount.OBJ_NAME_SEPERATOR);
		buf.append(parentItemID);
		buf.append(OrderTmpDiscount.OBJ_NAME_SEPERATOR);
		buf.append(catalogID);
		return buf.toString();
	}


	/**
	 * Set updated data into OrderTmpDiscount. <br>
	 * 1. clear existing data (total OC/RC) <br>
	 * 2. set description for RC <br>
	 * 3. set description for OC <br>
	 * 
	 * @param pp
	 */
	public void update(PricePlanIfc pp) {
		// Totals are zeroed first, so calling update again recomputes the sums instead of adding
		// to the old ones.
		clearTotals();
		setItemStatus(pp.getItemStatus());
		setCrossProductRuleID( pp.getCrossProductRuleID() );
		// set macrolock to the main ap id - suspend while trying to find it, so we will not clash with existing transaction
		Persistent persistent = null;
		// The lock lookup runs outside the caller's transaction. resume is in finally, so the
		// transaction is restored even if the lookup throws.
		Transaction.suspend();
		try {
			persistent = ApFilter.apIDToMacroLock(pp.getMainItem().getAPId());
		}finally{
			Transaction.resume();
		}
		setMacroLock(persistent);
		
		List<ChargeInfo> cis = pp.getItemChargeInfos();
		// With no charges, the totals stay 0, but status, rule id and macro lock have already been
		// set.
		if (cis == null || cis.isEmpty()) {
			return;
		}

		for (ChargeInfo ci : cis) {
			// Only Recurring charges feed the RC and prorated totals. Every other type counts as
			// OC, which has no prorated totals. Two recurring charges of 10 and 5 give TotalRC 15.
			// Each description is overwritten in turn, so the last matching charge's text remains.
			if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
				setTotalRCDescription(ci.getchargeDescription());
				setTotalRC(getTotalRC() + ci.getactualPriceAsDouble());
				setProratedTotalRC(getProratedTotalRC() + ci.getproratedPriceAsDouble());
				for (Iterator<TaxInfo> itr_ti = ci.getTaxInfo().iterator(); itr_ti.hasNext();) {
					TaxInfo ti = itr_ti.next();
					setTaxTotalRC(getTaxTotalRC() + ti.gettaxAmountAsDouble());
					setProratedTaxTotalRC(getProratedTaxTotalRC() + ti.getproratedTaxAmountAsDouble());
				}
				continue;
			}
			setTotalOCDescription(ci.getchargeDescription());
			setTotalOC(getTotalOC() + ci.getactualPriceAsDouble());
			for (Iterator<TaxInfo> itr_ti = ci.getTaxInfo().iterator(); itr_ti.hasNext();) {
				TaxInfo ti = itr_ti.next();
				setTaxTotalOC(getTaxTotalOC() + ti.gettaxAmountAsDouble());
			}
		}
	}

	private void clearTotals() {
		setTotalRC(0);
		setTotalOC(0);
		setTaxTotalOC(0);
		setTaxTotalRC(0);
		setProratedTaxTotalRC(0);
		setProratedTotalRC(0);
	} 
    
	/**
	 * Reads the status of the order from TBORDER; failures are pushed to the session message stack.
	 */
	public void determineConstraint( Attribute aNode ) throws Exception {
		// Only the order id part is needed, so a name with fewer than four parts still works here.
		String[] nameFields = getObjName().split(OBJ_NAME_SEPERATOR);
		String orderID = nameFields[0];

		List<String> params = new ArrayList<String>();
		params.add(orderID);

		Connection conn = null;
		PreparedStatement preStmt = null;
		ResultSet rs = null;

		try {
			conn = DbUtil.getConnection();
			preStmt = conn.prepareStatement(SELECT_SQL);
			// JDBC parameter indices are 1-based, while the list is 0-based.
			for (int i = 1; i <= params.size(); i++) {
				preStmt.setString(i, params.get(i - 1));
			}
			rs = preStmt.executeQuery();
			// This is thrown into the catch below, so it ends up as a stack message rather than
			// propagating.
			if (rs == null || rs.isClosed()) {
				throw new CoreRuntimeException("failed to find record from TBORDER");
			}

			rs.next();
			// Column 2 is STATUS in SELECT_SQL.
			rs.getString(2);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		} finally {
			// Runs on both success and failure, so the connection, statement and result set are
			// released either way.
			DbUtil.closeDbResources(conn, preStmt, rs);
		}
	}
}
