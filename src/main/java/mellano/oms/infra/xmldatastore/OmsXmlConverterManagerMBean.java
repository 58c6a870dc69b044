package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManagerMBean;

public interface OmsXmlConverterManagerMBean extends XmlConverterManagerMBean {

       /**
        * @return java.lang.String language code to be used
        */
       String getDtdLanguageCode();

       /**
        * @return java.lang.String country code to be used
        */
       String getDtdCountryCode();

       /**
        *
        * reports if Code/Decode appliers are used
        * @return boolean
        */
       boolean usingDecodes();

       /**
        *
        * reports if Types defined by XSD
        * will be converted to appropriate enums
        * @return boolean
        */
       boolean usingDTDEnums();


}
