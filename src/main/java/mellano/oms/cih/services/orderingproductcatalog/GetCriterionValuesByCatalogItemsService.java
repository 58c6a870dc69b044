/*
 * Collects the distinct valid values that category criteria point to, sorts them by their GUI
 * decode text and returns them as ValidValue objects. inputMapping builds item object names and a
 * list of criterion catalog IDs, and it rejects input that holds both item IDs and a relation ID.
 * executeImpl runs GetCategoryCriteriaByCatalogItemsService, then picks criteria lists by
 * criterion ID or takes them all. It resolves each category criterion's code through its
 * criterion's domain and keeps one value per code. outputMapping converts the sorted
 * criterionValuesList, so it depends on executeImpl having filled it.
 */
package mellano.oms.cih.services.orderingproductcatalog;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCategoryCriteria;
import mellano.oms.pc.PcCriteria;
import mellano.oms.pc.Pcfilter;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingproductcatalog.lib.CriterionValuesByCatalogItemsInput;
import com.mellano.cih.services.orderingproductcatalog.lib.CriterionValuesByCatalogItemsOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCriterionID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetCriterionValuesByCatalogItemsService extends CihStatelessServiceBase {

	protected CriterionValuesByCatalogItemsInput criterionValuesByCatalogItemsInput;
	protected CriterionValuesByCatalogItemsOutput criterionValuesByCatalogItemsOutput;
	/**
	 * executeImpl fills this from uniqueCriterionValuesMap and sorts it; nothing here clears it
	 * between runs on the same instance.
	 */
	protected List<DdsValue> criterionValuesList = new LinkedList<DdsValue>();
	protected List<String> catalogItemObjNamesList = new ArrayList<String>();
	/**
	 * Holds only the catalog ID of each requested criterion, used directly as a key into the
	 * criteria map. When it is empty or null, all criteria are used.
	 */
	protected List<String> catalogCriterionIDsList = new ArrayList<String>();
	/**
	 * Keyed by value code, so a code reached through several category criteria is kept once and
	 * the last put wins.
	 */
	protected HashMap<String,DdsValue> uniqueCriterionValuesMap = new HashMap<String,DdsValue>();
	protected String relationID;
	protected int effectiveVersion;
	
	public CriterionValuesByCatalogItemsInput getCriterionValuesByCatalogItemsInput() {
		return criterionValuesByCatalogItemsInput;
	}

	public void setCriterionValuesByCatalogItemsInput(
			CriterionValuesByCatalogItemsInput criterionValuesByCatalogItemsInput) {
		this.criterionValuesByCatalogItemsInput = criterionValuesByCatalogItemsInput;
	}

	public CriterionValuesByCatalogItemsOutput getCriterionValuesByCatalogItemsOutput() {
		return criterionValuesByCatalogItemsOutput;
	}

	public void setCriteriaValuesByCatalogItemsOutput(
			CriterionValuesByCatalogItemsOutput criterionValuesByCatalogItemsOutput) {
		this.criterionValuesByCatalogItemsOutput = criterionValuesByCatalogItemsOutput;
	}

	/**
	 * Returns catalogCriterionIDsList, the same list that setCatalogCriterionIDsList replaces.
	 */
	public List<String> getCatalogCategoryObjNamesList() {
		return catalogCriterionIDsList;

	}

	public void setCatalogCriterionIDsList(
			List<String> catalogCriterionIDsList) {
		this.catalogCriterionIDsList = catalogCriterionIDsList;
	}

	public List<String> getCatalogItemObjNamesList() {
		return catalogItemObjNamesList;
	}

	public void setCatalogItemObjNamesList(List<String> catalogItemObjNamesList) {
		this.catalogItemObjNamesList = catalogItemObjNamesList;
	}

	public List<DdsValue> getCriterionValuesList() {
		return criterionValuesList;
	}
	
	/**
	 * With no input object, both lists stay empty. Item names are added before the exclusivity
	 * check, while criterion IDs are added only after it passes.
	 */
	protected void inputMapping() throws InvalidUsageException {

		if (criterionValuesByCatalogItemsInput != null) {
			EntityIDBase[] catalogItemIDsArray = criterionValuesByCatalogItemsInput.getCatalogItemIDs();
			if (catalogItemIDsArray != null) {
				for (EntityIDBase pcItemID : catalogItemIDsArray) {
					String cID = OPCEntityIDBaseAssist.getOPCCatalogID(pcItemID);
					String versionID = OPCEntityIDBaseAssist.getOPCVersion(pcItemID);
					String pcItemObjName = Pcfilter.twoKeysToObjName(cID, versionID );
					catalogItemObjNamesList.add(pcItemObjName);
				}
			}

			OrderingCatalogCriterionID[] catalogCriterionIDsArray = criterionValuesByCatalogItemsInput.getCatalogCriterionIDs();
			relationID = criterionValuesByCatalogItemsInput.getRelationID();
			effectiveVersion = criterionValuesByCatalogItemsInput.getEffectiveVersion();
			
			// validate mutual exclusivity logic
			if (catalogItemIDsArray != null && relationID != null){
	   			IlMessage msg = new IlMessage(1000477);			   			
				throw new InvalidUsageException(msg.getMsgText());
			}
			
 			if (catalogCriterionIDsArray != null) {
				for (OrderingCatalogCriterionID pcCritID : catalogCriterionIDsArray) {
					// Only the catalog ID is kept; no second key is joined into an object name
					// here.
					String critID = OPCEntityIDBaseAssist.getOPCCatalogID(pcCritID);	
					catalogCriterionIDsList.add(critID);
				}
			}
		}
		return;
	}

	protected ErrorCode executeImpl() throws CoreRuntimeException {

		// Run through executeImpl directly, so the nested service's inputMapping is skipped and it
		// gets only the values set below.
		GetCategoryCriteriaByCatalogItemsService getCriteriaSvc = (GetCategoryCriteriaByCatalogItemsService)Factory.CreateAnon(GetCategoryCriteriaByCatalogItemsService.class);
		if (catalogItemObjNamesList != null && catalogItemObjNamesList.size() > 0) {
			getCriteriaSvc.setCatalogItemObjNamesList(catalogItemObjNamesList);
		}
		getCriteriaSvc.setRelationID(relationID);
		getCriteriaSvc.setEffectiveVersion(effectiveVersion);
		getCriteriaSvc.executeImpl();
		// getValuesByCriterionIDs looks this map up by the plain criterion IDs from inputMapping.
		Map<String, List<PcCategoryCriteria>> allCategoryCriteriaMap = getCriteriaSvc.getAllCriteriaMap();
		
		getValuesByCriterionIDs(allCategoryCriteriaMap);
				
		// Sorted ascending by GUI decode text; for example, decodes Red, Blue and Green come out
		// as Blue, Green, Red.
		criterionValuesList.addAll( uniqueCriterionValuesMap.values() );
		Comparator<DdsValue> comp = new DdsValueComparator<DdsValue>(true);
		Collections.sort(criterionValuesList, comp);
		return ErrorCode.successCN;
	}

	/**
	 * A requested ID that is absent from the map gives null, which processCriteriaList skips.
	 * Otherwise every list in the map is processed.
	 */
	protected void getValuesByCriterionIDs(Map<String, List<PcCategoryCriteria>> catCriteriaMap) {
		if (catalogCriterionIDsList != null && catalogCriterionIDsList.size() > 0) {
			for (String critIDStr : catalogCriterionIDsList) {
				List<PcCategoryCriteria> catCriteriaList = catCriteriaMap.get(critIDStr);
				processCriteriaList(catCriteriaList);				
			}			
		} else {
			Collection<List<PcCategoryCriteria>> catCriteriaListList = catCriteriaMap.values();
			Iterator<List<PcCategoryCriteria>> it = catCriteriaListList.iterator();
			while (it.hasNext()) {
				List<PcCategoryCriteria> catCriteriaList = it.next();
				processCriteriaList(catCriteriaList);				
			}
		}
	}
	
	protected void processCriteriaList(List<PcCategoryCriteria> catCriteriaList) {
		if (catCriteriaList == null) {
			return;
		}
		for (PcCategoryCriteria catCrit : catCriteriaList) {
			 PcCriteria crit = catCrit.getCriteriaVal();
			 // The category criterion holds only a code, and the criterion's domain turns it into
			 // a DdsValue. For example, code A set on two categories yields one map entry for A.
			 DdsValue vv = crit.getDomain().getValidValueObjByCode(catCrit.getCodeVal());
			 uniqueCriterionValuesMap.put(vv.getCodeVal(), vv);
		}
		
	}
	
	/**
	 * Builds one ValidValue for each sorted DdsValue, with DataMapper copying the fields using the
	 * current session. The array has the same length as criterionValuesList, and a new output
	 * object replaces any output set earlier.
	 */
	protected Object outputMapping() {
		
		IlSession session = IlSession.getSession();
		
 		ValidValue[] criterionValidValuesArray = new ValidValue[criterionValuesList.size()];
		int i = 0;
		for ( DdsValue critValue : criterionValuesList ) {
			criterionValidValuesArray[i] = new ValidValue();
			DataMapper.map(session, critValue, criterionValidValuesArray[i]);

			i++;
		}
		
		criterionValuesByCatalogItemsOutput = new CriterionValuesByCatalogItemsOutput();
		criterionValuesByCatalogItemsOutput.setCriterionValues(criterionValidValuesArray);

		return criterionValuesByCatalogItemsOutput;
	}
	
	/**
	 * Compares values by the decode text for the GUI external system type, passing null as the
	 * second argument. It uses case-sensitive String.compareTo, and a false flag reverses the
	 * order.
	 */
	protected class DdsValueComparator<T> implements Comparator<T> {
		
		protected boolean ascendingOrder;
		
		protected DdsValueComparator(boolean iAscendingOrder) {
			ascendingOrder = iAscendingOrder;
		}
		
		public int compare(T arg0, T arg1) {
			DdsValue thisDdsVal = (DdsValue)arg0;
			DdsValue otherDdsVal = (DdsValue)arg1;
			String thisLocalizedValue = thisDdsVal.getDecode(ExternalSystemTypeTP.GUI, null);
			String otherLocalizedValue = otherDdsVal.getDecode(ExternalSystemTypeTP.GUI, null);
			int retVal = thisLocalizedValue.compareTo(otherLocalizedValue);
    		if ( ascendingOrder ) {
    			return retVal;
    		} else {
    			return retVal * -1;
    		}
		}
		
	}
}
