/*
 * Persistent view entity for one milestone: its id, order action reference, type, early and due
 * dates, and status. onCreate nulls all six properties after the base initialisation. The
 * properties are read through Val getters that turn exceptions into message 3009 and null.
 * getMilestonesByRendezvousId loads the stored query named GetMilestonesByRendezvousId, binds the
 * rendezvous id as its only parameter, and returns the rows it produces.
 */
package mellano.oms.oqs;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;

import java.util.Date;
import java.util.List;

public abstract class MilestoneInRendezvousForPlanView extends QsEntity implements mellano.epi.reflect.Persistent, mellano.epi.reflect.OnCreate
{

    /**
     * DataManager finder<br>
     * primaryKey - ObjName<br>
     */
    public static IlEntity find(String pk)
    {
        // The result is cast to IlEntity; an object of another type would raise ClassCastException
        // to the caller.
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.oqs.MilestoneInRendezvousForPlanView.class, pk);
    }

    /**
     * create(pk) - can throw DataManagerException
     */
    public static IlEntity create(String pk)
        throws mellano.epi.datamanager.DataManagerException
    {
        // Failures reach the caller as the checked DataManagerException; no message is pushed
        // here.
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.oqs.MilestoneInRendezvousForPlanView.class, pk);
    }

    /**
     * OnCreate interface
     */
    public void onCreate()
    {
        // Base initialisation runs before the six resets, so each property of a new instance ends
        // creation as null.
        super.onCreate();
        setmilestoneId(null);
        setorderActionRefNum(null);
        setmilestoneType(null);
        setearlyDate(null);
        setdueDate(null);
        setmilestoneStatus(null);
    }

    /**
     * DataManager property<br>
     * name - milestoneId<br>
     * type - java.lang.String<br>
     */
    public abstract String getmilestoneId();

    public abstract void setmilestoneId(String milestoneId);

    /**
     * DataManager property<br>
     * name - orderActionRefNum<br>
     * type - java.lang.String<br>
     */
    public abstract String getorderActionRefNum();

    public abstract void setorderActionRefNum(String orderActionRefNum);

    /**
     * DataManager property<br>
     * name - milestoneType<br>
     * type - MilestoneType<br>
     */
    public abstract MilestoneTypeTP.MilestoneType getmilestoneType();

    public abstract void setmilestoneType(MilestoneTypeTP.MilestoneType milestoneType);

    /**
     * DataManager property<br>
     * name - earlyDate<br>
     * type - java.util.Date<br>
     */
    public abstract Date getearlyDate();

    public abstract void setearlyDate(Date earlyDate);

    /**
     * DataManager property<br>
     * name - dueDate<br>
     * type - java.util.Date<br>
     */
    public abstract Date getdueDate();

    public abstract void setdueDate(Date dueDate);

    /**
     * DataManager property<br>
     * name - milestoneStatus<br>
     * type - MilestoneStatus<br>
     */
    public abstract MilestoneStatusTP.MilestoneStatus getmilestoneStatus();

    public abstract void setmilestoneStatus(MilestoneStatusTP.MilestoneStatus milestoneStatus);

    /**
     * QueryMBean query<br>
     * name - GetMilestonesByRendezvousId<br>
     * signature - mellano.oms.oqs.MilestoneInRendezvousForPlanView[] getMilestonesByRendezvousId( java.lang.String)<br>
     */

    public static final String atch$MilestoneInRendezvousForPlanView$PrimaryKey = "ObjName";
    /**
     * Signature text of the query method below; the query itself is fetched by name when the
     * method runs.
     */
    public static final String atch$getMilestonesByRendezvousId$Signature = "mellano.oms.oqs.MilestoneInRendezvousForPlanView[] getMilestonesByRendezvousId( java.lang.String)";
    /**
     * Returns the query rows as a ListSet. It returns EpiCollections.EMPTY_LISTSET when the query
     * cannot be fetched, the parameter cannot be bound or an exception is thrown. Only the
     * exception case pushes a message, so an empty result alone does not tell a caller whether
     * anything failed.
     */
    public static ListSet getMilestonesByRendezvousId(String rendezvousId)
    {
        try
        {
            //Build collection parameters
            IlQuery ilQuery = null;
            // The list is typed to Object, so executeQuery fills it without any check against this
            // entity type.
            List resultList = new mellano.epi.util.TypedList(Object.class);
            // The holder starts empty; getTheQuery places the named query into it.
            IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
            // The name must match the stored query definition exactly; any non-success status
            // returns the shared empty ListSet.
            if(IlQuery.getTheQuery("GetMilestonesByRendezvousId", ilQueryH) != ErrorCode.successCN)
            {
                ilQuery = ilQueryH.value;
                return EpiCollections.EMPTY_LISTSET;
            }
            ilQuery = ilQueryH.value;
            // The id is bound through a StringHolder as the query's one parameter; a null
            // rendezvousId is passed on as it is.
            StringHolder rendezvousIdH = new StringHolder(rendezvousId);
            if(ilQuery.addParameter(rendezvousIdH) != ErrorCode.successCN)
            {
                rendezvousId = rendezvousIdH.value;
                return EpiCollections.EMPTY_LISTSET;
            }
            rendezvousId = rendezvousIdH.value;
            // executeQuery adds its rows to resultList, which is then wrapped below.
            ilQuery.executeQuery(resultList);
            // The rows are passed to UniqueList and then to ProtectableListSet with flag true
            // before they are returned.
            return new ProtectableListSet(new UniqueList(resultList), true);
        }
        catch(Exception e)
        {
            // The exception is wrapped as message 3009 on the session stack, and the shared empty
            // ListSet is returned.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * property getter
     * property	: milestoneId
     */
    public String getMilestoneIdVal()
    {
        // Each getter here returns the stored value, or pushes message 3009 and returns null if
        // the accessor throws. There are no Val setters, so writes go through the abstract
        // lowercase setters.
        try
        {
            return getmilestoneId();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    } 


    /**
     * property getter
     * property	: orderActionRefNum
     */
    public String getOrderActionRefNumVal()
    {
        try
        {
            return getorderActionRefNum();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    } 


    /**
     * property getter
     * property	: milestoneType
     */
    public MilestoneTypeTP.MilestoneType getMilestoneTypeVal()
    {
        try
        {
            return getmilestoneType();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    } 


    /**
     * property getter
     * property	: earlyDate
     */
    public Date getEarlyDateVal()
    {
        try
        {
            // earlyDate and dueDate are read independently; no order between the two dates is
            // checked here.
            return getearlyDate();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    } 


    /**
     * property getter
     * property	: dueDate
     */
    public Date getDueDateVal()
    {
        try
        {
            return getdueDate();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    } 


    /**
     * property getter
     * property	: milestoneStatus
     */
    public MilestoneStatusTP.MilestoneStatus getMilestoneStatusVal()
    {
        try
        {
            // The status comes back as the MilestoneStatus domain value, or null when it is unset
            // or reading it failed.
            return getmilestoneStatus();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    } 

}
