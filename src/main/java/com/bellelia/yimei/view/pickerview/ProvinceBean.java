/*
 * Holds a province name and the city list exactly as passed (the reference is kept, not copied).
 * The picker shows the name through getPickerViewText.
 */
package com.bellelia.yimei.view.pickerview;

import com.bellelia.yimei.bean.IPickerViewData;

import java.util.List;

/** A province and its cities, as shown by the city picker. */
public class ProvinceBean implements IPickerViewData {

    private final String name;
    private final List<String> cities;

    public ProvinceBean(String name, List<String> cities) {
        this.name = name;
        this.cities = cities;
    }

    public String getName() {
        return name;
    }

    public List<String> getCities() {
        return cities;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
