/*
 * Describes one text element: an id, the content, r/g/b color parts, the max_num and max_font_size
 * values, a font file, an x/y position, and box settings (file, width, height, align_type, ems).
 * It is the element type of the texts list in Layerstest. All fifteen fields are plain storage,
 * and nothing clamps a color part to 0–255 or checks the box size, so a value such as r = 300 is
 * kept as 300.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;

public class TextSdcard implements Serializable {
    private int id;  //:0
    private String content;
    private int r;//":255
    private int g;//:0
    private int b;//:0
    private int max_num;//:-1
    private int max_font_size;//":87
    private String font_file;//":"daben.ttf" //字体
    private int x;
    private int y;
    /**
     * The box fields are declared in several places among the accessors, at this line and further
     * down. Placement does not matter, but the constructor below sets none of them.
     */
    private String text_box_file;
    public int getText_box_width() {
        return text_box_width;
    }

    public void setText_box_width(int text_box_width) {
        this.text_box_width = text_box_width;
    }

    public int getText_box_height() {
        return text_box_height;
    }

    public void setText_box_height(int text_box_height) {
        this.text_box_height = text_box_height;
    }

    /**
     * Both box sizes are int and read 0 until their setters are called.
     */
    private int text_box_width;
    private int text_box_height;

    public String getAlign_type() {
        return align_type;
    }

    public void setAlign_type(String align_type) {
        this.align_type = align_type;
    }

    private String align_type;
    public String getText_box_file() {
        return text_box_file;
    }

    public int getEms() {
        return ems;
    }

    public void setEms(int ems) {
        this.ems = ems;
    }

    private int ems;

    public void setText_box_file(String text_box_file) {
        this.text_box_file = text_box_file;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getMax_font_size() {
        return max_font_size;
    }

    public void setMax_font_size(int max_font_size) {
        this.max_font_size = max_font_size;
    }

    public String getFont_file() {
        return font_file;
    }

    public void setFont_file(String font_file) {
        this.font_file = font_file;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Sets ten of the fifteen fields. text_box_file, text_box_width, text_box_height, align_type
     * and ems keep 0 or null until set, so callers that need a box must call those setters
     * afterwards.
     */
    public TextSdcard(int id, String content, int r, int g, int b, int max_num, int max_font_size, String font_file, int x, int y) {
        this.id = id;
        this.content = content;
        this.r = r;
        this.g = g;
        this.b = b;
        this.max_num = max_num;
        this.max_font_size = max_font_size;
        this.font_file = font_file;
        this.x = x;
        this.y = y;
    }

    public TextSdcard() {
    }

    @Override
    public String toString() {
        // Includes text_box_file and ems but leaves out text_box_width, text_box_height and
        // align_type, so those three never show up in printed output.
        return "TextSdcard{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", r=" + r +
                ", g=" + g +
                ", b=" + b +
                ", max_num=" + max_num +
                ", max_font_size=" + max_font_size +
                ", font_file='" + font_file + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", text_box_file='" + text_box_file + '\'' +
                ", ems=" + ems +
                '}';
    }
}
