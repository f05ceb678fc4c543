package cn.branonex.baojia.ui.mvp;

/**
 * 获取数据回调
 */

public interface DataCallback<T> {

    /**
     * 获取数据成功
     */
    void onSuccess(T data);

    /**
     * 获取数据失败
     */
    void onError(int code, String msg);
}
