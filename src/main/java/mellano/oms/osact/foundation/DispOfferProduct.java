/*
 * Selectable display row for a product offer. It pairs a ProductOfferDefinition with a product
 * definition and the root catalog relation that links them, and shows their names as offer and
 * product text. The factory methods create an anonymous instance and then call one of the two
 * initDispAttributes overloads. The relation-based path needs the root relation set first, because
 * it records one ProvideNewProduct from it. The transient list of ProvideNewProduct entries also
 * backs product definition and root relation when those fields are unset. Most public methods
 * catch all exceptions, push message 3009 and return null, false or errorCN.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DispOfferProduct
  extends DispSelectable
  implements BusinessObject, NonTransactional, OnCreate{

    public static final String atch$DispOfferProduct$PrimaryKey = "ObjName";

   /**
   * Finds an object by primary key.
   * 
   * @return DispOfferProduct
   */
  public static IlEntity find ( java.lang.String pk )
    {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey( DispOfferProduct.class, pk );
    }

   /**
   * Creates a new instance in the data store.
   * This method should be called only when creating a new transient object.
   * 
   * @return DispOfferProduct
   * @throws DataManagerException
   *           if there is a problem creating the new instance.
   */
  public static IlEntity create( java.lang.String pk ) throws DataManagerException
    {
      return (IlEntity)DataManagerFactory.get().create( DispOfferProduct.class, pk );
    }


   /**
   * Initialize the extended attributes
   */
  public void onCreate()
    {
      // The parent's initialisation runs first; every new instance then starts as eligible until
      // isOfferEligible finds otherwise.
      super.onCreate();
      setisEligible(true);
    }

  /**
   * Class name kept in one static field shared by all instances. Its setter replaces it for every
   * later reader. The factories below do not read it.
   */
  private static String m_dispOfferClassName = "mellano.oms.osact.foundation.DispOfferProduct";
  
  public static String getm_dispOfferClassName()
  {
    return m_dispOfferClassName;
  }
  
  public static void setm_dispOfferClassName(String clsName)
  {
    m_dispOfferClassName = clsName;
  }


  protected abstract PcProductDefinition getPRODUCT_DEFINITION ();
    
  protected abstract void setPRODUCT_DEFINITION (PcProductDefinition  p1);

  protected abstract ProductOfferDefinition getPRODUCT_OFFER_DEFINITION ();
    
  protected abstract void setPRODUCT_OFFER_DEFINITION (ProductOfferDefinition p1);

  protected abstract Relation getROOT_RELATION ();
    
  protected abstract void setROOT_RELATION (Relation p1);

  public abstract java.lang.String getoffer ();
  
  public abstract void setoffer ( java.lang.String p1 );
    
  public abstract java.lang.String getproduct ();
    
  public abstract void setproduct ( java.lang.String p1 );

  public abstract boolean getisEligible ();
    
  public abstract void setisEligible( boolean p1 );
    
  /**
   * Shared static list of attribute names that getDisplayedFields places ahead of each instance's
   * custom fields.
   */
  public static List offerAtrs= new TypedList(String.class);
    
  // Transient field to hold the new products being added to the offer
  private List<ProvideNewProduct> m_provideNewProducts = new ArrayList<ProvideNewProduct>();
  
  // Transient field to hold the offer quantity
  private int m_offerQuantity = 1;
  
  /**
  * @return the m_provideNewProducts
  */
  public List<ProvideNewProduct> getProvideNewProducts() {
      return m_provideNewProducts;
  }

  public int getOfferQuantity()
  {
    return m_offerQuantity;
  }

  public void setOfferQuantity(int val)
  {
    m_offerQuantity = val;
  }


  public static List getofferAtrs()
  {
    return offerAtrs;
  }
  
  /**
   * Replaces the shared field with a new TypedList holding the given items. References obtained
   * earlier from getofferAtrs keep pointing at the old list.
   */
  public static void setofferAtrs(List items)
  {
    offerAtrs = new TypedList(String.class);
    offerAtrs.addAll(items);
  }

  
  public static String getDispOfferClasName ()
    {
      try 
      {
        return m_dispOfferClassName;
      }
      catch (Exception x)
      {
        IlMessage msg = new IlMessage(3009, x, true);
        IlSession session = IlSession.getSession();
        session.getMessageStack().push(msg);
     }
    return null;
    }
  
    
    /**
     * Returns errorCN as soon as the parent's unselect fails. Only after it succeeds is this row
     * removed from the holding set's offer list.
     */
    public ErrorCode unselect()
        {
          try
          {
            if (super.unselect() != ErrorCode.successCN)
              return ErrorCode.errorCN;

            getHOLDING_SET().removeofferList(this);
            return ErrorCode.successCN;
          }
          catch (Exception x)
          {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
          }
          return ErrorCode.errorCN;
        }

    
    /**
     * Returns false both for a non-eligible row and when the read throws.
     */
    public boolean getIsEligibleVal () 
    {
      try 
          {
            return getisEligible();
          }
          catch (Exception x)
          {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
          }
          return false;
    }
      
    /**
     * Lazily fills an unset product definition from the first entry of the transient product list.
     * The value is stored, so later calls return it even if that list changes. When both are
     * empty, the result is null.
     */
    public PcProductDefinition getProductDefinition ()
    {
      try
      {
        // If product definition has not been set yet, but provide new products are set,
        // take it from the first provide new product.
        if ( (getPRODUCT_DEFINITION() == null) && (m_provideNewProducts != null) && !m_provideNewProducts.isEmpty() )
        {
          setPRODUCT_DEFINITION( m_provideNewProducts.get( 0 ).getProductDefinition() );
        }

        return getPRODUCT_DEFINITION();
      }
      catch (Exception x)
          {
        IlMessage msg = new IlMessage(3009, x, true);
            IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
          }
      return null;
  }
  
    public ProductOfferDefinition getProductOfferDefinition ()
    {
      try
      {
      return getPRODUCT_OFFER_DEFINITION();
      }
      catch (Exception x)
        {
          IlMessage msg = new IlMessage(3009, x, true);
          IlSession session = IlSession.getSession();
          session.getMessageStack().push(msg);
        }
      return null;
    }

    /**
     * Uses the same lazy fill as getProductDefinition, but takes the root relation of the first
     * transient product.
     */
    public Relation getRootRelation ()
    {
      try 
      {
        // If root relation has not been set yet, but provide new products are set,
        // take it from the first provide new product.
        if ( (getROOT_RELATION() == null) && (m_provideNewProducts != null) && !m_provideNewProducts.isEmpty() )
        {
          setROOT_RELATION( m_provideNewProducts.get( 0 ).getRootRelation() );
        }

        return getROOT_RELATION();
      }
    catch (Exception x)
        {
          IlMessage msg = new IlMessage(3009, x, true);
          IlSession session = IlSession.getSession();
          session.getMessageStack().push(msg);
        }
    return null;
   }
    
    /**
     * Offer text and product text are joined with two spaces; for offer "A" and product "B" the
     * result is "A  B".
     */
    public String getDescription() 
    {
    try 
      {
      return Utils.strCast(getoffer()) + "  " + Utils.strCast(getproduct());
     }catch (Exception x)
        {
          IlMessage msg = new IlMessage(3009, x, true);
          IlSession session = IlSession.getSession();
          session.getMessageStack().push(msg);
        }
    return null;
   }

   /**
    * Returns false when either id is null or the offer definition is missing; both cases push
    * message 596. Otherwise the offer definition decides. Only the results EA, DA and DD count as
    * eligible, and DD additionally clears the stored isEligible flag, so the row is kept but
    * marked. Any other result returns false without touching the flag.
    */
   public boolean isOfferEligible (String iCustomerId, String iUserId)
   {
      try 
      {
        DisplayOfferTP.DisplayOffer retVal = null;
        ProductOfferDefinition pcOffer = null;

        if ( (iCustomerId == null) || (iUserId == null) )
        {
          IlSession.getSession().getMESSAGE_STACKVal().push( 596 
                                                            ,new TypedList(String.class), null, null, null, null, 0 );
          return false;
        }
        pcOffer = getProductOfferDefinition();
   
        if ( pcOffer == null )
        {
          IlSession.getSession().getMESSAGE_STACKVal().push( 596 
                                                            ,new TypedList(String.class), null, null, null, null, 0 );
          return false;
        }
        retVal = pcOffer.isUserAndCustomerEligible( iCustomerId, iUserId);

        if( (retVal != DisplayOfferTP.EA) && (retVal != DisplayOfferTP.DA) && (retVal != DisplayOfferTP.DD) )
          return false;
        else if( retVal == DisplayOfferTP.DD)
            setisEligible(false);
        return true;
      }
      catch (Exception x)
          {
        IlMessage msg = new IlMessage(3009, x, true);
            IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
          }
      return false;
   }
     
  /**
   * The relation's parent is used as the offer and its child as the product. The root relation
   * must be set before initDispAttributes, because that method reads it to add the first
   * ProvideNewProduct. A wrong class name or a relation whose ends have other types ends in the
   * catch block and a null result.
   */
  public static DispOfferProduct createNewDispOfferProducts( Relation iRel
                                                           , String iClassName)
  {
    try 
    {
      DispOfferProduct newDispOfferProduct = null;
      ProductOfferDefinition offer = null;
    
      newDispOfferProduct = (DispOfferProduct) Factory.CreateAnon( iClassName );
      offer = (ProductOfferDefinition) iRel.getPARENTVal();
      PcProductDefinition product =(PcProductDefinition) iRel.getCHILDVal();

      newDispOfferProduct.setROOT_RELATION( iRel );
      newDispOfferProduct.initDispAttributes( product, offer );
     
      return newDispOfferProduct;
    }
    catch (Exception x)
    {
        IlMessage msg = new IlMessage(3009, x, true);
        IlSession session = IlSession.getSession();
        session.getMessageStack().push(msg);
    }
    return null;
           
  }
  
  /**
   * Always creates this exact class, not the one named in m_dispOfferClassName. It returns the
   * instance even when initDispAttributes failed, because that overload reports errors only on the
   * message stack.
   */
  public static DispOfferProduct createNewDisp( String i_offerID, int i_offerQuantity )
  {
    try 
    {
      DispOfferProduct newDispOfferProduct = null;
    
      newDispOfferProduct = (DispOfferProduct) Factory.CreateAnon( DispOfferProduct.class );
      newDispOfferProduct.initDispAttributes( i_offerID, i_offerQuantity );
     
      return newDispOfferProduct;
    }
    catch (Exception x)
    {
        IlMessage msg = new IlMessage(3009, x, true);
        IlSession session = IlSession.getSession();
        session.getMessageStack().push(msg);
    }
    return null;
  }
   
  /**
   * The offer definition is stored before its name is read. For an unknown key, the field is
   * therefore already null-set when reading the name throws, and the quantity stays at its default
   * of 1.
   */
  protected void initDispAttributes( String i_offerID, int i_offerQuantity )
  {
    try {
    ProductOfferDefinition offer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey( i_offerID );
    setPRODUCT_OFFER_DEFINITION( offer );
    setoffer( offer.getNameByPurpose( null ).getNameTextVal() );
    setOfferQuantity( i_offerQuantity );
    }
    catch (Exception x)
    {
        IlMessage msg = new IlMessage(3009, x, true);
        IlSession session = IlSession.getSession();
        session.getMessageStack().push(msg);
    } 
}
   
  /**
   * Marks the row as not selected while setting selectedInd to true, and stores both definitions
   * and their name texts. It then adds exactly one ProvideNewProduct with quantity 1 and no
   * connect or temporary ids. When no root relation is set, that step throws and errorCN is
   * returned after the other fields were already written.
   */
  public ErrorCode initDispAttributes(PcProductDefinition iProductDef, ProductOfferDefinition iOfferDef)
    {
      try 
          {
            setselected(false);
            setselectedInd(true);
            setPRODUCT_DEFINITION( iProductDef );
            setPRODUCT_OFFER_DEFINITION( iOfferDef );
            setoffer( iOfferDef.getNameByPurpose( null ).getNameTextVal() );
            setproduct( iProductDef.getNameByPurpose( null ).getNameTextVal() );
            
            // add a new product with the current root relation.
            addNewProduct( getROOT_RELATION().getRelationIdVal(), 1, null, null );
            return ErrorCode.successCN;
            
          }
          catch (Exception x)
          {
        IlMessage msg = new IlMessage(3009, x, true);
            IlSession session = IlSession.getSession();
            session.getMessageStack().push(msg);
          }
      return ErrorCode.errorCN;  
        }
    
    /**
     * Yields the shared offerAtrs entries followed by this row's custom fields in a
     * ProtectableList. On any exception it gives an empty list instead of null.
     */
    public List getDisplayedFields()
     {
    try{
    List newVal = getCustomFields();
    List allList = new ProtectableList(offerAtrs);
    if (! newVal.isEmpty())
      allList.addAll( newVal);
      return allList;
    }
    catch (Exception x)
    {
        IlMessage msg = new IlMessage(3009, x, true);
        IlSession session = IlSession.getSession();
        session.getMessageStack().push(msg);
    }
    return Collections.EMPTY_LIST;
   }
    
    /**
     * The new product is appended only if createProvideNewProduct returns without throwing; on an
     * exception the list is left as it was and message 3009 is pushed.
     */
    public void addNewProduct( String i_rootRelationID, int i_productQuantity,
                               List<String> i_connectRelationIDs, List<String> i_temporeryIDs )
    {
      try
      {
        ProvideNewProduct newProduct =
        ProvideNewProduct.createProvideNewProduct( i_rootRelationID, i_productQuantity, i_connectRelationIDs, i_temporeryIDs );

        m_provideNewProducts.add( newProduct );         
      }
      catch (Exception x)
      {
          IlMessage msg = new IlMessage(3009, x, true);
          IlSession session = IlSession.getSession();
          session.getMessageStack().push(msg);
      }
    }
    
    /**
     * Appends the entries of newProds in their order. A null argument throws, because this method
     * has no catch block.
     */
    public void addAllNewProducts( List<ProvideNewProduct> newProds) {
        m_provideNewProducts.addAll(new ArrayList<ProvideNewProduct>(newProds));
    }

    /**
     * Returns true only when both lists have the same size and each entry of productLst has an
     * equal current entry with the same product quantity. Matching is not one-to-one: the argument
     * [A, A] against the current list [A, B] gives true, because both A entries match the same
     * current A. productLst must not be null.
     */
    public boolean containsProducts( List<ProvideNewProduct> productLst) {
        
        List<ProvideNewProduct> currentProductsLst = getProvideNewProducts();
        boolean foundProduct = false;
        
        //Pre condition is that if the ProvideNewProduct List has nulls/empty the caller should handle this
       if ( currentProductsLst.size() == productLst.size() ) 
       {
           for ( ProvideNewProduct product : productLst )
           {
               foundProduct = false;
               for ( ProvideNewProduct currentProduct : currentProductsLst ) 
               {
                   if((product.equals(currentProduct))&&(product.getProductQuantity() == currentProduct.getProductQuantity())) {
                       foundProduct = true;
                       break;
                    }
                }
               if ( foundProduct == false )
               {
                   return false;
               }
            }
            
            return true;
        }
       else  
       {
           return false;
       }
    }
}
