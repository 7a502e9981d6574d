package notification.push

import android.os.Looper
import callback.ResultCallback
import com.google.gson.JsonParser
import com.telmerio.android.common.model.account.SignInResponse
import com.telmerio.android.common.model.account.User
import device.signin.DeviceIdManager
import device.signin.DeviceSignInRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** A new push token goes to the backend once (POST api/updateCredentials); the same token again sends nothing. */
@RunWith(RobolectricTestRunner::class)
class PushTokenUpdaterTest {
    private lateinit var backend: BackendStub

    @Before fun start() { backend = BackendStub.startForApp() as BackendStub }
    @After fun stop() = backend.close()

    /**
     * Idles the main looper up to rounds times with a 10 ms sleep between rounds, and returns true
     * as soon as done holds. The default of 1000 rounds gives at least 10 s.
     */
    private fun idle(rounds: Int = 1000, done: () -> Boolean = { false }): Boolean {
        repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return true; Thread.sleep(10) }
        return false
    }

    @Test fun tokenIsSentOnceAndNotAgainUnchanged() {
        val user = User.getInstance()
        // Cleared so that the first update below is a change and has to be sent.
        user.pushToken = null
        var signedIn = false
        DeviceSignInRequest.Builder().setDeviceId(DeviceIdManager(user).getDeviceId()).setUser(user).build().signIn(object : ResultCallback<SignInResponse> {
            override fun onSuccess(result: SignInResponse?) { signedIn = true }
            override fun onFailure(t: Throwable?) = fail("sign-in failed: $t")
        })
        if (!idle { signedIn }) fail("sign-in timed out")

        user.updatePushToken("push-token-1")
        if (!idle { user.pushToken == "push-token-1" }) fail("the token was not stored after the update")
        val sent = backend.requests("api/updateCredentials")
        assertEquals(1, sent.size)
        assertEquals("push-token-1", JsonParser.parseString(sent[0].body).asJsonObject.get("androidPushToken").asString)

        user.updatePushToken("push-token-1")
        // 50 rounds is about half a second, long enough for a second request to show up if one
        // were sent.
        idle(rounds = 50)
        assertEquals(1, backend.requests("api/updateCredentials").size)
    }
}
