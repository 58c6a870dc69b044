/*
 * Abstract persistent entity that carries the data of one order action: its id, caller and
 * subscriber account names, caller and subscriber personal names, contact and address ids, the
 * caller phone number, subscription naming options and a BE id. The raw accessors are abstract and
 * must be implemented by a subclass, while find and create obtain instances from the
 * DataManagerFactory manager by primary key. Every field also has wrapper methods ending in Val
 * that call the raw accessor inside a try block. On any exception they push IlMessage 3009 onto
 * the current IlSession message stack instead of throwing, and the getters then return null.
 */
package mellano.oms.osmediation;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Because the class is abstract, every instance is of a subclass that implements the accessors;
 * find and create hand such objects back typed only as IlEntity, so callers must cast them to
 * reach the accessors.
 */
public abstract class OrderActionContext  extends IlEntity implements Persistent
{
    /**
     * Attribute constant in the same atch$Class$Name pattern as the primary key constant below;
     * its value is the string "Yes", not a boolean, so it is read as text.
     */
    public static final String atch$OrderActionContext$PublishChange = "Yes";
    
    //$$ codegen begin
    public static final String atch$OrderActionContext$PrimaryKey = "ObjName";

	/**
	 * Looks up an existing entity by its ObjName primary key through the shared DataManagerFactory
	 * manager; the cast on the next line throws ClassCastException if the returned object is not
	 * an IlEntity.
	 */
	public static IlEntity find(String pk) 
	{
		return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OrderActionContext.class, pk);
	}

	/**
	 * Unlike the Val wrappers below, a failure here is not turned into a session message:
	 * DataManagerException propagates to the caller, which must handle it.
	 */
	public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException 
	{
		return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(OrderActionContext.class, pk);
	}
    /**
     * The first three fields have protected raw accessors, so code outside this package and its
     * subclasses can read or write them only through the Val wrappers, which catch every
     * Exception.
     */
    protected abstract String     getorderActionId();
    protected abstract void       setorderActionId(String orderActionId);
    /**
     * Returns the stored id, or null when the raw getter throws; since null can also be a stored
     * value, a caller tells the two cases apart only by checking the session message stack for the
     * pushed 3009 message.
     */
    public            String      getorderActionIdVal(){try{return getorderActionId()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    /**
     * A failed write gives the caller no return value to check: the exception is swallowed,
     * message 3009 (built with the exception and the flag true) goes onto the session stack, and
     * execution continues as if the set had succeeded.
     */
    public            void        setorderActionIdVal(String val){try{       setorderActionId(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    protected abstract String     getcallerAccountName();
    protected abstract void       setcallerAccountName(String callerAccountName );
    public            String      getcallerAccountNameVal(){try{return getcallerAccountName()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setcallerAccountNameVal(String val){try{       setcallerAccountName(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    protected abstract String     getsubscriberAccountName();
    protected abstract void       setsubscriberAccountName(String subscriberAccountName );
    public            String      getsubscriberAccountNameVal(){try{return getsubscriberAccountName()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setsubscriberAccountNameVal(String val){try{       setsubscriberAccountName(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    /**
     * From here on the raw accessors are public, so callers may bypass the Val wrappers and then
     * receive any exception directly rather than as a session message.
     */
    public abstract           String      getcallerFirstName();
    public abstract           void        setcallerFirstName(String callerFirstName );
    public            String      getcallerFirstNameVal(){try{return getcallerFirstName()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setcallerFirstNameVal(String val){try{       setcallerFirstName(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    public abstract           String      getcallerLastName();
    public abstract           void        setcallerLastName(String callerLastName  );
    public            String      getcallerLastNameVal(){try{return getcallerLastName()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setcallerLastNameVal(String val){try{       setcallerLastName(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    public abstract           String      getcallerPhoneNumber();
    public abstract           void        setcallerPhoneNumber(String callerPhoneNumber  );
    public            String      getcallerPhoneNumberVal(){try{return getcallerPhoneNumber()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setcallerPhoneNumberVal(String val){try{       setcallerPhoneNumber(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    public abstract           String      getsubscriberFName();
    public abstract           void        setsubscriberFName(String subscriberFName  );
    public            String      getsubscriberFNameVal(){try{return getsubscriberFName()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setsubscriberFNameVal(String val){try{       setsubscriberFName(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    public abstract           String      getsubscriberLName();
    public abstract           void        setsubscriberLName(String subscriberLName  );
    public            String      getsubscriberLNameVal(){try{return getsubscriberLName()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setsubscriberLNameVal(String val){try{       setsubscriberLName(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    /**
     * The contact and address ids are held as plain strings; nothing in this class checks that
     * they refer to existing records.
     */
    public abstract           String      getcallerContactId();
    public abstract           void        setcallerContactId(String callerContactId  );
    public            String      getcallerContactIdVal(){try{return getcallerContactId()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setcallerContactIdVal(String val){try{       setcallerContactId(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    public abstract           String      getcallerAddressId();
    public abstract           void        setcallerAddressId(String callerAddressId  );
    public            String      getcallerAddressIdVal(){try{return getcallerAddressId()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setcallerAddressIdVal(String val){try{       setcallerAddressId(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}
    

    public abstract           String      getsubscriberContactId(); 
    public abstract           void        setsubscriberContactId(String subscriberContactId );
    public            String      getsubscriberContactIdVal(){try{return getsubscriberContactId()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void        setsubscriberContactIdVal(String val){try{       setsubscriberContactId(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}
    
    public abstract           String      getsubscriberAddressId(); 
    public abstract           void        setsubscriberAddressId(String subscriberAddressId );
    public            String      getsubscriberAddressIdVal(){try{return getsubscriberAddressId()             ;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;} }
    public            void      getsubscriberAddressIdVal(String val){try{       setsubscriberAddressId(val);      }catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}

    public abstract String getsubscriptionAdditionalName();
    public abstract void setsubscriptionAdditionalName(String subscriptionAdditionalName);
    public  String getsubscriptionAdditionalNameVal(){try{return getsubscriptionAdditionalName();}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;}}
    public void setsubscriptionAdditionalNameVal(String val){try{setsubscriptionAdditionalName(val);}catch(Exception prob){IlMessage msg=new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}
    
    /**
     * The flag is a primitive boolean, so the raw getter always yields true or false; the Val
     * getter below boxes it to Boolean so that it can return null when the getter throws.
     */
    public abstract boolean getsubscriptionUseAccountName();
    public abstract void setsubscriptionUseAccountName(boolean subscriptionUseAccountName);
    /**
     * Three outcomes are possible: a Boolean equal to true, one equal to false, or null after a
     * failure, so unboxing the result without a null check throws NullPointerException in the
     * failure case. Each call allocates a new Boolean object, so compare results with equals or
     * booleanValue, not ==.
     */
    public Boolean getsubscriptionUseAccountNameVal(){try{return new Boolean(getsubscriptionUseAccountName());} catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true); IlSession.getSession().getMessageStack().push(msg); return null;}}
    /**
     * The setter wrapper takes a primitive, so null can never be passed in; unlike the getter it
     * returns nothing on failure.
     */
    public void setsubscriptionUseAccountNameVal(boolean val){try {setsubscriptionUseAccountName(val); } catch (Exception prob){ IlMessage msg = new IlMessage(3009, prob, true); IlSession.getSession().getMessageStack().push(msg);}}
    
    public abstract String getBEId();
    public abstract void   setBEId(String beId);
    public  String getBEIdVal(){try{return getBEId();}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;}}
    public void     setBEIdVal(String val){try{setBEId(val);}catch(Exception prob){IlMessage msg=new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);}}
    

    //$$ codegen end
}
