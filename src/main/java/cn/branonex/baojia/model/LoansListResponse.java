package cn.branonex.baojia.model;

/** Answer of the loans host: code, msg and its typed data (the loan platform group). */
public class LoansListResponse<T> extends BaseResponse {
    public T data;
}
