/*
 * Runs search flows over offer data, reports a Boolean pass or fail for each, and prints progress
 * to the console. performSearch prints the filter and sort criteria, opens a connection the same
 * way search does, and dispatches by index to performBasicSearch, performNonDBSearch or
 * performPartialSearch. Each flow passes when its result count is at most the page size read from
 * pagInfo. The basic flow leaves filtering, sorting and paging to SearchUtility.performQuery, and
 * the non-DB flow filters and crops the offer set from Queryagent in memory. The partial flow
 * queries with a cached-offer condition, then builds, filters, sorts and crops Offer objects in
 * memory; it changes the caller's pagInfo, and the class holds no fields.
 */
package mellano.oms.api.ui.search;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.Transaction;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.ListSet;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.omsinterface.Offer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
*
* Title: OMS - SearchUtilityTest.java
* <P>
* Description: util class for preparing the db query and fetching records
*
*/
public class SearchUtilityTest {

    /**
    * Prints the given parameters and runs one of the search flows,
    * selected by methodIndex:
    * case 0: performBasicSearch
    * case 1: performNonDBSearch
    * default: performPartialSearch
    * 
    * @param selectionCriteria selection criteria
    * @param searchInfo searchInfo
    * @param pagInfo pagination info
    * @param methodIndex index to choose for a query
    * @return boolean pass / fail
    * @exception CihBaseException when unexpected exception caught
    * @exception DataManagerException when unexpected exception caught
    */
        public static Boolean performSearch(SelectionCriteria selectionCriteria, SearchInfo searchInfo,
                                        PaginationInfo pagInfo, Integer methodIndex) 
            throws CihBaseException, DataManagerException {
            
            // Declared outside the try so the finally block can close whichever connection was
            // opened, including when a search flow throws.
            Connection con          = null;
            Boolean isTransStarted  = null;
            // Stays null unless a flow returns, so any non-SQL failure makes performSearch return
            // null rather than true or false.
            Boolean result          = null;
            try
            {
                System.out.println("init performSearch");
                //params printout
                System.out.println("================== params =============");
                System.out.println("searchInfo.getqueryName(): " +
                                    searchInfo.getQueryName());
                System.out.println("pagInfo.getMaxListSize():" + pagInfo.getMaxListSize());
                // The filter and sort arrays may be null, meaning none was given, and each is
                // printed only when present.
                if(selectionCriteria.getFilterCriteria()!=null)
                {
                    for(int i = 0; i < selectionCriteria.getFilterCriteria().length; i++)
                    {
                        System.out.println("selectionCriteria .getFilterCriteria()[" + i + "]." +
                                            "getFilterField():" + 
                                            selectionCriteria.getFilterCriteria()[i].getFilterField());
                        System.out.println("selectionCriteria .getFilterCriteria()[" + i + "]." +
                                            "getFilterOpCode():" + 
                                            selectionCriteria.getFilterCriteria()[i].getFilterOpCode());
                        for (int j = 0; j < selectionCriteria.getFilterCriteria()[i].getFilterValueList().length; j++)
                        {
                            System.out.println("selectionCriteria .getFilterCriteria()[" + i + "]." +
                                                "getFilterValueList()[" + j + "].toString(): " + 
                                                selectionCriteria.getFilterCriteria()[i].
                                                getFilterValueList()[j].toString());
                        }
                    }
                }
                if(selectionCriteria.getSortCriteria()!=null)
                {
                    for (int i = 0; i < selectionCriteria.getSortCriteria().length; i++)
                    {
                        System.out.println("selectionCriteria .getSortCriteria()[" + i + 
                                "].getLogicalName()" + selectionCriteria.getSortCriteria()[i].getLogicalName());
                        System.out.println("selectionCriteria .getSortCriteria()[" + i + 
                                "].getSortAscOrder()" + selectionCriteria.getSortCriteria()[i].getSortAscOrder());
                    }
                }
                System.out.println("============== end params =============");

                // Session-local storage maps Transaction.class to a Boolean. It is read only when
                // a session exists, so without one isTransStarted stays null and the data-source
                // branch below is taken.
                if (EpiSessionContext.isSessionSet())
                {
                    isTransStarted = (Boolean) EpiSessionContext.getCurrentSession().getSessionLocalStorage()
                        .get(Transaction.class);
                }
                // DbUtil supplies the connection only when the flag is TRUE. A null or FALSE flag
                // takes a new connection from OmsDomain.dataSource instead.
                if (isTransStarted != null && isTransStarted.booleanValue())
                {
                    con = DbUtil.getConnection();
                }
                else
                {
                    con = OmsDomain.dataSource.getConnection();
                }
                // methodIndex is unboxed here, so a null index throws NullPointerException, which
                // the generic catch prints and turns into a null return. For example, 0 runs the
                // basic flow, 1 runs the non-DB flow, and 2, -1 or any other value runs the
                // partial flow.
                switch(methodIndex)
                {
                    case 0: result = performBasicSearch(selectionCriteria, searchInfo, pagInfo);
                            break;
                    case 1: result = performNonDBSearch(selectionCriteria, searchInfo, pagInfo);
                            break;
                    default: result = performPartialSearch(selectionCriteria, searchInfo, pagInfo);
                            break;
                }
                
            }
            catch (SQLException sqle)
            {
                // Only the message is carried into the CihBaseException. It is thrown from a catch
                // clause, so the sibling catch below does not catch it: SQL failures reach the
                // caller while the finally block still closes the connection.
                throw new CihBaseException(sqle.getMessage());
            }
            catch(Exception ex)
            {
                System.out.println("*******");
                ex.printStackTrace();
                System.out.println("*******");
                // CihBaseException and DataManagerException from the flows also land here, so they
                // are printed and swallowed rather than passed on. The finally block still runs
                // before this return.
                return result;
            }
            finally
            {
                // A failure while closing is only printed, so it never replaces the method's
                // return value or an exception already in flight.
                if (con != null)
                {
                    try
                    {
                        con.close();
                    }
                    catch (SQLException sqle)
                    {
                        sqle.printStackTrace();
                    }
                }
                System.out.println("end performSearch");
            }
            
            return result;
        }
    
