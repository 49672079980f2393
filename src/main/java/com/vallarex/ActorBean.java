/*
 * Holds one performer's name, birth year, height, a Boolean flag and an image location,
 * serializable so it can be passed whole. Equality depends on the name alone.
 */
package com.vallarex;

import java.io.Serializable;

//影像作者信息

public class ActorBean implements Serializable {
    private String  name;    //名字
    private String  year;     //生日年份
    private String  height;  //身高
    private Boolean isWithCode;
    private String  img;     //对应的图片地址

    public ActorBean(String name, String year, String height, Boolean isWithCode, String img) {
        this.name = name;
        this.year = year;
        this.height = height;
        this.isWithCode = isWithCode;
        this.img = img;
    }

    public ActorBean() {
    }

    public String getHeight() {
        return height;
    }

    public String getImg() {
        return img;
    }

    public Boolean getIsWithCode() {
        return isWithCode;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsWithCode(Boolean isWithCode) {
        this.isWithCode = isWithCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Compares name only, so entries that share a name but differ in other details are equal; a
     * null name on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActorBean actor = (ActorBean) o;

        if (!name.equals(actor.name)) return false;
        return true;
    }
}
