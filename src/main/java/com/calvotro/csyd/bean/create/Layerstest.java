/*
 * Describes one layer as a serializable value: an id, a file name, a type string, a text input
 * file name, a list of TextSdcard entries and one PictureSdcard. It is the element type of
 * MoudleSdCardTest.layers and holds the text and picture objects in turn, so a whole layered
 * description is built and read as one tree.
 */
package com.calvotro.csyd.bean.create;

import java.io.Serializable;
import java.util.ArrayList;

public class Layerstest implements Serializable {
     private int id;//":2,
    private String file;//":"emoji.mp4",
    private String type;//":"text",
    private String text_input_file;//":"text_info-1572450139470.txt",
    /**
     * texts is typed as ArrayList rather than List, so the setter and constructor accept only an
     * ArrayList. It is null until set.
     */
    private ArrayList<TextSdcard> texts;
    private PictureSdcard picture;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText_input_file() {
        return text_input_file;
    }

    public void setText_input_file(String text_input_file) {
        this.text_input_file = text_input_file;
    }

    public ArrayList<TextSdcard> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<TextSdcard> texts) {
        this.texts = texts;
    }

    public PictureSdcard getPicture() {
        return picture;
    }

    public void setPicture(PictureSdcard picture) {
        this.picture = picture;
    }

    public Layerstest() {
    }

    /**
     * The arguments are stored as given. The texts list is kept by reference, so later changes to
     * the caller's list show up here.
     */
    public Layerstest(int id, String file, String type, String text_input_file, ArrayList<TextSdcard> texts, PictureSdcard picture) {
        this.id = id;
        this.file = file;
        this.type = type;
        this.text_input_file = text_input_file;
        this.texts = texts;
        this.picture = picture;
    }

    @Override
    public String toString() {
        // Delegates to the toString of ArrayList, TextSdcard and PictureSdcard, so printing a
        // layer also prints its nested texts and picture. A null texts or picture prints as null.
        return "Layerstest{" +
                "id=" + id +
                ", file='" + file + '\'' +
                ", type='" + type + '\'' +
                ", text_input_file='" + text_input_file + '\'' +
                ", texts=" + texts +
                ", picture=" + picture +
                '}';
    }
}
