/*
 * Gson maps the JSON keys "1" and "2" to video and a nested FollowSpot; a field stays null when
 * its key is absent.
 */
package ad.model;

import com.google.gson.annotations.SerializedName;

public final class AdSpotResponse {
    @SerializedName("1")
    private String video;

    public final String getVideo() {
        return video;
    }

    @SerializedName("2")
    private FollowSpot followSpot;

    public final FollowSpot getFollowSpot() {
        return followSpot;
    }

}
