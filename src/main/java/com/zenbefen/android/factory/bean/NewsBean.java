/*
 * An immutable value whose four strings are set once by the constructor and read through getters.
 * It crosses into an Intent or Bundle as a Parcelable: writeToParcel writes the strings in a fixed
 * order, and CREATOR reads them back in that same order.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A list item handed to the detail screens (the bundle's "list") so that they can move on to
 * the next or previous one.
 */
public class NewsBean implements Parcelable {
    private String id;
    private String title;
    private String module_id;
    private String outlink;

    public NewsBean(String id, String title, String module_id, String outlink) {
        this.id = id;
        this.title = title;
        this.module_id = module_id;
        this.outlink = outlink;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the argument order of the constructor call in createFromParcel
        // (id, title, module_id, outlink). Swapping two writes would swap those fields for whoever
        // reads the parcel.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(module_id);
        dest.writeString(outlink);
    }

    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four readString calls take the
            // strings back in the order writeToParcel wrote them.
            return new NewsBean(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
