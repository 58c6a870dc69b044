/*
 * Loads the OA group table TBOA_GROUPS once into a shared OaNameGroup entity and answers which
 * action types belong to which named groups. Initialize reads each row as a group name and an
 * action-type code, finds or creates an OaName keyed by group, SEPARATOR and Utils.strCast of the
 * code, and stores the resulting set on a single group entity held in a volatile static field.
 * getInstance starts that load lazily, and getActionsByGroup and getGroupsByAction scan the loaded
 * set. The is...OA predicates build keys from the group-name constants and look them up through
 * isFromOAType, so they depend on OaName records existing rather than on the cached list. Failures
 * are pushed onto the session message stack and turned into empty, null or false results.
 */
package mellano.oms.apcore;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract, so the objects returned by find and create belong to a concrete subclass that
 * implements the actionNameList accessors; the shared instance is reached through getInstance.
 */
public abstract class OaNameGroup extends IlEntity implements BusinessObject, NonTransactional {


                

    /**
     * Joins a group name to an action-type string to form an OaName key. isFromOAType and
     * isOATypeInGroup write the same two underscores as a literal, so their keys match the ones
     * Initialize creates only while this value stays "__".
     */
    public static final String SEPARATOR = "__";
    /**
     * Attribute strings for the entity: the no-transaction flag, ObjName as primary key field, and
     * OaName as element type of actionNameList; no method in this class reads them.
     */
    public static final String atch$OaNameGroup$NoTransaction = "Yes";
    public static final String atch$OaNameGroup$PrimaryKey = "ObjName";
    public static final String atch$actionNameList$ElementType = "mellano.oms.apcore.OaName";
    public OaNameGroup() {
    }

    /**
     * Looks the entity up by primary key through the current data manager; Initialize treats a
     * null result as meaning the entity does not exist yet and creates it.
     */
    public static IlEntity find(String pk) {

                return (IlEntity)DataManagerFactory.
                  get().findByPrimaryKey(OaNameGroup.class, pk);

    }

    /**
     * The DataManagerException is not caught here; in Initialize it reaches the outer catch, which
     * reports it and returns errorCN.
     */
    public static IlEntity create(String pk) throws DataManagerException {

                return (IlEntity)DataManagerFactory.
                  get().create(OaNameGroup.class, pk);

    }
    /**
     * Backing accessors for the set of OaName entries; within this class the setter is called only
     * from Initialize, after the whole table has been read.
     */
    protected abstract mellano.epi.util.ListSet getactionNameList();
    protected abstract void setactionNameList(mellano.epi.util.ListSet x);

