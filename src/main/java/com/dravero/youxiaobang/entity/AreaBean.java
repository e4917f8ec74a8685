/*
 * Read-only tree of a province, its cities and each city's district names; CityBean must also be
 * Serializable, because serializing an AreaBean writes its city list and a non-serializable
 * element would throw NotSerializableException.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其下属城市，由 assets/area.json 解析；经 Intent 以 Serializable 传递
 */
public class AreaBean implements Serializable {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean implements Serializable {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
