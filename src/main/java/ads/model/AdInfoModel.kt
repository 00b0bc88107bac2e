package ads.model

/**
 * The material of a shown download ad, as the material store keeps it.
 */
data class AdInfoModel(
    val adBundle: String,
    val adName: String?,
    val adDownloadUrl: String,
    val adIcon: String?,
    val adCompany: String?,
    val adDesc: String?,
    val adVersion: String?,
    val adType: String,
    val adSourceType: String,
    val adFormType: String?,
    var savePath: String?,
    val createTime: String,
    val adId: String
)
