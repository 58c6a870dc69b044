/*
 * Extends CheckNwResources for the FRL service type, where bandwidth changes drive behaviour.
 * editEntityData records the previous Bandwidth value on the product before reporting success.
 * hasToActivateContract asks a RootSetDemo root set whether Bandwidth increased; other service
 * types fall back to the superclass decision. parseErrorMessage turns the reject reason code into
 * GUI error text, and errors are pushed on the session message stack as message 3009.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ProvisionRejectReasonTP;
import mellano.oms.osact.general.CheckNwResources;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootset.AlRootSetHolder;

/**
 * Extension of the AP default implementation 
 */
public abstract class CheckNwResourcesImpl extends CheckNwResources 
                       implements Persistent, NonTransactional, OnCreate {
  
  public static final String 
          atch$CheckNwResourcesImpl$NoTransaction = "yes";
  
  
  public static final String 
          atch$CheckNwResourcesImpl$PrimaryKey = "ObjName";
  
  /**
   * Looks up this class by primary key in the data manager and casts the result to IlEntity.
   */
  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
        CheckNwResourcesImpl.class, pk);
  }
  
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(
        CheckNwResourcesImpl.class, pk);
  }
  
  public CheckNwResourcesImpl() {
    super();
  }
  
  public void onCreate() {
    super.onCreate();
  }
  
  /**
   * Populate previous bandwidth value in case of subsequent
   * bandwidth enhancement
   */
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
  {
      // Only FRL products get the previous-value copy. oStatus is set to Success only if nothing
      // throws; otherwise errorCN is returned and oStatus is left as it was.
      try{
          
          // Check if this treatment is needed
          if(getm_product().getServiceTypeVal().getCode().equals(
                  "FRL")){

              CustServices.populatePrevAttributeValue(
                      getm_product(), 
                      "Bandwidth");
          }
          
          oStatus.value = 
              ActivityCompletionStatusTP.Success;

          return ErrorCode.successCN;
      }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;             
      }
  }
  
  /**
   *  For the FRL service the contract is activated 
   *  only when the bandwidth is increased. 
   */
  protected boolean hasToActivateContract() {

      try {
          
          if(getm_product().getServiceTypeVal().getCode().equals(
                  "FRL")){
              
              //Get the rootSet
              AlRootSet rootSet = null;
              // getRootSet fills the holder, so the root set is read back from its value.
              AlRootSetHolder rootSetH = new AlRootSetHolder(rootSet);
              getRootSet(rootSetH);
              rootSet = rootSetH.value;
              
              // Check if this operation is BB increase
              if (rootSet != null 
                    && (rootSet instanceof RootSetDemo)){
                    
                  if (((RootSetDemo)rootSet).isAttributeIncreased(
                          "Bandwidth"))
                      return true;
                  else
                      return false;
              }
          }

          return super.hasToActivateContract();
          
      }
      catch(Exception e)
      {
          // Any failure, including a missing product or service type, is recorded and answered
          // with false, so no contract is activated.
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }        
      return false;
  }

  public void parseErrorMessage(){
      try{

          ProvisionRejectReasonTP.ProvisionRejectReason rejReason = getm_errMessage();
          IlMessage retMsg = null;
          IlMessage fullMsg = null;
          
          // Without a reject reason the GUI message is left unchanged.
          if (rejReason == null) return;
          
          String errorCode = rejReason.getCode();

          //
          // Failure on AP Failure Response:
          // No error code
          //
          int msgId = Integer.valueOf(errorCode).intValue();
          
          // The reject code must be numeric because it becomes the message id; a non-numeric code
          // makes Integer.valueOf throw, and the GUI message stays unchanged.
          retMsg = new IlMessage(msgId);          
          addMessageParameters(retMsg);
          // The parameterised text is embedded in message 849, whose text becomes the GUI error
          // message.
          fullMsg = new IlMessage(849, retMsg.getMsgText());           
          setm_guiErrMessage(fullMsg.getMsgText());

      }
      catch(Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
  }
}
