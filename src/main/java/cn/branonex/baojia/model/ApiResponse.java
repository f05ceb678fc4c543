package cn.branonex.baojia.model;

/** Answer of the forum host's QingMang service: code 1 on success, msg and the typed data. */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