    /* The following static constants hold the OM implementation group names
     * configured in table TBOA_GROUPS
     */
    private static volatile OaNameGroup oaNameList = null;
    // subscriber OA
    public static final String provideCN                   = "Provide"                  ;
    /**
     * Group names matched against the first column of TBOA_GROUPS. Each is combined with an action
     * type into an OaName key, so for example ceaseCN gives keys that begin with Cease__.
     */
    public static final String ceaseCN                     = "Cease"                    ;
    public static final String suspendCN                    = "Suspend"                  ;
    public static final String moveCN                         = "Move"                           ;
    public static final String changeCN                     = "Change"                   ;
    public static final String autoOACN                     = "AutoOA"                   ;
    public static final String migrateCN                    = "Migrate"                  ;
    public static final String migrateAndMoveCN            = "MigrateAndMove"           ;
    public static final String reestablishCN                = "Reestablish"              ;
    public static final String resumeCN                    = "Resume"                   ;
    public static final String changeOwnershipCN             = "ChangeOwnership"          ;
    // service(offer) OA
    public static final String migrateParentCN                = "MigrateParent"            ;
    public static final String migrateChildCN                = "MigrateChild"             ;
    public static final String provideSameAsCN                = "ProvideSameAs"            ;
    public static final String migrateFromCN                = "MigrateFrom"              ;
    public static final String migrateToCN                     = "MigrateTo"                ;
    public static final String afterNPAbortCN                = "AfterNPAbort"            ;
    public static final String ceaseOaForOfferBreakCN         = "CeaseOaForOfferBreak"     ;
    public static final String pureCeaseCN                     = "PureCease"                ;
    public static final String pureProvideCN                = "PureProvide"              ;
    public static final String replaceOfferCN                 = "ReplaceOffer"             ;
    public static final String replaceOfferChildCN            = "ReplaceOfferChild"        ;
    public static final String replaceOfferParentCN            = "ReplaceOfferParent"       ;
    public static final String changeAPStatusCN             = "ChangeAPStatus"          ;
    public static final String globalOnAPCN                = "GlobalOnAP"             ;
    public static final String addProductToOfferCN            = "AddProductToOffer"        ;
    public static final String providePartOfMoveCN            = "ProvidePartOfMove"        ;
    public static final String ceasePartOfMoveCN            = "CeasePartOfMove"             ;
    public static final String changeSubscriptionGroupCN    = "ChangeSubscriptionGroup";
    public static final String portInCN                      = "PortIn";
    public static final String portOutCN                    = "PortOut";
    /**
     * Any exception from the subclass accessor is reported with the exception attached, and
     * callers receive the shared empty ListSet instead of null, so they can iterate the result
     * without a null check.
     */
    public ListSet getNameList(){
        try{
            return(getactionNameList());
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);        
            return EpiCollections.EMPTY_LISTSET;
        }
        
    }
    
    // Loads the shared name list on first use
    public static OaNameGroup getInstance() {
        try
        {
            // oaNameList is volatile, so a thread reading it here sees the group once Initialize
            // has assigned it. Initialize is synchronized and checks the field again, so threads
            // that both saw null do not load a second time after one has succeeded.
            if (oaNameList == null)
            {
                Initialize();
            }            
            // Can still be null when Initialize failed, because its ErrorCode is ignored here;
            // callers such as getActionsByGroup then fail on getNameList and fall back to their
            // own catch.
            return (oaNameList);             
        }    
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
 

    /**
     * Returns successCN when the list is already loaded or after a complete load. Returns errorCN
     * on an SQL failure, where the inner catch sets it, and on any other exception, where the
     * outer catch returns it directly.
     */
    public static synchronized ErrorCode Initialize() {
    JdbcConnector jdbc = null;        // The JDBC connector
    Connection con = null;            // A database connection
    Statement stmt = null;            // A statement for creating a query
    ResultSet rs = null;            // The result of a query

    String sql;
    // Stays null unless the inner try completes or the SQL catch runs; every path that reaches the
    // final return has set it to successCN or errorCN.
    ErrorCode errorCN=null;


        // Checked again under the class lock, so a thread that waited while another thread loaded
        // returns at once without querying the table.
        if (oaNameList != null)
        {
            return ErrorCode.successCN;
        }
        try 
        {
            // SELECT * is read by position: column 1 must hold the group name and column 2 the
            // action-type code, whatever other columns the table has.
            sql = "SELECT * FROM TBOA_GROUPS";
            // oaNameList is assigned only after the list below is loaded, so a failed load leaves
            // it null and a later call tries the load again.
            OaNameGroup group = (OaNameGroup)find(OaNameGroup.class.getName());
            // The single group entity is keyed by the fully qualified class name,
            // mellano.oms.apcore.OaNameGroup; it is created only when find returns nothing.
            if (group == null)
            {
                group = (OaNameGroup)create(OaNameGroup.class.getName());
            }
            // Get a connector from the GEN_DS data store and a new connection.
            try 
            {
                    // If the data store lookup or the cast fails with a runtime exception, the SQL
                    // catch is skipped and the outer catch reports it; the finally block still
                    // runs but has nothing open to close.
                    jdbc = (JdbcConnector)DataStore.find("GEN_DS").getConnector();
                    con  = jdbc.getConnection();
                    // Get a statement and perform the selection
                    stmt = con.createStatement();                       // Create a statement
                    rs = stmt.executeQuery(sql);               // Execute the sql statement

                    String groupName;
                    // A fresh set on each load; it replaces the group's previous list as a whole
                    // through the setter once the loop has finished.
                    ListSet namesSet = new TypedListSet(OaName.class);
                    while(rs.next()) {
                        groupName = rs.getString(1);
                        String actionType = rs.getString(2);
                        // Key example: a row with group Move gives Move__ followed by
                        // Utils.strCast of the column-2 code. An existing OaName with that key is
                        // reused and has its values overwritten; otherwise a new one is created.
                        String oaKey = groupName + SEPARATOR + Utils.strCast(actionType);
                        OaName newOAName = (OaName)OaName.find(oaKey);
                        if (newOAName == null)
                        {
                            newOAName = (OaName)OaName.create(oaKey) ;
                        }
                        newOAName.setGroupVal(groupName);
                        // The column-2 code is resolved through the ActionTypeTP domain and cast
                        // to ActionType, so the stored value is whatever findByCode returns for
                        // that code.
                        ActionType actType = (ActionType)ActionTypeTP.def.findByCode(actionType) ;
                        newOAName.setActionTypeVal(actType);
                        namesSet.add(newOAName);
                    }
                    group.setactionNameList(namesSet);
                    oaNameList = group;
                    errorCN = ErrorCode.successCN;
                }
                catch(SQLException ex) 
                {
                    // The message carries the statement text; the method returns errorCN once the
                    // finally block has closed what was opened.
                    IlMessage msg = new IlMessage(590, "Failed execute SQL: " + sql);
                    IlSession.getSession().getIlMessageStack().push(msg);        
                    errorCN=ErrorCode.errorCN;
                }            // Catch any SQL exceptions which occurred
                finally // This code will always execute, whether or not an exception was thrown
                {
                    // Resources are closed in reverse order of opening, each in its own try, so a
                    // failure closing the result set is reported and the statement and connection
                    // are still closed.
                    if (rs != null)
                    {
                        try
                        {
                            rs.close();  // Close the result set, if there is one
                        }
                        catch(java.sql.SQLException e)
                        {
                            IlMessage msg = new IlMessage(1000507, "ResultSet",e,true);
                            IlSession.getSession().getMessageStack().push(msg);
                        }
                    }
                    if (stmt != null)
                    {
                        try
                        {
                            stmt.close();  // Close the statement, if there is one
                        }
                        catch(java.sql.SQLException e)
                        {
                            IlMessage msg = new IlMessage(1000507, "Statement",e,true);
                            IlSession.getSession().getMessageStack().push(msg);
                        }
                    }
                    if (con != null) { // Close the connection
                        try
                        {
                                AppServerInfoFactory.get().cleanupConnection(con);
                                con.close();
                        } 
                        catch(java.sql.SQLException e) 
                        {
                            IlMessage msg = new IlMessage(1000507, "Connection",e,true);
                            IlSession.getSession().getMessageStack().push(msg);
                        }
                    }
                } 

        }
        catch (Exception ex) 
            {
                // Catches what the inner block does not: failures from find or create, the
                // connector lookup, non-SQL exceptions in the row loop and runtime exceptions
                // thrown from the finally block.
                IlMessage msg = new IlMessage(3009, ex,true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
        return errorCN;    
    }
 
    // Get all action types of an arbitrary group
    public List getActionsByGroup  (String iGroupName)
    {
        try
        {   
        // Scans the cached list, not the database, so the result reflects TBOA_GROUPS as of the
        // last successful Initialize. For example, asking for Cease returns the ActionType of each
        // OaName whose group is exactly Cease, in the set's iteration order.
        List avaliableActions = new TypedList(ActionType.class);  
        // The local variable shadows the static field. If getInstance returned null, the next call
        // throws and the catch returns the shared empty list.
        OaNameGroup oaNameList = OaNameGroup.getInstance();
            ListSet namesSet = oaNameList.getNameList();
            for(Iterator _itr_iter = namesSet.iterator(); _itr_iter.hasNext();)
            {
                OaName iter = (OaName)_itr_iter.next();
                // Compared with equals on the stored group value, so matching is case-sensitive,
                // and an OaName with a null group sends the whole call into the catch.
                if(iter.getGroupVal().equals(iGroupName))
                {
                        avaliableActions.add(iter.getActionTypeVal()); 
                }
            }
        
        return(avaliableActions);
        }
        catch (Exception ex)
            {
                IlMessage msg = new IlMessage(3009, ex,true);
                IlSession.getSession().getMessageStack().push(msg);
                // Collections.EMPTY_LIST is immutable, so callers must not add to the result
                // returned on this path.
                return Collections.EMPTY_LIST;
            }
    }

    // Get all groups of arbitrary action type
    public List getGroupsByAction  (ActionType iActionType)
    {
        try
        {            
            // Returns the group names that list the given ActionType, one entry per matching
            // OaName, so an action type configured under both Provide and Cease yields both names.
            OaNameGroup oaNameList = null ;
            ListSet namesSet = EpiCollections.EMPTY_LISTSET ;  
            List avaliableGroups = new TypedList(String.class) ; 
            oaNameList = OaNameGroup.getInstance();
            // The empty default assigned above is always replaced here; the loaded list is wrapped
            // in a ProtectableListSet before it is iterated.
            namesSet = new ProtectableListSet(oaNameList.getNameList()) ;
            for(Iterator _itr_iter = namesSet.iterator(); _itr_iter.hasNext();)
            {
                OaName iter = (OaName)_itr_iter.next();
                // Matches by reference with ==, not equals, so an entry is found only when the
                // caller passes the same ActionType object that Initialize stored.
                if(iter.getActionTypeVal() == iActionType)
                {
                        avaliableGroups.add( iter.getGroupVal() ); 
                }
            }        
        return(avaliableGroups);
        }
        catch (Exception ex)
            {
                IlMessage msg = new IlMessage(3009, ex,true);
                IlSession.getSession().getMessageStack().push(msg);
                return Collections.EMPTY_LIST;
            }
    }

    // gets a list of group names
    // returns true if the action type belongs to all groups of the list
    public boolean isFromOAType(List iGroupNames, ActionType iActionType)
    {
        try
        {          
        // Returns true only when an OaName exists for every listed group combined with the action
        // type; an empty group list returns true because the loop never runs. Each key is looked
        // up through OaName.find, not in the cached list.
        StringBuffer g ;
        Object oaNameObj ;
        /* create multiple groups and search the DM for action type */
        
        for(Iterator _itr_g = iGroupNames.iterator(); _itr_g.hasNext();)
        {
        // Key example: group Provide gives Provide__ followed by Utils.strCast of the ActionType,
        // the same shape Initialize builds from the table.
        g = new StringBuffer((String)_itr_g.next());
        g.append("__");
        g.append(Utils.strCast(iActionType)); 
        
        /* perform query on the data base */
                oaNameObj = OaName.find(g.toString());
        
                if (oaNameObj == null)
                { // there is no record
                    // The first group without a record ends the search; the groups after it are
                    // not looked up.
                    return(false);
                }
            }
        return(true);
        
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isOATypeInGroup(List iGroupNames, ActionType iActionType)
    {
        try
        {          
            // The any-of counterpart to isFromOAType: returns true as soon as Uti.isMem returns
            // non-null for one group's key, and false for an empty list or when no key matches.
            String objectName    = null;
            Object oaNameObj = null;
            for(Iterator _itr_g = iGroupNames.iterator(); _itr_g.hasNext();)
            {
                String g = (String)_itr_g.next();
                objectName = g + "__" + Utils.strCast(iActionType);
                oaNameObj = Uti.isMem(OaName.class, objectName);
                if ( oaNameObj != null )
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isProvideOA(ActionType iActionType){
        try
        {
        // Wrapping one group name in a singleton list turns isFromOAType's all-groups test into a
        // test on that group alone; the single-group predicates below follow the same pattern and
        // differ only in the constant.
        List g = EpiCollections.singletonTypedList(String.class, provideCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    public boolean isCeaseOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, ceaseCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isPureCeaseOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, pureCeaseCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isPureProvideOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, pureProvideCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isSuspendOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, suspendCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    public boolean isMoveOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, moveCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isChangeOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, changeCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isAutoOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, autoOACN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isMigrateOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, migrateCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isReplaceOfferOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, replaceOfferCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isMigrateAndMoveOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, migrateAndMoveCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isMigrateParentOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, migrateParentCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isReplaceOfferParentOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, replaceOfferParentCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isMigrateChildOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, migrateChildCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isReplaceOfferChildOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, replaceOfferChildCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isReestablishOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, reestablishCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isResumeOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, resumeCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isChangeOwnershipOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, changeOwnershipCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isProvideSameAsOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, provideSameAsCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isProvidePartOfMoveOA(ActionType iActionType){
        try
        {
        // A mutable one-element list; with a single entry the result is the same as with the
        // singleton form used by the other predicates.
        List oaGroupNames = new TypedList(String.class);        // a list of group names to validate
        oaGroupNames.add(providePartOfMoveCN);
        return(isFromOAType(oaGroupNames, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isProvidePartOfMigrateOA(ActionType iActionType){
        try
        {
        List oaGroupNames = new TypedList(String.class);        // a list of group names to validate
        // Both entries must match, so an action type configured under Provide but not under
        // Migrate gives false.
        oaGroupNames.add(provideCN);
        oaGroupNames.add(migrateCN);
        return(isFromOAType(oaGroupNames, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isCeasePartOfMigrateOA(ActionType iActionType){
        try
        {
        List oaGroupNames = new TypedList(String.class);        // a list of group names to validate
        // True only when the action type has OaName records under both Cease and Migrate.
        oaGroupNames.add(ceaseCN);
        oaGroupNames.add(migrateCN);
        return(isFromOAType(oaGroupNames, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isCeasePartOfReplaceOfferOA(ActionType iActionType){
        try
        {
        List oaGroupNames = new TypedList(String.class);        // a list of group names to validate
        // True only when the action type has OaName records under both Cease and ReplaceOffer.
        oaGroupNames.add(ceaseCN);
        oaGroupNames.add(replaceOfferCN);
        return(isFromOAType(oaGroupNames, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isChangePartOfReplaceOfferOA(ActionType iActionType){
        try
        {
        List oaGroupNames = new TypedList(String.class);        // a list of group names to validate
        // True only when the action type has OaName records under both Change and ReplaceOffer.
        oaGroupNames.add(changeCN);
        oaGroupNames.add(replaceOfferCN);
        return(isFromOAType(oaGroupNames, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isCeasePartOfMoveOA(ActionType iActionType){
        try
        {
        List oaGroupNames = new TypedList(String.class);        // a list of group names to validate
        oaGroupNames.add(ceasePartOfMoveCN);
        return(isFromOAType(oaGroupNames, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isMigrateToOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, migrateToCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isMigrateFromOA(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, migrateFromCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    public boolean isMigrateChangeOA(ActionType iActionType){
        try
        {
        List oaGroupNames = new TypedList(String.class);        // a list of group names to validate
        // True only when the action type has OaName records under both Migrate and Change.
        oaGroupNames.add(migrateCN);
        oaGroupNames.add(changeCN);
        return(isFromOAType(oaGroupNames, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isAfterNPAbort(ActionType iActionType){
        try
        {
        List g = EpiCollections.singletonTypedList(String.class, afterNPAbortCN);
        return(isFromOAType(g, iActionType));
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean isMigrateSubscriberOA(OmOrderAction OA){
        try
        {
                // Decides whether another action in the same migration shares this action's
                // subscriber. The action must belong to the MigrateChild group; sibling actions
                // are then gathered, and the method returns true for the first one with a
                // different orderUnitId and the same subscriber ID.
                OmOrder omOrder = null ;
                OmOrderUnitHolder oaHld = new OmOrderUnitHolder();                             
                ListSetHolder oaListHld = new ListSetHolder();
                String replacedOfferApID = OA.getReplacedOfferApIDVal();       
                String sourceOAId = OA.getorderUnitId() ;
                // If sourceSubId is null, no candidate can match, because the loop skips null
                // subscriber IDs and equals(null) is false.
                String sourceSubId = OA.getAPITEM_RELVal().getsubscriberIDVal() ;
                String subscriberID = null ;

                // Runs after the values above are read, so a failure reading them ends in the
                // catch with false before the group test is made.
                if(!isMigrateChildOA(OA.getorderTypeName()))
                {
                       return false;
                }
                
                // With a replaced-offer ID, the candidates are the order's child actions that
                // carry the same replaced-offer ID; the others are removed from the holder's list
                // through the iterator.
                if(replacedOfferApID != null)
                {
                    omOrder = OA.getorder();    
                    omOrder.getOMORDER_ACTION_CHILDsVal(false, oaListHld);
                    Iterator it= oaListHld.value.iterator();
                    while (it.hasNext()) 
                    {
                      OmOrderAction oa = (OmOrderAction)it.next(); 
                        if(!replacedOfferApID.equals(oa.getReplacedOfferApIDVal()))
                        it.remove();
                    }
                }
                else
                {
                    // Without a replaced-offer ID, the candidates are the children of this
                    // action's parent order unit, fetched with the flag set to true.
                    OA.getParentOrderUnit(oaHld);
                    oaHld.value.getOMORDER_ACTION_CHILDsVal(true, oaListHld);   
                }
                // Example: the source has orderUnitId 10 and subscriber S1. A sibling 11 with S1
                // returns true, while the source itself, siblings with a null subscriber and
                // siblings with S2 are passed over.
                for(Iterator itr= oaListHld.value.iterator(); itr.hasNext();) 
                {  
                       OmOrderAction oa = (OmOrderAction) itr.next();
                       subscriberID = oa.getAPITEM_RELVal().getsubscriberIDVal() ; 
                       if(subscriberID==null)
                       continue ;
                       //check that current OnAP not equal to source and that the sub_id
                       //equals the sub_id of the given OnAP
                       if(!oa.getorderUnitId().equals(sourceOAId))
                       {
                           if(subscriberID.equals(sourceSubId))
                           return true;
                       }           
                } 
                
                return false;
        }
        catch (Exception ex)
        {
                IlMessage msg = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
        }         
    }


        public boolean isChangingAPStatusOA(ActionType iActionType){
                try 
                {
                    // Same single-group pattern as isProvideOA, using the ChangeAPStatus group.
                    List g = EpiCollections.singletonTypedList(String.class, changeAPStatusCN);
                    return(isFromOAType(g, iActionType));
                }
                catch (Exception ex)
                {
                    IlMessage msg = new IlMessage(3009, ex,true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
        }

        public boolean isGlobalOnAPOA(ActionType iActionType){
                try 
                {
                    // Same single-group pattern, using the GlobalOnAP group.
                    List g = EpiCollections.singletonTypedList(String.class, globalOnAPCN);
                    return(isFromOAType(g, iActionType));
                }
                catch (Exception ex)
                {
                    IlMessage msg = new IlMessage(3009, ex,true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
        }

        public boolean isAddProductToOfferOA(ActionType iActionType){
                // Has no try of its own; isFromOAType already reports its own exceptions and
                // returns false, so this behaves like the wrapped predicates above.
                return isFromOAType(EpiCollections.singletonTypedList(String.class, addProductToOfferCN), iActionType);
        }
        
        public boolean isChangeSubscriptionGroupOA(ActionType iActionType)
    {                
            return isFromOAType(EpiCollections.singletonTypedList(String.class, changeSubscriptionGroupCN), iActionType) ;                   
        }
    
        public boolean isPortInOA(ActionType iActionType)
    {                
            return isFromOAType(EpiCollections.singletonTypedList(String.class, portInCN), iActionType) ;                   
        }

        public boolean isPortOutOA(ActionType iActionType)
    {                
            return isFromOAType(EpiCollections.singletonTypedList(String.class, portOutCN), iActionType) ;                   
        }

            
        public boolean isChangingCustomerOwner(ActionType iActionType)
    {        
              try 
                {
            // True if the action type is in ChangeOwnership or in ChangeSubscriptionGroup; the
            // second lookup runs only when the first returns false.
            return isChangeOwnershipOA(iActionType) || isChangeSubscriptionGroupOA(iActionType);
             }
            catch (Exception ex)
            {
                    IlMessage msg = new IlMessage(3009, ex,true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
            }
            
    }


}
