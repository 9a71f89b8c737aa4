/*
 * Plays the game's audio from asset files through two MediaPlayer objects: one for a looping
 * background track and one shared player for short effects. Each public effect method checks
 * Config.IsOpenSound and passes an asset name to PlayerShortFile(String). That method resets and
 * re-prepares the shared player, so a new effect cuts off one still playing. playMediaBackGround
 * loads one of two tracks into the background player and starts it. playMedia and pauseMedia then
 * resume or pause that same player, and setMediaPlayer ends both players.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundManager {
    /**
     * Background player, created once in the constructor and reused through reset() each time a
     * track is loaded.
     */
    private MediaPlayer mediaRunBackgroup;
    /**
     * Effect player reused by PlayerShortFile(String); the int overload replaces the object stored
     * here.
     */
    private MediaPlayer mediaPlayer;
    Activity context;
    //Phat nhac cho play
    public SoundManager(Activity context){
        this.context = context;
        mediaRunBackgroup = new MediaPlayer();
        mediaPlayer = new MediaPlayer();

    }
    //Am thanh khi an va nut
    public void playerButtonClick(){
        if(Config.IsOpenSound){
            PlayerShortFile("tick.mp3");
        }
    }
    public void playerFail(){
        if(Config.IsOpenSound){
            PlayerShortFile("fail_q.mp3");
        }
    }
    public void playerSuccess(){
        if(Config.IsOpenSound){
            PlayerShortFile("succe_2.mp3");
        }
    }
    public void playerGameOver(){
        if(Config.IsOpenSound){
            PlayerShortFile("fail_q.mp3");
        }
    }
    public void playerWin(){
        if(Config.IsOpenSound){
            PlayerShortFile("succe_2.mp3");
        }
    }
    /**
     * Creates a new player from a raw resource id, stores it in the shared field, starts it, and
     * releases the field's player on completion.
     */
    private void PlayerShortFile(int resId){
        if (Config.IsOpenSound) {
            mediaPlayer = MediaPlayer.create(context, resId);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });
        }
    }
    public void playMediaBackGround(boolean isNight){
        try {
            String nameFile="";
            // false selects the daytime track and true selects the night track; no other case
            // exists.
            if(!isNight){
                nameFile = "nhac_bg_play.mp3";
            }else{
                nameFile = "nhac_bgk_star.mp3";
            }

            // reset() returns the player to idle, which setDataSource requires when a track was
            // loaded before.
            mediaRunBackgroup.reset();
            AssetFileDescriptor file = context.getAssets().openFd(nameFile);//Nguon goc
            // Offset and length are passed because an asset descriptor covers a slice of the
            // packed application file, not a whole file.
            mediaRunBackgroup.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());//Cai dat nguon goc
            // The player no longer needs the descriptor once setDataSource has returned, so it is
            // closed before prepare.
            file.close();
            mediaRunBackgroup.setAudioStreamType(AudioManager.STREAM_MUSIC);//Loai am thanh
            // prepare() is synchronous and blocks the calling thread until the track is decoded
            // enough to start.
            mediaRunBackgroup.prepare();
            mediaRunBackgroup.setLooping(true);
            // Left channel volume is 0 and right channel volume is 0.5.
            mediaRunBackgroup.setVolume(0.0f, 0.5f);
            mediaRunBackgroup.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    void PlayerShortFile(String nameFile){
        try {
            mediaPlayer.reset();
            AssetFileDescriptor file = context.getAssets().openFd(nameFile);
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//Thiet lap am thanh
            mediaPlayer.prepare();

            // Only the asset named exactly "button.mp3" gets this volume: left channel muted,
            // right channel at full.
            if(nameFile.equals("button.mp3")) mediaPlayer.setVolume(0.0f,1f);
            mediaPlayer.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }catch (Exception ex){

        }
    }
    /**
     * After release neither player may be used again.
     */
    public void setMediaPlayer(){
        mediaRunBackgroup.stop();
        mediaRunBackgroup.release();
        mediaPlayer.release();
    }
    public void playMedia(){
        // Resuming depends on the sound flag, while pauseMedia pauses whether or not sound is
        // enabled.
        if(Config.IsOpenSound)
            mediaRunBackgroup.start();
    }
    public void pauseMedia(){
        mediaRunBackgroup.pause();
    }
}
