/*
 * Response wrapper, extending BaseResponse, that carries a list of CarDepreciateModel entries. It
 * also carries int timestamp and version values, all exposed through plain getters and setters.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarDepreciateResponse extends BaseResponse {

     private List<CarDepreciateModel> data;
     private int timestamp;
     private int version;

     public List<CarDepreciateModel> getData() {
          return data;
     }

     public int getTimestamp() {
          return timestamp;
     }

     public int getVersion() {
          return version;
     }

     public void setData(List<CarDepreciateModel> data) {
          this.data = data;
     }

     public void setTimestamp(int timestamp) {
          this.timestamp = timestamp;
     }

     public void setVersion(int version) {
          this.version = version;
     }
}
