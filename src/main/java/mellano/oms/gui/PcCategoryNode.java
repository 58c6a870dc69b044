/*
 * Exposes display values of one product-catalog category relation as a cached, persistent entity.
 * Every getter reads through the PcCategoryToCategory held in c2c, which setCategoryToCategory
 * must set first. Before that, each getter throws a NullPointerException internally, reports it on
 * the session message stack and returns null. Names come from each category's default-language
 * name, and channels are looked up by the root category's ID. getAllObjects collects the cached
 * instances of this class.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.PcCategoryToCategory;
import mellano.oms.pc.PcEntityName;
import mellano.oms.pc.Queryagent;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used for managing PcCategory Nodes, such as setters, getters and relevant attributes.
 */
public abstract class PcCategoryNode extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.Persistent,
        mellano.epi.reflect.NonTransactional, java.io.Serializable, mellano.epi.reflect.UsesCachePermanentObjectCache
{
    public static final String atch$PcCategoryNode$NoTransaction = "yes";
    public static final String atch$PcCategoryNode$PrimaryKey = "ObjName";

    /**
     * Returns a new UniqueList on each call, filled by Uti.getCachedObjects with the cached
     * instances of PcCategoryNode.
     */
    public static mellano.epi.util.ListSet getAllObjects()
    {
        mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
        mellano.oms.infra.Uti.getCachedObjects(PcCategoryNode.class, retVal);
        return retVal;
    }

    /**
     * Looks the entity up by its ObjName primary key through the current data manager.
     */
    public static mellano.oms.infra.IlEntity find(String pk)
    {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey
                (PcCategoryNode.class, pk);
    }

    /**
     * Creates a new entity under the given key; a DataManagerException reaches the caller.
     */
    public static mellano.oms.infra.IlEntity create(String pk) throws
            mellano.epi.datamanager.DataManagerException
    {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create
                (PcCategoryNode.class, pk);
    }

    // Start of member variables
    /**
     * The corresponding parent , child, root category objects.
     */
    private PcCategoryToCategory c2c;
    // End of member variables


    public static final String atch$getTypeVal$ExportAsMethod = null;

    /**
     * @return category type (root relation)
     */
    public String getTypeVal()
    {
        try
        {
            // The type is read from the category side of the relation, not from its parent or
            // root.
            return c2c.getCategoryVal().getTypeVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    public static final String atch$getCategoryIdVal$ExportAsMethod = null;

    /**
     * @return category ID
     */
    public String getCategoryIdVal()
    {
        try
        {
            // The category ID comes from the category side of the relation; null if c2c is unset
            // or a call fails.
            return c2c.getCategoryVal().getCategoryIdVal();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static final String atch$getParentCategoryNameVal$ExportAsMethod = null;

    /**
     * @return parent category name
     */
    public String getParentCategoryNameVal()
    {
        try
        {
            String name = "";
            // Gives an empty string when no parent category is linked; null is returned only when
            // a call fails.
            if (c2c.getParentCategoryVal() != null)
            {
                PcEntityName parent = c2c.getParentCategoryVal().getNameByDefaultLanguage();
                name = parent.getNameVal();
            }
            return name;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static final String atch$getRelationIdVal$ExportAsMethod = null;

    /**
     * @return Returns the categoryRelationId.
     */
    public String getRelationIdVal()
    {
        try
        {
            // Returns the ID of the relation itself, not of any category in it.
            return c2c.getcategoryRelationId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static final String atch$getChannelListVal$ExportAsMethod = null;

    /**
     * @return String: Channel List
     */
    public String getChannelListVal()
    {
        try
        {
            StringBuffer strChannelList = new StringBuffer("");
            List channelList = null;
            String channelName = null;
            // Channels belong to the root category of the relation. Without a root, the result is
            // an empty string.
            if (c2c.getRootCategoryVal()!=null) {
                channelList = Queryagent.getChannelsByCategoryId(c2c.getRootCategoryVal().getcategoryId());
                if (channelList != null)
                {
                    // The separator is empty before the first entry, so channels "A", "B", "C"
                    // give "A,B,C"; a null channel list also gives an empty string.
                    String separator = "";
                    for (Iterator itr = channelList.iterator(); itr.hasNext();)
                    {
                        OmsalesChannelRef salesChannelRef = (OmsalesChannelRef) itr.next();
                        channelName = salesChannelRef.getSalesChannelDecode();
                        strChannelList.append(separator).append(channelName);
                        separator = ",";
                    }
                }
            }
            return strChannelList.toString();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static final String atch$CategoryNameVal$ExportAsMethod = null;

    /**
     * @return category name
     */
    public String getCategoryNameVal()
    {
        try
        {
            String categoryName = "";
            // Gives an empty string when the relation has no category; otherwise the
            // default-language name is used.
            if (c2c.getCategoryVal() != null)
            {
                PcEntityName name = c2c.getCategoryVal().getNameByDefaultLanguage();
                categoryName = name.getNameVal();
            }
            return categoryName;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * set c2c attribute.
     * 
     * @param category
     */
    public void setCategoryToCategory(PcCategoryToCategory category)
    {
        // Must run before any getter. Passing null puts the node back into the state where getters
        // report an error and return null.
        c2c = category;
    }
}
