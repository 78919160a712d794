/*
 * Scans local album folders into Music entries, and downloads a Music's URL to its local path on a
 * pool of five threads. loadFile submits a task that calls getMusicFromUrl. That method connects,
 * creates the parent folder, stores the target path in the thread-local SAVE_PATH and copies the
 * stream with saveFile. The task then sends the Handler message 1 carrying that path, or empty
 * message 2. getInstance lazily builds one instance, yet every method here is static, so callers
 * need no instance.
 */
package com.dalriza.music.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.Constant.Utils;
import com.dalriza.music.bean.Music;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicUtil {
    private static MusicUtil instance;
    private MusicUtil() {

    }

    public static MusicUtil getInstance() {
        if (instance == null) {
            instance = new MusicUtil();
        }
        return instance;
    }

    /**
     * Per thread, so that downloads running at once on the pool each report their own file.
     */
    private static final ThreadLocal<String> SAVE_PATH = new ThreadLocal<String>();
    /**
     * At most five downloads run at once; further loadFile calls wait in the pool's queue.
     */
    public static ExecutorService threadPoll = Executors.newFixedThreadPool(5);

    /**
     * Returns the text after the last slash, e.g. "a/b/c.mp3" gives "c.mp3"; with no slash
     * lastIndexOf gives -1, so the whole string comes back.
     */
    private static String getFileName(String pathandname) {
        return pathandname.substring(pathandname.lastIndexOf("/") + 1);
    }

    /**
     * 扫描本地音乐库
     *
     * @param context
     * @return
     */
    public static List<Music> getAllMusicFromSD(Context context) {
        List<Music> musicList = new ArrayList<Music>();
        File folder = new File(Constant.SD_PATH + "/" + Constant.PATH_MP3);
        if (folder.exists()) {
            File albumFolders[] = folder.listFiles();
            if (albumFolders != null) {
                for (File albumFolder : albumFolders) {
                    // Plain files in the top folder return null here and are skipped, so only
                    // files one level down are listed.
                    File files[] = albumFolder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            String ablum_id = albumFolder.getName();
                            // The small icon path is built from the album id alone, e.g. id "12"
                            // ends in "/12.png", without checking that the file exists.
                            String ablum_icon_path = Constant.SD_PATH + "/" + Constant.PATH_PIC_ABLUM_ICON_SAMLL + "/" + ablum_id + ".png";
                            Music music = new Music();
                            // Only the last extension is cut, e.g. "song.01.mp3" gives "song.01";
                            // a name without a dot is kept whole.
                            String fileName = file.getName();
                            int dot = fileName.lastIndexOf(".");
                            music.music_name = dot < 0 ? fileName : fileName.substring(0, dot);
                            music.ablum_samll_url = ablum_icon_path;
                            music.ablum_id = ablum_id;
                            music.path = file.getPath();
                            musicList.add(music);
                        }
                    }
                }
            }
        }
        return musicList;
    }

    /**
     * 获取音乐文件
     *
     * @param music
     * @param context
     * @return
     */
    private static boolean getMusicFromUrl(Music music, Context context) {
        Utils.LOG("===========================music url", music.music_url);
        boolean result = false;
        // Returns false without trying when no network is reported or music is null; any exception
        // during connect or copy also yields false.
        if (Utils.isNetworkAvailable(context)) {
            if (music != null) {
                try {
                    URL myFileUrl = new URL(music.music_url);
                    HttpURLConnection conn;
                    conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // The parent folder is the path up to the last slash, e.g.
                    // "/sdcard/mp3/12/song.mp3" gives "/sdcard/mp3/12"; a path with no slash
                    // throws here and the method returns false.
                    String folderStr = music.path.substring(0, music.path.lastIndexOf("/"));
                    Utils.LOG("=====================music folderStr", folderStr);
                    File folder = new File(folderStr);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(music.path);
                    Utils.LOG("=====================music path", music.path);
                    // loadFile's task reads this field on the same thread after the call
                    // returns, to report where the file was saved.
                    SAVE_PATH.set(file.getPath());
                    file.deleteOnExit();
                    file.createNewFile();
                    result = saveFile(file, is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns false when the copy fails; both streams are then closed and the part written so
     * far is deleted.
     */
    private static boolean saveFile(File file, InputStream stream) {
        OutputStream os = null;
        try {
            // A null file or stream writes nothing and returns false.
            if (file != null && stream != null) {
                os = new FileOutputStream(file);
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = stream.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                stream.close();
                os.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                stream.close();
                if (os != null) {
                    os.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            file.delete();
        }
        return false;
    }


    /**
     * 开启子线程
     */
    public static void loadFile(final Music music, final Context context, final Handler handler) {
        threadPoll.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MusicUtil.getMusicFromUrl(music, context)) {
                        // On success what is 1 and obj is the saved path; on failure empty message
                        // 2 is sent; the Handler gets both on its own looper's thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = SAVE_PATH.get();
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    // Exceptions from the task, for instance from a null handler, are printed and
                    // dropped, since the returned Future is not kept.
                    e.printStackTrace();
                }
            }
        });

    }

}
