/*
 * Stores, replaces, deletes and lists the current user's saved searches for one query. Each search
 * is kept as an OpenFilterBase row together with its attribute values, their filter attributes and
 * its sort values. Saving builds the filter through SearchUtility.getFilter, clears the user's
 * previous default when the new search is a default, inserts all rows through the GEN_DS data
 * store and returns the refreshed list. Editing first deletes the filter named by the searchInfo's
 * selected saved search and then saves as new. Every lookup matches on the session user id and the
 * searchInfo's query name, and deletion also matches on the filter name.
 */
package mellano.oms.api.ui.search;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.reflect.Attribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.ofc.foundation.OpenFilterSortValue;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchFilterInfo;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SavedSearchesService implements SavedSearchesServicesEx {

	/**
	 * Returns the list as re-read after the delete; if no filter matched, nothing is deleted and
	 * the list is unchanged.
	 */
	@Override
	public SavedSearch[] deleteSearch(SearchInfo searchInfo) throws DataManagerException, CihBaseException {
		deleteFilter(searchInfo);
		return getSavedSearchesNames(searchInfo);
	}


	@Override
	public SavedSearch[] saveSearch(SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
			SavedSearch saveSearch) throws DataManagerException, CihBaseException {
		
		// Counts every non-null entry that is not a static SearchFilterInfo. Static ones are nulled
		// in the caller's own array. If every entry is static, the count stays 0 and the all-null
		// array is passed on as is.
		int criteriaIndex = 0;
		if (filterInfo != null) {
			for (int i=0; i<filterInfo.length; i++) {
				if (filterInfo[i] instanceof SearchFilterInfo && ((SearchFilterInfo)filterInfo[i]).isStatic())
					filterInfo[i] = null;
				else if (filterInfo[i] != null)
					criteriaIndex++;
			}		
		}
		
		// compact the array when some static criteria were removed
		if (criteriaIndex > 0 && filterInfo != null && criteriaIndex < filterInfo.length){
			// Fills the new array from its end backwards, so kept entries come out in reverse
			// order: [A, static, B] counts 2, A lands at index 1 and B at index 0, giving [B, A].
			CihFilterInfo [] filterInfo2 = new CihFilterInfo[criteriaIndex];
			for (int i=0; i<filterInfo.length; i++) {
				if (filterInfo[i] != null){
					criteriaIndex--;
					filterInfo2[criteriaIndex] = filterInfo[i];
				}
			}
			filterInfo = filterInfo2;
		}
		
		// isNew true skips deleting an existing filter first.
		return doEditOrSavedSearch(searchInfo, filterInfo, sortInfo, saveSearch, true);
	}
	
	@Override
	public SavedSearch[] editSearch(SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
			SavedSearch saveSearch) throws DataManagerException, CihBaseException {
		return doEditOrSavedSearch(searchInfo, filterInfo, sortInfo, saveSearch, false);
	}
	
	private SavedSearch[] doEditOrSavedSearch(SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
			SavedSearch saveSearch, boolean isNew) throws DataManagerException, CihBaseException {
		
		OpenFilterBase filter = null;
		
		// Runs before getFilter because getFilter overwrites the selected saved search with
		// saveSearch's name. The delete therefore removes the filter under its old name, and the
		// insert may use a new one.
		if (isNew == false)
			deleteFilter(searchInfo);

		filter = getFilter(searchInfo, filterInfo, sortInfo, saveSearch);
		// Clears the previous default before the insert, so the newly stored default does not sit
		// beside an older one that was found.
		if (saveSearch.isDefault())
			this.unSetDefaultFilter(searchInfo);

		this.insertFilterData(filter);
		
		return this.getSavedSearchesNames(searchInfo);
	}


	/**
	 * Changes searchInfo: a non-null filter name in saveSearch becomes its selected saved search,
	 * and that value then names the filter.
	 */
	private OpenFilterBase getFilter(SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo, SavedSearch saveSearch) 
		throws DataManagerException, CihBaseException {
		
		//TODO: validate saveSearch

		if (saveSearch != null && saveSearch.getFilterName() != null) {
			searchInfo.setSelectedSavedSearch(saveSearch.getFilterName());
		}
		
		OpenFilterBase filter = SearchUtility.getFilter(searchInfo, filterInfo, sortInfo, null, null);
		
		filter.setName(searchInfo.getSelectedSavedSearch());
		filter.setEntityName(searchInfo.getQueryName());
		IlSession ilSession = IlSession.getSession();
		// The owner is the session user id, which is the same key every lookup in this class
		// queries on.
		filter.setOwnerID(ilSession.getUserId()); 
		if (saveSearch != null){
			filter.setIsDefault(saveSearch.isDefault());
		}else{
			filter.setIsDefault(false);
		}
		filter.setType(saveSearch.getSavedSearchType());
		return filter;
	}


	private void insertFilterData(OpenFilterBase filter) throws CihBaseException{
        // Writes the filter and all its child rows in one insertObjects call. A DataStoreException
        // is printed and rethrown as a CihBaseException that carries only its message.
        DataStore store = DataStore.find("GEN_DS");
		Collection filterData = this.getFilterData(filter,true);
		try {
	        store.insertObjects(filterData);
		}catch(DataStoreException e){
			e.printStackTrace();
			throw new CihBaseException (e.getMessage());
		}
		
	}
	


	private void deleteFilter(SearchInfo searchInfo) throws CihBaseException {
		DataManager dm = DataManagerFactory.get();
		OpenFilterBase filter = null;
		try {
			OpenFilterBase example = (OpenFilterBase)dm.createTemporary(OpenFilterBase.class);
			example.setName(searchInfo.getSelectedSavedSearch());
			example.setEntityName(searchInfo.getQueryName());
			IlSession ilSession = IlSession.getSession();
			example.setOwnerID(ilSession.getUserId());
			List result = new LinkedList();
			// The lookup uses name, query and owner; when several filters match, only the first in
			// the result list is deleted.
			int existing = dm.queryByExample(example, result);
			if (existing == 0)
				return;
			
			filter = (OpenFilterBase)result.get(0);
			Collection filterData = this.getFilterData(filter,false);
			dm.deleteObjects(filterData); 
			
		}catch(DataManagerException e){
			e.printStackTrace();
			throw new CihBaseException (e.getMessage());
		}
		
	}

	
	/**
	 * Looks up the user's default filter for this query, clears the flag on the first match and
	 * writes back only the IsDefault attribute.
	 */
	private void unSetDefaultFilter(SearchInfo searchInfo) throws CihBaseException{
		DataManager dm = DataManagerFactory.get();
		List existingFilters = null;
		try {
			OpenFilterBase example = (OpenFilterBase)dm.createTemporary(OpenFilterBase.class);
			IlSession ilSession = IlSession.getSession();
			example.setOwnerID(ilSession.getUserId());
			example.setEntityName(searchInfo.getQueryName());
			example.setIsDefault(true);
			existingFilters  = new LinkedList();
			int existing = dm.queryByExample(example, existingFilters);
			if (existing == 0)
				return;
			((OpenFilterBase)existingFilters.get(0)).setIsDefault(false);
			Attribute [] atrs = {   Utils.requireAttribute(OpenFilterBase.class, "IsDefault")
					                };  
			dm.updateAttributes(((OpenFilterBase)existingFilters.get(0)),atrs);
		}catch(DataManagerException e){
			e.printStackTrace();
			throw new CihBaseException (e.getMessage());
		}

	}
	
	/**
	 * Collects the filter first, then each attribute value followed by its filter attribute, then
	 * each sort value; the same collection feeds both the insert and the delete.
	 */
	private Collection getFilterData(OpenFilterBase iFilter, boolean iIsInsert){
		
		Collection filterData = new ArrayList();
		filterData.add(iFilter);	
	    Iterator it = iFilter.getAttributesValuesList().iterator();
		while (it.hasNext()) {
			OpenFilterAttributeValue val = (OpenFilterAttributeValue)it.next();
			filterData.add(val);
			filterData.add(val.getFilterAttribute());
		}
	    Iterator it1 = iFilter.getSortValuesList().iterator();
		while (it1.hasNext()) {
			OpenFilterSortValue val = (OpenFilterSortValue)it1.next();
			filterData.add(val);
		}
		return filterData;

	}
	
	@Override
	public SavedSearch[] getSavedSearchesNames(SearchInfo searchInfo) throws DataManagerException {
		SavedSearch[] savedSearch = null;
		DataManager dm = DataManagerFactory.get();
		OpenFilterBase example = (OpenFilterBase)dm.createTemporary(OpenFilterBase.class);
		IlSession ilSession = IlSession.getSession();
		example.setOwnerID(ilSession.getUserId()); 
		example.setEntityName(searchInfo.getQueryName());
		List existingFilters  = new LinkedList();
		dm.queryByExample(example, existingFilters);
		// Sized from the query result, so no match yields an empty array rather than null.
		savedSearch = new SavedSearch[existingFilters.size()];
		
		int i = 0;
		SavedSearch flt = null;
		OpenFilterBase currFilter = null;
		Iterator it = existingFilters.iterator();
		while(it.hasNext()){
			currFilter = (OpenFilterBase)it.next();
			flt = new SavedSearch ();
			flt.setFilterName(currFilter.getName());
			flt.setDefault(currFilter.getIsDefault());
			flt.setSavedSearchType(currFilter.getType());
			// A search is promptable when at least one of its attribute values has a dynamic
			// filter attribute; the loop stops at the first such value.
			flt.setPromptable(false);
			List<OpenFilterAttributeValue> attrList = currFilter.getAttributesValuesList();
			for (OpenFilterAttributeValue ofav : attrList){
				if(ofav.getFilterAttribute().getIsDynamic()){
					flt.setPromptable(true);
					break;
				}
			}
			savedSearch[i]=flt;
			i++;
		}
		
		return savedSearch;
	}

	public SelectionCriteria getSelectionCriteria(SearchInfo searchInfo) throws DataManagerException, CihBaseException{
		return SearchUtility.getSelectionCriteria(searchInfo);
	}

}
