/*
 * Loads product dependency rules through the query named PRODUCT_DEPENDENCY_RULE and keeps them in
 * one in-memory ProductDependencyRuleList held in a static field. getProductDependencyRuleList
 * calls Initialize on first use and returns the cached instance afterwards.
 * getProductDependencyRuleListVal returns the loaded rows.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

abstract public class ProductDependencyRuleList extends IlEntity implements BusinessObject, NonTransactional {
	public final static String atch$ProductDependencyRuleList$NoTransaction = "Yes";
	public final static String atch$ProductDependencyRuleList$PrimaryKey = "ObjName";
	/**
	 * Names ProductDependencyRule as the element type of the stored list.
	 */
	public final static String atch$productDependencyRuleList$ElementType = "mellano.oms.apcore.ProductDependencyRule";


	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				ProductDependencyRuleList.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
				ProductDependencyRuleList.class, pk);
	}

	/**
	 * Initialize stores here the set filled by the query; that set is typed as Object rather than
	 * ProductDependencyRule.
	 */
	abstract protected ListSet getproductDependencyRuleList();

	abstract protected void setproductDependencyRuleList(ListSet productDependencyRuleList);

	/**
	 * This field is shared by all callers of this class. It is set inside Initialize after the
	 * query has loaded the list.
	 */
	private static ProductDependencyRuleList productDependencyRules;

	public static ErrorCode Initialize() {

		try {

			// The field is assigned only after the list is loaded, so a failure leaves it null.
			// getProductDependencyRuleList then calls Initialize again.
			ProductDependencyRuleList rules = (ProductDependencyRuleList) Uti.getOrCreateMem(ProductDependencyRuleList.class.getName(),
					"mellano.oms.apcore.ProductDependencyRuleList");
			// A missing query or a failed execution returns errorCN without pushing a session
			// message and leaves the static field as it was.
			IlQueryHolder ilQueryH = new IlQueryHolder();
			if (IlQuery.getTheQuery("PRODUCT_DEPENDENCY_RULE", ilQueryH) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			IlQuery ilQuery = ilQueryH.value;
			ListSet productDependencyRuleSet = new TypedListSet(Object.class);
			if (ilQuery.executeQuery(productDependencyRuleSet) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			// The rows are stored on the object obtained from Uti.getOrCreateMem, and only then is
			// that object published through the static field.
			rules.setproductDependencyRuleList(productDependencyRuleSet);
			productDependencyRules = rules;
			return ErrorCode.successCN;

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}



	public static ProductDependencyRuleList getProductDependencyRuleList() {
		try {
			// Initialize's status is ignored here; after a failure the field is still null, so
			// null is returned.
			if (productDependencyRules == null)
				Initialize();

			return productDependencyRules;

		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	/**
	 * Exception-less getter method for the saved values of the primitive
	 * (not value-holder based) properties of the entity.
	 */
	public ListSet getProductDependencyRuleListVal() {
		try {
			// Returns the rows held by this instance; on failure, the shared empty set rather than
			// null.
			return getproductDependencyRuleList();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return EpiCollections.EMPTY_LISTSET;
		}
	}
}
