/*
 * Builds a tree of display entries for a catalog offer and the sub-offers and products under it,
 * sets the order action types and quantities to offer, checks them, and then creates the offers
 * and products. formatNewDispProduct fills one entry, and makeChildDisps recursively creates a
 * child for each product or offer relation; all entries share one root and one display-flag
 * holder. checkOfferWithProducts validates the finished tree, and createOfferWithProducts walks it
 * again to create offers, products and order actions, which gather on the root. Most methods catch
 * any exception, push message 3009 and return a fallback.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaMenu;
import mellano.oms.apcore.OaMenuList;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Dates;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent state lives behind abstract getm_/setm_/addm_ accessors that the data layer
 * implements. The public wrappers below add only the catch-and-report step, so code that needs an
 * exception to propagate must call the protected accessors directly.
 */
public abstract class DispProduct extends IlEntity implements Persistent,NonTransactional,OnCreate
{

   /**
    * The atch$ string constants record metadata about the entity as plain strings: the
    * no-transaction setting, the primary key field, the element types of the list fields, and two
    * method signatures.
    */
   public static final String atch$DispProduct$NoTransaction = "yes";
   public static final String atch$DispProduct$PrimaryKey = "ObjName";
   public static final String atch$m_existingOffers$ElementType = "mellano.oms.apbiz.ApOffer";
   public static final String atch$m_newOffers$ElementType = "mellano.oms.apbiz.ApOffer";
   public static final String atch$m_newItems$ElementType = "mellano.oms.apcore.ApItem";
   public static final String atch$m_dispProducts$ElementType = "mellano.oms.osact.foundation.DispProduct";
   public static final String atch$m_allOAs$ElementType = "mellano.oms.oem.OmOrderAction";
   public static final String atch$getProducts$Signature = "mellano.oms.osact.foundation.DispProduct[] getProducts( )";

	 /**
	  * Looks the entry up through the data manager by its primary key and casts the result to
	  * IlEntity; unlike the wrappers below, nothing here catches a failure.
	  */
	 public static IlEntity find( String pk )
   {
   		return (IlEntity) DataManagerFactory.get().findByPrimaryKey( DispProduct.class, pk );
   }

   /**
    * Creates a new persisted entry with the given key; a DataManagerException reaches the caller
    * instead of going onto the message stack.
    */
   public static IlEntity create( String pk )
						throws DataManagerException
   {
    		return (IlEntity) DataManagerFactory.get().create( DispProduct.class, pk );
   }

  /**
   * Runs once when the entity is created. It starts the display flag as true and the assigned
   * quantity at 0, and clears both OA type fields. initProductDispValues depends on the cleared
   * selected type: while it is null, the first valid action gets selected.
   */
  @Override
  public void onCreate()
   {
      super.onCreate();
      setm_displayFlag(true);
      setm_assignedQuantity(0);
      setm_validOATypes(null);
      setm_selectedOAType(null);
   }



  /**
   * The catalog definitions behind this entry. An entry holds either a product definition or an
   * offer definition, and makeChildDisps uses a non-null offer definition to decide whether
   * children exist. The relation is null only for the main entry, which is what isMain tests.
   */
  protected abstract PcProductDefinition  getm_productDefinition();
  protected abstract void  setm_productDefinition(PcProductDefinition lm_productDefinition );
  protected abstract ProductOfferDefinition  getm_offerDefinition();
  protected abstract void  setm_offerDefinition(ProductOfferDefinition lm_offerDefinition );
  protected abstract Relation getm_catalogRelation();
  protected abstract void setm_catalogRelation(Relation lm_catalogRelation );

	 /**
	  * Read and written only through getOptionalNumVal and setOptionalNumVal in this class.
	  */
	 protected abstract int  getm_numberOfOptionalProducts();
  protected abstract void setm_numberOfOptionalProducts(int iVal);

  public abstract String  getm_catalogName();
  public abstract void setm_catalogName(String lm_catalogName );
  public abstract CatalogItemTypeTP.CatalogItemType  getm_level();
  public abstract void setm_level(CatalogItemTypeTP.CatalogItemType lm_level );
  public abstract String  getm_dispproductId();
  public abstract void setm_dispproductId(String lm_dispproductId );
  public abstract boolean  getm_isRequired();
  public abstract void setm_isRequired(boolean lm_isRequired );
  protected abstract boolean  getm_displayFlag();
 	protected abstract void setm_displayFlag(boolean iVal);
  protected abstract int  getm_assignedQuantity();
  protected abstract void  setm_assignedQuantity(int lm_assignedQuantity );
  /**
   * Offers already on the customer's item. initIndicatorsAndQuantityDispValues fills this list.
   * When it is not empty, createOfferWithProducts reuses these offers instead of creating new
   * ones, and createNewProducts sizes its work from the parent's requested quantity.
   */
  protected abstract ListSet getm_existingOffers();
  protected abstract void  setm_existingOffers(ListSet lm_existingOffers );
	 protected abstract boolean addm_existingOffers( ApOffer iOffer );

  /**
   * Filled in creation order by createNewOffers, or replaced by the existing offers.
   * addProductsToOffers and addOffersToParentOffer then read it by index, so its order matters.
   */
  protected abstract ListSet getm_newOffers();
  protected abstract void  setm_newOffers(ListSet lm_newOffers );
	 protected abstract boolean addm_newOffers( ApOffer iOffer );

  /**
   * Set by createNewProducts to every item the product builder created for this entry.
   */
  protected abstract List getm_newItems();
  protected abstract void  setm_newItems(List lm_newItems );
  protected abstract boolean addm_newItems( ApItem iNewItem );

  /**
   * The only public accessor with no try/catch around it.
   */
  public List getNewItemsVal() { return getm_newItems(); }

  public abstract RequiredTP.Required  getm_requiredInd();
  public abstract void setm_requiredInd(RequiredTP.Required lm_requiredInd );

  /**
   * Holds the string form of the required indicator; getRequiredIndForGUIVal recomputes it on
   * every read.
   */
  public abstract String  getm_requiredIndForGUI();
  public abstract void setm_requiredIndForGUI(String lm_requiredIndForGUI );
  public abstract int  getm_requiredQuantity();
  public abstract void setm_requiredQuantity(int lm_requiredQuantity );
  public abstract int  getm_minimumQuantity();
  public abstract void setm_minimumQuantity(int lm_minimumQuantity );
	 public abstract boolean	getm_isBulk();
	 public abstract void	setm_isBulk(boolean isBulk);
	 public abstract boolean getm_bulkIndicatorEnabled();
	 public abstract void setm_bulkIndicatorEnabled(boolean isBulkIndicatorEnabled);
  public abstract int  getm_maximumQuantity();
  public abstract void setm_maximumQuantity(int lm_maximumQuantity );
  public abstract boolean	getm_isOffer();
  public abstract void	setm_isOffer(boolean isOffer);
  /**
   * Child entries, appended by makeChildDisps in the order of the filtered relations.
   */
  protected abstract ListSet getm_dispProducts();
  protected abstract void  setm_dispProducts(ListSet lm_dispProducts);
  protected abstract boolean addm_dispProducts(DispProduct iDispProduct);
  /**
   * The same root entry passed down to every child by initCommonDispValues; order actions created
   * anywhere in the tree are added to the root's list.
   */
  public abstract DispProduct getm_rootDisp();
  public abstract void setm_rootDisp(DispProduct lm_rootDisp );
  protected abstract ListSet getm_allOAs();
  protected abstract void  setm_allOAs(ListSet lm_allOAs);
  protected abstract boolean addm_allOAs( OmOrderAction iOA );

  /**
   * Stores the decode text of the valid order action types, which can be a comma-separated list,
   * while the selected type field stores one action code.
   */
  public abstract String  getm_validOATypes();
  public abstract void setm_validOATypes(String lm_validOATypes );
  public abstract ActionTypeTP.ActionType  getm_selectedOAType();
  public abstract void setm_selectedOAType(ActionTypeTP.ActionType lm_selectedOAType );

  /**
   * Read by checkOfferWithProducts to choose how a child's new quantity marks the tree as changed;
   * set true only in the final check of initIndicatorsAndQuantityDispValues.
   */
  protected abstract boolean getm_requiredAndOptionalInd();
 	protected abstract void setm_requiredAndOptionalInd(boolean value);


