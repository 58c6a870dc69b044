/*
 * Static entry points that drive SavedSearchesService end to end and pack the outcomes into a
 * CommonResult, which is returned as a RemoteResult. Each entry point opens a JDBC connection
 * first and closes it last, recording connection problems as warnings rather than failing. The
 * service calls sit in a try block whose catch records the exception through fail, so the close
 * step still runs after an exception. The cases cover saving, deleting with before and after
 * lists, copying a loaded search under a new name, and deleting every filter owned by the session
 * principal.
 */
package mellano.oms.api.ui.search;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.session.EpiSessionContext;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SavedSearchesServiceTest {



    /**
     * Chooses the connection source by session state. When a session is set and its local storage
     * maps Transaction.class to TRUE, DbUtil supplies the connection; otherwise the OmsDomain data
     * source does. An SQLException leaves a warning in res and returns null.
     */
    private static Connection initConnection(CommonResult res)
    {
        Connection con = null;
        
        // Stays null when no session is set, which selects the data-source branch.
        Boolean isTransStarted = null;
        if (EpiSessionContext.isSessionSet())
            isTransStarted = (Boolean)EpiSessionContext.getCurrentSession().getSessionLocalStorage().get (Transaction.class);

        if (isTransStarted != null && isTransStarted.booleanValue())
        {
            try
            {
                con = DbUtil.getConnection();
            }
            catch (SQLException e)
            {
                res.setResult("warning", e.getMessage());
            }
        }
        else
        {
            try
            {     
                con = OmsDomain.dataSource.getConnection();
            }
            catch (SQLException e)
            {
                res.setResult("warning", e.getMessage());
            }
        
        }
        
        return con;
    }
    
    /**
     * Does nothing for a null connection; a failed close is recorded as a warning and not thrown.
     */
    private static void closeConnection(Connection con, CommonResult res)
    {
        try
        {
            if (con != null)
            {
                con.close();
            }
        }
        catch (SQLException e)
        {
            res.setResult("warning", e.getMessage());
        }
    }	
    
    
	/**
	 * The returned list of saved searches becomes the result, and any exception becomes a failure.
	 */
	public static RemoteResult performSavedSearch(SelectionCriteria selectionCriteria, SearchInfo searchInfo, SavedSearch savedSearch) {
        CommonResult res = new CommonResult();
		Connection con = initConnection(res);
        SavedSearchesService savedSearchesService = new SavedSearchesService();
        try
        {           
    		SavedSearch [] results = savedSearchesService.saveSearch(searchInfo, selectionCriteria.getFilterCriteria(), selectionCriteria.getSortCriteria(), savedSearch);
            res.setResult(results);
        }
        catch(Exception e) {
        	res.fail(e);
        }
		closeConnection(con, res);
		

		return res;
		
	}

	/**
	 * Records the list both before and after the delete so the two states can be compared.
	 */
	public static RemoteResult performDeleteSavedSearch(SearchInfo searchInfo){
        CommonResult res = new CommonResult();
		Connection con = initConnection(res);
        SavedSearchesService savedSearchesService = new SavedSearchesService();
        try
        {
            res.setResult("before", savedSearchesService.getSavedSearchesNames(searchInfo));
            SavedSearch [] results = savedSearchesService.deleteSearch(searchInfo);
            res.setResult("after", results);
        }
        catch(Exception e) {
        	res.fail(e);
        }
		closeConnection(con, res);
		

		return res;
	}
	
	public static RemoteResult doGetSelectionCriteria(SearchInfo searchInfo){
        CommonResult res = new CommonResult();
		Connection con = initConnection(res);
        try
        {
    		
        	//get old filter
        	SavedSearchesService savedSearchesService = new SavedSearchesService();
            SavedSearch [] before = savedSearchesService.getSavedSearchesNames(searchInfo);
            res.setResult("before", before);
            SelectionCriteria sc =  savedSearchesService.getSelectionCriteria(searchInfo);
            	
            //save old filter with new name
            SavedSearch savedSearch = new SavedSearch();
            // Nulled here; getFilter then sets it from savedSearch's filter name, so the copy is
            // stored as new_name and the loaded search is kept.
            searchInfo.setSelectedSavedSearch(null);
            savedSearch.setFilterName("new_name");
            savedSearch.setDefault(false);
            
    		SavedSearch [] results = savedSearchesService.saveSearch(searchInfo, sc.getFilterCriteria(), sc.getSortCriteria(), savedSearch);
    		res.setResult("after", results);
        }
        catch(Exception e) {
        	res.fail(e);
        }
		closeConnection(con, res);
		return res;

	}
	
    /**
     * Matches the owner by the session principal name and deletes each matching filter through
     * deleteSearch, which looks the filter up again by its entity and name.
     */
    public static RemoteResult performDeleteAllJunitFilters() {
        CommonResult res = new CommonResult();
        Connection con = initConnection(res);
        DataManager dm = DataManagerFactory.get();
        SavedSearchesService savedSearchesService = new SavedSearchesService();
        try
        {
            OpenFilterBase example = (OpenFilterBase)dm.createTemporary(OpenFilterBase.class);
            IlSession ilSession = IlSession.getSession();
            example.setOwnerID(ilSession.getPrincipalName()); 
            List result = new LinkedList();
            int existing = dm.queryByExample(example, result);
            Iterator itr = result.iterator();			
            while(itr.hasNext()){
            	OpenFilterBase openFilterBase = (OpenFilterBase)itr.next();
            	SearchInfo searchInfo = new SearchInfo();
            	searchInfo.setQueryName(openFilterBase.getEntityName());
            	searchInfo.setSelectedSavedSearch(openFilterBase.getName());
            	savedSearchesService.deleteSearch(searchInfo);
            	// The reported number is the query's returned count minus the filters deleted, so
            	// it is 0 when that count equals the list size.
            	existing--;
            }
            res.setResult(new Integer(existing));
        }
        catch(Exception e) {
            res.fail(e);
        }
        closeConnection(con, res);
        return res;
    }
}
