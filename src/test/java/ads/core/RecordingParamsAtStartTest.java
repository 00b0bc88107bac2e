package ads.core;

import static org.junit.Assert.assertNull;

import app.adfilter.OnlineParamKeys;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Params;

/**
 * A fresh start against a backend whose online params turn ad material recording off.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingParamsAtStartTest {
    @BeforeClass
    public static void turnRecordingOffBeforeTheStart() {
        Backend.SERVER.setParam("ad_record_enable", "0");
    }

    @AfterClass
    public static void resetParams() {
        Params.reset();
    }

    @Test
    public void aShownAdIsNotRecordedOnceTheParamsHaveLoaded() throws Exception {
        Backend.await("params", () -> "0".equals(OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_enable")));
        AdMaterialTest.save(AdMaterialTest.model("app.unrecorded", AdFormType.REWARD, AdSourceType.GDT, System.currentTimeMillis()));
        assertNull(AdRepository.INSTANCE.getByBundle("app.unrecorded"));
    }
}
