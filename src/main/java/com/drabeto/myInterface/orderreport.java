/*
 * Holds one report record as plain mutable fields, each exposed through a getter/setter pair, plus
 * a toString that prints the report fields for logging. Nothing here computes, validates or links
 * values: every setter stores its argument as given, so fields keep Java defaults (0, 0.0f or
 * null) until a caller sets them. Besides the report fields it carries code, msg and imagebase64,
 * which have accessors like the rest but are left out of toString. Callers may set fields in any
 * order, since no method depends on another.
 */
package com.drabeto.myInterface;

/**
 * There is no declared constructor, so only the implicit no-argument one exists and every field
 * starts at its default. equals and hashCode are not overridden, so two instances with identical
 * field values still compare unequal and count as separate keys in a HashSet or HashMap.
 */
public class orderreport {


    /**
     * Fields carry no access modifier, so any class in com.drabeto.myInterface can read or write
     * them directly and bypass the setters; code reads 0 until set.
     */
    int code;
    /**
     * msg stays null until setMsg is called, and like code and imagebase64 it never appears in
     * toString output.
     */
    String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored string unchanged; nothing in this class encodes or decodes it, and it is
     * null if setImagebase64 was never called.
     */
    public String getImagebase64() {
        return imagebase64;
    }

    public void setImagebase64(String imagebase64) {
        this.imagebase64 = imagebase64;
    }

    /**
     * Declared after its accessors, which Java allows because field order inside a class does not
     * affect access; because toString skips it, logging an instance never prints this string,
     * however long it is.
     */
    String imagebase64;


    /**
     * rid, uid and code_id default to 0, so an instance whose setters were never called reports 0
     * for each and cannot be told apart from one explicitly set to 0.
     */
    int rid;
    int uid;
    int code_id;
    String report_type;
    /**
     * Stored as float, so toString prints it in Float form: the default shows as weight=0.0 and
     * setWeight(1.5f) shows weight=1.5. No unit conversion happens here; weight_unit is kept as a
     * separate string.
     */
    float weight;
    String weight_unit;
    /**
     * image_filename, imgid and imagebase64 are independent fields, and nothing here keeps them
     * consistent with each other.
     */
    String image_filename;
    /**
     * check_name through diamond_florescence are plain Strings stored exactly as given; no
     * trimming, parsing or range checks are applied, so a caller that needs a number from any of
     * them must parse it itself.
     */
    String check_name;
    String check_name2;
    String check_subname;
    String product_refract;
    String product_expand;
    String metal_nam;
    String product_color;
    String light_property;
    String light;
    String more_color;
    String hardness;
    String purple_line;
    String density;
    String absorb_light;
    String diamond_shape;
    String diamond_cutlevel;
    String diamond_format;
    String rate_diamond_level;
    String diamond_light;
    String diamond_symmetry;
    String diamond_color_level;
    String diamond_florescence;
    String memo1;
    String memo2;
    /**
     * get_money, all_state and approval_state accept any int, negative values included, and read 0
     * until set.
     */
    int get_money;
    int all_state;
    int approval_state;
    /**
     * bak01 to bak10 each have their own accessor pair and are all printed, in quotes, by
     * toString; nothing here fills them.
     */
    String bak01;
    String bak02;
    String bak03;
    String bak04;
    String bak05;
    String bak06;
    String bak07;
    String bak08;
    String bak09;
    String bak10;
    String passkey;
    /**
     * imgid and the five finish fields are ints defaulting to 0; no method changes one in response
     * to another, so any ordering between them is left to callers.
     */
    int imgid;
    int finish_ck;
    int finish_wt;
    int finish;
    int finish_pr;
    int finish_up;
    String clarity;
    String jewel_shape;
    /**
     * weight_pre is an int while weight is a float, so copying weight into it needs a cast that
     * drops the fraction: (int) 2.9f gives 2.
     */
    int weight_pre;
    /**
     * size_weight and size are Strings stored as given, unlike the numeric weight and weight_pre.
     */
    String size_weight;
    String size;
    String product_refract_d;

