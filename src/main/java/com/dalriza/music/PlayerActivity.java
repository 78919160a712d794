package com.dalriza.music;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.Constant.Utils;
import com.milelio.shunyuweiker.base.BaseActivity;
import com.dalriza.music.bean.Music;
import com.dalriza.music.reciver.RefreshReciver;
import com.dalriza.music.service.MusicService;
import com.dalriza.music.tool.MusicUtil;
import com.dalriza.music.tool.RecordManager;

import java.util.ArrayList;

/**
 * Drives playback by sending intents to MusicService. state is Constant.STATE_MUSIC_PLAYER while
 * playing and Constant.STATE_MUSIC_PAUSE while paused.
 */
public class PlayerActivity extends BaseActivity implements View.OnClickListener, OnCompleteListener{

    private PlayerActivity context;

    private TextView txtTitle;

    private TextView txtMusicName;

    private ImageView imgBack;

    private ImageView imgPre;

    private ImageView imgNext;

    private ImageView imgPause;

    private Intent intent;

    private ArrayList<Music> listMusic = null;

    private int currentIndex;//当前位置

    private int state;

    /**
     * Registered on the first resume and unregistered in onDestroy.
     */
    private RefreshReciver reciver;

    /**
     * Set on every onCreate, so getInstance returns the most recently created activity, and
     * cleared when that activity is destroyed.
     */
    static PlayerActivity instance;//唯一instance


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Utils.LOG("====================onCreatesavedInstanceState",savedInstanceState==null);
        instance = PlayerActivity.this;

