/*
 * Tracks one download's status, byte counts and percent, and forwards the connection's
 * IHttpListener callbacks to a UI Handler as codes: 3001 on start or pause changes, 3002 with a
 * progress fraction, 3003 with savePath on success, 3004 on error or a failed MD5 check, and 520
 * on timeout. isTimeoutMsgSend latches on the first failure, so every other callback then returns
 * early. pausedTask and cancleTask ask the ConnectionTask to pause or cancel; the cancel callback
 * itself sends nothing.
 */
package com.milelio.shunyuweiker.bean;

import android.os.Handler;

import com.milelio.shunyuweiker.logic.FileHelper;
import com.pelvelix.threadpool.http.ConnectionTask;
import com.pelvelix.threadpool.http.IHttpListener;
import com.milelio.shunyuweiker.tools.Util;

/**
 * 下载任务管理，用于记录和获取任务状态
 */
public class DownloadItem implements IHttpListener {
    // 当前文件在网络保存路径
    public String downloadUrl;
    // 当前文件在本地的保存路径
    public String savePath;
    // 当前连接对象
    public ConnectionTask connectionTask;
    // 文件大小
    public long fileSize;
    // 已经下载的数据大小
    public long getfileSize;
    // 下载等待
    public static final int STATUS_DOWNLOAD_WAITING = 0;
    // 下载中
    public static final int STATUS_DOWNLOADING = 1;
    // 下载暂停中
    public static final int STATUS_PAUSEING = 2;
    // 下载暂停
    public static final int STATUS_PAUSE = 3;
    // 下载失败
    public static final int STATUS_DOWNLOAD_FAILED = 4;
    // 下载成功
    public static final int STATUS_DOWNLOAD_FINISH = 5;
    // 无下载
    public static final int STATUS_NO_DOWNLOAD = -1;

    // 满百分比数值
    public static final int FULL_PERCENT_VALUE = 100;
    // 零百分比数值
    public static final int ZERO_PERCENT_VALUE = 0;

    // md5值
    public String md5;
    // 对应的状态
    public int status;
    // 返回的消息
    public Handler msgHandler = null;
    // 下载进度
    public int downloadPercent;
    // 重复消息发送
    public boolean isTimeoutMsgSend = false;

    public void setStatus(int status) {
        this.status = status;
    }

    public void sendMsgToUI(int msgType) {
        if (msgHandler != null) {
            msgHandler.sendEmptyMessage(msgType);
        }
    }

    public void pausedTask() {
        if (connectionTask != null) {
            connectionTask.pausedConnect();
        }
        setStatus(STATUS_PAUSEING);
        sendMsgToUI(3001);
    }

    public void cancleTask() {
        if (connectionTask != null) {
            connectionTask.cancelConnect();
        }
    }

    @Override
    public void onProgressChanged(long currentProgress, long totalProgress) {
        if (isTimeoutMsgSend)
            return;
        int temp = 0;
        // Reaching the total reports 90, not 100; otherwise dividing by total+1 keeps the value
        // under 100 and avoids dividing by zero: 50 of 99 bytes gives 100*50/100 = 50.
        if (currentProgress >= totalProgress) {
            temp = 90;
        } else {
            temp = (int) (100 * currentProgress / (totalProgress + 1));
        }
        getfileSize = currentProgress;
        // When the total is reached, getfileSize takes fileSize as it stood before the assignment
        // below updates it, which is the size stored on an earlier call.
        if (getfileSize == totalProgress) {
            getfileSize = fileSize;
        } else {
            getfileSize = currentProgress;
        }

        // fileSize follows whatever total the connection reports.
        if (fileSize != totalProgress)
            fileSize = totalProgress;

        // Only a rise over the stored percent sends 3002, so the reported value never moves
        // backward during progress; a jump to 50 sends 0.5.
        if (downloadPercent < temp) {
            downloadPercent = temp;
            setStatus(STATUS_DOWNLOADING);
            if (msgHandler != null) {
                msgHandler.sendMessage(msgHandler.obtainMessage(3002, (float) (downloadPercent / 100.0)));
            }
        }
    }

    @Override
    public void startDownloadCallback() {
        if (isTimeoutMsgSend) {
            return;
        }
        setStatus(STATUS_DOWNLOADING);
        sendMsgToUI(3001);
    }

    @Override
    public void onError(int errorCode, String errorInfo) {
        if (!isTimeoutMsgSend) {
            isTimeoutMsgSend = true;
            FileHelper.deleteFile(savePath);
            downloadPercent = ZERO_PERCENT_VALUE;
            getfileSize = 0;
            setStatus(STATUS_DOWNLOAD_FAILED);
            sendMsgToUI(3004);
        }
    }

    /**
     * Does nothing, so status and UI stay as they are on cancel.
     */
    @Override
    public void canceledCallback() {
    }

    @Override
    public void pausedCallback() {
        if (isTimeoutMsgSend) {
            return;
        }
        setStatus(STATUS_PAUSE);
        sendMsgToUI(3001);
    }

    @Override
    public void successDownloadCallback() {
        if (isTimeoutMsgSend) {
            return;
        }
        // A null md5 skips the check. A mismatch fails the task as onError does, but its 3004
        // carries the path.
        if (md5 != null && !md5.equals(Util.getFileMD5(savePath))) {
            // Latching here stops a later onTimeout or onError from deleting or reporting the file
            // again.
            isTimeoutMsgSend = true;
            FileHelper.deleteFile(savePath);
            downloadPercent = ZERO_PERCENT_VALUE;
            getfileSize = 0;
            setStatus(STATUS_DOWNLOAD_FAILED);
            if (msgHandler != null) {
                msgHandler.sendMessage(msgHandler.obtainMessage(3004, savePath));
            }
        } else {
            setStatus(STATUS_DOWNLOAD_FINISH);
            if (msgHandler != null) {
                msgHandler.sendMessage(msgHandler.obtainMessage(3003, savePath));
            }
        }
    }

    @Override
    public void onTimeout() {
        if (!isTimeoutMsgSend) {
            isTimeoutMsgSend = true;
            FileHelper.deleteFile(savePath);
            downloadPercent = ZERO_PERCENT_VALUE;
            getfileSize = 0;
            setStatus(STATUS_DOWNLOAD_FAILED);
            // A timeout reports code 520 rather than the 3004 that onError sends, so the handler
            // sees a different code for each.
            sendMsgToUI(520);
        }
    }
}
