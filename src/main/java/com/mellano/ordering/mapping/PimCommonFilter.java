/*
 * Wraps a plain external ID string as an AdditionalId for mapping.
 */
package com.mellano.ordering.mapping;

import mellano.epi.reflect.ValueMapFilter;

import com.mellano.informationmodel.common.AdditionalId;

/**
 * This filter is for several common commands.
 */
public class PimCommonFilter implements ValueMapFilter
{
	// //////////////////////////////////////////////
	//                                              //
	//              Source To Target				//
	//                                              //
	// //////////////////////////////////////////////

	//----------------------------------------------
	//       XXX2AdditionalID
	//----------------------------------------------
	public static AdditionalId string2AdditionalID(String externalID)
	{
		// Only the key is set here, and a null ID is stored as a null key.
		AdditionalId additionalId = new AdditionalId();
		additionalId.setKey(externalID);
		return additionalId;
	}

}
