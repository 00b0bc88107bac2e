/*
 * Stores ad records in the material database on a background pool and fills in their save path
 * later. submitSave queues saveAdIfNeeded, which stops when the provider builds no model, when
 * saving is switched off in AdRepository, when the bundle's package has a launch intent, or when
 * the entry already stored for that bundle ranks better. setSavePath queues applySavePath, which
 * writes a path only into a stored entry that has none. Ads are ranked by form type first and then
 * by source type, and a lower number wins.
 */
package ads.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.WorkerThread;

import app.download.sdk.SdkManager;
import ad.material.db.AdMaterialDao;
import ads.model.AdInfoModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.concurrent.ThreadPoolExecutor;

public final class AdDownloader {
    public static final AdDownloader INSTANCE = new AdDownloader();

    /**
     * The pool is built by ThreadPoolFactory on the first getValue, so no thread exists until the
     * first task is queued; Kotlin's default lazy builds it only once even if several threads ask
     * at the same moment.
     */
    private static final Lazy executor = LazyKt.lazy(ThreadPoolFactory.INSTANCE);

    private AdDownloader() {
    }

    private final ThreadPoolExecutor getExecutor() {
        return (ThreadPoolExecutor) executor.getValue();
    }

    public final void submitSave(AdProvider provider) {
        // Returns at once, and the database work runs later on a pool thread.
        getExecutor().execute(() -> saveAdIfNeeded(provider));
    }

    // Stores the ad unless saving is disabled, the app is already installed,
    // or a better ranked entry for the same bundle exists.
    private static void saveAdIfNeeded(AdProvider provider) {
        AdInfoModel adInfoModel = provider.getAdInfoModel();
        if (adInfoModel == null) return;

        if (!AdRepository.INSTANCE.isEnabled()) return;

        AdDownloader downloader = INSTANCE;
        // An ad whose package counts as installed by isAppInstalled is not stored.
        if (downloader.isAppInstalled(adInfoModel.getAdBundle())) return;

        AdMaterialDao dao = AdMaterialDao.INSTANCE;
        AdInfoModel existing = dao.queryByBundle(adInfoModel.getAdBundle());
        // When nothing is stored, existing is null and ranks 6 for form and 4 for source, the
        // worst values, so the new ad always passes and is inserted.
        if (downloader.isNotWorseThan(adInfoModel, existing)) dao.insert(adInfoModel);
    }

    @WorkerThread
    public final boolean isAppInstalled(String bundle) {
        if (bundle == null) return false;
        Context context = SdkManager.instance.getConfig().getApplication();
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage also returns null for an installed package with no launcher
        // activity, so such a package counts as not installed here.
        return packageManager.getLaunchIntentForPackage(bundle) != null;
    }

    // Lower rank is better; both form type and source type must rank no worse.
    private boolean isNotWorseThan(AdInfoModel newAd, AdInfoModel existingAd) {
        int newRank = formTypeRank(newAd == null ? null : newAd.getAdFormType());
        int existingRank = formTypeRank(existingAd == null ? null : existingAd.getAdFormType());
        // Both ranks must hold on their own, so the comparison is not ordered by priority. For
        // example, a new REWARD/KS ad (1, 3) against a stored BANNER/PANGlE ad (5, 1) passes the
        // form check but fails the source check, because 3 > 1.
        if (newRank > existingRank) {
            return false;
        }

        int newSourceRank = sourceTypeRank(newAd == null ? null : newAd.getAdSourceType());
        int existingSourceRank = sourceTypeRank(existingAd == null ? null : existingAd.getAdSourceType());
        return newSourceRank <= existingSourceRank;
    }

    private int formTypeRank(String formType) {
        if (Intrinsics.areEqual(formType, AdFormType.REWARD.getValue())) {
            return 1;
        }
        if (Intrinsics.areEqual(formType, AdFormType.INTERSTITIAL.getValue())) {
            return 2;
        }
        if (Intrinsics.areEqual(formType, AdFormType.FULL.getValue())) {
            return 3;
        }
        if (Intrinsics.areEqual(formType, AdFormType.INFO.getValue())) {
            return 4;
        }
        // SPLASH, an unknown code and null all fall through to 6, the worst form rank.
        return Intrinsics.areEqual(formType, AdFormType.BANNER.getValue()) ? 5 : 6;
    }

    private int sourceTypeRank(String sourceType) {
        if (Intrinsics.areEqual(sourceType, AdSourceType.PANGlE.getValue())) {
            return 1;
        }
        if (Intrinsics.areEqual(sourceType, AdSourceType.GDT.getValue())) {
            return 2;
        }
        // Any other code, or null, gets 4.
        return Intrinsics.areEqual(sourceType, AdSourceType.KS.getValue()) ? 3 : 4;
    }

    public final void setSavePath(String adBundle, String savePath) {
        if (StringsKt.isBlank(adBundle)) return;
        try {
            // The lookup and update run later on the pool, so the caller does not wait for the
            // database.
            getExecutor().execute(() -> applySavePath(adBundle, savePath));
        } catch (Throwable th) {
            // A task that cannot be scheduled is ignored.
        }
    }

    // Sets the save path only when the stored entry has none yet.
    private static void applySavePath(String bundle, String savePath) {
        AdMaterialDao dao = AdMaterialDao.INSTANCE;
        AdInfoModel ad = dao.queryByBundle(bundle);
        if (ad == null) {
            return;
        }

        String existing = ad.getSavePath();
        // A stored non-blank path is kept, so the first path that is recorded wins over later
        // calls.
        if (existing != null && !StringsKt.isBlank(existing)) {
            return;
        }
        ad.setSavePath(savePath);
        dao.update(ad);
    }
}
