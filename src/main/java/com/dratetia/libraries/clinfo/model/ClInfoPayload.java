/*
 * Groups a tag list, one info item and a task record into one object.
 */
package com.dratetia.libraries.clinfo.model;

import java.util.List;

public class ClInfoPayload {

    public List<ClInfoTag> features;
    public InfoItem info;
    public TaskInfo cwz_task;

}
