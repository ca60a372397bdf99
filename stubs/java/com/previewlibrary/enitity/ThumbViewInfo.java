// Stand-in for the image-preview library's ThumbViewInfo (not served), as this app uses it: a lecture PPT bag or one of its pictures, read by Gson and passed in Bundles.
package com.previewlibrary.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThumbViewInfo implements Parcelable {

    private String video_name;

    private String image_url;

    /** 一个PPT包里的图片 */
    private ArrayList<ThumbViewInfo> list;

    public ThumbViewInfo() {
    }

    protected ThumbViewInfo(Parcel in) {
        video_name = in.readString();
        image_url = in.readString();
        list = in.createTypedArrayList(CREATOR);
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public ArrayList<ThumbViewInfo> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_name);
        dest.writeString(image_url);
        dest.writeTypedList(list);
    }

    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            return new ThumbViewInfo(source);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ThumbViewInfo{video_name=" + video_name + ", image_url=" + image_url + ", list=" + list + "}";
    }
}
