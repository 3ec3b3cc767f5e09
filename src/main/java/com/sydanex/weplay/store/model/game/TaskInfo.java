/*
 * One task entry: id, icon, title and desc, plus int counters number, exp, cons, taskStatus and
 * task_completed.
 */
package com.sydanex.weplay.store.model.game;

public class TaskInfo {
    public String id;
    public String icon;
    public String title;
    public String desc;
    public int number;
    public int exp;
    public int cons;
    public int taskStatus;
    public int task_completed;
}
