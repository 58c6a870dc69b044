package mellano.oms.pc;

import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DateContextTP;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Mutable holder of the criteria passed to relation relevance checks. Nothing is validated. Any
 * field that is not set stays null, false or an empty list.
 */
public class RelationsParameters
{

    protected Relation rootRelation;

    protected Relation previousRelation;

    protected String selectionGroupID;

    protected CompositeCatalogItem pcCatItem;

    protected PcCatalogItem childCatItem;

    protected boolean isSubRelation;

    protected List catalogTypes;

    protected BooleanValTP.BooleanVal isMandatory;

    protected List roles;

    protected List chargeEvents;

    protected List associationTypes;

    protected List templateNames;

    protected Date date;

    protected DateContextTP.DateContext context;

    protected BooleanValTP.BooleanVal checkMandatory;

    protected boolean isParentCompositeRoot;

    protected PcCatalogItem parentItem;

    {
        catalogTypes = Collections.EMPTY_LIST;
        roles = Collections.EMPTY_LIST;
        chargeEvents = Collections.EMPTY_LIST;
        associationTypes = Collections.EMPTY_LIST;
        templateNames = Collections.EMPTY_LIST;
    }

    /**
     * @return Returns the previousRelation.
     */
    public Relation getPreviousRelation()
    {
        return previousRelation;
    }

    /**
     * @param previousRelation
     * The previousRelation to set.
     */
    public void setPreviousRelation(Relation previousRelation)
    {
        this.previousRelation = previousRelation;
    }

    /**
     * @return Returns the rootRelation.
     */
    public Relation getRootRelation()
    {
        return rootRelation;
    }

    /**
     * @param rootRelation
     * The rootRelation to set.
     */
    public void setRootRelation(Relation rootRelation)
    {
        this.rootRelation = rootRelation;
    }

    /**
     * @return Returns the selectionGroupID.
     */
    public String getSelectionGroupID()
    {
        return selectionGroupID;
    }

    /**
     * @param selectionGroupID
     * The selectionGroupID to set.
     */
    public void setSelectionGroupID(String selectionGroupID)
    {
        this.selectionGroupID = selectionGroupID;
    }

    /**
     * No factory sets pcCatItem, parentItem or isParentCompositeRoot. They stay null or false
     * until their setters are called.
     */
    public CompositeCatalogItem getPcCatItem()
    {
        return pcCatItem;
    }

    public void setPcCatItem(CompositeCatalogItem pcCatItem)
    {
        this.pcCatItem = pcCatItem;
    }

    public PcCatalogItem getChildCatItem()
    {
        return childCatItem;
    }

    public void setchildCatItem(PcCatalogItem childCatItem)
    {
        this.childCatItem = childCatItem;
    }

    /**
     * @return Returns the isSubRelation.
     */
    public boolean getIsSubRelation()
    {
        return isSubRelation;
    }

    /**
     * @param isSubRelation
     * The isSubRelation to set.
     */
    public void setIsSubRelation(boolean isSubRelation)
    {
        this.isSubRelation = isSubRelation;
    }

    /**
     * @return Returns the associationTypes.
     */
    public List getAssociationTypes()
    {
        return associationTypes;
    }

    /**
     * @param associationTypes
     * The associationTypes to set.
     */
    public void setAssociationTypes(List associationTypes)
    {
        this.associationTypes = associationTypes;
    }

    /**
     * @return Returns the catalogTypes.
     */
    public List getCatalogTypes()
    {
        return catalogTypes;
    }

    /**
     * @param catalogTypes
     * The catalogTypes to set.
     */
    public void setCatalogTypes(List catalogTypes)
    {
        // The caller's list itself is stored, not a copy, and the getter returns that same object,
        // so later changes by the caller show through. Null is accepted here; only the longer
        // factories keep the empty default when given null.
        this.catalogTypes = catalogTypes;
    }

    /**
     * @return Returns the chargeEvents.
     */
    public List getChargeEvents()
    {
        return chargeEvents;
    }

    /**
     * @param chargeEvents
     * The chargeEvents to set.
     */
    public void setChargeEvents(List chargeEvents)
    {
        this.chargeEvents = chargeEvents;
    }

