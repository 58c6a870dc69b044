/*
 * Entity that pairs an id with the product definition it resolves to, so products can be grouped
 * by definition, and that holds the product builder for such a group. Subclasses supply the stored
 * fields through the abstract protected accessors. The public Val wrappers call those accessors
 * and, on any exception, push message 3009 onto the session message stack and return null,
 * errorCN, an empty list or false instead of throwing. createAndSortList creates one instance per
 * id, formatProductSort looks up each product definition id, and sortListByProductDefinition
 * orders the result. populateBuilder prepares a builder on its first call and on later calls only
 * adds to its quantity.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class ProductSort extends IlEntity  implements BusinessObject,  NonTransactional {

	/**
	 * Entity metadata constants: no transaction, ObjName as the primary key, and the element types
	 * of the idsList and mRelatedDisps collections.
	 */
	static public final String atch$ProductSort$NoTransaction = "yes";
	static public final String atch$ProductSort$PrimaryKey = "ObjName";
	static public final String atch$idsList$ElementType = "java.lang.String";
	static public final String atch$mRelatedDisps$ElementType = "java.lang.Object";

	/**
	 * Lookup and creation both go through the shared data manager, keyed by ProductSort.class.
	 */
	static public IlEntity find(String pk) {
		return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(ProductSort.class, pk));
	}

	static public IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)(DataManagerFactory.get().create(ProductSort.class, pk));
	}

	protected abstract String getinId();
	protected abstract void setinId(String inId);

	protected abstract String getproductDefinitionId();
	protected abstract void setproductDefinitionId(String productDefinitionId);

	protected abstract ProvideContextTP.ProvideContext getidContext();
	protected abstract void setidContext(ProvideContextTP.ProvideContext idContext);

	protected abstract ActionTypeTP.ActionType getactionType();
	protected abstract void setactionType(ActionTypeTP.ActionType actionType);

	protected abstract List getidsList();
	protected abstract void setidsList(List idsList);
	protected abstract boolean addidsList(String id);

	protected abstract OmOrderUnit getmParentOU();
	protected abstract void setmParentOU(OmOrderUnit mParentOU);
	public OmOrderUnit getmParentOUVal() { return getmParentOU(); }
	public void setmParentOUVal(OmOrderUnit iNewVal) { setmParentOU(iNewVal); }

	protected abstract ApProductBldr getmBuilder();
	protected abstract void setmBuilder(ApProductBldr mBuilder);
	public ApProductBldr getmBuilderVal() { return getmBuilder(); }

	protected abstract Relation getmRelation();
	protected abstract void setmRelation(Relation mRelation);
	public Relation getmRelationVal() { return getmRelation(); }

	protected abstract ListSet getmRelatedDisps();
	protected abstract void setmRelatedDisps(ListSet mRelatedDisps);
	protected abstract boolean addmRelatedDisps(Object mRelatedDisp);
	protected abstract boolean removemRelatedDisps(Object mRelatedDisp);
	public ListSet getmRelatedDispsVal() { return getmRelatedDisps(); }
	public void setmRelatedDispsVal(ListSet val) { setmRelatedDisps(val); }
	public boolean addmRelatedDispsVal(Object val) { return addmRelatedDisps(val);}
	public boolean removemRelatedDispsVal(Object val) { return removemRelatedDisps(val); }

	protected abstract boolean getmIsPureProvide();
	protected abstract void setmIsPureProvide(boolean mIsPureProvide);
	public boolean getmIsPureProvideVal() { return getmIsPureProvide(); }
	public void setmIsPureProvideVal(boolean iNewVal) { setmIsPureProvide(iNewVal); }

/**
 * Callers cannot tell a stored null from a failed read; only the pushed message shows the
 * difference.
 */
