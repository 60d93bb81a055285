/*
 * Carries eighteen nullable String fields, filled through setters or rebuilt from a Parcel, so the
 * record can be passed between Android components. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is what the
 * platform calls to run that constructor. The getters and setters are plain field access with no
 * checks.
 */
package taltanor.notiication.base;

import android.os.Parcel;
import android.os.Parcelable;

public class FireBaseData implements Parcelable {

    private String title;
    private String message;
    private String Image;
    private String type;
    private String url;
    private String Id;
    private String JsonId;
    private String CatId;
    private String Name;
    private String Description;
    private String ResURL;
    private String ItemView;
    private String ItemShare;
    private String ItemDownload;
    private String Json;
    private String Date;
    private String Status;
    private String ImgURL;


    /**
     * Leaves every field null; the setters fill them one by one.
     */
    public FireBaseData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, title first and ImgURL
     * last. Changing a field in only one of the two methods shifts every later value. For example,
     * if message were skipped here, Image would get the message text and every field after it
     * would move by one.
     */
    public FireBaseData(Parcel in) {
        title = in.readString();
        message = in.readString();
        Image = in.readString();
        type = in.readString();
        url = in.readString();
        Id = in.readString();
        JsonId = in.readString();
        CatId = in.readString();
        Name = in.readString();
        Description = in.readString();
        ResURL = in.readString();
        ItemView = in.readString();
        ItemShare = in.readString();
        ItemDownload = in.readString();
        Json = in.readString();
        Date = in.readString();
        Status = in.readString();
        ImgURL = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<FireBaseData> CREATOR = new Creator<FireBaseData>() {
        @Override
        public FireBaseData createFromParcel(Parcel in) {
            return new FireBaseData(in);
        }

        @Override
        public FireBaseData[] newArray(int size) {
            return new FireBaseData[size];
        }
    };

    /**
     * Getters return the stored value as is, which is null for any field never set or read back as
     * null.
     */
    public String getCatId() {
        return CatId;
    }

    public String getDate() {
        return Date;
    }

    public String getDescription() {
        return Description;
    }

    public String getId() {
        return Id;
    }

    public String getImage() {
        return Image;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public String getItemDownload() {
        return ItemDownload;
    }

    public String getItemShare() {
        return ItemShare;
    }

    public String getItemView() {
        return ItemView;
    }

    public String getJson() {
        return Json;
    }

    public String getJsonId() {
        return JsonId;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return Name;
    }

    public String getResURL() {
        return ResURL;
    }

    public String getStatus() {
        return Status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setImgURL(String imgURL) {
        ImgURL = imgURL;
    }

    public void setItemDownload(String itemDownload) {
        ItemDownload = itemDownload;
    }

    public void setItemShare(String itemShare) {
        ItemShare = itemShare;
    }

    public void setItemView(String itemView) {
        ItemView = itemView;
    }

    public void setJson(String json) {
        Json = json;
    }

    public void setJsonId(String jsonId) {
        JsonId = jsonId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setResURL(String resURL) {
        ResURL = resURL;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(Image);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(Id);
        dest.writeString(JsonId);
        dest.writeString(CatId);
        dest.writeString(Name);
        dest.writeString(Description);
        dest.writeString(ResURL);
        dest.writeString(ItemView);
        dest.writeString(ItemShare);
        dest.writeString(ItemDownload);
        dest.writeString(Json);
        dest.writeString(Date);
        dest.writeString(Status);
        dest.writeString(ImgURL);
    }
}
