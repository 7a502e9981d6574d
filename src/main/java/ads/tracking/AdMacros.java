/*
 * Holds the bracketed placeholder tokens used in tracking URLs. It also picks a content-type
 * suffix from two premium checks, one on PremiumGate and one on the current User.
 */
package ads.tracking;

import com.telmerio.android.common.model.account.User;

import premium.PremiumGate;

public class AdMacros {

    /**
     * Placeholder tokens in square-bracket form; StreamTrackingManager fills values for a subset
     * of them, keyed by these same strings.
     */
    public static final  String[] macroNames = {"[P_W]",
            "[P_H]",
            "[D_OV]",
            "[D_ML]",
            "[D_ID]",
            "[D_DNT]",
            "[D_LT]",
            "[D_LG]",
            "[D_CR]",
            "[D_CN]",
            "[D_MK]",
            "[D_CID]",
            "[D_TZ]",
            "[D_LC]",
            "[D_L]",
            "[AD_MT]",
            "[ST_MT]",
            "[RB_C]",
            "[ERRORCODE]",
            "[MT]",
            "[PL_ID]",
            "[PLB_ID]",
            "[S_CTX]",
            "[E_CTX]",
            "[R_CTX]",
            "[AD_Q]",
            "[CACHEBUSTING]",
            "[CONTENTPLAYHEAD]",
            "[ASSETURI]",
            "[HS_API]",
            "[HS_URL]"};

    /**
     * Returns "audio" when audio is preferred and premium is unlocked. When audio is not preferred
     * and the user has premium active, returns "audio.bg" if unlocked, else "bg". Otherwise
     * returns "", e.g. preferAudio false with an active but locked user gives "bg", while
     * preferAudio true and locked gives "".
     */
    public static String getContentTypeSuffix(boolean preferAudio) {
        final boolean premiumUnlocked = PremiumGate.isPremiumUnlocked();

        if (preferAudio) {
            if (premiumUnlocked) {
                return "audio";
            }
        } else if (User.getInstance().isPremiumActive()) {
            return premiumUnlocked ? "audio.bg" : "bg";
        }
        return "";
    }
}
