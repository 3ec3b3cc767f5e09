/*
 * Holds two int counts, dailyCount and actvityCount, in one response object.
 */
package com.sydanex.weplay.store.model.game;

public class TaskRedPoint {
    public int dailyCount;
    public int actvityCount;
}