        /**
        * performs a business standard search with DB fields NonDB fields filtering / sorting
        * @param selectionCriteria selection criteria
        * @param searchInfo searchInfo
        * @param pagInfo pagination info
        * @return boolean pass / fail
        * @exception CihBaseException when unexpected exception caught
        * @exception DataManagerException when unexpected exception caught
        */
        public static Boolean performBasicSearch(SelectionCriteria selectionCriteria, SearchInfo searchInfo,
                                        PaginationInfo pagInfo) 
            throws CihBaseException, DataManagerException {
                System.out.println("start performBasicSearch");    
                // Filtering, sorting and paging are all left to SearchUtility.performQuery, with
                // the criteria arrays passed as given.
                Collection results = SearchUtility.performQuery(searchInfo, selectionCriteria.getFilterCriteria(),
                                              selectionCriteria.getSortCriteria(), pagInfo);
                System.out.println("results size: " + results.size());
                PaginationInfo retPagInfo = new PaginationInfo();
                SearchUtility.populateCihPaginationFromResults(results, retPagInfo);
                System.out.println("end performBasicSearch");
                // Passes when the query returned no more rows than the page size. With a max of
                // 50, 50 results pass and 51 fail.
                return (results.size() <= pagInfo.getMaxListSize());
        }
        
