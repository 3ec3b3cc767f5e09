/*
 * Builds a list of provinces and their cities from SAX start-element events. Each province element
 * starts a new ProvinceModel, later city elements are added to the most recent one, and all other
 * elements are ignored. A city seen before any province is dropped. Results are read through
 * getDataList after parsing, and the list keeps growing if the handler is reused.
 */
package com.gsd.talvetro.weplay.thirdpart.wheelView.parser;

import com.gsd.talvetro.weplay.thirdpart.wheelView.model.CityModel;
import com.gsd.talvetro.weplay.thirdpart.wheelView.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/province_data.xml:
 * {@code <root><province name="..."><city name="..." code="..."/>...</province>...</root>}
 * (other elements, such as districts inside a city, are skipped).
 */
public class AreaXmlHandler extends DefaultHandler {
    private final List<ProvinceModel> dataList = new ArrayList<>();
    private ProvinceModel province;

    public List<ProvinceModel> getDataList() {
        return dataList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // qName is preferred; localName is used when a parser leaves qName empty.
        String tag = qName != null && qName.length() > 0 ? qName : localName;
        if ("province".equals(tag)) {
            province = new ProvinceModel(attributes.getValue("name"));
            dataList.add(province);
        } else if ("city".equals(tag) && province != null) {
            province.getCityList().add(new CityModel(attributes.getValue("name"), attributes.getValue("code")));
        }
    }
}
