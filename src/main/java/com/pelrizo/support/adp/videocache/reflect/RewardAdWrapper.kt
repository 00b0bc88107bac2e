/*
 * Wraps a reward ad object as an AdProvider and pulls descriptive fields out of it for reporting.
 * The constructor walks a fixed chain of keys from the ad through AdAppNameReader and keeps the
 * final node in adInfo. Each getter later starts from that node, tries one or more key paths in
 * order and returns the first non-blank string, falling back to an empty string. rewardReport
 * gathers those getters into one upload through CommonApi, and mdInfo reads a separate extra
 * object from the same node. Errors at any step are swallowed, so a missing or different shape
 * yields empty or null values rather than exceptions.
 */
package com.pelrizo.support.adp.videocache.reflect

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import ad.core.AdSdk
import ad.core.api.CommonApi
import ads.model.AdInfoModel
import network.IgnoredReply
import network.ServiceLocator
import app.download.sdk.ActionType
import ads.core.AdFormType
import ads.core.AdProvider
import ads.core.AdSourceType
import org.json.JSONObject

/**
 * Constructor defaults mark the wrapped object as a reward ad with the PANGlE source value;
 * callers wrapping another format or source pass their own values.
 */
class RewardAdWrapper(
    private val ad: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.PANGlE
) : AdProvider {
    override fun getAd(): Any? = ad
    override fun getAdId(): String = adId
    override fun getAdFormType(): AdFormType = adFormType
    override fun getSourceType(): AdSourceType = sourceType
    /**
     * These members forward to the helpers in AdProvider.AdProviderKt, passing this wrapper as the
     * first argument.
     */
    override fun getAdInfoModel(): AdInfoModel? = AdProvider.AdProviderKt.getAdInfoModel(this)
    override fun getAppNameForKey(key: String, ad: Any): Any? = AdProvider.AdProviderKt.getAppNameForKey(this, key, ad)
    override fun getAppNameForKeySup(key: String, ad: Any): Any? = AdProvider.AdProviderKt.getAppNameForKeySup(this, key, ad)
    override fun getAppNameForKeySupSup(key: String, ad: Any): Any? = AdProvider.AdProviderKt.getAppNameForKeySupSup(this, key, ad)
    override fun getAppNameForKeySupSupSup3(key: String, ad: Any): Any? = AdProvider.AdProviderKt.getAppNameForKeySupSupSup3(this, key, ad)
    override fun getAppNameForKeySupSupSup(key: String, ad: Any): Any? = AdProvider.AdProviderKt.getAppNameForKeySupSupSup(this, key, ad)
    override fun getAppNameForKeySup5(key: String, ad: Any): Any? = AdProvider.AdProviderKt.getAppNameForKeySup5(this, key, ad)
    override fun getAppNameForKeySup6(key: String, ad: Any): Any? = AdProvider.AdProviderKt.getAppNameForKeySup6(this, key, ad)


    /**
     * Filled by init, and stays null when the ad is null, any step of the chain yields null, or an
     * exception is thrown. It is a public var, so callers may replace it; the getters read it
     * fresh on each call, and each returns its empty fallback while it is null.
     */
    var adInfo: Any? = null

    /**
     * The path is zj, zj, the first element of list q, i, q, zj, zj, then k; adInfo is set only
     * when every step resolves.
     */
    init {
        try {
            if (ad != null) {
                var zj = AdAppNameReader.getAdAppNameForKeyAllParent("zj", ad)
                if (zj != null) {
                    zj = AdAppNameReader.getAdAppNameForKeyAllParent("zj", zj)
                    if (zj != null) {
                        // The cast throws when q is absent or not a list, and the catch below then
                        // leaves adInfo unset; an empty list is treated like a null step.
                        val q = AdAppNameReader.getAdAppNameForKeyAllParent("q", zj) as List<*>
                        val q1 = if (q.isNotEmpty()) q[0] else null
                        if (q1 != null) {
                            val i = AdAppNameReader.getAdAppNameForKeyAllParent("i", q1)
                            if (i != null) {
                                // This q1 and the zj below shadow the outer variables of the same
                                // names; they hold the deeper nodes, not the earlier ones.
                                val q1 = AdAppNameReader.getAdAppNameForKeyAllParent("q", i)
                                if (q1 != null) {
                                    val zj = AdAppNameReader.getAdAppNameForKeyAllParent("zj", q1)
                                    if (zj != null) {
                                        val zj1 = AdAppNameReader.getAdAppNameForKeyAllParent("zj", zj)
                                        if (zj1 != null) {
                                            val k = AdAppNameReader.getAdAppNameForKeyAllParent("k", zj1)
                                            if (k != null) {
                                                adInfo = k
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ignore: Throwable) {}
    }

    //包名
    override fun getAdBundle(ad: Any?): String {
        // The i then q path is tried first, and only when it is missing or blank does the kj then
        // om path run. Each attempt has its own try, so a failure in the first still lets the
        // second run.
        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val i = AdAppNameReader.getAdAppNameForKeyAllParent("i", adInfo)
                if (i != null) {
                    val q = AdAppNameReader.getAdAppNameForKeyAllParent("q", i)
                    if (q is String && q.isNotBlank()) return q
                }
            }
        } catch (ignore: Throwable) {
        }
        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val kj = AdAppNameReader.getAdAppNameForKeyAllParent("kj", adInfo)
                if (kj != null) {
                    val om = AdAppNameReader.getAdAppNameForKeyAllParent("om", kj)
                    if (om is String && om.isNotBlank()) return om
                }
            }
        } catch (ignore: Throwable) {
        }
        return ""
    }

    //公司
    override fun getAdCompany(ad: Any?): String {

        // The kj node also feeds the version (zj), the name (kp) and the bundle fallback (om), so
        // a change to its lookup affects all four values.
        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val kj = AdAppNameReader.getAdAppNameForKeyAllParent("kj", adInfo)
                if (kj != null) {
                    val q = AdAppNameReader.getAdAppNameForKeyAllParent("q", kj)
                    if (q is String && q.isNotBlank()) return q
                }
            }
        } catch (ignore: Throwable) {
        }


        return ""
    }

    //描述
    override fun getAdDesc(ad: Any?): String {

        // Three direct keys on adInfo are tried in the order a, pr, t. For example, if a is blank
        // and pr holds text, pr is returned and t is never read.
        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val a = AdAppNameReader.getAdAppNameForKeyAllParent("a", adInfo)
                if (a is String && a.isNotBlank()) return a
            }
        } catch (ignore: Throwable) {
        }

        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val pr = AdAppNameReader.getAdAppNameForKeyAllParent("pr", adInfo)
                if (pr is String && pr.isNotBlank()) return pr
            }
        } catch (ignore: Throwable) {
        }


        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val t = AdAppNameReader.getAdAppNameForKeyAllParent("t", adInfo)
                if (t is String && t.isNotBlank()) return t
            }
        } catch (ignore: Throwable) {
        }


        return ""
    }

    //下载链接
    override fun getAdDownloadUrl(ad: Any?): String {

        // This shares the i node with the bundle's first path; rewardReport needs both this and
        // the bundle non-empty to pick the download action type.
        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val i = AdAppNameReader.getAdAppNameForKeyAllParent("i", adInfo)
                if (i != null) {
                    val zj = AdAppNameReader.getAdAppNameForKeyAllParent("zj", i)
                    if (zj is String && zj.isNotBlank()) return zj
                }
            }
        } catch (ignore: Throwable) {
        }
        return ""

    }

    //H5链接
    val adH5: String
        get() {

            // Recomputed on every access, like the other getters; nothing besides adInfo is kept
            // between calls.
            try {
                val adInfo = adInfo
                if (adInfo != null) {
                    val d = AdAppNameReader.getAdAppNameForKeyAllParent("d", adInfo)
                    if (d is String && d.isNotBlank()) return d
                }
            } catch (ignore: Throwable) {
            }

            return ""

        }

    //图标
    override fun getAdIcon(ad: Any?): String {

        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val u = AdAppNameReader.getAdAppNameForKeyAllParent("u", adInfo)
                if (u != null) {
                    val zj = AdAppNameReader.getAdAppNameForKeyAllParent("zj", u)
                    if (zj is String && zj.isNotBlank()) return zj
                }
            }
        } catch (ignore: Throwable) {
        }
        return ""
    }

    //素材ID
    val adMaterial: String
        get() {

            // A three-level path, o then zj then kp, where any null or blank step gives the empty
            // fallback.
            try {
                val adInfo = adInfo
                if (adInfo != null) {
                    val o = AdAppNameReader.getAdAppNameForKeyAllParent("o", adInfo)
                    if (o != null) {
                        val zj = AdAppNameReader.getAdAppNameForKeyAllParent("zj", o)
                        if (zj != null) {
                            val kp = AdAppNameReader.getAdAppNameForKeyAllParent("kp", zj)
                            if (kp is String && kp.isNotBlank()) return kp
                        }
                    }
                }
            } catch (ignore: Throwable) {
            }

            return ""

        }

    //标题
    override fun getAdName(ad: Any?): String {

        // Three paths are tried in order: kj then kp, i then k, and finally the soft_ad_source
        // entry of the yl map.
        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val kj = AdAppNameReader.getAdAppNameForKeyAllParent("kj", adInfo)
                if (kj != null) {
                    val kp = AdAppNameReader.getAdAppNameForKeyAllParent("kp", kj)
                    if (kp is String && kp.isNotBlank()) return kp
                }
            }
        } catch (ignore: Throwable) {
        }


        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val i = AdAppNameReader.getAdAppNameForKeyAllParent("i", adInfo)
                if (i != null) {
                    val k = AdAppNameReader.getAdAppNameForKeyAllParent("k", i)
                    if (k is String && k.isNotBlank()) return k
                }
            }
        } catch (ignore: Throwable) {
        }

        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val yl = AdAppNameReader.getAdAppNameForKeyAllParent("yl", adInfo)
                if (yl != null) {
                    // A yl that is not a HashMap makes the safe cast yield null, so this path
                    // returns nothing instead of throwing; the generic type arguments are not
                    // checked at runtime.
                    val yl = (yl as? HashMap<String, Any?>)?.get("soft_ad_source")
                    if (yl is String && yl.isNotBlank()) return yl
                }
            }
        } catch (ignore: Throwable) {

        }

        return ""
    }

    //跳转链接
    val adScheme: String
        get() {

            try {
                val adInfo = adInfo
                if (adInfo != null) {
                    val wn = AdAppNameReader.getAdAppNameForKeyAllParent("wn", adInfo)
                    if (wn is String && wn.isNotBlank()) return wn
                }
            } catch (ignore: Throwable) {
            }
            return ""
        }

    //版本号
    override fun getAdVersion(ad: Any?): String {

        try {
            val adInfo = adInfo
            if (adInfo != null) {
                val kj = AdAppNameReader.getAdAppNameForKeyAllParent("kj", adInfo)
                if (kj != null) {
                    val zj = AdAppNameReader.getAdAppNameForKeyAllParent("zj", kj)
                    if (zj is String && zj.isNotBlank()) return zj
                }
            }
        } catch (ignore: Throwable) {
        }

        return ""
    }

    val mdInfo: MdInfo
        get() {
            // This branch applies only when the node stored in adInfo is itself a TTRewardVideoAd;
            // its media extra request_id is then preferred over the req_id below.
            var requestId: String? = if (adInfo is TTRewardVideoAd) {
                (adInfo as TTRewardVideoAd).mediaExtraInfo?.get("request_id")?.toString()
            } else {
                null
            }
            var deviceId: String? = null
            var adId: String? = null
            var oaId: String? = null
            var cId: String? = null
            var globalDid: String? = null
            try {
                val adInfo = adInfo
                val avtivityExtra = if (adInfo != null) {
                    AdAppNameReader.getAdAppNameForKeyAllParent("jr", adInfo)
                } else {
                    null
                }
                if (avtivityExtra != null) {
                    // The cast throws when jr is not a JSONObject, and JSONObject.get throws on a
                    // missing key. Either way the catch keeps whatever was assigned before the
                    // failure: a missing oaid, for example, leaves deviceId and adId set but oaId,
                    // cId and globalDid null.
                    val avtivityExtra = avtivityExtra as JSONObject
                    // req_id from the extra is used only when no non-blank request id came from
                    // the media extra. A missing req_id throws here, leaving every field but the
                    // request id null.
                    if (requestId == null || requestId.isBlank()) {
                        requestId = avtivityExtra.get("req_id").toString()
                    }
                    // With org.json, a key holding an explicit JSON null yields the string "null"
                    // here rather than a Kotlin null.
                    deviceId = avtivityExtra.get("device_id").toString()
                    adId = avtivityExtra.get("ad_id").toString()
                    oaId = avtivityExtra.get("oaid").toString()
                    cId = avtivityExtra.get("cid").toString()
                    globalDid = avtivityExtra.get("global_did").toString()
                }
            } catch (ignore: Throwable) {
            }
            return MdInfo(
                requestId,
                deviceId,
                adId,
                oaId,
                cId,
                globalDid
            )
        }


    /**
     * Every field is computed from adInfo at call time, so the report reflects adInfo as it is at
     * that moment. The constructor adId is sent as both adId and unitId.
     */
    fun rewardReport(stage: String, error: String?, reqId: String?) {

        val company = getAdCompany(ad)
        val version = getAdVersion(ad)
        val bundle = getAdBundle(ad)
        val name = getAdName(ad)
        val des = getAdDesc(ad)
        val download = getAdDownloadUrl(ad)
        // This package name comes from AdSdk.app and is separate from the advertised bundle read
        // above.
        val packageName = AdSdk.app.packageName
        // Download is chosen only when both the bundle and the download URL are non-empty. A
        // bundle with an empty download URL is reported as a browser target.
        val targetType = if (bundle.isNotEmpty() && download.isNotEmpty()) {
            ActionType.TYPE_APP_DOWNLOAD
        } else {
            ActionType.TYPE_APP_BROWSER
        }
        val sdkType = sourceType.value
        val api = ServiceLocator.get(CommonApi::class.java)
        // Queued with a callback that ignores the answer, so this method neither waits for nor
        // sees the upload result.
        api.uploadAdReport(
            adId = adId,
            reqId = reqId,
            sdkType = sdkType,
            unitId = adId,
            stage = stage,
            targetType = targetType.code.toString(),
            packageName = packageName,
            releaseMode = 1,
            des = des,
            material = adMaterial,
            scheme = adScheme,
            download = download,
            h5 = adH5,
            name = name,
            bundle = bundle,
            version = version,
            company = company,
            error = error
        ).enqueue(IgnoredReply())
    }

    /**
     * Every field may be null; mdInfo fills them in declaration order and stops at the first
     * failure.
     */
    data class MdInfo(
        val mdReqId: String?,
        val mdDeviceId: String?,
        val mdAdId: String?,
        val mdOaId: String?,
        val mdCid: String?,
        val mdGlobalDid: String?,
    ) {
        /**
         * Prints the MdInfoModel label in place of the data class name; the fields and their order
         * match the generated form.
         */
        override fun toString(): String {
            return "MdInfoModel(mdReqId=$mdReqId, mdDeviceId=$mdDeviceId, mdAdId=$mdAdId, mdOaId=$mdOaId, mdCid=$mdCid, mdGlobalDid=$mdGlobalDid)"
        }
    }
}
