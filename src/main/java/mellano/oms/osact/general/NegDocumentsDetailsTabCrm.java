/*
 * Supplies the permitted GUI values of a field on this tab. It takes them from
 * Domain.getGUIValidValues and, for the documentTreatment field only, removes the entries whose
 * code matches the email or fax code of NegotiateDocuments. On any exception it pushes message
 * 3009 onto the session message stack and returns an empty list.
 */
package mellano.oms.osact.general;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.Domain;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentConfigTP;

/**
 * Entity: NegDocumentsDetailsTabCrm
 */

public abstract class NegDocumentsDetailsTabCrm extends NegDocumentsDetailsTab implements Persistent, NonTransactional, OnCreate
{
	public static final String atch$NegDocumentsDetailsTabCrm$NoTransaction = "yes";
	public static final String atch$NegDocumentsDetailsTabCrm$PrimaryKey = "ObjName";
	public static final String atch$getValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getValidValues( java.lang.String)";
	
	@Override
	public ListSet getValidValues( String iFieldName )
	{
		try {
			ListSet lValues = new TypedListSet(GuiValidValue.class);
			boolean isSNSecret = false;
			GuiValidValue val = null;
			int lCount = 0;
			
			if (getahi().getActivityConfigVal() != AssignmentConfigTP.C){
				isSNSecret = getahi().determineIsSecretNumber();
			}
			
			lValues = Domain.getGUIValidValues(iFieldName, this);
			
			if (iFieldName.equals("documentTreatment"))
			{
				// hide the email and fax options
				while(lCount < lValues.size())
				{
					val = (GuiValidValue)lValues.get(lCount);
					// The index moves on only when an entry is kept, because a removal shifts the
					// next entry into the same slot. For email, letter, fax: email goes at index
					// 0, letter stays at 0, then fax goes at 1, leaving just letter.
					if (val.getcode().equals(NegotiateDocuments.emailCN.getCode()) || val.getcode().equals(NegotiateDocuments.faxCN.getCode()))
					{
						lValues.remove(val);
					}
					else
					{
						lCount++;
					}
				}
			}
			return lValues;
		}
	
		catch( Exception e ) {
	
			IlMessage msg = new IlMessage( 3009, e, true );
	
			IlSession.getSession().getMessageStack().push( msg );
	
			return EpiCollections.EMPTY_LISTSET;
	
		}
	
	}
}
