/*
 * Mutable boolean holder for a rule's evaluation result, false until setResult is called.
 */
package com.mellano.ordering.rules;

public class RuleEvaluationResult
{
	private boolean m_result = false;
	
	public void setResult (boolean result)
	{
		m_result = result;
	}
	
	public boolean getResult()
	{
		return m_result;
	}
}
