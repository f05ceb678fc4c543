package cn.branonex.newenergycar.model;

/**
 * The envelope of every answer of the app's own services: code 1 is success, msg or message says
 * why not.
 */
public class BaseResponse {

    public int code;

    public String msg;

    public String message;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
