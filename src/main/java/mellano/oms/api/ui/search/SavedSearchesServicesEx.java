package mellano.oms.api.ui.search;

import mellano.epi.datamanager.DataManagerException;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchInfo;

/**
 * Saved-search operations for one query and the current session user. Every method returns the
 * user's full list for that query after the change. saveSearch may null static entries in the
 * caller's filterInfo array. editSearch deletes the record named in searchInfo and inserts a new
 * one. Marking a search as default clears the previous default first.
 */
public interface SavedSearchesServicesEx {

	/**
	 * Deletes the current saved search and returns the saved searches names list
	 * (after the removal).
	 * 
	 * @param searchInfo Search business object .
	 * @return All remaining saved search filters.
	 * @throws DataManagerException
	 * @throws CihBaseException
	 */
	public SavedSearch[] deleteSearch(SearchInfo searchInfo) throws DataManagerException, CihBaseException;

	/**
	 * Updates the saved search that has the name specified in saveSearch and returns
	 * the list of the existing saved searches names.
	 * 
	 * @param searchInfo Search business object .
	 * @param filterInfo Array of filters.
	 * @param sortInfo Array of sorted information.
	 * @param saveSearch Saved search.
	 * @return The list of the saved search names.
	 * @throws DataManagerException
	 * @throws CihBaseException
	 */	
	public SavedSearch[] editSearch(SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
			SavedSearch saveSearch)throws DataManagerException, CihBaseException;

	/**
	 * Saves the current search and returns the list of existing searches.
	 * Note that every static filter is by default removed.
	 * 
	 * @param searchInfo Search business object .
	 * @param filterInfo Array of filters.
	 * @param sortInfo Array of sorted information.
	 * @param saveSearch Saved search. 
	 * @return The list of the saved search names.
	 * @throws DataManagerException
	 * @throws CihBaseException
	 */	
	public SavedSearch[] saveSearch(SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo,
			SavedSearch saveSearch)throws DataManagerException, CihBaseException;
	
	/**
	 * Returns all saved searches for the current search business object.
	 * 
	 * @param searchInfo Search business object .
	 * @return Array of the saved searches.
	 * @throws DataManagerException
	 */
	public SavedSearch[] getSavedSearchesNames(SearchInfo searchInfo) throws DataManagerException;
	
}
