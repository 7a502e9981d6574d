package callback;

/**
 * The result of a request, handed on to whoever asked for it: the body on success, the cause on
 * failure.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable t);
}
