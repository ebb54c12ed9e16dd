/*
 * Groups tasks under an int group number and a title. The task list is kept by reference, so
 * adding to the list returned by getTasksItems changes this object; group starts at 0.
 */
package com.lantevel.media.model;

import com.lantevel.media.model.response.TasksItem;

import java.util.ArrayList;

public class MakemoneyTaskGroupItem {
    private int group;
    private String title;
    private ArrayList<TasksItem> tasksItems;

    public int getGroup() {
        return group;
    }

    public ArrayList<TasksItem> getTasksItems() {
        return tasksItems;
    }

    public String getTitle() {
        return title;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setTasksItems(ArrayList<TasksItem> tasksItems) {
        this.tasksItems = tasksItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
