/*
 * Response whose payload is a list of SerialListItem records. Each item carries many of
 * SerialInfo's series fields as public fields, but with no getters. Placeholders in CoverPhoto and
 * Picture therefore stay unfilled, and market_attribute can be null.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SerialListResponse extends BaseResponse {
    public static class SerialListItem {
        public MarketAttribute market_attribute;

        public String AliasName;
        public String AllSpell;
        public String BottomEntranceJump;
        public String BottomEntranceLink;
        public String BottomEntranceSubTitle;
        public String BottomEntranceTitle;
        public String BrandName;
        public String CoverPhoto;
        public String CoverPhotoSize;
        public List<SerialInfo.EntranceItem> EntranceList;
        public String Picture;
        public String SerialID;
        public String Spelling;
        public String pic_group_count;
        public int ShowBottomEntrance;
        public SerialInfo.BrandInfo brand;
    }

    public List<SerialListItem> data;
}
