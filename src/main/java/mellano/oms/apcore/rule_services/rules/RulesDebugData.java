package mellano.oms.apcore.rule_services.rules;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.List;

//*********************************************************
//** Class Name: Rules Debug Data
//** Description: This class is a Container for all the 
//**              Debug data that the rule implementation use (method name
//                see methods input parameters , output parameter & state message
//**              (exception etc..)
//**
public class RulesDebugData
{
 /**
  * One rule method call: its input arguments, its return value and the method name, as read by
  * RuleInfoGeneral.writeRuleDebugData.
  */
 List   paramInfo  	    = new ArrayList();
 Object outputParam     = null;
 String methodName      = null;
 
	public void init(List iParamInfo,Object iOutputParam, String iMethodName)
	{
		try
		{
			// Appends to the existing list rather than replacing it, so a second init adds to the
			// arguments of the first. A null list throws, is pushed as 3009, and leaves the output
			// and the name unset.
			paramInfo.addAll(iParamInfo);
			this.outputParam 	= iOutputParam;
			this.methodName 	= iMethodName;
		}
		catch(Exception e)
		{
			// insert To Error Stack Exception 
			IlMessage msg = new IlMessage(3009,e,true);

			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * @return Returns the methodName.
	 */
	public String getMethodName() 
	{
		return methodName;
	}
	/**
	 * @param methodName The methodName to set.
	 */
	public void setMethodName(String methodName) 
	{
		this.methodName = methodName;
	}
	/**
	 * @return Returns the outputParam.
	 */
	public Object getOutputParam() 
	{
		return outputParam;
	}
	/**
	 * @param outputParam The outputParam to set.
	 */
	public void setOutputParam(Object outputParam) 
	{
		this.outputParam = outputParam;
	}
	/**
	 * @return Returns the paramInfo.
	 */
	public List getParamInfo() 
	{
		return paramInfo;
	}
	/**
	 * @param paramInfo The paramInfo to set.
	 */
	public void setParamInfo(List paramInfo) 
	{
		// Replaces the list object itself, unlike init.
		this.paramInfo = paramInfo;
	}
}
