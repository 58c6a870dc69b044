package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UnconfinedLoad;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The concrete entity of OqsRemark
 */

public abstract class OqsRemark  
                                extends QsEntity
                                implements Persistent, NonTransactional, UnconfinedLoad {

  public static final String atch$OqsRemark$NoTransaction = "yes";
  /**
   * The primary key property name for the entity
   */
  public static final String atch$OqsRemark$PrimaryKey = "ObjName";
  public static final String atch$getRemarksByOrderUnitId$Signature = "mellano.oms.oqs.OqsRemark[] getRemarksByOrderUnitId( java.lang.String)";

  /**
   * Finds a remark by its primary key
   *
   */
  public static IlEntity find (String pk) {
  // Typed as IlEntity, so callers must cast to OqsRemark to reach the remark attributes.
  return (IlEntity)DataManagerFactory.get().findByPrimaryKey( OqsRemark.class,pk);
  }

  public static IlEntity create (String pk)
    throws DataManagerException {
    // The pk becomes the ObjName attribute. A DataManagerException from the data manager is passed
    // to the caller.
    return (IlEntity)DataManagerFactory.get().create(OqsRemark.class,pk);
  }

  
  /**
   * get the id of this remark
   *
   * @return the value of the property
   */
  public abstract String getremarkId(  );

  /**
   * set the id of this remark
   *
   * @param pVal new value for the property
   */
  public abstract void setremarkId( String pVal );

  /**
   * gets the type of this remark
   *
   * @return the value of the property
   */
  public abstract RemarkTypeTP.RemarkType getremarkType(  );

  /**
   * sets the type of this remark
   *
   * @param pVal new value for the property
   */
  public abstract void setremarkType( RemarkTypeTP.RemarkType pVal );

  /**
   * get the Description of this remark
   *
   * @return the value of this property
   */
  public abstract String getremarkDescription(  );

  /**
   * sets the description of this remark
   *
   * @param pVal new value for this property
   */
  public abstract void setremarkDescription( String pVal );

  /**
   * get the target id of this remark
   *
   * @return the value of this property
   */
  public abstract String getelementId(  );

  /**
   * sets the target id of this remark
   *
   * @param pVal new value for this property
   */
  public abstract void setelementId( String pVal );

  /**
   * get the target type
   *
   * @return the value of this property
   */
  public abstract ElementTypeTP.ElementType getelementType(  );

  /**
   * sets the target type
   *
   * @param pVal new value for this property
   */
  public abstract void setelementType( ElementTypeTP.ElementType pVal );

  /**
   * get the CsrId
   *
   * @return the value of this property
   */
  public abstract String getcsrId(  );

  /**
   * sets the CsrId
   *
   * @param pVal new value for this property
   */
  public abstract void setcsrId( String pVal );
  
  

  
  /**
     * Gets the remarks of an order action. For a quantity order action the
     * remarks common to all its children are returned.
     *
     * @param iOrderUnitId order action id
     */
    public static ListSet getRemarksByOrderUnitId(String iOrderUnitId) 
    {


          // This method never throws. A null id pushes message 387, a query failure pushes 586,
          // and any exception pushes 3009. Each of these returns an empty ListSet.
          try {
			  String productId = null;
		      List totalRemarks = new ArrayList();
		      ListSet allRemarks = new TypedListSet(OqsRemark.class); 
		      NativeQuery    ilQuery = null;
		      ListSet resultList = new TypedListSet(Object.class);
		      OmOrderAction orderAction = null;
		      // The holder starts out holding null. If the lookup finds no order action,
		      // orderAction stays null and the order-unit query still runs.
		      AnyObjectHolder orderActionHolder = new AnyObjectHolder(orderAction);
		      String iqOaId = null;
	          if (iOrderUnitId == null) {
	              IlSession.getSession().getMessageStack().push(new IlMessage(387, "OrderUnitId is null"));
	              return EpiCollections.EMPTY_LISTSET;
	          }
	          //take oa 
	          IlQuery.getEntityByKey(OmOrderAction.class, iOrderUnitId, orderActionHolder);
	          orderAction = (OmOrderAction)orderActionHolder.value;
	          // For a quantity OA, only the children's remarks are used. The OA's own query and
	          // its product remarks are skipped. With no children, totalRemarks is empty and the
	          // result is an empty set.
	          if (orderAction != null && orderAction.getconfigOA() == Ilconstant.quantity) {

	        	  for (Iterator childIterator = orderAction.getOMORDER_ACTION_CHILDs().iterator(); childIterator.hasNext(); ) {
	        		    
	        		    OmOrderAction oa  = (OmOrderAction)childIterator.next();
	        		    iqOaId  = oa.getorderUnitId();
	        		    // The recursive call handles nested quantity OAs the same way. A child
	        		    // whose lookup fails contributes an empty set, and that empties the common
	        		    // result.
	        		    resultList = getRemarksByOrderUnitId(iqOaId);
	        		    totalRemarks.add(resultList);
	        	  }
	        	  allRemarks.addAll(getCommonRemarks(totalRemarks));
				  return allRemarks;
	          } 
	          IlQueryHolder ilQueryHolder = new IlQueryHolder (ilQuery);
	          // A missing named query pushes message 586 and returns an empty set.
	          if (IlQuery.getTheQuery ("queryRemarksByOrderUnitId", ilQueryHolder) != ErrorCode.successCN) {
	             ilQuery = (NativeQuery)ilQueryHolder.value;

	             IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class) ,
	                                                           null, null, null, null, 0);
	             return EpiCollections.EMPTY_LISTSET;
	          }
	          ilQuery = (NativeQuery)ilQueryHolder.value;

	          // The order unit id is bound as the query's single parameter through the holder.
	          StringHolder orderUnitIdHolder = new StringHolder (iOrderUnitId);
	                     ilQuery.addParameter (orderUnitIdHolder);
	                     iOrderUnitId = orderUnitIdHolder.value ;

	          if (ilQuery.executeQuery (resultList) != ErrorCode.successCN) {
	                     IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class)
	                                                               , null, null, null, null,
	                                                               0);
	                     return EpiCollections.EMPTY_LISTSET;
	          }
	          // Product remarks are appended only when the order action was found. An exception
	          // while reading the product id discards the rows already fetched, because the catch
	          // block returns an empty set.
	          if (orderAction != null) { // add the remarks of the product
				  productId = orderAction.getAPITEM_RELVal().getAPId();	
		          ListSet pRemarks = getProductRelatedRemarks(productId);
		          resultList.addAll(pRemarks);
		      }
	          
	          return resultList;
	          		  

                
          }catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return EpiCollections.EMPTY_LISTSET;
          }
     

     }

	/**
	 * Keeps each remark of the first list that appears in every other list, matching on id,
	 * description and type. Result order follows the first list. For example, lists [A,B], [B,C]
	 * and [B] give [B]. A null or empty input gives an empty set.
	 */
	public static ListSet getCommonRemarks(List iRemarks) 
    {

		ListSet commonRemarks = new TypedListSet(OqsRemark.class);
		OqsRemark remark;
		boolean foundInList = false;
        if (iRemarks == null || iRemarks.isEmpty()) { // there are no remarks
        	return commonRemarks;
        }
        List firstRems = (List) iRemarks.get(0);
        // Every element after the first must be a ListSet, because each one is cast to ListSet
        // below. Remarks in the first list need a non-null id and description, since equals is
        // called on them.
        List searchRems = iRemarks.subList(1,iRemarks.size());
	    for (Iterator remarkIterator = firstRems.iterator(); remarkIterator.hasNext(); ) {
		    
		   remark  = (OqsRemark)remarkIterator.next();
		   // Starting at true means a single input list keeps all of its remarks.
		   foundInList = true;
		   //run over all elements of allRemarks and see if this remark can be found in all
		   for (Iterator searchRemsIterator = searchRems.iterator(); searchRemsIterator.hasNext(); ) {
              // The flag is reset for each list. One list lacking the remark is enough to drop it.
              foundInList = false;
			  ListSet remarks = (ListSet)searchRemsIterator.next(); 
		      for (Iterator remarksIterator = remarks.iterator(); remarksIterator.hasNext(); ) {
			      OqsRemark searchRemark = (OqsRemark)remarksIterator.next();
			      if (remark.getremarkId().equals(searchRemark.getremarkId()) &&
					  remark.getremarkDescription().equals(searchRemark.getremarkDescription()) &&
					  (remark.getremarkType() == searchRemark.getremarkType())) {
					      foundInList = true;
					      break; 
					  }
              }
		      if (!foundInList) break;
		   }//for (Iterator searchRemsIterator = searchRems...
		   if (foundInList) commonRemarks.add(remark);
	    }
	    return commonRemarks;
    }
	
	/**
	 * Same error handling as getRemarksByOrderUnitId. A missing query or failed execution pushes
	 * 586, and any exception pushes 3009. Each returns an empty set.
	 */
	public static ListSet getProductRelatedRemarks(String iApId) 
    {


          try {
              NativeQuery    ilQuery = null;
              ListSet resultList = new TypedListSet(Object.class);

              IlQueryHolder ilQueryHolder = new IlQueryHolder (ilQuery);
              // Uses the same named query as the order-unit lookup, with the AP id bound as its
              // parameter.
              if (IlQuery.getTheQuery ("queryRemarksByOrderUnitId", ilQueryHolder) != ErrorCode.successCN) {
                ilQuery = (NativeQuery)ilQueryHolder.value;

                IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class) ,
                                                              null, null, null, null, 0);
                return EpiCollections.EMPTY_LISTSET;
              }
              ilQuery = (NativeQuery)ilQueryHolder.value;

              StringHolder apIdHolder = new StringHolder (iApId);
                           ilQuery.addParameter (apIdHolder);
                           iApId = apIdHolder.value ;

              if (ilQuery.executeQuery (resultList) != ErrorCode.successCN) {
                           IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(String.class)
                                                                     , null, null, null, null,
                                                                     0);
                           return EpiCollections.EMPTY_LISTSET;
              }

      return resultList;
                
          }catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return EpiCollections.EMPTY_LISTSET;
          }
     

     }


}
