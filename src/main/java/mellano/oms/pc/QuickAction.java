/*
 * Persistent quick-action entity with abstract accessors for its conditions, validity dates,
 * display settings, negotiable steps, and its per-language localized and activity lists, plus
 * static lookups. getQuickActionByID first asks the PC query agent for a version recorded for the
 * id. On a hit it loads the entity by the composite key built in getQuickActionByIDAndVersion. On
 * a miss it runs the effective-version query in getQuickActionByIDFromDB and records the found
 * version in the agent, so the next call takes the key path. getNameByLanguage builds on
 * getQuickActionLocalizedByLanguage to pick the text for one language.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ProductConfigurationModeTP;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class QuickAction extends IlEntity implements Persistent, NonTransactional, Serializable
{
    /**
     * Fully qualified class names of the elements held by the localized and activities list
     * attributes, kept as strings next to the accessors below.
     */
    public static final String atch$QuickActionLocalizedList$ElementType = "mellano.oms.pc.QuickActionLocalized";
    public static final String atch$QuickActionActivitiesList$ElementType = "mellano.oms.pc.QuickActionActivities";
    /**
     * Numeric id used by getQuickActionByID and, joined with a PC version, in the entity key built
     * by getQuickActionByIDAndVersion.
     */
    public abstract int getQuickActionID();
    public abstract void setQuickActionID(int quickActionID);
    /**
     * Conditions keyed by name, each name mapping to a list of string values.
     */
    public abstract Map<String, List<String>> getConditions();

      /**
        * Set the conditions of the quick action.
        * @param conditions
        */
    public abstract void setConditions(Map<String,List<String>> conditions);

    public abstract String getGroupCode();
    public abstract void setGroupCode(String groupCode);

    public abstract Date getEffectiveDate();

        /**
        * Specifies the date the entity is effective.
        */
    public abstract void setEffectiveDate(Date effectiveDate);

    public abstract Date getExpirationDate();

       /**
        * Specifies the date the entity expired.
        */
    public abstract void setExpirationDate(Date expirationDate);

    public abstract ActionTypeTP.ActionType getOrderActionType();
    public abstract void setOrderActionType(ActionTypeTP.ActionType orderActionType);

    public abstract String getAffectedProduct();
    public abstract void setAffectedProduct(String affectedProduct);

    public abstract String getCaption();
    public abstract void setCaption(String caption);

    public abstract String getPermissionGroup();

       /**
        * Used to limit access to specific group of employees.
        */
    public abstract void setPermissionGroup(String permissionGroup);

    /**
     * Activity names; addNegotiableStep appends to this list and creates it when it is null.
     */
    public abstract List<String> getNegotiableSteps();

        /**
        * The names of the negotiable steps (activities).
        */
    public abstract void setNegotiableSteps(List<String> activityNameList);

    public abstract int getDisplayPriority();

       /**
        * Display priority of the quick action.
        */
    public abstract void setDisplayPriority(int priority);

    public abstract QuickActionDisplayAreaType getQuickActionDisplayArea();
    public abstract void setQuickActionDisplayArea(QuickActionDisplayAreaType displayArea);

    public abstract String getDisplayPath();
    public abstract void setDisplayPath(String displayPath);

    /**
     * getQuickActionLocalizedByLanguage scans this list in order, so when two entries share a
     * language the first one wins.
     */
    public abstract List<QuickActionLocalized> getQuickActionLocalizedList();

       /**
        * List of descriptions names per language.
        */
    public abstract void setQuickActionLocalizedList(List<QuickActionLocalized> quickActionLocalizedList);

    public abstract List<QuickActionActivities> getQuickActionActivitiesList();

       /**
        * List of actions supported and activities names
        */
    public abstract void setQuickActionActivitiesList(List<QuickActionActivities> quickActionActivitiesList);

    public abstract ProductConfigurationModeTP.ProductConfigurationMode getProductConfigurationMode();
    public abstract void setProductConfigurationMode(ProductConfigurationModeTP.ProductConfigurationMode productConfigurationMode);

    /**
     * Looks the entity up by its string primary key through the data manager; callers cast the
     * result to QuickAction.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(QuickAction.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(QuickAction.class, pk);
    }

    /**
     * Returns the quick action for the id, or null when the path taken finds nothing. With a
     * recorded version, e.g. 7 for id 12, the entity is loaded by key 12__7. With none, the
     * database query runs and the result's PC version is stored for id 12, so a second call skips
     * the query.
     */
    public static QuickAction getQuickActionByID(int id)


    {
        Queryagent singleQueryagent = Queryagent.getPCQueryAgentObject();
        // A null result means no version has been recorded for this id yet.
        Integer version = singleQueryagent.quickActionIdAndVersionMapGetVersionById(id);
        if(version != null)
            return getQuickActionByIDAndVersion(id, version);
        else
        {
            QuickAction result = getQuickActionByIDFromDB(id);
            // Nothing is recorded on a miss, so the next call for this id queries the database
            // again.
            if(result == null)
                return null;

            version = result.getPcVersionID();
            singleQueryagent.quickActionIdAndVersionMapSetVersionById(id, version);
            return result;
        }
    }

    /**
     * Runs the named query QuickActionEffectiveVersionById and returns its first row, or null when
     * it yields none. The parameters are bound by position and must stay in the order the query
     * expects: application date, the id twice, then the current PC version id.
     */
    public static QuickAction getQuickActionByIDFromDB(int id)

    {
        IlQueryHolder queryH = new IlQueryHolder();

        IlQuery.getTheQuery("QuickActionEffectiveVersionById",queryH);
        IlQuery query =  queryH.value;

        // A new formatter is built on each call, which avoids sharing a SimpleDateFormat, a class
        // that is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String applicationDate = dateFormat.format(DateTime.getDate());
        query.addParameter(applicationDate);

        String qAId = String.valueOf(id);
        // The same id string fills two positions of the query.
        query.addParameter(qAId);
        query.addParameter(qAId);
        query.addParameter(VersionManager.ms_PcVersionId);

        List<QuickAction> quickactionList = new ArrayList<QuickAction>();

        query.executeQuery(quickactionList);

        if(quickactionList == null || quickactionList.size() == 0)
            return null;

        // Only the first row is used; any further rows are ignored.
        return quickactionList.get(0);
    }


    /**
     * Loads by the composite key of id, two underscores and version, e.g. id 12 and version 3 give
     * 12__3, and returns the holder's value cast to QuickAction.
     */
    public static QuickAction getQuickActionByIDAndVersion(int id, int ver)
    {
        AnyObjectHolder objH =  new AnyObjectHolder();
        IlQuery.getEntityByKey(QuickAction.class,String.valueOf(id) + "__" + String.valueOf(ver) , objH);
        return (QuickAction)objH.getValue();
    }

    /**
     * Appends without checking for duplicates, so adding a name twice stores it twice. When no
     * list exists yet, a new one is handed to setNegotiableSteps before the name is added to it.
     */
    public void addNegotiableStep(String activityName)
    {
        List<String> negotiableSteps = getNegotiableSteps();
        if(negotiableSteps == null)
        {
            negotiableSteps = new ArrayList<String>();
            setNegotiableSteps(negotiableSteps);
        }
        negotiableSteps.add(activityName);
    }

    /**
     * Returns the first localized entry whose language is the same constant as the requested one,
     * compared with ==, or null if none matches. A null language falls back to
     * IlSession.getCorrectLanguage(). The localized list must be non-null, because it is iterated
     * directly.
     */
    public QuickActionLocalized getQuickActionLocalizedByLanguage(LanguageTP.Language language)
    {
        if(language == null)
        {
            language = IlSession.getCorrectLanguage();
        }
        for(QuickActionLocalized qal : getQuickActionLocalizedList())
        {
            if(qal.getLanguage() == language)
            {
                return qal;
            }
        }
        return null;
    }

    /**
     * Null when no localized entry exists for the language; otherwise that entry's name, which may
     * itself be null.
     */
    public String getNameByLanguage(LanguageTP.Language language)
    {
        QuickActionLocalized qal = getQuickActionLocalizedByLanguage(language);
        if(qal == null)
            return null;
        return qal.getQuickActionName();
    }

    /**
     * getQuickActionByID stores this value in the query agent after a database load.
     */
    public abstract int getPcVersionID();
    public abstract void setPcVersionID(int value);

    /**
     * Logical-deletion flag; both of its accessors are protected, so only subclasses can reach it.
     */
    protected abstract BooleanValTP.BooleanVal getIsDeleted();

      /**
        * Used to logically delete an entity.
        */
    protected abstract void setIsDeleted(BooleanValTP.BooleanVal value);
}
