package ads.core;

import androidx.annotation.WorkerThread;

import ad.material.db.AdMaterialDao;
import ads.model.AdInfoModel;

import java.util.List;

public final class AdRepository {
    public static final AdRepository INSTANCE = new AdRepository();

    /**
     * Read by saveAdIfNeeded; while false, no new entries are stored.
     */
    private static boolean enabled;

    private AdRepository() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled, long expireDuration) {
        AdRepository.enabled = enabled;
        // Clean-up runs only when enabling; disabling leaves stored entries in place.
        if (enabled) {
            clearExpired(expireDuration);
        }
    }

    /**
     * seconds, how long a record stays, is forwarded unchanged to AdMaterialDao.cleanupAsync.
     */
    public final void clearExpired(long seconds) {
        AdMaterialDao.INSTANCE.cleanupAsync(seconds);
    }

    /**
     * Drops the stored entry of this bundle (its callers retire a used, installed or expired ad
     * this way); true unless the delete failed.
     */
    @WorkerThread
    public final boolean hasBundle(String adBundle) {
        return AdMaterialDao.INSTANCE.deleteByBundle(adBundle);
    }

    /**
     * Drops every stored entry of this source type, as hasBundle does for one bundle.
     */
    @WorkerThread
    public final boolean hasSourceType(String adSourceType) {
        return AdMaterialDao.INSTANCE.deleteBySourceType(adSourceType);
    }

    @WorkerThread
    public final AdInfoModel getByBundle(String adBundle) {
        return AdMaterialDao.INSTANCE.queryByBundle(adBundle);
    }

    @WorkerThread
    public final List<AdInfoModel> listAll() {
        return AdMaterialDao.INSTANCE.queryAll();
    }

    @WorkerThread
    public final List<AdInfoModel> listBySourceType(String sourceType) {
        return AdMaterialDao.INSTANCE.queryBySourceType(sourceType);
    }

    @WorkerThread
    public final List<AdInfoModel> listByFormType(String formType) {
        return AdMaterialDao.INSTANCE.queryByFormType(formType);
    }
}
