/*
 * Serializable category record with an id, a name, a typetwoid, an ordering number, a creation
 * time and a URL string. The first four fields are public and also reachable through getters and
 * setters, while the last two are private.
 */
package com.calvotro.csyd.bean;

import java.io.Serializable;

/**
 *   大类
 */
public class TypeCategory implements Serializable {
   public String id;
   public String typethreename;//商品分类三级表名
   public String typetwoid;
   /**
    * sequence is a primitive int, so it reads 0 when never set, which cannot be told apart from an
    * explicit 0.
    */
   public int sequence;
   private String createtime;//创建时间
   private String findTypethreeIdelectUrl;

    public TypeCategory() {
    }

    /**
     * Assigns all six fields in declaration order with no checks.
     */
    public TypeCategory(String id, String typethreename, String typetwoid, int sequence, String createtime, String findTypethreeIdelectUrl) {
        this.id = id;
        this.typethreename = typethreename;
        this.typetwoid = typetwoid;
        this.sequence = sequence;
        this.createtime = createtime;
        this.findTypethreeIdelectUrl = findTypethreeIdelectUrl;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypethreename() {
        return typethreename;
    }

    public void setTypethreename(String typethreename) {
        this.typethreename = typethreename;
    }

    public String getTypetwoid() {
        return typetwoid;
    }

    public void setTypetwoid(String typetwoid) {
        this.typetwoid = typetwoid;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFindTypethreeIdelectUrl() {
        return findTypethreeIdelectUrl;
    }

    public void setFindTypethreeIdelectUrl(String findTypethreeIdelectUrl) {
        this.findTypethreeIdelectUrl = findTypethreeIdelectUrl;
    }

    /**
     * Quotes the string fields and prints sequence unquoted; null strings appear as 'null' inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "TypeCategory{" +
                "id='" + id + '\'' +
                ", typethreename='" + typethreename + '\'' +
                ", typetwoid='" + typetwoid + '\'' +
                ", sequence=" + sequence +
                ", createtime='" + createtime + '\'' +
                ", findTypethreeIdelectUrl='" + findTypethreeIdelectUrl + '\'' +
                '}';
    }
}
