/*
 * Holds one advert entry's icon path, title and advert flag, plus an optional type and content.
 * The two constructors differ only in whether type and content are filled. There are no setters,
 * and the getters return the fields unchanged.
 */
package com.branoro.vm.washer.entity;

public class AdvertInfo {
    private String title;
    private String iconPath;
    private boolean isAdavert;
    private int type;
    private String content;

    /**
     * Leaves type at 0 and content null, so objects built here report getType() == 0 and
     * getContent() == null.
     */
    public AdvertInfo(String path, String title, boolean isAdavert){
        this.iconPath = path;
        this.title = title;
        this.isAdavert = isAdavert;
    }

    public AdvertInfo(int type, boolean isAdavert, String iconPath, String title, String content){
        this.type = type;
        this.isAdavert = isAdavert;
        this.iconPath = iconPath;
        this.title = title;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public boolean isAdavert() {
        return isAdavert;
    }

    public String getIconPath() {
        return iconPath;
    }


    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
