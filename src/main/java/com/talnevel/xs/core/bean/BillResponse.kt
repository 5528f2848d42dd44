/*
 * Carries one bill or trade record as twenty-four nullable strings and lets it move between
 * Android components as a Parcelable. writeToParcel flattens the fields into a Parcel one string
 * at a time. The secondary constructor rebuilds an instance by reading them back in the same
 * order. CREATOR is the entry point the framework calls to run that rebuild and to size arrays.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

data class BillResponse(
    val bankName: String?,
    val cardNo: String?,
    val finishTime: String?,
    val month: String?,
    val oriTradeNo: String?,
    val payStatus: String?,
    val payTool: String?,
    val payeeAmount: String?,
    val payerAmount: String?,
    val payerName: String?,
    val respMsg: String?,
    val shopName: String?,
    val tradeActualAmount: String?,
    val tradeAmount: String?,
    val tradeDate: String?,
    val tradeFee: String?,
    var tradeNo: String?,
    val tradeStatus: String?,
    val tradeSubject: String?,
    val tradeType: String?,
    val tradeSrc: String?,
    val type: String?,
    val icon: String?,
    val refundType: String?
) : Parcelable {
    /**
     * Reads positionally. Each readString matches the writeString at the same position in
     * writeToParcel, so adding, removing or reordering a field must change both lists together, or
     * later fields take their neighbours' values. A null that was written reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankName)
        parcel.writeString(cardNo)
        parcel.writeString(finishTime)
        parcel.writeString(month)
        parcel.writeString(oriTradeNo)
        parcel.writeString(payStatus)
        parcel.writeString(payTool)
        parcel.writeString(payeeAmount)
        parcel.writeString(payerAmount)
        parcel.writeString(payerName)
        parcel.writeString(respMsg)
        parcel.writeString(shopName)
        parcel.writeString(tradeActualAmount)
        parcel.writeString(tradeAmount)
        parcel.writeString(tradeDate)
        parcel.writeString(tradeFee)
        // tradeNo is the only var, so the value written is whatever it holds at parcel time, not
        // the value it was built with.
        parcel.writeString(tradeNo)
        parcel.writeString(tradeStatus)
        parcel.writeString(tradeSubject)
        parcel.writeString(tradeType)
        parcel.writeString(tradeSrc)
        parcel.writeString(type)
        parcel.writeString(icon)
        parcel.writeString(refundType)
    }

    /**
     * Zero declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<BillResponse> {
        override fun createFromParcel(parcel: Parcel): BillResponse {
            return BillResponse(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<BillResponse?> {
            return arrayOfNulls(size)
        }
    }
}
