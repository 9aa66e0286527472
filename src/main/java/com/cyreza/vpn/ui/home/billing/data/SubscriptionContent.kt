/*
 * Holds a subscription's title, subtitle and description, built through the fluent Builder and
 * passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the three strings in the same order, because Parcel reads values back by
 * position only. Any Builder field that is never set becomes null in the built object.
 */
package com.cyreza.vpn.ui.home.billing.data

import android.os.Parcel
import android.os.Parcelable

class SubscriptionContent private constructor(
    val title: String?,
    val subtitle: String?,
    val description: String?
) : Parcelable {
    class Builder {
        private var title: String? = null
        private var subtitle: String? = null
        private var desc: String? = null
        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun subtitle(subtitle: String): Builder {
            this.subtitle = subtitle
            return this
        }

        /**
         * Unlike title and subtitle, this setter also accepts null.
         */
        fun description(desc: String?): Builder {
            this.desc = desc
            return this
        }

        fun build(): SubscriptionContent {
            return SubscriptionContent(title, subtitle, desc)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SubscriptionContent{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", description='" + description + '\'' +
                '}'
    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel, or the fields would
     * come back swapped.
     */
    private constructor(input: Parcel) : this(input.readString(), input.readString(), input.readString())

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionContent> {
        override fun createFromParcel(parcel: Parcel): SubscriptionContent {
            return SubscriptionContent(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionContent?> {
            return arrayOfNulls(size)
        }
    }
}
