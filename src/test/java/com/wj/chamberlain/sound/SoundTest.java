/*
 * Checks, under Robolectric's simulated MediaPlayer, that sound file paths added to the shared
 * MessageDelay queue are played in order and then deleted, and that a file that fails to open does
 * not stop later entries. Each test makes empty files in the cache folder and registers a fake
 * duration or an open failure for each with ShadowMediaPlayer. It then queues their paths and
 * polls until the files are gone. The players() helper records every shadow player created, so
 * their end state can be checked afterwards.
 */
package com.wj.chamberlain.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Test
    public void cacheFilePathIsTheMadeVikpayWavFolder() {
        String path = Files.getCacheFilePath();
        // The folder is fixed at the first call in the process, so only its end is compared.
        assertTrue(path.endsWith("/vikpay/wav/"));
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void queuedFilesArePlayedAndDeleted() throws Exception {
        List<ShadowMediaPlayer> players = players();
        File first = soundFile("first.wav", true);
        File second = soundFile("second.wav", true);
        // An ordinary info event during playback must not cut the sound off.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(first.getPath()))
                .scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, 0);
        // Null and empty entries go first; the test passes only if they do not block the real
        // files queued after them.
        MessageDelay.getInstance().add(null);
        MessageDelay.getInstance().add("");
        MessageDelay.getInstance().add(first.getPath());
        MessageDelay.getInstance().add(second.getPath());
        waitUntilDeleted(first, second);
        assertFalse(first.exists());
        assertFalse(second.exists());
        // 100 is the duration set in soundFile, so a position of 100 means the first file played
        // to its end despite the info event at offset 10.
        assertEquals(100, players.get(0).getCurrentPositionRaw());
    }

    @Test
    public void fileThatCannotBeOpenedDoesNotStopTheQueue() throws Exception {
        List<ShadowMediaPlayer> players = players();
        File broken = soundFile("broken.wav", false);
        File next = soundFile("next.wav", true);
        MessageDelay.getInstance().add(broken.getPath());
        MessageDelay.getInstance().add(next.getPath());
        waitUntilDeleted(next);
        assertFalse(next.exists());
        // Every player created, including the one for the broken file, must have reached END,
        // meaning it was released.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    private static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // The create listener is static, so each call replaces the previous test's listener; the
        // copy-on-write list can be read while the listener is still adding to it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    private static File soundFile(String name, boolean playable) throws IOException {
        File file = new File(Files.getCacheFilePath() + name);
        // createNewFile returns false when the file already exists, so a leftover file from an
        // earlier test fails here.
        assertTrue(file.createNewFile());
        DataSource source = DataSource.toDataSource(file.getPath());
        if (playable) {
            // MediaInfo(100, 0) gives a 100 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(100, 0));
        } else {
            // Opening this source throws the IOException instead of preparing.
            ShadowMediaPlayer.addException(source, new IOException("cannot open"));
        }
        return file;
    }

    /** The player reports completion on the paused main looper, so it is idled while waiting. */
    private static void waitUntilDeleted(File... files) throws InterruptedException {
        // A single 10-second deadline covers all files together, not each file.
        long end = System.currentTimeMillis() + 10_000;
        for (File file : files) {
            while (file.exists() && System.currentTimeMillis() < end) {
                // Each pass moves the simulated clock on by one second, far past the 100 ms
                // playback, so pending completion events can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }
        }
    }
}
