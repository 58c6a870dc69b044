/*
 * Management interface for OpiInitializer, listing its getter and setter pairs. Each pair reads or
 * writes one static OpiService setting, so a change made through this interface takes effect
 * across the whole process.
 */
package mellano.oms.opi.base;

import mellano.epi.management.Configurable;

public interface OpiInitializerMBean extends Configurable {
    public boolean getincludePrefixInRequest();

    public void setincludePrefixInRequest(boolean val);

    public boolean getincludePrefixInResponse();

    public void setincludePrefixInResponse(boolean val);

    public boolean getvalidateResponse();

    public void setvalidateResponse(boolean val);

    public String getdateTimeFormat();

    public void setdateTimeFormat(String val);

    public boolean getshowWarnings();

    public void setshowWarnings(boolean val);

    public String getEncoding();

    public void setEncoding(String val);

    public boolean getOpiDomainCodeFlag();

    public void setOpiDomainCodeFlag(boolean val);
}
