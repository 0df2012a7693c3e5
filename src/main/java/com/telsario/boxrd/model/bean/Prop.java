/*
 * A prop as the server lists it, plus a local isChecked flag, made Parcelable so it can pass
 * through Android Parcels.
 */
package com.telsario.boxrd.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift a reader can give to a book.
 */
public class Prop implements Parcelable {
    public String propId;
    public String propName;
    public String propFee;
    public boolean isChecked;

    public Prop() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the values.
     */
    protected Prop(Parcel in) {
        propId = in.readString();
        propName = in.readString();
        propFee = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propId);
        dest.writeString(propName);
        dest.writeString(propFee);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unparcels through this static CREATOR; without it a Prop cannot be read back from a
     * Parcel.
     */
    public static final Creator<Prop> CREATOR = new Creator<Prop>() {
        @Override
        public Prop createFromParcel(Parcel in) {
            return new Prop(in);
        }

        @Override
        public Prop[] newArray(int size) {
            return new Prop[size];
        }
    };
}
