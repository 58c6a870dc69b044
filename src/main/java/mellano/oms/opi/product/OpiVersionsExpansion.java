package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiExpansion;

/**
*The OpiVersionsExpansion is the base OPI Versions expansion. It will be inherited by 
*concrete OPI service expansion objects. 
*/

public  class OpiVersionsExpansion extends OpiExpansion

{
	public static final String atch$versions$XMLElementName = "versions";
	public static final String atch$OpiVersionsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiVersionsExpansion$DOCTYPE = "@@abstract@@";

		/**
		 * Expansion counterpart of the versions body; it only holds the versions element and adds
		 * no behaviour.
		 */
		public   OpiVersions getversions()
		{ return versions ; }
		public   void setversions(OpiVersions val)
		{ versions = val ; }
	public OpiVersions	versions ;
}
