package mellano.oms.infra.domains;

/**
 * Descrioption : value of a tree view display mode
 **/
public class TreeViewDisplayModeTP extends OmsDomain
{

	/**
	 * Must come before AS and NO, whose findByCode calls run during static initialisation.
	 */
	public static final TreeViewDisplayModeTP def = new TreeViewDisplayModeTP();

	// Constants
	/** as structure */
	public static final TreeViewDisplayMode AS = (TreeViewDisplayMode) def.findByCode( "AS" );

	/** as No structure */
	public static final TreeViewDisplayMode NO = (TreeViewDisplayMode) def.findByCode( "NO" );

	protected Class getValueClass()
	{
		return TreeViewDisplayMode.class;
	}

	// Type class -----------------------------------------------------
	public static class TreeViewDisplayMode extends EncodedString
	{

	}

}
