/*
 * A card recognition result that can move between screens as a Parcelable; every field is a
 * nullable string.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 银行卡识别结果
 */
data class RecognizePicResponse(
    val cardNo: String? = null,
    val cardType: String? = null,
    val mobile: String? = null,
    val bankName: String? = null,
    val bankCode: String? = null,
    val bankNo: String? = null,
    val parentBankNo: String? = null,
    val cardUrl: String? = null
) : Parcelable {
    /**
     * These eight readString calls match the eight writeString calls in order; a Parcel has no
     * field names, so both sides must change together.
     */
    constructor(source: Parcel) : this(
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
        writeString(cardNo)
        writeString(cardType)
        writeString(mobile)
        writeString(bankName)
        writeString(bankCode)
        writeString(bankNo)
        writeString(parentBankNo)
        writeString(cardUrl)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field that Parcelable unmarshalling can find; newArray
         * returns an array of nulls.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecognizePicResponse> = object : Parcelable.Creator<RecognizePicResponse> {
            override fun createFromParcel(source: Parcel): RecognizePicResponse = RecognizePicResponse(source)
            override fun newArray(size: Int): Array<RecognizePicResponse?> = arrayOfNulls(size)
        }
    }
}
