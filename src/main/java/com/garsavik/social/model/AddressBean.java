/*
 * Bean for one address record with getters and setters only and no checks. It implements
 * Serializable, so it can be passed with Java serialization, for example as a Bundle extra. Unset
 * fields stay null or 0.
 */
package com.garsavik.social.model;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class AddressBean implements Serializable {

    /**
     * Record id. It is 0 until set, as for an address built locally and not yet loaded from a
     * record.
     */
    private long id;
    private String consignee;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Stored as an int flag, not a boolean, so the value passes through exactly as given.
     */
    private int isDefault;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
