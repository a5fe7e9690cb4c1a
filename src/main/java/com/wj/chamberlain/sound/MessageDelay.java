/*
 * Plays queued audio file paths one at a time on a background daemon thread. add puts a path into
 * a shared bounded queue, and the worker started by the constructor takes each path and plays it
 * on a separate thread. The worker then polls an EventComplete flag until the completion, error or
 * audio-not-playing handler, or the exception handler, sets it. The three player handlers release
 * the player and delete the played file; the exception path releases the player without deleting
 * the file. In every case the next message starts only after the previous one has ended.
 */
package com.wj.chamberlain.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageDelay {
    private static MessageDelay mMessageDelay;
    /**
     * Static and capped at 20 entries, so every instance shares it; add uses offer, which drops a
     * message rather than blocking when 20 are already waiting.
     */
    private static final LinkedBlockingQueue<String> QUEUE = new LinkedBlockingQueue<String>(20);
    private final AtomicBoolean isStarted = new AtomicBoolean(false);
    private final Thread thread;

    /**
     * Creates the instance on first call; the constructor starts a worker thread, so each new
     * MessageDelay adds another consumer of the same queue.
     */
    public static MessageDelay getInstance() {
        if (mMessageDelay == null) {
            mMessageDelay = new MessageDelay();
        }
        return mMessageDelay;
    }

    public MessageDelay() {
        // Daemon status keeps the worker from holding the process open.
        thread = new Thread(new Worker(), "PlaySoundThread");
        this.thread.setDaemon(true);
        this.isStarted.compareAndSet(false, true);
        this.thread.start();
    }


    private class Worker implements Runnable {

        @Override
        public void run() {
            // The flag is read only between messages: after close, a worker blocked in take leaves
            // the loop only once the next message has been taken and played.
            while (MessageDelay.this.isStarted.get()) {
                try {
                    final String message = QUEUE.take();
                    LogUtils.d(message);
                    final EventComplete event = new EventComplete();
                    // The player is set up on its own thread while this thread waits on the flag
                    // set by the listeners or the exception handler.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                playSound(message, event);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d("播报异常", e.getLocalizedMessage());
                                // 播放失败时也要结束等待，否则后续消息无法播报
                                event.setComplete(true);
                            }

                        }
                    }, "innerPlayer");
                    thread.setDaemon(true);
                    thread.start();

                    // 等待当前音频播放结束
                    while (!event.isComplete) {
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    LogUtils.d("播报异常", e.getLocalizedMessage());
                }
            }
        }
    }

    private class EventComplete {
        /**
         * Volatile so the worker thread sees the write made by the player callbacks or the inner
         * thread.
         */
        private volatile boolean isComplete;

        public boolean isComplete() {
            return isComplete;
        }

        void setComplete(boolean complete) {
            isComplete = complete;
        }
    }

    private void playSound(final String message, final EventComplete event) throws Exception {

        final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            //音频播放完成监听
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
                File fileInfo = new File(message);
                if (fileInfo.exists())
                    fileInfo.delete();
                event.setComplete(true);
            }
        };
        //播放音频出错监听
        final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                mediaPlayer.stop();
                mediaPlayer.release();
                File fileInfo = new File(message);
                if (fileInfo.exists())
                    fileInfo.delete();
                event.setComplete(true);
                return true;   //重要，如果返回false则认为音频是正常播放的
            }
        };
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(onErrorListener);
        // Only an info event saying the audio is not playing is handled like completion: the player
        // is released, the file is deleted and the next message is allowed. Others are ignored.
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                if (what != MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING)
                    return false;
                mediaPlayer.stop();
                mediaPlayer.release();
                File fileInfo = new File(message);
                if (fileInfo.exists())
                    fileInfo.delete();
                event.setComplete(true);
                return true;
            }
        });
        try {
            player.setDataSource(message);
            player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            // prepare loads the file synchronously, so start runs only on a ready player, and any
            // failure reaches the catch below.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A player that cannot open the file is released before the error is passed on.
            player.release();
            throw e;
        }
    }


    /**
     * Null or empty strings are skipped; each accepted message is used as a file path and that
     * file is deleted after playback.
     */
    public void add(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            LogUtils.d(msg);
            QUEUE.offer(msg);
        }

    }

    /**
     * Only clears the flag; the worker is not interrupted and queued messages stay in the queue.
     */
    public void close() {
        this.isStarted.compareAndSet(true, false);
    }
}
