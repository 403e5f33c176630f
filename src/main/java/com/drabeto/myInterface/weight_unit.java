/*
 * Wraps a single weight_unit String with a getter and setter; the value is null until set.
 */
package com.drabeto.myInterface;

public class weight_unit {


    String weight_unit;

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }
}
