/*
 * A named province holding its cities; getCityList returns the live list itself, which
 * AreaXmlHandler appends to while parsing.
 */
package com.gsd.talvetro.weplay.thirdpart.wheelView.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities, in file order.
 */
public class ProvinceModel {
    private final String name;
    private final List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
