package callback;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback that turns a reply into onSuccess (2xx, with its body) or onFailure (an
 * HttpException for any other code, or the network error). Subclasses override either and call
 * super; the result callback given to the constructor, if any, is told the same outcome.
 */
public class BaseResultCallback<T> implements Callback<T> {

    private final ResultCallback<T> mResultCallback;

    public BaseResultCallback() {
        this(null);
    }

    public BaseResultCallback(ResultCallback<T> resultCallback) {
        mResultCallback = resultCallback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w("BaseResultCallback", "Request failed", t);
        if (mResultCallback != null) {
            mResultCallback.onFailure(t);
        }
    }

    public void onSuccess(T result) {
        if (mResultCallback != null) {
            mResultCallback.onSuccess(result);
        }
    }
}
