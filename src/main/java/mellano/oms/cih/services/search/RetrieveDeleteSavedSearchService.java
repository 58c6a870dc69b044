/*
 * Deletes a saved search, described by a SearchInfo, through SavedSearchesService and keeps the
 * SavedSearch array that deleteSearch returns. searchInfo can be set through either of two setters
 * that write the same field. executeImpl passes it to the service and stores the result in
 * serviceOutput. Both getters and outputMapping return that same array. inputMapping does nothing,
 * so searchInfo must be set before execution.
 */
package mellano.oms.cih.services.search;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.api.ui.search.SavedSearchesService;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchInfo;

/**
 * RetrieveDeleteSavedSearchService
 */
public class RetrieveDeleteSavedSearchService extends CihStatelessServiceBase 
{
	/**
	 * search info of the saved search to delete
	 */
	protected SearchInfo searchInfo;
	
	/**
	 * Saved Searches
	 */
	protected SavedSearch serviceOutput[];

	/**
	 * Default Constructor
	 */
	public RetrieveDeleteSavedSearchService()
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
	 * setDeleteSavedSearchInput
	 * 
	 * @param searchInfo
	 */
	public void setDeleteSavedSearchInput(SearchInfo searchInfo)
	{
		// Same effect as setSearchInfo. Both write the one field, so the last call wins.
		this.searchInfo = searchInfo;
	}
	
	/**
	 * getDeleteSavedSearchServiceOutput
	 * 
	 * @return serviceOutput
	 */
	public SavedSearch[] getDeleteSavedSearchServiceOutput()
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
		// Returns the same array as getDeleteSavedSearchServiceOutput. It stays null until
		// executeImpl has stored a result.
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
		// Each execution gets a new service instance from the factory. None is kept between calls.
		SavedSearchesService service = (SavedSearchesService)Factory.CreateAnon(SavedSearchesService.class);
		try
		{
			serviceOutput = service.deleteSearch(searchInfo);
            return ErrorCode.successCN;
		}
		catch (DataManagerException e)
		{
			e.printStackTrace();
			// The stack trace is printed, then the failure is rethrown as CihRunTimeException
			// carrying only the message.
			throw new CihRunTimeException(e.getMessage());
		}
		catch (CihBaseException cre)
		{
			cre.printStackTrace();
			// A CihBaseException from deleteSearch is handled the same way: only its message
			// reaches the new CihRunTimeException.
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
