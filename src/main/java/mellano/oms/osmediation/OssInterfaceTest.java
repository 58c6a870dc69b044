/*
 * Static helper entry points that call the OSS checks directly. ossInterfaceCheckTsi turns an
 * address id and product catalog keys into domain objects and sends them, with language and phone
 * number, to OssInterface.checkTsi. It returns the error code together with the status list passed
 * to checkTsi. The WithResult variants wrap the same calls in a CommonResult that holds either the
 * value or the caught exception, and the nested return type serializes its transient status list
 * by hand.
 */
package mellano.oms.osmediation;

import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.CheckAvailabilityService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CheckAvailabilityRequest;
import mellano.oms.omsinterface.CheckAvailabilityResponse;
import mellano.oms.omsinterface.TSICheckType;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OssInterfaceTest {

	public static OssInterfaceCheckTsiReturnValue ossInterfaceCheckTsi(
			String addressId, List productIds, String phoneNumber,
			String language) throws ProcessingException {
		// Only a null address id is rejected up front; a null phone number or language is passed
		// on unchanged.
		if (addressId == null) {
			throw new ProcessingException("Missing address!");
		}
		Address addr = Address.getAddressById(addressId);
		mellano.oms.omsinterface.Address address = addr.returnOmsinterfaceAddress();

		List products = null;
		List statuses = null;

		// When productIds is null, products stays null and checkTsi receives null rather than an
		// empty list; each key must resolve to a PcProductDefinition, or the cast throws
		// ClassCastException.
		if (productIds != null) {
			products = new ArrayList();
			Iterator itr = productIds.iterator();
			while (itr.hasNext()) {
				String cId = (String) itr.next();
				PcProductDefinition product = (PcProductDefinition) PcCatalogItem
						.getCatalogItemByKey(cId);
				products.add(product);
			}
		}
		// A fresh empty list is created on every call and handed to checkTsi; the same list is
		// returned, so it holds whatever checkTsi added.
		statuses = new ArrayList();
		TSICheckType checkType = new TSICheckType();
		checkType.setlanguage(language);
		checkType.setphoneNumber(phoneNumber);
		ErrorCode res = OssInterface.getOssInstance().checkTsi(address, products,checkType, statuses,false);

		OssInterfaceCheckTsiReturnValue retValue = new OssInterfaceCheckTsiReturnValue();
		retValue.errorCode = res;
		retValue.statuses = statuses;
		return retValue;
	}

	public static RemoteResult ossInterfaceCheckTsiWithResult(
			String addressId, List productIds, String phoneNumber,
			String language) {
		CommonResult result = new CommonResult();

		try {
			OssInterfaceCheckTsiReturnValue retValue 
				= ossInterfaceCheckTsi(addressId, productIds, phoneNumber,
					language);
			result.setResult(retValue);
		} catch (Exception e) {
			// Any Exception, including the ProcessingException for a missing address, is stored as
			// the result instead of thrown, so callers must inspect the result's type.
			result.setResult(e);
		}
		return result;
	}

	public static CheckAvailabilityResponse checkAvailability(
			CheckAvailabilityRequest params) throws ProcessingException {
		Context ctx = new Context();
		// The context language is always "EN" here and in the WithResult variant.
		ctx.setlanguage("EN");
		return CheckAvailabilityService.getInstance().checkAvailability(params,
				ctx);
	}

	public static RemoteResult checkAvailabilityWithResult(
			CheckAvailabilityRequest params) {
		Context ctx = new Context();
		ctx.setlanguage("EN");
		CheckAvailabilityResponse response;
		CommonResult result = new CommonResult();

		try {
			response = CheckAvailabilityService.getInstance().checkAvailability(
					params, ctx);
			result.setResult(response);
		} catch (Exception e) {
			result.setResult(e);
		}

		return result;

	}

	public static class OssInterfaceCheckTsiReturnValue implements Serializable {
		public ErrorCode errorCode;
		/**
		 * transient keeps the list out of default serialization; writeObject and readObject below
		 * send it as a count followed by its elements.
		 */
		public transient List statuses;

		private void writeObject(java.io.ObjectOutputStream s)
				throws java.io.IOException {
			// PRESERVE THIS METHOD
			// default serialization, then the transient statuses list
			s.defaultWriteObject();
			Iterator oIt;
			// A null list is written as a count of 0, so after a round trip it comes back as an
			// empty LinkedList, not null; every element must be Serializable, or writeObject
			// throws NotSerializableException.
			int oSize = statuses == null ? 0 : statuses.size();
			s.writeInt(oSize);
			if (oSize > 0) {
				for (oIt = statuses.iterator(); oIt.hasNext();) {

					s.writeObject((oIt.next()));
				}
			}
		}

		private void readObject(java.io.ObjectInputStream s)
				throws java.io.IOException, ClassNotFoundException {
			// PRESERVE THIS METHOD
			// default deserialization, then the transient statuses list
			s.defaultReadObject();
			int oSize = s.readInt();
			// The list is always rebuilt as a LinkedList, whatever list type was written.
			LinkedList list = new java.util.LinkedList();
			for (int i = 0; i < oSize; ++i) {
				list.addLast(s.readObject());
			}
			this.statuses = list;
		}
	}
}
