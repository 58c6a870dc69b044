package mellano.oms.pc;

/**
 * Persistent, non-transactional entry keyed by ObjName; it is the element type of the
 * billingDomainVV link in BillingDomain. Only read wrappers exist here, so writes go straight
 * through the abstract setters without the message-stack handling.
 */
public abstract class BillingDomainVV extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.Persistent, mellano.epi.reflect.ValueMapFilter, mellano.epi.reflect.NonTransactional
 {
public static final String atch$BillingDomainVV$NoTransaction = "Yes";
public static final String atch$BillingDomainVV$PrimaryKey = "ObjName";
public static mellano.oms.infra.IlEntity find ( String pk) {
return ((mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(BillingDomainVV.class, pk));
}
public static mellano.oms.infra.IlEntity create ( String pk) throws mellano.epi.datamanager.DataManagerException {
 return ((mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(BillingDomainVV.class, pk ));
}
/**
 * Used to obtain the value of the persistent attribute: name.
 * @return String
 */
public abstract String getname();
/**
 * Used to assign a value to the persistent attribute: name.
 * @param name String
 */
public abstract void setname(String name);

/**
 * Used to obtain the value of the persistent attribute: code.
 * @return String
 */
public abstract String getcode();
/**
 * Used to assign a value to the persistent attribute: code.
 * @param code String
 */
public abstract void setcode(String code);


/**
 * Used to obtain the value of the persistent attribute: decode.
 */
public abstract String getdecode();
/**
 * Used to assign a value to the persistent attribute: decode.
 * @param decode String
 */
public abstract void setdecode(String decode);


/**
 * Used to obtain the value of the persistent attribute: pcDomainName.
 * @return String
 */
public abstract String getpcDomainName();
/**
 * Used to assign a value to the persistent attribute: pcDomainName.
 * @param pcDomainName String
 */
public abstract void setpcDomainName(String pcDomainName);

/**
 * Used to obtain the value of the persistent attribute: pcCode.
 * @return String
 */
public abstract String getpcCode();
/**
 * Used to assign a value to the persistent attribute: pcCode.
 * @param pcCode String
 */
public abstract void setpcCode(String pcCode);


/**
 * On any exception, message 3009 is pushed onto the session message stack and null is returned, so
 * null can also mean a failed read.
 */
public String getnameVal() { 
  try  {
 return getname();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
/**
 * Same reporting as getnameVal: a failure pushes message 3009 and returns null.
 */
public String getcodeVal() { 
  try  {
 return getcode();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
/**
 * Same reporting as getnameVal: a failure pushes message 3009 and returns null.
 */
public String getdecodeVal() { 
  try  {
 return getdecode();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
/**
 * Same reporting as getnameVal: a failure pushes message 3009 and returns null.
 */
public String getpcDomainNameVal() { 
  try  {
 return getpcDomainName();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
/**
 * Same reporting as getnameVal: a failure pushes message 3009 and returns null.
 */
public String getpcCodeVal() { 
  try  {
 return getpcCode();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
}
