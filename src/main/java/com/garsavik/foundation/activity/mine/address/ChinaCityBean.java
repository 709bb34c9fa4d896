package com.garsavik.foundation.activity.mine.address;

/**
 * One row of assets/city.json: a district with the city and province it lies in. Rows come grouped
 * by province, and within a province by city; EditAddressFragment folds them into the picker lists.
 */
public class ChinaCityBean {

    private String provinceName;
    private String cityName;
    private String areaName;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