        initApp(savedInstanceState);
        initView();
    }

    public static PlayerActivity getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Recreated (e.g. turned), it takes back the list, index and state it saved, and the service
     * plays on. Else, with a "position" extra, it loads all SD music and starts that track.
     * Otherwise it reads the index saved in onDestroy, where -1 means none was saved. In that case,
     * or when the index is past the end of the list, listMusic stays null and setValues disables
     * the buttons.
     */
    private void initApp(Bundle savedInstanceState) {
        //初始为正在播放
        state = Constant.STATE_MUSIC_PLAYER;

        context = this;

        intent = new Intent(context, MusicService.class);

        if (savedInstanceState != null) {
            listMusic = savedInstanceState.getParcelableArrayList("listMusic");
            currentIndex = savedInstanceState.getInt("currentIndex");
            state = savedInstanceState.getInt("state", Constant.STATE_MUSIC_PLAYER);
        } else if (getIntent().hasExtra("position")) {
            listMusic = (ArrayList<Music>) MusicUtil.getInstance().getAllMusicFromSD(this);
            currentIndex = getIntent().getExtras().getInt("position");

            if (listMusic != null && listMusic.size() > 0) {
                playNew();
            } else {
                Toast.makeText(context, "没有歌曲", Toast.LENGTH_SHORT).show();
            }
        }else{
            currentIndex =  getSharedPreferences("player", MODE_APPEND).getInt("currentIndex", -1);
            if(currentIndex<0){
                Toast.makeText(context, "没有正在播放的歌曲", Toast.LENGTH_SHORT).show();
            }else{
                listMusic = (ArrayList<Music>) MusicUtil.getInstance().getAllMusicFromSD(this);
                state=Constant.STATE_MUSIC_PLAYER;
                // Songs deleted since the index was saved may leave it past the end of the list.
                if (currentIndex >= listMusic.size()) {
                    listMusic = null;
                    Toast.makeText(context, "没有正在播放的歌曲", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    /**
     * Every command resends the whole list and the position. type is RecordManager.PLAYER_NEW here,
     * PLAYER_RESET in playerReset and PLAYER_PAUSE in playPause.
     */
    public void playNew() {
        String path = listMusic.get(currentIndex).path;
        Constant.NAME = listMusic.get(currentIndex).music_name;
        Utils.LOG("=======================path", path);
        intent.putParcelableArrayListExtra("list", listMusic);
        intent.putExtra("position", currentIndex);
        intent.putExtra("type", RecordManager.PLAYER_NEW);
        startService(intent);
        state = Constant.STATE_MUSIC_PLAYER;
        // initApp calls this before initView, when imgPause is still null.
        if (imgPause != null) {
            imgPause.setBackgroundResource(R.drawable.icon_pause);
        }

    }

    public void playPause() {
        String path = listMusic.get(currentIndex).path;
        Constant.NAME = listMusic.get(currentIndex).music_name;
        Utils.LOG("=======================path", path);
        intent.putParcelableArrayListExtra("list", listMusic);
        intent.putExtra("position", currentIndex);
        intent.putExtra("type", RecordManager.PLAYER_PAUSE);
        startService(intent);
        // The icon shows play while paused and pause while playing.
        imgPause.setBackgroundResource(R.drawable.icon_play);
        state = Constant.STATE_MUSIC_PAUSE;
    }

    public void playerReset() {
        String path = listMusic.get(currentIndex).path;
        Constant.NAME = listMusic.get(currentIndex).music_name;
        Utils.LOG("=======================path", path);
        intent.putParcelableArrayListExtra("list", listMusic);
        intent.putExtra("position", currentIndex);
        intent.putExtra("type", RecordManager.PLAYER_RESET);
        startService(intent);
        imgPause.setBackgroundResource(R.drawable.icon_pause);
        state = Constant.STATE_MUSIC_PLAYER;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
        if (instance == this) {
            instance = null;
        }
        // Saved so that a later launch without a "position" extra returns to this index.
        SharedPreferences mySharedPreferences = getSharedPreferences("player",
                MODE_APPEND);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("currentIndex",currentIndex);
		editor.commit();
    }

    private void initView() {

        txtTitle = (TextView) findViewById(R.id.player_music_name_txt);
        txtMusicName = (TextView) findViewById(R.id.player_music_name_txt_bottom);
        imgBack = (ImageView) findViewById(R.id.player_music_back_img);
        imgPre = (ImageView) findViewById(R.id.player_music_previous_btn);
        imgNext = (ImageView) findViewById(R.id.player_music_next_btn);
        imgPause = (ImageView) findViewById(R.id.player_music_pause_btn);

        imgBack.setOnClickListener(context);
        imgPre.setOnClickListener(context);
        imgNext.setOnClickListener(context);
        imgPause.setOnClickListener(context);
        if (state == Constant.STATE_MUSIC_PAUSE) {
            imgPause.setBackgroundResource(R.drawable.icon_play);
        }
        setValues();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("listMusic",listMusic);
        outState.putInt("currentIndex",currentIndex);
        outState.putInt("state",state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Utils.LOG("====================onRestoreInstanceState", savedInstanceState == null);
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void setValues() {
        // With no list loaded, the controls are disabled so clicks cannot index a null or empty
        // list.
        if (listMusic != null && listMusic.size() > 0) {
            txtTitle.setText(listMusic.get(currentIndex).music_name);
            txtMusicName.setText(listMusic.get(currentIndex).music_name);

            imgPre.setEnabled(true);
            imgNext.setEnabled(true);
            imgPause.setEnabled(true);
        } else {
            imgPre.setEnabled(false);
            imgNext.setEnabled(false);
            imgPause.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_music_back_img:
                finish();
                break;
            case R.id.player_music_previous_btn:
                // Stops at the first and last track instead of wrapping.
                if (currentIndex == 0) {
                    Toast.makeText(context, "已经是第一首了", Toast.LENGTH_SHORT).show();
                } else {
                    currentIndex--;
                    playNew();
                    setValues();
                }
                break;
            case R.id.player_music_pause_btn:
                // Playing, this pauses, and paused, it resumes. Any other state does nothing.
                if (state == Constant.STATE_MUSIC_PLAYER)
                    playPause();
                else if (state == Constant.STATE_MUSIC_PAUSE)
                    playerReset();
                break;
            case R.id.player_music_next_btn:
                if (currentIndex == listMusic.size() - 1) {
                    Toast.makeText(context, "已经是最后一首了", Toast.LENGTH_SHORT).show();
                } else {
                    currentIndex++;
                    playNew();
                    setValues();

                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reciver == null) {
            IntentFilter filter = new IntentFilter();
            // The action must match the one the sender broadcasts. One receiver serves this
            // activity until it is destroyed, so tracks the service moves on to while the screen is
            // in the background still reach it.
            filter.addAction(RefreshReciver.ACTION);
            reciver = new RefreshReciver(context);
            registerReceiver(reciver, filter);
        }
    }

    @Override
    public void onComplete(int currentPosition) {
        currentIndex=currentPosition;
        setValues();

    }

    /**
     * The service could not start, pause or resume the track, so it shows as paused.
     */
    @Override
    public void onError(int position) {
        currentIndex = position;
        state = Constant.STATE_MUSIC_PAUSE;
        imgPause.setBackgroundResource(R.drawable.icon_play);
        setValues();
    }

}
