package network;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The answer to a {@link Call2}: Retrofit's response.
 */
public class Response2<T> {

    private final Response<T> response;

    public Response2(Response<T> response) {
        this.response = response;
    }

    /** The parsed body of a successful answer, else null. */
    public T body() {
        return response.body();
    }

    /** The HTTP status code. */
    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    /** True for status codes 200..299. */
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public Headers headers() {
        return response.headers();
    }

    /** The raw body of an unsuccessful answer. */
    public ResponseBody errorBody() {
        return response.errorBody();
    }

    public Response<T> raw() {
        return response;
    }
}