 /**
  * Optional. createNewProducts passes its create-sub-tree flag to the product builder only when it
  * is set.
  */
 public abstract ProvideOffer  getm_rootProvideOffer();
 public abstract void setm_rootProvideOffer( ProvideOffer iProvideOffer);

	/**
	 * Requests bound through bindOfferRequest and bindProductRequest. Each list is created on
	 * first bind, and the getters return an empty list until then.
	 */
	private List boundOfferRequests = null;
	private List boundProductRequests = null;

	/*
	* Tracks the quantity already added from bound requests.
	*/
	private int explicitlyRequired = 0;

  /**
   * Each wrapper follows one pattern: call the abstract accessor, and if anything throws, push
   * message 3009 with the exception onto the session stack. The exception is not rethrown, so the
   * caller gets null, false, an empty list or -2147483647.
   */
  public DispProduct getRootDisp() {

      try
      {
          return  getm_rootDisp();
      }
      catch( Exception _oEx1_ )
      {
          // The third IlMessage argument is true here and in every catch block below.
          IlMessage _oMsg_ =
          new IlMessage( 3009, _oEx1_, true );
          IlSession.getSession().getMessageStack().push( _oMsg_ );
      }

      return null;

	}

  public void setRootDisp(DispProduct iNewval ){

      try
      {
          setm_rootDisp(iNewval) ;
      }
      catch( Exception _oEx2_ )
      {
          IlMessage _oMsg_ =
          new IlMessage( 3009, _oEx2_, true );
          IlSession.getSession().getMessageStack().push( _oMsg_ );
      }

	}

  /**
   * Returns false both when the entry is not bulk and when reading the flag failed; only the
   * message stack tells the two cases apart.
   */
  public boolean getIsBulk() {

      try
      {
          return  getm_isBulk();
      }
      catch( Exception _oEx3_ )
      {
          IlMessage _oMsg_ =
          new IlMessage( 3009, _oEx3_, true );
          IlSession.getSession().getMessageStack().push( _oMsg_ );
      }

      return false;

	}

  public void setIsBulk(boolean iNewval ){

      try
      {
          setm_isBulk(iNewval) ;
      }
      catch( Exception _oEx4_ )
      {
          IlMessage _oMsg_ =
          new IlMessage( 3009, _oEx4_, true );
          IlSession.getSession().getMessageStack().push( _oMsg_ );
      }

	}

