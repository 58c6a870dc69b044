package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import mellano.oms.services.assignedproduct.APEntityNotFoundException;
import mellano.oms.services.assignedproduct.APException;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProduct;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHierarchyRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches assigned products and shapes the query rows into matched-product sets or hierarchies.
 * Each row pairs a main assigned product with a matched component, both given as ID plus version
 * and wrapped in MatchingAP for use as set and map keys.
 */
public class SearchAssignedProductService extends CihStatelessServiceBase  {
	
	/**
	 * These four fields are read by populateTLAndParentInformation. handleMHLevel receives its own
	 * values as parameters and does not read them.
	 */
	private String productState = "BO";
	private boolean filterByOrderID = false;
	private ListSet rootCustomerIDs = new TypedListSet(String.class);
	private ListSet addressIDs = new TypedListSet(String.class);
	/**
	 * Only the first criterion is read, and only in handleMHLevel.
	 */
	private CihSortInfo[] dbSortCriteria;
	
	/**
	   * Process the query results for Matching Product (MP) type level
	   * @param queryResults
	   * @param maxRecords
	   */
	  protected Set<MatchingAP> processQueryResultsForMPLevel(List <OqsSearchAssignedProductsService> queryResults, int maxRecords){
		  // The cap counts distinct components in the result, not groups. The check runs before
		  // each row, so once maxRecords components are held, no new group or component is taken,
		  // though swapping a main for its component still happens. A maxRecords of 0 takes
		  // nothing. A negative value never equals the counter, so nothing is capped.
		  int insertCounter = 0;
		  boolean isAddingRecourdsAllowd = true;
		  HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap = new  HashMap<MatchingAP, Set<MatchingAP>>();
		  // LinkedHashSet keeps components in the order they were first taken. A swap removes the
		  // main and adds the component, so the component moves to the end.
		  Set<MatchingAP> sortedMatchingAPSet = new LinkedHashSet<MatchingAP>();
		  Iterator<OqsSearchAssignedProductsService> it = queryResults.iterator();
		  while(it.hasNext()){
				if (insertCounter == maxRecords){
					isAddingRecourdsAllowd = false;
				}
				OqsSearchAssignedProductsService apRecord = it.next();
				MatchingAP mainMatchingAP = new MatchingAP(apRecord.getMainApID(), apRecord.getMainApVerID());
				Set<MatchingAP> matchingComponentSet = processMatchingAPHashMap.get(mainMatchingAP);
				if (null == matchingComponentSet){
					if (isAddingRecourdsAllowd){
						Set<MatchingAP> matchedComponentSet = new HashSet<MatchingAP>();
						MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
						matchedComponentSet.add(compMatchingAP);
						processMatchingAPHashMap.put(mainMatchingAP, matchedComponentSet);
						sortedMatchingAPSet.add(compMatchingAP);
						insertCounter++;
					}
				}else{
					MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
					// Once the group exists, a row whose component is the main itself is ignored,
					// so a main dropped by a swap never comes back.
					if (!compMatchingAP.equals(mainMatchingAP)){
						// If the main was held as its own match, a component replaces it
						// one-for-one and the counter stays the same. Example: rows (M,M), (M,C1),
						// (M,C2) give [C1, C2] with counter 2. Rows (M,C1), (M,M) give [C1].
						boolean isMainCompRemoved = matchingComponentSet.remove(mainMatchingAP);
						if (!isMainCompRemoved){
							//add only if we are within max records range
							if(isAddingRecourdsAllowd){
								matchingComponentSet.add(compMatchingAP);
								boolean isCompAdded = sortedMatchingAPSet.add(compMatchingAP);
								//add++ only if a value has been added to Set
								if(isCompAdded){
									insertCounter++;
								}
							}
						}
						else
						{
							matchingComponentSet.add(compMatchingAP);
							sortedMatchingAPSet.remove(mainMatchingAP);
							sortedMatchingAPSet.add(compMatchingAP);
						}						
					} 
				}
			}
			return sortedMatchingAPSet;			
	  }
	  
	  
	  /**
	   * Process query results for Matching Hierarchy type level
	   * @param queryResults
	   * @param maxRecords
	   * @return HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap  this HashMap differs from the one returned 
	   * by processMPLevel by populating with to-level ap(s) only.
	   * It is passed to handleMHLevel() in order to performe the Orchestration.
	   */
	  private HashMap<MatchingAP, Set<MatchingAP>> processQueryResultsForMHLevel(List <OqsSearchAssignedProductsService> queryResults, int maxRecords){
		  // Here the cap counts groups (main products), not components. Components of a group
		  // already held are still added after the cap is reached. A value of 0 or a negative
		  // value behaves as at the MP level.
		  int insertCounter = 0;
		  boolean isAddingRecourdsAllowd = true;
		  // LinkedHashMap keeps groups in first-seen order, which is the order handleMHLevel walks
		  // them.
		  HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap = new  LinkedHashMap<MatchingAP, Set<MatchingAP>>();
		  Iterator<OqsSearchAssignedProductsService> it = queryResults.iterator();
		  while(it.hasNext()){
				if (insertCounter == maxRecords){
					isAddingRecourdsAllowd = false;
				}
				OqsSearchAssignedProductsService apRecord = it.next();
				MatchingAP mainMatchingAP = new MatchingAP(apRecord.getMainApID(), apRecord.getMainApVerID());	
				Set<MatchingAP> matchingComponentSet = processMatchingAPHashMap.get(mainMatchingAP);
				if (null == matchingComponentSet ){
					if (isAddingRecourdsAllowd){
						Set<MatchingAP> matchedComponentSet = new HashSet<MatchingAP>();
						MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
						matchedComponentSet.add(compMatchingAP);
						processMatchingAPHashMap.put(mainMatchingAP, matchedComponentSet);
						insertCounter++;
					}
				}else{
					// Each set ends up either as {main} alone or as components without the main.
					// Once the main has matched, later components are ignored. If the main arrives
					// after components, a fresh {main} set replaces them. Example: (M,C1), (M,M),
					// (M,C2) leave {M}.
					boolean isMainCompContained = matchingComponentSet.contains(mainMatchingAP);
					if (!isMainCompContained){
						MatchingAP compMatchingAP = new MatchingAP(apRecord.getApID(), apRecord.getApVerID());
						if (!compMatchingAP.equals(mainMatchingAP)){
							matchingComponentSet.add(compMatchingAP);
						}
						else
						{
							Set<MatchingAP> mainMatchedComponentSet = new HashSet<MatchingAP>();
							mainMatchedComponentSet.add(compMatchingAP);
							processMatchingAPHashMap.put(mainMatchingAP, mainMatchedComponentSet);							
						}
					}
				}
			}
			return processMatchingAPHashMap;	
	  }
	  
