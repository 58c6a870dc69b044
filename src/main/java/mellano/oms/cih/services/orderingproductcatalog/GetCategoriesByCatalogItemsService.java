/*
 * Gathers the item categories that belong to a request's catalog items, filters them and returns
 * them sorted by name. inputMapping copies the request into fields: sales channel code, purpose
 * code, relation ID, effective version and catalog item object names. executeImpl then fills two
 * maps from one of three sources: a relation tree, the named catalog items, or every item
 * category. It removes entries that fail the channel and purpose filters and copies the survivors
 * into itemCategoriesList, sorted by default-language name. outputMapping converts that list into
 * the output array. Nothing here clears the list or the maps, so results build up across repeated
 * executeImpl calls on one instance.
 */
package mellano.oms.cih.services.orderingproductcatalog;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.npc.NPCNode;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.ItemCategory;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCategory;
import mellano.oms.pc.PcCategoryToCategory;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Pcfilter;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogCategoryPurposeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.CategoriesByCatalogItemsInput;
import com.mellano.cih.services.orderingproductcatalog.lib.CategoriesByCatalogItemsOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetCategoriesByCatalogItemsService extends CihStatelessServiceBase
{
    /**
     * Request object read by inputMapping; when it is null, every field keeps its default and
     * executeImpl returns all item categories.
     */
    protected CategoriesByCatalogItemsInput categoriesByCatalogItemsInput ;
    protected CategoriesByCatalogItemsOutput categoriesByCatalogItemsOutput ;

    //sorted result list of the unique item categories
    protected List<ItemCategory> itemCategoriesList = new LinkedList<ItemCategory>() ;

    /**
     * A null or empty value turns the sales channel filter off.
     */
    protected String salesChannelCode = null ;//only result for this specific sales channel

    /**
     * A null or empty value turns the purpose filter off.
     */
    protected String categoryPurposeCode = null ;//only result for this specific category purpose
    /**
     * When non-null, retrieveCategories takes categories from the relation tree and ignores
     * catalogItemObjNamesList.
     */
    protected String relationID;
    /**
     * Passed as the version argument to the relation lookup in retrieveCategories.
     */
    protected int effectiveVersion;
    /**
     * Each entry joins a catalog ID and a version through Pcfilter.twoKeysToObjName.
     */
    protected List<String> catalogItemObjNamesList = new ArrayList<String>();

    /**
     * Maps a category-ID-plus-relation-ID key to every ItemCategory occurrence found, duplicates
     * included. GetCategoryCriteriaByCatalogItemsService reads this map.
     */
    protected Map<String, List<ItemCategory>> allItemCategoriesMap = new HashMap<String, List<ItemCategory>>();
    /**
     * Uses the same key as allItemCategoriesMap but keeps one ItemCategory per key; a later put
     * overwrites an earlier one.
     */
    protected Map<String, ItemCategory> uniqueItemCategoriesMap = new HashMap<String, ItemCategory>();
    /**
     * Set in retrieveCategories before the recursive walk, because retrievePcCatalogItemsRec
     * passes it to every NPCNode.getRelevantRelations call.
     */
    protected Relation relationToOffer;
    // constructors
    public GetCategoriesByCatalogItemsService()
    {
        super();
    }

    public List<String> getCatalogItemObjNamesList()
    {
        return catalogItemObjNamesList;
    }

    public void setCatalogItemObjNamesList(
        List<String> catalogItemObjNamesList)
    {
        // Replaces the list outright. inputMapping appends to whichever list is current at the
        // time it runs.
        this.catalogItemObjNamesList = catalogItemObjNamesList;
    }

    /**
    * Returns the categoriesByCatalogItemsInput.
    * @return CategoriesByCatalogItemsInput
    */
    public CategoriesByCatalogItemsInput getCategoriesByCatalogItemsInput()
    {
        return categoriesByCatalogItemsInput;
    }

    /**
    * Sets the categoriesByCatalogItemsInput.
    * @param categoriesByCatalogItemsInput The categoriesByCatalogItemsInput to
    * set
    */
    public void setCategoriesByCatalogItemsInput(
        CategoriesByCatalogItemsInput categoriesByCatalogItemsInput)
    {
        this.categoriesByCatalogItemsInput = categoriesByCatalogItemsInput;
    }

    /**
    * Returns the categoriesByCatalogItemsOutput.
    * @return CategoriesByCatalogItemsOutput
    */
    public CategoriesByCatalogItemsOutput getCategoriesByCatalogItemsOutput()
    {
        return categoriesByCatalogItemsOutput;
    }

    /**
    * Sets the categoriesByCatalogItemsOutput.
    * @param categoriesByCatalogItemsOutput The categoriesByCatalogItemsOutput
    * to set
    */
    public void setCategoriesByCatalogItemsOutput(
        CategoriesByCatalogItemsOutput categoriesByCatalogItemsOutput)
    {
        this.categoriesByCatalogItemsOutput = categoriesByCatalogItemsOutput;
    }

    /**
    * Returns the categoryPurposeCode.
    * @return String
    */
    public String getCategoryPurposeCode()
    {
        return categoryPurposeCode;
    }

    /**
    * Sets the categoryPurposeCode.
    * @param categoryPurposeCode The categoryPurposeCode to set
    */
    public void setCategoryPurposeCode(String categoryPurposeCode)
    {
        this.categoryPurposeCode = categoryPurposeCode;
    }

    /**
    * Returns the salesChannelCode.
    * @return String
    */
    public String getSalesChannelCode()
    {
        return salesChannelCode;
    }

    /**
    * Sets the salesChannelCode.
    * @param salesChannelCode The salesChannelCode to set
    */
    public void setSalesChannelCode(String salesChannelCode)
    {
        this.salesChannelCode = salesChannelCode;
    }

    public Map<String, List<ItemCategory>> getAllItemCategoriesMap()
    {
        // Returns the live map rather than a copy, so changes made by the caller affect this
        // service's state.
        return allItemCategoriesMap;
    }

    public List<ItemCategory> getItemCategoriesList()
    {
        return itemCategoriesList;
    }
    public void setRelationID(String relationID)
    {
        // Together with setEffectiveVersion, lets another service drive executeImpl without
        // calling inputMapping.
        this.relationID = relationID;
    }
    public void setEffectiveVersion(int effectiveVersion)
    {
        this.effectiveVersion = effectiveVersion;
    }

    /**
    * performs data conversion and validations on the input before service
    * execution.
    * @throws InvalidUsageException for input validation issues.
    */
    protected void inputMapping() throws InvalidUsageException
    {
        if (categoriesByCatalogItemsInput != null)
        {
            SalesChannelRVT salesChannel =
                categoriesByCatalogItemsInput.getCategorySalesChannel();
            if (salesChannel != null)
            {
                salesChannelCode = salesChannel.getValueAsString();
            }
            OrderingCatalogCategoryPurposeRVT categoryPurpose =
                categoriesByCatalogItemsInput.getCategoryPurpose();
            if (categoryPurpose != null)
            {
                categoryPurposeCode = categoryPurpose.getValueAsString();
            }
            EntityIDBase[] catalogItemIDsArray =
                categoriesByCatalogItemsInput.getCatalogItemIDs();
            // Relation ID and version are read even when they are null or zero, so they overwrite
            // any values set through the setters.
            relationID =
                categoriesByCatalogItemsInput.getRelationID();
            effectiveVersion =
                categoriesByCatalogItemsInput.getEffectiveVersion();

            if (catalogItemIDsArray != null) {

                // Catalog item IDs and a relation ID cannot be given together. An empty non-null
                // ID array also counts as given and triggers this check.
                if (relationID != null) {

                    IlMessage msg =  new IlMessage(1000477);
                    throw new InvalidUsageException(msg.getMsgText());

                }

                // Duplicate IDs are kept here; addItemCategoryToMap later collapses repeated
                // categories in the unique map.
                for (EntityIDBase pcItemID : catalogItemIDsArray) {

                    String cID = OPCEntityIDBaseAssist.getOPCCatalogID(pcItemID);
                    String versionID = OPCEntityIDBaseAssist.getOPCVersion(pcItemID);
                    String catalogItemObjName = Pcfilter.twoKeysToObjName(cID,versionID);
                    catalogItemObjNamesList.add(catalogItemObjName);
                }
            }
        }
    }

    /**
    * Executes the core logic of the service.
    * @return ErrorCode
    */
    protected ErrorCode executeImpl() throws CoreRuntimeException
    {
        // Order matters. Both filters remove from the maps that retrieval fills, and only the
        // filtered unique map is copied into the list afterwards.
        retrieveCategories();
        filterCategoriesBySalesChannel();
        filterCategoriesByCategoryPurpose();
        itemCategoriesList.addAll(uniqueItemCategoriesMap.values());
        // Passing true gives ascending order by String.compareTo, which is case-sensitive, so
        // "Zeta" sorts before "alpha".
        ItemCategoryComparator<ItemCategory> comp = new ItemCategoryComparator<ItemCategory>(true);
        Collections.sort(itemCategoriesList, comp);
        return ErrorCode.successCN;
    }

    protected void retrieveCategories() throws CoreRuntimeException {
        // The branches are tried in priority order: relation ID first, then named catalog items,
        // then all categories. Each branch returns, so only one runs.
        if (relationID != null) {
            //add categories using the given relationID and versionID

            relationToOffer = Relation.getRelationByRidDBVidAndSpecificVid(relationID, -2147483647, effectiveVersion);
            // The relation's child is cast to PcProductDefinition, and the cast throws
            // ClassCastException if the child is of another type.
            PcProductDefinition pcProductDefinition =  (PcProductDefinition)relationToOffer.getCHILD();
            Relation relationToAvailable =pcProductDefinition.getRelationToMainComponent();
            List<PcCatalogItem> lPcCatalogItems = new ArrayList<PcCatalogItem>();
            // The recursive walk follows only these two catalog item types.
            List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
            itemTypes.add(CatalogItemTypeTP.CO);
            itemTypes.add(CatalogItemTypeTP.PP);
            retrievePcCatalogItemsRec(relationToAvailable, lPcCatalogItems, itemTypes);

            for (PcCatalogItem item : lPcCatalogItems) {

                processPcItem(item);
            }

            return;
        }

        // An empty list is treated like null and falls through to the all-categories branch.
        if (catalogItemObjNamesList != null && catalogItemObjNamesList.size() != 0) {
            //retrieve the categories for catalogItems specified with catalogID and versionID

            String specificVersion = VersionManager.ms_currentVersionIdString;
            List<String> pcItemsToRetrieve = new ArrayList<String>();

            for (String itemObjName : catalogItemObjNamesList) {
                //check first if the catalog item exists in memory. If yes, do not retrieve it from the DB

                String objNameThreeKeys = itemObjName + specificVersion;
                PcCatalogItem pcItem = (PcCatalogItem)Uti.isMem(PcCatalogItem.class, objNameThreeKeys);

                if (pcItem == null) {

                    pcItemsToRetrieve.add(itemObjName);
                }
                else {

                    processPcItem(pcItem);
                }
            }

            // All misses go to the query in one batch, and a null result is skipped.
            List<PcCatalogItem> pcItems = Queryagent.getPcItemsByObjNames(pcItemsToRetrieve);
            if (pcItems != null) {

                for (PcCatalogItem item : pcItems) {

                    processPcItem(item);
                }
            }

            return;
        }

        //when catalogItems and relationID are not specified, return all item categories
        List<ItemCategory> itemCatsList = Queryagent.getAllItemCategories();

        // Categories from this branch go straight into the maps without passing through any
        // catalog item.
        for (ItemCategory itemCat : itemCatsList) {

            addItemCategoryToMap(itemCat);
        }

        return;
    }

    /**
     * Walks depth first and appends each child before its own descendants. For example, a root
     * with child B, where B has child C, followed by a second child D, yields [B, C, D].
     */
    protected void retrievePcCatalogItemsRec(Relation rel, List<PcCatalogItem> lPcCatalogItem, List<CatalogItemTypeTP.CatalogItemType> itemTypes ) {
        List<Relation> subRels = NPCNode.getRelevantRelations(null, itemTypes, rel,relationToOffer);

        if (subRels != null) {
            for (Relation subRel : subRels) {
                PcCatalogItem pcCatalogItem = subRel.getCHILD();
                lPcCatalogItem.add(pcCatalogItem);
                retrievePcCatalogItemsRec(subRel, lPcCatalogItem, itemTypes);
            }
        }

    }

    protected void processPcItem(PcCatalogItem pcItem) {
        // Null items are ignored, so a null entry in a query result adds nothing.
        if (pcItem == null) {
            return;
        }
        ListSet itemCats =  pcItem.getITEM_CATEGORYsVal();

        Iterator it = itemCats.iterator();
        while (it.hasNext()) {

            ItemCategory itemCat = (ItemCategory)it.next();
            addItemCategoryToMap(itemCat);
        }
    }


    protected void addItemCategoryToMap(ItemCategory itemCat) {

        // A category missing either its category ID or its relation ID is skipped and never
        // reaches either map.
        if (itemCat != null) {
            String itemCatID = itemCat.getCategoryIdVal();
            String itemRelID = itemCat.getCategoryRelationIdVal();
            if (itemCatID != null && itemRelID != null) {
                String itemCatKey = Pcfilter.twoKeysToObjName(itemCatID, itemRelID);
                // If two items both carry category X under relation R, the unique map ends with
                // one entry for that key while the all-categories list for it holds two.
                uniqueItemCategoriesMap.put(itemCatKey, itemCat);

                if (allItemCategoriesMap.containsKey(itemCatKey) ){

                    List<ItemCategory> l = allItemCategoriesMap.get(itemCatKey);
                    l.add(itemCat);
                }
                else {

                    List<ItemCategory> l = new ArrayList<ItemCategory>();
                    l.add(itemCat);
                    allItemCategoriesMap.put(itemCatKey, l);
                }
            }
        }
    }

    protected void filterCategoriesBySalesChannel()
    {
        if(salesChannelCode != null && !salesChannelCode.equals(""))
        {
            // The channel object is looked up once and compared against each root category's
            // channel list.
            OmsalesChannelRef channelRef = OmsalesChannelRef.getChannelObj(salesChannelCode);
            Iterator<Map.Entry<String, ItemCategory> > it = uniqueItemCategoriesMap.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry<String, ItemCategory> en = it.next();
                ItemCategory itemCat = en.getValue();
                PcCategoryToCategory c2c = itemCat.getCategoryRelationVal();
                PcCategory rootCat = null;
                // A category with no category relation, or no root category, keeps toRemove true
                // and is dropped.
                if (c2c != null) {
                    rootCat = c2c.getRootCategoryVal();
                }
                boolean toRemove = true;

                if (rootCat != null)
                {
                    // Channels are queried per remaining entry, using the root category's ID. The
                    // category stays only if that list contains the channel object.
                    List channelsList = Queryagent.getChannelsByCategoryId(rootCat.getCategoryIdVal());
                    if(channelsList != null && channelsList.contains(channelRef))
                    {
                        toRemove = false;
                    }
                }
                if(toRemove)
                {
                    // Removing through the iterator avoids ConcurrentModificationException.
                    // Removing the same key from allItemCategoriesMap keeps the two maps in step.
                    it.remove();
                    String key = en.getKey();

                    allItemCategoriesMap.remove(key);
                }
            }
        }
    }


    protected void filterCategoriesByCategoryPurpose()
    {
        if(categoryPurposeCode != null  && !categoryPurposeCode.equals(""))
        {
            Iterator<Map.Entry<String, ItemCategory> > it = uniqueItemCategoriesMap.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry<String, ItemCategory> en = it.next();
                ItemCategory itemCat = en.getValue();
                // The purpose comes from the category object itself, not from its category
                // relation as in the channel filter.
                PcCategory pcCat = itemCat.getCATEGORYVal();
                String categoryPurposes = pcCat.getcategoryPurpose();
                // The purposes string, such as "XAB;CD", is split on semicolons and one entry must
                // equal the code. A null purposes string always removes the category.
                boolean hasPurpose = false;
                if (categoryPurposes != null) {
                    for (String purpose : categoryPurposes.split(";")) {
                        // Only the list entries are trimmed, not the code. Purposes "AB; CD" keep
                        // a category for code "CD", but a code of " CD" matches nothing.
                        if (purpose.trim().equals(categoryPurposeCode)) {
                            hasPurpose = true;
                            break;
                        }
                    }
                }
                if(!hasPurpose)
                {
                    // As in the channel filter, both maps lose the key, so the criteria service
                    // never sees categories this filter removed.
                    it.remove();
                     String key = en.getKey();

                     allItemCategoriesMap.remove(key);
                }
            }
        }
    }


    /**
    * formats the results of the service execution. This involves data
    * conversion and addition of FEs that are specific to the requesting
    * application.
    * @return Object the output.
    */
    protected Object outputMapping()
    {
        IlSession session = IlSession.getSession();

        // The array is sized from the sorted list and filled in the same order, so the output
        // keeps the name ordering.
        OrderingCatalogCategory[] catalogCategoriesArray =  new OrderingCatalogCategory[itemCategoriesList.size()];
        int i  = 0;
        for(ItemCategory itemCat:itemCategoriesList)
        {
            catalogCategoriesArray[i] = new OrderingCatalogCategory();
            DataMapper.map(session, itemCat, catalogCategoriesArray[i]);
            i++;
        }

        categoriesByCatalogItemsOutput =
            new CategoriesByCatalogItemsOutput();
        categoriesByCatalogItemsOutput.setCatalogCategories(catalogCategoriesArray);
        return categoriesByCatalogItemsOutput;
    }
    /**
     * Orders categories by their category's default-language name; passing false reverses the
     * order. Arguments are cast to ItemCategory, so any other element type throws
     * ClassCastException.
     */
    protected  class  ItemCategoryComparator<T> implements Comparator<T>
    {
        protected boolean ascendingOrder;

        protected  ItemCategoryComparator(boolean iAscendingOrder)
        {
            ascendingOrder = iAscendingOrder;
        }
        public int compare( T arg0,  T arg1)
        {
            ItemCategory thisCat = (ItemCategory) arg0;
            ItemCategory otherCat = (ItemCategory) arg1;
            String thisCatName = thisCat.getCATEGORYVal().getNameByDefaultLanguage().getNameVal();
            String otherCatName = otherCat.getCATEGORYVal().getNameByDefaultLanguage().getNameVal();
            int retVal =  thisCatName.compareTo(otherCatName);
            if(ascendingOrder)
            {
                return retVal;
            }
            else
            {
                return retVal * -1;
            }
        }
    }
}
