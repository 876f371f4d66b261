/*
 * Keeps four static float lists of probe 1 and probe 2 graph readings, one in Celsius and one in
 * Fahrenheit per probe. The lists stay null until the first getInstance call creates them along
 * with the single instance.
 */
package com.belvimex.tabactivities;

import java.util.ArrayList;

/**
 * This is singleton class to store the Graph datas
 */
public class GraphArrayDatas {
    public static ArrayList<Float> probe1dataCelcius=null, probe1dataFahrenheit=null, probe2dataCelcius=null, probe2dataFahrenheit=null;
    private static GraphArrayDatas ourInstance;

    /**
     * Later calls return the same instance and leave the existing lists and their data untouched.
     */
    public static GraphArrayDatas getInstance() {
        if (ourInstance == null){
            ourInstance = new GraphArrayDatas();
            probe1dataCelcius = new ArrayList<>();
            probe1dataFahrenheit = new ArrayList<>();
            probe2dataCelcius = new ArrayList<>();
            probe2dataFahrenheit = new ArrayList<>();
        }
        return ourInstance;
    }

    private GraphArrayDatas() {

    }
}
