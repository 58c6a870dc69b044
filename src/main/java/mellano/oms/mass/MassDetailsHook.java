package mellano.oms.mass;

import java.util.List;

/**
 * MASS details hook interface - convert each list of <field, value> into a MassDetails
 */
public interface MassDetailsHook
{
	/**
	 * Base node: name and the source line used in error messages.
	 */
	public class DetailsNode
	{
		public String name;
		public int sourceLineNumber;
	}

	public class DetailsEntry extends DetailsNode
	{
		public String value;
	}

	public class DetailsList extends DetailsNode
	{
		public List<DetailsNode> list;
	}


	public MassDetails process(DetailsList detailsData, String dateFormat) throws Exception;
	/**
	 * Called before process() to bind the hook to a request type.
	 */
	public void init(String requestType, int sourceLineNumber) throws Exception;

}
