/*
 * Carries a forum draft between Android components as a Parcelable, along with two flags.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.dratetia.libraries.clcommunity.model.draft

import android.os.Parcel
import android.os.Parcelable

import com.branonex.libries.send.draft.model.ForumDraftModel

data class ForumDraftModelWrapper(
        var isEdit: Boolean,
        var isCheck: Boolean,
        var model: ForumDraftModel
) : Parcelable {
    // Falls back to an empty draft when no model was written to the parcel
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            1 == source.readInt(),
            source.readParcelable<ForumDraftModel>(ForumDraftModel::class.java.classLoader) ?: ForumDraftModel()
    )

    override fun describeContents() = 0

    /**
     * Writes isEdit and isCheck as 1 or 0, then the model, which the Parcel constructor reads back
     * in that order. For example, isEdit=true and isCheck=false are written as 1, then 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (isEdit) 1 else 0))
        writeInt((if (isCheck) 1 else 0))
        writeParcelable(model, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForumDraftModelWrapper> = object : Parcelable.Creator<ForumDraftModelWrapper> {
            override fun createFromParcel(source: Parcel): ForumDraftModelWrapper = ForumDraftModelWrapper(source)
            override fun newArray(size: Int): Array<ForumDraftModelWrapper?> = arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "ForumDraftModelWrapper(isEdit=$isEdit, isCheck=$isCheck, model=$model)"
    }
}
