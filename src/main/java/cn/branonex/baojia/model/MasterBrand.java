/*
 * Holds one master brand: a long id, a name, a cover photo address, a spelling string and a
 * tagurl. Every value is read and written through plain getters and setters.
 */
package cn.branonex.baojia.model;

public class MasterBrand {
    /**
     * Kept as a long rather than an int, so ids beyond the int range fit.
     */
    private long MasterID;
    private String Name;
    private String CoverPhoto;
    private String Spelling;
    private String tagurl;

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    public long getMasterID() {
        return MasterID;
    }

    public String getName() {
        return Name;
    }

    public String getSpelling() {
        return Spelling;
    }

    public String getTagurl() {
        return tagurl;
    }

    public void setCoverPhoto(String coverPhoto) {
        CoverPhoto = coverPhoto;
    }

    public void setMasterID(long masterID) {
        MasterID = masterID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSpelling(String spelling) {
        Spelling = spelling;
    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }
}
