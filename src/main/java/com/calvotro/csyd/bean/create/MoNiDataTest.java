/*
 * Holds seven values for one template entry: a template id, a state number, background and shade
 * URLs, text content, a font and a background color. It does not implement Serializable, so Java
 * object serialization throws NotSerializableException if it is written directly or as a field of
 * a serialized object. Values are stored as given with no checks.
 */
package com.calvotro.csyd.bean.create;

public class MoNiDataTest {
    private int template_id;
    private int state;
    private String bg_url;
    private String shade_url;
    private String context;
    private String font;

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getShade_url() {
        return shade_url;
    }

    public void setShade_url(String shade_url) {
        this.shade_url = shade_url;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    /**
     * This field is declared after its accessors, but placement has no effect. It is the last
     * constructor parameter and the last value printed by toString.
     */
    private String bg_color;

    /**
     * Parameter order is template_id, state, then the five Strings. Swapping two of the Strings
     * still compiles, so keep this order.
     */
    public MoNiDataTest(int template_id, int state, String bg_url, String shade_url, String context, String font, String bg_color) {
        this.template_id = template_id;
        this.state = state;
        this.bg_url = bg_url;
        this.shade_url = shade_url;
        this.context = context;
        this.font = font;
        this.bg_color = bg_color;
    }

    /**
     * Leaves template_id and state at 0 and every String null.
     */
    public MoNiDataTest() {
    }

    @Override
    public String toString() {
        return "MoNiDataTest{" +
                "template_id=" + template_id +
                ", state=" + state +
                ", bg_url='" + bg_url + '\'' +
                ", shade_url='" + shade_url + '\'' +
                ", context='" + context + '\'' +
                ", font='" + font + '\'' +
                ", bg_color='" + bg_color + '\'' +
                '}';
    }
}
