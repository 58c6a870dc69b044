package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.osact.general.DispBase;

/**
 * Abstract non-transactional display entity holding directory listings and a product name; the
 * data manager supplies the accessors. Wrapper failures go to the session message stack as message
 * 3009 and return a fallback.
 */
public abstract class DisplayDirectoryListings extends DispBase implements BusinessObject, NonTransactional 
{ 
   /**
 * Default Constructor
 */
public DisplayDirectoryListings()
{
   super();
}
   /**
 * Attribute No Transaction.
 */
   public static final String atch$DisplayDirectoryListings$NoTransaction = "yes"; 

   /**
 * Attribute Primary Key. This attribute is the primary key's name.
 */
   public static final String atch$DisplayDirectoryListings$PrimaryKey = "ObjName";


/**
 * Finds the DisplayDirectoryListings with the specified primary key.
 * @param iNameKey Entity's Key
 */
public static IlEntity find(final String iNameKey)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DisplayDirectoryListings.class,iNameKey);
}

/**
 * Creates a new DisplayDirectoryListings with the specified primary key.
 * @param iNameKey Entity's Key
 */
public static IlEntity create(final String iNameKey) throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(DisplayDirectoryListings.class,iNameKey);
}

/**
 * Attribute: DISP_LISTING
 *   
 */
public abstract mellano.epi.util.ListSet getDISP_LISTING();
public abstract void setDISP_LISTING(final mellano.epi.util.ListSet newval);
  

/**
 * Attribute: productName
 *   
 */
public abstract java.lang.String getproductName();
public abstract void setproductName(final java.lang.String newval);
  

   /**
 * Attribute DISP_LISTING Element Type.
 */
   public static final String atch$DISP_LISTING$ElementType = "mellano.oms.osact.osswitch.DispDirectoryListing";

   /**
 * Attribute DispDirectoryListing Export as.
 */
   public static final String atch$DispDirectoryListing$ExportAsMethod = null;

   /**
 * Attribute: DispDirectoryListing Get Method
 */
   public static final String atch$getDispDirectoryListing$Signature = "mellano.oms.osact.osswitch.DispDirectoryListing[] getDispDirectoryListing( )";
/**
 * Exposed under the name DispDirectoryListing but backed by the DISP_LISTING attribute, whose
 * elements are DispDirectoryListing; keep both names in step. A failure returns the shared empty
 * list set.
 */
public mellano.epi.util.ListSet getDispDirectoryListing( )
{
try {
   return getDISP_LISTING();
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return EpiCollections.EMPTY_LISTSET;
}


   /**
 * Attribute: DispDirectoryListing Set Method
 */
   public void  setDispDirectoryListing(mellano.epi.util.ListSet newVal )
{
try {
   // Returns nothing, so a failed write is visible only on the message stack.
   setDISP_LISTING(newVal);
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute ProductNameVal Export as.
 */
   public static final String atch$ProductNameVal$ExportAsMethod = null;

   /**
    * Null is returned both for an unset name and for a failed read.
    */
   public String getProductNameVal( )
{
try {
   return getproductName();
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return null;
}


   /**
 * Attribute: ProductNameVal Set
 */
   public void  setProductNameVal( final String iProductName )
{
try {
   // Unlike DispSwitchedService.setProductNameVal, this returns no ErrorCode, so callers can
   // detect a failed write only through the message stack.
   setproductName(iProductName);
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


}
