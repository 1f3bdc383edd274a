/*
 * Describes one menu entry: a name, an image reference, a URL, two Boolean flags and an int
 * amount, all set by the constructor and changeable through setters.
 */
package com.albeto.models;

public class MenuItemModel {
    private String Name;
    private String Image;
    private String url;
    private Boolean isAccount;
    private Boolean isUrl;
    private int ammount;

    public MenuItemModel(String name, String image, String url, Boolean isAccount, Boolean isUrl, int ammount) {
        Name = name;
        Image = image;
        this.url = url;
        this.isAccount = isAccount;
        this.isUrl = isUrl;
        this.ammount = ammount;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the boxed flag, so unboxing it to a primitive boolean throws NullPointerException if
     * null was stored.
     */
    public Boolean getAccount() {
        return isAccount;
    }

    public void setAccount(Boolean account) {
        isAccount = account;
    }

    /**
     * Overloads setUrl by argument type: a Boolean sets the flag and a String sets the URL. A bare
     * null literal matches both, so it does not compile without a cast.
     */
    public void setUrl(Boolean isUrl) {
        this.isUrl = isUrl;
    }

    public int getAmmount() {
        return ammount;
    }

    public void setAmmount(int ammount) {
        this.ammount = ammount;
    }
}
