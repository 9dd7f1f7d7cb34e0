/*
 * Wraps a list of EventListData entries in one data field, handed back as stored.
 */
package com.landevel.entity.response.event;

import java.util.ArrayList;

public class EventListRes {
    private ArrayList<EventListData> data;

    public ArrayList<EventListData> getData() {
        return data;
    }

    public void setData(ArrayList<EventListData> data) {
        this.data = data;
    }
}
