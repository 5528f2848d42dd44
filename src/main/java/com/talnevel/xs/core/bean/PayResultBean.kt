/*
 * Holds the outcome of a payment, including trade number, amount, message, success flag, payee
 * name and avatar, and remarks, and makes it Parcelable so Android components can pass it along.
 * The Parcel constructor reads the fields in the same order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

data class PayResultBean(
    val tradeNo: String? = null,
    val amount: String? = null,
    val msg: String? = null,
    val isSuccess: Boolean = false,//是否成功
    val payeeName: String? = null,//收款方名称
    val payeeUserImg: String? = null,//收款方头像
    val remarks: String? = null // 留言
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; any nonzero byte decodes to true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tradeNo)
        parcel.writeString(amount)
        parcel.writeString(msg)
        // The boolean is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte(if (isSuccess) 1 else 0)
        parcel.writeString(payeeName)
        parcel.writeString(payeeUserImg)
        parcel.writeString(remarks)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, the name Android's Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<PayResultBean> {
        override fun createFromParcel(parcel: Parcel): PayResultBean {
            return PayResultBean(parcel)
        }

        override fun newArray(size: Int): Array<PayResultBean?> {
            return arrayOfNulls(size)
        }
    }


}
