package com.taltaza.board.view.multiple.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture picked in MultiImageSelectorActivity. path, mPath and precessKey all hold the file
 * path of the picture; callers read whichever name they were written against.
 */
public class Image implements Parcelable {

    public String path;
    public String mPath;
    public String precessKey;

    public Image(String path) {
        this.path = path;
        this.mPath = path;
        this.precessKey = path;
    }

    protected Image(Parcel in) {
        path = in.readString();
        mPath = in.readString();
        precessKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mPath);
        dest.writeString(precessKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
