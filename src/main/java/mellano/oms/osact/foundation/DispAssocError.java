/*
 * Holds the record of a product or offer selection that could not be associated, together with the
 * error text explaining why. `createDispError` builds an instance through the entity factory and
 * sets `isProduct`. It then copies either the product fields (service ids, names, states, due
 * date) or the offer fields (offer, product, eligibility) from the selection. Last, it stores the
 * session message stack's last significant message as the error text. Static lists of attribute
 * names and captions are shared by all instances. Exceptions are pushed onto the session message
 * stack as message 3009 rather than thrown.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;

import java.util.Date;
import java.util.List;

public abstract class DispAssocError extends IlEntity implements BusinessObject, NonTransactional
{
  public static final String atch$DispAssocError$NoTransaction = "yes";
  public static final String atch$DispAssocError$Propagate = "NoTransaction";
  public static final String atch$DispAssocError$PrimaryKey = "ObjName";
  /**
   * Looks up a stored instance by its `ObjName` primary key through the data manager.
   */
  public static IlEntity find( String pk )
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispAssocError.class,pk);
  }
  public static IlEntity create( String pk ) throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(DispAssocError.class,pk);
  }
  /**
   * Static, so every instance and thread sees the same list; the setter assigns a fresh typed
   * copy, so a caller still holding the previous reference keeps the old contents.
   */
  public static List productAtrs = new TypedList(String.class);
  public static List getproductAtrs() { return productAtrs; }
  public static void setproductAtrs( List items ) { productAtrs = new TypedList(String.class); productAtrs.addAll( items ); }
  public static List productCaptions = new TypedList(String.class);
  public static List getproductCaptions() { return productCaptions; }
  public static void setproductCaptions( List items ) { productCaptions = new TypedList(String.class); productCaptions.addAll( items ); }
  public static List offerAtrs = new TypedList(String.class);
  public static List getofferAtrs() { return offerAtrs; }
  public static void setofferAtrs( List items ) { offerAtrs = new TypedList(String.class); offerAtrs.addAll( items ); }
  public abstract String getserviceId();
  public abstract void setserviceId( String serviceId );
  public abstract String getcomponentServiceId();
  public abstract void setcomponentServiceId( String componentServiceId );
  public abstract String getcomponentName();
  public abstract void setcomponentName( String componentName );
  public abstract String getproductName();
  public abstract void setproductName( String productName );
  public abstract APStateTP.APState getapState();
  public abstract void setapState( APStateTP.APState apState );
  public abstract APStateTP.APState getcomponentState();
  public abstract void setcomponentState( APStateTP.APState componentState );
  public abstract Date getdueDate();
  public abstract void setdueDate( Date dueDate );
  public abstract String getoffer();
  public abstract void setoffer( String offer );
  public abstract String getproduct();
  public abstract void setproduct( String product );
  public abstract boolean getisEligible();
  public abstract void setisEligible( boolean isEligible );
  public abstract boolean getisProduct();
  public abstract void setisProduct( boolean isProduct );
  public abstract String geterrorMessage();
  public abstract void seterrorMessage( String errorMessage );

   /**
    * Copies the product-side fields from the selection, mapping the selection's `state` to
    * `apState`; an exception part-way leaves the earlier fields set and pushes 3009 instead of
    * propagating.
    */
   private void copyProductAtrs(DispApProduct iDisp) {
    try {
		
		setserviceId(iDisp.getserviceId());
		setcomponentServiceId(iDisp.getcomponentServiceId());
		setproductName(iDisp.getproductName());
		setcomponentName(iDisp.getcomponentName());
		setapState(iDisp.getstate());
		setcomponentState(iDisp.getcomponentState());
		setdueDate(iDisp.getdueDate());	
		
	} catch (Exception e) {
		IlMessage msg = new IlMessage (3009, e, true);
    	IlSession.getSession().getMessageStack().push (msg);
	}
  }
   
   private void copyOfferAtrs(DispOfferProduct iDisp) {
    try {
		setoffer(iDisp.getoffer());
		setproduct(iDisp.getproduct());
		setisEligible(iDisp.getisEligible());

	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
   
   public static DispAssocError createDispError(DispSelectable iSelectedDisp, boolean iIsProduct) {
    try {
		
		// The factory fills the holder rather than returning the entity, so the result is read
		// back from `newDispErrorH.value` afterwards.
		DispAssocError newDispError = null;
		IlEntityHolder newDispErrorH = new IlEntityHolder(newDispError);
		Factory.createEntity("mellano.oms.osact.foundation.DispAssocError",newDispErrorH);
		newDispError = (DispAssocError)newDispErrorH.value;
		// A null from the factory yields null without pushing any message here.
		if (newDispError == null) {
			return null;
		}
		
		// The flag decides which concrete selection type is cast to; a mismatched selection throws
		// `ClassCastException` here, which the outer catch turns into 3009 and a null result.
		newDispError.setisProduct(iIsProduct);
		if (iIsProduct)
			newDispError.copyProductAtrs((DispApProduct)iSelectedDisp);
		else
			newDispError.copyOfferAtrs((DispOfferProduct)iSelectedDisp);
		
		// Read after the copy step, so a 3009 pushed by a failed copy is already on the stack when
		// the last significant message is chosen.
		newDispError.seterrorMessage(ApManager.getLastSignificantMessage(IlSession.getSession().getMESSAGE_STACKVal()));
		
		return newDispError;
	} catch (Exception e) {
		IlMessage msg = new IlMessage (3009, e, true);
    	IlSession.getSession().getMessageStack().push (msg);
    	return null;
	} 
   }

}