    /**
     * getInfrared_spectrum and the accessors below it come before the four fields they use, which
     * are declared further down; all four are included in toString.
     */
    public String getInfrared_spectrum() {
        return infrared_spectrum;
    }

    public void setInfrared_spectrum(String infrared_spectrum) {
        this.infrared_spectrum = infrared_spectrum;
    }

    public String getUltraviolet_visibleSpectrum() {
        return ultraviolet_visibleSpectrum;
    }

    public void setUltraviolet_visibleSpectrum(String ultraviolet_visibleSpectrum) {
        this.ultraviolet_visibleSpectrum = ultraviolet_visibleSpectrum;
    }

    public String getFluorescence_observation() {
        return fluorescence_observation;
    }

    public void setFluorescence_observation(String fluorescence_observation) {
        this.fluorescence_observation = fluorescence_observation;
    }

    /**
     * quotasig is an int defaulting to 0, and it is the last value toString prints.
     */
    public int getQuotasig() {
        return quotasig;
    }

    public void setQuotasig(int quotasig) {
        this.quotasig = quotasig;
    }

    String infrared_spectrum;
    String ultraviolet_visibleSpectrum;
    String fluorescence_observation;
    int quotasig;

    /**
     * The size_weight accessors sit here, away from the field's declaration, which has no effect
     * in Java; the value stays text and is never converted to a number.
     */
    public String getSize_weight() {
        return size_weight;
    }

    public void setSize_weight(String size_weight) {
        this.size_weight = size_weight;
    }

