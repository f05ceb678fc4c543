/*
 * Holds the status fields that every response class here inherits: code, error_code and msg, each
 * with a getter and setter.
 */
package cn.branonex.baojia.model;

/** Json响应体基类 */
public class BaseResponse {

    private int code;
    private int error_code;
    private String msg;

    /**
     * Nothing in this class assigns it, so it reads 0 unless the private field is set directly.
     */
    private int versionCode;

    public int getCode() {
        return code;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
