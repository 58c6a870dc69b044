package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CrossCustomersHolder;
import mellano.oms.infra.domains.CrossCustomersTP;
import mellano.oms.infra.domains.GroupsTypeIndicatorTP;
import mellano.oms.oem.OmOrderGroup;

import java.util.Iterator;
import java.util.List;

/**
 * Display-side view of an OmOrderGroup treated as a project. It copies the group's id, name,
 * description, customer id and cross-customers flag into its own persistent fields, and
 * saveProject writes them back to a group.
 */
public abstract class DispProject extends Displayable
        implements Persistent, NonTransactional, OnCreate {

    /**
     * Use this method to find an instance of DispProject by primary key.
     *
     * @param pk - Primary key value for the DispProject object.
     * @return IlEntity - the object to be returned. NULL if not found.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispProject.class, pk);
    }

    /**
     * Use this method to create a DispProject object with a given primary key.
     *
     * @param pk - Primary key value for the DispProject object.
     * @return IlEntity - the object to be returned.
     * @throws DataManagerException - if the insertion of the DispProject fails.
     */
    public static IlEntity create(String pk)
            throws DataManagerException {

        return (IlEntity) DataManagerFactory.get().create(DispProject.class, pk);
    }

    /**
     * Method to be invoked when creating an object. Allows an implementor to
     * override this method to handle the creation of the object.
     */
    @Override
    public void onCreate() {

        // The base initialization runs first. The string fields then start as empty strings rather
        // than null, while the cross-customers flag stays null until a group supplies it.
        super.onCreate();
        setm_projectId("");
        setm_projectName("");
        setm_projectDescription("");
        setm_customerID("");
        setm_isCrossCustomers(null);
    }

    public abstract OmOrderGroup getm_projectObj();

    public abstract void setm_projectObj(OmOrderGroup projectObj);

    public abstract String getm_projectId();

    public abstract void setm_projectId(String projectId);

    public abstract String getm_projectName();

    public abstract void setm_projectName(String projectName);

    public abstract String getm_projectDescription();

    public abstract void setm_projectDescription(String projectDescription);

    public abstract String getm_customerID();

    public abstract void setm_customerID(String customerID);

    public abstract CrossCustomersTP.CrossCustomers getm_isCrossCustomers();

    public abstract void setm_isCrossCustomers(CrossCustomersTP.CrossCustomers isCrossCustomers);

    // Field declarations
    public static final Attribute _m_projectObj = Utils.requireAttribute(DispProject.class, "m_projectObj");
    /**
     * Each name must match one of the m_ accessor pairs above. The public setters write through
     * these handles with setField.
     */
    public static final Attribute _m_projectId = Utils.requireAttribute(DispProject.class, "m_projectId");
    public static final Attribute _m_projectName = Utils.requireAttribute(DispProject.class, "m_projectName");
    public static final Attribute _m_projectDescription = Utils.requireAttribute(DispProject.class, "m_projectDescription");
    public static final Attribute _m_customerID = Utils.requireAttribute(DispProject.class, "m_customerID");
    public static final Attribute _m_isCrossCustomers = Utils.requireAttribute(DispProject.class, "m_isCrossCustomers");

    /**
     * A null group returns null without pushing a message. A lookup failure pushes message 602 and
     * returns null, and any exception pushes message 3009 and returns null.
     */
    public static DispProject createDisp(OmOrderGroup iProjectObj) {

        try {
            DispProject newProjectDisp = null;
            ErrorCode execStatus = null;

            if (iProjectObj == null) {
                return (newProjectDisp);
            }

            // Attempt to create a new DispProject object
            // using the PK (GroupId) for the object argument
            IlEntityHolder newProjectDispH = new IlEntityHolder(newProjectDisp);
            // The key is the group id, so find-or-create reuses one DispProject per group.
            // Repeated calls refresh that object instead of making duplicates.
            execStatus = Factory.findOrCreateEntity(DispProject.class,
                    Utils.strCast(iProjectObj.getGroupIdVal()), newProjectDispH);
            newProjectDisp = (DispProject) newProjectDispH.value;
            // A failure code and an empty holder are both treated as failure.
            if (execStatus != ErrorCode.successCN || newProjectDisp == null) {
                IlMessage msg = new IlMessage(602, DispProject.class);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }

            // Every field is overwritten, so a reused object always reflects the group's current
            // values.
            newProjectDisp.setm_projectObj(iProjectObj);
            newProjectDisp.setm_projectId(iProjectObj.getGroupIdVal());
            newProjectDisp.setm_projectName(iProjectObj.getNameVal());
            newProjectDisp.setm_projectDescription(iProjectObj.getDescriptionVal());

            newProjectDisp.setm_customerID(iProjectObj.getCustomerIDVal());
            newProjectDisp.setm_isCrossCustomers(iProjectObj.getCrossCustomersVal());

            return (newProjectDisp);
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }

    /**
     * Builds a project for an id that has no group behind it yet. Name, description and customer
     * id are not set here.
     */
    public static DispProject createDisp(String iNewProjectId) {

        try {
            DispProject newProjectDisp = null;
            List lMsgParams = new TypedList(String.class);

            // Create a new DispProject object using the given project id as PK
            newProjectDisp = (DispProject) Factory.New("mellano.oms.osact.foundation.DispProject",
                    Utils.strCast(iNewProjectId));
            if (newProjectDisp == null) {
                IlMessage msg = new IlMessage(602,
                        "mellano.oms.osact.foundation.DispProject");
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return null;
            }

            // Left unlinked on purpose; saveProject stores the group once one exists.
            newProjectDisp.setm_projectObj(null);
            newProjectDisp.setm_projectId(iNewProjectId);

            return (newProjectDisp);
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }

    /**
     * saveProject
     *
     * @param iOrderUnitId
     * @return ErrorCode
     */
    public ErrorCode saveProject(String iOrderUnitId) {
        try {
            // The lookup under the project id decides between inserting a new group and updating
            // an existing one. Appending "" turns a null id into the text "null" before the
            // lookup.
            String projId = getm_projectId();
            AnyObjectHolder objH = new AnyObjectHolder();
            IlQuery.getEntityByKey(OmOrderGroup.class, projId + "", objH);

            // The order group stored under this project id, if any.
            OmOrderGroup groupObj = (OmOrderGroup) objH.value;

            String projName = getm_projectName();
            String desc = getm_projectDescription();
            CrossCustomersTP.CrossCustomers cc = getm_isCrossCustomers();

            // The group type indicator is found by the cross-customers code. GroupsTypeIndicatorTP
            // must therefore hold an entry for every code this flag can take.
            if (groupObj == null) {// new project was created - save it to the DB...
                // Get indicator for the type of group.
                GroupsTypeIndicatorTP.GroupsTypeIndicator indicator = (GroupsTypeIndicatorTP.GroupsTypeIndicator) GroupsTypeIndicatorTP.def.findByCode(cc.getCode());
                // add new record to Order Group list of groups.
                groupObj = OmOrderGroup.addNewGroupToListOfGroups(projId, projName,
                        desc, indicator, iOrderUnitId);

                // No group was added, so nothing is linked and errorCN is returned without a
                // message from this method.
                if (groupObj == null) {
                    return ErrorCode.errorCN;
                }
            } else {// Project already existed
                // The existing group takes all four values from this object, overwriting what it
                // held.
                groupObj.setNameVal(projName);
                groupObj.setDescriptionVal(desc);
                groupObj.setCrossCustomersVal(cc);
                groupObj.setCustomerIDVal(getm_customerID());
            }
            // Both branches end here, so getProjectObj returns the saved group afterwards.
            setm_projectObj(groupObj);
            return ErrorCode.successCN;
        } // on any exception: push a fatal error message and return an error code
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * getCustomerProjects
     *
     * @param iCustomerId
     * @param oStatus
     * @return ListSet of DispProject
     */
    public static ListSet getCustomerProjects(String iCustomerId, ErrorCodeHolder oStatus) {
        // The status holder is written on every path. On failure the caller gets the shared
        // EMPTY_LISTSET rather than a fresh set, and message 725 names the query that failed.
        try {
            IlQueryHolder lOGQueryH = new IlQueryHolder();
            if (IlQuery.getTheQuery("OrderGroupsRelatedToCustomerNative", lOGQueryH) != ErrorCode.successCN) {
                List lMsgParams = new TypedList(String.class);
                lMsgParams.add("OrderGroupsRelatedToCustomerNative");
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        725,
                        lMsgParams, null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }
            NativeQuery lOGQuery = (NativeQuery) lOGQueryH.value;

            // Add parameters
            lOGQuery.addParameter(iCustomerId);

            // Rows are cast to OmOrderGroup in the loop below, so the query must return order
            // groups.
            List lProjList = new TypedList(Object.class);
            if (lOGQuery.executeQuery(lProjList) != ErrorCode.successCN) {
                List lMsgParams = new TypedList(String.class);
                lMsgParams.add("OrderGroupsRelatedToCustomerNative");
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        725,
                        lMsgParams, null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }

            // reflect the records on a displayable projects list.
            ListSet lDispProjects = new TypedListSet(DispProject.class);
            OmOrderGroup proj;
            // Each row goes through createDisp, so a DispProject already keyed by that group id is
            // reused and refreshed.
            for (Iterator _itr_proj = lProjList.iterator(); _itr_proj.hasNext();) {
                proj = (OmOrderGroup) _itr_proj.next();
                lDispProjects.add(createDisp(proj));
            }

            oStatus.value = ErrorCode.successCN;

            return lDispProjects;

        } // on any exception: push a fatal error message and return an empty set
        catch (Exception e) {
            oStatus.value = ErrorCode.errorCN;
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * getGeneralProjects
     *
     * @param oStatus
     * @return ListSet of DispProject
     */
    public static ListSet getGeneralProjects(ErrorCodeHolder oStatus) {
        // Same flow as getCustomerProjects but with no query parameter. The status starts as
        // successCN and is changed only when the query cannot be loaded or run.
        try {
            NativeQuery lOGQuery = null;
            List lProjList = new TypedList(Object.class);

            List lMsgParams = new TypedList(String.class);
            ListSet lDispProjects = new TypedListSet(DispProject.class);

            oStatus.value = ErrorCode.successCN;

            IlQueryHolder lOGQueryH = new IlQueryHolder(lOGQuery);
            if (IlQuery.getTheQuery("GeneralOrderGroupsNative",
                    lOGQueryH) != ErrorCode.successCN) {
                lOGQuery = (NativeQuery) lOGQueryH.value;
                lMsgParams.add("GeneralOrderGroupsNative");
                IlSession.getSession().getMESSAGE_STACKVal().push(725,
                        lMsgParams, null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }
            lOGQuery = (NativeQuery) lOGQueryH.value;
            ListHolder lProjListH = new ListHolder(lProjList);
            if (lOGQuery.executeQuery(lProjListH.value) != ErrorCode.successCN) {
               lProjList = new ProtectableList(lProjListH.value);
               IlMessage msg = new IlMessage(725,"GeneralOrderGroupsNative");
               IlSession.getSession().getMESSAGE_STACKVal().push(msg);
               oStatus.value = ErrorCode.errorCN;
               return EpiCollections.EMPTY_LISTSET;
            }
            // The rows are wrapped in a ProtectableList before they are iterated.
            lProjList = new ProtectableList(lProjListH.value);

            // reflect the records on a displayable projects list.
            OmOrderGroup proj;
            DispProject lDispProj = null;
            for (Iterator _itr_proj = lProjList.iterator(); _itr_proj.hasNext();) {
                proj = (OmOrderGroup) _itr_proj.next();
                lDispProj = mellano.oms.osact.foundation.DispProject.createDisp(proj);
                lDispProjects.add(lDispProj);
            }

            return lDispProjects;
        } // on any exception: push a fatal error message and return an empty set
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }

    }

    /**
     * getIsProjCrossCustomers
     *
     * @param iProjectId
     * @param oIsCrossCustomer
     * @return ErrorCode
     */
    public static ErrorCode getIsProjCrossCustomers(String iProjectId, CrossCustomersHolder oIsCrossCustomer) {

        // A missing group still returns successCN and leaves the holder as the caller set it.
        // Callers must preset a default if they need one.
        try {
            List lMsgParams = new TypedList(String.class);

            // Look up the order group by its group id.
            OmOrderGroup lOrderGroup = OmOrderGroup.getOrderGroupByGroupId(iProjectId);
            if (lOrderGroup == null) {
                return (ErrorCode.successCN);
            }

            // Only a flag whose string form is exactly "0" maps to _0. For example, "1" or any
            // other text maps to _1.
            if (Utils.strCast(lOrderGroup.getCrossCustomersVal()).compareTo("0") == 0) {
                oIsCrossCustomer.value = CrossCustomersTP._0;
            } else {
                oIsCrossCustomer.value = CrossCustomersTP._1;
            }
            return (ErrorCode.successCN);
        } // on any exception: push a fatal error message and return an error code
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static final String atch$ProjectObj$ExportAsMethod = null;

    /**
     * The public accessors wrap the abstract m_ accessors. Any exception becomes a pushed message
     * 3009, and getters then return null.
     */
    public OmOrderGroup getProjectObj() {
        try {
            return getm_projectObj();
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Writes go through setField with the attribute handle, not through the abstract setter.
     */
    public void setProjectObj(OmOrderGroup newval) {
        try {
            setField(_m_projectObj, newval);
        } // on any exception: push a fatal error message
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$ProjectId$ExportAsMethod = null;

    public String getProjectId() {
        try {
            return getm_projectId();
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setProjectId(String newval) {
        try {
            setField(_m_projectId, newval);
        } // on any exception: push a fatal error message
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$ProjectName$ExportAsMethod = null;

    public String getProjectName() {
        try {
            return getm_projectName();
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setProjectName(String newval) {
        try {
            setField(_m_projectName, newval);
        } // on any exception: push a fatal error message
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$ProjectDescription$ExportAsMethod = null;

    public String getProjectDescription() {
        try {
            return getm_projectDescription();
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setProjectDescription(String newval) {
        try {
            setField(_m_projectDescription, newval);
        } // on any exception: push a fatal error message
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$CustomerId$ExportAsMethod = null;

    public String getCustomerId() {
        try {
            return getm_customerID();
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCustomerId(String newval) {
        try {
            setField(_m_customerID, newval);
        } // on any exception: push a fatal error message
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$IsCrossCustomer$ExportAsMethod = null;

    public CrossCustomersTP.CrossCustomers getIsCrossCustomer() {
        try {
            return getm_isCrossCustomers();
        } // on any exception: push a fatal error message and return null
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setIsCrossCustomer(CrossCustomersTP.CrossCustomers newval) {
        try {
            setField(_m_isCrossCustomers, newval);
        } // on any exception: push a fatal error message
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$DispProject$NoTransaction = "yes";
    public static final String atch$DispProject$PrimaryKey = "ObjName";

    public static final String atch$getCustomerProjects$Signature = "mellano.oms.osact.foundation.DispProject[] getCustomerProjects( java.lang.String, mellano.oms.infra.ErrorCode)";

    public static final String atch$getGeneralProjects$Signature = "mellano.oms.osact.foundation.DispProject[] getGeneralProjects( mellano.oms.infra.ErrorCode)";
}
