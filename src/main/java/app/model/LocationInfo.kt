package app.model

/**
 * Every field defaults to null, so a partly filled location is valid.
 */
data class LocationInfo (

    val city : String ?= null,
    val region : String ?= null,
    val country : String ?= null,
    val countryLong : String ?= null, //the full country name. Ex: United States
    val timezone : Float ?= null,
    val lngLat : List<Double>? = null
)
