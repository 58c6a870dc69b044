package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.Date;

/**
 * Abstract persistent entity for catalog item details.
 */
public abstract class PcItemDetails 
  extends mellano.oms.infra.IlEntity
                                  implements Persistent{

  //properties
  public static final String atch$PcItemDetails$NoTransaction = "yes";
  /**
   * ObjName is the key attribute for find and create.
   */
  public static final String atch$PcItemDetails$PrimaryKey = "ObjName";

	/**
	 * Returns PcItemDetails object by primary key.
	 * @param pk The primary key of required PcItemDetails.
	 * @return PcItemDetails
	 */
	public static IlEntity find(String pk) {
		   // This class implements only Persistent, without the cache and non-transactional
		   // markers that the other catalog entities carry.
		   return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcItemDetails.class, pk);
	}

  /**
   * Creates a persistent PcItemDetails with the primary key as given
   * @param pk the primary key for the newly created PcItemDetails
   * @return PcItemDetails The newly created PcItemDetails
   */
  public static IlEntity create(String pk)
                         throws DataManagerException
  {
      // Failures propagate as DataManagerException.
      return (IlEntity)DataManagerFactory.get().create(PcItemDetails.class, pk);
  }

  //attributes

  public abstract java.lang.String getCid();
  public abstract void setCid(java.lang.String cid);
	  
  public abstract java.lang.String getName();
  public abstract void setName(java.lang.String name);

  /**
   * Sale start and end are separate Dates; this class does not enforce any ordering between them.
   */
  public abstract Date getSaleStartDate();
  public abstract void setSaleStartDate(Date saleStartDate);
	  
  public abstract Date getSaleEndDate();
  public abstract void setSaleEndDate(Date saleEndDate);
	  
  public abstract java.lang.String getServiceTypeCode();
  public abstract void setServiceTypeCode(java.lang.String serviceTypeCode);
	  
  /**
   * The version id is a String here, unlike the int version ids of the category entities.
   */
  public abstract java.lang.String getPcversionId();
  public abstract void setPcversionId(java.lang.String pcversionId);

}