	  /**
	   * Build the hierarchies for the Matching Hierarchy type level: matched main components are mapped
	   * directly, other components get their hierarchy from the retrieve service (merged when several trees return).
	   */
	  private RetrieveAssignedProductHierarchyOutput handleMHLevel(List <OqsSearchAssignedProductsService> queryResults, int maxRecords, String subLevelReturnInd, OrderingContext orderingContext, PaginationInfo paginationInfo, boolean includeCeasedSubComponents, boolean filterByOrderID, String productState, ListSet rootCustomerIDs, ListSet addressIDs) throws CihBaseException, APEntityNotFoundException, DataManagerException, APException {
		  RetrieveAssignedProductHierarchyOutput rapho = (RetrieveAssignedProductHierarchyOutput) Factory.CreateAnon(RetrieveAssignedProductHierarchyOutput.class);
		  SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = null;
		  List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();
		  Set<MatchingAP> matchingComponentSet = null;
		  HashMap<MatchingAP, Set<MatchingAP>> queryResultsForMHLevel = processQueryResultsForMHLevel(queryResults, maxRecords);
		  List<List<OrderingSearchAssignedProductHierarchy>> mainCompHierarchyLists = new ArrayList<List<OrderingSearchAssignedProductHierarchy>>();
		  Iterator<Map.Entry<MatchingAP, Set<MatchingAP>>> it = queryResultsForMHLevel.entrySet().iterator();
		  while(it.hasNext()){
			  Map.Entry<MatchingAP, Set<MatchingAP>> currentEntry = it.next();
			  MatchingAP mainMatchingAP = currentEntry.getKey();
			  matchingComponentSet = currentEntry.getValue();
			  // A group whose main matched itself is built directly from its matched set. Other
			  // groups need the retrieve service to place their components inside the main's tree.
			  boolean isMainCompContained = matchingComponentSet.contains(mainMatchingAP);
			  if (isMainCompContained){
				  List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchyList = buildOrderingSearchAssignedProductHierarchyList(matchingComponentSet, filterByOrderID, 0L, false, true, productState, rootCustomerIDs, addressIDs);
				  mainCompHierarchyLists.add(orderingSearchAssignedProductHierarchyList);
			  }else{
				  // rapho is replaced by each retrieve output, so the returned object is the last
				  // one, or the fresh one when no group needs retrieval. Only its hierarchy array
				  // is overwritten below.
				  rapho = callRetrieveAssignedProductHierarchyService(subLevelReturnInd, orderingContext, paginationInfo, includeCeasedSubComponents, filterByOrderID, matchingComponentSet, mainMatchingAP);
				  SearchAssignedProductHierarchyArr = rapho.getAssignedProductHierarchies();
				  List<SearchAssignedProductHierarchy> saphList = Arrays.asList(SearchAssignedProductHierarchyArr);
				  // Several trees for one group are folded into one. mergeTrees throws APException
				  // if their roots differ.
				  if (saphList.size() > 1){
					  SearchAssignedProductHierarchy saph = mergeTrees(saphList);
					  SearchAssignedProductHierarchyList.add(saph);
				  }else{
					  SearchAssignedProductHierarchyList.add(saphList.get(0));
				  }
			  }
		  }
		  // Directly built hierarchies are appended after all retrieved ones. Customer and address
		  // info is set once, and only when there are any.
		  if (!mainCompHierarchyLists.isEmpty()){
			  setAddressAndCustomerInfo(rootCustomerIDs, addressIDs);
			  Iterator<List<OrderingSearchAssignedProductHierarchy>> it1 = mainCompHierarchyLists.iterator();
			  while(it1.hasNext()){
				  List<OrderingSearchAssignedProductHierarchy> searchAPList = it1.next();
				  SearchAssignedProductHierarchyList.addAll(handleMapping(searchAPList, subLevelReturnInd));
			  }
		  }
		  // This runs after all hierarchies are collected, so nodes of both kinds get the matched
		  // flag.
		  setIsMatchedProductRecursively(queryResultsForMHLevel, SearchAssignedProductHierarchyList);
		  handleOrderAndOAMapping(SearchAssignedProductHierarchyList, productState);
		  setCurrentVersion(SearchAssignedProductHierarchyList);
		  // Only these three sort fields are re-applied in memory, using the first criterion
		  // alone. Any other field keeps the order built above.
		  if (null != dbSortCriteria && null != dbSortCriteria[0].getLogicalName() && (dbSortCriteria[0].getLogicalName().equals("CatalogProductName") || dbSortCriteria[0].getLogicalName().equals("CatalogOfferName") || dbSortCriteria[0].getLogicalName().equals("EffectiveSinceDate"))){
			  sortSearchAPHierarchyListBySortingField(SearchAssignedProductHierarchyList, dbSortCriteria[0].getSortAscOrder(), dbSortCriteria[0].getLogicalName());
		  }
		  SearchAssignedProductHierarchyArr = SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
		  rapho.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);
		  return rapho;
	  }
	  
	  /**
	   * Folds all trees into the first one in place and returns it. An empty list gives null, and
	   * a single tree is returned unchanged. Roots are compared by ID and version.
	   */
	  protected SearchAssignedProductHierarchy mergeTrees(List<SearchAssignedProductHierarchy> hierarchies) throws APException {
		  Iterator<SearchAssignedProductHierarchy> it = hierarchies.iterator();
		  SearchAssignedProductHierarchy result = null;
		  SearchAssignedProductHierarchy nextH = null;
		  if(!it.hasNext()){
			  return null;
		  }
		  result = it.next();
		  while(it.hasNext()){
			  nextH = it.next();
			  
			  AssignedProductID resultApID = result.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
			  String resultApIDStr = APEnitityIDBaseIDVersionAssist.getAPID(resultApID);
			  String resultApIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(resultApID);
			  MatchingAP resultMatchingAP = new MatchingAP(resultApIDStr, resultApIDVerStr);
			  
			  AssignedProductID nextHApID = nextH.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
			  String nextHApIDStr = APEnitityIDBaseIDVersionAssist.getAPID(nextHApID);
			  String nextHApIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(nextHApID);
			  MatchingAP nextHMatchingAP = new MatchingAP(nextHApIDStr, nextHApIDVerStr);
			  
			  
			  if(!resultMatchingAP.equals(nextHMatchingAP)){
				  throw new APException("All trees should have the same root");
			  } else {
				  merge2Trees(result, nextH);
			  }
		  }
		  return result;
	  }

	  
	  /**
	   * Where the result node has no children, it takes over the next tree's child array as is.
	   * Where the next node has none, the result stays as it is. Otherwise children are paired by
	   * ID and version, not by position, so the two trees may order them differently.
	   */
	  private void merge2Trees(SearchAssignedProductHierarchy result, SearchAssignedProductHierarchy nextH) throws APException {
		  	SearchAssignedProductHierarchy[] resultArray = null;
			SearchAssignedProductHierarchy[] nextArray = null;
		  if (null != result.getChildAssignedProductList() && 0 != result.getChildAssignedProductList().length){
			  if (null != nextH.getChildAssignedProductList() && 0 != nextH.getChildAssignedProductList().length){
				  if(result.getChildAssignedProductList().length != nextH.getChildAssignedProductList().length){
					  throw new APException("Same node in two hierarchies should not have different number of children.");
				  }
				  else {
					  resultArray = result.getChildAssignedProductList();
					  nextArray = nextH.getChildAssignedProductList();
					  HashMap<MatchingAP, SearchAssignedProductHierarchy> nextArrayHM = new LinkedHashMap<MatchingAP, SearchAssignedProductHierarchy>();
					  for(int i = 0 ; i < nextArray.length; i++){
						  AssignedProductID apID = nextArray[i].getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
						  String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
						  String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
						  MatchingAP matchingAP = new MatchingAP(apIDStr, apIDVerStr);
						  nextArrayHM.put(matchingAP, nextArray[i]);
					  }
					  for(int i = 0; i < resultArray.length ; i++){
						AssignedProductID apID = resultArray[i].getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
						String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
						String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
						MatchingAP matchingAP = new MatchingAP(apIDStr, apIDVerStr);
						merge2Trees(resultArray[i], nextArrayHM.get(matchingAP));
					}
				  }
			  }
		  }
		  else
		  {
			  result.setChildAssignedProductList(nextH.getChildAssignedProductList());
		  }
	  }
			
	
	  /**
	   * set the isMatchedProduct property for MatchingHierarchy internal nodes in Hierarchy tree of main component that matched as well.
	   * @param matchingProductsHashMap
	   * @param searchAssignedProductHierarchyList
	   */
	  protected void setIsMatchedProductRecursively (HashMap<MatchingAP, Set<MatchingAP>> matchingProductsHashMap, List<SearchAssignedProductHierarchy> searchAssignedProductHierarchyList){
		  if (null != searchAssignedProductHierarchyList  ){
			  Iterator<SearchAssignedProductHierarchy> it = searchAssignedProductHierarchyList.iterator();
			  while(it.hasNext()){
				SearchAssignedProductHierarchy saph = it.next();
			  	setIsMatchedProductRecursively(matchingProductsHashMap, saph);
			}
		}
	  }
	  
	  /**
	   * set the isMatchedProduct property for MatchingHierarchy internal node
	   * @param matchingProductsHashMap
	   * @param saph
	   */
	  protected void setIsMatchedProductRecursively (HashMap<MatchingAP, Set<MatchingAP>> matchingProductsHashMap, SearchAssignedProductHierarchy saph ){
		  if (null != saph ){
			  AssignedProductID apID = saph.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
			  String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
			  String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
			  MatchingAP compMatchingAP = new MatchingAP(apIDStr, apIDVerStr);
			  // A node is flagged when its ID and version appear in any group's set. The flag is
			  // only ever set, never cleared, and every node scans all groups.
			  Iterator<Map.Entry<MatchingAP, Set<MatchingAP>>> it = matchingProductsHashMap.entrySet().iterator();
	            while(it.hasNext()){
	            	Map.Entry<MatchingAP, Set<MatchingAP>> currentEntry = it.next();
	                Set<MatchingAP> matchingComponentSet  = currentEntry.getValue();                      
	                
	                boolean isCompContained = matchingComponentSet.contains(compMatchingAP);
	                if (isCompContained){
	                	saph.getParentAssignedProduct().setMatchedProduct(true);	                	
	                }
	            }
	            // Recursion covers the whole subtree and stops at a null child array.
	            SearchAssignedProductHierarchy[] childAssignedProductList = saph.getChildAssignedProductList();
	            if (null != childAssignedProductList){
	            	for (int i = 0; i < childAssignedProductList.length; i++) {
	            		setIsMatchedProductRecursively(matchingProductsHashMap, childAssignedProductList[i]);				
					}
	            }
		}
	  }	 

	  
	  /**
	   * Build the hierarchy references for the matching assigned products; for level "AL" each product is its own root,
	   * otherwise the main matching product is the root.
	   * @param matchingAPSet
	   * @param mainMatchingAP
	   * @param subLevelReturnInd
	   */
	  protected List<AssignedProductHierarchyRef> getOrderingAssignedProductRef(Set<MatchingAP> matchingAPSet, MatchingAP mainMatchingAP, String subLevelReturnInd){
		  List <AssignedProductHierarchyRef> assignedProductHierarchyRefList = new ArrayList<AssignedProductHierarchyRef>();
		  // For "AL", each product is both root and included product, and mainMatchingAP is not
		  // read. Otherwise mainMatchingAP is the root of every reference and must not be null.
		  // Order follows matchingAPSet iteration.
		  if("AL".equals(subLevelReturnInd)){
			  Iterator<MatchingAP> it = matchingAPSet.iterator();
			  while (it.hasNext()){
				  MatchingAP matchingAPRecord = it.next();
				  	AssignedProductHierarchyRef assignedProductHierarchyRef = new AssignedProductHierarchyRef();
					AssignedProductRef assignedProductTLRef = new AssignedProductRef();					
					assignedProductTLRef.setAssignedProductID( CihAssignedProductFilter.apIDVersion2AssignedProductID(matchingAPRecord.getApId(), matchingAPRecord.getApVersion()));
					assignedProductHierarchyRef.setRootAssignedProduct(assignedProductTLRef);
					assignedProductHierarchyRef.setIncludedAssignedProduct(assignedProductTLRef);
					assignedProductHierarchyRefList.add(assignedProductHierarchyRef);
			  }				  
		  }
		  else{
			  Iterator<MatchingAP> it = matchingAPSet.iterator();
			  while (it.hasNext()){
				  MatchingAP matchingAPRecord = it.next();
				  
				  AssignedProductHierarchyRef assignedProductHierarchyRef = new AssignedProductHierarchyRef();
					AssignedProductRef rootAssignedProduct = new AssignedProductRef();					
					rootAssignedProduct.setAssignedProductID( CihAssignedProductFilter.apIDVersion2AssignedProductID(mainMatchingAP.getApId(), mainMatchingAP.getApVersion()));
					
					AssignedProductRef includedAssignedProduct =new AssignedProductRef();
					includedAssignedProduct.setAssignedProductID( CihAssignedProductFilter.apIDVersion2AssignedProductID(matchingAPRecord.getApId(), matchingAPRecord.getApVersion()));
					assignedProductHierarchyRef.setRootAssignedProduct(rootAssignedProduct);
					assignedProductHierarchyRef.setIncludedAssignedProduct(includedAssignedProduct);
					assignedProductHierarchyRefList.add(assignedProductHierarchyRef);
			  }				  
		  }
		  return assignedProductHierarchyRefList;	    

	  }
		
	  /**
	   * Set Top Level and Parent Level AssignedProduct into the SearchAssignedProductHierarchy Object
	   * @param matchingAPTL
	   * @param matchingAPParent
	   * @param saph SearchAssignedProductHierarchy to be populated.
	   * @throws APEntityNotFoundException
	   * @throws DataManagerException 
	   */
	  private void populateTLAndParentInformation(MatchingAP matchingAPTL, MatchingAP matchingAPParent, SearchAssignedProductHierarchy saph ) throws APEntityNotFoundException, DataManagerException{
		  AssignedProductID assProdID = saph.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
		  String apID = APEnitityIDBaseIDVersionAssist.getAPID(assProdID);
		  String apVersion = APEnitityIDBaseIDVersionAssist.getAPVersionID(assProdID);
		  MatchingAP matchingAPCurrent = new MatchingAP(apID, apVersion);
		  // A top-level node serves as its own top-level and parent header.
		  if (matchingAPCurrent.equals(matchingAPTL)){
			  SearchAssignedProduct searchAssignedProduct = saph.getParentAssignedProduct();
			  saph.getParentAssignedProduct().setTopLevelAssignedProductHeader(searchAssignedProduct);
			  saph.getParentAssignedProduct().setParentAssignedProductHeader(searchAssignedProduct);
		  }else{ 
		  	    SearchAssignedProduct sap = null;
		  		Set<MatchingAP> mainMatchingAPSet = new LinkedHashSet<MatchingAP>();
		  		mainMatchingAPSet.add(matchingAPTL);
		  	 	// These lookups use the instance fields, not the values passed to handleMHLevel.
		  	 	List<OrderingSearchAssignedProductHierarchy> mainosaphList = buildOrderingSearchAssignedProductHierarchyList(mainMatchingAPSet, filterByOrderID, 0L, false, false, productState, rootCustomerIDs, addressIDs);
	  	 	    if (!mainosaphList.isEmpty()){
	  	 	    	OrderingSearchAssignedProduct tlosap = mainosaphList.get(0).getmatchedProduct();
	  	 	    	sap = new SearchAssignedProduct();  	 	    	
	  	 	    	DataMapper.map(IlSession.getSession(), tlosap, sap);	  	 	    	
	  	 	    	saph.getParentAssignedProduct().setTopLevelAssignedProductHeader(sap);
	  	 	    }
	  	 	    
	  	 	    
	  	 	    // sap is reused here. When there is no separate parent, or its lookup returns
	  	 	    // nothing, the parent header gets the top-level header object, or null if that
	  	 	    // lookup was empty too.
	  	 	    if (null != matchingAPParent && !matchingAPParent.equals(matchingAPTL))
	  	 	    {	  	 	    	
	  	 	    	Set<MatchingAP> parentMatchingAPSet = new LinkedHashSet<MatchingAP>();
	  	 	    	parentMatchingAPSet.add(matchingAPParent);
	  	 	    	List<OrderingSearchAssignedProductHierarchy> parentosaphList = buildOrderingSearchAssignedProductHierarchyList(parentMatchingAPSet, filterByOrderID, 1L, false, false, productState, rootCustomerIDs, addressIDs);
	  	 	    	if (!parentosaphList.isEmpty()){
	  	 	    		sap = new SearchAssignedProduct();  	 	    	
	  	 	    		OrderingSearchAssignedProduct parentosap = parentosaphList.get(0).getmatchedProduct();
	  	 	    		DataMapper.map(IlSession.getSession(), parentosap, sap);
	  	 	    	}
	  	 	    }
	  	 	    	saph.getParentAssignedProduct().setParentAssignedProductHeader(sap);
		  }
	  }

  }
