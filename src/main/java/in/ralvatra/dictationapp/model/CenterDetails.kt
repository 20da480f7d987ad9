/*
 * Pairs a Center with a Profile in one mutable holder.
 */
package `in`.ralvatra.dictationapp.model

data class CenterDetails (
    var center : Center,
    var profile : Profile
)
