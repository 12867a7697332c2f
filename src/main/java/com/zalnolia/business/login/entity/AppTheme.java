/*
 * Plain data holder for four string values (a welcome id, a welcome image, a theme name and a
 * theme), each with a getter and setter that apply no checks or defaults, so any field that was
 * never set reads as null.
 */
package com.zalnolia.business.login.entity;

public class AppTheme {

    private String welcomeId;
    private String welcomeImg;
    private String themeName;
    private String theme;

    public String getWelcomeId() {
        return welcomeId;
    }

    public void setWelcomeId(String welcomeId) {
        this.welcomeId = welcomeId;
    }

    public String getWelcomeImg() {
        return welcomeImg;
    }

    public void setWelcomeImg(String welcomeImg) {
        this.welcomeImg = welcomeImg;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
