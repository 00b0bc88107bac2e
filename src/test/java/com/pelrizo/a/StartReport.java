package com.pelrizo.a;

import app.adfilter.OnlineParamKeys;
import app.download.sdk.SdkManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/**
 * The README's start command: starts the app as its manifest names it, against the backend
 * stand-in, and prints what the start set going.
 */
@RunWith(RobolectricTestRunner.class)
public class StartReport {
    @BeforeClass
    public static void startBackend() {
        // Printing the address shows where the start's requests went.
        System.out.println("backend stand-in: " + Backend.SERVER.baseUrl());
    }

    @Test
    public void printStart() {
        // Both loads are asynchronous, and printing earlier would report an unloaded config and
        // missing params.
        Backend.await("config", () -> SdkManager.instance.getFetcher().isConfigLoaded());
        Backend.await("params", () -> OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_enable") != null);
        System.out.println("application: " + CustomApplication.instance.getClass().getName());
        System.out.println("config loaded: " + SdkManager.instance.getFetcher().isConfigLoaded());
        System.out.println("reward sources: " + SdkManager.instance.getConfigChecker().getRewardSources());
        System.out.println("full-screen sources: " + SdkManager.instance.getConfigChecker().getFullSources());
        System.out.println("bidding placements: " + SdkManager.instance.getDownloadType().getBd());
        System.out.println("param ad_record_enable: " + OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_enable"));
        System.out.println("ad material recording: " + ads.core.AdRepository.INSTANCE.isEnabled());
        // This lists the resolvers per network key to show which loaders the start registered.
        System.out.println("ad loaders registered: gt " + SdkManager.instance.getFilterRegistry().getResolvers("gt")
                + ", ks " + SdkManager.instance.getFilterRegistry().getResolvers("ks")
                + ", tt " + SdkManager.instance.getFilterRegistry().getResolvers("tt"));
        // This shows which default handler is in place once the start has run.
        System.out.println("crash handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        System.out.println("analytics delegate installed: " + analytics.report.EventReporter.isReady());
    }
}