        /**
        * performs a partial search with DB fields only filtering and DB/NonDB sorting
        * @param selectionCriteria selection criteria
        * @param searchInfo searchInfo
        * @param pagInfo pagination info
        * @return boolean pass / fail
        * @exception CihBaseException when unexpected exception caught
        * @exception DataManagerException when unexpected exception caught
        */
        public static Boolean performPartialSearch(SelectionCriteria selectionCriteria, SearchInfo searchInfo,
                                                PaginationInfo pagInfo) 
            throws CihBaseException, DataManagerException {
            System.out.println("start performPartialSearch");
            // The caller's page size is saved so the final list can be cropped to it after the
            // in-memory filtering.
            int listSize = pagInfo.getMaxListSize();
            // The filter is built from pagInfo after the size is raised to 200, so the query step
            // works with that larger size. The change is made on the caller's object and is not
            // undone before returning.
            pagInfo.setMaxListSize(200);
            OpenFilterBase filter = SearchUtility.getFilter(searchInfo, selectionCriteria.getFilterCriteria(), 
                                        selectionCriteria.getSortCriteria(), pagInfo, mellano.oms.omsinterface.Offer.class);
                                        
            IlQuery query = SearchUtility.getQuery(searchInfo);
            String existingQuery = query.getwhereClause();

            // The cached-offer condition is ANDed onto any existing where clause, and a null
            // clause gets the condition alone. For example, an existing clause a = 1 becomes a = 1
            // AND followed by the cached-offer condition.
            StringBuffer whereClause = ((existingQuery == null) ? new StringBuffer() :
                                            new StringBuffer(existingQuery).append(" AND "));
            whereClause.append(Queryagent.getCachedOffersQueryWhereClause());
            query.setwhereClause(whereClause.toString());
                        
            //perform query with filtering only on DB fields
            Collection results = SearchUtility.performQuery(searchInfo, query, filter);
            // Holds the Offer objects built below. The non-DB filtering, sorting and cropping all
            // work on this list, not on the raw query results.
            List returnResults = new LinkedList<Offer>(); 
            //imitating filtering of non DB fields
            String[] eligbles = {"Eligible", "Not Eligible"};
            // nextInt returns a value from 0 to range minus one, and only its parity is used below
            // to pick one of the two codes.
            int range = 1431655764;
            Iterator _itr_o = results.iterator();
            while (_itr_o.hasNext())
            {
            
                // Each result is cast to PcCatalogItem, so a result of another type throws
                // ClassCastException. Items that are not ProductOfferDefinition are skipped.
                PcCatalogItem item = (PcCatalogItem)_itr_o.next();
                if (item instanceof ProductOfferDefinition)
                {
                    ProductOfferDefinition offer = (ProductOfferDefinition) item;
                    // An offer that fails the salable, stand-alone or valid-rules check at the
                    // current date is dropped before any Offer is built for it.
                    if (!offer.isSalableAndStndAlonOrHasValidRules(DateTime.getDate()))
                    {
                        continue;
                    }
                    Offer o = new Offer();
                    Random r = new Random();
                    int bla = r.nextInt(range);
                    // An even draw sets Eligible and an odd one Not Eligible. For example, a draw
                    // of 7 gives 7 % 2 = 1, so the code is Not Eligible. Codes, and so the filter
                    // results, can differ from run to run.
                    o.setcode(eligbles[bla % 2]);
                    o.setcatalogID(item.getcId());
                    PurposeTP.Purpose purpose = PurposeTP.DE;
                    IlSession.getSession();
                    // The description is the one with purpose DE, in the language IlSession
                    // reports as correct for the current session.
                    o.setdescription(offer.getDescriptionByPurposeAndLang(purpose, 
                        IlSession.getCorrectLanguage()).getDescriptionTextVal());
                    returnResults.add(o);
                }
            }
            System.out.println("filtering from filter:");
            // Filtering and then sorting use the filter built for the Offer class and run before
            // cropping, so the crop applies to the filtered, sorted list.
            SearchUtility.filterNonDBFields(returnResults, filter);
            System.out.println("sorting from filter");
            SearchUtility.sortNonDBFields(returnResults, filter);
            // Cropping uses the saved listSize, not the 200 set on pagInfo.
            List croppedResults = SearchUtility.cropResultsAccordingToMaxSize(returnResults, listSize);
            for(int i = 0; i < croppedResults.size(); i++)
            {
                Offer res = (Offer)croppedResults.get(i);
                System.out.println("i: " + i + " ," + res.getcatalogID() + "," + res.getcode());
            }
            
            System.out.println("end performPartialSearch");
            // pagInfo's max at this point is the 200 set at the start of this method, not the
            // caller's listSize.
            return (croppedResults.size() <= pagInfo.getMaxListSize());
        }
        
