/*
 * Response body for commitment terms. It collects the CT catalog items from the request parameters
 * and narrows them by commitment type when the request gives one.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CommitmentTypeTP;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCommitmentTerm;

import java.util.Iterator;

public class OpiCatalogCommitmentTermsBody extends OpiBody{
	
	//XML Element Names:
 	public static final String atch$commitmentTermsDefinitions$XMLElementName="commitmentTermsDefinitions";
 	public static final String atch$OpiCatalogCommitmentTermsBody$XMLElementName="body";

 	public static final String atch$OpiCatalogCommitmentTermsBody$DOCTYPE="@@abstract@@";
	public OpiCommitmentTermsDefinitions getcommitmentTermsDefinitions() {
		return commitmentTermsDefinitions;
	}
	public void setcommitmentTermsDefinitions(OpiCommitmentTermsDefinitions val) {	
		this.commitmentTermsDefinitions = val;	}

    public OpiCommitmentTermsDefinitions commitmentTermsDefinitions;

	public ListSet getObjectsForCommitmentTermsDefinitions(Object obj) {
		try{


			CommitmentTypeTP.CommitmentType commitmentType=null;
			ListSet tempItems = EpiCollections.EMPTY_LISTSET;
			ListSet commitmentTerms =new TypedListSet(PcCommitmentTerm.class);
			// The CT items are wrapped in a ProtectableListSet and then copied one by one into a
			// list set typed to PcCommitmentTerm. Each item is cast, so an item of another class
			// throws and ends in the catch block.
			tempItems= new ProtectableListSet (
						  ( (OpiGetCatalogCommitmentTermsParameters) getparameters()).getItems(CatalogItemTypeTP.CT));
			for ( Iterator _itr_i = tempItems.iterator(); _itr_i.hasNext();) {
				PcCatalogItem i= (PcCatalogItem)_itr_i.next();
				commitmentTerms.add( (PcCommitmentTerm)i);
			}
			commitmentType = ((OpiGetCatalogCommitmentTermsParameters)getparameters()).getcommitmentType();
			// Filtering runs only when the parameters carry a commitment type and at least one
			// term was found. The list goes in through a ListSetHolder, and the holder's value is
			// read back after OpiPcUtil.checkCommitmentType returns, so whatever the check leaves
			// there becomes the returned set.
			if (commitmentType != null && !commitmentTerms.isEmpty()) {
				ListSetHolder commitmentTermsH = new ListSetHolder(commitmentTerms);
				OpiPcUtil.checkCommitmentType(commitmentTermsH, commitmentType);
				commitmentTerms =  new ProtectableListSet (commitmentTermsH.value);
			}
				
			return commitmentTerms;
				
		} catch(Exception e) {  
			// Any failure, including parameters of the wrong class, pushes message 3009 on the
			// session stack and yields the shared empty list set instead of a partial result.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET ;
 		}
 	}

}
