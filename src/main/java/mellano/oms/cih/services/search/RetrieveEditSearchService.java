/*
 * Edits a saved search through SavedSearchesService and keeps the SavedSearch array that
 * editSearch returns. Four inputs (search info, filter array, sort array and the saved search) can
 * be set one by one or all at once with setEditSearchInput. executeImpl passes them to editSearch
 * unchanged and stores the result in serviceOutput. Both getters and outputMapping return that
 * array. inputMapping does nothing, so the inputs must be set before execution.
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
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchInfo;

/**
 * RetrieveEditSearchService
 */
public class RetrieveEditSearchService extends CihStatelessServiceBase 
{
	/**
	 * search info of the search to edit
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
	 * SavedSearch to edit
	 */
	protected SavedSearch saveSearch;

	
	/**
	 * Saved Searches
	 */
	protected SavedSearch serviceOutput[];

	/**
	 * Default Constructor
	 */
	public RetrieveEditSearchService()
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
	 * setEditSearchInput
	 * 
	 * @param searchInfo
	 * @param filterInfo
	 * @param sortInfo
	 * @param saveSearch
	 */
	public void setEditSearchInput(SearchInfo searchInfo, CihFilterInfo[] filterInfo, 
										CihSortInfo[] sortInfo, SavedSearch saveSearch)
	{
		// Same effect as calling the four single-field setters. Each argument, null included, is
		// stored as given, with no check in this class.
		this.searchInfo = searchInfo;
		this.filterInfo = filterInfo;
		this.sortInfo = sortInfo;
		this.saveSearch = saveSearch;
	}
	
	/**
	 * getEditSearchOutput
	 * 
	 * @return serviceOutput
	 */
	public SavedSearch[] getEditSearchOutput()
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
		// Returns the same array as getEditSearchOutput, which is null until executeImpl has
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
			// None of the four inputs is checked for null in this class before the call.
			serviceOutput = service.editSearch(searchInfo, filterInfo, sortInfo, saveSearch);
            return ErrorCode.successCN;
		}
		catch (DataManagerException e)
		{
			e.printStackTrace();
			// Unlike the other search services in this package, a DataManagerException here
			// becomes InvalidUsageException rather than CihRunTimeException. Only the message is
			// kept.
			throw new InvalidUsageException(e.getMessage());
		}
		catch (CihBaseException cre)
		{
			cre.printStackTrace();
			// A CihBaseException from editSearch is rethrown as CihRunTimeException with only its
			// message, after its stack trace is printed.
			throw new CihRunTimeException(cre.getMessage());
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
