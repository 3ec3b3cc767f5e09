/*
 * Plain holder for a user's level number, level name and experience figures toward the next level.
 */
package com.sydanex.weplay.store.model.user_center;

public class UserExpLevel{
    public int level;
    public String levelName;
    public int nowLevelExp;
    public int nextLevelExp;
    public int up;
    public int nextLevelRate;
}
