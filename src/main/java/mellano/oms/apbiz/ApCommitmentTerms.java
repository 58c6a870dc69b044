/*
 * Declares a commitment-terms item with two persistent attributes, a period in months and a
 * commitment start date. Both are held through abstract protected accessors that the concrete
 * class supplies, and through attribute descriptors. The public Val accessors, assign and
 * initDefaultAttributes all throw AssertionException, so only find, create and the protected
 * accessors give results. Failures here come as exceptions rather than as an ErrorCode or a
 * message on the stack.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Utils;
import mellano.oms.pc.PcCatalogItem;

import java.util.Date;

public abstract class ApCommitmentTerms extends ApItem implements Persistent {
   
         /**
          * Metadata constants: the class is flagged as cache-managed and ObjName is named as its
          * primary key field.
          */
         public static final String atch$ApCommitmentTerms$CacheManagedClass = "Yes";  
   public static final String atch$ApCommitmentTerms$PrimaryKey = "ObjName";

   public static IlEntity find(final String pk){
       return (IlEntity)  DataManagerFactory.get().findByPrimaryKey(ApCommitmentTerms.class, pk);
   }

   public static  IlEntity create(final String pk) throws DataManagerException {
      return (IlEntity)DataManagerFactory.get().create(ApCommitmentTerms.class, pk);
   }

          abstract protected int  getperiodInMonths();
          abstract protected void setperiodInMonths(int newval);
          abstract protected Date getstartCommitmentDate();
          abstract protected void setstartCommitmentDate(Date newval);



        /**
         * Descriptors resolved through Utils.requireAttribute when the class loads; no method here
         * uses them.
         */
        static public final Attribute _periodInMonths = Utils.requireAttribute(ApCommitmentTerms.class,
	     "periodInMonths");
        static public final Attribute _startCommitmentDate = Utils.requireAttribute(ApCommitmentTerms.class,
	     "startCommitmentDate");

        // The methods below are not migrated; every call fails with an AssertionException

       protected ErrorCode initDefaultAttributes(
           final PcCatalogItem iCatalogItem)
   {
         throw new AssertionException("Function mellano.oms.apbiz.ApCommitmentTerms.initDefaultAttributes() is not migrated yet");
   }


   /**
    * Throws for any date, including null, before reading it.
    */
   public ErrorCode assign(final Date iDate)
   {
         throw new AssertionException("Function mellano.oms.apbiz.ApCommitmentTerms.assign() is not migrated yet");
       }

	public int getPeriodInMonthsVal()
        {
            // The int result is never produced, so callers get no default period such as 0.
            throw new AssertionException("Function mellano.oms.apbiz.ApCommitmentTerms.getPeriodInMonthsVal() is not migrated yet");
        }

	public ErrorCode setPeriodInMonthsVal(int newval)

        {
           throw new AssertionException("Function mellano.oms.apbiz.ApCommitmentTerms.setPeriodInMonthsVal() is not migrated yet");
        }



	public Date getStartCommitmentDateVal()
	{
	        throw new AssertionException("Function mellano.oms.apbiz.ApCommitmentTerms.getStartCommitmentDateVal() is not migrated yet");
	}

	/**
	 * Throws for any value, so the descriptor _startCommitmentDate is never passed to setField
	 * here.
	 */
	public ErrorCode setStartCommitmentDateVal(Date newval)

        {
           throw new AssertionException("Function mellano.oms.apbiz.ApCommitmentTerms.setStartCommitmentDateVal() is not migrated yet");

        }
}
