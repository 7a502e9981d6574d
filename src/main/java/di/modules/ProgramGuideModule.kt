/*
 * Returns the PreCacher singleton, typed as a StreamCacheController.
 */
package di.modules

import app.precache.PreCacher
import app.precache.StreamCacheController

object ProgramGuideModule {

    fun provideProgramGuide(): StreamCacheController {
        return PreCacher.getInstance()
    }
}
