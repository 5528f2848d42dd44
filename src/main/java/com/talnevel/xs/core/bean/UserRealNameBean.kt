/*
 * Real-name identity details that can be passed between activities as a Parcelable. All fields are
 * var, so a holder can change any of them after construction.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 实名信息
 */
data class UserRealNameBean(
    var realName: String? = null,
    var idNo: String? = null,
    var frontOfIdCard: String? = null,
    var backOfIdCard: String? = null,
    var certStartTime: String? = null,
    var certEndTime: String? = null,
    var certAddress: String? = null,
    var province: String? = null,
    var provinceName: String? = null,
    var city: String? = null,
    var cityName: String? = null,
    var district: String? = null,
    var districtName: String? = null
) : Parcelable {
    /**
     * Thirteen string reads in the order writeToParcel writes them. If a field is added, removed
     * or moved on one side only, every later value shifts.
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
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeString accepts null and readString returns null for it, so unset fields are still
        // null after a round trip.
        writeString(realName)
        writeString(idNo)
        writeString(frontOfIdCard)
        writeString(backOfIdCard)
        writeString(certStartTime)
        writeString(certEndTime)
        writeString(certAddress)
        writeString(province)
        writeString(provinceName)
        writeString(city)
        writeString(cityName)
        writeString(district)
        writeString(districtName)
    }

    companion object {
        /**
         * A static CREATOR field through JvmField, which the framework uses to rebuild the object
         * and to create arrays of nulls.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserRealNameBean> = object : Parcelable.Creator<UserRealNameBean> {
            override fun createFromParcel(source: Parcel): UserRealNameBean = UserRealNameBean(source)
            override fun newArray(size: Int): Array<UserRealNameBean?> = arrayOfNulls(size)
        }
    }
}
