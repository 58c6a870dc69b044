/*
 * Defines a persistent commitment period entity that is found, created and cached through the data
 * manager under a string primary key. The abstract accessors are implemented outside this class.
 * Each Val wrapper calls one of them and, if it throws, pushes an IlMessage with code 3009 onto
 * the current session's message stack and returns a fallback instead of rethrowing.
 * compareCommitmentPeriods orders two periods by the decode of their commitmentPeriod values in
 * the session locale, and PcCommitmentTerm uses it to sort its period lists.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Represents a Period for a Commitment.
 */
                                       
public abstract class PcCommitmentPeriod  extends mellano.oms.infra.IlEntity  implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional, java.io.Serializable   , mellano.epi.reflect.UsesCachePermanentObjectCache  {


    /* Static Instantiations */
    public static final  java.lang.String          atch$PcCommitmentPeriod$NoTransaction  =  "yes";
    public static final  java.lang.String          atch$PcCommitmentPeriod$PrimaryKey  =     "ObjName";
    
    /**
     * Builds a new list on every call and lets Uti.getCachedObjects fill it with the cached
     * objects of this class.
     */
    public static  mellano.epi.util.ListSet  getAllObjects()  {
        ListSet retVal =  new UniqueList();
        mellano.oms.infra.Uti.getCachedObjects(PcCommitmentPeriod.class, retVal);
        return  retVal;
     
    }

     /**
      * The data manager result is cast only to IlEntity, so callers cast again to reach the period
      * accessors.
      */
     public static IlEntity find(java.lang.String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcCommitmentPeriod.class,pk);
    }

    /**
     * Unlike the Val wrappers, creation failures reach the caller as DataManagerException.
     */
    public static  IlEntity  create(String pk) throws DataManagerException {
        return  (IlEntity)  DataManagerFactory.get().create(PcCommitmentPeriod.class, pk);
    }

     /* Primary Key Attributes and corresponding get/set methods */
    public abstract java.lang.String getcId();
    public abstract void setcId( java.lang.String     cId );
 
    
     /* Attributes and corresponding get/set methods */
    public abstract mellano.oms.infra.domains.CommitmentPeriodTP.CommitmentPeriod getcommitmentPeriod();
    public abstract void setcommitmentPeriod( mellano.oms.infra.domains.CommitmentPeriodTP.CommitmentPeriod     commitmentPeriod );

    /*  Version Id */
    protected abstract int getversionId(); // attribute and get/set methods.
    protected abstract void setversionId( int versionId );
    
    /* Non-abstract get/set methods for version Id */
    public int getVersionIdVal()  {
        try   {
            return  getversionId();
        }
        catch (Exception e1)  {
            IlMessage msg = new IlMessage(3009, e1, true);  
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after getversionId threw and the message was pushed, so callers must check
        // the message stack to tell this fallback from a stored version.
        return  -2147483647;
    }
    public void setVersionIdVal(int newval)  {
        try   {
            // A failed set is reported only on the message stack; the caller gets no exception and
            // the old value may remain.
            setversionId(newval);
        }
        catch (Exception e1)  {
            IlMessage msg = new IlMessage(3009, e1, true);  
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /* Non-abstract get/set methods */ 
      public java.lang.String getCIdVal()  {
                                   
          try   {
              return  getcId();
          }
          catch (Exception e1)  {
              IlMessage msg = new IlMessage(3009, e1, true);  
              IlSession.getSession().getMessageStack().push(msg);
          }
          // Null here means the getter threw, not that the id is unset.
          return  null;
      }
                                                                      
      public void setCIdVal(java.lang.String newval)  {
                                  
          try   {
              setcId(newval);
          }
          catch (Exception e1)  {
              IlMessage msg = new IlMessage(3009, e1, true);  
              IlSession.getSession().getMessageStack().push(msg);
          }
      }
      
      public mellano.oms.infra.domains.CommitmentPeriodTP.CommitmentPeriod  getCommitmentPeriodVal()  {
                                    
          try   {
              return  getcommitmentPeriod();
          }
          catch (Exception e1)  {
              IlMessage msg = new IlMessage(3009, e1, true);  
              IlSession.getSession().getMessageStack().push(msg);
          }
          return  null;
      }
      public void setCommitmentPeriodVal(mellano.oms.infra.domains.CommitmentPeriodTP.CommitmentPeriod newval)  {
                                  
          try   {
              setcommitmentPeriod(newval);
          }
          catch (Exception e1)  {
              IlMessage msg = new IlMessage(3009, e1, true);  
              IlSession.getSession().getMessageStack().push(msg);
          }
      }
                                                      
    /* Custom Methods */
        
        public static int compareCommitmentPeriods(PcCommitmentPeriod val1, PcCommitmentPeriod val2)
    {
        try
    {
        // The session is fetched before the null checks because its locale selects which decode
        // string is compared.
        IlSession session = IlSession.getSession();
        java.util.Locale locale = session.getLocale();

        // -2 signals that one of the values is missing or not a commitment period
        if (val1 == null || val2 == null || ! (val1 instanceof PcCommitmentPeriod) 
            || ! (val2 instanceof PcCommitmentPeriod))
            return -2;

        // getCommitmentPeriodVal returns null on failure, and calling getDecode on that null
        // throws a NullPointerException, which lands in the catch below.
        String decode1 = val1.getCommitmentPeriodVal().getDecode(locale);
        String decode2 = val2.getCommitmentPeriodVal().getDecode(locale);

        // String.compareTo compares UTF-16 chars, not locale collation; for example "12 Months"
        // sorts before "6 Months" because '1' is less than '6'.
        return decode1.compareTo(decode2);
    }
    catch (Exception e1)
    {
        IlMessage msg = new IlMessage(3009, e1, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    // Only reached after an exception; note that -2 and this value are both negative, so a
    // comparator treats them as "first is smaller".
    return -2147483647;
    }
                                   
} //PcCommitmentPeriod
