/*
 * Carries an OpiOrders element and runs the customer order-tree query for a list request.
 * getObjectsForOrders obtains a tree-view filter from the request parameters, fills it from the
 * parameter fields, and queries collapsed trees by customer id. It then removes the filter from
 * the session again. It requires getparameters() to return an OpiOrdersFilterParameters.
 */
package mellano.oms.opi.order;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.OqsTreeViewFilterBase;

public class OpiOrdersBody extends OpiBody {

       //constants begin
	public static final String atch$orders$XMLElementName = "orders" ;
	public static final String atch$OpiOrdersBody$XMLElementName = "body" ;
	public static final String atch$OpiOrdersBody$DOCTYPE = "@@abstract@@" ;
	
	//constants end
	public OpiOrders orders;
	public OpiOrders getorders() { 
		return orders; 
		}
	public void setorders( OpiOrders  val) {
		orders = val; 
	}


  public ListSet getObjectsForOrders(Object obj)
    {
       try
        {
             OqsTreeViewFilterBase filterObj = null;
             ListSet objs = new TypedListSet(CollapsedTree.class);

             // getFilter returns null on failure; fillFilter then fails on the null filter,
             // catches the exception and returns errorCN, which leads to the empty result below.
             filterObj = ((OpiOrdersFilterParameters)this.getparameters()).getFilter();

             if(((OpiOrdersFilterParameters)this.getparameters()).fillFilter(filterObj) != ErrorCode.successCN)
                return EpiCollections.EMPTY_LISTSET;

             ListSetHolder objsH = new ListSetHolder(objs);
             // If the query throws, the filter is first removed from the session so it is not left
             // behind, and the outer catch then records a 3009 message.
             try
             {
                 CollapsedTree.queryByCustomerId(((OpiOrdersFilterParameters)this.getparameters()).getcustomerId(), objsH);
             }
             catch(Exception e)
             {
                 filterObj.removeFilterFromSession();
                 throw e;
             }
             objs = new ProtectableListSet(objsH.value);

               // The results are returned only when the filter removal succeeds; a failed removal
               // yields an empty set even after a successful query.
               if ( filterObj.removeFilterFromSession() == ErrorCode.successCN )
                return objs;

            return EpiCollections.EMPTY_LISTSET;
        }
        catch(Exception e)
        {
             // Any failure is recorded on the session message stack and the caller receives the
             // shared empty list set, never null.
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
        }
            return EpiCollections.EMPTY_LISTSET;
     }


}
