/*
 * Supplies, for a versions body, the product versions that belong to the apId given in the request
 * parameters. getObjectsForProductsInVersions reads apId from OpiVersionsParameters and obtains a
 * QsCollapsedTree from Factory through an IlEntityHolder. It then asks that tree for the versions
 * of that apId.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

/**
*The OpiVersionsBody is the base OPI Versions body. It will be inherited by 
*concrete OPI service body objects. 
*/

public  class OpiVersionsBody extends OpiBody

{
	public static final String atch$versions$XMLElementName = "versions";
	public static final String atch$OpiVersionsBody$XMLElementName = "body";
	public static final String atch$OpiVersionsBody$DOCTYPE = "@@abstract@@";

		public   OpiVersions getversions()
		{ return versions ; }
		public   void setversions(OpiVersions val)
		{ versions = val ; }
	public OpiVersions	versions ;

		public mellano.epi.util.ListSet getObjectsForProductsInVersions(Object obj)
		{
			try
			{
				QsCollapsedTree collapsedTreeObj = null;
				ErrorCode retStatus = null;
				
				String apId = null;

				apId = ((OpiVersionsParameters)getparameters()).getapId();
				// The holder acts as an out-parameter: Factory.createEntity fills its value field,
				// which is read back after the call, and the null passed in is only its starting
				// value.
				IlEntityHolder collapsedTreeObjH = new IlEntityHolder(collapsedTreeObj);
				/*
				* Obtain a QsCollapsedTree instance through the factory
				*/
				retStatus = Factory.createEntity(QsCollapsedTree.class, collapsedTreeObjH);
				collapsedTreeObj = (QsCollapsedTree)collapsedTreeObjH.value ;
				
				// On a non-success status the tree is never queried and an empty set comes back
				// without any message being pushed; exceptions instead push message 3009.
				if ( retStatus != ErrorCode.successCN)
				{
					return EpiCollections.EMPTY_LISTSET;
				}
				return collapsedTreeObj.getVersionsByApId(apId);
			}
			catch(Exception e)
			{
				IlMessage msg = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(msg);
				return EpiCollections.EMPTY_LISTSET;
			}		
		}
	}
