package cn.branonex.newenergycar.model;

/**
 * 上传图片后服务器给出的临时地址
 */
public class PhotoInfo {

    public String temp;

    public String getTemp() {
        return temp;
    }
}
