package app.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;

import app.oaid.meizu.MeizuOaidProvider;
import app.oaid.nubia.NubiaOaidProvider;
import app.oaid.reflect.ReflectiveIdProvider;
import cn.nubia.identity.IdentityProvider;
import com.android.id.impl.IdProviderImpl;
import com.asus.msa.SupplementaryDID.DidBinder;
import com.meizu.flyme.openidsdk.OpenIdProvider;
import com.pelrizo.support.utils.oaid.asus.AsusOaidProvider;
import com.pelrizo.support.utils.oaid.lenovo.LenovoOaidProvider;
import com.zui.deviceidservice.DeviceidBinder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class OaidProvidersTest {
    /**
     * These are the services the bound-service providers bind to, and the binders registered for
     * them decide what a read returns.
     */
    private static final ComponentName ASUS = new ComponentName("com.asus.msa.SupplementaryDID",
            "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
    private static final ComponentName LENOVO = new ComponentName("com.zui.deviceidservice",
            "com.zui.deviceidservice.DeviceidService");

    /**
     * Runs a bound-service read off the main thread, which delivers the connection meanwhile.
     */
    private static String offMain(Callable<String> read) throws Exception {
        // A fresh single-thread executor is used per read and shut down in finally, so no worker
        // outlives the test.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<String> id = worker.submit(read);
            // Polling isDone keeps this thread from blocking in id.get() before the connection has
            // been delivered.
            Backend.await("service answer", id::isDone);
            return id.get();
        } finally {
            worker.shutdown();
        }
    }

    private static void bindable(ComponentName service, IBinder binder) {
        // bindService for this component then connects with the given binder, and a null binder
        // gives a connection that carries none.
        shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, binder);
    }

    @Test
    public void contentProviderVendorsAnswerTheirIdOrNull() {
        Application app = RuntimeEnvironment.getApplication();
        // With no content provider registered, each read gives null rather than throwing.
        assertNull(new MeizuOaidProvider(app).getOaid());
        assertNull(new NubiaOaidProvider(app).getOaid());

        Robolectric.setupContentProvider(OpenIdProvider.class, "com.meizu.flyme.openidsdk");
        Robolectric.setupContentProvider(IdentityProvider.class, "cn.nubia.identity");
        // A registered provider that holds no id must also give null.
        OpenIdProvider.oaid = null;
        IdentityProvider.oaid = null;
        assertNull(new MeizuOaidProvider(app).getOaid());
        assertNull(new NubiaOaidProvider(app).getOaid());

        OpenIdProvider.oaid = "meizu-oaid";
        IdentityProvider.oaid = "nubia-oaid";
        assertEquals("meizu-oaid", new MeizuOaidProvider(app).getOaid());
        assertEquals("nubia-oaid", new NubiaOaidProvider(app).getOaid());
    }

    @Test
    public void boundServiceVendorsAnswerTheirIdOrNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // When a service cannot be bound, getOaid must return null.
        shadowOf(app).declareComponentUnbindable(ASUS);
        shadowOf(app).declareComponentUnbindable(LENOVO);
        assertNull(new AsusOaidProvider(app).getOaid());
        assertNull(new LenovoOaidProvider(app).getOaid());
    }

    @Test
    public void asusServiceAnswersItsIdOrAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindable(ASUS, new DidBinder());
        DidBinder.oaid = "asus-oaid";
        assertEquals("asus-oaid", offMain(() -> new AsusOaidProvider(app).getOaid()));
        DidBinder.oaid = null;
        // A binder that answers null makes the read null as well.
        assertNull(offMain(() -> new AsusOaidProvider(app).getOaid()));

        // a service that connects with no binder: the read gives up and unbinds
        bindable(ASUS, null);
        // The unbinds are counted before the read, so the assertion sees exactly the one this read
        // makes.
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        assertNull(offMain(() -> new AsusOaidProvider(app).getOaid()));
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void lenovoServiceAnswersItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindable(LENOVO, new DeviceidBinder());
        DeviceidBinder.oaid = "lenovo-oaid";
        assertEquals("lenovo-oaid", offMain(() -> new LenovoOaidProvider(app).getOaid()));
    }

    @Test
    public void theBuiltInProviderIsReachedByReflection() {
        // Static fields on IdProviderImpl set what the reflective read returns, and a null aaid
        // must stay null.
        IdProviderImpl.oaid = "o";
        IdProviderImpl.vaid = "v";
        IdProviderImpl.aaid = null;
        ReflectiveIdProvider.IdResult ids = new ReflectiveIdProvider(RuntimeEnvironment.getApplication()).getIds();
        assertEquals("o", ids.getOaid());
        assertEquals("v", ids.getVaid());
        assertNull(ids.getAaid());
    }
}
