package mellano.oms.connector;

import mellano.epi.xml.XmlElement;

import java.io.Serializable;

/**
 * Carries one connector exchange: a contract name with its data and context, plus an error flag
 * and error details. Data and context are held as Serializable so that either XML strings or
 * XmlElement trees fit. The three-argument constructors mark the object as a success; the
 * six-argument ones mark it as an error.
 */
public class ServiceObject implements Serializable
{
  String contract = null;
  /**
   * Holds either a String or an XmlElement, depending on which constructor built the object, so
   * callers of getData must check the type.
   */
  Serializable data = null;
  Serializable context = null;
  boolean error = false;
  String errorType = null;
  String errorCode = null;
  String errorDescription = null;
  
  public ServiceObject(String contract, String data, String context){
    this.contract = contract;
    this.data = data;
    this.context = context;
    this.error = false;
  }

  public ServiceObject(String contract, XmlElement data, XmlElement context){
    this.contract = contract;
    this.data = data;
    this.context = context;
    this.error = false;
  }
  /**
   * Only the six-argument constructors set error to true; the others leave errorType, errorCode
   * and errorDescription null.
   */
  public ServiceObject(String contract, String data, String context, String errorType, String errorCode, String errorDescription){
    this.contract = contract;
    this.data = data;
    this.context = context;
    this.error = true;
    this.errorType = errorType;	
    this.errorCode = errorCode;
    this.errorDescription = errorDescription; 	
  }
  public ServiceObject(String contract, XmlElement data, XmlElement context, String errorType, String errorCode, String errorDescription){
    this.contract = contract;
    this.data = data;
    this.context = context;
    this.error = true;
    this.errorType = errorType;	
    this.errorCode = errorCode;
    this.errorDescription = errorDescription; 	
  }

  public String getContract(){
    return contract;
  }

  public boolean isError(){
    return error;
  }

  public String getErrorType(){
    return errorType;
  }

  public String getErrorCode(){
    return errorCode;
  }

  public String getErrorDescription(){
    return errorDescription;
  }

  public Serializable getData(){
    return data;
  }

  public Serializable getContext(){
    return context;
  }
}
