/*
 * Gson model of the update data, mapping snake_case JSON keys to fields.
 */
package update;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    /**
     * The checker reads this to pick the callback; when the key is absent it stays false and
     * counts as no update.
     */
    @SerializedName("new_release")
    public boolean newRelease;

    @SerializedName("force_upgrade")
    public boolean forceUpgrade;

    @SerializedName("md5")
    public String md5;

    @SerializedName("version_number")
    public String versionNumber;

    @SerializedName("release_link")
    public String releaseLink;

    @SerializedName("prompt_interval")
    public String promptInterval;

    @SerializedName("prompt_title")
    public String promptTitle;

    @SerializedName("prompt_content")
    public String promptContent;

    @SerializedName("prompt_confirm_button_text")
    public String promptConfirmButtonText;

    @SerializedName("prompt_cancel_button_text")
    public String promptCancelButtonText;

}
