/*
 * Persistent container display for a switched service that adds a list of DispSnDetails displays
 * and a product name to what DispFeatureContainer holds. Instances are found or created through
 * the data manager by the "ObjName" key. The public *Val methods wrap the abstract raw accessors
 * and report any exception on the session message stack instead of throwing, returning null, the
 * shared empty list set or errorCN.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.osact.general.DispFeatureContainer;

public abstract class DispSwitchedService extends DispFeatureContainer implements BusinessObject 
{ 
	/**
 * Default Constructor
 */
public DispSwitchedService()
{
   super();
}
	
   /**
 * Attribute Primary Key. This attribute is the primary key's name.
 */
   public static final String atch$DispSwitchedService$PrimaryKey = "ObjName";

   /**
 * Attribute snDetailsDisps Element Type.
 */
   public static final String atch$snDetailsDisps$ElementType = "mellano.oms.osact.osswitch.DispSnDetails";


/**
 * Finds the DispSwitchedService with the specified primary key.
 * @param iNameKey Entity's Key
 */
public static IlEntity find(final String iNameKey)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispSwitchedService.class,iNameKey);
}

/**
 * Creates a new DispSwitchedService with the specified primary key.
 * @param iNameKey Entity's Key
 */
public static IlEntity create(final String iNameKey) throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(DispSwitchedService.class,iNameKey);
}

/**
 * Attribute: snDetailsDisps
 *   
 */
public abstract mellano.epi.util.ListSet getsnDetailsDisps();
public abstract void setsnDetailsDisps(final mellano.epi.util.ListSet newval);
  

/**
 * Attribute: productName
 *   
 */
public abstract java.lang.String getproductName();
public abstract void setproductName(final java.lang.String newval);
  


	/**
 * Attribute SnDetailsDispsVal Export as.
 */
	public static final String atch$SnDetailsDispsVal$ExportAsMethod = null;

	/**
 * Attribute: SnDetailsDispsVal Get Method
 */
	public static final String atch$getSnDetailsDispsVal$Signature = "mellano.oms.osact.osswitch.DispSnDetails[] getSnDetailsDispsVal( )";
/**
 * Returns the shared EMPTY_LISTSET on failure, so a caller that edits the result should copy it
 * first.
 */
public mellano.epi.util.ListSet getSnDetailsDispsVal( )
{
try {
	return getsnDetailsDisps();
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
 * Attribute: SnDetailsDispsVal Set Method
 */
	public static final String atch$setSnDetailsDispsVal$Signature = "void setSnDetailsDispsVal( mellano.oms.osact.osswitch.DispSnDetails[])";
/**
 * Replaces the whole details list. A failure is reported and leaves the stored list as the setter
 * left it.
 */
public void  setSnDetailsDispsVal( final mellano.epi.util.ListSet newval )
{
try {
	setsnDetailsDisps( newval);
	}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   
   /**
 * Attribute: ProductNameVal
 *   
 */
public java.lang.String getProductNameVal( )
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
 * Attribute: ProductNameVal
 *   
 */
public ErrorCode  setProductNameVal( final java.lang.String newval )
{
// Unlike setFeatureFamilyIndicatorVal in DispSwitchFeature, this calls the abstract setter
// directly. It returns successCN once that call returns and errorCN only when it throws.
try {
   setproductName(newval);
   return ErrorCode.successCN;
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return ErrorCode.errorCN;
}


}
