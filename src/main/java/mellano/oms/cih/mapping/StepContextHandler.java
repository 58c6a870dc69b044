/*
 * Wraps a StepContext whose ID string packs step instance ids, an activity id, a navigation mode
 * and, for ProcessLevel navigation, process ids. create stores the context and parses its ID into
 * fields, which callers then read or change through the accessors. getUpdatedStepContext
 * serializes the fields back into that same StepContext object. In the string form every component
 * ends in "#" and every list element is followed by "^".
 */
package mellano.oms.cih.mapping;

import mellano.oms.infra.Factory;

import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StepContextHandler
{
	protected final static String delimiter = "#";
	protected final static String listElementsDelimiter = "^";

	protected StepContext stepContext;
	protected List<String> stepInstanceIDs;
	protected String representationStepInstID;
	protected String activityID;
	protected String navigationMode;
	protected List<String> processIDs;
	
	// ----------------------------------------------
	public List<String> getStepInstanceIDs() { return stepInstanceIDs; }
	public void setStepInstanceIDs(List<String> stepIDs) { stepInstanceIDs = stepIDs; }
	/**
	 * The first step id is stored on the first call, so later changes to the step list do not
	 * change the result. The result is null while no steps are known.
	 */
	public String getRepresentationStepInstID() 
	{ 
		// defaults to the first step instance
		if (representationStepInstID==null)
		{
			if ( (stepInstanceIDs != null) && !stepInstanceIDs.isEmpty() ) 
				representationStepInstID = stepInstanceIDs.get(0);
		}
		return representationStepInstID; 
	}
	public String getActivityID() { return activityID; }
	public void setActivityID(String actID) { activityID = actID; }
	public String getNavigationMode() { return navigationMode; }
	public void setNavigationMode(String mode) { navigationMode = mode; }
	public List<String> getProcessIDs() { return processIDs; }
	public void setProcessIDs(List<String> ids) { processIDs = ids; }

	// ----------------------------------------------
	public static StepContextHandler create(StepContext context)
	{
		StepContextHandler stepContextHandler = (StepContextHandler)Factory.CreateAnon(StepContextHandler.class);
		stepContextHandler.init(context); 
		return stepContextHandler;
	}
	protected void init(StepContext context) 
	{ 
		stepContext = context;
		parseStepContext(context);
	}

	// ----------------------------------------------
	public StepContext getUpdatedStepContext()
	{
		String combinedParams = combineStepContext();
		stepContext.setStepContextID(combinedParams);
		return stepContext; 
	}

	// ----------------------------------------------
	protected List<String> parseStepContext(StepContext context)
	{
		List<String> components = null;
		if (context.getStepContextID() != null)
		{	
			StringTokenizer tokenizer = new StringTokenizer(context.getStepContextID(), delimiter, true);

			components = new ArrayList<String>();
			String current = "";
			while (tokenizer.hasMoreTokens()) 
			{
				String token = tokenizer.nextToken();
				if (token.equals(delimiter))
				{
					components.add(current);
					current = "";
				}
				else
					current = token;
			}
			if (current.length() > 0) components.add(current);

			String stepInstances = components.get(0);
			setStepInstanceIDs( parseListComponent(stepInstances) );
			setActivityID(components.get(1).length() == 0 ? null : components.get(1));
			String navMode = components.get(2);
			setNavigationMode(navMode);
			if(navMode.equals("ProcessLevel"))
			{
				String processes = components.get(3);
				setProcessIDs( parseListComponent(processes) );
			}
		}
		return components;
	}

	// ----------------------------------------------
	protected List<String> parseListComponent(String list)
	{
		List<String> elements = null;
		if (list!=null)
		{
			StringTokenizer tokenizer = new StringTokenizer(list, listElementsDelimiter);
			elements = new ArrayList<String>();
			while (tokenizer.hasMoreTokens()) 
				elements.add(tokenizer.nextToken());
		}
		return elements;
	}

	// ----------------------------------------------
	protected String combineStepContext()
	{
		String context = "";
		for(String stepID : getStepInstanceIDs())
		{
			context += stepID + listElementsDelimiter; 
		}

		String navMode = getNavigationMode();
		if (navMode==null) navMode = "ProcessGroupLevel";
		
		String activityID = getActivityID();
		if (activityID == null) activityID = "";

		context += (delimiter + activityID + delimiter + navMode + delimiter);
		
		if(!navMode.equals("ProcessGroupLevel") && getProcessIDs()!=null)
		{
			for(String processID : getProcessIDs())
			{
				context += processID + listElementsDelimiter; 
			}
		}

		context += delimiter;
		
		return context;
	}
	
}
