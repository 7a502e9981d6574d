package com.telmerio.android.tv.host

import org.junit.rules.ExternalResource
import stubs.backend.BackendStub

/**
 * One run of the program for a test of a job from its start: the backend stand-in, the device's decoders and the
 * host; afterwards the app is left (its activities destroyed) and the stand-in stopped.
 */
class AppRun : ExternalResource() {
    lateinit var backend: BackendStub
    lateinit var host: Host

    override fun before() {
        backend = BackendStub.startForApp() as BackendStub
        Decoders.register()
        host = Host(out = {})
    }

    override fun after() {
        host.close()
        backend.close()
    }
}
