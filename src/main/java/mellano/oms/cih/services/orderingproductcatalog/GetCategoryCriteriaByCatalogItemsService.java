/*
 * Collects the criteria attached to item categories and returns them sorted by name. executeImpl
 * creates a GetCategoriesByCatalogItemsService, passes it this request's catalog item names,
 * relation ID and version, and runs its executeImpl directly, skipping that service's
 * inputMapping. It then reads the helper's map of every category occurrence, optionally narrowed
 * to the requested category keys, and records each criterion link into two maps keyed by criterion
 * ID. The unique criteria are sorted into criteriaList, which outputMapping converts into the
 * output array. inputMapping must run before executeImpl, and executeImpl before outputMapping,
 * because each stage reads fields the previous one filled.
 */
package mellano.oms.cih.services.orderingproductcatalog;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.ItemCategory;
import mellano.oms.pc.PcCategoryCriteria;
import mellano.oms.pc.PcCriteria;
import mellano.oms.pc.Pcfilter;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingproductcatalog.lib.CategoryCriteriaByCatalogItemsInput;
import com.mellano.cih.services.orderingproductcatalog.lib.CategoryCriteriaByCatalogItemsOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCategoryID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCriterion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetCategoryCriteriaByCatalogItemsService
       extends CihStatelessServiceBase {

    protected CategoryCriteriaByCatalogItemsInput categoryCriteriaByCatalogItemsInput ;
    protected CategoryCriteriaByCatalogItemsOutput categoryCriteriaByCatalogItemsOutput ;

    /**
     * Filled at the end of executeImpl from uniqueCriteriaMap and read by outputMapping.
     */
    protected List<PcCriteria> criteriaList = new LinkedList<PcCriteria>() ;
    protected List<String> catalogItemObjNamesList = new ArrayList<String>();
    /**
     * Each entry joins a category ID and a relation ID through Pcfilter.twoKeysToObjName. This is
     * the same key format that addItemCategoryToMap uses, so getCriteriaByCategoryIDs can look
     * entries up directly.
     */
    protected List<String> catalogCategoryObjNamesList = new ArrayList<String>();
    /**
     * Maps a criterion ID to one PcCriteria; a later put for the same ID replaces the earlier one.
     */
    protected Map<String, PcCriteria> uniqueCriteriaMap = new HashMap<String, PcCriteria>() ;
    /**
     * Maps a criterion ID to every PcCategoryCriteria link that referenced it, one list entry per
     * occurrence.
     */
    protected Map<String, List<PcCategoryCriteria>> allCriteriaMap = new HashMap<String, List<PcCategoryCriteria>>();
    protected String relationID = null;
    protected int effectiveVersion;

    public List<String> getCatalogCategoryObjNamesList()
    {
        return catalogCategoryObjNamesList;
    }
    public void setCatalogCategoryObjNamesList(
        List<String> catalogCategoryObjNamesList)
    {
        this.catalogCategoryObjNamesList = catalogCategoryObjNamesList;
    }
    public List<String> getCatalogItemObjNamesList()
    {
        return catalogItemObjNamesList;
    }

    public void setCatalogItemObjNamesList(
        List<String> catalogItemObjNamesList)
    {
        this.catalogItemObjNamesList = catalogItemObjNamesList;
    }

    /**
    * Returns the categoryCriteriaByCatalogItemsInput.
    * @return CategoryCriteriaByCatalogItemsInput
    */
    public CategoryCriteriaByCatalogItemsInput getCategoryCriteriaByCatalogItemsInput()
    {
        return categoryCriteriaByCatalogItemsInput;
    }

    /**
    * Sets the categoryCriteriaByCatalogItemsInput.
    * @param categoryCriteriaByCatalogItemsInput The categoryCriteriaByCatalogItemsInput to
    * set
    */
    public void setCategoryCriteriaByCatalogItemsInput(
                                     CategoryCriteriaByCatalogItemsInput categoryCriteriaByCatalogItemsInput)
    {
        this.categoryCriteriaByCatalogItemsInput = categoryCriteriaByCatalogItemsInput;
    }

    /**
    * Returns the categoryCriteriaByCatalogItemsOutput.
    * @return CategoryCriteriaByCatalogItemsOutput
    */
    public CategoryCriteriaByCatalogItemsOutput getCategoryCriteriaByCatalogItemsOutput()
    {
        return categoryCriteriaByCatalogItemsOutput;
    }

    /**
    * Sets the categoryCriteriaByCatalogItemsOutput.
    * @param categoryCriteriaByCatalogItemsOutput The
    * categoryCriteriaByCatalogItemsOutput to set
    */
    public void setCategoryCriteriaByCatalogItemsOutput(
                                      CategoryCriteriaByCatalogItemsOutput categoryCriteriaByCatalogItemsOutput)
    {
        this.categoryCriteriaByCatalogItemsOutput =
        categoryCriteriaByCatalogItemsOutput;
    }

    public  Map<String, List<PcCategoryCriteria>>  getAllCriteriaMap()
    {
        return allCriteriaMap;
    }

    public List<PcCriteria> getCriteriaList()
    {
        return criteriaList;
    }
    public void setRelationID(String relationID)
    {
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
        if(categoryCriteriaByCatalogItemsInput != null)
        {
            EntityIDBase [] catalogItemIDsArray =
                                categoryCriteriaByCatalogItemsInput.getCatalogItemIDs();
            // Names are built before the relation ID check below, so the list is already partly
            // filled when that check throws.
            if (catalogItemIDsArray != null) {

                for (EntityIDBase pcItemID : catalogItemIDsArray) {

                    String cID = OPCEntityIDBaseAssist.getOPCCatalogID(pcItemID);
                    String versionID = OPCEntityIDBaseAssist.getOPCVersion(pcItemID);
                    String pcItemObjName = Pcfilter.twoKeysToObjName(cID,versionID);
                    catalogItemObjNamesList.add(pcItemObjName);
                }
            }

            OrderingCatalogCategoryID [] catalogCategoryIDsArray =
                                            categoryCriteriaByCatalogItemsInput.getCatalogCategoryIDs();
            relationID =
                categoryCriteriaByCatalogItemsInput.getRelationID();
            effectiveVersion =
                categoryCriteriaByCatalogItemsInput.getEffectiveVersion();

            if (catalogItemIDsArray != null ) {

                // Same rule as the categories service: catalog item IDs and a relation ID are
                // mutually exclusive, and an empty non-null array counts as given.
                if (relationID != null) {

                    IlMessage msg =  new IlMessage(1000477);
                    throw new InvalidUsageException(msg.getMsgText());

                }
            }

            if(catalogCategoryIDsArray != null )
            {
                // Category IDs supply a relation ID rather than a version as their second key,
                // which matches the category keys in the helper's maps.
                for(OrderingCatalogCategoryID pcCatID:catalogCategoryIDsArray)
                {
                    String catID = OPCEntityIDBaseAssist.getOPCCatalogID(pcCatID);
                    String catRelID = OPCEntityIDBaseAssist.getOPCRelationID(pcCatID);
                    String pcCatObjName = Pcfilter.twoKeysToObjName(catID,catRelID);
                    catalogCategoryObjNamesList.add(pcCatObjName);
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
        // The helper is a separate instance, so its accumulated maps are not shared with any other
        // caller of this service.
        GetCategoriesByCatalogItemsService getCategoriesSvc =
                                              (GetCategoriesByCatalogItemsService)
                                                  Factory.CreateAnon(
                                                          GetCategoriesByCatalogItemsService.class);
        // When the list is empty the helper keeps its own list, and with no relation ID either, it
        // falls back to returning every item category.
        if(catalogItemObjNamesList != null && catalogItemObjNamesList.size()>0)
        {
            getCategoriesSvc.setCatalogItemObjNamesList(catalogItemObjNamesList);
        }
        getCategoriesSvc.setRelationID(relationID);
        getCategoriesSvc.setEffectiveVersion(effectiveVersion);
        // Calling executeImpl directly skips the helper's inputMapping, so its channel and purpose
        // codes are never set here and neither filter removes anything.
        getCategoriesSvc.executeImpl();

        // The map of all occurrences is used rather than the unique map, so criteria are gathered
        // from every link between an item and a category.
        Map<String, List<ItemCategory>> allItemCatsMap = getCategoriesSvc.getAllItemCategoriesMap();


        getCriteriaByCategoryIDs(allItemCatsMap);
        criteriaList.addAll(uniqueCriteriaMap.values());
        Comparator<PcCriteria> comp = new PcCriteriaComparator<PcCriteria>(true);
        Collections.sort(criteriaList, comp);
        return ErrorCode.successCN;
    }

    protected void getCriteriaByCategoryIDs( Map<String, List<ItemCategory>> itemCatsMap) {

        // When category keys were requested, only those keys are looked up; a key missing from the
        // map returns null, which processItemCategoryList ignores. Otherwise every category list
        // is processed.
        if(catalogCategoryObjNamesList != null && catalogCategoryObjNamesList.size()>0)
        {
            for(String catObjName:catalogCategoryObjNamesList)
            {
                List<ItemCategory> itemCatsList = itemCatsMap.get(catObjName);

                processItemCategoryList(itemCatsList);
            }
        }
        else
        {
            Collection<List<ItemCategory>> itemCatsListList = itemCatsMap.values();
            Iterator<List<ItemCategory>> it = itemCatsListList.iterator();

            while (it.hasNext()) {

                List<ItemCategory> itemCatsList = it.next();

                processItemCategoryList(itemCatsList);
            }
        }
    }

    protected void processItemCategoryList(List<ItemCategory> itemCatsList) {
        // A null list, such as one for a requested category that no item carries, adds no
        // criteria.
        if (itemCatsList == null) {
            return;
        }
        for (ItemCategory itemCat : itemCatsList) {

            // The raw list from getCategoryCriterionsVal is handed to addCriteriaToMap, which
            // casts each element to PcCategoryCriteria.
            List catCrits = itemCat.getCategoryCriterionsVal();
            addCriteriaToMap(catCrits);
        }
    }

    protected void addCriteriaToMap(List catCriteria) {
        if (catCriteria == null) {
            return;
        }

        Iterator it = catCriteria.iterator();

        while (it.hasNext()) {

            PcCategoryCriteria catCrit = (PcCategoryCriteria)it.next();
            PcCriteria crit = catCrit.getCriteriaVal();
            // Links without a criterion are skipped.
            if (crit != null) {

                String critID = crit.getCriterionIdVal();
                // If two categories both link criterion C1, the unique map holds one PcCriteria
                // for C1 while the all-criteria list for C1 holds both links.
                uniqueCriteriaMap.put(critID, crit);
                if(allCriteriaMap.containsKey(critID))
                {
                    List<PcCategoryCriteria> l = allCriteriaMap.get(critID);
                    l.add(catCrit);
                }
                else
                {
                    List<PcCategoryCriteria> l = new ArrayList<PcCategoryCriteria>();
                    l.add(catCrit);
                    allCriteriaMap.put(critID, l);
                }
            }
        }
    }

    /**
     * formats the results of the service execution. This involves data
     * conversion and addition of FEs that are specific to the requesting
     * application.
     * @return Object
     */
    protected Object outputMapping()
    {
        IlSession session = IlSession.getSession();

        // The array is sized and filled from the sorted criteriaList, so the output keeps the name
        // ordering.
        OrderingCatalogCriterion [] catalogCategoryCriteriaArray =
            new OrderingCatalogCriterion[criteriaList.size()];
        int i  = 0;
        for(PcCriteria pcCrit:criteriaList)
        {
            catalogCategoryCriteriaArray[i] = new OrderingCatalogCriterion();
            DataMapper.map(session, pcCrit, catalogCategoryCriteriaArray[i]);
            i++;
        }

        categoryCriteriaByCatalogItemsOutput =
            new CategoryCriteriaByCatalogItemsOutput();
        categoryCriteriaByCatalogItemsOutput.setCatalogCriteria(catalogCategoryCriteriaArray);
        return categoryCriteriaByCatalogItemsOutput;
    }

    /**
     * Orders criteria by their default-language name using case-sensitive String.compareTo;
     * passing false negates the result to reverse the order. Arguments are cast to PcCriteria, so
     * any other type throws ClassCastException.
     */
    protected  class  PcCriteriaComparator<T> implements Comparator<T>
    {
        protected boolean ascendingOrder;

        protected  PcCriteriaComparator(boolean iAscendingOrder)
        {
            ascendingOrder = iAscendingOrder;
        }
        public int compare( T arg0,  T arg1)
        {
            PcCriteria thisCrit = (PcCriteria) arg0;
            PcCriteria otherCrit = (PcCriteria) arg1;
            String thisCritName = thisCrit.getNameByDefaultLanguage().getNameVal();
            String otherCritName = otherCrit.getNameByDefaultLanguage().getNameVal();
            int retVal =  thisCritName.compareTo(otherCritName);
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
