package mellano.oms.apcore;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcItemProperty;

public class ApService_PCOrig extends ApService {
    /*
	 * Retrieve the dynamic domain, and if needed search for new value to add
	 * Note: the method should be invoked only on tailored prop.
	 */
	protected Validvalue getAdditionalDiscreteValidValue(String iPropertyName, DdsDynamicDomain curDomain)
	{
		
		// A read-only item whose current value is valid in the new domain needs no extra value.
		String curPropVal 		  = parent.getStringAttribute(iPropertyName);	
		//we want to add code only if needed
		if (!parent.isWritable())
			if (curDomain.hasValidValue(curPropVal)) //check if the value exists in the new domain
				return null;
		
		//finding the previous value in its domain (assumption- not always will succeed)
		ApItem preVersion = (ApItem)parent.getPreviousVersion();
		String prevPropVal = null;
		prevPropVal       = (preVersion == null) ? null : preVersion.getStringAttribute(iPropertyName);
		Validvalue addVV;
		// The string "unknown" counts the same as having no previous value.
		if (prevPropVal == null || prevPropVal.equals("unknown"))
		{
			return null;
		}
		
		if (curDomain.hasValidValue(prevPropVal))
			return null;

		//We need to check the validvalue first in absDomain and if we will not find it,
		//search on prev versions.
		 addVV = curDomain.getABS_DOMAINVal().getValidValueObjByCode(prevPropVal);
		// The absolute domain is checked before walking back through versions.
		if (addVV != null ) {
			return addVV;
		}
		
		// Walks back to the latest version that changed the property, or to the first version;
		// that version's property definition supplies the domain.
		while (preVersion != null)
		{
			//if its possible for a version to update this property,
			//its either version which change the code of this property (was concretized in the context of this Catalog item)
			//or its the first time this property is updated
			if (!preVersion.isFirstVersion())
			{
				if (!preVersion.hasChangedAttr(iPropertyName))
				{
					preVersion = (ApItem)preVersion.getPreviousVersion();
					continue;
				}
			}
			
			PcItemProperty prevProperty= null;
			
			prevProperty = preVersion.getPCProperty(iPropertyName);
			
			if (prevProperty == null) {
                // Error 164 when that version has no definition for the property.
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                return null;
            }
			DdsDynamicDomain domain  = prevProperty.getDYNAMIC_DOMAINVal();
			// A DI domain only looks up an existing value; other domain types may create one.
			if (domain.getDomainTypeVal() == DomainTypeTP.DI)
			{
				addVV = domain.getValidValueObjByCode(prevPropVal);
			}				
			else
			{
				//get the code object
				addVV = domain.getOrCreateFor(prevPropVal);
			}			
		    return  addVV;
		}
		return null;
		
	}
}
