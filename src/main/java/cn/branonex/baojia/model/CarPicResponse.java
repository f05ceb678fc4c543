/*
 * Response wrapper carrying one CarPicGroup plus int timestamp and version. The group holds an int
 * count, an int id, a name, a page string and the list of CarPicModel pictures.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarPicResponse extends BaseResponse {

    private CarPicGroup data;
    private int timestamp;
    private int version;


    public CarPicGroup getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setData(CarPicGroup data) {
        this.data = data;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class CarPicGroup {
        private int Count;
        private int ID;
        /**
         * The field is named List, like its type. Java keeps type and variable names apart, so the
         * name does not break the java.util.List type used by the accessors.
         */
        private List<CarPicModel> List;
        private String Name;
        /**
         * Page is kept as a String, while Count and ID are ints.
         */
        private String Page;

        public int getCount() {
            return Count;
        }

        public int getID() {
            return ID;
        }

        public java.util.List<CarPicModel> getList() {
            return List;
        }

        public String getName() {
            return Name;
        }

        public String getPage() {
            return Page;
        }

        public void setCount(int count) {
            Count = count;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setList(java.util.List<CarPicModel> list) {
            List = list;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setPage(String page) {
            Page = page;
        }
    }
}
