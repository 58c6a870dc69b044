package mellano.oms.pc;

/**
 * Persistent, non-transactional billing domain keyed by ObjName. The ...Val methods wrap the
 * abstract accessors, so a failure is pushed onto the session message stack instead of being
 * thrown.
 */
public abstract class BillingDomain extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.Persistent, mellano.epi.reflect.ValueMapFilter, mellano.epi.reflect.NonTransactional
 {
public static final String atch$BillingDomain$NoTransaction = "Yes";
public static final String atch$BillingDomain$PrimaryKey = "ObjName";
/**
 * Names the element type held in the billingDomainVV link set.
 */
public static final String atch$billingDomainVV$ElementType = "mellano.oms.pc.BillingDomainVV";
/**
 * Casts whatever the data manager returns for pk. create, unlike the ...Val methods, lets
 * DataManagerException reach the caller.
 */
public static mellano.oms.infra.IlEntity find ( String pk) {
return ((mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(BillingDomain.class, pk));
}
public static mellano.oms.infra.IlEntity create ( String pk) throws mellano.epi.datamanager.DataManagerException {
 return ((mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(BillingDomain.class, pk ));
}
/**
 * Used to obtain the value of the link attribute: billingDomainVV.
 * @return mellano.epi.util.ListSet
 */
protected abstract mellano.epi.util.ListSet getbillingDomainVV();
/**
 * Used to assign a value to the link attribute: billingDomainVV.
 * @param billingDomainVV mellano.epi.util.ListSet
 */
protected abstract void setbillingDomainVV(mellano.epi.util.ListSet billingDomainVV);
/**
 * Used to add an item to the link attribute: billingDomainVV.
 * @param  _item mellano.oms.pc.BillingDomainVV
 * @return boolean
 */
protected abstract boolean addbillingDomainVV(mellano.oms.pc.BillingDomainVV _item);
/**
 * Used to obtain the value of the link attribute: billingDomainVV.
 * @return mellano.epi.util.ListSet
 */
public mellano.epi.util.ListSet getbillingDomainVVVal() { 
 return  getbillingDomainVV();
 }
/**
 * Replaces the whole link set. Unlike the scalar ...Val setters, this method catches no exception.
 */
public  void setbillibgDomainVVVal(mellano.epi.util.ListSet val) {
   setbillingDomainVV(val);
}
/**
 * The boolean from addbillingDomainVV, telling whether the item was added, is discarded here.
 */
public  void addbillingDomainVVVal(mellano.oms.pc.BillingDomainVV _item) {
  addbillingDomainVV(_item);
}

/**
 * Used to obtain the value of the persistent attribute: domainID.
 * @return String
 */
public abstract String getdomainID();
/**
 * Used to assign a value to the persistent attribute: domainID.
 * @param domainID String
 */
public abstract void setdomainID(String domainID);

/**
 * Used to obtain the value of the persistent attribute: domainName.
 * @return String
 */
public abstract String getdomainName();
/**
 * Used to assign a value to the persistent attribute: domainName.
 * @param domainName String
 */
public abstract void setdomainName(String domainName);

/**
 * Used to obtain the value of the persistent attribute: dataType.
 * @return String
 */
public abstract String getdataType();
/**
 * Used to assign a value to the persistent attribute: dataType.
 * @param dataType String
 */
public abstract void setdataType(String dataType);

/**
 * Used to obtain the value of the persistent attribute: min.
 * @return String
 */
public abstract String getmin();
/**
 * Used to assign a value to the persistent attribute: min.
 * @param min String
 */
public abstract void setmin(String min);

/**
 * Used to obtain the value of the persistent attribute: max.
 * @return String
 */
public abstract String getmax();
/**
 * Used to assign a value to the persistent attribute: max.
 * @param max String
 */
public abstract void setmax(String max);

/**
 * Used to obtain the value of the persistent attribute: mappedDomainName.
 * @return String
 */
public abstract String getmappedDomainName();
/**
 * Used to assign a value to the persistent attribute: mappedDomainName.
 * @param mappedDomainName String
 */
public abstract void setmappedDomainName(String mappedDomainName);


/**
 * On any exception, message 3009 with the cause is pushed onto the current session's message stack
 * and null is returned. A null result therefore means either an unset value or a failed read, and
 * only the message stack tells them apart.
 */
public String getdomainIDVal() { 
  try  {
 return getdomainID();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
/**
 * A failed set is not rethrown. The caller gets no exception and must look at the session message
 * stack to learn of it.
 */
public  void setdomainIDVal(String val) {
   try  {
   setdomainID(val);
  } catch (Exception e) {
   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
 }
}

/**
 * Same reporting as getdomainIDVal: a failure pushes message 3009 and returns null.
 */
public String getdomainNameVal() { 
  try  {
 return getdomainName();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
public  void setdomainNameVal(String val) {
   try  {
   setdomainName(val);
  } catch (Exception e) {
   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
 }
}

/**
 * Same reporting as getdomainIDVal: a failure pushes message 3009 and returns null.
 */
public String getdataTypeVal() { 
  try  {
 return getdataType();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
public  void setdataTypeVal(String val) {
   try  {
   setdataType(val);
  } catch (Exception e) {
   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
 }
}

/**
 * min and max are held as strings. Nothing here parses them, checks them against dataType or
 * compares them with each other.
 */
public String getminVal() { 
  try  {
 return getmin();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
public  void setminVal(String val) {
   try  {
   setmin(val);
  } catch (Exception e) {
   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
 }
}

/**
 * Same reporting as getminVal: a failure pushes message 3009 and returns null.
 */
public String getmaxVal() { 
  try  {
 return getmax();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
public  void setmaxVal(String val) {
   try  {
   setmax(val);
  } catch (Exception e) {
   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
 }
}

/**
 * Same reporting as the other getters: a failure pushes message 3009 and returns null.
 */
public String getmappedDomainNameVal() { 
  try  {
 return getmappedDomainName();
 } catch (Exception e) {
  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
  return null;
 }
public  void setmappedDomainNameVal(String val) {
   try  {
   setmappedDomainName(val);
  } catch (Exception e) {
   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
 }
}

}
