/*
 * Saves a search through SavedSearchesService and keeps the SavedSearch array that saveSearch
 * returns. The search info, filter array, sort array and saved search can be set one by one or
 * together with setSavedSearchInput. executeImpl passes them to the service unchanged and stores
 * the result in serviceOutput. Both getters and outputMapping return that array. inputMapping does
 * nothing, so the inputs must be set before execution.
 */
package mellano.oms.cih.services.search;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.api.ui.search.SavedSearchesService;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchInfo;

/**
 * RetrieveSavedSearchService
 */
public class RetrieveSavedSearchService extends CihStatelessServiceBase 
{
	/**
	 * search info of the search to save
	 */
	protected SearchInfo searchInfo;

	/**
	 * filterInfo
	 */
	protected CihFilterInfo[] filterInfo;
	
	/**
	 * sortInfo
	 */
	protected CihSortInfo[] sortInfo;
	
	/**
	 * SavedSearch to save
	 */
	protected SavedSearch saveSearch;

	
	/**
	 * Saved Searches
	 */
	protected SavedSearch serviceOutput[];

	/**
	 * Default Constructor
	 */
	public RetrieveSavedSearchService()
	{
	}
	
	/**
	 * setSearchInfo
	 * 
	 * @param searchInfo
	 */
	public void setSearchInfo(SearchInfo searchInfo)
	{
		this.searchInfo = searchInfo;
	}
	
	/**
	 * setCihFilterInfo
	 */
	public void setCihFilterInfo(CihFilterInfo[] cihFilterInfo)
	{
		filterInfo = cihFilterInfo;
	}
	
	/**
	 * setCihSortInfo
	 */
	public void setCihSortInfo(CihSortInfo[] cihSortInfo)
	{
		sortInfo = cihSortInfo;
	}
	
	/**
	 * setSavedSearch
	 */
	public void setSavedSearch(SavedSearch savedSearch)
	{
		saveSearch = savedSearch;
	}
	
	/**
	 * setSavedSearchInput
	 * 
	 * @param searchInfo
	 * @param filterInfo
	 * @param sortInfo
	 * @param saveSearch
	 */
	public void setSavedSearchInput(SearchInfo searchInfo, CihFilterInfo[] filterInfo, 
										CihSortInfo[] sortInfo, SavedSearch saveSearch)
	{
		// Same effect as the four single-field setters. Arguments, null included, are stored as
		// given.
		this.searchInfo = searchInfo;
		this.filterInfo = filterInfo;
		this.sortInfo = sortInfo;
		this.saveSearch = saveSearch;
	}
	
	/**
	 * getSavedSearchOutput
	 * 
	 * @return serviceOutput
	 */
	public SavedSearch[] getSavedSearchOutput()
	{
		return serviceOutput;
	}

	/**
	 * getSavedSearch
	 * 
	 * @return SavedSearch[]
	 */
	public SavedSearch[] getSavedSearch()
	{
		// Returns the same array as getSavedSearchOutput, which is null until executeImpl has
		// stored a result.
		return serviceOutput;
	}

	/**
	 * Input Mapping - not used
	 * 
	 */
	protected void inputMapping() throws CihBaseException
	{
	}

	/**
	 * Main action
	 * 
	 * @return task status
	 */
	protected ErrorCode executeImpl() throws CihBaseException
	{
		SavedSearchesService service = (SavedSearchesService)Factory.CreateAnon(SavedSearchesService.class);
		try
		{
			// The returned array replaces any earlier serviceOutput. The inputs are passed without
			// any null check in this class.
			serviceOutput = service.saveSearch(searchInfo, filterInfo, sortInfo, saveSearch);
            return ErrorCode.successCN;
		}
		catch (DataManagerException e)
		{
			e.printStackTrace();
			// Only DataManagerException is caught and rethrown as CihRunTimeException with its
			// message. Any other exception leaves executeImpl as thrown.
			throw new CihRunTimeException(e.getMessage());
		}
	}

	/**
	 * Output Mapping - returns the saved searches
	 * 
	 */
	protected Object outputMapping() throws CihBaseException
	{
		return serviceOutput;
	}
}
