package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * CATEGORY: Represents a category assigned to a catalog item.
 */
public abstract class ItemCategory extends IlEntity implements Persistent, NonTransactional, Serializable, UsesCachePermanentObjectCache, OptimizedMemory {
	public static final String atch$ItemCategory$NoTransaction = "yes";
	public static final String atch$ItemCategory$PrimaryKey = "ObjName";

	/**
	 * Fills a UniqueList with the cached ItemCategory objects, so the result holds no duplicates;
	 * every call builds a new list.
	 */
	public static ListSet getAllObjects() {
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(ItemCategory.class, retVal);
		return retVal;
	}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ItemCategory.class, pk);
	}
	
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ItemCategory.class, pk);
	}

	public abstract String getcId();                        

	public abstract void setcId(String cId);                 

	public abstract String getcategoryId();                        

	public abstract void setcategoryId(String categoryId);                 

	public abstract PcCategory getCATEGORY();                        

	public abstract void setCATEGORY(PcCategory CATEGORY);                 

	protected abstract int getversionId();       

	protected abstract void setversionId(int versionId);

	public abstract CatalogItemTypeTP.CatalogItemType getitemType();                        

	public abstract void setitemType(CatalogItemTypeTP.CatalogItemType itemType);                 

	public abstract String getcategoryRelationId();                        

	public abstract void setcategoryRelationId(String categoryRelationId);                 

	public abstract PcCategoryToCategory getcategoryRelation();                        

	public abstract void setcategoryRelation(PcCategoryToCategory categoryRelation);                 

	public abstract ListSet getcategoryFeatures();                        

	public abstract void setcategoryFeatures(ListSet categoryFeatures);          

	protected abstract void trustedSetcategoryFeatures(ListSet categoryFeatures);          

	@Deprecated
	public abstract boolean addcategoryFeatures(PcCategoryFeature categoryFeature);       

	public abstract ListSet getcategoryCriterions();                        

	public abstract void setcategoryCriterions(ListSet categoryCriterions);          

	protected abstract void trustedSetcategoryCriterions(ListSet categoryCriterions);          

	@Deprecated
	public abstract boolean addcategoryCriterions(PcCategoryCriteria categoryCriterion);       

	public static final String atch$categoryFeatures$ElementType = "mellano.oms.pc.PcCategoryFeature";
	public static final String atch$categoryCriterions$ElementType = "mellano.oms.pc.PcCategoryCriteria";

	/**
	 * Each *Val accessor wraps the plain accessor. Any exception is pushed onto the session
	 * message stack as IlMessage 3009 rather than thrown. Getters then return null, or a sentinel
	 * for int, and setters leave the value unchanged.
	 */
	public String getCategoryRelationIdVal() {
		try{ 
			return getcategoryRelationId();
		} catch(Exception ex){ 
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setCategoryRelationIdVal(String newval) {
		try{ 
			setcategoryRelationId(newval);
		} catch(Exception ex){ 
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);

		}
	}

	public static final Attribute _CATEGORY_TO_CATEGORY = Utils.requireAttribute(ItemCategory.class,"categoryRelation");           		

	/**
	 * Loads the relation lazily. While the attribute is not yet determined, it is queried by
	 * categoryRelationId and stored through setcategoryRelation, so later calls skip the query.
	 */
	public PcCategoryToCategory getCategoryRelationVal() {
		try{ 
			if (!isDetermined(_CATEGORY_TO_CATEGORY)){  
				PcCategoryToCategory c2c = (PcCategoryToCategory) DataManagerFactory.get().queryByPrimaryKey(PcCategoryToCategory.class, getCategoryRelationIdVal());
				setcategoryRelation(c2c);  
			}

			return getcategoryRelation();
		} catch(Exception ex){ 
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setCategoryRelationVal(PcCategoryToCategory newval) {
		try{ 
			setcategoryRelation(newval);
		} catch(Exception ex){ 
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public ListSet getCategoryFeaturesVal()  {
		try  {
			return getcategoryFeatures() ;
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession() .getMessageStack().push(msg);
			return null;
		}
	}

	public void setCategoryFeaturesVal(ListSet newval)  {
		try  {
			setcategoryFeatures(newval);
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public ListSet getCategoryCriterionsVal()  {
		try  {
			return getcategoryCriterions() ;
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession() .getMessageStack().push(msg);
			return null;
		}
	}

	public void setCategoryCriterionsVal(ListSet newval)  {
		try  {
			setcategoryCriterions(newval);
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * This method returns the catalog item with this category's cId and versionId as a ProductOfferDefinition.
	 * 
	 * @return ProductOfferDefinition object
	 */
	public ProductOfferDefinition getProductOfferDefinition(){
		// The cast is not inside the try block. A catalog item of another type throws
		// ClassCastException to the caller instead of being reported on the message stack.
		return (ProductOfferDefinition) PcCatalogItem.getCatalogItemByCidAndVersion(getCIdVal(), getVersionIdVal());
	}

	/**
	 * This method returns the catalog item this category belongs to.
	 */
	public PcCatalogItem getPcCatalogItem(){
		// Looked up by cId plus versionId. If reading versionId failed, the -2147483647 sentinel
		// is passed on unchecked.
		return PcCatalogItem.getCatalogItemByCidAndVersion(getCIdVal(), getVersionIdVal());
	}

	public int getVersionIdVal()  {
		try  {
			return getversionId();
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
			// An int cannot be null, so failure returns -2147483647 (Integer.MIN_VALUE + 1) as the
			// "no value" marker.
			return -2147483647;
		}
	}

	public void setVersionIdVal(int newval)  {
		try  {
			setversionId(newval);
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getCIdVal()  {
		try  {
			return getcId() ;
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession .getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setCIdVal(String newval)  {
		try  {
			setcId(newval);
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession .getSession().getMessageStack().push(msg);
		}
	}

	public String getCategoryIdVal()  {
		try  {
			return getcategoryId();
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession() .getMessageStack().push(msg);
			return null;
		}
	}

	public void setCategoryIdVal(String newval)  {
		try  {
			setcategoryId(newval);
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public static final String atch$CATEGORYVal$ExportAsMethod = null;
	public PcCategory getCATEGORYVal()  {
		try  {
			return getCATEGORY() ;
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession() .getMessageStack().push(msg);
			return null;
		}
	}




	public void setCATEGORYVal(PcCategory newval)  {
		try  {
			setCATEGORY(newval);
		} catch(Exception ex)  {
			IlMessage msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Cache for getCriteriaInfo. Once set it is never rebuilt, so later changes to
	 * categoryCriterions are not reflected until this is reset to null. Callers get the cached
	 * list itself, so editing it changes the cache.
	 */
	public List infos = null;

	/** 
	 * Returns a list of PcCriteriaInfo foreach criteria that is assigned to this category.
	 * For example if the following criteria assigned to the category
	 * 
	 * Color = red
	 * Color = blue
	 * Size = large
	 * Size = small
	 * Type = Jacket
	 * 
	 * 
	 * This method returns a list of size 3 in the following form:
	 * 
	 * List 
	 * 	Color, List
	 * 		red
	 * 		blue
	 * 	Size, List
	 * 		large
	 * 		small
	 * 	Type, List
	 * 		Jacket
	 * 
	 * @return List of PcCriteriaInfo
	 */
	public List getCriteriaInfo(){
		if (infos != null){
			return infos;
		}
		else{
			// The list is cached before the null check below, so a category with no criteria keeps
			// returning the same empty list.
			infos = new LinkedList();
		}

		// if there are no criteria assigned i will return a 0-sized list
		if (getcategoryCriterions() == null){
			return infos;
		}

		// Groups the code values by PcCriteria, so grouping depends on PcCriteria equality.
		// HashMap iteration order is not insertion order, so the entries in infos may come out in
		// any order, not the order shown above.
		Map criteriaValues = new HashMap();
		PcCriteria criteria = null;
		DdsValue vv = null;

		for (Iterator itr_cr = getcategoryCriterions().iterator(); itr_cr.hasNext(); ){

			PcCategoryCriteria cc = (PcCategoryCriteria) itr_cr.next();
			criteria = cc.getCriteriaVal();
			// find the DdsValue
			vv = criteria.getDomain().getValidValueObjByCode(cc.getCodeVal());

			// Values go into an ArrayList, so the same code assigned twice shows up twice in that
			// criterion's list. Example: Color=red, Color=blue, Size=large gives Color→[red,
			// blue], Size→[large].
			if (criteriaValues.containsKey(criteria) ){
				List l = (List) criteriaValues.get(criteria);
				l.add(vv);
			}
			else {
				List l = new ArrayList();
				l.add(vv);
				criteriaValues.put(criteria,l);
			}
		} // end iteration over categoryCriterions

		// now iterate over the hashmap and create entries of PcCriteriaInfo. one entry per criteria
		for (Iterator itr_hm = criteriaValues.keySet().iterator(); itr_hm.hasNext(); ){

			PcCriteria cr = (PcCriteria) itr_hm.next();
			List values = (List) criteriaValues.get(cr);

			// Exactly one PcCriteriaInfo is built per distinct criterion.
			PcCriteriaInfo ci = (PcCriteriaInfo) Factory.CreateAnon(PcCriteriaInfo.class);
			ci.setCriteriaVal(cr);
			ci.setVALUEs(values);

			infos.add(ci);

		}
		return infos;
	}


	/**
	 * Returns true if this CATEGORY object is represents the category and categorRelationId for the paramaters provided.
	 * 
	 * @param categoryId
	 * @param categoryRelationId
	 * 
	 * @return boolean value of matching a category and its relation type (e.g. it could be categoryId = Hats, and categoryRelationId = ForKids)
	 */
	public boolean isMatchingCategory(String categoryId, String categoryRelationId)
	{
		// Both ids must match. Null arguments give false because this object's ids are the
		// receivers of equals.
		if( getCategoryIdVal().equals(categoryId) && getCategoryRelationIdVal().equals(categoryRelationId))
			return true;
		else
			return false;
	}


	/**
	 * Returns true if this CATEGORY object contains the input featureId in one of its features. It is assumed that the parameter
	 * is a product feature code.
	 * 
	 * @param featureId
	 * 
	 * @return boolean value of matching a product feature code with this CATEGORY features list
	 */
	public boolean isMatchingFeature(String featureId)
	{
		boolean isFeatureMatch = false;

		// No feature list, or no feature with an equal featureId, gives false. The loop stops at
		// the first match.
		ListSet featureList = getCategoryFeaturesVal();

		if (featureList != null)
			for(Iterator it1 = featureList.iterator(); it1.hasNext();){

				PcCategoryFeature catFeat = (PcCategoryFeature) it1.next();
				PcFeature feat = catFeat.getFeatureVal();

				if (feat.getFeatureIdVal().equals(featureId)){
					isFeatureMatch = true;
					break;
				}
			}

		return isFeatureMatch;
	}


	/**
	 * Returns true if this CATEGORY contains the input criterionId and criterionValueCode in its criteriaInfo list.
	 * 
	 * @param criterionId
	 * @param criterionValueCode
	 * 
	 * @return boolean value of matching a criterion code and criterion value code with this CATEGORY criteria info list
	 */
	public boolean isMatchingCriteriaValue(String criterionId, String criterionValueCode){

		boolean isCritValueMatch = false;
		// Uses the cached criteria info, so this sees the criteria as they were when that cache
		// was first built.
		List critInfoList = getCriteriaInfo();

		if (critInfoList != null)
			for (Iterator it = critInfoList.iterator(); it.hasNext();){
				PcCriteriaInfo critInfo = (PcCriteriaInfo) it.next();
				PcCriteria crit = critInfo.getCriteriaVal();

				if (crit.getCriterionIdVal().equals(criterionId)){
					// Matching by Criteria
					List critValuesList = critInfo.getVALUEs();  // get the list of DdsValue objects

					for (Iterator it1 = critValuesList.iterator(); it1.hasNext();){
						DdsValue critVal = (DdsValue) it1.next();

						if (critVal.getCodeVal().equals(criterionValueCode)){
							isCritValueMatch = true;
							break;
						}
					}
				}

				// The inner break only leaves the value loop. This check also ends the outer loop
				// once a value has matched.
				if (isCritValueMatch){
					break;
				}
			}

		return isCritValueMatch;
	}


	/**
	 * Returns true if this CATEGORY object meet the conditions of the input searchCondition.
	 * In the case that searching by category, and searching again by featureId and critierionId, 
	 * the filtering on this CATEGORY step up the results of the filters.
	 * 
	 * For example:
	 * 1. Search filter for category Hats returns CategoryA, CategoryB and CategoryC as a result
	 * 2. Search filter for featureId returns CategoryA and CategoryD as a result
	 *  
	 * The search will return CategoryA, because descendingly it meets the conditions.
	 * 
	 * The filtering is based on the intersection between category based, feature based and criterion based conditions.
	 * 
	 * @param searchCondition
	 * 
	 */
	public boolean isMatchingSearchCondition(SearchByCategoriesCondition searchCondition)
	{

		String catIDStr = searchCondition.getCategoryId();
		String catRelIDStr = searchCondition.getCategoryRelationId();

		String featIDStr = searchCondition.getFeatureId();

		String critIDStr = searchCondition.getCriterionId();
		List<String> critValueCodes = searchCondition.getCriterionValueCodes();

		// The category filter applies only when both the id and the relation id are given; one
		// alone is ignored. With no filters active the result is true.
		boolean searchByCat = (catIDStr != null && catRelIDStr != null);
		boolean searchByFeat = (featIDStr != null);
		// An empty or null code list disables the criterion filter entirely.
		boolean searchByCritVal = ((critIDStr != null) && (critValueCodes != null && critValueCodes.size() > 0));

		boolean isMatchedItemCat = true;   
		boolean isMatchedByCategory = false;

		if( searchByCat ){
			isMatchedByCategory = isMatchingCategory(catIDStr, catRelIDStr);
			isMatchedItemCat = isMatchedItemCat && isMatchedByCategory;
		}

		// If the category filter failed, the result is already false. Skipping here only avoids
		// the feature lookup and does not change the outcome.
		if (searchByFeat && (!searchByCat || (searchByCat && isMatchedByCategory)))  // search by feature is valid if search by cat param(s) were not provided or it is matching a category if cat param(s) were provided
			isMatchedItemCat = isMatchedItemCat && isMatchingFeature(featIDStr);

		if (searchByCritVal && (!searchByCat || (searchByCat && isMatchedByCategory))) {    // search by crit is valid if search by cat param(s) were not provided or it is matching a category if cat param(s) were provided

			boolean isMatchedByCritValue = false;

			// Filters are combined with AND, but within the criterion filter any single matching
			// code is enough.
			for(String inputCode : critValueCodes)
			{
				if( isMatchingCriteriaValue(critIDStr, inputCode) )
				{
					isMatchedByCritValue = true;
					break;
				}
			}

			isMatchedItemCat = isMatchedItemCat && isMatchedByCritValue;
		}

		return isMatchedItemCat;
	}




	/**
	 * Search input for isMatchingSearchCondition. A null field means that filter is not applied.
	 * The code list is kept by reference, not copied.
	 */
	public static class SearchByCategoriesCondition{

		protected String categoryId;
		protected String categoryRelationId;
		protected String featureId;
		protected String criterionId;
		protected List<String> criterionValueCodes;


		public SearchByCategoriesCondition(String categoryId, String categoryRelationId, String featureId, String criterionId, List<String> criterionValueCodes){
			super();
			this.categoryId = categoryId;
			this.categoryRelationId = categoryRelationId;
			this.featureId = featureId;
			this.criterionId = criterionId;
			this.criterionValueCodes = criterionValueCodes;
		}

		public String getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}
		public String getCategoryRelationId() {
			return categoryRelationId;
		}
		public void setCategoryRelationId(String categoryRelationId) {
			this.categoryRelationId = categoryRelationId;
		}

		public String getCriterionId() {
			return criterionId;
		}
		public void setCriterionId(String criterionId) {
			this.criterionId = criterionId;
		}
		public List<String> getCriterionValueCodes() {
			return criterionValueCodes;
		}
		public void setCriterionValueCodes(List<String> criterionValueCodes) {
			this.criterionValueCodes = criterionValueCodes;
		}

		public String getFeatureId() {
			return featureId;
		}

		public void setFeatureId(String featureId) {
			this.featureId = featureId;
		}
	}
}
