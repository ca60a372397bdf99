/*
 * Carries an entry of id, name and image text plus a nested list of entries of the same class, and
 * moves through Android Parcels, with CREATOR rebuilding the top entry and each nested one. url
 * and mBounds are reached only through the parcel path and are left out of toString.
 */
package ssyx.longlive.course.models;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description : 讲座详情里面的PPT的图片实体
 */
public class Lecture_PPT_Modle implements Parcelable {

    private List<Lecture_PPT_Modle> list;

    public List<Lecture_PPT_Modle> getList() {
        return list;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id( String video_id ) {
        this.video_id = video_id;
    }

    private String video_id;

    public void setList( List<Lecture_PPT_Modle> list ) {
        this.list = list;

    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name( String video_name ) {
        this.video_name = video_name;
    }

    private String video_name;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url( String image_url ) {
        this.image_url = image_url;
    }


    private String image_url;

    private String url;

    /**
     * Set only from a Parcel; a null Rect round-trips as null.
     */
    private Rect mBounds;

    @Override
    public String toString() {
        return "Lecture_PPT_Modle{" +
                "video_name='" + video_name + '\'' +
                ", image_url='" + image_url + '\'' +
                ", video_id='" + video_id + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // url, mBounds, video_id, video_name, image_url and list all go into the parcel.
        dest.writeString( this.url );
        dest.writeParcelable( this.mBounds, 0 );
        dest.writeString( this.video_id );
        dest.writeString( this.video_name );
        dest.writeString( this.image_url );
        // writeTypedList calls writeToParcel on each nested entry, so nesting is written
        // depth-first. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList( this.list );
    }

    /**
     * This is the only declared constructor, so there is no no-argument one and every instance
     * comes from a Parcel. The reads must match writeToParcel's order, or each field receives
     * another field's data.
     */
    protected Lecture_PPT_Modle( Parcel in ) {
        this.url = in.readString();
        this.mBounds = in.readParcelable( Rect.class.getClassLoader() );
        this.video_id = in.readString();
        this.video_name = in.readString();
        this.image_url = in.readString();
        this.list = in.createTypedArrayList( CREATOR );
    }

    public static final Creator<Lecture_PPT_Modle> CREATOR = new Creator<Lecture_PPT_Modle>() {
        @Override
        public Lecture_PPT_Modle createFromParcel( Parcel source ) {
            return new Lecture_PPT_Modle( source );
        }

        @Override
        public Lecture_PPT_Modle[] newArray( int size ) {
            return new Lecture_PPT_Modle[size];
        }
    };


}
