/*
 * Runs the drawer's information entries and ActivityJumpUtils under Robolectric, each test
 * starting from a reset process state and a MainActivity whose queued start requests have been
 * drained. Each test taps an entry with RefreshSettingsTest.click or calls the jump directly. It
 * then reads the intent that was asked for from the shadow's queue of started activities, and
 * where a screen follows, starts it with RefreshSettingsTest.start so tearDown can destroy it. The
 * FAQ tests compare the list with the bundled asset and feed XmlPullUtil a broken document. The
 * cache test checks both the deleted directory and the timed popup hint.
 */
package com.prirotec.winscore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.bean.FaqBean;
import com.prirotec.winscore.ui.activity.ActivityPrivacy;
import com.prirotec.winscore.ui.activity.FaqActivity;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.activity.WebViewActivity;
import com.prirotec.winscore.utils.ActivityJumpUtils;
import com.prirotec.winscore.utils.XmlPullUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

/**
 * The drawer's FAQ, privacy, contact, tell-a-friend and clear-cache entries, and the web page that
 * ActivityJumpUtils opens.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * The main screen every test taps from; setUp builds a new one, and tearDown destroys it with
     * every other started activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Must come before start: Robolectric keeps statics between tests, so singletons left by
        // an earlier test would otherwise serve this MainActivity.
        RefreshSettingsTest.freshProcess();
        main = RefreshSettingsTest.start(MainActivity.class, null);
        // Clears the requests MainActivity queued while starting, so that getNextStartedActivity
        // in a test returns only what that test's own taps started.
        RefreshSettingsTest.drainStarted(main);
    }

    @After
    public void tearDown() {
        RefreshSettingsTest.destroyStarted();
    }

    @Test
    public void faqShowsTheQuestionsAndAnswersOfTheAsset() throws Exception {
        // openFromDrawer fails unless the tapped entry asked for FaqActivity, then starts that
        // activity with the intent.
        FaqActivity faq = RefreshSettingsTest.openFromDrawer(main, R.id.left_menu_btn_faq, FaqActivity.class);
        String xml;
        try (InputStream in = faq.getAssets().open("faq.xml")) {
            // The "\\A" delimiter matches only at the start of input, so the one token read is the
            // whole asset.
            xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        RecyclerView list = faq.findViewById(R.id.faq_rv);
        // Counts entries by splitting on the opening tag: n tags give n + 1 pieces, as in
        // "x<faq>a<faq>b", which splits into 3 pieces, meaning 2 entries.
        assertEquals(xml.split("<faq>").length - 1, list.getAdapter().getItemCount());
        List<String> shown = Host.shownTexts(list);
        // Each entry shows as a question TextView followed by an answer TextView with a full-width
        // colon prefix. shownTexts skips hidden and blank views, so the first two texts are the
        // first question and its answer.
        assertEquals("Q：How often are the scores updated?", shown.get(0));
        assertTrue(shown.get(1).startsWith("A：Live scores come in as they happen."));
    }

    @Test
    public void faqParserKeepsWhatItReadBeforeAnError() throws Exception {
        // A stray question outside any entry, two complete entries with padded text, then a third
        // entry cut off mid-tag. The parser must ignore the stray, trim the text, and keep the two
        // finished entries despite the parse error.
        String xml = "<faqs><Q>stray</Q><faq><Q>  One?  </Q><A>\n Yes. \n</A></faq><faq><Q>Two?</Q><A>No.</A></faq><faq><Q>Bro";
        List<FaqBean> list = XmlPullUtil.PullParserChoice(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, list.size());
        assertEquals("One?", list.get(0).Q);
        assertEquals("Yes.", list.get(0).A);
        assertEquals("No.", list.get(1).A);
    }

    @Test
    public void privacyLinkOpensThePrivacyPage() {
        ActivityPrivacy privacy = RefreshSettingsTest.openFromDrawer(main, R.id.left_menu_btn_privacy_and_cookies, ActivityPrivacy.class);
        TextView text = privacy.findViewById(R.id.privacy_tv);
        String hint = privacy.getString(R.string.privacy_hint);
        // The view shows the hint string followed by a space and the link words with a period.
        assertEquals(hint + " Privacy Policy.", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The single link covers only the two link words, not the trailing period.
        assertEquals("Privacy Policy", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // Invoking the span directly stands in for a touch on it; the page opens as an implicit
        // ACTION_VIEW intent, not as an in-app screen.
        links[0].onClick(text);
        Intent page = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://api.sample-host.example/static/html/privacy.html", page.getDataString());
    }

    @Test
    public void contactAndTellAFriendWriteAnEmail() {
        // Parallel to entries: contact-us mails one fixed recipient, while tell-a-friend passes an
        // array holding one empty string.
        String[][] recipients = {{"support@mail.example"}, {""}};
        int[] entries = {R.id.left_menu_btn_contact_us, R.id.left_menu_btn_tell_a_friend};
        for (int i = 0; i < entries.length; i++) {
            RefreshSettingsTest.click(main.findViewById(entries[i]));
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The mail itself travels inside the chooser under EXTRA_INTENT.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("plain/text", mail.getType());
            assertArrayEquals(recipients[i], mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("WinScore", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsItsHintForTwoSecondsUnlessSwitchedOff() throws Exception {
        // Placed in the same cache/DownloadApk directory that the app's APK downloads go to; the
        // clear must remove the directory itself, not only the file.
        File apk = new File(main.getCacheDir(), "DownloadApk/1.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        RefreshSettingsTest.click(main.findViewById(R.id.left_menu_btn_clear_cache));
        assertFalse(apk.getParentFile().exists());
        // The hint is a PopupWindow, which Robolectric's application shadow records as the latest
        // one shown.
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertEquals(main.getString(R.string.clear_cache_hint), ((TextView) hint.getContentView()).getText().toString());
        // Advances the main looper's clock by two seconds, which runs the delayed dismiss of the
        // hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(hint.isShowing());

        // False is what the alert-settings switch stores for this key when turned off (its default
        // read is true). After this, a second clear must show no new popup, so the latest one is
        // still the first.
        BaseApplication.getSpUtil().putBoolean("Is_Hid_Clear_Cache_Hint", false);
        RefreshSettingsTest.click(main.findViewById(R.id.left_menu_btn_clear_cache));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == hint);
    }

    @Test
    public void jumpTypeOneOpensTheWebPage() {
        // Only the URL the WebView is asked to load is compared, so any path on the stub host
        // serves.
        String url = StubSettingsApplication.HTTP_URL + "files/ad-1.png";
        // Arguments: context, jump type, id 0, URL, and a last flag left false, so only the web
        // screen is started.
        ActivityJumpUtils.jump(main, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_WEB_VIEW, 0, url, false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Started with the jump's own intent so the activity reads the URL extra from it.
        WebViewActivity web = RefreshSettingsTest.start(WebViewActivity.class, intent);
        WebView view = web.findViewById(R.id.activity_web_view_wv);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void jumpFromOutsideStartsTheMainScreenFirst() {
        String url = StubSettingsApplication.HTTP_URL + "files/ad-2.png";
        ActivityJumpUtils.jump(main, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_WEB_VIEW, 0, url, true);
        // With the last flag true, two screens are started: MainActivity first, then the web page.
        // The shadow hands back the most recent start first, so the web intent comes out before
        // MainActivity.
        assertEquals(url, shadowOf(main).getNextStartedActivity().getStringExtra(WebViewActivity.URL_ACTION));
        Intent first = shadowOf(main).getNextStartedActivity();   // the one started before it
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        // Masked so that other flags on the intent do not matter; only NEW_TASK must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The system-browser type gives an implicit VIEW intent with no component, leaving the
        // choice of app to the system.
        ActivityJumpUtils.jump(main, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_SYSTEM_BROWSER, 0, url, false);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        assertNull(browser.getComponent());
    }

    @Test
    public void jumpsFromTheApplicationContextStartTheirScreens() {
        // The application context, not an activity, is used here, so starts are recorded on the
        // application's shadow.
        android.app.Application app = RuntimeEnvironment.getApplication();
        String url = StubSettingsApplication.HTTP_URL + "files/ad-2.png";
        ActivityJumpUtils.jump(app, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_WEB_VIEW, 0, url, true);
        assertEquals(url, shadowOf(app).getNextStartedActivity().getStringExtra(WebViewActivity.URL_ACTION));
        // Same order as from an activity: the web page comes out of the queue first, then
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A match jump while the main screen is away, without isOpen: the main screen is brought up.
        RefreshSettingsTest.destroyStarted();
        // The match jump takes id 1 and no URL; after destroyStarted no MainActivity is alive, and
        // the jump starts one.
        ActivityJumpUtils.jump(app, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_MATCH_INFO, 1, null, false);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
