/*
 * A bank card entry that can be passed in Intents and Bundles as a Parcelable. writeToParcel
 * writes the fields in declaration order, the Parcel constructor reads them back in that order,
 * and the framework calls CREATOR to rebuild the object.
 */
package com.talnevel.xs.core.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 银行卡信息；id 为 0 的一项是余额
 */
data class BankCardInfoResponse(
    val id: Int? = null,
    val bankName: String? = null,
    val cardNo: String? = null,
    val cardType: String? = null,
    val mobile: String? = null,
    val savePath: String? = null,
    val bgIcons: String? = null,
    val aviBalance: String? = null,
    var enableUsed: String? = null,
    var disableDesc: String? = null,
    val enableFinger: String? = null,
    val enableProtocol: String? = null,
    val addEnable: String? = null,
    val isSupportProtocol: String? = null,
    val signed: String? = null,
    val perQuota: String? = null,
    val dailyQuota: String? = null,
    val monthlyQuota: String? = null
) : Parcelable {
    /**
     * Parcels carry no field names, so the reads must match the writes one for one. A field added
     * on only one side shifts every later string into the wrong property.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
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
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // id goes through writeValue, not writeInt, so that a null id survives; readValue returns
        // a boxed Integer or null, which the constructor casts to Int?.
        writeValue(id)
        writeString(bankName)
        writeString(cardNo)
        writeString(cardType)
        writeString(mobile)
        writeString(savePath)
        writeString(bgIcons)
        writeString(aviBalance)
        writeString(enableUsed)
        writeString(disableDesc)
        writeString(enableFinger)
        writeString(enableProtocol)
        writeString(addEnable)
        writeString(isSupportProtocol)
        writeString(signed)
        writeString(perQuota)
        writeString(dailyQuota)
        writeString(monthlyQuota)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on the class, which is where Parcelable
         * unmarshalling looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BankCardInfoResponse> = object : Parcelable.Creator<BankCardInfoResponse> {
            override fun createFromParcel(source: Parcel): BankCardInfoResponse = BankCardInfoResponse(source)
            override fun newArray(size: Int): Array<BankCardInfoResponse?> = arrayOfNulls(size)
        }
    }
}
