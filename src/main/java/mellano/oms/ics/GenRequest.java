package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmancust.ImplLib;

/**
 * OrderBase class: <code>mellano.oms.ics.GenRequest</code>
 */
public abstract class GenRequest extends IlEntity implements BusinessObject{

    public static final String atch$GenRequest$PrimaryKey = "ObjName";

	public static IlEntity find(String pk){
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GenRequest.class, pk);
	}
	
	public static IlEntity create(String pk)
		throws DataManagerException{
		return (IlEntity)DataManagerFactory.get().create(GenRequest.class, pk);
	}


	/**
	 * Handle the pre-negotiation logic for a particular entity.
	 * Subclasses override this method with their specific logic.
	 *
	 * @param implLibObj  is the implementation object that is used to get the activity attributes from the XML
	 * @param oOrderAction - the OrderAction business object which is related to the activity and to the current entity
	 */
	 public ErrorCode doPreNegotiation(ImplLib implLibObj, OmOrderActionHolder oOrderAction){
			// This is the default for entities without pre-negotiation logic: it always returns
			// successCN and leaves oOrderAction unchanged. Subclasses such as GenProvideOffer
			// override it.
			try{
		// No adaptor impl code found, so don't do anything
		return ErrorCode.successCN;
	}
		catch (Exception e){
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
		}	}	 }
