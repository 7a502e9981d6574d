/*
 * Pairs a suggestion string with a LocationObject and keeps its own typed reference to that
 * object, so getResult returns a LocationObject.
 */
package com.telmerio.android.common.model.location;

public class SuggestLocationObject extends SuggestObject {

    private LocationObject mResult;

    public SuggestLocationObject(String astr, LocationObject aLocationObject) {
        super(astr, aLocationObject);
        mResult = aLocationObject;
    }

    @Override
    public LocationObject getResult() {
        return mResult;
    }

    /**
     * Changes only this class's field; the constructor is the only place that passes the location
     * to the superclass.
     */
    public void setResult(LocationObject aLocationObject) {
        mResult = aLocationObject;
    }
}
