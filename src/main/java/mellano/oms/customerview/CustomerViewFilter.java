/*
 * Converts delimited strings into customer view objects, and QA status values to and from their
 * codes. mapComponentAttributes splits an attribute list into name and value pairs held as
 * AttributeViews, mapConditionArgs turns text shaped like name=v1,v2;name2=v3 into a map of value
 * lists, and mapComponentSubGroupingData splits semicolon-separated, comma-delimited records into
 * SubGroupingDataView entries. The list and field delimiters are read once, when the class loads,
 * from the AbsDelimitersTP decodes.
 */
package mellano.oms.customerview;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.GroupComponentService;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AbsDelimitersTP;
import mellano.oms.infra.domains.QAApplyStatusTP;
import mellano.oms.infra.domains.QAScreenLoadStatusTP;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomerViewFilter implements ValueMapFilter {
	
	private static final String listDelimiter = 
			ApController.getDecodeByValidValue(AbsDelimitersTP.atrList);
	
	private static final String fieldDelimiter = 
			ApController.getDecodeByValidValue(AbsDelimitersTP.atrFields);
	
	private static final String condFieldDelimiter = "=";
	private static final String commaDelimiter = ",";
	private static final String semiColonDelimiter = ";";
	/**
	 * Records with this many fields or fewer are kept as plain sub-grouping entries with only AP
	 * ID, parent ID and version set; longer ones become group components.
	 */
	private static final int minSubGroupingDataSize = 3;
	
	public static void mapComponentAttributes(String parITEM_ATRS_LIST,
			ComponentView objComponentView) {
		Map<String, AttributeView> map = new HashMap<String, AttributeView>();
		// A null list leaves the component's attribute map untouched; otherwise the map is
		// replaced entirely, even by an empty one.
		if (parITEM_ATRS_LIST != null) {
			List dynamicAtrs = ApFilter.brakeBySep(parITEM_ATRS_LIST, 
					listDelimiter);
			for (Iterator _itr_atr = dynamicAtrs.iterator(); 
					_itr_atr.hasNext();) {
				String atr = (String) _itr_atr.next();
				List atrsInfo = ApFilter.brakeBySep(atr, 
						fieldDelimiter);
				// An entry with one field gets a null value, and fields beyond the second are
				// ignored.
				int numMembers = atrsInfo.size();
				String name = null;
				String atrValue = null;
				if (numMembers > 0) {
					name = (String) atrsInfo.get(0);
				}
				if (numMembers > 1) {
					atrValue = (String) atrsInfo.get(1);
				}
				// An entry of at most two fields that ends with two field delimiters followed by
				// DT gets a null value even if its second field is set.
				if (numMembers <= 2 && atr.endsWith(fieldDelimiter + fieldDelimiter + "DT")) {
					atrValue = null;
				}
				AttributeView attrView = (AttributeView) Factory.CreateAnon(AttributeView.class);
				attrView.setValue(atrValue);
				// A later entry with the same name overwrites the earlier one.
				map.put(name, attrView);
			}
			objComponentView.setAttributesMap(map);
		}
	}
	
	public static Map<String, List<String>> mapConditionArgs (String conditionArgs) {
		Map<String, List<String>> condMap = new HashMap<String, List<String>>();
		if (conditionArgs != null) {
			// String.split takes a regular expression, but the ; = and , delimiters are plain
			// there; e.g. a=1,2;b gives a mapped to [1, 2] and b mapped to an empty list.
			String[] condCouples = conditionArgs.split(semiColonDelimiter);
			if (condCouples != null) {
				for (int i = 0; i < condCouples.length; i++) {
					String condCouple = condCouples[i];
					String[] condElement = condCouple.split(condFieldDelimiter);
					String name = null;
					List<String> valuesList = new ArrayList<String>();
					if (condElement != null) {
						if (condElement.length > 0) {
							name = condElement[0];
						}
						if (condElement.length > 1) {
							String[] condValues = condElement[1].split(commaDelimiter);
							if (condValues != null) {
								for (int j = 0; j < condValues.length; j ++) {
									valuesList.add(condValues[j]);
								}
							}
						}
						// A repeated name replaces the earlier list, and an input of "" yields one
						// entry with an empty name and no values.
						condMap.put(name, valuesList);
					}
				}
			}
		}
		return condMap;
	}
	
	public static Map<String, SubGroupingDataView> mapComponentSubGroupingData(String parSUB_GROUPING_DATA) {
		// Returns null, not an empty map, when the input is null.
		HashMap<String, SubGroupingDataView>map = null;
		if (parSUB_GROUPING_DATA != null) {
			map = new HashMap<String, SubGroupingDataView>();
			
			String[] comps =parSUB_GROUPING_DATA.split(semiColonDelimiter);
			String[] cmpArr = null;
			for (String cmpData : comps) {
				// Fields are picked by the ordinal of each GroupIndex constant, so that enum's
				// order fixes the record layout.
				cmpArr = cmpData.split(commaDelimiter);
				SubGroupingDataView groupComp = (SubGroupingDataView) Factory.CreateAnon(SubGroupingDataView.class);
				
				groupComp.setApID(cmpArr[GroupComponentService.GroupIndex.AP_ID.ordinal()]);
				groupComp.setParentApID(cmpArr[GroupComponentService.GroupIndex.PARENT_ID.ordinal()]);
				groupComp.setApVer(cmpArr[GroupComponentService.GroupIndex.AP_VERSION.ordinal()]);
				
				if (cmpArr.length > minSubGroupingDataSize) {
					// Status and state codes are resolved through the findByCode of their domain
					// definitions.
					APStatusTP.APStatus itemStatus = (APStatusTP.APStatus) APStatusTP.def.findByCode(cmpArr[GroupComponentService.GroupIndex.STATUS.ordinal()]);
					groupComp.setItemStatus(itemStatus);
					APStateTP.APState versionState = (APStateTP.APState) APStateTP.def.findByCode(cmpArr[GroupComponentService.GroupIndex.STATE.ordinal()]);
					groupComp.setVersionState(versionState);
					
					groupComp.setGroupComponent(true);
					groupComp.setRelationID(cmpArr[GroupComponentService.GroupIndex.RELATION_ID.ordinal()]);
					groupComp.setRelationVer(cmpArr[GroupComponentService.GroupIndex.RELATION_VERSION.ordinal()]);
					groupComp.setOrderActionID(cmpArr[GroupComponentService.GroupIndex.ORDER_ACTION_ID.ordinal()]);
					
					// The catalog ID is taken from the child item of the relation looked up by the
					// record's relation ID.
					Relation relation = Relation.getRelationByKey(groupComp.getRelationID());
					String cid = relation.getCHILDVal().getCIdVal();
					groupComp.setCid(cid);
					
					String fromToID = null;
					// The moved-from and moved-to IDs are optional trailing fields; when a record
					// is too short to hold one, it is set to null.
					if (cmpArr.length > GroupComponentService.GroupIndex.FROM_AP_ID.ordinal()) {
						fromToID = cmpArr[GroupComponentService.GroupIndex.FROM_AP_ID.ordinal()];
					}
					groupComp.setMovedFrom(fromToID);
					fromToID = null;
					if (cmpArr.length > GroupComponentService.GroupIndex.TO_AP_ID.ordinal()) {
						fromToID = cmpArr[GroupComponentService.GroupIndex.TO_AP_ID.ordinal()];
					}
					groupComp.setMovedTo(fromToID);
				}
				else {
					groupComp.setGroupComponent(false);
				}
				// Entries are keyed by AP ID, so a later record with the same ID replaces an
				// earlier one.
				map.put(groupComp.getApID(), groupComp);
			}
		}
			
		return map;
	}
	
	public static String qaApplyStatusToStr(QAApplyStatusTP.QAApplyStatus parApplyStatus) {
		// All four converters return null for null; otherwise they return the status code or look
		// the status up with findByCode.
		if (parApplyStatus != null) {
			return parApplyStatus.getCode();
		}		
		return null;
	}
	
	public static String qaScreenLoadStatusToStr(QAScreenLoadStatusTP.QAScreenLoadStatus parScreenLoadStatus) {
		if (parScreenLoadStatus != null) {
			return parScreenLoadStatus.getCode();
		}		
		return null;
	}

	public static QAApplyStatusTP.QAApplyStatus strToQAApplyStatus(String parApplyStatus) {
		if (parApplyStatus != null) {
			return (QAApplyStatusTP.QAApplyStatus)QAApplyStatusTP.def.findByCode(parApplyStatus);
		}
		return null;
	}
	
	public static QAScreenLoadStatusTP.QAScreenLoadStatus strToQAScreenLoadStatus(String parScreenLoadStatus) {
		if (parScreenLoadStatus != null) {
			return (QAScreenLoadStatusTP.QAScreenLoadStatus)QAScreenLoadStatusTP.def.findByCode(parScreenLoadStatus);
		}
		return null;
	}
		
}
