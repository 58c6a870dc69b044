package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.ui.UpUserProfileBase;
import mellano.ofc.ui.UpUserProfileBaseHolder;
import mellano.ofc.ui.UserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.BooleanValHolder;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.FilterContextTP;
import mellano.oms.ocs.ReassignOrderUnit;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.FilterBase;
import mellano.oms.oqs.OqsTreeViewFilterBase;
import mellano.oms.oqs.OrderPoolFilterBase;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.BrowserInput;

import java.util.Iterator;
import java.util.List;

/**
 * @lifecycle 
 *  onCreate - method alias
 */
public abstract  class UpUserProfile extends UpUserProfileBase implements Persistent, OnCreate, NonTransactional, UserProfile
{
	
	/** Helper - find an object by primary key
	 * @param pk The primary key
	 */
	public static IlEntity find( String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(UpUserProfile.class, pk);
	} 

	/** Helper - create an object with the given primary key
	 * @param pk The primary key
	 * @exception DataManagerException if the object cannot be created
	 */
	public static IlEntity create( String pk) throws DataManagerException
	{
        return (IlEntity) DataManagerFactory.get().create(UpUserProfile.class, pk);
	} 

	public static final String atch$UpUserProfile$PrimaryKey = "ObjName";

	
	


	/**
	 * Use this method to perform initialization .
	 */
	@Override
	public void onCreate()
	{
		// The base initialization runs first, so the values set below are the ones this profile
		// starts with. Panels start hidden and shortcuts shown.
		super.onCreate();
		setwizardMode(2);
		setshowOrderPool(BooleanValTP.FALSE);
		setshowProductCatalog(BooleanValTP.FALSE);
		setshowDetailsView(BooleanValTP.FALSE);
		setshowTrees(BooleanValTP.FALSE);
		setshowShortcuts(BooleanValTP.TRUE);
		//Initialization of all related entities with associated properties
		settvCustomer(null);
		settvOrders(null);
		settvOrderPool(null);
		settvPlanView(null);
		settvProductCatalog(null);
		settvProductViews(EpiCollections.EMPTY_LISTSET);
		setofferNodes(EpiCollections.EMPTY_LISTSET);
	}

	/** Called during onTerminate */
	@Override
	public void onTerminate() 
	{
		// Related views are reset to null or empty sets and the filter fields are nulled. The
		// filter lookups then treat the missing lists as having no filters.
		super.onTerminate();
		//Termination of all related entities with associated properties
		settvCustomer(null);
		settvOrders(null);
		settvOrderPool(null);
		settvPlanView(null);
		settvProductCatalog(null);
		settvProductViews(EpiCollections.EMPTY_LISTSET);
		setofferNodes(EpiCollections.EMPTY_LISTSET);
		treeViewFiltersPC=null;
		tempFiltersPC=null;
		treeViewFiltersAP=null;
		locateAP=null;
		orderPoolFilter=null;
		treeViewFilters=null;
		locateOrders=null;
	}

	
	/** Access to property offerNodes
	 * @cardinality 1:n
	 * @link dependent
	 * @associates TvNode
	 */
	 protected abstract ListSet getofferNodes();

	/** Access to property offerNodes
	 * @cardinality 1:n
	 * @link dependent
	 * @associates TvNode
	 */
	 protected abstract void setofferNodes(ListSet offerNodes);

	 public static final String atch$offerNodes$ElementType = "mellano.oms.gui.TvNode";
	

	/**
	 * @domain StringDT
	 */
   public abstract String getprevCustId(); 
	/**
	 * @domain StringDT
	 */
   public abstract void setprevCustId(String prevCustId); 

	/** Returns the offerNodes property (TvNode elements), or an empty set on failure */
	public ListSet getOfferNodesVal()
	{
		// Like every Val accessor here, a failure is not thrown. Message 3009 carrying the
		// exception is pushed on the session message stack, and a neutral value is returned, here
		// the shared empty set.
		try{
			return getofferNodes();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return EpiCollections.EMPTY_LISTSET;
		}

	}

