/*
 * Returns the PreCacher singleton, typed as PreCacher itself.
 */
package di.modules

import app.precache.PreCacher

object ProgramProviderModule {

    fun provideProgramProvider(): PreCacher {
        return PreCacher.getInstance()
    }
}
