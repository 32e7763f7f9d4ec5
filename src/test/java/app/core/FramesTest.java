/*
 * Unit tests for the frame classes, their observers, the file helpers and the argument validator.
 * Several tests send frames through the shared FrameSink singleton and then inspect the last frame
 * it recorded, so they rely on the sink keeping frames in the order they were sent. The file tests
 * work in a fresh temporary directory that the rule creates for each test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryConsent;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FramesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the most recently recorded frame; it fails when the sink has recorded nothing.
     */
    private static AbstractFrame lastSent() {
        List<AbstractFrame> frames = FrameSink.getInstance().frames;
        return frames.get(frames.size() - 1);
    }

    @Test
    public void framesWriteTheirKeys() throws Exception {
        // Each check compares the whole JSON text, so key names and values are verified together.
        assertEquals("{\"fl.background.enabled\":true,\"fl.sdk.version.code\":\"14000000\"}",
                new BackgroundInfoFrame("14000000").toJson().toString());
        assertEquals("{\"fl.flush.frame.code\":3,\"fl.flush.frame.reason\":\"Too big\"}",
                new FlushReasonFrame(3, "Too big").toJson().toString());
        // JSONObject escapes the slash in the zone id as \/ in its output.
        assertEquals("{\"fl.timezone.value\":\"Europe\\/Berlin\"}", new TimeZoneFrame("Europe/Berlin").toJson().toString());
        // A null zone writes no key at all, leaving an empty object.
        assertEquals(0, new TimeZoneFrame(null).toJson().length());
    }

    @Test
    public void flushAndSessionInfoFramesCarryTheirSources() throws Exception {
        FlushFrame flush = FlushFrame.createFlushFrame(2, "Session end");
        assertEquals(FrameType.FLUSH_FRAME, flush.getType());
        assertEquals("Session end", flush.getSource().toJson().getString("fl.flush.frame.reason"));

        // sendSessionInfo posts to the sink; its version key must equal sdkVersionCode.
        DynamicSessionInfoFrame.sendSessionInfo();
        AbstractFrame sent = lastSent();
        assertEquals(FrameType.DYNAMIC_SESSION_INFO, sent.getType());
        assertEquals(DynamicSessionInfoFrame.sdkVersionCode, sent.getSource().toJson().getString("fl.sdk.version.code"));
    }

    @Test
    public void observersSendTheirFrames() throws Exception {
        int before = FrameSink.getInstance().frames.size();
        // A null consent event sends nothing, so the frame count stays as it was.
        new ConsentObserver().onEvent(null);
        assertEquals(before, FrameSink.getInstance().frames.size());

        new ConsentObserver().onEvent(new FlurryConsent(true, Collections.singletonMap("IAB", "yes")));
        AbstractFrame consent = lastSent();
        assertTrue(consent instanceof ConsentEvent);
        JSONObject consentJson = consent.getSource().toJson();
        assertTrue(consentJson.getBoolean("fl.consent.state"));
        assertEquals("yes", consentJson.getJSONObject("fl.consent.data").getString("IAB"));

        new DisplayMetricsObserver().onEvent(new SessionEvent(LifecycleState.BACKGROUND, LifecycleState.FOREGROUND));
        JSONObject states = lastSent().getSource().toJson();
        // The display frame stores the two lifecycle codes under the density keys, and the test
        // pins that mapping.
        assertEquals(LifecycleState.BACKGROUND.code, states.getInt("fl.display.density.dpi"));
        assertEquals(LifecycleState.FOREGROUND.code, states.getInt("fl.display.updated.density.dpi"));

        ErrorReport report = new ErrorReport("OutOfMemory");
        new ErrorReportObserver().onEvent(report);
        assertEquals(FrameType.ERROR_REPORT, lastSent().getType());
        // Checked by identity: the error frame carries the very report object that was passed in.
        assertSame(report, lastSent().getSource());
    }

    @Test
    public void notificationProviderPublishesOnSubscribeAndOnEveryLifecycleEvent() throws Exception {
        LifecycleProvider lifecycle = new LifecycleProvider();
        NotificationProvider provider = new NotificationProvider(lifecycle);
        BlockingQueue<NotificationInfo> received = new LinkedBlockingQueue<>();
        provider.token = "first";
        provider.subscribe(received::add);
        // The subscription's snapshot is taken in v, before the queued task runs.
        provider.token = "second";
        provider.enabled = true;
        // poll waits up to five seconds for the queued delivery; on timeout it returns null and
        // reading token throws.
        assertEquals("first", received.poll(5, TimeUnit.SECONDS).token);

        // A lifecycle event publishes again with the values current at that moment, the second
        // token and enabled set to true.
        lifecycle.publish(new SessionEvent(LifecycleState.FOREGROUND, LifecycleState.BACKGROUND));
        NotificationInfo published = received.poll(5, TimeUnit.SECONDS);
        assertEquals("second", published.token);
        assertTrue(published.enabled);
    }

    @Test
    public void fileUtilsCopyAppendAndDelete() throws Exception {
        File dir = folder.getRoot();
        Files.write(new File(dir, "a").toPath(), "12345".getBytes());
        Files.write(new File(dir, "b").toPath(), "67".getBytes());

        // copyFileFromPath also creates the missing sub directory for the destination.
        assertTrue(FileUtils.copyFileFromPath(new File(dir, "a"), new File(dir, "sub/copy")));
        assertEquals("12345", new String(Files.readAllBytes(new File(dir, "sub/copy").toPath())));
        // copyFile overwrites a, so its 12345 becomes 67.
        assertTrue(FileUtils.copyFile(new FileLocation(dir.getPath(), "b"), new FileLocation(dir.getPath(), "a")));
        assertEquals("67", new String(Files.readAllBytes(new File(dir, "a").toPath())));
        // The second location is read and appended to the first.
        assertTrue(FileUtils.appendFile(new FileLocation(dir.getPath(), "a"), new FileLocation(dir.getPath(), "sub/copy")));
        // a held 67 and sub/copy held 12345, so a now holds 6712345.
        assertEquals("6712345", new String(Files.readAllBytes(new File(dir, "a").toPath())));

        // A missing source makes each helper return false instead of throwing.
        assertFalse(FileUtils.copyFileFromPath(new File(dir, "missing"), new File(dir, "out")));
        assertFalse(FileUtils.copyFile(new FileLocation(dir.getPath(), "missing"), new FileLocation(dir.getPath(), "out")));
        assertFalse(FileUtils.appendFile(new FileLocation(dir.getPath(), "a"), new FileLocation(dir.getPath(), "missing")));
        assertTrue(FileUtils.deleteFile(new FileLocation(dir.getPath(), "b")));
        // Deleting a file that is already gone returns false.
        assertFalse(FileUtils.deleteFile(new FileLocation(dir.getPath(), "b")));
    }

    @Test
    public void validatorChecksOnlyTheLeadingArguments() {
        // allNonNull looks only at the first two arguments, so a trailing null still passes.
        assertTrue(Validator.allNonNull("a", "b", null));
        assertFalse(Validator.allNonNull("a", null));
        // With a single argument, it reads past the end of the array and throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Validator.allNonNull("a"));
        // allNonEmpty looks at the first four arguments: an empty fifth passes, while null or
        // empty within the first four fails.
        assertTrue(Validator.allNonEmpty("a", "b", "c", "d", ""));
        assertFalse(Validator.allNonEmpty("a", "b", null, "d"));
        assertFalse(Validator.allNonEmpty("a", "b", "c", ""));
    }
}
