/*
 * Response wrapper carrying a list of picture categories with string timestamp and version. Each
 * PicCategory groups CarPicModel pictures under an id and a name, with its count kept as a string.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class PicCategoryResponse extends BaseResponse {

    private List<PicCategory> data;
    /**
     * Here timestamp and version are Strings, whereas CarPicResponse and CarDepreciateResponse
     * hold them as ints.
     */
    private String timestamp;
    private String version;


    public List<PicCategory> getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setData(List<PicCategory> data) {
        this.data = data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class PicCategory {
        private String Count;
        private String Id;
        /**
         * The field named List holds the pictures. Java keeps type and field names apart, so the
         * List type still resolves in the accessors below.
         */
        private List<CarPicModel> List;
        private String Name;

        public String getCount() {
            return Count;
        }

        public String getId() {
            return Id;
        }

        public List<CarPicModel> getList() {
            return List;
        }

        public String getName() {
            return Name;
        }

        public void setCount(String count) {
            Count = count;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setList(List<CarPicModel> list) {
            List = list;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
