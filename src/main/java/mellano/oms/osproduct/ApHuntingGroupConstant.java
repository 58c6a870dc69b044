/*
 * Declares a non-transactional business-object variant of the hunting group that adds only its own
 * data manager find and create, keyed by this class.
 */
package mellano.oms.osproduct;

public abstract class ApHuntingGroupConstant extends ApHuntingGroup implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{

   /**
    * The parameter shadows the key constant, so the caller's value is passed.
    */
   public static mellano.oms.infra.IlEntity find( java.lang.String atch$ApHuntingGroupConstant$PrimaryKey )
   {
      return((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey( mellano.oms.osproduct.ApHuntingGroupConstant.class, atch$ApHuntingGroupConstant$PrimaryKey ));
   }

   public static mellano.oms.infra.IlEntity create( java.lang.String atch$ApHuntingGroupConstant$PrimaryKey )
    throws mellano.epi.datamanager.DataManagerException
   {
      return((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create( mellano.oms.osproduct.ApHuntingGroupConstant.class, atch$ApHuntingGroupConstant$PrimaryKey ));
   }

   /**
    * Flags this class to run without a transaction, in line with the NonTransactional marker it
    * implements.
    */
   public static final String atch$ApHuntingGroupConstant$NoTransaction = "yes";
   public static final String atch$ApHuntingGroupConstant$PrimaryKey = "ObjName";
}
