/*
 * One line of an order, keyed by lid: name, starting code, count, weight with unit, and report
 * type. formatstr joins them for display as uname, start_code, the count in brackets, then weight
 * and unit with no space between, then report type.
 */
package com.drabeto.myInterface;

public class orderlist {
    int lid;
    String report_type;
    float weight;

    /**
     * Example: uname "Ring", start_code 12, counts 3, weight 1.5, unit "g", report type "A" gives
     * "Ring 12 [3] 1.5g A"; a null string field prints as "null".
     */
    public String formatstr(){
        return uname+" "+start_code+" ["+counts+"] "+weight+weight_unit+" "+report_type;
    }

    /**
     * Lists every field except printcount and upcount, which have no accessors here.
     */
    @Override
    public String toString() {
        return "orderlist{" +
                "lid=" + lid +
                ", report_type='" + report_type + '\'' +
                ", weight=" + weight +
                ", weight_unit='" + weight_unit + '\'' +
                ", start_code=" + start_code +
                ", counts=" + counts +
                ", uname='" + uname + '\'' +
                '}';
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public int getStart_code() {
        return start_code;
    }

    public void setStart_code(int start_code) {
        this.start_code = start_code;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    String weight_unit;
    int start_code;
    int counts;


    int printcount;
    int upcount;


    String uname;
}
