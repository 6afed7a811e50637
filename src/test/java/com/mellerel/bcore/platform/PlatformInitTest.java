/*
 * Covers how the platform module comes up: registration from the module config, init gated by the
 * privacy agreement dialog, the agreement documents saved to preferences, a link tapped with no
 * browser, and the splash logo toast. start() stops at the agreement dialog, while started() is
 * used when init must already have succeeded. The isRead flag in PreferenceTools decides whether
 * the dialog shows. Together with StatsModuleTest.freshStats(), the consent also decides whether
 * stats events reach the collector.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvano.bcore.BcoreTestHost;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.stat.StatsModuleTest;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.userAgreement.CustomSpan;
import com.mellerel.openapi.MelleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BcoreApi;

/** Jobs J1-J5, J19: registration, init behind the privacy agreement, the agreement documents, the splash logo. */
@RunWith(RobolectricTestRunner.class)
public class PlatformInitTest {

    @Test
    public void platformModuleIsRegisteredFromTheModuleConfig() throws Exception {
        PlatformTestHost.start();
        // The cache key platform must hold the same singleton, and the SDK version the manager
        // reports is the module's own.
        assertSame(PlatformModule.getInstance(), BCoreModuleManager.getInstance().getModuleCache().get("platform"));
        assertEquals("0010000", PlatformHandler.getInstance().getLoginSdkId());
        assertEquals(PlatformModule.getInstance().getModuleVersion(), BCoreModuleManager.getInstance().getSdkVersion());
    }

    @Test
    public void acceptingTheAgreementInitsThePlatformAndRelaysCheckPAStatus() throws Exception {
        // Resets the stats state so the collected check below sees only events from this test.
        StatsModuleTest.freshStats();
        PlatformTestHost host = PlatformTestHost.start();
        // Agreeing answers checkPAStatus with 1 and stores isRead as true; the later success click
        // lets the demo init succeed.
        host.click("同意");
        assertEquals(1, host.code("checkPAStatus"));
        assertTrue(PreferenceTools.getBoolean(host.activity(), "isRead"));
        host.click("success");
        assertEquals(1, host.code("init"));
        // the consent turns the stats upload on: events reach the collector, collect reports the elvano id
        MelleRel.invoke("stats", "report", BcoreTestHost.params("event_id", "consented_event", "event_label", "l",
                "extra", "{}"));
        String elvanoId = host.activity().getSharedPreferences("yzid_sp_name", 0).getString("elvano_id", "");
        // Upload is asynchronous, so this ticks up to 100 times until the event is collected and
        // some report mentions the id.
        for (int i = 0; i < 100 && !(StatsModuleTest.collected("consented_event")
                && BcoreApi.REPORTS.toString().contains(elvanoId)); i++) {
            BcoreTestHost.tick();
        }
        assertTrue(StatsModuleTest.collected("consented_event"));
        // An empty id would make the contains checks pass trivially, so it must be non-empty.
        assertFalse(elvanoId.isEmpty());
        // The id must appear as the client_id field of a report, not merely somewhere in the text.
        assertTrue(BcoreApi.REPORTS.toString().contains("\"client_id\":\"" + elvanoId + "\""));
    }

    @Test
    public void acceptedAgreementIsNotAskedAgain() throws Exception {
        // With isRead saved beforehand, start() skips the dialog, so the first click goes straight
        // to the demo's success button.
        PreferenceTools.saveBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "isRead", true);
        PlatformTestHost host = PlatformTestHost.start();
        host.click("success");
        assertEquals(1, host.code("init"));
        // find returns null when no visible TextView shows that text.
        assertEquals(null, PlatformTestHost.find(Button.class, "同意"));
    }

    @Test
    public void refusingTwiceFailsInitAfterThinkingAgain() throws Exception {
        StatsModuleTest.freshStats();
        PlatformTestHost host = PlatformTestHost.start();
        // Refuse, think again and refuse again lead to the final refusal button, which fails init
        // with -1.
        host.click("拒绝");
        host.click("我再想想");
        host.click("拒绝");
        host.click("残忍拒绝");
        assertEquals(-1, host.code("init"));
        assertFalse(PreferenceTools.getBoolean(host.activity(), "isRead"));
        // No answer may name checkPAStatus; the answers list doubles as the failure message.
        assertTrue(host.bus.answers.toString(), host.bus.answers.stream().noneMatch(a -> a[1].equals("checkPAStatus")));
        MelleRel.invoke("stats", "report", BcoreTestHost.params("event_id", "refused_event", "event_label", "l",
                "extra", "{}"));
        // Fifteen ticks give the upload a chance to run; without consent the event still must not
        // reach the collector.
        for (int i = 0; i < 15; i++) {
            BcoreTestHost.tick();
        }
        assertFalse(StatsModuleTest.collected("refused_event"));
    }

    @Test
    public void agreementDocumentsAreDownloadedOnce() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        // The download is asynchronous, so this ticks up to 50 times until the privacy URL
        // preference is non-empty.
        for (int i = 0; i < 50 && PreferenceTools.getString(host.activity(), "privacyPAUrl").isEmpty(); i++) {
            BcoreTestHost.tick();
        }
        assertTrue(PreferenceTools.getString(host.activity(), "privacyPAUrl").contains("/protocol/privacy"));
        assertEquals(1, PreferenceTools.getInt(host.activity(), "servicesPAV2"));
        assertTrue(PreferenceTools.getLong(host.activity(), "date_timeStamp") > 0);
    }

    @Test
    public void agreementLinkWithoutBrowserToastsAndHoldsAgree() throws Exception {
        PlatformTestHost host = PlatformTestHost.start();
        BcoreTestHost.tick();
        // Finds the agreement text by its CustomSpan and clicks the first span directly.
        TextView tips = PlatformTestHost.find(TextView.class, (TextView v) -> v.getText() instanceof Spanned
                && ((Spanned) v.getText()).getSpans(0, v.length(), CustomSpan.class).length > 0);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), CustomSpan.class)[0].onClick(tips);
        // With no browser available in the test environment, the span shows this toast instead of
        // opening the document.
        assertTrue(ShadowToast.showedToast("未检测到可用浏览器，无法查看隐私协议内容"));
        // The agree button stays unclickable after the link is tapped.
        assertFalse(PlatformTestHost.find(Button.class, "同意").isClickable());
    }

    @Test
    public void openPrivacyShowsTheDownloadedDocument() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        for (int i = 0; i < 50 && PreferenceTools.getString(host.activity(), "privacyPAUrl").isEmpty(); i++) {
            BcoreTestHost.tick();
        }
        PlatformTestHost.invoke("openPrivacy");
        BcoreTestHost.tick();
        WebView web = PlatformTestHost.find(WebView.class, (WebView v) -> true);
        assertNotNull(web);
        // The WebView must have loaded exactly the stored privacy URL.
        assertEquals(PreferenceTools.getString(host.activity(), "privacyPAUrl"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void splashLogoShowsAtInit() throws Exception {
        PlatformTestHost.start();
        BcoreTestHost.tick();
        boolean logo = false;
        for (Toast toast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A toast counts as the logo only if its view is an ImageView whose drawable is wider
            // than 1 pixel, so an empty or 1-pixel drawable does not pass.
            logo |= toast.getView() instanceof ImageView && ((ImageView) toast.getView()).getDrawable() != null
                    && ((ImageView) toast.getView()).getDrawable().getIntrinsicWidth() > 1;
        }
        assertTrue(logo);
    }
}
