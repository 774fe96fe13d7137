/*
 * Turns one buffered audio chunk from MusicPlayer into a playing MMAPI Player on a background
 * thread. It polls every 200 ms until a chunk is ready or a reload is requested, and a reload ends
 * the thread without playing. Otherwise it creates a player from the bytes with MusicPlayer's MIME
 * type, then realizes, prefetches and starts it and sets the volume. It then releases the chunk
 * and resumes the download if the download is incomplete and the loader can resume. All shared
 * state is read and written through MusicPlayer's static accessors.
 */
package com.test;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

final class PlayerThread extends Thread {

    private final MusicPlayer owner;

    PlayerThread(MusicPlayer owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        try {
            // The counter only labels the start and end log lines of each thread.
            owner.playerThreadCount++;
            System.out.println("Start Player Thread " + owner.playerThreadCount);

            // The last position and the reload flag are reset before waiting, so an earlier reload
            // request does not end this thread straight away.
            MusicPlayer.resetLastPosition(owner, 0L);
            MusicPlayer.clearNeedReload(owner, false);
            // Chờ tới khi có dữ liệu hoặc cần tải lại
            while (!MusicPlayer.isChunkReady(owner) && !MusicPlayer.isNeedReload(owner)) {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A reload requested during the wait clears the flag again and ends the thread without
            // creating a player.
            if (MusicPlayer.isNeedReload(owner)) {
                MusicPlayer.clearNeedReload(owner, false);
                System.out.println("End Player Thread " + owner.playerThreadCount);
                return;
            }
            
            byte[] recv = MusicPlayer.getChunkData(owner);

            owner.printState();

            // The whole chunk is played from memory.
            ByteArrayInputStream in = new ByteArrayInputStream(recv);
            try {
                MusicPlayer.setPlayer(owner, Manager.createPlayer(in, MusicPlayer.getMimeType(owner)));
                // A failure in realize or prefetch is only logged, and start is still attempted
                // afterwards.
                try {
                    MusicPlayer.getPlayer(owner).realize();
                } catch (Exception e) {
                    System.out.println("player realize " + e.toString());
                }
                try {
                    MusicPlayer.getPlayer(owner).prefetch();
                } catch (Exception e) {
                    System.out.println("player prefetch " + e.toString());
                }
                // A loop count of 1 plays the chunk once.
                MusicPlayer.getPlayer(owner).setLoopCount(1);
                MusicPlayer.getPlayer(owner).addPlayerListener(MusicPlayer.getSelf(owner));
                System.out.println("Start player");
                try {
                    MusicPlayer.getPlayer(owner).start();
                    VolumeControl vc = (VolumeControl) MusicPlayer.getPlayer(owner).getControl("VolumeControl");
                    // The stored volume is multiplied by 10 to fit the 0 to 100 VolumeControl
                    // range; for example 7 becomes 70.
                    vc.setLevel(MusicPlayer.getVolume(owner) * 10);
                    MusicPlayer.getLoader(owner).paused = false;

                    // Clearing the chunk and its ready flag makes the next player thread wait for
                    // fresh data.
                    MusicPlayer.clearChunkData(owner, null);
                    MusicPlayer.clearChunkReady(owner, false);
                    // The download is resumed only when it is incomplete and the loader reports
                    // that it can resume.
                    if (!MusicPlayer.isLoadComplete(owner) && MusicPlayer.getLoader(owner).canResume) {
                        // resume để tải tiếp
                        System.out.println("************************************** RESUME");
                        MusicPlayer.getLoader(owner).resumeDownload();
                    } else {
                        System.out.println("******NOT******************************** RESUME because " + MusicPlayer.isLoadComplete(owner) + "  bs " + MusicPlayer.getLoader(owner).canResume);
                    }
                } catch (Exception e) {
                    System.out.println("player start " + e.toString());
                    // When start fails, the supported flag is cleared only if the loader could
                    // resume, and the player is reset either way.
                    if (MusicPlayer.getLoader(owner).canResume) {
                        MusicPlayer.clearSupported(owner, false);
                    }
                    MusicPlayer.callReset(owner);
                }
            } catch (Exception e) {
                System.out.println("create player " + e.toString());
                if (MusicPlayer.getLoader(owner).canResume) {
                    MusicPlayer.clearSupported(owner, false);
                }
                MusicPlayer.callReset(owner);
            }
        } catch (Exception e) {
            // Any other exception, including one thrown before the player is created, is logged
            // and ends the thread.
            System.out.println("player out of range");
            e.printStackTrace();
        }
        System.out.println("End Player Thread " + owner.playerThreadCount);
    }

}