    /**
     * Builds the text by string concatenation, starting at rid and ending at quotasig; String
     * values are wrapped in single quotes and numbers are not. A null String prints as 'null'
     * inside the quotes, so a report_type that was never set shows as report_type='null', which
     * looks the same as the literal text null. Example: with rid 7, weight 2.5f and everything
     * else at its default, the result starts orderreport{rid=7, uid=0, code_id=0,
     * report_type='null', weight=2.5, and ends quotasig=0}.
     */
    @Override
    public String toString() {
        return "orderreport{" +
                "rid=" + rid +
                ", uid=" + uid +
                ", code_id=" + code_id +
                ", report_type='" + report_type + '\'' +
                ", weight=" + weight +
                ", weight_unit='" + weight_unit + '\'' +
                ", image_filename='" + image_filename + '\'' +
                ", check_name='" + check_name + '\'' +
                ", check_name2='" + check_name2 + '\'' +
                ", check_subname='" + check_subname + '\'' +
                ", product_refract='" + product_refract + '\'' +
                ", product_expand='" + product_expand + '\'' +
                ", metal_nam='" + metal_nam + '\'' +
                ", product_color='" + product_color + '\'' +
                ", light_property='" + light_property + '\'' +
                ", light='" + light + '\'' +
                ", more_color='" + more_color + '\'' +
                ", hardness='" + hardness + '\'' +
                ", purple_line='" + purple_line + '\'' +
                ", density='" + density + '\'' +
                ", absorb_light='" + absorb_light + '\'' +
                ", diamond_shape='" + diamond_shape + '\'' +
                ", diamond_cutlevel='" + diamond_cutlevel + '\'' +
                ", diamond_format='" + diamond_format + '\'' +
                ", rate_diamond_level='" + rate_diamond_level + '\'' +
                ", diamond_light='" + diamond_light + '\'' +
                ", diamond_symmetry='" + diamond_symmetry + '\'' +
                ", diamond_color_level='" + diamond_color_level + '\'' +
                ", diamond_florescence='" + diamond_florescence + '\'' +
                ", memo1='" + memo1 + '\'' +
                ", memo2='" + memo2 + '\'' +
                ", get_money=" + get_money +
                ", all_state=" + all_state +
                ", approval_state=" + approval_state +
                ", bak01='" + bak01 + '\'' +
                ", bak02='" + bak02 + '\'' +
                ", bak03='" + bak03 + '\'' +
                ", bak04='" + bak04 + '\'' +
                ", bak05='" + bak05 + '\'' +
                ", bak06='" + bak06 + '\'' +
                ", bak07='" + bak07 + '\'' +
                ", bak08='" + bak08 + '\'' +
                ", bak09='" + bak09 + '\'' +
                ", bak10='" + bak10 + '\'' +
                ", passkey='" + passkey + '\'' +
                ", imgid=" + imgid +
                ", finish_ck=" + finish_ck +
                ", finish_wt=" + finish_wt +
                ", finish=" + finish +
                ", finish_pr=" + finish_pr +
                ", finish_up=" + finish_up +
                ", clarity='" + clarity + '\'' +
                ", jewel_shape='" + jewel_shape + '\'' +
                ", weight_pre=" + weight_pre +
                ", size_weight='" + size_weight + '\'' +
                ", size='" + size + '\'' +
                ", product_refract_d='" + product_refract_d + '\'' +
                ", infrared_spectrum='" + infrared_spectrum + '\'' +
                ", ultraviolet_visibleSpectrum='" + ultraviolet_visibleSpectrum + '\'' +
                ", fluorescence_observation='" + fluorescence_observation + '\'' +
                ", quotasig=" + quotasig +
                '}';
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * product_refract_d is independent of product_refract; setting one leaves the other unchanged.
     */
    public String getProduct_refract_d() {
        return product_refract_d;
    }

    public void setProduct_refract_d(String product_refract_d) {
        this.product_refract_d = product_refract_d;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCode_id() {
        return code_id;
    }

    public void setCode_id(int code_id) {
        this.code_id = code_id;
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

    /**
     * Accepts any float, including negatives, NaN and infinities, and none are rejected; toString
     * would print them as NaN or Infinity.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    /**
     * The unit string is not tied to weight, so changing it does not rescale the stored number.
     */
    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }

    public String getCheck_name2() {
        return check_name2;
    }

    public void setCheck_name2(String check_name2) {
        this.check_name2 = check_name2;
    }

    public String getCheck_subname() {
        return check_subname;
    }

    public void setCheck_subname(String check_subname) {
        this.check_subname = check_subname;
    }

    public String getProduct_refract() {
        return product_refract;
    }

    public void setProduct_refract(String product_refract) {
        this.product_refract = product_refract;
    }

    public String getProduct_expand() {
        return product_expand;
    }

    public void setProduct_expand(String product_expand) {
        this.product_expand = product_expand;
    }

    public String getMetal_nam() {
        return metal_nam;
    }

    public void setMetal_nam(String metal_nam) {
        this.metal_nam = metal_nam;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getLight_property() {
        return light_property;
    }

    public void setLight_property(String light_property) {
        this.light_property = light_property;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getMore_color() {
        return more_color;
    }

    public void setMore_color(String more_color) {
        this.more_color = more_color;
    }

    public String getHardness() {
        return hardness;
    }

    public void setHardness(String hardness) {
        this.hardness = hardness;
    }

    public String getPurple_line() {
        return purple_line;
    }

    public void setPurple_line(String purple_line) {
        this.purple_line = purple_line;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getAbsorb_light() {
        return absorb_light;
    }

    public void setAbsorb_light(String absorb_light) {
        this.absorb_light = absorb_light;
    }

    public String getDiamond_shape() {
        return diamond_shape;
    }

    public void setDiamond_shape(String diamond_shape) {
        this.diamond_shape = diamond_shape;
    }

    public String getDiamond_cutlevel() {
        return diamond_cutlevel;
    }

    public void setDiamond_cutlevel(String diamond_cutlevel) {
        this.diamond_cutlevel = diamond_cutlevel;
    }

    public String getDiamond_format() {
        return diamond_format;
    }

    public void setDiamond_format(String diamond_format) {
        this.diamond_format = diamond_format;
    }

    public String getRate_diamond_level() {
        return rate_diamond_level;
    }

    public void setRate_diamond_level(String rate_diamond_level) {
        this.rate_diamond_level = rate_diamond_level;
    }

    public String getDiamond_light() {
        return diamond_light;
    }

    public void setDiamond_light(String diamond_light) {
        this.diamond_light = diamond_light;
    }

    public String getDiamond_symmetry() {
        return diamond_symmetry;
    }

    public void setDiamond_symmetry(String diamond_symmetry) {
        this.diamond_symmetry = diamond_symmetry;
    }

    public String getDiamond_color_level() {
        return diamond_color_level;
    }

    public void setDiamond_color_level(String diamond_color_level) {
        this.diamond_color_level = diamond_color_level;
    }

    public String getDiamond_florescence() {
        return diamond_florescence;
    }

    public void setDiamond_florescence(String diamond_florescence) {
        this.diamond_florescence = diamond_florescence;
    }

    public String getMemo1() {
        return memo1;
    }

    public void setMemo1(String memo1) {
        this.memo1 = memo1;
    }

    public String getMemo2() {
        return memo2;
    }

    public void setMemo2(String memo2) {
        this.memo2 = memo2;
    }

    /**
     * The doubled "get" comes from the field being named get_money; bean-style tools derive the
     * property name get_money from this getter.
     */
    public int getGet_money() {
        return get_money;
    }

    public void setGet_money(int get_money) {
        this.get_money = get_money;
    }

    public int getAll_state() {
        return all_state;
    }

    public void setAll_state(int all_state) {
        this.all_state = all_state;
    }

    public int getApproval_state() {
        return approval_state;
    }

    public void setApproval_state(int approval_state) {
        this.approval_state = approval_state;
    }

    public String getBak01() {
        return bak01;
    }

    public void setBak01(String bak01) {
        this.bak01 = bak01;
    }

    public String getBak02() {
        return bak02;
    }

    public void setBak02(String bak02) {
        this.bak02 = bak02;
    }

    public String getBak03() {
        return bak03;
    }

    public void setBak03(String bak03) {
        this.bak03 = bak03;
    }

    public String getBak04() {
        return bak04;
    }

    public void setBak04(String bak04) {
        this.bak04 = bak04;
    }

    public String getBak05() {
        return bak05;
    }

    public void setBak05(String bak05) {
        this.bak05 = bak05;
    }

    public String getBak06() {
        return bak06;
    }

    public void setBak06(String bak06) {
        this.bak06 = bak06;
    }

    public String getBak07() {
        return bak07;
    }

    public void setBak07(String bak07) {
        this.bak07 = bak07;
    }

    public String getBak08() {
        return bak08;
    }

    public void setBak08(String bak08) {
        this.bak08 = bak08;
    }

    public String getBak09() {
        return bak09;
    }

    public void setBak09(String bak09) {
        this.bak09 = bak09;
    }

    public String getBak10() {
        return bak10;
    }

    public void setBak10(String bak10) {
        this.bak10 = bak10;
    }

    public String getPasskey() {
        return passkey;
    }

    public void setPasskey(String passkey) {
        this.passkey = passkey;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public int getFinish_ck() {
        return finish_ck;
    }

    public void setFinish_ck(int finish_ck) {
        this.finish_ck = finish_ck;
    }

    public int getFinish_wt() {
        return finish_wt;
    }

    public void setFinish_wt(int finish_wt) {
        this.finish_wt = finish_wt;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getFinish_pr() {
        return finish_pr;
    }

    public void setFinish_pr(int finish_pr) {
        this.finish_pr = finish_pr;
    }

    public int getFinish_up() {
        return finish_up;
    }

    public void setFinish_up(int finish_up) {
        this.finish_up = finish_up;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getJewel_shape() {
        return jewel_shape;
    }

    public void setJewel_shape(String jewel_shape) {
        this.jewel_shape = jewel_shape;
    }

    public int getWeight_pre() {
        return weight_pre;
    }

    /**
     * Takes only an int, so the caller must round or truncate a fractional value before this call.
     */
    public void setWeight_pre(int weight_pre) {
        this.weight_pre = weight_pre;
    }
}
