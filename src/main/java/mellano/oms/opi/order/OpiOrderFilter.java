/*
 * Static helpers that convert order identifiers: a unit id to its decoded reference number, and a
 * numeric id to its decimal text.
 */
package mellano.oms.opi.order;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.opi.base.OpiFilter;

public class OpiOrderFilter extends OpiFilter implements ValueMapFilter
{
	/**
	 * If the lookup or the decode fails, pushes message 3009 onto the session stack and returns
	 * null.
	 */
	public static String idToRefNum(String io_id) 
	{
		String o_refNum = null;
		try 
		{
			String referenceNum = OmOrderUnit.getRefNumByUnitId(io_id);
			o_refNum = OpiFilter.decode(referenceNum); 

		} 
		catch (Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return o_refNum;
	}


	/**
	 * Returns null for values Uti.unknown flags; otherwise the cast truncates toward zero, so 42.9
	 * becomes "42".
	 */
	public static String xmlIdToStr(double id)
	{
		if(Uti.unknown(id)) return null;
		return Long.toString((long)id);
	}
}