public ProvideContextTP.ProvideContext getIdContextVal() 
{
	try 
	{
		return getidContext();
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
}
/**
 * Setters that return ErrorCode report a failure as errorCN; the void setters below give the
 * caller no status.
 */
public ErrorCode setIdContextVal(ProvideContextTP.ProvideContext newval)
{
	try 
	{
		setidContext(newval);
		return ErrorCode.successCN;
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return ErrorCode.errorCN;

}
public String getProductDefinitionIdVal()
{
	try 
	{
		return getproductDefinitionId();
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
}
public void setProductDefinitionIdVal(String newval)
{
	try 
	{
		setproductDefinitionId(newval);
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public String getInIdVal() 
{
	try 
	{
		return getinId();
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
}
public void setInIdVal(String newval)
{
	try 
	{
		setinId(newval);
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public ActionTypeTP.ActionType getActionTypeVal() 
{
	try 
	{
		return getactionType();
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
}
public ErrorCode setActionTypeVal(ActionTypeTP.ActionType newval)
{
	try 
	{
		setactionType(newval);
		return ErrorCode.successCN;
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return ErrorCode.errorCN;
}

public List getIdList() 
{
	try 
	{
		return getidsList();
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	// On failure, an immutable empty list is returned.
	return Collections.EMPTY_LIST;
}
public void addToIdList(String newval)
{
	try 
	{
		addidsList(newval);
		return;
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
public void clearIdList()
{
	try 
	{
		// Clearing replaces the stored list with the shared immutable empty list rather than
		// emptying the current one.
		setidsList(Collections.EMPTY_LIST);
		return;
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
public boolean isIdListEmpty()
{
	try 
	{
		return getidsList().isEmpty();
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	// Returns false on failure, so an error reads as "not empty".
	return false;
}

/**
 * Creates a named entity through Factory.createEntity, which hands the result back through the
 * holder; a null result pushes message 394 with the entity name and the class name.
 */
public static ProductSort createObject(String iEntityName, ErrorCodeHolder oStatus) 
{
	try 
	{
		ProductSort newPS = null;
		List msgParams = new TypedList(String.class);

		// Set to error before anything can fail, so an exception caught after this point still
		// leaves oStatus at errorCN.
		oStatus.value = ErrorCode.errorCN;
		IlEntityHolder newPSH = new IlEntityHolder(newPS);
		Factory.createEntity(ProductSort.class,iEntityName,newPSH);
		newPS = (ProductSort)(newPSH.value);

		if(newPS == null )
		{
			msgParams.add(Utils.strCast(iEntityName));
			msgParams.add(ProductSort.class.getName());
			IlSession.getSession().getMESSAGE_STACKVal().push(394,msgParams,null,null,null,null,0);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
		oStatus.value = ErrorCode.successCN;
		return newPS;
	}
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
}

/**
 * Creates an unnamed entity with inId "DUMMY"; a failed creation pushes message 381 and sets
 * oStatus to errorCN.
 */
public static ProductSort createDummyPS(ErrorCodeHolder oStatus)
{
	try 
	{
		ProductSort newPS = null;
		IlEntityHolder newPSH = new IlEntityHolder(newPS);
		Factory.createEntity(ProductSort.class,newPSH);
		newPS = (ProductSort)(newPSH.value);
		if(newPS == null)
		{
			oStatus.value = ErrorCode.errorCN;
			IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
			return null;
		}
		newPS.setInIdVal("DUMMY");
		oStatus.value = ErrorCode.successCN;
		return newPS;
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
}

/**
 * For each id, creates an entity and resolves its product definition in the given context. The
 * first failure in creation, resolution or sorting pushes message 381, sets oStatus to errorCN and
 * returns an empty list, dropping the entries already made. Example: ids p1, p2 and p3 with
 * definitions "D2", "D1" and "D2" come back as p2, p1, p3.
 */
public static List createAndSortList(List iIds,ProvideContextTP.ProvideContext iIdContext,ErrorCodeHolder oStatus) 
{
	try 
	{
		ProductSort newPS = null;

		List outList = new TypedList(ProductSort.class);
		for(Iterator _itr_id = iIds.iterator(); _itr_id.hasNext();)
		{
			String id = (String)(_itr_id.next());
			{
				IlEntityHolder newPSH = new IlEntityHolder(newPS);
				Factory.createEntity(ProductSort.class,newPSH);
				newPS = (ProductSort)(newPSH.value);
				if(newPS == null)
				{
					oStatus.value = ErrorCode.errorCN;
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
					return Collections.EMPTY_LIST;
				}
				// formatProductSort returns errorCN both for null arguments and for lookup
				// failures; any non-success result is turned into errorCN here.
				oStatus.value = newPS.formatProductSort(iIdContext,id);
				if(oStatus.value != ErrorCode.successCN)
				{
					oStatus.value = ErrorCode.errorCN;
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
					return Collections.EMPTY_LIST;
				}
				outList.add(newPS);

			}
		}
		ListHolder outListH = new ListHolder(outList);
		oStatus.value = sortListByProductDefinition(outListH);
		// Sorting happens in place on the holder's list, and the sorted list is then wrapped in a
		// ProtectableList.
		outList = new ProtectableList(outListH.value);
		if(oStatus.value != ErrorCode.successCN)
		{
			oStatus.value = ErrorCode.errorCN;
			IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
			return Collections.EMPTY_LIST;
		}
		return outList;
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return Collections.EMPTY_LIST;
}

/**
 * Stores the context and the id, then finds the item. With context OA, the id is an order action
 * key and the item is that action's related ApItem; with any other context, the id names an ApObj
 * and its first version is used. Null arguments return errorCN with no message. A missing order
 * action pushes message 451, an action without an item pushes 175, and an object without a first
 * version pushes 174 with the id.
 */
public ErrorCode formatProductSort(ProvideContextTP.ProvideContext iIdContext,String iId) 
{
	try 
	{
		ApObj obj = null;
		OmOrderAction orderAction = null;
		ApItem currItem = null;

		if(iIdContext == null || iId == null)
		{
			return ErrorCode.errorCN;
		}
		setIdContextVal(iIdContext);
		// Calls the raw setter rather than the wrapper, so an exception here reaches this method's
		// own catch and returns errorCN.
		setinId(iId);		
		if(iIdContext == ProvideContextTP.OA)
		{
			AnyObjectHolder orderActionH = new AnyObjectHolder(orderAction);
			if(IlQuery.getEntityByKey(OmOrderAction.class,Utils.strCast(getinId()),orderActionH) != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(451,new TypedList(String.class),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			orderAction = (OmOrderAction)(orderActionH.value);
			currItem = orderAction.getAPITEM_RELVal();
			if(currItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(175,new TypedList(String.class),orderAction,null,null,null,0);
				return ErrorCode.errorCN;
			}
		}
		else
		{
			obj = ApObj.getObjById(iId);
			currItem = (ApItem)(obj.getFirstVersion());
			if(currItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(174,EpiCollections.singletonTypedList(String.class,iId),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
		}
		// Only the product definition id is kept; the item itself is not stored.
		setProductDefinitionIdVal(currItem.getProductDefinitionIdVal());
		return ErrorCode.successCN;
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return ErrorCode.errorCN;
}

/**
 * Collections.sort is stable, so entries with equal definition ids keep their input order.
 */
public static ErrorCode sortListByProductDefinition(ListHolder io_iPS)
{
	try 
	{
		Collections.sort(io_iPS.value,new Comparator(){
			public int compare(Object o1, Object o2)
			{
				return ProductSort.apProductDefinitionCompare((ProductSort)o1,
						(ProductSort)o2);
			}
		});
			
		return ErrorCode.successCN;
	} 
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return ErrorCode.errorCN;
}

/**
 * Orders by product definition id, with null before any non-null id and two nulls equal; non-null
 * ids compare as plain strings, so "D10" sorts before "D2".
 */
public static int apProductDefinitionCompare(ProductSort ps1,ProductSort ps2) 
{
	try 
	{
		String productDefinitionId1 = ps1.getProductDefinitionIdVal();
		String productDefinitionId2 = ps2.getProductDefinitionIdVal();
		int result = 0;
		if(productDefinitionId1 == null)
		{
			if(productDefinitionId2 == null)
			{
				return result;
			}
			else
			{
				return -1;
			}
		}
		else 
		{
			if(productDefinitionId2 == null)
			{
				return 1;
			}
			else
			{
				return Utils.strCast(productDefinitionId1).compareTo(Utils.strCast(productDefinitionId2));				
			}
		}
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	// Reached only when the comparison throws; the strongly negative value makes ps1 count as less
	// than ps2.
	return -2147483647;
}

/**
 * Builds or extends the product builder for this group. A quantity below 1 throws a
 * RuntimeException instead of returning an error code, and a null relation or customer proxy
 * returns errorCN.
 */
public ErrorCode populateBuilder(Relation iRelation, boolean iBulkIndicator, int iBulkQuantity, int iRequiredQuantity, ApCustomerProxy iCustomerProxy) 
{

		PcProductDefinition l_productDefinition = null;
		ErrorCode status = ErrorCode.successCN;
		ApProductBldr builder = null;
		// Read before the checks below; a failed read gives null and leaves a message on the
		// stack.
		ActionTypeTP.ActionType actionType = getActionTypeVal();	    	
		ApProductBldrHolder builderHolder = new ApProductBldrHolder(builder);
		
		if (iRequiredQuantity < 1) {
			throw new RuntimeException ("Required quantity cannot be little than 1");
		}
		
		if (iRelation == null || iCustomerProxy == null) {
			return ErrorCode.errorCN;
		}
		
		// Remember the relation this product sort is built for
		setmRelation (iRelation);

		// Reuse the builder if one was already created
		builder = getmBuilderVal();
		
		// On the first call, looks up the catalog item for the stored definition id and prepares a
		// builder through ApManager, passing whether the action type is a provide.
		if (builder == null) {	
	    	// No builder yet: prepare one for the product definition
			l_productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey (
	        		getProductDefinitionIdVal());
	        		
	    	status = ApManager.prepareAPBuilder (
	    			getmParentOUVal(), 
	    			actionType, 
	    			l_productDefinition, 
	    			ApController.isProvideOA(actionType),
	    			builderHolder);
	    	
	    	// If preparation fails or leaves no builder, the preparation status is returned and no
	    	// builder is stored, so the next call prepares again.
	    	if (status != ErrorCode.successCN || builderHolder.value == null) {
	    		return status;
	    	}
	    	
			builder = builderHolder.value;
			setmBuilder (builder);
				
			// The sub-tree flag follows the pure-provide flag, which must be set before the first
			// call to take effect.
			if (getmIsPureProvideVal()) {
				builder.setCreateSubTreeVal (true);
			}
			else {
				builder.setCreateSubTreeVal(false);
			}
				
	    	builder.setOrderActionTypeVal (actionType);
	    	builder.setCustomerProxyVal (iCustomerProxy);
	    	builder.setBulkIndicatorVal (iBulkIndicator);
	    	
	    	// The bulk quantity is applied only if the builder reports bulk after its bulk
	    	// indicator has been set.
	    	if (builder.isBulk() == true) {
	    		builder.setBulkQuantityVal (iBulkQuantity);
	    	}
	    	
	    	// This sets the starting quantity. Later calls ignore the bulk, customer and action
	    	// arguments and only add their own quantity, so a first call with 2 and a second with
	    	// 3 leave a quantity of 5.
	    	builder.setQuantityVal (iRequiredQuantity);
		}
		else {
			// A builder already exists, so only its quantity is increased.
			builder.setQuantityVal(
					builder.getQuantityVal()+iRequiredQuantity);
		}
		
		return status;
}	
}