	// gives access to dispProductId from JSP
		public String getDispProductId ()
		{

            try
            {
                return getm_dispproductId();
            }
            catch( Exception _oEx5_ )
            {
                IlMessage _oMsg_ =
                new IlMessage( 3009, _oEx5_, true );
                IlSession.getSession().getMessageStack().push( _oMsg_ );
            }

            return null;

		}

// gives access to catalog levels from JSP
		public CatalogItemTypeTP.CatalogItemType getLevel ()
		{

	        try
	        {
	            return getm_level();
	        }
	        catch( Exception _oEx6_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx6_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	        return null;

		}

		public void setLevel( CatalogItemTypeTP.CatalogItemType iNewval )
		{

	        try
	        {
	        	setm_level(iNewval) ;
	        }
	        catch( Exception _oEx7_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx7_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

		}

	// JSP access
	    public String getCatalogName()
	    {

	        try
	        {
	            return getm_catalogName();
	        }
	        catch( Exception _oEx8_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx8_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	        return null;

	    }

	    public void setCatalogName( String iNewval )
	    {

	        try
	        {
	        	setm_catalogName(iNewval) ;
	        }
	        catch( Exception _oEx9_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx9_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	    }

	    // gives access to required indicator from JSP
	    public RequiredTP.Required getRequiredInd ()
	    {

	        try
	        {
	            return getm_requiredInd();
	        }
	        catch( Exception _oEx10_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx10_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	        return null;

	    }

	    public void setRequiredInd ( RequiredTP.Required iNewval )
	    {

	        try
	        {
	        	setm_requiredInd(iNewval) ;
	        }
	        catch( Exception _oEx11_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx11_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	    }

	    // gives access to isRequired from JSP
	    public boolean getIsRequired()
	    {

	        try
	        {
	        return getm_isRequired();
	        }
	        catch( Exception _oEx12_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx12_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	        return false;

	    }

	    public void setIsRequired( boolean iNewval )
	    {

	        try
	        {
	        	setm_isRequired(iNewval) ;
	        }
	        catch( Exception _oEx13_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx13_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	    }

	    // gives access to isOffer from JSP
	    public boolean getIsOffer()
	    {

	        try
	        {
	        return getm_isOffer();
	        }
	        catch( Exception _oEx14_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx14_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	        return false;

	    }

	    public void setIsOffer( boolean iNewval )
	    {

	        try
	        {
	        	setm_isOffer(iNewval) ;
	        }
	        catch( Exception _oEx15_ )
	        {
	            IlMessage _oMsg_ =
	            new IlMessage( 3009, _oEx15_, true );
	            IlSession.getSession().getMessageStack().push( _oMsg_ );
	        }

	    }

    public Relation getRelation(){
		try	
		{
			return  getm_catalogRelation();
		}
		catch( Exception _oEx16_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx16_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return null;
	}

    public PcProductDefinition getProduct(){
		try	
		{
			return getm_productDefinition();
		}
		catch( Exception _oEx17_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx17_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return null;
	}

   public ProductOfferDefinition getOFFER_DEFINITIONVal(){
		try	
		{
			return getm_offerDefinition();
		}
		catch( Exception _oEx18_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx18_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return null;
	}

	
   /**
    * On failure this returns the shared EpiCollections.EMPTY_LISTSET instead of null, so loops
    * over the children simply do nothing.
    */
   public ListSet getProducts(){
		try	
		{
			return getm_dispProducts();
		}
		catch( Exception _oEx19_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx19_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return EpiCollections.EMPTY_LISTSET;
	}


   public ListSet getEXISTING_OFFERsVal(){
		try	
		{
			return getm_existingOffers();
		}
		catch( Exception _oEx20_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx20_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return EpiCollections.EMPTY_LISTSET;
	}


	public boolean getDisplayFlagVal()
    {
		try {
			return getm_displayFlag();
		}
		catch( Exception _oEx21_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx21_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return false;
	}

	public void setDisplayFlag(boolean iNewVal)
	{
		try {
			setm_displayFlag(iNewVal);
		}
		catch( Exception _oEx22_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx22_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

   public ListSet getNewOffers(){
		try	
		{
			return getm_newOffers();
		}
		catch( Exception _oEx23_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx23_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return EpiCollections.EMPTY_LISTSET;
	}


	/**
	 * The int getters return -2147483647 on failure. Callers that compare quantities, such as
	 * checkOfferWithProducts, then see a very low value rather than an error.
	 */
	public int getOptionalNumVal()
    {
		try {
			return getm_numberOfOptionalProducts();
		}
		catch( Exception _oEx24_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx24_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return  -2147483647;
	}

	public void setOptionalNumVal(int iNewval)
    {
		try {
			setm_numberOfOptionalProducts(iNewval);
		}
		catch( Exception _oEx25_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx25_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	public  boolean getBulkIndicatorEnabledVal()
	{
		try
	  {
		  return getm_bulkIndicatorEnabled();
	  }
		catch( Exception _oEx26_ )
		{
			IlMessage _oMsg_ =
			   new IlMessage( 3009, _oEx26_, true );
			  IlSession.getSession().getMessageStack().push( _oMsg_ );
		 }

		 return false;
	}

	public static final String atch$RequiredQuantityVal$ExportAsMethod = null;

	/**
	 * The min, max and required quantity getters are what checkOfferWithProducts and
	 * createOfferWithProducts use on child entries.
	 */
	public int getRequiredQuantityVal()
    {
		try
		{
			return getm_requiredQuantity();
		}
		catch( Exception _oEx27_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx27_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return -2147483647;
	}

	public void setRequiredQuantityVal(final int newval)
	{
		try
		{
			setm_requiredQuantity(newval);
		}
		catch( Exception _oEx28_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx28_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	public static final String atch$MaximumQuantityVal$ExportAsMethod = null;

	public int getMaximumQuantityVal()
    {
		try
		{
			return getm_maximumQuantity();
		}
		catch( Exception _oEx29_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx29_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return -2147483647;
	}

	public void setMaximumQuantityVal(int iNewval)
    {
		try
		{
			setm_maximumQuantity(iNewval);
		}
		catch( Exception _oEx30_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx30_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	public static final String atch$MinimumQuantityVal$ExportAsMethod = null;

	public int getMinimumQuantityVal()
    {
		try
		{
			return getm_minimumQuantity();
		}
		catch( Exception _oEx31_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx31_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return -2147483647;
	}

	public void setMinimumQuantityVal(final int newval)
	{
		try
		{
			setm_minimumQuantity(newval);
		}
		catch( Exception _oEx32_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx32_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

    /**
     * Assigned quantity is the number of relation instances the existing offer already has;
     * createOfferWithProducts subtracts it from the required quantity to find how many products
     * are new.
     */
    public int getAssignedQuantity(){
		try	
		{
			return getm_assignedQuantity();
		}
		catch( Exception _oEx33_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx33_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return -2147483647;
	}

    public void setAssignedQuantity(int iNewval){
		try	
		{
			setm_assignedQuantity(iNewval);
		}
		catch( Exception _oEx34_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx34_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

    /**
     * Holds the order actions collected on this entry. createNewProducts only ever adds to the
     * root's list, so this is normally read on the root.
     */
    public ListSet getOAs()
    {
		try	
		{
			return getm_allOAs();
		}
		catch( Exception _oEx35_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx35_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return EpiCollections.EMPTY_LISTSET;
	}

    public void setOAs( ListSet iOAs ){
    	try
		{
			setm_allOAs(iOAs);
		}
		catch( Exception _oEx36_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx36_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	public static final String atch$SelectedOATypeVal$ExportAsMethod = null;

	public  ActionTypeTP.ActionType getSelectedOATypeVal()
    {
		try
		{
			return getm_selectedOAType();
		}
		catch( Exception _oEx37_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx37_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return null;
	}

	public void setSelectedOATypeVal( ActionTypeTP.ActionType newval)
	{
		try
		{
			setm_selectedOAType(newval);
		}
		catch( Exception _oEx38_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx38_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	public static final String atch$ValidOATypesVal$ExportAsMethod = null;
	public static final String atch$getOffers$Signature = "mellano.oms.osact.foundation.DispProduct[] getOffers( )";

	public  String getValidOATypesVal()
    {
		try
		{
			return getm_validOATypes();
		}
		catch( Exception _oEx39_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx39_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return null;
	}

	public void setValidOATypesVal(String newval)
    {
		try
		{
			setm_validOATypes(newval);
		}
		catch( Exception _oEx40_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx40_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

/**
 * Has a side effect: it first writes the string cast of the required indicator into the GUI field,
 * so the returned value always reflects the current indicator.
 */
public  String getRequiredIndForGUIVal(){

    	try
		{
			setm_requiredIndForGUI(Utils.strCast(getm_requiredInd()));
			return  getm_requiredIndForGUI();
		}
		catch( Exception _oEx41_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx41_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return null;
	}

    /**
     * Adds to the root's list, not this entry's. If the root is null, the failure is reported
     * through message 3009 and the order action is not recorded.
     */
    public void addOrderActionToRootDisp(OmOrderAction iOa)
	{
		try
		{
			getm_rootDisp().addm_allOAs(iOa);
		}
		catch( Exception _oEx42_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx42_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	/**
	 * Links every collected order action to the original one by setting its parent associate id to
	 * the original's order unit id, and marks each as adding a product to an offer. An exception
	 * part-way leaves the earlier actions already changed.
	 */
	public void updateOAsForShoppingBakset( OmOrderAction iOriginalOA )
    {
        try
        {
            Iterator _itr_oa = getm_allOAs().iterator();

            while( _itr_oa.hasNext() )
            {
                OmOrderAction oa = 
                (OmOrderAction)_itr_oa.next();

                oa.setParentAssociateIdVal( iOriginalOA.getOrderUnitIdVal() );
                oa.setAddProductToOfferIndVal( true );
            }
        }
        catch( Exception _oEx43_ )
        {
            IlMessage _oMsg_ =
            new IlMessage( 3009, _oEx43_, true );
            IlSession.getSession().getMessageStack().push( _oMsg_ );
        }
    }

	/**
	 * Adds an offer to the existing-offer list, which later makes createOfferWithProducts reuse
	 * offers for this entry.
	 */
	public void addOFFER( ApOffer iOffer )
    {
		try
		{
			addm_existingOffers(iOffer);
		}
		catch( Exception _oEx44_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx44_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

		/**
		 * An entry with no catalog relation is the main one. If reading the relation throws, the
		 * method returns false.
		 */
		public boolean isMain(){
		try {
			if(getm_catalogRelation() == null)
				return true;
		}
		catch( Exception _oEx45_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx45_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}

		return false;
	}

	// ------------------------------------------------------------------------
	// internal methods for class operations
	protected void initCommonDispValues( DispProduct iRootDisp,
											 PcCatalogItem iProdDef,
											 Relation iRelation)
	{
		try {
			setm_catalogRelation(iRelation);

			PcName name = iProdDef.getNameByPurpose(null);
			if (name != null)
			{
				setm_catalogName(name.getNameTextVal());
			}
			else
			{
				setm_catalogName(null);
			}

			// generate disp product id
			setm_dispproductId(Utils.strCast(this));
			setm_rootDisp(iRootDisp);
		}
		catch( Exception _oEx46_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx46_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	// iExistingOffer - when provided, the valid OA types are not computed and iOaType is used as is
	protected void initProductDispValues( PcCatalogItem iProdDef,
											  BooleanHolder oDisplayFlag,
					                          ApItem iExistingOffer,
											  ActionTypeTP.ActionType iOaType,
					                          ErrorCodeHolder oStatus ) {

			ActionTypeTP.ActionType lFirstOAType = null ;

		try {
					
			// Starts as an empty typed list and is passed through a holder;
			// getAvailableActionsForProduct appends the valid codes to it.
			List lValidOrderActionsCodes = new TypedList(ActionTypeTP.ActionType.class);			
			String lValidOrderActionsDecodes = null;
			setm_productDefinition((PcProductDefinition)iProdDef);
			setm_level(getm_productDefinition().getItemTypeVal());
			setm_isOffer(false) ;

			// compute only if no existing offer is provided
			if (iExistingOffer == null)
			{

				ListHolder lValidOrderActionsCodesH = new ListHolder(lValidOrderActionsCodes);
				StringHolder lValidOrderActionsDecodesH = new StringHolder(lValidOrderActionsDecodes);
				getAvailableActionsForProduct( iProdDef,
											lValidOrderActionsCodesH,
											lValidOrderActionsDecodesH,
											iOaType,
						                    oStatus );
					// Copies the holder's result into a new ProtectableList before using it.
					lValidOrderActionsCodes = new ProtectableList(lValidOrderActionsCodesH.value);
					lValidOrderActionsDecodes = (String)lValidOrderActionsDecodesH.value;
				// Stores only the decode string; the codes themselves are used here and then
				// dropped.
				setm_validOATypes(lValidOrderActionsDecodes);

				//When active oaType combo has more then one value, enabling the combo for selection
				if (lValidOrderActionsCodes.size() > 1)
				{
					oDisplayFlag.value = true;
				}

				// check that the applied action type is applicable to this product
				Iterator _itr_action = lValidOrderActionsCodes.iterator();
				// Keeps the requested type only if it is among the valid codes; a type that is not
				// valid here is never stored.
				while( _itr_action.hasNext() )
				{
					ActionTypeTP.ActionType action =
					(ActionTypeTP.ActionType)_itr_action.next();

					// If yes, keep the action type
					if (action == iOaType) {
						setm_selectedOAType(iOaType);
						break;
					}
				}

				lFirstOAType = getm_selectedOAType();

				// no applicable action selected yet: take the first valid one
				if (lFirstOAType == null && !lValidOrderActionsCodes.isEmpty())
				{
					lFirstOAType = (ActionTypeTP.ActionType) lValidOrderActionsCodes.get(0);
					setm_selectedOAType(lFirstOAType);

					oDisplayFlag.value = true;

				}
				}
						
			else
			{
				// retrieve the decodes string for the current OA type and store this value

				String lDecodeValue = ApController.getDecodeByValidValue( iOaType);
				// With an existing offer, the requested type is stored without validation, and the
				// valid-types field holds only its decode. The early return skips the computation
				// above.
				setm_validOATypes(lDecodeValue);
				setm_selectedOAType(iOaType);
				return;
			}
			}
		catch( Exception _oEx47_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx47_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	protected void  initOfferDispValues( PcCatalogItem iCatItem )
	{
		try {
			// The cast fails for any catalog item that is not a ProductOfferDefinition; that
			// exception is reported through message 3009 and leaves the fields unset.
			setm_offerDefinition((ProductOfferDefinition)iCatItem);
			setm_level(getm_offerDefinition().getItemTypeVal());
			setm_isOffer(true);
		}
		catch( Exception _oEx48_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx48_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}

	// iExistingOffer - when not null, its relation instances determine the assigned quantity.
	// oSubOffer - receives the sub offer to be used for the child disps.
	protected ErrorCode initIndicatorsAndQuantityDispValues(Relation iRelation,
	                                          BooleanHolder oDisplayFlag,
									     				  ApItem iExistingOffer,
									     				  ErrorCodeHolder oStatus,
									     				  ApItemHolder oSubOffer
									    		  		 ){
		try {
			// Sentinel start values; the loop below sets both before it reads them.
			int lAssocInd = -2147483647 ;
			ApItem lApItem  = null;
			int lAssocNum = -2147483647 ;
		
			ListSet lAssociations = new TypedListSet(ApVersion.class);
			
			// Children inherit the existing offer unless a relation instance below points to a
			// deeper sub-offer.
			oSubOffer.value = iExistingOffer ;

			if (iRelation != null)
			{
				// 1) set quantity flags
				setm_maximumQuantity(iRelation.getMaximumQuantityVal());
				setm_minimumQuantity(iRelation.getMinimumQuantityVal());

				// a non-mandatory relation without an existing offer is optional
				if ((iRelation.getIsMandatoryVal() != BooleanValTP._1) && (iExistingOffer == null))
				{
					setm_isRequired(false) ;
					setm_requiredInd(RequiredTP.OPT);
					oDisplayFlag.value = true;
				}
				else 
				{
					setm_isRequired(true);
					setm_requiredInd(RequiredTP.MAN);
				}

				// 2) set required & assigned quantity, but only for existing offers
				if (iExistingOffer != null)
				{
					// Relation instances on the existing offer. A non-success status pushes
					// message 181, sets the status to error, and stops all further initialisation.
					lAssociations = new ProtectableListSet(iExistingOffer.getFutureRelationInstances(iRelation, oStatus));
					if (oStatus.value != ErrorCode.successCN) 
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),getm_offerDefinition(),null,null,null,0);
						oStatus.value = ErrorCode.errorCN ;
						return ErrorCode.errorCN ;
					}

					if (!lAssociations.isEmpty()) // Existing offer instance that used the relation
					{
						// Example: 3 instances of a non-bulk relation give assigned 3 and required
						// 3. For a bulk relation the required quantity is the relation's default
						// instead, while assigned is still 3.
						setm_assignedQuantity(lAssociations.size());
						if (iRelation.getIsBulkVal())
						{
							setm_requiredQuantity(iRelation.getDefaultQuantityVal());
						}
						else
						{
							setm_requiredQuantity(getm_assignedQuantity());
						}
						// take the last version of the sub offer
						oSubOffer.value = (ApItem)((ApVersion)(lAssociations.get(0))).getSubordinateItem().getLastVersion();
						if (!(oSubOffer.value instanceof ApOffer))
						{
							lApItem = oSubOffer.value;
							oSubOffer.value = iExistingOffer ;
						}
						else {
							// add all sub offers of the existing offer to m_existingOffers
							addm_existingOffers((ApOffer)oSubOffer.value);
							lAssocNum = lAssociations.size();
							for(lAssocInd = 1 ; lAssocInd <lAssocNum; lAssocInd++ )
							{
								addm_existingOffers((ApOffer)((ApVersion) (lAssociations.get(lAssocInd))).getSubordinateItem().getLastVersion());
							}
						} 
					}
					else // Relation that the existing offer was not using it
					{
						// The offer does not use this relation, so the entry becomes optional with
						// the default quantity. The display flag is raised only for products.
						setm_requiredQuantity(iRelation.getDefaultQuantityVal());

						// Mark the disp as optional that is related to relation with no instances
						setm_isRequired(false);
						setm_requiredInd(RequiredTP.OPT);

						if (!getm_isOffer())
						{
							oDisplayFlag.value = true;
						}
					}
				}
				else
				{
					setm_requiredQuantity(iRelation.getDefaultQuantityVal());
				}

				// 3) check if product is bulk
				if(lApItem != null)
					setm_isBulk(lApItem.isBulk());
				else
					setm_isBulk(iRelation.getIsBulkVal());

				setm_bulkIndicatorEnabled( getm_isBulk());

				// 4) display when more instances may still be added and the product is not bulk
				int assocNum ;
				// The instances are fetched again here. When none exist, the minimum quantity
				// stands in for the count.
				if (iExistingOffer != null)
				{
					lAssociations = new ProtectableListSet(iExistingOffer.getFutureRelationInstances(iRelation, oStatus));
					if (!lAssociations.isEmpty()) // Existing offer instance that used the relation
						assocNum = lAssociations.size();
					else
						assocNum = getm_minimumQuantity();
				}
				else
					assocNum = getm_minimumQuantity();
				
				// Example: min 0, max 5, 2 instances, not bulk, so the user can still add more and
				// the flag is raised. With min and max both 1, or a bulk product, the entry's own
				// display flag is cleared instead.
				if((assocNum < getm_maximumQuantity()) && (getm_minimumQuantity() < getm_maximumQuantity()) && (!getm_isBulk())){
					oDisplayFlag.value = true ;
				}
				else {
					setm_displayFlag(false) ;
				}

			}
			else // main offer
			{
				// Main entry: the given item is cast to ApOffer and recorded as existing. The
				// quantity is fixed at 1, with the maximum taken from OmOrderAction.
				addm_existingOffers((ApOffer)iExistingOffer);
				setm_isRequired(true);
				setm_requiredInd(RequiredTP.MAN);
				// 1) set quantity flags
				setm_minimumQuantity(1);
				setm_maximumQuantity(OmOrderAction.getMaxQuantity());
				setm_requiredQuantity(1);
			}
			if (getm_isRequired() && (getm_requiredInd() == RequiredTP.OPT)) { setm_requiredAndOptionalInd(true); }
		}
		catch( Exception _oEx49_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx49_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			// On an exception this returns errorCN without changing the caller's status holder.
			return ErrorCode.errorCN ;
		}
		return ErrorCode.successCN ;
	}

	/**
	 * Only an entry with an offer definition gets children; a product entry returns success right
	 * away.
	 */
	protected ErrorCode makeChildDisps(BooleanHolder oDisplayFlag,
							      	   ApItem		 iOffer,
									   ActionTypeTP.ActionType	 iOaType,
									   ErrorCodeHolder oStatus
							   		  ){
		try {

			DispProduct lNewDisp = null;				// new child disp
			PcCatalogItem lCatalogItem = null;			// retrieved child product definition
			List lParams	  = new TypedList(String.class);	// for messages

			// for offer: get relations
			if (getm_offerDefinition() != null) {
			  // obtain relations
				ListSet lRelations = new ProtectableListSet(getm_offerDefinition().getSubRelations());

				// An offer with no sub-relations cannot be shown, so message 181 is pushed and the
				// status is set to error.
				if (lRelations.isEmpty()) {
					IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),getm_offerDefinition(),null,null,null,0);
					oStatus.value = ErrorCode.errorCN;
					return ErrorCode.errorCN ;
				}

				// Filter only for the relation that is valid on sales context
				getm_offerDefinition().filterRelsByDateValidation(lRelations,null,Dates.dateContextSalesCN,BooleanValTP._0);

				Iterator _itr_cr = lRelations.iterator();
				while( _itr_cr.hasNext() )
				{
					Relation r =
					(Relation)_itr_cr.next();

					// obtain child of the relationship
					lCatalogItem =
						r.getCHILDVal();
					// A relation without a child item pushes message 174 with the relation id and
					// stops. Children built before it stay in the list.
					if (lCatalogItem == null) {
						lParams.add(r.getRelationIdVal());
						IlSession.getSession().getMESSAGE_STACKVal().push(174, lParams,null,null,null,null,0);
						oStatus.value = ErrorCode.errorCN;
						return ErrorCode.errorCN ;
					}
					// Create DispProduct only for offers and products, other catalog items are ignored
					if ((lCatalogItem instanceof PcProductDefinition) || (lCatalogItem instanceof ProductOfferDefinition) )
					{
						// create a new disp product
						IlEntityHolder lNewDispH = new IlEntityHolder(lNewDisp);
						 Factory.createEntity(DispProduct.class, lNewDispH);
						 lNewDisp = (DispProduct) lNewDispH.value;

						if(lNewDisp == null) {
							IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
							oStatus.value = ErrorCode.errorCN;
							return ErrorCode.errorCN ;
						}

						// format new disp product: create and init if necessary, if error then return
						lNewDisp.formatNewDispProduct(getm_rootDisp(),lCatalogItem, r, oDisplayFlag, iOffer,  iOaType, oStatus);
						// Depends on the child's format call having set the status. That call sets
						// success only after all four of its steps finish.
						if(oStatus.value == ErrorCode.errorCN)
							return ErrorCode.errorCN ;

						// add this disp position to current disp's list for future use
						addm_dispProducts(lNewDisp);

					}
				} // end loop through Relationships
			}
		}
		catch( Exception _oEx50_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx50_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return ErrorCode.errorCN ;
		}
		return ErrorCode.successCN ;

	}// end makeChildDisps


	// ------------------------------------------------------------------------
	// exported methods of DispProduct

	public void formatNewDispProduct( DispProduct iRootDisp,
	                                  PcCatalogItem iProdDef,
									  Relation iRelation,
									  BooleanHolder oDisplayFlag,
					                  ApItem iExistingOffer,
									  ActionTypeTP.ActionType iOaType,
					                  ErrorCodeHolder oStatus
								      ){
		try {
			ApItem lSubOffer = iExistingOffer ;

			//=====================================================
			// 1. Initialize common data for relation, root disp and generated unique id
			initCommonDispValues(iRootDisp,iProdDef,iRelation);

			//==========================================================================
			// 2. initialize data specific to product or offer
			if (iProdDef instanceof PcProductDefinition) {
				initProductDispValues(iProdDef,oDisplayFlag,iExistingOffer,iOaType,oStatus);
			} else if(iProdDef instanceof ProductOfferDefinition) {
				initOfferDispValues(iProdDef);
			}

			//=====================================================
			// 3. check and set indicators for quantity & required
			ApItemHolder lSubOfferH = new ApItemHolder(lSubOffer);
			// A failure here or in makeChildDisps returns early; those paths set the error status
			// themselves, except when an exception was caught.
			if (initIndicatorsAndQuantityDispValues( iRelation, oDisplayFlag, iExistingOffer, oStatus , lSubOfferH) != ErrorCode.successCN)
				return ;
			lSubOffer = lSubOfferH.value;

			//=====================================================
			// 4. create a disp for each child of the offer relations

			if (makeChildDisps(oDisplayFlag, lSubOffer,  iOaType, oStatus) != ErrorCode.successCN)
				return ;
			
			oStatus.value = ErrorCode.successCN ;
			return ;
		}
		catch( Exception _oEx51_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx51_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
	}


	public ErrorCode checkOfferWithProducts(BooleanHolder hasChanged )
	{
		try {

			// Stays at the sentinel when the first required child is bulk, so the
			// greater-than-zero checks below are false for it.
			int 			lNewQuantity					   = -2147483647;
			List 			lMsgParams 	  					   = new TypedList(String.class);
			boolean 		lIsProductExistsUnderOffer		   = false;
            int 		    lRequiredChildOffersQuantity		   = 0;

			// первый этап: проверка данного диспа:
			// 1. проверка попадания количества в диапазон min - max
			if (isMain()) {
				// The main entry has no upper bound check, because its maximum comes from
				// OmOrderAction rather than from a relation.
				if (getm_requiredQuantity() < getm_minimumQuantity())
				{
					lMsgParams.add(Utils.strCast(getm_catalogName()));
					IlSession.getSession().getMESSAGE_STACKVal().push(708, lMsgParams,null,null,null,null, 0) ;
					return ErrorCode.errorCN ;
				}
			} else {
				// min <= quantity <= max
				if (getm_requiredQuantity() < getm_minimumQuantity() || getm_requiredQuantity() > getm_maximumQuantity()) {
					lMsgParams.add(Utils.strCast(getm_catalogName()));
					IlSession.getSession().getMESSAGE_STACKVal().push(708, lMsgParams,null,null,null,null, 0) ;
					return ErrorCode.errorCN ;
				}
			}

			//2. рекурсивная проверка того, чтобы внутри данного диспа находился хотя бы один продукт
			if (getm_dispProducts().isEmpty()) {
				IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),getm_offerDefinition(),null,null,null, 0);
				return ErrorCode.errorCN ;
			}

			Iterator _itr_ds =
			getm_dispProducts().iterator();
			while( _itr_ds.hasNext() )
			{
				DispProduct ds =
				(DispProduct)_itr_ds.next();

					// check only mandatory products and offers
					if (ds.getIsRequired())
					{
						// A bulk child outside its range passes, because its required quantity was
						// replaced by the relation default or by 1.
						if ( (ds.getRequiredQuantityVal() < ds.getMinimumQuantityVal()) || ((ds.getRequiredQuantityVal() > ds.getMaximumQuantityVal())) )
						{
							if (!(ds.getIsBulk()))
							{
								lMsgParams.add(Utils.strCast(ds.getCatalogName()));
								IlSession.getSession().getMESSAGE_STACKVal().push(708, lMsgParams,null,null,null,null, 0) ;
								return ErrorCode.errorCN ;
							}
						}
						if (!ds.getIsOffer())
						{
							lIsProductExistsUnderOffer = true ;

							// A required product with quantity 0 fails with message 710, which
							// carries the product's catalog name.
							if (ds.getRequiredQuantityVal() == 0 )
							{
								IlSession.getSession().getMESSAGE_STACKVal().push(710, EpiCollections.singletonTypedList(String.class,Utils.strCast(ds.getCatalogName())),null,null,null,null, 0);
								return ErrorCode.errorCN ;
							}
						}

						// 3. проверка того, что все обязательные продукты и offers заказаны в необходимом количестве
                        if( !ds.getIsBulk()){
						    lNewQuantity = ds.getRequiredQuantityVal() - ds.getAssignedQuantity();
                             
                        }
												
						// Example: required 2, assigned 0, so the new quantity is 2 and the tree
						// has changed. For a child whose other flag is set, the recursion into
						// child offers still runs below.
						if (ds.getm_requiredAndOptionalInd() && (lNewQuantity > 0)) { hasChanged.value = true; }						
						if (!ds.getm_requiredAndOptionalInd())
						{
							// Setting the flag when: (a) new required product/ offer; OR (b) existing optional product/ offer was updated to required
							if (((lNewQuantity > 0) || (getm_isRequired() && (ds.getm_requiredInd() == RequiredTP.OPT))) ) { hasChanged.value = true; continue; }
						}						
						//**************************************************************************
						//рекурсия: вызов check offer with product для всех дочерних offers
						if (ds.getIsOffer())
						{
							if (ds.checkOfferWithProducts(hasChanged) != ErrorCode.successCN) {
								return ErrorCode.errorCN ;
							}
							lRequiredChildOffersQuantity++;
						}
					} // end if required
			}  // end for _dispProducts

			// With no counted child offer, the entry passes only if it has at least one required
			// product. Otherwise message 709 is pushed with this entry's catalog name.
			if (lRequiredChildOffersQuantity == 0) {
				if (lIsProductExistsUnderOffer) {
					return ErrorCode.successCN ;
				} else {

					IlSession.getSession().getMESSAGE_STACKVal().push(709, EpiCollections.singletonTypedList(String.class,Utils.strCast(getm_catalogName())),null,null,null,null, 0);
					return ErrorCode.errorCN ;
				}
			}
		}
		catch( Exception _oEx52_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx52_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return ErrorCode.errorCN ;
		}

		return ErrorCode.successCN ;
	}

	/**
	 * Creates the requested number of offers from this entry's offer definition, in order, and
	 * appends each to the new-offer list. A count of zero or less creates none. On a failure,
	 * message 181 goes on the IlMessageStack and the offers already created stay in the list.
	 */
	protected ErrorCode createNewOffers( int 			iOfferQuantityToCreate,
					                     ApCustomerProxy iCustomerProxy,
					                     OmOrderAction iOrderAction
										){
        try {


			ErrorCode lRetStatus 		= null;
			ApOffer oOffer;
			for (int lIndOffer = 0; lIndOffer < iOfferQuantityToCreate; lIndOffer++ ) {
				// 1. create a new offer
				ErrorCodeHolder lRetStatusH = new ErrorCodeHolder(lRetStatus);
				oOffer = ApOffer.createNewOffer(getm_offerDefinition(), iOrderAction, iCustomerProxy, lRetStatusH) ;
				lRetStatus = lRetStatusH.value;
				if (lRetStatus != ErrorCode.successCN) {
					IlMessage lMessage = new IlMessage(181, new TypedList(String.class), getm_offerDefinition());
                    IlSession.getSession().getIlMessageStack().push(lMessage);
                    return ErrorCode.errorCN ;
				}
				addm_newOffers(oOffer);

			}
			
	   }
		catch( Exception _oEx53_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx53_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return ErrorCode.errorCN ;
		}

	  return ErrorCode.successCN ;
	} // end createNewOffers

	/**
	 * Creates the products for one required child, iDisp, across every offer of this entry. The
	 * distribution of those products over the offers is handed to addProductsToOffers.
	 */
	protected ErrorCode createNewProducts( IntegerHolder ioProductQuantityToCreate,
				                          DispProduct iDisp,
				                          int iOfferQuantity,
				                          OmOrderUnit iOrderUnit,
				                          ApCustomerProxy iCustomerProxy)
	{
		try {
			int lNumProducts							= -2147483647;
			ApProductBldr lApBuilder					= null;
			// the order action for which will have more then one new main items
			OmOrderAction lMainOA						= null;
			
			int lBulkQuantity = -2147483647;

			ListSet lAllSubOffs 						= new TypedListSet(ApOffer.class);
			ListSet lAllMainItems 						= new TypedListSet(ApItem.class);
			boolean lIsDoCreateOA 						= true;
			ApItem lMainItem							= null;
   		 	ErrorCode lRetStatus 			     		= null;
   		 	boolean lIsQuantityMode						= false;

			// bulk products are created with quantity 1, the requested quantity becomes the bulk quantity
			if(iDisp.getIsBulk()){
				lBulkQuantity = iDisp.getRequiredQuantityVal();
				iDisp.setRequiredQuantityVal(1);
			}

			// Tests this entry's existing offers, not iDisp's. Example: 2 new offers and iDisp
			// required 3 give 6 products; when reusing offers, the passed quantity replaces 3.
			if (getm_existingOffers().isEmpty()) {
				lNumProducts = iOfferQuantity * iDisp.getRequiredQuantityVal();
			} else {
		   		lNumProducts = iOfferQuantity * ioProductQuantityToCreate.value;
		   	}

		   	if (lNumProducts > 0) {

		   		// 1. create a new product
				ApProductBldrHolder lApBuilderH = new ApProductBldrHolder(lApBuilder);
				// The builder uses iDisp's selected OA type and product definition; a failure
				// pushes message 381.
				lRetStatus = ApManager.prepareAPBuilder( iOrderUnit, iDisp.getSelectedOATypeVal(), iDisp.getProduct(), true, lApBuilderH);
		   		lApBuilder = lApBuilderH.value;
				if (lRetStatus != ErrorCode.successCN) {
				    IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null, 0);
					return ErrorCode.errorCN ;
				}

				lApBuilder.setRootRelationVal(iDisp.getRelation());

				lApBuilder.setCustomerProxyVal(iCustomerProxy);

				lApBuilder.setQuantityVal(lNumProducts);
				lApBuilder.setCreateNewOAVal(lIsDoCreateOA);

				// set bulk indicator
				lApBuilder.setBulkIndicatorVal(iDisp.getIsBulk());
				// pass the create sub tree flag of the root ProvideOffer
				ProvideOffer po = getm_rootProvideOffer() ;
				if (po != null)
					lApBuilder.setCreateSubTreeVal(po.getm_isCreateSubTree());
				// A bulk builder makes one product per offer, so the quantity handed on to
				// addProductsToOffers is reset to 1.
				if(lApBuilder.isBulk()){
						lApBuilder.setBulkQuantityVal(lBulkQuantity);
						ioProductQuantityToCreate.value = 1;

				}

				ErrorCodeHolder lRetStatusH = new ErrorCodeHolder(lRetStatus);
				lAllMainItems =
					new ProtectableListSet(ApManager.createProduct(lApBuilder,lRetStatusH));
				lRetStatus = (ErrorCode)lRetStatusH.value;

					// pass the created items to the builder when two or more products were created
					if (lNumProducts > 1)
						lApBuilder.setMainItemsVal(lAllMainItems);

				if (lRetStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),getm_offerDefinition(),null,null,null,0);
					return ErrorCode.errorCN ;
				}

				// Save all new products to be used when creating bundles
				iDisp.setm_newItems(lAllMainItems);

				lMainItem = (ApItem)lAllMainItems.get(0);
				lMainOA = lMainItem.getOrderAction();
			 
				// an OA in quantity is replaced by its parent OA
				if (lMainOA.getConfigOAVal() == Ilconstant.inQuantity ) {

					AnyObjectHolder lMainOAH = new AnyObjectHolder(lMainOA);

				if (IlQuery.getEntityByKey( OmOrderAction.class, Utils.strCast(lMainOA.getParentOrderUnitIdVal()), lMainOAH) !=  ErrorCode.successCN ) {
					lMainOA = (OmOrderAction)lMainOAH.value;
						IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),getm_offerDefinition(),null,null,null,0);
					return ErrorCode.errorCN;
				}
                lMainOA = (OmOrderAction)lMainOAH.value;
			   }
				
				addOrderActionToRootDisp(lMainOA) ;

				// In quantity mode the first created item is not placed into an offer; see
				// addProductsToOffers.
				if (lMainOA.getConfigOAVal() == Ilconstant.quantity) { 
					lIsQuantityMode = true;
				}

				if (addProductsToOffers( iDisp, lAllMainItems, ioProductQuantityToCreate.value, lIsQuantityMode) != ErrorCode.successCN) {
					return ErrorCode.errorCN ;
				}
			}
		}
		catch( Exception _oEx54_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx54_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return ErrorCode.errorCN ;
		}

		return ErrorCode.successCN ;
	} // end createNewProducts

	/**
	 * Hands out products in list order: each offer gets up to iProductQuantity of them, and the
	 * next offer continues where the last one stopped. Example: 2 offers, quantity 3 and 6
	 * products give products 0 to 2 to the first offer and 3 to 5 to the second. The loop stops
	 * early when the products run out.
	 */
	protected ErrorCode addProductsToOffers( DispProduct iDisp,
											 ListSet iProducts,
											 int iProductQuantity ,
											 boolean iIsQuantityMode
										   )
	{
		try {
			ListSet lTempOffers = new TypedListSet(ApOffer.class);
			int lIndOffer = 0; // offers index
			int lCntProducts = 0; // products index
			int lOffersNum = 0; // offers number
			int lIndProduct = 0; // products number
			ErrorCode lRetStatus = null ;
			ApItem lProduct = null ;
			int prodsLen = iProducts.size() ;

			// in quantity mode the first product of the list is not added to the offers
			if (iIsQuantityMode)
			{
				// Skipping index 0 shifts the whole distribution by one: with 7 products, the
				// first offer gets 1 to 3 and the second gets 4 to 6.
				lCntProducts = 1 ;
			}

			lTempOffers = new ProtectableListSet(getm_newOffers());
			lOffersNum = lTempOffers.size();

			for (lIndOffer = 0; lIndOffer < lOffersNum; lIndOffer++ )
			{
				for (lIndProduct = 0; (lIndProduct < iProductQuantity) &&(lCntProducts < prodsLen); lIndProduct++, lCntProducts++)
				{
					lProduct = (ApItem)iProducts.get(lCntProducts);

					// Add the current product to the offer
					lRetStatus = ((ApOffer)lTempOffers.get(lIndOffer)).addProduct( lProduct, iDisp.getRelation());
					if (lRetStatus != ErrorCode.successCN)
					{
						IlMessage lMessage = new IlMessage(181, new TypedList(String.class), true);
                        IlSession.getSession().getMessageStack().push( lMessage );
                        return ErrorCode.errorCN ;
					}

				} // End loop on product quantity

			} // End loop on main offers

		}
		catch( Exception _oEx55_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx55_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return ErrorCode.errorCN ;
		}
		return ErrorCode.successCN ;
	}// END addProductsToOffers

	/**
	 * Attaches this entry's new sub-offers to the parent entry's new offers. The parent must
	 * already have created its offers, which createOfferWithProducts ensures by filling its own
	 * list before it recurses.
	 */
	protected ErrorCode addOffersToParentOffer(DispProduct iParentDispOffer ){
		try {
			// 1. add new sub offers to the parent disp, size of these is known in advance
			ListSet lParentOffers = EpiCollections.EMPTY_LISTSET;	// disp parent
			ApOffer lCurrOffer   									   = null;	// curr sub offer
			ErrorCode lRetStatus   									   = null;
			int lIndOffer = 0;		// offers index
			int lOffersNum = 0; 	//sub offers number
			int lCntOffers  = 0;	// common counter of all offers

			lParentOffers = new ProtectableListSet(iParentDispOffer.getNewOffers());

			if (lParentOffers.isEmpty()) {

				// error. parent offers list cannot be empty
				IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),getm_offerDefinition(),null,null,null,0);
				return ErrorCode.errorCN ;
			}

			// 2. add sub offers to all instances of parent offers
			// note that offers displayed & added at the same order, so:
			// ck = 0;
			// for i = 1 to lParentOffers.size()
			// 		for j = 1 to _requiredQuantity
			// 			lParentOffers[i].addOffer( _newOffers[ck++] )
			lCurrOffer = null;
			// Each parent offer takes the next requiredQuantity sub-offers. Example: 2 parent
			// offers and required 2 give new offers 0 and 1 to the first parent and 2 and 3 to the
			// second. This matches the count createOfferWithProducts creates: parent offers times
			// required quantity.
			lOffersNum = getm_requiredQuantity();

			Iterator _itr_po =
			lParentOffers.iterator();
			while( _itr_po.hasNext() )
			{
				ApOffer po =
				(ApOffer)_itr_po.next();

				lIndOffer = 0;

				while(lIndOffer < lOffersNum ) {

				  // Get the current sub offer
				  lCurrOffer = (ApOffer)getm_newOffers().get(lCntOffers);
				  lRetStatus = po.addOffer(lCurrOffer, getm_catalogRelation()	);
				  if (lRetStatus != ErrorCode.successCN) {
				    IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),getm_offerDefinition(),null,null,null,0);
					return ErrorCode.errorCN ;
				  }

				  lIndOffer++;
				  lCntOffers++;
				} // end loop on offer quantity

			} // end loop on upper-level list
		}
		catch( Exception _oEx56_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx56_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return ErrorCode.errorCN ;
		}

		return ErrorCode.successCN ;
	} // end addOffersToParentOffer

	/**
	 * iFactor is the number of parent offers. Each of them needs its own copies of this entry's
	 * offers, so the entry creates iFactor times its required quantity.
	 */
	public ErrorCode   createOfferWithProducts( DispProduct iParentDispOffer,
												ApCustomerProxy iCustomerProxy,
	                             				OmOrderAction iOrderAction,
	                             				ActionTypeTP.ActionType iOaType,
	                             				OmOrderUnit iOrderUnit,
	                             				int iFactor
											    )
	{
		try {

			// quantity to create:
			int lNumOffers								   = 0;
			int lNewQuantity 							   = -2147483647;

			// Example: a factor of 2 and required 3 create 6 offers. With existing offers, no
			// offers are created and the existing list becomes the new-offer list, so its size
			// sets how many offers the children work against.
			if  (getm_existingOffers().isEmpty())
			{
				// 1. create quantity new offers
				lNumOffers = iFactor * getm_requiredQuantity();
				if (createNewOffers( lNumOffers,iCustomerProxy, iOrderAction)!= ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}

			}else{
				// use the existing offers as the new offers list
				setm_newOffers(getm_existingOffers());
				lNumOffers = getm_existingOffers().size();

			}
			// 2. proceed then in recursion to each of the avail offers and create products

		  	Iterator _itr_p =
		  	getm_dispProducts().iterator();
		  	while( _itr_p.hasNext() )
		  	{
		  		DispProduct p =
		  		(DispProduct)_itr_p.next();

		  		if ((p.getIsRequired()))
		  		{
					// new product
					if (!(p).getIsOffer()) {

						// Only the shortfall is created: required 3 with 1 already assigned gives
						// 2 new products for each offer.
						lNewQuantity = ( p.getRequiredQuantityVal() - p.getAssignedQuantity() );
						if ( lNewQuantity > 0 ) {
							IntegerHolder lNewQuantityH = new IntegerHolder(lNewQuantity);
							if (createNewProducts( lNewQuantityH, p,  lNumOffers, iOrderUnit, iCustomerProxy) != ErrorCode.successCN) {
								lNewQuantity=lNewQuantityH.value;
							return ErrorCode.errorCN ;
						}
							lNewQuantity=lNewQuantityH.value;
						}

					} else {
						//Recursion call for the Offer
						if (p.createOfferWithProducts(this, iCustomerProxy, iOrderAction, iOaType, iOrderUnit, lNumOffers) == ErrorCode.errorCN)
							return ErrorCode.errorCN ;
					}
				}
			}

			// 3. add new offers to parent disp's list
			if (iParentDispOffer != null) {
				// New sub-offers are attached only when the parent is not reusing existing offers.
				ListSet lTempOffers = iParentDispOffer.getEXISTING_OFFERsVal();
				if ( lTempOffers.isEmpty()) { // means that list of existing offers is empty
					if (addOffersToParentOffer(iParentDispOffer)!= ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
				}
			}

	 	}
	 	
		catch( Exception _oEx57_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx57_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return ErrorCode.errorCN ;
		}
	 	
		return ErrorCode.successCN ;

	}	// end createOfferWithProducts

	/**
	 * Computes the selectable order action types for a product. The codes are appended to the
	 * caller's list and the decodes joined into one string; the result is cached.
	 */
	public void getAvailableActionsForProduct( PcCatalogItem iProdDef,
						    				   ListHolder oValidOrderActionsCodes,
						    				   StringHolder oValidOrderActionsDecodes,
						    				   ActionTypeTP.ActionType iOaTypeName,
						    				   ErrorCodeHolder oStatus
					  			 			  ){
	    try {
			APStatusTP.APStatus lState		    	  = APStatusTP.IN;
			ActionTypeTP.ActionType lToBeRemoved = ActionTypeTP.PS;

			PcProductDefinition lPcItem   = null;
			Date lTargetDate 						= null;
			ListSet lProcesses 											= new TypedListSet(PcProcessDefinition.class);
			ActionTypeTP.ActionType lProcessMapActionType 	= null;
			String lDecodeValue 								= null;

			// define a list of available actions codes for this product
			List lValidOrderActionsCodes			= new TypedList(ActionTypeTP.ActionType.class);
			// define a list to keep actions decodes for this product
			List lValidOrderActionsDecodes 	= new TypedList(String.class);

			//	final for check for menu
			String lObjName 													= null;
			OAMenuTP.OAMenu lMenuName 							= OAMenuTP.PC;
			//	END OF final for check for menu
			ActionTypeTP.ActionType lCodeValue 	= null;
			String lValidOADecodes 									= "";
			StringBuilder sb 															= new StringBuilder();

			DispProductActionsCache cacheObj = null ;

			String sessionLangCode = IlSession.getSession().getlanguageCodeStr();
			if (iProdDef instanceof PcProductDefinition) {
				lPcItem = (PcProductDefinition)iProdDef;
				// the cache is keyed by product, OA type and session language
				cacheObj = DispProductActionsCache.find(iProdDef.getObjName(),iOaTypeName.getCode(),sessionLangCode);

				if (cacheObj != null) {
					cacheObj.returnCachedValues(oValidOrderActionsCodes, oValidOrderActionsDecodes, oStatus);
					return ;
				}
			}
						
			// use centralized DateTime object for getting current date
			DateHolder lTargetDateH = new DateHolder(lTargetDate);
			 DateTime.getCurrentDate(lTargetDateH);
			lTargetDate = lTargetDateH.value;

			// Fetches the process definitions for the current date; lPcItem is set only when the
			// item is a product definition.
			lProcesses = new ProtectableListSet(lPcItem.getProcessDefinitionByAction(null, lTargetDate, BooleanValTP._0));

			// get available action types
			List lValidActions  = OaStateTransition.getAvailableActionsStatic(lState);
			Iterator _itr_process =
			lProcesses.iterator();
			while( _itr_process.hasNext() )
			{
				PcProcessDefinition process = (PcProcessDefinition)_itr_process.next();

				// 1. Find ProcessMap_Action for this process
				lProcessMapActionType =  process.getProcessMapActionVal();

				// 2. Check if ProcessMap_Action is included in the available actions
				Iterator _itr_action =
				lValidActions.iterator();
				while( _itr_action.hasNext() )
				{
					ActionTypeTP.ActionType action =
					(ActionTypeTP.ActionType)_itr_action.next();

					// If yes, keep the action type
					if (action == lProcessMapActionType) {
						lValidOrderActionsCodes.add(lProcessMapActionType);
						lDecodeValue = ApController.getDecodeByValidValue( lProcessMapActionType);
						lValidOrderActionsDecodes.add(lDecodeValue);
						break;
					}
				}
			}

			// The PS action type and its decode are always removed from the result.
			lValidOrderActionsCodes.remove(lToBeRemoved);
			lDecodeValue = ApController.getDecodeByValidValue( lToBeRemoved);
			lValidOrderActionsDecodes.remove(lDecodeValue);

			//check if the action needing to be check for menu or not
			if (OmHooks.isAutoOaType(iOaTypeName)) {
				Iterator _itr_iter = lValidOrderActionsCodes.iterator();
				while( _itr_iter.hasNext() )
				{
					ActionTypeTP.ActionType iter =
					(ActionTypeTP.ActionType)_itr_iter.next();

					if (iOaTypeName == iter){
							oValidOrderActionsCodes.value .add(iter);
							lCodeValue = iter;
							lDecodeValue = ApController.getDecodeByValidValue(lCodeValue);
							sb.append(lDecodeValue);
							break;
						}
				}
				lValidOADecodes = sb.toString();

			} else {
				// Check for PC menu
				Object lExistObj = OaMenuList.getOaMenuList();
				// With no menu list, message 381 is pushed and the method returns without setting
				// the decodes or writing the cache.
				if (lExistObj == null) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null, 0);
					return;
				}
				Iterator _itr_iter = lValidOrderActionsCodes.iterator();
				while( _itr_iter.hasNext() )
				{
					ActionTypeTP.ActionType iter =
					(ActionTypeTP.ActionType)_itr_iter.next();

					// A type is kept only if a menu entry exists whose name is the menu name, two
					// underscores, and the code's string form.
					lObjName = lMenuName+"__"+Utils.strCast(iter);
					lExistObj = IlQuery.IsMem(OaMenu.class, lObjName);
					if (lExistObj != null) {
						oValidOrderActionsCodes.value.add(iter);
						lCodeValue = iter;
						lDecodeValue = ApController.getDecodeByValidValue(lCodeValue);
						sb.append(lDecodeValue).append(",");

					}
				}
				lValidOADecodes = sb.toString();
				// drop the trailing comma
				if (lValidOADecodes.length() > 0) {
					// Example: types A and B both pass, giving decodeA plus comma plus decodeB
					// plus comma; the last character is removed.
					lValidOADecodes = lValidOADecodes.substring(0, lValidOADecodes.length() - 1);
				}
			}
			oValidOrderActionsDecodes.value = lValidOADecodes ;
			// Create a cached object of the current combination
			cacheObj = DispProductActionsCache.create(iProdDef.getObjName(), oValidOrderActionsCodes.value, oValidOrderActionsDecodes.value,  iOaTypeName.getCode(), sessionLangCode);
		}
		catch( Exception _oEx58_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx58_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
		}
		return ;
	}//end getAvailableActionsForProduct

	/**
	 * Returns a new list of the child entries that are offers, in child order; on an exception it
	 * returns the shared empty list instead.
	 */
	public ListSet  getOffers(){
		ListSet lOffers =  new TypedListSet(DispProduct.class);
		try {

			ListSet lAllDispProducts = getm_dispProducts();

			DispProduct o = null;
			Iterator _itr_o =
			lAllDispProducts.iterator();
			while( _itr_o.hasNext() )
			{
				o =
				(DispProduct)_itr_o.next();

				if (o.getIsOffer() ) {
					lOffers.add(o);
				}
			}
		}
		catch( Exception _oEx59_ )
		{
			IlMessage _oMsg_ =
			new IlMessage( 3009, _oEx59_, true );
			IlSession.getSession().getMessageStack().push( _oMsg_ );
			return EpiCollections.EMPTY_LISTSET;
		}
		return lOffers ;

	}

	public abstract OfferRequest  getofferRequest();
	public abstract void setofferRequest(OfferRequest lofferRequest);
	public abstract ProductRequest  getproductRequest();
	public abstract void setproductRequest(ProductRequest lproductRequest);

	/**
	 * Returns the stored list itself once a request is bound, so changes made by callers are seen
	 * here.
	 */
	public List getBoundOfferRequests(){
		if (boundOfferRequests==null){
			return Collections.EMPTY_LIST;
		}
		return boundOfferRequests;
	}
	public List getBoundProductRequests(){
		if (boundProductRequests==null){
			return Collections.EMPTY_LIST;
		}
		return boundProductRequests;
	}

	/**
	 * Duplicates are allowed; binding the same request twice counts twice in
	 * isBoundToMultipleRequests.
	 */
	public void bindOfferRequest(OfferRequest request){
		if (boundOfferRequests==null){
			boundOfferRequests=new ArrayList<OfferRequest>();
		}
		boundOfferRequests.add(request);
	}
	public void bindProductRequest(ProductRequest request){
		if (boundProductRequests==null){
			boundProductRequests=new ArrayList<ProductRequest>();
		}
		boundProductRequests.add(request);
	}

	/* Updates quantity from request and keeps track of already added quantity.
	 * An unset quantity from the request counts as 1.
	 * Required quantity is updated if the request quantity is set or a quantity was already added;
	 * this allows to correctly sum up multiple requests for products.
	 */
	public void updateQuantity(int q) {
		// Trace: an unset first request gives n of 1 but leaves the required quantity alone, and
		// the counter becomes 1. A second request for 3 sets required to 4, and the counter
		// becomes 4. A third unset request sets required to 5.
		int n = q == -2147483647 ? 1 : q ;

		if ( q != -2147483647 || explicitlyRequired > 0)
			setRequiredQuantityVal (explicitlyRequired + n) ;

		explicitlyRequired += n;
	}

	public boolean isBoundToMultipleRequests() {
		// Offer and product requests are counted together, so one of each already returns true.
		return getBoundOfferRequests().size() + getBoundProductRequests().size() > 1 ;
	}
}
