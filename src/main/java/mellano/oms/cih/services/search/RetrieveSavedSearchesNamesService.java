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
 * RetrieveSavedSearchesNamesService
 */
public class RetrieveSavedSearchesNamesService extends CihStatelessServiceBase 
{
	/**
	 * search info for searching for Saved Searches Names
	 */
	protected SearchInfo searchInfo;
	
	/**
	 * Saved Searches
	 */
	protected SavedSearch serviceOutput[];

	/**
	 * Default Constructor
	 */
	public RetrieveSavedSearchesNamesService()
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
	 * setSavedSearchesNamesInput
	 * 
	 * @param searchInfo
	 */
	public void setSavedSearchesNamesInput(SearchInfo searchInfo)
	{
		// Same field as setSearchInfo; whichever setter runs last decides the search.
		this.searchInfo = searchInfo;
	}
	
	/**
	 * getSavedSearchesNamesOutput
	 * 
	 * @return serviceOutput
	 */
	public SavedSearch[] getSavedSearchesNamesOutput()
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
			// The names come back as SavedSearch objects, and the same array is returned by both
			// getters.
			serviceOutput = service.getSavedSearchesNames(searchInfo);
            return ErrorCode.successCN;
		}
		catch (DataManagerException e)
		{
			// Rethrown as CihRunTimeException with only the message; the original exception is not
			// attached.
			e.printStackTrace();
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
