/*
 * Level-change result with icon, name and points behind getters and setters, a public large icon,
 * and an up code that isUp and isChange interpret.
 */
package com.sydanex.weplay.store.model.game;

public class WinLevel {
    private String winsLevelIcon;
    private String winsLevelName;
    private int winsPoint;
    private int up;
    public String winsLevelLargeIcon;
    public int getWinsPoint() {
        return winsPoint;
    }

    public void setWinsPoint(int winsPoint) {
        this.winsPoint = winsPoint;
    }

    public String getWinsLevelName() {
        return winsLevelName;
    }

    public void setWinsLevelName(String winsLevelName) {
        this.winsLevelName = winsLevelName;
    }

    public String getWinsLevelIcon() {
        return winsLevelIcon;
    }

    public void setWinsLevelIcon(String winsLevelIcon) {
        this.winsLevelIcon = winsLevelIcon;
    }

    /**
     * Only up == 1 counts as up; e.g. up = -1 makes isChange true but isUp false, and 0 makes both
     * false.
     */
    public boolean isUp(){
        return up ==1;
    }

    public boolean isChange(){
        return up !=0;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }
}
