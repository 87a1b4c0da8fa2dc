/*
 * Sends an SSID, a password and a code as sound. sendEncoded turns each field into a string
 * through SsidEncoder, and FreqCodeBuilder turns the strings into one list of frequency indices. A
 * background thread then renders the list to a PCM file with Encoder2Wav, tries to mix it with a
 * music file through AudioMixer, and plays the best file available through AudioPlayer.
 * SendCallback is invoked from that thread. The active flag, guarded by this object's lock, lets
 * cancelSending stop a send before playback starts.
 */
package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.robot.ava.comment.AudioMixer;
import com.tencent.nbf.robot.ava.ui.activity.SimpleConnectActivity;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SonicSender {

    /**
     * Set true by each sendEncoded and false by cancelSending. The send thread reads it under the
     * same lock just before creating the player.
     */
    private boolean active;
    private SendCallback callback;
    private boolean sending;
    private Thread sendThread;
    private Encoder2Wav encoder;
    private AudioPlayer player;

    /**
     * Holds the encoded SSID, password and code in that order, which is also the order they are
     * emitted after the header. It is overwritten on each send.
     */
    private String[] encodedFields = {"", "", ""};
    /**
     * Every index from 31 to 127, sent instead of the message when shouldUseFreqTable returns
     * true.
     */
    private List<Integer> charFreqs = new ArrayList<>();

    public SonicSender(@NonNull SendCallback callback) {
        this.callback = callback;
        this.sending = false;
        int sampleRate = 48000;
        // Created up front and recreated in sendEncoded whenever releaseResources has dropped it.
        encoder = new Encoder2Wav(sampleRate, 32768, 4096);

        for (int freqIdx = 31; freqIdx <= 127; freqIdx++) {
            charFreqs.add(freqIdx);
        }
    }

    /**
     * Only logs, with the password masked, and delegates to sendEncoded.
     */
    public void sendMessage(String ssidText, String inputPassword, final String robotId) {
        Log.d("SendMessageHandler", "SendMessage1: ssid: " + ssidText + ", password: ***, code: " + robotId);
        sendEncoded(ssidText, inputPassword, robotId);

    }

    /**
     * If this runs before the thread reaches its playback block, the thread returns without
     * playing. If playback has already begun, releaseResources pauses the player instead.
     */
    public synchronized void cancelSending() {
        active = false;
        Log.d("SendMessageHandler", "cancelSendingMessage: mSending = " + sending);
        releaseResources();
    }

    public void onFinish() {
    }

    public interface SendCallback {
        void startedSending();

        void sendError();

        void messageSent();
    }


    public void sendEncoded(String ssidText, String inputPassword, final String robotId) {
        Log.d("SendMessageHandler", "SendMessage before: ssid: " + ssidText + ", password: ***, code: " + robotId);
        // Empty or null inputs become "NA", so every field produces encoded content. The third
        // field is encoded with a checksum.
        encodedFields[0] = SsidEncoder.encodeSsid(TextUtils.isEmpty(ssidText) ? "NA" : ssidText, 0);
        encodedFields[1] = SsidEncoder.encodeSsid(TextUtils.isEmpty(inputPassword) ? "NA" : inputPassword, 1);
        encodedFields[2] = SsidEncoder.encodeWithChecksum(TextUtils.isEmpty(robotId) ? "NA" : robotId, 2);
        Log.d("SendMessageHandler", "SendMessage after: ssid: " + encodedFields[0] + ", password: ***, code: " + encodedFields[2]);
        final List<Integer> freqs_all = FreqCodeBuilder.encodeCodes(encodedFields);
        final Encoder2Wav localEncoder;
        // The thread keeps its own reference to the encoder. A later releaseResources can null the
        // field without leaving the thread without an encoder, although its cancel call still
        // reaches that encoder.
        synchronized (this) {
            if (encoder == null) {
                encoder = new Encoder2Wav(48000, 32768, 4096);
            }
            localEncoder = encoder;
            active = true;
        }
        sendThread = new Thread() {
            @Override
            public void run() {

                Log.d("SendMessageHandler", "encode start");
                int resultGenSonic;
                int resultGenMerge;
                long startTime = SystemClock.elapsedRealtime();
                // A result of 0 is treated as success, and the merge step then reads
                // sinvoice_<robotId>.pcm from SIN_DIR.
                resultGenSonic = localEncoder.encodeCodes(shouldUseFreqTable() ? charFreqs : freqs_all, 40,
                        robotId);
                if (resultGenSonic == 0) {
                    Log.d("SendMessageHandler", "merge start");
                    String musicFile = AppContextHolder.getExternalFilesDir() + File.separator + "musicfile.pcm";
                    String mergeInputFile = SinGenerator.SIN_DIR + "sinvoice_" + robotId + ".pcm";
                    String mergeOutputFile = SinGenerator.SIN_DIR + "sinmerge_" + robotId + ".pcm";
                    // Mixes the tone file with musicfile.pcm from the app's external files
                    // directory into sinmerge_<robotId>.pcm; 0 means success.
                    resultGenMerge = AudioMixer.mixAudioFiles(mergeInputFile, musicFile, mergeOutputFile);
                } else {
                    NBFBeacon.report("WifiConnectStartSonicLink", false, SystemClock.elapsedRealtime() - startTime, 8001);
                    NBFSTInfo.reportAction("", "400001", "", "02", robotId, "", -1);
                    resultGenMerge = -1;
                }
                // Plays the mixed file when mixing succeeded and otherwise falls back to the tone
                // file. For example, encoder 0 with a nonzero mixer result plays
                // sinvoice_<robotId>.pcm.
                String finalPlayFile = (resultGenMerge == 0) ?
                        SinGenerator.SIN_DIR + "sinmerge_" + robotId + ".pcm" : SinGenerator.SIN_DIR + "sinvoice_" + robotId + ".pcm";
                // Also runs when the encoder failed, because resultGenMerge is then -1. An encoder
                // failure therefore sends both the 8001 report and this one.
                if (resultGenMerge != 0) {
                    NBFBeacon.report("WifiConnectStartSonicLink", false, SystemClock.elapsedRealtime() - startTime, -2);
                    NBFSTInfo.reportAction("", "400001", "", "02", robotId, "", -2);
                }
                Log.d("SendMessageHandler", "resultGenMerge = " + resultGenMerge + " ,finalPlayFile = " + finalPlayFile);
                // resultGenMerge is 0 only when resultGenSonic was 0, so this condition depends
                // only on the encoder succeeding.
                if (resultGenMerge == 0 || resultGenSonic == 0) {
                    final AudioPlayer localPlayer;
                    synchronized (SonicSender.this) {
                        // If cancelSending ran first, the thread returns here without calling any
                        // callback.
                        if (!active) {
                            return;
                        }
                        localPlayer = new AudioPlayer(48000, 4, 2, 4096);
                        player = localPlayer;
                    }
                    Log.d("SendMessageHandler", "play start");
                    callback.startedSending();
                    // play runs on this background thread, and messageSent is called once it
                    // returns.
                    localPlayer.play(finalPlayFile, robotId);
                    callback.messageSent();
                } else {
                    // Reached only when tone generation failed.
                    SimpleConnectActivity.reportWifiConfigResult(robotId, -1, -2, -1002);
                    callback.sendError();
                }
                Log.d("SendMessageHandler", "encode end：resultGenSonic = " + resultGenSonic + ", resultGenMerge = " + resultGenMerge);
            }
        };
        if (sendThread != null) {
            sendThread.start();
        }
    }

    /**
     * Not synchronized itself; cancelSending calls it under the lock. Nulling the fields makes the
     * next sendEncoded create a fresh encoder and the next playback a fresh player.
     */
    public void releaseResources() {
        if (encoder != null) {
            encoder.cancel();
            encoder = null;
        }

        if (player != null) {
            player.pause();
            player = null;
        }
    }

    /**
     * Deletes the whole SIN_DIR directory, including the sinvoice and sinmerge files any send
     * wrote there.
     */
    public void clearTempFiles() {
        // Clean up temporary files
        FileUtil.deleteFileOrDir(SinGenerator.SIN_DIR);
    }

    /**
     * Read by the send thread to choose between charFreqs and the encoded message; returning false
     * sends the message.
     */
    public boolean shouldUseFreqTable() {
        return false;
    }
}
