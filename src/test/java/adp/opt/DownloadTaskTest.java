package adp.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.material.db.AdMaterialDao;
import ad.model.AdStatusInfo;
import ad.model.ProgressTaskModel;
import ads.core.AdFormType;
import ads.core.AdRepository;
import ads.core.AdSourceType;
import ads.model.AdInfoModel;
import app.ad.storage.AdDownloadDao;
import backend.BackendServer;
import download.state.DownloadState;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Device;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @BeforeClass
    public static void startBackend() {
        Backend.SERVER.baseUrl();
    }

    @Before
    public void emptyStores() {
        for (AdInfoModel stored : AdRepository.INSTANCE.listAll()) {
            AdRepository.INSTANCE.hasBundle(stored.getAdBundle());
        }
        AdDownloadDao.INSTANCE.deleteAll();
    }

    private static void storeMaterial(String bundle) {
        AdMaterialDao.INSTANCE.insert(new AdInfoModel(bundle, "name", "http://dl.invalid/a.apk", "icon", "company",
                "desc", "1.0", "TYPE_APP_DOWNLOAD", AdSourceType.GDT.getValue(), AdFormType.REWARD.getValue(), "/sdcard/a.apk",
                String.valueOf(System.currentTimeMillis()), "ad-1"));
    }

    private static ProgressTaskModel createTask() {
        AtomicReference<Object> result = new AtomicReference<>();
        AdOptManager.INSTANCE.createNewTask(task -> {
            result.set(task == null ? "none" : task);
            return Unit.INSTANCE;
        });
        Backend.await("task", () -> result.get() != null);
        return result.get() instanceof ProgressTaskModel ? (ProgressTaskModel) result.get() : null;
    }

    private static boolean complete(String id) {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        AdOptManager.INSTANCE.taskDoComplete(id, (done, msg) -> {
            ok.set(done);
            return Unit.INSTANCE;
        });
        Backend.await("status", () -> ok.get() != null);
        return ok.get();
    }

    private static boolean reward(String id) {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        AdOptManager.INSTANCE.taskDoReward(id, (done, msg) -> {
            ok.set(done);
            return Unit.INSTANCE;
        });
        Backend.await("reward", () -> ok.get() != null);
        return ok.get();
    }

    @Test
    public void createNewTaskStoresARecordUnlessTheServerRefuses() {
        assertNull(createTask());

        storeMaterial("app.task");
        ProgressTaskModel task = createTask();
        assertNotNull(task);
        Backend.await("record", () -> AdDownloadDao.INSTANCE.queryByTaskId(task.getId()) != null);
        AdStatusInfo record = AdDownloadDao.INSTANCE.queryByTaskId(task.getId());
        assertEquals(DownloadState.PREPA_DOWNLOAD, record.getState());
        assertEquals("app.task", record.getPackageName());

        // the device's first task is still open: the server refuses with 30006 and the bundle goes
        storeMaterial("app.second");
        assertNull(createTask());
        Backend.await("refused bundle deleted", () -> AdRepository.INSTANCE.getByBundle("app.second") == null);
        assertTrue(complete(task.getId()));
    }

    @Test
    public void statusCallsReachTheServerAndRewardStoresTheRetentionPlan() {
        storeMaterial("app.reward");
        ProgressTaskModel task = createTask();
        Backend.await("record", () -> AdDownloadDao.INSTANCE.queryByTaskId(task.getId()) != null);

        assertTrue(reward(task.getId()));
        Backend.await("unopened task's record deleted", () -> AdDownloadDao.INSTANCE.queryByTaskId(task.getId()) == null);

        AtomicReference<Boolean> unknown = new AtomicReference<>();
        AdOptManager.INSTANCE.taskDoError("999999", ok -> {
            unknown.set(ok);
            return Unit.INSTANCE;
        });
        Backend.await("status", () -> unknown.get() != null);
        assertFalse(unknown.get());

        AdDownloadDao.INSTANCE.insert(new AdStatusInfo(task.getId(), DownloadState.INSTALL_END, "app.reward", "name",
                null, null, null, null, null, null, null));
        assertTrue(complete(task.getId()));
        List<BackendServer.Recorded> sent = Backend.SERVER.requests("/task/status");
        assertEquals("3", sent.get(sent.size() - 1).params.get("status"));
        assertTrue(reward(task.getId()));
        Backend.await("retention plan", () -> AdDownloadDao.INSTANCE.queryByTaskId(task.getId()).getNextRewardTime() != null);
        AdStatusInfo record = AdDownloadDao.INSTANCE.queryByTaskId(task.getId());
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Long.parseLong(record.getNextRewardTime()) > now);
        assertTrue(Long.parseLong(record.getExpirationTime()) > Long.parseLong(record.getNextRewardTime()));
    }

    private static AdStatusInfo retention() {
        AtomicReference<AdStatusInfo> handed = new AtomicReference<>();
        AdOptManager.INSTANCE.getRetentionApp(info -> {
            handed.set(info);
            return Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 1000;
        Backend.await("a second", () -> handed.get() != null || System.currentTimeMillis() > end);
        return handed.get();
    }

    @Test
    public void retentionAppIsHandedOutOnceADayAndExpiredOnesAreDeleted() {
        long now = System.currentTimeMillis() / 1000;
        Device.install("app.due");
        AdDownloadDao.INSTANCE.insert(new AdStatusInfo("501", DownloadState.OPEN_END, "app.due", "name",
                null, null, null, null, String.valueOf(now - 10), String.valueOf(now + 1000), null));
        AdDownloadDao.INSTANCE.insert(new AdStatusInfo("502", DownloadState.OPEN_END, "app.due", "name",
                null, null, null, null, String.valueOf(now - 100), String.valueOf(now - 5), null));

        assertEquals("501", retention().getTaskId());
        assertNull(AdDownloadDao.INSTANCE.queryByTaskId("502"));
        assertNull(retention());
    }
}
