/*
 * Postal address entry: the formatted address is the inherited value, and eight String fields hold
 * PO box, street, district, neighborhood, postal code, region, city and country. toJson and
 * toString export five of them (region, country, city, street and postal code) in the same order.
 * equals compares all eight fields but not the formatted address or DataKind state, and hashCode
 * adds them to the inherited hash.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StructuredPostalKind extends DataKind
{
    String POBox;
    
    String street;
    
    String district;
    
    String neighborhood;
    
    String postalCode;
    
    String region;
    
    String city;
    
    String country;
    
    /**
     * Uses the same escaping as the other kinds, backslashes first and then semicolons, so an
     * escaped semicolon stays distinct from a literal backslash. A null field still emits its
     * separator when one is requested.
     */
    public static void appendEscaped(StringBuffer buf, String toStr, boolean withSimecolon) {
        if (toStr != null) {
            String encodedItem = toStr.replace("\\", "\\\\").replace(";", "\\;");
            buf.append(encodedItem);
        }
        
        if (withSimecolon) {
            buf.append(";");
        }
    }
    
    public void setFormattedAddress(String address)
    {
        this.value = address;
    }
    
    /**
     * Key names differ from the fields: region goes out as state, country as area and postalCode
     * as postal_code. On a JSONException, the keys written so far are returned rather than null.
     */
    @Override
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("state", region);
            json.put("area", country);
            json.put("city", city);
            json.put("street", street);
            json.put("postal_code", postalCode);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }
    
    public void setStreet(String street)
    {
        this.street = street;
    }
    
    public String getPOBox()
    {
        return this.POBox;
    }
    
    public void setNeighborhood(String neighborhood)
    {
        this.neighborhood = neighborhood;
    }
    
    public String getStreet()
    {
        return this.street;
    }
    
    public void setDistrict(String formated)
    {
        this.district = formated;
    }
    
    /**
     * Compares the eight address fields, with null matching only null. The formatted address in
     * value is not compared, so two entries with the same parts but different formatted text are
     * equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean ret = false;
        if (null != obj && obj instanceof StructuredPostalKind)
        {
            StructuredPostalKind other = (StructuredPostalKind)obj;
            ret = true;
            ret = ret && (this.city == null ? other.city == null : this.city.equals(other.city));
            ret = ret && (this.region == null ? other.region == null : this.region.equals(other.region));
            ret = ret && (this.POBox == null ? other.POBox == null : this.POBox.equals(other.POBox));
            ret = ret && (this.district == null ? other.district == null : this.district.equals(other.district));
            ret =
                ret
                    && (this.neighborhood == null ? other.neighborhood == null : this.neighborhood
                        .equals(other.neighborhood));
            ret =
                ret
                    && (this.postalCode == null ? other.postalCode == null : this.postalCode.equals(other.postalCode));
            ret = ret && (this.country == null ? other.country == null : this.country.equals(other.country));
            ret = ret && (this.street == null ? other.street == null : this.street.equals(other.street));
        }
        return ret;
    }
    
    public String getNeighborhood()
    {
        return this.neighborhood;
    }
    
    public void setCity(String city)
    {
        this.city = city;
    }
    
    public String getDistrict()
    {
        return this.district;
    }
    
    public void setCountry(String country)
    {
        this.country = country;
    }
    
    public String getCity()
    {
        return this.city;
    }
    
    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }
    
    /**
     * Each non-null field adds 31 times its hash to the inherited hash, and null fields add
     * nothing. Because the terms are summed, moving a string from one field to another, say from
     * city to region, leaves the code unchanged.
     */
    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        
        if (city != null)
        {
            result += 31 * city.hashCode();
        }
        if (region != null)
        {
            result += 31 * region.hashCode();
        }
        if (POBox != null)
        {
            result += 31 * POBox.hashCode();
        }
        if (district != null)
        {
            result += 31 * district.hashCode();
        }
        if (neighborhood != null)
        {
            result += 31 * neighborhood.hashCode();
        }
        if (postalCode != null)
        {
            result += 31 * postalCode.hashCode();
        }
        if (country != null)
        {
            result += 31 * country.hashCode();
        }
        if (street != null)
        {
            result += 31 * street.hashCode();
        }
        
        return result;
    }
    
    public String getCountry()
    {
        return this.country;
    }
    
    public void setRegion(String region)
    {
        this.region = region;
    }
    
    public String getPostalCode()
    {
        return this.postalCode;
    }
    
    public String getRegion()
    {
        return this.region;
    }
    
    /**
     * Region, country, city, street and postal code, escaped and separated by semicolons.
     */
    @Override
    public String toString() {
        // Example: region R, city C;D and all other fields null give R;;C\;D;; with the empty
        // country and street keeping their separators.
        StringBuffer buf = new StringBuffer();
        appendEscaped(buf, region, true);
        appendEscaped(buf, country, true);
        appendEscaped(buf, city, true);
        appendEscaped(buf, street, true);
        appendEscaped(buf, postalCode, false);
        return buf.toString();
    }
}
