package ad.model

/**
 * Fields are mutable vars in equals/hashCode; don't mutate while hashed.
 */
data class OpenAdInfoModel(
    // 跳转应用
    var pgm: String?,

    // 跳转链接
    var scheme: String?,

    // 广告类型
    var adtype: String?
)
