package mellano.oms.cih.services.search;

import mellano.epi.datamanager.DataManagerException;
import mellano.oms.api.ui.search.SavedSearchesService;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

/**
 * RetrieveSelectionCriteria
 */
public class RetrieveSelectionCriteria extends CihStatelessServiceBase 
{
	/**
	 * search info for retrieving the selection criteria
	 */
	protected SearchInfo searchInfo;
	
	/**
	 * SelectionCriteria returned by the saved searches service
	 */
	protected SelectionCriteria selectionCriteria;

	/**
	 * Default Constructor
	 */
	public RetrieveSelectionCriteria()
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
	 * getSelectionCriteria
	 * 
	 * @return SelectionCriteria
	 */
	public SelectionCriteria getSelectionCriteria()
	{
		return selectionCriteria;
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
			// A fresh service is created per execution; the result stays null until this call
			// succeeds.
			selectionCriteria = service.getSelectionCriteria(searchInfo);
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
	 * Output Mapping - returns the selection criteria
	 * 
	 */
	protected Object outputMapping() throws CihBaseException
	{
		return selectionCriteria;
	}
}
