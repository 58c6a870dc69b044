/*
 * Describes a button attached to an attribute: the function it runs, its action type and
 * parameters, and its caption. Captions can be given directly or as a map keyed by locale text.
 * When the map is set, getButtonCaption consults it first through retrieveCaptionByLocale.
 * cloneObj produces a field-by-field copy.
 */
package mellano.oms.npc;

import mellano.core.CoreRuntimeException;
import mellano.oms.cih.mapping.npc.NPCFilter;

import java.util.Locale;
import java.util.Map;

public class NPCButtonDisplayView implements Cloneable{
	
	private String buttonFunction;
	private String functionParameters;
	private String buttonCaption;
	private String functionActionType;
	/**
	 * Keys are locale strings, either a language code or a full locale; null means only
	 * buttonCaption is used.
	 */
	private Map<String, String> captionsPerLocale;
	private boolean enabled = true;
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}



	public Map<String, String> getCaptionsPerLocale() {
		return captionsPerLocale;
	}

	public void setCaptionsPerLocale(Map<String, String> captions) {
		this.captionsPerLocale = captions;
	}

	
	/**
	 * The caption is resolved from the per-locale map for the NPCFilter locale,
	 * falling back to the caption set directly when no map or entry exists.
	 */
	public String getButtonCaption() {
		if (captionsPerLocale == null) {
			return buttonCaption;
		}
		String caption = retrieveCaptionByLocale(NPCFilter.getLocale());
		return caption != null ? caption : buttonCaption;
	}



	public void setButtonCaption(String buttonCaption) {
		this.buttonCaption = buttonCaption;
	}



	public NPCButtonDisplayView() {
		super();
	}



	public String getButtonFunction() {
		return buttonFunction;
	}



	public void setButtonFunction(String buttonFunction) {
		this.buttonFunction = buttonFunction;
	}

	public String getFunctionActionType() {
		return functionActionType;
	}



	public void setFunctionActionType(String functionActionType) {
		this.functionActionType = functionActionType;
	}



	public String getFunctionParameters() {
		return functionParameters;
	}



	public void setFunctionParameters(String functionParameters) {
		this.functionParameters = functionParameters;
	}
	
	/**
	 * Looks up the language key first, e.g. "en", then the full locale text, e.g. "en_US",
	 * returning null when neither exists. The map must be set, which getButtonCaption checks
	 * before calling.
	 */
	public String retrieveCaptionByLocale(Locale locale){
		
		if(captionsPerLocale.containsKey(locale.getLanguage())){
			return captionsPerLocale.get(locale.getLanguage());
		} else{
			return captionsPerLocale.get(locale.toString());
		}
	}
	public NPCButtonDisplayView cloneObj() {
		try {
			// Object.clone copies each field, so the clone shares the same captions map; the
			// checked exception is wrapped in a runtime exception.
			return (NPCButtonDisplayView)clone();
		} catch (CloneNotSupportedException e) {
			throw new CoreRuntimeException(e);
		}
	}
}
