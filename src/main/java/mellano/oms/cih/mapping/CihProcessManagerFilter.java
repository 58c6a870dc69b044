package mellano.oms.cih.mapping;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.DisplayStage;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.services.oms.rvt.domain.StageNameRVT;
import com.mellano.cih.services.processmanager.lib.DataObject;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.Stage;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Class responsible for creating CIH Stage[] arrays from an OrderAction
 */
public class CihProcessManagerFilter implements ValueMapFilter {
	/**
	 * Map-context key a caller can set to a Locale; getLocale uses it before the session locale.
	 */
	public static final String LOCALE = "LOCALE";

	/**
	 * Convert the visible list of stages from the OrderAction to a CIH
	 * Stage[] array
	 */
	public static Stage[] orderAction2VisibleStages(OmOrderAction orderAction) {
		List visibleDisplayStages = orderAction.getVisibleStages();
		return displayStagesListToCihStagesArray(visibleDisplayStages);
	}

	/**
	 * Convert the full list of stages from the OrderAction to a CIH Stage[]
	 * array
	 */
	public static Stage[] orderAction2AllStages(OmOrderAction orderAction) {
		List allDisplayStages = orderAction.getComputedStages();
		return displayStagesListToCihStagesArray(allDisplayStages);
	}

	/**
	 * A null list gives null, an empty list an empty array; every element must be a DisplayStage
	 * or the cast throws ClassCastException.
	 */
	protected static Stage[] displayStagesListToCihStagesArray(List displayStagesList) {
		Stage[] stageArray = null;
		if (displayStagesList == null) {
			return null;
		}
		stageArray = new Stage[displayStagesList.size()];
		Iterator itr = displayStagesList.iterator();
		DisplayStage singleStage = null;
		int i = 0;
		while (itr.hasNext()) {
			singleStage = (DisplayStage) itr.next();
			stageArray[i] = new Stage();
			// This uses the default mapping for the pair, while createCihStagesArray names
			// "DisplayStage_Stage" explicitly.
			DataMapper.map(mellano.oms.infra.IlSession.getSession(), singleStage, stageArray[i]);
			i++;
		}

		return stageArray;
	}

	/**
	 * This filter gets a DisplayStage and returns a StageNameRVT. If the stage
	 * does not have a name it returns an "empty" RVT.
	 */
	public static StageNameRVT displayStageToStageNameRVT(DisplayStage displayStage) {
		StageNameRVT stageNameRVT;
		EncodedStringType.EncodedString stageName = displayStage.getStageEncodedString();
		if (stageName != null) {
			stageNameRVT = new StageNameRVT(stageName.getCode(), stageName.getDecode(getLocale()));
		} else {
			// A stage without a name gets empty strings, never nulls, for code and decode.
			stageNameRVT = new StageNameRVT("", "");
		}

		return stageNameRVT;
	}

	/**
	 * Get the locale from the mapping context, falling back to the session
	 * locale
	 * 
	 * @return the locale to decode with
	 */
	protected static Locale getLocale() {
		// A context value takes precedence and must be a Locale, or this cast throws
		// ClassCastException.
		Locale locale = (Locale) DataMapper.getMapContext(LOCALE);
		if (locale == null) {
			locale = mellano.oms.infra.IlSession.getSession().getLocale();
		}
		return locale;
	}

	/*
	 * return: the Data Object from the Negotiable Activity
	 */
	public static DataObject activity2ProcessDataObject(NegotiableActivity activity) {
		OrderingProcessInstanceDataObject obj = new OrderingProcessInstanceDataObject();
		DataMapper.map(IlSession.getSession(), "NegotiableActivity_OrderingProcessInstanceDataObject", activity, obj);
		return obj;
	}

	/*
	 * map the Data Object to the Negotiable Activity
	 */
	public static void processDataObject2Activity(DataObject processDataObject,
			NegotiableActivity objNegotiableActivity) {
		// The caller must pass an OrderingProcessInstanceDataObject, or this cast throws
		// ClassCastException.
		OrderingProcessInstanceDataObject obj = (OrderingProcessInstanceDataObject) processDataObject;
		// The same mapping name as activity2ProcessDataObject, used here in the reverse direction.
		DataMapper.map(IlSession.getSession(), "NegotiableActivity_OrderingProcessInstanceDataObject", obj,
				objNegotiableActivity);
	}

	/*
	 * return: the Data Object from the Order Action
	 */
	public static DataObject orderAction2ProcessDataObject(OmOrderAction orderAction) {
		OrderingProcessInstanceDataObject obj = new OrderingProcessInstanceDataObject();
		DataMapper.map(IlSession.getSession(), "OmOrderAction_OrderingProcessInstanceDataObject", orderAction, obj);

		return obj;
	}

	/**
	 * Pre-negotiation stages come first, then current ones; a null list counts as empty. For
	 * example, 2 pre and 3 current give an array of 5, with indices 0-1 pre and 2-4 current.
	 */
	protected static Stage[] createCihStagesArray(List preNegoOaStagesList, List currOaStagesList) {
		Stage[] stageArray;
		int arraySize = 0;
		if (currOaStagesList != null) {
			arraySize = currOaStagesList.size();
		}
		if (preNegoOaStagesList != null) {
			arraySize += preNegoOaStagesList.size();
		}
		stageArray = new Stage[arraySize];
		Iterator itr;
		DisplayStage singleStage = null;
		int i = 0;
		if (preNegoOaStagesList != null) {
			itr = preNegoOaStagesList.iterator();
			while (itr.hasNext()) {
				singleStage = (DisplayStage) itr.next();
				stageArray[i] = new Stage();
				DataMapper.map(IlSession.getSession(), "DisplayStage_Stage", singleStage, stageArray[i]);
				i++;
			}
		}

		if (currOaStagesList != null) {
			itr = currOaStagesList.iterator();
			while (itr.hasNext()) {
				singleStage = (DisplayStage) itr.next();
				stageArray[i] = new Stage();
				DataMapper.map(IlSession.getSession(), "DisplayStage_Stage", singleStage, stageArray[i]);
				i++;
			}
		}
		return stageArray;
	}

}
