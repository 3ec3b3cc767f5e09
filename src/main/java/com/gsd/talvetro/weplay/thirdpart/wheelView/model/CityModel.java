/*
 * Immutable pair of a city name and code, taken from city element attributes by AreaXmlHandler;
 * either may be null when the attribute is absent.
 */
package com.gsd.talvetro.weplay.thirdpart.wheelView.model;

/**
 * A city: its name and area code.
 */
public class CityModel {
    private final String name;
    private final String code;

    public CityModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
