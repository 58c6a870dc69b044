// Stand-in for the maker's shared information model (outside code, not available): the GeographicAddress type; it keeps the values it is given.
package com.mellano.informationmodel.commonbusinessentities.location;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Address record whose setters store what they receive with no checks; latitude and longitude are
 * BigDecimal, while country, state, county and postal code are nested objects.
 */
public class GeographicAddress implements Serializable {
    protected String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected Country country;

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    protected GeographicPostalArea postalCode;

    public GeographicPostalArea getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(GeographicPostalArea postalCode) {
        this.postalCode = postalCode;
    }

    protected State state;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    protected County county;

    public County getCounty() {
        return county;
    }

    public void setCounty(County county) {
        this.county = county;
    }

    protected String street;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    protected String streetNumber;

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    protected BigDecimal latitude;

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    protected BigDecimal longitude;

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }
}
