package location

import android.app.Activity
import android.content.Intent
import app.api2.ApiClient
import com.telmerio.android.common.model.location.LocationObject
import com.telmerio.android.tv.ui.activities.LoadingActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Saves the chosen location as the user's (POST api/updateCredentials, "geo"), then either restarts
 * the app at the loading screen or hands the location back to the caller as the activity result.
 */
object LocationSelector {
    fun select(activity: Activity, location: LocationObject, goToLoadingActivity: Boolean) {
        val fields = hashMapOf<String, Any>("geo" to location)
        ApiClient.getInstance().getService().updateCredentials(fields)?.enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) = done()
            override fun onFailure(call: Call<Void?>, t: Throwable) = done()

            private fun done() {
                if (goToLoadingActivity) {
                    val intent = Intent(activity, LoadingActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                } else {
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra("suggestedObject", location))
                }
                activity.finish()
            }
        })
    }
}
