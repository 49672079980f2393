/*
 * Describes one key of an input UI: how it is shown, as text or as an icon with a width and height
 * (uiType), and what it produces, a text string or an int flag (contentType). It is a plain holder
 * with getters and setters and no validation.
 */
package com.vallarex;

public class InputKeyData {
    /**
     * Values for uiType; the setter accepts any int, so nothing enforces these two.
     */
    public static final int UI_TYPE_TEXT = 0;
    public static final int UI_TYPE_ICON = 1;

    /**
     * Values for contentType; when it is CONTENT_TYPE_FLAG, flag holds the value per its field
     * comment.
     */
    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_FLAG = 1;

    private int uiIconWidth;
    private int uiIconHeight;
    private String uiContent;     //UI上的内容
    private int uiIcon;
    private int uiType;           //0;text,1:icon
    private int contentType;      //0:text,1:flag.
    private int flag;             //对应flag引用flag的值
    private String content;

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public int getFlag() {
        return flag;
    }

    public String getUiContent() {
        return uiContent;
    }

    public int getUiIcon() {
        return uiIcon;
    }

    public int getUiIconHeight() {
        return uiIconHeight;
    }

    public int getUiIconWidth() {
        return uiIconWidth;
    }

    public int getUiType() {
        return uiType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setUiContent(String uiContent) {
        this.uiContent = uiContent;
    }

    public void setUiIcon(int uiIcon) {
        this.uiIcon = uiIcon;
    }

    public void setUiIconHeight(int uiIconHeight) {
        this.uiIconHeight = uiIconHeight;
    }

    public void setUiIconWidth(int uiIconWidth) {
        this.uiIconWidth = uiIconWidth;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
