package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ad.material.db.AdMaterialDao;
import ad.model.AdStatusInfo;
import ads.model.AdInfoModel;
import app.ad.storage.AdDownloadDao;
import app.ad.tasknet.AdRecordManager;
import download.state.DownloadState;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import testsupport.Backend;
import testsupport.Device;

@RunWith(RobolectricTestRunner.class)
public class AdMaterialTest {
    static AdInfoModel model(String bundle, AdFormType form, AdSourceType source, long createTime) {
        return new AdInfoModel(bundle, "name " + bundle, "http://dl.invalid/" + bundle + ".apk", "icon", "company",
                "desc", "1.0", "TYPE_APP_DOWNLOAD", source.getValue(), form.getValue(), "", String.valueOf(createTime), "ad-1");
    }

    /**
     * Saves the material the way a shown ad does, and waits until the save has run.
     */
    static void save(AdInfoModel model) throws Exception {
        AdProvider provider = (AdProvider) Proxy.newProxyInstance(AdProvider.class.getClassLoader(),
                new Class<?>[]{AdProvider.class}, (proxy, method, args) -> method.getName().equals("getAdInfoModel") ? model : null);
        long done = executor().getCompletedTaskCount();
        AdProvider.AdProviderKt.saveAdInfo(provider);
        awaitDone(done);
    }

    private static ThreadPoolExecutor executor() throws Exception {
        Method getExecutor = AdDownloader.class.getDeclaredMethod("getExecutor");
        getExecutor.setAccessible(true);
        return (ThreadPoolExecutor) getExecutor.invoke(AdDownloader.INSTANCE);
    }

    /**
     * Waits until the store's worker has finished one more task than it had.
     */
    private static void awaitDone(long done) throws Exception {
        ThreadPoolExecutor executor = executor();
        Backend.await("material store", () -> executor.getCompletedTaskCount() > done);
    }

    @Before
    public void emptyStore() {
        for (AdInfoModel stored : AdRepository.INSTANCE.listAll()) {
            AdRepository.INSTANCE.hasBundle(stored.getAdBundle());
        }
    }

    @Test
    public void rankDecidesWhetherAStoredMaterialIsReplaced() throws Exception {
        long now = System.currentTimeMillis();
        save(model("app.one", AdFormType.INTERSTITIAL, AdSourceType.GDT, now));
        save(model("app.one", AdFormType.BANNER, AdSourceType.PANGlE, now));
        assertEquals("5", AdRepository.INSTANCE.getByBundle("app.one").getAdFormType());
        save(model("app.one", AdFormType.INTERSTITIAL, AdSourceType.KS, now));
        assertEquals("gt", AdRepository.INSTANCE.getByBundle("app.one").getAdSourceType());
        save(model("app.one", AdFormType.INTERSTITIAL, AdSourceType.PANGlE, now));
        assertEquals("tt", AdRepository.INSTANCE.getByBundle("app.one").getAdSourceType());
        save(model("app.one", AdFormType.REWARD, AdSourceType.PANGlE, now));
        assertEquals("6", AdRepository.INSTANCE.getByBundle("app.one").getAdFormType());

        Device.install("app.installed");
        save(model("app.installed", AdFormType.REWARD, AdSourceType.PANGlE, now));
        assertNull(AdRepository.INSTANCE.getByBundle("app.installed"));
    }

    @Test
    public void firstSavePathWins() throws Exception {
        save(model("app.path", AdFormType.REWARD, AdSourceType.GDT, System.currentTimeMillis()));
        long done = executor().getCompletedTaskCount();
        AdDownloader.INSTANCE.setSavePath("app.path", "/first.apk");
        awaitDone(done);
        done = executor().getCompletedTaskCount();
        AdDownloader.INSTANCE.setSavePath("app.path", "/second.apk");
        awaitDone(done);
        assertEquals("/first.apk", AdRepository.INSTANCE.getByBundle("app.path").getSavePath());
    }

    @Test
    public void enablingDeletesExpiredRecordsOnly() {
        long now = System.currentTimeMillis();
        AdMaterialDao.INSTANCE.insert(model("app.old", AdFormType.REWARD, AdSourceType.GDT, now - 200_000));
        AdMaterialDao.INSTANCE.insert(model("app.new", AdFormType.REWARD, AdSourceType.GDT, now - 50_000));
        AdRepository.INSTANCE.setEnabled(true, 100);
        Backend.await("expired record deleted", () -> AdRepository.INSTANCE.getByBundle("app.old") == null);
        assertNotNull(AdRepository.INSTANCE.getByBundle("app.new"));
    }

    @Test
    public void clearAdRecordAppDataDropsInstalledAndTimedOutRecords() {
        long now = System.currentTimeMillis();
        Device.install("app.done");
        AdMaterialDao.INSTANCE.insert(model("app.done", AdFormType.REWARD, AdSourceType.GDT, now));
        AdMaterialDao.INSTANCE.insert(model("app.stale", AdFormType.REWARD, AdSourceType.GDT, now - 1_000_000_000L));
        AdMaterialDao.INSTANCE.insert(model("app.fresh", AdFormType.REWARD, AdSourceType.GDT, now));
        AdRecordManager.INSTANCE.clearAdRecordAppData();
        Backend.await("cleared", () -> AdRepository.INSTANCE.listAll().size() == 1);
        assertEquals("app.fresh", AdRepository.INSTANCE.listAll().get(0).getAdBundle());
    }

    @Test
    public void storeQueriesCloseTheirCursors() {
        AdMaterialDao.INSTANCE.insert(model("app.cursor", AdFormType.REWARD, AdSourceType.GDT, System.currentTimeMillis()));
        AdDownloadDao.INSTANCE.insert(new AdStatusInfo("7", DownloadState.PREPA_DOWNLOAD, "app.cursor", null, null, null, null, null, null, null, null));
        // the stores' own lock keeps background store work from opening or closing anything meanwhile
        synchronized (Unit.INSTANCE) {
            int open = ShadowCloseGuard.getErrors().size();
            AdRepository.INSTANCE.listAll();
            AdRepository.INSTANCE.listByFormType(AdFormType.REWARD.getValue());
            AdRepository.INSTANCE.listBySourceType(AdSourceType.GDT.getValue());
            assertNotNull(AdRepository.INSTANCE.getByBundle("app.cursor"));
            assertNotNull(AdDownloadDao.INSTANCE.queryByTaskId("7"));
            AdDownloadDao.INSTANCE.qureyAll();
            assertEquals(open, ShadowCloseGuard.getErrors().size());
        }
    }
}
