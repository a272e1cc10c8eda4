// Stand-in for the djx SDK's drama: its catalogue fields and the episode being watched.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public long typeId;
    public String type;
    public String title;
    public int index;
    public int total;
    public String coverImage;
    public long createTime;

    public DJXDrama copy() {
        DJXDrama drama = new DJXDrama();
        drama.id = id;
        drama.typeId = typeId;
        drama.type = type;
        drama.title = title;
        drama.index = index;
        drama.total = total;
        drama.coverImage = coverImage;
        drama.createTime = createTime;
        return drama;
    }

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", index=" + index + "/" + total + "}";
    }
}
