/*
 * An abstract persistent expression that adds an association, a parent and a child to the context
 * handled by PcExpression. Subclasses supply storage for these three through the abstract getters
 * and setters. The static find and create go through the data manager's findByPrimaryKey and
 * create for this class, and getAllObjects collects cached instances. initContext fills in the
 * context values and then runs the casts unless getdoMoreCasts says otherwise.
 */
package mellano.oms.customizeproxies;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.pc.PcExpression;

/**
 * Placeholder for extension in the solution
 */

// must be extended to meet the requirements of the context attributes
public abstract class RelationExpression
    extends PcExpression
    implements Persistent, NonTransactional {

    public static final String atch$RelationExpression$NoTransaction="yes";
    public static final String atch$RelationExpression$PrimaryKey ="ObjName";

    public abstract Object getAssociation ( );
    public abstract void setAssociation (Object association);

    public abstract Object getParent ( );
    public abstract void setParent (Object parent);

    public abstract Object getChild ( );
    public abstract void setChild (Object child);

    /**
     * Gathers the cached RelationExpression objects into a new list through Uti.getCachedObjects,
     * without a data-manager lookup.
     */
    public static ListSet getAllObjects()
    {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(RelationExpression.class,retVal);
        return retVal;
    }

    public static IlEntity find(String pk) {
        return (IlEntity)
        DataManagerFactory.get().findByPrimaryKey(RelationExpression.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)
        DataManagerFactory.get().create(RelationExpression.class, pk);
    }

    //override the initContext method so as to enhance the method
    //to set children and parents for the association
    protected boolean initContext(Object iContextObj
                                  , ApCustomerProxy iContextCustomer
                                  , Object iAssociationParent
                                  , Object iAssociationChild
                                  , UserProxy iContextUser)  {
        try
        {                                                                      

            if( iContextObj != null )
            {
               // The three association values are set together or not at all. A context object
               // without both a parent and a child leaves the association, parent and child
               // untouched.
               if (iAssociationParent != null && iAssociationChild != null)
               {
                    setAssociation(iContextObj );
                    setParent(iAssociationParent);
                    setChild(iAssociationChild);
                }

            }
            // Customer and user are set independently of each other, and a null argument keeps
            // whatever value was already there.
            if( iContextCustomer != null)
            {
                setCustomer(iContextCustomer);
            }
            if( iContextUser != null)
            {
                setUser(iContextUser);
            }
            // When getdoMoreCasts is true, the method returns true without calling doCasts;
            // otherwise the result is whatever doCasts(true) returns.
            if( this.getdoMoreCasts() == true )
            {
                return true;
            }
            return doCasts( true );
        }
        catch(Exception e)
        {
            // Any exception is pushed onto the session message stack with code 3009 and reported
            // as false instead of being thrown.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

}