    /**
     * @return Returns the checkMandatory.
     */
    public BooleanValTP.BooleanVal getCheckMandatory()
    {
        return checkMandatory;
    }

    /**
     * @param checkMandatory
     * The checkMandatory to set.
     */
    public void setCheckMandatory(BooleanValTP.BooleanVal checkMandatory)
    {
        this.checkMandatory = checkMandatory;
    }

    /**
     * @return Returns the context.
     */
    public DateContextTP.DateContext getContext()
    {
        return context;
    }

    /**
     * @param context
     * The context to set.
     */
    public void setContext(DateContextTP.DateContext context)
    {
        this.context = context;
    }

    /**
     * @return Returns the date.
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * @param date
     * The date to set.
     */
    public void setDate(Date date)
    {
        this.date = date;
    }

    /**
     * @return Returns the isMandatory.
     */
    public BooleanValTP.BooleanVal getIsMandatory()
    {
        return isMandatory;
    }

    /**
     * @param isMandatory
     * The isMandatory to set.
     */
    public void setIsMandatory(BooleanValTP.BooleanVal isMandatory)
    {
        this.isMandatory = isMandatory;
    }

    /**
     * @return Returns the roles.
     */
    public List getRoles()
    {
        return roles;
    }

    /**
     * @param roles
     * The roles to set.
     */
    public void setRoles(List roles)
    {
        this.roles = roles;
    }

    /**
     * @return Returns the templateNames.
     */
    public List getTemplateNames()
    {
        return this.templateNames;
    }

    /**
     * @param templateNames
     * The templateNames to set.
     */
    public void setTemplateNames(List templateNames)
    {
        this.templateNames = templateNames;
    }

    /**
     * @return Returns the flag meaning if the parent is composite root.
     */
    public boolean getIsParentCompositeRoot()
    {
        return this.isParentCompositeRoot;
    }

    /**
     * @param i_isParentCompositeRoot
     * Sets the flag meaning if the parent is composite root.
     */
    public void setIsParentCompositeRoot(boolean i_isParentCompositeRoot)
    {
        this.isParentCompositeRoot = i_isParentCompositeRoot;
    }

    /**
     * @return The parent catalog item of this sub-relation.
     */
    public PcCatalogItem getParentItem()
    {
        return this.parentItem;
    }

    /**
     * @param i_parentItem
     * The parent catalog item of this sub-relation.
     */
    public void setParentItem(PcCatalogItem i_parentItem)
    {
        this.parentItem = i_parentItem;
    }

    /**
     * @param iChild
     * @param iRootRelation
     * @param iPreviousRelation
     * @param iSelectionGroupID
     */
    public static RelationsParameters createRelationsParameters(PcCatalogItem iChild, Relation iRootRelation,
            Relation iPreviousRelation, String iSelectionGroupID)
    {
        // The only factory that sets the child item. The lists stay empty and isSubRelation stays
        // false.
        RelationsParameters relsParam = new RelationsParameters();
        relsParam.setchildCatItem(iChild);
        relsParam.setRootRelation(iRootRelation);
        relsParam.setPreviousRelation(iPreviousRelation);
        relsParam.setSelectionGroupID(iSelectionGroupID);
        return relsParam;
    }

    /**
     * @param iRootRelation
     * @param iPreviousRelation
     * @param iSelectionGroupID
     */
    public static RelationsParameters createRelationsParameters(Relation iRootRelation, Relation iPreviousRelation,
            String iSelectionGroupID)
    {
        // Passing null as the second argument still picks this overload rather than the boolean
        // one, since a boolean cannot be null.
        return createRelationsParameters(null, iRootRelation, iPreviousRelation, iSelectionGroupID);
    }

    /**
     * @param iRootRelation
     * @param isSubRelation
     * @param iSelectionGroupID
     */
    public static RelationsParameters createRelationsParameters(Relation iRootRelation, boolean isSubRelation,
            String iSelectionGroupID)
    {
        // This overload is chosen when the second argument is a boolean. previousRelation stays
        // null.
        RelationsParameters relsParam = new RelationsParameters();
        relsParam.setRootRelation(iRootRelation);
        relsParam.setIsSubRelation(isSubRelation);
        relsParam.setSelectionGroupID(iSelectionGroupID);
        return relsParam;
    }

