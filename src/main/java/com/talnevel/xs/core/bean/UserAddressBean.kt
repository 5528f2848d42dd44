/*
 * Holds one address record (consignee, phone, province/city/county codes and names, label, sort
 * position) and lets it cross Android component boundaries as a Parcelable. writeToParcel writes
 * the sixteen fields in a fixed order, and the Parcel constructor reads them back in that same
 * order; CREATOR calls that constructor when the framework unparcels. sort is the only mutable
 * property.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

data class UserAddressBean(val address: String?,
                                val addressLabel: String?,
                                val city: String?,
                                val cityName: String?,
                                val county: String?,
                                val countyName: String?,
                                val encConsignee: String?,
                                val encMobile: String?,
                                val id: String?,
                                val mobile: String?,
                                val consignee: String?,
                                val province: String?,
                                val provinceName: String?,
                                var sort: Int?,
                                val town: String?,
                                val userId: Int?) : Parcelable {
    /**
     * Reads fields strictly in the order writeToParcel writes them, using readValue for the two
     * Int? fields so that null comes back as null. Adding, removing or reordering a field in only
     * one of the two places shifts every later value into the wrong property.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(address)
        writeString(addressLabel)
        writeString(city)
        writeString(cityName)
        writeString(county)
        writeString(countyName)
        writeString(encConsignee)
        writeString(encMobile)
        writeString(id)
        writeString(mobile)
        writeString(consignee)
        writeString(province)
        writeString(provinceName)
        // writeValue tags the value's type, so a null sort is written as null rather than as a
        // number.
        writeValue(sort)
        writeString(town)
        writeValue(userId)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which the Parcelable mechanism requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddressBean> = object : Parcelable.Creator<UserAddressBean> {
            override fun createFromParcel(source: Parcel): UserAddressBean = UserAddressBean(source)
            // Returns an array of nulls sized for the framework to fill.
            override fun newArray(size: Int): Array<UserAddressBean?> = arrayOfNulls(size)
        }
    }
}
