/*
 * Carries thirteen nullable strings of card, bank and holder data and makes them Parcelable.
 * writeToParcel writes the fields in declaration order, and CREATOR rebuilds the object through
 * the Parcel constructor, which reads them back in that same order.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

data class AddBankCardRequest(
    val bankCode: String?,
    val bankName: String?,
    val bankNo: String?,
    val cardCvv: String?,
    val cardExp: String?,
    val cardNo: String?,
    val cardType: String?,
    val mobile: String?,
    val parentBankNo: String?,
    val cardUrl: String?,
    var msgCode: String?,
    var realName: String? = null,
    var idNo: String? = null
) : Parcelable {
    /**
     * Reads by position: each readString fills the next parameter. Adding, removing or reordering
     * a field must change this list and writeToParcel in the same way, or values shift into the
     * wrong properties.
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
        writeString(bankCode)
        writeString(bankName)
        writeString(bankNo)
        writeString(cardCvv)
        writeString(cardExp)
        writeString(cardNo)
        writeString(cardType)
        writeString(mobile)
        writeString(parentBankNo)
        writeString(cardUrl)
        writeString(msgCode)
        writeString(realName)
        writeString(idNo)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<com.talnevel.xs.core.bean.AddBankCardRequest> = object : Parcelable.Creator<com.talnevel.xs.core.bean.AddBankCardRequest> {
            override fun createFromParcel(source: Parcel): com.talnevel.xs.core.bean.AddBankCardRequest = com.talnevel.xs.core.bean.AddBankCardRequest(source)
            override fun newArray(size: Int): Array<com.talnevel.xs.core.bean.AddBankCardRequest?> = arrayOfNulls(size)
        }
    }
}
