// Stand-in for the service interface library (outside code, not available): datatype of the address services
package com.mellano.cih.services.address.lib;

import com.mellano.cih.common.datatypes.rvt.Country;
import com.mellano.cih.common.datatypes.rvt.StateProv;
import java.io.Serializable;

public class PhysicalAddressHeader implements Serializable {
    private String city;
    private Country country;
    private String formattedAddress1;
    private String formattedAddress2;
    private String formattedAddress3;
    private String formattedAddress4;
    private PhysicalAddressID physicalAddressID;
    private String postcode;
    private StateProv state;
    private String streetName;
    private String streetNumber;

    public String getCity() {
        return city;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getFormattedAddress1() {
        return formattedAddress1;
    }

    public void setFormattedAddress1(String formattedAddress1) {
        this.formattedAddress1 = formattedAddress1;
    }

    public String getFormattedAddress2() {
        return formattedAddress2;
    }

    public void setFormattedAddress2(String formattedAddress2) {
        this.formattedAddress2 = formattedAddress2;
    }

    public String getFormattedAddress3() {
        return formattedAddress3;
    }

    public void setFormattedAddress3(String formattedAddress3) {
        this.formattedAddress3 = formattedAddress3;
    }

    public String getFormattedAddress4() {
        return formattedAddress4;
    }

    public void setFormattedAddress4(String formattedAddress4) {
        this.formattedAddress4 = formattedAddress4;
    }

    public void setPhysicalAddressID(PhysicalAddressID physicalAddressID) {
        this.physicalAddressID = physicalAddressID;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public StateProv getState() {
        return state;
    }

    public void setState(StateProv state) {
        this.state = state;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
