/*
 * Collects the inputs of one upload or build step in one serializable holder: lists of
 * name-to-File maps, a list of string maps, WriteContent items, AppVideoSynthesisFilePojo records,
 * AboutUpdate items and one music File. Every list starts as an empty ArrayList, so a list getter
 * returns a list rather than null unless a setter or the six-argument constructor put null in. Two
 * setters append instead of replacing, and each list getter returns the stored list itself, so
 * callers share and change the same state.
 */
package com.calvotro.csyd.bean.create;

import com.calvotro.csyd.bean.AboutUpdate;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadFile implements Serializable {

   /**缩略图集合*/
   private List<Map<String,File>> fileList = new ArrayList<>();
   /**视频集合*/
   private List<Map<String,File>> videoList = new ArrayList<>();
   /**内容集合*/
   private List<Map<String,String>> contentList= new ArrayList<>();
   /**写入内容集合*/
   private List<WriteContent> conList= new ArrayList<>();
   /**用户所有分享视频对象的集合*/
   private List<AppVideoSynthesisFilePojo> uploadList= new ArrayList<>();
   /**资源更新*/
   private AboutUpdate aboutUpdate;
   /**资源更新集合*/
   private List<AboutUpdate>aboutUpdateList=new ArrayList<>();
   /**生成视频时所选择的音乐文件*/
   private File musicFile=null;
   /**
    * Starts with every list empty, and with aboutUpdate and musicFile null.
    */
   public UploadFile(){}
   /**
    * Stores the five given lists by reference instead of the empty defaults, so a null argument
    * leaves that list null. aboutUpdate stays null and aboutUpdateList stays empty.
    */
   public UploadFile(List<Map<String, File>> fileList, List<Map<String, File>> videoList, List<Map<String, String>> contentList, List<WriteContent> conList, List<AppVideoSynthesisFilePojo> uploadList, File musicFile) {
      this.fileList = fileList;
      this.videoList = videoList;
      this.contentList = contentList;
      this.conList = conList;
      this.uploadList = uploadList;
      this.musicFile = musicFile;
   }

   public AboutUpdate getAboutUpdate() {
      return aboutUpdate;
   }

   public void setAboutUpdate(AboutUpdate aboutUpdate) {
      this.aboutUpdate = aboutUpdate;
   }

   public List<AboutUpdate> getAboutUpdateList() {
      return aboutUpdateList;
   }

   /**
    * Despite the set prefix, this adds one item to the existing list on each call. Passing the
    * same object twice gives two entries, and passing null adds a null element.
    */
   public void setAboutUpdateList(AboutUpdate aboutUpdate) {
      this.aboutUpdateList.add(aboutUpdate);
   }

   public List<AppVideoSynthesisFilePojo> getUploadList() {
      return uploadList;
   }

   /**
    * Also appends rather than replaces. Starting from the default empty list, three calls leave
    * getUploadList().size() at 3.
    */
   public void setUploadList(AppVideoSynthesisFilePojo upload) {
      this.uploadList.add(upload);
   }

   public File getMusicFile() {
      return musicFile;
   }

   public void setMusicFile(File musicFile) {
      this.musicFile = musicFile;
   }

   public List<WriteContent> getConList() {
      return conList;
   }

   /**
    * Unlike the two appending setters, this one swaps out the whole list, so items added earlier
    * are dropped from this object.
    */
   public void setConList(List<WriteContent> conList) {
      this.conList = conList;
   }

   public List<Map<String, File>> getVideoList() {
      return videoList;
   }

   public void setVideoList(List<Map<String, File>> videoList) {
      this.videoList = videoList;
   }

   public List<Map<String, File>> getFileList() {
      return fileList;
   }

   public void setFileList(List<Map<String, File>> fileList) {
      this.fileList = fileList;
   }

   public List<Map<String, String>> getContentList() {
      return contentList;
   }

   public void setContentList(List<Map<String, String>> contentList) {
      this.contentList = contentList;
   }

   @Override
   public String toString() {
      // Leaves out aboutUpdate and aboutUpdateList, so those two never appear in printed output.
      return "UploadFile{" +
              "fileList=" + fileList +
              ", videoList=" + videoList +
              ", contentList=" + contentList +
              ", conList=" + conList +
              ", uploadList=" + uploadList +
              ", musicFile=" + musicFile +
              '}';
   }
}
