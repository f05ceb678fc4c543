package network;

/**
 * Answers of a {@link Call2}.
 */
public interface RetrofitCallback<T> {

    /** An HTTP answer arrived (any status code: see {@link Response2#isSuccessful()}). */
    void onResponse(Call2<T> call, Response2<T> response);

    /** No answer: the network failed, the body could not be read, or the call was cancelled. */
    void onFailure(Call2<T> call, Throwable t);
}