	/** Assign value to OfferNodes property
	 * @param nodes TvNode elements
	 */
	public void setOfferNodesVal( ListSet nodes)
	{
		try{
			setofferNodes(nodes);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}
	

	/** Access to property showOrderPool
	 */
	 public abstract BooleanValTP.BooleanVal getshowOrderPool();

	/** Access to property showOrderPool
	 */
	 public abstract void setshowOrderPool(BooleanValTP.BooleanVal showOrderPool);


	/** Access to property showProductCatalog
	 */
	 public abstract BooleanValTP.BooleanVal getshowProductCatalog();

	/** Access to property showProductCatalog
	 */
	 public abstract void setshowProductCatalog(BooleanValTP.BooleanVal showProductCatalog);


	/** Access to property tvCustomer
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvCustomer
	 */
	 protected abstract TvCustomer gettvCustomer();

	/** Access to property tvCustomer
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvCustomer
	 */
	protected abstract void settvCustomer(TvCustomer tvCustomer);

	/** Access to property tvOrders
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvOrders
	 */
	protected abstract TvOrders gettvOrders();

	/** Access to property tvOrders
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvOrders
	 */
	protected abstract void settvOrders(TvOrders tvOrders);

	/** Access to property tvOrderPool
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvOrderPool
	 */
	protected abstract TvOrderPool gettvOrderPool();

	/** Access to property tvOrderPool
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvOrderPool
	 */
	protected abstract void settvOrderPool(TvOrderPool tvOrderPool);

	/** Access to property tvPlanView
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvPlanView
	 */
	protected abstract TvPlanView gettvPlanView();

	/** Access to property tvPlanView
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvPlanView
	 */
	protected abstract void settvPlanView(TvPlanView tvPlanView);

	/** Access to property tvProductCatalog
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvProductCatalog
	 */
	protected abstract TvProductCatalog gettvProductCatalog();

	/** Access to property tvProductCatalog
	 * @cardinality 0..1:0..1
	 * @link dependent
	 * @associates TvProductCatalog
	 */
	protected abstract void settvProductCatalog(TvProductCatalog tvProductCatalog);

	 /** Element type of property tvProductViews */
     public static final String atch$tvProductViews$ElementType = "mellano.oms.gui.TvProductView";

	/** @cardinality 0..n:0..n
	 * @link composite
	 * @associates TvProductView
	 */
	 protected abstract ListSet gettvProductViews();

	/** @cardinality 0..n:0..n
	 * @link composite
	 * @associates TvProductView
	 */
	 protected abstract void settvProductViews(ListSet tvProductViews);

	 /** @cardinality 0..n:0..n
	 * @link composite
	 * @associates TvProductView
	 */
	 protected abstract boolean addtvProductViews(TvProductView productView);

	 /** Access to property m_OrderHistoryNodeObject
	 * @link dependent
	 */
	 public abstract OrderHistoryNodeObject getm_OrderHistoryNodeObject();

	/** Access to property m_OrderHistoryNodeObject
	 * @link dependent
	 */
	 public abstract void setm_OrderHistoryNodeObject(OrderHistoryNodeObject orderHistoryNodeObject);


	/** Returns tvCustomer - Customer Order tree view, or null on failure */
	public TvCustomer getTvCustomerVal()
	{
		// On failure the result is null, the same as when no customer tree view is set, so callers
		// cannot tell the two apart.
		try{
			return gettvCustomer();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to TvCustomer property
	 * @param tv Customer Order tree view 
	 */
	public void setTvCustomerVal( TvCustomer tv)
	{
		try{
			settvCustomer(tv);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}

	/** Returns tvOrders - Orders tree view, or null on failure */
	public TvOrders getTvOrdersVal()
	{
		try{
			return gettvOrders();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to TvOrders property and clear the session contexts table
	 * @param tv Orders tree view 
	 */
	public void setTvOrdersVal( TvOrders tv)
	{
		try{
			settvOrders(tv);
			// Do not change the following code. 
			OmsSessionData obj = (OmsSessionData)((IlSession)IlSession.getSession()).getSessionData();
			// The contexts table is cleared only after settvOrders succeeds. If either step
			// throws, message 3009 is pushed and the caller gets no status.
			obj.clearContextsTable();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}

	/** Returns tvOrderPool, or null on failure */
	public TvOrderPool getTvOrderPoolVal()
	{
		try{
			return gettvOrderPool();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to TvOrderPool property
	 * @param tv 
	 */
	public void setTvOrderPoolVal( TvOrderPool tv)
	{
		try{
			settvOrderPool(tv);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}

	/** Returns tvPlanView - Data package path tree view, or null on failure */
	public TvPlanView getTvPlanViewVal()
	{
		try{
			return gettvPlanView();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to TvPlanView property
	 * @param tv Data package path tree view 
	 */
	public void setTvPlanViewVal( TvPlanView tv)
	{
		try{
			settvPlanView(tv);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}

	/** Returns tvProductCatalog - Product catalog tree view, or null on failure */
	public TvProductCatalog getTvProductCatalogVal()
	{
		try{
			return gettvProductCatalog();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to TvProductCatalog property
	 * @param tv Product catalog tree view 
	 */
	public void setTvProductCatalogVal( TvProductCatalog tv)
	{
		try{
			settvProductCatalog(tv);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}

	/** Returns tvProductViews - Product details views, or an empty set on failure */
	public ListSet getTvProductViewsVal()
	{
		try{
			return gettvProductViews();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return EpiCollections.EMPTY_LISTSET;
		}

	}

	/** Add TvProductView record
	 * @param pv Product details view 
	 */
	public void addTvProductView( TvProductView pv)
	{
		try{
			addtvProductViews(pv);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}
	

	/** Returns the showOrderPool value, or null on failure */
	public BooleanValTP.BooleanVal getShowOrderPoolVal()
	{
		try{
			return getshowOrderPool();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to ShowOrderPool property
	 */
	public ErrorCode setShowOrderPoolVal( BooleanValHolder io_iNewval)
	{
		try{
			// A null holder throws inside the try, so it is reported as 3009 with errorCN rather
			// than propagating.
			setshowOrderPool(io_iNewval.value);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return ErrorCode.errorCN;
		}

	}
	
	/** Returns the showProductCatalog value, or null on failure */
	public BooleanValTP.BooleanVal getShowProductCatalogVal()
	{
		try{
			return getshowProductCatalog();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to ShowProductCatalog property
	 */
	public ErrorCode setShowProductCatalogVal( BooleanValHolder io_iNewval)
	{
		try{
			setshowProductCatalog(io_iNewval.value);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return ErrorCode.errorCN;
		}

	}
	

	/** Access to property showDetailsView
	 */
	public BooleanValTP.BooleanVal getShowDetailsViewVal()
	{
		try{
			return getshowDetailsView();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Access to property showTrees
	 */
	public BooleanValTP.BooleanVal getShowTreesVal()
	{
		try{
			return getshowTrees();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to ShowTrees property
	 */
	public ErrorCode setShowTreesVal( BooleanValTP.BooleanVal iNewval)
	{
		try{
			setshowTrees(iNewval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return ErrorCode.errorCN;
		}

	}
	

	/** Initializes the user profile inside its own transaction;
	 * the transaction is rolled back if initialization fails.
	 * @return Returns: 
		 * <li>errorCN
		 * <li>successCN
	*/

	public static ErrorCode createOrUpdateUserProfile( String iUserId,
					 int iWizardMode,
					 BooleanValTP.BooleanVal iShowOrderPool,
					 BooleanValTP.BooleanVal iShowProductCatalog,
					 BooleanValTP.BooleanVal iShowDetailsView,
					 BooleanValTP.BooleanVal iShowTrees,
					 BooleanValTP.BooleanVal iShowShortcuts)
	{
		try{
			UpUserProfile objUserProfile = null;
			ErrorCode resStatus = null;
			IlMessage msg = null;

			// Everything below runs in its own transaction. When it cannot start, message 1104 is
			// pushed and nothing is initialized.
			if (IlSession.startTransaction() == ErrorCode.errorCN)
			{
				msg = new IlMessage(1104);
				((IlSession)IlSession.getSession()).getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

			StringHolder iUserIdH = new StringHolder(iUserId);
			// The holder starts with null, and initGUIUP_USER_PROFILE fills it with the profile it
			// works on.
			UpUserProfileHolder objUserProfileH = new UpUserProfileHolder(objUserProfile);
			resStatus = initGUIUP_USER_PROFILE(iUserIdH,  
			iWizardMode, 
			iShowOrderPool, 
			iShowProductCatalog, 
			iShowDetailsView, 
			iShowTrees, 
			iShowShortcuts, 
			objUserProfileH);
			iUserId = iUserIdH.value;
			objUserProfile = objUserProfileH.value;

			if (resStatus == ErrorCode.errorCN)
			{
				objUserProfile = null;
				msg = new IlMessage(1086);
				((IlSession)IlSession.getSession()).getMessageStack().push(msg);
				// On failure 1086 is pushed, and 1104 as well if the rollback also fails. Either
				// way the result is errorCN.
				if (IlSession.endTransaction(false) == ErrorCode.errorCN)
				{
					msg = new IlMessage(1104);
					((IlSession)IlSession.getSession()).getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				return ErrorCode.errorCN;
			}

			// The commit happens only after a successful initialization. A failed commit is
			// reported as 1104 with errorCN.
			if (IlSession.endTransaction(true) == ErrorCode.errorCN)
			{
				msg = new IlMessage(1104);
				((IlSession)IlSession.getSession()).getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return ErrorCode.errorCN;
		}

	}

	/**
	 * The result and error handling are the same as setShowProductCatalogVal, including errorCN
	 * for a null holder.
	 */
	public ErrorCode setShowProductCatalogVal_ext( BooleanValHolder param)
	{
		return setShowProductCatalogVal(param);
	}

	public ErrorCode setShowOrderPoolVal_ext( BooleanValHolder param)
	{
		return setShowOrderPoolVal(param);
	}

	public ErrorCode setShowTreesVal_ext( BooleanValTP.BooleanVal param)
	{
		return setShowTreesVal(param);
	}

	/** Used to initialize: runs the base initialization, then applies
	 * the order pool, product catalog and trees settings.
	 */
	public static ErrorCode initGUIUP_USER_PROFILE( StringHolder io_iUserId,
				        int iWizardMode, 
					BooleanValTP.BooleanVal iShowOrderPool,
					BooleanValTP.BooleanVal iShowProductCatalog,
					BooleanValTP.BooleanVal iShowDetailsView,
					BooleanValTP.BooleanVal iShowTrees,
					BooleanValTP.BooleanVal iShowShortcuts,
					UpUserProfileHolder ioObjUserProfile)
	{
		try{
			// Wrapping the profile in a base holder makes overload resolution call the inherited
			// initGUIUP_USER_PROFILE taking UpUserProfileBaseHolder, not this method.
			UpUserProfileBaseHolder ioObjUserProfileBase = new UpUserProfileBaseHolder(ioObjUserProfile.value);
			ErrorCode errorCode =  initGUIUP_USER_PROFILE(io_iUserId, 
					 iWizardMode,  
					 iShowOrderPool, 
					 iShowProductCatalog, 
					 iShowDetailsView, 
					 iShowTrees, 
					 iShowShortcuts, 
					 ioObjUserProfileBase);
			if(errorCode == ErrorCode.errorCN)
			{
				/* Initialization of GUI part failed */
				return errorCode;
			}
			// The base step must yield an UpUserProfile. Any other type fails the cast and is
			// reported through the catch as 3009 with errorCN.
			ioObjUserProfile.value = (UpUserProfile)ioObjUserProfileBase.value;
			
			// The base step receives all flags, but order pool, product catalog and trees are also
			// applied here on the returned profile.
			BooleanValHolder iShowOrderPoolH  = new BooleanValHolder(iShowOrderPool);
			ioObjUserProfile.value.setShowOrderPoolVal(iShowOrderPoolH);
			iShowOrderPool = iShowOrderPoolH.value;
			
			BooleanValHolder iShowProductCatalogH = new BooleanValHolder(iShowProductCatalog);
			ioObjUserProfile.value.setShowProductCatalogVal(iShowProductCatalogH);
			iShowProductCatalog = iShowProductCatalogH.value;

			// The ErrorCode results of these setters are not checked. A failure pushes 3009, but
			// the code from the base step is still returned.
			ioObjUserProfile.value.setShowTreesVal(iShowTrees);
			return errorCode;
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return ErrorCode.errorCN;
		}

	}



	public static UpUserProfile getUserProfileByUserID( String iUserID)
	{
		try{
			// A base profile of another type fails the cast and yields null with message 3009.
			return (UpUserProfile)getUserProfileBaseByUserID(iUserID);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}
	

	/** Not supported; always throws AssertionException.
	 */
	public ListSet loadAllWindows()
	{
		throw new AssertionException("Function mellano.oms.gui.UpUserProfile.loadAllWindows() is not migrated yet");
	}

	/** Not supported; always throws AssertionException.
	 * @param iWindowId Window ID
	 */
	public ListSet addWindowSettings( String iWindowId)
	{
		throw new AssertionException("Function mellano.oms.gui.UpUserProfile.addWindowSettings() is not migrated yet");
	}

	/** Not supported; always throws AssertionException.
	 * @param	iWindowID	Window ID
	 * @param	iWindowState	Window state
	 * @param	iTop	Top
	 * @param	iLeft	Left
	 * @param	iHeight	Height
	 * @param	iWidth	Width
	 */
	public ErrorCode saveWindowSettings( String iWindowID,
					WindowStateEnum iWindowState,
					int iTop,
					int iLeft,
					int iHeight,
					int iWidth)
	{
		throw new AssertionException("Function mellano.oms.gui.UpUserProfile.saveWindowSettings() is not migrated yet");
	}

	public static ErrorCode getUserProfile( UpUserProfileHolder ioUserProfile)
	{
		try{
			UpUserProfileBaseHolder ioObjUserProfileBase = new UpUserProfileBaseHolder(ioUserProfile.value);
			ErrorCode errorCode = getBaseUserProfile(ioObjUserProfileBase);
			// The holder takes whatever the base call left, also when it returns errorCN.
			ioUserProfile.value = (UpUserProfile)ioObjUserProfileBase.value;
			return errorCode;
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return ErrorCode.errorCN;
		}

	}
	

	public static ErrorCode getOrCreateUserProfileByUserId( String userId,
							UpUserProfileHolder  ioUserProfile)
	{
		try{
			UpUserProfileBaseHolder ioObjUserProfileBase = new UpUserProfileBaseHolder(ioUserProfile.value);
			ErrorCode errorCode =  getOrCreateUserProfileByUserId(userId, ioObjUserProfileBase);
			// The holder takes whatever the base call left, also when it returns errorCN.
			ioUserProfile.value = (UpUserProfile)ioObjUserProfileBase.value;
			return errorCode;
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return ErrorCode.errorCN;
		}

	}
	

	/** Returns the reassign process as ReassignOrderUnit, or null on failure */	
	public ReassignOrderUnit getReassignServiceVal()
	{
		try{
			return (ReassignOrderUnit)getReassignProcessVal();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}

	}

	/** Assign value to ReassignService property
	 * @param service 
	 */	
	public void setReassignServiceVal( ReassignOrderUnit service)
	{
		try{
			setReassignProcessVal(service);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMessageStack().push(m_PM_VAL_NOT_ACESSABLE);
		}

	}
	
 
	public MlCustomer loadCustomer(String customerId) {

		//get current customer tree view  
		TvCustomer tvCustomer = getTvCustomerVal();

		// This falls back when the profile has no customer tree view or reading it failed. The
		// fallback view is not stored in the profile.
		if (tvCustomer == null) { 
			tvCustomer = TvCustomer.getCustomerTV(); 
		}

		//load customer  
		StringHolder o_err = new StringHolder();
		// Load errors land in o_err, which is not read. The return value comes from looking the
		// customer up by id afterwards.
		tvCustomer.addCustomer(customerId, o_err);

		//return loaded customer  
		return (MlCustomer)MlCustomer.find(customerId);
	} 

     /** treeRownum */
	private int userTreeRownum = CollapsedTree.treeRownum;

	/**
	 * The row count is copied from CollapsedTree.treeRownum when the profile is built. Later
	 * changes to that static value do not reach existing profiles.
	 */
	public int getUserTreeRownumVal() { return userTreeRownum; }

	public void setUserTreeRownumVal(int newval) { userTreeRownum=newval; }

     /** PoolRownum */
	private int userPoolRownum = AssignmentPool.poolRownum;

	/**
	 * This value is copied from AssignmentPool.poolRownum at construction, so later changes to the
	 * static value are not seen here.
	 */
	public int getUserPoolRownumVal() { return userPoolRownum; }

	public void setUserPoolRownumVal(int newval) { userPoolRownum=newval; }

     /** treeViewFiltersPC */
	protected ListSet treeViewFiltersPC =  new TypedListSet(BrowserInput.class);

     /** treeViewFiltersAP */
	protected ListSet treeViewFiltersAP =  new UniqueList();

     /** locateAP */
	protected FilterBase locateAP;

     /** orderPoolFilter */
	protected OrderPoolFilterBase orderPoolFilter;

     /** treeViewFilters */
	protected ListSet treeViewFilters =  new UniqueList();

     /** locateOrders */
	protected OqsTreeViewFilterBase locateOrders;

     /** treeViewMode 
	  * EX   EXpert  
	  * CO   COnsultant 
	  */
	private String treeViewMode="EX";

	public boolean m_isMigrateExpand = false;

	public boolean getm_isMigrateExpand() { return m_isMigrateExpand; }

	public void setm_isMigrateExpand(boolean val) { m_isMigrateExpand = val; }

	public boolean m_isReplaceOfferExpand = false;

	public boolean getm_isReplaceOfferExpand() { return m_isReplaceOfferExpand; }

	public void setm_isReplaceOfferExpand(boolean val) { m_isReplaceOfferExpand = val; }

	 /** Element type of property treeViewFiltersAP */
     public static final String atch$treeViewFiltersAP$ElementType = "mellano.oms.oqs.FilterBase";

    public void clearTreeViewFilterForCustomerAP() {
        treeViewFiltersAP.clear(); 
    }

    public void clearTreeViewFilterForCustomerAP(String customerId) {
        FilterBase filter = getTreeViewFilterForCustomerAP(customerId);         
        if (filter != null) {
            // Only the first filter found for the customer is removed. Any later one with the same
            // id stays and is then returned by lookups.
            treeViewFiltersAP.remove(filter);
        }
    }

    public void clearTreeViewFilterForCustomerORD(String customerId) {
        // The cast relies on the ORD list holding only OqsTreeViewFilterBase.
        // addTreeViewFilterForCustomer only adds that type, but setTreeViewFiltersVal and
        // settreeViewFilters accept any ListSet.
        OqsTreeViewFilterBase filter = (OqsTreeViewFilterBase)getTreeFilterForCustomer(customerId, FilterContextTP.ORD);       
        if (filter != null) {
            treeViewFilters.remove(filter);
        }
    }
    
	/**
	 * @param newFilter
	 */
	public void addTreeViewFilterForCustomerAP(FilterBase newFilter) {
        // There is no check for an existing filter of the same customer. Lookups return the first
        // match, so an older filter shadows the new one unless
        // clearTreeViewFilterForCustomerAP(customerId) runs first.
        treeViewFiltersAP.add(newFilter);
    }
	
	/**
	 * @param customerId
	 */
	public FilterBase getTreeViewFilterForCustomerAP(String customerId) {
        return getTreeFilterForCustomer(customerId, FilterContextTP.AP);
    }
	
	/**
	 * @param customerId
	 */
	public boolean isTreeViewFilterDefinedForCustomerAP(String customerId) {
        return isTreeFilterDefinedForCustomer(customerId, FilterContextTP.AP);
    }
    
	/**
     * @param customerId
     */
    public boolean isTreeViewFilterDisabledAP(String customerId) {
        return isTreeFilterDisabled(customerId, FilterContextTP.AP);
    }

	/**
	 * @param customerId
	 */
    public boolean isTreeViewFilterExistsForAPCustomer(String customerId)
    {
        return isTreeFilterExists(customerId, FilterContextTP.AP);
    }

	/**
	 * @method exportAs prefix locate+atch$Locate$Value
	 */
	public FilterBase getLocateAPVal()
	{
		return this.locateAP;
	}
	
	public void setLocateAPVal(FilterBase newval)
	{
		this.locateAP = newval;
	}

	/**
	 * @method exportAs geter
	 */

	public FilterBase getlocateAP() {
		return locateAP;
	}

	/**
	 * @method exportAs seter
	 */

	public void setlocateAP(FilterBase newval) {
		this.locateAP = newval;
	}
	
	public ListSet getTreeViewFiltersAPVal()
	{
		return this.treeViewFiltersAP;
	}
	
	public void setTreeViewFiltersAPVal(List filters)
	{
		// The list is cleared before copying, so passing the list returned by
		// getTreeViewFiltersAPVal empties it, since both are the same object.
		treeViewFiltersAP.clear();
		treeViewFiltersAP.addAll(filters);
	}

	/**
	 * @method exportAs geter
	 */

	public ListSet gettreeViewFiltersAP() {
		return treeViewFiltersAP;
	}

	/**
	 * @method exportAs seter
	 */

	public void settreeViewFiltersAP(ListSet filters) {
		// This clears and then copies, like setTreeViewFiltersAPVal, so passing this profile's own
		// list leaves it empty.
		treeViewFiltersAP.clear();
		treeViewFiltersAP.addAll(filters);
	}
	
	///////////////////////////ORDER_TREE///////////////////////////
    /**
	 * @param customerId
	 */
	public OqsTreeViewFilterBase getTreeViewFilterForCustomer(String customerId) {
        return (OqsTreeViewFilterBase)getTreeFilterForCustomer(customerId, FilterContextTP.ORD);
    }
	
	/**
	 * @param newFilter
	 */
	public void addTreeViewFilterForCustomer(OqsTreeViewFilterBase newFilter) {
        // As with the AP list, adding does not replace an earlier filter for this customer, and
        // the earlier one keeps winning lookups.
        treeViewFilters.add(newFilter);
    }
	
	/**
	 * @param customerId
	 */
    public boolean isTreeViewFilterDefinedForCustomer(String customerId) {
        return isTreeFilterDefinedForCustomer(customerId, FilterContextTP.ORD);
    }

    /**
     * Checks if the filter exists for this customer. It doesn't checks if the filter disabled.
     * @param customerId
     */
    public boolean isTreeViewFilterExists(String customerId) {
        return isTreeFilterExists(customerId, FilterContextTP.ORD);
    }

    /**
     * @param customerId
     */
    public boolean isTreeViewFilterDisabled(String customerId) {    
        return isTreeFilterDisabled(customerId, FilterContextTP.ORD);
    }
	
    public boolean isOrderPoolFilterDefined()
    {
        OrderPoolFilterBase filter = getPoolFilter();
        
        if(filter == null)
        {
        	return false;
        }
        
        // A disabled pool filter counts as undefined. Unlike isTreeFilterDefinedForCustomer,
        // emptiness is not checked.
        if(filter.getIsDisabledVal())
        {
        	return false;
        }
        
        return true;
    }
    
    public static final String atch$PoolFilter$ExportAsMethod = null;
    
	public OrderPoolFilterBase getPoolFilter() {		
			return orderPoolFilter;   		
	}
		
	public void setPoolFilter(OrderPoolFilterBase newval) {
			this.orderPoolFilter = newval;        
	}

	/**
	 * @method exportAs geter
	 */

	public OrderPoolFilterBase getorderPoolFilter() {
		return orderPoolFilter;
	}

	/**
	 * @method exportAs seter
	 */

	public void setorderPoolFilter(OrderPoolFilterBase val) {
		orderPoolFilter = val;
	}

	/**
	 * @method exportAs prefix locate+atch$Locate$Value
	 */
	public OqsTreeViewFilterBase getLocateOrdersVal()
	{
		return this.locateOrders;
	}
	
	public void setLocateOrdersVal(OqsTreeViewFilterBase newval)
	{
		this.locateOrders = newval;
	}
	
	/**
	 * @method exportAs geter
	 */

	public OqsTreeViewFilterBase getlocateOrders() {
		return locateOrders;
	}

	/**
	 * @method exportAs seter
	 */

	public void setlocateOrders(OqsTreeViewFilterBase val) {
		locateOrders = val;
	}
	

	public ListSet getTreeViewFiltersVal()
	{
		return this.treeViewFilters;
	}
	
	public void setTreeViewFiltersVal(ListSet newval)
	{
		// This copies into the existing list rather than keeping the caller's. Passing the list
		// returned by getTreeViewFiltersVal leaves it empty.
		treeViewFilters.clear();
		treeViewFilters.addAll(newval);
	}
	
	/**
	 * @method exportAs geter
	 */

	public ListSet gettreeViewFilters() {
		return treeViewFilters;
	}

	/**
	 * @method exportAs seter
	 */

	public void settreeViewFilters(ListSet val) {
		// Unlike setTreeViewFiltersVal, this replaces the list object itself, so the profile then
		// shares the caller's list. A null argument leaves the ORD lookups with no filters.
		treeViewFilters = val;
	}

	/** Returns the product catalog filter of the customer, creating it if missing; null for a null customer */
	public BrowserInput getTreeViewFiltersPCVal(String customerId) {    
    	// A null id returns null without creating an entry. Any other unseen id adds a new filter,
    	// so the list grows by one per customer until onTerminate.
    	if (customerId != null) {
    		Iterator iter = treeViewFiltersPC.iterator();
    		while (iter.hasNext()) {
    			BrowserInput bi = (BrowserInput)iter.next();
    			if(bi.getCustomerIdVal().equals(customerId)) {
    				return bi;
    			}
    		}
    		// The new filter is stored before it is returned, so the next call with the same id
    		// finds it instead of creating another.
    		BrowserInput newObj = BrowserInput.createObject();
    		newObj.initFilter(null);
    		newObj.setCustomerIdVal(customerId);
    		treeViewFiltersPC.add(newObj);
    		return newObj;
    	} else {
    		return null;
    	}
    } 
    
    private BrowserInput tempFiltersPC;
    
    public BrowserInput getTempFiltersPC() {
    	// One temporary filter is shared by all customers and built on first use. onTerminate
    	// nulls it, so the next call builds a fresh one.
    	if (tempFiltersPC == null) {
    		BrowserInput newObj = BrowserInput.createObject();
    		newObj.initFilter(null);
    		tempFiltersPC = newObj;
    	}
    	return tempFiltersPC;
    }
    
    protected ListSet getTreeFilters(FilterContextTP.FilterContext filterType) {
        if (filterType == FilterContextTP.AP) {
            return getTreeViewFiltersAPVal();
        } else if (filterType == FilterContextTP.ORD) {
            return getTreeViewFiltersVal();
        } else {
            // Any context other than AP or ORD yields the shared empty set, so the lookups find
            // nothing and report false or null.
            return EpiCollections.EMPTY_LISTSET;
        }                
    }
    
    protected FilterBase getTreeFilterForCustomer(String i_customerId, FilterContextTP.FilterContext filterType) 
    {
		ListSet filters = getTreeFilters(filterType);
        
        // A null list occurs after onTerminate nulls the filter fields or after
        // settreeViewFilters(null). Both null and empty mean no filter is found.
        if(filters == null || filters.isEmpty())
        {
			return null;
        }
    
		Iterator iter = filters.iterator(); 
        while (iter.hasNext()) 
        {
			FilterBase currFilter = (FilterBase)iter.next();
			// The first filter whose customer id matches wins. A null i_customerId matches
			// nothing, so the result is null.
			if (currFilter.getCustomerIdVal().equals(i_customerId))
            {
				return currFilter;
            }
        }
        
        return null;                                                    
    }
    
    protected boolean isTreeFilterDefinedForCustomer(String i_customerId, FilterContextTP.FilterContext filterType) {
        
		ListSet filters = getTreeFilters(filterType);
        if(filters == null || filters.isEmpty())
			return false;
    
		Iterator iter = filters.iterator(); 
        while (iter.hasNext()) {
			FilterBase currFilter = (FilterBase)iter.next();
            // A filter counts as defined only when checkObjIfEmpty reports it non-empty. Disabled
            // filters still count here. An empty match does not end the search, so a later
            // non-empty filter for the same customer can still make this true.
            if (currFilter.getcustomerId().equals(i_customerId)) {
            	ErrorCodeHolder statH = new ErrorCodeHolder();
            	if(!currFilter.checkObjIfEmpty(false, statH))
    		    {
    			    return true;
                  
    		    }
                       }
        }
        return false;                             
    }
    
    protected boolean isTreeFilterExists(String i_customerId, FilterContextTP.FilterContext filterType) {
        
		ListSet filters = getTreeFilters(filterType);
        if(filters == null || filters.isEmpty())
			return false;
    
		Iterator iter = filters.iterator(); 
        while (iter.hasNext()) {
			FilterBase currFilter = (FilterBase)iter.next();
            // This checks presence only; disabled and empty filters both count.
            if (currFilter.getCustomerIdVal().equals(i_customerId)) {
                return true;
            }
        }
        return false;                             
    }
    
    protected boolean isTreeFilterDisabled(String i_customerId, FilterContextTP.FilterContext filterType) {
		ListSet filters = getTreeFilters(filterType);
        if(filters == null || filters.isEmpty())
			return false;
    
		Iterator iter = filters.iterator(); 
        while (iter.hasNext()) {
			FilterBase currFilter = (FilterBase)iter.next();
            // This is true if any matching filter is disabled. A customer with no filter also
            // gives false, so false does not imply that a filter exists.
            if (currFilter.getCustomerIdVal().equals(i_customerId)) {
                if (currFilter.getIsDisabledVal()) {
                    return true;
                }
            }
        }
        return false;                       
    }
	
	public String getTreeViewModeVal()
	{
		try{
			return gettreeViewMode();
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMESSAGE_STACKVal().push(m_PM_VAL_NOT_ACESSABLE);
			return null;
		}
	}
	
	public void setTreeViewModeVal(String newval)
	{
		try{
			settreeViewMode(newval);
		}
		catch (Exception e)
		{
			IlMessage m_PM_VAL_NOT_ACESSABLE = new IlMessage(3009, e, true);
			((IlSession)IlSession.getSession()).getMESSAGE_STACKVal().push(m_PM_VAL_NOT_ACESSABLE);
		}
	}
	
	/**
	 * @method exportAs seter
	 */

	public void settreeViewMode(String newval) {
		treeViewMode=newval;
	}
	
	/**
	 * @method exportAs geter
	 */

	public String gettreeViewMode() {
		return treeViewMode;
	}

}
