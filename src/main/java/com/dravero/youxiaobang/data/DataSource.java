/*
 * Singleton lookup of gender codes to labels, held in a TreeMap so iteration runs in key order,
 * from "0" to "3".
 */
package com.dravero.youxiaobang.data;

import java.util.TreeMap;

public class DataSource {
    private static DataSource instance = null;
    public TreeMap<String,String> sourceData = new TreeMap<>();

    public DataSource() {
       //TreeMap按键的顺序进行遍历
        sourceData.put("0","未知");
        sourceData.put("1","男");
        sourceData.put("2","女");
        sourceData.put("3","其他");
    }

    public static DataSource getInstance() {
        synchronized (DataSource.class) {
            if (instance == null) {
                instance = new DataSource();
            }
        }
        return instance;
    }

    /**
     * Reverse lookup: finds the label's position among the values, then takes the key at that same
     * position, since both arrays follow key order. The first match wins, and an unknown label
     * returns an empty string.
     */
    public String getGanderNum(String gender) {
        String num = "";
        Object[] list = sourceData.values().toArray();
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(gender)){
                num = sourceData.keySet().toArray()[i].toString();
                break;
            }
        }
        return num;
    }
}
