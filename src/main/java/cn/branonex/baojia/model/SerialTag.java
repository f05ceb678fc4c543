/*
 * Describes one tag tied to a master id: colour, cover photo, a red flag, name, spelling, tips and
 * tag url.
 */
package cn.branonex.baojia.model;

public class SerialTag {
    private String Color;
    private String CoverPhoto;
    private int Isred;
    private long MasterID;
    private String Name;
    private String Spelling;
    private String Tips;
    private String tagurl;

    public String getColor() {
        return this.Color;
    }

    public String getCoverPhoto() {
        return this.CoverPhoto;
    }

    /**
     * Maps the int flag to a boolean that is true only for exactly 1; 0, 2 or any other value give
     * false.
     */
    public boolean getIsred() {
        return this.Isred == 1;
    }

    public long getMasterID() {
        return this.MasterID;
    }

    public String getName() {
        return this.Name;
    }

    public String getSpelling() {
        return this.Spelling;
    }

    public String getTagurl() {
        return this.tagurl;
    }

    public String getTips() {
        return this.Tips;
    }

    /**
     * Setters exist only for cover photo, master id, name and spelling; through this class, Color,
     * Isred, Tips and tagurl can only be read.
     */
    public void setCoverPhoto(String coverPhoto) {
        this.CoverPhoto = coverPhoto;
    }

    public void setMasterID(long masterID) {
        this.MasterID = masterID;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setSpelling(String spelling) {
        this.Spelling = spelling;
    }
}
