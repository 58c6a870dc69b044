/*
 * Collects the distinct catalog features linked to product catalog categories, sorts them by their
 * default-language name and returns them as an output array. inputMapping turns the input's
 * catalog item IDs and category IDs into object-name strings, and it rejects input that holds both
 * item IDs and a relation ID. executeImpl passes the item names, relation ID and effective version
 * to GetCategoriesByCatalogItemsService. It reads that service's item-category map and gathers
 * features by feature ID in uniqueFeaturesMap, then copies them into featureList and sorts it.
 * outputMapping reads featureList, so it only has data after executeImpl has run.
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
import mellano.oms.pc.PcCategoryFeature;
import mellano.oms.pc.PcFeature;
import mellano.oms.pc.Pcfilter;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingproductcatalog.lib.CategoryFeaturesByCatalogItemsInput;
import com.mellano.cih.services.orderingproductcatalog.lib.CategoryFeaturesByCatalogItemsOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCategoryID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetCategoryFeaturesByCatalogItemsService extends CihStatelessServiceBase {

	protected CategoryFeaturesByCatalogItemsInput categoryFeaturesByCatalogItemsInput;
	protected CategoryFeaturesByCatalogItemsOutput categoryFeaturesByCatalogItemsOutput;
	/**
	 * executeImpl fills this from uniqueFeaturesMap and sorts it by name, and outputMapping reads
	 * it in that order. Nothing here clears it, so a second run on the same instance adds to it.
	 */
	protected List<PcFeature> featureList = new LinkedList<PcFeature>();
	/**
	 * Each entry joins an item's catalog ID and version through Pcfilter.twoKeysToObjName; an
	 * empty list is not passed to the category lookup.
	 */
	protected List<String> catalogItemObjNamesList = new ArrayList<String>();
	/**
	 * Each entry joins a category's catalog ID and relation ID. When this is empty or null,
	 * features from every category found are used.
	 */
	protected List<String> catalogCategoryObjNamesList = new ArrayList<String>();
	/**
	 * Keyed by feature ID, so a feature reached through several categories is kept once; a later
	 * put with the same ID replaces the earlier object.
	 */
	protected Map<String,PcFeature> uniqueFeaturesMap = new HashMap<String,PcFeature>();
	protected String relationID;
	/**
	 * Copied from the input and handed unchanged to the category lookup; stays 0 when no input
	 * object is set.
	 */
	protected int effectiveVersion;
	
	
	public List<String> getCatalogCategoryObjNamesList() {
		return catalogCategoryObjNamesList;
	}

	public void setCatalogCategoryObjNamesList(
			List<String> catalogCategoryObjNamesList) {
		this.catalogCategoryObjNamesList = catalogCategoryObjNamesList;
	}

	public List<String> getCatalogItemObjNamesList() {
		return catalogItemObjNamesList;
	}

	public void setCatalogItemObjNamesList(List<String> catalogItemObjNamesList) {
		this.catalogItemObjNamesList = catalogItemObjNamesList;
	}

	public CategoryFeaturesByCatalogItemsInput getCategoryFeaturesByCatalogItemsInput() {
		return categoryFeaturesByCatalogItemsInput;
	}

	public void setCategoryFeaturesByCatalogItemsInput(
			CategoryFeaturesByCatalogItemsInput categoryFeaturesByCatalogItemsInput) {
		this.categoryFeaturesByCatalogItemsInput = categoryFeaturesByCatalogItemsInput;
	}

	public CategoryFeaturesByCatalogItemsOutput getCategoryFeaturesByCatalogItemsOutput() {
		return categoryFeaturesByCatalogItemsOutput;
	}

	public void setCategoryFeaturesByCatalogItemsOutput(
			CategoryFeaturesByCatalogItemsOutput categoryFeaturesByCatalogItemsOutput) {
		this.categoryFeaturesByCatalogItemsOutput = categoryFeaturesByCatalogItemsOutput;
	}

	public List<PcFeature> getFeatureList() {
		return featureList;
	}

	/**
	 * With no input object, both name lists stay empty and relationID stays null. Item names are
	 * added before the exclusivity check, so input that is rejected still leaves them in
	 * catalogItemObjNamesList.
	 */
	protected void inputMapping() throws InvalidUsageException {

		if (categoryFeaturesByCatalogItemsInput != null) {
			EntityIDBase[] catalogItemIDsArray = categoryFeaturesByCatalogItemsInput.getCatalogItemIDs();
			if (catalogItemIDsArray != null) {
				for (EntityIDBase pcItemID : catalogItemIDsArray) {
					String cID = OPCEntityIDBaseAssist.getOPCCatalogID(pcItemID);	
					String versionID = OPCEntityIDBaseAssist.getOPCVersion(pcItemID);
					String pcItemObjName = Pcfilter.twoKeysToObjName(cID, versionID );
					catalogItemObjNamesList.add(pcItemObjName);
				}
			}
 			relationID = categoryFeaturesByCatalogItemsInput.getRelationID();
			effectiveVersion = categoryFeaturesByCatalogItemsInput.getEffectiveVersion();
			
			// validate mutual exclusivity logic
			if (catalogItemIDsArray != null && relationID != null){
	   			// The text of message 1000477 becomes the exception text, and category IDs are not
	   			// read once this is thrown.
	   			IlMessage msg = new IlMessage(1000477);			   			
				throw new InvalidUsageException(msg.getMsgText());
			}
			
			OrderingCatalogCategoryID[] catalogCategoryIDsArray = categoryFeaturesByCatalogItemsInput.getCatalogCategoryIDs();
			if (catalogCategoryIDsArray != null) {
				for (OrderingCatalogCategoryID pcCatID : catalogCategoryIDsArray) {
					String catID = OPCEntityIDBaseAssist.getOPCCatalogID(pcCatID);	
					String catRelID = OPCEntityIDBaseAssist.getOPCRelationID(pcCatID);
					// Category names use the relation ID as the second key, where item names use
					// the version.
					String pcCatObjName = Pcfilter.twoKeysToObjName(catID, catRelID);
					catalogCategoryObjNamesList.add(pcCatObjName);
				}
			}
		}
		return;
	}

	@SuppressWarnings("unchecked")
	protected ErrorCode executeImpl() throws CoreRuntimeException {

		// The nested service is created through Factory and run by calling executeImpl directly,
		// so its own inputMapping is skipped and it sees only the values set below.
		GetCategoriesByCatalogItemsService getCategoriesSvc = (GetCategoriesByCatalogItemsService)Factory.CreateAnon(GetCategoriesByCatalogItemsService.class);
		if (catalogItemObjNamesList != null && catalogItemObjNamesList.size() > 0) {
			getCategoriesSvc.setCatalogItemObjNamesList(catalogItemObjNamesList);
		}
		getCategoriesSvc.setRelationID(relationID);
		getCategoriesSvc.setEffectiveVersion(effectiveVersion);
		getCategoriesSvc.executeImpl();
		// getFeaturesByCategoryIDs looks this map up by the category object names built in
		// inputMapping.
		Map<String,List<ItemCategory>> allItemCatsMap = getCategoriesSvc.getAllItemCategoriesMap();
		
		getFeaturesByCategoryIDs(allItemCatsMap);
				
		// Only distinct features reach the list, and the sort puts them in ascending name order;
		// for example, names Speed, Color and Data come out as Color, Data, Speed.
		featureList.addAll( uniqueFeaturesMap.values() );
		Comparator<PcFeature> comp = new PcFeatureComparator<PcFeature>(true);
		Collections.sort(featureList, comp);
		return ErrorCode.successCN;
	}

	/**
	 * A requested name that is absent from the map gives null, which processItemCategoryList
	 * skips. A name given twice only writes the same features again.
	 */
	protected void getFeaturesByCategoryIDs(Map<String,List<ItemCategory>> itemCatsMap) {
		if (catalogCategoryObjNamesList != null && catalogCategoryObjNamesList.size() > 0) {
			for (String catObjName : catalogCategoryObjNamesList) {
				List<ItemCategory> itemCatsList = itemCatsMap.get(catObjName);
				processItemCategoryList(itemCatsList);				
			}			
		} else {
			Collection<List<ItemCategory>> itemCatsListList = itemCatsMap.values();
			Iterator<List<ItemCategory>> it = itemCatsListList.iterator();
			while (it.hasNext()) {
				List<ItemCategory> itemCatsList = it.next();
				processItemCategoryList(itemCatsList);				
			}
		}
	}
	
	protected void processItemCategoryList(List<ItemCategory> itemCatsList) {
		if (itemCatsList == null) {
			return;
		}
		for (ItemCategory itemCat : itemCatsList) {
			 // The list is raw; addFeaturesToMap casts each element to PcCategoryFeature.
			 List catFeats = itemCat.getCategoryFeaturesVal();
			 addFeaturesToMap(catFeats);
		}
		
	}
	/**
	 * Category features with no linked feature are skipped, and the rest are stored by feature ID.
	 * For example, feature IDs F1, F2, F1 leave two entries in the map.
	 */
	protected void addFeaturesToMap(List catFeats) {
		if (catFeats == null) {
			return;
		}
		Iterator it = catFeats.iterator();
		while(it.hasNext() ) {
			// An element of any other type makes this cast throw ClassCastException.
			PcCategoryFeature catFeat = (PcCategoryFeature)it.next();
			PcFeature feat = catFeat.getFeatureVal();
			if (feat != null) { 
				String featID = feat.getFeatureIdVal();
				uniqueFeaturesMap.put( featID, feat);
			}
		}
	}	

	/**
	 * Builds one OrderingCatalogFeature for each entry in featureList, in sorted order, and
	 * DataMapper copies the PcFeature's fields into it using the current session. The array has
	 * the same length as featureList, and a new output object replaces any output set earlier.
	 */
	@SuppressWarnings("unchecked")
	protected Object outputMapping() {
		
		IlSession session = IlSession.getSession();
		
 		OrderingCatalogFeature[] catalogCategoryFeaturesArray = new OrderingCatalogFeature[featureList.size()];
		int i = 0;
		for ( PcFeature pcFeat : featureList ) {
			catalogCategoryFeaturesArray[i] = new OrderingCatalogFeature();
			DataMapper.map(session, pcFeat, catalogCategoryFeaturesArray[i]);

			i++;
		}
		
		categoryFeaturesByCatalogItemsOutput = new CategoryFeaturesByCatalogItemsOutput();
		categoryFeaturesByCatalogItemsOutput.setCatalogFeatures(catalogCategoryFeaturesArray);

		return categoryFeaturesByCatalogItemsOutput;
	}
	
	/**
	 * Orders features by the name value returned for the default language, using String.compareTo,
	 * which is case-sensitive, so "Zoom" sorts before "alpha". A false flag negates the result to
	 * give descending order.
	 */
	protected class PcFeatureComparator<T> implements Comparator<T> {
		
		protected boolean ascendingOrder;
		
		protected PcFeatureComparator(boolean iAscendingOrder) {
			ascendingOrder = iAscendingOrder;
		}
		
		public int compare(T arg0, T arg1) {
			PcFeature thisFeat = (PcFeature)arg0;
			PcFeature otherFeat = (PcFeature)arg1;
			String thisFeatName = thisFeat.getNameByDefaultLanguage().getNameVal();
			String otherFeatName = otherFeat.getNameByDefaultLanguage().getNameVal();
			int retVal = thisFeatName.compareTo(otherFeatName);
    		if ( ascendingOrder ) {
    			return retVal;
    		} else {
    			return retVal * -1;
    		}
		}
		
	}
	
}
