package app.network2

import com.google.gson.FieldNamingStrategy
import java.lang.reflect.Field

/**
 * Gson field naming strategy that drops the "m" prefix from field names,
 * e.g. mUserName to userName.
 */
class PropertyNameMapper : FieldNamingStrategy {

    fun stripMPrefix(name: String): String {
        // Empty and one-letter names, including "m", come back unchanged.
        if (name.length <= 1) return name
        // Both checks are needed: "mUserName" becomes "userName", "media" stays as is, and "mURL"
        // becomes "uRL".
        return if (name[0] == 'm' && name[1].isUpperCase()) {
            // If the property name starts with 'm' followed by an uppercase letter,
            // remove the 'm' prefix and lowercase the following letter
            name[1].lowercaseChar() + name.substring(2)
        } else {
            // Keep the original name otherwise.
            name
        }
    }

    override fun translateName(field: Field): String {
        return stripMPrefix(field.name)
    }
}
