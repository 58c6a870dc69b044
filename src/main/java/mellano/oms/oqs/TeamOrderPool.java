package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Persistent pool entity looked up by its ObjName key; pool-level failures are pushed onto the
 * session message stack with code 3009 instead of being thrown.
 */
public abstract class TeamOrderPool extends OrderPool implements Persistent, NonTransactional
{
  
     public static final String atch$TeamOrderPool$NoTransaction = "yes";
      public static final String atch$TeamOrderPool$PrimaryKey = "ObjName";

public static IlEntity find( String pk )
{
return (IlEntity)( DataManagerFactory.get().findByPrimaryKey(TeamOrderPool.class,pk));
}

public static IlEntity create( String pk ) throws DataManagerException
{
return (IlEntity)( DataManagerFactory.get().create(TeamOrderPool.class,pk));
}

    public static String filterClass = "mellano.oms.oqs.TeamOrderPoolFilter";

    /**
     * Shared by every caller once created; it stays null after a failed creation, so the next call
     * tries again.
     */
    private static TeamOrderPool poolManager = null;

    /**
     * Returns null when creation fails, so callers must check the result.
     */
    public static TeamOrderPool getPoolManager()
    {
        try
        {
            if(poolManager == null)
                poolManager = (TeamOrderPool) Factory.CreateAnon("mellano.oms.oqs.TeamOrderPool");

            return poolManager;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Get the counter for the pool query.
     * @param     sql      The native query of the pool, using in pool filter class.
     * @return  int number of instances of the pool
     */
    public static int getCounterByQuery(String sql)
    {
        // Failures are reported through the message stack and answered with -2147483647, the same
        // value the filter uses for an unset row number, so a caller cannot confuse it with a real
        // count.
        try
        {
            return OrderPool.getCounterByQuery(sql);
        }
        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;

        }
    }

    @Override
    public String getFilterClass()
    {

        return filterClass;
    }

    /**
     * Plain case-sensitive substring test: "ROWNUM" anywhere in the text, including inside a
     * longer word or a literal, returns true, while "rownum" returns false.
     */
    public boolean doesSqlUseRowNum(String sql)
    {
        int pos = sql.indexOf("ROWNUM");

        if (pos != -1)
            return true;

        return false;
    }

    /**
     * Retrieve number of rows for displaying user pool.
     * If the pool filter entity is not defined or is disabled, take rownumber from user profile,
     * otherwise, take rownumber from current user's filter.
     *
     * @param session - current IlSession
     */
    @Override
    public int getRowNum(IlSession session)
    {
        // A filter that is not a TeamOrderPoolFilter, or one that is disabled, is ignored and the
        // user profile value is used instead.
        OrderPoolFilterBase filterObj = OrderPoolFilterBase.getFilter();

        UpUserProfile userProfile = (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();

        if (filterObj != null && filterObj instanceof TeamOrderPoolFilter && !filterObj.getIsDisabledVal())
        {
            return ((TeamOrderPoolFilter) filterObj).getrowNumber();
        }

        return userProfile.getUserPoolRownumVal();
    }

}
