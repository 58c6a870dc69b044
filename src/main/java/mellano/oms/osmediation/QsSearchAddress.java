/*
 * Abstract address-search query built on QsSearchBase with four criteria: street, street number,
 * municipality and post code, each mapped by an atch$ constant to an ADR column name.
 * getAddressSearch obtains an instance, and the Set...Val methods fill the criteria.
 * isCombinationAllowed reports whether the required fields are present; executeSearch does not
 * call it itself and always delegates to the base search under one fixed query name. Failures in
 * the wrappers are reported as session message 3009 rather than thrown, with the setters and
 * executeSearch returning ErrorCode.errorCN.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.QsDynamicBase;
import mellano.oms.oqs.QsSearchBase;

import java.util.List;

public abstract class QsSearchAddress extends QsSearchBase implements BusinessObject
{
    /**
     * Each atch$<field>$PersistentAtrName constant pairs one criterion with its column name in
     * ADR.COLUMN form.
     */
    public static final String atch$street$PersistentAtrName       = "ADR.STREET_NAME";
    public static final String atch$streetNumber$PersistentAtrName = "ADR.STREET_NUMBER";
    public static final String atch$municipality$PersistentAtrName = "ADR.MUNICIPALITY";
    public static final String atch$postCode$PersistentAtrName     = "ADR.POST_CODE";
    public static final String atch$executeSearch$Signature        = "mellano.oms.infra.ErrorCode executeSearch( java.lang.Object[], java.lang.String)";

	//$$ codegen begin
    
    public static final String atch$QsSearchAddress$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) 
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(QsSearchAddress.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException 
    {
        return (IlEntity) DataManagerFactory.get().create(QsSearchAddress.class, pk);
    }

    public abstract   String      getstreet();
    public abstract   void        setstreet(String street  );
   
    public abstract   String      getstreetNumber();
    public abstract   void        setstreetNumber(String streetNumber);

    public abstract   String      getmunicipality();
    public abstract   void        setmunicipality(String municipality);

    public abstract   String      getpostCode();
    public abstract   void        setpostCode(String postCode);

    /**
     * The iQueryName argument is not used: the base search always runs under the query name
     * "QSSearchInstallationAddress".
     */
    public	ErrorCode executeSearch(ListHolder ioSearchResults,String iQueryName)
    {
        try
        {
			// The base search writes into a separate holder seeded with the caller's current list.
			// The caller's holder is replaced only after the search returns, so on an exception
			// ioSearchResults.value is left unchanged.
			ListHolder ioSearchResults_valueH =  new ListHolder(ioSearchResults.value); 
			super.executeSearch(ioSearchResults_valueH,"QSSearchInstallationAddress"); 
            // The results are wrapped in a new ProtectableList before being handed back.
            ioSearchResults.value = new ProtectableList(ioSearchResults_valueH.value);
            return ErrorCode.successCN;
		}
		catch(Exception prob)
		{
            IlMessage msg = new IlMessage(3009, prob, true);
    		IlSession.getSession().getMessageStack().push(msg); 
    		return ErrorCode.errorCN;
		}
    }
    
    /**
     * Returns true only when municipality, street and street number are all non-null; post code is
     * not checked, and empty strings count as present. Otherwise it appends a space and the name
     * of each missing field, in the order street, municipality, street number, and then a comma.
     * For example, a missing street and street number give " street street number,". That single
     * string goes in a list pushed as message 1063, and false is returned; an exception instead
     * yields message 3009 and false.
     */
    public boolean isCombinationAllowed(){try{List errorList = new TypedList(String.class);String errorStr="";if((getmunicipality()!= null)&&(getstreet()!= null)&&(getstreetNumber()!= null)){return true; }else{if (getstreet() == null) errorStr  = errorStr  + " street"       ;if (getmunicipality() == null) errorStr  = errorStr  + " municipality"       ;if (getstreetNumber() == null) errorStr  = errorStr  + " street number"       ;errorStr  = errorStr  + ","      ;errorList.add(errorStr); IlSession.getSession().getMESSAGE_STACKVal().push(1063,errorList,null,null,null,null,0);return false; }} catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true); IlSession.getSession().getMessageStack().push(msg); return false; }}
    /**
     * Obtains the instance from QsDynamicBase by fully qualified class name; a failure, including
     * a ClassCastException from the cast, pushes message 3009 and returns null.
     */
    public static QsSearchAddress getAddressSearch(){try{ return(QsSearchAddress) QsDynamicBase.getObj("mellano.oms.osmediation.QsSearchAddress");}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;}}
    public            String getStreetNumberVal(){ try{ return getstreetNumber() ; } catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;}}
    /**
     * Setter wrappers here report the outcome as ErrorCode.successCN or errorCN, while the getter
     * wrappers return null on failure.
     */
    public ErrorCode setStreetNumberVal(String newval){try{setstreetNumber(newval); return ErrorCode.successCN;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN;}}
    public String getPostCodeVal(){try{return getpostCode();} catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;}  }
    public ErrorCode setPostCodeVal(String newval){try{setpostCode(newval);return ErrorCode.successCN;} catch(Exception prob){ IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;} }
    public String getMunicipalityVal(){try{ return getmunicipality();}catch(Exception prob){ IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);return null;}}
    public ErrorCode setMunicipalityVal(String newval){try{ setmunicipality(newval);return ErrorCode.successCN;}catch(Exception prob){IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;}}
    public String getStreetVal(){try{return getstreet();} catch(Exception prob){ IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg); return null;}  }
    public ErrorCode setStreetVal(String newval){try{ setstreet(newval);return ErrorCode.successCN;} catch(Exception prob){ IlMessage msg = new IlMessage(3009, prob, true);IlSession.getSession().getMessageStack().push(msg);return ErrorCode.errorCN;}}
   
    //$$ codegen end
    
}
