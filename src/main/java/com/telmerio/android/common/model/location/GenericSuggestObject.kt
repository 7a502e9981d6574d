/*
 * Keeps a suggestion's result as a Gson JsonElement and serializes it through custom Java
 * serialization hooks, which exchange two UTF strings, the text then the result's JSON, in
 * matching order.
 */
package com.telmerio.android.common.model.location

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class GenericSuggestObject(text: String?, result: JsonElement?) : SuggestObject(text, result) {

    // Set by the constructor and restored on deserialization
    private var mResult: JsonElement? = result

    @Throws(IOException::class)
    private fun readObject(`in`: ObjectInputStream) {
        val text = `in`.readUTF()
        setText(text)
        val result = `in`.readUTF()
        mResult = Gson().fromJson(result, JsonElement::class.java)
    }

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        val text = getText()
        // A null text is written as empty, so it reads back as an empty string.
        out.writeUTF(text ?: "")
        out.writeUTF(mResult.toString())
    }

    /**
     * Get result string
     *
     * @return result string
     */
    override fun getResult(): String {
        return mResult.toString()
    }

}