    /**
     * @param iRootRelation
     * @param iPreviousRelation
     * @param iSelectionGroupID
     * @param iCatalogTypes
     * @param iIsMandatory
     * @param iRoles
     * @param iChargeEvents
     * @param iAssociationTypes
     * @param iTemplateNames
     * @param iDate
     * @param iContext
     * @param iCheckMandatory
     */
    public static RelationsParameters createRelationsParameters(Relation iRootRelation, Relation iPreviousRelation,
            String iSelectionGroupID, List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles,
            List iChargeEvents, List iAssociationTypes, List iTemplateNames, Date iDate,
            DateContextTP.DateContext iContext, BooleanValTP.BooleanVal iCheckMandatory)
    {
        RelationsParameters relsParam = new RelationsParameters();
        relsParam.setRootRelation(iRootRelation);
        relsParam.setPreviousRelation(iPreviousRelation);
        relsParam.setSelectionGroupID(iSelectionGroupID);
        // Null lists keep the empty defaults
        if (iCatalogTypes != null)
        {
            relsParam.setCatalogTypes(iCatalogTypes);
        }
        // isMandatory, date, context and checkMandatory are set without a null check, so a null
        // argument stores null.
        relsParam.setIsMandatory(iIsMandatory);
        if (iRoles != null)
        {
            relsParam.setRoles(iRoles);
        }
        if (iChargeEvents != null)
        {
            relsParam.setChargeEvents(iChargeEvents);
        }
        if (iAssociationTypes != null)
        {
            relsParam.setAssociationTypes(iAssociationTypes);
        }
        if (iTemplateNames != null)
        {
            relsParam.setTemplateNames(iTemplateNames);
        }
        relsParam.setDate(iDate);
        relsParam.setContext(iContext);
        relsParam.setCheckMandatory(iCheckMandatory);
        return relsParam;
    }

    /**
     * @param iRootRelation
     * @param iPreviousRelation
     * @param iSelectionGroupID
     * @param iDate
     * @param iContext
     * @param iCheckMandatory
     */
    public static RelationsParameters createRelationsParameters(Relation iRootRelation, Relation iPreviousRelation,
            String iSelectionGroupID, Date iDate, DateContextTP.DateContext iContext,
            BooleanValTP.BooleanVal iCheckMandatory)
    {
        // The lists keep their empty defaults and isMandatory stays null.
        RelationsParameters relsParam = new RelationsParameters();
        relsParam.setRootRelation(iRootRelation);
        relsParam.setPreviousRelation(iPreviousRelation);
        relsParam.setSelectionGroupID(iSelectionGroupID);
        relsParam.setDate(iDate);
        relsParam.setContext(iContext);
        relsParam.setCheckMandatory(iCheckMandatory);
        return relsParam;
    }

    /**
     * @param iRootRelation
     * @param iPreviousRelation
     * @param iSelectionGroupID
     * @param iCatalogTypes
     * @param iIsMandatory
     * @param iRoles
     * @param iChargeEvents
     * @param iAssociationTypes
     */
    public static RelationsParameters createRelationsParameters(Relation iRootRelation, Relation iPreviousRelation,
            String iSelectionGroupID, List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles,
            List iChargeEvents, List iAssociationTypes)
    {
        // date, context and checkMandatory stay null and templateNames stays empty. Null lists
        // keep their defaults, as in the longer overload.
        RelationsParameters relsParam = new RelationsParameters();
        relsParam.setRootRelation(iRootRelation);
        relsParam.setPreviousRelation(iPreviousRelation);
        relsParam.setSelectionGroupID(iSelectionGroupID);
        if (iCatalogTypes != null)
        {
            relsParam.setCatalogTypes(iCatalogTypes);
        }
        relsParam.setIsMandatory(iIsMandatory);
        if (iRoles != null)
        {
            relsParam.setRoles(iRoles);
        }
        if (iChargeEvents != null)
        {
            relsParam.setChargeEvents(iChargeEvents);
        }
        if (iAssociationTypes != null)
        {
            relsParam.setAssociationTypes(iAssociationTypes);
        }
        return relsParam;
    }
}
