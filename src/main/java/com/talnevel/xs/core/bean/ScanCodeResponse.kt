/*
 * Carries scanned-code payment details between Android components as a Parcelable; the Parcel
 * constructor and writeToParcel must keep the same eleven-field order.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

data class ScanCodeResponse(
    var tradeType :  String?,
    val payeeUserImg : String?,
    val payeeName : String?,
    val payeeNickName: String?,
    val payeeUserId: String?,
    val codeDesc: String?,
    val tradeAmount: String?,
    val tradeInfo: String?,
    var qrcodeData: String?,
    var bizTradeNo: String? = null,
    var tradeSrc: String? = null
): Parcelable {
    /**
     * Reads the eleven strings in exactly the order writeToParcel writes them; changing the order
     * on either side would put values into the wrong fields.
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
        source.readString()
    )

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tradeType)
        writeString(payeeUserImg)
        writeString(payeeName)
        writeString(payeeNickName)
        writeString(payeeUserId)
        writeString(codeDesc)
        writeString(tradeAmount)
        writeString(tradeInfo)
        writeString(qrcodeData)
        writeString(bizTradeNo)
        writeString(tradeSrc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanCodeResponse> = object : Parcelable.Creator<ScanCodeResponse> {
            override fun createFromParcel(source: Parcel): ScanCodeResponse = ScanCodeResponse(source)
            // Returns a null-filled array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<ScanCodeResponse?> = arrayOfNulls(size)
        }
    }
}