        /**
        * performs a business cached search with DB fields filtering and sorting, NonDB fields filtering / sorting
        * @param selectionCriteria selection criteria
        * @param searchInfo searchInfo
        * @param pagInfo pagination info
        * @return boolean pass / fail
        * @exception CihBaseException when unexpected exception caught
        * @exception DataManagerException when unexpected exception caught
        */
        public static Boolean performNonDBSearch(SelectionCriteria selectionCriteria, SearchInfo searchInfo,
                                        PaginationInfo pagInfo) 
            throws CihBaseException, DataManagerException {
            System.out.println("start performNonDBSearch");    
            // The offers come from Queryagent.getOffersVal(), and every later step in this flow
            // works on them in memory.
            ListSet offers = Queryagent.getOffersVal();
            // Copying into an ArrayList gives a separate list, so filtering and cropping change
            // the copy rather than the returned ListSet. The offer objects themselves are shared.
            List myOffers = new ArrayList(offers);
            System.out.println("offers size: " + myOffers.size());
            // The filter is built for PcCatalogItem, the type of these offers, and filterAllFields
            // applies it in memory to DB and non-DB fields alike.
            OpenFilterBase filter = SearchUtility.getFilter(searchInfo, selectionCriteria.getFilterCriteria(), 
                                                selectionCriteria.getSortCriteria(), pagInfo, PcCatalogItem.class);
            SearchUtility.filterAllFields(myOffers, filter);
            System.out.println("offers size: " + myOffers.size());
            // The cropped list replaces myOffers, so the printout, the pagination and the pass
            // test all see the cropped list.
            myOffers = SearchUtility.cropResultsAccordingToMaxSize(myOffers, pagInfo.getMaxListSize());
            System.out.println("offers size: " + myOffers.size());
            for(int i = 0; i < myOffers.size(); i++)
            {
                PcCatalogItem res = (PcCatalogItem)myOffers.get(i);
                System.out.println("i: " + i + " ," + res.getcId() + "," + res.getnameForGUI());
            }
            PaginationInfo retPagInfo = new PaginationInfo();
            // Pagination and the return value below use the filtered and cropped copy.
            SearchUtility.populateCihPaginationFromResults(myOffers, retPagInfo);
            System.out.println("end performNonDBSearch");
            // Passes when the cropped count does not exceed the caller's page size. This flow
            // leaves pagInfo unchanged.
            return (myOffers.size() <= pagInfo.getMaxListSize());
        }
        
        /**
     * retrieves the records accoreding to the given search criteria
     * @param selectionCriteria selection criteria
     * @param searchInfo searchInfo
     * @param pagInfo pagination info
     * @exception CihBaseException when unexpected exception caught
     * @exception DataManagerException when unexpected exception caught
     */
        public static void search(SelectionCriteria selectionCriteria, SearchInfo searchInfo,
                                        PaginationInfo pagInfo) 
            throws CihBaseException, DataManagerException {
            Connection con          = null;
            Boolean isTransStarted  = null;

            try
            {

                // Connection choice matches performSearch: DbUtil when session-local storage marks
                // a transaction as started, otherwise OmsDomain.dataSource.
                if (EpiSessionContext.isSessionSet())
                {
                    isTransStarted = (Boolean) EpiSessionContext.getCurrentSession().getSessionLocalStorage()
                        .get(Transaction.class);
                }
                if (isTransStarted != null && isTransStarted.booleanValue())
                {
                    con = DbUtil.getConnection();
                }
                else
                {
                    con = OmsDomain.dataSource.getConnection();
                }
                // The query results are discarded. The method returns nothing, and a non-SQL
                // failure is printed and passed on to the caller.
                SearchUtility.performQuery(searchInfo, selectionCriteria.getFilterCriteria(), 
                                              selectionCriteria.getSortCriteria(), pagInfo);

            }
            catch (SQLException sqle)
            {
                // SQL failures become a CihBaseException that carries only the message, and the
                // catch below does not catch it.
                throw new CihBaseException(sqle.getMessage());
            }
            catch(Exception ex)
            {
                System.out.println("*******");
                ex.printStackTrace();
                System.out.println("*******");
                // Exceptions of the two declared types are rethrown unchanged after printing. Any
                // other Exception, runtime ones included, is wrapped in a CihBaseException with
                // only its message, so callers receive one of the declared types.
                if (ex instanceof CihBaseException) throw (CihBaseException) ex;
                if (ex instanceof DataManagerException) throw (DataManagerException) ex;
                throw new CihBaseException(ex.getMessage());
            }
            finally
            {
                // Closing happens whether the query succeeded or failed. A close failure is only
                // printed, so it does not mask an exception being rethrown.
                if (con != null)
                {
                    try
                    {
                        con.close();
                    }
                    catch (SQLException sqle)
                    {
                        sqle.printStackTrace();
                    }
                }
            }
        }
        
}
