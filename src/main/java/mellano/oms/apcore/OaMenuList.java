package mellano.oms.apcore;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OAMenuTP;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*!
  * 
  * class Name  : 	OaMenuList
  * Scope Name  : 	APCORE_API
  *  
  * Description :  The only purpose of this class is to hold a list of menues (menu entities).
  * The list itself is kept in an epi singleton and filled from the DB on first use.
*!
  */

public abstract class OaMenuList extends IlEntity  
	implements BusinessObject, NonTransactional
{
	/**
	 * The no-transaction attribute value is built by concatenating two literals.
	 */
	public static final String atch$OaMenuList$NoTransaction = "Y"+"es";
	public static final String atch$OaMenuList$PrimaryKey = "ObjName";
	/**
	 * The element class named here must match the cast to OaMenu in getAvailableActionsStatic.
	 */
	public static final String atch$menuList$ElementType = "mellano.oms.apcore.OaMenu";

	// members
	private static OaMenuList oaMenuList = null;
  
	/*  Interceptor emulators  */

	public static mellano.oms.infra.IlEntity find(String pk) {
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get()
							.findByPrimaryKey(OaMenuList.class,pk);
	}
	public static mellano.oms.infra.IlEntity create(String pk)
							throws mellano.epi.datamanager.DataManagerException {
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get()
							.create(OaMenuList.class,pk);
	}

    protected abstract mellano.epi.util.ListSet getmenuList();
    protected abstract void setmenuList(mellano.epi.util.ListSet menuList);

	public static ErrorCode Initialize()
	{
		try{
	        // The instance is fetched or created under the class's full name. It is assigned
	        // only after the list is loaded, so a failed load leaves oaMenuList null, and
	        // getOaMenuList calls Initialize again.
	        OaMenuList menuList = (OaMenuList)Uti.getOrCreateMem (OaMenuList.class.getName(), "mellano.oms.apcore.OaMenuList");
	        
	        // fetch DB table to cache
	        IlQueryHolder ilQueryH = new IlQueryHolder();
	        if ( mellano.oms.infra.IlQuery.getTheQuery("OAMENU_LISTByMenuAndAction", ilQueryH) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
	        IlQuery ilQuery = ilQueryH.value;   
	        // The set is typed to Object, so any row type is accepted here and only checked by the
	        // cast when read.
	        ListSet menusSet = new mellano.epi.util.TypedListSet( java.lang.Object.class ); 
	        if (ilQuery.executeQuery( menusSet ) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		menuList.setmenuList(menusSet);
		OaMenuList.oaMenuList = menuList;

			return ErrorCode.successCN;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		  }
	}
	
	//=======================================
	// method
	//=======================================
	
	/** 
	This method should ALWAYS be returning the menus list.
	@return menu list
	*/
	public static OaMenuList getOaMenuList()
	{
		try {
			// The ErrorCode from Initialize is ignored. If Initialize failed before assigning the
			// instance, this returns null.
			if (oaMenuList == null)
				Initialize();
			return OaMenuList.oaMenuList;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return null;
		  }	
	}
	
	public mellano.epi.util.ListSet getMenuListVal(){
		try {	
			return getmenuList();
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    // An empty set is returned on failure so callers can iterate it without a null check.
		    return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		  }	
	}
	
	/**
	Return the action types available for a given menu.
	@param iMenuName - the menu name.
	@return list of action type.
	*/
	public static List getAvailableActionsStatic(OAMenuTP.OAMenu iMenuName){
		try {
			List avaliableActions = new TypedList( ActionTypeTP.ActionType.class );
			// If this is null, the next line throws, and the catch below returns an empty,
			// immutable list.
			OaMenuList oaMenuList = getOaMenuList();
			ListSet menusSet = oaMenuList.getMenuListVal();
			Iterator itr = menusSet.iterator();
			while( itr.hasNext() ){ 
				OaMenu iter = (OaMenu)itr.next(); 
				// Menu names are compared by reference, so only the same domain instance matches.
				// Every match is added, and duplicates are kept.
				if ( iter.getMenuNameVal() == iMenuName ) 
					avaliableActions.add( iter.getActionTypeVal() );
			}
			return avaliableActions;
		} catch (Exception e) {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return Collections.EMPTY_LIST;
		  }	
	}
}
