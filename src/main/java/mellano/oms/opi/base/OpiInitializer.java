/*
 * Copies startup settings from a map into static configuration on OpiService, then runs the
 * one-time initialization of OpiService and OpiSession. The getters and setters then read and
 * write those same statics directly, so each change applies to the whole process and not just to
 * this instance. The order matters: every setting is applied before OpiUtil gets the encoding and
 * before either initialize call runs.
 */
package mellano.oms.opi.base;

import mellano.epi.management.ManagementException;

import java.util.HashMap;

public class OpiInitializer extends mellano.epi.management.ConfigurableCls implements OpiInitializerMBean {

    public OpiInitializer(HashMap initialSettings) throws ManagementException {
        super(initialSettings);

        try {
            // A missing key leaves the current static value unchanged. A value of the wrong type,
            // such as a String under a Boolean key, throws ClassCastException, which the catch
            // below wraps.
            Boolean includePrefixInRequest = (Boolean) initialSettings.get("includePrefixInRequest");
            if (includePrefixInRequest != null) OpiService.includePrefixInRequest = includePrefixInRequest.booleanValue();

            Boolean includePrefixInResponse = (Boolean) initialSettings.get("includePrefixInResponse");
            if (includePrefixInResponse != null) OpiService.includePrefixInResponse = includePrefixInResponse.booleanValue();

            Boolean validateResponse = (Boolean) initialSettings.get("validateResponse");
            if (validateResponse != null) OpiService.validateResponse = validateResponse.booleanValue();

            String dateTimeFormat = (String) initialSettings.get("dateTimeFormat");
            if (dateTimeFormat != null) OpiService.dateTimeFormat = dateTimeFormat;

            Boolean showWarnings = (Boolean) initialSettings.get("showWarnings");
            if (showWarnings != null) OpiService.showWarnings = showWarnings.booleanValue();

            String encoding = (String) initialSettings.get("encoding");
            if (encoding != null) OpiService.encoding = encoding;

            Boolean opiDomainCodeFlag = (Boolean) initialSettings.get("opiDomainCodeFlag");
            if (opiDomainCodeFlag != null) OpiService.setOpiDomainCodeFlag(opiDomainCodeFlag.booleanValue());

            // Runs whether or not the "encoding" key was present, so OpiUtil always gets the
            // current OpiService encoding.
            OpiUtil.setEncoding(OpiService.encoding);

            Integer defaultClientNumber = (Integer) initialSettings.get("defaultClientNumber");
            if (defaultClientNumber != null) OpiService.setDefaultClientNumber(defaultClientNumber.intValue());

            Integer maxClientNumber = (Integer) initialSettings.get("maxClientNumber");
            if (maxClientNumber != null) OpiService.setMaxClientNumber(maxClientNumber.intValue());

            // Both initialize calls come after all settings, including the client numbers, have
            // been copied, so any setting they read already has its configured value.
            OpiService.initialize();
            OpiSession.initialize();
        } catch (Exception e) {
            // Every failure, including one thrown inside either initialize call, becomes a
            // ManagementException. Settings copied before the failure stay in place.
            throw new ManagementException("Failed to initialize OPI.", e);
        }
    }

    public boolean getincludePrefixInRequest() {
        return OpiService.includePrefixInRequest;
    }

    /**
     * These setters only change the static field; neither initialize call runs again.
     */
    public void setincludePrefixInRequest(boolean val) {
        OpiService.includePrefixInRequest = val;
    }

    public boolean getincludePrefixInResponse() {
        return OpiService.includePrefixInResponse;
    }

    public void setincludePrefixInResponse(boolean val) {
        OpiService.includePrefixInResponse = val;
    }

    public boolean getvalidateResponse() {
        return OpiService.validateResponse;
    }

    public void setvalidateResponse(boolean val) {
        OpiService.validateResponse = val;
    }

    public String getdateTimeFormat() {
        return OpiService.dateTimeFormat;
    }

    public void setdateTimeFormat(String val) {
        OpiService.dateTimeFormat = val;
    }

    public boolean getshowWarnings() {
        return OpiService.showWarnings;
    }

    public void setshowWarnings(boolean val) {
        OpiService.showWarnings = val;
    }

    public String getEncoding() {
        return OpiService.encoding;
    }

    /**
     * Changes only OpiService.encoding; OpiUtil.setEncoding is not called again, so OpiUtil keeps
     * the encoding it was given in the constructor.
     */
    public void setEncoding(String val) {
        OpiService.encoding = val;
    }

    public boolean getOpiDomainCodeFlag() {
        return OpiService.getOpiDomainCodeFlag();
    }

    public void setOpiDomainCodeFlag(boolean val) {
        OpiService.setOpiDomainCodeFlag(val);
    }
}
