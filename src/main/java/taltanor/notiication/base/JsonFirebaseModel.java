/*
 * Wraps a parsed JSON object and exposes named values through getters that never throw. The
 * constructor parses the text through JSONObject, and each getter looks its key up in that parsed
 * data. A getter returns an empty string, or 0 for fileSize, when the key is absent or the value
 * cannot be converted. Because the class is a JSONObject, values added later with put are seen by
 * the getters too.
 */
package taltanor.notiication.base;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFirebaseModel extends JSONObject {

    private String id;
    private String videoUrl;
    private String videoTitle;
    private String videoType;
    private String videoDuration;
    private String userName;
    private String categoryName;
    private String catId;
    private String totalViews;

    private String tags;
    private String cid;

    private String totalRate;
    private String rateAvg;
    private String userId;


    private long fileSize;
    private String downloads;
    private String videoId;
    private String ThumbImage;



    /**
     * Malformed text makes the JSONObject constructor throw JSONException, which the caller has to
     * handle.
     */
    public JsonFirebaseModel(String jsonString) throws JSONException
    {
        super(jsonString );
    }



    /**
     * Key lookup is case-sensitive: this reads "CatId", so data carrying "catId" returns "". A
     * non-string value is coerced to text, so a number 12 comes back as "12".
     */
    public String getCatId() {
        try {
            return this.getString("CatId");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getDate() {
        try {
            return this.getString("Date");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getDescription() {
        try {
            return this.getString("Description");
        } catch (Exception e) {
            return "" ;
        }
    }

    /**
     * This key is lowercase "id", unlike the capitalised keys around it, so JSON with "Id": "7"
     * yields "".
     */
    public String getId() {
        try {
            return this.getString("id");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getImage() {
        try {
            return this.getString("Image");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getImgURL() {
        try {
            return this.getString("ImgURL");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getItemShare() {
        try {
            return this.getString("ItemShare");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getItemView() {
        try {
            return this.getString("ItemView");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getJson() {
        try {
            return this.getString("Json");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getName() {
        try {
            return this.getString("Name");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getStatus() {
        try {
            return this.getString("Status");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getThumbImage() {
        try {
            return this.getString("ThumbImage");
        } catch (Exception e) {
            return "" ;
        }
    }

    /**
     * From here on, the getter names start in lowercase and so do the keys they read, such as
     * "categoryName" and "cid".
     */
    public String getcategoryName() {
        try {
            return this.getString("categoryName");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getcid() {
        try {
            return this.getString("cid");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getdownloads() {
        try {
            return this.getString("downloads");
        } catch (Exception e) {
            return "" ;
        }
    }

    /**
     * getLong accepts a number or a numeric string, so 2048 or "2048" both return 2048. A missing
     * key or text such as "big" falls back to 0, which cannot be told apart from a real zero size.
     */
    public long getfileSize() {
        try {
            return this.getLong("fileSize");
        } catch (Exception e) {
            return 0 ;
        }
    }


    public String getmessage() {
        try {
            return this.getString("message");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String gettitle() {
        try {
            return this.getString("title");
        } catch (Exception e) {
            return "" ;
        }
    }
    public String gettotalViews() {
        try {
            return this.getString("totalViews");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String gettype() {
        try {
            return this.getString("type");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String geturl() {
        try {
            return this.getString("url");
        } catch (Exception e) {
            return "" ;
        }
    }
    public String getuserName() {
        try {
            return this.getString("userName");
        } catch (Exception e) {
            return "" ;
        }
    }

    public String getvideoTitle() {
        try {
            return this.getString("videoTitle");
        } catch (Exception e) {
            return "" ;
        }
    }
    public String getvideoType() {
        try {
            return this.getString("videoType");
        } catch (Exception e) {
            return "" ;
        }
    }

    /**
     * Like every string getter here, this never returns null: getString either yields text or
     * throws, and the catch turns a throw into "".
     */
    public String getvideoUrl() {
        try {
            return this.getString("videoUrl");
        } catch (Exception e) {
            return "" ;
        }
    }
}
